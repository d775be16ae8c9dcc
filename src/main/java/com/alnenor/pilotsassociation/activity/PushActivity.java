/*
 * Shows two notification switches backed by a SettingMsg fetched at start. The settings response
 * fills msg and shows each switch checked when its flag is not 1. Tapping a switch posts an empty
 * request to SYSTEMPUSH or ACQUAINTANCE. On success, onSucceed, matched by request code, flips
 * msg.push or msg.referrer and sets the switch again from the new value. Server error codes and
 * network failures set the tapped switch back from msg, so the display keeps only what the server
 * accepted.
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

public class PushActivity extends BaseActivity {


    /**
     * switchCompat_push shows msg.push and switchCompat_tuiJian shows msg.referrer, each inverted
     * so that a flag of 1 shows the switch off.
     */
    private SwitchCompat switchCompat_push,switchCompat_tuiJian;

    /**
     * Null until the settings response arrives. After that it holds the client's record of both
     * flags, changed only when a toggle is accepted.
     */
    private SettingMsg msg;

    @Override
    protected void initDatas() {

        // Loads the current settings. The toggle handlers rely on msg having been set
        // by this response.
        requestData();

    }

    private void requestData() {
        // Empty JSON body, so only the endpoint decides what the server returns.
        HashMap paramater = new HashMap();
        String paramaterJson = GsonUtils.toJson(paramater);
        Request<String> request = ParameterUtils.getSingleton().forPostRequest(paramaterJson,HttpConfig.SETINGMSG);
        // onSucceed checks for REQUEST_SETINGMSG to treat this response as the initial load.
        CallServer.getRequestInstance().add(this, HttpConfig.REQUEST_SETINGMSG, request, this, false, true);
    }

    /**
     * The request sends an empty map, so no target value goes out. On success the client flips its
     * own copy of push.
     */
    private void requestPushData() {
        HashMap paramater = new HashMap();
        String paramaterJson = GsonUtils.toJson(paramater);
        Request<String> request = ParameterUtils.getSingleton().forPostRequest(paramaterJson,HttpConfig.SYSTEMPUSH);
        CallServer.getRequestInstance().add(this, HttpConfig.REQUEST_SYSTEMPUSH, request, this, false, true);
    }

    /**
     * The request goes to ACQUAINTANCE with an empty map. Its success flips referrer.
     */
    private void requestTuiJianData() {
        HashMap paramater = new HashMap();
        String paramaterJson = GsonUtils.toJson(paramater);
        Request<String> request = ParameterUtils.getSingleton().forPostRequest(paramaterJson,HttpConfig.ACQUAINTANCE);
        CallServer.getRequestInstance().add(this, HttpConfig.REQUEST_ACQUAINTANCE, request, this, false, true);
    }

    @Override
    public void initViews() {

        mTitle.setText(getString(R.string.push));
        switchCompat_push= mDanceViewHolder.getSwitchCompat(R.id.switchCompat_push);
        switchCompat_tuiJian= mDanceViewHolder.getSwitchCompat(R.id.switchCompat_tuiJian);

        // The switch has already toggled itself when this listener runs, which is why the guard
        // toggles it again to undo the tap.
        switchCompat_push.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before the settings have loaded their state is unknown: the tap is undone and
                // nothing is sent.
                if (msg == null) {
                    switchCompat_push.toggle();
                    return;
                }
                requestPushData();
            }
        });
        switchCompat_tuiJian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same guard for the recommendation switch.
                if (msg == null) {
                    switchCompat_tuiJian.toggle();
                    return;
                }
                requestTuiJianData();
            }
        });

    }


    public static void lunch(Context mContext) {
        mContext.startActivity(new Intent(mContext, PushActivity.class));
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_push;
    }

    @Override
    public void onSucceed(int what, String result) {
        super.onSucceed(what, result);
        try {


            Log.e("aaa","-系统设置----"+result);
            // BaseBean gives only code and msg. The settings payload is parsed again from the raw
            // string further down.
            BaseBean baseBean = GsonUtils.fromJson(result,BaseBean.class);

            if (baseBean.code == 0){
                if (what == HttpConfig.REQUEST_SYSTEMPUSH){
                    // Example: push 0 shows the switch on, and the user taps it off. The server
                    // accepts, push becomes 1 and the switch is set unchecked, matching the tap.
                    if (msg.push == 1){
                        msg.push = 0;
                        switchCompat_push.setChecked(true);
                    }else {
                        msg.push = 1;
                        switchCompat_push.setChecked(false);
                    }

                }else if (what == HttpConfig.REQUEST_ACQUAINTANCE){
                    if (msg.referrer == 1){

                        msg.referrer = 0;
                        switchCompat_tuiJian.setChecked(true);

                    }else {
                        msg.referrer = 1;
                        switchCompat_tuiJian.setChecked(false);

                    }
                }else if (what == HttpConfig.REQUEST_SETINGMSG){
                    //系统设置

                    try {


                        JSONObject jsonObject = new JSONObject(result);
                        // The settings object is read from the "data" key as a string and then
                        // mapped onto SettingMsg by Gson.
                        String data = jsonObject.getString("data");
                        msg = GsonUtils.fromJson(data,SettingMsg.class);

                        //状态为1时开关显示为关闭
                        if (msg.push == 1){
                            switchCompat_push.setChecked(false);
                        }else {
                            switchCompat_push.setChecked(true);
                        }

                        if (msg.referrer == 1){
                            switchCompat_tuiJian.setChecked(false);
                        }else {
                            switchCompat_tuiJian.setChecked(true);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }


            }else {
                // A non-zero code leaves msg unchanged and sets a tapped switch back to it.
                ToastUtils.showShort(baseBean.msg);
                if (what == HttpConfig.REQUEST_SYSTEMPUSH) switchCompat_push.setChecked(msg.push != 1);
                if (what == HttpConfig.REQUEST_ACQUAINTANCE) switchCompat_tuiJian.setChecked(msg.referrer != 1);
            }
        }catch (Exception e){
            // Any exception during handling, such as JSON that cannot be parsed, ends with a
            // generic toast, and no switch is restored.
            ToastUtils.showShort("服务器数据异常");
        }
    }

    @Override
    public void onFailed(int what, int responseCode, String errorMsg) {
        super.onFailed(what, responseCode, errorMsg);
        ToastUtils.showShort(errorMsg);
        // A network failure restores the tapped switch from msg. For example, referrer 1 puts
        // switchCompat_tuiJian back off.
        if (what == HttpConfig.REQUEST_SYSTEMPUSH) switchCompat_push.setChecked(msg.push != 1);
        if (what == HttpConfig.REQUEST_ACQUAINTANCE) switchCompat_tuiJian.setChecked(msg.referrer != 1);
    }
}
