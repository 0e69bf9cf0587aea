/*
 * Sends each broadcast to one callback: a command extra wins over a message extra, register
 * commands go to onReceiveRegisterResult, and a message whose kind is missing or unknown counts as
 * arrived.
 */
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the Xiaomi push SDK's receiver (not served). The SDK's broadcast (ACTION) carries
 * either a command result (EXTRA_COMMAND) or a message (EXTRA_MESSAGE) with the way it came
 * (EXTRA_KIND: "arrived", "passthrough" or "clicked"); each goes to the matching callback.
 */
public abstract class PushMessageReceiver extends BroadcastReceiver {

    public static final String ACTION = "com.xiaomi.mipush.RECEIVE_MESSAGE";
    public static final String EXTRA_COMMAND = "command";
    public static final String EXTRA_MESSAGE = "message";
    public static final String EXTRA_KIND = "kind";

    @Override
    public void onReceive(Context context, Intent intent) {
        MiPushCommandMessage command = (MiPushCommandMessage) intent.getSerializableExtra(EXTRA_COMMAND);
        MiPushMessage message = (MiPushMessage) intent.getSerializableExtra(EXTRA_MESSAGE);
        if (command != null) {
            if (MiPushClient.COMMAND_REGISTER.equals(command.getCommand())) {
                onReceiveRegisterResult(context, command);
            } else {
                onCommandResult(context, command);
            }
        } else if (message != null) {
            String kind = intent.getStringExtra(EXTRA_KIND);
            if ("clicked".equals(kind)) {
                onNotificationMessageClicked(context, message);
            } else if ("passthrough".equals(kind)) {
                onReceivePassThroughMessage(context, message);
            } else {
                onNotificationMessageArrived(context, message);
            }
        }
    }

    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
    }

    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
    }

    public void onCommandResult(Context context, MiPushCommandMessage message) {
    }

    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
    }
}
