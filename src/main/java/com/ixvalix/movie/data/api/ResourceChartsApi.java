/*
 * Posts signed chart requests to the "resource_charts" service: a resource chart list, a paged
 * movie chart and a paged hot-user chart. Each method marks its ObjectRequest with
 * NetRequest.sysType priority before handing it to MovieApiRequest. The two paged calls send the
 * same funcCode, startIndex and count fields and differ only in action name and reply class.
 */
package com.ixvalix.movie.data.api;

import com.ixvalix.common.utils.http.NetRequest;
import com.ixvalix.common.utils.http.ResponseListener;
import com.ixvalix.common.utils.http.SignedParams;
import com.ixvalix.common.utils.net.request.ObjectRequest;
import com.ixvalix.movie.data.bean.MovieRankInfoGroup;
import com.ixvalix.movie.data.bean.ResourceChartsInfoGroup;
import com.ixvalix.movie.data.bean.UserInfoVoGroup;
import com.ixvalix.movie.data.http.MovieApiRequest;

/**
 * Holds only static calls; each builds its own request objects, so no state is shared between
 * calls.
 */
public class ResourceChartsApi {

    /**
     * Fetches chart data parsed into ResourceChartsInfoGroup; count is the only field sent besides
     * the identity fields.
     */
    public static void listResourceCharts(int tag, ResponseListener listener,
                                          String sessionId, int userId, int count) {
        // The request priority is always sysType.
        ObjectRequest request = new ObjectRequest(tag,
                ResourceChartsInfoGroup.class);
        request.setPriority(NetRequest.sysType);
        // This is the only call in the class that builds MovieApiRequest with a second argument,
        // 2; the other two methods use the one-argument constructor.
        NetRequest netRequest = new MovieApiRequest(request, 2);
        SignedParams params = null;
        if (userId == 0) {
            params = new SignedParams();
        } else {
            params = new SignedParams(true, sessionId);
            params.put("userId", userId);
        }
        params.put("count", count);
        netRequest.postWithParams("resource_charts", "list_resource_charts", params,
                listener);
    }

    /**
     * The reply is parsed into MovieRankInfoGroup.
     */
    public static void listMovieCharts(int tag, ResponseListener listener,
                                       String sessionId, int userId, int startIndex, String filmEvalCode, int count) {
        // Paged movie charts. filmEvalCode is sent as funcCode, and count is the page size.
        ObjectRequest request = new ObjectRequest(tag,
                MovieRankInfoGroup.class);
        request.setPriority(NetRequest.sysType);
        NetRequest netRequest = new MovieApiRequest(request);
        SignedParams params = null;
        if (userId == 0) {
            params = new SignedParams();
        } else {
            params = new SignedParams(true, sessionId);
            params.put("userId", userId);
        }
        params.put("funcCode", filmEvalCode);
        params.put("startIndex", startIndex);
        params.put("count", count);
        netRequest.postWithParams("resource_charts", "list_movie_charts", params,
                listener);
    }

    /**
     * Uses the same field layout as listMovieCharts, with filmEvalCode again sent as funcCode, but
     * posts to list_hot_user_charts and parses the reply into UserInfoVoGroup.
     */
    public static void listHotUserCharts(int tag, ResponseListener listener,
                                         String sessionId, int userId, int startIndex, String filmEvalCode, int count) {
        ObjectRequest request = new ObjectRequest(tag,
                UserInfoVoGroup.class);
        request.setPriority(NetRequest.sysType);
        NetRequest netRequest = new MovieApiRequest(request);
        SignedParams params = null;
        if (userId == 0) {
            params = new SignedParams();
        } else {
            params = new SignedParams(true, sessionId);
            params.put("userId", userId);
        }
        params.put("funcCode", filmEvalCode);
        params.put("startIndex", startIndex);
        params.put("count", count);
        netRequest.postWithParams("resource_charts", "list_hot_user_charts", params,
                listener);
    }
}
