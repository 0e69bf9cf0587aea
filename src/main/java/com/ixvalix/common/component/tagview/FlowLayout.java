/*
 * onMeasure measures every child with its margins, then runs flow in measuring mode to get the
 * height of the wrapped lines. onLayout runs the same flow with the final width to place the
 * children, so both passes break lines by one rule.
 */
package com.ixvalix.common.component.tagview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children out left to right, starting a new line when one does not fit, with their
 * margins. With setMaxLines, children past the last allowed line are not shown.
 */
public class FlowLayout extends ViewGroup {

	/**
	 * Children on lines beyond this count get a zero-size layout.
	 */
	private int maxLines = Integer.MAX_VALUE;

	public FlowLayout(Context context) {
		super(context);
	}

	public FlowLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FlowLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setMaxLines(int maxLines) {
		this.maxLines = maxLines;
		requestLayout();
	}

	/**
	 * Places the children, or only measures them when layout is false; returns the height used.
	 */
	private int flow(int width, boolean layout) {
		int right = width - getPaddingRight();
		int x = getPaddingLeft();
		int y = getPaddingTop();
		int lineHeight = 0;
		int lines = 1;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
			int w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
			int h = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
			// A break happens only when the line already holds something, so a child wider than
			// the row still gets a line of its own. Example: right 300, x 250, w 80 breaks.
			if (x + w > right && x > getPaddingLeft()) {
				lines++;
				x = getPaddingLeft();
				y += lineHeight;
				lineHeight = 0;
			}
			// Once past maxLines, x is no longer advanced, so every later child is dropped too and
			// adds nothing to the height.
			if (lines > maxLines) {
				if (layout) {
					child.layout(0, 0, 0, 0);
				}
				continue;
			}
			if (layout) {
				int left = x + lp.leftMargin;
				int top = y + lp.topMargin;
				child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
			}
			x += w;
			lineHeight = Math.max(lineHeight, h);
		}
		// The top of the last line, plus its tallest child, plus the bottom padding; with no
		// visible children this is just the two paddings.
		return y + lineHeight + getPaddingBottom();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		for (int i = 0; i < getChildCount(); i++) {
			measureChildWithMargins(getChildAt(i), widthMeasureSpec, 0, heightMeasureSpec, 0);
		}
		// resolveSize keeps the content height unless the parent's spec limits or fixes it.
		int height = resolveSize(flow(width, false), heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		flow(r - l, true);
	}

	@Override
	protected LayoutParams generateDefaultLayoutParams() {
		return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	}

	@Override
	public LayoutParams generateLayoutParams(AttributeSet attrs) {
		return new MarginLayoutParams(getContext(), attrs);
	}

	@Override
	protected LayoutParams generateLayoutParams(LayoutParams p) {
		return new MarginLayoutParams(p);
	}

	@Override
	protected boolean checkLayoutParams(LayoutParams p) {
		// flow casts every child's params to MarginLayoutParams, so only those pass.
		return p instanceof MarginLayoutParams;
	}
}
