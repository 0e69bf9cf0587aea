/*
 * Wraps calls to the "group" service: listing groups, one group's detail, a group's topics,
 * followed groups and groups tied to a movie. Every method takes the same steps. It builds an
 * ObjectRequest for the expected bean type at NetRequest.sysType priority, wraps it in a
 * MovieApiRequest, fills SignedParams and posts with the listener that receives the result. userId
 * picks the params: 0 sends no session key and no userId, and any other value signs with
 * sessionKey and adds userId.
 */
package com.ixvalix.movie.data.api;

import com.ixvalix.common.utils.http.NetRequest;
import com.ixvalix.common.utils.http.ResponseListener;
import com.ixvalix.common.utils.http.SignedParams;
import com.ixvalix.common.utils.net.request.ObjectRequest;
import com.ixvalix.movie.data.bean.GroupDetailInfo;
import com.ixvalix.movie.data.bean.GroupInfoGroup;
import com.ixvalix.movie.data.bean.GroupTopicInfoGroup;
import com.ixvalix.movie.data.http.MovieApiRequest;

/**
 * 小组相关API
 */
public class GroupApi {

    public static void listGroupInfo(int seq, ResponseListener listener,
                                     String sessionKey, int userId,
                                     int startIndex, int count) {
        // The reply is parsed as GroupInfoGroup, the same type used by listMyFollowGroups and
        // listMovieRelationGroups.
        ObjectRequest request = new ObjectRequest(seq, GroupInfoGroup.class);
        request.setPriority(NetRequest.sysType);
        NetRequest apiRequest = new MovieApiRequest(request);
        SignedParams signedParams = null;
        if (userId == 0) {
            signedParams = new SignedParams();
        } else {
            signedParams = new SignedParams(true, sessionKey);
            signedParams.put("userId", userId);
        }

        // startIndex and count are forwarded exactly as passed, with no range check.
        signedParams.put("startIndex", startIndex);
        signedParams.put("count", count);
        apiRequest.postWithParams("group", "list_group_info", signedParams,
                listener);
    }

    /**
     * 获取小组信息
     */
    public static void getGroupDetail(int seq, ResponseListener listener,
                                      String sessionKey, int userId,
                                      int groupId) {
        // Apart from the user fields, only groupId is sent. The reply is parsed as
        // GroupDetailInfo.
        ObjectRequest request = new ObjectRequest(seq, GroupDetailInfo.class);
        request.setPriority(NetRequest.sysType);
        NetRequest apiRequest = new MovieApiRequest(request);
        SignedParams signedParams = null;
        if (userId == 0) {
            signedParams = new SignedParams();
        } else {
            signedParams = new SignedParams(true, sessionKey);
            signedParams.put("userId", userId);
        }
        signedParams.put("groupId", groupId);

        apiRequest.postWithParams("group", "get_group_detail_info", signedParams,
                listener);
    }

    /**
     * 获取小组话题
     */
    public static void listGroupTopicInfo(int seq, ResponseListener listener,
                                          String sessionKey, int userId,
                                          int groupId, int type, int count,
                                          int startIndex) {
        // The signature takes count before startIndex, the reverse of listGroupInfo, so callers
        // must pass them in that order. type is forwarded without any check.
        ObjectRequest request = new ObjectRequest(seq, GroupTopicInfoGroup.class);
        request.setPriority(NetRequest.sysType);
        NetRequest apiRequest = new MovieApiRequest(request);
        SignedParams signedParams = null;
        if (userId == 0) {
            signedParams = new SignedParams();
        } else {
            signedParams = new SignedParams(true, sessionKey);
            signedParams.put("userId", userId);
        }
        signedParams.put("groupId", groupId);
        signedParams.put("type", type);
        signedParams.put("count", count);
        signedParams.put("startIndex", startIndex);
        apiRequest.postWithParams("group", "list_group_topic_info",
                signedParams, listener);
    }

    /**
     * 用户关注的小组列表
     */
    public static void listMyFollowGroups(int seq, ResponseListener listener,
                                          String sessionKey,
                                          int userId, int count, int startIndex) {
        // Also takes count before startIndex. With userId 0, the body carries only count and
        // startIndex.
        ObjectRequest request = new ObjectRequest(seq, GroupInfoGroup.class);
        request.setPriority(NetRequest.sysType);
        NetRequest apiRequest = new MovieApiRequest(request);
        SignedParams signedParams = null;
        if (userId == 0) {
            signedParams = new SignedParams();
        } else {
            signedParams = new SignedParams(true, sessionKey);
            signedParams.put("userId", userId);
        }
        signedParams.put("count", count);
        signedParams.put("startIndex", startIndex);
        apiRequest.postWithParams("group", "list_my_follow_group_info",
                signedParams, listener);
    }

    /**
     * 获取与电影关联的小组
     */
    public static void listMovieRelationGroups(int seq, ResponseListener listener,
                                               String sessionKey,
                                               int userId, int count, int startIndex, int movieId) {
        // The argument order is count, startIndex, movieId. For example, count 10, startIndex 0
        // and movieId 5 send those three keys alongside any user fields.
        ObjectRequest request = new ObjectRequest(seq, GroupInfoGroup.class);
        request.setPriority(NetRequest.sysType);
        NetRequest apiRequest = new MovieApiRequest(request);
        SignedParams signedParams = null;
        if (userId == 0) {
            signedParams = new SignedParams();
        } else {
            signedParams = new SignedParams(true, sessionKey);
            signedParams.put("userId", userId);
        }
        signedParams.put("count", count);
        signedParams.put("startIndex", startIndex);
        signedParams.put("movieId", movieId);
        apiRequest.postWithParams("group", "list_movie_relation_group_info",
                signedParams, listener);
    }
}
