/*
 * Hosts a JSWebView whose JavaScript bridge lets app pages ask the native side for device and user
 * data, open native screens, record statistics, like or follow content, mark movies and share.
 * handleFunction reads each request's actType and either returns a JSON reply at once or returns
 * null and answers later through the bridge CallBackFunction when a MovieDataManager request
 * finishes. Sharing happens in two steps: handleFunction stores the share fields and shareMode,
 * and shareToPlatform reads them later, either straight away for actType 28 or when a dialog
 * button reaches onClick. Share results and post-login user info are pushed to the page through
 * webView notify calls rather than a callback. onDestroy tears down the WebView and unregisters
 * this fragment from the data manager and its sub-managers.
 */
package com.ixvalix.movie;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.common.activity.NetStateFragment;
import com.ixvalix.common.component.JSWebView;
import com.ixvalix.common.utils.DeviceInfo;
import com.ixvalix.common.utils.ThreadUtil;
import com.ixvalix.common.utils.http.ResponseListener;
import com.ixvalix.common.utils.net.response.Response;
import com.ixvalix.movie.baseservice.share.ShareHelper;
import com.ixvalix.movie.data.api.SessionManager;
import com.ixvalix.movie.data.bean.AppVersionInfo;
import com.ixvalix.movie.data.bean.MessageNotifyInfo;
import com.ixvalix.movie.data.bean.MovieInfo;
import com.ixvalix.movie.data.bean.UserInfo;
import com.ixvalix.movie.data.bean.UserOperateInfo;
import com.ixvalix.movie.data.bean.UserPersonalData;
import com.ixvalix.movie.data.manager.MovieDataManager;
import com.ixvalix.movie.ui.login.OpenIdLoginActivity;
import com.ixvalix.movie.ui.settings.SettingsBindPhoneActivity;
import com.ixvalix.movie.ui.version.VersionUpdateActivity;
import com.ixvalix.movie.util.AppInstallChecker;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.github.lzyzsd.jsbridge.CallBackFunction;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Besides the bridge handler, the class implements ResponseListener and
 * MovieDataManager.UserFlagListener, but the bodies it gives those interfaces are all empty; every
 * network request below uses its own anonymous listener instead.
 */
public class MovieWebFragment extends NetStateFragment implements View.OnClickListener, JSWebView.AppFunctionHandler, ResponseListener, MovieDataManager.UserFlagListener {

    /**
     * Set in createContentView; handleFunction, sendUserInfoToWeb and sendShareResult all read it
     * without a null check, so they rely on the content view having been created.
     */
    private JSWebView webView;

    //分享相关
    private Dialog shareDialog;
    /**
     * Passed to every ShareHelper call in shareToPlatform. A success maps to result 1, and both an
     * error and a cancel map to 0, which sendShareResult pushes to the page.
     */
    private ShareHelper.ShareListener shareCallback = new ShareHelper.ShareListener() {
        @Override
        public void onShareSuccess() {
            sendShareResult(1);
        }

        @Override
        public void onShareError() {
            sendShareResult(0);
        }

        @Override
        public void onShareCancel() {
            sendShareResult(0);
        }
    };
    // 1: share through the dialog, 28: share directly to a platform
    private int shareMode;
    /**
     * A value of 1 means a link share with title, content, image and url. Any other value means an
     * image share that reads only title and imageUrl, so shareContent and shareUrl keep whatever
     * an earlier request stored.
     */
    private int shareType;
    private String shareTitle;
    private String shareContent;
    private String shareImageUrl;
    private String shareUrl;
    /**
     * Optional per-platform overrides taken from the customPlatform object of actType 1;
     * shareToPlatform reads imageUrl, title and content keys from them. They are cleared when
     * customPlatform is absent and on every actType 28, so overrides from an earlier dialog share
     * do not carry into a later share.
     */
    private JSONObject wechatData,wechatMomentsData,weiboData;

    /**
     * Set when actType 8 launches the login screen. onPageEnter consumes it, sending user info to
     * the page only if the user is logged in by then, and clears it either way.
     */
    private boolean pendingLogin;

    /**
     * Inflates the layout, configures the WebView's JavaScript, storage and cache settings, and
     * installs a bridge WebViewClient plus a progress-watching WebChromeClient. The WebView stays
     * hidden until the first progress callback makes it visible.
     */
    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        View v = View.inflate(getActivity(), R.layout.activity_movie_web, null);
        webView = (JSWebView)v.findViewById(R.id.jsweb);

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // App cache capped at 8 * 1024 * 1024 = 8388608 bytes, stored under the application cache
        // directory set on the next lines.
        webView.getSettings().setAppCacheMaxSize(8 * 1024 * 1024);
        String appCachePath = getActivity().getApplicationContext().getCacheDir().getAbsolutePath();
        webView.getSettings().setAppCachePath(appCachePath);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAppCacheEnabled(true);
        webView.setVerticalScrollBarEnabled(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.getSettings().setDomStorageEnabled(true);
        // setMixedContentMode exists only from API 21; compatibility mode lets an HTTPS page load
        // some HTTP sub-resources instead of blocking them all.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            } catch (Exception e) {
            }
        }
        // BridgeWebViewClient handles the jsbridge's own message URLs; this subclass only adds a
        // rule for URLs the bridge does not claim.
        webView.setWebViewClient(new BridgeWebViewClient(webView) {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // When the bridge returns false, a null URL or one starting with http (so https
                // too) is left for the WebView to load, while any other scheme, such as tel: or
                // mailto:, returns true and is not opened at all. If the bridge throws, ret stays
                // false and the WebView loads the URL.
                boolean ret = false;
                try {
                    ret = super.shouldOverrideUrlLoading(view, url);
                    if (ret == false) {
                        if(url == null || url.startsWith("http")) {
                            ret = false;
                        } else {
                            return true;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return ret;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            // Every certificate error cancels the load, so a page whose certificate fails
            // validation is not shown.
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 percent the net state becomes 3 after a 500 ms delay on the main thread.
                // Every progress callback, including the first partial one, also makes the WebView
                // visible with background color 0, which is fully transparent.
                if(newProgress >= 100) {
                    ThreadUtil.postToMainDelayed(new Runnable() {
                        @Override
                        public void run() {
                            setNetState(3);
                        }
                    }, 500);
                }
                view.setVisibility(View.VISIBLE);
                view.setBackgroundColor(0);
            }
        });

        // Makes this fragment the handler whose handleFunction answers the page's bridge requests.
        webView.setAppFunctionHandler(this);
        // The view starts invisible with net state 0; onProgressChanged later reveals it and
        // switches the state.
        setNetState(0);
        webView.setVisibility(View.INVISIBLE);
        setNetState(0);

        // Paired with removeMovieListener in onDestroy; the listener callbacks this registration
        // enables are all empty in this class.
        MovieDataManager.getInstance().addMovieListener(this);

        return v;
    }

    /**
     * While the WebView has history this steps back one page and returns true. Only when there is
     * nothing left to go back to does it hide the soft keyboard and return the base class's
     * answer.
     */
    @Override
    public boolean isPageInterceptEnabled() {
        if(webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        if (imm != null && webView != null) {
            imm.hideSoftInputFromWindow(webView.getWindowToken(), 0);
        }
        return super.isPageInterceptEnabled();
    }

    @Override
    public String handleFunction(String data, final CallBackFunction callBack) {
        try{
            JSONObject jsonObject = new JSONObject(data);
            int actType = jsonObject.getInt("actType");
            // unsupported action, or a page not on the app's own hosts
            if(actType > 30 || !ServerConfig.isAppPage(webView.getUrl())) {
                // The rejection carries only {"code":-1} with no data object, for example for
                // actType 31, or for any actType sent from a URL the ServerConfig check refuses.
                JSONObject dataRet = new JSONObject();
                dataRet.put("code",-1);
                return dataRet.toString();
            }
            // Reply shape is {code:1, data:{actType:2, di:{...}}}; sysType is always 2 here, and
            // the locale is split into country ("local") and language ("lang").
            if(2 == actType) {
                // device info
                JSONObject dataRet = new JSONObject();
                dataRet.put("code",1);
                JSONObject retData = new JSONObject();
                retData.put("actType",actType);
                JSONObject deviceInfo = new JSONObject();
                deviceInfo.put("uid", DeviceInfo.userId);
                deviceInfo.put("userType", DeviceInfo.userType);
                deviceInfo.put("sysType", 2);
                deviceInfo.put("versionCode",DeviceInfo.versionCode);
                deviceInfo.put("channelCode", DeviceInfo.channel);
                deviceInfo.put("local", DeviceInfo.locale.getCountry());
                deviceInfo.put("lang", DeviceInfo.locale.getLanguage());
                deviceInfo.put("deviceId", DeviceInfo.deviceId);
                deviceInfo.put("manu", DeviceInfo.brand);
                deviceInfo.put("model", DeviceInfo.model);
                deviceInfo.put("sysVersion", DeviceInfo.sdkVersion);
                retData.put("di", deviceInfo);
                dataRet.put("data",retData);
                return dataRet.toString();
            } else if(8 == actType) {
                // open login
                Intent intent=new Intent(getActivity(), OpenIdLoginActivity.class);
                // The login screen is started as a new task with the quick flag; nothing is
                // returned to the page from this call.
                intent.putExtra("quick", true);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                // The reply comes later: onPageEnter sees this flag and pushes user info with
                // actType 8 through callWebviewCallback, but only if the user has logged in by
                // then.
                pendingLogin = true;
                return null;
            } else if(7 == actType) {
                // user info
                JSONObject dataRet = new JSONObject();
                // Same user JSON as sendUserInfoToWeb but tagged actType 7. A null portrait URL
                // becomes an empty string, so the portraitUrl key is always present.
                dataRet.put("code",1);
                JSONObject retData = new JSONObject();
                retData.put("actType",actType);
                JSONObject dataObj = new JSONObject();
                UserInfo userInfo = MovieDataManager.getInstance().getAccountManager().currentUserInfo();
                dataObj.put("id", userInfo.getUserId());
                dataObj.put("nickname", userInfo.getNickName());
                dataObj.put("gender", userInfo.getGender());
                dataObj.put("portraitUrl", (userInfo.getPortraitUrl()!=null)?userInfo.getPortraitUrl():"");
                retData.put("userInfo", dataObj);
                dataRet.put("data",retData);
                return dataRet.toString();
            } else if(1 == actType) {
                // share through the dialog
                shareType = jsonObject.getInt("type");
                // Title and imageUrl are required for both share types, and type 1 also needs
                // content and url. A missing key throws into the outer catch, so no dialog is
                // shown.
                if(1 == shareType) {
                    shareTitle = jsonObject.getString("title");
                    shareContent = jsonObject.getString("content");
                    shareImageUrl = jsonObject.getString("imageUrl");
                    shareUrl = jsonObject.getString("url");
                } else {
                    shareTitle = jsonObject.getString("title");
                    shareImageUrl = jsonObject.getString("imageUrl");
                }
                JSONObject customPlatform = jsonObject.optJSONObject("customPlatform");
                if (customPlatform != null) {
                    wechatData = customPlatform.optJSONObject("wechat");
                    wechatMomentsData = customPlatform.optJSONObject("wechatMoments");
                    weiboData = customPlatform.optJSONObject("weibo");
                } else {
                    wechatData = wechatMomentsData = weiboData = null;
                }
                // Mode 1 tells shareToPlatform to use the stored fields; the share itself waits
                // until a dialog button is clicked.
                shareMode = 1;
                showShareDialog();
                return null;
            } else if(9 == actType) {
                // statistics log
                int logType = jsonObject.getInt("logType");
                // The stat object and all five of its fields are required. A missing one throws
                // before addLogAt, so no partial log entry is recorded.
                JSONObject statis = jsonObject.getJSONObject("stat");
                int fr = statis.getInt("fr");
                String rsid = statis.getString("rsid");
                int pv = statis.getInt("pv");
                int lt = statis.getInt("lt");
                long time = statis.getLong("time");
                MovieDataManager.getInstance().getStatManager().addLogAt(logType, fr, rsid, pv, lt, time);
                return null;
            } else if(11 == actType) {
                // Finishes the host activity, not just this fragment.
                getActivity().finish();
                return null;
            } else if(14 == actType) {
                // user operate message
                int ruleType = jsonObject.getInt("ruleType");
                // A positive ruleValue shows an operate toast. Separately, a grade that differs
                // from the cached user's grade triggers a user-level refresh whose result is
                // ignored. For example, ruleValue 0 with grade 3 while the cached grade is 2 shows
                // no toast but does refresh.
                int ruleValue = jsonObject.getInt("ruleValue");
                int grade = jsonObject.getInt("grade");
                if(ruleValue > 0) {
                    UserOperateInfo userOperateInfo = new UserOperateInfo();
                    userOperateInfo.setRuleType(ruleType);
                    userOperateInfo.setRuleValue(ruleValue);
                    userOperateInfo.setOperateIntro("操作成功");
                    AppNavigator.showOperateToast(getActivity(), userOperateInfo);
                }
                if(grade != MovieDataManager.getInstance().getAccountManager().currentUserInfo().getGrade().getGrade()) {
                    //需要重新获取个人信息
                    MovieDataManager.getInstance().getDataStoreManager().refreshUserLevel(new ResponseListener() {
                        @Override
                        public void onSuccess(Response resp) {

                        }

                        @Override
                        public void onFailure(Response resp) {

                        }
                    });
                }
                return null;
            } else if(16 == actType) {
                // topic_id is required; if it is missing, getInt throws and nothing opens.
                int topicId = jsonObject.getInt("topic_id");
                AppNavigator.openTopicDetail(getActivity(), topicId);
                return null;
            } else if(19 == actType) {
                // page loading state
                int show = jsonObject.optInt("show");
                // optInt turns a missing show key into 0, which sets state 3. Values other than 0
                // and 1 leave the state unchanged.
                if (show == 1)
                    setNetState(0);
                else if (show == 0)
                    setNetState(3);
                return null;
            } else if(20 == actType) {
                // like or cancel an article
                final int articleId = jsonObject.optInt("articleId");
                // optInt turns a missing articleId or status into 0. Status 0, or any value other
                // than 1, is sent as an unlike because only likeStatus==1 counts as a like.
                final int likeStatus = jsonObject.optInt("status");
                // A logged-out user is sent to login, and this request's callback is never
                // answered.
                if(MovieDataManager.getInstance().getAccountManager().isLoggedOut()) {
                    SessionManager.startLoginActivity(getActivity());
                } else {
                    // On success the page gets {code:1, data:{status}} echoing the requested
                    // status rather than a value from the response. Failures go through
                    // sendResultToWeb.
                    MovieDataManager.getInstance().getCommentManager().judgeArticle(14, new ResponseListener() {
                        @Override
                        public void onSuccess(Response resp) {
                            try {
                                JSONObject dataRet = new JSONObject();
                                dataRet.put("code",1);
                                JSONObject retData = new JSONObject();
                                retData.put("status", likeStatus);
                                dataRet.put("data",retData);
                                callBack.onCallBack(dataRet.toString());
                            } catch (Exception e) {
                            }
                        }

                        @Override
                        public void onFailure(Response resp) {
                            sendResultToWeb(resp, callBack, likeStatus);
                        }
                    }, 0, articleId, likeStatus==1);
                }
                return null;
            } else if(21 == actType) {
                // like or cancel a news article
                final int newsId = jsonObject.optInt("YDArticleId");
                // Same flow as actType 20, but the id comes from YDArticleId and judgeArticle gets
                // 1 where actType 20 passes 0.
                final int likeStatus = jsonObject.optInt("status");
                if(MovieDataManager.getInstance().getAccountManager().isLoggedOut()) {
                    SessionManager.startLoginActivity(getActivity());
                } else {
                    MovieDataManager.getInstance().getCommentManager().judgeArticle(14, new ResponseListener() {
                        @Override
                        public void onSuccess(Response resp) {
                            try {
                                JSONObject dataRet = new JSONObject();
                                dataRet.put("code",1);
                                JSONObject retData = new JSONObject();
                                retData.put("status", likeStatus);
                                dataRet.put("data",retData);
                                callBack.onCallBack(dataRet.toString());
                            } catch (Exception e) {
                            }
                        }

                        @Override
                        public void onFailure(Response resp) {
                            sendResultToWeb(resp, callBack, likeStatus);
                        }
                    }, 1, newsId, likeStatus==1);
                }
                return null;
            } else if(22 == actType) {
                // like or cancel a light info
                final int id = jsonObject.optInt("lightInfoId");
                // Same flow again, this time through the config manager's judgeLightInfo, which
                // also receives the activity.
                final int likeStatus = jsonObject.optInt("status");
                if(MovieDataManager.getInstance().getAccountManager().isLoggedOut()) {
                    SessionManager.startLoginActivity(getActivity());
                } else {
                    MovieDataManager.getInstance().getConfigManager().judgeLightInfo(getActivity(), 14, new ResponseListener() {
                        @Override
                        public void onSuccess(Response resp) {
                            try {
                                JSONObject dataRet = new JSONObject();
                                dataRet.put("code",1);
                                JSONObject retData = new JSONObject();
                                retData.put("status", likeStatus);
                                dataRet.put("data",retData);
                                callBack.onCallBack(dataRet.toString());
                            } catch (Exception e) {
                            }
                        }

                        @Override
                        public void onFailure(Response resp) {
                            sendResultToWeb(resp, callBack, likeStatus);
                        }
                    }, id, likeStatus==1);
                }
                return null;
            } else if(23 == actType) {
                // like or cancel a movie sheet
                final int id = jsonObject.optInt("movieSheetId");
                // Same flow through the version manager's judgeMovieSheet.
                final int likeStatus = jsonObject.optInt("status");
                if(MovieDataManager.getInstance().getAccountManager().isLoggedOut()) {
                    SessionManager.startLoginActivity(getActivity());
                } else {
                    MovieDataManager.getInstance().getVersionManager().judgeMovieSheet(14, new ResponseListener() {
                        @Override
                        public void onSuccess(Response resp) {
                            try {
                                JSONObject dataRet = new JSONObject();
                                dataRet.put("code",1);
                                JSONObject retData = new JSONObject();
                                retData.put("status", likeStatus);
                                dataRet.put("data",retData);
                                callBack.onCallBack(dataRet.toString());
                            } catch (Exception e) {
                            }
                        }

                        @Override
                        public void onFailure(Response resp) {
                            sendResultToWeb(resp, callBack, likeStatus);
                        }
                    }, id, likeStatus==1);
                }
                return null;
            } else if(24 == actType) {
                // check for a new app version
                AppVersionInfo appVersionInfo = MovieDataManager.getInstance().getSensitiveWordManager().getAppVersionInfo();
                // A null version info is treated like no update, so the toast is shown. The update
                // screen opens only when hasNew() is true, and it is started with shownotip set to
                // false.
                if(appVersionInfo != null && appVersionInfo.hasNew()) {
                    Intent intent = new Intent(getActivity(), VersionUpdateActivity.class);
                    intent.putExtra("shownotip", false);
                    startActivity(intent);
                } else {
                    Toast.makeText(getActivity().getApplicationContext(), "已经是最新版本了", Toast.LENGTH_SHORT).show();
                }
                return null;
            } else if(25 == actType) {
                // follow or unfollow a user
                int userId = jsonObject.optInt("userId");
                // Status 1 follows and 0 unfollows; a missing key reads as 0 and so unfollows. Any
                // other value starts no request and leaves the callback unanswered.
                final int status = jsonObject.optInt("status");
                if(MovieDataManager.getInstance().getAccountManager().isLoggedOut()) {
                    SessionManager.startLoginActivity(getActivity());
                } else if(status == 1) {
                    MovieDataManager.getInstance().getSignManager().followUser(getActivity(), 14, new ResponseListener() {
                        @Override
                        public void onSuccess(Response resp) {
                            // The success reply carries followState from the UserPersonalData in
                            // the response, so the page sees the server's state rather than the
                            // requested one.
                            UserPersonalData userPersonalData = (UserPersonalData)resp.getData();
                            try {
                                JSONObject dataRet = new JSONObject();
                                dataRet.put("code",1);
                                JSONObject retData = new JSONObject();
                                retData.put("followState", userPersonalData.getFollowState());
                                dataRet.put("data",retData);
                                callBack.onCallBack(dataRet.toString());
                            } catch (Exception e) {
                            }
                        }

                        @Override
                        public void onFailure(Response resp) {
                            try {
                                JSONObject dataRet = new JSONObject();
                                dataRet.put("code",0);
                                dataRet.put("msg", resp.getMessage());
                                callBack.onCallBack(dataRet.toString());
                            } catch (Exception e) {
                            }
                        }
                    }, userId);
                } else if(status == 0) {
                    MovieDataManager.getInstance().getSignManager().cancelFollowUser(getActivity(), 14, new ResponseListener() {
                        @Override
                        public void onSuccess(Response resp) {
                            UserPersonalData userPersonalData = (UserPersonalData)resp.getData();
                            try {
                                JSONObject dataRet = new JSONObject();
                                dataRet.put("code",1);
                                JSONObject retData = new JSONObject();
                                retData.put("followState", userPersonalData.getFollowState());
                                dataRet.put("data",retData);
                                callBack.onCallBack(dataRet.toString());
                            } catch (Exception e) {
                            }
                        }

                        @Override
                        public void onFailure(Response resp) {
                            try {
                                JSONObject dataRet = new JSONObject();
                                dataRet.put("code",0);
                                dataRet.put("msg", resp.getMessage());
                                callBack.onCallBack(dataRet.toString());
                            } catch (Exception e) {
                            }
                        }
                    }, userId);
                }
                return null;
            } else if(3 == actType) {
                // mark or unmark a movie
                if(MovieDataManager.getInstance().getAccountManager().isLoggedOut()) {
                    // Unlike actTypes 20 to 25, a logged-out mark request is answered straight
                    // away with code 0 after the login screen is opened.
                    SessionManager.startLoginActivity(getActivity());
                    JSONObject dataRet = new JSONObject();
                    dataRet.put("code",0);
                    callBack.onCallBack(dataRet.toString());
                    return null;
                }
                // movieId and markStatus are required ints, read only after the login check
                // passes.
                int movieId = jsonObject.getInt("movieId");
                int markState = jsonObject.getInt("markStatus");
                MovieDataManager.getInstance().getMovieManager().markMovie(getActivity(), 0, new ResponseListener() {
                    @Override
                    public void onSuccess(Response resp) {
                        try {
                            JSONObject dataRet = new JSONObject();
                            dataRet.put("code",1);
                            callBack.onCallBack(dataRet.toString());
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onFailure(Response resp) {
                        try {
                            JSONObject dataRet = new JSONObject();
                            dataRet.put("code",0);
                            dataRet.put("msg", resp.getMessage());
                            callBack.onCallBack(dataRet.toString());
                        } catch (Exception e) {
                        }
                    }
                }, movieId, markState);
                return null;
            } else if(26 == actType) {
                // browse images
                JSONArray imgList = jsonObject.optJSONArray("imgList");
                // A missing imgList makes optJSONArray return null, so the loop throws, the outer
                // catch swallows it, and no gallery opens. A missing index defaults to 0, the
                // first image.
                int index = jsonObject.optInt("index");
                ArrayList<String> imgUrlList = new ArrayList<String>();
                for(int i=0;i<imgList.length();i++) {
                    String imgUrl = imgList.optString(i);
                    imgUrlList.add(imgUrl);
                }
                AppNavigator.openImageGallery(getActivity(), imgUrlList, index);
                return null;
            } else if(27 == actType) {
                // download a picture
                final String url = jsonObject.getString("url");
                if(url != null) {
                    // The download runs on ThreadUtil's pool, so the bridge call returns null
                    // straight away.
                    ThreadUtil.executeInPool(new Runnable() {
                        @Override
                        public void run() {
                            AppInstallChecker.downloadImage(getActivity(), url, null);
                        }
                    });
                }
                return null;
            } else if(28 == actType) {
                // share directly to a platform
                int shareId = jsonObject.getInt("platform");
                // Field rules are the same as actType 1, but the customPlatform overrides are
                // always cleared, so direct shares use only the stored fields.
                shareType = jsonObject.getInt("type");
                if(1 == shareType) {
                    shareTitle = jsonObject.getString("title");
                    shareContent = jsonObject.getString("content");
                    shareImageUrl = jsonObject.getString("imageUrl");
                    shareUrl = jsonObject.getString("url");
                } else {
                    shareTitle = jsonObject.getString("title");
                    shareImageUrl = jsonObject.getString("imageUrl");
                }
                wechatData = wechatMomentsData = weiboData = null;
                // Maps platform values 1 to 5 onto the dialog button ids, so shareToPlatform
                // handles the request exactly like a click; for example, platform 3 gives
                // R.id.share_weibo. Any other value leaves 0, and nothing is shared or reported.
                int viewIdRet = 0;
                if(shareId == 1) {
                    viewIdRet = R.id.share_wechat;
                } else if(shareId == 2) {
                    viewIdRet = R.id.share_wechat_circle;
                } else if(shareId == 3) {
                    viewIdRet = R.id.share_weibo;
                } else if(shareId == 4) {
                    viewIdRet = R.id.share_qq;
                } else if(shareId == 5) {
                    viewIdRet = R.id.share_qqzone;
                }
                if(viewIdRet > 0) {
                    // shareMode is updated only when a platform matched, so an unmatched request
                    // leaves the previous mode in place.
                    shareMode = 28;
                    shareToPlatform(viewIdRet);
                }
                return null;
            } else if(4 == actType) {
                // movie info
                int movieId = jsonObject.getInt("movieId");
                // On success the reply is {code:1, data:{actType:4, movieInfo}}, with movieInfo
                // built by movieInfoToJson. A failure replies with code 0 and the response
                // message.
                MovieDataManager.getInstance().getMovieManager().getMovieDetail(0, new ResponseListener() {
                    @Override
                    public void onSuccess(Response resp) {
                        MovieInfo movieInfo = (MovieInfo)resp.getData();
                        try {
                            JSONObject dataRet = new JSONObject();
                            dataRet.put("code",1);
                            JSONObject retData = new JSONObject();
                            retData.put("actType", actType);
                            retData.put("movieInfo", movieInfoToJson(movieInfo));
                            dataRet.put("data",retData);
                            callBack.onCallBack(dataRet.toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Response resp) {
                        try {
                            JSONObject dataRet = new JSONObject();
                            dataRet.put("code",0);
                            dataRet.put("msg", resp.getMessage());
                            callBack.onCallBack(dataRet.toString());
                        } catch (Exception e) {
                        }
                    }
                }, movieId);
                return null;
            } else if(30 == actType) {
                // bind phone
                startActivityForResult(new Intent(getActivity(), SettingsBindPhoneActivity.class),
                        1234);
            }
        }catch (Exception e){
            // Covers JSON errors and runtime errors thrown by any branch; the page gets null
            // either way.
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected String getPageName() {
        return "MovieWebFragment";
    }

    /**
     * Finishes the actType 8 login round trip: user info is pushed only when a login was pending
     * and the account is no longer logged out, and the flag is cleared unconditionally so a later
     * page entry does not push it again.
     */
    @Override
    public void onPageEnter() {
        if (pendingLogin && !MovieDataManager.getInstance().getAccountManager().isLoggedOut()) {
            sendUserInfoToWeb();
        }
        pendingLogin = false;
    }

    @Override
    public void onPageLeave() {

    }

    /**
     * Loading is stopped and JavaScript disabled before destroy, and destroy is wrapped so that
     * any Throwable is swallowed. The fragment then removes itself as a movie listener and calls
     * removeCallbacksOf(this) on each of the ten sub-managers used here.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if(webView != null) {
            webView.getParent();
            webView.stopLoading();
            webView.getSettings().setJavaScriptEnabled(false);
            webView.clearView();
            webView.removeAllViews();
            try {
                webView.destroy();
            } catch (Throwable ex) {

            }
        }
        MovieDataManager.getInstance().removeMovieListener(this);
        MovieDataManager.getInstance().getCommentManager().removeCallbacksOf(this);
        MovieDataManager.getInstance().getDataStoreManager().removeCallbacksOf(this);
        MovieDataManager.getInstance().getAccountManager().removeCallbacksOf(this);
        MovieDataManager.getInstance().getSearchManager().removeCallbacksOf(this);
        MovieDataManager.getInstance().getConfigManager().removeCallbacksOf(this);
        MovieDataManager.getInstance().getVersionManager().removeCallbacksOf(this);
        MovieDataManager.getInstance().getSensitiveWordManager().removeCallbacksOf(this);
        MovieDataManager.getInstance().getSignManager().removeCallbacksOf(this);
        MovieDataManager.getInstance().getMovieManager().removeCallbacksOf(this);
        MovieDataManager.getInstance().getRecommendManager().removeCallbacksOf(this);
    }


    /**
     * Only id and hasPlaySource are always set. Text fields are added only when non-empty and
     * lists only when non-null and non-empty, so the page sees the other keys as optional. An
     * exception, such as a null getMovieIntroInfo(), stops the filling and returns whatever was
     * built so far.
     */
    private JSONObject movieInfoToJson(MovieInfo movieInfo) {
        JSONObject json = new JSONObject();
        try {
            json.put("id", movieInfo.getMovieIntroInfo().getId());
            if(!TextUtils.isEmpty(movieInfo.getMovieIntroInfo().getTitle())) {
                json.put("title", movieInfo.getMovieIntroInfo().getTitle());
            }

            if(!TextUtils.isEmpty(movieInfo.getMovieIntroInfo().getImg())) {
                json.put("img", movieInfo.getMovieIntroInfo().getImg());
            }

            if(movieInfo.getMovieIntroInfo().getNation() != null && movieInfo.getMovieIntroInfo().getNation().size() > 0){
                int nationSize = movieInfo.getMovieIntroInfo().getNation().size();
                JSONArray nationArry = new JSONArray();
                for(int i=0;i<nationSize;i++) {
                    nationArry.put(movieInfo.getMovieIntroInfo().getNation().get(i));
                }
                json.put("nation", nationArry);
            }

            if (movieInfo.getPersonalizedData() != null) {
                json.put("markState", movieInfo.getPersonalizedData().getMarkState());
            }
            if(!TextUtils.isEmpty(movieInfo.getMovieIntroInfo().getHeatRatingStr())){
                json.put("rating", movieInfo.getMovieIntroInfo().getHeatRatingStr());
            }
            if(!TextUtils.isEmpty(movieInfo.getMovieIntroInfo().getPublishTime())){
                // A publishTime longer than 10 characters is cut to its first 10, so a
                // 19-character value keeps characters 0 to 9; shorter values pass through whole.
                if (movieInfo.getMovieIntroInfo().getPublishTime().length() > 10) {
                    json.put("publishTime", movieInfo.getMovieIntroInfo().getPublishTime().substring(0, 10));
                }else {
                    json.put("publishTime", movieInfo.getMovieIntroInfo().getPublishTime());
                }
            }
            if(movieInfo.getDirectorInfoList() != null && movieInfo.getDirectorInfoList().size() > 0){
                int directSize = movieInfo.getDirectorInfoList().size();
                JSONArray directArry = new JSONArray();
                for(int i=0;i<directSize;i++){
                    // Directors with empty names are skipped, so the array can be shorter than the
                    // list, or even empty, and is still added.
                    if(!TextUtils.isEmpty(movieInfo.getDirectorInfoList().get(i).getName())) {
                        directArry.put(movieInfo.getDirectorInfoList().get(i).getName());
                    }
                }
                json.put("director", directArry);
            }
            if(movieInfo.getActorInfoList() != null && movieInfo.getActorInfoList().size() > 0){
                int actorSize = movieInfo.getActorInfoList().size();
                JSONArray actorArry = new JSONArray();
                for(int i=0;i<actorSize;i++){
                    if(!TextUtils.isEmpty(movieInfo.getActorInfoList().get(i).getName())) {
                        actorArry.put(movieInfo.getActorInfoList().get(i).getName());
                    }
                }
                json.put("actorList", actorArry);
            }
            if(movieInfo.getMovieIntroInfo().getTypes() != null && movieInfo.getMovieIntroInfo().getTypes().size() > 0){
                int typeSize = movieInfo.getMovieIntroInfo().getTypes().size();
                JSONArray typeArry = new JSONArray();
                for(int i=0;i<typeSize;i++){
                    typeArry.put(movieInfo.getMovieIntroInfo().getTypes().get(i));
                }
                json.put("type", typeArry);

            }
            // 1 when getPlaySourceCount() is positive and 0 otherwise; for example, 3 sources give
            // 1 and 0 sources give 0.
            json.put("hasPlaySource", movieInfo.getPlaySourceCount()>0?1:0);
        } catch (Exception e){

        }
        return json;
    }



    /**
     * Called from the like handlers' onFailure. Response code 225 is answered like a success, as
     * {code:1, data:{status}} echoing the requested status; any other code is answered as {code:0,
     * msg} with the response message.
     */
    private void sendResultToWeb(Response response, CallBackFunction callBack, int status) {
        if(response.getCode() == 225) {
            try {
                JSONObject dataRet = new JSONObject();
                dataRet.put("code",1);
                JSONObject retData = new JSONObject();
                retData.put("status", status);
                dataRet.put("data",retData);
                callBack.onCallBack(dataRet.toString());
            } catch (Exception e) {
            }
        } else {
            try {
                JSONObject dataRet = new JSONObject();
                dataRet.put("code",0);
                dataRet.put("msg", response.getMessage());
                callBack.onCallBack(dataRet.toString());
            } catch (Exception e) {
            }
        }
    }

    @Override
    public String handleAction(String s) {
        try {
            JSONObject jsonObject = new JSONObject(s);
            int pageType = jsonObject.getInt("pageType");
            MessageNotifyInfo notifyInfo = MessageNotifyInfo.fromJson(s,MessageNotifyInfo.class);
            notifyInfo.setActType(pageType);
            NotifyDispatcher.handleMessageNotify(getActivity(), notifyInfo);
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    /**
     * All UserFlagListener callbacks are empty, so flag changes have no effect on this page.
     */
    @Override
    public void onFlagChanged(long id, boolean set) {

    }

    @Override
    public void onFlagRemoved(long id, boolean add) {

    }

    @Override
    public void onFlagReset(long id, boolean hasOwned) {

    }

    @Override
    public void onFlagChanged(int type, long id, boolean added) {

    }

    @Override
    public void onFlagChanged(int type, boolean hasOwned) {

    }

    @Override
    public void onFlagChanged(int type, int id, boolean hasOwned) {

    }

    @Override
    public void onFlagRemoved(int id, boolean hasOwned) {

    }

    //分享相关
    private void showShareDialog(){
        // The dialog is rebuilt on every call and stored in shareDialog for dismissAndShare. All
        // six buttons, cancel included, use this fragment as their click listener.
        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_share2, null);
        dialogView.findViewById(R.id.share_wechat).setOnClickListener(this);
        dialogView.findViewById(R.id.share_wechat_circle).setOnClickListener(this);
        dialogView.findViewById(R.id.share_qq).setOnClickListener(this);
        dialogView.findViewById(R.id.share_qqzone).setOnClickListener(this);
        dialogView.findViewById(R.id.share_weibo).setOnClickListener(this);
        dialogView.findViewById(R.id.cancel).setOnClickListener(this);
        shareDialog = new Dialog(getActivity(), R.style.custom_dialog);
        shareDialog.setContentView(dialogView,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = shareDialog.getWindow(); // 得到对话框

        window.setWindowAnimations(R.style.main_menu_animstyle); // 设置窗口弹出动画
        android.view.WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        // x 0 and y equal to the display height, with full width and wrap_content height, push the
        // window to the bottom edge across the whole screen.
        wl.y = getActivity().getWindowManager().getDefaultDisplay().getHeight();
        // 以下这两句是为了保证按钮可以水平满屏
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        // 设置显示位置
        shareDialog.onWindowAttributesChanged(wl);
        // 设置点击外围解散
        shareDialog.setCanceledOnTouchOutside(true);
        shareDialog.show();
    }

    /**
     * Builds the same user JSON as actType 7 but tagged actType 8, and pushes it unprompted
     * through callWebviewCallback because the original actType 8 request returned null. Any error,
     * such as a null user info, is swallowed and nothing is sent.
     */
    private void sendUserInfoToWeb() {
        try {
            JSONObject dataRet = new JSONObject();
            dataRet.put("code",1);
            JSONObject retData = new JSONObject();
            retData.put("actType",8);
            JSONObject dataObj = new JSONObject();
            UserInfo userInfo = MovieDataManager.getInstance().getAccountManager().currentUserInfo();
            dataObj.put("id", userInfo.getUserId());
            dataObj.put("nickname", userInfo.getNickName());
            dataObj.put("gender", userInfo.getGender());
            dataObj.put("portraitUrl", (userInfo.getPortraitUrl()!=null)?userInfo.getPortraitUrl():"");
            retData.put("userInfo", dataObj);
            dataRet.put("data",retData);
            String notifyString = dataRet.toString();
            webView.callWebviewCallback(notifyString);
        }catch (Exception e){

        }
    }

    @Override
    public void onClick(View view) {
        // Every dialog button, including cancel, goes through dismissAndShare; views with other
        // ids are ignored.
        switch (view.getId()){
            case R.id.share_wechat:
            case R.id.share_wechat_circle:
            case R.id.share_qq:
            case R.id.share_weibo:
            case R.id.share_qqzone:
            case R.id.share_link:
            case R.id.cancel:
                dismissAndShare(view);
                break;
            default:
                break;
        }
    }

    /**
     * shareDialog is set only by showShareDialog, so this relies on the dialog having been shown
     * before any click arrives.
     */
    public void dismissAndShare(View view) {
        shareDialog.dismiss();
        shareToPlatform(view.getId());
    }

    /**
     * Maps a button id to one ShareHelper call using the fields stored by handleFunction.
     */
    private void shareToPlatform(int id) {
        int finalShareType=0;
        String finalTitle=null;
        String finalContent=null;
        String finalImageUrl = null;
        String finalUrl=null;
        boolean doAction = false;
        JSONObject finalWechatData=null,finalWechatMomentsData=null,finalWeiboData=null;
        // Modes 1 and 28 copy the stored fields into locals. Mode 15 proceeds with every local
        // still null or 0, and any other mode, including the initial 0, does nothing at all.
        if (shareMode == 1 || shareMode == 28) {
            finalShareType = shareType;
            finalTitle = shareTitle;
            finalContent = shareContent;
            finalImageUrl = shareImageUrl;
            finalUrl = shareUrl;
            finalWechatData = wechatData;
            finalWechatMomentsData = wechatMomentsData;
            finalWeiboData = weiboData;
            doAction = true;
        } else if (shareMode == 15) {
            doAction = true;
        }
        // Cancel reports result 0 directly. Real shares report later, when ShareHelper invokes
        // shareCallback.
        if (doAction) switch (id) {
            case R.id.cancel:
                sendShareResult(0);
                break;
            case R.id.share_wechat:
                // A non-null override supplies imageUrl, title and content, but the url always
                // comes from the stored shareUrl. shareType 1 picks the link variant, and any
                // other type picks the image-only call.
                if (finalWechatData != null) {
                    if(1 == finalShareType) {
                        new ShareHelper(getActivity()).shareWechatFriendsWithCallback2(finalWechatData.optString("imageUrl"),
                                finalWechatData.optString("title"), finalWechatData.optString("content"), finalUrl, shareCallback);
                    } else {
                        new ShareHelper(getActivity()).shareImageWechatFriends(finalWechatData.optString("imageUrl"), shareCallback);
                    }
                } else {
                    if(1 == finalShareType) {
                        new ShareHelper(getActivity()).shareWechatFriendsWithCallback2(finalImageUrl,
                                finalTitle, finalContent, finalUrl, shareCallback);
                    } else {
                        new ShareHelper(getActivity()).shareImageWechatFriends(finalImageUrl, shareCallback);
                    }
                }
                break;
            case R.id.share_wechat_circle:
                if (finalWechatMomentsData != null) {
                    if(1 == finalShareType) {
                        new ShareHelper(getActivity()).shareWechatMomentsWithCallback2(finalWechatMomentsData.optString("imageUrl"),
                                finalWechatMomentsData.optString("title"), finalWechatMomentsData.optString("content"), finalUrl, shareCallback);
                    } else {
                        new ShareHelper(getActivity()).shareImageWechatMoments(finalWechatMomentsData.optString("imageUrl"), shareCallback);
                    }

                } else {
                    if(1 == finalShareType) {
                        new ShareHelper(getActivity()).shareWechatMomentsWithCallback2(finalImageUrl,
                                finalTitle, finalContent, finalUrl, shareCallback);
                    } else {
                        new ShareHelper(getActivity()).shareImageWechatMoments(finalImageUrl, shareCallback);
                    }
                }
                break;
            case R.id.share_qq:
                // The QQ paths ignore customPlatform and always use the stored fields.
                if(1 == finalShareType) {
                    new ShareHelper(getActivity()).shareQqWithCallback2(finalImageUrl, finalTitle, finalContent,
                            finalUrl, shareCallback);
                } else {
                    new ShareHelper(getActivity()).shareImageQq(finalImageUrl, shareCallback);
                }
                break;
            case R.id.share_weibo:
                if (finalWeiboData != null) {
                    if(1 == finalShareType) {
                        // With a weibo override, a link share takes imageUrl and title from the
                        // override, keeps the stored content and passes an empty url, while an
                        // image share takes both imageUrl and title from the override.
                        new ShareHelper(getActivity()).shareSinaWeiboWithCallback2(finalWeiboData.optString("imageUrl"),
                                finalWeiboData.optString("title"), finalContent, "", shareCallback);
                    } else {
                        new ShareHelper(getActivity()).shareImageWithTextSinaWeibo(finalWeiboData.optString("imageUrl"),
                                finalWeiboData.optString("title"), shareCallback);
                    }

                } else {
                    if(1 == finalShareType) {
                        new ShareHelper(getActivity()).shareSinaWeiboWithCallback2(finalImageUrl,
                                finalTitle, finalContent, finalUrl, shareCallback);
                    } else {
                        new ShareHelper(getActivity()).shareImageWithTextSinaWeibo(finalImageUrl,
                                finalTitle, shareCallback);
                    }
                }
                break;
            case R.id.share_qqzone:
                if(1 == finalShareType) {
                    new ShareHelper(getActivity()).shareQZoneWithCallback2(finalImageUrl, finalTitle, finalContent,
                            finalUrl, shareCallback);
                } else {
                    // The image variant here also passes the stored title.
                    new ShareHelper(getActivity()).shareTitledImageQZone(finalImageUrl, finalTitle, shareCallback);
                }
                break;
        }
    }




    /**
     * Pushes {code:result, data:{funcType:1, result}} through notifyListenAppFunction; for
     * example, a cancelled share sends code 0 and result 0. Reached from shareCallback and from
     * the cancel button.
     */
    private void sendShareResult(int result) {
        try {
            JSONObject dataRet = new JSONObject();
            dataRet.put("code", result);
            JSONObject data = new JSONObject();
            data.put("funcType", 1);
            data.put("result", result);
            dataRet.put("data", data);
            String notifyString = dataRet.toString();
            webView.notifyListenAppFunction(notifyString);
        } catch (Exception e) {
        }
    }


    /**
     * These fragment-level ResponseListener methods are empty; every request in handleFunction
     * passes its own anonymous listener.
     */
    @Override
    public void onSuccess(Response resp) {

    }

    @Override
    public void onFailure(Response resp) {

    }

}
