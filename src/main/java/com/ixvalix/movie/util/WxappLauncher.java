/*
 * Opens a mini-program page through the SDK's IWXAPI, choosing the trial build in test mode and
 * the release build otherwise.
 */
package com.ixvalix.movie.util;

import android.content.Context;

import com.ixvalix.movie.ServerConfig;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WxappLauncher {
	public static void launchMiniProgram(Context context, String userName, String path){
		IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID");
		WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
		req.userName = userName; // 填小程序原始id
		req.path = path;  // 拉起小程序页面的可带参路径，不填默认拉起小程序首页
		// 2: 体验版, 0: 正式版
		if(ServerConfig.testMode){
			req.miniprogramType = 2;
		}else{
			req.miniprogramType = 0;
		}
		// The boolean result of sendReq is not used, so the caller gets no sign of failure.
		api.sendReq(req);
	}
}
