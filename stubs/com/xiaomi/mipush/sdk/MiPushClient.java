package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.Collections;
import java.util.UUID;

/**
 * Stand-in for the Xiaomi push SDK's client (not served; h, a and j are its shrunken pause,
 * resume and unregister). registerPush gives this install a register id (kept in preferences)
 * and reports the register result to the app's receiver; the rest is remembered only.
 */
public class MiPushClient {

    public static final String COMMAND_REGISTER = "register";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("mipush_standin", Context.MODE_PRIVATE);
    }

    public static void registerPush(Context context, String appId, String appKey) {
        String regId = getRegId(context);
        if (regId == null) {
            // A random local id, unlike the SDK's server-issued one; registering never fails here.
            regId = UUID.randomUUID().toString();
            prefs(context).edit().putString("regid", regId).apply();
        }
        Intent intent = new Intent(PushMessageReceiver.ACTION).setPackage(context.getPackageName());
        intent.putExtra(PushMessageReceiver.EXTRA_COMMAND,
                new MiPushCommandMessage(COMMAND_REGISTER, Collections.singletonList(regId), 0L));
        context.sendBroadcast(intent);
    }

    public static String getRegId(Context context) {
        return prefs(context).getString("regid", null);
    }

    /** Pauses push. */
    public static void h(Context context) {
        prefs(context).edit().putBoolean("paused", true).apply();
    }

    /** Resumes push for a category (null: all). */
    public static void a(Context context, String category) {
        prefs(context).edit().putBoolean("paused", false).apply();
    }

    /** Unregisters: the register id is dropped. */
    public static void j(Context context) {
        prefs(context).edit().remove("regid").apply();
    }

    public static void reportMessageClicked(Context context, MiPushMessage message) {
    }
}
