/*
 * Lists first-level categories by name from item_cate_one rows. Each row tap is reported by
 * position to an optional OnItemClickListener set through setOnItemClickListener.
 */
package com.alnenor.pilotsassociation.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alnenor.pilotsassociation.R;
import com.alnenor.pilotsassociation.entity.CateBean;
import com.jalmedor.recycleviewlibrary.BaseAdapter;
import com.jalmedor.recycleviewlibrary.OnItemClickListener;

public class CateOneAdater extends BaseAdapter<CateBean, CateOneHolder> {

    /**
     * May be null or set after binding, because it is checked only when a row is tapped.
     */
    public OnItemClickListener onItemClickListener;
    public CateOneAdater(Context context) {
        super(context);
    }

    @Override
    public CateOneHolder createCustomViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cate_one, parent, false);
        return new CateOneHolder(view);
    }

    @Override
    public void bindCustomViewHolder(CateOneHolder holder, final int position) {
        CateBean item = getItem(position);
        holder.tv_name.setText(item.name);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // The position is the one captured when the row was bound.
                    onItemClickListener.onItemClick(v,position);
                }
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getCustomViewType(int position) {
        // A single row type for all categories.
        return 0;
    }
}
