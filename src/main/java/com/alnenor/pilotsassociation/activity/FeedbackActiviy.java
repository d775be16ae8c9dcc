/*
 * Collects a feedback message and a contact value, checks them in the click handler and posts them
 * as one JSON body. The checks run in order, and the first one that fails shows a toast and stops
 * the submit: message present, contact present, message at least 10 characters, contact a valid
 * e-mail address or mobile number. A reply with code 0 closes the screen; any other code, bad JSON
 * or network failure shows a toast and keeps the form filled in.
 */
package com.alnenor.pilotsassociation.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alnenor.pilotsassociation.R;
import com.yolanda.nohttp.rest.Request;
import com.jalmedor.utilslibrary.GsonUtils;
import com.jalmedor.utilslibrary.ToastUtils;
import com.jalmedor.utilslibrary.VerificationUtils;
import com.jalmedor.utilslibrary.http.CallServer;
import com.jalmedor.utilslibrary.http.HttpConfig;
import com.jalmedor.utilslibrary.http.ParameterUtils;
import com.jalmedor.utilslibrary.http.response.BaseBean;

import java.util.HashMap;
import java.util.Map;

public class FeedbackActiviy extends BaseActivity {

    private EditText ev_content;
    private EditText ev_phone;
    private TextView tv_summit;
    private String content;
    private String phone;

    @Override
    protected void initDatas() {

    }

    @Override
    public void initViews() {
        mTitle.setText("帮助反馈");
        ev_content = mDanceViewHolder.getEditText(R.id.ev_content);
        ev_phone = mDanceViewHolder.getEditText(R.id.ev_phone);
        tv_summit = mDanceViewHolder.getTextView(R.id.tv_summit);

        tv_summit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                content = ev_content.getText().toString().trim();
                phone = ev_phone.getText().toString().trim();
                // Emptiness is checked after trimming, so spaces alone count as empty.
                if (TextUtils.isEmpty(content)){
                    ToastUtils.showShort("请输入您的意见");
                    return;
                }if (TextUtils.isEmpty(phone)){
                    ToastUtils.showShort("请输入您的联系方式");
                    return;
                }
                // Length is measured after trimming: 9 characters are rejected, 10 pass.
                if (content.length()<10){
                    ToastUtils.showShort("请尝试输入更多的内容");
                    return;
                }
                // The contact may be either an e-mail address or a mobile number
                if (!VerificationUtils.isEmail(phone)&&!VerificationUtils.isMobile(phone)){
                    ToastUtils.showShort("请留下正确的联系方式");
                    return;
                }

                requestData();
            }
        });
    }

    private void requestData() {
        // message carries the feedback and info the contact.
        Map<String, Object> map = new HashMap<>();
        map.put("message",content);
        map.put("info",phone);
        String json = GsonUtils.toJson(map);
        Request<String> request = ParameterUtils.getSingleton().forPostRequest(json, HttpConfig.HELPBACK);
        // The only request this screen sends, so onSucceed does not check what.
        CallServer.getRequestInstance().add(this, HttpConfig.REQUEST_HELPBACK, request, this, false, true);
    }

    public static void lunch(Context context){
        Intent intent = new Intent(context, FeedbackActiviy.class);
        context.startActivity(intent);
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_feedback;
    }



    @Override
    public void onSucceed(int what, String response) {
        super.onSucceed(what, response);
        try {
            BaseBean bean = GsonUtils.fromJson(response, BaseBean.class);
            if (bean.code == 0) {
                // Code 0 closes the screen with no result set.
                finish();
            } else {
                ToastUtils.showShort(bean.msg);
            }
        } catch (Exception e) {
            ToastUtils.showShort("服务器数据异常");
        }
    }

    @Override
    public void onFailed(int what, int responseCode, String errorMsg) {
        // The failure message is shown and the entered text stays for another try.
        super.onFailed(what, responseCode, errorMsg);
        ToastUtils.showShort(errorMsg);
    }
}
