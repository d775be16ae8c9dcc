/*
 * A view holder for one item_apply row, with the views ApplyAdapter fills looked up once by id.
 */
package com.alnenor.pilotsassociation.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnenor.pilotsassociation.R;
import com.alnenor.pilotsassociation.weight.RoundImageView;
import com.jalmedor.recycleviewlibrary.BaseHolder;

public class ApplyHolder extends BaseHolder {

    /**
     * Field initializers run after BaseHolder's constructor returns, so getView searches the row
     * that constructor already stored.
     */
    public TextView tv_reviewed = (TextView) getView(R.id.tv_reviewed);

    public TextView tv_level_one = (TextView) getView(R.id.tv_level_one);
    public TextView tv_level_two = (TextView) getView(R.id.tv_level_two);
    public TextView tv_level_three = (TextView) getView(R.id.tv_level_three);
    public RoundImageView iv_img = (RoundImageView) getView(R.id.iv_img);
    public ImageView iv_isReviewed = (ImageView) getView(R.id.iv_isReviewed);

    /**
     * Inflates the layout from the parent, whereas the other constructor wraps a view that is
     * already inflated, which is the one ApplyAdapter uses.
     */
    public ApplyHolder(ViewGroup parent, int layoutId) {
        super(parent, layoutId);
    }

    public ApplyHolder(View itemView) {
        super(itemView);
    }
}
