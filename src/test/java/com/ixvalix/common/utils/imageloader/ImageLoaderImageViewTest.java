/*
 * Checks that an ImageLoaderImageView keeps showing the last drawable set, even when a placeholder
 * set just before it still has delayed work queued on the main looper. Time is advanced by hand:
 * the placeholder is set, 200 ms pass, the picture is set, and then the clock runs past the
 * placeholder's pending work.
 */
package com.ixvalix.common.utils.imageloader;

import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ImageLoaderImageViewTest {

    @Test
    public void aPictureSetSoonAfterAPlaceholderStaysShown() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        ImageLoaderImageView view = new ImageLoaderImageView(activity, null);
        activity.setContentView(view);
        Drawable picture = new ColorDrawable(0xff336699);
        view.setImageDrawable(new ColorDrawable(0xffcccccc));
        // Only 200 ms pass, so any work the placeholder posted for later is still pending when the
        // picture is set.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        view.setImageDrawable(picture);
        // the placeholder's own re-apply, due at 300 ms, must not cover the picture
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        assertSame(picture, view.getDrawable());
        // Total elapsed time is now 200 + 150 + 200 = 550 ms, well past the delayed work from
        // either call, so this second check also catches a late overwrite.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertSame(picture, view.getDrawable());
    }
}
