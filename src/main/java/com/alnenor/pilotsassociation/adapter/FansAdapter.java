/*
 * Adapter for a fans list. Each row shows a user's name, group, round avatar and a follow button
 * whose label and colours follow focusState. Tapping the button stores that bean in clickBean and
 * posts a follow toggle request for its userId. On a success reply, onSucceed flips
 * clickBean.focusState between "0" and "1" and redraws. A tap anywhere else on the row opens
 * UserInfoActivity for that user.
 */
package com.alnenor.pilotsassociation.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alnenor.pilotsassociation.R;
import com.alnenor.pilotsassociation.activity.UserInfoActivity;
import com.alnenor.pilotsassociation.entity.FansBean;
import com.alnenor.pilotsassociation.utils.ImageRoundUtil;
import com.yolanda.nohttp.rest.Request;
import com.jalmedor.recycleviewlibrary.BaseAdapter;
import com.jalmedor.utilslibrary.GsonUtils;
import com.jalmedor.utilslibrary.ToastUtils;
import com.jalmedor.utilslibrary.http.CallServer;
import com.jalmedor.utilslibrary.http.HttpConfig;
import com.jalmedor.utilslibrary.http.HttpListener;
import com.jalmedor.utilslibrary.http.ParameterUtils;
import com.jalmedor.utilslibrary.http.response.BaseBean;

import java.util.HashMap;
import java.util.Map;

public class FansAdapter extends BaseAdapter<FansBean, FansHolder> implements HttpListener {

    public Context mContext;
    /**
     * Bean whose follow button was tapped last; set by the click and read by onSucceed to know
     * which row to flip.
     */
    private FansBean clickBean;

    public FansAdapter(Context context) {
        super(context);
        mContext = context;
    }


    @Override
    public FansHolder createCustomViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fans, parent, false);
        FansHolder holder = new FansHolder(view);
        return holder;
    }


    @Override
    public void bindCustomViewHolder(FansHolder holder, final int position) {
        final FansBean bean = getItem(position);
        holder.tv_level_one.setText(bean.userName);
        // The group name is shown after a fixed label prefix.
        holder.tv_level_two.setText("职业：" + bean.userGroupName);
        String userImage = "";
        if (!TextUtils.isEmpty(bean.userImage)) {
            // The avatar path is appended to BASEURLIP with no separator added; an empty path
            // passes an empty string to loadRoundImg together with default_head for both drawable
            // arguments.
            userImage = HttpConfig.BASEURLIP + bean.userImage;
        }
        ImageRoundUtil.loadRoundImg(holder.iv_img, userImage, R.mipmap.default_head, R.mipmap.default_head);
        // "0" draws the unfollow state (grey background, white text); any other value draws the
        // "+follow" state (white background, blue text).
        if (bean.focusState.equals("0")) {
            holder.tv_follow.setText("取消关注");
            holder.tv_follow.setBackgroundResource(R.drawable.shap_grey);
            holder.tv_follow.setTextColor(mContext.getColor(R.color.white));
        } else {
            holder.tv_follow.setText("+关注");
            holder.tv_follow.setBackgroundResource(R.drawable.shap_white);
            holder.tv_follow.setTextColor(mContext.getColor(R.color.em_blue));
        }
        holder.tv_follow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bean is recorded before the request is sent, so the reply handler can tell
                // which row to update.
                clickBean = bean;
                requestGuanZhu(bean.userId);
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the row's userId along with a fixed value of 2.
                UserInfoActivity.lunch(mContext, bean.userId, 2);
            }
        });
    }

    /**
     * 关注或取消关注
     */
    private void requestGuanZhu(String userId) {
        Map<String, String> map = new HashMap<>();
        // The request body is the JSON object {"userId": userId}.
        map.put("userId", userId);
        String json = GsonUtils.toJson(map);
        // Logs the outgoing JSON under the tag "aaa".
        Log.e("aaa", "---" + json);
        Request<String> request = ParameterUtils.getSingleton().forPostRequest(json, HttpConfig.ATTENTION);
        CallServer.getRequestInstance().add(mContext, HttpConfig.REQUEST_ATTENTION, request, this, false, true);
    }


    @Override
    public int getCustomViewType(int position) {
        return 0;
    }


    @Override
    public void onSucceed(int what, String response) {
        try {
            BaseBean bean = GsonUtils.fromJson(response, BaseBean.class);
            if (bean.code == 0) {
                // Flips the stored state: for example "0" becomes "1", so the row redraws with the
                // "+follow" button, and any other value becomes "0".
                if (clickBean.focusState.equals("0")) {
                    clickBean.focusState = "1";
                } else {
                    clickBean.focusState = "0";
                }
                // updateItem stores the changed bean, and notifyDataSetChanged rebinds every row
                // so the button label and colours follow the new state.
                updateItem(clickBean);
                notifyDataSetChanged();
            } else {
                ToastUtils.showShort(bean.msg);
            }
        } catch (Exception e) {
            // A reply that can't be parsed shows a fixed error toast, and focusState stays
            // unchanged.
            ToastUtils.showShort("服务器数据异常");
        }

    }

    @Override
    public void onFailed(int what, int responseCode, String exception) {
        ToastUtils.showShort(exception);
    }

}
