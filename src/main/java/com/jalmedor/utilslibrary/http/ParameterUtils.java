/*
 * Builds NoHttp POST string requests for the backend: each URL is HttpConfig.BASEURL plus a path,
 * the body gets an applyStr parameter or a file, and each request carries an Authorization header
 * taken from the stored login. The returned Request still has to be queued by the caller.
 */
package com.jalmedor.utilslibrary.http;

import android.util.Log;

import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.CacheMode;
import com.yolanda.nohttp.rest.Request;
import com.jalmedor.utilslibrary.GsonUtils;
import com.jalmedor.utilslibrary.SPUtils;

import java.io.File;

/**
 * 参数设置类
 *
 */
public class ParameterUtils {
    private volatile static ParameterUtils singleton;

    private ParameterUtils() {

    }

    /**
     * 返回实例
     */
    public static ParameterUtils getSingleton() {
        if (singleton == null) {
            // Locks on ImageLoaderManager.class rather than on this class, so both singletons
            // share one monitor during first creation; the volatile field keeps the double-checked
            // pattern correct.
            synchronized (ImageLoaderManager.class) {
                if (singleton == null) {
                    singleton = new ParameterUtils();
                }
            }
        }
        return singleton;
    }

    private Request<String> getBaseRequestForPost(String method) {
        String url = new StringBuilder(HttpConfig.BASEURL).append(method).toString();
        Request<String> baseRequestForPost = NoHttp.createStringRequest(url,
                RequestMethod.POST);
        // ONLY_REQUEST_NETWORK means no cached response is used, so a failed network call ends in
        // onFailed rather than returning stored data.
        baseRequestForPost.setCacheMode(CacheMode.ONLY_REQUEST_NETWORK);
        Log.e("aaa", "url:" + url);
        return baseRequestForPost;
    }

    public Request<String> forPostRequest(String apply, String con) {

        Request<String> baseRequestForPost = getBaseRequestForPost(con);
        baseRequestForPost.add("applyStr", apply);
        String Authorization = "";
        // When isLogin is false the header is still added, with an empty value. When true, the
        // stored user JSON is parsed and the value is tokenHead followed directly by token, e.g.
        // "Bearer " and "abc" give "Bearer abc"; no space is inserted, so tokenHead must carry its
        // own.
        if (SPUtils.getInstance().getBoolean("isLogin")) {
            UserBean.User userBean = GsonUtils.fromJson(SPUtils.getInstance().getString("user"), UserBean.User.class);
            Authorization = userBean.tokenHead + userBean.token;
        }
        baseRequestForPost.addHeader("Authorization", Authorization);
        baseRequestForPost.addHeader("X-Requested-With", "XMLHttpRequest");
        return baseRequestForPost;
    }

    public Request<String> forPostRequest(int pageNo, int pageSize, String apply, String con) {
        Request<String> baseRequestForPost = getBaseRequestForPost(con);
        baseRequestForPost.add("applyStr", apply);
        // Paging values are sent under the names pageNum and pageSize, whatever the argument names
        // say.
        baseRequestForPost.add("pageNum", pageNo);
        baseRequestForPost.add("pageSize", pageSize);

        String Authorization = "";
        if (SPUtils.getInstance().getBoolean("isLogin")) {
            UserBean.User userBean = GsonUtils.fromJson(SPUtils.getInstance().getString("user"), UserBean.User.class);
            Authorization = userBean.tokenHead + userBean.token;
        }

        baseRequestForPost.addHeader("Authorization", Authorization);
        baseRequestForPost.addHeader("X-Requested-With", "XMLHttpRequest");
        return baseRequestForPost;
    }

    public Request<String> forPostRequestImage(File apply, String con) {
        Request<String> baseRequestForPost = getBaseRequestForPost(con);
        // Adds the File under the part name file; this variant sends no applyStr.
        baseRequestForPost.add("file", apply);

        String Authorization = "";
        if (SPUtils.getInstance().getBoolean("isLogin")) {
            UserBean.User userBean = GsonUtils.fromJson(SPUtils.getInstance().getString("user"), UserBean.User.class);
            Authorization = userBean.tokenHead + userBean.token;
        }

        baseRequestForPost.addHeader("Authorization", Authorization);
        baseRequestForPost.addHeader("X-Requested-With", "XMLHttpRequest");
        return baseRequestForPost;
    }
}
