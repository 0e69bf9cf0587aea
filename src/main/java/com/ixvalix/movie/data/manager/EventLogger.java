/*
 * Static helpers that send named analytics events to PageStatistics, optionally with string
 * parameters and an integer count. Each helper builds a fresh HashMap of parameters and passes it
 * to onEvent, onEventWithMap or onEventWithCount, then checks ServerConfig.testMode.
 */
package com.ixvalix.movie.data.manager;

import android.content.Context;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import com.ixvalix.movie.ServerConfig;
import com.analytics.agent.PageStatistics;

public class EventLogger {

    public static void logEvent(Context context, String strEvent) {
        PageStatistics.onEvent(context, strEvent);
        if (ServerConfig.testMode) {
        }
    }

    /**
     * Wraps the single key and value into a one-entry map before forwarding it. When testMode is
     * set, the same pair is also put into a JSONObject, and a JSONException there is printed and
     * swallowed, so the event already sent is unaffected.
     */
    public static void logEventWithParam(Context context, String strEvent, String key, String value) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put(key, value);
        PageStatistics.onEventWithMap(context, strEvent, params);
        if (ServerConfig.testMode) {
            try {
                JSONObject jo = new JSONObject();
                jo.put(key, value);
                String str = jo.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Pairs keys[i] with values[i] by index. If values is shorter than keys, an
     * ArrayIndexOutOfBoundsException is thrown, and extra values are ignored. A repeated key keeps
     * only its last value, e.g. keys {a, a} with values {1, 2} send a=2.
     */
    public static void logEventWithParams(Context context, String strEvent, String[] keys, String[] values) {
        HashMap<String, String> params = new HashMap<String, String>();
        for (int i = 0; i < keys.length; i++) {
            params.put(keys[i], values[i]);
        }
        PageStatistics.onEventWithMap(context, strEvent, params);
        if (ServerConfig.testMode) {
            try {
                JSONObject jo = new JSONObject();
                for (int i = 0; i < keys.length; i++) {
                    jo.put(keys[i], values[i]);
                }
                String str = jo.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same as logEventWithParam, but forwards through onEventWithCount together with count.
     */
    public static void logEventWithParamAndCount(Context context, String strEvent, String key, String value, int count) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put(key, value);
        PageStatistics.onEventWithCount(context, strEvent, params, count);
        if (ServerConfig.testMode) {
            try {
                JSONObject jo = new JSONObject();
                jo.put(key, value);
                String str = jo.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Index-paired like logEventWithParams, so the same length rule and last-wins handling of
     * repeated keys apply, with count passed to onEventWithCount.
     */
    public static void logEventWithParamsAndCount(Context context, String strEvent, String[] keys, String[] values, int count) {
        HashMap<String, String> params = new HashMap<String, String>();
        for (int i = 0; i < keys.length; i++) {
            params.put(keys[i], values[i]);
        }
        PageStatistics.onEventWithCount(context, strEvent, params, count);
        if (ServerConfig.testMode) {
            try {
                JSONObject jo = new JSONObject();
                for (int i = 0; i < keys.length; i++) {
                    jo.put(keys[i], values[i]);
                }
                String str = jo.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public static void logEventWithCount(Context context, String strEvent, int count) {
        HashMap<String, String> params = new HashMap<String, String>();
        // An empty map is still passed, so onEventWithCount gets a non-null map with no entries.
        PageStatistics.onEventWithCount(context, strEvent, params, count);
        if (ServerConfig.testMode) {
        }
    }
}
