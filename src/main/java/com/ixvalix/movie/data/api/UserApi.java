/*
 * Wraps the "user" service: grades, share notices, nickname checks, profile save and fetch,
 * dynamics, the caller's topics and opinions, sign-in and movie stats. Each method picks the reply
 * request type, wraps it in a MovieApiRequest, fills SignedParams and posts. The reply type is an
 * ObjectRequest for a bean class, a BooleanFieldRequest on one field, or a CodeMsgRequest. Most
 * methods branch on userId: 0 gives params with no session and no userId, and any other value
 * signs with the session and adds userId. checkNickname, saveUserInfo, getSelfRealUserInfo and
 * getUserDetailInfo skip that branch and always sign with the session. Only some methods set
 * NetRequest.sysType priority.
 */
package com.ixvalix.movie.data.api;

import android.text.TextUtils;

import com.ixvalix.common.utils.http.NetRequest;
import com.ixvalix.common.utils.http.ResponseListener;
import com.ixvalix.common.utils.http.SignedParams;
import com.ixvalix.common.utils.net.request.BooleanFieldRequest;
import com.ixvalix.common.utils.net.request.CodeMsgRequest;
import com.ixvalix.common.utils.net.request.ObjectRequest;
import com.ixvalix.movie.data.bean.DynamicAndCommentInfoGroup;
import com.ixvalix.movie.data.bean.GradeListBean;
import com.ixvalix.movie.data.bean.UserDynamicDataGroup;
import com.ixvalix.movie.data.bean.UserInfoEx;
import com.ixvalix.movie.data.bean.UserLevelDetailBean;
import com.ixvalix.movie.data.bean.UserOperMovieStatVoInfoGroup;
import com.ixvalix.movie.data.bean.UserOperateInfoGroup;
import com.ixvalix.movie.data.bean.UserSignOperateInfo;
import com.ixvalix.movie.data.bean.UserTopicOpusData;
import com.ixvalix.movie.data.http.MovieApiRequest;

/**
 * 用户接口
 *
 * Static wrappers for the "user" service; each method builds one signed POST and returns at once,
 * so results arrive only through the given ResponseListener tagged with requestId.
 */
public class UserApi {

    public static void listGrades(int seq, ResponseListener listener,
                                  String sessionKey, int userId,
                                  int userType) {
        // The reply is parsed as GradeListBean.
        ObjectRequest request = new ObjectRequest(seq, GradeListBean.class);
        request.setPriority(NetRequest.sysType);
        NetRequest apiRequest = new MovieApiRequest(request);
        SignedParams signedParams = null;
        if (userId == 0) {
            signedParams = new SignedParams();
        } else {
            signedParams = new SignedParams(true, sessionKey);
            signedParams.put("userId", userId);
        }
        // userType is forwarded as given, with no check.
        signedParams.put("userType", userType);
        apiRequest.postWithParams("user", "list_grade", signedParams,
                listener);
    }

    public static void getGradeDetail(int seq, ResponseListener listener,
                                      String sessionKey, int userId) {
        // The reply is parsed as UserLevelDetailBean. Only the user fields are sent, so with
        // userId 0 the body has no parameters of its own.
        ObjectRequest request = new ObjectRequest(seq, UserLevelDetailBean.class);
        request.setPriority(NetRequest.sysType);
        NetRequest apiRequest = new MovieApiRequest(request);
        SignedParams signedParams = null;
        if (userId == 0) {
            signedParams = new SignedParams();
        } else {
            signedParams = new SignedParams(true, sessionKey);
            signedParams.put("userId", userId);
        }
        apiRequest.postWithParams("user", "get_grade_detail", signedParams,
                listener);
    }

    public static void sendShareNotice(int seq, ResponseListener listener,
                                       String sessionKey, int userId,
                                       String resource, int resourceId) {
        // The reply is parsed as UserOperateInfoGroup and the action is user_operate_notice.
        ObjectRequest request = new ObjectRequest(seq, UserOperateInfoGroup.class);
        request.setPriority(NetRequest.sysType);
        NetRequest apiRequest = new MovieApiRequest(request);
        SignedParams signedParams = null;
        if (userId == 0) {
            signedParams = new SignedParams();
        } else {
            signedParams = new SignedParams(true, sessionKey);
            signedParams.put("userId", userId);
        }
        // taskCode is fixed to "share_info", so this method only ever sends that one task code.
        // resource and resourceId follow it unchanged.
        signedParams.put("taskCode", "share_info");
        signedParams.put("resource", resource);
        signedParams.put("resourceId", resourceId);
        apiRequest.postWithParams("user", "user_operate_notice", signedParams,
                listener);
    }

    // 检测昵称是否已经存在
    public static void checkNickname(int requestId, ResponseListener responseListener, String sessionId, int userId, String nickname) {
        // The reply is read through the single boolean field "hasExisted". The params are always
        // signed with the session id and carry userId, with no userId 0 branch, and no priority is
        // set.
        BooleanFieldRequest boolRequest = new BooleanFieldRequest(requestId, "hasExisted");
        NetRequest netRequest = new MovieApiRequest(boolRequest);
        SignedParams signedParams = new SignedParams(true, sessionId);
        signedParams.put("userId", userId);
        signedParams.put("nickname", nickname);
        netRequest.postWithParams("user", "check_nickname_exsit", signedParams, responseListener);
    }

    // 保存用户信息
    public static void saveUserInfo(int requestId, ResponseListener responseListener, String sessionId, int userId, String nickname, int gender, String portraitUri, String birthday, String province
            , String city, String personalitySignature){
        // No priority is set. The reply is read only as a code/message result.
        CodeMsgRequest codeMsgRequest = new CodeMsgRequest(requestId);
        NetRequest netRequest = new MovieApiRequest(codeMsgRequest);
        SignedParams signedParams = new SignedParams(true, sessionId);
        // nickname and gender are always sent, even when nickname is null or "".
        signedParams.put("userId", userId);
        signedParams.put("nickname", nickname);
        signedParams.put("gender", gender);
        // portraitUri, birthday, province, city and personalitySignature are each put only when
        // TextUtils.isEmpty finds them non-null and non-empty. Passing null or "" for any of them
        // leaves that key out of the post.
        if(!TextUtils.isEmpty(portraitUri)){
            signedParams.put("portraitUri", portraitUri);
        }
        if(!TextUtils.isEmpty(birthday)){
            signedParams.put("birthday", birthday);
        }
        if(!TextUtils.isEmpty(province)){
            signedParams.put("province", province);
        }
        if(!TextUtils.isEmpty(city)){
            signedParams.put("city", city);
        }
        if(!TextUtils.isEmpty(personalitySignature)){
            signedParams.put("personalitySignature", personalitySignature);
        }
        netRequest.postWithParams("user", "save_user_info", signedParams, responseListener);
    }

    // 获取用户个人资料
    public static void getSelfRealUserInfo(int requestId, ResponseListener responseListener, String sessionId, int userId){
        ObjectRequest objectRequest = new ObjectRequest(requestId, UserInfoEx.class);
        objectRequest.setPriority(NetRequest.sysType);
        // The MovieApiRequest takes an extra argument of 2 here and in getUserDetailInfo. Both
        // methods parse the reply as UserInfoEx and always sign with the session.
        NetRequest netRequest = new MovieApiRequest(objectRequest, 2);
        SignedParams signedParams = new SignedParams(true, sessionId);
        signedParams.put("userId", userId);
        netRequest.postWithParams("user", "get_self_real_user_info", signedParams, responseListener);
    }

    // 获取用户详细资料
    public static void getUserDetailInfo(int requestId, ResponseListener listener, String sessionId, int userId,
                                         int targetUserId) {
        ObjectRequest request = new ObjectRequest(requestId, UserInfoEx.class);
        request.setPriority(NetRequest.sysType);
        NetRequest netRequest = new MovieApiRequest(request, 2);
        SignedParams params = new SignedParams(true, sessionId);
        params.put("userId", userId);
        // Both userId and targetUserId are always sent. The reply type and the MovieApiRequest
        // setup match getSelfRealUserInfo.
        params.put("targetUserId", targetUserId);
        netRequest.postWithParams("user", "get_user_detail_info", params,
                listener);
    }

    // 获取用户动态列表
    public static void listUserDynamic(int requestId, ResponseListener listener, String sessionId, int userId,
                                       int targetUserId, int startIndex, int pageSize) {
        ObjectRequest dynamicRequest = new ObjectRequest(requestId, DynamicAndCommentInfoGroup.class);
        // The extra MovieApiRequest argument is 5 here and 4 in listUserCommentDynamic. No
        // priority is set on either.
        NetRequest request = new MovieApiRequest(dynamicRequest, 5);

        SignedParams params = null;
        // userId 为 0 时使用不带会话的参数
        if (userId == 0) {
            params = new SignedParams();
        } else {
            params = new SignedParams(true, sessionId);
            params.put("userId", userId);
        }
        params.put("targetUserId", targetUserId);
        // The paging cursor is sent under "startIndex".
        params.put("startIndex", startIndex);
        // pageSize is sent under the key "count", as in the other paged list calls in this class.
        params.put("count", pageSize);
        request.postWithParams("user", "list_user_dynamic", params, listener);
    }

    // 获取用户评论动态列表
    public static void listUserCommentDynamic(int requestId, ResponseListener listener, String sessionId, int userId,
                                              int targetUserId, int startIndex, int pageSize) {
        ObjectRequest dynamicRequest = new ObjectRequest(requestId, DynamicAndCommentInfoGroup.class);
        // Same parameters and reply type as listUserDynamic. Only the action name and the extra
        // MovieApiRequest argument of 4 differ.
        NetRequest request = new MovieApiRequest(dynamicRequest, 4);
        SignedParams params = null;
        // userId 为 0 时使用不带会话的参数
        if (userId == 0) {
            params = new SignedParams();
        } else {
            params = new SignedParams(true, sessionId);
            params.put("userId", userId);
        }
        params.put("targetUserId", targetUserId);
        params.put("startIndex", startIndex);
        params.put("count", pageSize);
        request.postWithParams("user", "list_user_comment_dynamic", params, listener);
    }

    // 查询自己话题发言组合
    public static void listMyTopicCombineInfo(int requestId, ResponseListener listener, String sessionId, int userId,
                                                    int count) {
        // Sends only count beyond the user fields, with no startIndex. The reply is parsed as
        // UserTopicOpusData.
        ObjectRequest request = new ObjectRequest(requestId, UserTopicOpusData.class);
        NetRequest netRequest = new MovieApiRequest(request);
        SignedParams params = null;
        if (userId == 0) {
            // userId 为 0 时使用不带会话的参数
            params = new SignedParams();
        } else {
            params = new SignedParams(true, sessionId);
            params.put("userId", userId);
        }
        params.put("count", count);
        netRequest.postWithParams("user",
                "list_my_topic_combine_info",
                params, listener);
    }

    // 查询自己话题发言
    public static void listMyTopicInfo(int requestId, ResponseListener listener, String sessionId, int userId,
                                       int startIndex, int pageSize) {
        // The reply is parsed as UserDynamicDataGroup, shared with listMyTopicOpinionInfo. The two
        // methods differ only in their action name.
        ObjectRequest request = new ObjectRequest(requestId, UserDynamicDataGroup.class);
        NetRequest netRequest = new MovieApiRequest(request);
        SignedParams params = null;
        if (userId == 0) {
            // userId 为 0 时使用不带会话的参数
            params = new SignedParams();
        } else {
            params = new SignedParams(true, sessionId);
            params.put("userId", userId);
        }
        params.put("startIndex", startIndex);
        // pageSize goes out as "count" after startIndex, both unchecked.
        params.put("count", pageSize);
        netRequest.postWithParams("user",
                "list_my_topic_info",
                params, listener);
    }

    // 获取我的观点帖
    public static void listMyTopicOpinionInfo(int requestId, ResponseListener listener, String sessionId, int userId,
                                              int startIndex, int pageSize){
        // Built the same way as listMyTopicInfo, but posts list_my_topic_opinion_info.
        ObjectRequest request = new ObjectRequest(requestId, UserDynamicDataGroup.class);
        NetRequest netRequest = new MovieApiRequest(request);
        SignedParams params = null;
        if (userId == 0) {
            // userId 为 0 时使用不带会话的参数
            params = new SignedParams();
        } else {
            params = new SignedParams(true, sessionId);
            params.put("userId", userId);
        }
        params.put("startIndex", startIndex);
        params.put("count", pageSize);
        netRequest.postWithParams("user",
                "list_my_topic_opinion_info",
                params, listener);
    }

    // 签到
    public static void signIn(int requestId, ResponseListener listener, String sessionId, int userId){
        // The reply is parsed as UserSignOperateInfo. Only the user fields are sent, so with
        // userId 0 the post carries no parameters of its own.
        ObjectRequest request = new ObjectRequest(requestId, UserSignOperateInfo.class);
        NetRequest netRequest = new MovieApiRequest(request);
        SignedParams params = null;
        if (userId == 0) {
            // userId 为 0 时使用不带会话的参数
            params = new SignedParams();
        } else {
            params = new SignedParams(true, sessionId);
            params.put("userId", userId);
        }
        netRequest.postWithParams("user", "sign_in",
                params, listener);
    }

    // 获取用户运营影片统计信息
    public static void listUserOperMovieStat(int requestId, ResponseListener listener, String sessionId, int userId,
                                             int startIndex, int pageSize){
        // This is paged the same way as the other lists, with startIndex and with count taken
        // from pageSize.
        ObjectRequest request = new ObjectRequest(requestId, UserOperMovieStatVoInfoGroup.class);
        // The reply is parsed as UserOperMovieStatVoInfoGroup, and no priority is set on the
        // request.
        NetRequest netRequest = new MovieApiRequest(request);
        SignedParams params = null;
        if (userId == 0) {
            // userId 为 0 时使用不带会话的参数
            params = new SignedParams();
        } else {
            params = new SignedParams(true, sessionId);
            params.put("userId", userId);
        }
        params.put("startIndex", startIndex);
        params.put("count", pageSize);
        netRequest.postWithParams("user",
                "list_user_oper_movie_stat",
                params, listener);
    }
}
