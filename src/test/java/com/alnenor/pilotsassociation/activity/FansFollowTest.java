/*
 * Tests the fans and follow lists against the follow records in server.store. The tests seed users
 * and follows, page through the XRecyclerView lists, tap follow buttons, and check the store after
 * each change. Tapping a row body rather than its button opens UserInfoActivity with that user's
 * id. Every read or write of the store is made under the store's lock.
 */
package com.alnenor.pilotsassociation.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alnenor.pilotsassociation.AppTestBase;
import com.alnenor.pilotsassociation.R;
import com.alnenor.pilotsassociation.server.Store;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import org.junit.Test;

public class FansFollowTest extends AppTestBase {

    /**
     * True when the store holds a Follow from userId to focusUserId. Used to check the server-side
     * effect of each button tap.
     */
    private boolean follows(String userId, String focusUserId) {
        synchronized (server.store) {
            return server.store.follows.stream().anyMatch(f -> f.userId.equals(userId) && f.focusUserId.equals(focusUserId));
        }
    }

    /**
     * The label of a row's follow button, which is either +关注 or 取消关注 in these tests.
     */
    private static String button(View row) {
        return ((TextView) row.findViewById(R.id.tv_follow)).getText().toString();
    }

    /** Ten more users ("粉丝1".. newest last) who follow the user. */
    private void addFans(String userId) {
        synchronized (server.store) {
            for (int i = 1; i <= 10; i++) {
                Store.User u = new Store.User();
                u.id = server.store.nextId();
                u.userName = "粉丝" + i;
                u.userGroupName = "乘务员";
                server.store.users.add(u);
                Store.Follow f = new Store.Follow();
                f.userId = u.id;
                f.focusUserId = userId;
                // %02d pads the second so the times compare correctly as text. For example,
                // 10:00:09 sorts before 10:00:10, whereas an unpadded 10:00:9 would sort after it.
                f.createTime = String.format("2021-01-01 10:00:%02d", i);
                server.store.follows.add(f);
            }
        }
    }

    @Test
    public void fansArePagedFollowedBackOrUnfollowedAndOpenTheirPage() {
        login("2");
        addFans("2");
        FansActivity fans = start(FansActivity.class);
        XRecyclerView list = fans.findViewById(R.id.xRecycleView_fans);
        // The first page holds ten rows with 粉丝10 on top, so the list is ordered newest first.
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        assertEquals("粉丝10", ((TextView) row(list, 0).findViewById(R.id.tv_level_one)).getText().toString());
        // A load attempted while offline fails. The next loadMore must still fetch page two, which
        // adds three rows for a total of 13.
        offline(() -> loadMore(list));
        loadMore(list);
        waitFor(() -> list.getAdapter().getItemCount() == 13);
        assertEquals("职业：乘务员", ((TextView) waitForRow(list, "陈静").findViewById(R.id.tv_level_two)).getText().toString());
        // Loading once more with nothing left adds the noData row.
        loadMore(list);
        waitFor(() -> rowWith(list, fans.getString(R.string.noData)) != null);

        assertEquals("+关注", button(rowWith(list, "陈静")));
        // Following 陈静 creates the record 2→4, and the label flips in place.
        rowWith(list, "陈静").findViewById(R.id.tv_follow).performClick();
        waitFor(() -> "取消关注".equals(button(rowWith(list, "陈静"))));
        assertEquals(true, follows("2", "4"));
        assertEquals("取消关注", button(rowWith(list, "飞协管理员")));
        // 飞协管理员 is already followed, so the tap removes the record 2→1.
        rowWith(list, "飞协管理员").findViewById(R.id.tv_follow).performClick();
        waitFor(() -> "+关注".equals(button(rowWith(list, "飞协管理员"))));
        assertEquals(false, follows("2", "1"));

        // Tapping the body of 小雨's row, not its button, opens the page of user 3.
        rowWith(list, "小雨").performClick();
        Intent page = waitForIntent(UserInfoActivity.class);
        assertEquals("3", page.getStringExtra("userId"));
    }

    @Test
    public void unfollowingRemovesTheRowAndARowOpensThatUsersPage() {
        login("3");
        FollowActivity follow = start(FollowActivity.class);
        XRecyclerView list = follow.findViewById(R.id.xRecycleView_follow);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("机长", ((TextView) rowWith(list, "李明机长").findViewById(R.id.tv_level_two)).getText().toString());
        // On the follow list, unfollowing removes the row rather than flipping its label. The
        // count drops from 2 to 1.
        rowWith(list, "李明机长").findViewById(R.id.tv_follow).performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertNull(rowWith(list, "李明机长"));
        assertEquals(false, follows("3", "2"));

        rowWith(list, "飞协管理员").performClick();
        assertEquals("1", waitForIntent(UserInfoActivity.class).getStringExtra("userId"));
        // After a refresh that fails offline, a load-more finds no further page and shows the
        // noData row.
        offline(() -> pullToRefresh(list));
        loadMore(list);
        assertNotNull(rowWith(list, follow.getString(R.string.noData)));
    }
}
