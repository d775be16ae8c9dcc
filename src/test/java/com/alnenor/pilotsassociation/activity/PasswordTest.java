/*
 * Tests UpdatePwdActivity in both modes using the phone of a known user. Both tests end in
 * setNewPassword, which reads the SMS code the server recorded and checks the password stored
 * under that phone.
 */
package com.alnenor.pilotsassociation.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;

import com.alnenor.pilotsassociation.AppTestBase;
import com.alnenor.pilotsassociation.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Forgot password (UpdatePwdActivity flag 0) and change password (flag 1). */
public class PasswordTest extends AppTestBase {

    /**
     * Phone of a user the server knows.
     */
    private static final String PILOT = "13800000002";

    /** Requests a code, types it and the new password twice; the screen closes with the password stored. */
    private void setNewPassword(UpdatePwdActivity a, String phone, String pwd) {
        click(a, R.id.sendCode);
        // The code must exist on the server before it can be typed in.
        waitFor(() -> server.smsCode(phone) != null && !a.findViewById(R.id.sendCode).isClickable());
        type(a, R.id.code, server.smsCode(phone));
        type(a, R.id.tv_pwd, pwd);
        type(a, R.id.tv_pwd_re, pwd);
        click(a, R.id.tv_submit);
        waitFor(a::isFinishing);
        synchronized (server.store) {
            assertEquals(pwd, server.store.userByPhone(phone).password);
        }
    }

    @Test
    public void forgottenPasswordIsReplaced() {
        LoginByPwdActivity login = start(LoginByPwdActivity.class);
        click(login, R.id.tv_right);
        UpdatePwdActivity a = waitForStart(UpdatePwdActivity.class);
        assertEquals("忘记密码", text(a, R.id.tv_title));
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_welcome).getVisibility());
        type(a, R.id.phoneNumber, PILOT);
        // Mismatched passwords are refused at once, before the code is sent. With matching
        // passwords, the wrong code 000 is refused by the server and the screen stays open.
        type(a, R.id.code, "000");
        type(a, R.id.tv_pwd, "abc123");
        type(a, R.id.tv_pwd_re, "abc124");
        click(a, R.id.tv_submit);
        assertEquals("两次输入的密码不一致", toast());
        type(a, R.id.tv_pwd_re, "abc123");
        click(a, R.id.tv_submit);
        waitForToast("验证码错误");
        assertFalse(a.isFinishing());

        setNewPassword(a, PILOT, "abc123");
        // After the screen closes, the password-login screen shows the phone that was just used.
        assertEquals(PILOT, text(login, R.id.phoneNumber));
    }

    @Test
    public void changedPasswordIsStored() {
        login("2");
        // With flag 1 and a mobile extra, the phone field cannot be focused and the welcome text
        // is hidden.
        UpdatePwdActivity a = start(new Intent(RuntimeEnvironment.getApplication(), UpdatePwdActivity.class)
                .putExtra("mobile", PILOT).putExtra("flag", 1));
        assertEquals("修改密码", text(a, R.id.tv_title));
        assertFalse(a.findViewById(R.id.phoneNumber).isFocusable());
        assertEquals(View.GONE, a.findViewById(R.id.tv_welcome).getVisibility());
        setNewPassword(a, PILOT, "new456");
    }
}
