/*
 * Shrinks and fades ViewPager pages by their offset from the centre. Pages within one page width
 * scale between 0.95 and 1 with alpha between 0.5 and 1, and pages further out turn fully
 * transparent.
 */
package com.ixvalix.movie.ui2.dailycard;

import android.support.v4.view.ViewPager;
import android.view.View;

public class ScalePageTransformer implements ViewPager.PageTransformer {
    private static final float MAX_SCALE = 1f;
    private static final float MIN_SCALE = 0.95f;
    private static final float MIN_ALPHA = 0.5f;
    @Override
    public void transformPage(View view, float position) {
        int pageWidth = view.getWidth();
        int pageHeight = view.getHeight();
        if (position < -1)
        {
            // Pages more than one width to the left are made invisible.
            view.setAlpha(0);

        }
        else if (position <= 1)
        {
            // 1-|position| drops below 0.95 once |position| passes 0.05, so the scale stays at
            // 0.95 for most of a swipe. At 0.02, the scale is 0.98 and the alpha is 0.5 + (0.03 /
            // 0.05) × 0.5 = 0.8.
            float scaleFactor = Math.max(MIN_SCALE,1-Math.abs(position));
            float vertMargin = pageHeight * (1 - scaleFactor) / 2;
            float horzMargin = pageWidth * (1 - scaleFactor) / 2;
            view.setScaleX(scaleFactor);
            view.setScaleY(scaleFactor);
            //alpha from 0.5f~1.f
            view.setAlpha(MIN_ALPHA + (scaleFactor - MIN_SCALE) / (MAX_SCALE - MIN_SCALE) * (1 - MIN_ALPHA));


        }
        else
        {
            // Pages more than one width to the right are made invisible.
            view.setAlpha(0);

        }
    }
}
