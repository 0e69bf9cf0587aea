/*
 * Keeps the offered width and sets the height to five eighths of it, so children are measured in
 * an exact box whatever height the parent offers.
 */
package com.ixvalix.movie.ui.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class RelativeLayout8_5 extends RelativeLayout {
	public RelativeLayout8_5(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public RelativeLayout8_5(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RelativeLayout8_5(Context context) {
		super(context);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(getDefaultSize(0, widthMeasureSpec),
				getDefaultSize(0, heightMeasureSpec));

		int childWidthSize = getMeasuredWidth();
		// For 1080 px: 5400 / 8 = 675 px of height, truncated when not exact.
		int childHeightSize = childWidthSize * 5 / 8;
		widthMeasureSpec = MeasureSpec.makeMeasureSpec(childWidthSize, MeasureSpec.EXACTLY);
		heightMeasureSpec = MeasureSpec.makeMeasureSpec(childHeightSize, MeasureSpec.EXACTLY);

		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
