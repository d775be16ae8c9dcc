package com.alnenor.pilotsassociation;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alnenor.pilotsassociation.activity.PAMainActivity;
import com.alnenor.pilotsassociation.activity.WorkChildDetailActivity;
import com.google.android.material.tabs.TabLayout;

/** Work, life and conversation screens: the main screen on one of those tabs, and what a tap opened. */
public abstract class WorkTestBase extends AppTestBase {

    protected PAMainActivity main;

    /** Logs the user in, opens the main screen on tab index (0 工作, 1 生活, 2 会话) and returns its view. */
    protected View tab(String userId, int index) {
        login(userId);
        main = start(PAMainActivity.class);
        TabLayout tabs = main.findViewById(R.id.tab_main);
        tabs.getTabAt(index).select();
        shadowOf(Looper.getMainLooper()).idle();
        return main.getSupportFragmentManager().findFragmentByTag("tab" + index).getView();
    }

    /** The view of a discussion detail's tab i (简介, 全部, 精华). */
    protected static View page(WorkChildDetailActivity detail, int i) {
        ((TabLayout) detail.findViewById(R.id.tab_layout)).getTabAt(i).select();
        idleFor(10);
        long id = ((FragmentPagerAdapter) ((ViewPager) detail.findViewById(R.id.viewPager)).getAdapter()).getItemId(i);
        return detail.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + id).getView();
    }

    /** The activity the app asks for next: asserts its class and one string extra. */
    protected static Intent opened(Class<? extends Activity> cls, String extra, String value) {
        Intent intent = waitForIntent(cls);
        assertEquals(value, intent.getStringExtra(extra));
        return intent;
    }
}
