/*
 * List view that lets rows containing a horizontal list scroll sideways. On each touch-down it
 * checks whether the finger landed in the lower third of a row that holds a HorizontalListView. If
 * it did, ancestors are blocked from intercepting, and a GestureDetector classifies the drag as
 * vertical or horizontal. Only vertical drags are then intercepted, so horizontal ones reach the
 * inner list. All other touches use the normal RefreshListView interception.
 */
package com.ixvalix.movie.ui.main;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.ixvalix.common.component.HorizontalListView;
import com.ixvalix.common.component.RefreshListView;

/**
 * 增加拦截功能的影单列表
 */
public class MoviesetArticleListView extends RefreshListView {

    private GestureDetector gestureDetector;
    /**
     * Decided afresh on every ACTION_DOWN and kept for the rest of that gesture.
     */
    private boolean horizontalTouch = false;
    private int scrollDirection = 0; //0未识别， 1垂直，2水平

    public MoviesetArticleListView(Context context) {
        super(context);
        initView(context);
    }

    public MoviesetArticleListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MoviesetArticleListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        gestureDetector = new GestureDetector(context, new DirectionGestureListener());
        this.setFadingEdgeLength(0);
        this.setHorizontalFadingEdgeEnabled(false);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        //按下的坐标，判断是否是水平控件
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // A new gesture resets the direction, so each touch is classified again.
            horizontalTouch = isTouchInHorizontalChild((int) ev.getX(), (int) ev.getY());
            scrollDirection = 0;
            //水平控件，不允许拦截
            if (horizontalTouch) {
                // Stops parent containers from stealing the sideways drag while it is being
                // classified.
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
        //抬起的时候
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            if (horizontalTouch) {
                // Parents may intercept again once the finger lifts.
                getParent().requestDisallowInterceptTouchEvent(false); //父类拦截允许拦截
            }
        }
        //非水平控件的按下，普通控件
        if (!horizontalTouch) {
            return super.onInterceptTouchEvent(ev);
        }

        //是水平控件的按下 --手指移动
        if (0 == scrollDirection) {
            gestureDetector.onTouchEvent(ev);
        }
        // Undecided keeps the default handling. Vertical returns true so this list takes over the
        // scroll. Horizontal returns false so the child keeps the events.
        if (0 == scrollDirection) {
            return super.onInterceptTouchEvent(ev);
        } else if (1 == scrollDirection) {
            return true;
        } else {
            return false;
        }
    }

    private boolean isTouchInHorizontalChild(int x, int y) {
        try {
            // pointToPosition gives an adapter position, and subtracting the first visible
            // position turns it into a child index. An invalid position gives a null child, which
            // fails the instanceof and measureView checks; any thrown exception is also treated as
            // false.
            int position = pointToPosition(x, y) - getFirstVisiblePosition();
            View view = getChildAt(position);
            if (view instanceof HorizontalListView || measureView(view)) {
                // Only the lower third of the row counts, using integer math. For example, a row
                // with top 100 and height 300 gives 300*2/3 = 200, so y must exceed 300.
                if (y - view.getTop() > view.getHeight() * 2 / 3) {
                    return true;
                }
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    private boolean measureView(View view) {
        // Depth-first search of the row's view tree that stops at the first HorizontalListView; a
        // leaf view or null returns false.
        if (view instanceof HorizontalListView) {
            return true;
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            int count = group.getChildCount();
            for (int i = 0; i < count; i++) {
                boolean b = measureView(group.getChildAt(i));
                if (b) {
                    return b;
                }
            }
        }
        return false;
    }

    class DirectionGestureListener extends GestureDetector.SimpleOnGestureListener {

        private float scale = 1;

        /** 根据滑动距离判断滑动方向 */
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2,
                                float distanceX, float distanceY) {

            // The distances are the deltas of a single scroll callback. Both under touch slop
            // leaves the direction undecided; otherwise vertical wins ties, so deltas of 10 and 10
            // with a slop of 8 count as vertical.
            if (Math.abs(distanceX) < ViewConfiguration.get(getContext()).getScaledTouchSlop() &&
                    Math.abs(distanceY) < ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                scrollDirection = 0;
            } else if (Math.abs(distanceY) >= Math.abs(distanceX)) {
                scrollDirection = 1;
            } else {
                scrollDirection = 2;
            }
            // Returning false leaves the event unconsumed by the detector, because this listener
            // only records the direction.
            return false;
        }
    }
}
