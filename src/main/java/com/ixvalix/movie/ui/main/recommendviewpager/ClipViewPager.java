/*
 * A ViewPager that turns a tap into a page change. A tap is a down and an up within 10 px on each
 * axis. It finds the page child under the raw screen point, so pages drawn beyond the pager's
 * bounds can be tapped to select them. Each child's tag must hold its Integer page position. The
 * hit boxes are the children's screen rectangles, shifted by fractions of their width. Every event
 * is still passed on to ViewPager.
 */
package com.ixvalix.movie.ui.main.recommendviewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 一个能够处理 android:clipChildren="false" 的 ViewPager
 * 核心是重新计算findTappedChild的代码
 * 
 * 点击事件
 */
public class ClipViewPager extends ViewPager {

    /**
     * At 0 every alpha term in findTappedChild drops out, so only mAdjacentOffset shifts the hit
     * boxes.
     */
    private float mAdjacentAlpha = 0;// 旁边views的缩放大小
    /**
     * Worked example: for a 500 px child before the current page, its box moves left by 500 ×
     * 0.100000024 × 0.5, about 25 px.
     */
    private float mAdjacentOffset = 0.100000024f;// 旁边views的偏移缩放大小

    public ClipViewPager(Context context) {
        super(context);
    }

    public ClipViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

	@Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The down point is kept in downX and downY so the up event can tell a tap from a drag.
        if(ev.getAction() == MotionEvent.ACTION_DOWN) {
                downX = ev.getX();
                downY = ev.getY();
            } else if(ev.getAction() == MotionEvent.ACTION_UP) {
                float eventX = ev.getX();
                float eventY = ev.getY();
                float xDiff = Math.abs(eventX - downX);
                float yDiff = Math.abs(eventY - downY);
                // A move of more than 10 px on either axis is treated as a drag and left entirely
                // to ViewPager.
                if(xDiff > 10 || yDiff > 10) {
                    return super.dispatchTouchEvent(ev);
                }
                View tappedView = findTappedChild(ev);
                if (tappedView != null) {
                    // A child whose tag is missing or not an Integer makes this cast or unboxing
                    // throw.
                    int position = (Integer) tappedView.getTag();
                    int completedItem = getCurrentItem();
                    if (completedItem != position) {
                        setCurrentItem(position);
                    }
                }
            }
            return super.dispatchTouchEvent(ev);
    }
    
    private float downX, downY;
    
    /**
     * Compares raw screen coordinates with getLocationOnScreen and returns the first child, in
     * child order, whose shifted box strictly contains the point, or null if none does. Earlier
     * pages shift left. The current page's left edge moves right by alpha × width. Later pages
     * shift left by half that amount.
     */
    private View findTappedChild(MotionEvent ev) {
        int currentPosition = getCurrentItem();
        final int childCount = getChildCount();
        int[] locationOnScreen = new int[2];
        for (int i = 0; i < childCount; i++) {
            View view = getChildAt(i);
            int position = (Integer) view.getTag();
            view.getLocationOnScreen(locationOnScreen);
            int leftX = locationOnScreen[0];
            int topY = locationOnScreen[1];
            int rightX = locationOnScreen[0] + view.getWidth();
            int bottomY = locationOnScreen[1] + view.getHeight();
            if(position < currentPosition) {
                // The compound assignment truncates the double result back to int.
                leftX -= (view.getWidth() * mAdjacentOffset * 0.5 + Math.abs(mAdjacentAlpha) * view.getWidth() * 0.5);
                rightX -= (view.getWidth() * mAdjacentOffset * 0.5 + Math.abs(mAdjacentAlpha) * view.getWidth() * 0.5);
            } else if(position == currentPosition) {
                leftX += Math.abs(mAdjacentAlpha) * view.getWidth();
            } else if(position > currentPosition) {
                leftX -= Math.abs(mAdjacentAlpha) * view.getWidth() * 0.5;
                rightX -= Math.abs(mAdjacentAlpha) * view.getWidth() * 0.5;
            }
                float x = ev.getRawX();
                float y = ev.getRawY();
                if (x > leftX && x < rightX && y > topY && y < bottomY) {
                    return view;
                }
        }
        return null;
    }

}
