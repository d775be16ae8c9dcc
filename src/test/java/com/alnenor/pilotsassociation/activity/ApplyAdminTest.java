/*
 * Checks applications to join discussion groups from both sides: the admin's list of managed
 * groups and its review screen, and an applicant's own list of applications. The tests seed and
 * read the backend store while holding its lock, drive the screens, and then check the new states
 * ("1" approved, "2" refused, with an opinion) in the store. Lists are polled with waitFor,
 * because replies arrive on other threads.
 */
package com.alnenor.pilotsassociation.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alnenor.pilotsassociation.AppTestBase;
import com.alnenor.pilotsassociation.R;
import com.alnenor.pilotsassociation.server.Store;
import com.hyphenate.chatuidemo.ui.ChatActivity;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class ApplyAdminTest extends AppTestBase {

    /**
     * Finds the application a user sent to a group; get() throws when there is none, which fails
     * the test.
     */
    private Store.Application application(String discussId, String userId) {
        synchronized (server.store) {
            return server.store.applications.stream().filter(a -> a.discussId.equals(discussId) && a.userId.equals(userId)).findFirst().get();
        }
    }

    /**
     * Depth-first search for the first EditText under view; used for the reason field of the
     * refusal dialog.
     */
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

    /** My applications as the user sees them, once loaded. */
    private XRecyclerView myApplications(String userId) {
        login(userId);
        // A count above zero means the first page of applications has arrived.
        XRecyclerView list = start(ApplyActivity.class).findViewById(R.id.xRecycleView);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        return list;
    }

    @Test
    public void theAdminApprovesOneApplicantAndRefusesAnother() {
        // Adds a pending application ("0") from user 4 to group 1000, so the review screen below
        // lists two, user 3's and this one.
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
        // Kept as a controller so the groups screen can be stopped while the review is open and
        // restarted afterwards.
        ActivityController<MineAdministrationActivity> groups = Robolectric.buildActivity(MineAdministrationActivity.class).setup();
        XRecyclerView managed = groups.get().findViewById(R.id.xRecycleView);
        View group = waitForRow(managed, "组名:A320机组交流群");
        assertEquals("分类:机型交流", line(group, R.id.tv_level_one));
        // The red mark shows on a group with pending applications; the B737 group has none.
        assertEquals(View.VISIBLE, group.findViewById(R.id.tv_red).getVisibility());
        assertEquals(View.GONE, rowWith(managed, "组名:B737技术讨论组").findViewById(R.id.tv_red).getVisibility());
        // A refresh with the backend out of reach must show the connect error. The loop then keeps
        // loading more until the noData row appears, so the list still works and reaches its end.
        offline(() -> pullToRefresh(managed));
        waitFor(() -> {
            loadMore(managed);
            return rowWith(managed, groups.get().getString(R.string.noData)) != null;
        });
        // Looked up again, because after new layouts the earlier view may show another item.
        group = waitForRow(managed, "组名:A320机组交流群");
        group.findViewById(R.id.tv_reviewed).performClick();
        MineAdministrationDetailActivity review = waitForStart(MineAdministrationDetailActivity.class);
        groups.pause().stop();
        XRecyclerView list = review.findViewById(R.id.xRecycleView);
        // Two rows: the seeded applicant 3 and the user 4 added above.
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        View cadet = rowWith(list, "毕业院校：中国民用航空飞行学院");
        assertEquals("入学年份：2019-09-01", line(cadet, R.id.tv_level_four));
        assertEquals("公司：中国南方航空", line(row(list, 1), R.id.tv_level_one));

        // Approving asks for confirmation; then one row remains, user 3's state becomes "1", and
        // user 3 joins the group's members.
        cadet.findViewById(R.id.tv_agree).performClick();
        clickInDialog("确定");
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("", line(row(list, 0), R.id.tv_level_three));
        assertEquals("1", application("1000", "3").apprveState);
        synchronized (server.store) {
            assertTrue(Store.find(server.store.discussions, "1000").members.contains("3"));
        }
        row(list, 0).findViewById(R.id.tv_disagree).performClick();
        // The refusal dialog takes a reason, which the backend stores as the opinion, with state
        // "2".
        input(ShadowDialog.getLatestDialog().getWindow().getDecorView()).setText("本群仅限在岗飞行员");
        clickInDialog("确定");
        waitFor(() -> list.getAdapter().getItemCount() == 0);
        assertEquals("2", application("1000", "4").apprveState);
        assertEquals("本群仅限在岗飞行员", application("1000", "4").opinion);
        // Brought back to the front, the groups screen must clear the red mark, since group 1000
        // has no pending applications left.
        groups.restart().resume();
        waitFor(() -> waitForRow(managed, "组名:A320机组交流群").findViewById(R.id.tv_red).getVisibility() == View.GONE);
    }

    @Test
    public void myApplicationsShowTheirStateAndOnlyApprovedOnesEnterTheChat() {
        // User 3 has a pending application to group 1000 and an approved one to 飞行学员互助群.
        XRecyclerView list = myApplications("3");
        View pending = waitForRow(list, "讨论组名称：A320机组交流群");
        assertEquals("申请时间：2020-05-03 10:00:00", line(pending, R.id.tv_level_three));
        // On a pending application the button starts nothing, but tapping the row opens the
        // group's detail with discussId "1000".
        pending.findViewById(R.id.tv_reviewed).performClick();
        assertNull(nextStarted());
        pending.performClick();
        assertEquals("1000", waitForIntent(WorkChildDetailActivity.class).getStringExtra("discussId"));
        // On an approved application the same button opens the group chat, titled with the group
        // name.
        waitForRow(list, "讨论组名称：飞行学员互助群").findViewById(R.id.tv_reviewed).performClick();
        assertEquals("飞行学员互助群", waitForIntent(ChatActivity.class).getStringExtra("title"));

        // User 6 was refused: the button reads 查看原因 and shows a dialog with the refusal text.
        View refused = waitForRow(myApplications("6"), "讨论组名称：航线运行经验分享");
        assertEquals("查看原因", line(refused, R.id.tv_reviewed));
        refused.findViewById(R.id.tv_reviewed).performClick();
        assertNotNull(findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "讨论组管理员拒绝了您的申请加入"));
    }

    @Test
    public void moreThanTenApplicationsLoadOnAndAFailedRefreshCanBeRepeated() {
        // Ten more applications from user 3, to groups "1000".."1009", applied at
        // "2019-01-00".."2019-01-09". Together with the seeded ones they fill more than one page,
        // so the i = 0 one appears only after loading more; its state is null.
        synchronized (server.store) {
            for (int i = 0; i < 10; i++) {
                Store.Application a = new Store.Application();
                a.discussId = "100" + i;
                a.userId = "3";
                a.apprveState = i == 0 ? null : "0";
                a.applyTime = "2019-01-0" + i + " 10:00:00";
                server.store.applications.add(a);
            }
        }
        XRecyclerView list = myApplications("3");
        loadMore(list);
        // An application with a null state behaves like a pending one: its button starts nothing.
        waitForRow(list, "申请时间：2019-01-00 10:00:00").findViewById(R.id.tv_reviewed).performClick();
        assertNull(nextStarted());
        // After a refresh that failed, a second pull succeeds and shows the first page again, ten
        // rows.
        offline(() -> pullToRefresh(list));
        pullToRefresh(list);
        waitFor(() -> list.getAdapter().getItemCount() == 10);
    }
}
