/*
 * TextSwitcher whose two child views are inflated from a layout chosen through setTextLayout.
 * setTextLayout must be called before setCurrentText, since the factory creates the children. The
 * layout's root must be a TextView for the cast in setCurrentText, which replaces the shown text
 * without a switch animation.
 */
package com.ixvalix.movie.ui.main;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextSwitcher;
import android.widget.TextView;

public class RecommendTabTextSwitcher extends TextSwitcher {
	private int layoutRes = -1;
	
	public RecommendTabTextSwitcher(Context context) {
        super(context);
        init();
	}

	public RecommendTabTextSwitcher(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
	}
	
	private void init() {
	}
	
	public void setTextLayout(int layout) {
		layoutRes = layout;
		setFactory(new ViewFactory() {
			@Override
			public View makeView() {
				View v = View.inflate(getContext(), layoutRes, null);
				return v;
			}
		});
	}
	
	public void setCurrentText(String text) {
		TextView v = (TextView)getCurrentView();
		v.setText(text);
	}
}
