/*
 * Schedules one shared task on the worker thread that hands control to the static callback after
 * killDelay, but only while the app's process is not at foreground importance. releaseKill cancels
 * a task that is still waiting.
 */
package com.ixvalix.common;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;

import com.ixvalix.common.utils.Logger;
import com.ixvalix.common.utils.ThreadUtil;

import java.util.List;

public class ProcessKiller {

	private static KillCallback callback;
	/**
	 * 30 * 60 * 1000 = 1,800,000 ms, i.e. 30 minutes between the request and the callback.
	 */
	private static int killDelay = 30 * 60 * 1000;

	private static Runnable killTask = new Runnable() {

		@Override
		public void run() {
			// The callback is read when the task runs, so the one set at that moment is used; with
			// none set the task does nothing.
			if (null != ProcessKiller.callback) {
				Logger.log("PKill", "do kill process");
				ProcessKiller.callback.onKill();
			}
		}

	};

	public static void setCallback(KillCallback callback) {
		ProcessKiller.callback = callback;
	}

	public static void requestKill(Activity activity) {
		// Exceptions from the lookup or scheduling are swallowed and the method returns normally.
		try {
			ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
			List<ActivityManager.RunningAppProcessInfo> appProcesses = am.getRunningAppProcesses();
			for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
				if (appProcess.processName.equals(activity.getPackageName())) {
					if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
						// Returning here leaves in place any kill already scheduled by an earlier
						// request.
						return;
					}
					Logger.log("PKill", "request kill process");
					// Removing first makes a repeated request restart the 30-minute countdown
					// instead of queuing a second kill.
					ThreadUtil.removeFromWorker(killTask);
					ThreadUtil.postToWorkerDelayed(killTask, killDelay);
					break;
				}
			}
		} catch (Exception e) {
		}
	}

	public static void releaseKill(Activity activity) {
		Logger.log("PKill", "release request kill process");
		ThreadUtil.removeFromWorker(killTask);
	}

	public interface KillCallback {

		public void onKill();

	}

}
