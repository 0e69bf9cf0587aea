/*
 * Builds the URLs and payload encoding for an older API endpoint on top of the shared NetRequest
 * flow. NetRequest calls encode and decode around each exchange, and both use ApiCipher with this
 * class's own key. The URL builders produce paths that end with the inherited retryLimit. GET
 * builders reuse the POST builders, so both methods reach the same address. Session errors go to
 * SessionManager, and the failure and exception hooks have empty bodies, so nothing is logged
 * here.
 */
package com.ixvalix.movie.data.http;

import com.ixvalix.common.utils.ApiCipher;
import com.ixvalix.common.utils.DeviceInfo;
import com.ixvalix.common.utils.http.NetRequest;
import com.ixvalix.common.utils.net.request.Request;
import com.ixvalix.common.utils.net.response.Response;
import com.ixvalix.movie.ServerConfig;
import com.ixvalix.movie.data.api.SessionManager;
import com.ixvalix.movie.data.bean.LocInfo;

public class LegacyApiRequest extends NetRequest {
    public LegacyApiRequest(Request request) {
        super(request);
    }

    @Override
    protected String encode(String jsonData) throws Exception {
        return ApiCipher.encrypt(jsonData, "YOUR_LEGACY_CIPHER_KEY");
    }

    @Override
    protected String decode(String str) throws Exception {
        return ApiCipher.decrypt(str, "YOUR_LEGACY_CIPHER_KEY");
    }

    @Override
    protected String buildPostUrl(String urlPrefix, String urlPostFix) {
        // Example: prefix "user" and postfix "info" give the base URL plus the app segment, then
        // "user/info/", then retryLimit.
        return ServerConfig.getSrApiBaseUrl() + "YOUR_LEGACY_APP_ID/" + urlPrefix + "/" + urlPostFix + "/" + this.retryLimit;
    }

    @Override
    protected String buildPostUrl(String urlPrefix, String urlPostFix, String searchParams) {
        // Here urlPrefix picks the base URL through getSrApiBaseUrl(urlPrefix) and is not placed
        // in the path; searchParams follows urlPostFix.
        return ServerConfig.getSrApiBaseUrl(urlPrefix) + "YOUR_LEGACY_APP_ID/" + urlPostFix + "/" + searchParams + "/" + this.retryLimit;
    }

    @Override
    protected String buildGetUrl(String urlPrefix, String urlPostFix) {
        return buildPostUrl(urlPrefix, urlPostFix);
    }

    @Override
    protected String buildGetUrl(String urlPrefix, String urlPostFix, String searchParams) {
        return buildPostUrl(urlPrefix, urlPostFix, searchParams);
    }

    @Override
    protected String buildPostUrl(String urlPrefix, String urlPostFix, int countryId) {
        return ServerConfig.getApiBaseUrl() + "YOUR_APP_ID/" + urlPrefix + "/" + urlPostFix + "/" + countryId + "/" + this.retryLimit;
    }

    @Override
    protected void reportFailure(String url, String params, int code, int status) {
    }

    @Override
    protected void reportException(String url, String params, Exception exception) {
    }

    @Override
    protected boolean onRequestError(String url, Response response) {
        // Delegates entirely to SessionManager and returns its answer unchanged.
        return SessionManager.handleSessionError(url, response);
    }

    @Override
    protected String getLocation() {
        LocInfo locInfo = new LocInfo();
        locInfo.setCity(DeviceInfo.defaultCity);
        // Only the default city is sent; no coordinates are set on this location object.
        return locInfo.toJson();
    }
}
