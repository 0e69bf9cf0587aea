/*
 * Horizontal list that, on touch down, stops its parent from intercepting the gesture, so the
 * parent cannot take over a drag that started here. Touch up lets the parent intercept again.
 */
package com.ixvalix.movie.ui.main;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.ixvalix.common.component.HorizontalListView;

public class RecommendMoviesetListView extends HorizontalListView {
	public RecommendMoviesetListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN)
			getParent().requestDisallowInterceptTouchEvent(true);
		if (ev.getAction() == MotionEvent.ACTION_UP)
			getParent().requestDisallowInterceptTouchEvent(false);
		return super.onInterceptTouchEvent(ev);
	}
}
