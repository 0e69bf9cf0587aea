package com.ixvalix.stubserver;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.ixvalix.common.utils.ApiCipher;
import com.ixvalix.common.utils.NameUtil;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the app's HTTP API (dsapp./cdnapp./srapi.&lt;host&gt;): a loopback HTTP server that
 * answers every endpoint the data layer calls, through the same ApiCipher payloads and signed
 * parameters, from state it keeps in memory (Store, seeded from seed.json).
 * <p>
 * Start it with {@link #start(int)} (0 picks a free port), point the app at it with
 * {@code ServerConfig.saveHost(context, StubApiServer.host())}, and run the JVM with
 * {@code -Djdk.net.hosts.file=stubs/hosts} so the host names resolve to 127.0.0.1.
 * Besides the API it serves placeholder pictures (/img/...) and small pages (/page/...);
 * UploadServer keeps and serves uploaded files.
 */
public final class StubApiServer {
    public static final String HOST_NAME = "apphost.example";
    private static final Charset UTF8 = Charset.forName("UTF-8");
    /** The cipher keys of MovieApiRequest, LegacyApiRequest and MovieApiClient. */
    private static final String[] KEYS = {"YOUR_CIPHER_KEY", "YOUR_LEGACY_CIPHER_KEY", "YOUR_CIPHER_KEY_"};

    private static HttpServer server;
    private static ExecutorService pool;
    private static Store store;
    private static Map<String, Apis> families;
    private static boolean verbose = Boolean.getBoolean("stubserver.log");

    private StubApiServer() {
    }

    /** Starts the server on 127.0.0.1 (port 0: a free one) with fresh seed state; returns the port. */
    public static synchronized int start(int port) throws IOException {
        stop();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        port = server.getAddress().getPort();
        String seedPath = System.getProperty("stubserver.seed", "stubs/com/ixvalix/stubserver/seed.json");
        store = new Store(new String(Files.readAllBytes(new File(seedPath).toPath()), UTF8), HOST_NAME + ":" + port);
        families = new HashMap<>();
        register(new AccountApis(store), "account", "common", "user", "user_relation", "message", "activity", "ad", "statistics");
        register(new MovieApis(store), "movie", "cinecism", "cinema", "category", "movie_resource", "movie_sheet", "recmd_category");
        register(new ArticleApis(store), "article", "yd_article", "light_info", "collection", "column");
        register(new CommunityApis(store), "topic", "group", "vote");
        register(new FeedApis(store), "daily_recmd", "daily-recmd", "stat_recmd", "theme", "resource_charts", "resource",
                "search", "dailycard");
        server.createContext("/", StubApiServer::serve);
        pool = Executors.newFixedThreadPool(4);
        server.setExecutor(pool);
        server.start();
        UploadServer.start(store);
        return port;
    }

    public static synchronized void stop() {
        UploadServer.stop();
        if (server != null) {
            server.stop(0);
            pool.shutdownNow();
            server = null;
        }
    }

    /** The value for the app's host setting (ServerConfig.saveHost): the host name and the port. */
    public static String host() {
        return store.host;
    }

    /** The last SMS code the stand-in "sent" to a mobile number (it also prints it). */
    public static String smsCode(String mobile) {
        synchronized (store) {
            return store.smsCodes.get(mobile);
        }
    }

    private static void register(Apis apis, String... prefixes) {
        for (String p : prefixes) {
            families.put(p, apis);
        }
    }

    private static void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath();
            String[] seg = path.split("/");
            if (seg.length >= 5 && ("dsmovieapi".equals(seg[1]) || "srapi".equals(seg[1]) || "appapi".equals(seg[1]))) {
                api(ex, seg[3], seg[4]);
            } else if (path.startsWith("/img/")) {
                reply(ex, 200, "image/png", png(path));
            } else if (path.startsWith("/page/")) {
                reply(ex, 200, "text/html; charset=utf-8", ("<html><head><title>" + path.substring(6)
                        + "</title></head><body><h1>" + path.substring(6) + "</h1></body></html>").getBytes(UTF8));
            } else {
                reply(ex, 404, "text/plain", new byte[0]);
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply(ex, 500, "text/plain", String.valueOf(e).getBytes(UTF8));
        } finally {
            ex.close();
        }
    }

    private static void api(HttpExchange ex, String prefix, String action) throws Exception {
        String key = null;
        JSONObject di = new JSONObject();
        String header = ex.getRequestHeaders().getFirst("di");
        for (int i = 0; header != null && key == null && i < KEYS.length; i++) {
            try {
                di = new JSONObject(ApiCipher.decrypt(header, KEYS[i]));
                key = KEYS[i];
            } catch (Exception e) {
                // not this key
            }
        }
        JSONObject params = new JSONObject();
        if ("POST".equals(ex.getRequestMethod())) {
            String body = new String(read(ex.getRequestBody()), UTF8);
            for (int i = 0; i < KEYS.length && params.length() == 0; i++) {
                if (key == null || key.equals(KEYS[i])) {
                    try {
                        params = new JSONObject(ApiCipher.decrypt(body, KEYS[i]));
                        key = KEYS[i];
                    } catch (Exception e) {
                        // not this key
                    }
                }
            }
        } else if (ex.getRequestURI().getRawQuery() != null) {
            for (String pair : ex.getRequestURI().getRawQuery().split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    String value = pair.substring(eq + 1);
                    try {
                        value = URLDecoder.decode(value, "UTF-8");
                    } catch (Exception e) {
                        // the app does not encode its query values; keep them as sent
                    }
                    params.put(pair.substring(0, eq), value);
                }
            }
        }
        if (key == null) {
            reply(ex, 400, "text/plain", "unreadable request".getBytes(UTF8));
            return;
        }
        JsonObject answer;
        synchronized (store) {
            answer = answer(prefix, action, params, di);
        }
        if (verbose) {
            System.out.println("[stub-api] " + ex.getRequestMethod() + " " + prefix + "/" + action + " " + params
                    + " -> " + answer);
        }
        String json = new GsonBuilder().disableHtmlEscaping().create().toJson(answer);
        reply(ex, 200, "text/plain", ApiCipher.encrypt(json, key).getBytes(UTF8));
    }

    private static JsonObject answer(String prefix, String action, JSONObject params, JSONObject di) {
        long me = 0;
        if (params.has("sign")) {
            me = params.optLong("userId", di.optLong("uid"));
            if (!signed(params, me)) {
                return Apis.fail(10, "Session expired, please log in again");
            }
        } else if (di.has("sign") && signed(di, di.optLong("uid"))) {
            me = di.optLong("uid");
        }
        if (me == 0 && Apis.NEEDS_LOGIN.matcher(action).find()) {
            return Apis.login();
        }
        Apis apis = families.get(prefix);
        JsonObject answer = apis == null ? null : apis.handle(action, new Req(params, me));
        if (answer == null) {
            System.out.println("[stub-api] no such endpoint: " + prefix + "/" + action);
            return Apis.fail(404, "No such endpoint: " + prefix + "/" + action);
        }
        return answer;
    }

    /**
     * Checks a signature the way SignedParams makes it: sorted non-empty params, then the session
     * (empty for a guest, user 0).
     */
    private static boolean signed(JSONObject params, long userId) {
        String session = Store.s(store.get("users", userId), "sessionId");
        if (session.isEmpty() && userId != 0) {
            return false;
        }
        TreeMap<String, Object> sorted = new TreeMap<>();
        for (Iterator<String> it = params.keys(); it.hasNext(); ) {
            String k = it.next();
            if (!"sign".equals(k)) {
                sorted.put(k, params.opt(k));
            }
        }
        StringBuilder s = new StringBuilder();
        for (Map.Entry<String, Object> e : sorted.entrySet()) {
            Object v = e.getValue();
            String value = v == null || v == JSONObject.NULL ? "" : v.toString();
            if (v instanceof JSONObject || v instanceof JSONArray) {
                value = value.replaceAll("\\\\/", "/");
            }
            if (!value.isEmpty()) {
                s.append(s.length() > 0 ? "&" : "").append(e.getKey()).append('=').append(value);
            }
        }
        return NameUtil.encrypt(s + session).equals(params.optString("sign"));
    }

    /** A small solid PNG whose colour comes from the path, so different pictures look different. */
    private static byte[] png(String path) throws IOException {
        int rgb = path.hashCode() & 0x7f7f7f | 0x404040;
        int w = 48;
        byte[] raw = new byte[w * (w * 3 + 1)];
        for (int y = 0; y < w; y++) {
            for (int x = 0; x < w; x++) {
                int i = y * (w * 3 + 1) + 1 + x * 3;
                raw[i] = (byte) (rgb >> 16);
                raw[i + 1] = (byte) (rgb >> 8);
                raw[i + 2] = (byte) rgb;
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        byte[] buf = new byte[raw.length];
        byte[] idat = java.util.Arrays.copyOf(buf, deflater.deflate(buf));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", new byte[] {0, 0, 0, (byte) w, 0, 0, 0, (byte) w, 8, 2, 0, 0, 0});
        chunk(out, "IDAT", idat);
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(UTF8);
        out.write(java.nio.ByteBuffer.allocate(4).putInt(data.length).array());
        out.write(t);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.write(java.nio.ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void reply(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            OutputStream out = ex.getResponseBody();
            out.write(body);
            out.close();
        }
    }
}
