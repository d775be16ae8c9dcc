/*
 * Supplies three pages for a discussion item: an introduction built from its content and two more
 * built from its id and userId, with titles taken from string resources. The titles list and the
 * fragment list are filled in the same order in the constructor, so a page's index matches between
 * them, and getCount follows the titles.
 */
package com.alnenor.pilotsassociation.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.alnenor.pilotsassociation.R;
import com.alnenor.pilotsassociation.entity.DisscuessBean;
import com.alnenor.pilotsassociation.fragment.IntroductionFragment;
import com.alnenor.pilotsassociation.fragment.IntroductionThreeFragment;
import com.alnenor.pilotsassociation.fragment.IntroductionTwoFragment;

import java.util.ArrayList;
import java.util.List;

public class WorkFragmentAdapter extends FragmentPagerAdapter {
    private Context mContext;
    private List<String> items = new ArrayList<String>();
    private List<Fragment> fragmentList = new ArrayList<Fragment>();

    public WorkFragmentAdapter(FragmentManager fm, Context context, DisscuessBean introm) {
        super(fm);
        mContext = context;
        items.add(mContext.getResources().getString(R.string.introduction));
        items.add(mContext.getResources().getString(R.string.whole));
        items.add(mContext.getResources().getString(R.string.TopCream));
        fragmentList.add(IntroductionFragment.newInstance("1", introm.content));
        fragmentList.add(IntroductionTwoFragment.newInstance("2", introm.id,introm.userId));
        fragmentList.add(IntroductionThreeFragment.newInstance("3",introm.id,introm.userId));
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    /**
     * The introduction page is told apart by its content, so an adapter rebuilt after an edit
     * shows a new page instead of the one kept under the old content.
     */
    @Override
    public long getItemId(int position) {
        // Reads the content argument back from the first fragment, so
        // IntroductionFragment.newInstance must store it under the key content.
        String content = fragmentList.get(0).getArguments().getString("content");
        // Page 0 gets getCount() plus the unsigned 32-bit hash, for example 3 plus a value in
        // 0..4294967295, so its id is at least 3 and never equals the plain ids 1 and 2 of the
        // other pages; a null content hashes as the text null.
        return position == 0 ? getCount() + (String.valueOf(content).hashCode() & 0xffffffffL) : position;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return items.get(position);
    }
}
