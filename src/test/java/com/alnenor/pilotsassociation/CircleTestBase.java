package com.alnenor.pilotsassociation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.alnenor.pilotsassociation.activity.PAMainActivity;
import com.alnenor.pilotsassociation.activity.SelectPictureActivity;
import com.alnenor.pilotsassociation.server.Store;
import com.google.android.material.tabs.TabLayout;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import org.robolectric.Robolectric;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;

/** Circle screens: the main screen on its circle tab, extra posts, and pictures from the system picker. */
public abstract class CircleTestBase extends AppTestBase {

    protected PAMainActivity main;

    /** Logs the user in and opens the circle tab; returns its post list once loaded. */
    protected XRecyclerView openCircle(String userId) {
        login(userId);
        main = start(PAMainActivity.class);
        XRecyclerView list = showCircleTab();
        waitFor(() -> list.getAdapter().getItemCount() > 1);
        // the people header comes in its own reply
        waitUntilNothingLoads();
        return list;
    }

    protected XRecyclerView showCircleTab() {
        TabLayout tabs = main.findViewById(R.id.tab_main);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            if (main.getString(R.string.circle).equals(String.valueOf(tabs.getTabAt(i).getText()))) tabs.getTabAt(i).select();
        }
        shadowOf(Looper.getMainLooper()).idle();
        return main.findViewById(R.id.mRecycleView_publish);
    }

    /** Adds posts "帖子1".. by the user in group 1000, newer than the seeded ones ("帖子1" oldest). */
    protected void addEssays(int count, String userId) {
        synchronized (server.store) {
            for (int i = 1; i <= count; i++) {
                Store.Essay e = new Store.Essay();
                e.id = server.store.nextId();
                e.userId = userId;
                e.title = "帖子" + i;
                e.content = "内容" + i;
                e.discussId = "1000";
                e.cate1 = "100";
                e.cate2 = "101";
                e.authorStatus = "1";
                e.createTime = String.format("2020-06-01 10:00:%02d", i);
                server.store.essays.add(e);
            }
        }
    }

    /**
     * Answers the picture picker the caller just opened: the system picker returns count images
     * (served by the content resolver), and the picker's result goes back to the caller.
     */
    protected ArrayList<String> pickPictures(Activity caller, int count) {
        Intent selectIntent = nextStarted();
        assertEquals(SelectPictureActivity.class.getName(), selectIntent.getComponent().getClassName());
        SelectPictureActivity select = Robolectric.buildActivity(SelectPictureActivity.class, selectIntent).setup().get();
        Intent system = nextStarted();
        ClipData clip = null;
        for (int i = 0; i < count; i++) {
            Uri uri = Uri.parse("content://media/external/images/media/" + i);
            shadowOf(select.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(("image" + i).getBytes()));
            ClipData.Item item = new ClipData.Item(uri);
            if (clip == null) clip = new ClipData("images", new String[]{"image/*"}, item);
            else clip.addItem(item);
        }
        Intent picked = new Intent();
        picked.setClipData(clip);
        shadowOf(select).receiveResult(system, Activity.RESULT_OK, picked);
        assertTrue(select.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
        Intent result = shadowOf(select).getResultIntent();
        shadowOf(caller).receiveResult(selectIntent, Activity.RESULT_OK, result);
        @SuppressWarnings("unchecked")
        ArrayList<String> paths = (ArrayList<String>) result.getSerializableExtra("intent_selected_picture");
        return paths;
    }
}
