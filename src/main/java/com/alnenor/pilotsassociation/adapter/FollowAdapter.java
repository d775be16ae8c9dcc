/*
 * Adapter for a list of followed users, reusing FansHolder with the item_follow layout. Each row
 * shows the user's name, group and round avatar. The follow button only passes its position to the
 * listener set through setOnItemClickListener, so any request is left to the caller. A tap on the
 * rest of the row opens UserInfoActivity for that user.
 */
package com.alnenor.pilotsassociation.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alnenor.pilotsassociation.R;
import com.alnenor.pilotsassociation.activity.UserInfoActivity;
import com.alnenor.pilotsassociation.entity.FollowBean;
import com.alnenor.pilotsassociation.utils.ImageRoundUtil;
import com.jalmedor.recycleviewlibrary.BaseAdapter;
import com.jalmedor.recycleviewlibrary.OnItemClickListener;
import com.jalmedor.utilslibrary.http.HttpConfig;

public class FollowAdapter extends BaseAdapter<FollowBean, FansHolder> {

    private Context mContext;
    private OnItemClickListener onItemClickListener;

    public FollowAdapter(Context context) {
        super(context);
        mContext = context;
    }


    @Override
    public FansHolder createCustomViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_follow, parent, false);
        FansHolder holder = new FansHolder(view);
        return holder;
    }


    @Override
    public void bindCustomViewHolder(FansHolder holder, final int position) {


        final FollowBean bean = getItem(position);
        holder.tv_level_one.setText(bean.userName);
        // Unlike the fans list, the group name is shown with no label prefix.
        holder.tv_level_two.setText(bean.userGroupName);
        String userImage = "";
        if (!TextUtils.isEmpty(bean.userImage)) {
            // A non-empty avatar path is appended directly to BASEURLIP; otherwise an empty string
            // goes to loadRoundImg along with default_head.
            userImage = HttpConfig.BASEURLIP + bean.userImage;
        }
        ImageRoundUtil.loadRoundImg(holder.iv_img, userImage, R.mipmap.default_head, R.mipmap.default_head);

        // The button's text and colours are never set here, so they come from the item_follow
        // layout.
        holder.tv_follow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (onItemClickListener != null) {
                    // Gives the position captured at bind time; a caller changing the list should
                    // refresh it so that positions still match rows.
                    onItemClickListener.onItemClick(v, position);
                }
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the user's profile with the same fixed second argument, 2, that the fans
                // list uses.
                UserInfoActivity.lunch(mContext, bean.userId, 2);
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




}
