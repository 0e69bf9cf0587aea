package com.ixvalix.stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.Charset;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the upload service the Qiniu upload SDK (7.3.15, served and used as it is) talks
 * to with its default configuration: the zone query (GET https://uc.qbox.me/v2/query?ak=&amp;bucket=,
 * port 443) and the form upload (multipart POST of token, key, crc32 and file to http://&lt;up host&gt;/,
 * used for files under the SDK's 4 MB threshold) on the hosts the zone answer names.
 * <p>
 * Upload tokens are the service's: access key, the URL-safe Base64 HMAC-SHA1 of the encoded put
 * policy under the secret key, and the encoded policy (scope, deadline); a token this service did
 * not sign, or out of date, is refused with 401 as the service does. A file is kept under its key
 * (without one, its etag) in the stand-in API server's store and served back, also with an image
 * style after it, at the bucket's file host, which the upload-token answer names.
 * <p>
 * Reaching it: stubs/hosts maps the upload hosts to this machine, and the zone answer gives them
 * with this server's port. The zone host's fixed port 443 is reached through the JVM's
 * https.proxyHost/https.proxyPort, set at start to a loopback tunnel that takes CONNECT
 * uc.qbox.me:443 to the zone server here (other hosts are passed through); the zone server's
 * certificate is in stubs/upload-service.p12, which surefire's argLine makes the trust store.
 */
final class UploadServer {
    static final String BUCKET = "movie-files";
    private static final String ZONE_HOST = "uc.qbox.me";
    private static final String[] UP_HOSTS = {"upload.qiniup.com", "up.qiniup.com", "upload.qbox.me", "up.qbox.me"};
    private static final Charset LATIN1 = Charset.forName("ISO-8859-1");
    private static final String KEY_STORE = "stubs/upload-service.p12";
    private static final char[] KEY_STORE_PASSWORD = "stubpass".toCharArray();

    private static HttpServer up;
    private static HttpsServer zone;
    private static ServerSocket tunnel;
    private static ExecutorService pool;
    private static Store store;
    private static String accessKey;
    private static String secretKey;

    private UploadServer() {
    }

    /** Starts the zone and upload servers and the tunnel on free loopback ports, with a new key pair. */
    static synchronized void start(Store s) throws IOException {
        stop();
        store = s;
        accessKey = "ak-" + UUID.randomUUID();
        secretKey = "sk-" + UUID.randomUUID();
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "upload-stand-in");
            t.setDaemon(true);
            return t;
        });
        InetAddress loopback = InetAddress.getLoopbackAddress();
        up = HttpServer.create(new InetSocketAddress(loopback, 0), 0);
        up.createContext("/", UploadServer::serve);
        up.setExecutor(pool);
        up.start();
        zone = HttpsServer.create(new InetSocketAddress(loopback, 0), 0);
        zone.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        zone.createContext("/v2/query", UploadServer::serve);
        zone.setExecutor(pool);
        zone.start();
        tunnel = new ServerSocket(0, 50, loopback);
        final ServerSocket listening = tunnel;
        pool.execute(() -> {
            while (!listening.isClosed()) {
                try {
                    final Socket client = listening.accept();
                    pool.execute(() -> connect(client));
                } catch (IOException e) {
                    // closed by stop()
                }
            }
        });
        System.setProperty("https.proxyHost", "localhost");
        System.setProperty("https.proxyPort", String.valueOf(tunnel.getLocalPort()));
    }

    static synchronized void stop() {
        if (up != null) {
            System.clearProperty("https.proxyHost");
            System.clearProperty("https.proxyPort");
            try {
                tunnel.close();
            } catch (IOException e) {
                // already closed
            }
            up.stop(0);
            zone.stop(0);
            pool.shutdownNow();
            up = null;
        }
    }

    /**
     * An upload token for the bucket, valid for an hour, as the app's server makes it with the
     * service's keys; -Dstubserver.uploadSecretKey gives the server another secret key.
     */
    static synchronized String token() {
        String policy = Base64.getUrlEncoder().encodeToString(("{\"scope\":\"" + BUCKET + "\",\"deadline\":"
                + (System.currentTimeMillis() / 1000 + 3600) + "}").getBytes(LATIN1));
        return accessKey + ":" + sign(System.getProperty("stubserver.uploadSecretKey", secretKey), policy) + ":" + policy;
    }

    /** The bucket's file host, where kept files are served (the upload-token answer's fileHost). */
    static synchronized String fileHost() {
        return "http://file." + StubApiServer.HOST_NAME + ":" + up.getAddress().getPort() + "/";
    }

    private static String sign(String key, String data) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(key.getBytes(LATIN1), "HmacSHA1"));
            return Base64.getUrlEncoder().encodeToString(mac.doFinal(data.getBytes(LATIN1)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static SSLContext sslContext() throws IOException {
        try (InputStream in = new FileInputStream(KEY_STORE)) {
            KeyStore keys = KeyStore.getInstance("PKCS12");
            keys.load(in, KEY_STORE_PASSWORD);
            KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            factory.init(keys, KEY_STORE_PASSWORD);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(factory.getKeyManagers(), null, null);
            return context;
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    private static void serve(HttpExchange ex) throws IOException {
        try {
            if (ex.getHttpContext().getServer() == zone) {
                zone(ex);
            } else if ("GET".equals(ex.getRequestMethod())) {
                download(ex);
            } else {
                upload(ex);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ex.sendResponseHeaders(500, -1);
        } finally {
            ex.close();
        }
    }

    /** The zone query: the upload hosts (with this machine's upload port) for the bucket of an access key. */
    private static void zone(HttpExchange ex) throws Exception {
        Map<String, String> query = new HashMap<>();
        for (String pair : String.valueOf(ex.getRequestURI().getQuery()).split("&")) {
            int eq = pair.indexOf('=');
            query.put(eq < 0 ? pair : pair.substring(0, eq), eq < 0 ? "" : pair.substring(eq + 1));
        }
        synchronized (UploadServer.class) {
            if (!accessKey.equals(query.get("ak")) || !BUCKET.equals(query.get("bucket"))) {
                reply(ex, 631, new JSONObject().put("error", "no such bucket"));
                return;
            }
        }
        JSONObject hosts = new JSONObject();
        String[] names = {"acc", "src", "old_acc", "old_src"};
        for (int i = 0; i < names.length; i++) {
            hosts.put(names[i], new JSONObject().put("main", new JSONArray().put(UP_HOSTS[i] + ":" + up.getAddress().getPort())));
        }
        reply(ex, 200, new JSONObject().put("ttl", 86400).put("up", hosts));
    }

    /** The form upload: checks the token and the scope, keeps the file, answers its hash and key. */
    private static void upload(HttpExchange ex) throws Exception {
        Map<String, byte[]> form = form(ex);
        String[] token = text(form.get("token")).split(":");
        JSONObject policy;
        synchronized (UploadServer.class) {
            if (token.length != 3 || !accessKey.equals(token[0]) || !sign(secretKey, token[2]).equals(token[1])) {
                reply(ex, 401, new JSONObject().put("error", "bad token"));
                return;
            }
            policy = new JSONObject(new String(Base64.getUrlDecoder().decode(token[2]), LATIN1));
        }
        // Only scope and deadline are read from the policy; other policy fields, such as
        // returnBody or fsizeLimit, which the service honours, have no effect here.
        String[] scope = policy.optString("scope").split(":", 2);
        byte[] file = form.get("file");
        String key = form.containsKey("key") ? text(form.get("key")) : null;
        if (policy.optLong("deadline") < System.currentTimeMillis() / 1000) {
            reply(ex, 401, new JSONObject().put("error", "expired token"));
        } else if (!BUCKET.equals(scope[0])) {
            reply(ex, 631, new JSONObject().put("error", "no such bucket"));
        } else if (scope.length > 1 && !scope[1].equals(key)) {
            reply(ex, 403, new JSONObject().put("error", "key doesn't match with scope"));
        } else if (file == null) {
            reply(ex, 400, new JSONObject().put("error", "file not specified"));
        } else if (form.containsKey("crc32") && !text(form.get("crc32")).equals(String.valueOf(crc32(file)))) {
            reply(ex, 406, new JSONObject().put("error", "crc32 not match"));
        } else {
            String hash = etag(file);
            key = key == null ? hash : key;
            synchronized (store) {
                // An existing key is overwritten whatever the scope, whereas the service answers
                // 614 when the scope names only the bucket and the key already holds other
                // content.
                store.files.put(key, file);
            }
            reply(ex, 200, new JSONObject().put("hash", hash).put("key", key));
        }
    }

    /** The bucket's file host: a kept file by its key, also with an image style ("-wh400") after it. */
    private static void download(HttpExchange ex) throws IOException {
        String key = ex.getRequestURI().getPath().substring(1);
        byte[] file;
        synchronized (store) {
            file = store.files.get(key);
            // A suffix after the last '-' is taken as an image style, but the kept bytes come back
            // unchanged; the service would process the image by that style.
            if (file == null && key.lastIndexOf('-') > 0) {
                file = store.files.get(key.substring(0, key.lastIndexOf('-')));
            }
        }
        ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
        ex.sendResponseHeaders(file == null ? 404 : 200, file == null ? -1 : file.length);
        if (file != null) {
            ex.getResponseBody().write(file);
        }
    }

    /** The parts of a multipart/form-data body by name. */
    private static Map<String, byte[]> form(HttpExchange ex) throws IOException {
        Map<String, byte[]> form = new HashMap<>();
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        String body = new String(StubApiServer.read(ex.getRequestBody()), LATIN1);
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
        for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            int name = part.indexOf("name=\"");
            if (head > 0 && name > 0 && name < head) {
                form.put(part.substring(name + 6, part.indexOf('"', name + 6)),
                        part.substring(head + 4, Math.max(head + 4, part.length() - 2)).getBytes(LATIN1));
            }
        }
        return form;
    }

    private static String text(byte[] value) {
        return value == null ? "" : new String(value, Charset.forName("UTF-8"));
    }

    private static long crc32(byte[] data) {
        CRC32 crc = new CRC32();
        crc.update(data);
        return crc.getValue();
    }

    /** The service's file hash: 0x16 and the SHA-1 of a file up to 4 MB, or 0x96 and the SHA-1 of its blocks' SHA-1s. */
    private static String etag(byte[] data) {
        try {
            int block = 4 << 20;
            MessageDigest all = MessageDigest.getInstance("SHA-1");
            byte[] digest = null;
            for (int at = 0; at < data.length || digest == null; at += block) {
                MessageDigest one = MessageDigest.getInstance("SHA-1");
                one.update(data, at, Math.min(block, data.length - at));
                digest = one.digest();
                all.update(digest);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(data.length <= block ? 0x16 : 0x96);
            out.write(data.length <= block ? digest : all.digest());
            return Base64.getUrlEncoder().encodeToString(out.toByteArray());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** One CONNECT through the tunnel: to the zone server for the zone host, else to the host asked for. */
    private static void connect(Socket client) {
        try {
            InputStream in = client.getInputStream();
            StringBuilder head = new StringBuilder();
            while (!head.toString().endsWith("\r\n\r\n")) {
                int c = in.read();
                if (c < 0) {
                    client.close();
                    return;
                }
                head.append((char) c);
            }
            String[] request = head.toString().split("[ \r\n]");
            String host = request[1].substring(0, request[1].lastIndexOf(':'));
            Socket target = ZONE_HOST.equals(host)
                    ? new Socket(InetAddress.getLoopbackAddress(), zone.getAddress().getPort())
                    : new Socket(host, Integer.parseInt(request[1].substring(host.length() + 1)));
            client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(LATIN1));
            pool.execute(() -> pump(target, client));
            pump(client, target);
        } catch (Exception e) {
            try {
                client.close();
            } catch (IOException closed) {
                // nothing left to do
            }
        }
    }

    private static void pump(Socket from, Socket to) {
        try {
            InputStream in = from.getInputStream();
            OutputStream out = to.getOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
                out.flush();
            }
        } catch (IOException e) {
            // one side closed
        } finally {
            try {
                from.close();
                to.close();
            } catch (IOException e) {
                // already closed
            }
        }
    }

    private static void reply(HttpExchange ex, int status, JSONObject answer) throws IOException {
        byte[] body = answer.toString().getBytes(Charset.forName("UTF-8"));
        ex.getResponseHeaders().set("Content-Type", "application/json");
        ex.getResponseHeaders().set("X-Reqid", UUID.randomUUID().toString());
        ex.sendResponseHeaders(status, body.length);
        ex.getResponseBody().write(body);
    }
}
