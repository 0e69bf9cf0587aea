/*
 * Builds and posts requests to the user_relation service: following and unfollowing users, listing
 * fans and followed users, recommending users and authors, reading the follow-dynamic feed and its
 * unread count, and setting a per-user push switch. Each static method follows the same sequence.
 * It wraps an ObjectRequest (request id plus expected response class) in a MovieApiRequest, fills
 * a SignedParams, then calls postWithParams with the module user_relation, an action name and the
 * caller's listener. No state is shared between methods, so calls are independent and can come in
 * any order. Results reach the caller only through responseListener, since every method returns
 * void.
 */
package com.ixvalix.movie.data.api;

import com.ixvalix.common.utils.http.NetRequest;
import com.ixvalix.common.utils.http.ResponseListener;
import com.ixvalix.common.utils.http.SignedParams;
import com.ixvalix.common.utils.net.request.ObjectRequest;
import com.ixvalix.movie.data.bean.FollowDynamicDataList;
import com.ixvalix.movie.data.bean.UnReadFollowsNumInfo;
import com.ixvalix.movie.data.bean.UserInfoGroup;
import com.ixvalix.movie.data.bean.UserPersonalData;
import com.ixvalix.movie.data.bean.UserPersonalDataList;
import com.ixvalix.movie.data.http.MovieApiRequest;

import java.util.List;

import org.json.JSONArray;

/**
 * Every method is static and nothing is kept between calls, so no setup is needed before using any
 * of them.
 */
public class UserRelationApi {
    /**
     * 接口功能：关注用户
     */
    public static void followUser(int requestId, ResponseListener responseListener, String sessionId, int userId,
                                  int targetUserId) {
        // The follow and cancel-follow calls both expect UserPersonalData back; batch follow
        // expects UserPersonalDataList.
        ObjectRequest objectRequest = new ObjectRequest(requestId, UserPersonalData.class);
        // Priority is set only in the three follow and unfollow methods; the list and query
        // methods leave ObjectRequest at its default.
        objectRequest.setPriority(NetRequest.sysType);
        NetRequest netRequest = new MovieApiRequest(objectRequest);
        // The session-bound form is always used here, even when userId is 0, unlike the read
        // methods below, which drop the session for a userId of 0.
        SignedParams signedParams = new SignedParams(true, sessionId);
        signedParams.put("userId", userId);
        signedParams.put("targetUserId", targetUserId);
        // The module and action pair picks the server operation; the outcome is handed to
        // responseListener rather than returned.
        netRequest.postWithParams("user_relation",
                "follow_user", signedParams, responseListener);
    }

    /**
     * 接口功能：批量关注用户
     */
    public static void followUsers(int requestId, ResponseListener responseListener, String sessionId, int userId,
                                   List<Integer> targetUserIds) {
        ObjectRequest objectRequest = new ObjectRequest(requestId, UserPersonalDataList.class);
        objectRequest.setPriority(NetRequest.sysType);
        NetRequest netRequest = new MovieApiRequest(objectRequest);
        SignedParams signedParams = new SignedParams(true, sessionId);
        signedParams.put("userId", userId);
        // Ids are copied in list order with duplicates kept. An empty list sends an empty array,
        // and a null list throws at size() before anything is posted.
        JSONArray usersArray = new JSONArray();
        for (int i = 0; i < targetUserIds.size(); i++) {
            usersArray.put(targetUserIds.get(i));
        }
        signedParams.put("targetUserIdList", usersArray);
        netRequest.postWithParams("user_relation", "follow_users",
                signedParams, responseListener);
    }

    /**
     * 接口功能：取消关注用户
     */
    public static void cancelFollowUser(int requestId, ResponseListener responseListener, String sessionId,
                                        int userId, int targetUserId) {
        ObjectRequest objectRequest = new ObjectRequest(requestId, UserPersonalData.class);
        objectRequest.setPriority(NetRequest.sysType);
        NetRequest netRequest = new MovieApiRequest(objectRequest);
        SignedParams signedParams = new SignedParams(true, sessionId);
        signedParams.put("userId", userId);
        signedParams.put("targetUserId", targetUserId);
        // Takes the same parameters as followUser, and only the action name differs.
        netRequest.postWithParams("user_relation", "cancel_follow_user",
                signedParams, responseListener);
    }

    /**
     * 接口功能：获取用户粉丝列表（响应内容复用获取用户关注列表）
     */
    public static void listUserFans(int requestId, ResponseListener responseListener, String sessionId,
                                    int userId, int targetUserId, int startIndex, int pageSize) {
        ObjectRequest objectRequest = new ObjectRequest(requestId, UserInfoGroup.class);
        NetRequest netRequest = new MovieApiRequest(objectRequest);
        // Assigned on both branches below, so it is never null when the put calls run.
        SignedParams signedParams = null;
        // userId 为 0 时使用不带会话的参数
        if (userId == 0) {
            // With no session, neither a session nor a userId key is sent, but targetUserId and
            // the paging values still are.
            signedParams = new SignedParams();
        } else {
            signedParams = new SignedParams(true, sessionId);
            signedParams.put("userId", userId);
        }
        signedParams.put("targetUserId", targetUserId);
        // startIndex and pageSize pass through unchecked, with pageSize sent under the key count;
        // zero or negative values reach the server as given.
        signedParams.put("startIndex", startIndex);
        signedParams.put("count", pageSize);
        netRequest.postWithParams("user_relation", "list_user_fans",
                signedParams, responseListener);
    }

    /**
     * 接口功能：获取用户关注列表
     */
    public static void listUserFollowedUsers(int requestId, ResponseListener responseListener, String sessionId,
                                             int userId, int targetUserId, int startIndex, int pageSize) {
        // Matches listUserFans except for the action name and shares its UserInfoGroup response
        // type, so editing the parameters of one does not change the other.
        ObjectRequest objectRequest = new ObjectRequest(requestId, UserInfoGroup.class);
        NetRequest netRequest = new MovieApiRequest(objectRequest);
        SignedParams signedParams = null;
        // userId 为 0 时使用不带会话的参数
        if (userId == 0) {
            signedParams = new SignedParams();
        } else {
            signedParams = new SignedParams(true, sessionId);
            signedParams.put("userId", userId);
        }
        signedParams.put("targetUserId", targetUserId);
        signedParams.put("startIndex", startIndex);
        signedParams.put("count", pageSize);
        netRequest.postWithParams("user_relation",
                "list_user_followed_users", signedParams,
                responseListener);
    }

    /**
     * 接口功能：获取推荐的关注用户
     **/
    public static void listRecommendFollowUsers(int requestId, ResponseListener responseListener, String sessionId,
                                                int userId, int requestCount) {
        ObjectRequest objectRequest = new ObjectRequest(requestId, UserInfoGroup.class);
        NetRequest netRequest = new MovieApiRequest(objectRequest);
        SignedParams signedParams = null;
        // userId 为 0 时使用不带会话的参数
        if (userId == 0) {
            signedParams = new SignedParams();
        } else {
            signedParams = new SignedParams(true, sessionId);
            signedParams.put("userId", userId);
        }
        // Only count follows the identity fields: there is no targetUserId or startIndex, so this
        // request has no paging.
        signedParams.put("count", requestCount);
        netRequest.postWithParams("user_relation",
                "list_recommend_follow_users", signedParams, responseListener);
    }

    /**
     * 接口功能：获取推荐的作者
     **/
    public static void listRecommendAuthors(int requestId, ResponseListener responseListener, String sessionId,
                                            int userId, int requestCount) {
        ObjectRequest objectRequest = new ObjectRequest(requestId, UserInfoGroup.class);
        NetRequest netRequest = new MovieApiRequest(objectRequest);
        SignedParams signedParams = null;
        // userId 为 0 时使用不带会话的参数
        if (userId == 0) {
            signedParams = new SignedParams();
        } else {
            signedParams = new SignedParams(true, sessionId);
            signedParams.put("userId", userId);
        }
        // Same parameter set as listRecommendFollowUsers; only the action name differs.
        signedParams.put("count", requestCount);
        netRequest.postWithParams("user_relation",
                "list_recommend_authors", signedParams, responseListener);
    }


    /**
     * 接口功能：查看关注动态列表
     **/
    public static void listFollowDynamic(int requestId, ResponseListener responseListener, String sessionId,
                                         int userId, int startIndex, int pageSize, int showType) {
        ObjectRequest objectRequest = new ObjectRequest(requestId, FollowDynamicDataList.class);
        // This is the only request in this class built with the extra constructor argument 4;
        // every other method uses the one-argument MovieApiRequest.
        NetRequest netRequest = new MovieApiRequest(objectRequest, 4);
        SignedParams signedParams = null;
        // userId 为 0 时使用不带会话的参数
        if (userId == 0) {
            signedParams = new SignedParams();
        } else {
            signedParams = new SignedParams(true, sessionId);
            signedParams.put("userId", userId);
        }
        signedParams.put("startIndex", startIndex);
        signedParams.put("count", pageSize);
        // showType is passed through unchanged, alongside the offset paging keys.
        signedParams.put("showType", showType);
        netRequest.postWithParams("user_relation", "list_follow_dynamic",
                signedParams, responseListener);
    }

    /**
     * 接口功能：查看关注未读动态数
     **/
    public static void getUnreadFollowDynamicNum(int requestId, ResponseListener responseListener, String sessionId,
                                                 int userId, long lastReadTimeStamp, int showType) {
        ObjectRequest objectRequest = new ObjectRequest(requestId, UnReadFollowsNumInfo.class);
        NetRequest netRequest = new MovieApiRequest(objectRequest);
        SignedParams signedParams = null;
        // userId 为 0 时使用不带会话的参数
        if (userId == 0) {
            signedParams = new SignedParams();
        } else {
            signedParams = new SignedParams(true, sessionId);
            signedParams.put("userId", userId);
        }
        // The long timestamp is sent under the key lastTime with no unit conversion, so the
        // caller's stored value decides its meaning.
        signedParams.put("lastTime", lastReadTimeStamp);
        signedParams.put("showType", showType);
        netRequest.postWithParams("user_relation", "get_unread_follow_dynamic_num",
                signedParams, responseListener);
    }

    /**
     * 接口功能：设置关注用户动态推送开关
     **/
    public static void setFollowUserDynamicPushSwitch(int requestId, ResponseListener responseListener, String sessionId,
                                                      int userId, int targetUserId, boolean enabled) {
        ObjectRequest objectRequest = new ObjectRequest(requestId, UnReadFollowsNumInfo.class);
        NetRequest netRequest = new MovieApiRequest(objectRequest);
        SignedParams signedParams = null;
        // userId 为 0 时使用不带会话的参数
        if (userId == 0) {
            signedParams = new SignedParams();
        } else {
            signedParams = new SignedParams(true, sessionId);
            signedParams.put("userId", userId);
        }
        signedParams.put("targetUserId", targetUserId);
        // The boolean is sent as an integer, for example enabled true gives pushSwitch 1 and false
        // gives pushSwitch 0.
        if(enabled){
            signedParams.put("pushSwitch", 1);
        }else{
            signedParams.put("pushSwitch", 0);
        }
        netRequest.postWithParams("user_relation", "set_follow_user_dynamic_push_switch",
                signedParams, responseListener);
    }

    /**
     * 接口功能：根据类型推荐用户
     **/
    public static void listRecommendUsersByType(int requestId, ResponseListener responseListener, String sessionId,
                                                int userId, int limit, int cateType) {
        ObjectRequest objectRequest = new ObjectRequest(requestId, UserInfoGroup.class);
        NetRequest netRequest = new MovieApiRequest(objectRequest);
        SignedParams signedParams = null;
        // userId 为 0 时使用不带会话的参数
        if (userId == 0) {
            signedParams = new SignedParams();
        } else {
            signedParams = new SignedParams(true, sessionId);
            signedParams.put("userId", userId);
        }
        // limit goes out as count and cateType as userType, so the Java parameter names do not
        // match the keys the server sees.
        signedParams.put("count", limit);
        signedParams.put("userType", cateType);
        netRequest.postWithParams("user_relation", "list_recommend_users_by_type",
                signedParams, responseListener);
    }

}
