/*
 * Tests the app-update download screen and the category pickers, each screen launched through its
 * own lunch helper from a bare host activity. The download tests allow package installs, launch
 * DownLoadApkActivity with a URL and a flag, and compare the saved file byte for byte with the
 * bytes the server store holds for that path. The category tests walk CateTwoActivity then
 * CateThreeActivity and catch the CateMessage posted on the default EventBus. Blocks that
 * synchronize on server.store hold back what the server reads from the store, so a test can act on
 * a screen before its download proceeds.
 */
package com.alnenor.pilotsassociation.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.KeyEvent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alnenor.pilotsassociation.AppTestBase;
import com.alnenor.pilotsassociation.R;
import com.alnenor.pilotsassociation.entity.CateBean;
import com.alnenor.pilotsassociation.entity.eventbus.CateMessage;
import com.alnenor.pilotsassociation.server.Route;
import com.jalmedor.utilslibrary.http.HttpConfig;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DownloadAndCateTest extends AppTestBase {

    /**
     * Path of the update file: appended to HttpConfig.BASEURLIP to form the download URL, and used
     * as the key into server.store.files for the expected bytes.
     */
    private static final String APK = "/apk/Pilotsassociation.apk";

    /** An activity to start screens from. */
    private static Activity host() {
        // A plain Robolectric activity that serves only as the context for lunch; the intent it
        // starts is then taken with nextStarted.
        return Robolectric.buildActivity(Activity.class).create().get();
    }

    /**
     * Sends a complete Back press, the down event followed by the up event, as a real key would.
     */
    private static void back(DownLoadApkActivity activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void downloadShowsProgressAndHandsTheFileToTheInstaller() throws Exception {
        // Lets the app request package installs, so the download can end with the install intent
        // checked below.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setCanRequestPackageInstalls(true);
        DownLoadApkActivity.lunch(host(), HttpConfig.BASEURLIP + APK, false);
        DownLoadApkActivity download;
        synchronized (server.store) { // a volume key while the file comes does not stop it
            download = start(nextStarted());
            download.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        }
        // The screen finishes itself once the download is done, and by then its progress label
        // must read 100%.
        waitFor(download::isFinishing);
        assertEquals("100%", text(download, R.id.progress_count));
        // The intent started after the download is the install request, which points at the saved
        // file through the app's FileProvider authority.
        Intent install = nextStarted();
        assertEquals(Intent.ACTION_INSTALL_PACKAGE, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("com.alnenor.pilotsassociation.fileprovider", install.getData().getAuthority());
        // The file is written to download/ under external storage, named after the last segment of
        // the URL.
        File saved = new File(Environment.getExternalStorageDirectory(), "download/Pilotsassociation.apk");
        synchronized (server.store) {
            assertArrayEquals(server.store.files.get(APK), Files.readAllBytes(saved.toPath()));
        }
    }

    @Test
    public void aFailedDownloadToastsAndBackStopsOnlyAnOptionalUpdate() throws Exception {
        // The download of none.apk is expected to fail with a toast. With the flag set to true,
        // Back leaves the screen open.
        DownLoadApkActivity.lunch(host(), HttpConfig.BASEURLIP + "/apk/none.apk", true);
        DownLoadApkActivity forced = start(nextStarted());
        waitForToast("更新失败");
        back(forced);
        assertFalse(forced.isFinishing());
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setCanRequestPackageInstalls(true);
        DownLoadApkActivity.lunch(host(), HttpConfig.BASEURLIP + APK, false);
        DownLoadApkActivity optional;
        synchronized (server.store) { // the server holds the file back until the user has left
            optional = start(nextStarted());
            back(optional);
        }
        // With the flag set to false, Back closes the screen even while the file is held back.
        // Once the lock is released, the sleep and idle give a late download time to finish, and
        // no install intent may follow.
        assertTrue(optional.isFinishing());
        Thread.sleep(500);
        idleFor(10);
        assertNull(nextStarted());
    }

    public static class Picks {
        final List<CateMessage> got = new ArrayList<>();

        @Subscribe
        public void onPick(CateMessage message) {
            got.add(message);
        }
    }

    @Test
    public void cateTwoThenThreePostsThePickedDiscussion() {
        login("2");
        CateBean one = new CateBean();
        one.id = "100";
        one.name = "机型交流";
        // The level-one category comes in as a CateBean with id 100. Its id and name reappear in
        // the final message.
        CateTwoActivity.lunch(host(), one);
        CateTwoActivity two = start(nextStarted());
        RecyclerView twoList = two.findViewById(R.id.mRecycleView_one);
        // Three subcategories load for id 100. Clicking the first one, 空客, finishes this screen
        // and starts level three.
        waitFor(() -> twoList.getAdapter().getItemCount() == 3);
        assertEquals("空客", ((TextView) MessagesTest.row(twoList, 0).findViewById(R.id.tv_name)).getText().toString());
        MessagesTest.row(twoList, 0).performClick();
        assertTrue(two.isFinishing());

        CateThreeActivity three = start(nextStarted());
        RecyclerView threeList = three.findViewById(R.id.mRecycleView_one);
        waitFor(() -> threeList.getAdapter().getItemCount() == 1);
        Picks picks = new Picks();
        EventBus.getDefault().register(picks);
        // The default @Subscribe thread mode delivers on the posting thread, so picks.got is
        // filled by the time performClick returns and unregister can follow at once.
        MessagesTest.row(threeList, 0).performClick();
        EventBus.getDefault().unregister(picks);
        CateMessage pick = picks.got.get(0);
        // The message joins the level-one bean passed in, the picked subcategory and the picked
        // discussion, both as ids and as names.
        assertEquals("100/101/1000", pick.cate1 + "/" + pick.cate2 + "/" + pick.discussId);
        assertEquals("机型交流/空客/A320机组交流群", pick.cate1_str + "/" + pick.cate2_str + "/" + pick.discussId_str);
        assertTrue(three.isFinishing());
    }

    @Test
    public void aLevelWithDiscussionsAndNoCatesListsTheDiscussions() {
        login("2");
        // The getCate reply is replaced by one with only a fazjdiscuss list and no subcategories.
        // After 飞行技术 is picked, the same list must show the discussion directly.
        server.route("/web/essay/getCate", req -> Route.ok(Map.of("fazjdiscuss", List.of(Map.of("id", "1000", "title", "A320机组交流群")))));
        CateOneActivity.lunch(host(), 1);
        RecyclerView list = start(nextStarted()).findViewById(R.id.mRecycleView_one);
        waitForRow(list, "飞行技术").performClick();
        waitForRow(list, "A320机组交流群");
    }
}
