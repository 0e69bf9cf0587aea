/*
 * Wraps the Getui PushManager singleton as a PushChannel with channel id 4.
 */
package com.ixvalix.push.getui;

import android.content.Context;

import com.ixvalix.push.PushChannel;
import com.igexin.sdk.PushManager;

public class GetuiChannel implements PushChannel {
  private Context context;

  public GetuiChannel(Context context) {
    this.context = context;
  }

  @Override public void init() {
    // Starts the SDK with GTPushService and routes its callbacks to GTPushReceiver, which
    // broadcasts the client id when it arrives.
    PushManager.getInstance().initialize(context, GTPushService.class);
    PushManager.getInstance().registerPushIntentService(context, GTPushReceiver.class);
  }

  @Override public void turnOff() {
    PushManager.getInstance().turnOffPush(context);
  }

  @Override public void turnOn() {
    PushManager.getInstance().turnOnPush(context);
  }

  @Override public int getChannelId() {
    // Returns 4, the same type extra that GTPushReceiver puts on its regid broadcast.
    return 4;
  }

  @Override public String getRegId() {
    return PushManager.getInstance().getClientid(context);
  }

  @Override public void release() {
  }
}
