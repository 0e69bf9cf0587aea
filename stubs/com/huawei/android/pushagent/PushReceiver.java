package com.huawei.android.pushagent;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Stand-in for the Huawei push agent's receiver (not served). Its broadcasts carry a token
 * (ACTION_TOKEN), a pushed message (ACTION_MESSAGE) or a notification event (ACTION_EVENT);
 * each goes to the matching callback.
 */
public abstract class PushReceiver extends BroadcastReceiver {

    public static final String ACTION_TOKEN = "com.huawei.android.push.intent.REGISTRATION";
    public static final String ACTION_MESSAGE = "com.huawei.android.push.intent.RECEIVE";
    public static final String ACTION_EVENT = "com.huawei.intent.action.PUSH";

    public enum Event {
        NOTIFICATION_OPENED, NOTIFICATION_CLICK_BTN, PLUGINRSP
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras() != null ? intent.getExtras() : new Bundle();
        if (ACTION_TOKEN.equals(intent.getAction())) {
            onToken(context, intent.getStringExtra("device_token"), extras);
        } else if (ACTION_MESSAGE.equals(intent.getAction())) {
            onPushMsg(context, intent.getByteArrayExtra("msg_data"), extras);
        } else if (ACTION_EVENT.equals(intent.getAction())) {
            onEvent(context, (Event) intent.getSerializableExtra("event_type"), extras);
        }
    }

    public void onToken(Context context, String token, Bundle extras) {
    }

    public boolean onPushMsg(Context context, byte[] msg, Bundle extras) {
        return false;
    }

    public void onEvent(Context context, Event event, Bundle extras) {
    }
}
