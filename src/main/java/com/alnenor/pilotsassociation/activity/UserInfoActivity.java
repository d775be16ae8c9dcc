/*
 * Shows one user's profile page: a header with the profile and follow controls, above a paged
 * XRecyclerView list of that user's posts. initDatas reads the logged-in user and the intent
 * extras, asks for the profile, works out whether the page is the viewer's own (sign), and asks
 * for the first page of posts. Every request passes this activity as the listener, so each
 * response comes back through onSucceed and is routed by its request code. pageNum, sign and the
 * last list response are shared between the loading listener and onSucceed, and they decide which
 * endpoint is called next and whether a page replaces or extends the list.
 */
package com.alnenor.pilotsassociation.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alnenor.pilotsassociation.R;
import com.alnenor.pilotsassociation.adapter.CircleAdapter;
import com.alnenor.pilotsassociation.entity.CircleBean;
import com.alnenor.pilotsassociation.entity.UserBean;
import com.alnenor.pilotsassociation.entity.UserHome;
import com.alnenor.pilotsassociation.entity.UserHomeList;
import com.alnenor.pilotsassociation.utils.ImageRoundUtil;
import com.alnenor.pilotsassociation.utils.PageUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.yolanda.nohttp.rest.Request;
import com.jalmedor.recycleviewlibrary.OnItemClickListener;
import com.jalmedor.utilslibrary.GsonUtils;
import com.jalmedor.utilslibrary.SPUtils;
import com.jalmedor.utilslibrary.ToastUtils;
import com.jalmedor.utilslibrary.http.CallServer;
import com.jalmedor.utilslibrary.http.HttpConfig;
import com.jalmedor.utilslibrary.http.ParameterUtils;
import com.jalmedor.utilslibrary.http.response.BaseBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class UserInfoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * One-based page index, reset to 1 on refresh and raised by one on load more; onSucceed also
     * reads it to choose between replacing the list (page 1) and appending to it.
     */
    private int pageNum = 1;
    /**
     * Page size sent with each list request, and also the test for more data: a page with exactly
     * 10 records lets load more ask for the next page.
     */
    private int pageSize = 10;
    private XRecyclerView xRecycleView;

    private CircleAdapter adapter;

    //头部
    private ImageView iv_avatar;
    private TextView tv_title;
    private TextView tv_edit;
    private TextView tv_guanzhu;
    private TextView tv_name;
    private TextView tv_type;
    private TextView tv_content;
    private LinearLayout ll_background;
    private TextView tv_fatie, tv_fensi, tv_gz;
    private ImageView iv_back;


    private String userId;
    /**
     * Null until the first profile response arrives; the edit button and the follow toggle both
     * read it.
     */
    private UserHome userHome;
    /**
     * Holds only the most recent list response, which onLoadMore uses to decide whether another
     * page exists.
     */
    private UserHomeList userHomeList;

    private UserBean.User user; //用户自己的信息
    private int flag; //1:自己的主页
    /**
     * Passed to EditActivity and matched again in onActivityResult to reload the profile after an
     * edit.
     */
    public static final int REQURST_CODE = 101;//请求的请求码
    /**
     * Set once in initDatas and kept for the activity's life; later refreshes and load-mores use
     * it to pick the endpoint.
     */
    private int sign; //0:自己的个人主页 1:别人的个人主页

    @Override
    public int getContentViewId() {
        return R.layout.activity_userinfo;
    }

    @Override
    protected void initDatas() {
        // The stored user is read only when the login flag is set, so user stays null for a guest
        // and every page then counts as someone else's.
        if (SPUtils.getInstance().getBoolean("isLogin")) {
            String str = SPUtils.getInstance().getString("user");
            Log.e("aaa","---str---"+str);
            user = GsonUtils.fromJson(str, UserBean.User.class);
        }
        userId = getIntent().getStringExtra("userId");
        flag = getIntent().getIntExtra("flag", 0);
        requestUserhome(userId);
        // flag 1 forces own-page mode; otherwise the page is the viewer's own only when the
        // logged-in user's id equals the requested userId.
        if (flag == 1) {
            sign = 0;
        } else {
            if (user != null && userId.equals(user.userId)) {
                sign = 0; //自己的个人主页
            } else {
                sign = 1;
            }

        }
        // sign picks which list endpoint serves every later refresh and load-more.
        if (sign == 0) {//自己的帖子
            requestMyhomeList(userId);
        } else { //别人的帖子
            requestUserhomeList(userId);
        }

    }


    /**
     * Posts only the userId to the profile endpoint; the answer comes back through onSucceed under
     * REQUEST_USERHOME. It is called on start, after a follow toggle and after a successful edit.
     */
    private void requestUserhome(String userId) {
        Map<String, Object> jsonMap = new HashMap();
        jsonMap.put("userId", userId);

        String postJson = GsonUtils.toJson(jsonMap);
        Log.e("aaa", "---" + postJson);
        Request<String> request = ParameterUtils.getSingleton().forPostRequest(postJson, HttpConfig.USERHOME);
        CallServer.getRequestInstance().add(this, HttpConfig.REQUEST_USERHOME, request, this, false, true);
    }

    //自己的动态列表
    private void requestMyhomeList(String userId) {
        Map<String, Object> jsonMap = new HashMap();
        jsonMap.put("userId", userId);

        String postJson = GsonUtils.toJson(jsonMap);
        Log.e("aaa", "---" + postJson);
        Request<String> request = ParameterUtils.getSingleton().forPostRequest(pageNum, pageSize, postJson, HttpConfig.MYHOMELIST);
        CallServer.getRequestInstance().add(this, HttpConfig.REQUEST_MYHOMELIST, request, this, false, true);
    }

    //别人的动态列表
    private void requestUserhomeList(String userId) {
        Map<String, Object> jsonMap = new HashMap();
        jsonMap.put("userId", userId);

        String postJson = GsonUtils.toJson(jsonMap);
        Log.e("aaa", "---" + postJson);
        Request<String> request = ParameterUtils.getSingleton().forPostRequest(pageNum, pageSize, postJson, HttpConfig.USERHOMELIST);
        CallServer.getRequestInstance().add(this, HttpConfig.REQUEST_USERHOMELIST, request, this, false, true);
    }

    @Override
    public void initViews() {

        // The base class's header is hidden; the list header inflated below carries the title and
        // the back button instead.
        mHeadLayout.setVisibility(View.GONE);
        xRecycleView = mDanceViewHolder.getXRecyclerView(R.id.xRecycleView);
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(this);
        xRecycleView.setLayoutManager(mLinearLayoutManager);
        xRecycleView.setPullRefreshEnabled(true);
        xRecycleView.setRefreshProgressStyle(22);
        xRecycleView.setLoadingMoreEnabled(true);
        xRecycleView.setLoadingMoreProgressStyle(7);

        xRecycleView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Refresh goes back to page 1, so the response is applied with fillList and
                // replaces the current rows.
                pageNum = 1;
                if (sign == 0) { //自己的动态
                    requestMyhomeList(userId);
                } else { //别人的动态
                    requestUserhomeList(userId);
                }
            }

            @Override
            public void onLoadMore() {
                // Example: if the last response held 10 records, pageNum goes from 1 to 2 and the
                // next page is requested; with 7 records or no response yet, loading stops and a
                // no-data footer is added.
                if (userHomeList != null && userHomeList.data.records != null && userHomeList.data.records.size() == pageSize) {
                    pageNum++;
                    if (sign == 0) { //自己的动态
                        requestMyhomeList(userId);
                    } else { //别人的动态
                        requestUserhomeList(userId);
                    }
                } else {
                    xRecycleView.loadMoreComplete();
                    View footView = getLayoutInflater().inflate(R.layout.item_foot, null, false);
                    TextView tvLoading = footView.findViewById(R.id.tv_loading);
                    footView.findViewById(R.id.progressBar).setVisibility(View.GONE);
                    tvLoading.setText(getResources().getString(R.string.noData));
                    adapter.addFooterView(footView);
                }
            }
        });

        // The profile header is inflated once and added as the XRecyclerView header, so it scrolls
        // with the posts.
        View headView = LayoutInflater.from(this).inflate(R.layout.layout_userinfo_head, null, false);
        iv_avatar = headView.findViewById(R.id.iv_avatar);
        tv_title = headView.findViewById(R.id.tv_title);
        tv_edit = headView.findViewById(R.id.tv_edit);
        tv_guanzhu = headView.findViewById(R.id.tv_guanzhu);
        tv_name = headView.findViewById(R.id.tv_name);
        tv_type = headView.findViewById(R.id.tv_type);
        tv_content = headView.findViewById(R.id.tv_content);

        ll_background = headView.findViewById(R.id.ll_background);
        iv_back = headView.findViewById(R.id.iv_back);
        tv_fatie = headView.findViewById(R.id.tv_fatie);
        tv_fensi = headView.findViewById(R.id.tv_fensi);
        tv_gz = headView.findViewById(R.id.tv_gz);

        adapter = new CircleAdapter(this, "");
        xRecycleView.addHeaderView(headView);
        // The adapter starts with an empty list; the first list response fills it through
        // fillList.
        adapter.appendList(new ArrayList<>());
        xRecycleView.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                CircleBean circleBean = adapter.getDataList().get(position);
                CircleDetailActivity.lunch(UserInfoActivity.this, circleBean.id);
            }
        });

        tv_edit.setOnClickListener(this);
        tv_guanzhu.setOnClickListener(this);
        // Follows the same own-page test as sign in initDatas: the edit button appears on the
        // viewer's own page, the follow button on anyone else's.
        if (flag == 1) {
            tv_edit.setVisibility(View.VISIBLE);
            tv_guanzhu.setVisibility(View.GONE);
        } else {
            if (user != null && userId.equals(user.userId)) {
                tv_edit.setVisibility(View.VISIBLE);
                tv_guanzhu.setVisibility(View.GONE);
            } else {
                tv_edit.setVisibility(View.GONE);
                tv_guanzhu.setVisibility(View.VISIBLE);
            }

        }


        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Callers pass the profile's userId and a flag; 1 opens the page in own-page mode whatever
     * user is logged in.
     */
    public static void lunch(Context context, String userId, int flag) {
        Intent intent = new Intent(context, UserInfoActivity.class);
        intent.putExtra("userId", userId);
        intent.putExtra("flag", flag);
        context.startActivity(intent);

    }

    @Override
    public void onSucceed(int what, String result) {
        super.onSucceed(what, result);
        try {
            // The shared envelope is parsed first; only code 0 leads to the typed parse for the
            // request code, and any other code shows the server's msg.
            BaseBean baseBean = GsonUtils.fromJson(result, BaseBean.class);
            if (baseBean.code == 0) {
                if (what == HttpConfig.REQUEST_USERHOME) { //主页
                    Log.e("aaa", "userHome:" + result);
                    userHome = GsonUtils.fromJson(result, UserHome.class);
                    initHeadView();
                } else if (what == HttpConfig.REQUEST_USERHOMELIST) { //别人的帖子列表
                    userHomeList = GsonUtils.fromJson(result, UserHomeList.class);
                    Log.e("aaa", "userHomeList:" + result);
                    // Page 1 ends the pull-to-refresh and replaces the rows; any later page ends
                    // load more and appends.
                    if (pageNum == 1) {
                        xRecycleView.refreshComplete();
                        adapter.fillList(userHomeList.data.records);
                    } else {
                        xRecycleView.loadMoreComplete();
                        adapter.appendList(userHomeList.data.records);
                    }
                } else if (what == HttpConfig.REQUEST_MYHOMELIST) { //自己的帖子列表
                    userHomeList = GsonUtils.fromJson(result, UserHomeList.class);
                    Log.e("aaa", "userHomeList:" + result);
                    if (pageNum == 1) {
                        xRecycleView.refreshComplete();
                        adapter.fillList(userHomeList.data.records);
                    } else {
                        xRecycleView.loadMoreComplete();
                        adapter.appendList(userHomeList.data.records);
                    }
                } else if (what == HttpConfig.REQUEST_ATTENTION) {
                    // Toggles the local follow state ("0" followed, "1" not) and swaps the button
                    // look, then reloads the profile so counts and state come from the server;
                    // initHeadView then redraws the button from the server's value.
                    if (userHome.data.focusState.equals("0")) {
                        userHome.data.focusState = "1";
                        tv_guanzhu.setText("+关注");
                        tv_guanzhu.setBackgroundResource(R.drawable.shap_white);
                        tv_guanzhu.setTextColor(getColor(R.color.em_blue));
                    } else {
                        userHome.data.focusState = "0";
                        tv_guanzhu.setText("已关注");
                        tv_guanzhu.setBackgroundResource(R.drawable.shap_white);
                        tv_guanzhu.setTextColor(Color.BLACK);
                    }
                    requestUserhome(userId);
                }
            } else {
                ToastUtils.showShort(baseBean.msg);
                // On a non-zero code for a list request, pageNum is reassigned from
                // PageUtils.failed, which also gets the list view to handle the failed page.
                if (what == HttpConfig.REQUEST_USERHOMELIST || what == HttpConfig.REQUEST_MYHOMELIST) pageNum = PageUtils.failed(xRecycleView, pageNum);
            }
        } catch (Exception e) {
            // Parse failures and anything thrown while applying a response, including in
            // initHeadView, end here with a generic toast.
            ToastUtils.showShort("服务器数据异常");
            if (what == HttpConfig.REQUEST_USERHOMELIST || what == HttpConfig.REQUEST_MYHOMELIST) pageNum = PageUtils.failed(xRecycleView, pageNum);
        }
    }

    /**
     * Fills the header from userHome.data; it runs inside the try in onSucceed, so a missing field
     * shows the data-error toast rather than crashing.
     */
    private void initHeadView() {
        tv_title.setText(userHome.data.userName);//头部标题

        String url = "";
        // Stored image paths are relative and are prefixed with BASEURLIP; with no image the empty
        // url goes to loadRoundImg together with default_head as placeholder and error image.
        if (!TextUtils.isEmpty(userHome.data.userImage)) {
            url = HttpConfig.BASEURLIP + userHome.data.userImage;
        }
        ImageRoundUtil.loadRoundImg(iv_avatar, url, R.mipmap.default_head, R.mipmap.default_head);
        tv_name.setText(userHome.data.userName);
        tv_type.setText(userHome.data.userGroupName);
        tv_content.setText(userHome.data.description);
        tv_fatie.setText(userHome.data.essayNum + "发帖");
        tv_fensi.setText(userHome.data.beFocusNum + "粉丝");
        tv_gz.setText(userHome.data.focusNum + "关注");

        // A null focusState leaves the follow button as it was.
        if (userHome.data.focusState != null) {
            if (userHome.data.focusState.equals("0")) {//0 已关注，1未关注
                tv_guanzhu.setText("已关注");
                tv_guanzhu.setBackgroundResource(R.drawable.shap_white);
                tv_guanzhu.setTextColor(Color.BLACK);
            } else {
                tv_guanzhu.setText("+关注");
                tv_guanzhu.setBackgroundResource(R.drawable.shap_white);
                tv_guanzhu.setTextColor(getColor(R.color.em_blue));
            }
        }

        String backgroundImgUrl = "";
        if (!TextUtils.isEmpty(userHome.data.backgroundImage)) {
            // The background field may hold a comma-separated list; only the first entry is used,
            // so "a.jpg,b.jpg" gives BASEURLIP + "a.jpg".
            if (userHome.data.backgroundImage.contains(",")) { //多张背景图
                String[] split = userHome.data.backgroundImage.split(",");
                backgroundImgUrl = HttpConfig.BASEURLIP + split[0];
            } else { //单张背景图
                backgroundImgUrl = HttpConfig.BASEURLIP + userHome.data.backgroundImage;
            }
        }
        // Glide loads the picture as a Bitmap and sets it as the background of the header layout
        // once it is ready.
        Glide.with(this).asBitmap().load(backgroundImgUrl).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                BitmapDrawable bd = new BitmapDrawable(resource);
                ll_background.setBackground(bd);
            }
        });

    }

    @Override
    public void onFailed(int what, int response_code, String message) {
        super.onFailed(what, response_code, message);
        ToastUtils.showShort(message);
        // Transport failures get the same list handling as server error codes, with the failure
        // message shown as a toast.
        if (what == HttpConfig.REQUEST_USERHOMELIST || what == HttpConfig.REQUEST_MYHOMELIST) pageNum = PageUtils.failed(xRecycleView, pageNum);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the edit screen reloads the profile; a cancelled edit leaves the
        // header unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == REQURST_CODE) {
            requestUserhome(userId);
        }
    }

    @Override
    public void onClick(View v) {
        // Both header buttons share this listener, and the view id selects the action.
        switch (v.getId()) {
            case R.id.tv_guanzhu: //关注
                requestGuanZhu();
                break;
            case R.id.tv_edit: //编辑
                // This passes the currently loaded profile data, so it needs a successful profile
                // response to have arrived first; until then the tap does nothing.
                if (userHome != null) {
                    // Needs a profile response to have arrived first; until then a tap on edit
                    // does nothing.
                    EditActivity.lunch(this, REQURST_CODE, userHome.data);
                }
                break;
        }
    }

    //请求关注
    private void requestGuanZhu() {
        Map<String, Object> jsonMap = new HashMap();
        jsonMap.put("userId", userId);

        String postJson = GsonUtils.toJson(jsonMap);
        Log.e("aaa", "---" + postJson);
        Request<String> request = ParameterUtils.getSingleton().forPostRequest(pageNum, pageSize, postJson, HttpConfig.ATTENTION);
        CallServer.getRequestInstance().add(this, HttpConfig.REQUEST_ATTENTION, request, this, false, true);
    }
}
