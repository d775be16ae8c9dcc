// Stand-in for NoHttp (not served by any registry): runs requests in the background, calls listeners on the main thread.
package com.yolanda.nohttp.rest;

import com.yolanda.nohttp.NoHttp;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class RequestQueue {

    private final Set<Request<?>> running = Collections.synchronizedSet(new HashSet<Request<?>>());

    /** Callbacks are posted to the main thread: onStart, then onSucceed or onFailed, then onFinish; none after a cancel. */
    public <T> void add(final int what, final Request<T> request, final OnResponseListener<T> listener) {
        running.add(request);
        NoHttp.post(() -> {
            if (!request.isCanceled()) listener.onStart(what);
        });
        NoHttp.execute(() -> {
            final Response<T> response = request.isCanceled() ? null : request.execute();
            NoHttp.post(() -> {
                running.remove(request);
                if (request.isCanceled()) return;
                if (response.getException() == null) {
                    listener.onSucceed(what, response);
                } else {
                    listener.onFailed(what, response);
                }
                listener.onFinish(what);
            });
        });
    }

    public void cancelBySign(Object sign) {
        synchronized (running) {
            for (Request<?> request : running) {
                if (request.sign != null && request.sign.equals(sign)) request.cancel();
            }
        }
    }
}
