/*
 * A RelativeLayout whose setScroll moves its content vertically by half the given offset in the
 * opposite direction, keeping horizontal scroll at zero.
 */
package com.ixvalix.common.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class TopBottomScrollView extends RelativeLayout {

	public TopBottomScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TopBottomScrollView(Context context) {
		super(context);
	}

	public TopBottomScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public void setScroll(int offset) {
		// For example, an offset of 40 scrolls to y -20, shifting the children down by 20 pixels.
		// An offset of 41 also gives -20, because integer division truncates.
		scrollTo(0, -offset / 2);
	}
}
