/*
 * Checks the account and settings screens for logged-in user 2 against the test server: account
 * details and policy links, the privacy and push switches and how they are stored, feedback
 * validation, the About screen and logout. settings() reads user 2's stored switch values under
 * the store's lock, so tests can wait on the backend state after a tap. Several tests keep two
 * screens open and tap both before waiting.
 */
package com.alnenor.pilotsassociation.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.alnenor.pilotsassociation.AppTestBase;
import com.alnenor.pilotsassociation.R;
import com.alnenor.pilotsassociation.server.Route;
import com.alnenor.pilotsassociation.server.Store;
import com.jalmedor.utilslibrary.SPUtils;
import com.jalmedor.utilslibrary.http.HttpConfig;

import org.junit.Test;

public class SettingsTest extends AppTestBase {

    private Store.Settings settings() {
        synchronized (server.store) {
            return server.store.user("2").settings;
        }
    }

    @Test
    public void accountSafeShowsPhoneAndIdAndOpensPasswordChangeAndPolicies() {
        login("2");
        AccountSafeActivity a = start(AccountSafeActivity.class);
        // The test waits for tv_id to reach its server value before checking the rest.
        waitFor(() -> "FX000002".equals(text(a, R.id.tv_id)));
        assertEquals("13800000002", text(a, R.id.tv_phone));
        click(a, R.id.rv_update_pwd);
        UpdatePwdActivity pwd = start(nextStarted());
        assertEquals("修改密码", text(pwd, R.id.tv_title));
        assertEquals("13800000002", text(pwd, R.id.phoneNumber));
        click(a, R.id.rv_yinsi);
        Intent page = nextStarted();
        // Both policy rows only start an intent. The privacy one carries a url under the base
        // address, and the user agreement one carries a title.
        assertEquals(HttpConfig.BASEURL + "/yinsi", page.getStringExtra("url"));
        click(a, R.id.rv_yonghu);
        assertEquals("用户协议", nextStarted().getStringExtra("title"));
    }

    @Test
    public void switchesFlipOnTheBackendAndKeepTheirStateAfterReopening() {
        login("2");
        PrivacySettingActivity privacy = start(PrivacySettingActivity.class);
        // The attention switch starts on. After the tap the store holds 1 for it, while the
        // switches still on are stored as 0, so on is stored as 0 and off as 1.
        waitFor(((SwitchCompat) privacy.findViewById(R.id.switchCompat_guanzhu))::isChecked);
        click(privacy, R.id.switchCompat_guanzhu);
        waitFor(() -> settings().attention == 1);
        PushActivity push = start(PushActivity.class);
        waitFor(((SwitchCompat) push.findViewById(R.id.switchCompat_tuiJian))::isChecked);
        click(push, R.id.switchCompat_tuiJian);
        waitFor(() -> settings().referrer == 1);
        assertEquals(0, settings().relevantinformation + settings().push);

        // Fresh screens read the stored values back: the two tapped switches stay off and the
        // untouched ones stay on.
        PrivacySettingActivity privacyAgain = start(PrivacySettingActivity.class);
        waitFor(((SwitchCompat) privacyAgain.findViewById(R.id.switchCompat_get))::isChecked);
        assertFalse(((SwitchCompat) privacyAgain.findViewById(R.id.switchCompat_guanzhu)).isChecked());
        PushActivity pushAgain = start(PushActivity.class);
        waitFor(((SwitchCompat) pushAgain.findViewById(R.id.switchCompat_push))::isChecked);
        assertFalse(((SwitchCompat) pushAgain.findViewById(R.id.switchCompat_tuiJian)).isChecked());
    }

    private static boolean checked(Activity a, int id) {
        return ((SwitchCompat) a.findViewById(id)).isChecked();
    }

    @Test
    public void aTapBeforeTheSettingsHaveLoadedIsUndone() {
        login("2");
        // With the settings read failing, the switch states never load, and a tap made then is
        // reverted, so both switches stay off.
        server.route("/web/set/getSetMsg", req -> Route.fail(500, "读取失败"));
        PrivacySettingActivity privacy = start(PrivacySettingActivity.class);
        PushActivity push = start(PushActivity.class);
        waitForToast("读取失败");
        click(privacy, R.id.switchCompat_guanzhu);
        click(push, R.id.switchCompat_push);
        assertFalse(checked(privacy, R.id.switchCompat_guanzhu) || checked(push, R.id.switchCompat_push));
    }

    @Test
    public void aSwitchTheBackendRefusesOrNeverGetsTurnsBack() {
        login("2");
        PrivacySettingActivity privacy = start(PrivacySettingActivity.class);
        PushActivity push = start(PushActivity.class);
        waitFor(() -> checked(privacy, R.id.switchCompat_get) && checked(push, R.id.switchCompat_tuiJian));
        // Both write routes now fail, so the tapped switches that turned off must flip back on.
        server.route("/web/set/attention", req -> Route.fail(500, "设置失败"));
        server.route("/web/set/systemPush", req -> Route.fail(500, "设置失败"));
        click(privacy, R.id.switchCompat_guanzhu);
        click(push, R.id.switchCompat_push);
        waitFor(() -> checked(privacy, R.id.switchCompat_guanzhu) && checked(push, R.id.switchCompat_push));
        // With the server stopped the write never arrives, and the switches must flip back as
        // well.
        server.stop();
        click(privacy, R.id.switchCompat_get);
        click(push, R.id.switchCompat_tuiJian);
        waitFor(() -> checked(privacy, R.id.switchCompat_get) && checked(push, R.id.switchCompat_tuiJian));
    }

    @Test
    public void feedbackRefusesMissingTextOrContactAndStoresAGoodOne() {
        login("2");
        FeedbackActiviy f = start(FeedbackActiviy.class);
        // Checks run in this order here: no text, no contact, a contact of the wrong form, then
        // text that is too short with a valid contact.
        click(f, R.id.tv_summit);
        assertEquals("请输入您的意见", toast());
        type(f, R.id.ev_content, "夜间航线的签到提醒希望能提前半小时");
        click(f, R.id.tv_summit);
        assertEquals("请输入您的联系方式", toast());
        type(f, R.id.ev_phone, "12345");
        click(f, R.id.tv_summit);
        assertEquals("请留下正确的联系方式", toast());
        type(f, R.id.ev_content, "太短了");
        type(f, R.id.ev_phone, "pilot@example.com");
        click(f, R.id.tv_summit);
        assertEquals("请尝试输入更多的内容", toast());
        type(f, R.id.ev_content, "夜间航线的签到提醒希望能提前半小时");
        click(f, R.id.tv_summit);
        waitFor(f::isFinishing);
        synchronized (server.store) {
            // The email address counts as a valid contact and is stored as info.
            Store.Feedback stored = server.store.feedback.get(0);
            assertEquals("2", stored.userId);
            assertEquals("pilot@example.com", stored.info);
        }
    }

    @Test
    public void aboutShowsVersionSharesTheAppAndListsTheUpdateLog() {
        login("2");
        AboutActivity about = start(AboutActivity.class);
        assertEquals("Version 1.0", text(about, R.id.tv_version));
        click(about, R.id.rv_one);
        // Sharing builds a chooser around a text intent whose text is the recommend link under the
        // IP base address.
        QRcodeActivity share = start(nextStarted());
        click(share, R.id.ll_jb);
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent text = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(HttpConfig.BASEURLIP + "/recommend", text.getStringExtra(Intent.EXTRA_TEXT));
        click(about, R.id.rv_two);
        UpdateLogActivity log = start(nextStarted());
        RecyclerView list = log.findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        assertEquals("1.1.0:新增会员服务与系统消息，优化圈子浏览体验",
                ((TextView) MessagesTest.row(list, 0).findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void logoutClearsTheLoginClosesMainOpensLoginAndRevokesTheToken() {
        login("2");
        String oldUser = SPUtils.getInstance().getString("user");
        SPUtils.getInstance().put("nikeName", "李明机长");
        PAMainActivity main = start(PAMainActivity.class);
        SettingActivity setting = start(SettingActivity.class);
        assertEquals("版本1.0", text(setting, R.id.tv_versionCode));
        // rows and screens are parallel arrays: each settings row must open the screen at the same
        // index.
        int[] rows = {R.id.rv_setting1, R.id.rv_setting2, R.id.rv_setting3, R.id.rv_setting4, R.id.rv_about};
        Class<?>[] screens = {AccountSafeActivity.class, PushActivity.class, FeedbackActiviy.class,
                PrivacySettingActivity.class, AboutActivity.class};
        for (int i = 0; i < rows.length; i++) {
            click(setting, rows[i]);
            assertEquals(screens[i].getName(), nextStarted().getComponent().getClassName());
        }
        click(setting, R.id.tv_logout);
        waitFor(setting::isFinishing);
        // Logout clears the login flag, the saved user and the nickname, closes the main screen
        // too, and opens login.
        assertFalse(SPUtils.getInstance().getBoolean("isLogin"));
        assertEquals("", SPUtils.getInstance().getString("user"));
        assertEquals("", SPUtils.getInstance().getString("nikeName"));
        assertTrue(main.isFinishing());
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());

        // Putting the old login back still meets the expired-login toast, so the token was revoked
        // on the server and not only forgotten locally.
        SPUtils.getInstance().put("isLogin", true);
        SPUtils.getInstance().put("user", oldUser);
        start(AccountSafeActivity.class);
        waitForToast("登录已失效，请重新登录");
    }
}
