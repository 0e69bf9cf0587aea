/*
 * Checks that the theme list recovers from a failed load. With no server answering, the failure
 * view appears; after the stub API server starts, the saved host points at it and refresh is
 * pressed, both themes appear and the failure view hides. idle runs the main looper, lays the list
 * out and sleeps briefly so background work can move on. waitForText repeats idle until a text
 * shows up anywhere in the list, and find does the tree search; tearDown stops the server after
 * each test.
 */
package com.ixvalix.movie.ui2.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.common.AppResources;
import com.ixvalix.common.utils.DeviceInfo;
import com.ixvalix.movie.ServerConfig;
import com.ixvalix.stubserver.StubApiServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The theme list (opened by a pushed action of type 29), loading from the stand-in API server.
 */
@RunWith(RobolectricTestRunner.class)
public class ThemeActivityTest {

    private ThemeActivity activity;

    @After
    public void tearDown() {
        StubApiServer.stop();
    }

    @Test
    public void aFailedLoadOffersARetryThatShowsTheThemes() throws Exception {
        DeviceInfo.networkType = "MOBILE";
        // no server answers yet
        activity = Robolectric.setupActivity(ThemeActivity.class);
        View fail = activity.findViewById(AppResources.Id.net_fail);
        // Up to 400 rounds of about 25 ms each, roughly ten seconds, ending early once the failure
        // view is visible.
        for (int i = 0; i < 400 && fail.getVisibility() != View.VISIBLE; i++) {
            idle();
        }
        assertEquals(View.VISIBLE, fail.getVisibility());

        StubApiServer.start(0);
        // The host is saved only after the server has started, so the retry triggered next goes to
        // the running server.
        ServerConfig.saveHost(RuntimeEnvironment.getApplication(), StubApiServer.host());
        fail.findViewById(AppResources.Id.net_refresh).performClick();

        assertNotNull(waitForText("Sea stories"));
        assertNotNull(waitForText("Paper and ink"));
        assertEquals(View.GONE, fail.getVisibility());
    }

    private void idle() throws InterruptedException {
        ShadowLooper.idleMainLooper();
        View list = activity.findViewById(R.id.recycler_view);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        // A 4000-pixel height gives room for both theme rows to be attached as children, so find
        // can reach them.
        list.layout(0, 0, 1080, 4000);
        Thread.sleep(25);
    }

    /**
     * Returns null after 400 rounds without a match, which the caller's assertNotNull turns into a
     * failure.
     */
    private View waitForText(String text) throws InterruptedException {
        for (int i = 0; i < 400; i++) {
            idle();
            View found = find(activity.findViewById(R.id.recycler_view), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static View find(View view, String text) {
        // contentEquals compares the characters of any CharSequence, so styled text with the same
        // characters also matches; the tree is searched depth first and the first match in child
        // order wins.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
