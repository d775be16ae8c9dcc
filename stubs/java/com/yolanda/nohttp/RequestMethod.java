// Stand-in for NoHttp (not served by any registry): HTTP methods (the app only posts).
package com.yolanda.nohttp;

public enum RequestMethod {
    POST
}
