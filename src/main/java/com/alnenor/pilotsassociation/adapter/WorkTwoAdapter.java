/*
 * Renders categories as name and rounded image tiles using the item_work_two layout with
 * WorkChildHolder, building image addresses the same way as WorkChildAdapter. Unlike that adapter
 * it does no routing itself: a tap on the whole row is passed with its position to whatever
 * OnItemClickListener the owner set through setOnItemClickListener.
 */
package com.alnenor.pilotsassociation.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alnenor.pilotsassociation.R;
import com.alnenor.pilotsassociation.entity.CateBean;
import com.alnenor.pilotsassociation.weight.GlideRoundImage;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.jalmedor.recycleviewlibrary.BaseAdapter;
import com.jalmedor.recycleviewlibrary.OnItemClickListener;
import com.jalmedor.utilslibrary.http.HttpConfig;

public class WorkTwoAdapter extends BaseAdapter<CateBean, WorkChildHolder> {

    public OnItemClickListener onItemClickListener;
    public Context mContext;

    public WorkTwoAdapter(Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    public int getCustomViewType(int position) {
        return 0;
    }

    @Override
    public WorkChildHolder createCustomViewHolder(ViewGroup parent, int viewType) {
        View v =  LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_work_two, parent, false);
        return  new WorkChildHolder(v);
    }

    @Override
    public void bindCustomViewHolder(WorkChildHolder holder, final int position) {
        final CateBean bean = getItem(position);
        Log.e("aaa", "---分类中的image---"+bean.toString());
        holder.tv_work.setText(bean.name);
        // An empty image path leaves url empty, and the default banner set below serves as both
        // placeholder and error image.
        String url= "";
        if (!TextUtils.isEmpty(bean.image)){
            url = HttpConfig.BASEURLIP +bean.image;
        }
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .placeholder(R.mipmap.default_banner)
                .error(R.mipmap.default_banner)
                .priority(Priority.HIGH)
                .transform(new GlideRoundImage(context, 10));
        Glide.with(mContext).load(url).apply(options).into(holder.iv_work_img);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Until a listener is set, taps on the row do nothing.
                if (onItemClickListener != null) {
                    // The position passed is the one captured when this row was last bound.
                    onItemClickListener.onItemClick(view, position);
                }
            }
        });

    }

    /**
     * Can be called before or after rows are bound, because each click reads the field at tap
     * time.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener){

        this.onItemClickListener = onItemClickListener;

    }
}
