/*
 * Fetches the daily cards for one year and month for the current account and hands the response
 * unchanged to the caller's listener, registering it under a key so the call can be refused and
 * later matched.
 */
package com.ixvalix.movie.data.manager;

import com.ixvalix.common.utils.http.ResponseListener;
import com.ixvalix.common.utils.net.response.Response;
import com.ixvalix.movie.data.api.DailyCardApi;

public class DailyCardManager extends RequestTracker {

    public DailyCardManager(MovieDataManager manager) {
        super(manager);
    }

    public boolean loadDailyCard(final int requestType, final ResponseListener responseListener, final int year, final int month) {
        // The key is built from year and month, so each month gets its own key, and both callbacks
        // rebuild the same string to remove it.
        if (!putCallback("list_daily_card" + year + month, responseListener)) {
            return false;
        }
        // Session and user id come from the shared manager's account info.
        DailyCardApi.listDailyCards(requestType, new ResponseListener() {
            @Override
            public void onSuccess(Response response) {
                ResponseListener l = removeCallback("list_daily_card" + year + month);
                if (l != null) {
                    l.onSuccess(response);
                }
            }

            @Override
            public void onFailure(Response response) {
                ResponseListener l = removeCallback("list_daily_card" + year + month);
                if (l != null) {
                    l.onFailure(response);
                }
            }
        }, manager.accountInfo.getSessionId(), manager.accountInfo.getUserId(), year, month);
        return true;
    }
}
