/*
 * Performs the main API calls through NetRequest. Payloads are encrypted and responses decrypted
 * with ApiCipher. URLs are built from ServerConfig base addresses plus the inherited retryLimit,
 * and the device's default city and coordinates are sent as location JSON. Unlike the legacy
 * variant, GET requests go to CDN base URLs while POST requests go to the API base. Failed
 * responses and network exceptions are written to the recommend manager's net log, but only for
 * selected status codes and exception types.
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
import com.ixvalix.movie.data.manager.MovieDataManager;
import com.ixvalix.movie.data.manager.StatisticsHandler;

import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;

import org.apache.http.conn.ConnectTimeoutException;

public class MovieApiRequest extends NetRequest {
    public MovieApiRequest(Request request) {
        super(request);
    }

    /**
     * The retry argument is handed to NetRequest unchanged; the URL builders below read retryLimit
     * from the superclass.
     */
    public MovieApiRequest(Request request, int retry) {
        super(request, retry);
    }

    @Override
    protected String encode(String jsonData) throws Exception {
        return ApiCipher.encrypt(jsonData, "YOUR_CIPHER_KEY");
    }

    @Override
    protected String decode(String str) throws Exception {
        return ApiCipher.decrypt(str, "YOUR_CIPHER_KEY");
    }

    @Override
    protected String buildPostUrl(String urlPrefix, String urlPostFix) {
        return ServerConfig.getApiBaseUrl() + "YOUR_APP_ID/" + urlPrefix + "/" + urlPostFix + "/" + this.retryLimit;
    }

    @Override
    protected String buildPostUrl(String urlPrefix, String urlPostFix, String searchParams) {
        // urlPrefix selects the base URL through getApiBaseUrl(urlPrefix) instead of becoming a
        // path segment; the three-argument buildGetUrl below follows the same shape on the CDN
        // base.
        return ServerConfig.getApiBaseUrl(urlPrefix) + "YOUR_APP_ID/" + urlPostFix + "/" + searchParams + "/" + this.retryLimit;
    }

    @Override
    protected String buildGetUrl(String urlPrefix, String urlPostFix) {
        // Same path layout as the two-argument POST builder, only the base address differs, so a
        // GET and a POST with equal arguments reach different hosts.
        return ServerConfig.getCdnApiBaseUrl() + "YOUR_APP_ID/" + urlPrefix + "/" + urlPostFix + "/" + this.retryLimit;
    }

    @Override
    protected String buildGetUrl(String urlPrefix, String urlPostFix, String searchParams) {
        return ServerConfig.getCdnApiBaseUrl(urlPrefix) + "YOUR_APP_ID/" + urlPostFix + "/" + searchParams + "/" + this.retryLimit;
    }

    @Override
    protected String buildPostUrl(String urlPrefix, String urlPostFix, int countryId) {
        // The int goes between the second argument and the retry limit, giving
        // base/app/urlPrefix/urlPostFix/countryId/retryLimit.
        return ServerConfig.getApiBaseUrl() + "YOUR_APP_ID/" + urlPrefix + "/" + urlPostFix + "/" + countryId + "/" + this.retryLimit;
    }

    @Override
    protected boolean onRequestError(String url, Response response) {
        return SessionManager.handleSessionError(url, response);
    }

    @Override
    protected String getLocation() {
        LocInfo locInfo = new LocInfo();
        locInfo.setCity(DeviceInfo.defaultCity);
        // If reading or converting the coordinates throws, the trace is printed and the JSON is
        // still returned with the city and whatever coordinates were already set.
        try {
            locInfo.setLng((float) DeviceInfo.defaultLongitude);
            locInfo.setLat((float) DeviceInfo.defaultLatitude);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return locInfo.toJson();
    }

    @Override
    protected void reportFailure(String url, String params, int code, int status) {
        // Only two cases are logged: a 404 with any status, and a 500 paired with status 12. For
        // example, code 500 with status 3 logs nothing.
        StatisticsHandler recommendManager = MovieDataManager.getInstance().getRecommendManager();
        if (code == 404) {
            // A 404 is logged with sub-code 0 whatever status was.
            recommendManager.addNetLog(url, params, code, 0);
        } else if (code == 500 && 12 == status) {
            recommendManager.addNetLog(url, params, code, status);
        }
    }

    @Override
    protected void reportException(String url, String params, Exception exception) {
        StatisticsHandler recommendManager = MovieDataManager.getInstance().getRecommendManager();
        // Socket-style error codes for the network log
        if (exception instanceof ConnectException) {
            recommendManager.addNetLog(url, params, 0, 10051);
        } else if (exception instanceof ConnectTimeoutException) {
            recommendManager.addNetLog(url, params, 0, 10060);
        } else if (exception instanceof SocketTimeoutException) {
            recommendManager.addNetLog(url, params, 0, 10060);
        } else if (exception instanceof SocketException) {
            recommendManager.addNetLog(url, params, 0, 10054);
        }
    }
}
