/*
 * Finds the calling app's process among the running processes and tells the single static listener
 * whether it is at foreground importance; any other importance counts as background. Nothing is
 * reported when the process list is null, no process name matches, or no listener is set.
 */
package com.ixvalix.common;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.util.Log;

import java.util.List;

public class ForegroundChecker {

	/**
	 * Static and shared by all callers; each setListener call replaces the previous listener, and
	 * null turns reporting off.
	 */
	private static ForegroundListener listener;

	public static void setListener(ForegroundListener listener) {
		ForegroundChecker.listener = listener;
	}

	public static void checkForeground(Activity activity) {
		ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
		List<RunningAppProcessInfo> appProcesses = am.getRunningAppProcesses();
		if (appProcesses == null) {
			return;
		}
		for (RunningAppProcessInfo appProcess : appProcesses) {
			// The name must equal the package name exactly, and only the first match is reported
			// because of the break below.
			if (appProcess.processName.equals(activity.getPackageName())) {
				Log.i("BackProcess", "isBackground appProcess.importance=" + appProcess.importance);
				if (appProcess.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
					if (null != listener) {
						Log.i("BackProcess", "onProcessForeround");
						listener.onForeground();
					}
				} else {
					if (null != listener) {
						Log.i("BackProcess", "onProcessBackground");
						listener.onBackground();
					}
				}

				break;
			}
		}
	}

	public interface ForegroundListener {

		public void onForeground();

		public void onBackground();

	}

}
