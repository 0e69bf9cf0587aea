/*
 * Behaves as a plain LinearLayout: each constructor passes its arguments straight to the
 * superclass, and no touch or layout method is overridden.
 */
package com.ixvalix.common.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class NoTouchLinearLayout extends LinearLayout {

	public NoTouchLinearLayout(Context context, AttributeSet attrs,
                               int defStyle) {
		super(context, attrs, defStyle);
	}

	public NoTouchLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NoTouchLinearLayout(Context context) {
		super(context);
	}
}
