package com.jalmedor.utilslibrary.http;

public interface HttpListener {


    /**
     * 请求成功
     *
     * @param what
     * @param responseResult
     */
    void onSucceed(int what, String responseResult);

    /**
     * 请求失败
     *
     * @param what
     * @param httpCode
     * @param message
     */
    void onFailed(int what, int httpCode, String message);
}
