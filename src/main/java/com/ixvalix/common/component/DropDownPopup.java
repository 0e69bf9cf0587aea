/*
 * Wraps a PopupWindow sized to its content view. Each showPopup call sets the popup up to be
 * focusable and to close on a touch outside it, then shows it below the anchor view at the given
 * offsets.
 */
package com.ixvalix.common.component;

import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

public class DropDownPopup {

	private PopupWindow popup;

	public DropDownPopup(View contentView) {
		popup = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	public void showPopup(View anchor, int xoff, int yoff) {
		popup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		popup.setTouchable(true);
		popup.setOutsideTouchable(true);
		popup.setFocusable(true);
		// Outside touches arrive here as ACTION_OUTSIDE because outside-touchable is on. They
		// dismiss the popup and are consumed. Every other event returns false, so the content view
		// still handles its own touches.
		popup.setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				boolean processed = false;

				if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
					popup.dismiss();
					processed = true;
				}

				return processed;
			}
		});

		ColorDrawable backgroundColor = new ColorDrawable(0x00ffffff);
		popup.setBackgroundDrawable(backgroundColor);
		popup.showAsDropDown(anchor, xoff, yoff);
	}
}
