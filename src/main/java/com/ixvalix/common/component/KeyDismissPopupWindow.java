/*
 * A PopupWindow that closes on the back key and on outside touches, with dialog animation and
 * wrap-content size set in the constructor. setOutsideTouchable and setBackgroundDrawable keep the
 * stored background and the outside-touch flag in step. setContentView measures new content and
 * installs the back-key listener on it.
 */
package com.ixvalix.common.component;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

public class KeyDismissPopupWindow extends PopupWindow {
	private Context context;
	private float dimAlpha = 0.88f;
	private Drawable background;

	public KeyDismissPopupWindow(Context context) {
		super();
		this.context = context;
		configure();
	}

	private void configure() {
		setAnimationStyle(android.R.style.Animation_Dialog);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setOutsideTouchable(true);
		setFocusable(true);
	}

	@Override
	public void setOutsideTouchable(boolean touchable) {
		super.setOutsideTouchable(touchable);

		// While outside touch is on, the window gets the stored background, or a transparent
		// ColorDrawable created on first use. While it is off, no background is set.
		if (touchable) {
			if (background == null) {
				background = new ColorDrawable(0);
			}
			super.setBackgroundDrawable(background);
		} else {
			super.setBackgroundDrawable(null);
		}
	}

	@Override
	public void setBackgroundDrawable(Drawable background) {
		// Only stores the drawable. Calling setOutsideTouchable again decides whether it is
		// applied, so a background set while outside touch is off waits until it is turned on.
		this.background = background;
		setOutsideTouchable(isOutsideTouchable());
	}

	@Override
	public void setContentView(View contentView) {
		if (contentView != null) {
			// measure(0, 0) uses unspecified specs, so the content's natural size is known before
			// showing. A null content view is ignored entirely.
			contentView.measure(0, 0);
			super.setContentView(contentView);
			setupKeyListener(contentView);
		}
	}

	private void setupKeyListener(View anchor) {
		if (anchor != null) {
			// The content must be focusable, also in touch mode, to receive key events. Only
			// KEYCODE_BACK is consumed, and all other keys return false.
			anchor.setFocusable(true);
			anchor.setFocusableInTouchMode(true);
			anchor.setOnKeyListener(new View.OnKeyListener() {
				@Override
				public boolean onKey(View v, int keyCode, KeyEvent event) {
					boolean processed = true;
					switch (keyCode) {
					case KeyEvent.KEYCODE_BACK:
						dismiss();
						break;
					default:
						processed = false;
						break;
					}
					return processed;
				}
			});
		}

	}

}
