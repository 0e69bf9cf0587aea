package com.ixvalix.movie.data.manager;

import com.ixvalix.common.utils.http.ResponseListener;
import com.ixvalix.common.utils.net.response.Response;
import com.ixvalix.movie.data.api.DailyCardApi;

public class DailyCardManager extends RequestTracker {

    public DailyCardManager(MovieDataManager manager) {
        super(manager);
    }

    public boolean loadDailyCard(final int cacheType, final ResponseListener responseListener, final int cardType, final int cardSubType) {
        if (!putCallback("list_daily_card" + cardType + cardSubType, responseListener)) {
            return false;
        }
        DailyCardApi.listDailyCards(cacheType, new ResponseListener() {
            @Override
            public void onSuccess(Response response) {
                ResponseListener l = removeCallback("list_daily_card" + cardType + cardSubType);
                if (l != null) {
                    l.onSuccess(response);
                }
            }

            @Override
            public void onFailure(Response response) {
                ResponseListener l = removeCallback("list_daily_card" + cardType + cardSubType);
                if (l != null) {
                    l.onFailure(response);
                }
            }
        }, manager.accountInfo.getSessionId(), manager.accountInfo.getUserId(), cardType, cardSubType);
        return true;
    }
}
