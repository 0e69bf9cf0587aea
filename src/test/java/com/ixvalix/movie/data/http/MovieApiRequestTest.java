/*
 * Runs MovieApi.getMovieDetailInfo end to end against StubApiServer, which ServerConfig makes the
 * current host. setUp initialises DeviceInfo and MovieDataManager, starts the server, then saves
 * and loads its host, and tearDown stops the server. Each test polls a ResponseListener while
 * idling the main looper so that callbacks posted there run. It then checks either the parsed
 * MovieInfo, or for a stale session the failure code and the account's return to visitor.
 */
package com.ixvalix.movie.data.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.ixvalix.common.utils.DeviceInfo;
import com.ixvalix.common.utils.http.ResponseListener;
import com.ixvalix.common.utils.net.response.Response;
import com.ixvalix.movie.ServerConfig;
import com.ixvalix.movie.data.api.MovieApi;
import com.ixvalix.movie.data.bean.AccountInfo;
import com.ixvalix.movie.data.bean.MovieInfo;
import com.ixvalix.movie.data.manager.MovieDataManager;
import com.ixvalix.stubserver.StubApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A MovieApi call through MovieApiRequest to the stand-in API server, reached by the host setting:
 * the parameters go signed and sealed, and the answer comes back into its bean.
 */
@RunWith(RobolectricTestRunner.class)
public class MovieApiRequestTest {

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DeviceInfo.init(app);
        MovieDataManager.init(app);
        StubApiServer.start(0);
        // The host is saved and then loaded back, so that requests go to this server.
        ServerConfig.saveHost(app, StubApiServer.host());
        ServerConfig.loadHost(app);
    }

    @After
    public void tearDown() {
        StubApiServer.stop();
    }

    /**
     * Keeps the success or failure response it receives; the loop in movieDetail stops as soon as
     * either is set.
     */
    private static class Result implements ResponseListener {
        Response success;
        Response failure;

        public void onSuccess(Response response) { success = response; }

        public void onFailure(Response response) { failure = response; }
    }

    private static Result movieDetail(int userId, String session) throws InterruptedException {
        Result result = new Result();
        // The first argument, 5, is the request type, and the session and user id are passed
        // through with it.
        MovieApi.getMovieDetailInfo(5, result, session, userId, 1);
        // Waits up to 500 rounds of 20 ms, about 10 seconds, for an answer. Idling the main looper
        // each round delivers callbacks posted to it.
        for (int i = 0; i < 500 && result.success == null && result.failure == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return result;
    }

    @Test
    public void signedCallIsAnsweredIntoItsBean() throws Exception {
        Result result = movieDetail(1001, "seed-session-1001");

        assertNotNull(result.success);
        // The response carries the type given as the request's first argument.
        assertEquals(5, result.success.getType());
        MovieInfo movie = (MovieInfo) result.success.getData();
        assertEquals(1, movie.getMovieIntroInfo().getId());
        assertEquals("The Lighthouse Keeper", movie.getMovieIntroInfo().getTitle());
    }

    @Test
    public void staleSessionReachesOnFailureAndSignsOut() throws Exception {
        // The shared AccountInfo is set up as a signed-in user, so the failure path has an account
        // to clear.
        AccountInfo account = MovieDataManager.getInstance().accountInfo;
        account.setAccountType(AccountInfo.TYPE_USER);
        account.setUserId(1001);
        account.setSessionId("stale");
        Result result = movieDetail(1001, "stale");

        assertNull(result.success);
        // Code 10 is what the stale session yields. Besides reaching onFailure, the account is
        // reset: the user id goes back to 0 and the store reports a visitor.
        assertEquals(10, result.failure.getCode());
        assertEquals(0, MovieDataManager.getInstance().accountInfo.getUserId());
        assertTrue(MovieDataManager.getInstance().getDataStoreManager().isVisitor());
    }
}
