/*
 * Decides whether the app may open a mini-program page, and records when it did. Both
 * public-praise builders read a JSON config, build a page path and parameters, and pass them to
 * tryWakeup. tryWakeup applies the type rules using a count and last-time pair kept in shared
 * preferences. recordWakeup updates that pair after a wakeup, so later type-1 checks take it into
 * account.
 */
package com.ixvalix.movie.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixvalix.movie.data.bean.WxappConfig;
import com.ixvalix.movie.data.bean.WxappParam;
import com.ixvalix.movie.data.manager.MovieDataManager;
import com.ixvalix.movie.data.prefs.PreferencesProvider;

public class WakeupWxappHelper {

	/**
	 * 尝试唤醒
	 * 类型0不唤醒；类型1受配置的次数和间隔限制；其他类型直接唤醒
	 * @return 可唤醒时返回 {唤醒类型, 参数}，否则返回null
	 */
	public static Object[] tryWakeup(Context context, int wakeupType, WxappParam param){
		Object[] result = null;
		WxappConfig wxappConfig = WxappConfig.fromJson(MovieDataManager.getInstance().getSensitiveWordManager().getStringConfig("WAKEUP_WXAPP_CONFIG"), WxappConfig.class);
		if(wakeupType == 0){
		}else if(wakeupType == 1){
			if(wxappConfig != null){
				SharedPreferences preferences = PreferencesProvider.getPublicPreferences(context);
				int count = preferences.getInt("wakeup_wxapp_count", 0);
				long time = preferences.getLong("wakeup_wxapp_time", 0);
				// With no recorded time the elapsed value is the int maximum, so the interval
				// check passes on the first wakeup. Elapsed time is in seconds, the same unit
				// recordWakeup stores.
				int hasPassed = Integer.MAX_VALUE;
				if(time > 0){
					hasPassed = (int)((System.currentTimeMillis() / 1000) - time);
				}
				// A wakeup is allowed only while fewer wakeups than the configured count have been
				// recorded and at least the configured duration in seconds has passed.
				if(wxappConfig.getWakeup_count() > count && wxappConfig.getWakeup_duration() <= hasPassed){
					result = new Object[2];
					result[0] = wakeupType;
					result[1] = param;
				}
			}
		}else{
			result = new Object[2];
			result[0] = wakeupType;
			result[1] = param;
		}
		return result;
	}
	
	public static Object[] wakeupPublicPraiseById(Context context, int wakeupType, int publicPraiseId){
		Object[] result = null;
		WxappConfig wxappConfig = WxappConfig.fromJson(MovieDataManager.getInstance().getSensitiveWordManager().getStringConfig("WAKEUP_WXAPP_CONFIG"), WxappConfig.class);
		if(wxappConfig == null){
		}else{
			WxappParam param = new WxappParam();
			param.setOriid(wxappConfig.getWakeup_oriid());
			param.setPagepath(String.format("pages/hot_publicpraise/hot_publicpraise?id=%1d&t=%d&from=android", publicPraiseId, wakeupType));
			// The type used for the decision is the config's wakeup_type; the caller's wakeupType
			// only appears in the page path as t.
			result = tryWakeup(context, wxappConfig.getWakeup_type(), param);
		}
		return result;
	}
	
	public static Object[] wakeupPublicPraiseByKey(Context context, int wakeupType, String publicPraiseKey){
		Object[] result = null;
		WxappConfig wxappConfig = WxappConfig.fromJson(MovieDataManager.getInstance().getSensitiveWordManager().getStringConfig("WAKEUP_WXAPP_CONFIG"), WxappConfig.class);
		if(wxappConfig == null){
		}else{
			WxappParam param = new WxappParam();
			param.setOriid(wxappConfig.getWakeup_oriid());
			param.setPagepath(String.format("pages/hot_publicpraise/hot_publicpraise?key=%1s&t=%d&from=android", publicPraiseKey, wakeupType));
			result = tryWakeup(context, wxappConfig.getWakeup_type(), param);
		}
		return result;
	}
	
	public static void recordWakeup(Context context, boolean force){
		SharedPreferences preferences = PreferencesProvider.getPublicPreferences(context);
		int count = preferences.getInt("wakeup_wxapp_count", 0);
		if(force){
			// Forcing sets the count to 99, which blocks further type-1 wakeups unless the
			// configured count is above 99.
			count = 99;
		}else{
			count++;
		}
		long time = System.currentTimeMillis() / 1000;
		SharedPreferences.Editor ed = preferences.edit();
		ed.putInt("wakeup_wxapp_count", count);
		ed.putLong("wakeup_wxapp_time", time);
		ed.commit();
	}
}
