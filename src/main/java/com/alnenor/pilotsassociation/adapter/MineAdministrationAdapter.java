/*
 * Binds DisscusAdminBean items to rows of managed discussion groups. Each row has a category
 * label, the group title, a rounded image loaded with Glide and a red marker driven by
 * approveState. Tapping the row starts WorkChildDetailActivity with the group id directly. Tapping
 * tv_reviewed goes to the OnItemClickListener with the row position, so the owner decides what
 * that button does.
 */
package com.alnenor.pilotsassociation.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alnenor.pilotsassociation.R;
import com.alnenor.pilotsassociation.activity.WorkChildDetailActivity;
import com.alnenor.pilotsassociation.entity.DisscusAdminBean;
import com.alnenor.pilotsassociation.weight.GlideRoundImage;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.jalmedor.recycleviewlibrary.BaseAdapter;
import com.jalmedor.recycleviewlibrary.OnItemClickListener;
import com.jalmedor.utilslibrary.http.HttpConfig;

/**
 * 我管理的讨论组
 */
public class MineAdministrationAdapter extends BaseAdapter<DisscusAdminBean, MineAdministrationHolder> {

    /**
     * The Context given to the constructor, used to scope each Glide request.
     */
    public Context mContext;

    public MineAdministrationAdapter(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public MineAdministrationHolder createCustomViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mine_administration, parent, false);
        MineAdministrationHolder viewHolder = new MineAdministrationHolder(v);
        return viewHolder;
    }

    @Override
    public void bindCustomViewHolder(final MineAdministrationHolder holder, final int position) {
        final DisscusAdminBean bean = getItem(position);
        // Only the first comma-separated part of nameString is shown, so "a,b,c" gives "a" and a
        // string without a comma is used whole. An empty or null nameString hides the label.
        if (!TextUtils.isEmpty(bean.nameString)) {
            String fenleiName = "";
            if (bean.nameString.contains(","))
                fenleiName = bean.nameString.split(",")[0];
            else fenleiName = bean.nameString;
            holder.tv_level_one.setVisibility(View.VISIBLE);
            holder.tv_level_one.setText("分类:" + fenleiName);
        } else {
            holder.tv_level_one.setVisibility(View.GONE);
        }

        holder.tv_level_three.setText("组名:" + bean.title);

        // An empty or null image leaves url empty. Otherwise the stored path is appended to
        // BASEURLIP with nothing inserted between them.
        String url = "";
        if(!TextUtils.isEmpty(bean.image)){
            url = HttpConfig.BASEURLIP + bean.image;
        }
        RequestOptions requestOptions = new RequestOptions()
                .centerCrop()//让图片所显示的区域大小和给定的宽高一致
                .placeholder(R.mipmap.default_banner)//占位图
                .error(R.mipmap.default_banner)//异常时候显示的绘图
                .priority(Priority.HIGH);//绘图优先级
        requestOptions = requestOptions.transform(new GlideRoundImage(context, 10));
        Glide.with(mContext).load(url).apply(requestOptions).into(holder.iv_img);
        // The red marker shows only when approveState is "0". Other non-empty values hide it, and
        // an empty or null value skips both branches.
        if (!TextUtils.isEmpty(bean.approveState)) {
            if (bean.approveState.equals("0")) holder.tv_red.setVisibility(View.VISIBLE);
            else holder.tv_red.setVisibility(View.GONE);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Row taps never reach onItemClickListener. They open the detail screen with the
                // bean's id.
                WorkChildDetailActivity.lunch(context,bean.id);
            }
        });
        holder.tv_reviewed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the review button reaches the listener, with the position captured when
                // this row was bound.
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, position);
                }
            }
        });
    }

    @Override
    public int getCustomViewType(int position) {
        return 0;
    }
    /**
     * Public, so it can be set directly or through setOnItemClickListener. While it is null,
     * review taps are ignored.
     */
    public OnItemClickListener onItemClickListener;
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
