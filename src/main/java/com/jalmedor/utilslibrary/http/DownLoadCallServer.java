/*
 * Keeps one lazily created instance that owns a NoHttp download queue; add tags each download with
 * the caller's Context as its cancel sign, so cancelBySign with that same Context stops all
 * downloads that caller queued.
 */
package com.jalmedor.utilslibrary.http;

import android.content.Context;

import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.download.DownloadListener;
import com.yolanda.nohttp.download.DownloadQueue;
import com.yolanda.nohttp.download.DownloadRequest;

public class DownLoadCallServer {

    private static DownLoadCallServer callServer;

    /**
     * Synchronized so two threads cannot each build an instance with its own queue.
     */
    public static synchronized DownLoadCallServer getRequestInstance() {
        if (callServer == null)
            callServer = new DownLoadCallServer();
        return callServer;
    }

    private DownloadQueue requestQueue;

    private DownLoadCallServer() {
        requestQueue = NoHttp.newDownloadQueue();
    }

    public <T> void add(Context context, int what, DownloadRequest request, DownloadListener httpListener) {
        request.setCancelSign(context);
        requestQueue.add(what, request, httpListener);
    }


    public void cancelBySign(Object sign) {
        requestQueue.cancelBySign(sign);
    }

}
