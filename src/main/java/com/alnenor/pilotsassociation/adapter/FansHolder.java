/*
 * View holder shared by the fans and follow list rows. It finds two text lines, a follow button
 * and an avatar image by id once, so the adapters can bind them without further lookups.
 */
package com.alnenor.pilotsassociation.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnenor.pilotsassociation.R;
import com.jalmedor.recycleviewlibrary.BaseHolder;

public class FansHolder extends BaseHolder {
    public TextView tv_level_one;
    public TextView tv_level_two;
    public TextView tv_follow;
    public ImageView iv_img;

    /**
     * The constructor that takes a parent and a layout id and the one that takes a view both
     * resolve the same four ids. Any layout used with this holder, such as item_fans or
     * item_follow, needs views with those ids.
     */
    public FansHolder(ViewGroup parent, int layoutResId) {
        super(parent, layoutResId);
        tv_level_one = (TextView) getView(R.id.tv_level_one);
        tv_level_two = (TextView) getView(R.id.tv_level_two);
        tv_follow = (TextView) getView(R.id.tv_follow);
        iv_img = (ImageView) getView(R.id.iv_img);
    }

    public FansHolder(View itemView) {
        super(itemView);
        tv_level_one = (TextView) getView(R.id.tv_level_one);
        tv_level_two = (TextView) getView(R.id.tv_level_two);
        tv_follow = (TextView) getView(R.id.tv_follow);
        iv_img = (ImageView) getView(R.id.iv_img);
    }
}
