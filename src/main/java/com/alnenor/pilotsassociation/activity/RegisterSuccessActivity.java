/*
 * Confirms a finished registration or profile edit, then turns the user passed in the intent into
 * a logged-in session when the finish button is tapped. lunch packs the UserBean and the mobile
 * number into the intent, and initDatas reads them back. The click handler writes them to SPUtils,
 * starts the chat login, opens PAMainActivity and posts a CloseActivity event. The message shown
 * depends on the flag_type value stored in SPUtils.
 */
package com.alnenor.pilotsassociation.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.alnenor.pilotsassociation.R;
import com.alnenor.pilotsassociation.application.PilotApplication;
import com.alnenor.pilotsassociation.entity.UserBean;
import com.alnenor.pilotsassociation.entity.eventbus.CloseActivity;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chatuidemo.DemoHelper;
import com.hyphenate.exceptions.HyphenateException;
import com.jalmedor.utilslibrary.GsonUtils;
import com.jalmedor.utilslibrary.SPUtils;

import org.greenrobot.eventbus.EventBus;

public class RegisterSuccessActivity extends BaseActivity {
    private TextView tv_finish;
    private UserBean user;
    private TextView tv_type;
    private String mobile;

    @Override
    protected void initDatas() {
        // UserBean travels as a Serializable extra; if it is absent, user stays null and the
        // finish button does nothing.
        user = (UserBean) getIntent().getSerializableExtra("user");
        mobile = getIntent().getStringExtra("mobile");
    }

    @Override
    public void initViews() {
        tv_type = mDanceViewHolder.getTextView(R.id.tv_type);
        // flag_type defaults to 0, so any value other than 1, including a missing key, shows the
        // registration text.
        int flag_type = SPUtils.getInstance().getInt("flag_type", 0);
        if (flag_type == 1) {
            tv_type.setText("信息修改成功!");
        } else {
            tv_type.setText(getString(R.string.registerT));
        }
        tv_finish = mDanceViewHolder.getTextView(R.id.tv_finish);
        tv_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (user != null) {
                    // A changed identity (flag_type 1) comes with no phone: the stored one stays.
                    if (!TextUtils.isEmpty(mobile)) {
                        SPUtils.getInstance().put("mobile", mobile);
                    }
                    PilotApplication.getInstance().setTags();
                    SPUtils.getInstance().put("isLogin", true);
                    // Only user.data is stored, as JSON under the user key, next to the isLogin
                    // flag set just before.
                    SPUtils.getInstance().put("user", GsonUtils.toJson(user.data));
                    // The chat login is asynchronous, so the main activity opens and this screen
                    // finishes without waiting for its callback.
                    loginEMClient(user.data);
                    PAMainActivity.lunch(RegisterSuccessActivity.this);
                    finish();
                    // The CloseActivity(true) event reaches EventBus subscribers after this screen
                    // has already called finish.
                    EventBus.getDefault().post(new CloseActivity(true));
                }

            }
        });
    }

    public static void lunch(Context context, UserBean user, String mobile) {
        Intent intent = new Intent(context, RegisterSuccessActivity.class);
        intent.putExtra("user", user);
        intent.putExtra("mobile", mobile);
        context.startActivity(intent);
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_register_success;
    }

    /**
     * 登录环信
     *
     * @param user
     */
    private void loginEMClient(UserBean.User user) {
        // A user without an easemobId skips the chat login entirely, so the nickname and avatar
        // keys in SPUtils are left unchanged.
        if (!TextUtils.isEmpty(user.easemobId)) {
            EMClient.getInstance().login(user.easemobId, "123456", new EMCallBack() {
                @Override
                public void onSuccess() {
                    // Groups and conversations are loaded only after a successful login.
                    EMClient.getInstance().groupManager().loadAllGroups();
                    EMClient.getInstance().chatManager().loadAllConversations();
                    try {
                        // A HyphenateException from any call in this block skips the calls after
                        // it and is only printed.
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
                    // A failed login is only logged; the session values already written to SPUtils
                    // stay in place.
                    Log.e("aaa", "登录聊天服务器失败");
                }

                @Override
                public void onProgress(int i, String s) {

                }
            });
        }
    }
}
