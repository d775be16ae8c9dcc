// Stand-in for NoHttp (not served by any registry): a POST request with form fields, or multipart when a File is added.
package com.yolanda.nohttp.rest;

import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

public class Request<T> {

    private final String url;
    private final RequestMethod method;
    private final Map<String, Object> params = new LinkedHashMap<>();
    private final Map<String, String> headers = new LinkedHashMap<>();
    Object sign;
    private volatile boolean canceled;
    private volatile HttpURLConnection connection;

    public Request(String url, RequestMethod method) {
        this.url = url;
        this.method = method;
    }

    public void add(String key, String value) {
        params.put(key, value);
    }

    public void add(String key, int value) {
        params.put(key, value);
    }

    public void add(String key, File file) {
        params.put(key, file);
    }

    public void addHeader(String key, String value) {
        headers.put(key, value);
    }

    /** Only CacheMode.ONLY_REQUEST_NETWORK exists, so every request goes to the network. */
    public void setCacheMode(CacheMode mode) {
    }

    public void setCancelSign(Object sign) {
        this.sign = sign;
    }

    /** Stops the request; its listener gets no more callbacks. */
    public void cancel() {
        canceled = true;
        HttpURLConnection c = connection;
        if (c != null) c.disconnect();
    }

    boolean isCanceled() {
        return canceled;
    }

    /** Runs the request on the calling thread; the body is read as UTF-8 whatever the HTTP status. */
    @SuppressWarnings("unchecked")
    Response<T> execute() {
        String body = null;
        Exception error = null;
        try {
            HttpURLConnection c = NoHttp.open(url, method.name(), headers);
            connection = c;
            try {
                if (canceled) throw new IOException("Canceled");
                writeBody(c);
                InputStream in = NoHttp.read(c);
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) != -1; ) out.write(buf, 0, n);
                in.close();
                // The bytes are always decoded as UTF-8 in this stub, whereas NoHttp's own string
                // request takes the charset from the response's Content-Type header.
                body = new String(out.toByteArray(), StandardCharsets.UTF_8);
            } finally {
                c.disconnect();
            }
        } catch (Exception e) {
            error = NoHttp.error(e);
        }
        return new Response<>((T) body, error);
    }

    private void writeBody(HttpURLConnection c) throws IOException {
        boolean multipart = false;
        for (Object v : params.values()) multipart |= v instanceof File;
        c.setDoOutput(true);
        if (!multipart) {
            StringBuilder form = new StringBuilder();
            for (Map.Entry<String, Object> p : params.entrySet()) {
                if (form.length() > 0) form.append('&');
                form.append(URLEncoder.encode(p.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(String.valueOf(p.getValue()), "UTF-8"));
            }
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.toString().getBytes(StandardCharsets.UTF_8));
            }
            return;
        }
        String boundary = "NoHttpBoundary" + System.nanoTime();
        c.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        try (OutputStream out = c.getOutputStream()) {
            for (Map.Entry<String, Object> p : params.entrySet()) {
                String part = "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + p.getKey() + "\"";
                if (p.getValue() instanceof File) {
                    File f = (File) p.getValue();
                    part += "; filename=\"" + f.getName() + "\"\r\nContent-Type: application/octet-stream";
                    out.write((part + "\r\n\r\n").getBytes(StandardCharsets.UTF_8));
                    Files.copy(f.toPath(), out);
                } else {
                    out.write((part + "\r\n\r\n" + p.getValue()).getBytes(StandardCharsets.UTF_8));
                }
                out.write("\r\n".getBytes(StandardCharsets.UTF_8));
            }
            out.write(("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
        }
    }
}
