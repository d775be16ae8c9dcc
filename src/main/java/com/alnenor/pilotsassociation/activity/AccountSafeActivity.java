/*
 * Shows the user's account and security details. During data setup it posts an empty JSON body to
 * the user-message endpoint, and the reply fills the phone number and xieId views. Three rows lead
 * elsewhere: the password change screen, given the mobile number saved in SPUtils, and two web
 * pages for the privacy policy and the user agreement. Server error codes and transport failures
 * show as short toasts.
 */
package com.alnenor.pilotsassociation.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alnenor.pilotsassociation.R;
import com.alnenor.pilotsassociation.entity.Safe;
import com.yolanda.nohttp.rest.Request;
import com.jalmedor.utilslibrary.GsonUtils;
import com.jalmedor.utilslibrary.SPUtils;
import com.jalmedor.utilslibrary.ToastUtils;
import com.jalmedor.utilslibrary.http.CallServer;
import com.jalmedor.utilslibrary.http.HttpConfig;
import com.jalmedor.utilslibrary.http.ParameterUtils;
import com.jalmedor.utilslibrary.http.response.BaseBean;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 账号与安全
 */
public class AccountSafeActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_id;
    private TextView tv_phone;
    private RelativeLayout rv_yinsi;
    private RelativeLayout rv_yonghu;
    private RelativeLayout rv_update_pwd;

    @Override
    protected void initDatas() {
        requestData();
    }

    private void requestData() {
        // The request carries no fields, so GsonUtils turns the empty map into an empty JSON
        // object as the body.
        Map map = new HashMap();
        String json = GsonUtils.toJson(map);
        Request<String> requestInstance = ParameterUtils.getSingleton().forPostRequest(json, HttpConfig.GETUSERMSG);
        // This screen sends only this request, so onSucceed does not check what.
        CallServer.getRequestInstance().add(this, HttpConfig.REQUEST_GETUSERMSG, requestInstance, this, false, true);

    }

    @Override
    public void initViews() {
        mTitle.setText(getString(R.string.accountSafe));
        tv_phone = mDanceViewHolder.getTextView(R.id.tv_phone);
        tv_id = mDanceViewHolder.getTextView(R.id.tv_id);
        rv_yinsi = mDanceViewHolder.getRelativeLayout(R.id.rv_yinsi);
        rv_yonghu = mDanceViewHolder.getRelativeLayout(R.id.rv_yonghu);
        rv_update_pwd = mDanceViewHolder.getRelativeLayout(R.id.rv_update_pwd);
        rv_yonghu.setOnClickListener(this);
        rv_yinsi.setOnClickListener(this);
        rv_update_pwd.setOnClickListener(this);
    }


    public static void lunch(Context context) {
        context.startActivity(new Intent(context, AccountSafeActivity.class));
    }

    @Override
    public void onSucceed(int what, String result) {
        super.onSucceed(what, result);
        // The outer try turns any failure except a JSONException into the generic server-data
        // toast. That includes a reply that is not JSON at all.
        try {
            BaseBean baseBean = GsonUtils.fromJson(result, BaseBean.class);
            // Code 0 means success. Any other code shows the server's own msg text and leaves the
            // views unchanged.
            if (baseBean.code == 0) {
                Log.e("aaa", "-系统设置----" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // The data field is read as a string and then parsed again into Safe. A
                    // missing data key throws JSONException, which is only printed, so the views
                    // keep their layout text.
                    Safe user = GsonUtils.fromJson(jsonObject.getString("data"), Safe.class);
                    // Empty or null values keep whatever text the layout already shows instead of
                    // blanking it.
                    if (!TextUtils.isEmpty(user.phonenumber)) {
                        tv_phone.setText(user.phonenumber);
                    }
                    if (!TextUtils.isEmpty(user.xieId)) {
                        tv_id.setText(user.xieId);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                ToastUtils.showShort(baseBean.msg);
            }
        } catch (Exception e) {
            ToastUtils.showShort("服务器数据异常");
        }
    }

    @Override
    public void onFailed(int what, int responseCode, String msg) {
        super.onFailed(what, responseCode, msg);
        ToastUtils.showShort(msg);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.rv_update_pwd:
                // The mobile number comes from local storage under the key "mobile", not from the
                // phone number shown on this screen.
                UpdatePwdActivity.lunch(this, SPUtils.getInstance().getString("mobile"), 1);
                break;
            case R.id.rv_yinsi:
                // Each page URL is the base URL joined directly to a path constant, and the page
                // title is passed as the last argument.
                WebActivity.lunch(this, HttpConfig.BASEURL + HttpConfig.YINSI, "隐私政策");
                break;
            case R.id.rv_yonghu:
                WebActivity.lunch(this, HttpConfig.BASEURL + HttpConfig.AGREEMENT, "用户协议");
                break;
        }

    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_account_safe;
    }
}
