/*
 * Checks that a RefreshScrollableLayout fires its refresh listener a second time once
 * finishRefresh has run. A pull gesture is faked with raw touch events dispatched straight to the
 * layout. After each step the main looper is advanced so posted work settles, and a counter shared
 * with the listener records each call.
 */
package com.ixvalix.component.refresh;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class RefreshScrollableLayoutTest {

    /**
     * This is a one-element array so the listener lambda can increment it. Each test instance
     * starts it at zero.
     */
    private final int[] refreshes = {0};

    @Test
    public void aFinishedRefreshLetsTheNextPullRefreshAgain() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        RefreshScrollableLayout layout = new RefreshScrollableLayout(activity, null);
        layout.addView(new LinearLayout(activity));
        activity.setContentView(layout);
        layout.setCanRefresh(true);
        layout.setOnRefreshListener(() -> refreshes[0]++);

        pull(layout);
        assertEquals(1, refreshes[0]);
        layout.finishRefresh();
        // Advances 500 ms so that whatever finishRefresh posts has run before the next pull, which
        // must then start from the idle state.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        pull(layout);
        assertEquals(2, refreshes[0]);
    }

    /** Drags from the top well past the threshold and lets go. */
    private static void pull(RefreshScrollableLayout layout) {
        // These are the Y positions of the drag: down at 0, a small move to 20, then a jump to
        // 1200, while X stays at 100.
        int[] ys = {0, 20, 1200};
        layout.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, ys[0], 0));
        for (int i = 1; i < ys.length; i++) {
            // Event times step by 10 ms per move, giving 10 and 20, so the release at 30 ms comes
            // after the last move.
            layout.dispatchTouchEvent(MotionEvent.obtain(0, 10 * i, MotionEvent.ACTION_MOVE, 100, ys[i], 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(0, 30, MotionEvent.ACTION_UP, 100, 1200, 0));
        // The release gets 500 ms on the main looper, so the listener has already been called when
        // the caller asserts the count.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }
}
