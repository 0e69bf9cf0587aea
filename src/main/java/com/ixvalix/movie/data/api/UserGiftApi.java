/*
 * Asks the activity module's new_user_gift action for a user's new-user gift. The result is paired
 * with UserActivityInfoEx.class and delivered to the listener.
 */
package com.ixvalix.movie.data.api;

import android.text.TextUtils;

import com.ixvalix.common.utils.http.NetRequest;
import com.ixvalix.common.utils.http.ResponseListener;
import com.ixvalix.common.utils.http.SignedParams;
import com.ixvalix.common.utils.net.request.ObjectRequest;
import com.ixvalix.movie.data.bean.UserActivityInfoEx;
import com.ixvalix.movie.data.http.MovieApiRequest;

public class UserGiftApi {

	/**
	 * 获取新用户礼品
	 */
	public static void sendNewUserGift(int requestType, ResponseListener response, String netSession, int userId, String localActivityId) {
		ObjectRequest request = new ObjectRequest(requestType, UserActivityInfoEx.class);
		request.setPriority(NetRequest.sysType);
		NetRequest sendNewUserGiftRequest = new MovieApiRequest(request);
		SignedParams param = new SignedParams(true, netSession);
		param.put("userId", userId);
		// localActivityId is added only when TextUtils.isEmpty returns false, so a null or empty
		// value leaves the key out.
		if( !TextUtils.isEmpty(localActivityId) ) {
			param.put("localActivityId", localActivityId);
		}
		sendNewUserGiftRequest.postWithParams("activity", "new_user_gift", param, response);
	}
}
