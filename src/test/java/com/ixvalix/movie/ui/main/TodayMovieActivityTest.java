/*
 * Tests TodayMovieActivity against StubApiServer, which is started here and stopped after each
 * test. The test saves the server's host and port in ServerConfig, builds the activity and takes
 * its first fragment as the now-showing list. It waits for data rows, counts them, then stops the
 * server and calls onRetry so the reload fails. A net_fail view must then be shown. find locates
 * the ListView by type, and waitFor interleaves real sleeps with main looper time, because
 * responses come from another thread.
 */
package com.ixvalix.movie.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.movie.ServerConfig;
import com.ixvalix.stubserver.StubApiServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class TodayMovieActivityTest {

    @After
    public void stopServer() {
        StubApiServer.stop();
    }

    /**
     * Depth-first, pre-order search returning the first view of the given type; the root itself
     * counts, and null means no match anywhere.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void waitFor(Callable<Boolean> done) throws Exception {
        // At most 200 rounds, each made of 25 ms of real sleep and 50 ms of main looper time, so
        // it gives up after about 5 s of real time.
        for (int i = 0; i < 200 && !done.call(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        // Checks once more after the loop, so a condition that never held fails here without a
        // message.
        assertTrue(done.call());
    }

    @Test
    public void nowShowingListsTheServersFilmsAndAFailedLoadShowsRetry() throws Exception {
        // The port this returns is the one saved as the host, so the app talks to this server
        // instance.
        int port = StubApiServer.start(0);
        ServerConfig.saveHost(RuntimeEnvironment.getApplication(), StubApiServer.HOST_NAME + ":" + port);
        TodayMovieActivity activity = Robolectric.buildActivity(TodayMovieActivity.class).setup().get();
        // The test takes the first fragment as the now-showing list; the cast at onRetry depends
        // on it being a HotPlayingFragment.
        Fragment nowShowing = activity.getSupportFragmentManager().getFragments().get(0);
        final ListView list = find(nowShowing.getView(), ListView.class);
        waitFor(() -> list.getAdapter() != null
                && list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() > 0);
        // The seed has two films in cinemas (state 1).
        assertEquals(2, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());

        // Stopping first makes the reload fail, which is what brings up the net_fail view.
        StubApiServer.stop();
        ((HotPlayingFragment) nowShowing).onRetry();
        final View fail = activity.findViewById(R.id.net_fail);
        waitFor(() -> fail != null && fail.isShown());
    }
}
