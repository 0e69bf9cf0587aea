/*
 * Requests a page of themes from the movie API and parses the reply into ThemeInfoGroup. It uses
 * the same steps as the search calls: an ObjectRequest with sysType priority, wrapped in a
 * MovieApiRequest, then posted as "list_theme" in the "theme" group.
 */
package com.ixvalix.movie.data.api;

import com.ixvalix.common.utils.http.NetRequest;
import com.ixvalix.common.utils.http.ResponseListener;
import com.ixvalix.common.utils.http.SignedParams;
import com.ixvalix.common.utils.net.request.ObjectRequest;
import com.ixvalix.movie.data.bean.ThemeInfoGroup;
import com.ixvalix.movie.data.http.MovieApiRequest;

public class ThemeRequests {

    public static void listThemes(int tag, ResponseListener listener, String sessionId, int userId,
                    int startIndex, int count) {
        ObjectRequest request = new ObjectRequest(tag, ThemeInfoGroup.class);
        request.setPriority(NetRequest.sysType);
        NetRequest netRequest = new MovieApiRequest(request);
        SignedParams signedParams = null;
        // A userId of 0 sends no session id and no userId. Any other value sends both, along with
        // startIndex and count.
        if (userId == 0) {
            signedParams = new SignedParams();
        } else {
            signedParams = new SignedParams(true, sessionId);
            signedParams.put("userId", userId);
        }
        signedParams.put("startIndex", startIndex);
        signedParams.put("count", count);
        netRequest.postWithParams("theme", "list_theme", signedParams, listener);
    }

}
