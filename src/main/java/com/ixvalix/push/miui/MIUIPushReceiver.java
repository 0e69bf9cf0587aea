/*
 * Receives MiPush SDK callbacks and calls each superclass method before rebroadcasting with
 * PushActions strings. Arrived and pass-through messages both send a bare PUSH_RECEIVE_ACTION. A
 * clicked message with content sends PUSH_CLICKED_ACTION with type 1 and reports the click to
 * MiPush. A successful register command sends REPORT_REGID_ACTION with type 2, which matches
 * MiuiChannel's channel id.
 */
package com.ixvalix.push.miui;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.ixvalix.push.PushActions;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;

public class MIUIPushReceiver extends PushMessageReceiver {
  @Override
  public void onNotificationMessageArrived(Context context, MiPushMessage message) {
    super.onNotificationMessageArrived(context, message);
    doReceiverPushMessage(context, message);
  }

  @Override
  public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
    super.onReceivePassThroughMessage(context, message);
    doReceiverPushMessage(context, message);
  }

  @Override
  public void onNotificationMessageClicked(Context context, MiPushMessage message) {
    super.onNotificationMessageClicked(context, message);
    doClickPushMessage(context, message);
  }

  @Override
  public void onCommandResult(Context context, MiPushCommandMessage message) {
    super.onCommandResult(context, message);
    // onCommandResult and onReceiveRegisterResult share one handler, so a register result
    // delivered through both callbacks is broadcast twice.
    doReceiverRegisterMessage(context, message);
  }

  @Override
  public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
    super.onReceiveRegisterResult(context, message);
    doReceiverRegisterMessage(context, message);
  }

  private void doReceiverRegisterMessage(Context context, MiPushCommandMessage message) {
    String command = message.getCommand();
    List<String> arguments = message.getCommandArguments();
    // The register id is the first command argument; with a null or empty argument list the
    // broadcast still goes out, carrying a null regid.
    String registerId = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
    if ("register".equals(command)) {
      // Result code 0 means success; any other code only logs the failure.
      if (message.getResultCode() == 0L) {
        Intent intent = new Intent(PushActions.REPORT_REGID_ACTION);
        intent.putExtra("type", 2);
        intent.putExtra("regid", registerId);
        context.sendBroadcast(intent);
        Log.i("MIPush", "MIPush register success");
      } else {
        Log.i("MIPush", "MIPush register fail");
      }
    }
  }

  private void doReceiverPushMessage(Context context, MiPushMessage message) {
    Intent intent = new Intent(PushActions.PUSH_RECEIVE_ACTION);
    context.sendBroadcast(intent);
    Log.i("MIPush", "MIPush receive push");
  }

  private void doClickPushMessage(Context context, MiPushMessage message) {
    String content = message.getContent();
    // Empty content skips both the broadcast and the click report to the SDK.
    if (!TextUtils.isEmpty(content)) {
      Intent intent = new Intent(PushActions.PUSH_CLICKED_ACTION);
      intent.putExtra("content", content);
      intent.putExtra("type", 1);
      context.sendBroadcast(intent);
      Log.i("MIPush", "MIPush click push");
      MiPushClient.reportMessageClicked(context, message);
    }
  }
}
