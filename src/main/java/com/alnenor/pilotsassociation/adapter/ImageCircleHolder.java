/*
 * Holder for a single image cell that finds its ImageView by id once, for the circle image list to
 * bind.
 */
package com.alnenor.pilotsassociation.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alnenor.pilotsassociation.R;
import com.jalmedor.recycleviewlibrary.BaseHolder;

public class ImageCircleHolder extends BaseHolder {
    public ImageView iv_img;

    /**
     * Both constructors resolve the same iv_img id, so the layout they use needs a view with that
     * id.
     */
    public ImageCircleHolder(ViewGroup parent, int layoutResId) {
        super(parent, layoutResId);
        iv_img = (ImageView) getView(R.id.iv_img);
    }

    public ImageCircleHolder(View itemView) {
        super(itemView);
        iv_img = (ImageView) getView(R.id.iv_img);
    }

}
