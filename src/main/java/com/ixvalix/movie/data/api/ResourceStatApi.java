/*
 * Fetches per-user statistics for a batch of resource ids, parsed into ResourcePersonalData, and
 * posts either to the named "resource" action or to a URL the caller gives.
 */
package com.ixvalix.movie.data.api;

import android.text.TextUtils;

import com.ixvalix.common.utils.http.NetRequest;
import com.ixvalix.common.utils.http.ResponseListener;
import com.ixvalix.common.utils.http.SignedParams;
import com.ixvalix.common.utils.net.request.ObjectRequest;
import com.ixvalix.movie.data.bean.ResourcePersonalData;
import com.ixvalix.movie.data.http.MovieApiRequest;

import java.util.List;

import org.json.JSONArray;

public class ResourceStatApi {

	/**
	 * The ObjectRequest priority is fixed at sysType whatever the priority argument is; that
	 * argument is used only on the named-action path.
	 */
	public static void batchResourceStatPersonalData(int tag,
			ResponseListener listener, String sessionId, int userId,
                                                     List<String> videoIdList, int priority, String requestUrl) {
		ObjectRequest request = new ObjectRequest(tag,
				ResourcePersonalData.class);
		request.setPriority(NetRequest.sysType);
		NetRequest netRequest = new MovieApiRequest(request);
		SignedParams params = null;
		if (userId == 0) {
			params = new SignedParams();
		} else {
			params = new SignedParams(true, sessionId);
			params.put("userId", userId);
		}
		// A null list leaves resourceIdList out entirely, while an empty list sends an empty
		// array.
		if (videoIdList != null) {
			JSONArray array = new JSONArray();
			for (int i = 0; i < videoIdList.size(); i++) {
				array.put(videoIdList.get(i));
			}
			params.put("resourceIdList", array);
		}
		// A null or empty requestUrl selects the named action with the caller's priority.
		// Otherwise the same params go to executePost at that URL, and priority is not passed.
		if (TextUtils.isEmpty(requestUrl)) {
			netRequest.postWithParams("resource",
					"batch_resource_stat_personal_data", priority, params,
					listener);
		} else {
			netRequest.executePost(requestUrl, params, listener);
		}
	}
}
