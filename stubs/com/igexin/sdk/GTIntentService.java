package com.igexin.sdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTTransmitMessage;

/**
 * Stand-in for the Getui push SDK's receiving service (not served). The stand-in PushManager
 * starts it with the client id; a pushed message reaches it as an intent with ACTION_MESSAGE
 * and the payload bytes in EXTRA_PAYLOAD. Each is handed to the matching callback.
 */
public abstract class GTIntentService extends Service {

    public static final String ACTION_CLIENT_ID = "com.igexin.sdk.action.CLIENT_ID";
    public static final String ACTION_MESSAGE = "com.igexin.sdk.action.MESSAGE";
    public static final String EXTRA_CLIENT_ID = "clientid";
    public static final String EXTRA_PAYLOAD = "payload";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            if (ACTION_CLIENT_ID.equals(intent.getAction())) {
                onReceiveClientId(this, intent.getStringExtra(EXTRA_CLIENT_ID));
            } else if (ACTION_MESSAGE.equals(intent.getAction())) {
                onReceiveMessageData(this, new GTTransmitMessage(intent.getByteArrayExtra(EXTRA_PAYLOAD)));
            }
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * This stub never calls this or the online-state and command callbacks, unlike the Getui SDK,
     * which does.
     */
    public abstract void onReceiveServicePid(Context context, int pid);

    public abstract void onReceiveMessageData(Context context, GTTransmitMessage msg);

    public abstract void onReceiveClientId(Context context, String clientId);

    public abstract void onReceiveOnlineState(Context context, boolean online);

    public abstract void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage);
}
