/*
 * Lists DisscusAdminDetailRecordBean rows for a managed discussion group and lets the user agree
 * to or refuse each one. Binding fills four optional profile lines and a rounded avatar. It also
 * wires two buttons, and each one asks for confirmation in a UDialog before sending a POST. The
 * tapped row's bean is stored in clickBean before the dialog opens, and onSucceed removes that
 * same field's bean later. clickBean therefore ties the click, the request and its reply together,
 * and it always holds the most recently tapped row.
 */
package com.alnenor.pilotsassociation.adapter;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alnenor.pilotsassociation.R;
import com.alnenor.pilotsassociation.entity.DisscusAdminDetailRecordBean;
import com.alnenor.pilotsassociation.weight.GlideRoundImage;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.yolanda.nohttp.rest.Request;
import com.jalmedor.recycleviewlibrary.BaseAdapter;
import com.jalmedor.utilslibrary.GsonUtils;
import com.jalmedor.utilslibrary.ToastUtils;
import com.jalmedor.utilslibrary.dialog.CancelClick;
import com.jalmedor.utilslibrary.dialog.ConfirmClick;
import com.jalmedor.utilslibrary.dialog.UDialog;
import com.jalmedor.utilslibrary.http.CallServer;
import com.jalmedor.utilslibrary.http.HttpConfig;
import com.jalmedor.utilslibrary.http.HttpListener;
import com.jalmedor.utilslibrary.http.ParameterUtils;
import com.jalmedor.utilslibrary.http.response.BaseBean;

import java.util.HashMap;
import java.util.Map;

/**
 * 我管理的讨论组--详情list
 */
public class MineAdministrationDetailAdapter extends BaseAdapter<DisscusAdminDetailRecordBean, MineAdministrationDetailHolder> implements HttpListener {

    /**
     * Used for Glide, for building the dialogs and as the context of the HTTP calls.
     */
    public Context mContext;

    public MineAdministrationDetailAdapter(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public MineAdministrationDetailHolder createCustomViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mine_administration_detail, parent, false);
        MineAdministrationDetailHolder viewHolder = new MineAdministrationDetailHolder(v);
        return viewHolder;
    }

    @Override
    public void bindCustomViewHolder(final MineAdministrationDetailHolder holder, final int position) {
        // Declared final so the click listeners below can capture it and copy it into clickBean.
        final DisscusAdminDetailRecordBean bean = getItem(position);
        // Each line is set only for a non-empty value. Otherwise it stays blank, also in a row that
        // showed another member before.
        holder.tv_level_one.setText("");
        holder.tv_level_two.setText("");
        holder.tv_level_three.setText("");
        holder.tv_level_four.setText("");
        if (!TextUtils.isEmpty(bean.organization)) {
            holder.tv_level_one.setText("公司：" + bean.organization);
        }
        if (!TextUtils.isEmpty(bean.runtype)) {
            holder.tv_level_two.setText("现飞机型：" + bean.runtype);
        }
        if (!TextUtils.isEmpty(bean.school)) {
            holder.tv_level_three.setText("毕业院校：" + bean.school);
        }
        if (!TextUtils.isEmpty(bean.entrance)) {
            holder.tv_level_four.setText("入学年份：" + bean.entrance);
        }
        // The avatar follows the same rule as the group image: an empty or null userImage gives an
        // empty url, else the path is appended to BASEURLIP.
        String url = "";
        if(!TextUtils.isEmpty(bean.userImage)){
            url = HttpConfig.BASEURLIP + bean.userImage;
        }
        RequestOptions requestOptions = new RequestOptions()
                .centerCrop()//让图片所显示的区域大小和给定的宽高一致
                .placeholder(R.mipmap.default_banner)//占位图
                .error(R.mipmap.default_banner)//异常时候显示的绘图
                .priority(Priority.HIGH);//绘图优先级
        requestOptions = requestOptions.transform(new GlideRoundImage(context, 10));
        Glide.with(mContext).load(url).apply(requestOptions).into(holder.iv_img);
        // Agree asks only for confirmation. On confirm the dialog is closed first, then
        // requestAgree reads clickBean, which was set before the dialog was built.
        holder.tv_agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Must be set before the dialog is shown, because requestAgree and onSucceed read
                // this field rather than taking the bean as an argument.
                clickBean = bean;
                UDialog.builder(mContext)
                        .title(mContext.getString(R.string.tishi))
                        .msg("确定同意？")
                        .button("确定", "取消")
                        .confirmClick(new ConfirmClick() {
                            @Override
                            public void onConfirmClick(String msg, Dialog dialog) {
                                dialog.dismiss();
                                requestAgree();
                            }
                        }).cancelClick(new CancelClick() {
                    @Override
                    public void onCancelClick(Dialog dialog) {
                        dialog.dismiss();
                    }
                }).build();
            }
        });
        holder.tv_disagree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickBean=bean;
                // The refuse dialog adds an input field with an empty default. What onConfirmClick
                // receives as msg is passed on unchanged to requestDisAgree.
                UDialog.builder(mContext)
                        .title(mContext.getString(R.string.tishi))
                        .msg("确定不同意？")
                        .input("请输入意见", "")
                        .button("确定", "取消")
                        .confirmClick(new ConfirmClick() {
                            @Override
                            public void onConfirmClick(String msg, Dialog dialog) {
                                dialog.dismiss();
                                requestDisAgree(msg);
                            }
                        }).cancelClick(new CancelClick() {
                    @Override
                    public void onCancelClick(Dialog dialog) {
                        dialog.dismiss();
                    }
                }).build();
            }
        });
    }

    @Override
    public int getCustomViewType(int position) {
        return 0;
    }

    /**
     * Shared by both buttons of every row. It holds the bean of the last tapped button and feeds
     * both request bodies and the removal in onSucceed.
     */
    private DisscusAdminDetailRecordBean clickBean;
    //同意
    private void requestAgree(){
        // The body is JSON with discussId and userId, posted to AUDITAGREE.
        Map<String, Object> map = new HashMap<>();
        map.put("discussId", clickBean.discussId);
        map.put("userId", clickBean.userId);
        String json = GsonUtils.toJson(map);
        Request<String> request = ParameterUtils.getSingleton().forPostRequest(json, HttpConfig.AUDITAGREE);
        // The what value REQUEST_AUDITAGREE lets onSucceed tell this reply apart. The adapter
        // itself is passed as the HttpListener.
        CallServer.getRequestInstance().add(mContext, HttpConfig.REQUEST_AUDITAGREE, request, this, false, true);
    }

    //不同意
    private void requestDisAgree(String msg) {
        Map<String, Object> map = new HashMap<>();
        map.put("discussId", clickBean.discussId);
        map.put("userId", clickBean.userId);
        // This adds the typed text as "opinion". The request is posted to AUDITREFUSE.
        map.put("opinion", msg);
        String json = GsonUtils.toJson(map);
        Request<String> request = ParameterUtils.getSingleton().forPostRequest(json, HttpConfig.AUDITREFUSE);
        // Tagged REQUEST_AUDITREFUSE. The reply comes back to this adapter's onSucceed or
        // onFailed.
        CallServer.getRequestInstance().add(mContext, HttpConfig.REQUEST_AUDITREFUSE, request, this, false, true);
    }

    @Override
    public void onSucceed(int what, String response) {
        // Any exception thrown while parsing or handling the reply is caught and shown as a
        // generic server-data toast instead of propagating.
        try {
            BaseBean bean = GsonUtils.fromJson(response, BaseBean.class);
            // On code 0, agree and refuse both remove the row from the list. Any other
            // code shows the server's msg.
            if (bean.code == 0) {
                if (what == HttpConfig.REQUEST_AUDITAGREE) {
                    // Removes whatever clickBean holds when the reply arrives. A code 0 reply with
                    // any other what value changes nothing.
                    removeItem(clickBean);
                } else if (what == HttpConfig.REQUEST_AUDITREFUSE) {
                    removeItem(clickBean);
                }
            } else {
                ToastUtils.showShort(bean.msg);
            }
        } catch (Exception e) {
            ToastUtils.showShort("服务器数据异常");
        }
    }

    @Override
    public void onFailed(int what, int responseCode, String message) {
        // On a failed request the message passed in is shown and the row stays in the list.
        ToastUtils.showShort(message);
    }

}
