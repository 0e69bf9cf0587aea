/*
 * Subclasses the push agent's PushEventReceiver, and each override only calls the superclass.
 * Tokens, messages and events therefore produce no PushActions broadcast here, unlike the other
 * receivers.
 */
package com.ixvalix.push.hw;

import android.content.Context;
import android.os.Bundle;

import com.huawei.android.pushagent.PushReceiver;
import com.huawei.android.pushagent.api.PushEventReceiver;

/**
 * 接收华为推送
 */
public class HWPushReceiver extends PushEventReceiver {
  @Override
  public void onToken(Context context, String token, Bundle extras) {
    super.onToken(context, token, extras);
  }

  @Override
  public boolean onPushMsg(Context context, byte[] msg, Bundle extras) {
    return super.onPushMsg(context, msg, extras);
  }

  @Override public void onEvent(Context context, PushReceiver.Event event, Bundle extras) {
    super.onEvent(context, event, extras);
  }
}
