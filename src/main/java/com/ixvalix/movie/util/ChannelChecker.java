package com.ixvalix.movie.util;

import android.content.Context;
import android.support.v4.app.NotificationManagerCompat;

import com.ixvalix.common.utils.DeviceInfo;

/**
 * 渠道与通知开关检查
 */
public class ChannelChecker {

    /**
     * Name of the boutique (精品) distribution channel, which shows no push reminders.
     */
    private static final String BOUTIQUE_CHANNEL = "boutique";

    /**
     * True when the app's notifications are switched on, so the splash need not ask for them.
     */
    public static boolean isChannelChecked(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /**
     * True when the app was shipped through the boutique channel.
     */
    public static boolean isBoutiqueChannel(Context context) {
        return BOUTIQUE_CHANNEL.equals(DeviceInfo.channel);
    }
}
