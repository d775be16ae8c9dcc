/*
 * Handles both the forgotten-password screen and the change-password screen, chosen by the flag
 * extra. In either mode, the user asks for an SMS code and then submits the phone number, code and
 * new password. A successful send-code reply starts a 60-second DownTimer, whose onTick and
 * onFinish disable the send button and then re-enable it. A successful submit posts an
 * UpdatePwdBean carrying the phone number on EventBus and closes the screen. The activity also
 * closes itself when a CloseActivity event with colse set arrives while it is registered, between
 * initDatas and onDestroy.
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
import com.alnenor.pilotsassociation.entity.UpdatePwdBean;
import com.alnenor.pilotsassociation.entity.eventbus.CloseActivity;
import com.yolanda.nohttp.rest.Request;
import com.jalmedor.utilslibrary.DownTimer;
import com.jalmedor.utilslibrary.DownTimerListener;
import com.jalmedor.utilslibrary.GsonUtils;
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

public class UpdatePwdActivity extends BaseActivity implements View.OnClickListener, DownTimerListener {

    private TextView tv_submit;
    private String code;
    private EditText tv_code;
    private EditText tv_pwd;
    private EditText tv_pwd_re;
    private String pwd;
    private String pwd_re;
    private TextView sendCode;
    private String mobile;
    private EditText phoneNumber;
    private TextView tv_welcome;
    /**
     * A value of 0 selects forgot-password mode; any other value selects change-password mode.
     */
    private int flag;

    @Override
    protected void initDatas() {
        // Registration here is paired with unregister in onDestroy; dropping either would leave
        // this activity subscribed or failing to receive events.
        EventBus.getDefault().register(this);
        mobile = getIntent().getStringExtra("mobile");
        // A missing extra defaults to 0, so a plain launch opens in forgot-password mode.
        flag = getIntent().getIntExtra("flag", 0);

    }

    /**
     * POSTING runs this on whichever thread posted the event; the screen finishes only when colse
     * is true.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void getMessage(CloseActivity mess) {
        if (mess.colse)
            finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void initViews() {
        phoneNumber = mDanceViewHolder.getEditText(R.id.phoneNumber);
        tv_code = mDanceViewHolder.getEditText(R.id.code);
        tv_pwd = mDanceViewHolder.getEditText(R.id.tv_pwd);
        tv_pwd_re = mDanceViewHolder.getEditText(R.id.tv_pwd_re);
        tv_submit = mDanceViewHolder.getTextView(R.id.tv_submit);
        sendCode = mDanceViewHolder.getTextView(R.id.sendCode);
        tv_welcome = mDanceViewHolder.getTextView(R.id.tv_welcome);
        tv_submit.setOnClickListener(this);
        sendCode.setOnClickListener(this);
        if (!TextUtils.isEmpty(mobile))
            phoneNumber.setText(mobile);

        if (flag == 0) {
            mTitle.setText("忘记密码");
            phoneNumber.setFocusable(true);
            phoneNumber.setFocusableInTouchMode(true);
            tv_welcome.setVisibility(View.VISIBLE);
        } else {
            mTitle.setText("修改密码");
            // In change-password mode the prefilled number is meant to stay as given, so the field
            // is not focusable.
            phoneNumber.setFocusable(false);
            tv_welcome.setVisibility(View.GONE);
        }

    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_update_pwd;
    }

    /**
     * Pass flag 0 for forgot-password and any other value for change-password; mobile may be null,
     * in which case the field is left blank.
     */
    public static void lunch(Context context, String mobile, int flag) {
        Intent intent = new Intent(context, UpdatePwdActivity.class);
        intent.putExtra("mobile", mobile);
        intent.putExtra("flag", flag);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.sendCode:
                // Only emptiness is checked before sending the code; the phone-number format is
                // checked at submit.
                mobile = phoneNumber.getText().toString().trim();
                if (TextUtils.isEmpty(mobile)) {
                    ToastUtils.showShort(getResources().getString(R.string.inputNumber));
                    return;
                }
                requestSendCode(mobile);

                break;
            case R.id.tv_submit:
                // All four fields are re-read on each submit, so mobile here replaces any value
                // from the intent or the code request.
                mobile = phoneNumber.getText().toString().trim();
                code = tv_code.getText().toString().trim();
                pwd = tv_pwd.getText().toString().trim();
                pwd_re = tv_pwd_re.getText().toString().trim();
                if (TextUtils.isEmpty(mobile)) {
                    ToastUtils.showShort("手机号不能为空");
                    return;
                }
                if (!VerificationUtils.isMobile(mobile)) {
                    ToastUtils.showShort("手机号格式不对");
                    return;
                }
                if (TextUtils.isEmpty(code)) {
                    ToastUtils.showShort("请输入验证码");
                    return;
                }
                if (TextUtils.isEmpty(pwd)) {
                    ToastUtils.showShort("请输入密码");
                    return;
                }
                if (TextUtils.isEmpty(pwd_re)) {
                    ToastUtils.showShort("请输入确认密码");
                    return;
                }
                // Lengths are measured after trimming, so "  12345 " counts as 5 characters and is
                // rejected.
                if (pwd.length() < 6 || pwd_re.length() < 6) {
                    ToastUtils.showShort("密码至少6位");
                    return;
                }
                // This comparison runs only after both passwords pass the length check, so a short
                // mismatch reports the length error first.
                if (!pwd.equals(pwd_re)) {
                    ToastUtils.showShort("两次输入的密码不一致");
                    return;
                }
                requestUpdate();
                break;
        }
    }

    private void requestUpdate() {
        Map<String, Object> map = new HashMap<>();
        map.put("loginName", mobile);
        map.put("newPassword", pwd);
        map.put("smsCode", code);
        String content = GsonUtils.toJson(map);
        Log.e("aaa", "--找回密码-");
        Request<String> mRequest = ParameterUtils.getSingleton().forPostRequest(content,
                HttpConfig.FINDPASSWORD);
        CallServer.getRequestInstance().add(this, HttpConfig.REQUEST_FINDPASSWORD, mRequest, this, false, true);
    }

    private void requestSendCode(String phone) {
        Map<String, Object> map = new HashMap<>();
        map.put("phone", phone);
        String content = GsonUtils.toJson(map);
        Log.e("aaa", "--发送验证码-" + content);
        Request<String> mRequest = ParameterUtils.getSingleton().forPostRequest(content,
                HttpConfig.SEND_CODE);
        CallServer.getRequestInstance().add(this, HttpConfig.REQUEST_SEND_CODE, mRequest, this, false, true);
    }


    @Override
    public void onTick(long remainTime) {
        // Integer division drops the fraction, for example 59500 ms shows "59s"; the button is
        // disabled again on every tick.
        sendCode.setText(remainTime / 1000 + "s");
        sendCode.setClickable(false);

    }

    @Override
    public void onFinish() {

        // Restores the original label and makes the button clickable once the countdown ends.
        sendCode.setText(getResources().getString(R.string.sendCode));
        sendCode.setClickable(true);
    }

    @Override
    public void onSucceed(int what, String response) {
        super.onSucceed(what, response);
        try {
            BaseBean mBaseBean = GsonUtils.fromJson(response, BaseBean.class);
            if (mBaseBean.code == 0) {
                if (what == HttpConfig.REQUEST_SEND_CODE) {
                    // A new timer is created for each successful send and is not kept in a field,
                    // so nothing here cancels it when the screen closes.
                    DownTimer downTimer = new DownTimer();
                    downTimer.setListener(this);
                    // 60 * 1000L gives 60000 ms, a one-minute wait before another code can be
                    // requested.
                    downTimer.startDown(60 * 1000L);
                } else if (what == HttpConfig.REQUEST_FINDPASSWORD) {
                    // Other subscribers receive the phone number whose password was just reset,
                    // then this screen closes.
                    EventBus.getDefault().post(new UpdatePwdBean(mobile));
                    finish();
                }
            } else {
                ToastUtils.showShort(mBaseBean.msg);
            }
        } catch (Exception e) {
            // Any parse failure, including a body that is not JSON, shows one generic server-data
            // message.
            ToastUtils.showShort("服务器数据异常");
        }
    }

    @Override
    public void onFailed(int what, int rspCode, String msg) {
        super.onFailed(what, rspCode, msg);
        // On failure the countdown is never started, so the send button stays usable for a retry.
        ToastUtils.showShort(msg);
    }
}
