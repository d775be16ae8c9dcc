// Stand-in backend: one API endpoint, plus the reply helpers every area uses.
package com.alnenor.pilotsassociation.server;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** An API endpoint: computes the JSON reply (serialized with Gson) from the request and the store. */
@FunctionalInterface
public interface Route {

    Object handle(Request req) throws Exception;

    /** {"code":0,"msg":"操作成功","data":data}; more top-level keys may be put into the returned map. */
    static Map<String, Object> ok(Object data) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("code", 0);
        reply.put("msg", "操作成功");
        reply.put("data", data);
        return reply;
    }

    static Map<String, Object> fail(int code, String msg) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("code", code);
        reply.put("msg", msg);
        return reply;
    }

    /** A page object {"records","total","size","current","pages"}; pageNum starts at 1. */
    static Map<String, Object> page(List<?> all, int pageNum, int pageSize) {
        int size = Math.max(pageSize, 1), from = Math.min(Math.max(pageNum - 1, 0) * size, all.size());
        Map<String, Object> page = new LinkedHashMap<>();
        page.put("records", all.subList(from, Math.min(from + size, all.size())));
        page.put("total", all.size());
        page.put("size", size);
        page.put("current", pageNum);
        page.put("pages", (all.size() + size - 1) / size);
        return page;
    }

    /** Thrown anywhere in a route to answer fail(code, msg). */
    class Failure extends RuntimeException {
        public final int code;

        public Failure(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }
}
