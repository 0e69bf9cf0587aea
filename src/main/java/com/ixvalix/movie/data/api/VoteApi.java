/*
 * Submits a user's chosen options in a vote to the vote service. The single static method builds
 * an ObjectRequest that expects VoteData back. It fills SignedParams with identity, vote and
 * resource identifiers and the option ids, then posts it, and the reply goes only to
 * responseListener.
 */
package com.ixvalix.movie.data.api;

import com.ixvalix.common.utils.http.NetRequest;
import com.ixvalix.common.utils.http.ResponseListener;
import com.ixvalix.common.utils.http.SignedParams;
import com.ixvalix.common.utils.net.request.ObjectRequest;
import com.ixvalix.movie.data.bean.VoteData;
import com.ixvalix.movie.data.http.MovieApiRequest;

import java.util.List;

import org.json.JSONArray;

public class VoteApi {
    // 用户投票数据提交：用于用户进行具体的投票
    public static void userVote(int requestId, ResponseListener responseListener, String sessionId,
                                int userId, int voteId, int resourceType, int resourceId, List<Integer> optionIdList) {
        ObjectRequest objectRequest = new ObjectRequest(requestId, VoteData.class);
        objectRequest.setPriority(NetRequest.sysType);
        NetRequest netRequest = new MovieApiRequest(objectRequest);
        SignedParams signedParams = null;
        // Unlike the follow writes in UserRelationApi, a userId of 0 here sends the vote with
        // neither a session nor a userId.
        if (userId == 0) {
            // userId 为 0 时使用不带会话的参数
            signedParams = new SignedParams();
        } else {
            signedParams = new SignedParams(true, sessionId);
            signedParams.put("userId", userId);
        }
        signedParams.put("voteId", voteId);
        signedParams.put("resourceType", resourceType);
        signedParams.put("resourceId", resourceId);
        // Option ids keep list order and duplicates. An empty list sends an empty array, and a
        // null list throws before anything is posted.
        JSONArray idsArray = new JSONArray();
        for (int i = 0; i < optionIdList.size(); i++) {
            idsArray.put(optionIdList.get(i));
        }
        signedParams.put("optionIdList", idsArray);
        netRequest.postWithParams("vote",
                "user_vote", signedParams, responseListener);
    }
}
