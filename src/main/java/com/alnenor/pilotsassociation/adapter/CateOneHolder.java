/*
 * A view holder for an item_cate_one row. Its tv_name is found by id once BaseHolder's constructor
 * has stored the row.
 */
package com.alnenor.pilotsassociation.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alnenor.pilotsassociation.R;
import com.jalmedor.recycleviewlibrary.BaseHolder;

public class CateOneHolder extends BaseHolder {
    public TextView tv_name = (TextView) getView(R.id.tv_name);

    public CateOneHolder(ViewGroup parent, int layoutId) {
        super(parent, layoutId);
    }

    public CateOneHolder(View itemView) {
        super(itemView);
    }
}
