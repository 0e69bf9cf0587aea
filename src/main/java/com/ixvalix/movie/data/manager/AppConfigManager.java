/*
 * Serves server-issued app configuration and a few account requests. Dictionary entries are kept
 * on the shared manager and looked up by key and type, and version and sensitive-word results are
 * cached there too. Each request method registers the caller's listener under a string key with
 * putCallback, issues the CommonApi call, then removes that same key and passes the response on,
 * so the register and remove keys must match. Host handling is a chain: validateHost walks the
 * host list loaded from preferences, then validateThirdHosts runs three seconds later, and its
 * failure starts fetching remote host files on a pool thread.
 */
package com.ixvalix.movie.data.manager;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.common.utils.Logger;
import com.ixvalix.common.utils.ThreadUtil;
import com.ixvalix.common.utils.http.ResponseListener;
import com.ixvalix.common.utils.net.response.Response;
import com.ixvalix.movie.ServerConfig;
import com.ixvalix.movie.data.api.CommonApi;
import com.ixvalix.movie.data.bean.AppConfig;
import com.ixvalix.movie.data.bean.AppConfigGroup;
import com.ixvalix.movie.data.bean.AppVersionInfo;
import com.ixvalix.movie.data.bean.SensitiveWordsInfo;
import com.ixvalix.movie.data.prefs.PreferencesProvider;
import com.ixvalix.movie.util.WordFilter;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.apache.http.util.EncodingUtils;

public class AppConfigManager extends RequestTracker {

    /**
     * API host names split from the comma-separated "hosts" preference; replaced in memory when a
     * fallback file is fetched.
     */
    private String[] hosts;

    /**
     * Position in hosts that validateHost's failure handler tries next; set to 1 after a fallback
     * file restarts validation at position 0.
     */
    private int hostIndex = 0;

    // Remote files that list the API hosts, tried in order when host validation fails
    private String[] fallbackHosts = new String[] {
        "http://file.movie-host.example/domain.txt",
        "http://cdn1.movie-host.example/domain.txt",
        "http://cdn2.movie-host.example/domain.txt"
    };

    /**
     * Position of the next fallback file; pushed to fallbackHosts.length after a successful fetch
     * so later third-host failures start no new round.
     */
    private int fallbackIndex = 0;

    /**
     * Hosts are read from preferences here, so the hosts array exists before any validateHost
     * failure indexes into it.
     */
    public AppConfigManager(MovieDataManager manager) {
        super(manager);
        loadHosts();
    }

    /**
     * loadAppDictionary sets this flag on success; failures leave it as it was.
     */
    public boolean isAppDictionaryReady() {
        return manager.appDictionaryReady;
    }

    /**
     * 获取整型服务器配置参数
     */
    public int getIntConfig(String key) {
        // Linear scan for the first entry of type 1 with a matching key; -1 comes back both when
        // no dictionary is loaded and when no entry matches, so a stored -1 looks the same as a
        // missing key. The value is parsed with Integer.valueOf, so a non-numeric value throws
        // NumberFormatException.
        if (null != manager.appConfigs) {
            int length = manager.appConfigs.size();
            for (int index = 0; index < length; index++) {
                AppConfig appConfig = manager.appConfigs.get(index);
                if (null != appConfig && (1 == appConfig.getType()) && appConfig.getKey().equals(key)) {
                    return Integer.valueOf(appConfig.getValue());
                }
            }
            return -1;
        }
        return -1;
    }

    /**
     * 获取字符串服务器配置参数
     */
    public String getStringConfig(String key) {
        // Same scan as getIntConfig, but only entries of type 3 count; null means no dictionary or
        // no match.
        if (null != manager.appConfigs) {
            int length = manager.appConfigs.size();
            for (int index = 0; index < length; index++) {
                AppConfig appConfig = manager.appConfigs.get(index);
                if (null != appConfig && (3 == appConfig.getType()) && appConfig.getKey().equals(key)) {
                    return appConfig.getValue();
                }
            }
            return null;
        }
        return null;
    }

    public String[] getStringArrayConfig(String key) {
        // Splits on a literal pipe (escaped because split takes a regex): "a|b|c" gives [a, b, c],
        // "a|b|" gives [a, b] since trailing empty parts are dropped, and a missing key gives null
        // rather than an empty array.
        String settings = getStringConfig(key);

        if (settings != null) {
            return settings.split("\\|");
        }

        return null;
    }

    public boolean loadAppDictionary(int requestType, final ResponseListener responseListener) {
        // If the listener cannot be registered under this key, no request is sent and false is
        // returned.
        if (!putCallback("list_app_dictionary", responseListener)) {
            return false;
        }
        CommonApi.listAppDictionary(requestType, new ResponseListener() {
            @Override
            public void onSuccess(Response response) {
                // The ready flag is set before the payload is checked, so it becomes true even
                // when no list arrives; in that case the previous appConfigs stay in place.
                manager.appDictionaryReady = true;
                AppConfigGroup appConfigGroup = (AppConfigGroup) response.getData();
                if (null != appConfigGroup) {
                    if (null != appConfigGroup.getAppDictionaryList()) {
                        manager.appConfigs = appConfigGroup.getAppDictionaryList();
                    }
                }


                // A switch is on only when its value is 1; a missing key yields -1 and so stores
                // false.
                boolean supportVideo = getIntConfig("VIDEO_ARITILE_SWITCH") == 1;
                boolean supportNews = getIntConfig("LIGHT_INFO_MENU_SWITCH") == 1;
                boolean supportSplashAd = getIntConfig("ENABLE_SPLASH_AD") == 1;
                // These two strings are read through the manager returned by
                // getSensitiveWordManager, not through this class's getStringConfig.
                String recommendTabConfig = MovieDataManager.getInstance().getSensitiveWordManager()
                        .getStringConfig("RECOMMEND_PAGE_TAB_CONFIG");
                String skinConfig = MovieDataManager.getInstance().getSensitiveWordManager()
                        .getStringConfig("CURRENT_SKIN_CONFIG");
                // The derived flags and strings go to the public preferences with apply, which
                // writes to disk asynchronously.
                SharedPreferences preferences = PreferencesProvider.getPublicPreferences(manager.getContext());
                SharedPreferences.Editor editor = preferences.edit();

                editor.putBoolean("func_support_video", supportVideo);
                editor.putBoolean("func_support_news", supportNews);
                editor.putBoolean("func_support_splash_ad", supportSplashAd);
                editor.putString("RECOMMEND_PAGE_TAB_CONFIG", recommendTabConfig);
                editor.putString("CURRENT_SKIN_CONFIG", skinConfig);
                editor.apply();

                // The caller is notified only after the shared state and preferences have been
                // updated.
                ResponseListener l = removeCallback("list_app_dictionary");
                if (l != null) {
                    l.onSuccess(response);
                }
            }

            @Override
            public void onFailure(Response response) {
                ResponseListener l = removeCallback("list_app_dictionary");
                if (l != null) {
                    l.onFailure(response);
                }
            }
        });
        return true;
    }

    public boolean isVersionChecked() {
        return manager.versionChecked;
    }

    public AppVersionInfo getAppVersionInfo() {
        return manager.versionInfo;
    }

    public boolean checkVersion(int requestType, final ResponseListener responseListener, int versionCode) {
        if (!putCallback("check_version", responseListener)) {
            return false;
        }
        CommonApi.checkVersion(requestType, new ResponseListener() {
            @Override
            public void onSuccess(Response response) {
                // versionInfo is overwritten with whatever data the response carries, null
                // included.
                manager.versionChecked = true;
                manager.versionInfo = (AppVersionInfo) response.getData();
                ResponseListener l = removeCallback("check_version");
                if (l != null) {
                    l.onSuccess(response);
                }
            }

            @Override
            public void onFailure(Response response) {
                ResponseListener l = removeCallback("check_version");
                if (l != null) {
                    l.onFailure(response);
                }
            }
        }, versionCode);
        return true;
    }

    // ===============================================================================================================
    // Filter Words
    // ===============================================================================================================

    public boolean isFilterWordsLoaded() {
        return manager.filterWordsLoaded;
    }

    public WordFilter getWordFilter() {
        return manager.wordFilter;
    }

    /**
     * Replaces the filter with a new WordFilter built from strings and stores md5Code on the
     * shared manager; loadFilterWords sends the md5Code field of MovieDataManager.getInstance()
     * with its request.
     */
    public void setFilterWords(ArrayList<String> strings, String md5Code, boolean filterWordsLoaded) {
        manager.filterWordsLoaded = filterWordsLoaded;
        manager.md5Code = md5Code;
        manager.wordFilter = new WordFilter();
        manager.wordFilter.loadWords(strings);
    }

    public boolean loadFilterWords(int requestType, final ResponseListener responseListener) {
        if (!putCallback("list_filter_words", responseListener)) {
            return false;
        }
        // Session id, user id and the current md5 code go with the request.
        CommonApi.listFilterWords(requestType, new ResponseListener() {
            @Override
            public void onSuccess(Response response) {
                // Marked loaded even when the list is empty or missing; the existing filter is
                // then kept and nothing is saved.
                manager.filterWordsLoaded = true;
                final SensitiveWordsInfo info = (SensitiveWordsInfo) response.getData();
                if (info.getFilterWords() != null && info.getFilterWords().size() > 0) {
                    setFilterWords(info.getFilterWords(), info.getMd5Code(), true);
                    // The JSON is built on the callback thread and only the save runs on a worker,
                    // skipped when there is no dataStore.
                    final String json = info.toJson();
                    ThreadUtil.postToWorker(new Runnable() {
                        @Override
                        public void run() {
                            if (manager.dataStore != null) {
                                manager.dataStore.saveSensitiveWord(json);
                            }
                        }
                    });
                }
                ResponseListener l = removeCallback("list_filter_words");
                if (l != null) {
                    l.onSuccess(response);
                }
            }

            @Override
            public void onFailure(Response response) {
                ResponseListener l = removeCallback("list_filter_words");
                if (l != null) {
                    l.onFailure(response);
                }
            }
        }, manager.accountInfo.getSessionId(), manager.accountInfo.getUserId(), MovieDataManager.getInstance().md5Code);
        return true;
    }

    /**
     * 用户提交反馈
     */
    public boolean submitFeedback(final int requestType, final ResponseListener responseListener,
            String contact, String category, String content) {
        // The key includes requestType, so feedback sent with different request types is
        // registered under separate keys.
        if (!putCallback("feedback" + requestType, responseListener)) {
            return false;
        }
        CommonApi.sendFeedback(requestType, new ResponseListener() {
            @Override
            public void onSuccess(Response response) {
                ResponseListener l = removeCallback("feedback" + requestType);
                // A fixed success toast is shown before the caller is notified.
                showToastText("反馈成功");
                if (l != null) {
                    l.onSuccess(response);
                }
            }

            @Override
            public void onFailure(Response response) {
                ResponseListener l = removeCallback("feedback" + requestType);

                // On failure the server's message is shown if non-empty, otherwise the
                // error_suggest string resource.
                String msg = response.getMessage();

                if (!TextUtils.isEmpty(msg)) {
                    showToastText(msg);
                } else {
                    showToast(R.string.error_suggest);
                }

                if (l != null) {
                    l.onFailure(response);
                }
            }
        }, manager.accountInfo.getSessionId(), manager.accountInfo.getUserId(), contact, category, content);
        return true;
    }

    private void loadHosts() {
        SharedPreferences preferences = PreferencesProvider.getPublicPreferences(manager.getContext());
        // Without a stored value there is a single default host; a stored value is the
        // comma-separated list written by validateThirdHosts or fetchFallbackHosts, so
        // "a.example,b.example" becomes two entries.
        String host = preferences.getString("hosts", "movie-host.example");

        Logger.log("Host", "init host: " + host);

        hosts = host.split(",");

        for (int i = 0; i < hosts.length; i++) {
            Logger.log("Host", "init host[]: " + hosts[i]);
        }
    }

    /**
     * Returns true at once; the outcome is handled in the callbacks.
     */
    public boolean validateHost(String host) {
        Logger.log("Host", "getValidateHost: " + host);

        // Uses request type 0 and registers no listener through putCallback, so nothing is
        // reported back to a caller.
        CommonApi.getValidateHost(0, new ResponseListener() {
            @Override
            public void onSuccess(Response response) {
                String validHost = (String) response.getData();
                if (!TextUtils.isEmpty(validHost)) {
                    Logger.log("Host", "getValidateHost ok: " + validHost);
                    // A non-empty host from the server is saved through ServerConfig, then the
                    // third-host listing is scheduled on the main thread three seconds later
                    // against ServerConfig.host.
                    ServerConfig.saveHost(manager.getContext(), validHost);
                    ThreadUtil.postToMainDelayed(new Runnable() {
                        @Override
                        public void run() {
                            validateThirdHosts(ServerConfig.host);
                        }
                    }, 3000L);
                } else {
                    Logger.log("Host", "getValidateHost ok null");
                }
            }

            @Override
            public void onFailure(Response response) {
                // Each failure retries with hosts[hostIndex] and advances the index; with two
                // hosts the attempts are the given host, hosts[0], hosts[1], and then the delayed
                // validateThirdHosts.
                if (hostIndex < hosts.length) {
                    validateHost(hosts[hostIndex]);
                    hostIndex = hostIndex + 1;
                } else {
                    // Once the list is exhausted the same delayed third-host step runs, using
                    // whatever ServerConfig.host holds.
                    Logger.log("Host", "getValidateHost err");
                    ThreadUtil.postToMainDelayed(new Runnable() {
                        @Override
                        public void run() {
                            validateThirdHosts(ServerConfig.host);
                        }
                    }, 3000L);
                }
            }
        }, host);

        return true;
    }

    public boolean validateThirdHosts(String host) {
        Logger.log("Host", "getValidateThirdHosts: " + host);
        CommonApi.listValidateThirdHosts(0, new ResponseListener() {
            @Override
            public void onSuccess(Response response) {
                // This local list hides the hosts field; a null or empty result leaves the
                // preference untouched.
                ArrayList<String> hosts = (ArrayList<String>) response.getData();
                if (hosts == null || hosts.size() <= 0) {
                    return;
                }
                // Joined with commas so loadHosts can split it back: [a, b] becomes "a,b".
                String joined = "";
                for (int i = 0; i < hosts.size(); i++) {
                    if (i == 0) {
                        joined += hosts.get(i);
                    } else {
                        joined += "," + hosts.get(i);
                    }
                }
                Logger.log("Host", "getValidateThirdHosts ok: " + joined);
                // commit writes synchronously; the in-memory hosts field is not changed here and
                // picks up the new list only when loadHosts runs, which is in the constructor.
                PreferencesProvider.getPublicPreferences(manager.getContext()).edit().putString("hosts", joined).commit();
            }

            @Override
            public void onFailure(Response response) {
                Logger.log("Host", "getValidateThirdHosts error");
                // The fallback fetch does blocking network I/O, so it runs on the pool instead of
                // the callback thread.
                ThreadUtil.executeInPool(new Runnable() {
                    @Override
                    public void run() {
                        if (fallbackIndex < fallbackHosts.length) {
                            fetchFallbackHosts(fallbackHosts[fallbackIndex]);
                        }
                    }
                });
            }
        }, host);
        return true;
    }

    public void fetchFallbackHosts(String url) {
        boolean ok = false;
        try {

            // One read of up to 4096 bytes is taken as the whole body, decoded as UTF-8.
            HttpURLConnection urlConn = (HttpURLConnection) new URL(url).openConnection();
            InputStream in = urlConn.getInputStream();
            urlConn.getContentLength();
            byte[] buffer = new byte[4096];
            int n = in.read(buffer);
            in.close();
            String content = EncodingUtils.getString(buffer, 0, n, "UTF-8");

            if (!TextUtils.isEmpty(content)) {
                Logger.log("Host", "getValidateThird7NHosts ok: " + content);
                PreferencesProvider.getPublicPreferences(manager.getContext()).edit().putString("hosts", content)
                        .commit();
                // With non-empty content the list is saved and replaced, validation restarts at
                // hosts[0] with hostIndex 1 for the next retry, and no more fallback files are
                // fetched.
                hosts = content.split(",");
                validateHost(hosts[0]);
                hostIndex = 1;
                fallbackIndex = fallbackHosts.length;
                ok = true;
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Throwable e) {
            e.printStackTrace();
        }

        // Any exception or empty body moves on to the next file by recursion, so at most the
        // remaining files are tried, one after another, on the same thread.
        if (!ok) {
            fallbackIndex++;
            if (fallbackIndex < fallbackHosts.length) {
                fetchFallbackHosts(fallbackHosts[fallbackIndex]);
            }
        }
    }

    public boolean fetchExternalUrlData(int requestType, final ResponseListener responseListener, String url) {
        if (!putCallback("get_external_url_data", responseListener)) {
            return false;
        }
        // The URL is sent with session and user id, and the response reaches the caller unchanged.
        CommonApi.getExternalUrlData(requestType, new ResponseListener() {
            @Override
            public void onSuccess(Response response) {
                ResponseListener l = removeCallback("get_external_url_data");
                if (l != null) {
                    l.onSuccess(response);
                }
            }

            @Override
            public void onFailure(Response response) {
                ResponseListener l = removeCallback("get_external_url_data");
                if (l != null) {
                    l.onFailure(response);
                }
            }
        }, manager.accountInfo.getSessionId(), manager.accountInfo.getUserId(), url);
        return true;
    }
}
