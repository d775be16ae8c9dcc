/*
 * Builds a title-less Dialog in code: a RecyclerView of the given strings through
 * DialogListAdapter, then a cancel row. The cancel row comes from BottomSingleDialog.row, and
 * BottomSingleDialog.showAtBottom pins the whole sheet full-width to the bottom. A tap on an item
 * dismisses the dialog and then passes the view and the item's position to the listener. Cancel
 * only dismisses.
 */
package com.alnenor.pilotsassociation.weight;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alnenor.pilotsassociation.R;
import com.alnenor.pilotsassociation.adapter.DialogListAdapter;
import com.jalmedor.recycleviewlibrary.OnItemClickListener;

import java.util.List;

/**
 * A list of choices at the bottom of the screen, in the given order, with a cancel row. Picking
 * one closes it and reports the choice's position.
 */
public class BottomListDialog {

    public interface DialogClickListener {
        void selectItem(View view, int position);
    }

    private final Context context;
    private final DialogClickListener listener;

    public BottomListDialog(Context context, DialogClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Builds a new Dialog on every call. Positions reported are indices into the list passed here.
     */
    public void dispaly(List<String> list) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(context.getColor(R.color.white));
        RecyclerView recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        DialogListAdapter adapter = new DialogListAdapter(context);
        adapter.fillList(list);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Dismisses before the listener runs, so the listener acts with the sheet already
                // gone.
                dialog.dismiss();
                listener.selectItem(view, position);
            }
        });
        recyclerView.setAdapter(adapter);
        layout.addView(recyclerView);
        // Reuses BottomSingleDialog's row styling and bottom placement, so both dialogs look
        // alike.
        layout.addView(BottomSingleDialog.row(context, context.getString(R.string.cancel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        }));
        BottomSingleDialog.showAtBottom(dialog, layout);
    }
}
