/*
 * Shows the categories of one section as tiles of name and rounded image, used as the nested grid
 * inside WorkAdapter rows. Each bind builds an image address from HttpConfig.BASEURLIP and the
 * bean's image path, loads it with Glide, and sets a tap handler on the image that routes by
 * whether the category has a parent id.
 */
package com.alnenor.pilotsassociation.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alnenor.pilotsassociation.R;
import com.alnenor.pilotsassociation.activity.WorkChildActivity;
import com.alnenor.pilotsassociation.activity.WorkChildDetailActivity;
import com.alnenor.pilotsassociation.entity.CateBean;
import com.alnenor.pilotsassociation.weight.GlideRoundImage;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.jalmedor.recycleviewlibrary.BaseAdapter;
import com.jalmedor.utilslibrary.http.HttpConfig;

public class WorkChildAdapter extends BaseAdapter<CateBean, WorkChildHolder> {

    public Context mContext;

    public WorkChildAdapter( Context context) {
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
                .inflate(R.layout.item_work_child, parent, false);
        return  new WorkChildHolder(v);
    }

    @Override
    public void bindCustomViewHolder(WorkChildHolder holder, int position) {
        final CateBean bean = getItem(position);

        holder.tv_work.setText(bean.name);
        // A missing image keeps url empty instead of prefixing the base address alone; the default
        // banner set below as placeholder and error image covers that case.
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
        // Glide is bound to the context given at construction and loads into the RoundImageView
        // that WorkChildHolder casts from the layout.
        Glide.with(mContext).load(url).apply(options).into(holder.iv_work_img);
        holder.iv_work_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null parentId opens the detail screen for this id; any non-null value, even an
                // empty one, opens a further WorkChildActivity listing under this category's id
                // and name.
                if (bean.parentId == null) {
                    WorkChildDetailActivity.lunch(mContext,bean.id);
                } else {
                    WorkChildActivity.lunch(mContext,bean.id,bean.name);
                }
            }
        });
    }

}
