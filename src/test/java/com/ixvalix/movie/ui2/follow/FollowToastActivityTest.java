/*
 * Checks both buttons of FollowToastActivity: follow finishes it with RESULT_OK, and never leaves
 * RESULT_CANCELED and stores false under "follow_toast" in the global preferences. The second
 * check sets up a fresh activity, because the first one is already finishing.
 */
package com.ixvalix.movie.ui2.follow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.movie.data.prefs.PreferencesProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FollowToastActivityTest {

    @Test
    public void followAnswersOkAndNeverTurnsTheQuestionOff() {
        FollowToastActivity activity = Robolectric.setupActivity(FollowToastActivity.class);
        activity.findViewById(R.id.follow).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());

        activity = Robolectric.setupActivity(FollowToastActivity.class);
        activity.findViewById(R.id.never).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        // The default passed is true, so this assertion passes only if false was actually written.
        assertFalse(PreferencesProvider.getGlobalPreferences(activity).getBoolean("follow_toast", true));
    }
}
