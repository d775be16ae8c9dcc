// Stand-in for NoHttp (not served by any registry): cookies kept in memory, used by requests while enabled.
package com.yolanda.nohttp.cookie;

import android.content.Context;

import java.io.IOException;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.URI;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class DBCookieStore extends CookieManager {

    private boolean enable = true;

    /**
     * Context is ignored; NoHttp stores these cookies in a database, here they vanish with the
     * process.
     */
    public DBCookieStore(Context context) {
        super(null, CookiePolicy.ACCEPT_ALL);
    }

    public DBCookieStore setEnable(boolean enable) {
        this.enable = enable;
        return this;
    }

    @Override
    public Map<String, List<String>> get(URI uri, Map<String, List<String>> requestHeaders) throws IOException {
        return enable ? super.get(uri, requestHeaders) : Collections.<String, List<String>>emptyMap();
    }

    @Override
    public void put(URI uri, Map<String, List<String>> responseHeaders) throws IOException {
        if (enable) super.put(uri, responseHeaders);
    }
}
