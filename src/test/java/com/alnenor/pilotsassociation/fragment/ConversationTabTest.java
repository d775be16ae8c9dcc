/*
 * Robolectric tests of the third main tab, which lists a user's discussion groups under a strip of
 * categories. A tap on a group opens its chat, a tap on a strip entry opens ConversationActivity
 * with labels that filter that category's groups, and paging ends with a 暂无数据 footer.
 */
package com.alnenor.pilotsassociation.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.alnenor.pilotsassociation.R;
import com.alnenor.pilotsassociation.WorkTestBase;
import com.alnenor.pilotsassociation.activity.ConversationActivity;
import com.alnenor.pilotsassociation.server.Store;
import com.hyphenate.chatuidemo.ui.ChatActivity;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import org.junit.Test;

public class ConversationTabTest extends WorkTestBase {

    @Test
    public void theTabListsMyGroupsForChatAndItsStripOpensTheOrganisation() {
        // Opens tab 2, counted from zero, as user 2.
        XRecyclerView list = tab("2", 2).findViewById(R.id.mRecycleView_vertical);
        waitForRow(list, "飞行员跑团");
        // the strip, then the four groups user 2 belongs to
        assertEquals(5, list.getAdapter().getItemCount());
        rowWith(list, "B737技术讨论组").performClick();
        Intent chat = opened(ChatActivity.class, "userId", "g1001");
        assertEquals("B737技术讨论组", chat.getStringExtra("title"));
        // Groups open the chat with chatType 2.
        assertEquals(2, chat.getIntExtra("chatType", 0));

        RecyclerView strip = row(list, 0).findViewById(R.id.mRecycleView_title);
        waitFor(() -> strip.getAdapter().getItemCount() == 4);
        rowWith(strip, "机型交流").performClick();
        ConversationActivity org = waitForStart(ConversationActivity.class);
        RecyclerView labels = org.findViewById(R.id.mRecycleView_title), groups = org.findViewById(R.id.mRecycleView_content);
        // "全部" and the child categories; 全部 lists every group under the category
        waitForRow(groups, "C919与ARJ21交流群");
        // Three groups under 机型交流, and four labels: 全部 plus three child categories.
        assertEquals(3, groups.getAdapter().getItemCount());
        assertEquals(4, labels.getAdapter().getItemCount());
        rowWith(labels, "波音").performClick();
        // The 波音 label narrows the list to its one group, which opens chat g1001.
        waitFor(() -> groups.getAdapter().getItemCount() == 1);
        row(groups, 0).performClick();
        assertEquals("B737技术讨论组", opened(ChatActivity.class, "userId", "g1001").getStringExtra("title"));
    }

    @Test
    public void aGroupWithoutChatToastsAndTheListEndsAfterItsLastFullPage() {
        synchronized (server.store) {
            // With an empty chat id, group 1003 has no chat to open.
            Store.find(server.store.discussions, "1003").easemobId = "";
        }
        XRecyclerView list = tab("1", 2).findViewById(R.id.mRecycleView_vertical);
        // the creator of every group: a full first page of 10
        waitFor(() -> list.getAdapter().getItemCount() == 11);
        rowWith(list, "航线运行经验分享").performClick();
        // A group without a chat id only toasts and starts nothing.
        assertEquals("该群组尚未创建,请稍后再试", toast());
        assertNull(nextStarted());
        // page 2 is asked for (again after a failure) and comes back empty; the next try ends the list
        offline(() -> loadMore(list));
        loadMore(list);
        // loadMore runs inside the condition, so it is repeated until the footer row arrives and
        // the count reaches 11 + 1 = 12.
        waitFor(() -> {
            loadMore(list);
            return list.getAdapter().getItemCount() == 12;
        });
        assertNotNull(findText(row(list, 11), "暂无数据"));
    }
}
