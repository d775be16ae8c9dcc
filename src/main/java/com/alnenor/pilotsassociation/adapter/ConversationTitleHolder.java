/*
 * Row view holder that finds a list item's image view and text view by id once, when it is built,
 * so that binding code can set them directly.
 */
package com.alnenor.pilotsassociation.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnenor.pilotsassociation.R;
import com.jalmedor.recycleviewlibrary.BaseHolder;

public class ConversationTitleHolder extends BaseHolder {
    public ImageView iv_itemImg;
    public TextView tv_item;


    /**
     * Both constructors look up the same two ids, so a holder built either way has iv_itemImg and
     * tv_item ready.
     */
    public ConversationTitleHolder(ViewGroup parent, int layoutResId) {
        super(parent, layoutResId);
        iv_itemImg = (ImageView) getView(R.id.iv_itemImg);
        tv_item = (TextView) getView(R.id.tv_item);
    }

    public ConversationTitleHolder(View itemView) {
        super(itemView);
        iv_itemImg = (ImageView) getView(R.id.iv_itemImg);
        tv_item = (TextView) getView(R.id.tv_item);
    }
}
