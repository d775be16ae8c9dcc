/*
 * Caches the views of one managed-group row, found by id once so the adapter can set them on each
 * bind. Both constructors look up the same six ids.
 */
package com.alnenor.pilotsassociation.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alnenor.pilotsassociation.R;
import com.alnenor.pilotsassociation.weight.RoundImageView;
import com.jalmedor.recycleviewlibrary.BaseHolder;

public class MineAdministrationHolder extends BaseHolder {

    public TextView tv_reviewed, tv_level_one, tv_level_two,tv_level_three;
    public RoundImageView iv_img;
    /**
     * The marker that MineAdministrationAdapter shows when approveState is "0".
     */
    public TextView tv_red;

    /**
     * Does the same lookups as the View constructor, after BaseHolder is given parent and layoutId
     * instead of a view.
     */
    public MineAdministrationHolder(ViewGroup parent, int layoutId) {
        super(parent, layoutId);
        tv_reviewed = getView(R.id.tv_reviewed);
        tv_level_one = getView(R.id.tv_level_one);
        tv_level_two = getView(R.id.tv_level_two);
        tv_level_three = getView(R.id.tv_level_three);
        iv_img = getView(R.id.iv_img);
        tv_red = getView(R.id.tv_red);
    }

    public MineAdministrationHolder(View view) {
        super(view);
        tv_reviewed = getView(R.id.tv_reviewed);
        tv_level_one = getView(R.id.tv_level_one);
        tv_level_two = getView(R.id.tv_level_two);
        tv_level_three = getView(R.id.tv_level_three);
        iv_img = getView(R.id.iv_img);
        tv_red = getView(R.id.tv_red);
    }
}
