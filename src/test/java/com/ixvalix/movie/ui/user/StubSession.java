package com.ixvalix.movie.ui.user;

import com.ixvalix.common.utils.http.ResponseListener;
import com.ixvalix.common.utils.net.response.Response;
import com.ixvalix.movie.data.manager.MovieDataManager;
import com.ixvalix.stubserver.StubApiServer;

import org.junit.rules.ExternalResource;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/**
 * Test support for screens run under StubServerApplication: signs a seed user in through the app's
 * own phone login, and waits while the app's requests to the stand-in server come back.
 */
public final class StubSession extends ExternalResource {

    private final String mobile;
    private final String password;

    /** As a rule: the seed user signs in before each test, and the stand-in server stops after it. */
    public StubSession(String mobile, String password) {
        this.mobile = mobile;
        this.password = password;
    }

    @Override
    protected void before() throws Throwable {
        signIn(mobile, password);
    }

    @Override
    protected void after() {
        StubApiServer.stop();
    }

    public static void signIn(String mobile, String password) throws Exception {
        // The requests the app sent at start, as a guest, come back first: a late "log in first"
        // answer would sign the new user out again.
        waitFor(() -> false, 100);
        // A one-element array lets the listener set a flag the lambda can read. Failure also
        // counts as done, so a refused sign-in ends the wait instead of running it to the limit.
        final boolean[] done = new boolean[1];
        MovieDataManager.getInstance().getDataStoreManager().loginByMobile(0, new ResponseListener() {
            @Override
            public void onSuccess(Response response) {
                done[0] = true;
            }

            @Override
            public void onFailure(Response response) {
                done[0] = true;
            }
        }, mobile, password);
        waitFor(() -> done[0], 1000);
    }

    /** Runs the main looper, 10 ms at a time, until the condition holds or ten seconds have passed. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        waitFor(condition, 1000);
    }

    /**
     * The condition is checked before each step, so one that already holds costs no wait. When the
     * steps run out this returns quietly, so callers assert afterwards. Each step is 10 ms of
     * looper time plus 10 ms of sleep.
     */
    public static void waitFor(Callable<Boolean> condition, int steps) throws Exception {
        for (int i = 0; i < steps && !condition.call(); i++) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
    }
}
