/*
 * Collects a nickname from a visitor whose phone number comes in the launching intent. It then
 * either registers the visitor directly or passes the details on to the password screen.
 * flag_type, read from shared preferences, picks the path: 1 sends a register request carrying the
 * stored user id, while any other value hands "visitors", the phone and the nickname to
 * SetPwdActivity. The screen registers with EventBus in initDatas and unregisters in onDestroy, so
 * a CloseActivity event with colse set can finish it from elsewhere.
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
import com.alnenor.pilotsassociation.entity.UserBean;
import com.alnenor.pilotsassociation.entity.eventbus.CloseActivity;
import com.alnenor.pilotsassociation.utils.UserUtils;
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 游客关注行业-注册后
 */
public class IndustryFollowersActivity extends BaseActivity{
    private EditText ev_nick;
    private TextView tv_next;
    private String phone;
    private String nickName;
    /**
     * Read in initDatas and 0 when the preference is absent; 1 selects direct registration.
     */
    private int flag_type;
    @Override
    protected void initDatas() {
        Intent intent = getIntent();
        phone = intent.getStringExtra("phone");
        EventBus.getDefault().register(this);
        flag_type = SPUtils.getInstance().getInt("flag_type",0);
    }

    @Override
    public void initViews() {
        ev_nick = mDanceViewHolder.getEditText(R.id.ev_nick);
        tv_next = mDanceViewHolder.getTextView(R.id.tv_next);
        // The button label names the action a tap will take on this flag_type.
        if(flag_type==1){
            tv_next.setText("注册");
        }else {
            tv_next.setText("下一步");
        }
        tv_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nickName = ev_nick.getText().toString().trim();
                // The text is trimmed first, so a nickname of only spaces counts as empty and
                // nothing is sent.
                if (TextUtils.isEmpty(nickName)) {
                    ToastUtils.showShort("请输入您的昵称");
                    return;
                }
                if(flag_type==1){
                    requestRegister();
                }else {
                    // Empty strings fill the fields this path does not collect; only the tag,
                    // phone and nickname carry values.
                    SetPwdActivity.lunch(IndustryFollowersActivity.this, "visitors", phone, "", "", "", "", "", "", "", "", nickName, "");
                }
            }
        });
    }

    private void requestRegister() {
        Map<String, Object> params = new HashMap<>();
        params.put("tag", "visitors");
        params.put("phone", phone);
        params.put("nickName", nickName);
        // Only the flag_type 1 branch calls this method, so the stored user's id goes with every
        // register request sent from here.
        if(flag_type==1){
            params.put("userId", UserUtils.getUser().userId);
        }
        String json = GsonUtils.toJson(params);
        Log.e("aaa","---游客注册---"+json);
        Request<String> registerRequest = ParameterUtils.getSingleton().forPostRequest(json, HttpConfig.REGISTER);
        // This is the screen's only request, which is why onSucceed does not check what.
        CallServer.getRequestInstance().add(this, HttpConfig.REQUEST_REGISTER, registerRequest, this, false, true);
    }
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void getMessage(CloseActivity closeActivity) {
        // Events with colse false are ignored and the screen stays open.
        if (closeActivity.colse) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here stops the bus from delivering close events to a destroyed screen.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onSucceed(int what, String response) {
        super.onSucceed(what, response);
        try {
            Log.e("aaa","---驳回后注册---"+response);
            BaseBean baseBean = GsonUtils.fromJson(response, BaseBean.class);
            // On code 0 the same reply is parsed again as UserBean and handed, with the phone, to
            // RegisterSuccessActivity.
            if (baseBean.code == 0) {
                UserBean registerResultBean = GsonUtils.fromJson(response, UserBean.class);
                RegisterSuccessActivity.lunch(IndustryFollowersActivity.this, registerResultBean, phone);
            } else {
                ToastUtils.showShort(baseBean.msg);
            }
        }catch (Exception e){
            ToastUtils.showShort("服务器数据异常");
        }
    }

    @Override
    public void onFailed(int what, int responseCode, String message) {
        super.onFailed(what, responseCode, message);
        ToastUtils.showShort(message);
    }

    /**
     * Callers pass the phone that initDatas reads back under the "phone" key.
     */
    public static void lunch(Context context, String phone) {
        Intent intent = new Intent(context, IndustryFollowersActivity.class);
        intent.putExtra("phone", phone);
        context.startActivity(intent);
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_industry_followers;
    }
}
