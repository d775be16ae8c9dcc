// Stand-in for NoHttp (not served by any registry): runs downloads in the background, calls listeners on the main thread.
package com.yolanda.nohttp.download;

import com.yolanda.nohttp.Headers;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.error.ServerError;
import com.yolanda.nohttp.error.StorageReadWriteError;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class DownloadQueue {

    /** Downloads not yet finished or cancelled, with their onCancel callback. */
    private final Map<DownloadRequest, Runnable> running = Collections.synchronizedMap(new LinkedHashMap<DownloadRequest, Runnable>());

    public void add(final int what, final DownloadRequest request, final DownloadListener listener) {
        running.put(request, () -> listener.onCancel(what));
        NoHttp.execute(() -> {
            if (!running.containsKey(request)) return;
            Exception error = null;
            try {
                download(what, request, listener);
            } catch (Exception e) {
                error = NoHttp.error(e);
            }
            final Exception failure = error;
            NoHttp.post(() -> {
                if (running.remove(request) == null) return;
                if (failure == null) {
                    listener.onFinish(what, request.file.getAbsolutePath());
                } else {
                    listener.onDownloadError(what, failure);
                }
            });
        });
    }

    /** Stops the downloads with this sign; each gets onCancel and nothing else. */
    public void cancelBySign(Object sign) {
        synchronized (running) {
            for (Iterator<Map.Entry<DownloadRequest, Runnable>> it = running.entrySet().iterator(); it.hasNext(); ) {
                Map.Entry<DownloadRequest, Runnable> e = it.next();
                DownloadRequest request = e.getKey();
                if (request.sign == null || !request.sign.equals(sign)) continue;
                it.remove();
                HttpURLConnection c = request.connection;
                if (c != null) c.disconnect();
                NoHttp.post(e.getValue());
            }
        }
    }

    private void post(final DownloadRequest request, final Runnable callback) {
        NoHttp.post(() -> {
            if (running.containsKey(request)) callback.run();
        });
    }

    private void download(final int what, final DownloadRequest request, final DownloadListener listener) throws Exception {
        File file = request.file;
        if (request.deleteOld) file.delete();
        HttpURLConnection c = NoHttp.open(request.url, "GET", new HashMap<String, String>());
        request.connection = c;
        try {
            if (!running.containsKey(request)) throw new IOException("Canceled");
            InputStream in = NoHttp.read(c);
            if (c.getResponseCode() >= 400) throw new ServerError("HTTP " + c.getResponseCode());
            final long total = c.getContentLengthLong();
            final Headers headers = new Headers();
            headers.putAll(c.getHeaderFields());
            // In this stub, isResume is always false and rangeSize 0 because no partial file is
            // continued; NoHttp reports a resumed range when it continues one.
            post(request, () -> listener.onStart(what, false, 0, headers, total));
            File folder = file.getParentFile();
            OutputStream out;
            try {
                if (folder != null) folder.mkdirs();
                out = new FileOutputStream(file);
            } catch (IOException e) {
                throw new StorageReadWriteError(e.getMessage());
            }
            long done = 0;
            int last = -1;
            try {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) != -1; ) {
                    out.write(buf, 0, n);
                    done += n;
                    int percent = total > 0 ? (int) (done * 100 / total) : 0;
                    if (percent != last) {
                        last = percent;
                        progress(what, request, listener, percent, done);
                    }
                }
            } finally {
                out.close();
                in.close();
            }
            if (last != 100) progress(what, request, listener, 100, done);
        } finally {
            c.disconnect();
        }
    }

    private void progress(final int what, DownloadRequest request, final DownloadListener listener, final int percent, final long count) {
        post(request, () -> listener.onProgress(what, percent, count));
    }
}
