/*
 * Robolectric tests of the circle feed: a header row of users to follow, then the posts, newest
 * first. Helpers inherited from CircleTestBase open the feed as a user, add posts, and run an
 * action with the network off. Each test works the list through clicks, loadMore and
 * pullToRefresh, then checks the rows, the intents started and the server store under its lock.
 * Covered are paging and refreshing with a retry after a failed request, opening posts and people,
 * toggling a like, deleting an own post, reusing row views, and an expired login.
 */
package com.alnenor.pilotsassociation.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alnenor.pilotsassociation.CircleTestBase;
import com.alnenor.pilotsassociation.R;
import com.alnenor.pilotsassociation.activity.CircleDetailActivity;
import com.alnenor.pilotsassociation.activity.LoginActivity;
import com.alnenor.pilotsassociation.activity.PAMainActivity;
import com.alnenor.pilotsassociation.activity.PersonMoreActivity;
import com.alnenor.pilotsassociation.activity.UserInfoActivity;
import com.alnenor.pilotsassociation.server.Store;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import org.junit.Test;

public class CircleFragmentTest extends CircleTestBase {

    /**
     * Reads a TextView's text from inside a list row rather than from an activity.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Takes the next started intent and checks its target class and one string extra; if nothing
     * was started the intent is null and the check throws.
     */
    private static void assertOpened(Class<?> cls, String extra, String value) {
        Intent intent = nextStarted();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        assertEquals(value, intent.getStringExtra(extra));
    }

    @Test
    public void postsArePagedAndRefreshedAndOpenDetailsHomePagesAndPeople() {
        addEssays(8, "3");
        XRecyclerView list = openCircle("2");
        // the header lists the users 2 does not follow; then 10 of the 14 posts, newest first
        RecyclerView people = row(list, 0).findViewById(R.id.mRecycleView_person);
        assertEquals(4, people.getAdapter().getItemCount());
        // Eleven rows: the header plus the first page of ten posts.
        assertEquals(11, list.getAdapter().getItemCount());
        assertEquals("帖子8", text(row(list, 1), R.id.tv_circle_title));
        // a page that failed to come is asked for again
        offline(() -> loadMore(list));
        loadMore(list);
        waitFor(() -> list.getAdapter().getItemCount() == 15);
        // Asking past the last post adds only the 暂无数据 footer row, giving 16.
        loadMore(list);
        assertEquals(16, list.getAdapter().getItemCount());
        assertNotNull(findText(row(list, 15), "暂无数据"));
        // A failed refresh leaves the list as it is; the next one goes back to the first page, 11
        // rows.
        offline(() -> pullToRefresh(list));
        pullToRefresh(list);
        waitFor(() -> list.getAdapter().getItemCount() == 11);

        String id;
        synchronized (server.store) {
            // The last essay added is the newest, so it is the post in row 1.
            id = server.store.essays.get(server.store.essays.size() - 1).id;
        }
        row(list, 1).performClick();
        assertOpened(CircleDetailActivity.class, "essayId", id);
        row(list, 1).findViewById(R.id.iv_avatar).performClick();
        assertOpened(UserInfoActivity.class, "userId", "3");
        // The fourth person in the header is user 6.
        row(people, 3).performClick();
        assertOpened(UserInfoActivity.class, "userId", "6");
        row(list, 0).findViewById(R.id.rv_more).performClick();
        PersonMoreActivity more = waitForStart(PersonMoreActivity.class);
        waitForRow(more.findViewById(R.id.mRecycleView_more), "陈静").performClick();
        assertOpened(UserInfoActivity.class, "userId", "4");
    }

    @Test
    public void aLikeFromTheListTogglesTheRowAndTheBackend() {
        XRecyclerView list = openCircle("2");
        String title = "航班间隙拍到的云海日出";
        // The first tap takes user 2's like away (count 2, normal icon, no "2" in likes); the
        // second puts it back (count 3).
        waitForRow(list, title).findViewById(R.id.ll_thumbs).performClick();
        waitFor(() -> "2".equals(text(rowWith(list, title), R.id.tv_thumbsUp)));
        ImageView icon = rowWith(list, title).findViewById(R.id.iv_thumbs);
        assertEquals(R.mipmap.thumbs_up_normal, shadowOf(icon.getDrawable()).getCreatedFromResId());
        synchronized (server.store) {
            assertFalse(Store.find(server.store.essays, "5003").likes.contains("2"));
        }
        rowWith(list, title).findViewById(R.id.ll_thumbs).performClick();
        waitFor(() -> "3".equals(text(rowWith(list, title), R.id.tv_thumbsUp)));
        synchronized (server.store) {
            assertTrue(Store.find(server.store.essays, "5003").likes.contains("2"));
        }
    }

    @Test
    public void onlyOwnPostsOfferDeleteWhichRemovesThemAfterConfirming() {
        XRecyclerView list = openCircle("2");
        String own = "A320冬季运行除冰经验";
        // Another author's post shows no delete icon, and the own post hides rv_jb.
        assertEquals(View.GONE, waitForRow(list, "关于加强雷雨季节运行安全的倡议").findViewById(R.id.iv_delete).getVisibility());
        View row = rowWith(list, own);
        assertEquals(View.GONE, row.findViewById(R.id.rv_jb).getVisibility());
        row.findViewById(R.id.iv_delete).performClick();
        // Deleting asks first; the post goes only after 确定.
        clickInDialog("确定");
        waitFor(() -> rowWith(list, own) == null);
        synchronized (server.store) {
            // Removing post 5000 also removes every comment on it.
            assertNull(Store.find(server.store.essays, "5000"));
            assertTrue(server.store.comments.stream().noneMatch(c -> c.essayId.equals("5000")));
        }
    }

    @Test
    public void aRowReusedFromAPostWithoutTitleTextOrCategoriesShowsTheNextOnesAndALoneTagShows() {
        addEssays(8, "3");
        synchronized (server.store) {
            Store.Essay e = server.store.essays.get(server.store.essays.size() - 1);
            e.title = e.content = e.cate1 = e.cate2 = ""; // its group is its one tag
        }
        XRecyclerView list = openCircle("2");
        View bare = row(list, 1), reused = null;
        // The post with empty title, content and categories shows its one tag.
        assertEquals(1, ((ViewGroup) bare.findViewById(R.id.wordWrapView)).getChildCount());
        // Scans rows 2 to 10 until the view that showed the bare post in row 1 is handed out
        // again; the loop stops at the first match.
        for (int i = 2; i < 11 && reused != bare; i++) reused = row(list, i);
        assertSame(bare, reused);
        // The reused view shows title, content, tv_one and tv_two again, so views hidden for the
        // bare post are made visible for the next one.
        for (int id : new int[]{R.id.tv_circle_title, R.id.tv_circle_content, R.id.tv_one, R.id.tv_two}) {
            assertEquals(View.VISIBLE, reused.findViewById(id).getVisibility());
        }
    }

    @Test
    public void anExpiredLoginOpensTheLoginScreen() {
        login("2");
        main = start(PAMainActivity.class);
        // Waits for the work tab to load, then drains every started intent so the later wait sees
        // only the login screen.
        waitForRow(main.findViewById(R.id.mRecycleView_work2), "飞行安全");
        while (nextStarted() != null) ;
        synchronized (server.store) {
            // Clearing the tokens makes the store reject the next request from the circle tab.
            server.store.tokens.clear();
        }
        showCircleTab();
        waitForStart(LoginActivity.class);
    }
}
