/*
 * Receives Getui SDK callbacks and turns them into app broadcasts that use the PushActions
 * strings. A message payload becomes a PUSH_CLICKED_ACTION broadcast with type 2, limited to this
 * package. A new client id becomes a REPORT_REGID_ACTION broadcast with type 4. The remaining
 * callbacks only log.
 */
package com.ixvalix.push.getui;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.ixvalix.push.PushActions;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTTransmitMessage;

/**
 *
 * 接收并处理个推消息
 */
public class GTPushReceiver extends GTIntentService {
    @Override
    public void onReceiveServicePid(Context context, int i) {
        Log.i("GTPush", "GTPush onReceiveServicePid: " + i);
    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage gtTransmitMessage) {
        // A null payload skips the broadcast but still logs; the bytes are decoded with the
        // platform default charset.
        byte[] bytes = gtTransmitMessage.getPayload();

        if (bytes != null) {
            String str = new String(bytes);
            sendClickBroadcast(context, str);
        }

        Log.i("GTPush", "GTPush onReceiveMessageData");
    }

    //发送点击个推通知行为
    private void sendClickBroadcast(Context context, String message) {
        // A null or empty message sends nothing, so listeners never see a blank content extra.
        if (!TextUtils.isEmpty(message)) {
            Intent intent = new Intent(PushActions.PUSH_CLICKED_ACTION);
            intent.putExtra("content", message);
            intent.putExtra("type", 2);
            intent.setPackage(context.getPackageName());
            context.sendBroadcast(intent);
            Log.i("GTPush", "GTPush click push");
        }
    }

    @Override
    public void onReceiveClientId(Context context, String s) {
        Intent intent = new Intent(PushActions.REPORT_REGID_ACTION);
        // Type 4 matches GetuiChannel.getChannelId, which tells listeners the channel that
        // produced the id.
        intent.putExtra("type", 4);
        intent.putExtra("regid", s);
        context.sendBroadcast(intent);
        Log.i("GTPush", "GTPush register success");
    }

    @Override
    public void onReceiveOnlineState(Context context, boolean b) {
        Log.i("GTPush", "GTPush onReceiveOnlineState");
    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage gtCmdMessage) {
        Log.i("GTPush", "GTPush onReceiveCommandResult");
    }
}
