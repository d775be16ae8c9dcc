/*
 * Exercises SearchActivity opened from two tabs. From the work tab it finds work groups in pages
 * of five and opens a group's detail. From the conversation tab it finds the user's chat groups
 * and opens the chat. search types the query and taps search. Results are counted from the
 * adapter, where the end row saying there is no more data adds one item.
 */
package com.alnenor.pilotsassociation.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.alnenor.pilotsassociation.R;
import com.alnenor.pilotsassociation.WorkTestBase;
import com.hyphenate.chatuidemo.ui.ChatActivity;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import org.junit.Test;

public class SearchTest extends WorkTestBase {

    private static void search(SearchActivity search, String text) {
        type(search, R.id.et_content, text);
        click(search, R.id.tv_search);
    }

    @Test
    public void workSearchFindsWorkGroupsFiveAPageAndOpensTheirDetail() {
        XRecyclerView list = tab("2", 0).findViewById(R.id.mRecycleView_work2);
        waitForRow(list, "机型交流");
        row(list, 0).findViewById(R.id.et_content).performClick();
        SearchActivity search = waitForStart(SearchActivity.class);
        XRecyclerView results = search.findViewById(R.id.xRecycleView);
        // no text: the 7 groups of the work modules, 5 a page, then the end row
        search(search, "");
        waitFor(() -> results.getAdapter().getItemCount() == 5);
        // Page two first fails offline. The retry still brings the last two groups (5 + 2 = 7),
        // and one more load only adds the end row, making 8.
        offline(() -> loadMore(results));
        loadMore(results);
        waitFor(() -> results.getAdapter().getItemCount() == 7);
        loadMore(results);
        assertEquals(8, results.getAdapter().getItemCount());
        assertNotNull(findText(row(results, 7), "暂无数据"));

        search(search, "交流");
        waitFor(() -> results.getAdapter().getItemCount() == 3);
        rowWith(results, "机长升级交流").performClick();
        opened(WorkChildDetailActivity.class, "discussId", "1005");
    }

    @Test
    public void conversationSearchFindsMyGroupsToChatInAndNoHitEndsTheList() {
        tab("2", 2).findViewById(R.id.et_content).performClick();
        SearchActivity search = waitForStart(SearchActivity.class);
        XRecyclerView results = search.findViewById(R.id.xRecycleView);
        search(search, "A320");
        waitForRow(results, "A320机组交流群").performClick();
        // A group chat opens with the group's id passed as userId.
        opened(ChatActivity.class, "userId", "g1000");
        // user 2 is not in the C919 group: no hit, and the list ends at once
        search(search, "C919");
        waitFor(() -> results.getAdapter().getItemCount() == 1 && findText(row(results, 0), "暂无数据") != null);
    }
}
