/*
 * Builds the base addresses of the app's API services from one stored host name, and decides
 * whether a page belongs to that host. loadHost fills the shared static host from public
 * preferences, or with a fixed address in test mode, and saveHost replaces it and writes it back.
 * The URL builders then read that field, so one of the two must run before any no-argument
 * builder, whose host.equals would otherwise be called on null. Each builder has a twin that takes
 * the host as an argument and gives the same form without reading the shared field. Other URLs
 * come from constants, or from the config manager with a built-in fallback.
 */
package com.ixvalix.movie;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;

import com.ixvalix.common.activity.ActivityHelper;
import com.ixvalix.common.component.TextViewTypeface;
import com.ixvalix.common.utils.DeviceInfo;
import com.ixvalix.common.utils.Logger;
import com.ixvalix.movie.data.manager.MovieDataManager;
import com.ixvalix.movie.data.manager.AppConfigManager;
import com.ixvalix.movie.data.prefs.PreferencesProvider;

public class ServerConfig {

    /**
     * Read only inside loadHost, so it has to be set before that call to switch to the fixed
     * address.
     */
    public static boolean testMode = false;
    public static boolean debugLogging = false;
    public static boolean useSecureTransport = false;
    public static String host = null;

    static {
        // Runs once, when the class loads, and copies the flag values at that moment into the
        // other classes; changing these fields later does not reach them.
        ActivityHelper.debug = debugLogging;
        DeviceInfo.debug = debugLogging;
        TextViewTypeface.useCustomFont = useSecureTransport;
    }

    public static void loadHost(Context context) {
        SharedPreferences prefs = PreferencesProvider.getPublicPreferences(context);
        if (testMode) {
            host = "203.0.113.10";
        } else {
            // Falls back to the built-in domain when no host has been saved yet.
            host = prefs.getString("host", "apphost.example");
        }

        Logger.log("Host", "getCurrentHost: " + host);
    }

    public static void saveHost(Context context, String host) {
        // Null or empty input leaves both the field and the stored value unchanged.
        if (!TextUtils.isEmpty(host)) {
            ServerConfig.host = host;
            // commit writes synchronously, so a later loadHost reads the new value.
            PreferencesProvider.getPublicPreferences(context).edit().putString("host", ServerConfig.host).commit();
            Logger.log("Host", "saveCurrentHost: " + ServerConfig.host);
        }
    }


    public static String getApiBaseUrl() {
        String apiBaseUrl;
        if (host.equals("203.0.113.10")) {
            //测试环境
            apiBaseUrl = "http://" + host + "/dsmovieapi/";
        } else {
            //正式环境
            apiBaseUrl = "http://dsapp." + host + "/dsmovieapi/";
        }
        return apiBaseUrl;
    }

    public static String getApiBaseUrl(String host) {
        String apiBaseUrl;
        if (host.equals("203.0.113.10")) {
            //测试环境
            apiBaseUrl = "http://" + host + "/dsmovieapi/";
        } else {
            //正式环境
            apiBaseUrl = "http://dsapp." + host + "/dsmovieapi/";
        }
        return apiBaseUrl;
    }

    public static String getCdnApiBaseUrl() {
        String apiBaseUrl;
        if (host.equals("203.0.113.10")) {
            //测试环境
            apiBaseUrl = "http://" + host + "/dsmovieapi/";
        } else {
            //正式环境
            apiBaseUrl = "http://cdnapp." + host + "/dsmovieapi/";
        }
        return apiBaseUrl;
    }

    public static String getCdnApiBaseUrl(String host) {
        String apiBaseUrl;
        if (host.equals("203.0.113.10")) {
            //测试环境
            apiBaseUrl = "http://" + host + "/dsmovieapi/";
        } else {
            //正式环境
            apiBaseUrl = "http://cdnapp." + host + "/dsmovieapi/";
        }
        return apiBaseUrl;
    }

    public static String getSrApiBaseUrl() {
        String apiBaseUrl;
        if (host.equals("203.0.113.10")) {
            //测试环境
            apiBaseUrl = "http://" + host + "/srapi/";
        } else {
            //正式环境
            apiBaseUrl = "http://srapi." + host + "/srapi/";
        }
        return apiBaseUrl;
    }

    public static String getSrApiBaseUrl(String host) {
        String apiBaseUrl;
        if (host.equals("203.0.113.10")) {
            //测试环境
            apiBaseUrl = "http://" + host + "/srapi/";
        } else {
            //正式环境
            apiBaseUrl = "http://srapi." + host + "/srapi/";
        }
        return apiBaseUrl;
    }

    /**
     * Whether a page is on the app's own hosts: the domain of the host setting or the built-in
     * one, or a name under either. The web bridge answers only such pages.
     */
    public static boolean isAppPage(String url) {
        // A missing URL, or one without a host part such as a relative path, is never an app page.
        String pageHost = TextUtils.isEmpty(url) ? null : Uri.parse(url).getHost();
        if (TextUtils.isEmpty(pageHost)) {
            return false;
        }
        for (String domain : new String[] {Uri.parse("http://" + host).getHost(), "apphost.example"}) {
            // The leading dot in the suffix stops names that only end in the same letters from
            // matching: with host apphost.example, dsapp.apphost.example matches but
            // xapphost.example does not.
            if (pageHost.equals(domain) || pageHost.endsWith("." + domain)) {
                return true;
            }
        }
        return false;
    }

    public static String getUserAgreementUrl() {
        return "https://h5.apphost.example/html/other/user_agreement/index.html?v=9";
    }


    public static String getLogoUrl() {
        return "http://image.apphost.example/logo/logo.jpg";
    }

    public static String getPromotionImageUrl() {
        return "http://image.apphost.example/promotion/106/promotion_20170313.jpg";
    }

    public static String getAppUrl() {
        AppConfigManager sensitiveWordManager = MovieDataManager.getInstance().getSensitiveWordManager();
        String appUrl = sensitiveWordManager.getStringConfig("APP_URL");
        // Only a null result selects the fallback; an empty configured string is returned as it
        // is.
        if (appUrl == null) {
            appUrl = "http://www.apphost.example";
        }
        return appUrl;
    }

    public static String getUserTicketUrl() {
        AppConfigManager sensitiveWordManager = MovieDataManager.getInstance().getSensitiveWordManager();
        String ticketUrl = sensitiveWordManager.getStringConfig("USER_TICKET_URL");
        // Same lookup as getAppUrl, with key USER_TICKET_URL and its own fallback.
        if (ticketUrl == null) {
            ticketUrl = "http://h5.apphost.example/springboard.html?tpl=ticket_record&t=https%3a%2f%2fh5.m.taobao.com%2fapp%2fmymovie%2fpages%2fmine%2forders-list.html%3fsqm%3ddianying.sample.1.1";
        }
        return ticketUrl;
    }
}
