/*
 * A ViewPager the user cannot swipe: touches are neither intercepted nor consumed, and scrollTo is
 * dropped except while layout, a size change or setCurrentItem runs, so pages change only from
 * code and never animate.
 */
package com.ixvalix.common.component.viewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 不滚动的ViewPager
 */
public class NoScrollViewPager extends ViewPager {

    /**
     * True only while setCurrentItem or layout runs, so page changes come only from code.
     */
    private boolean scrollAllowed = false;

    public NoScrollViewPager(Context context) {
        super(context);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false lets child views keep receiving touches.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public void scrollTo(int x, int y) {
        if (scrollAllowed) {
            super.scrollTo(x, y);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        scrollAllowed = true;
        super.onLayout(changed, l, t, r, b);
        scrollAllowed = false;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Lets any scrolling that ViewPager does for the new size go through.
        scrollAllowed = true;
        super.onSizeChanged(w, h, oldw, oldh);
        scrollAllowed = false;
    }

    @Override
    public void setCurrentItem(int item) {
        scrollAllowed = true;
        // Done without animation so all of its scrolling happens while scrollAllowed is true.
        super.setCurrentItem(item, false);
        scrollAllowed = false;
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        // smoothScroll is ignored for the same reason.
        scrollAllowed = true;
        super.setCurrentItem(item, false);
        scrollAllowed = false;
    }
}
