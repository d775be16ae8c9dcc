// Stand-in backend: one parsed HTTP request (form fields, applyStr JSON, uploaded file, caller).
package com.alnenor.pilotsassociation.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public final class Request {

    public final Store store;
    public final String path;
    private final Map<String, String> form = new HashMap<>();
    private final String authorization;
    private Upload file;
    private JsonObject apply;

    private Request(Store store, String path, String authorization) {
        this.store = store;
        this.path = path;
        this.authorization = authorization;
    }

    static Request read(HttpExchange ex, Store store) throws IOException {
        // the raw text: URI would read "//profile/a.png" as host "profile"
        String uri = ex.getRequestURI().toString();
        int q = uri.indexOf('?');
        Request req = new Request(store, q < 0 ? uri : uri.substring(0, q), ex.getRequestHeaders().getFirst("Authorization"));
        req.parseUrlEncoded(q < 0 ? null : uri.substring(q + 1));
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (type.toLowerCase().startsWith("multipart/form-data")) {
            req.parseMultipart(body, type);
        } else {
            req.parseUrlEncoded(new String(body, UTF_8));
        }
        return req;
    }

    /** A plain form (or query) field. */
    public String form(String key) {
        return form.get(key);
    }

    /** The whole applyStr object ({} when absent). */
    public JsonObject apply() {
        if (apply == null) {
            String text = form.get("applyStr");
            try {
                apply = text == null || text.isBlank() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
            } catch (RuntimeException e) {
                throw new Route.Failure(500, "参数格式错误");
            }
        }
        return apply;
    }

    /** A value of applyStr as text, null when absent. */
    public String json(String key) {
        JsonElement e = apply().get(key);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    public int pageNum() {
        return number(form.get("pageNum"), 1);
    }

    public int pageSize() {
        return number(form.get("pageSize"), 10);
    }

    /** page(list, pageNum(), pageSize()). */
    public Object page(List<?> all) {
        return Route.page(all, pageNum(), pageSize());
    }

    /** The token of the Authorization header ("Bearer " + token), or null. */
    public String token() {
        return authorization != null && authorization.startsWith(Store.TOKEN_HEAD)
                ? authorization.substring(Store.TOKEN_HEAD.length()) : null;
    }

    /** The logged-in caller, or null. */
    public Store.User user() {
        return store.userByToken(token());
    }

    public Store.User requireUser() {
        Store.User u = user();
        if (u == null) {
            throw new Route.Failure(403, "登录已失效，请重新登录");
        }
        return u;
    }

    /** The multipart part "file", or null. */
    public Upload file() {
        return file;
    }

    private static int number(String text, int fallback) {
        try {
            return text == null ? fallback : Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private void parseUrlEncoded(String text) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            form.put(URLDecoder.decode(key, UTF_8), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), UTF_8));
        }
    }

    private void parseMultipart(byte[] body, String type) {
        Matcher m = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type);
        if (!m.find()) {
            return;
        }
        byte[] delimiter = ("--" + m.group(1)).getBytes(ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length + 2;
            int next = indexOf(body, delimiter, start);
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(ISO_8859_1), start);
            if (next < 0 || headEnd < 0 || headEnd > next) {
                return;
            }
            String head = new String(body, start, headEnd - start, UTF_8);
            byte[] content = Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, next - 2));
            String name = attribute(head, "name"), fileName = attribute(head, "filename");
            if (fileName != null) {
                Matcher ct = Pattern.compile("(?i)content-type:\\s*(\\S+)").matcher(head);
                Upload up = new Upload(fileName, ct.find() ? ct.group(1) : "application/octet-stream", content);
                if (file == null || "file".equals(name)) {
                    file = up;
                }
            } else if (name != null) {
                form.put(name, new String(content, UTF_8));
            }
            pos = next;
        }
    }

    private static String attribute(String head, String key) {
        Matcher m = Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    /** An uploaded file part. */
    public static final class Upload {
        public final String fileName, contentType;
        public final byte[] bytes;

        Upload(String fileName, String contentType, byte[] bytes) {
            this.fileName = fileName;
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }
}
