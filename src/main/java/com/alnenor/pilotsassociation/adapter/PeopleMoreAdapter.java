/*
 * Shows People as rows of a rounded avatar and a user name, reusing ConversationLableHolder with
 * the item_person_more layout. Avatars load through Glide from BASEURLIP plus userImage, with
 * default_head as both placeholder and error image. Taps on a row go to the OnItemClickListener
 * with that row's position.
 */
package com.alnenor.pilotsassociation.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alnenor.pilotsassociation.R;
import com.alnenor.pilotsassociation.entity.People;
import com.alnenor.pilotsassociation.weight.GlideRoundImage;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.jalmedor.recycleviewlibrary.BaseAdapter;
import com.jalmedor.recycleviewlibrary.OnItemClickListener;
import com.jalmedor.utilslibrary.http.HttpConfig;

public class PeopleMoreAdapter extends BaseAdapter<People, ConversationLableHolder> {

    private Context mContext;
    /**
     * Private, so it can only be set through setOnItemClickListener. It stays null until then, and
     * row taps do nothing.
     */
    private OnItemClickListener onItemClickListener;
    public PeopleMoreAdapter(Context context) {
        super(context);
        this.mContext=context;
    }

    @Override
    public ConversationLableHolder createCustomViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_person_more, parent, false);
        ConversationLableHolder viewHolder = new ConversationLableHolder(v);
        return viewHolder;
    }

    @Override
    public void bindCustomViewHolder(final ConversationLableHolder holder, final int position) {
        People bean= getItem(position);
        // An empty or null userImage leaves url empty. A non-empty path is appended to BASEURLIP
        // with nothing inserted between them.
        String url = "";
        if(!TextUtils.isEmpty(bean.userImage)){
            url = HttpConfig.BASEURLIP + bean.userImage;
        }
        RequestOptions requestOptions = new RequestOptions()
                .centerCrop()//让图片所显示的区域大小和给定的宽高一致
                .placeholder(R.mipmap.default_head)//占位图
                .error(R.mipmap.default_head)//异常时候显示的绘图
                .priority(Priority.HIGH);//绘图优先级
        // The round transform gets 10 here, as in the group list adapters, while PictureAdapter
        // passes 3.
        requestOptions = requestOptions.transform(new GlideRoundImage(context, 10));
        Glide.with(mContext).load(url).apply(requestOptions).into(holder.iv_itemImg);
        holder.tv_item.setText(bean.userName);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
