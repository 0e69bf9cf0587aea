/*
 * Checks that ChannelChecker.isChannelChecked follows the system notification setting: false while
 * the NotificationManager shadow reports notifications disabled, true once they are enabled. Both
 * states are set on the same manager in one test, so the result is seen to change with the
 * setting.
 */
package com.ixvalix.movie.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ChannelCheckerTest {

    @Test
    public void theSplashAsksForNotificationsOnlyWhileTheyAreOff() {
        Context context = RuntimeEnvironment.getApplication();
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        shadowOf(nm).setNotificationsEnabled(false);
        assertFalse(ChannelChecker.isChannelChecked(context));
        shadowOf(nm).setNotificationsEnabled(true);
        assertTrue(ChannelChecker.isChannelChecked(context));
    }
}
