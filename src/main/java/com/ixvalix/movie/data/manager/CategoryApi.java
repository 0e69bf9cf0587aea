/*
 * Sends category requests through DataApi.RecmdCategoryApi and attaches the session id and user id
 * from the manager's account info. Each public method first registers the caller's listener under
 * a string key with putCallback. If that is refused, it sends nothing and returns false. The inner
 * listener removes the entry under the same key on success or failure, and it forwards the
 * response only to a listener that removeCallback returned.
 */
package com.ixvalix.movie.data.manager;

import com.ixvalix.common.utils.http.ResponseListener;
import com.ixvalix.common.utils.net.response.Response;
import com.ixvalix.movie.data.api.DataApi;

import java.util.List;

public class CategoryApi extends RequestTracker {
    public CategoryApi(MovieDataManager dataManager) {
        super(dataManager);
    }

    /**
     * The key is fixed, so every call to this method goes through the same tracking slot. Whether
     * a call is accepted while another is pending depends only on putCallback for that key.
     */
    public boolean listRecmdCategory(int reqTag, final ResponseListener l) {
        if (!putCallback("list_recmd_category", l)) {
            return false;
        }
        DataApi.RecmdCategoryApi.listRecmdCategory(reqTag, new ResponseListener() {
            @Override
            public void onSuccess(Response response) {
                ResponseListener r = CategoryApi.this.removeCallback("list_recmd_category");
                if (r != null) {
                    r.onSuccess(response);
                }
            }

            @Override
            public void onFailure(Response response) {
                ResponseListener r = CategoryApi.this.removeCallback("list_recmd_category");
                if (r != null) {
                    r.onFailure(response);
                }
            }
        }, this.manager.accountInfo.getSessionId(), this.manager.accountInfo.getUserId());
        return true;
    }

    /**
     * categoryKey is used only to build the tracking key and is not sent with the request.
     * Different keys are tracked separately: "a" gives list_user_categorya, and a null key gives
     * the suffix "null".
     */
    public boolean listUserCategory(int reqTag, final ResponseListener l, final String categoryKey) {
        if (!putCallback("list_user_category" + categoryKey, l)) {
            return false;
        }
        DataApi.RecmdCategoryApi.listUserCategory(reqTag, new ResponseListener() {
            @Override
            public void onSuccess(Response response) {
                // The key is rebuilt from the captured final categoryKey, so it matches the key
                // registered above.
                ResponseListener r = CategoryApi.this.removeCallback("list_user_category" + categoryKey);
                if (r != null) {
                    r.onSuccess(response);
                }
            }

            @Override
            public void onFailure(Response response) {
                ResponseListener r = CategoryApi.this.removeCallback("list_user_category" + categoryKey);
                if (r != null) {
                    r.onFailure(response);
                }
            }
        }, this.manager.accountInfo.getSessionId(), this.manager.accountInfo.getUserId());
        return true;
    }

    /**
     * All creates share one fixed key, whatever categoryKeys holds. The list itself is passed to
     * DataApi as given.
     */
    public boolean createUserCategory(int reqTag, final ResponseListener l, List<String> categoryKeys) {
        if (!putCallback("create_user_category", l)) {
            return false;
        }
        DataApi.RecmdCategoryApi.createUserCategory(reqTag, new ResponseListener() {
            @Override
            public void onSuccess(Response response) {
                ResponseListener r = CategoryApi.this.removeCallback("create_user_category");
                if (r != null) {
                    r.onSuccess(response);
                }
            }

            @Override
            public void onFailure(Response response) {
                ResponseListener r = CategoryApi.this.removeCallback("create_user_category");
                if (r != null) {
                    r.onFailure(response);
                }
            }
        }, this.manager.accountInfo.getSessionId(), this.manager.accountInfo.getUserId(), categoryKeys);
        return true;
    }
}
