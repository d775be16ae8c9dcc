/*
 * Binds a list of MessageNotice items to rows inflated from item_message_notice, showing a status
 * marker, a time text and the title. Taps on a row are passed with its position to an
 * OnItemClickListener set by the owner, and do nothing while none is set. getCustomViewType
 * returns 0 for every position, so all rows share one layout.
 */
package com.alnenor.pilotsassociation.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alnenor.pilotsassociation.R;
import com.alnenor.pilotsassociation.entity.MessageNotice;
import com.jalmedor.recycleviewlibrary.BaseAdapter;
import com.jalmedor.recycleviewlibrary.OnItemClickListener;
import com.jalmedor.utilslibrary.TimeUtils;

public class MessageNoticeAdapter extends BaseAdapter<MessageNotice, MessageNoticeHolder> {

    /**
     * Set through setOnItemClickListener and read only when a tap happens, so a listener set after
     * a row was bound still receives that row's taps.
     */
    public OnItemClickListener onItemClickListener;

    public MessageNoticeAdapter(Context context) {
        super(context);
    }

    @Override
    public MessageNoticeHolder createCustomViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message_notice, parent, false);
        MessageNoticeHolder viewHolder = new MessageNoticeHolder(v);
        return viewHolder;
    }

    @Override
    public void bindCustomViewHolder(final MessageNoticeHolder holder, final int position) {
        MessageNotice bean = getItem(position);
        // The marker is hidden only when readStatus is exactly "0" and shown for any other
        // non-empty value. An empty or null readStatus skips both branches.
        if (!TextUtils.isEmpty(bean.readStatus)) {
            if (bean.readStatus.equals("0")) holder.tv_state.setVisibility(View.GONE);
            else holder.tv_state.setVisibility(View.VISIBLE);
        }
        String timeStr = TimeUtils.getFriendlyTimeSpanByNow(bean.createTime);
        holder.tv_time.setText(timeStr);
        holder.tv_content.setText(bean.title);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // The position passed is the one captured when this row was bound.
                    onItemClickListener.onItemClick(v, position);
                }
            }
        });

    }

    @Override
    public int getCustomViewType(int position) {
        return 0;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

}
