// Stand-in backend: in-process HTTP server that replaces the app's REST server in tests.
package com.alnenor.pilotsassociation.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import static com.alnenor.pilotsassociation.server.Route.fail;
import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * POST /app + path runs the route registered for path; /web/** needs a valid token. GET serves the pages
 * (see Pages) and the stored files. Routes run one at a time, holding the store's lock.
 */
public final class StandInServer {

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    public final Store store = Store.load();
    private final Map<String, Route> routes = new HashMap<>();
    private final HttpServer http;
    private final ExecutorService executor = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "stand-in-server");
        t.setDaemon(true);
        return t;
    });

    private StandInServer() throws IOException {
        // This binds only to loopback on a port the operating system picks, unlike a server
        // reached at a fixed address, so clients must take the address from baseUrlIp() after
        // start().
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        http.createContext("/", this::handle);
        http.setExecutor(executor);
        AccountApi.install(this);
        SettingApi.install(this);
        NoticeApi.install(this);
        CateLevelApi.install(this);
        WorkApi.install(this);
        ConversationApi.install(this);
        EssayApi.install(this);
        UserApi.install(this);
        MineApi.install(this);
    }

    public static StandInServer start() {
        try {
            StandInServer server = new StandInServer();
            // the dispatcher thread inherits the daemon flag of the thread that starts it
            Thread starter = new Thread(server.http::start);
            starter.setDaemon(true);
            starter.start();
            starter.join();
            return server;
        } catch (IOException | InterruptedException e) {
            throw new IllegalStateException("stand-in server", e);
        }
    }

    public String baseUrlIp() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /** The last SMS code issued for phone, or null. */
    public String smsCode(String phone) {
        synchronized (store) {
            return store.smsCodes.get(phone);
        }
    }

    /** Registers an API path (without the "/app" prefix, e.g. "/web/essay/essayList"). */
    public void route(String path, Route route) {
        routes.put(path, route);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            Request req = Request.read(ex, store);
            String path = req.path;
            if ("POST".equals(ex.getRequestMethod()) && path.startsWith("/app/")) {
                send(ex, "application/json;charset=UTF-8", GSON.toJson(call(path.substring(4), req)).getBytes(UTF_8));
                return;
            }
            String html = Pages.html(path, req);
            byte[] file;
            synchronized (store) {
                file = store.files.get(path.replaceFirst("^/+", "/"));
            }
            if (html != null) {
                send(ex, "text/html;charset=UTF-8", html.getBytes(UTF_8));
            } else if (file != null) {
                send(ex, Store.mimeType(path), file);
            } else {
                ex.sendResponseHeaders(404, -1);
            }
        } finally {
            ex.close();
        }
    }

    private Object call(String path, Request req) {
        Route route = routes.get(path);
        if (route == null) {
            return fail(404, "接口不存在：" + path);
        }
        synchronized (store) {
            if (path.startsWith("/web/") && req.user() == null) {
                return fail(403, "登录已失效，请重新登录");
            }
            try {
                return route.handle(req);
            } catch (Route.Failure f) {
                return fail(f.code, f.getMessage());
            } catch (Exception e) {
                e.printStackTrace();
                return fail(500, "服务器内部错误");
            }
        }
    }

    private static void send(HttpExchange ex, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
