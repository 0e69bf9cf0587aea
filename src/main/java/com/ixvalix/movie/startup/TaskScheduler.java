/*
 * Runs throttled background refreshes when the app starts. runStartupTasks first attempts a
 * once-a-day sign-in, then four interval checks that each store their last run time under their
 * own key in the "common_sp" user preferences. A check fires when its interval has passed or the
 * weekday differs from the last run, and it writes the new time before doing any work. The
 * five-minute check refreshes messages, import state and synced data for signed-in users plus the
 * cached daily recommendation, and the hourly check reloads sensitive-word data and the daily
 * card; all of this is skipped without an active network.
 */
package com.ixvalix.movie.startup;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ixvalix.common.utils.DeviceInfo;
import com.ixvalix.common.utils.http.ResponseListener;
import com.ixvalix.movie.data.manager.MovieDataManager;
import com.ixvalix.movie.data.prefs.PreferencesProvider;

import java.util.Date;

public class TaskScheduler
{
	public static void runStartupTasks(Context context)
	{
		// Sign-in runs first and ignores the throttles; each check after it reads and writes only
		// its own key, so their order does not change what runs.
		uploadSignIfNeeded(context);

		runFiveMinuteTask(context);
		runHourlyTask(context);
		runEightHourTask(context);
		run24HourTask(context);
	}

	/**
	 * Signs in at most once per weekday, and only when online and not a visitor; a missing or zero
	 * "upload_sign" time counts as never signed and forces a sign-in.
	 */
	private static void uploadSignIfNeeded(Context context)
	{
		ConnectivityManager cm =
			(ConnectivityManager)context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo currentNetworkInfo = cm.getActiveNetworkInfo();
		if (currentNetworkInfo != null
			&& currentNetworkInfo.isAvailable()
			&& currentNetworkInfo.isConnected()
			&& !MovieDataManager.getInstance().getDataStoreManager().isVisitor())
		{
			SharedPreferences sp = PreferencesProvider.getUserPreferences(
				context, "common_sp");
			long lastSignTime = sp.getLong("upload_sign", 0);
			long currentTime = System.currentTimeMillis();
			boolean doSign = false;
			if (lastSignTime <= 0)
			{
				doSign = true;
			}
			else
			{
				Date currentDate = new Date(currentTime);
				Date lastSignDate = new Date(lastSignTime);
				// Date.getDay compares the weekday (0 Sunday to 6 Saturday, local time), not the
				// calendar date, so a time from exactly seven days earlier counts as the same day.
				if (lastSignDate.getDay() != currentDate.getDay())
				{
					doSign = true;
				}
			}
			if (doSign)
			{
				MovieDataManager.getInstance().getAccountManager().signIn(0, null);
			}
		}
	}

	private static void runFiveMinuteTask(Context context)
	{
		long currentTime = System.currentTimeMillis();
		SharedPreferences sp = PreferencesProvider.getUserPreferences(
			context, "common_sp");
		long lastTime = sp.getLong("task_1_12_time", 0);
		boolean beNewDay = false;
		if (lastTime > 0)
		{
			Date currentDate = new Date(currentTime);
			Date lastDate = new Date(lastTime);
			if (lastDate.getDay() != currentDate.getDay())
			{
				beNewDay = true;
			}
		}
		// 5 * 60 * 1000 = 300000 ms. A missing key gives lastTime 0, so the difference is the
		// whole epoch time and the first launch always runs.
		final int TASK_1_12_TIME = 5 * 60 * 1000;
		// Example: last run 10:00 and now 10:04 on the same day skips; 10:06 runs; last run 23:58
		// and now 00:01 the next day runs through the weekday change.
		if ((currentTime - lastTime) > TASK_1_12_TIME || beNewDay)
		{
			// The time is committed before the network check inside runNetworkTasks, so an offline
			// launch still waits five minutes before the next try.
			sp.edit().putLong("task_1_12_time", currentTime).commit();
			runNetworkTasks(context);
		}
	}

	private static void runNetworkTasks(Context context)
	{
		ConnectivityManager cm =
			(ConnectivityManager)context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo currentNetworkInfo = cm.getActiveNetworkInfo();
		if (currentNetworkInfo != null
			&& currentNetworkInfo.isAvailable()
			&& currentNetworkInfo.isConnected())
		{
			// Unread counts, import state, analysis registration and data sync are only for
			// signed-in users, while the daily recommendation cache check runs for anyone online.
			if (!MovieDataManager.getInstance().getDataStoreManager().isVisitor())
			{
				MovieDataManager.getInstance().getMessageManager()
					.fetchUnreadCounts(0, (ResponseListener) null);
				MovieDataManager.getInstance().getMovieManager().getImportState(0, null);
				MovieDataManager.getInstance().getMovieManager().requestDoubanAnalysisReg(0, null);
				MovieDataManager.getInstance().getDataStoreManager().syncData(null);
			}
			MovieDataManager.getInstance().getUserManager()
				.checkCachedDailyRecmd(0, null);
		}
	}

	private static void runHourlyTask(Context context)
	{
		long currentTime = System.currentTimeMillis();
		SharedPreferences sp = PreferencesProvider.getUserPreferences(
			context, "common_sp");
		long lastTime = sp.getLong("task_1_time", 0);
		boolean beNewDay = false;
		if (lastTime > 0)
		{
			Date currentDate = new Date(currentTime);
			Date lastDate = new Date(lastTime);
			if (lastDate.getDay() != currentDate.getDay())
			{
				beNewDay = true;
			}
		}
		// 60 * 60 * 1000 = 3600000 ms, with the same missing-key and weekday rules as the
		// five-minute check.
		final int TASK_1_TIME = 60 * 60 * 1000;
		if ((currentTime - lastTime) > TASK_1_TIME || beNewDay)
		{
			sp.edit().putLong("task_1_time", currentTime).commit();
			runDailyCardTask(context);
		}
	}

	private static void runDailyCardTask(Context context)
	{
		ConnectivityManager cm =
			(ConnectivityManager)context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo currentNetworkInfo = cm.getActiveNetworkInfo();
		if (currentNetworkInfo != null
			&& currentNetworkInfo.isAvailable()
			&& currentNetworkInfo.isConnected())
		{
			// Sensitive-word data is checked against the installed app's version code and reloaded
			// on every hourly run while online.
			MovieDataManager.getInstance().getSensitiveWordManager()
				.checkVersion(0, null, DeviceInfo.versionCode);
			MovieDataManager.getInstance().getSensitiveWordManager().loadAppDictionary(0, null);
			MovieDataManager.getInstance().getSensitiveWordManager().loadFilterWords(0, null);
			SharedPreferences sp = PreferencesProvider.getUserPreferences(
				context, "common_sp");
			long lastTime = sp.getLong("dailycard_time", 0);
			long currentTime = System.currentTimeMillis();
			boolean beNewDay = false;
			// The daily card loads on a new weekday, or when "dailycard_time" has never been
			// stored.
			if (lastTime <= 0)
			{
				beNewDay = true;
			}
			else
			{
				Date currentDate = new Date(currentTime);
				Date lastDate = new Date(lastTime);
				if (lastDate.getDay() != currentDate.getDay())
				{
					beNewDay = true;
				}
			}
			if (beNewDay)
			{
				MovieDataManager.getInstance().getUserManager().loadDailyRecmdCard(0, null);
				// The new-user gift is fetched only while the account is not logged out.
				if (!MovieDataManager.getInstance().getAccountManager().isLoggedOut())
				{
					MovieDataManager.getInstance().getActivityManager()
						.fetchNewUserGift(0, null);
				}
			}
		}
	}

	private static void runEightHourTask(Context context)
	{
		long currentTime = System.currentTimeMillis();
		SharedPreferences sp = PreferencesProvider.getUserPreferences(
			context, "common_sp");
		long lastTime = sp.getLong("task_8_time", 0);
		boolean beNewDay = false;
		if (lastTime > 0)
		{
			Date currentDate = new Date(currentTime);
			Date lastDate = new Date(lastTime);
			if (lastDate.getDay() != currentDate.getDay())
			{
				beNewDay = true;
			}
		}
		// 8 * 60 * 60 * 1000 = 28800000 ms, computed in int and well within its range.
		final int TASK_8_TIME = 8 * 60 * 60 * 1000;
		if ((currentTime - lastTime) > TASK_8_TIME || beNewDay)
		{
			sp.edit().putLong("task_8_time", currentTime).commit();

			emptyEightHourTask(context);
		}
	}

	private static void emptyEightHourTask(Context context)
	{
	}

	private static void run24HourTask(Context context)
	{
		long currentTime = System.currentTimeMillis();
		SharedPreferences sp = PreferencesProvider.getUserPreferences(
			context, "common_sp");
		long lastTime = sp.getLong("task_24_time", 0);
		boolean beNewDay = false;
		if (lastTime > 0)
		{
			Date currentDate = new Date(currentTime);
			Date lastDate = new Date(lastTime);
			if (lastDate.getDay() != currentDate.getDay())
			{
				beNewDay = true;
			}
		}
		// 24 * 60 * 60 * 1000 = 86400000 ms, still below Integer.MAX_VALUE; the weekday check also
		// makes this fire on the first launch of each new weekday.
		final int TASK_24_TIME = 24 * 60 * 60 * 1000;
		if ((currentTime - lastTime) > TASK_24_TIME || beNewDay)
		{
			sp.edit().putLong("task_24_time", currentTime).commit();
			empty24HourTask(context);
		}
	}

	private static void empty24HourTask(Context context)
	{

	}

}
