/*
 * PushChannel over MiPushClient with channel id 2, the same type that MIUIPushReceiver puts on its
 * register broadcast.
 */
package com.ixvalix.push.miui;

import android.content.Context;

import com.ixvalix.push.PushChannel;
import com.xiaomi.mipush.sdk.MiPushClient;

public class MiuiChannel implements PushChannel {
  private Context context;

  public MiuiChannel(Context context) {
    this.context = context;
  }

  @Override public void init() {
    // The id from this registration is reported through MIUIPushReceiver, which broadcasts it only
    // when the register command succeeds.
    MiPushClient.registerPush(context, "YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY");
  }

  @Override public void turnOff() {
    MiPushClient.h(context);
  }

  @Override public void turnOn() {
    MiPushClient.a(context, (String) null);
  }

  @Override public int getChannelId() {
    return 2;
  }

  @Override public String getRegId() {
    return MiPushClient.getRegId(context);
  }

  @Override public void release() {
    MiPushClient.j(context);
  }
}
