/*
 * Reports a circle post and a comment through ReportActivity and checks what the server stored.
 * The report helper is the common ending: it submits a reason, then expects the success toast and
 * the screen closing. Each test then reads the stored report from server.store.
 */
package com.alnenor.pilotsassociation.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alnenor.pilotsassociation.CircleTestBase;
import com.alnenor.pilotsassociation.R;
import com.alnenor.pilotsassociation.server.Store;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import org.junit.Test;

public class ReportTest extends CircleTestBase {

    /** Sends the report with the reason. */
    private static void report(ReportActivity report, String reason) {
        type(report, R.id.ev_content, reason);
        click(report, R.id.tv_summit);
        waitForToast("我们已收到您的举报!");
        assertTrue(report.isFinishing());
    }

    @Test
    public void aPostIsReportedWithTheChosenReason() {
        XRecyclerView list = openCircle("2");
        waitForRow(list, "关于加强雷雨季节运行安全的倡议").findViewById(R.id.rv_jb).performClick();
        // The reason category is picked in a dialog by its display string, and the store keeps the
        // matching category text in informClassify.
        clickInDialog(main.getString(R.string.PersonalAttack));
        // empty and short reasons are refused before it is sent
        ReportActivity report = waitForStart(ReportActivity.class);
        click(report, R.id.tv_summit);
        assertEquals("请输入举报原因", toast());
        type(report, R.id.ev_content, "  内容不实   ");
        click(report, R.id.tv_summit);
        // The padded reason is still refused as too short, so spaces around it do not get it past
        // the length check.
        assertEquals("请尝试输入更多的内容", toast());
        report(report, "帖子中有针对个人的攻击言论，请核实处理");
        synchronized (server.store) {
            // Only one report exists, so neither refused submit reached the server.
            assertEquals(1, server.store.reports.size());
            Store.Report r = server.store.reports.get(0);
            assertEquals("5001", r.essayId);
            assertEquals("2", r.userId);
            assertEquals("人身攻击", r.informClassify);
            assertEquals("帖子中有针对个人的攻击言论，请核实处理", r.content);
        }
    }

    @Test
    public void aCommentIsReportedFromThePostDetail() {
        XRecyclerView list = openCircle("2");
        waitForRow(list, "关于加强雷雨季节运行安全的倡议").performClick();
        CircleDetailActivity detail = waitForStart(CircleDetailActivity.class);
        XRecyclerView comments = detail.findViewById(R.id.mRecycleView_comment);
        // A comment's report button sits in that comment's row in the detail's comment list.
        waitForRow(comments, "管制这边也会尽量提前给出绕飞指引。").findViewById(R.id.ll_rb).performClick();
        clickInDialog(detail.getString(R.string.JunkContent));
        report(waitForStart(ReportActivity.class), "这条评论是广告推广内容，与帖子无关");
        synchronized (server.store) {
            Store.Report r = server.store.reports.get(0);
            assertEquals("7003", r.commentId);
            assertEquals("垃圾广告", r.informClassify);
        }
    }
}
