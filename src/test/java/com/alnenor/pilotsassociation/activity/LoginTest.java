/*
 * Drives the code-login and password-login screens against the server, which records each SMS code
 * it sends so that server.smsCode can read it back. The static helpers take the server as an
 * argument so that other test classes can reuse them. A successful login must leave the user's
 * JSON, isLogin, mobile and nikeName in SPUtils, and must log the alias success line under the tag
 * aaa.
 */
package com.alnenor.pilotsassociation.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.alnenor.pilotsassociation.AppTestBase;
import com.alnenor.pilotsassociation.R;
import com.alnenor.pilotsassociation.entity.UserBean;
import com.alnenor.pilotsassociation.server.StandInServer;
import com.jalmedor.utilslibrary.GsonUtils;
import com.jalmedor.utilslibrary.SPUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** Log in by SMS code (LoginActivity) and by password (LoginByPwdActivity). */
public class LoginTest extends AppTestBase {

    /**
     * Phone of a user the server knows. The tests log that user in with the password pilot123.
     */
    private static final String PILOT = "13800000002";

    /** Opens the code login (agreement accepted), types the phone and requests a code. */
    static LoginActivity sendCode(StandInServer server, String phone) {
        // Set before start, as in every test here that opens LoginActivity.
        SPUtils.getInstance().put("isFirst2", true);
        LoginActivity a = start(LoginActivity.class);
        type(a, R.id.phoneNumber, phone);
        click(a, R.id.sendCode);
        // The helper returns only once the server holds a code and the button is disabled by its
        // countdown, so callers can read smsCode right away.
        waitFor(() -> server.smsCode(phone) != null && !a.findViewById(R.id.sendCode).isClickable());
        return a;
    }

    /** Submits the login and checks that the phone's user is logged in and the main screen opens. */
    static void loginOpensMain(Activity a, int submit, StandInServer server, String phone) {
        click(a, submit);
        waitForIntent(PAMainActivity.class);
        assertTrue(a.isFinishing());
        String userId;
        // The user id is looked up by phone under the store's lock, then compared with the id in
        // the saved user JSON.
        synchronized (server.store) {
            userId = server.store.userByPhone(phone).id;
        }
        UserBean.User user = GsonUtils.fromJson(SPUtils.getInstance().getString("user"), UserBean.User.class);
        assertEquals(userId, user.userId);
        assertTrue(SPUtils.getInstance().getBoolean("isLogin"));
        assertEquals(phone, SPUtils.getInstance().getString("mobile"));
        assertEquals(user.userName, SPUtils.getInstance().getString("nikeName"));
        // ShadowLog captures the app's Log calls, so the alias message can be checked without a
        // device.
        assertTrue(ShadowLog.getLogsForTag("aaa").stream().anyMatch(l -> l.msg.equals("别名设置成功！")));
    }

    static LoginByPwdActivity pwdScreen(String phone, String pwd) {
        // The phone passes as the mobile extra, and the screen prefills its phone field with it.
        LoginByPwdActivity a = start(new Intent(RuntimeEnvironment.getApplication(), LoginByPwdActivity.class).putExtra("mobile", phone));
        type(a, R.id.tv_pwd, pwd);
        return a;
    }

    /**
     * Only for checks that fail before any request, where the toast already exists when click
     * returns. Server replies are checked with waitForToast instead.
     */
    private static void expectToast(Activity a, int id, String msg) {
        click(a, id);
        assertEquals(msg, toast());
    }

    @Test
    public void sendCodeCountsDownAndComesBack() {
        SPUtils.getInstance().put("isFirst2", true);
        LoginActivity empty = start(LoginActivity.class);
        // An empty phone is refused with no request sent and no screen started.
        expectToast(empty, R.id.sendCode, empty.getString(R.string.inputNumber));
        assertNull(nextStarted());
        // Seven digits fail the format check, so the button stays clickable and no countdown
        // starts.
        type(empty, R.id.phoneNumber, "1380000");
        click(empty, R.id.sendCode);
        waitForToast("请输入正确的手机号");
        assertTrue(empty.findViewById(R.id.sendCode).isClickable());

        LoginActivity a = sendCode(server, PILOT);
        // The countdown shows 60s right after sending and 59s after 1000 ms. After another 59000
        // ms, 60 s in all, the label and clickability come back.
        assertEquals("60s", text(a, R.id.sendCode));
        idleFor(1000);
        assertEquals("59s", text(a, R.id.sendCode));
        idleFor(59000);
        assertEquals(a.getString(R.string.sendCode), text(a, R.id.sendCode));
        assertTrue(a.findViewById(R.id.sendCode).isClickable());
    }

    @Test
    public void codeLoginChecksInputAndRefusesAWrongCode() {
        LoginActivity a = sendCode(server, PILOT);
        // Traces the check order. An empty phone fails first. With 1380000 and no code, the empty
        // code is reported. Adding code 123456 then reports the phone format, so the code is
        // checked before the phone format.
        type(a, R.id.phoneNumber, "");
        expectToast(a, R.id.tv_login, "手机号不能为空");
        type(a, R.id.phoneNumber, "1380000");
        expectToast(a, R.id.tv_login, "验证码不能为空");
        type(a, R.id.code, "123456");
        expectToast(a, R.id.tv_login, "手机号格式不对");
        type(a, R.id.phoneNumber, PILOT);
        // Picks a code that surely differs from the one sent: 111111 if the server sent 000000,
        // otherwise 000000.
        type(a, R.id.code, server.smsCode(PILOT).equals("000000") ? "111111" : "000000");
        click(a, R.id.tv_login);
        waitForToast("验证码错误");
        assertNull(nextStarted());
    }

    @Test
    public void codeLoginOpensMain() {
        LoginActivity a = sendCode(server, PILOT);
        type(a, R.id.code, server.smsCode(PILOT));
        loginOpensMain(a, R.id.tv_login, server, PILOT);
    }

    @Test
    public void passwordLoginChecksInputRefusesAWrongPasswordAndOpensMain() {
        SPUtils.getInstance().put("isFirst2", true);
        LoginActivity code = start(LoginActivity.class);
        type(code, R.id.phoneNumber, PILOT);
        // tv_right switches to password login and carries the typed phone over, as the assert on
        // the next screen shows.
        click(code, R.id.tv_right);
        LoginByPwdActivity a = waitForStart(LoginByPwdActivity.class);
        assertEquals(PILOT, text(a, R.id.phoneNumber));
        expectToast(a, R.id.tv_login, "密码不能为空");
        type(a, R.id.phoneNumber, "1380000");
        type(a, R.id.tv_pwd, "pilot123");
        expectToast(a, R.id.tv_login, "手机号格式不对");
        type(a, R.id.phoneNumber, PILOT);
        // A wrong password, pilot124, is refused by the server with a toast, and the screen stays
        // open for a retry.
        type(a, R.id.tv_pwd, "pilot124");
        click(a, R.id.tv_login);
        waitForToast("密码错误");
        type(a, R.id.tv_pwd, "pilot123");
        loginOpensMain(a, R.id.tv_login, server, PILOT);
    }

    @Test
    public void unregisteredPhoneGoesToChooseIdentity() {
        String phone = "13900000001";
        // A phone the server does not know goes to ChooseIdentityActivity, carrying the phone and
        // flag_type 0. The default of -1 makes a missing extra fail the check.
        click(pwdScreen(phone, "abc123"), R.id.tv_login);
        Intent choose = waitForIntent(ChooseIdentityActivity.class);
        assertEquals(phone, choose.getStringExtra("phone"));
        assertEquals(0, choose.getIntExtra("flag_type", -1));
    }
}
