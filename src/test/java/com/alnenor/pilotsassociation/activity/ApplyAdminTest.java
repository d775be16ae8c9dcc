package com.alnenor.pilotsassociation.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alnenor.pilotsassociation.AppTestBase;
import com.alnenor.pilotsassociation.R;
import com.alnenor.pilotsassociation.server.Store;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class ApplyAdminTest extends AppTestBase {

    private Store.Application application(String discussId, String userId) {
        synchronized (server.store) {
            return server.store.applications.stream().filter(a -> a.discussId.equals(discussId) && a.userId.equals(userId)).findFirst().get();
        }
    }

    private static EditText input(View view) {
        if (view instanceof EditText) return (EditText) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = input(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    private static String line(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void theAdminApprovesOneApplicantAndRefusesAnotherWithAnOpinion() {
        synchronized (server.store) {
            Store.Application a = new Store.Application();
            a.id = server.store.nextId();
            a.discussId = "1000";
            a.userId = "4";
            a.apprveState = "0";
            a.applyTime = "2020-05-04 09:00:00";
            server.store.applications.add(a);
        }
        login("1");
        MineAdministrationDetailActivity review = start(new Intent(RuntimeEnvironment.getApplication(), MineAdministrationDetailActivity.class)
                .putExtra("discussId", "1000"));
        XRecyclerView list = review.findViewById(R.id.xRecycleView);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        View cadet = rowWith(list, "毕业院校：中国民用航空飞行学院");
        assertEquals("入学年份：2019-09-01", line(cadet, R.id.tv_level_four));
        assertEquals("公司：中国南方航空", line(row(list, 1), R.id.tv_level_one));

        cadet.findViewById(R.id.tv_agree).performClick();
        clickInDialog("确定");
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("1", application("1000", "3").apprveState);
        synchronized (server.store) {
            assertTrue(Store.find(server.store.discussions, "1000").members.contains("3"));
        }

        row(list, 0).findViewById(R.id.tv_disagree).performClick();
        input(ShadowDialog.getLatestDialog().getWindow().getDecorView()).setText("本群仅限在岗飞行员");
        clickInDialog("确定");
        waitFor(() -> list.getAdapter().getItemCount() == 0);
        assertEquals("2", application("1000", "4").apprveState);
        assertEquals("本群仅限在岗飞行员", application("1000", "4").opinion);
    }
}
