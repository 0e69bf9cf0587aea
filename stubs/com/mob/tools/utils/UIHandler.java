package com.mob.tools.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Mob tools' UI handler (not served): hands a message to a callback on the
 * main thread.
 */
public class UIHandler {

    public static boolean sendEmptyMessage(int what, Handler.Callback callback) {
        return new Handler(Looper.getMainLooper(), callback).sendEmptyMessage(what);
    }
}
