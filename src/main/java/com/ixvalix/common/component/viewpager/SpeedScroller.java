/*
 * A Scroller that multiplies each requested scroll duration by a settable factor, so a pager can
 * slow one page change and then restore 1.
 */
package com.ixvalix.common.component.viewpager;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public class SpeedScroller extends Scroller {

    private double durationScale = 1;

    public SpeedScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    /**
     * Kept until changed again; truncated when applied, e.g. (int)(250 * 1.5) = 375.
     */
    public void setDurationScale(double scale) {
        durationScale = scale;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // Scale the requested duration by the current factor
        int d = (int) (duration * durationScale);
        super.startScroll(startX, startY, dx, dy, d );
    }
}
