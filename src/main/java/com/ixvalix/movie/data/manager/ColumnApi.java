/*
 * Sends column requests for the current user through the lower-level column API and passes each
 * result to the caller. Each method stores the caller's listener under its own key with
 * putCallback and returns false without sending when that fails. Otherwise it sends the account's
 * session id and user id along with the column id, start index and count. Both outcomes remove the
 * key before notifying, so the same method can be called again after a reply.
 */
package com.ixvalix.movie.data.manager;

import com.ixvalix.common.utils.http.ResponseListener;
import com.ixvalix.common.utils.net.response.Response;

/**
 * Column requests; each method registers its callback under its own key.
 */
public class ColumnApi extends RequestTracker {

    public ColumnApi(MovieDataManager manager) {
        super(manager);
    }

    /**
     * Calls getColumnDetail and forwards the response unchanged; nothing is cached here.
     */
    public boolean getColumnDetailInfo(int requestId, ResponseListener listener, int columnId, int startIndex, int count) {
        if (!putCallback("get_column_detail_info", listener)) {
            return false;
        }
        com.ixvalix.movie.data.api.ColumnApi.getColumnDetail(requestId, new ResponseListener() {
            @Override
            public void onSuccess(Response response) {
                // The null check covers removeCallback returning no listener for the key.
                ResponseListener listener = removeCallback("get_column_detail_info");
                if (listener != null) {
                    listener.onSuccess(response);
                }
            }

            @Override
            public void onFailure(Response response) {
                ResponseListener listener = removeCallback("get_column_detail_info");
                if (listener != null) {
                    listener.onFailure(response);
                }
            }
        }, manager.accountInfo.getSessionId(), manager.accountInfo.getUserId(), columnId, startIndex, count);
        return true;

    }

    /**
     * Uses its own key, so it can be pending at the same time as getColumnDetailInfo.
     */
    public boolean getColumnDetailList(int requestId, ResponseListener listener, int columnId, int startIndex, int count) {
        if (!putCallback("get_column_detail_list", listener)) {
            return false;
        }
        // Calls getCategoryArticles rather than getColumnDetail, with the same argument order.
        com.ixvalix.movie.data.api.ColumnApi.getCategoryArticles(requestId, new ResponseListener() {
            @Override
            public void onSuccess(Response response) {
                ResponseListener listener = removeCallback("get_column_detail_list");
                if (listener != null) {
                    listener.onSuccess(response);
                }
            }

            @Override
            public void onFailure(Response response) {
                // Failure is forwarded as is, with no toast or local state change.
                ResponseListener listener = removeCallback("get_column_detail_list");
                if (listener != null) {
                    listener.onFailure(response);
                }
            }
        }, manager.accountInfo.getSessionId(), manager.accountInfo.getUserId(), columnId, startIndex, count);
        return true;

    }
}
