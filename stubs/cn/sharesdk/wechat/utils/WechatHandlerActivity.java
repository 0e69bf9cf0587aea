package cn.sharesdk.wechat.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Stand-in for ShareSDK's WeChat entry activity (not served). WeChat starts it with a request:
 * EXTRA_COMMAND is COMMAND_GET_MESSAGE (WeChat asks for content) or COMMAND_SHOW_MESSAGE (WeChat
 * hands a message to show, its app-extend info in EXTRA_EXT_INFO). The request goes to the
 * matching callback and the activity finishes.
 */
public class WechatHandlerActivity extends Activity {

    public static final String EXTRA_COMMAND = "_wxapi_command_type";
    public static final String EXTRA_EXT_INFO = "_wxappextendobject_extInfo";
    public static final int COMMAND_GET_MESSAGE = 3;
    public static final int COMMAND_SHOW_MESSAGE = 4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        int command = intent.getIntExtra(EXTRA_COMMAND, 0);
        String extInfo = intent.getStringExtra(EXTRA_EXT_INFO);
        WXMediaMessage msg = new WXMediaMessage(extInfo == null ? null : new WXAppExtendObject(extInfo));
        if (command == COMMAND_GET_MESSAGE) {
            onGetMessageFromWXReq(msg);
        } else if (command == COMMAND_SHOW_MESSAGE) {
            onShowMessageFromWXReq(msg);
        }
        finish();
    }

    public void onGetMessageFromWXReq(WXMediaMessage msg) {
    }

    public void onShowMessageFromWXReq(WXMediaMessage msg) {
    }
}
