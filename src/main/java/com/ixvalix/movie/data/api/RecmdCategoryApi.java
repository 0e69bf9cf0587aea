/*
 * Posts signed requests for recommended categories: two read actions under "recmd_category" whose
 * replies are parsed into RecmdCategoryInfoGroup, and one write action under "user" that saves the
 * categories a user picked. Each method builds its own ObjectRequest and MovieApiRequest, and
 * sends userId along with the session id only when userId is non-zero.
 */
package com.ixvalix.movie.data.api;

import com.ixvalix.common.utils.http.NetRequest;
import com.ixvalix.common.utils.http.ResponseListener;
import com.ixvalix.common.utils.http.SignedParams;
import com.ixvalix.common.utils.net.request.ObjectRequest;
import com.ixvalix.movie.data.bean.JudgeCommentInfo;
import com.ixvalix.movie.data.bean.RecmdCategoryInfoGroup;
import com.ixvalix.movie.data.http.MovieApiRequest;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 推荐分类
 */
public class RecmdCategoryApi {

    /**
     * 获取系统推荐分类列表.
     */

    public static void listRecmdCategory(int tag, ResponseListener listener, String sessionId, int userId) {
        // Sends only the identity fields; the system list takes no other parameters.
        ObjectRequest request = new ObjectRequest(tag,
                RecmdCategoryInfoGroup.class);
        NetRequest netRequest = new MovieApiRequest(request);
        SignedParams params = null;
        if (userId == 0) {
            params = new SignedParams();
        } else {
            params = new SignedParams(true, sessionId);
            params.put("userId", userId);
        }
        netRequest.postWithParams("recmd_category", "list_recmd_category", params, listener);
    }

    /**
     * 获取用户推荐分类列表.
     */

    public static void listUserCategory(int tag, ResponseListener listener, String sessionId, int userId) {
        // Same shape as listRecmdCategory; only the action name differs.
        ObjectRequest request = new ObjectRequest(tag,
                RecmdCategoryInfoGroup.class);
        NetRequest netRequest = new MovieApiRequest(request);
        SignedParams params = null;
        if (userId == 0) {
            params = new SignedParams();
        } else {
            params = new SignedParams(true, sessionId);
            params.put("userId", userId);
        }
        netRequest.postWithParams("recmd_category", "list_user_category", params, listener);
    }

    /**
     * 创建用户推荐分类
     */

    public static void createUserCategory(int tag, ResponseListener listener, String sessionId, int userId,
                                          List<String> searchTypeList) {
        // The reply is parsed into JudgeCommentInfo.
        ObjectRequest request = new ObjectRequest(tag,
                JudgeCommentInfo.class);
        NetRequest netRequest = new MovieApiRequest(request);
        SignedParams params = null;
        if (userId == 0) {
            params = new SignedParams();
        } else {
            params = new SignedParams(true, sessionId);
            params.put("userId", userId);
        }
        JSONArray array = null;
        try {
            // The array is built by parsing the list's toString() text, so a list of "3" and "7"
            // becomes "[3, 7]" and parses as the numbers 3 and 7. searchTypeList must not be null,
            // since only JSONException is caught. If parsing throws JSONException, array stays
            // null and categoryIdList is sent as null.
            array = new JSONArray(searchTypeList.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.put("categoryIdList", array);
        // The module here is "user", not "recmd_category".
        netRequest.postWithParams("user", "create_user_category", params, listener);
    }

}
