/*
 * Holds the manager's message-notification state. It gets the system audio and vibrator services,
 * and loadNotifications fills messageNotifies from the JSON values stored in the user preferences
 * file notification_sp.
 */
package com.ixvalix.movie.data.manager;

import android.media.AudioManager;
import android.media.Ringtone;
import android.os.Vibrator;

import com.ixvalix.movie.data.bean.MessageNotifyInfo;
import com.ixvalix.movie.data.prefs.PreferencesProvider;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

public class NotificationStore extends RequestTracker {
    /**
     * Field initializers run after super(dataManager), so this.manager is already set here.
     */
    private AudioManager audioManager = ((AudioManager) this.manager.context.getSystemService("audio"));
    ArrayList<MessageNotifyInfo> messageNotifies = new ArrayList();
    private Ringtone ringtone = null;
    private Vibrator vibrator;

    public NotificationStore(MovieDataManager dataManager) {
        super(dataManager);
        this.vibrator = (Vibrator) this.manager.context.getSystemService("vibrator");
    }

    public void loadNotifications() {
        Map<String, ?> map = PreferencesProvider.getUserPreferences(this.manager.context, "notification_sp").getAll();
        if (map != null && map.size() > 0) {
            // Each call appends one parsed entry per stored value and does not clear the list
            // first. Every value must be a String, or the cast fails during iteration.
            for (String value : (Collection<String>) map.values()) {
                this.messageNotifies.add(MessageNotifyInfo.fromJson(value, MessageNotifyInfo.class));
            }
        }
    }
}
