/*
 * Binds circle posts to item_circle rows and handles each row's like, delete and report actions.
 * bindCustomViewHolder fills the avatar, optional picture, title, content, tags and counters, then
 * wires the click handlers. A like tap or a confirmed delete stores the post in circleBean and
 * sends a request. onSucceed later updates or removes that stored post, telling the two responses
 * apart by request code. The user loaded in the constructor and disscuessUserId decide whether a
 * row offers delete or report.
 */
package com.alnenor.pilotsassociation.adapter;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alnenor.pilotsassociation.R;
import com.alnenor.pilotsassociation.activity.ReportActivity;
import com.alnenor.pilotsassociation.activity.UserInfoActivity;
import com.alnenor.pilotsassociation.entity.CircleBean;
import com.alnenor.pilotsassociation.entity.UserBean;
import com.alnenor.pilotsassociation.utils.ImageRoundUtil;
import com.alnenor.pilotsassociation.weight.BottomListDialog;
import com.alnenor.pilotsassociation.weight.GlideRoundImage;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.yolanda.nohttp.rest.Request;
import com.jalmedor.recycleviewlibrary.BaseAdapter;
import com.jalmedor.recycleviewlibrary.OnItemClickListener;
import com.jalmedor.utilslibrary.GsonUtils;
import com.jalmedor.utilslibrary.SPUtils;
import com.jalmedor.utilslibrary.TimeUtils;
import com.jalmedor.utilslibrary.ToastUtils;
import com.jalmedor.utilslibrary.dialog.CancelClick;
import com.jalmedor.utilslibrary.dialog.ConfirmClick;
import com.jalmedor.utilslibrary.dialog.UDialog;
import com.jalmedor.utilslibrary.http.CallServer;
import com.jalmedor.utilslibrary.http.HttpConfig;
import com.jalmedor.utilslibrary.http.HttpListener;
import com.jalmedor.utilslibrary.http.ParameterUtils;
import com.jalmedor.utilslibrary.http.response.BaseBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lists circle posts. It sends the like and delete requests itself and tells their responses apart
 * by their request codes.
 */
public class CircleAdapter extends BaseAdapter<CircleBean, CircleHolder> implements HttpListener {
    private Context mContext;
    private OnItemClickListener onItemClickListener;
    /**
     * The id of a user whose posts also get the delete button instead of report. It may be null.
     */
    private String disscuessUserId;
    /**
     * Stays null when not logged in, and then only disscuessUserId can enable deletion.
     */
    private UserBean.User user = null; //用户信息
    /**
     * The post targeted by the latest like or delete action. onSucceed reads it, so it must be set
     * before the request is sent.
     */
    private CircleBean circleBean;
    /**
     * The order fixes the report dialog's positions, and the chosen string is passed to
     * ReportActivity.
     */
    private List<String> reportList;

    public CircleAdapter(Context context, String disscuessUserId) {
        super(context);
        this.mContext = context;
        this.disscuessUserId = disscuessUserId;
        // The stored user JSON is parsed only when the "isLogin" flag is true.
        if (SPUtils.getInstance().getBoolean("isLogin")) {
            String str = SPUtils.getInstance().getString("user");
            user = GsonUtils.fromJson(str, UserBean.User.class);
        }

        reportList = new ArrayList<>();
        reportList.add(mContext.getString(R.string.JunkContent));
        reportList.add(mContext.getString(R.string.YellowInformation));
        reportList.add(mContext.getString(R.string.PersonalAttack));
        reportList.add(mContext.getString(R.string.IllegalInformation));
        reportList.add(mContext.getString(R.string.FraudInformation));
        reportList.add(mContext.getString(R.string.partNoSee));
    }

    @Override
    public CircleHolder createCustomViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_circle, parent, false);
        return new CircleHolder(view);
    }

    @Override
    public void bindCustomViewHolder(final CircleHolder holder, final int position) {
        final CircleBean bean = getItem(position);
        Log.e("aaa","CircleBean item:" + bean.toString());
        String img = "";
        if (!TextUtils.isEmpty(bean.userImage)) {
            img = HttpConfig.BASEURLIP + bean.userImage;
        }
        // default_head is passed for both fallback images, so an empty avatar path still shows a
        // head.
        ImageRoundUtil.loadRoundImg(holder.iv_avatar, img, R.mipmap.default_head, R.mipmap.default_head);

        String circleImg = "";
        // The picture view is hidden when the post has no image and shown otherwise.
        if (!TextUtils.isEmpty(bean.image)) {
            circleImg = HttpConfig.BASEURLIP + bean.image;
            holder.iv_circle_img.setVisibility(View.VISIBLE);
        } else {
            holder.iv_circle_img.setVisibility(View.GONE);
        }

        //加载圆角图像
        RequestOptions options = null;
        options = new RequestOptions()
                .centerCrop()
                .placeholder(R.mipmap.default_banner)
                .error(R.mipmap.default_banner)
                .priority(Priority.HIGH);
        GlideRoundImage roundImage = new GlideRoundImage(context, 10);
        options = options.transform(roundImage);
        Glide.with(mContext)
                .load(circleImg)
                .apply(options)
                .into(holder.iv_circle_img);

        holder.tv_circle_name.setText(bean.userName);
        holder.tv_recommend.setText(bean.userGroupName);
        // createTime is turned into time text relative to now by TimeUtils.
        String timeStr = TimeUtils.getFriendlyTimeSpanByNow(bean.createTime);
        holder.tv_circle_time.setText(timeStr);

        if (!TextUtils.isEmpty(bean.title)) {
            holder.tv_circle_title.setText(bean.title);
            holder.tv_circle_title.setVisibility(View.VISIBLE);
        } else {
            holder.tv_circle_title.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(bean.content)) {
            holder.tv_circle_content.setText(bean.content);
            holder.tv_circle_content.setVisibility(View.VISIBLE);
        } else {
            holder.tv_circle_content.setVisibility(View.GONE);
        }

        // Visibility follows whether cate1Name, cate2Name and userGroupName are present.
        if (TextUtils.isEmpty(bean.cate1Name)) {
            holder.tv_one.setVisibility(View.GONE);
        } else {
            holder.tv_one.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(bean.cate2Name)) {
            holder.tv_two.setVisibility(View.GONE);
        } else {
            holder.tv_two.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(bean.userGroupName)) {
            holder.tv_three.setVisibility(View.GONE);
        } else {
            holder.tv_three.setVisibility(View.VISIBLE);
        }

        // Recycled holders still carry the previous post's tags, and without clearing them the new
        // tags would be appended after the old ones.
        if (holder.wordWrapView.getChildCount() > 0) {
            holder.wordWrapView.removeAllViews();
        }
        String nameString = bean.nameString;
        if (!TextUtils.isEmpty(nameString)) {
            List<String> signList = new ArrayList<>();
            // For example, "a,b" gives the tags "#a" and "#b", and a value without a comma gives
            // one tag. "a," gives only "#a", because split drops trailing empty strings.
            if (nameString.contains(",")) {
                signList = Arrays.asList(nameString.split(","));
            } else {
                signList.add(nameString);
            }
            if (signList.size() > 0) {
                for (int i = 0; i < signList.size(); i++) {
                    final TextView textView = new TextView(mContext);
                    textView.setTextSize(12);
                    textView.setTextColor(mContext.getResources().getColor(R.color.white));
                    String str = signList.get(i);
                    textView.setText("#" + str);
                    textView.setBackgroundResource(R.drawable.shap_blue_qian);
                    holder.wordWrapView.addView(textView);
                }
            }
        }

        // The counters arrive as strings and are shown as they are.
        holder.tv_see.setText(bean.viewNum);
        holder.tv_comment.setText(bean.commentNum);
        holder.tv_thumbsUp.setText(bean.likeNum);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, position);
                }
            }
        });

        holder.ll_thumbs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The post is fetched at tap time and kept for onSucceed, which toggles its like
                // state.
                circleBean = getItem(position);
                requestCircleThumbs(circleBean.id);
            }
        });

        if (!TextUtils.isEmpty(bean.likeState)) {
            // "0" means liked and any other value means not liked. An empty state leaves the icon
            // from the recycled row.
            if (bean.likeState.equals("0")) {
                //已点赞
                holder.iv_thumbs.setImageResource(R.mipmap.thumbs_up);
            } else {
                holder.iv_thumbs.setImageResource(R.mipmap.thumbs_up_normal);
            }
        }

        holder.iv_avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserInfoActivity.lunch(mContext, bean.userId, 2);
            }
        });

        Log.e("aaa","---disscuessUserId---" + disscuessUserId + "----userId-----" + bean.userId);
        // The user's own posts, or posts by disscuessUserId, get delete and lose report; all
        // others get report. An empty userId leaves both views as they were.
        if (!TextUtils.isEmpty(bean.userId)) {
            if (user != null && bean.userId.equals(user.userId)) {
                holder.iv_delete.setVisibility(View.VISIBLE);
                holder.rv_jb.setVisibility(View.GONE);
            } else {
                if (disscuessUserId != null && bean.userId.equals(disscuessUserId)) {
                    holder.iv_delete.setVisibility(View.VISIBLE);
                    holder.rv_jb.setVisibility(View.GONE);
                } else {
                    holder.iv_delete.setVisibility(View.GONE);
                    holder.rv_jb.setVisibility(View.VISIBLE);
                }
            }
        }

        holder.iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UDialog.builder(mContext)
                        .title(mContext.getString(R.string.tishi))
                        .msg("确定删除吗？")
                        .button("确定", "取消")
                        .confirmClick(new ConfirmClick() {
                            @Override
                            public void onConfirmClick(String message, Dialog dialog) {
                                dialog.dismiss();
                                // The post is stored before delete() so onSucceed can remove the
                                // right item.
                                circleBean = bean;
                                delete();
                            }
                        })
                        .cancelClick(new CancelClick() {
                            @Override
                            public void onCancelClick(Dialog dialog) {
                                dialog.dismiss();
                            }
                        })
                        .build();
            }
        });

        holder.rv_jb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog(bean);
            }
        });
    }

    private void showDialog(CircleBean bean) {
        new BottomListDialog(mContext, new BottomListDialog.DialogClickListener() {
            @Override
            public void selectItem(View view, int position) {
                // The dialog's position indexes reportList, and the reason, the post id and 0 go
                // to ReportActivity.
                String s = reportList.get(position);
                ReportActivity.lunch(mContext, s, bean.id, 0);
            }
        }).dispaly(reportList);
    }

    private void delete() {
        Map<Object, Object> map = new HashMap<>();
        // Posts {"essayId": id} to CIRCLEDELETE, and the response returns to onSucceed tagged
        // REQUEST_CIRCLEDELETE.
        map.put("essayId", circleBean.id);
        String json = GsonUtils.toJson(map);
        Request<String> request = ParameterUtils.getSingleton().forPostRequest(json, HttpConfig.CIRCLEDELETE);
        CallServer.getRequestInstance().add(mContext, HttpConfig.REQUEST_CIRCLEDELETE, request, this, false, true);
    }

    @Override
    public int getCustomViewType(int position) {
        return 0;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * 圈子点赞
     *
     * @param id
     */
    public void requestCircleThumbs(String id) {
        // The local count changes only after the server reports success.
        Map<Object, Object> map = new HashMap<>();
        // Uses the same body shape as delete but goes to CIRCLETHUMBS, so onSucceed can tell the
        // responses apart by REQUEST_CIRCLETHUMBS.
        map.put("essayId", id);
        String json = GsonUtils.toJson(map);
        Request<String> request = ParameterUtils.getSingleton().forPostRequest(json, HttpConfig.CIRCLETHUMBS);
        CallServer.getRequestInstance().add(mContext, HttpConfig.REQUEST_CIRCLETHUMBS, request, this, false, true);
    }

    @Override
    public void onSucceed(int what, String response) {
        // A code of 0 means success, and any other code shows the server's msg. Any exception,
        // such as a non-numeric likeNum or a null likeState, shows the server data error toast.
        try {
            BaseBean baseBean = GsonUtils.fromJson(response, BaseBean.class);
            if (baseBean.code == 0) {
                if (what == HttpConfig.REQUEST_CIRCLEDELETE) {
                    //删除
                    removeItem(circleBean);
                    notifyDataSetChanged();
                } else if (what == HttpConfig.REQUEST_CIRCLETHUMBS) {
                    Log.e("aaa","圈子点赞：" + response);
                    // For example, likeNum "5" with state "1" becomes state "0" and "6". State "0"
                    // with "0" becomes state "1" and stays "0", because the count never drops
                    // below zero.
                    String count = circleBean.likeNum;
                    int likeCount = 0;
                    if (!TextUtils.isEmpty(count)) {
                        likeCount = Integer.valueOf(count);
                    }
                    if (circleBean.likeState.equals("0")) {
                        circleBean.likeState = "1";
                        if (likeCount > 0) {
                            likeCount--;
                        }
                    } else {
                        circleBean.likeState = "0";
                        likeCount++;
                    }
                    circleBean.likeNum = likeCount + "";
                    updateItem(circleBean);
                    notifyDataSetChanged();
                }
            } else {
                ToastUtils.showShort(baseBean.msg);
            }
        } catch (Exception e) {
            ToastUtils.showShort("服务器数据异常");
        }
    }

    @Override
    public void onFailed(int what, int rspCode, String msg) {
        // A network failure only shows the message, and circleBean and the list stay unchanged.
        ToastUtils.showShort(msg);
    }
}
