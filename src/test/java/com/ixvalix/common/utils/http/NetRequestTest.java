/*
 * Runs MovieApiClient requests against an HttpServer on the loopback address. The server's handler
 * deciphers each request body and the "di" header with KEY and logs a line per request into seen.
 * It answers with the next status queued in statuses and a ciphered reply, gzipped when gzip is
 * set. Tests set these fields before the request, then poll with await while idling the main
 * looper, so callbacks posted there run before the assertions on Result and seen.
 */
package com.ixvalix.common.utils.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.ixvalix.common.utils.ApiCipher;
import com.ixvalix.common.utils.DeviceInfo;
import com.ixvalix.common.utils.api.MovieApiClient;
import com.ixvalix.common.utils.net.request.CodeMsgRequest;
import com.ixvalix.common.utils.net.response.Response;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * NetRequest (through MovieApiClient and its cipher key) against a loopback HTTP server.
 */
@RunWith(RobolectricTestRunner.class)
public class NetRequestTest {

    /**
     * Has to be the key the client ciphers with, because answer deciphers both the body and the di
     * header with it and ciphers the reply with it.
     */
    private static final String KEY = "YOUR_CIPHER_KEY_";

    private HttpServer server;
    private String base;
    /**
     * Written from the server's thread, so appends go through a lock on the list.
     */
    private final List<String> seen = new ArrayList<>();
    /**
     * Statuses to answer with, taken in order, one per request; once the list is empty every
     * answer is 200.
     */
    private final List<Integer> statuses = new ArrayList<>();
    /**
     * When set, the ciphered reply is gzipped and sent with a Content-Encoding header, so the
     * client has to unzip before deciphering.
     */
    private boolean gzip;

    @Before
    public void setUp() throws Exception {
        DeviceInfo.init(RuntimeEnvironment.getApplication());
        // Port 0 lets the system pick a free port; the real port is read back to build base.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            try {
                answer(exchange);
            } catch (Exception e) {
                // HttpHandler.handle may only throw IOException, so the decryption and JSON
                // exceptions are wrapped.
                throw new IOException(e);
            }
        });
        server.start();
        base = "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + server.getAddress().getPort();
        // uid 7 is expected in every logged line, where it is read back from the deciphered di
        // header.
        DeviceInfo.setUserInfo(7, 0, "");
    }

    private void answer(HttpExchange exchange) throws Exception {
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        // Reads until read returns -1 at end of stream, collecting the whole body.
        for (int n; (n = in.read(buf)) > 0; ) body.write(buf, 0, n);
        // A request without a body, such as a GET, logs an empty string. That is why the GET line
        // expected below has two spaces before uid.
        String sent = body.size() > 0 ? ApiCipher.decrypt(body.toString("UTF-8"), KEY) : "";
        String header = exchange.getRequestHeaders().getFirst("di");
        synchronized (seen) {
            seen.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " " + sent
                    + " uid=" + new JSONObject(ApiCipher.decrypt(header, KEY)).getInt("uid"));
        }
        // For example, with [503] queued the first request gets 503 and a retry gets 200.
        int status = statuses.isEmpty() ? 200 : statuses.remove(0);
        // The msg carries the deciphered body length, so a test can see what arrived: a GET gives
        // "ok 0".
        byte[] answer = ApiCipher.encrypt("{\"code\":1,\"msg\":\"ok " + sent.length() + "\"}", KEY).getBytes("UTF-8");
        if (gzip) {
            ByteArrayOutputStream zipped = new ByteArrayOutputStream();
            GZIPOutputStream out = new GZIPOutputStream(zipped);
            out.write(answer);
            out.close();
            answer = zipped.toByteArray();
            exchange.getResponseHeaders().add("Content-Encoding", "gzip");
        }
        // Uses the length of the bytes actually sent, which are the zipped ones when gzip is on.
        exchange.sendResponseHeaders(status, answer.length);
        OutputStream out = exchange.getResponseBody();
        out.write(answer);
        out.close();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /**
     * Records whichever listener method fires; done turns true after either one.
     */
    private static class Result implements ResponseListener {
        Response success;
        Response failure;

        public void onSuccess(Response response) { success = response; }

        public void onFailure(Response response) { failure = response; }

        boolean done() { return success != null || failure != null; }
    }

    /**
     * Polls up to 500 times at 20 ms, about 10 s, idling the main looper each time so callbacks
     * posted there can run.
     */
    private static void await(Result result) throws InterruptedException {
        for (int i = 0; i < 500 && !result.done(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("no answer", result.done());
    }

    /**
     * The tests below expect this value to act as a retry count: 1 lets a 503 be retried once, and
     * 0 allows no retry.
     */
    private static CodeMsgRequest request(int retries) {
        CodeMsgRequest request = new CodeMsgRequest(1);
        request.setPriority(retries);
        return request;
    }

    @Test
    public void getSendsQueryAndHeaderAndReadsTheGzipAnswer() throws Exception {
        gzip = true;
        QueryParams query = new QueryParams();
        query.addParam("page", 2);
        query.addParam("q", "film");
        Result result = new Result();
        // The logged URI is expected to carry sysType=2 ahead of the page and q parameters added
        // here.
        new MovieApiClient(request(0)).getWithParams(base + "/movie/list", query, result);
        await(result);
        assertNotNull(result.success);
        assertEquals("ok 0", result.success.getMessage());
        assertEquals("GET /movie/list?sysType=2&page=2&q=film  uid=7", seen.get(0));
    }

    @Test
    public void postSendsTheCipheredParams() throws Exception {
        SignedParams params = new SignedParams();
        params.put("movieId", 42);
        Result result = new Result();
        // The server logs the deciphered body, so the expected line shows the params as plain
        // JSON.
        new MovieApiClient(request(0)).executePost(base + "/movie/mark", params, result);
        await(result);
        assertNotNull(result.success);
        assertEquals("POST /movie/mark {\"movieId\":42} uid=7", seen.get(0));
    }

    @Test
    public void failingStatusIsRetriedThenReported() throws Exception {
        // One 503 and then the default 200: with one retry allowed the request succeeds after two
        // hits on the server.
        statuses.add(503);
        Result retried = new Result();
        new MovieApiClient(request(1)).executeGet(base + "/a", retried);
        await(retried);
        assertNotNull(retried.success);
        assertEquals(2, seen.size());

        // A 404 with no retries is reported through onFailure with that code, after a single extra
        // request, which makes 3 in all.
        statuses.add(404);
        Result failed = new Result();
        new MovieApiClient(request(0)).executeGet(base + "/b", failed);
        await(failed);
        assertEquals(404, failed.failure.getCode());
        assertEquals(3, seen.size());
    }
}
