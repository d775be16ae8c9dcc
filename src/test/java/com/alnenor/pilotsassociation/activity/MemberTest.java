/*
 * Tests the membership screen, the rules and agreement pages it opens in WebActivity, and the
 * member information form, all against users in server.store. member() logs in and opens
 * MemberActivity with the status extras. Results from the pages it starts are delivered back by
 * hand with receiveResult. The form tests pick values from alert-dialog lists or a date picker,
 * submit, and then either reopen the form or read the store to see what was saved.
 */
package com.alnenor.pilotsassociation.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.alnenor.pilotsassociation.AppTestBase;
import com.alnenor.pilotsassociation.R;
import com.alnenor.pilotsassociation.server.Route;
import com.alnenor.pilotsassociation.server.Store;
import com.jalmedor.utilslibrary.http.HttpConfig;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class MemberTest extends AppTestBase {

    /**
     * Reads a user record under the store's lock. Callers then read its fields.
     */
    private Store.User user(String id) {
        synchronized (server.store) {
            return server.store.user(id);
        }
    }

    /**
     * initiationStatus and initiation travel as strings, such as "0" or "2". The name comes from
     * the store's record for the user.
     */
    private MemberActivity member(String userId, String initiationStatus, String initiation) {
        login(userId);
        return start(new Intent(RuntimeEnvironment.getApplication(), MemberActivity.class).putExtra("initiationStatus", initiationStatus)
                .putExtra("name", user(userId).userName).putExtra("initiation", initiation));
    }

    /**
     * Waits for pending loads, then opens the row's dialog and clicks the item at the zero-based
     * index in the newest AlertDialog.
     */
    private static void pick(Activity activity, int row, int index) {
        waitUntilNothingLoads();
        click(activity, row);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(index);
    }

    @Test
    public void acceptingTheRulesSendsTheApplicationWhichThenAwaitsReview() {
        // User 4 with status 0 sees 会员申请. Tapping it starts the rules page for a result with
        // request code 101.
        MemberActivity member = member("4", "0", "0");
        assertEquals("会员申请", text(member, R.id.tv_member));
        click(member, R.id.tv_member);
        ShadowActivity.IntentForResult rules = shadowOf(member).getNextStartedActivityForResult();
        assertEquals(101, rules.requestCode);
        String url = rules.intent.getStringExtra("url");
        assertEquals(HttpConfig.BASEURL + "/chalpaRule", url);

        // The rules page is started from the captured intent. Loading url?apply is intercepted,
        // and the page sends the application and finishes with RESULT_OK.
        WebActivity web = start(rules.intent);
        WebView page = web.findViewById(R.id.webView);
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, url + "?apply"));
        waitFor(web::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(web).getResultCode());
        // Once the result is delivered, the label turns to 会员资格审核中 and the store's status becomes
        // 1.
        shadowOf(member).receiveResult(rules.intent, Activity.RESULT_OK, null);
        assertEquals("会员资格审核中", text(member, R.id.tv_member));
        assertEquals("1", user("4").initiationStatus);

        // A second application while the status is 1 is refused with a toast, and the page stays
        // open.
        WebActivity again = start(rules.intent);
        shadowOf((WebView) again.findViewById(R.id.webView)).getWebViewClient().shouldOverrideUrlLoading(page, url + "?apply");
        waitForToast("入会申请审核中");
        assertFalse(again.isFinishing());
    }

    @Test
    public void duesCannotBePaidHereWhileAPaidMemberSeesTheCard() {
        // Status 2 with initiation 0 sees 开通会员, which opens the vipAgreeMent page. A cancelled
        // result leaves the card hidden.
        MemberActivity unpaid = member("2", "2", "0");
        assertEquals("开通会员", text(unpaid, R.id.tv_member));
        click(unpaid, R.id.tv_member);
        ShadowActivity.IntentForResult pay = shadowOf(unpaid).getNextStartedActivityForResult();
        assertEquals(HttpConfig.BASEURL + "/vipAgreeMent", pay.intent.getStringExtra("url"));
        shadowOf(unpaid).receiveResult(pay.intent, Activity.RESULT_CANCELED, null);
        assertEquals(View.GONE, unpaid.findViewById(R.id.ll_vipCard).getVisibility());

        // User 1 is marked paid with an expiry before its screen opens, so the card has data to
        // load.
        synchronized (server.store) {
            server.store.user("1").initiation = "1";
            server.store.user("1").vipDieTime = "2027-12-31";
        }
        MemberActivity paid = member("1", "2", "1");
        assertEquals(View.VISIBLE, paid.findViewById(R.id.ll_vipCard).getVisibility());
        // The card shows the expiry followed by 到期. The member ID for user 1 reads FX000001.
        waitFor(() -> "2027-12-31到期".equals(text(paid, R.id.tv_time)));
        assertEquals("FX000001", text(paid, R.id.tv_memeberID));
    }

    @Test
    public void addedInformationIsSavedAndComesBackOnReopening() {
        login("2");
        // userGroupId 2 loads the stored unit and plane type and hides the entrance-date row.
        AddInformationActivity info = start(new Intent(RuntimeEnvironment.getApplication(), AddInformationActivity.class).putExtra("userGroupId", 2));
        waitFor(() -> "中国东方航空".equals(text(info, R.id.tv_unit)));
        assertEquals("A320", text(info, R.id.tv_plane_type));
        assertEquals(View.GONE, info.findViewById(R.id.rv_time).getVisibility());
        // The indices are zero-based dialog positions. Reopening the form shows what they chose:
        // 中国民航大学, B787, 副驾驶 and 海南航空.
        pick(info, R.id.rv_school, 1);
        pick(info, R.id.rv_plane_type, 3);
        pick(info, R.id.rv_zhiWei, 1);
        pick(info, R.id.rv_unit, 3);
        type(info, R.id.ev_address, "成都");
        click(info, R.id.tv_submit);
        waitFor(info::isFinishing);

        AddInformationActivity again = start(new Intent(RuntimeEnvironment.getApplication(), AddInformationActivity.class).putExtra("userGroupId", 2));
        waitFor(() -> "海南航空".equals(text(again, R.id.tv_unit)));
        assertEquals("中国民航大学", text(again, R.id.tv_school2));
        assertEquals("B787", text(again, R.id.tv_plane_type));
        assertEquals("副驾驶", text(again, R.id.tv_zhiWei));
        assertEquals("成都", text(again, R.id.ev_address));
    }

    @Test
    public void addedInformationIsSentWhenTheStoredOneFailedToLoad() {
        login("2");
        // The stored information fails to load with status 500. The failure message becomes the
        // toast, yet the form can still be submitted and the area is saved.
        server.route("/web/user/getFlyerUpdate", req -> Route.fail(500, "读取失败"));
        AddInformationActivity info = start(new Intent(RuntimeEnvironment.getApplication(), AddInformationActivity.class).putExtra("userGroupId", 2));
        waitForToast("读取失败");
        type(info, R.id.ev_address, "成都");
        click(info, R.id.tv_submit);
        waitFor(info::isFinishing);
        assertEquals("成都", user("2").area);
    }

    @Test
    public void aCadetPicksTheEntranceDate() {
        login("3");
        // userGroupId 3 shows the entrance date and hides the position row.
        AddInformationActivity info = start(new Intent(RuntimeEnvironment.getApplication(), AddInformationActivity.class).putExtra("userGroupId", 3));
        waitFor(() -> "2019-09-01".equals(text(info, R.id.tv_time)));
        assertEquals(View.GONE, info.findViewById(R.id.rv_zhiWei).getVisibility());
        click(info, R.id.rv_time);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so updateDate(2020, 8, 1) is the first of September
        // and shows as 2020-09-01.
        picker.updateDate(2020, 8, 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the callbacks of the button click run before the label is read.
        idleFor(10);
        assertEquals("2020-09-01", text(info, R.id.tv_time));
        click(info, R.id.tv_submit);
        waitFor(info::isFinishing);
        assertEquals("2020-09-01", user("3").entrance);
        assertEquals("401", user("3").schoolId);
    }
}
