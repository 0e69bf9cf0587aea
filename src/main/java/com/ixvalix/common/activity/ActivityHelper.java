package com.ixvalix.common.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.dbdfdfgf.dgfsdg.R;

/**
 * Window set-up shared by the screens: the status bar (white with dark icons, or a colour with the
 * content drawn beneath it), the title font and hiding the keyboard on a touch outside a text box.
 */
public class ActivityHelper {

	public static boolean debug = false;

	/**
	 * White status bar with dark icons, called once the content view is set. The other names
	 * below are the same step as the screens call it.
	 */
	public static void setupStatusBar(Activity activity) {
		Window window = activity.getWindow();
		// The status bar colour is only drawn with the translucent flag cleared and the system bar
		// background flag set.
		window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		window.setStatusBarColor(Color.WHITE);
		// The light status bar flag exists from API 23; on older devices the icons stay light on
		// the white bar.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
		}
	}

	/**
	 * Colours the status bar and lets the content run beneath it; getStatusBarHeight gives the
	 * padding a screen keeps clear of it.
	 */
	public static void setStatusBarColor(Activity activity, int color) {
		Window window = activity.getWindow();
		window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		window.setStatusBarColor(color);
		// This replaces every earlier UI visibility flag, a light status bar included.
		// LAYOUT_FULLSCREEN lets the content run under the bar, so the screen must pad itself by
		// getStatusBarHeight.
		window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
				| View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
	}

	public static int getStatusBarHeight(Context context) {
		int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		// Gives 0 when the platform has no such dimen, so callers then add no padding.
		return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
	}

	/**
	 * Bold title text in the activity's title view.
	 */
	public static void setTextViewPingFangBold(Activity activity) {
		View title = activity.findViewById(R.id.title);
		// Does nothing when the layout has no title view or it is not a TextView.
		if (title instanceof TextView) {
			((TextView) title).getPaint().setFakeBoldText(true);
		}
	}

	/**
	 * A touch that starts outside the focused text box hides the soft keyboard.
	 */
	public static void addAutoHidenInputOnTouchOutSideListener(final Activity activity) {
		View content = activity.findViewById(android.R.id.content);
		// Only touches that no child view consumes reach this listener.
		content.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				View focus = activity.getCurrentFocus();
				// Acts on ACTION_DOWN alone; a null focus fails the instanceof test.
				if (event.getAction() == MotionEvent.ACTION_DOWN && focus instanceof EditText) {
					InputMethodManager imm = (InputMethodManager) activity
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
				}
				// Returning false leaves the touch to the normal handling.
				return false;
			}
		});
	}
}
