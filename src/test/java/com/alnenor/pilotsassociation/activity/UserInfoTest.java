/*
 * Checks the user home page: another user's profile header with paged posts and unfollow, a page
 * opened without login or with a failing profile load, and editing one's own profile. posts holds
 * the page's list and is set by openAuthorOf or open. head and headText read views from its row 0,
 * the profile header, so they work only after one of those has run.
 */
package com.alnenor.pilotsassociation.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alnenor.pilotsassociation.CircleTestBase;
import com.alnenor.pilotsassociation.R;
import com.alnenor.pilotsassociation.adapter.PictureAdapter;
import com.alnenor.pilotsassociation.server.Route;
import com.alnenor.pilotsassociation.server.Store;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

public class UserInfoTest extends CircleTestBase {

    private XRecyclerView posts;

    private View head(int id) {
        return row(posts, 0).findViewById(id);
    }

    private String headText(int id) {
        return ((TextView) head(id)).getText().toString();
    }

    /** Opens the author's home page from a post's avatar in the circle tab. */
    private UserInfoActivity openAuthorOf(String userId, String title) {
        XRecyclerView list = openCircle(userId);
        waitForRow(list, title).findViewById(R.id.iv_avatar).performClick();
        UserInfoActivity home = waitForStart(UserInfoActivity.class);
        posts = home.findViewById(R.id.xRecycleView);
        // More than one item means the header plus at least one post, and a non-empty name means
        // the profile has loaded.
        waitFor(() -> posts.getAdapter().getItemCount() > 1 && !headText(R.id.tv_name).isEmpty());
        return home;
    }

    @Test
    public void anotherUsersPageShowsTheProfileAndPagedPostsAndFollows() {
        // User 2 gets ten extra posts and is viewed by user 1, who follows them. The first page
        // holds the header and 10 posts (11 items), and the second adds the last 2 (13).
        addEssays(10, "2");
        UserInfoActivity home = openAuthorOf("1", "帖子10");
        assertEquals("李明机长", headText(R.id.tv_name));
        assertEquals("12发帖", headText(R.id.tv_fatie));
        assertEquals("3粉丝", headText(R.id.tv_fensi));
        assertEquals("已关注", headText(R.id.tv_guanzhu));
        assertEquals(View.GONE, head(R.id.tv_edit).getVisibility());
        assertEquals(11, posts.getAdapter().getItemCount());
        loadMore(posts);
        waitFor(() -> posts.getAdapter().getItemCount() == 13);

        // Tapping the followed button unfollows: fans drop from 3 to 2, the button reads +关注
        // again, and the follow record is gone from the store.
        head(R.id.tv_guanzhu).performClick();
        waitFor(() -> "2粉丝".equals(headText(R.id.tv_fensi)));
        assertEquals("+关注", headText(R.id.tv_guanzhu));
        synchronized (server.store) {
            assertTrue(server.store.follows.stream().noneMatch(f -> f.userId.equals("1") && f.focusUserId.equals("2")));
        }
    }

    private UserInfoActivity open(String userId, int flag) {
        UserInfoActivity home = start(new Intent(RuntimeEnvironment.getApplication(), UserInfoActivity.class).putExtra("userId", userId).putExtra("flag", flag));
        posts = home.findViewById(R.id.xRecycleView);
        return home;
    }

    @Test
    public void aPageOpensWithoutALoginAndEditWaitsForTheProfile() {
        // Without a login the page still opens, and the profile request ends with the
        // expired-login toast.
        open("2", 2);
        waitForToast("登录已失效，请重新登录");

        login("2");
        server.route("/web/user/userHome", req -> Route.fail(500, "x"));
        open("2", 1);
        waitForToast("x");
        // The profile never loaded, so edit starts nothing.
        head(R.id.tv_edit).performClick();
        assertNull(nextStarted());
    }

    @Test
    public void ownProfileIsEditedAndShownOnReturn() {
        UserInfoActivity home = openAuthorOf("2", "A320冬季运行除冰经验");
        // On one's own page the follow button is hidden.
        assertEquals(View.GONE, head(R.id.tv_guanzhu).getVisibility());
        head(R.id.tv_edit).performClick();
        EditActivity edit = waitForStart(EditActivity.class);
        assertEquals("李明机长", text(edit, R.id.et_nikeName));
        RecyclerView grid = edit.findViewById(R.id.mRecycleView_picture);
        List<String> pictures = ((PictureAdapter) grid.getAdapter()).getDataList();
        assertEquals("/profile/bg/b2.png", pictures.get(0));
        // A nickname of only spaces is refused.
        type(edit, R.id.et_nikeName, "  ");
        click(edit, R.id.tv_summit);
        assertEquals("请输入昵称", toast());

        // Cell 1 of the grid adds a picture. Picking one grows the list to 2, and deleting cell 0
        // leaves only the new upload.
        row(grid, 1).findViewById(R.id.iv_img).performClick();
        pickPictures(edit, 1);
        waitFor(() -> pictures.size() == 2);
        row(grid, 0).findViewById(R.id.iv_delete).performClick();
        waitFor(() -> pictures.size() == 1);
        String uploaded = pictures.get(0);
        type(edit, R.id.et_nikeName, "李明");
        type(edit, R.id.ev_content, "新的简介");
        click(edit, R.id.tv_summit);
        waitFor(edit::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        // The edit result is handed to home by hand, after which the header shows the new name and
        // intro.
        shadowOf(home).receiveResult(edit.getIntent(), Activity.RESULT_OK, shadowOf(edit).getResultIntent());
        waitFor(() -> "李明".equals(headText(R.id.tv_name)));
        assertEquals("新的简介", headText(R.id.tv_content));
        synchronized (server.store) {
            // The stored background list is the uploaded path followed by a comma.
            assertEquals(uploaded + ",", Store.find(server.store.users, "2").backgroundImage);
        }
    }
}
