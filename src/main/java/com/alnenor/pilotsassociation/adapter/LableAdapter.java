/*
 * Adapter for a row of Module labels in which one position is highlighted. Each bind compares its
 * position with selectedPosition, drawing that label blue with white text and every other label
 * white with blue text. A tap only passes its position to the listener. The caller must call
 * setSelectedPosition and then refresh the list for the highlight to move.
 */
package com.alnenor.pilotsassociation.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alnenor.pilotsassociation.R;
import com.alnenor.pilotsassociation.entity.Module;
import com.jalmedor.recycleviewlibrary.BaseAdapter;
import com.jalmedor.recycleviewlibrary.OnItemClickListener;

public class LableAdapter extends BaseAdapter<Module, LableHolder>  {

    private Context mContext;
    /**
     * Public as well as settable through setOnItemClickListener, so either way replaces the same
     * listener.
     */
    public OnItemClickListener onItemClickListener;
    /**
     * Starts at 0, so the first label is highlighted until the caller picks another.
     */
    private int selectedPosition = 0;

    public LableAdapter(Context context) {
        super(context);
        mContext = context;
    }


    @Override
    public LableHolder createCustomViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_title, parent, false);
        LableHolder holder = new LableHolder(view);
        return holder;
    }


    @Override
    public void bindCustomViewHolder(LableHolder holder, final int position) {
        final Module bean = getItem(position);
        holder.tv_content.setText(bean.name);

        // Both the background and the text colour are set in each branch, so a recycled holder
        // never keeps the previous label's look.
        if (selectedPosition == position) {
            holder.tv_content.setBackground(mContext.getDrawable(R.drawable.shap_blue));
            holder.tv_content.setTextColor(mContext.getColor(R.color.white));
        } else {
            holder.tv_content.setBackground(mContext.getDrawable(R.drawable.shap_white));
            holder.tv_content.setTextColor(mContext.getColor(R.color.colorBlue));

        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, position);
                }
            }
        });


    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }


    @Override
    public int getCustomViewType(int position) {
        return 0;
    }

    /**
     * Only stores the index; nothing is redrawn until the caller notifies the adapter, for example
     * with notifyDataSetChanged.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }
}
