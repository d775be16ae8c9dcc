/*
 * Checks the post detail screen, whose comment list has the post itself as row 0 (author, tags,
 * pictures, follow button) above the comments, loaded in pages. The tests read and comment, delete
 * their own comment, like a comment, toggle the like on the post and toggle following its author.
 * They check each change on the screen and in the store under its lock. Posts are opened from the
 * circle list or directly by an intent carrying "essayId".
 */
package com.alnenor.pilotsassociation.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alnenor.pilotsassociation.CircleTestBase;
import com.alnenor.pilotsassociation.R;
import com.alnenor.pilotsassociation.server.Store;
import com.alnenor.pilotsassociation.weight.WordWrapView;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class CircleDetailTest extends CircleTestBase {

    /**
     * The comment list of the detail screen under test; head() reads its row 0.
     */
    private XRecyclerView comments;

    /**
     * Reads a TextView in the post's own row, row 0; row() lays the list out first so that row
     * exists.
     */
    private String head(int id) {
        return ((TextView) row(comments, 0).findViewById(id)).getText().toString();
    }

    /**
     * Opens the comment popup, fills in its text and sends it; callers wait for the reply.
     */
    private void comment(CircleDetailActivity detail, String text) {
        click(detail, R.id.ll_comment);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((TextView) popup.getContentView().findViewById(R.id.et_discuss)).setText(text);
        popup.getContentView().findViewById(R.id.btn_confirm).performClick();
    }

    @Test
    public void thePostWithItsPagedCommentsIsReadCommentedLikedAndItsAuthorFollowed() {
        synchronized (server.store) {
            // Ten comments by user 4 on post 5000, ids "7110".."7119". With the two seeded
            // comments that makes 12 in all. The first page of 10 plus the post row gives 11
            // items; after loading more, 13.
            for (int i = 10; i < 20; i++) {
                Store.Comment c = new Store.Comment();
                c.id = "71" + i;
                c.essayId = "5000";
                c.userId = "4";
                c.content = "评论" + i;
                c.createTime = "2020-06-01 10:00:" + i;
                server.store.comments.add(c);
            }
        }
        XRecyclerView list = openCircle("1");
        waitForRow(list, "A320冬季运行除冰经验").performClick();
        CircleDetailActivity detail = waitForStart(CircleDetailActivity.class);
        comments = detail.findViewById(R.id.mRecycleView_comment);
        waitFor(() -> comments.getAdapter().getItemCount() == 11 && !head(R.id.tv_circle_name).isEmpty());
        assertEquals("李明机长", head(R.id.tv_circle_name));
        // The seeded post shows three tags and two pictures.
        assertEquals(3, ((WordWrapView) row(comments, 0).findViewById(R.id.wordWrapView)).getChildCount());
        assertEquals(2, ((RecyclerView) row(comments, 0).findViewById(R.id.mRecycleView_image)).getAdapter().getItemCount());
        assertEquals("举报", text(detail, R.id.tv_right));
        // User 1 already follows the author, user 2, and the report button is offered on another
        // user's post.
        assertEquals("已关注", head(R.id.tv_circle_guanzhu));
        assertEquals("12", text(detail, R.id.tv_comment));
        loadMore(comments);
        waitFor(() -> comments.getAdapter().getItemCount() == 13);
        // one's own comment offers delete, another's report
        assertEquals(View.GONE, rowWith(comments, "总结得很到位，保持时间确实是最容易忽视的。").findViewById(R.id.ll_rb).getVisibility());
        View others = rowWith(comments, "学习了，谢谢机长分享！");
        assertEquals(View.GONE, others.findViewById(R.id.tv_delete).getVisibility());
        // Liking comment 7001 adds user 1 to its likes in the store; the test polls until the
        // reply has been handled.
        others.findViewById(R.id.iv_thumbs).performClick();
        waitFor(() -> {
            synchronized (server.store) {
                return Store.find(server.store.comments, "7001").likes.contains("1");
            }
        });

        // A comment of blanks only is refused with a toast.
        comment(detail, "   ");
        assertEquals("请输入评论内容", toast());
        comment(detail, "除冰液的型号也要留意");
        // Sending raises the count from 12 to 13; deleting after confirmation takes it back to 12.
        waitFor(() -> "13".equals(text(detail, R.id.tv_comment)) && rowWith(comments, "除冰液的型号也要留意") != null);
        View mine = rowWith(comments, "除冰液的型号也要留意");
        mine.findViewById(R.id.tv_delete).performClick();
        clickInDialog("确定");
        waitFor(() -> "12".equals(text(detail, R.id.tv_comment)) && rowWith(comments, "除冰液的型号也要留意") == null);

        // User 1 had liked the post, so this tap removes the like: the count shows 2 and user 1
        // leaves the post's likes.
        click(detail, R.id.ll_thumbsUp);
        waitFor(() -> "2".equals(text(detail, R.id.tv_thumbsUp)));
        synchronized (server.store) {
            assertFalse(Store.find(server.store.essays, "5000").likes.contains("1"));
        }

        // The follow button toggles: the first tap unfollows and deletes the follow record, the
        // second tap follows again.
        row(comments, 0).findViewById(R.id.tv_circle_guanzhu).performClick();
        waitFor(() -> "+关注".equals(head(R.id.tv_circle_guanzhu)));
        synchronized (server.store) {
            assertTrue(server.store.follows.stream().noneMatch(f -> f.userId.equals("1") && f.focusUserId.equals("2")));
        }
        row(comments, 0).findViewById(R.id.tv_circle_guanzhu).performClick();
        waitFor(() -> "已关注".equals(head(R.id.tv_circle_guanzhu)));
    }

    @Test
    public void aOneTagPostShowsItsTagAndACommentPageThatFailedLoadsOnTheNextTry() {
        synchronized (server.store) {
            // Only cate1 is set, so the post shows a single tag.
            Store.Essay e = new Store.Essay();
            e.id = "5100";
            e.userId = "2";
            e.title = "单标签";
            e.cate1 = "100";
            e.authorStatus = "1";
            e.createTime = "2020-06-01 10:00:00";
            server.store.essays.add(e);
            // Eleven comments, i = 10..20: the first page holds 10, plus the post row makes 11
            // items; the 11th comment comes on the second page, making 12.
            for (int i = 10; i < 21; i++) {
                Store.Comment c = new Store.Comment();
                c.id = server.store.nextId();
                c.essayId = "5100";
                c.userId = "4";
                c.content = "评论" + i;
                c.createTime = "2020-06-01 10:00:" + i;
                server.store.comments.add(c);
            }
        }
        login("1");
        // Opened directly with the "essayId" extra, as the circle list does.
        CircleDetailActivity detail = start(new Intent(RuntimeEnvironment.getApplication(), CircleDetailActivity.class).putExtra("essayId", "5100"));
        comments = detail.findViewById(R.id.mRecycleView_comment);
        waitFor(() -> comments.getAdapter().getItemCount() == 11 && !head(R.id.tv_circle_name).isEmpty());
        WordWrapView tags = row(comments, 0).findViewById(R.id.wordWrapView);
        assertEquals("#机型交流", ((TextView) tags.getChildAt(0)).getText().toString());
        // the next page fails once (no server), then loads
        offline(() -> loadMore(comments));
        // The page that failed is asked for again and arrives, bringing the item count to 12.
        loadMore(comments);
        waitFor(() -> comments.getAdapter().getItemCount() == 12);
    }

    @Test
    public void onOwnPostsReportAndFollowAreHidden() {
        // User 2 wrote the seeded post, so the report button and the follow button are hidden.
        XRecyclerView list = openCircle("2");
        waitForRow(list, "A320冬季运行除冰经验").performClick();
        CircleDetailActivity detail = waitForStart(CircleDetailActivity.class);
        comments = detail.findViewById(R.id.mRecycleView_comment);
        waitFor(() -> !head(R.id.tv_circle_name).isEmpty());
        assertEquals(View.GONE, detail.findViewById(R.id.tv_right).getVisibility());
        assertEquals(View.GONE, row(comments, 0).findViewById(R.id.tv_circle_guanzhu).getVisibility());
    }
}
