/*
 * PushChannel over the push agent's PushManager with channel id 3. init and release do nothing,
 * and turning on or off toggles notification messages.
 */
package com.ixvalix.push.hw;

import android.content.Context;

import com.ixvalix.push.PushChannel;
import com.huawei.android.pushagent.api.PushManager;

public class HwChannel implements PushChannel {
  private Context context;

  public HwChannel(Context context) {
    this.context = context;
  }

  @Override public void init() {
  }

  @Override public void turnOff() {
      PushManager.enableReceiveNotifyMsg(context,false);
  }

  @Override public void turnOn() {
      PushManager.enableReceiveNotifyMsg(context,true);
  }

  @Override public int getChannelId() {
    return 3;
  }

  @Override public String getRegId() {
      // Only asks the agent for a token and returns null every time, so
      // PushDispatcher.getPushToken gives null for this channel.
      com.huawei.android.pushagent.api.PushManager.requestToken(context);
      return null;
  }

  @Override public void release() {
  }
}
