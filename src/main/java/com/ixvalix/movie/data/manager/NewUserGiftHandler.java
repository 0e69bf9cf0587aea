/*
 * Asks UserGiftApi for the new-user gift state and records the answer on the shared
 * MovieDataManager in userActivity and newUserGiftChecked. It then calls notifyStartAll and relays
 * the response to the caller's listener, which is registered and removed under one fixed request
 * key.
 */
package com.ixvalix.movie.data.manager;

import com.ixvalix.common.utils.http.ResponseListener;
import com.ixvalix.common.utils.net.response.Response;
import com.ixvalix.movie.data.api.UserGiftApi;
import com.ixvalix.movie.data.bean.UserActivityInfoEx;

public class NewUserGiftHandler extends RequestTracker {

    public NewUserGiftHandler(MovieDataManager manager) {
        super(manager);
    }

    /*
     * 新手礼
     */
    public boolean isNewUserGiftChecked() {
        return manager.newUserGiftChecked;
    }

    public UserActivityInfoEx getUserActivity() {
        return manager.userActivity;
    }

    /**
     * Returns false without sending when putCallback rejects the listener. Otherwise it returns
     * true as soon as the request is issued, before any reply.
     */
    public boolean fetchNewUserGift(int requestId, ResponseListener listener) {
        final String requestType = "new_user_gift";
        if (!putCallback(requestType, listener)) {
            return false;
        }
        // activityId stays null while no activity with info is held, so the request then carries
        // none.
        String activityId = null;
        if (manager.userActivity != null && manager.userActivity.getActivityInfo() != null) {
            activityId = manager.userActivity.getActivityInfo().getActivityId();
        }
        UserGiftApi.sendNewUserGift(requestId,
            new ResponseListener() {
                @Override
                public void onSuccess(Response response) {
                    UserActivityInfoEx ex = (UserActivityInfoEx)response.getData();
                    // userActivity is replaced only when the reply reports something new and its
                    // activity type is 0 or 2. Otherwise the activity held before remains.
                    if (ex.hasNew() && ex.getActivityInfo() != null) {
                        if (ex.getActivityInfo().getActivityType() == 0 || 2 == ex.getActivityInfo().getActivityType()) {
                            manager.userActivity = ex;
                        }
                    }

                    manager.newUserGiftChecked = true;

                    manager.notifyStartAll();

                    ResponseListener rl = removeCallback(requestType);
                    if (rl != null) {
                        rl.onSuccess(response);
                    }
                }

                @Override
                public void onFailure(Response response) {
                    // Only failure code 18 clears userActivity, marks the check done and notifies.
                    // Any other failure leaves both fields as they were and only relays the
                    // failure.
                    if (18 == response.getCode()) {
                        manager.userActivity = null;
                        manager.newUserGiftChecked = true;

                        manager.notifyStartAll();
                    }

                    ResponseListener rl = removeCallback(requestType);
                    if (rl != null) {
                        rl.onFailure(response);
                    }
                }
            }, manager.accountInfo.getSessionId(),
            manager.accountInfo.getUserId(), activityId);
        return true;
    }
}
