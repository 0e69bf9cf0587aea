/*
 * Posts one signed request to the "dailycard" service to list cards for a given year and month.
 * The reply is parsed as MovieRecommendDailyCardInfoGroup and handed to the listener.
 */
package com.ixvalix.movie.data.api;

import com.ixvalix.common.utils.http.NetRequest;
import com.ixvalix.common.utils.http.ResponseListener;
import com.ixvalix.common.utils.http.SignedParams;
import com.ixvalix.common.utils.net.request.ObjectRequest;
import com.ixvalix.movie.data.bean.MovieRecommendDailyCardInfoGroup;
import com.ixvalix.movie.data.http.MovieApiRequest;

/**
 * 推荐日志卡片相关API
 */
public class DailyCardApi {

    public static void listDailyCards(int seq, ResponseListener listener,
                                      String sessionKey, int userId,
                                      int year, int month) {
        ObjectRequest request = new ObjectRequest(seq, MovieRecommendDailyCardInfoGroup.class);
        // No priority is set on this request.
        NetRequest apiRquest = new MovieApiRequest(request);
        SignedParams signedParams = null;
        // A userId of 0 sends neither the session key nor userId. Any other value signs with
        // sessionKey and adds userId ahead of year and month.
        if (userId == 0) {
            signedParams = new SignedParams();
        } else {
            signedParams = new SignedParams(true, sessionKey);
            signedParams.put("userId", userId);
        }
        // Year and month go out exactly as passed, with no range check.
        signedParams.put("year", year);
        signedParams.put("month", month);
        apiRquest.postWithParams("dailycard", "list_daily_card", signedParams,
                listener);
    }
}
