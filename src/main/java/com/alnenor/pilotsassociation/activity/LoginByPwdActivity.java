/*
 * Password login screen: initViews wires the phone and password fields, login, agreement and
 * forgot-password controls, then onClick validates input and sends a login POST whose reply
 * arrives in onSucceed. A successful reply (code 0) saves the phone number, login flag and user
 * JSON to SPUtils, starts the chat-server login in loginEMClient, opens PAMainActivity and closes
 * this screen. Code 302 sends the user to ChooseIdentityActivity instead. The activity is
 * registered on EventBus from initDatas until onDestroy, so other screens can close it or fill in
 * the phone field.
 */
package com.alnenor.pilotsassociation.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alnenor.pilotsassociation.R;
import com.alnenor.pilotsassociation.application.PilotApplication;
import com.alnenor.pilotsassociation.entity.UpdatePwdBean;
import com.alnenor.pilotsassociation.entity.UserBean;
import com.alnenor.pilotsassociation.entity.eventbus.CloseActivity;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chatuidemo.DemoHelper;
import com.hyphenate.exceptions.HyphenateException;
import com.yolanda.nohttp.rest.Request;
import com.jalmedor.utilslibrary.GsonUtils;
import com.jalmedor.utilslibrary.SPUtils;
import com.jalmedor.utilslibrary.ToastUtils;
import com.jalmedor.utilslibrary.VerificationUtils;
import com.jalmedor.utilslibrary.http.CallServer;
import com.jalmedor.utilslibrary.http.HttpConfig;
import com.jalmedor.utilslibrary.http.ParameterUtils;
import com.jalmedor.utilslibrary.http.response.BaseBean;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoginByPwdActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Phone number: first the "mobile" extra from lunch, then overwritten with the trimmed field
     * text on each login or forgot-password click; onSucceed saves this value, not the one in the
     * request.
     */
    private String mobile;
    private String pwd;

    private EditText tv_phoneNumber;
    private EditText tv_pwd;
    private TextView tv_login;
    private TextView agreement;

    @Override
    protected void initDatas() {
        EventBus.getDefault().register(this);
        mobile = getIntent().getStringExtra("mobile");
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void getMessage(CloseActivity cls) {
        // Finishes only when the event's colse flag is true; a CloseActivity with false is
        // ignored.
        if (cls.colse) finish();
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void getMessage(UpdatePwdBean messageEventBean) {
        // Replaces the phone field only with a non-empty number from UpdatePwdBean, so an empty
        // event keeps what the user typed.
        if (!TextUtils.isEmpty(messageEventBean.mobile)) {
            tv_phoneNumber.setText(messageEventBean.mobile);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with register in initDatas; the subscriber methods stop receiving events after
        // this.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void initViews() {
        // The title bar's right text acts as the "forgot password?" link and is routed through
        // onClick via tv_right.
        tv_right.setText("忘记密码?");
        tv_right.setTextSize(14);
        tv_right.setTextColor(getColor(R.color.white));
        tv_right.setVisibility(View.VISIBLE);

        tv_phoneNumber = mDanceViewHolder.getEditText(R.id.phoneNumber);
        tv_pwd = mDanceViewHolder.getEditText(R.id.tv_pwd);
        tv_login = mDanceViewHolder.getTextView(R.id.tv_login);
        agreement = mDanceViewHolder.getTextView(R.id.agreement);

        tv_login.setOnClickListener(this);
        agreement.setOnClickListener(this);
        tv_right.setOnClickListener(this);

        // Prefill from the launch extra only when a number was passed.
        if (!TextUtils.isEmpty(mobile)) tv_phoneNumber.setText(mobile);


    }

    /**
     * Passes the number to prefill as the "mobile" extra that initDatas reads; null or empty
     * leaves the field blank.
     */
    public static void lunch(Context context, String mobile) {
        Intent intent = new Intent(context, LoginByPwdActivity.class);
        intent.putExtra("mobile", mobile);
        context.startActivity(intent);
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_login_pwd;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_login://登录

                mobile = tv_phoneNumber.getText().toString().trim();
                pwd = tv_pwd.getText().toString().trim();
                // Checks run in order (phone empty, password empty, phone format), and only the
                // first failure is shown.
                if (TextUtils.isEmpty(mobile)) {
                    ToastUtils.showShort("手机号不能为空");
                    return;
                }
                if (TextUtils.isEmpty(pwd)) {
                    ToastUtils.showShort("密码不能为空");
                    return;
                }
                if (!VerificationUtils.isMobile(mobile)) {
                    ToastUtils.showShort("手机号格式不对");
                } else {
                    requestLogin(mobile, pwd);
                }
                break;
            case R.id.agreement://用户协议
                WebActivity.lunch(this, HttpConfig.BASEURL + HttpConfig.AGREEMENT, "用户协议");
                break;
            case R.id.tv_right:
                mobile = tv_phoneNumber.getText().toString().trim();
                // Hands the current field text, possibly empty, to the password reset screen along
                // with the mode argument 0.
                UpdatePwdActivity.lunch(this, mobile,0);
                break;

        }
    }

    /**
     * Builds a JSON body with loginName and password and queues a POST tagged REQUEST_LOGIN_PWD,
     * the id that onSucceed checks before handling the reply.
     */
    private void requestLogin(String mobile, String pwd) {
        HashMap hashMap = new HashMap<String, String>();
        hashMap.put("loginName", mobile);
        hashMap.put("password", pwd);
        String data = GsonUtils.toJson(hashMap);
        Request<String> request = ParameterUtils.getSingleton().forPostRequest(data, HttpConfig.LOGIN_PWD);
        CallServer.getRequestInstance().add(this, HttpConfig.REQUEST_LOGIN_PWD, request, this, false, true);
    }

    @Override
    public void onSucceed(int what, String response) {
        super.onSucceed(what, response);
        Log.e("aaa", "成功：" + response);
        if (what == HttpConfig.REQUEST_LOGIN_PWD) {
            try {
                // BaseBean is parsed first to read code and msg; the full UserBean is parsed only
                // for code 0, and any exception from either parse or the steps after it shows the
                // generic server-data toast.
                BaseBean baseBean = GsonUtils.fromJson(response, BaseBean.class);
                if (baseBean.code == 0) {
                    UserBean userBean = GsonUtils.fromJson(response, UserBean.class);
                    Log.e("aaa", "login success:" + userBean.toString());
                    SPUtils.getInstance().put("mobile", mobile);
                    PilotApplication.getInstance().setTags();
                    SPUtils.getInstance().put("isLogin", true);
                    SPUtils.getInstance().put("user", GsonUtils.toJson(userBean.data));
                    // Chat login runs through a callback, so opening the main screen and finishing
                    // here happen without waiting for its result.
                    loginEMClient(userBean.data);
                    PAMainActivity.lunch(this);
                    finish();
                } else if (baseBean.code == 302) {
                    ChooseIdentityActivity.lunch(this, mobile, 0);
                } else {
                    ToastUtils.showShort(baseBean.msg);
                }
            } catch (Exception e) {
                ToastUtils.showShort("服务器数据异常");
            }
        }
    }

    private void loginEMClient(final UserBean.User user) {
        // Users with no easemobId skip the chat login entirely.
        if (!TextUtils.isEmpty(user.easemobId)) {
            EMClient.getInstance().login(user.easemobId, "123456", new EMCallBack() {
                @Override
                public void onSuccess() {
                    //登陆环信成功。
                    EMClient.getInstance().groupManager().loadAllGroups();
                    // Groups and conversations are loaded before the profile updates, so a
                    // HyphenateException in the try block does not undo them.
                    EMClient.getInstance().chatManager().loadAllConversations();
                    try {
                        DemoHelper.getInstance().getUserProfileManager().updateCurrentUserNickName(user.userName);
                        DemoHelper.getInstance().getUserProfileManager().setCurrentUserAvatar(user.avatar);
                        DemoHelper.getInstance().setCurrentUserName(user.easemobId);
                        SPUtils.getInstance().put("nikeName", user.userName);
                        SPUtils.getInstance().put("userAvatar", user.avatar);
                        // Last, so a failed push nickname update leaves the profile above stored.
                        EMClient.getInstance().pushManager().updatePushNickname(user.userName);
                    } catch (HyphenateException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(int i, String s) {
                    // Chat login failure is only logged; the app login and saved SPUtils values
                    // stay in place.
                    Log.e("aaa", "登录聊天服务器失败");
                }

                @Override
                public void onProgress(int i, String s) {

                }
            });
        }

    }

    @Override
    public void onFailed(int what, int code, String message) {
        super.onFailed(what, code, message);
        // Shows the transport error message for every failed request on this screen.
        ToastUtils.showShort(message);
    }

}
