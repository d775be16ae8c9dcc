/*
 * Holds the single text view of a dialog list row, found once by id when the holder is built.
 */
package com.alnenor.pilotsassociation.adapter;

import android.view.View;
import android.widget.TextView;

import com.alnenor.pilotsassociation.R;
import com.jalmedor.recycleviewlibrary.BaseHolder;

public class DialogListHolder extends BaseHolder {
    public TextView tv_item;


    public DialogListHolder(View itemView) {
        super(itemView);
        tv_item = (TextView) getView(R.id.tv_item);
    }
}
