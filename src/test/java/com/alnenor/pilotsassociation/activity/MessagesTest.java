/*
 * Tests notice lists and the message tabs against the notices in server.store. It checks which
 * notices are unread, that opening a detail marks one read, the unread badge on the tab, and that
 * returning to a list reloads its first page. Screens are kept in ActivityControllers so that
 * pause, stop, restart and resume can model leaving a screen and coming back to it.
 */
package com.alnenor.pilotsassociation.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alnenor.pilotsassociation.AppTestBase;
import com.alnenor.pilotsassociation.R;
import com.alnenor.pilotsassociation.server.Store;
import com.alnenor.pilotsassociation.weight.BadgeView;
import com.google.android.material.tabs.TabLayout;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.jalmedor.utilslibrary.http.HttpConfig;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class MessagesTest extends AppTestBase {

    private static String rowText(RecyclerView list, int position) {
        return ((TextView) row(list, position).findViewById(R.id.tv_content)).getText().toString();
    }

    /**
     * Counts user 2's notices whose readStatus is not "0". In these tests "0" marks a notice as
     * read.
     */
    private long unread() {
        synchronized (server.store) {
            return server.store.notices.stream().filter(n -> n.userId.equals("2") && !"0".equals(n.readStatus)).count();
        }
    }

    /**
     * Depth-first search of the view tree for the first BadgeView. It returns the view itself when
     * that is a BadgeView, and null when none is found. The loop condition rechecks instanceof, so
     * non-group views skip the loop.
     */
    private static BadgeView badge(View view) {
        if (view instanceof BadgeView) return (BadgeView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            BadgeView found = badge(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void openingANoticeMarksItReadAndThePaymentNoticeOpensThePayPage() {
        login("2");
        // setup() creates, starts and resumes the screen. Keeping the controller allows the later
        // pause, stop, restart and resume.
        ActivityController<MessgeNewActivity> list = Robolectric.buildActivity(MessgeNewActivity.class).setup();
        RecyclerView rv = list.get().findViewById(R.id.xRecycleView);
        // User 2 has two notices. The first is unread, so its tv_state marker shows, and the
        // second is read.
        waitFor(() -> rv.getAdapter().getItemCount() == 2);
        assertEquals("入会审核通过", rowText(rv, 0));
        assertEquals(View.VISIBLE, row(rv, 0).findViewById(R.id.tv_state).getVisibility());
        assertEquals(View.GONE, row(rv, 1).findViewById(R.id.tv_state).getVisibility());
        assertEquals(1, unread());
        // The click starts the detail for notice 900, and the list is stopped as if the user had
        // left it.
        row(rv, 0).performClick();
        Intent open = nextStarted();
        assertEquals("900", open.getStringExtra("noticeId"));
        list.pause().stop();

        // Opening the detail marks the notice read on the server, so the unread count drops to 0.
        MessageNoticeDetailActivity detail = start(open);
        waitFor(() -> "入会审核通过".equals(text(detail, R.id.tv_one)));
        assertEquals(0, unread());
        click(detail, R.id.tv_pay);
        Intent pay = nextStarted();
        assertEquals("支付方式", pay.getStringExtra("title"));
        assertEquals(HttpConfig.BASEURL + "/payHtml?userId=2", pay.getStringExtra("url"));

        // Coming back reloads the list, so the first row's unread marker hides.
        list.restart().resume();
        waitFor(() -> row(rv, 0).findViewById(R.id.tv_state).getVisibility() == View.GONE);
    }

    @Test
    public void messageTabsBadgeTheUnreadCountWhichDropsAfterReading() {
        login("2");
        MessgeActivity messages = start(MessgeActivity.class);
        TabLayout tabs = messages.findViewById(R.id.tab_layout);
        assertEquals("私信", ((TextView) tabs.getTabAt(0).getCustomView().findViewById(R.id.textview)).getText());
        // The badge on tab 1 shows the unread count, here 1.
        waitFor(() -> badge(tabs.getTabAt(1).getCustomView()).getVisibility() == View.VISIBLE);
        assertEquals("1", badge(tabs.getTabAt(1).getCustomView()).getText().toString());

        tabs.getTabAt(1).select();
        idleFor(100);
        // Fragment index 1 holds the page of tab 1.
        RecyclerView rv = messages.getSupportFragmentManager().getFragments().get(1).getView().findViewById(R.id.xRecycleView);
        waitFor(() -> rv.getAdapter().getItemCount() == 2);
        row(rv, 0).performClick();
        ActivityController<MessageNoticeDetailActivity> detail =
                Robolectric.buildActivity(MessageNoticeDetailActivity.class, nextStarted()).setup();
        waitFor(() -> "入会审核通过".equals(text(detail.get(), R.id.tv_one)));
        // After the detail stops, the badge's count drops to zero and the badge hides.
        detail.pause().stop();
        waitFor(() -> badge(tabs.getTabAt(1).getCustomView()).getVisibility() == View.GONE);
    }

    /**
     * The first page holds 10 notices, and load-more brings the 2 original plus 10 added to 12.
     * Leaving and coming back shows only the first 10 again, with the same top row.
     */
    private static void pageTwoThenBack(ActivityController<?> screen, XRecyclerView rv) {
        waitFor(() -> rv.getAdapter().getItemCount() == 10);
        loadMore(rv);
        waitFor(() -> rv.getAdapter().getItemCount() == 12);
        screen.pause().stop().restart().resume();
        waitFor(() -> rv.getAdapter().getItemCount() == 10);
        assertEquals("入会审核通过", rowText(rv, 0));
    }

    @Test
    public void aNoticeListShowsItsFirstPageAgainOnReturn() {
        login("2");
        synchronized (server.store) {
            // Ten extra notices, with ids 910 to 919, all read.
            for (int i = 0; i < 10; i++) {
                Store.Notice n = new Store.Notice();
                n.id = "91" + i;
                n.userId = "2";
                n.title = "通知" + i;
                n.readStatus = "0";
                n.createTime = "2019-01-1" + i + " 00:00:00";
                server.store.notices.add(n);
            }
        }
        ActivityController<MessgeNewActivity> list = Robolectric.buildActivity(MessgeNewActivity.class).setup();
        XRecyclerView rv = list.get().findViewById(R.id.xRecycleView);
        waitFor(() -> rv.getAdapter().getItemCount() == 10);
        // One failed offline load comes first, and page two must still arrive afterwards.
        offline(() -> loadMore(rv));
        pageTwoThenBack(list, rv);

        ActivityController<MessgeActivity> messages = Robolectric.buildActivity(MessgeActivity.class).setup();
        ((TabLayout) messages.get().findViewById(R.id.tab_layout)).getTabAt(1).select();
        idleFor(100);
        XRecyclerView tab = messages.get().getSupportFragmentManager().getFragments().get(1).getView().findViewById(R.id.xRecycleView);
        pageTwoThenBack(messages, tab);
        // a refresh the server refuses and a next page that fails both end; that page comes on the next try
        synchronized (server.store) {
            // Clearing the tokens makes the server reject the session, so the refresh ends with
            // the expired-login toast.
            server.store.tokens.clear();
        }
        pullToRefresh(tab);
        waitForToast("登录已失效，请重新登录");
        // After logging back in and one offline failure, the next load-more fetches page two,
        // bringing the count to 12.
        login("2");
        offline(() -> loadMore(tab));
        loadMore(tab);
        waitFor(() -> tab.getAdapter().getItemCount() == 12);
    }
}
