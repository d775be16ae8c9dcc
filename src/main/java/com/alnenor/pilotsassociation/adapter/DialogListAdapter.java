/*
 * Adapter for a single-type list of strings shown in a dialog. Each row is inflated from
 * item_dialog_list and its text is set from the string at that position. A tap on the row is
 * passed, with its position, to the optional listener set through setOnItemClickListener.
 */
package com.alnenor.pilotsassociation.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alnenor.pilotsassociation.R;
import com.jalmedor.recycleviewlibrary.BaseAdapter;
import com.jalmedor.recycleviewlibrary.OnItemClickListener;

public class DialogListAdapter extends BaseAdapter<String, DialogListHolder> {
    private OnItemClickListener onItemClickListener;

    public DialogListAdapter(Context context) {
        super(context);
    }


    @Override
    public DialogListHolder createCustomViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent without attaching gives the row the parent's layout params,
        // while the RecyclerView attaches it itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dialog_list, parent, false);
        DialogListHolder holder = new DialogListHolder(view);
        return holder;
    }


    @Override
    public void bindCustomViewHolder(DialogListHolder holder, final int position) {
        holder.tv_item.setText(getItem(position));
        // The position is captured at bind time, but the listener field is read at click time, so
        // a listener set after binding still receives clicks.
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
        // Every row uses the same layout, so a single view type of 0 is enough.
        return 0;
    }


}
