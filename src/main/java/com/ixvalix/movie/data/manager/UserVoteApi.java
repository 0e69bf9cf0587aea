/*
 * Submits the current user's vote on a resource and passes the result to the caller.
 * submitUserVote stores the listener under "user_vote" and returns false without sending if
 * putCallback fails. Otherwise it calls VoteApi.userVote with the account's session id and user
 * id, plus the vote id, resource type, resource id and chosen option ids.
 */
package com.ixvalix.movie.data.manager;

import com.ixvalix.common.utils.http.ResponseListener;
import com.ixvalix.common.utils.net.response.Response;
import com.ixvalix.movie.data.api.VoteApi;

import java.util.List;

public class UserVoteApi extends RequestTracker {
    public UserVoteApi(MovieDataManager manager) {
        super(manager);
    }

    /**
     * 提交用户投票
     */
    public boolean submitUserVote(int requestId, ResponseListener listener, final int voteId, int resourceType, int resourceId, List<Integer> optionIdList) {
        if (!putCallback("user_vote", listener)) {
            return false;
        }
        VoteApi.userVote(requestId, new ResponseListener() {
            @Override
            public void onSuccess(Response response) {
                // Both outcomes remove the key before notifying, so another vote can be submitted
                // after a reply.
                ResponseListener listener = removeCallback("user_vote");
                if (listener != null) {
                    listener.onSuccess(response);
                }
            }

            @Override
            public void onFailure(Response response) {
                ResponseListener listener = removeCallback("user_vote");

                if (listener != null) {
                    listener.onFailure(response);
                }
            }
        }, manager.accountInfo.getSessionId(), manager.accountInfo.getUserId(), voteId, resourceType, resourceId, optionIdList);
        return true;

    }


}
