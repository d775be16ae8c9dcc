/*
 * Shows two privacy switches backed by a SettingMsg loaded from the server. Startup sends a
 * settings request, and its response fills msg and sets each switch checked when its stored flag
 * is not 1. A tap on either switch posts an empty toggle request. onSucceed, routed by request
 * code, then flips the matching msg field and sets the switch again from it. Server error codes
 * and network failures put the tapped switch back to match msg, so the view only keeps a change
 * the server accepted.
 */
package com.alnenor.pilotsassociation.activity;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import androidx.appcompat.widget.SwitchCompat;

import com.alnenor.pilotsassociation.R;
import com.alnenor.pilotsassociation.entity.SettingMsg;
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

public class PrivacySettingActivity extends BaseActivity {


    /**
     * switchCompat_guanzhu mirrors msg.attention and switchCompat_get mirrors
     * msg.relevantinformation, each inverted: a flag of 1 shows the switch off.
     */
    private SwitchCompat switchCompat_guanzhu,switchCompat_get;

    /**
     * Null until the settings response arrives. After that it is the client's only record of both
     * server flags, and each toggle response reads and rewrites it.
     */
    private SettingMsg msg;

    @Override
    protected void initDatas() {

        // Loads the current settings. The toggle handlers below rely on msg having
        // been set by this response.
        requestData();

    }

    private void requestData() {
        // The settings request sends an empty JSON object as its body, so the endpoint alone
        // selects what comes back.
        HashMap paramater = new HashMap();
        String paramaterJson = GsonUtils.toJson(paramater);
        Request<String> request = ParameterUtils.getSingleton().forPostRequest(paramaterJson,HttpConfig.SETINGMSG);
        // onSucceed and onFailed compare against the request code passed here to tell this initial
        // load apart from the two toggle responses.
        CallServer.getRequestInstance().add(this, HttpConfig.REQUEST_SETINGMSG, request, this, false, true);
    }

    /**
     * The request carries no target value. On success the client flips its own copy of attention.
     */
    private void requestAttentData() {
        HashMap paramater = new HashMap();
        String paramaterJson = GsonUtils.toJson(paramater);
        Request<String> request = ParameterUtils.getSingleton().forPostRequest(paramaterJson,HttpConfig.SETATTENTION);
        CallServer.getRequestInstance().add(this, HttpConfig.REQUEST_SETATTENTION, request, this, false, true);
    }

    /**
     * This request also carries no value. On success the client flips relevantinformation.
     */
    private void requestRelevanData() {
        HashMap paramater = new HashMap();
        String paramaterJson = GsonUtils.toJson(paramater);
        Request<String> request = ParameterUtils.getSingleton().forPostRequest(paramaterJson,HttpConfig.RELEVANTINFORMATION);
        CallServer.getRequestInstance().add(this, HttpConfig.REQUEST_RELEVANTINFORMATION, request, this, false, true);
    }


    @Override
    public void initViews() {

        mTitle.setText(getString(R.string.Privacy));
        switchCompat_guanzhu= mDanceViewHolder.getSwitchCompat(R.id.switchCompat_guanzhu);
        switchCompat_get= mDanceViewHolder.getSwitchCompat(R.id.switchCompat_get);

        // A SwitchCompat changes its checked state before the click listener runs, so the switch
        // already shows the new position when this fires and the guard's toggle() undoes it.
        switchCompat_guanzhu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before the settings have loaded their state is unknown: the tap is undone and
                // nothing is sent.
                if (msg == null) {
                    switchCompat_guanzhu.toggle();
                    return;
                }
                requestAttentData();
            }
        });
        switchCompat_get.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same guard as the attention switch: with no settings loaded, the tap is
                // reversed.
                if (msg == null) {
                    switchCompat_get.toggle();
                    return;
                }
                requestRelevanData();
            }
        });

    }


    public static void lunch(Context mContext) {
        mContext.startActivity(new Intent(mContext, PrivacySettingActivity.class));
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_privacy_setting;
    }

    @Override
    public void onSucceed(int what, String result) {
        super.onSucceed(what, result);
        try {

            // Every response is first read as a BaseBean only for its code and msg. The settings
            // payload is parsed again from the raw string further down.
            BaseBean baseBean = GsonUtils.fromJson(result,BaseBean.class);

            // A non-zero code shows the server message. msg is left unchanged and a tapped switch
            // is set back to it.
            if (baseBean.code == 0){
                if (what == HttpConfig.REQUEST_SETATTENTION){
                    // Example: attention is 1 (switch off) and the user taps it on. The server
                    // accepts, so attention becomes 0 and the switch is set checked, matching the
                    // tap.
                    if (msg.attention == 1){
                        msg.attention = 0;
                        switchCompat_guanzhu.setChecked(true);
                    }else {
                        msg.attention = 1;
                        switchCompat_guanzhu.setChecked(false);
                    }

                }else if (what == HttpConfig.REQUEST_RELEVANTINFORMATION){
                    if (msg.relevantinformation == 1){

                        msg.relevantinformation = 0;
                        switchCompat_get.setChecked(true);

                    }else {
                        msg.relevantinformation = 1;
                        switchCompat_get.setChecked(false);

                    }
                }else if (what == HttpConfig.REQUEST_SETINGMSG){
                    //系统设置
                    Log.e("aaa","-系统设置----"+result);
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // The settings object is taken from the "data" key as a string and only
                        // then mapped onto SettingMsg by Gson.
                        String data = jsonObject.getString("data");
                        msg = GsonUtils.fromJson(data,SettingMsg.class);

                        //状态为1时开关显示为关闭
                        if (msg.attention == 1){
                            switchCompat_guanzhu.setChecked(false);
                        }else {
                            switchCompat_guanzhu.setChecked(true);
                        }

                        if (msg.relevantinformation == 1){
                            switchCompat_get.setChecked(false);
                        }else {
                            switchCompat_get.setChecked(true);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }


            }else {
                ToastUtils.showShort(baseBean.msg);
                if (what == HttpConfig.REQUEST_SETATTENTION) switchCompat_guanzhu.setChecked(msg.attention != 1);
                if (what == HttpConfig.REQUEST_RELEVANTINFORMATION) switchCompat_get.setChecked(msg.relevantinformation != 1);
            }
        }catch (Exception e){
            // Any exception inside, including a response that is not valid JSON, ends here with a
            // generic toast, and no switch is reverted.
            ToastUtils.showShort("服务器数据异常");
        }
    }

    @Override
    public void onFailed(int what, int responseCode, String errorMsg) {
        super.onFailed(what, responseCode, errorMsg);
        ToastUtils.showShort(errorMsg);
        // A transport failure likewise restores the tapped switch to the state msg still records.
        // For example, attention 1 puts switchCompat_guanzhu back off.
        if (what == HttpConfig.REQUEST_SETATTENTION) switchCompat_guanzhu.setChecked(msg.attention != 1);
        if (what == HttpConfig.REQUEST_RELEVANTINFORMATION) switchCompat_get.setChecked(msg.relevantinformation != 1);
    }
}
