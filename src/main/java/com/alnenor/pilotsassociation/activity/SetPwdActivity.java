/*
 * Sets the password in the last step of registration and posts the registration request. lunch
 * packs the earlier registration details into the Intent, and initDatas unpacks them into fields.
 * onClick checks the two password entries and then calls requestRegister. requestRegister builds
 * one JSON body from the password, the details and, when the saved flag_type is 1, the current
 * user id. onSucceed opens the success screen when the server answers with code 0. The activity
 * listens for CloseActivity events from initDatas until onDestroy, so another screen can close it.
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
 * @ClassName SetPwdActivity
 * @Description 类描述  设置密码
 */
public class SetPwdActivity extends BaseActivity implements View.OnClickListener {

    private EditText tv_pwd, tv_pwd_re;
    private TextView tv_submit;
    /**
     * pwd and pwd_re are filled from the trimmed inputs on each submit. The other strings come
     * from Intent extras and are null when the caller passed null.
     */
    private String phone, pwd, pwd_re, realName;
    private String idcard, tag, runtype, school, entrance, address, hospital, userNickName, nickName, organization;
    /**
     * Read once from preferences, with 0 as the default. Only the value 1 changes the request, by
     * adding userId.
     */
    private int flag_type;

    @Override
    protected void initDatas() {

        // Paired with unregister in onDestroy. Without it the bus would keep delivering to, and
        // referencing, a finished activity.
        EventBus.getDefault().register(this);
        // These keys must match the ones written in lunch. A missing extra reads as null, which
        // requestRegister treats like an empty optional field.
        tag = getIntent().getStringExtra("tag");
        phone = getIntent().getStringExtra("phone");
        realName = getIntent().getStringExtra("realName");
        idcard = getIntent().getStringExtra("idcard");
        runtype = getIntent().getStringExtra("runtype");
        school = getIntent().getStringExtra("school");
        entrance = getIntent().getStringExtra("entrance");
        address = getIntent().getStringExtra("address");
        hospital = getIntent().getStringExtra("hospital");
        userNickName = getIntent().getStringExtra("userNickName");
        nickName = getIntent().getStringExtra("nickName");
        organization = getIntent().getStringExtra("organization");
        flag_type = SPUtils.getInstance().getInt("flag_type", 0);


    }

    //注册页面关闭
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void getMessage(CloseActivity message) {

        // Only a message with colse set to true closes this screen. A false value is ignored.
        if (message.colse) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    @Override
    public void initViews() {

        tv_pwd = mDanceViewHolder.getEditText(R.id.tv_pwd);
        tv_pwd_re = mDanceViewHolder.getEditText(R.id.tv_pwd_re);

        tv_submit = mDanceViewHolder.getTextView(R.id.tv_submit);
        tv_submit.setOnClickListener(this);

        mTitle.setText("设置密码");
    }


    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.tv_submit:
                // Both values are trimmed, so surrounding spaces neither count toward the length
                // nor get sent.
                pwd = tv_pwd.getText().toString().trim();
                pwd_re = tv_pwd_re.getText().toString().trim();

                // The checks run in order and the first failure shows its toast and returns. For
                // example, "abc" in both boxes passes the empty checks and stops at the length
                // check.
                if (TextUtils.isEmpty(pwd)) {
                    ToastUtils.showShort("请输入密码");
                    return;
                }

                if (TextUtils.isEmpty(pwd_re)) {
                    ToastUtils.showShort("请输入确认密码");
                    return;
                }

                // Length is measured after trimming. For example, " 12345 " becomes "12345", five
                // characters, and is rejected.
                if (pwd.length() < 6 || pwd_re.length() < 6) {
                    ToastUtils.showShort("密码至少6位");
                    return;
                }

                // An exact, case-sensitive comparison. Only after it passes is the request sent.
                if (!pwd.equals(pwd_re)) {
                    ToastUtils.showShort("两次输入的密码不一致");
                    return;
                }

                requestRegister();

                break;
        }
    }

    //网络请求注册
    private void requestRegister() {

        Map<String, Object> params = new HashMap<>();
        // tag, phone and password are always put in the map, even when the extras were null.
        params.put("tag", tag);
        params.put("phone", phone);
        params.put("password", pwd);

        // Each optional detail is added only when it is non-null and non-empty, so absent details
        // are left out of the body.
        if (!TextUtils.isEmpty(realName)) {
            params.put("realName", realName);
        }

        if (!TextUtils.isEmpty(idcard)) {
            params.put("idcard", idcard);
        }

        if (!TextUtils.isEmpty(runtype)) {
            params.put("runtype", runtype);
        }

        if (!TextUtils.isEmpty(school)) {
            params.put("school", school);
        }

        if (!TextUtils.isEmpty(entrance)) {
            params.put("entrance", entrance);
        }

        if (!TextUtils.isEmpty(address)) {
            params.put("address", address);
        }

        if (!TextUtils.isEmpty(hospital)) {
            params.put("hospital", hospital);
        }

        if (!TextUtils.isEmpty(userNickName)) {
            params.put("userNickName", userNickName);
        }

        if (!TextUtils.isEmpty(nickName)) {
            params.put("nickName", nickName);
        }

        if (!TextUtils.isEmpty(organization)) {
            params.put("organization", organization);
        }

        if (flag_type == 1) {
            // flag_type was read in initDatas. The user object comes from UserUtils.
            params.put("userId", UserUtils.getUser().userId);
        }

        // The body is serialized here, before the logging copy is made, so it still contains the
        // password.
        String json = GsonUtils.toJson(params);

        // log without the password
        Map<String, Object> logParams = new HashMap<>(params);
        // The removal affects only the copy. params and json keep the password.
        logParams.remove("password");
        Log.e("aaa", "注册上传json：" + GsonUtils.toJson(logParams));
        Request<String> registerRequest = ParameterUtils.getSingleton().forPostRequest(json, HttpConfig.REGISTER);
        // The REQUEST_REGISTER tag is how onSucceed tells this response apart from other requests.
        CallServer.getRequestInstance().add(this, HttpConfig.REQUEST_REGISTER, registerRequest, this, false, true);

    }


    /**
     * Each argument is stored under the extra key of the same name, and initDatas reads those same
     * keys back.
     */
    public static void lunch(Context context, String tag, String phone, String realName, String idcard,
                              String runtype, String school, String entrance, String address,
                              String hospital, String userNickName, String nickName, String organization) {

        Intent intent = new Intent(context, SetPwdActivity.class);
        intent.putExtra("tag", tag);
        intent.putExtra("phone", phone);
        intent.putExtra("realName", realName);
        intent.putExtra("idcard", idcard);
        intent.putExtra("runtype", runtype);
        intent.putExtra("school", school);
        intent.putExtra("entrance", entrance);
        intent.putExtra("address", address);
        intent.putExtra("hospital", hospital);
        intent.putExtra("userNickName", userNickName);
        intent.putExtra("nickName", nickName);
        intent.putExtra("organization", organization);
        context.startActivity(intent);

    }

    @Override
    public void onSucceed(int what, String response) {
        super.onSucceed(what, response);

        try {
            Log.e("aaa", "-注册成功--" + response);
            // The first parse reads only code and msg. A malformed or null response throws inside
            // the try and shows the generic server-data toast.
            BaseBean baseBean = GsonUtils.fromJson(response, BaseBean.class);

            if (baseBean.code == 0) {

                // A code-0 response with any other request tag is ignored.
                if (what == HttpConfig.REQUEST_REGISTER) {

                    // The same response is parsed a second time as UserBean and handed to the
                    // success screen together with the phone number.
                    UserBean userBean = GsonUtils.fromJson(response, UserBean.class);
                    RegisterSuccessActivity.lunch(SetPwdActivity.this, userBean,phone);

                }

            } else {
                // When the code is not 0, the server's msg is shown and the user stays on this
                // screen to retry.
                ToastUtils.showShort(baseBean.msg);
            }


        } catch (Exception e) {
            ToastUtils.showShort("服务器数据异常");

        }


    }

    @Override
    public void onFailed(int what, int responseCode, String result) {
        super.onFailed(what, responseCode, result);
        // Network-level failures only show the result text. No state changes.
        ToastUtils.showShort(result);
    }


    @Override
    public int getContentViewId() {
        return R.layout.activity_set_pwd;
    }
}
