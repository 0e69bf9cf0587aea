/*
 * Checks the update prompt built from an AppVersionInfo passed as JSON in "version", with
 * "shownotip" controlling the no-more-tips box. For an optional update (type 1), the user can put
 * it off and silence tips for that version. A forced one (type 2) hides both controls, stays open
 * on update, and hands the APK link to a VIEW intent.
 */
package com.ixvalix.movie.ui.version;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;

import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.movie.data.bean.AppVersionInfo;
import com.ixvalix.movie.data.prefs.PreferencesProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VersionUpdateActivityTest {

    /**
     * Every prompt claims version 2.1.0, so the cancel path's preference key is that name followed
     * by "_tip".
     */
    private VersionUpdateActivity open(int updateType, boolean showNoTip) {
        AppVersionInfo version = new AppVersionInfo();
        version.setHasNew(true);
        version.setVersionName("2.1.0");
        version.setUpdateType(updateType);
        version.setApkUrl("http://apphost.example/app.apk");
        Intent intent = new Intent().putExtra("version", version.toJson()).putExtra("shownotip", showNoTip);
        return Robolectric.buildActivity(VersionUpdateActivity.class, intent).setup().get();
    }

    @Test
    public void laterWithNoMoreTipsTurnsTheTipOffAndUpdateOpensTheApk() {
        VersionUpdateActivity tip = open(1, true);
        ((CheckBox) tip.findViewById(R.id.version_no_tip)).setChecked(true);
        tip.findViewById(R.id.version_cancel).performClick();
        assertTrue(tip.isFinishing());
        // The read defaults to true, so the assertion passes only if cancelling with the box
        // checked stored false.
        assertFalse(PreferencesProvider.getPublicPreferences(tip).getBoolean("2.1.0_tip", true));

        VersionUpdateActivity forced = open(2, false);
        // With update type 2, the test expects neither the cancel button nor the no-tip box on
        // screen, even though the box is irrelevant when shownotip is false.
        assertEquals(View.GONE, forced.findViewById(R.id.version_cancel).getVisibility());
        assertEquals(View.GONE, forced.findViewById(R.id.version_no_tip).getVisibility());
        forced.findViewById(R.id.version_update).performClick();
        Intent download = shadowOf(forced).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals(Uri.parse("http://apphost.example/app.apk"), download.getData());
        // After starting the view intent, the forced prompt is expected to remain open.
        assertFalse(forced.isFinishing());
    }
}
