/*
 * Shows a list of identity choices as plain strings in item_choose_identity rows. Each tap reports
 * the row's position to an optional OnItemClickListener.
 */
package com.alnenor.pilotsassociation.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alnenor.pilotsassociation.R;
import com.jalmedor.recycleviewlibrary.BaseAdapter;
import com.jalmedor.recycleviewlibrary.OnItemClickListener;

public class ChooseIdentityAdapter extends BaseAdapter<String, ChooseIdentityHolder> {

    /**
     * Checked at tap time, so a null listener simply ignores taps.
     */
    public OnItemClickListener onItemClickListener;

    public ChooseIdentityAdapter(Context context) {
        super(context);
    }

    @Override
    public ChooseIdentityHolder createCustomViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_choose_identity, parent, false);
        return new ChooseIdentityHolder(view);
    }

    @Override
    public void bindCustomViewHolder(ChooseIdentityHolder holder, final int position) {
        String item = getItem(position);
        // The string is shown exactly as given, with no formatting.
        holder.tv.setText(item);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onItemClickListener != null){
                    // The position is captured at bind time, and the caller maps it back to its
                    // own list.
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
        // All rows share one view type.
        return 0;
    }
}
