/*
 * Holder for a label row that finds its single text view by id once.
 */
package com.alnenor.pilotsassociation.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alnenor.pilotsassociation.R;
import com.jalmedor.recycleviewlibrary.BaseHolder;

public class LableHolder extends BaseHolder {
    public TextView tv_content;


    /**
     * Both constructors resolve tv_content, so either construction path gives a holder ready to
     * bind.
     */
    public LableHolder(ViewGroup parent, int layoutResId) {
        super(parent, layoutResId);
        tv_content = (TextView) getView(R.id.tv_content);
    }

    public LableHolder(View itemView) {
        super(itemView);
        tv_content = (TextView) getView(R.id.tv_content);
    }
}
