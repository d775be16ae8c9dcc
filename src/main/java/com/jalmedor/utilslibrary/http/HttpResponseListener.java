/*
 * Adapts NoHttp's typed response callbacks to the plain-string HttpListener, optionally showing a
 * loading dialog between onStart and onFinish. Successful bodies have the byte order mark removed
 * and are trimmed before being passed on, while empty results and exceptions become onFailed calls
 * with negative codes instead of HTTP status codes: -2000 for a null or empty body, -3000 for one
 * that is empty after stripping, and -1000 for any transport failure.
 */
package com.jalmedor.utilslibrary.http;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Log;

import com.yolanda.nohttp.error.NetworkError;
import com.yolanda.nohttp.error.ServerError;
import com.yolanda.nohttp.error.StorageReadWriteError;
import com.yolanda.nohttp.error.StorageSpaceNotEnoughError;
import com.yolanda.nohttp.error.TimeoutError;
import com.yolanda.nohttp.error.URLError;
import com.yolanda.nohttp.error.UnKnownHostError;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;
import com.jalmedor.utilslibrary.http.dialog.LoadDialog;

import java.net.ConnectException;

/**
 * 全局描述监听器
 *
 */
public class HttpResponseListener<T> implements OnResponseListener<T> {

    /**
     * Dialog.
     */
    private LoadDialog mWaitDialog;

    /**
     * Request.
     */
    private Request<T> mRequest;

    /**
     * 结果回调.
     */
    private HttpListener callback;
    private Context context;
    private boolean isLoading;


    public HttpResponseListener(Context context, Request<T> request, HttpListener callback, boolean canCancel, boolean isLoading) {
        this.context = context;
        this.mRequest = request;

        // With isLoading false no dialog is created and mWaitDialog stays null, so onStart and
        // onFinish do nothing.
        if (isLoading) {
            mWaitDialog = new LoadDialog(context, true, null);
            mWaitDialog.setCancelable(canCancel);
            mWaitDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    // 允许用户取消请求，和按返回键一样，也setCancelable
                    mRequest.cancel();
                }
            });
        }
        this.callback = callback;
        this.isLoading = isLoading;
    }

    /**
     * 开始请求, 这里显示一个dialog.
     */
    @Override
    public void onStart(int what) {
        if (mWaitDialog != null && !mWaitDialog.isShowing()) {
            if (!mWaitDialog.isShowing()) {
                mWaitDialog.show();
            }
        }
    }

    /**
     * 结束请求, 这里关闭dialog.
     */
    @Override
    public void onFinish(int what) {
        // Runs after either outcome, so the dialog is dismissed on success and failure alike.
        if (mWaitDialog != null && mWaitDialog.isShowing()) {
            mWaitDialog.dismiss();
        }
    }

    /**
     * 成功回调.
     */
    @Override
    public void onSucceed(int what, Response<T> response) {
        // A null callback still gets the dialog shown and dismissed, but the result is dropped.
        if (callback != null) {

            // The cast assumes a String request, as ParameterUtils builds; any other response type
            // would throw ClassCastException here.
            String responseResult = (String) response.get();
            Log.i("aaa", "responseResult="+responseResult);
            if (!TextUtils.isEmpty(responseResult)) {

                // Example: a body made of a byte order mark followed by {} becomes {} and is
                // delivered, while a byte order mark followed by spaces becomes empty and is
                // reported as onFailed with -3000 and the empty string.
                responseResult = responseResult.replace("\ufeff", "").trim();
                Log.i("aaa", "responseResult.trim()="+responseResult);
                if (!TextUtils.isEmpty(responseResult)) {
                    callback.onSucceed(what, responseResult);
                } else {
                    callback.onFailed(what, -3000, responseResult);
                }
            } else {
                callback.onFailed(what, -2000, responseResult);
            }
        }
    }

    /**
     * 失败回调.
     */
    @Override
    public void onFailed(int what, Response<T> response) {

        if (callback != null) {
            // The order of the instanceof checks decides the key when an exception matches several
            // types; the first match wins.
            String exceptionCode = null;
            if (response.getException() instanceof ServerError)// 服务器错误
            {
                exceptionCode = "http_error_server";
            } else if (response.getException() instanceof NetworkError)// 网络不好
            {
                exceptionCode = "http_error_network";
            } else if (response.getException() instanceof StorageReadWriteError)// 存储卡错误
            {
                exceptionCode = "http_error_storage";

            } else if (response.getException() instanceof StorageSpaceNotEnoughError) {
                exceptionCode = "http_error_space";

            } else if (response.getException() instanceof TimeoutError)// 请求超时
            {
                exceptionCode = "http_error_timeout";

            } else if (response.getException() instanceof UnKnownHostError)// 找不到服务器
            {
                exceptionCode = "http_error_un_know_host";
            } else if (response.getException() instanceof URLError)// URL是错的
            {
                exceptionCode = "http_error_url";
            } else if (response.getException() instanceof ConnectException) {
                exceptionCode = "http_error_connect";
            } else {
                // Unmatched exceptions, including a null one, fall through to a key carrying
                // String.valueOf of the exception, for example http_error_un:null.
                exceptionCode = "http_error_un:" + String.valueOf(response.getException());
            }
            callback.onFailed(what, -1000, exceptionCode);
        }
    }

    /**
     * Returns true only when what equals SENDMSG_REQUEST_CODE (1).
     */
    private boolean resultIsString(int what) {
        if (what == HttpConfig.SENDMSG_REQUEST_CODE) {
            return true;
        } else {
            return false;
        }
    }
}
