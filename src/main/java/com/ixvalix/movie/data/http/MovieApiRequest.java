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

/**
 * Network request for the main API: payloads pass through ApiCipher with this class's key, POSTs
 * go to the API base URL and GETs to the CDN base URL.
 */
public class MovieApiRequest extends NetRequest {
    public MovieApiRequest(Request request) {
        super(request);
    }

    public MovieApiRequest(Request request, int i) {
        super(request, i);
    }

    @Override
    protected String encode(String str) throws Exception {
        // The key passed here must be the same one decode uses, or responses will not read back.
        return ApiCipher.encrypt(str, "YOUR_CIPHER_KEY");
    }

    @Override
    protected String decode(String str) throws Exception {
        return ApiCipher.decrypt(str, "YOUR_CIPHER_KEY");
    }

    @Override
    protected String buildPostUrl(String str, String str2) {
        // The retry limit is always the last path segment, so any URL change must keep it at the
        // end.
        return ServerConfig.getApiBaseUrl() + "YOUR_APP_ID/" + str + "/" + str2 + "/" + this.retryLimit;
    }

    @Override
    protected String buildPostUrl(String str, String str2, String str3) {
        // The first argument selects the base URL and is not placed in the path.
        return ServerConfig.getApiBaseUrl(str) + "YOUR_APP_ID/" + str2 + "/" + str3 + "/" + this.retryLimit;
    }

    @Override
    protected String buildGetUrl(String str, String str2) {
        // GET requests use the CDN base URL, unlike the POST builders.
        return ServerConfig.getCdnApiBaseUrl() + "YOUR_APP_ID/" + str + "/" + str2 + "/" + this.retryLimit;
    }

    @Override
    protected String buildGetUrl(String str, String str2, String str3) {
        return ServerConfig.getCdnApiBaseUrl(str) + "YOUR_APP_ID/" + str2 + "/" + str3 + "/" + this.retryLimit;
    }

    @Override
    protected String buildPostUrl(String str, String str2, int i) {
        // The int goes between the second argument and the retry limit, giving
        // base/app/str/str2/i/retryLimit.
        return ServerConfig.getApiBaseUrl() + "YOUR_APP_ID/" + str + "/" + str2 + "/" + i + "/" + this.retryLimit;
    }

    @Override
    protected boolean onRequestError(String str, Response response) {
        return SessionManager.handleSessionError(str, response);
    }

    @Override
    protected String getLocation() {
        // Always reports the device's default city and coordinates, never a live fix.
        LocInfo locInfo = new LocInfo();
        locInfo.setCity(DeviceInfo.defaultCity);
        try {
            locInfo.setLng((float) DeviceInfo.defaultLongitude);
            locInfo.setLat((float) DeviceInfo.defaultLatitude);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return locInfo.toJson();
    }

    @Override
    protected void reportFailure(String str, String str2, int i, int i2) {
        // Only 404, and 500 with sub-code 12, are logged; every other failure is dropped.
        StatisticsHandler recommendManager = MovieDataManager.getInstance().getRecommendManager();
        if (i == 404) {
            // A 404 is logged with sub-code 0 whatever i2 was.
            recommendManager.addNetLog(str, str2, i, 0);
        } else if (i == 500 && 12 == i2) {
            recommendManager.addNetLog(str, str2, i, i2);
        }
    }

    @Override
    protected void reportException(String str, String str2, Exception exception) {
        StatisticsHandler recommendManager = MovieDataManager.getInstance().getRecommendManager();
        // Socket-style error codes for the network log
        if (exception instanceof ConnectException) {
            recommendManager.addNetLog(str, str2, 0, 10051);
        } else if (exception instanceof ConnectTimeoutException) {
            recommendManager.addNetLog(str, str2, 0, 10060);
        } else if (exception instanceof SocketTimeoutException) {
            recommendManager.addNetLog(str, str2, 0, 10060);
        } else if (exception instanceof SocketException) {
            recommendManager.addNetLog(str, str2, 0, 10054);
        }
    }
}
