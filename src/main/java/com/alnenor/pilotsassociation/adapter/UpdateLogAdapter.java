/*
 * Lists VersionLogBean entries, one row each: the title and content joined by a colon, and
 * createTime shown as stored. Rows have no click handling and share a single view type.
 */
package com.alnenor.pilotsassociation.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alnenor.pilotsassociation.R;
import com.alnenor.pilotsassociation.entity.VersionLogBean;
import com.jalmedor.recycleviewlibrary.BaseAdapter;

public class UpdateLogAdapter extends BaseAdapter<VersionLogBean, UpdateLogHolder> {

    public UpdateLogAdapter(Context context) {
        super(context);
    }

    @Override
    public UpdateLogHolder createCustomViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_update_log, parent, false);
        UpdateLogHolder viewHolder = new UpdateLogHolder(v);
        return viewHolder;
    }

    @Override
    public void bindCustomViewHolder(final UpdateLogHolder holder, final int position) {
        VersionLogBean bean = getItem(position);
        // String concatenation turns a null title or content into the text "null". For example,
        // title "V2" with content "fixes" gives "V2:fixes".
        holder.tv_title.setText(bean.title+":"+bean.content);
        holder.tv_time.setText(bean.createTime);
    }

    @Override
    public int getCustomViewType(int position) {
        return 0;
    }
}
