package com.huawei.android.pushagent.api;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.huawei.android.pushagent.PushReceiver;

/**
 * Stand-in for the Huawei push agent's manager (not served). requestToken hands the app's
 * receiver a token for this device; the notification switch is remembered only.
 */
public class PushManager {

    public static void enableReceiveNotifyMsg(Context context, boolean enable) {
        context.getSharedPreferences("hwpush_standin", Context.MODE_PRIVATE).edit()
                .putBoolean("notify", enable).apply();
    }

    /**
     * The token is made on the device here, unlike Huawei's agent, which gets it from its push
     * service.
     */
    public static void requestToken(Context context) {
        Intent intent = new Intent(PushReceiver.ACTION_TOKEN).setPackage(context.getPackageName());
        intent.putExtra("device_token", "hw-" + Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
        context.sendBroadcast(intent);
    }
}
