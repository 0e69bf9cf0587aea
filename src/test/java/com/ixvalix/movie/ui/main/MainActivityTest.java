/*
 * Robolectric tests of MainActivity. The first test builds the activity and runs the main looper
 * dry, then checks three things: the application reports this activity as its current one, a tap
 * on the person container moves the dock bar to position 3, and two back presses first show the
 * quit toast and then send the task to the back without finishing. The second test runs under
 * StubServerApplication. It has the config manager compare version 0 with the server's releases
 * and waits until newer version info is held. It then pauses and resumes, so the resume path
 * starts VersionUpdateActivity. The finally block stops the server even when an assertion fails.
 */
package com.ixvalix.movie.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.movie.MovieApplication;
import com.ixvalix.movie.StubServerApplication;
import com.ixvalix.movie.data.manager.AppConfigManager;
import com.ixvalix.movie.data.manager.MovieDataManager;
import com.ixvalix.movie.ui.user.StubSession;
import com.ixvalix.movie.ui.version.VersionUpdateActivity;
import com.ixvalix.stubserver.StubApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void dockBarSwitchesTabsAndASecondQuickBackLeavesTheApp() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the work queued on the main looper during setup, so the current-activity check sees
        // its result.
        shadowOf(Looper.getMainLooper()).idle();
        MovieApplication app = (MovieApplication) RuntimeEnvironment.getApplication();
        assertSame(main, app.getCurrentActivity());

        MainDockBar dockBar = (MainDockBar) main.findViewById(R.id.fragment_dockbar);
        main.findViewById(R.id.dockbar_person_container).performClick();
        // Position 3 belongs to the person container; the find container must lose its selected
        // state at the same time.
        assertEquals(3, dockBar.getSelectedPos());
        assertTrue(main.findViewById(R.id.dockbar_person_container).isSelected());
        assertFalse(main.findViewById(R.id.dockbar_find_container).isSelected());

        // The first press only warns with the quit tip and leaves the activity running.
        main.onBackPressed();
        assertEquals(main.getString(R.string.app_quit_tip), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        // The second quick press moves the task to the back instead of finishing, which is why
        // isFinishing stays false above.
        assertTrue(shadowOf(main).isTaskMovedToBack());
    }

    @Test
    @Config(application = StubServerApplication.class)
    public void anAppOlderThanTheLatestReleaseIsOfferedItsUpdateOnResume() throws Exception {
        try {
            ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
            AppConfigManager config = MovieDataManager.getInstance().getSensitiveWordManager();
            // the same check from the release before the seed's latest (1)
            StubSession.waitFor(() -> config.checkVersion(0, null, 0));
            // The update offer reads version info already in memory, so this wait must finish
            // before the resume below.
            StubSession.waitFor(() -> config.getAppVersionInfo() != null && config.getAppVersionInfo().hasNew());
            // The offer is made on resume, so a pause and resume after the info arrived triggers
            // it.
            main.pause().resume();
            assertEquals(VersionUpdateActivity.class.getName(), shadowOf(main.get()).getNextStartedActivity().getComponent().getClassName());
        } finally {
            StubApiServer.stop();
        }
    }
}
