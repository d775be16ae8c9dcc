package com.jalmedor.utilslibrary.http;

public interface HttpListener {


    /**
     * 请求成功
     *
     * @param responseCode
     * @param responseResult
     */
    void onSucceed(int responseCode, String responseResult);

    /**
     * 请求失败
     *
     * @param responseCode
     * @param httpCode
     * @param message
     */
    void onFailed(int responseCode, int httpCode, String message);
}
