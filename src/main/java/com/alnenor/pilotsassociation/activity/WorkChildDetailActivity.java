/*
 * Shows one discussion, filled from a detail request keyed by the discussId extra: a picture
 * banner, the creator's info, a join or enter-chat button and tabbed pages. initDatas reads the id
 * and the logged-in user and posts the detail request. onSucceed parses the reply into the
 * discussion bean, and setViewData draws it using the views looked up in initViews. The join
 * button either opens the chat or posts an application, whose reply marks the discussion as
 * waiting for review. The creator can open an editor, and returning from it with RESULT_OK reloads
 * the detail.
 */
package com.alnenor.pilotsassociation.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.alnenor.pilotsassociation.R;
import com.alnenor.pilotsassociation.adapter.ImageAdapter;
import com.alnenor.pilotsassociation.adapter.WorkFragmentAdapter;
import com.alnenor.pilotsassociation.entity.BannerBean;
import com.alnenor.pilotsassociation.entity.DisscuessBean;
import com.alnenor.pilotsassociation.entity.UserBean;
import com.alnenor.pilotsassociation.utils.ImageRoundUtil;
import com.alnenor.pilotsassociation.utils.StartChatActivity;
import com.google.android.material.tabs.TabLayout;
import com.yolanda.nohttp.rest.Request;
import com.youth.banner.Banner;
import com.youth.banner.indicator.CircleIndicator;
import com.jalmedor.utilslibrary.GsonUtils;
import com.jalmedor.utilslibrary.SPUtils;
import com.jalmedor.utilslibrary.ToastUtils;
import com.jalmedor.utilslibrary.http.CallServer;
import com.jalmedor.utilslibrary.http.HttpConfig;
import com.jalmedor.utilslibrary.http.ParameterUtils;
import com.jalmedor.utilslibrary.http.response.BaseBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WorkChildDetailActivity extends BaseActivity {
    /**
     * Request code for the editor; onActivityResult reloads the page only when this code comes
     * back with RESULT_OK.
     */
    private static final int REQUEST_UPDATE_CODE = 888;
    private Banner banner;
    private TextView tv_one;
    private TextView tv_two;
    private TextView tv_type;
    private ImageView iv_avatar;
    private TextView tv_userinfo;
    private Button btn_join;
    private TabLayout tab_layout;
    private ViewPager viewPager;
    private WorkFragmentAdapter fragmentAdapter;
    private String discussId;
    /**
     * Null until the detail reply is parsed; each click handler checks it, so taps before loading
     * do nothing.
     */
    private DisscuessBean disscuess;
    private UserBean.User user;

    @Override
    public int getContentViewId() {
        return R.layout.activity_work_child_detail;
    }

    @Override
    protected void initDatas() {
        // This key must match the extra written in lunch.
        discussId = getIntent().getStringExtra("discussId");

        // user stays null unless the login flag is set. The join button and setViewData both compare
        // with user.userId; without it nobody counts as the creator.
        if (SPUtils.getInstance().getBoolean("isLogin")){
            user = GsonUtils.fromJson(SPUtils.getInstance().getString("user"),UserBean.User.class);
        }

        requestDisscuessListDetail(discussId);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        if (hasFocus) {
            // Runs when the window gains focus, after the banner has been measured; the height is
            // set to 70% of the width, so a banner 1080 px wide gets 756 px.
            banner_width = banner.getMeasuredWidth();
            // The cast requires the banner's parent to be a LinearLayout.
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams)banner.getLayoutParams();
            linearParams.width = banner_width;
            banner_height = (int) (banner_width * 0.7);
            Log.e("aaa","-----高---"+banner_height+"-----宽----"+banner_width);
            linearParams.height =  banner_height;
            banner.setLayoutParams(linearParams);
        }
    }

    /**
     * Last measured banner size in pixels, written only by onWindowFocusChanged.
     */
    int banner_height,banner_width;
    @Override
    public void initViews() {
        mTitle.setText("详情");
        // The right title action becomes the edit entry; setViewData makes it visible for the
        // creator.
        tv_right.setText("编辑");
        banner = mDanceViewHolder.getBanner(R.id.banner);
        tv_one = mDanceViewHolder.getTextView(R.id.tv_one);
        tv_two = mDanceViewHolder.getTextView(R.id.tv_two);
        tv_type = mDanceViewHolder.getTextView(R.id.tv_type);

        iv_avatar = mDanceViewHolder.getImageView(R.id.iv_avatar);
        tv_userinfo = mDanceViewHolder.getTextView(R.id.tv_userinfo);
        btn_join = mDanceViewHolder.getButton(R.id.btn_join);

        tab_layout = mDanceViewHolder.getTabLayout(R.id.tab_layout);
        viewPager = mDanceViewHolder.getViewPager(R.id.viewPager);


        tv_userinfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (disscuess != null) {
                    UserInfoActivity.lunch(mContext, disscuess.userId, 2);
                }
            }
        });
//          1-进入聊天组 0-加入讨论组 2-申请待审核
        btn_join.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (disscuess != null) {
                    // "1" means already joined, so the chat opens. The creator also goes straight
                    // to chat. Everyone else sends a join request, which then waits for approval.
                    if (disscuess.discussState.equals("1")) {
                        //已加入--进入聊天
                        StartChatActivity.start(mContext,disscuess.easemobId,disscuess.title);
                    }else{
                        //未加入
                        if (user != null && disscuess.userId.equals(user.userId)){
                            //发起者
                            StartChatActivity.start(mContext,disscuess.easemobId,disscuess.title);
                        }else{
                            //加入
                            requestJoin();
                        }
                    }
                }

            }
        });

        tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (disscuess != null) {
                    // Starts the editor for a result and hands it the current bean, so the page
                    // can be refreshed when the editor returns.
                    EditWorkChildDetailActivity.lunch(WorkChildDetailActivity.this,REQUEST_UPDATE_CODE, disscuess);
                }
            }
        });

    }

    private void requestJoin() {
        Map<String, String> map = new HashMap<>();
        // The application uses the id from the intent, not the loaded bean; the reply comes back
        // through onSucceed under REQUEST_DISCUSSAPPLY.
        map.put("discussId", discussId);
        String jsonNoSpace = GsonUtils.toJson(map);
        Log.e("aaa", "---" + jsonNoSpace);
        final Request<String> stringRequest = ParameterUtils.getSingleton().forPostRequest(jsonNoSpace, HttpConfig.DISCUSSAPPLY);
        CallServer.getRequestInstance().add(this, HttpConfig.REQUEST_DISCUSSAPPLY, stringRequest, this, false, true);
    }


    /**
     * The list screen calls this for entries without a parent id.
     */
    public static void lunch(Context context, String discussId) {
        Intent mIntent = new Intent(context, WorkChildDetailActivity.class);
        mIntent.putExtra("discussId", discussId);
        context.startActivity(mIntent);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The banner is assigned in initViews, so these lifecycle calls need initViews to have run
        // first.
        banner.start();
    }

    @Override
    protected void onStop() {
        super.onStop();
        banner.stop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        banner.destroy();
    }

    private void requestDisscuessListDetail(String discussId) {
        Map<String, String> map = new HashMap<>();
        map.put("discussId", discussId);
        String jsonNoSpace = GsonUtils.toJson(map);
        Log.e("aaa", "---" + jsonNoSpace);
        // Also called after a successful edit; each reply rebuilds the whole view.
        final Request<String> stringRequest = ParameterUtils.getSingleton().forPostRequest(jsonNoSpace, HttpConfig.DISCUSSDETAIL);
        CallServer.getRequestInstance().add(this, HttpConfig.REQUEST_DISCUSSDETAIL, stringRequest, this, false, true);
    }


    @Override
    public void onSucceed(int what, String result) {
        super.onSucceed(what, result);
        try {
            Log.e("aaa", "详情：" + result);
            BaseBean baseBean = GsonUtils.fromJson(result, BaseBean.class);
            if (baseBean.code == 0) {
                if (what == HttpConfig.REQUEST_DISCUSSDETAIL) {

                    try {
                        // Only the data object is turned back into a string and parsed into the
                        // bean; on a JSON error the trace is printed and the screen stays
                        // unchanged.
                        JSONObject object = new JSONObject( result);
                        disscuess = GsonUtils.fromJson(object.getString("data"), DisscuessBean.class);
                        setViewData();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (what == HttpConfig.REQUEST_DISCUSSAPPLY) {
                    // The application waits for the creator's approval ("2"), so the chat does not
                    // open yet; the button shows that it waits.
                    disscuess.discussState ="2";

                    btn_join.setText("等待审核");
                    ToastUtils.showShort(baseBean.msg);
                }
            } else {
                // A nonzero code from either request shows the server message and leaves the state
                // as it was.
                Log.e("aaa","-----code!=0----"+baseBean.msg);
                ToastUtils.showShort(baseBean.msg);
            }
        } catch (Exception e) {
            // Parsing or view errors end here with a generic message, including any thrown inside
            // setViewData.
            ToastUtils.showShort("服务器数据异常");
        }
    }

    private void setViewData() {

        Log.e("aaa", "---disscuess详情--" + disscuess.toString());

        // With no creator id, the link to the creator's profile is hidden.
        if (TextUtils.isEmpty(disscuess.userId)) {
            tv_userinfo.setVisibility(View.GONE);
        } else {
            tv_userinfo.setVisibility(View.VISIBLE);
        }
        tv_one.setText(disscuess.userName);
        tv_two.setText(disscuess.userGroupName);
        tv_type.setText(disscuess.title);

//        1-进入聊天组 0-加入讨论组 2-申请待审核
        if (disscuess.discussState.equals("1")) {
            btn_join.setText("进入讨论组");
            btn_join.setBackgroundResource(R.drawable.em_button_blue_bg);
            btn_join.setTextColor(getColor(R.color.white));
        } else {
            // Any state other than "1" or "2" shows the join label; both branches set the same
            // background and text colour.
            btn_join.setText("2".equals(disscuess.discussState) ? "等待审核" : "加入讨论组");
            btn_join.setBackgroundResource(R.drawable.em_button_blue_bg);
            btn_join.setTextColor(getColor(R.color.white));
        }

        // The creator always sees the enter label and the edit action, whatever discussState
        // holds, which matches the click handler that sends the creator straight to chat.
        if (user != null && disscuess.userId.equals(user.userId)) {
            tv_right.setTextColor(Color.WHITE);
            tv_right.setVisibility(View.VISIBLE);
            tv_right.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

            btn_join.setBackgroundResource(R.drawable.em_button_blue_bg);
            btn_join.setText("进入讨论组");

        }

        String imag = "";
        // Avatar paths are prefixed with the server base address; an empty path sends an empty
        // string along with the default head resource, which is passed in both remaining
        // arguments.
        if (!TextUtils.isEmpty(disscuess.userImage)) {
            imag = HttpConfig.BASEURLIP + disscuess.userImage;
        } else {
            imag = "";
        }

        ImageRoundUtil.loadRoundImg(iv_avatar, imag, R.mipmap.default_head, R.mipmap.default_head);

        List<BannerBean> bannerBeans = new ArrayList<>();
        String imags = disscuess.jjImages;
        // Each non-empty comma-separated path becomes a banner item, so "a.jpg,,b.jpg" gives two
        // items; a value with no comma gives one item, and an empty value gives an empty banner.
        if (!TextUtils.isEmpty(imags)) {
            if (imags.contains(",")) {
                String[] childs = imags.split(",");
                for (int i = 0; i < childs.length; i++) {
                    if (!TextUtils.isEmpty(childs[i])) {
                        BannerBean bannerBean = new BannerBean();
                        bannerBean.imgUrl = childs[i];
                        bannerBeans.add(bannerBean);
                    }
                }
            } else {
                BannerBean bannerBean = new BannerBean();
                bannerBean.imgUrl = imags;
                bannerBeans.add(bannerBean);
            }
        }
        // Each detail load builds a new adapter and indicator and starts the banner again; the
        // lifecycle observer ties the banner to this activity.
        banner.addBannerLifecycleObserver(this).setAdapter(new ImageAdapter(WorkChildDetailActivity.this, bannerBeans)).setIndicator(new CircleIndicator(this)).start();
        mTitle.setText(disscuess.title);




        // A new page adapter is created on every load, so the tabs receive the reloaded bean.
        fragmentAdapter = new WorkFragmentAdapter(getSupportFragmentManager(), this, disscuess);
        viewPager.setAdapter(fragmentAdapter);
        tab_layout.setupWithViewPager(viewPager);

    }


    @Override
    public void onFailed(int what, int responseCode, String message) {
        super.onFailed(what, responseCode, message);
        // A failure of either request shows the message passed in and changes no state.
        ToastUtils.showShort(message);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An edit that is cancelled or fails leaves the page as it is.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_UPDATE_CODE) {
            requestDisscuessListDetail(discussId);
        }
    }
}
