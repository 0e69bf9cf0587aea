/*
 * Launches AccountMergerActivity with another user's UserInfo in the userInfo extra and checks
 * that it shows that nickname, that commit finishes with RESULT_OK and that cancel finishes with
 * RESULT_CANCELED.
 */
package com.ixvalix.movie.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.movie.data.bean.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AccountMergerActivityTest {

    /**
     * Each call builds a new activity through setup(), so the cancel case never sees the first
     * instance's finished state.
     */
    private AccountMergerActivity launch() {
        UserInfo other = new UserInfo();
        other.setNickName("老影迷");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AccountMergerActivity.class)
                .putExtra("userInfo", other);
        return Robolectric.buildActivity(AccountMergerActivity.class, intent).setup().get();
    }

    @Test
    public void confirmingTheMergeLetsTheBindGoOnAndCancellingDoesNot() {
        AccountMergerActivity activity = launch();
        // Only the nickname is set on the UserInfo, so this label can come only from the extra.
        assertEquals("老影迷", ((TextView) activity.findViewById(R.id.user_nickname)).getText().toString());
        activity.findViewById(R.id.commit).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());

        activity = launch();
        activity.findViewById(R.id.cancel).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }
}
