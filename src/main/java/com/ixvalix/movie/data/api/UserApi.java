package com.ixvalix.movie.data.api;

import com.ixvalix.common.utils.http.NetRequest;
import com.ixvalix.common.utils.http.ResponseListener;
import com.ixvalix.common.utils.http.SignedParams;
import com.ixvalix.common.utils.net.request.ObjectRequest;
import com.ixvalix.movie.data.bean.GradeListBean;
import com.ixvalix.movie.data.bean.UserLevelDetailBean;
import com.ixvalix.movie.data.bean.UserOperateInfoGroup;
import com.ixvalix.movie.data.http.MovieApiRequest;

/**
 * 用户接口
 */
public class UserApi {

    /**
     * Lists grades for the given userType. Anonymous when userId is 0, otherwise signed with
     * sessionKey.
     */
    public static void listGrades(int seq, ResponseListener listener,
                                  String sessionKey, int userId,
                                  int userType) {
        ObjectRequest request = new ObjectRequest(seq, GradeListBean.class);
        request.setPriority(NetRequest.sysType);
        NetRequest apiRequest = new MovieApiRequest(request);
        SignedParams signedParams = null;
        // 0 is the logged-out marker. Every method in this file repeats this branch, so change
        // them together.
        if (userId == 0) {
            signedParams = new SignedParams();
        } else {
            signedParams = new SignedParams(true, sessionKey);
            signedParams.put("userId", userId);
        }
        signedParams.put("userType", userType);
        apiRequest.postWithParams("user", "list_grade", signedParams,
                listener);
    }

    /**
     * Fetches the caller's level detail. With userId 0 the request has no parameters at all, so
     * the server cannot tell whose grade to return.
     */
    public static void getGradeDetail(int seq, ResponseListener listener,
                                      String sessionKey, int userId) {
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

    /**
     * Reports a share as a user operation. The reply parses as UserOperateInfoGroup.
     */
    public static void sendShareNotice(int seq, ResponseListener listener,
                                       String sessionKey, int userId,
                                       String resource, int resourceId) {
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
        // The task code is fixed, so this method can only report sharing, never other operations.
        signedParams.put("taskCode", "share_info");
        signedParams.put("resource", resource);
        signedParams.put("resourceId", resourceId);
        apiRequest.postWithParams("user", "user_operate_notice", signedParams,
                listener);
    }
}
