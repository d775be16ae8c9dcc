// Stand-in for NoHttp (not served by any registry): a GET whose body is saved to a file.
package com.yolanda.nohttp.download;

import java.io.File;
import java.net.HttpURLConnection;

public class DownloadRequest {

    final String url;
    final File file;
    final boolean deleteOld;
    Object sign;
    volatile HttpURLConnection connection;

    public DownloadRequest(String url, File file, boolean deleteOld) {
        this.url = url;
        this.file = file;
        this.deleteOld = deleteOld;
    }

    public void setCancelSign(Object sign) {
        this.sign = sign;
    }
}
