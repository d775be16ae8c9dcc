/*
 * Signs a user in with a phone number and an SMS code, and links to password login, the user
 * agreement and a privacy screen. A send-code click asks for a code; once the server accepts, a
 * 60-second countdown relabels and locks the send button through onTick and onFinish. A successful
 * login saves the phone, a login flag and the user JSON in shared preferences, sets push tags,
 * starts an asynchronous chat sign-in and opens the main screen. Reply code 302 sends the number
 * to identity selection instead. Both requests share onSucceed and are told apart by the what
 * code, and a CloseActivity event can finish the screen.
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
import com.alnenor.pilotsassociation.entity.UserBean;
import com.alnenor.pilotsassociation.entity.eventbus.CloseActivity;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chatuidemo.DemoHelper;
import com.hyphenate.exceptions.HyphenateException;
import com.yolanda.nohttp.rest.Request;
import com.jalmedor.utilslibrary.DownTimer;
import com.jalmedor.utilslibrary.DownTimerListener;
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

/**
 * 登录
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener, DownTimerListener{
    private EditText tv_phoneNumber;
    private EditText tv_code;
    private TextView tv_sendCode;
    private TextView tv_login;
    private TextView agreement;
    /**
     * Last trimmed phone text, read again on each click; onSucceed saves it or passes it on after
     * a login reply.
     */
    private String mobile;
    private String code;
    /**
     * A new timer is created for each accepted code request; onDestroy detaches the listener of
     * the latest one.
     */
    private DownTimer timer;

    @Override
    protected void initDatas() {
        EventBus.getDefault().register(this);
    }
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void getMessage(CloseActivity closeActivity) {
        if (closeActivity.colse) {
            finish();
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // The countdown may outlive this screen; it no longer reports here.
        if (timer != null) timer.setListener(null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the privacy screen opens again each time until the isFirst2
        // preference is true.
        if(!SPUtils.getInstance().getBoolean("isFirst2")){
            startActivity(new Intent(this,PrivacyAgreement.class));
        }
    }

    @Override
    public void initViews() {
        tv_right.setText("密码登录");
        tv_right.setTextSize(14);
        tv_right.setTextColor(getColor(R.color.white));
        tv_right.setVisibility(View.VISIBLE);
        mLeftIv.setVisibility(View.GONE);
        mLeftLayout.setVisibility(View.GONE);
        tv_phoneNumber = mDanceViewHolder.getEditText(R.id.phoneNumber);
        tv_code = mDanceViewHolder.getEditText(R.id.code);
        tv_sendCode = mDanceViewHolder.getTextView(R.id.sendCode);
        tv_login = mDanceViewHolder.getTextView(R.id.tv_login);
        agreement = mDanceViewHolder.getTextView(R.id.agreement);
        tv_login.setOnClickListener(this);
        agreement.setOnClickListener(this);
        tv_sendCode.setOnClickListener(this);
        // All four views share this activity as listener, and onClick dispatches by view id.
        tv_right.setOnClickListener(this);
    }

    public static void lunch(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_right:
                mobile = tv_phoneNumber.getText().toString().trim();
                // Password login gets whatever phone text is typed, even an empty one, with no
                // checks.
                LoginByPwdActivity.lunch(LoginActivity.this, mobile);
                break;
            case R.id.tv_login:
                mobile = tv_phoneNumber.getText().toString().trim();
                code = tv_code.getText().toString().trim();
                // Checks run in order: empty phone, empty code, then phone format. The first
                // failure shows its toast and nothing is sent.
                if(TextUtils.isEmpty(mobile)){
                    ToastUtils.showShort("手机号不能为空");
                    return;
                }
                if(TextUtils.isEmpty(code)){
                    ToastUtils.showShort("验证码不能为空");
                    return;
                }
                if (!VerificationUtils.isMobile(mobile)) {
                    ToastUtils.showShort("手机号格式不对");
                    return;
                }
                requestLogin(mobile,code);
                break;
            case R.id.sendCode:
                mobile = tv_phoneNumber.getText().toString().trim();
                // Only emptiness is checked before sending a code; the format check applies to
                // login alone.
                if(TextUtils.isEmpty(mobile)){
                    ToastUtils.showShort(getResources().getString(R.string.inputNumber));
                    return;
                }
                requestSendCode(mobile);
                break;
            case R.id.agreement:
                WebActivity.lunch(LoginActivity.this,HttpConfig.BASEURL+HttpConfig.AGREEMENT,"用户协议");
                break;
        }
    }

    /**
     * 登录
     * @param mobile
     * @param code
     */
    private void requestLogin(String mobile, String code) {
        Map<String, String> params = new HashMap<>();
        params.put("phone", mobile);
        params.put("smsCode", code);
        String json = GsonUtils.toJson(params);
        Request<String> loginRequest = ParameterUtils.getSingleton().forPostRequest(json, HttpConfig.LOGIN_CODE);
        CallServer.getRequestInstance().add(this, HttpConfig.REQUEST_LOGIN_CODE, loginRequest, this, false, true);
    }

    /**
     * 发送验证码
     * @param mobile
     */
    private void requestSendCode(String mobile) {
        Map<String, String> params = new HashMap<>();
        params.put("phone", mobile);
        String json = GsonUtils.toJson(params);
        Log.e("aaa","---"+json);
        Request<String> sendCodeRequest = ParameterUtils.getSingleton().forPostRequest(json, HttpConfig.SEND_CODE);
        CallServer.getRequestInstance().add(this, HttpConfig.REQUEST_SEND_CODE, sendCodeRequest, this, false, true);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division shows whole seconds: 59400 ms left shows "59s". The click lock is set
        // again on every tick.
        tv_sendCode.setText((millisUntilFinished / 1000) + "s");
        tv_sendCode.setClickable(false);
    }

    @Override
    public void onFinish() {
        tv_sendCode.setText(getResources().getString(R.string.sendCode));
        // Restores the original label and lets a new code be requested once the countdown ends.
        tv_sendCode.setClickable(true);
    }

    @Override
    public void onSucceed(int what, String response) {
        super.onSucceed(what, response);
        Log.e("aaa", "成功：" + response);
        try {
            // The countdown starts only once the server accepts the code request (code 0); a
            // refusal shows its msg and leaves the button usable.
            if(what==HttpConfig.REQUEST_SEND_CODE){
                BaseBean codeBean = GsonUtils.fromJson(response, BaseBean.class);
                if (codeBean.code != 0) {
                    ToastUtils.showShort(codeBean.msg);
                    return;
                }
                timer = new DownTimer();
                timer.setListener(this);
                // 1000 * 60 = 60000 ms, a one-minute wait before another code can be requested.
                timer.startDown(1000 * 60);
            }else if(what==HttpConfig.REQUEST_LOGIN_CODE){
                BaseBean baseBean = GsonUtils.fromJson(response, BaseBean.class);
                if (baseBean.code == 0) {
                    // The reply is parsed a second time into UserBean to reach its data field.
                    UserBean loginResultBean = GsonUtils.fromJson(response, UserBean.class);
                    Log.e("aaa", "login success:" + loginResultBean.toString());
                    SPUtils.getInstance().put("mobile", mobile);
                    //登录后设置推送标签
                    PilotApplication.getInstance().setTags();
                    SPUtils.getInstance().put("isLogin", true);
                    // The user data is kept as JSON under "user", next to "isLogin" true and
                    // "mobile", for later screens to read.
                    SPUtils.getInstance().put("user", GsonUtils.toJson(loginResultBean.data));
                    loginEMClient(loginResultBean.data);
                    // Chat sign-in is not awaited; the main screen opens and this screen finishes
                    // right away.
                    PAMainActivity.lunch(LoginActivity.this);
                    finish();
                } else if(baseBean.code == 302){
                    // Code 302 opens ChooseIdentityActivity with the phone and 0 in place of a
                    // sign-in; nothing is stored.
                    ChooseIdentityActivity.lunch(LoginActivity.this,mobile,0);
                }else{
                    ToastUtils.showShort(baseBean.msg);
                }
            }
        }catch (Exception e){
            // Covers parse failures of either reply; if the send-code reply fails to parse, the
            // countdown does not start.
            ToastUtils.showShort("服务器数据异常");
        }
    }
    /**
     * Does nothing when easemobId is empty. A chat failure is only logged, so it never reaches the
     * user or undoes the app login.
     */
    private void loginEMClient(final UserBean.User user) {
        //判断用户信息是否为空
        if (!TextUtils.isEmpty(user.easemobId)) {
            EMClient.getInstance().login(user.easemobId, "EASEMOB_PASSWORD_PLACEHOLDER", new EMCallBack() {
                @Override
                public void onSuccess() {
                    // After the chat login succeeds, groups and conversations are loaded, then the
                    // nickname and avatar go to the chat profile and to shared preferences.
                    EMClient.getInstance().groupManager().loadAllGroups();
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
                        // A HyphenateException skips the steps still left and is only printed.
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(int i, String s) {
                    Log.e("aaa", "登录聊天服务器失败");
                }

                @Override
                public void onProgress(int i, String s) {

                }
            });
        }
    }
    @Override
    public void onFailed(int what, int responseCode, String message) {
        super.onFailed(what, responseCode, message);
        // Network-level failures show the given message; no countdown starts and the screen stays
        // as it is.
        ToastUtils.showShort(message);
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_login;
    }


}
