/*
 * Shows the user's requests to join discussion groups, one ApplyBean per row. Each row gets the
 * group name, the request time, the group image with rounded corners, and a badge plus a button
 * that reflect the review state. The button's handler reads the bean's approval state when it is
 * tapped. Approved requests open the group chat through StartChatActivity, and rejected ones show
 * the notice from showDialog. Tapping anywhere else on the row opens the group's detail page by
 * its id, whatever the state.
 */
package com.alnenor.pilotsassociation.adapter;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alnenor.pilotsassociation.R;
import com.alnenor.pilotsassociation.activity.WorkChildDetailActivity;
import com.alnenor.pilotsassociation.entity.ApplyBean;
import com.alnenor.pilotsassociation.utils.StartChatActivity;
import com.alnenor.pilotsassociation.weight.GlideRoundImage;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.jalmedor.recycleviewlibrary.BaseAdapter;
import com.jalmedor.utilslibrary.dialog.ConfirmClick;
import com.jalmedor.utilslibrary.dialog.UDialog;
import com.jalmedor.utilslibrary.http.HttpConfig;

public class ApplyAdapter extends BaseAdapter<ApplyBean, ApplyHolder> {
    /**
     * Used for Glide, colors, strings, dialogs and launching screens from the row handlers.
     */
    public Context mContext;

    public ApplyAdapter(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public int getCustomViewType(int position) {
        // Only one row type exists, so every row is built from item_apply.
        return 0;
    }

    @Override
    public ApplyHolder createCustomViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_apply, parent, false);
        return new ApplyHolder(view);
    }

    @Override
    public void bindCustomViewHolder(ApplyHolder holder, int position) {
        // Final so the click handlers below can read the same bean when they fire later.
        final ApplyBean bean = getItem(position);

        holder.tv_level_two.setText("讨论组名称：" + bean.discussName);
        holder.tv_level_three.setText("申请时间：" + bean.applyTime);

        //设置图像
        String img = "";
        // The image path is relative, so BASEURLIP is prefixed to it. An empty path leaves img as
        // "", the load has no address, and the default_banner fallback shows instead.
        if (!TextUtils.isEmpty(bean.discussImage)) {
            img = HttpConfig.BASEURLIP + bean.discussImage;
        }
        //加载圆角图像

        RequestOptions options = null;
        options = new RequestOptions()
                .centerCrop()
                .placeholder(R.mipmap.default_banner)
                .error(R.mipmap.default_banner)
                .priority(Priority.HIGH);

        // GlideRoundImage with 10 is added to the centered, high-priority request that uses
        // default_banner as placeholder and error image.
        GlideRoundImage roundImage = new GlideRoundImage(context, 10);
        options = options.transform(roundImage);
        Glide.with(mContext)
                .load(img)
                .apply(options)
                .into(holder.iv_img);

        // Only "0" (pending), "1" (approved) and "2" (rejected) change the button and badge. An
        // empty or any other value leaves them as a recycled row last showed them.
        if (!TextUtils.isEmpty(bean.apprveState)) {
            //审核状态：0待审核，1已通过，2驳回
            if (bean.apprveState.equals("0")) {
                //未审核
                holder.tv_reviewed.setBackgroundResource(R.drawable.shap_grey);
                holder.tv_reviewed.setTextColor(mContext.getColor(R.color.black));
                holder.tv_reviewed.setClickable(false);
                holder.tv_reviewed.setText("进入讨论组");

                Glide.with(mContext)
                        .load(R.mipmap.daish)
                        .into(holder.iv_isReviewed);
            } else if (bean.apprveState.equals("1")) {
                //已通过
                holder.tv_reviewed.setBackgroundResource(R.drawable.em_button_bg);
                holder.tv_reviewed.setTextColor(mContext.getColor(R.color.em_blue));
                holder.tv_reviewed.setClickable(true);
                holder.tv_reviewed.setText("进入讨论组");

                Glide.with(mContext)
                        .load(R.mipmap.yitg)
                        .into(holder.iv_isReviewed);
            } else if (bean.apprveState.equals("2")) {
                //未通过
                holder.tv_reviewed.setBackgroundResource(R.drawable.shap_grey);
                // For a rejected request the button reads "view reason" and the red badge shows.
                holder.tv_reviewed.setText("查看原因");
                holder.tv_reviewed.setTextColor(mContext.getColor(R.color.black));
                holder.tv_reviewed.setClickable(false);

                Glide.with(mContext)
                        .load(R.mipmap.weitg)
                        .into(holder.iv_isReviewed);
            }
        }
        // The action is decided from apprveState at tap time. Pending or unknown states fall
        // through and do nothing.
        holder.tv_reviewed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("1".equals(bean.apprveState)) {
                    // The chat is opened with the group's easemobId as target and its name as
                    // title.
                    StartChatActivity.start(mContext, bean.easemobId, bean.discussName);
                } else if ("2".equals(bean.apprveState)) {
                    showDialog();
                }
            }
        });

        // The row tap works for every review state and passes only the group id.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转讨论组详情页面
                WorkChildDetailActivity.lunch(mContext, bean.id);
            }
        });
    }

    /**
     * A single-button notice that the group admin refused the join request. Confirming only
     * dismisses it.
     */
    private void showDialog() {
        UDialog.builder(mContext)
                .title(mContext.getString(R.string.tishi))
                .msg("讨论组管理员拒绝了您的申请加入")
                .button("确定")
                .confirmClick(new ConfirmClick() {
                    @Override
                    public void onConfirmClick(String message, Dialog dialog) {
                        dialog.dismiss();
                    }
                })
                .build();
    }
}
