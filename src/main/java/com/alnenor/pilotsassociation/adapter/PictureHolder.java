/*
 * Caches the two image views of a picture cell, the image or add tile and its delete icon, found
 * by id once. Both constructors look up the same ids.
 */
package com.alnenor.pilotsassociation.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alnenor.pilotsassociation.R;
import com.jalmedor.recycleviewlibrary.BaseHolder;

public class PictureHolder extends BaseHolder {

    public ImageView iv_img, iv_delete;

    public PictureHolder(ViewGroup parent, int layoutId) {
        super(parent, layoutId);
        iv_img = getView(R.id.iv_img);
        iv_delete = getView(R.id.iv_delete);
    }

    public PictureHolder(View view) {
        super(view);
        iv_img = getView(R.id.iv_img);
        iv_delete = getView(R.id.iv_delete);
    }
}
