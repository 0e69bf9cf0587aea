package com.ixvalix.movie.data.http;

import com.ixvalix.common.utils.ApiCipher;
import com.ixvalix.common.utils.DeviceInfo;
import com.ixvalix.common.utils.http.NetRequest;
import com.ixvalix.common.utils.net.request.Request;
import com.ixvalix.common.utils.net.response.Response;
import com.ixvalix.movie.ServerConfig;
import com.ixvalix.movie.data.api.SessionManager;
import com.ixvalix.movie.data.bean.LocInfo;

/**
 * Request type for the legacy API, with its own cipher key and app id and no failure reporting.
 */
public class LegacyApiRequest extends NetRequest {
    public LegacyApiRequest(Request request) {
        super(request);
    }

    @Override
    protected String encode(String str) throws Exception {
        // The key must match the one used in decode.
        return ApiCipher.encrypt(str, "YOUR_LEGACY_CIPHER_KEY");
    }

    @Override
    protected String decode(String str) throws Exception {
        return ApiCipher.decrypt(str, "YOUR_LEGACY_CIPHER_KEY");
    }

    @Override
    protected String buildPostUrl(String str, String str2) {
        // Built on the Sr API base URL, not the main API base URL.
        return ServerConfig.getSrApiBaseUrl() + "YOUR_LEGACY_APP_ID/" + str + "/" + str2 + "/" + this.retryLimit;
    }

    @Override
    protected String buildPostUrl(String str, String str2, String str3) {
        return ServerConfig.getSrApiBaseUrl(str) + "YOUR_LEGACY_APP_ID/" + str2 + "/" + str3 + "/" + this.retryLimit;
    }

    @Override
    protected String buildGetUrl(String str, String str2) {
        // GET and POST share one URL format here; there is no separate CDN URL.
        return buildPostUrl(str, str2);
    }

    @Override
    protected String buildGetUrl(String str, String str2, String str3) {
        return buildPostUrl(str, str2, str3);
    }

    @Override
    protected String buildPostUrl(String str, String str2, int i) {
        // Unlike the other builders, this overload targets the main API base URL and app id.
        return ServerConfig.getApiBaseUrl() + "YOUR_APP_ID/" + str + "/" + str2 + "/" + i + "/" + this.retryLimit;
    }

    @Override
    protected void reportFailure(String str, String str2, int i, int i2) {
    }

    @Override
    protected void reportException(String str, String str2, Exception exception) {
    }

    @Override
    protected boolean onRequestError(String str, Response response) {
        return SessionManager.handleSessionError(str, response);
    }

    @Override
    protected String getLocation() {
        // Only the city is sent; no coordinates are set.
        LocInfo locInfo = new LocInfo();
        locInfo.setCity(DeviceInfo.defaultCity);
        return locInfo.toJson();
    }
}
