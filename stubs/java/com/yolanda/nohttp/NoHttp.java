// Stand-in for NoHttp (not served by any registry): a small HTTP client over HttpURLConnection.
package com.yolanda.nohttp;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.yolanda.nohttp.cache.DBCacheStore;
import com.yolanda.nohttp.cookie.DBCookieStore;
import com.yolanda.nohttp.download.DownloadQueue;
import com.yolanda.nohttp.download.DownloadRequest;
import com.yolanda.nohttp.error.NetworkError;
import com.yolanda.nohttp.error.TimeoutError;
import com.yolanda.nohttp.error.URLError;
import com.yolanda.nohttp.error.UnKnownHostError;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.RequestQueue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class NoHttp {

    private static Config config = new Config();
    private static final ExecutorService POOL = Executors.newFixedThreadPool(3, r -> {
        Thread t = new Thread(r, "NoHttp");
        t.setDaemon(true);
        return t;
    });

    public static void initialize(Context context, Config config) {
        NoHttp.config = config;
    }

    public static Request<String> createStringRequest(String url, RequestMethod method) {
        return new Request<>(url, method);
    }

    public static RequestQueue newRequestQueue() {
        return new RequestQueue();
    }

    public static DownloadQueue newDownloadQueue() {
        return new DownloadQueue();
    }

    /** isRange is ignored: the whole file is always fetched again. */
    public static DownloadRequest createDownloadRequest(String url, String fileFolder, String fileName, boolean isRange, boolean isDeleteOld) {
        return new DownloadRequest(url, new File(fileFolder, fileName), isDeleteOld);
    }

    // ---- used by the queues of this stand-in ----

    /** Runs work on the shared background pool. */
    public static void execute(Runnable work) {
        POOL.execute(work);
    }

    /** Posts a callback to the main thread (never runs it inline). */
    public static void post(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(callback);
    }

    /** Opens a connection with the configured timeouts, the given headers and the kept cookies. */
    public static HttpURLConnection open(String url, String method, Map<String, String> headers) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod(method);
        c.setConnectTimeout(config.connectTimeout);
        c.setReadTimeout(config.readTimeout);
        for (Map.Entry<String, String> h : headers.entrySet()) {
            c.setRequestProperty(h.getKey(), h.getValue());
        }
        if (config.cookieStore != null) {
            List<String> cookies = config.cookieStore.get(uri(c), c.getRequestProperties()).get("Cookie");
            if (cookies != null && !cookies.isEmpty()) {
                c.setRequestProperty("Cookie", String.join("; ", cookies));
            }
        }
        return c;
    }

    /** Reads the status, keeps the cookies the server set, and returns the body (error body for 4xx/5xx). */
    public static InputStream read(HttpURLConnection c) throws IOException {
        int code = c.getResponseCode();
        if (config.cookieStore != null) {
            config.cookieStore.put(uri(c), c.getHeaderFields());
        }
        InputStream in = code >= 400 ? c.getErrorStream() : c.getInputStream();
        return in != null ? in : new ByteArrayInputStream(new byte[0]);
    }

    /** Maps a transport exception to the error class callers test for; ConnectException stays as it is. */
    public static Exception error(Exception e) {
        if (e instanceof SocketTimeoutException) return new TimeoutError(e.getMessage());
        if (e instanceof UnknownHostException) return new UnKnownHostError(e.getMessage());
        if (e instanceof MalformedURLException) return new URLError(e.getMessage());
        if (e instanceof IOException && !(e instanceof ConnectException)) return new NetworkError(e.toString());
        return e;
    }

    private static URI uri(HttpURLConnection c) throws MalformedURLException {
        try {
            return c.getURL().toURI();
        } catch (URISyntaxException e) {
            throw new MalformedURLException(e.getMessage());
        }
    }

    public static class Config {
        private int connectTimeout = 30000;
        private int readTimeout = 30000;
        private DBCookieStore cookieStore;

        public Config setConnectTimeout(int timeout) {
            connectTimeout = timeout;
            return this;
        }

        public Config setReadTimeout(int timeout) {
            readTimeout = timeout;
            return this;
        }

        /** Only network requests are made (CacheMode.ONLY_REQUEST_NETWORK), so the cache store is not used. */
        public Config setCacheStore(DBCacheStore cacheStore) {
            return this;
        }

        public Config setCookieStore(DBCookieStore cookieStore) {
            this.cookieStore = cookieStore;
            return this;
        }
    }
}
