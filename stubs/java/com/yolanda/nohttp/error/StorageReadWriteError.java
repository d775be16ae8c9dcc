// Stand-in for NoHttp (not served by any registry): error reported through Response.getException().
package com.yolanda.nohttp.error;

public class StorageReadWriteError extends Exception {

    public StorageReadWriteError(String message) {
        super(message);
    }
}
