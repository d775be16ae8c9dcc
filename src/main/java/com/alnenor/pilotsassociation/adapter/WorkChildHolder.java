/*
 * Caches the name label and rounded image of one category tile, shared by WorkChildAdapter and
 * WorkTwoAdapter. Both constructors do the same lookups, so any layout used with them must hold
 * tv_work as a TextView and iv_work_img as a RoundImageView, or the casts fail.
 */
package com.alnenor.pilotsassociation.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alnenor.pilotsassociation.R;
import com.alnenor.pilotsassociation.weight.RoundImageView;
import com.jalmedor.recycleviewlibrary.BaseHolder;

public class WorkChildHolder extends BaseHolder {
    public TextView tv_work;
    public RoundImageView iv_work_img;

    public WorkChildHolder(ViewGroup parent, int layoutId) {
        super(parent, layoutId);
        tv_work = (TextView)getView(R.id.tv_work);
        iv_work_img = (RoundImageView)getView(R.id.iv_work_img);
    }

    public WorkChildHolder(View v) {
        super(v);
        tv_work = (TextView)getView(R.id.tv_work);
        iv_work_img = (RoundImageView)getView(R.id.iv_work_img);
    }
}
