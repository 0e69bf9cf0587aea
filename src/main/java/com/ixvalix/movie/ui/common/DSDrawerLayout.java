package com.ixvalix.movie.ui.common;

import android.content.Context;
import android.support.v4.widget.DrawerLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Drawer layout whose swipe gestures can be switched off with setTouchHorizontal(false), so a
 * horizontal move (such as in an open comment input) is left to the views inside.
 */
public class DSDrawerLayout extends DrawerLayout {

    private boolean touchHorizontal = true;

    public DSDrawerLayout(Context context) {
        super(context);
    }

    public DSDrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DSDrawerLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setTouchHorizontal(boolean touchHorizontal) {
        this.touchHorizontal = touchHorizontal;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When false, the drawer never takes a touch away from its children. It still sees touches
        // that no child takes.
        return touchHorizontal && super.onInterceptTouchEvent(ev);
    }
}
