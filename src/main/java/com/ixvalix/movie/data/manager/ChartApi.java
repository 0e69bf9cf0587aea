/*
 * Requests resource, movie and hot-user charts through DataApi.ResourceChartsApi and attaches the
 * session id and user id from the manager's account info. Each method registers the caller's
 * listener with putCallback under a key. If that is refused, it sends nothing and returns false;
 * otherwise it returns true at once. The result arrives later through an inner listener. That
 * listener removes the entry under the same key and forwards success or failure to whatever
 * listener removeCallback returned.
 */
package com.ixvalix.movie.data.manager;

import com.ixvalix.common.utils.http.ResponseListener;
import com.ixvalix.common.utils.net.response.Response;
import com.ixvalix.movie.data.api.DataApi;

public class ChartApi extends RequestTracker {
    public ChartApi(MovieDataManager dataManager) {
        super(dataManager);
    }

    /**
     * The key ignores count, so a second request is refused while the first is still pending.
     */
    public boolean listResourceCharts(int reqTag, final ResponseListener l, int count) {
        if (!putCallback("list_resource_charts", l)) {
            return false;
        }
        DataApi.ResourceChartsApi.listResourceCharts(reqTag, new ResponseListener() {
            @Override
            public void onSuccess(Response response) {
                // The entry is removed before forwarding, so the key is no longer registered when
                // the caller's listener runs.
                ResponseListener r = ChartApi.this.removeCallback("list_resource_charts");
                if (r != null) {
                    r.onSuccess(response);
                }
            }

            @Override
            public void onFailure(Response response) {
                // Failure frees the key the same way success does, so a failed request doesn't
                // leave the slot occupied.
                ResponseListener r = ChartApi.this.removeCallback("list_resource_charts");
                if (r != null) {
                    r.onFailure(response);
                }
            }
        }, this.manager.accountInfo.getSessionId(), this.manager.accountInfo.getUserId(), count);
        return true;
    }

    /**
     * The key includes only the region, not startIndex or count. Loading page 2 while page 1 of the
     * same region is pending returns false. A null region yields the key suffix "null".
     */
    public boolean listMovieCharts(int reqTag, final ResponseListener l, int startIndex, final String chartRegion, int count) {
        if (!putCallback("list_movie_charts" + chartRegion, l)) {
            return false;
        }
        DataApi.ResourceChartsApi.listMovieCharts(reqTag, new ResponseListener() {
            @Override
            public void onSuccess(Response response) {
                // chartRegion is final, so this rebuilds exactly the registered key. For example,
                // region "us" gives list_movie_chartsus for both put and remove.
                ResponseListener r = ChartApi.this.removeCallback("list_movie_charts" + chartRegion);
                if (r != null) {
                    r.onSuccess(response);
                }
            }

            @Override
            public void onFailure(Response response) {
                ResponseListener r = ChartApi.this.removeCallback("list_movie_charts" + chartRegion);
                if (r != null) {
                    r.onFailure(response);
                }
            }
        }, this.manager.accountInfo.getSessionId(), this.manager.accountInfo.getUserId(), startIndex, chartRegion, count);
        return true;
    }

    /**
     * This follows the same keying rule as listMovieCharts, so one request per region can be
     * pending, whatever the startIndex or count.
     */
    public boolean listHotUserCharts(int reqTag, final ResponseListener l, int startIndex, final String chartRegion, int count) {
        if (!putCallback("list_hot_user_charts" + chartRegion, l)) {
            return false;
        }
        DataApi.ResourceChartsApi.listHotUserCharts(reqTag, new ResponseListener() {
            @Override
            public void onSuccess(Response response) {
                // The key is rebuilt from the captured chartRegion, so it matches the one
                // registered in listHotUserCharts.
                ResponseListener r = ChartApi.this.removeCallback("list_hot_user_charts" + chartRegion);
                if (r != null) {
                    r.onSuccess(response);
                }
            }

            @Override
            public void onFailure(Response response) {
                ResponseListener r = ChartApi.this.removeCallback("list_hot_user_charts" + chartRegion);
                if (r != null) {
                    r.onFailure(response);
                }
            }
        }, this.manager.accountInfo.getSessionId(), this.manager.accountInfo.getUserId(), startIndex, chartRegion, count);
        return true;
    }
}
