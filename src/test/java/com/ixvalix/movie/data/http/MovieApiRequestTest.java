package com.ixvalix.movie.data.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.ixvalix.common.utils.ApiCipher;
import com.ixvalix.common.utils.DeviceInfo;
import com.ixvalix.common.utils.NameUtil;
import com.ixvalix.common.utils.http.ResponseListener;
import com.ixvalix.common.utils.net.response.Response;
import com.ixvalix.movie.ServerConfig;
import com.ixvalix.movie.data.api.MovieApi;
import com.ixvalix.movie.data.bean.AccountInfo;
import com.ixvalix.movie.data.bean.MovieInfo;
import com.ixvalix.movie.data.manager.MovieDataManager;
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
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;

/**
 * A MovieApi call through MovieApiRequest to a loopback server reached by the host setting
 * (apphost.example resolves to this machine through stubs/hosts).
 */
@RunWith(RobolectricTestRunner.class)
public class MovieApiRequestTest {

    private static final String KEY = "YOUR_CIPHER_KEY";

    private HttpServer server;
    private volatile String path;
    private volatile JSONObject sent;
    private volatile String answer;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DeviceInfo.init(app);
        MovieDataManager.init(app);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            try {
                answer(exchange);
            } catch (Exception e) {
                throw new java.io.IOException(e);
            }
        });
        server.start();
        ServerConfig.saveHost(app, "apphost.example:" + server.getAddress().getPort());
        ServerConfig.loadHost(app);
    }

    private void answer(HttpExchange exchange) throws Exception {
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        for (int n; (n = in.read(buf)) > 0; ) body.write(buf, 0, n);
        path = exchange.getRequestURI().getPath();
        sent = new JSONObject(ApiCipher.decrypt(body.toString("UTF-8"), KEY));
        byte[] reply = ApiCipher.encrypt(answer, KEY).getBytes("UTF-8");
        exchange.sendResponseHeaders(200, reply.length);
        OutputStream out = exchange.getResponseBody();
        out.write(reply);
        out.close();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private static class Result implements ResponseListener {
        Response success;
        Response failure;

        public void onSuccess(Response response) { success = response; }

        public void onFailure(Response response) { failure = response; }
    }

    private static Result call(int userId, String session) throws InterruptedException {
        Result result = new Result();
        MovieApi.getMovieDetailInfo(5, result, session, userId, 7);
        for (int i = 0; i < 500 && result.success == null && result.failure == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return result;
    }

    @Test
    public void signedCallIsAnsweredIntoItsBean() throws Exception {
        answer = "{\"code\":1,\"movieInfo\":{\"id\":7,\"title\":\"霸王别姬\"}}";
        Result result = call(42, "s-42");

        assertNotNull(result.success);
        assertEquals(5, result.success.getType());
        assertEquals("霸王别姬", ((MovieInfo) result.success.getData()).getMovieIntroInfo().getTitle());
        assertEquals("/dsmovieapi/YOUR_APP_ID/movie/get_movie_detail_info/1", path);
        assertEquals(42, sent.getInt("userId"));
        assertEquals(NameUtil.hash("movieId=7&userId=42s-42"), sent.getString("sign"));
    }

    @Test
    public void expiredSessionReachesOnFailureAndSignsOut() throws Exception {
        AccountInfo account = MovieDataManager.getInstance().accountInfo;
        account.setAccountType(AccountInfo.TYPE_USER);
        account.setUserId(42);
        account.setSessionId("s-42");
        answer = "{\"code\":10,\"msg\":\"expired\"}";
        Result result = call(42, "s-42");

        assertNull(result.success);
        assertEquals(10, result.failure.getCode());
        assertEquals("expired", result.failure.getMessage());
        assertEquals(0, MovieDataManager.getInstance().accountInfo.getUserId());
        assertTrue(MovieDataManager.getInstance().getDataStoreManager().isVisitor());
    }
}
