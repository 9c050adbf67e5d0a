/*
 * Stand-in for the app's back end (the original server on port 8512 cannot be had).
 * A small HTTP server on this machine (JDK com.sun.net.httpserver + Gson) keeping its data
 * in memory, seeded from seed.json beside it. Every answer is computed from the request and
 * the stored data. Routes are registered by the *Routes classes of this package.
 * What another party would do (an SMS arriving, an engineer acting, a payment notice) is a
 * Java call on this object, made by tests and the start, never by the app.
 */
package com.elmezo.flashserviceusers.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class StandInServer {
    public static final int PORT = 8512;
    public static final String BASE = "http://localhost:" + PORT;
    public static final int OK = 200, SESSION_EXPIRED = 40002, CODE_NEEDED = 40005, REFUSED = 50002, BAD_REQUEST = 40001;
    /** Refused for another reason (wrong password, wrong state...); no such thing. */
    public static final int DENIED = 40003, NOT_FOUND = 40004;

    /** An answer that is not a success: errcode and errmsg. */
    public static class Refusal extends RuntimeException {
        public final int code;
        public Refusal(int code, String message) { super(message); this.code = code; }
    }

    /** One request as a route sees it. */
    public static class Call {
        public final Map<String, String> params = new HashMap<>();
        public byte[] body = new byte[0];
        public String client;            // cookie-bound client id (captcha)
        public String session, uid;      // headers
        public Store.User user;          // set when the session is valid
        public final Map<String, String> responseHeaders = new HashMap<>();

        public String param(String name) { return params.get(name); }
        public String required(String name) {
            String v = params.get(name);
            if (v == null || v.isEmpty()) throw new Refusal(BAD_REQUEST, "缺少参数" + name);
            return v;
        }
        /** The logged-in user, or 40002. */
        public Store.User user() {
            if (user == null) throw new Refusal(SESSION_EXPIRED, "登录已过期，请重新登录");
            return user;
        }
    }

    public interface Route { Object handle(Call call) throws IOException; }

    /** A route answering with raw bytes (images) instead of the JSON envelope. */
    public static class Raw {
        public final String type; public final byte[] bytes;
        public Raw(String type, byte[] bytes) { this.type = type; this.bytes = bytes; }
    }

    public final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    public final Store store;
    private final Map<String, Route> routes = new HashMap<>();
    private HttpServer http;

    public StandInServer() throws IOException {
        store = new Store(gson.fromJson(new String(Files.readAllBytes(seedFile().toPath()), StandardCharsets.UTF_8), JsonObject.class));
        store.orders = new Orders(store);
        Routes.registerAll(this);
    }

    // What other parties do, called by tests and the start (never by the app).

    /** A new account; type 1 = long-term agreement customer. */
    public Store.User addUser(String mobile, String password, int type) {
        synchronized (store) { return store.addUser(mobile, password, type); }
    }

    /** Gives the account a service package (fields left unset take Pack's defaults); returns its id. */
    public String addPackage(String mobile, Orders.Pack pack) {
        synchronized (store) { return store.orders.addPackage(store.usersByMobile.get(mobile), pack).id; }
    }

    /** The SMS code last sent to the phone, or null. */
    public String lastSms(String mobile) {
        synchronized (store) { return store.smsCodes.get(mobile); }
    }

    /** The code of the image captcha last drawn for any client, or null. */
    public String lastCaptcha() {
        synchronized (store) { return store.lastCaptcha; }
    }

    /** The session of the account ends (the next call answers 40002). */
    public void expireSession(String mobile) {
        synchronized (store) { store.endSession(store.usersByMobile.get(mobile)); }
    }

    public void engineerTakes(String orderId, String name, String tel) {
        synchronized (store) { store.orders.engineerTakes(orderId, name, tel); }
    }

    public void engineerFinishes(String orderId) {
        synchronized (store) { store.orders.engineerFinishes(orderId); }
    }

    /** The engineer proposes other services (catalogue item id to device count, null = unchanged) and/or another time (unix seconds, null = unchanged). */
    public void proposeModification(String orderId, Map<String, Integer> services, Long newTimeSeconds) {
        synchronized (store) { store.orders.proposeModification(orderId, services, newTimeSeconds); }
    }

    /** WeChat's notice that the order's requested payment arrived. */
    public void paymentNotice(String orderId) {
        synchronized (store) { store.orders.paymentNotice(orderId); }
    }

    /** A newer app version is released (the app's versionCode is compared with versionid). */
    public void publishVersion(int versionid, String version, String title, String description) {
        synchronized (store) {
            JsonObject newest = store.seed.getAsJsonObject("newest");
            newest.addProperty("versionid", String.valueOf(versionid));
            newest.addProperty("version", version);
            newest.addProperty("title", title);
            newest.addProperty("description", description);
        }
    }

    /** An order as the server keeps it (for tests to look at). */
    public Orders.Order order(String orderId) {
        synchronized (store) { return store.orders.byId.get(orderId); }
    }

    /** Builds a JSON object answer from name/value pairs. */
    public static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    public static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) sb.append(String.format("%02X", b));
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    static File seedFile() {
        File f = new File("stubs/server/seed.json");
        return f.exists() ? f : new File(System.getProperty("user.dir"), "../stubs/server/seed.json");
    }

    public void route(String path, Route route) { routes.put(path, route); }

    /** Each Robolectric sandbox loads its own copy of this class: the copy whose tests run takes the port. */
    public StandInServer start() throws IOException {
        Object running = System.getProperties().get(HttpServer.class.getName());
        if (running != null && running == http) return this;
        if (running instanceof HttpServer) ((HttpServer) running).stop(0);
        http = HttpServer.create(new InetSocketAddress("localhost", PORT), 50);
        http.createContext("/", this::serve);
        http.start();
        System.getProperties().put(HttpServer.class.getName(), http);
        return this;
    }

    public void stop() { if (http != null) http.stop(0); http = null; }

    private void serve(HttpExchange ex) throws IOException {
        Call call = new Call();
        String query = ex.getRequestURI().getRawQuery();
        parseForm(query, call.params);
        call.body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(call.body, StandardCharsets.UTF_8), call.params);
        }
        call.client = clientOf(ex, call);
        call.session = ex.getRequestHeaders().getFirst("session");
        call.uid = ex.getRequestHeaders().getFirst("uid");
        Route route = routes.get(ex.getRequestURI().getPath());
        int status = 200;
        Map<String, Object> env = new LinkedHashMap<>();
        try {
            if (route == null) { status = 404; throw new Refusal(404, "no such call"); }
            Object result;
            synchronized (store) {
                call.user = store.userBySession(call.session, call.uid);
                result = route.handle(call);
            }
            if (result instanceof Raw) {
                send(ex, call, status, ((Raw) result).type, ((Raw) result).bytes);
                return;
            }
            envelope(env, OK, "成功");
            if (result != null) {
                JsonObject fields = gson.toJsonTree(result).getAsJsonObject();
                for (String k : fields.keySet()) env.put(k, fields.get(k));
            }
        } catch (Refusal r) {
            envelope(env, r.code, r.getMessage());
        } catch (NumberFormatException | JsonParseException e) {
            envelope(env, BAD_REQUEST, "参数错误");
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = 500;
            envelope(env, 500, String.valueOf(e));
        }
        send(ex, call, status, "application/json; charset=utf-8", gson.toJson(env).getBytes(StandardCharsets.UTF_8));
    }

    private static void envelope(Map<String, Object> env, int code, String message) {
        env.put("errcode", code);
        env.put("errmsg", message);
        env.put("errtime", System.currentTimeMillis() / 1000);
    }

    private static void send(HttpExchange ex, Call call, int status, String type, byte[] out) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        for (Map.Entry<String, String> h : call.responseHeaders.entrySet()) ex.getResponseHeaders().add(h.getKey(), h.getValue());
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(out); }
    }

    private static String clientOf(HttpExchange ex, Call call) {
        String cookie = ex.getRequestHeaders().getFirst("Cookie");
        if (cookie != null) {
            for (String part : cookie.split(";")) {
                String[] kv = part.trim().split("=", 2);
                if (kv.length == 2 && kv[0].equals("client")) return kv[1];
            }
        }
        String id = UUID.randomUUID().toString();
        call.responseHeaders.put("Set-Cookie", "client=" + id + "; Path=/");
        return id;
    }

    static void parseForm(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            String[] kv = pair.split("=", 2);
            try {
                into.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) bo.write(buf, 0, n);
        return bo.toByteArray();
    }
}
