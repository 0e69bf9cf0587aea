/*
 * Draws a row of page indicator dots, one per page. The current page uses a focus drawable and the
 * rest use a normal drawable. As a ViewPager listener it follows page selection through
 * setCurrent, while setCount changes how many dots are measured and drawn.
 */
package com.ixvalix.common.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.ixvalix.common.AppResources;

public class IndicatorView extends View implements ViewPager.OnPageChangeListener {
	private int count;
	private int current;
	private Drawable normalDrawable;
	private Drawable focusDrawable;
	private int offset;

	public IndicatorView(Context context) {
		this(context, null);
	}

	public IndicatorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		loadDrawables();
	}

	public void setCount(int count) {
		this.count = count;
		// The measured width depends on count, so a new layout pass is requested.
		requestLayout();
	}

	public void setCurrent(int current) {
		if (count == 0) {
			this.current = 0;
		} else {
			// Wraps out-of-range indices: with count 3, setCurrent(7) selects dot 1. A count of
			// zero forces 0 and avoids division by zero.
			this.current = current % count;
		}
		// Only a redraw is needed, because the measured width does not depend on which dot is
		// current.
		postInvalidate();
	}

	private void loadDrawables() {
		normalDrawable = getResources().getDrawable(
				AppResources.DrawableRes.indicator_normal);
		// Bounds start at the origin; onDraw places each dot by translating the canvas instead.
		normalDrawable.setBounds(0, 0, normalDrawable.getIntrinsicWidth(),
				normalDrawable.getIntrinsicHeight());
		focusDrawable = getResources().getDrawable(
				AppResources.DrawableRes.indicator_focus);
		focusDrawable.setBounds(0, 0, focusDrawable.getIntrinsicWidth(),
				focusDrawable.getIntrinsicHeight());
		offset = getResources().getDimensionPixelSize(
				AppResources.Dimen.dimen_1_block);
	}

	public void setDrawables(Drawable normal, Drawable focus) {
		this.normalDrawable = normal;
		normalDrawable.setBounds(0, 0, normalDrawable.getIntrinsicWidth(),
				normalDrawable.getIntrinsicHeight());
		this.focusDrawable = focus;
		focusDrawable.setBounds(0, 0, focusDrawable.getIntrinsicWidth(),
				focusDrawable.getIntrinsicHeight());
	}

	public void setOffsets(int offsets) {
		this.offset = offsets;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		// Content width is one focus dot plus count-1 normal dots and count-1 gaps. Example: count
		// 3, normal 10px, focus 20px and offset 5px give 20 + 20 + 10 = 50, plus horizontal
		// padding.
		if (widthMode != MeasureSpec.EXACTLY) {
			width = getPaddingLeft()
					+ (count - 1) * normalDrawable.getBounds().width()
					+ focusDrawable.getBounds().width() + offset * (count - 1)
					+ getPaddingRight();
		}
		if (heightMode != MeasureSpec.EXACTLY) {
			// Height uses only the normal drawable's height.
			height = getPaddingTop() + normalDrawable.getBounds().height()
					+ getPaddingBottom();
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Saved so the cumulative translations below are undone before returning.
		canvas.save();
		canvas.translate(getPaddingLeft(), getPaddingTop());
		for (int i = 0; i < count; i++) {
			int tranX;
			if (i != current) {
				normalDrawable.draw(canvas);
				tranX = offset + normalDrawable.getBounds().width();
			} else {
				focusDrawable.draw(canvas);
				tranX = offset + focusDrawable.getBounds().width();
			}
			// Moves right by the width of the dot just drawn plus the gap, so a wider focus dot
			// shifts the dots that follow it.
			canvas.translate(tranX, 0);
		}
		canvas.restore();
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// Only selection is tracked; scroll progress and state callbacks are ignored.
		setCurrent(position);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
