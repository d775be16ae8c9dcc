/*
 * Robolectric tests of the discussion detail screen, run against an in-process server whose store
 * the tests seed and inspect. Each test logs a user in, starts WorkChildDetailActivity with a
 * discussId extra and waits for the detail reply. It then checks the header, the join button, the
 * three pages (intro, all posts, top posts) or the creator's edit screen, and the intents the
 * screen starts. Every read or write of server.store sits inside synchronized (server.store), so a
 * test's changes and checks hold the same monitor as the rest of the store's users.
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

import com.alnenor.pilotsassociation.R;
import com.alnenor.pilotsassociation.WorkTestBase;
import com.alnenor.pilotsassociation.server.Route;
import com.alnenor.pilotsassociation.server.Store;
import com.hyphenate.chatuidemo.ui.ChatActivity;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.youth.banner.Banner;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

public class WorkChildDetailTest extends WorkTestBase {

    /**
     * Starts the detail screen for one discussion and returns once the join button has text, which
     * these tests take as the sign that the detail reply has been applied; the test that expects
     * the detail request to fail starts the activity itself instead, because this wait would never
     * end.
     */
    private static WorkChildDetailActivity detail(String discussId) {
        WorkChildDetailActivity detail = start(new Intent(RuntimeEnvironment.getApplication(), WorkChildDetailActivity.class)
                .putExtra("discussId", discussId));
        waitFor(() -> text(detail, R.id.btn_join).length() > 0);
        return detail;
    }

    /**
     * Reads the title shown in row i of a post list, where i counts rows as the row helper does.
     */
    private static String title(XRecyclerView posts, int i) {
        return ((TextView) row(posts, i).findViewById(R.id.tv_circle_title)).getText().toString();
    }

    @Test
    public void aMemberSeesPicturesIntroPostsAndTopPostsAndOpensTheAuthorAndTheChat() {
        synchronized (server.store) {
            // 帖子1..11, newer than the seeded post; the older, the more viewed
            for (int i = 1; i <= 11; i++) {
                Store.Essay e = new Store.Essay();
                e.id = server.store.nextId();
                e.userId = "2";
                e.title = "帖子" + i;
                e.discussId = "1000";
                e.authorStatus = "1";
                // Seconds 01..11 make 帖子11 the newest and viewNum 99 down to 89 makes 帖子1 the most
                // viewed, e.g. i=1 gives "2020-06-01 10:00:01" with 99 views and i=11 gives
                // "10:00:11" with 89.
                e.createTime = String.format("2020-06-01 10:00:%02d", i);
                e.viewNum = 100 - i;
                server.store.essays.add(e);
            }
        }
        login("2");
        WorkChildDetailActivity detail = detail("1000");
        assertEquals("A320机组交流群", text(detail, R.id.tv_type));
        assertEquals("飞协管理员", text(detail, R.id.tv_one));
        assertEquals("进入讨论组", text(detail, R.id.btn_join));
        assertEquals(View.GONE, detail.findViewById(R.id.tv_right).getVisibility());
        // The banner counts only the real pictures of discussion 1000, two here.
        assertEquals(2, ((Banner) detail.findViewById(R.id.banner)).getRealCount());
        assertTrue(((TextView) page(detail, 0).findViewById(R.id.tv_content)).getText().toString().startsWith("面向空客A320"));

        XRecyclerView all = page(detail, 1).findViewById(R.id.xRecycleView);
        // Twelve posts are in the discussion (eleven added plus the seeded one) and the first page
        // holds ten, newest first, so 帖子11 leads.
        waitFor(() -> all.getAdapter().getItemCount() == 10);
        assertEquals("帖子11", title(all, 0));
        // The second page brings the last two, so the list reaches 12 with the oldest, seeded post
        // at index 11.
        loadMore(all);
        waitFor(() -> all.getAdapter().getItemCount() == 12);
        assertEquals("A320冬季运行除冰经验", title(all, 11));
        XRecyclerView top = page(detail, 2).findViewById(R.id.xRecycleView);
        waitFor(() -> top.getAdapter().getItemCount() == 10);
        // The top list is ordered by views, so 帖子1 with 99 views comes first.
        assertEquals("帖子1", title(top, 0));
        // another discussion opened on top leaves this one's intro its own
        detail("1001");
        assertTrue(((TextView) page(detail, 0).findViewById(R.id.tv_content)).getText().toString().startsWith("面向空客A320"));

        // The author link opens the profile of the discussion's author, user 1, with flag 2.
        click(detail, R.id.tv_userinfo);
        assertEquals(2, opened(UserInfoActivity.class, "userId", "1").getIntExtra("flag", 0));
        click(detail, R.id.btn_join);
        // For a member the join button opens the group chat whose id is "g" followed by the
        // discussId, titled with the discussion name.
        assertEquals("A320机组交流群", opened(ChatActivity.class, "userId", "g1000").getStringExtra("title"));
    }

    @Test
    public void untilTheDetailLoadsTheAuthorLinkOpensNothing() {
        // Every detail request now fails with status 500 and message "x", so the screen never
        // learns the author.
        server.route("/web/module/discussDetail", req -> Route.fail(500, "x"));
        login("2");
        WorkChildDetailActivity detail = start(new Intent(RuntimeEnvironment.getApplication(), WorkChildDetailActivity.class).putExtra("discussId", "1000"));
        waitForToast("x");
        click(detail, R.id.tv_userinfo);
        assertNull(nextStarted());
    }

    /**
     * Returns the apprveState of the first stored application by this user to this discussion, or
     * null when there is none.
     */
    private String pending(String discussId, String userId) {
        synchronized (server.store) {
            for (Store.Application a : server.store.applications) {
                if (a.discussId.equals(discussId) && a.userId.equals(userId)) return a.apprveState;
            }
            return null;
        }
    }

    @Test
    public void aNonMemberApplicationWaitsForApprovalWithoutOpeningTheChat() {
        login("2");
        WorkChildDetailActivity detail = detail("1002");
        // User 2 is not a member of 1002, so the button offers to join rather than enter.
        assertEquals("加入讨论组", text(detail, R.id.btn_join));
        click(detail, R.id.btn_join);
        waitForToast("申请已提交，请等待审核");
        assertEquals("等待审核", text(detail, R.id.btn_join));
        // The application is stored with state "0" and no chat is started.
        assertEquals("0", pending("1002", "2"));
        assertNull(nextStarted());
        // A second tap only toasts; a new detail screen for 1002 still shows 等待审核, so the state is
        // read back from the server.
        click(detail, R.id.btn_join);
        waitForToast("申请审核中，请耐心等待");
        assertEquals("等待审核", text(detail("1002"), R.id.btn_join));
    }

    @Test
    public void theCreatorEditsTitleIntroAndPicturesAndTheDetailShowsThem() throws Exception {
        login("1");
        WorkChildDetailActivity detail = detail("1002");
        // Only the creator, user 1, sees 编辑 in the title bar.
        assertEquals("编辑", text(detail, R.id.tv_right));
        click(detail, R.id.btn_join);
        opened(ChatActivity.class, "userId", "g1002");
        click(detail, R.id.tv_right);
        // The edit intent is kept so the edit screen's result can be handed back to the detail
        // screen at the end.
        Intent editing = waitForIntent(EditWorkChildDetailActivity.class);
        EditWorkChildDetailActivity edit = start(editing);
        assertEquals("C919与ARJ21交流群", text(edit, R.id.et_name));
        RecyclerView grid = edit.findViewById(R.id.mRecycleView_picture);
        // its picture and the add tile: remove the one, add a new one through the picker
        assertEquals(2, grid.getAdapter().getItemCount());
        // Deleting the one picture leaves just the add tile.
        row(grid, 0).findViewById(R.id.iv_delete).performClick();
        waitFor(() -> grid.getAdapter().getItemCount() == 1);
        row(grid, 0).findViewById(R.id.iv_img).performClick();
        Intent pick = waitForIntent(SelectPictureActivity.class);
        File picture = new File(edit.getCacheDir(), "cabin.png");
        // The picked picture is a small file in the cache directory, returned to the edit screen
        // as the picker's result under intent_selected_picture.
        Files.write(picture.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        ArrayList<String> paths = new ArrayList<>();
        paths.add(picture.getPath());
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("intent_selected_picture", paths));
        waitFor(() -> grid.getAdapter().getItemCount() == 2);
        type(edit, R.id.et_name, "国产民机交流群");
        type(edit, R.id.et_content, "C919、ARJ21运行交流。");
        click(edit, R.id.tv_summit);
        waitFor(edit::isFinishing);
        synchronized (server.store) {
            Store.Discussion d = Store.find(server.store.discussions, "1002");
            assertEquals("C919、ARJ21运行交流。", d.content);
            // The new picture is uploaded to a /profile/upload/<digits>.png path that becomes
            // jjImages and exists in the store's files; the path itself is the failure message.
            assertTrue(d.jjImages, d.jjImages.matches("/profile/upload/\\d+\\.png") && server.store.files.containsKey(d.jjImages));
            // The removed picture's file no longer exists in the store.
            assertNull(server.store.files.get("/img/discuss/d1002a.png"));
        }
        // The edit screen's result code and intent are delivered to the detail screen as the
        // answer to the kept request, which makes it show the new name and intro.
        shadowOf(detail).receiveResult(editing, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        waitFor(() -> "国产民机交流群".equals(text(detail, R.id.tv_type)));
        assertEquals("C919、ARJ21运行交流。", ((TextView) page(detail, 0).findViewById(R.id.tv_content)).getText().toString());
    }
}
