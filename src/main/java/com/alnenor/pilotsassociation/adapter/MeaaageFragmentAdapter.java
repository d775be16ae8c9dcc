/*
 * Pager adapter that pairs a list of fragments with a list of tab titles, plus a helper that
 * builds custom tab views. getCount and getPageTitle use the title list, while getItem indexes the
 * fragment list at those same positions. getTabItemView inflates a tab with its title and, only
 * for the tab at index 1, attaches a BadgeView showing the given text.
 */
package com.alnenor.pilotsassociation.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.alnenor.pilotsassociation.R;
import com.alnenor.pilotsassociation.weight.BadgeView;

import java.util.List;

public class MeaaageFragmentAdapter extends FragmentPagerAdapter {
    private List<Fragment> mFragmentList;
    private List<String> mItems;
    private Context mContext;

    public MeaaageFragmentAdapter(FragmentManager fm, List<Fragment> fragmentList, List<String> titleList, Context context) {
        super(fm);
        mFragmentList = fragmentList;
        mItems = titleList;
        this.mContext = context;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragmentList.get(position);
    }

    @Override
    public int getCount() {
        // The page count comes from the title list, so the fragment list needs at least as many
        // entries, or getItem fails.
        return mItems.size();
    }


    @Override
    public CharSequence getPageTitle(int position) {
        return mItems.get(position);

    }

    public View getTabItemView(int i, String s) {
        // Inflates with no parent, so the root's layout params are left to the tab that receives
        // the view.
        View view = LayoutInflater.from(mContext).inflate(R.layout.tab_layout_item, null);
        TextView textView = view.findViewById(R.id.textview);
        textView.setText(mItems.get(i));
        View target = view.findViewById(R.id.badgeview_target);
        // Only the tab at index 1 gets a badge; for any other index the argument s is ignored.
        if (i==1){
            BadgeView badgeView = new BadgeView(mContext);
            badgeView.setTargetView(target);
            // Badge margins of 6 on top and 10 on the right place it toward the upper right of the
            // target view, and the text size is 10.
            badgeView.setBadgeMargin(0, 6, 10, 0);
            badgeView.setTextSize(10);
            badgeView.setText(s);
        }

        return view;
    }
}
