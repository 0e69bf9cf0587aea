/*
 * Sets up the base request class for one service. Parameters are encrypted and responses decrypted
 * with ApiCipher under one fixed key. URLs join a fixed prefix with the page id, the page list and
 * the inherited retryLimit. Both GET builders delegate to the POST builders, so GET and POST use
 * the same address, and the urlPath argument does not reach the URL. The error hook returns false,
 * the location is empty and both report hooks do nothing.
 */
package com.ixvalix.common.utils.api;

import com.ixvalix.common.utils.ApiCipher;
import com.ixvalix.common.utils.http.NetRequest;
import com.ixvalix.common.utils.net.request.Request;
import com.ixvalix.common.utils.net.response.Response;

public class MovieApiClient extends NetRequest {
    public MovieApiClient(Request request) {
        super(request);
    }

    @Override
    protected String encode(String sParam) throws Exception {
        // decrypt below uses the same key, so the two must change together.
        return ApiCipher.encrypt(sParam, "YOUR_CIPHER_KEY_");
    }

    @Override
    protected String decode(String sParam) throws Exception {
        return ApiCipher.decrypt(sParam, "YOUR_CIPHER_KEY_");
    }

    @Override
    protected String buildPostUrl(String pageId, String pageList) {
        // For example, pageId "home", pageList "1" and a retryLimit of 3 give ".../home/1/3".
        return "http://srapi.service.example/srapi/YOUR_APP_KEY/" + pageId + "/" + pageList + "/" + retryLimit;
    }

    @Override
    protected String buildPostUrl(String urlPath, String pageId, String pageList) {
        return "http://srapi.service.example/srapi/YOUR_APP_KEY/" + pageId + "/" + pageList + "/" + retryLimit;
    }

    @Override
    protected String buildGetUrl(String pageId, String pageList) {
        return buildPostUrl(pageId, pageList);
    }

    @Override
    protected String buildGetUrl(String urlPath, String pageId, String pageList) {
        return buildPostUrl(urlPath, pageId, pageList);
    }

    @Override
    protected String buildPostUrl(String pageId, String pageList, int intId) {
        // This overload uses a different host and path, and puts intId between the page list and
        // retryLimit.
        return "http://app.service.example/appapi/YOUR_APP_KEY_2/" + pageId + "/" + pageList + "/" + intId + "/" + retryLimit;
    }

    @Override
    protected boolean onRequestError(String requestName, Response errResponse) {
        return false;
    }

    @Override
    protected String getLocation() {
        return "";
    }

    @Override
    protected void reportFailure(String method, String args, int errCode, int retry) {

    }

    @Override
    protected void reportException(String method, String args, Exception ex) {

    }
}
