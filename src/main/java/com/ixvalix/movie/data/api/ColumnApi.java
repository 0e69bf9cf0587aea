/*
 * Posts signed requests to the "column" service for one column's content, one static call per
 * request. Each call wraps a typed ObjectRequest in a MovieApiRequest and fills a SignedParams. It
 * then returns after postWithParams, and the parsed reply reaches only the supplied listener.
 */
package com.ixvalix.movie.data.api;

import com.ixvalix.common.utils.http.NetRequest;
import com.ixvalix.common.utils.http.ResponseListener;
import com.ixvalix.common.utils.http.SignedParams;
import com.ixvalix.common.utils.net.request.ObjectRequest;
import com.ixvalix.movie.data.bean.CategoryArticleInfoGroup;
import com.ixvalix.movie.data.bean.ColumnDetailInfoGroup;
import com.ixvalix.movie.data.http.MovieApiRequest;

/**
 * 运营推荐栏目
 */
public class ColumnApi {

    /**
     * Posts get_column_detail_info and parses the reply as ColumnDetailInfoGroup. columnId,
     * startIndex and count are sent exactly as passed, with no range check.
     */
    public static void getColumnDetail(int seq, ResponseListener listener,
                                       String sessionKey, int userId,
                                       int columnId, int startIndex,
                                       int count) {
        ObjectRequest request = new ObjectRequest(seq, ColumnDetailInfoGroup.class);
        request.setPriority(NetRequest.sysType);
        NetRequest apiRquest = new MovieApiRequest(request);
        SignedParams signedParams = null;
        // A userId of 0 builds params with no session key and leaves userId out. For example,
        // userId 0 with columnId 7, startIndex 0 and count 10 sends only those three keys. userId
        // 42 signs with sessionKey and adds userId=42 before the same three keys.
        if (userId == 0) {
            signedParams = new SignedParams();
        } else {
            signedParams = new SignedParams(true, sessionKey);
            signedParams.put("userId", userId);
        }
        signedParams.put("columnId", columnId);
        signedParams.put("startIndex", startIndex);
        signedParams.put("count", count);
        apiRquest.postWithParams("column", "get_column_detail_info", signedParams,
                listener);
    }

    /**
     * Uses the same action and parameters as getColumnDetail. The reply is parsed as
     * CategoryArticleInfoGroup, and the MovieApiRequest is built with an extra argument of 2.
     */
    public static void getCategoryArticles(int seq, ResponseListener listener,
                                           String sessionKey, int userId,
                                           int columnId, int startIndex,
                                           int count) {
        ObjectRequest request = new ObjectRequest(seq, CategoryArticleInfoGroup.class);
        request.setPriority(NetRequest.sysType);
        NetRequest apiRquest = new MovieApiRequest(request, 2);
        SignedParams signedParams = null;
        if (userId == 0) {
            signedParams = new SignedParams();
        } else {
            signedParams = new SignedParams(true, sessionKey);
            signedParams.put("userId", userId);
        }
        signedParams.put("columnId", columnId);
        signedParams.put("startIndex", startIndex);
        signedParams.put("count", count);
        apiRquest.postWithParams("column", "get_column_detail_info", signedParams,
                listener);
    }

}
