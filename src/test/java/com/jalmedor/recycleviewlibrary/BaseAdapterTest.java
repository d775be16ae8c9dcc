package com.jalmedor.recycleviewlibrary;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class BaseAdapterTest {

    static class Holder extends BaseHolder {
        TextView tv = getView(1);

        Holder(ViewGroup parent) {
            super(row(parent.getContext()));
        }

        static View row(Context context) {
            FrameLayout row = new FrameLayout(context);
            TextView tv = new TextView(context);
            tv.setId(1);
            row.addView(tv);
            return row;
        }
    }

    static class Adapter extends BaseAdapter<String, Holder> {
        final List<Integer> bound = new ArrayList<>();

        Adapter() {
            super(RuntimeEnvironment.getApplication());
        }

        @Override
        public Holder createCustomViewHolder(ViewGroup parent, int viewType) {
            return new Holder(parent);
        }

        @Override
        public void bindCustomViewHolder(Holder holder, int position) {
            bound.add(position);
            holder.tv.setText(getItem(position));
        }

        @Override
        public int getCustomViewType(int position) {
            return 0;
        }
    }

    private static void layout(RecyclerView rv) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 400, 800);
    }

    @Test
    public void listsAreCopiedAndNullIsEmpty() {
        Adapter adapter = new Adapter();
        adapter.fillList(null);
        adapter.appendList(null);
        assertEquals(0, adapter.getItemCount());
        adapter.appendList(Arrays.asList("a", "b"));
        adapter.appendItem("c");
        assertEquals(Arrays.asList("a", "b", "c"), adapter.getDataList());
        assertEquals("c", adapter.getItem(2));
        assertNull(adapter.getItem(3));
        List<String> own = new ArrayList<>(Arrays.asList("x", "y"));
        adapter.fillList(own);
        own.clear();
        assertEquals(Arrays.asList("x", "y"), adapter.getDataList());
    }

    @Test
    public void headerShiftsPositionsAndChangesRefresh() {
        Adapter adapter = new Adapter();
        adapter.addHeaderView(new TextView(RuntimeEnvironment.getApplication()));
        adapter.appendList(Arrays.asList("a", "b"));
        RecyclerView rv = new RecyclerView(RuntimeEnvironment.getApplication());
        rv.setLayoutManager(new LinearLayoutManager(rv.getContext()));
        rv.setAdapter(adapter);
        layout(rv);
        assertEquals(3, rv.getChildCount());
        assertEquals(Arrays.asList(1, 2), adapter.bound);
        assertEquals("a", adapter.getItem(1));
        assertNull(adapter.getItem(0));

        adapter.removeItem("a");
        layout(rv);
        assertEquals(2, rv.getChildCount());
        assertEquals("b", ((Holder) rv.getChildViewHolder(rv.getChildAt(1))).tv.getText().toString());
    }
}
