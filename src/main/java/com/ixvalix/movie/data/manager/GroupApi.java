/*
 * Sends group requests for the current account and passes each result back to the caller's
 * listener. Each of the five request methods first registers the listener with putCallback under a
 * fixed key. If that registration is refused, it returns false and sends nothing. Otherwise it
 * calls the same-named static method of the data.api GroupApi with the session id and user id from
 * manager.accountInfo. The wrapper listener takes the caller's listener back out under the same
 * key on success or on failure and forwards the response unchanged. The two praise methods skip
 * this tracking and hand the call to the search manager.
 */
package com.ixvalix.movie.data.manager;

import android.content.Context;

import com.ixvalix.common.utils.http.ResponseListener;
import com.ixvalix.common.utils.net.response.Response;

/**
 * Holds no state of its own: the manager and the callback registry used by putCallback and
 * removeCallback come from RequestTracker.
 */
public class GroupApi extends RequestTracker {

    /**
     * The manager supplies accountInfo for every request, and the search manager for the praise
     * calls.
     */
    public GroupApi(MovieDataManager manager) {
        super(manager);
    }

    /**
     * A true return only means the request was sent; its outcome arrives later through listener. A
     * false return means putCallback refused the key, and no request went out.
     */
    public boolean listGroupInfo(int askFrom, final ResponseListener listener, int offset, int count) {
        if (!putCallback("list_group_info", listener)) {
            return false;
        }
        // The fully qualified name is needed because inside this class the simple name GroupApi
        // means this manager class, not the api class of the same name.
        com.ixvalix.movie.data.api.GroupApi.listGroupInfo(askFrom, new ResponseListener() {
            @Override
            public void onSuccess(Response response) {
                // The listener is taken out under the same key it was put in with. If
                // removeCallback gives null, the response is delivered to no one.
                ResponseListener originListener = removeCallback("list_group_info");
                if (originListener != null) {
                    originListener.onSuccess(response);
                }
            }

            @Override
            public void onFailure(Response response) {
                // Failure takes the key out the same way as success, so neither outcome leaves
                // list_group_info in the registry.
                ResponseListener originListener = removeCallback("list_group_info");
                if (originListener != null) {
                    originListener.onFailure(response);
                }
            }
        }, manager.accountInfo.getSessionId(), manager.accountInfo.getUserId(), offset, count);
        return true;
    }

    /**
     * Fetches one group's detail by groupId, with no paging.
     */
    public boolean getGroupDetailInfo(int askFrom, final ResponseListener listener, int groupId) {
        if (!putCallback("get_group_detail_info", listener)) {
            return false;
        }
        // The api method is named getGroupDetail, while the key is get_group_detail_info. The put
        // and both removes must use the same string.
        com.ixvalix.movie.data.api.GroupApi.getGroupDetail(askFrom, new ResponseListener() {
            @Override
            public void onSuccess(Response response) {
                ResponseListener originListener = removeCallback("get_group_detail_info");
                if (originListener != null) {
                    originListener.onSuccess(response);
                }
            }

            @Override
            public void onFailure(Response response) {
                ResponseListener originListener = removeCallback("get_group_detail_info");
                if (originListener != null) {
                    originListener.onFailure(response);
                }
            }
        }, manager.accountInfo.getSessionId(), manager.accountInfo.getUserId(), groupId);
        return true;
    }

    /**
     * The key list_group_topic_info is the same for every groupId and type, so topic lists of
     * different groups share it.
     */
    public boolean listGroupTopicInfo(int askFrom, final ResponseListener listener, int groupId, int type, int count, int startIndex) {
        if (!putCallback("list_group_topic_info", listener)) {
            return false;
        }
        // startIndex is passed last, after type and count, in the order the api method takes them.
        com.ixvalix.movie.data.api.GroupApi.listGroupTopicInfo(askFrom, new ResponseListener() {
            @Override
            public void onSuccess(Response response) {
                ResponseListener originListener = removeCallback("list_group_topic_info");
                if (originListener != null) {
                    originListener.onSuccess(response);
                }
            }

            @Override
            public void onFailure(Response response) {
                ResponseListener originListener = removeCallback("list_group_topic_info");
                if (originListener != null) {
                    originListener.onFailure(response);
                }
            }
        }, manager.accountInfo.getSessionId(), manager.accountInfo.getUserId(), groupId, type, count, startIndex);
        return true;
    }

    /**
     * Lists the groups followed by the account whose session and user id are sent; count and
     * startIndex page the result.
     */
    public boolean listMyFollowGroupInfo(int askFrom, final ResponseListener listener, int count, int startIndex) {
        if (!putCallback("list_my_follow_group_info", listener)) {
            return false;
        }
        com.ixvalix.movie.data.api.GroupApi.listMyFollowGroups(askFrom, new ResponseListener() {
            @Override
            public void onSuccess(Response response) {
                ResponseListener originListener = removeCallback("list_my_follow_group_info");
                if (originListener != null) {
                    originListener.onSuccess(response);
                }
            }

            @Override
            public void onFailure(Response response) {
                ResponseListener originListener = removeCallback("list_my_follow_group_info");
                if (originListener != null) {
                    originListener.onFailure(response);
                }
            }
        }, manager.accountInfo.getSessionId(), manager.accountInfo.getUserId(), count, startIndex);
        return true;
    }

    /**
     * The count, startIndex and movieId values are sent in that order.
     */
    public boolean listMovieRelationGroupInfo(int askFrom, final ResponseListener listener, int count, int startIndex, int movieId) {
        // The key list_movie_relation_group_info does not include movieId.
        if (!putCallback("list_movie_relation_group_info", listener)) {
            return false;
        }
        com.ixvalix.movie.data.api.GroupApi.listMovieRelationGroups(askFrom, new ResponseListener() {
            @Override
            public void onSuccess(Response response) {
                ResponseListener originListener = removeCallback("list_movie_relation_group_info");
                if (originListener != null) {
                    originListener.onSuccess(response);
                }
            }

            @Override
            public void onFailure(Response response) {
                ResponseListener originListener = removeCallback("list_movie_relation_group_info");
                if (originListener != null) {
                    originListener.onFailure(response);
                }
            }
        }, manager.accountInfo.getSessionId(), manager.accountInfo.getUserId(), count, startIndex, movieId);
        return true;
    }

    /*
     * Praise in a group's feed goes through the topic requests.
     */
    public boolean praiseOpus(Context context, int askFrom, ResponseListener listener, int authorId, long opinionId, boolean like) {
        // No key is registered here. The search manager's judgeOpinion receives the listener, and
        // its boolean is returned as is. opinionId is a long, while praiseTopic takes an int
        // topicId.
        return manager.getSearchManager().judgeOpinion(context, askFrom, listener, authorId, opinionId, like);
    }

    public boolean praiseTopic(Context context, int askFrom, ResponseListener listener, int authorId, int topicId, boolean like) {
        // Same delegation as praiseOpus, through judgeTopic.
        return manager.getSearchManager().judgeTopic(context, askFrom, listener, authorId, topicId, like);
    }
}
