/*
 * Drives registration through the app's screens against the test server: a chooser picks an
 * identity, the matching form is filled and validated, SetPwd submits the account, and
 * RegisterSuccess leads back to the main screen. The helpers are chained in that order (pick, then
 * loaded, then fillPerson or pickOption). Every test ends in setPassword, which reads the created
 * user back from server.store so each test can check the fields its form sent.
 */
package com.alnenor.pilotsassociation.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.alnenor.pilotsassociation.AppTestBase;
import com.alnenor.pilotsassociation.R;
import com.alnenor.pilotsassociation.server.Store;
import com.jalmedor.utilslibrary.SPUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/** Registration of each identity family: ChooseIdentity → form → SetPwd → RegisterSuccess. */
public class RegisterTest extends AppTestBase {

    /**
     * ID_CARD is the valid card number each form finally accepts. PHONE is the number the account
     * is registered under, and setPassword expects it in preferences and in the store.
     */
    private static final String PHONE = "13900000001", ID_CARD = "11010119900101123X";

    private ChooseIdentityActivity choose() {
        // Starts the chooser directly with the phone to register, so the tests that use it skip
        // the code login.
        return start(new Intent(RuntimeEnvironment.getApplication(), ChooseIdentityActivity.class)
                .putExtra("phone", PHONE).putExtra("flag_type", 0));
    }

    /** Opens the drop-down list of a ChooseIdentity screen, picks a row and goes next. */
    private static <T extends Activity> T pick(Activity a, int position, Class<T> next) {
        click(a, R.id.rv_choose);
        RecyclerView list = a.findViewById(R.id.mRecycleView);
        // RecyclerView has no holder for rows it has not yet laid out, so the list is given time
        // to bind before the row position is looked up.
        idleFor(100);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        click(a, R.id.tv_next);
        // Returns the screen the chooser opened next. The caller can pass it to pick again for a
        // second chooser level, as the dispatcher test does.
        return waitForStart(next);
    }

    /** Waits for the form's dictionary to load. */
    private static <T extends Activity> T loaded(T form) {
        // The form shows a dialog while its dictionary loads, and the pickers are only used once
        // that dialog has closed.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        return form;
    }

    /** Fills nickname, real name and ID card one at a time, checking the toast of each missing one. */
    private static void fillPerson(Activity a, int realName, int submit) {
        String[] toasts = {"请输入昵称", "请输入真实姓名", "请输入身份证号码", "身份证号码格式不正确"};
        int[] fields = {R.id.ev_nick, realName, R.id.ev_cardID, R.id.ev_cardID};
        String[] values = {"老张", "张三", "12345", ID_CARD};
        // Each round submits with one more field filled. The first click finds the nickname empty,
        // the next the real name, the third the card, and the fourth the card set to 12345, which
        // is refused for its format. The valid card is typed last but not submitted.
        for (int i = 0; i < 4; i++) {
            click(a, submit);
            assertEquals(toasts[i], toast());
            type(a, fields[i], values[i]);
        }
        // None of the four refused submits may have started the next screen.
        assertNull(nextStarted());
    }

    /** Picks the option labelled label in the picker the field opens. */
    private static void pickOption(Activity a, int field, String label) {
        click(a, field);
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        // The label must be one of the dialog's items, because its position in that list is what
        // gets clicked.
        shadowOf(picker).clickOnItem(Arrays.asList(shadowOf(picker).getItems()).indexOf(label));
        assertEquals(label, text(a, field));
    }

    /** Sets the password, registers, and finishes on RegisterSuccess; returns the new user. */
    private Store.User setPassword() {
        SetPwdActivity a = waitForStart(SetPwdActivity.class);
        type(a, R.id.tv_pwd, "abc123");
        type(a, R.id.tv_pwd_re, "abc123");
        click(a, R.id.tv_submit);
        RegisterSuccessActivity done = waitForStart(RegisterSuccessActivity.class);
        assertEquals(done.getString(R.string.registerT), text(done, R.id.tv_type));
        click(done, R.id.tv_finish);
        waitForIntent(PAMainActivity.class);
        // Finishing the flow closes both SetPwd and RegisterSuccess, not only the screen that was
        // tapped.
        assertTrue(done.isFinishing() && a.isFinishing());
        assertEquals(PHONE, SPUtils.getInstance().getString("mobile"));
        // As everywhere in these tests, the store is read while holding its monitor.
        synchronized (server.store) {
            Store.User u = server.store.userByPhone(PHONE);
            assertEquals("abc123", u.password);
            return u;
        }
    }

    @Test
    public void visitorRegistersFromTheCodeLogin() {
        LoginActivity login = LoginTest.sendCode(server, PHONE);
        type(login, R.id.code, server.smsCode(PHONE));
        click(login, R.id.tv_login);
        ChooseIdentityActivity choose = waitForStart(ChooseIdentityActivity.class);
        // Going next without picking a row opens the visitor form.
        click(choose, R.id.tv_next);
        IndustryFollowersActivity form = waitForStart(IndustryFollowersActivity.class);
        click(form, R.id.tv_next);
        assertEquals("请输入您的昵称", toast());
        type(form, R.id.ev_nick, "看飞机");
        click(form, R.id.tv_next);
        Store.User u = setPassword();
        assertEquals("visitors", u.tag);
        assertEquals("看飞机", u.userName);
        assertTrue(login.isFinishing() && choose.isFinishing() && form.isFinishing());
    }

    @Test
    public void pilotRegistersWithOrganisation() {
        PilotRegisterActivity form = loaded(pick(choose(), 2, PilotRegisterActivity.class));
        fillPerson(form, R.id.ev_real, R.id.tv_register);
        // The organisation is chosen by name from a picker, but the store keeps an id rather than
        // the label.
        pickOption(form, R.id.ev_unit, "中国东方航空");
        type(form, R.id.ev_address, "上海");
        click(form, R.id.tv_register);
        Store.User u = setPassword();
        assertEquals("flyer", u.tag);
        assertEquals("302", u.organizationId);
        assertEquals(ID_CARD, u.idcard);
        assertEquals("上海", u.area);
    }

    @Test
    public void cadetRegistersWithSchoolAndEntranceDate() {
        PilotCadetsRegisterActivity form = loaded(pick(choose(), 3, PilotCadetsRegisterActivity.class));
        fillPerson(form, R.id.ev_real, R.id.tv_register);
        pickOption(form, R.id.ev_school, "中国民航大学");
        click(form, R.id.rv_time);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so month 8 is written to the field and the store as
        // 09.
        date.updateDate(2019, 8, 1);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleFor(0);
        assertEquals("2019-09-01", text(form, R.id.ev_time));
        click(form, R.id.tv_register);
        Store.User u = setPassword();
        assertEquals("flying_cadet", u.tag);
        assertEquals("402", u.schoolId);
        assertEquals("2019-09-01", u.entrance);
    }

    @Test
    public void dispatcherRegistersWithUnit() {
        // Dispatchers go through a second chooser: row 1 of the first opens ChooseIdentityTwo, and
        // its row 1 opens the controller form.
        ChooseIdentityTwoActivity two = pick(choose(), 1, ChooseIdentityTwoActivity.class);
        ControllerActivity form = loaded(pick(two, 1, ControllerActivity.class));
        assertEquals(form.getString(R.string.welcome7), text(form, R.id.tv_type));
        fillPerson(form, R.id.ev_realname, R.id.tv_register);
        // With the person fields filled, the unit is the only check left, so the toast shown is
        // the form's Unit string.
        click(form, R.id.tv_register);
        assertEquals(form.getString(R.string.Unit), toast());
        pickOption(form, R.id.ev_unit, "民航华东地区空中交通管理局");
        click(form, R.id.tv_register);
        Store.User u = setPassword();
        assertEquals("dispatcher", u.tag);
        assertEquals("308", u.organizationId);
        // The intermediate chooser is closed along with the rest once registration ends.
        assertTrue(two.isFinishing());
    }

    @Test
    public void officialMediaRegistersWithATypedUnit() {
        // Row 4 reuses the controller form with a different heading. Here the unit is typed rather
        // than picked, and the store keeps the typed text in hospital.
        ControllerActivity form = loaded(pick(choose(), 4, ControllerActivity.class));
        assertEquals(form.getString(R.string.welcome11), text(form, R.id.tv_type));
        type(form, R.id.ev_nick, "老张");
        type(form, R.id.ev_realname, "张三");
        type(form, R.id.ev_cardID, ID_CARD);
        type(form, R.id.ev_unit, "民航新闻社");
        click(form, R.id.tv_register);
        Store.User u = setPassword();
        assertEquals("official_media", u.tag);
        assertEquals("民航新闻社", u.hospital);
    }

    @Test
    public void registeredPhoneIsRefused() {
        // SetPwd is opened directly with the extras a visitor form would pass, for a phone that
        // already has an account (the one SettingsTest shows for user 2).
        SetPwdActivity a = start(new Intent(RuntimeEnvironment.getApplication(), SetPwdActivity.class)
                .putExtra("tag", "visitors").putExtra("phone", "13800000002").putExtra("nickName", "重复"));
        type(a, R.id.tv_pwd, "abc123");
        type(a, R.id.tv_pwd_re, "abc124");
        click(a, R.id.tv_submit);
        // The mismatch is caught on the screen, so its toast is there at once. The duplicate phone
        // is only refused by the server, hence waitForToast.
        assertEquals("两次输入的密码不一致", toast());
        type(a, R.id.tv_pwd_re, "abc123");
        click(a, R.id.tv_submit);
        waitForToast("该手机号已注册");
        assertNull(nextStarted());
    }
}
