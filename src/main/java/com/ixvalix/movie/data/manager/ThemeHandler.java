/*
 * Requests a page of themes through ThemeRequests and relays the response to the caller's
 * listener, which is tracked under the list_theme key with putCallback and removeCallback.
 */
package com.ixvalix.movie.data.manager;

import com.ixvalix.common.utils.http.ResponseListener;
import com.ixvalix.common.utils.net.response.Response;
import com.ixvalix.movie.data.api.ThemeRequests;

public class ThemeHandler extends RequestTracker {

    public ThemeHandler(MovieDataManager manager) {
        super(manager);
    }

    /*
     * 获取主题列表
     */
    public boolean fetchThemeList(int requestId, ResponseListener listener, int startIndex, int pageSize) {
        // Returns false without sending when putCallback rejects the listener, otherwise true once
        // the request is issued. The result arrives later through the listener.
        final String requestType = "list_theme";
        if (!putCallback(requestType, listener)) {
            return false;
        }

        // Paging is by startIndex and pageSize, passed through unchanged.
        ThemeRequests.listThemes(requestId,
            new ResponseListener() {
                @Override
                public void onSuccess(Response response) {
                    // removeCallback runs on both success and failure, and a null result means no
                    // listener is left to call.
                    ResponseListener rl = removeCallback(requestType);
                    if (rl != null) {
                        rl.onSuccess(response);
                    }
                }

                @Override
                public void onFailure(Response response) {
                    ResponseListener rl = removeCallback(requestType);
                    if (rl != null) {
                        rl.onFailure(response);
                    }
                }
            }, manager.accountInfo.getSessionId(),
            manager.accountInfo.getUserId(), startIndex, pageSize);
        return true;
    }
}
