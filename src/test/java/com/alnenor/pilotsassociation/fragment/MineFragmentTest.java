/*
 * Robolectric tests of the 我的 tab on the main screen. openMine logs a user in, builds
 * PAMainActivity, waits for the work tab, drains the intents started so far, optionally revokes
 * every token, selects the last tab and keeps the MineFragment's view. The tests read that view's
 * texts, tap its rows and check the started intents, the avatar upload through the camera or the
 * gallery, and an identity change that the tab shows once the kept controller restarts the main
 * screen.
 */
package com.alnenor.pilotsassociation.fragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alnenor.pilotsassociation.AppTestBase;
import com.alnenor.pilotsassociation.R;
import com.alnenor.pilotsassociation.activity.*;
import com.alnenor.pilotsassociation.server.Store;
import com.google.android.material.tabs.TabLayout;
import com.jalmedor.utilslibrary.SPUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Random;

import javax.imageio.ImageIO;

public class MineFragmentTest extends AppTestBase {

    /**
     * Kept so a test can pause and stop the main screen while another screen is in front and
     * restart it later.
     */
    private ActivityController<PAMainActivity> controller;
    private PAMainActivity main;
    private View mine;

    /** Starts the main screen for the user and shows its last tab, "我的". */
    private void openMine(String userId, boolean revokeLogin) {
        login(userId);
        controller = Robolectric.buildActivity(PAMainActivity.class).setup();
        main = controller.get();
        // Waits for the first tab to load, then drains the started intents so tap sees only the
        // intents of its own click.
        waitForRow(main.findViewById(R.id.mRecycleView_work2), "飞行安全");
        while (nextStarted() != null) ;
        // Tokens are cleared only after the first tab has loaded, so the request that fails is the
        // Mine tab's.
        if (revokeLogin) {
            synchronized (server.store) {
                server.store.tokens.clear();
            }
        }
        TabLayout tabs = main.findViewById(R.id.tab_main);
        TabLayout.Tab last = tabs.getTabAt(tabs.getTabCount() - 1);
        assertEquals("我的", last.getText());
        last.select();
        idleFor(10);
        // Finds the MineFragment by type; get throws if the fragment was never added.
        mine = main.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof MineFragment).findFirst().get().getView();
    }

    private String mineText(int id) {
        return ((TextView) mine.findViewById(id)).getText().toString();
    }

    /**
     * Clicks a view on the tab, lets the loop run for 10 and returns the next started intent, or
     * null if there is none.
     */
    private Intent tap(int id) {
        mine.findViewById(id).performClick();
        idleFor(10);
        return nextStarted();
    }

    private Store.User user(String id) {
        synchronized (server.store) {
            return server.store.user(id);
        }
    }

    private byte[] uploaded(String path) {
        synchronized (server.store) {
            return server.store.files.get(path);
        }
    }

    @Test
    public void theTabShowsProfileCountsAndUnreadDotAndEachRowOpensItsScreen() {
        openMine("2", false);
        // Waits for the name and the unread dot together, since both must have arrived before the
        // counts are read.
        waitFor(() -> "李明机长".equals(mineText(R.id.tv_one)) && mine.findViewById(R.id.iv_circle_red).getVisibility() == View.VISIBLE);
        assertEquals("机长", mineText(R.id.tv_type));
        assertEquals("2发帖", mineText(R.id.tv_fatie));
        assertEquals("3粉丝", mineText(R.id.tv_fans));
        assertEquals("1关注", mineText(R.id.tv_follow));
        assertEquals("申请加入会员", mineText(R.id.tv_member));
        assertEquals(View.GONE, mine.findViewById(R.id.rv_mine0).getVisibility());
        // Each pair maps a clickable view to the activity it must open; rv_mine1 and rv_mine2 both
        // open ThumbActivity.
        Object[][] rows = {{R.id.iv_message, MessgeNewActivity.class}, {R.id.rv_setting, SettingActivity.class},
                {R.id.ll_release, UserInfoActivity.class}, {R.id.ll_fans, FansActivity.class}, {R.id.ll_follow, FollowActivity.class},
                {R.id.rv_mine1, ThumbActivity.class}, {R.id.rv_mine2, ThumbActivity.class},
                {R.id.rv_mine3, MineAdministrationActivity.class}, {R.id.rv_mine4, ApplyActivity.class}};
        for (Object[] row : rows) {
            assertEquals(((Class<?>) row[1]).getName(), tap((int) row[0]).getComponent().getClassName());
        }
        Intent member = tap(R.id.ll_member);
        // The member row passes the user's initiationStatus "2" and initiation "0".
        assertEquals("2", member.getStringExtra("initiationStatus"));
        assertEquals("0", member.getStringExtra("initiation"));
        assertEquals(2, tap(R.id.rv_mine_add).getIntExtra("userGroupId", 0));

        UserInfoActivity home = start(tap(R.id.rv_userInfo));
        RecyclerView posts = home.findViewById(R.id.xRecycleView);
        // the profile and the posts come in two replies
        waitFor(() -> posts.getAdapter().getItemCount() == 3 && "李明机长".equals(((TextView) row(posts, 0).findViewById(R.id.tv_name)).getText().toString()));
        // On the user's own page the header shows tv_edit.
        assertEquals(View.VISIBLE, row(posts, 0).findViewById(R.id.tv_edit).getVisibility());
    }

    @Test
    public void anExpiredLoginOnTheMineTabOpensLogin() {
        openMine("2", true);
        waitForIntent(LoginActivity.class);
    }

    @Test
    public void theAvatarIsTakenWithTheCameraOrPickedFromTheGalleryAndUploaded() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        openMine("2", false);
        waitFor(() -> "李明机长".equals(mineText(R.id.tv_one)));
        // 700×700 pixels of random colour from a fixed seed hardly compress, so the PNG is the
        // same every run and stays above 1 MiB, as the next check requires.
        BufferedImage noise = new BufferedImage(700, 700, BufferedImage.TYPE_INT_RGB);
        Random random = new Random(1);
        for (int i = 0; i < 700 * 700; i++) noise.setRGB(i % 700, i / 700, random.nextInt());
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(noise, "png", png);
        byte[] photo = png.toByteArray();
        assertTrue(photo.length > 1024 * 1024);

        tap(R.id.iv_avatar);
        clickInDialog("拍照");
        ShadowActivity.IntentForResult camera = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The camera is told to write to the FileProvider URI for cache/photo.jpg, so the photo is
        // written to that file before the result comes back with no data.
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content://com.alnenor.pilotsassociation.fileprovider/cache/photo.jpg", output.toString());
        Files.write(new File(main.getCacheDir(), "photo.jpg").toPath(), photo);
        shadowOf(main).receiveResult(camera.intent, Activity.RESULT_OK, null);
        // The upload is done when the saved userAvatar becomes a /profile/upload/ path.
        waitFor(() -> SPUtils.getInstance().getString("userAvatar").startsWith("/profile/upload/"));
        String taken = SPUtils.getInstance().getString("userAvatar");
        assertEquals(taken, user("2").userImage);
        // The stored file is smaller than the photo, so the photo was shrunk before it was sent.
        assertTrue(uploaded(taken).length < photo.length);

        byte[] small = "small picture".getBytes();
        Uri picked = Uri.parse("content://media/external/images/media/7");
        // The content resolver returns the small bytes for the picked URI.
        shadowOf(main.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(small));
        tap(R.id.iv_avatar);
        clickInDialog("从相册选择");
        ShadowActivity.IntentForResult gallery = shadowOf(main).getNextStartedActivityForResult();
        assertEquals("image/*", gallery.intent.getType());
        shadowOf(main).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(picked));
        waitFor(() -> !taken.equals(SPUtils.getInstance().getString("userAvatar")));
        // The gallery picture is uploaded byte for byte.
        assertArrayEquals(small, uploaded(user("2").userImage));
    }

    @Test
    public void aRejectedUserChangesIdentityAndTheTabShowsTheNewOne() {
        // User 5 is a rejected user, so the tab shows rv_mine0 to choose an identity again.
        openMine("5", false);
        waitFor(() -> "(审核未通过)工作人员将联系您".equals(mineText(R.id.tv_two)));
        ChooseIdentityActivity choose = start(tap(R.id.rv_mine0));
        // The main screen goes to the background so that restart and resume later refresh the tab.
        controller.pause().stop();
        click(choose, R.id.rv_choose);
        idleFor(100);
        // Picks the third identity in the list before moving on to its form.
        row(choose.findViewById(R.id.mRecycleView), 2).performClick();
        click(choose, R.id.tv_next);
        PilotRegisterActivity form = waitForStart(PilotRegisterActivity.class);
        assertEquals("注册", text(form, R.id.tv_register));
        type(form, R.id.ev_nick, "赵机长");
        type(form, R.id.ev_real, "赵强");
        type(form, R.id.ev_cardID, "11010119900101123X");
        click(form, R.id.tv_register);
        RegisterSuccessActivity done = waitForStart(RegisterSuccessActivity.class);
        assertEquals("信息修改成功!", text(done, R.id.tv_type));
        click(done, R.id.tv_finish);
        waitForIntent(PAMainActivity.class);
        // After the change the saved mobile is user 5's number.
        assertEquals("13800000005", SPUtils.getInstance().getString("mobile"));

        // Bringing the main screen back reloads the tab: new identity 机长, new nickname, state 待审核
        // and the rv_mine_add row.
        controller.restart().resume();
        waitFor(() -> "机长".equals(mineText(R.id.tv_type)));
        assertEquals("赵机长", mineText(R.id.tv_one));
        assertEquals("待审核", mineText(R.id.tv_two));
        assertEquals(View.VISIBLE, mine.findViewById(R.id.rv_mine_add).getVisibility());
    }
}
