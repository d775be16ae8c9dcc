// Stand-in for NoHttp (not served by any registry): cache store; only its enabled flag is kept (no caching is done).
package com.yolanda.nohttp.cache;

import android.content.Context;

public class DBCacheStore {

    private boolean enable;

    public DBCacheStore(Context context) {
    }

    public DBCacheStore setEnable(boolean enable) {
        this.enable = enable;
        return this;
    }
}
