/*
 * Looks up the four TextViews of a notice row by id once, at construction, so the adapter can set
 * them on each bind without searching the view tree again.
 */
package com.alnenor.pilotsassociation.adapter;

import android.view.View;
import android.widget.TextView;

import com.alnenor.pilotsassociation.R;
import com.jalmedor.recycleviewlibrary.BaseHolder;

public class MessageNoticeHolder extends BaseHolder {

    public TextView tv_state,tv_type,tv_time,tv_content;

    public MessageNoticeHolder(View view) {
        super(view);
        tv_state = getView(R.id.tv_state);
        tv_type = getView(R.id.tv_type);
        tv_time = getView(R.id.tv_time);
        tv_content = getView(R.id.tv_content);
    }

}
