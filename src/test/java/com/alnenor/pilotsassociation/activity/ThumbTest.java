/*
 * Checks ThumbActivity's two lists, the posts a user liked (sign 1) and the posts they viewed
 * (sign 2), against the circle data. Opening a post from the liked list records a view, and that
 * post then heads the viewed list. Paging and the empty case are checked as well.
 */
package com.alnenor.pilotsassociation.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.alnenor.pilotsassociation.CircleTestBase;
import com.alnenor.pilotsassociation.R;
import com.alnenor.pilotsassociation.server.Store;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class ThumbTest extends CircleTestBase {

    private static ThumbActivity open(int sign) {
        return start(new Intent(RuntimeEnvironment.getApplication(), ThumbActivity.class).putExtra("sign", sign));
    }

    private static String title(XRecyclerView list, int position) {
        return ((TextView) row(list, position).findViewById(R.id.tv_circle_title)).getText().toString();
    }

    @Test
    public void aLikedPostThatWasOpenedShowsFirstAmongThoseViewed() {
        login("2");
        ThumbActivity liked = open(1);
        assertEquals("我点赞的文章", text(liked, R.id.tv_title));
        XRecyclerView likes = liked.findViewById(R.id.xRecycleView);
        waitFor(() -> likes.getAdapter().getItemCount() == 3);
        assertEquals("关于加强雷雨季节运行安全的倡议", title(likes, 0));
        waitForRow(likes, "商照理论考试备考心得").performClick();
        CircleDetailActivity detail = waitForStart(CircleDetailActivity.class);
        assertEquals("5002", detail.getIntent().getStringExtra("essayId"));
        // The test waits until tv_comment is filled, so the detail has finished loading before the
        // viewed list is opened.
        waitFor(() -> !text(detail, R.id.tv_comment).isEmpty());

        ThumbActivity viewed = open(2);
        assertEquals("我浏览的文章", text(viewed, R.id.tv_title));
        XRecyclerView history = viewed.findViewById(R.id.xRecycleView);
        waitFor(() -> history.getAdapter().getItemCount() == 2);
        // The post just opened comes before the one viewed earlier.
        assertEquals("商照理论考试备考心得", title(history, 0));
        assertEquals("航班间隙拍到的云海日出", title(history, 1));
    }

    @Test
    public void aLikedPageThatFailedLoadsOnTheNextTry() {
        addEssays(8, "2");
        synchronized (server.store) {
            // Every added post, titled from 帖子, is liked by user 2, so the liked list has more
            // than one page.
            server.store.essays.stream().filter(e -> e.title.startsWith("帖子")).forEach(e -> e.likes.add("2"));
        }
        login("2");
        XRecyclerView likes = open(1).findViewById(R.id.xRecycleView);
        waitFor(() -> likes.getAdapter().getItemCount() == 10);
        // A page that fails offline is asked for again on the next load, which takes the count
        // from 10 to 11.
        offline(() -> loadMore(likes));
        loadMore(likes);
        waitFor(() -> likes.getAdapter().getItemCount() == 11);
    }

    @Test
    public void withNothingViewedTheListSaysSo() {
        login("4");
        ThumbActivity viewed = open(2);
        XRecyclerView history = viewed.findViewById(R.id.xRecycleView);
        waitFor(() -> rowWith(history, "暂无数据") != null);
    }
}
