/*
 * Shows the settings menu: each row opens its own screen and the logout button posts a logout
 * request. After any logout response that parses, the code clears the saved login state and starts
 * an asynchronous logout from the chat client. It then opens the login screen, broadcasts
 * ActivityIsClose(true) and finishes. A network failure only shows a toast and leaves the user
 * logged in.
 */
package com.alnenor.pilotsassociation.activity;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alnenor.pilotsassociation.R;
import com.alnenor.pilotsassociation.entity.eventbus.ActivityIsClose;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chatuidemo.DemoHelper;
import com.yolanda.nohttp.rest.Request;
import com.jalmedor.utilslibrary.AppUtils;
import com.jalmedor.utilslibrary.GsonUtils;
import com.jalmedor.utilslibrary.SPUtils;
import com.jalmedor.utilslibrary.ToastUtils;
import com.jalmedor.utilslibrary.http.CallServer;
import com.jalmedor.utilslibrary.http.HttpConfig;
import com.jalmedor.utilslibrary.http.ParameterUtils;
import com.jalmedor.utilslibrary.http.response.BaseBean;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * @ClassName SettingActivity
 * @Description 类描述  设置
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_logout, tv_account, tv_versionCode;
    private RelativeLayout rv_setting1, rv_setting2, rv_setting3, rv_setting4, rv_about;

    @Override
    protected void initDatas() {

    }

    @Override
    public void initViews() {

        mTitle.setText(getString(R.string.setting));
        tv_logout = mDanceViewHolder.getTextView(R.id.tv_logout);
        tv_account = mDanceViewHolder.getTextView(R.id.tv_account);

        rv_setting1 = mDanceViewHolder.getRelativeLayout(R.id.rv_setting1);
        rv_setting2 = mDanceViewHolder.getRelativeLayout(R.id.rv_setting2);
        rv_setting3 = mDanceViewHolder.getRelativeLayout(R.id.rv_setting3);
        rv_setting4 = mDanceViewHolder.getRelativeLayout(R.id.rv_setting4);

        tv_versionCode = mDanceViewHolder.getTextView(R.id.tv_versionCode);
        rv_about = mDanceViewHolder.getRelativeLayout(R.id.rv_about);

        tv_logout.setOnClickListener(this);
        tv_account.setOnClickListener(this);
        rv_setting1.setOnClickListener(this);
        rv_setting2.setOnClickListener(this);
        rv_setting3.setOnClickListener(this);
        rv_setting4.setOnClickListener(this);
        rv_about.setOnClickListener(this);

        // The version label is the app's version name with the "版本" prefix.
        String versionName = AppUtils.getAppVersionName();
        tv_versionCode.setText("版本" + versionName);

    }

    public static void lunch(Context context) {
        Intent startIntent = new Intent(context, SettingActivity.class);
        context.startActivity(startIntent);
    }

    @Override
    public void onClick(View view) {

        // Each row id maps to one screen launch and tv_logout to requstQuit. Ids without a case do
        // nothing.
        switch (view.getId()) {


            case R.id.rv_setting1:
                AccountSafeActivity.lunch(SettingActivity.this);
                break;

            case R.id.rv_setting2:
                PushActivity.lunch(SettingActivity.this);
                break;

            case R.id.rv_setting3:
                FeedbackActiviy.lunch(SettingActivity.this);
                break;

            case R.id.rv_setting4:
                PrivacySettingActivity.lunch(SettingActivity.this);
                break;

            case R.id.rv_about:
                AboutActivity.lunch(SettingActivity.this);
                break;

            case R.id.tv_logout:
                requstQuit();
                break;

        }
    }


    private void requstQuit() {

        // The map is empty, so the request body is the empty JSON object "{}".
        Map<String, Object> params = new HashMap<>();
        String json = GsonUtils.toJson(params);
        Request<String> quitRequest = ParameterUtils.getSingleton().forPostRequest(json, HttpConfig.LOGINOUT);
        // The REQUEST_LOGINOUT tag identifies this response in onSucceed.
        CallServer.getRequestInstance().add(this, HttpConfig.REQUEST_LOGINOUT, quitRequest, this, false, true);
    }


    @Override
    public void onSucceed(int what, String response) {
        super.onSucceed(what, response);

        try {
            Log.e("aaa", "---退出-" + response);
            BaseBean baseBean = GsonUtils.fromJson(response, BaseBean.class);
            // A non-zero code only shows the server's message. The local logout below still runs,
            // so the user is signed out here even if the server refused.
            if (baseBean.code != 0) {
                ToastUtils.showShort(baseBean.msg);
            }
            // SplashActivity reads isLogin, so after this a restart leads to the login screen. The
            // saved user string is emptied as well.
            SPUtils.getInstance().put("isLogin", false);
            SPUtils.getInstance().put("user", "");
            // quitEM returns before the chat logout finishes, so the login screen is opened before
            // its callback clears the profile values.
            quitEM();
            LoginActivity.lunch(SettingActivity.this);
            // Lets any screen subscribed to ActivityIsClose close itself, so the screens left
            // behind after logout don't stay open.
            EventBus.getDefault().post(new ActivityIsClose(true));
            finish();

        } catch (Exception e) {
            // If parsing throws, none of the cleanup above runs and the user stays logged in.
            ToastUtils.showShort("服务器数据异常");
        }
    }

    private void quitEM() {

        // The cached nickname ("nikeName" key), avatar and chat profile are cleared only on
        // success. Errors are ignored and leave those values in place.
        EMClient.getInstance().logout(true, new EMCallBack() {

            @Override
            public void onSuccess() {
                SPUtils.getInstance().put("nikeName", "");
                SPUtils.getInstance().put("userAvatar", "");
                DemoHelper.getInstance().getUserProfileManager().setCurrentUserNick("");
                DemoHelper.getInstance().getUserProfileManager().setCurrentUserAvatar("");
                DemoHelper.getInstance().setCurrentUserName("");

            }

            @Override
            public void onProgress(int progress, String status) {

            }

            @Override
            public void onError(int code, String message) {

            }
        });

    }

    @Override
    public void onFailed(int what, int responseCode, String result) {
        // A failed request leaves every stored login value unchanged.
        super.onFailed(what, responseCode, result);
        ToastUtils.showShort(result);
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_setting;
    }

}
