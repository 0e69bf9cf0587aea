/*
 * Requests a batch of upload tokens for a file type and count from the common module's
 * batch_get_upload_token action. The result is paired with UploadTokenInfo.class and delivered to
 * the listener.
 */
package com.ixvalix.movie.data.api;

import com.ixvalix.common.utils.http.NetRequest;
import com.ixvalix.common.utils.http.ResponseListener;
import com.ixvalix.common.utils.http.SignedParams;
import com.ixvalix.common.utils.net.request.ObjectRequest;
import com.ixvalix.movie.data.bean.UploadTokenInfo;
import com.ixvalix.movie.data.http.MovieApiRequest;

public class UploadTokenApi {
	public static void batchGetUploadToken(int requestType, ResponseListener response, final String session, final int userId, final int fileType, final int num) {
        ObjectRequest batchGetUploadTokenRequest = new ObjectRequest(requestType, UploadTokenInfo.class);
        batchGetUploadTokenRequest.setPriority(NetRequest.sysType);
        NetRequest request = new MovieApiRequest(batchGetUploadTokenRequest);
        // There is no userId 0 branch here. The session constructor is always used, and userId is
        // always sent, even when it is 0.
        SignedParams param = new SignedParams(true, session);
        param.put("userId", userId);
        param.put("fileType", fileType);
        param.put("num", num);
        request.postWithParams("common", "batch_get_upload_token", param, response);
	}
}
