/*
 * RecyclerView that stops its parent from intercepting horizontal drags but lets mostly vertical
 * drags go to the parent.
 */
package com.ixvalix.common.component;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class NoScrollHorizontalRecyclerview extends RecyclerView {

	public NoScrollHorizontalRecyclerview(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

	}

	public NoScrollHorizontalRecyclerview(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NoScrollHorizontalRecyclerview(Context context) {
		super(context);
	}
	
	private float downX , downY;
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
		switch (e.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// Raw screen coordinates are used so the drag distance does not depend on where
				// this view sits on screen.
				downX = e.getRawX();
				downY = e.getRawY();
				// Claims the gesture from the start; the move case below may release it.
				getParent().requestDisallowInterceptTouchEvent(true);
				break;
				
			case MotionEvent.ACTION_MOVE:
				
				// Compares total displacement since the down event. A horizontal-dominant drag
				// keeps the claim; otherwise, ties included, the parent may intercept.
				if (Math.abs(downY - e.getRawY()) < Math.abs(downX - e.getRawX())) {
					
				  getParent().requestDisallowInterceptTouchEvent(true);
				} else {
				  getParent().requestDisallowInterceptTouchEvent(false);
				}
				break;
		}
		return super.onInterceptTouchEvent(e);
	}
}
