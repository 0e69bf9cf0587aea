/*
 * Covers the follow tab of MainActivity and registration by SMS code, with each test driving real
 * screens against StubApiServer. followTab signs in through Screens.enter and opens the follow
 * tab, and the tests then poll with Screens.waitFor or StubSession.waitFor until the expected
 * text, view or started activity appears. The registration test starts at the phone-login screen
 * instead and reads the issued code back from StubApiServer. stopServer runs after every test, so
 * no server outlives the test that used it.
 */
package com.ixvalix.movie.ui2.follow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.movie.StubServerApplication;
import com.ixvalix.movie.ui.login.UserWriteInfoActivity;
import com.ixvalix.movie.ui.main.MainActivity;
import com.ixvalix.movie.ui.user.StubSession;
import com.ixvalix.movie.ui2.Screens;
import com.ixvalix.movie.ui2.circle.CircleRulesActivity;
import com.ixvalix.stubserver.StubApiServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The follow tab as a seed user reaches it from the start (手机号登录), against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StubServerApplication.class, qualifiers = "w360dp-h4000dp")
public class FollowScreensTest {

    @After
    public void stopServer() {
        StubApiServer.stop();
    }

    /**
     * Signs in with the given credentials and clicks the dock bar's follow container, returning
     * the same MainActivity on which the feed is then searched.
     */
    private static MainActivity followTab(String mobile, String password) throws Exception {
        MainActivity main = Screens.enter(mobile, password);
        main.findViewById(R.id.dockbar_follow_container).performClick();
        return main;
    }

    @Test
    public void theFeedShowsTheNewsAndFilmListsOfAFollowedUser() throws Exception {
        // Tomas follows Ana, who posted a news item and a film list (shown by its intro)
        MainActivity main = followTab("13800000004", "pass1004");
        // A non-null result from Screens.waitFor means the text was found, so both the news item
        // and the film list's intro must be on screen.
        assertNotNull(Screens.waitFor(main, "Salt Road restored"));
        assertNotNull(Screens.waitFor(main, "Documentaries worth the time."));
    }

    @Test
    public void aNewUserRegisteredBySmsIsAskedForTheirProfile() throws Exception {
        Activity login = Screens.phoneLogin();
        login.findViewById(R.id.regidter).performClick();
        final Activity register = Screens.follow(login);
        ((TextView) register.findViewById(R.id.register_mobile)).setText("13900000009");
        // Requesting the code makes StubApiServer hold one for this number, and the test polls
        // until smsCode returns it, so the code typed in is the one just issued.
        register.findViewById(R.id.register_smscode_getter).performClick();
        StubSession.waitFor(() -> StubApiServer.smsCode("13900000009") != null);
        ((TextView) register.findViewById(R.id.register_smscode)).setText(StubApiServer.smsCode("13900000009"));
        ((TextView) register.findViewById(R.id.register_password)).setText("secret12");
        register.findViewById(R.id.register).performClick();
        // peekNextStartedActivity leaves the intent queued, so getNextStartedActivity in the
        // assertion below can still consume it.
        StubSession.waitFor(() -> shadowOf(register).peekNextStartedActivity() != null);
        assertEquals(UserWriteInfoActivity.class.getName(), shadowOf(register).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aGradeFiveUserMayPost() throws Exception {
        MainActivity main = followTab("13800000002", "pass1002");
        // The click is made only once the post button is actually shown for this user.
        StubSession.waitFor(() -> main.findViewById(R.id.send_topic).isShown());
        main.findViewById(R.id.send_topic).performClick();
        // The started intent is read right after the click with no polling.
        assertEquals(CircleRulesActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
