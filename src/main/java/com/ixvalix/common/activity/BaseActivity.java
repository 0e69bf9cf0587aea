/*
 * Base activity that reads the theme's close animations in onCreate and replays them in finish,
 * wires up SwipeBackHelper, reports page start and end to PageStatistics, and consumes any
 * ACTION_DOWN that comes within 300 ms of the last accepted one. Night mode is a full-size
 * FrameLayout overlay. registerNightDayListener subscribes to NightDayManager and shows the
 * overlay when the "public_sp" flag says night, and onDestroy removes the overlay and
 * unsubscribes. Resume and stop call ProcessKiller and then ForegroundChecker. Subclasses turn
 * features off by overriding isSwipeBackEnabled, isPageTrackEnabled or isForcePortrait, all of
 * which return true here.
 */
package com.ixvalix.common.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.analytics.agent.PageStatistics;
import com.ixvalix.common.ForegroundChecker;
import com.ixvalix.common.ProcessKiller;
import com.ixvalix.common.AppResources;
import com.ixvalix.common.nightmode.NightDayManager;
import com.ixvalix.common.nightmode.NightModeListener;
import com.ixvalix.common.utils.Logger;
import com.jude.swipbackhelper.SwipeBackHelper;

public class BaseActivity extends FragmentActivity implements NightModeListener {

	/**
	 * Close-enter animation taken from the theme's window animation style, or 0 when the theme
	 * sets none; finish passes it to overridePendingTransition.
	 */
	protected int enterAnimRes;

	/**
	 * Close-exit counterpart of enterAnimRes, filled by the same lookup and with the same 0
	 * default.
	 */
	protected int exitAnimRes;

	/**
	 * Night overlay; null until showMask creates it, and null again after hideMask.
	 */
	private FrameLayout maskView = null;

	private FrameLayout.LayoutParams layoutParams;

	/**
	 * Keeps showMask from adding a second overlay; showMask sets it, and only hideNightMask clears
	 * it, since hideMask leaves it set.
	 */
	private boolean maskAdded;

	@Override
	protected void onCreate(Bundle inState) {
		super
				.onCreate(inState);

		// The lookup takes two reads: first the theme's windowAnimationStyle resource, then the
		// close animations inside that style. Each TypedArray is recycled right after it is read.
		TypedArray typedArray = this.getTheme().obtainStyledAttributes(new int[]{
				android.R.attr.windowAnimationStyle
		});

		int windowAnimationStyleResId = typedArray.getResourceId(0, 0);

		typedArray.recycle();

		// An id of 0 means the theme has no animation style, so both animation fields stay 0.
		if (windowAnimationStyleResId > 0) {
			typedArray = this.getTheme().obtainStyledAttributes(windowAnimationStyleResId, new int[]{
					android.R.attr.activityCloseEnterAnimation,
					android.R.attr.activityCloseExitAnimation,
			});

			enterAnimRes = typedArray.getResourceId(0, 0);
			exitAnimRes = typedArray.getResourceId(1, 0);
			typedArray.recycle();
		}
		
		// The same isSwipeBackEnabled check guards the SwipeBackHelper calls in onPostCreate,
		// onDestroy and the enable/disable helpers, so an override returning false skips all of
		// them together.
		if (isSwipeBackEnabled()) {
			SwipeBackHelper.b(this);
			SwipeBackHelper.a(this)
					.b(true)
					.b(0.5f)
					.a(true)
					.a(0.1f)
					.a(300);
		}
		
		// Turns off automatic activity tracking; onResume and onPause report the page by class
		// name instead.
		if (isPageTrackEnabled()) {
			PageStatistics.setAutoActivityTrack(false);
		}
	}
	
	/**
	 * Registers with NightDayManager and applies the stored state at once. A missing
	 * "BaseActivity.NightDayChangedKey" counts as day. BaseNetActivity calls this after building
	 * its views.
	 */
	public void registerNightDayListener() {
		NightDayManager.getInstance().registerListener(this);
		SharedPreferences sp = getSharedPreferences("public_sp", Context.MODE_PRIVATE);
		boolean isNight = sp.getBoolean("BaseActivity.NightDayChangedKey", false);
		if (isNight) {
			showNightMask();
		}
	}
	
	/**
	 * When fontScale is not 1.0, for example 1.3 from the system settings, the Resources are
	 * updated with a default Configuration, so text is laid out at 1.0. setToDefaults resets the
	 * other configuration fields as well.
	 */
	@Override
	public Resources getResources() {
		Resources resources = super.getResources();
		Configuration configuration = resources.getConfiguration();
		if (configuration.fontScale != 1.0f) {
			configuration = new Configuration();
			configuration.setToDefaults();
			resources.updateConfiguration(configuration, resources.getDisplayMetrics());
		}

		return resources;
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super
				.onPostCreate(savedInstanceState);
		if (isSwipeBackEnabled()) {
			SwipeBackHelper.c(this);
		}
	}

	@Override
	protected void onDestroy() {
		super
				.onDestroy();
		if (isSwipeBackEnabled()) {
			SwipeBackHelper.d(this);
		}
		hideMask();
		NightDayManager.getInstance().unregisterListener(this);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {

		// Portrait is requested before the change is passed to the superclass.
		if (isForcePortrait()) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		super
				.onConfigurationChanged(newConfig);
	}
	
	protected boolean isForcePortrait() {
		return true;
	}

	/**
	 * Does not call super, so nothing is written to outState.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {

	}

	/**
	 * Does not call super, so the bundle is not handed back to the views.
	 */
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {

	}
	
	protected boolean isSwipeBackEnabled() {
		return true;
	}
	
	/**
	 * Calls SwipeBackHelper only when swipe-back was set up in onCreate; any exception is printed
	 * and swallowed.
	 */
	protected void enableSwipeBack() {
		if (isSwipeBackEnabled()) {
			try {
				SwipeBackHelper.a(this).b(true);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	protected void disableSwipeBack() {
		if (isSwipeBackEnabled()) {
			try {
				SwipeBackHelper.a(this).b(false);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void finish() {
		super
				.finish();

		// Runs after super.finish with the ids read in onCreate; when the theme has no animation
		// style, both ids are 0.
		overridePendingTransition(enterAnimRes, exitAnimRes);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if (isPageTrackEnabled()) {
			// The page name is the runtime subclass's simple name, so each subclass is reported
			// separately.
			Logger.log("Page", "Enter activity: " + getClass().getSimpleName());
			PageStatistics.onPageStart(getClass().getSimpleName());
			PageStatistics.onResume(this);
		}
		
		// releaseKill on resume and requestKill in onStop mark the visible span, and each is
		// followed by a foreground check.
		ProcessKiller.releaseKill(this);
		ForegroundChecker.checkForeground(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		if (isPageTrackEnabled()) {
			Logger.log("Page", "Leave activity: " + getClass().getSimpleName());
			PageStatistics.onPageEnd(getClass().getSimpleName());
			PageStatistics.onPause(this);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		ProcessKiller.requestKill(this);
		ForegroundChecker.checkForeground(this);
	}
	
	protected boolean isPageTrackEnabled() {
		return true;
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Only ACTION_DOWN is filtered. A rejected down is consumed before any view sees it, while
		// the rest of that gesture still passes through.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			if (isRepeatTouch()) {
				return true;
			}
		}
		return super.dispatchTouchEvent(ev);
	}
	
	private long lastTouchTime;
	/**
	 * Returns true when this call comes within 300 ms of the last accepted one. Rejected calls do
	 * not update lastTouchTime, so with downs at t, t+200 and t+400 the middle one is rejected and
	 * the last accepted. A negative gap, as after a clock change, is accepted.
	 */
	public boolean isRepeatTouch() {
		long currTime = System.currentTimeMillis();
		long subTime = currTime - lastTouchTime;
		if (subTime < 0 || subTime > 300) {
			lastTouchTime = currTime;
			return false;
		}
		
		return true;
	}
	
	protected void showMask() {
		if (maskAdded) {
			return;
		}
		layoutParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		// 创建视图
		maskView = new FrameLayout(BaseActivity.this);
		// With swipe-back the overlay goes into the android.R.id.content container, otherwise into
		// the decor view; hideMask removes it from the same parent.
		if (isSwipeBackEnabled()) {
			((ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content)).addView(maskView, layoutParams);
		} else {
			((ViewGroup) getWindow().getDecorView()).addView(maskView, layoutParams);
		}
		maskAdded = true;
	}
	
	/**
	 * Removes the overlay and drops the reference, but leaves maskAdded as it is.
	 */
	private void hideMask() {
		if (!maskAdded) {
			return;
		}
		
		if (maskView != null) {
			if (isSwipeBackEnabled()) {
				((ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content)).removeView(maskView);
			} else {
				((ViewGroup) getWindow().getDecorView()).removeView(maskView);
			}
		}
		maskView = null;
	}
	
	@Override
	public void showNightMask() {
		showMask();
		// Tints the overlay with the color resource color_ori_black_50.
		maskView.setBackgroundResource(AppResources.ColorRes.color_ori_black_50);
	}
	
	@Override
	public void hideNightMask() {
		hideMask();
		// Clears the flag after removal, so the next showNightMask builds a fresh overlay.
		maskAdded = false;
	}
}
