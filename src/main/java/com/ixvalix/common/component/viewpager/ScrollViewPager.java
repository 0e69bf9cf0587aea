/*
 * A ViewPager whose single-argument setCurrentItem scrolls three times slower than normal, using a
 * SpeedScroller installed by reflection in place of ViewPager's scroller. Touch handling is
 * wrapped so an IllegalArgumentException from ViewPager is logged and the event is reported as not
 * handled instead of propagating.
 */
package com.ixvalix.common.component.viewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Interpolator;

import com.ixvalix.common.utils.Logger;

import java.lang.reflect.Field;

/**
 * 包含自定义滚动时间的ViewPager
 */
public class ScrollViewPager extends ViewPager {

    private SpeedScroller scroller;

    public ScrollViewPager(Context context) {
        super(context);
        init();
    }

    public ScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        initScroller();
    }

    /**
     * Replaces ViewPager's private scroller through reflection; if this fails scroller is null and
     * setCurrentItem keeps the default scroll duration.
     */
    private void initScroller() {
        try {
            Field f = ViewPager.class.getDeclaredField("mScroller");
            f.setAccessible(true);

            Field f2 = ViewPager.class.getDeclaredField("sInterpolator");
            f2.setAccessible(true);

            scroller = new SpeedScroller(getContext(), (Interpolator) f2.get(null));
            f.set(this, scroller);
        } catch (Exception e) {
            // Something happened while trying to modify our scroller parameters
            e.printStackTrace();
        }
    }

    @Override
    public void setCurrentItem(int i) {
        if (scroller == null) {
            super.setCurrentItem(i);
            return;
        }

        // The factor applies only while super.setCurrentItem starts its scroll and is reset at
        // once, so swipes and the two-argument setCurrentItem keep the normal duration; a 200 ms
        // scroll, for instance, becomes 600 ms.
        scroller.setDurationScale(3);
        super.setCurrentItem(i);
        scroller.setDurationScale(1);

    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean result = false;
        try {
            // On IllegalArgumentException result stays false, so the event counts as not consumed.
            result = super.onTouchEvent(ev);
        } catch (IllegalArgumentException ex) {
            Logger.log("ImageOriginPager-error", "IllegalArgumentException 错误被活捉了！");
            ex.printStackTrace();
        }

        return result;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean result = false;
        try {
            // Same as onTouchEvent: a caught exception means the touch is not intercepted.
            result = super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException ex) {
            Logger.log("ImageOriginPager-error", "IllegalArgumentException 错误被活捉了！");
            ex.printStackTrace();
        }

        return result;
    }
}
