/*
 * TabWidget subclass whose only change is to discard any exception thrown by the base class while
 * handling a child's focus change. TabsView builds its tab strip from an anonymous subclass of it.
 */
package com.ixvalix.common.component.tab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TabWidget;

public class MyTabWidget extends TabWidget {

	public MyTabWidget(Context context) {
		super(context);
	}

	public MyTabWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyTabWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// The empty catch means a failing focus change never reaches the caller. It also leaves no
		// log entry.
		try {
			super.onFocusChange(v, hasFocus);
		} catch (Exception e) {
		}
	}
}
