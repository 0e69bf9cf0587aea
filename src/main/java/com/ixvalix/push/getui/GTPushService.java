package com.ixvalix.push.getui;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The service the Getui SDK runs its push connection in; GetuiChannel hands it to the SDK.
 */
public class GTPushService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
