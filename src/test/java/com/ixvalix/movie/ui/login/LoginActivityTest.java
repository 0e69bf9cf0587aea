/*
 * Tests three things about LoginActivity: its form rules, the hand-off to MainActivity through
 * LoginActivityStack's static fields, and that leaving registration mid-request starts no further
 * screen. The first two tests need Robolectric alone. The third runs under StubServerApplication
 * against StubApiServer.
 */
package com.ixvalix.movie.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.movie.StubServerApplication;
import com.ixvalix.movie.data.bean.MessageNotifyInfo;
import com.ixvalix.movie.ui.main.MainActivity;
import com.ixvalix.movie.ui.user.StubSession;
import com.ixvalix.movie.ui2.Screens;
import com.ixvalix.stubserver.StubApiServer;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Test
    public void loginIsOfferedOnlyForAFullNumberAndALongEnoughPassword() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Drains the main looper so that work posted during setup has run before the button state
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        EditText mobile = (EditText) login.findViewById(R.id.login_mobile);
        EditText password = (EditText) login.findViewById(R.id.login_password);
        View button = login.findViewById(R.id.login);
        assertFalse(button.isEnabled());

        // Ten digits with a six-character password leave login off, so the number's length is
        // checked, not just whether it is filled in.
        mobile.setText("1380013800");
        password.setText("secret");
        assertFalse(button.isEnabled());
        // Twelve digits are typed but the field keeps the first eleven, as the next line shows;
        // eleven digits then enable login.
        mobile.setText("138001380001");
        assertEquals("13800138000", mobile.getText().toString());
        assertTrue(button.isEnabled());
        // "secret" (six characters) enabled the button and "short" (five) disables it, so the
        // password cut-off lies between five and six.
        password.setText("short");
        assertFalse(button.isEnabled());
    }

    @Test
    public void goingToTheMainScreenHandsOnTheSessionAndAPendingPushOnce() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        MessageNotifyInfo push = new MessageNotifyInfo();
        // These seed the static fields that goToMainAndFinish reads. The assertions below expect
        // both fields reset afterwards, so a push is handed on only once.
        LoginActivityStack.fromSession = true;
        LoginActivityStack.pendingPushMessage = push;
        LoginActivityStack.goToMainAndFinish(login);

        Intent main = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(main.getBooleanExtra("session", false));
        // The pending push travels as its JSON text under this extra key.
        assertEquals(push.toJson(), main.getStringExtra("MyPushReceiverNotifyKey"));
        assertTrue(login.isFinishing());
        assertFalse(LoginActivityStack.fromSession);
        assertNull(LoginActivityStack.pendingPushMessage);
    }

    @Test
    @Config(application = StubServerApplication.class)
    public void leavingRegistrationBeforeTheAnswerComesBackIsQuiet() throws Exception {
        try {
            // a taken number is answered with 103, a new one with the new account
            Activity login = Screens.phoneLogin();
            // Both a taken number and a new one must end with no activity started from the closed
            // registration screen.
            assertNull(leaveRegistrationWhileItRuns(login, "13800000001"));
            assertNull(leaveRegistrationWhileItRuns(login, "13900000007"));
        } finally {
            // Stops the server even when an assertion fails, so it does not stay up for later
            // tests.
            StubApiServer.stop();
        }
    }

    private static Intent leaveRegistrationWhileItRuns(Activity login, String mobile) throws Exception {
        // Opens registration from the login screen. The intent it started is handed to
        // buildActivity, so RegisterActivity gets the same extras.
        login.findViewById(R.id.regidter).performClick();
        ActivityController<RegisterActivity> controller = Robolectric.buildActivity(RegisterActivity.class,
                shadowOf(login).getNextStartedActivity()).setup();
        RegisterActivity register = controller.get();
        // One simulated second lets the screen's startup work run before the fields are filled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ((EditText) register.findViewById(R.id.register_mobile)).setText(mobile);
        register.findViewById(R.id.register_smscode_getter).performClick();
        // Waits until the server has recorded an SMS code for this number; that code is then typed
        // in as a user would.
        StubSession.waitFor(() -> StubApiServer.smsCode(mobile) != null);
        ((EditText) register.findViewById(R.id.register_smscode)).setText(StubApiServer.smsCode(mobile));
        ((EditText) register.findViewById(R.id.register_password)).setText("newpass1");
        // Sends the registration and at once backs out and tears the activity down, so the answer
        // arrives after the screen is gone.
        register.findViewById(R.id.register).performClick();
        register.onBackPressed();
        controller.pause().stop().destroy();
        // A condition that never holds turns this into a plain wait, capped by the second
        // argument, that gives the late answer time to be delivered.
        StubSession.waitFor(() -> false, 100);
        // A null result means the late answer opened no screen from the destroyed activity.
        return shadowOf(register).getNextStartedActivity();
    }
}
