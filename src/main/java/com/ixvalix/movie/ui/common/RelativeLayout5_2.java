/*
 * Keeps the offered width and sets the height to two fifths of it, so children are measured in an
 * exact box whatever height the parent offers.
 */
package com.ixvalix.movie.ui.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class RelativeLayout5_2 extends RelativeLayout {
	public RelativeLayout5_2(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public RelativeLayout5_2(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RelativeLayout5_2(Context context) {
		super(context);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(getDefaultSize(0, widthMeasureSpec),
				getDefaultSize(0, heightMeasureSpec));

		int childWidthSize = getMeasuredWidth();
		// Multiplying first matters: 1080*2/5 = 432, while 2/5 in integer arithmetic would give 0.
		int childHeightSize = childWidthSize * 2 / 5;
		widthMeasureSpec = MeasureSpec.makeMeasureSpec(childWidthSize, MeasureSpec.EXACTLY);
		heightMeasureSpec = MeasureSpec.makeMeasureSpec(childHeightSize,
				MeasureSpec.EXACTLY);

		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
