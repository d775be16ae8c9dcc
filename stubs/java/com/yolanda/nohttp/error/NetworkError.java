// Stand-in for NoHttp (not served by any registry): error reported through Response.getException().
package com.yolanda.nohttp.error;

public class NetworkError extends Exception {

    public NetworkError(String message) {
        super(message);
    }
}
