/*
 * Handles requests that the ShareSDK WeChat handler passes to this activity. A non-null incoming
 * message starts the app through its own launcher intent. A request to show a message puts its
 * extInfo text in a short toast, but only when the media object is a WXAppExtendObject; otherwise
 * nothing happens.
 */
package com.ixvalix.movie.wxapi;

import android.content.Intent;
import android.widget.Toast;

import cn.sharesdk.wechat.utils.WXAppExtendObject;
import cn.sharesdk.wechat.utils.WXMediaMessage;
import cn.sharesdk.wechat.utils.WechatHandlerActivity;

public class WXEntryActivity extends WechatHandlerActivity {

	@Override
	public void onGetMessageFromWXReq(WXMediaMessage msg) {
		if (msg != null) {  
            Intent iLaunchMyself = getPackageManager().getLaunchIntentForPackage(getPackageName());  
            startActivity(iLaunchMyself);  
        }  
	}

	@Override
	public void onShowMessageFromWXReq(WXMediaMessage msg) {
		if (msg != null && msg.mediaObject != null  
                && (msg.mediaObject instanceof WXAppExtendObject)) {  
            WXAppExtendObject obj = (WXAppExtendObject) msg.mediaObject;  
            Toast.makeText(this, obj.extInfo, Toast.LENGTH_SHORT).show();  
        }  

	}

}
