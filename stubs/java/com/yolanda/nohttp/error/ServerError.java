// Stand-in for NoHttp (not served by any registry): error reported through Response.getException().
package com.yolanda.nohttp.error;

public class ServerError extends Exception {

    public ServerError(String message) {
        super(message);
    }
}
