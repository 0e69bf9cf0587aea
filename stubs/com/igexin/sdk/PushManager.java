package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Stand-in for the Getui push SDK's manager (not served). initialize() gives this install a
 * client id (kept in preferences); registering the receiving service hands it that id. Turning
 * push off or on is remembered only.
 */
public class PushManager {

    private static final PushManager instance = new PushManager();

    private boolean pushOn = true;

    public static PushManager getInstance() {
        return instance;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("getui_standin", Context.MODE_PRIVATE);
    }

    public void initialize(Context context, Class<?> pushService) {
        if (getClientid(context) == null) {
            prefs(context).edit().putString("clientid", UUID.randomUUID().toString().replace("-", "")).apply();
        }
    }

    public void registerPushIntentService(Context context, Class<? extends GTIntentService> service) {
        Intent intent = new Intent(context, service).setAction(GTIntentService.ACTION_CLIENT_ID);
        intent.putExtra(GTIntentService.EXTRA_CLIENT_ID, getClientid(context));
        context.startService(intent);
    }

    /**
     * This only sets a flag here, unlike the Getui SDK, which stops delivering pushes.
     */
    public void turnOffPush(Context context) {
        pushOn = false;
    }

    public void turnOnPush(Context context) {
        pushOn = true;
    }

    public String getClientid(Context context) {
        return prefs(context).getString("clientid", null);
    }
}
