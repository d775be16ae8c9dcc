/*
 * Holds the title and time text views of one update-log row, looking each up by id once when the
 * holder is built so binding code can set them directly.
 */
package com.alnenor.pilotsassociation.adapter;

import android.view.View;
import android.widget.TextView;

import com.alnenor.pilotsassociation.R;
import com.jalmedor.recycleviewlibrary.BaseHolder;

public class UpdateLogHolder extends BaseHolder {
    public TextView tv_title;
    public TextView tv_time;

    public UpdateLogHolder(View itemView) {
        super(itemView);
        tv_title =(TextView)getView(R.id.tv_title);
        tv_time =(TextView)getView(R.id.tv_time);
    }
}
