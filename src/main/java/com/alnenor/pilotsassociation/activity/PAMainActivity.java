/*
 * Hosts the app's five bottom tabs and swaps their fragments in fl_content. Each tab selection
 * reaches showTab, which adds the chosen fragment once under the tag "tab" plus its index, shows
 * it afterwards and hides all the others. The fragments list and the tags are both indexed by tab
 * position, so the order of the addTab calls fixes which fragment each tab shows. The screen
 * registers with EventBus in initDatas, unregisters in onDestroy, and finishes when an
 * ActivityIsClose event has isClose set. Activity results are passed on to every MineFragment.
 */
package com.alnenor.pilotsassociation.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alnenor.pilotsassociation.R;
import com.alnenor.pilotsassociation.entity.eventbus.ActivityIsClose;
import com.alnenor.pilotsassociation.fragment.CircleFragment;
import com.alnenor.pilotsassociation.fragment.ConversationFragment;
import com.alnenor.pilotsassociation.fragment.LifeFragment;
import com.alnenor.pilotsassociation.fragment.MineFragment;
import com.alnenor.pilotsassociation.fragment.WorkFragment;
import com.google.android.material.tabs.TabLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * 主页: the tabs. Each tab's fragment is added when the tab is first chosen and then shown or
 * hidden. Closes when SettingActivity posts ActivityIsClose on logout.
 */
public class PAMainActivity extends BaseActivity {

    /**
     * Indexed by tab position; showTab pairs fragments.get(i) with the tag "tab" plus i.
     */
    private final List<Fragment> fragments = new ArrayList<>();
    private TabLayout tabLayout;

    public static void lunch(Context context) {
        Intent intent = new Intent(context, PAMainActivity.class);
        // A 403 reply opens login over this screen; logging in again returns to this one.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_main_pa;
    }

    @Override
    protected void initDatas() {
        // getMessage receives events only while registered; onDestroy removes the registration.
        EventBus.getDefault().register(this);
    }

    @Override
    public void initViews() {
        mHeadLayout.setVisibility(View.GONE);
        tabLayout = mDanceViewHolder.getTabLayout(R.id.tab_main);
        // The listener is set before any tab is added, so the automatic selection of the first tab
        // reaches showTab.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                showTab(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // The order of these calls is the tab order and the index into fragments, so moving one
        // changes which tab shows which fragment.
        addTab(getString(R.string.work), WorkFragment.newInstance("work"));
        addTab(getString(R.string.life), LifeFragment.newInstance());
        addTab("会话", ConversationFragment.newInstance());
        addTab(getString(R.string.circle), CircleFragment.newInstance());
        addTab(getString(R.string.mine), MineFragment.newInstance());
    }

    private void addTab(String title, Fragment fragment) {
        // The fragment goes into the list before its tab is added, because adding the first tab
        // selects it and showTab reads fragments.get(0) at once.
        fragments.add(fragment);
        // The first tab added is selected at once, which shows its fragment.
        tabLayout.addTab(tabLayout.newTab().setText(title));
    }

    /**
     * Builds one transaction for all tabs. For example, choosing position 2 after 0 adds tab2 and
     * hides tab0; choosing 0 again shows tab0 and hides tab2.
     */
    private void showTab(int position) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        for (int i = 0; i < fragments.size(); i++) {
            // Looks the fragment up by tag rather than in the list, so a fragment already in the
            // manager is shown, not added a second time.
            Fragment added = manager.findFragmentByTag("tab" + i);
            if (i == position) {
                if (added == null) {
                    transaction.add(R.id.fl_content, fragments.get(i), "tab" + i);
                } else {
                    transaction.show(added);
                }
            } else if (added != null) {
                transaction.hide(added);
            }
        }
        transaction.commit();
    }

    /** PhotoUtils starts the camera and the gallery (requests 2, 3, 4) from here for the mine tab. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only MineFragment instances get the result; other fragments never see it.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MineFragment) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void getMessage(ActivityIsClose activityIsClose) {
        // An event with isClose false is ignored.
        if (activityIsClose.isClose) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
