/*
 * Checks the overlay shown after a user operation. The UserOperateInfo in the "userOperateInfo"
 * extra decides its text, and the screen closes by itself after a delay. When no info is passed it
 * closes at once.
 */
package com.ixvalix.movie.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.movie.data.bean.UserOperateInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class UserExperienceActivityTest {

    /**
     * A null info leaves the extra out entirely, the case the last test relies on.
     */
    private UserExperienceActivity launch(UserOperateInfo info) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserExperienceActivity.class);
        if (info != null) {
            intent.putExtra("userOperateInfo", info);
        }
        return Robolectric.buildActivity(UserExperienceActivity.class, intent).setup().get();
    }

    @Test
    public void earnedExperienceIsShownThenTheOverlayCloses() {
        UserOperateInfo info = new UserOperateInfo();
        info.setOperateIntro("分享影评");
        info.setRuleValue(15);
        UserExperienceActivity activity = launch(info);

        // The intro is followed by " +15 经验", built from rule value 15. With no rule value set, as
        // in the next test, the intro shows alone.
        assertEquals("分享影评 +15 经验", ((TextView) activity.findViewById(R.id.text)).getText().toString());
        assertFalse(activity.isFinishing());
        // Advancing the main looper by two seconds runs the delayed close, which must not have
        // happened before.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anOperationWithoutExperienceShowsOnlyItsIntro() {
        UserOperateInfo info = new UserOperateInfo();
        info.setOperateIntro("今日已签到");
        UserExperienceActivity activity = launch(info);

        assertEquals("今日已签到", ((TextView) activity.findViewById(R.id.text)).getText().toString());
    }

    @Test
    public void nothingToShowClosesAtOnce() {
        // Without the extra there is nothing to show, so the activity is already finishing right
        // after setup.
        assertTrue(launch(null).isFinishing());
    }
}
