/*
 * Caches the views of one member row: the agree and refuse buttons, five text lines and a round
 * avatar. Both constructors look up the same eight ids. MineAdministrationDetailAdapter uses the
 * one that takes an inflated View.
 */
package com.alnenor.pilotsassociation.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alnenor.pilotsassociation.R;
import com.alnenor.pilotsassociation.weight.RoundImageView;
import com.jalmedor.recycleviewlibrary.BaseHolder;

public class MineAdministrationDetailHolder extends BaseHolder {

    public TextView tv_agree, tv_disagree, tv_level_one, tv_level_two,tv_level_three,tv_level_four,tv_level_five;
    public RoundImageView iv_img;

    /**
     * Hands parent and layoutId to BaseHolder instead of a view, then finds the same eight views
     * as the View constructor. Those ids must therefore exist in whichever layout is used.
     */
    public MineAdministrationDetailHolder(ViewGroup parent, int layoutId) {
        super(parent, layoutId);
        tv_agree = getView(R.id.tv_agree);
        tv_disagree = getView(R.id.tv_disagree);
        tv_level_one = getView(R.id.tv_level_one);
        tv_level_two = getView(R.id.tv_level_two);
        tv_level_three = getView(R.id.tv_level_three);
        tv_level_four = getView(R.id.tv_level_four);
        tv_level_five = getView(R.id.tv_level_five);
        iv_img = getView(R.id.iv_img);
    }

    public MineAdministrationDetailHolder(View view) {
        super(view);
        tv_agree = getView(R.id.tv_agree);
        tv_disagree = getView(R.id.tv_disagree);
        tv_level_one = getView(R.id.tv_level_one);
        tv_level_two = getView(R.id.tv_level_two);
        tv_level_three = getView(R.id.tv_level_three);
        tv_level_four = getView(R.id.tv_level_four);
        tv_level_five = getView(R.id.tv_level_five);
        iv_img = getView(R.id.iv_img);
    }
}
