// Request queue of the app: sends NoHttp requests and reports them through HttpResponseListener.
package com.jalmedor.utilslibrary.http;

import android.content.Context;

import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.RequestQueue;

public class CallServer {

    private static CallServer callServer;

    public static synchronized CallServer getRequestInstance() {
        if (callServer == null)
            callServer = new CallServer();
        return callServer;
    }

    private RequestQueue requestQueue;

    private CallServer() {
        requestQueue = NoHttp.newRequestQueue();
    }

    /**
     * 添加请求, 结果在主线程回调 callback
     *
     * @param canCancel 加载框能否取消(取消即取消请求)
     * @param isLoading 是否显示加载框
     */
    public <T> void add(Context context, int what, Request<T> request, HttpListener callback, boolean canCancel, boolean isLoading) {
        requestQueue.add(what, request, new HttpResponseListener<T>(context, request, callback, canCancel, isLoading));
    }

    public void cancelBySign(Object sign) {
        requestQueue.cancelBySign(sign);
    }
}
