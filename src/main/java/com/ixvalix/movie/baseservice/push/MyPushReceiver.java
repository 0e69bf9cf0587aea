/*
 * Handles the app's own push broadcasts by action. A registration-id report goes to the data
 * store. An arriving push refreshes unread message counts. A clicked push opens the splash screen
 * with its payload, logs the click and records the highest clicked message id. All work goes
 * through MovieDataManager singletons and user preferences, and the receiver keeps no state of its
 * own.
 */
package com.ixvalix.movie.baseservice.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.ixvalix.common.utils.Logger;
import com.ixvalix.common.utils.http.ResponseListener;
import com.ixvalix.movie.data.manager.EventLogger;
import com.ixvalix.movie.data.manager.MovieDataManager;
import com.ixvalix.movie.data.bean.MessageNotifyInfo;
import com.ixvalix.movie.data.prefs.PreferencesProvider;
import com.ixvalix.movie.ui.login.SplashActivity;

public class MyPushReceiver extends BroadcastReceiver {
    public MyPushReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.log("GTPushLog", "My Push Receiver");
        String action = intent.getAction();
        // Broadcasts without an action have nothing to dispatch on, so they are ignored before any
        // comparison.
        if (action == null) {
            return;
        }
        Logger.log("GTPushLog", "My Push Receiver action " + action);
        if(action.equals("com.ixvalix.push.ACTION_REPORT_REGID")){
            String regid = intent.getStringExtra("regid");
            // The "type" extra defaults to 0 here, while the click branch below reads the same
            // extra with a default of -1. A missing or empty id is never reported.
            int pushType = intent.getIntExtra("type",0);
            if(!TextUtils.isEmpty(regid)) {
                MovieDataManager.getInstance().getDataStoreManager().reportJPushId(pushType,regid);
            }
        }
        else if(action.equals("com.ixvalix.push.ACTION_PUSH_RECEIVE")){
            // Visitors skip the unread-count refresh; the null listener means the result is not
            // observed here.
            if(!MovieDataManager.getInstance().getDataStoreManager().isVisitor()) {
                MovieDataManager.getInstance().getMessageManager().fetchUnreadCounts(0, (ResponseListener) null);
            }
        }
        else if(action.equals("com.ixvalix.push.ACTION_PUSH_CLICKED")){
            String content = intent.getStringExtra("content");
            if (!TextUtils.isEmpty(content)) {
                Logger.log("GTPushLog", "My Push Receiver is " + content);
                // 打开启动页
                Intent splashIntent = new Intent(context, SplashActivity.class);
                // NEW_TASK is needed to start an activity from a receiver's context; CLEAR_TOP
                // with SINGLE_TOP reuses an existing splash instance in the task instead of
                // stacking a new one.
                splashIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                splashIntent.putExtra("MyPushReceiverNotifyKey", content);
                context.startActivity(splashIntent);

                // The splash screen is started before parsing, so a payload that fails to parse
                // still opens the app; the exception is only printed.
                try {
                    MessageNotifyInfo messageNotify = MessageNotifyInfo.fromJson(content, MessageNotifyInfo.class);
                    if (messageNotify != null) {
                        long msgId = messageNotify.getMsgId();
                        MovieDataManager.getInstance().getRecommendManager().addLog(106,0,msgId + "",1,0);
                        // 更新用户的消息最新点击 id
                        if (messageNotify.getPushType() == 1) {
                            SharedPreferences sp = PreferencesProvider.getUserPreferences(context, "common_sp");
                            // Only a larger id is written, so read_push_id holds the highest
                            // clicked id: with 50 stored, a click on 42 keeps 50 and a click on 57
                            // stores 57.
                            if (sp.getLong("read_push_id", 0) < msgId) {
                                sp.edit().putLong("read_push_id", msgId).apply();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Logger.log("GTPushLog", "My Push Receiver is null");
            }
            // 记录通知点击统计
            int pushType = intent.getIntExtra("type", -1);
            // Types 1 and 2 each log a push_enter event with a different provider name; any other
            // value, including the default -1, logs nothing.
            if (pushType == 1) {
                EventLogger.logEventWithParam(context, "push_enter", "name", "xiaomi");
            } else if (pushType == 2) {
                EventLogger.logEventWithParam(context, "push_enter", "name", "getui");
            }
        }
    }
}
