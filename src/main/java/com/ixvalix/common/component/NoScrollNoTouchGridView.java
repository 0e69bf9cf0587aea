/*
 * Grid view that grows to the full height of its rows and ignores all touch input, so it only
 * displays items.
 */
package com.ixvalix.common.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

public class NoScrollNoTouchGridView extends GridView {

	public NoScrollNoTouchGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

	}

	public NoScrollNoTouchGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		int expandSpec = View.MeasureSpec.makeMeasureSpec(
				Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Reporting every event as unhandled means neither the grid nor its items receive touches,
		// and the gesture goes back to the parent.
		return false;
	}
}
