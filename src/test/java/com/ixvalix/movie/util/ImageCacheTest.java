package com.ixvalix.movie.util;

import static org.junit.Assert.assertFalse;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ImageCacheTest {

    @Test
    public void aBlurStillShownSurvivesItsEvictionFromTheFullCache() {
        Bitmap shown = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        ImageCache.getInstance().put("portrait", shown);
        // a later blur of 2400x2200 (about 21 MB) pushes the shown one out of the 20 MB cache
        ImageCache.getInstance().put("poster", Bitmap.createBitmap(2400, 2200, Bitmap.Config.ARGB_8888));
        assertFalse(shown.isRecycled());
    }
}
