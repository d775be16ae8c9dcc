/*
 * Sets up process-wide services when the app starts: it stores itself as a static instance,
 * configures NoHttp with 30-second timeouts and database-backed cache and cookie stores, starts
 * JPush, and registers the saved mobile number as the push alias. The alias result comes back to
 * mAliasCallback, which may call setTags again.
 */
package com.alnenor.pilotsassociation.application;

import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.hyphenate.chatuidemo.DemoApplication;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.cache.DBCacheStore;
import com.yolanda.nohttp.cookie.DBCookieStore;
import com.jalmedor.utilslibrary.SPUtils;

import java.util.Set;

public class PilotApplication extends DemoApplication {

    // 1.获取本地的Context上下文来方便使用。
    private static PilotApplication instance;
    /**
     * 1000 * 30 milliseconds, that is 30 seconds, used for both the connect and the read timeout.
     */
    private static final int CONNENT_TIME_OUT = 1000 * 30;
    private static final int READ_TIME_OUT = 1000 * 30;

    @Override
    public void onCreate() {
        super.onCreate();

        // Set before anything else below, so getInstance, which setTags uses, no longer returns
        // null by then.
        instance = this;
        // 初始化这个库。
        NoHttp.initialize(this,new NoHttp.Config()
                .setConnectTimeout(CONNENT_TIME_OUT) // 设置全局连接超时时间，单位毫秒
                .setReadTimeout(READ_TIME_OUT) // 设置全局服务器响应超时时间，单位毫秒
                .setCacheStore(new DBCacheStore(this).setEnable(true)) // 设置缓存数据库
                .setCookieStore(new DBCookieStore(this).setEnable(true)) // 设置Cookie数据库
        );
        JPushInterface.init(this);             // 初始化 JPush
        setTags();
    }
    /**
     * Initialized when the object is constructed, before onCreate, so it is ready when setTags
     * runs from onCreate.
     */
    private final TagAliasCallback mAliasCallback = new TagAliasCallback() {
        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            String logs;
            switch (code) {
                case 0:
                    logs = "别名设置成功！";
                    Log.e("aaa",logs);
                    break;
                // Only code 6002 resends the request, and it does so each time 6002 comes back;
                // every other failure is only logged.
                case 6002:
                    setTags();
                    logs = "别名设置失败！重新设置！";
                    Log.e("aaa",logs);
                    break;
                default:
                    Log.e("aaa","别名设置失败！重新设置，失败码"+code);
            }
        }
    };

    public void setTags(){
        String mobile = SPUtils.getInstance().getString("mobile");
        // Without a saved mobile number no alias request is made.
        if (!TextUtils.isEmpty(mobile)){
            JPushInterface.setAliasAndTags(PilotApplication.getInstance() ,mobile, null ,
                    mAliasCallback);
        }

    }

    // 2.返回这个单例对象，在其他地方只要调用这个方法，就可以获取Context上下文。
    public static PilotApplication getInstance() {
        return instance;
    }
}
