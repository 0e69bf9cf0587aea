/*
 * Fetches the place ads for the current user and keeps the first ad locally. listPlaceAds stores
 * the caller's listener under a fixed key with putCallback and sends the request with the
 * account's user id. On success it sets the manager's placeAdsLoaded flag, stores the first ad's
 * JSON under "adverJson" in the public preferences, and then passes the response on. A failure is
 * passed on unchanged.
 */
package com.ixvalix.movie.data.manager;

import android.content.SharedPreferences;

import com.ixvalix.common.utils.http.ResponseListener;
import com.ixvalix.common.utils.net.response.Response;
import com.ixvalix.movie.data.bean.AdvertisementInfoGroup;
import com.ixvalix.movie.data.prefs.PreferencesProvider;

public class AdApi extends RequestTracker {
    public AdApi(MovieDataManager manager) {
        super(manager);
    }


    /**
     * Reads the manager's flag, which this class sets only in the success path of listPlaceAds.
     */
    public boolean isPlaceAdsShown() {
        return manager.placeAdsLoaded;
    }

    /**
     * Returns false without sending anything when putCallback rejects the listener for this key.
     */
    public boolean listPlaceAds(int requestId, ResponseListener listener) {
        if (!putCallback("list_place_ads", listener)) {
            return false;
        }
        com.ixvalix.movie.data.api.AdApi.listPlaceAds(requestId, new ResponseListener() {
            @Override
            public void onSuccess(Response response) {
                manager.placeAdsLoaded=true;
                SharedPreferences sp = PreferencesProvider.getPublicPreferences(manager.getContext());
                AdvertisementInfoGroup adGroup=(AdvertisementInfoGroup)response.getData();
                // A null group or an empty list overwrites the key with an empty string, so an ad
                // from an earlier response is not left behind.
                if(adGroup!=null && adGroup.getAdList().size()>0){
                    sp.edit().putString("adverJson", adGroup.getAdList().get(0).toJson()).commit();
                }
                else{
                    sp.edit().putString("adverJson", "").commit();
                }

                // The listener is notified only after the synchronous commit, so it can read the
                // new value.
                ResponseListener listener = removeCallback("list_place_ads");
                if (listener != null) {
                    listener.onSuccess(response);
                }
            }

            @Override
            public void onFailure(Response response) {
                ResponseListener listener = removeCallback("list_place_ads");
                if (listener != null) {
                    listener.onFailure(response);
                }
            }
        }, manager.accountInfo.getUserId(), 0);
        return true;

    }

}
