/*
 * FrameLayout that BaseNetActivity uses as its loading and failure container; while intercepting,
 * it consumes touches that fall below a given y.
 */
package com.ixvalix.common.activity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class NetViewFrame extends FrameLayout {

	public NetViewFrame(Context context) {
		super(context);
	}

	public NetViewFrame(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NetViewFrame(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Set through setIntercept; setInterceptTouchEvent always passes 0 as topY.
	 */
	private boolean intercepting = false;
	private int interceptTopY = 0;

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The cast truncates y, so with topY 0 a touch at y = 0.7 becomes 0 and passes through,
		// while y = 1 is consumed.
		if (intercepting && (int) event.getY() > interceptTopY) {
			return true;
		}
		return super.onTouchEvent(event);
	}

	public void setInterceptTouchEvent(boolean intercept) {
		setIntercept(intercept, 0);
	}

	public void setIntercept(boolean intercept, int topY) {
		intercepting = intercept;
		interceptTopY = topY;
	}

}
