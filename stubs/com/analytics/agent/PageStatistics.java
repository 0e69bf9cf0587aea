package com.analytics.agent;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * Stand-in for the analytics agent (not served): each page and event is written to the log
 * instead of being sent.
 */
public class PageStatistics {

    private static final String TAG = "PageStatistics";

    public static void setAutoActivityTrack(boolean enabled) {
    }

    public static void onResume(Context context) {
        Log.d(TAG, "resume " + context.getClass().getSimpleName());
    }

    public static void onPause(Context context) {
        Log.d(TAG, "pause " + context.getClass().getSimpleName());
    }

    public static void onPageStart(String page) {
        Log.d(TAG, "page start " + page);
    }

    public static void onPageEnd(String page) {
        Log.d(TAG, "page end " + page);
    }

    public static void onEvent(Context context, String event) {
        Log.d(TAG, "event " + event);
    }

    public static void onEventWithMap(Context context, String event, Map<String, String> params) {
        Log.d(TAG, "event " + event + " " + params);
    }

    public static void onEventWithCount(Context context, String event, Map<String, String> params, int count) {
        Log.d(TAG, "event " + event + " " + params + " x" + count);
    }
}
