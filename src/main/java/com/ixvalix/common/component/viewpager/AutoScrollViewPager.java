/*
 * Turns a ViewPager into a timed carousel. startAutoScroll posts a delayed message to
 * ScrollHandler, and handling it advances one page with a slowed animation and posts the next
 * message, so the loop runs until stopAutoScroll removes the pending message. Each delay comes
 * from the per-page intervals when one is set, otherwise from a default. A touch down pauses the
 * loop until the matching up. The SpeedScroller swapped in by reflection lets the handler stretch
 * the automatic turns.
 */
package com.ixvalix.common.component.viewpager;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Interpolator;

import com.ixvalix.common.component.adapter.LoopPagerAdapter;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

/**
 * 具有滚动功能和循环功能的View
 */
public class AutoScrollViewPager extends ViewPager {

    private ScrollHandler handler;
    private SpeedScroller scroller;
    /**
     * Delay in milliseconds before leaving a page, keyed by page index; for a LoopPagerAdapter the
     * key is the real page, which is the current item modulo getRealCount.
     */
    private Map<Integer, Integer> pageIntervals = new HashMap<Integer, Integer>();

    private boolean autoScrolling = false;

    /**
     * Set only when a touch down stopped a running loop, so the following up resumes it; a loop
     * stopped by the caller stays stopped.
     */
    private boolean touchPaused = false;

    public AutoScrollViewPager(Context context) {
        super(context);
        init();

    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        handler = new ScrollHandler(this);
        initScroller();
    }

    private void initScroller() {
        try {
            Field f = ViewPager.class.getDeclaredField("mScroller");
            f.setAccessible(true);

            Field f2 = ViewPager.class.getDeclaredField("sInterpolator");
            f2.setAccessible(true);

            // Reuses ViewPager's own interpolator, so only the duration differs from a normal
            // scroll.
            scroller = new SpeedScroller(getContext(), (Interpolator) f2.get(null));
            f.set(this, scroller);
        } catch (Exception e) {
            // Something happened while trying to modify our scroller parameters
            e.printStackTrace();
        }
    }

    public void setPageInterval(int page, int millSec) {
        pageIntervals.put(page, millSec);
        // A new interval takes effect at once only for the page now on screen, replacing the
        // pending turn.
        if (autoScrolling && getCurrentItem() == page) {
            scheduleNext(millSec);
        }
    }

    public int getPageInterval(int page) {
        Integer in = pageIntervals.get(page);
        if (in != null) return in;
        return -1;
    }
    /**
     * start scrolling
     */
    public void startAutoScroll() {
        startAutoScroll(4000);
    }

    /**
     * @param delay the delay before start
     */
    public void startAutoScroll(long delay) {
        // Does nothing if already running or with fewer than two pages; delay is used only when
        // the current page has no interval of its own.
        if (!autoScrolling && getAdapter() != null && getAdapter().getCount() > 1) {
            autoScrolling = true;
            scheduleNext(delay);
        }
    }
    private void scheduleNext(long delay){
        // Keeps at most one turn pending by dropping any earlier message before posting.
        handler.removeMessages(1000);
        int curPage = getCurrentItem();
        int pageToText = curPage;
        PagerAdapter adapter = getAdapter();
        if (adapter instanceof LoopPagerAdapter) {
            // Example: a real count of 3 and a current item of 7 give 7 % 3 = 1, so page 1's
            // interval is used.
            pageToText = curPage % (((LoopPagerAdapter) adapter).getRealCount());
        }
        Integer in = pageIntervals.get(pageToText);
        if (in != null) {
            handler.sendEmptyMessageDelayed(1000, in);
        } else {
            handler.sendEmptyMessageDelayed(1000, delay);
        }
    }
    /**
     * stop scrolling
     */
    public void stopAutoScroll() {
        touchPaused = false;
        if (autoScrolling) {
            autoScrolling = false;
            handler.removeMessages(1000);
        }
    }


    public void scrollToNext() {
        PagerAdapter adapter = getAdapter();
        int count = adapter != null ? adapter.getCount() : 0;
        if (adapter != null && count > 1) {
            int curPage = getCurrentItem();
            // Example: with 5 pages and current item 4, nextPage is 5 == count, so the pager jumps
            // back to 0 without animation; every other step animates.
            int nextPage = curPage + 1;
            if (nextPage < 0) {
                setCurrentItem(count - 1, false);
            } else if (nextPage == count) {
                setCurrentItem(0, false);
            } else {
                setCurrentItem(nextPage, true);
            }
        }
    }

    private void scheduleDefault(){
        // Runs after each turn, when the current item is already the new page, so that page's own
        // interval takes priority over this 4000 ms.
        scheduleNext(4000);
    }
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (autoScrolling) {
                stopAutoScroll();
                // Must come after stopAutoScroll, which clears touchPaused.
                touchPaused = true;
            }
        } else if (ev.getAction() == MotionEvent.ACTION_UP && touchPaused) {
            touchPaused = false;
            // Resumes with the 4000 ms default, not the delay first passed to startAutoScroll.
            startAutoScroll();
        }

        return super.dispatchTouchEvent(ev);
    }


    public static class ScrollHandler extends Handler {

        /**
         * Weak so pending messages do not keep a detached pager alive; once it is collected,
         * messages are ignored.
         */
        public WeakReference<AutoScrollViewPager> pagerRef;

        public ScrollHandler(AutoScrollViewPager pager) {
            pagerRef = new WeakReference<AutoScrollViewPager>(pager);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            AutoScrollViewPager pager = pagerRef.get();
            if (pager != null) {
                switch (msg.what) {
                    case 1000:
                        // The automatic turn runs five times slower than a swipe; the scale is
                        // reset right after so user swipes keep normal speed. Without the
                        // installed scroller the default duration is kept.
                        if (pager.scroller != null) {
                            pager.scroller.setDurationScale(5);
                        }
                        pager.scrollToNext();
                        if (pager.scroller != null) {
                            pager.scroller.setDurationScale(1);
                        }

                        pager.scheduleDefault();
                        break;
                }
            }
        }
    }
}
