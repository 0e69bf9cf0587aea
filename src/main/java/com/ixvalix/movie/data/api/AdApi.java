/*
 * Requests the splash-screen ad list from the "ad" module with a GET. The query carries the user,
 * the platform name, and the screen size and channel from DeviceInfo, and the reply is parsed into
 * AdvertisementInfoGroup.
 */
package com.ixvalix.movie.data.api;

import com.ixvalix.common.utils.DeviceInfo;
import com.ixvalix.common.utils.http.NetRequest;
import com.ixvalix.common.utils.http.QueryParams;
import com.ixvalix.common.utils.http.ResponseListener;
import com.ixvalix.common.utils.net.request.ObjectRequest;
import com.ixvalix.movie.data.bean.AdvertisementInfoGroup;
import com.ixvalix.movie.data.http.MovieApiRequest;

public class AdApi {

    public static void listPlaceAds(int requestId, ResponseListener listener, int userId, int userType) {
        ObjectRequest request = new ObjectRequest(requestId, AdvertisementInfoGroup.class);
        request.setPriority(NetRequest.sysType);
        NetRequest netRequest = new MovieApiRequest(request);
        QueryParams queryParams = new QueryParams();
        queryParams.addParam("userId", userId);
        queryParams.addParam("userType",userType);
        queryParams.addParam("sysVersion", "Android");
        // screenSize[0] is sent as screenW and screenSize[1] as screenH. The key "channal" is sent
        // as written, and place is fixed to AD_SPLASH, so any other placement needs another
        // method.
        queryParams.addParam("screenW", DeviceInfo.screenSize[0]);
        queryParams.addParam("screenH", DeviceInfo.screenSize[1]);
        queryParams.addParam("channal", DeviceInfo.channel);
        queryParams.addParam("place", "AD_SPLASH");
        netRequest.getWithParams("ad", "list_place_ads", queryParams, listener);
    }


}
