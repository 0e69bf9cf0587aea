package com.jude.swipbackhelper;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for SwipeBackHelper (not served; its calls are shrunken): b = onCreate, a = the
 * activity's page, c = onPostCreate, d = onDestroy. A drag from the left edge moves the screen
 * with the finger, and letting go past the close fraction of the width finishes the activity.
 */
public class SwipeBackHelper {

    private static final Map<Activity, SwipeBackPage> pages = new HashMap<>();

    public static void b(Activity activity) {
        pages.put(activity, new SwipeBackPage(activity));
    }

    public static SwipeBackPage a(Activity activity) {
        SwipeBackPage page = pages.get(activity);
        if (page == null) {
            throw new RuntimeException("SwipeBackHelper.b(activity) was not called");
        }
        return page;
    }

    public static void c(Activity activity) {
        a(activity).attach();
    }

    public static void d(Activity activity) {
        pages.remove(activity);
    }

    public static class SwipeBackPage {
        private final Activity activity;
        private boolean enabled = true;
        private float edgeFraction = 0.5f;
        private float closeFraction = 0.3f;

        SwipeBackPage(Activity activity) {
            this.activity = activity;
        }

        /** Turns swiping back on or off. */
        public SwipeBackPage b(boolean enable) {
            enabled = enable;
            return this;
        }

        /** How far into the screen a drag may start, as a fraction of a tenth of the width. */
        public SwipeBackPage b(float sensitivity) {
            edgeFraction = sensitivity;
            return this;
        }

        /** Whether the screen below moves along (it does not here). */
        public SwipeBackPage a(boolean relate) {
            return this;
        }

        /** How far the screen must be dragged to close, as a fraction of the width. */
        public SwipeBackPage a(float fraction) {
            closeFraction = fraction;
            return this;
        }

        /** The offset of the screen below when it moves along (unused here). */
        public SwipeBackPage a(int offset) {
            return this;
        }

        void attach() {
            ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
            if (decor.getChildCount() == 0 || decor.getChildAt(0) instanceof SwipeLayout) {
                return;
            }
            View content = decor.getChildAt(0);
            decor.removeView(content);
            SwipeLayout layout = new SwipeLayout();
            layout.addView(content);
            decor.addView(layout);
        }

        private class SwipeLayout extends FrameLayout {
            private float downX;
            private boolean dragging;

            SwipeLayout() {
                super(activity);
            }

            @Override
            public boolean onInterceptTouchEvent(MotionEvent ev) {
                if (!enabled) {
                    return false;
                }
                if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    downX = ev.getX();
                    dragging = false;
                } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE
                        && downX < getWidth() * edgeFraction / 10 && ev.getX() - downX > 16) {
                    dragging = true;
                }
                return dragging;
            }

            @Override
            public boolean onTouchEvent(MotionEvent ev) {
                if (!dragging) {
                    return super.onTouchEvent(ev);
                }
                View content = getChildAt(0);
                float dx = Math.max(0, ev.getX() - downX);
                if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
                    // Only the content view moves; the window is not made translucent, so the
                    // activity behind is not seen during the drag as it is with SwipeBackHelper.
                    content.setTranslationX(dx);
                } else if (ev.getActionMasked() == MotionEvent.ACTION_UP
                        || ev.getActionMasked() == MotionEvent.ACTION_CANCEL) {
                    dragging = false;
                    if (dx > getWidth() * closeFraction) {
                        activity.finish();
                    } else {
                        content.setTranslationX(0);
                    }
                }
                return true;
            }
        }
    }
}
