// Stand-in for NoHttp (not served by any registry): cache modes (only network requests are used).
package com.yolanda.nohttp.rest;

public enum CacheMode {
    ONLY_REQUEST_NETWORK
}
