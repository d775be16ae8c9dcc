/*
 * Membership (VIP) page: lunch passes the application status, initiation flag, name and avatar as
 * extras, initDatas reads them, and initViews uses the two statuses to choose which panel is
 * visible and what tv_member says. The label text set there is later read back in the click
 * handler to decide which web page to open, so labels and click branches must stay in step.
 * onResume fetches member card info each time the screen comes forward, and onSucceed fills in the
 * member ID and expiry. onActivityResult updates the labels when a WebActivity launched by this
 * screen returns RESULT_OK.
 */
package com.alnenor.pilotsassociation.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnenor.pilotsassociation.R;
import com.alnenor.pilotsassociation.entity.Member;
import com.alnenor.pilotsassociation.entity.UserBean;
import com.alnenor.pilotsassociation.utils.ImageRoundUtil;
import com.alnenor.pilotsassociation.utils.UserUtils;
import com.yolanda.nohttp.rest.Request;
import com.jalmedor.utilslibrary.GsonUtils;
import com.jalmedor.utilslibrary.ToastUtils;
import com.jalmedor.utilslibrary.http.CallServer;
import com.jalmedor.utilslibrary.http.HttpConfig;
import com.jalmedor.utilslibrary.http.ParameterUtils;
import com.jalmedor.utilslibrary.http.response.BaseBean;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 会员中心
 */
public class MemberActivity extends BaseActivity {
    private ImageView iv_avatar;
    private ImageView iv_avatar2;
    private TextView tv_name;
    private TextView tv_name2;
    private TextView tv_member;
    private TextView tv_memeberID;
    private TextView tv_time;
    private String image;
    private String name;
    private TextView tv_member_card;
    /**
     * Trimmed label text of tv_member captured on each click; it doubles as the state that picks
     * the click action.
     */
    private String memberStatus;
    /**
     * Request codes for the application (charter page), open-membership and renewal WebActivity
     * launches, matched in onActivityResult.
     */
    public static final int REQURST_CODE = 101;
    public static final int REQURST_CODE_2 = 102;
    public static final int REQURST_CODE_3 = 103;
    private LinearLayout ll_vipCard;
    private LinearLayout ll_memberInfo;
    private UserBean.User user;
    /**
     * Application status extra: "0" not applied, "1" under review, "2" approved, "3" rejected,
     * according to the labels initViews sets for each.
     */
    private String initiationStatus;
    private TextView tv_information;
    /**
     * Only read when initiationStatus is "2"; "1" shows the VIP card and renewal, and any other
     * value or empty shows the open-membership prompt.
     */
    private String initiation;

    @Override
    protected void initDatas() {
        user = UserUtils.getUser();
        initiationStatus = getIntent().getStringExtra("initiationStatus");
        initiation = getIntent().getStringExtra("initiation");
        Log.e("aaa", "-----MemberActivity 会员状态-------" + initiationStatus);
        image = getIntent().getStringExtra("image");
        name = getIntent().getStringExtra("name");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on first display and again after each return from WebActivity, so the ID and expiry
        // are refreshed after any membership action.
        requestMemberInfo();
    }

    /***
     * 获取会员信息
     */
    private void requestMemberInfo() {
        // The body is built from an empty map, so the request carries no parameters of its own;
        // the reply is handled in onSucceed under REQUEST_MEMBERINFO.
        HashMap<String, String> hashMap = new HashMap<>();
        String json = GsonUtils.toJson(hashMap);
        Log.e("aaa", "--会员卡信息json-" + json);
        Request<String> request = ParameterUtils.getSingleton().forPostRequest(json, HttpConfig.MEMBERINFO);
        CallServer.getRequestInstance().add(this, HttpConfig.REQUEST_MEMBERINFO, request, this, false,
                true);
    }

    @Override
    public void initViews() {
        mTitle.setText("VIP信息");
        tv_member = mDanceViewHolder.getTextView(R.id.tv_member);
        tv_member_card = mDanceViewHolder.getTextView(R.id.tv_member_card);
        ll_memberInfo = mDanceViewHolder.getLinearLayout(R.id.ll_memberInfo);
        ll_vipCard = mDanceViewHolder.getLinearLayout(R.id.ll_vipCard);

        tv_name = mDanceViewHolder.getTextView(R.id.tv_name);
        tv_name2 = mDanceViewHolder.getTextView(R.id.tv_name2);
        iv_avatar = mDanceViewHolder.getImageView(R.id.iv_avatar);
        iv_avatar2 = mDanceViewHolder.getImageView(R.id.iv_avatar2);
        tv_memeberID = mDanceViewHolder.getTextView(R.id.tv_memeberID);
        tv_time = mDanceViewHolder.getTextView(R.id.tv_time);
        tv_information = mDanceViewHolder.getTextView(R.id.tv_information);

        tv_name.setText(name);
        tv_name2.setText(name);
        // The avatar URL is BASEURLIP plus the image path only when one was passed; otherwise an
        // empty path is given, with default_head for both fallback arguments.
        String path = "";
        if (!TextUtils.isEmpty(image)) {
            path = HttpConfig.BASEURLIP + image;
        }
        ImageRoundUtil.loadRoundImg(iv_avatar, path, R.mipmap.default_head, R.mipmap.default_head);
        ImageRoundUtil.loadRoundImg(iv_avatar2, path, R.mipmap.default_head, R.mipmap.default_head);
        // An empty or unlisted status leaves the panels and tv_member text as the layout defines
        // them.
        if (!TextUtils.isEmpty(initiationStatus)) {
            if (initiationStatus.equals("0")) {
                tv_member.setText("会员申请");
                tv_information.setText("");
                ll_memberInfo.setVisibility(View.VISIBLE);
                ll_vipCard.setVisibility(View.GONE);
            } else if (initiationStatus.equals("2")) {
                if (!TextUtils.isEmpty(initiation)) {

                    if (initiation.equals("1")) {
                        ll_memberInfo.setVisibility(View.GONE);
                        ll_vipCard.setVisibility(View.VISIBLE);
                        tv_member.setText("会员续费");
                        tv_information.setText("");
                    } else {
                        ll_memberInfo.setVisibility(View.VISIBLE);
                        ll_vipCard.setVisibility(View.GONE);
                        tv_member.setText("开通会员");
                        tv_information.setText("     您的申请已通过审核，请您点击开通会员，并及时支付会费");
                    }

                } else {
                    ll_memberInfo.setVisibility(View.VISIBLE);
                    ll_vipCard.setVisibility(View.GONE);
                    tv_member.setText("开通会员");
                    tv_information.setText("     您的申请已通过审核，请您点击开通会员，并及时支付会费");
                }

            } else if (initiationStatus.equals("1")) {
                ll_memberInfo.setVisibility(View.VISIBLE);
                ll_vipCard.setVisibility(View.GONE);
                tv_member.setText("会员资格审核中");
                tv_information.setText("     待后台人工审核，您的入会申请将递交相关部门，我们会在7个工作日内反馈，请您关注个人申请状态，便于进行下一步操作。");
            } else if (initiationStatus.equals("3")) {
                ll_memberInfo.setVisibility(View.VISIBLE);
                ll_vipCard.setVisibility(View.GONE);
                tv_member.setText("已驳回");
                tv_information.setText("");
            }
        }
        tv_member.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                memberStatus = tv_member.getText().toString().trim();
                // Only these three labels react: application and rejected both open the charter
                // page, "开通会员" opens the VIP agreement, and the review and renewal labels do
                // nothing here.
                if (memberStatus.equals("会员申请") || memberStatus.equals("已驳回")) {
                    String url = HttpConfig.BASEURL + HttpConfig.CHALPARULE;
                    Intent intent = new Intent(MemberActivity.this, WebActivity.class);
                    intent.putExtra("url", url);
                    intent.putExtra("title", "协会章程");
                    startActivityForResult(intent, REQURST_CODE);

                } else if (memberStatus.equals("开通会员")) {
                    String url = HttpConfig.BASEURL + HttpConfig.VIPAGREEMENT;
                    Intent intent = new Intent(MemberActivity.this, WebActivity.class);
                    intent.putExtra("url", url);
                    intent.putExtra("title", memberStatus);
                    startActivityForResult(intent, REQURST_CODE_2);
                }

            }
        });
        // Renewal always opens the VIP agreement with REQURST_CODE_3, whatever the current status.
        tv_member_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String url = HttpConfig.BASEURL + HttpConfig.VIPAGREEMENT;
                Intent intent = new Intent(MemberActivity.this, WebActivity.class);
                intent.putExtra("url", url);
                intent.putExtra("title", "会员续费");
                startActivityForResult(intent, REQURST_CODE_3);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Back presses and cancelled pages return without changing the screen.
        if (resultCode != RESULT_OK)
            return; // 用户没有操作成功就返回，这里包含了按返回键的操作
        switch (requestCode) {
            case REQURST_CODE:
                // After an application is submitted, the screen shows the same review text
                // initViews uses for status "1", without waiting for the server.
                tv_member.setText("会员资格审核中");
                tv_information.setText("     待后台人工审核，您的入会申请将递交相关部门，我们会在7个工作日内反馈，请您关注个人申请状态，便于进行下一步操作。");
                break;
            // Switches to the VIP card view; REQURST_CODE_3 and any other code leave the screen as
            // it is.
            case REQURST_CODE_2:
                tv_information.setText("");
                ll_memberInfo.setVisibility(View.GONE);
                ll_vipCard.setVisibility(View.VISIBLE);
                break;
        }
    }


    @Override
    public void onFailed(int what, int code, String message) {
        super.onFailed(what, code, message);
        ToastUtils.showShort(message);
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_member;
    }

    @Override
    public void onSucceed(int what, String response) {
        super.onSucceed(what, response);
        try {
            BaseBean baseBean = GsonUtils.fromJson(response, BaseBean.class);
            // A non-zero code shows the server msg for any request; code 0 is handled only for the
            // member info request.
            if (baseBean.code == 0) {
                if (what == HttpConfig.REQUEST_MEMBERINFO) {
                    // Plain substring check on the whole response text; if no "data" key is
                    // present, getString throws JSONException, which is only printed, so the
                    // fields keep their old text.
                    if (response.contains("data")) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String data = jsonObject.getString("data");
                            Member member = GsonUtils.fromJson(data, Member.class);
                            // Each field is set only when non-empty, so a missing value keeps the
                            // layout text; an expiry of X is shown as "X到期".
                            if (!TextUtils.isEmpty(member.xieId)) {
                                tv_memeberID.setText(member.xieId);
                            }
                            if (!TextUtils.isEmpty(member.vipDieTime)) {
                                tv_time.setText(member.vipDieTime + "到期");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                }
            } else {
                ToastUtils.showShort(baseBean.msg);
            }
        } catch (Exception e) {
            // Catches parse failures, including a response that is not valid JSON, and shows the
            // generic server-data toast.
            ToastUtils.showShort("服务器数据异常");
        }
    }

    /**
     * Values must match what initViews expects: status as a string "0"–"3" and initiation as "1"
     * for an existing VIP; image is a path relative to BASEURLIP.
     */
    public static void lunch(Context context, String initiationStatus, String name, String image, String initiation) {
        Intent intent = new Intent(context, MemberActivity.class);
        intent.putExtra("initiationStatus", initiationStatus);
        intent.putExtra("name", name);
        intent.putExtra("image", image);
        intent.putExtra("initiation", initiation);
        context.startActivity(intent);
    }

}
