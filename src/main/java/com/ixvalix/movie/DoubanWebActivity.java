/*
 * Hosts a JavaScript-enabled page from the "url" extra and lets that page drive native features
 * through a JSON bridge. The page sends an object with an actType; handleFunction dispatches on it
 * to return device or user info, start login, share, log stats, show toasts or navigate. Some
 * results come back as the call's return string, and later ones are pushed through
 * notifyListenAppFunction or callWebviewCallback. Links containing douban.com/mine are diverted to
 * a second web view that is never attached to the layout. When that view finishes a load it calls
 * the dsMovie bridge with a user id, and the bridge then either replays the diverted URLs in the
 * main view or loads the import URL with that id. File picking, camera capture and image saving go
 * through startActivityForResult with request codes 1000, 2001 and 2002, and onActivityResult
 * answers each one using fields stored before the launch.
 */
package com.ixvalix.movie;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.common.activity.ActivityHelper;
import com.ixvalix.common.activity.BaseActionBarNetActivity;
import com.ixvalix.common.component.ActionTitleBar;
import com.ixvalix.common.component.JSWebView;
import com.ixvalix.common.utils.DeviceInfo;
import com.ixvalix.common.utils.ThreadUtil;
import com.ixvalix.common.utils.download.DownloadListener2;
import com.ixvalix.common.utils.http.ResponseListener;
import com.ixvalix.common.utils.net.response.Response;
import com.ixvalix.movie.baseservice.share.ShareHelper;
import com.ixvalix.movie.data.bean.MessageNotifyInfo;
import com.ixvalix.movie.data.bean.MovieImportInfo;
import com.ixvalix.movie.data.bean.UserInfo;
import com.ixvalix.movie.data.bean.UserOperateInfo;
import com.ixvalix.movie.data.manager.MovieDataManager;
import com.ixvalix.movie.data.manager.StatisticsHandler;
import com.ixvalix.movie.ui.login.OpenIdLoginActivity;
import com.ixvalix.movie.util.AppInstallChecker;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.github.lzyzsd.jsbridge.CallBackFunction;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class DoubanWebActivity extends BaseActionBarNetActivity implements View.OnClickListener, JSWebView.AppFunctionHandler,
        ResponseListener {
    private String TAG = "DoubanWebActivity";
    private JSWebView webView;
    /**
     * Built by initHistoryWebView and never passed to setContentView, so its pages only run
     * script. It is the only view that gets the dsMovie bridge object.
     */
    private JSWebView historyWebView;
    /**
     * Read from the "fr" extra, with a default of 0. onPause writes its stay-time log only when
     * this equals 55.
     */
    private int sourceFrom;
    /**
     * Read from the "id" extra, with a default of 0, and sent as a string in the onPause log.
     */
    private long sourceId;
    /**
     * Set by onBackPressed after goBack. The next onPageFinished consumes it once and re-reads the
     * page title, then clears it.
     */
    private boolean titlePending = false;
    /**
     * Diverted URLs queued in arrival order. MovieHistoryBridge replays them into the main view
     * and clears the list only when it receives no usable uid; otherwise the entries stay.
     */
    private List<String> historyUrls = new ArrayList<>();
    /**
     * URLs whose save is in progress. A second save request for the same URL only shows a toast
     * until the download callback removes it.
     */
    private ArrayList<String> savingUrls = new ArrayList<>();
    /**
     * Set on long press before the save menu opens. It is read back when request 1000 returns
     * index 0.
     */
    private String longClickImageUrl;
    /**
     * Overwritten every time createCameraIntent builds a chooser. onActivityResult uses it when
     * the camera returns no data URI.
     */
    private String cameraImagePath;
    /**
     * Callback for the older single-Uri chooser path (request 2001). It is nulled after its one
     * answer.
     */
    private ValueCallback<Uri> fileUploadCallback;
    /**
     * Callback for the API 21+ chooser path (request 2002). It is nulled after its one answer.
     */
    private ValueCallback<Uri[]> fileUploadCallbackArray;
    /**
     * Set in onResume; onPause subtracts it to get the time spent on screen.
     */
    private long resumeTimeMillis;
    /**
     * Set when actType 8 starts the login screen. onResume then pushes the user info to the page
     * if the user is logged in, and clears the flag in every case.
     */
    private boolean pendingLoginRefresh = false;

    /**
     * A value of 1 means a link share using title, content, image and url. Any other value shares
     * an image, with a title on some platforms.
     */
    private int shareType;
    private String shareTitle;
    private String shareContent;
    private String shareImageUrl;
    private String shareUrl;
    /**
     * The per-platform override objects from the page's customPlatform field. All three are reset
     * to null when that field is absent, so an earlier request's overrides never carry over.
     */
    private JSONObject wechatShareInfo;
    private JSONObject wechatMomentsShareInfo;
    private JSONObject weiboShareInfo;
    /**
     * Rebuilt on every showShareDialog call; on_click dismisses whichever dialog was built last.
     */
    private Dialog shareDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity cannot work without a URL, so it closes when there is no intent or the
        // extra is empty. The extras are read only after that check.
        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }
        String url = intent.getStringExtra("url");
        if (TextUtils.isEmpty(url)) {
            finish();
            return;
        } else {
            this.sourceFrom = intent.getIntExtra("fr", 0);
            this.sourceId = intent.getLongExtra("id", 0);
        }

        // The web view is created in code and becomes the whole content view, so there is no
        // layout file to edit for it.
        webView = new JSWebView(this);
        setContentView(webView);
        ActivityHelper.setupStatusBar(this);

        //js 支持
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);

        // 缓存
        webView.getSettings().setAppCacheMaxSize(1024 * 1024 * 8);
        // The app cache capped just above at 1024*1024*8 = 8,388,608 bytes lives in the
        // application cache directory, the same path initHistoryWebView gives the hidden view.
        String appCachePath = getApplicationContext().getCacheDir().getAbsolutePath();
        webView.getSettings().setAppCachePath(appCachePath);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAppCacheEnabled(true);
        webView.setVerticalScrollBarEnabled(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        // setMixedContentMode exists only from API 21. Compatibility mode lets an https page load
        // some http subresources instead of blocking them all.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            try {
                webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.getSettings().setDomStorageEnabled(true);

        // Subclassing BridgeWebViewClient keeps the jsbridge message URLs handled by super while
        // adding the diversion and title logic.
        webView.setWebViewClient(new BridgeWebViewClient(webView) {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                boolean handled = true;
                // startsWith("http") already matches https. A matching URL is queued and loaded in
                // the hidden view, and returning true keeps the main view on its current page.
                if (url != null && (url.startsWith("http") || url.startsWith("https")) && url.contains("douban.com/mine")) {
                    historyUrls.add(url);
                    historyWebView.loadUrl(url);
                } else {
                    // Any other URL first goes to the bridge client. A non-http URL it does not
                    // claim, such as "tel:123", is swallowed by returning true so the view does
                    // not try to load it. Plain http(s) links return false and load in place.
                    handled = super.shouldOverrideUrlLoading(view, url);
                    if (!handled && url != null && !url.startsWith("http")) {
                        handled = true;
                    }
                }
                return handled;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
                // Only a back navigation sets titlePending. After goBack, onReceivedTitle may not
                // fire for a cached page, so the title is read from the finished page instead.
                if (titlePending) {
                    titlePending = false;
                    String title = webView.getTitle();
                    if (!TextUtils.isEmpty(title)) {
                        setTitle(title);
                    }
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling makes any page with a certificate error fail to load rather than
                // continue.
                handler.cancel();
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView webView, String title) {
                super.onReceivedTitle(webView, title);
                if (!TextUtils.isEmpty(title)) {
                    setTitle(title);
                }
            }

            @Override
            public void onProgressChanged(WebView webView, int i) {
                // Every progress callback, whatever its percentage, sets net state 3 and reveals
                // the view that onCreate made invisible.
                setNetState(3);
                webView.setVisibility(View.VISIBLE);
                webView.setBackgroundColor(Color.TRANSPARENT);
            }

            //The undocumented magic method override
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
                // Older WebViews look up these non-override openFileChooser signatures. The
                // callback is stored so that onActivityResult can answer request 2001.
                fileUploadCallback = uploadMsg;
                launchLegacyFileChooser(acceptType);
            }

            // The capture hint is ignored; the chooser always offers both content and camera.
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                openFileChooser(uploadMsg, acceptType);
            }

            @TargetApi(21)
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                             FileChooserParams fileChooserParams) {
                fileUploadCallbackArray = filePathCallback;
                String[] acceptTypes = fileChooserParams.getAcceptTypes();
                if (acceptTypes != null && acceptTypes.length > 0) {
                    launchFileChooser(acceptTypes[0]);
                } else {
                    launchFileChooser("*/*");
                }
                return true;
            }
        });
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                WebView webView = (WebView) view;
                WebView.HitTestResult hitTestResult = webView.getHitTestResult();
                // Only IMAGE_TYPE hits open the menu. A linked image reports a different hit type
                // and falls through to the default long-press behaviour.
                if (WebView.HitTestResult.IMAGE_TYPE == hitTestResult.getType()) {
                    longClickImageUrl = hitTestResult.getExtra();
                    if (TextUtils.isEmpty(longClickImageUrl)) {
                        return false;
                    }
                    showSaveImageMenu();
                    return true;
                }
                return false;
            }
        });
        // The hidden view must exist before the first load, because shouldOverrideUrlLoading calls
        // historyWebView.loadUrl on a diverted link.
        initHistoryWebView();
        webView.loadUrl(url);
        // After this call, bridge calls from the page are routed to handleFunction and
        // handleAction on this activity.
        webView.setAppFunctionHandler(this);

        // The view stays invisible until the first onProgressChanged shows it.
        setNetState(0);
        webView.setVisibility(View.INVISIBLE);
    }

    /**
     * The hidden view gets the same settings as the main view, but its client does no diversion,
     * so links inside it load in place.
     */
    private void initHistoryWebView() {
        historyWebView = new JSWebView(this);
        //js 支持
        historyWebView.getSettings().setJavaScriptEnabled(true);
        historyWebView.getSettings().setDomStorageEnabled(true);

        // 缓存
        historyWebView.getSettings().setAppCacheMaxSize(1024 * 1024 * 8);
        String appCachePath = getApplicationContext().getCacheDir().getAbsolutePath();
        historyWebView.getSettings().setAppCachePath(appCachePath);
        historyWebView.getSettings().setAllowFileAccess(true);
        historyWebView.getSettings().setAppCacheEnabled(true);
        historyWebView.setVerticalScrollBarEnabled(true);
        historyWebView.getSettings().setUseWideViewPort(true);
        historyWebView.getSettings().setLoadWithOverviewMode(true);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            try {
                historyWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        historyWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        historyWebView.getSettings().setDomStorageEnabled(true);
        historyWebView.setWebViewClient(new BridgeWebViewClient(historyWebView) {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Only the bridge and non-http handling applies here. A non-http URL the bridge
                // client does not claim is swallowed and never loaded.
                boolean handled = super.shouldOverrideUrlLoading(view, url);
                if (!handled && url != null && !url.startsWith("http")) {
                    handled = true;
                }
                return handled;
            }

            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
                String url;
                // After every finished load, including intermediate redirect pages, a script is
                // chosen to report a user id. Without an analysis string from the manager, the
                // fallback reads the value attribute of the element with id "user", or '0' if that
                // element is absent. Otherwise the manager's string is inserted verbatim as the
                // argument expression of loadDoubanMovieHistory.
                if (MovieDataManager.getInstance() == null ||
                        MovieDataManager.getInstance().getMovieManager() == null ||
                        MovieDataManager.getInstance().getMovieManager().getDoubanAnalysisReg() == null) {
                    url = "javascript:window.dsMovie.loadDoubanMovieHistory((function(){var ele = document.getElementById('user');return ele==null?'0':ele.getAttribute('value');})())";
                } else {
                    url = "javascript:window.dsMovie.loadDoubanMovieHistory(" + MovieDataManager.getInstance().getMovieManager().getDoubanAnalysisReg() + ")";
                }
                // A javascript: URL runs the script inside the page that just loaded, which calls
                // back into MovieHistoryBridge.
                webView.loadUrl(url);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();
            }
        });
        historyWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView webView, String title) {
                // Titles from the hidden page also replace the activity title even though that
                // page is never shown.
                super.onReceivedTitle(webView, title);
                if (!TextUtils.isEmpty(title)) {
                    setTitle(title);
                }
            }
        });
        // The bridge object is exposed as window.dsMovie in the hidden view only, which is the
        // name both scripts above call.
        historyWebView.addJavascriptInterface(new MovieHistoryBridge(), "dsMovie");
    }

    @Override
    public void onBackPressed() {
        // After going back, the next finished load re-reads the title. The left title-bar button
        // becomes a close button that finishes the activity whatever history remains.
        if (webView.canGoBack()) {
            webView.goBack();
            titlePending = true;
            getTitleBar().setLeftButton(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            }, "", getResources().getDrawable(R.drawable.act_del));
        } else {
            super.onBackPressed();
        }
    }

    private void showSaveImageMenu() {
        // A single-item menu, so index 0 is the only value that leads to a save. The result comes
        // back under request code 1000.
        String[] items = new String[]{"保存"};
        Intent intent = new Intent(this, MovieMenuActivity.class);
        intent.putExtra("items", items);
        startActivityForResult(intent, 1000);
    }

    /**
     * Request 2001 marks the single-Uri callback as the one to answer. The chooser is otherwise
     * identical to launchFileChooser.
     */
    private void launchLegacyFileChooser(String acceptType) {
        Intent i = createChooserIntent(createGetContentIntent(acceptType), createCameraIntent());
        startActivityForResult(i, 2001);
    }

    /**
     * Request 2002 marks the Uri[] callback as the one to answer.
     */
    private void launchFileChooser(String acceptType) {
        Intent i = createChooserIntent(createGetContentIntent(acceptType), createCameraIntent());
        startActivityForResult(i, 2002);
    }

    /**
     * The content picker is the main target, and the camera intents are offered alongside it as
     * extra initial choices under the given title.
     */
    private Intent createChooserIntent(Intent content, Intent... intents) {
        Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
        chooserIntent.putExtra(Intent.EXTRA_INTENT, content);
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intents);
        chooserIntent.putExtra(Intent.EXTRA_TITLE, "请选择文件");
        return chooserIntent;
    }

    private Intent createGetContentIntent(String acceptType) {
        // Implicitly allow the user to select a particular kind of data
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType(acceptType);
        return i;
    }

    private Intent createCameraIntent() {
        Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Each call also records a new cameraImagePath under DCIM/ixvalix, named
        // <currentTimeMillis>.jpg. The mkdirs result is not checked. The camera app is asked to
        // write its photo to that file through EXTRA_OUTPUT.
        File externalDataDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        File cameraDataDir = new File(externalDataDir.getAbsolutePath() +
                File.separator + "ixvalix");
        cameraDataDir.mkdirs();
        cameraImagePath = cameraDataDir.getAbsolutePath() + File.separator + System.currentTimeMillis() + ".jpg";
        i.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(cameraImagePath)));
        return i;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // The menu returns the tapped index in the "index" extra, with -1 when it is missing. Only
        // 0 triggers a save.
        if (1000 == requestCode) {
            if (resultCode == RESULT_OK) {
                if (intent != null) {
                    int index = intent.getIntExtra("index", -1);
                    switch (index) {
                        case 0:
                            saveImageToAlbum(longClickImageUrl);
                            break;
                    }
                }
            }
        } else if (2001 == requestCode || 2002 == requestCode) {
            if (resultCode == RESULT_OK) {
                // A camera app writing to EXTRA_OUTPUT may return no data URI. In that case the
                // file at cameraImagePath is used if it exists, and a media-scanner broadcast lets
                // the gallery index it. A picked file arrives as intent data instead.
                Uri result = intent != null ? intent.getData() : null;
                if (result == null) {
                    //in case no data uri is returned but result is already set
                    File imageFile = new File(cameraImagePath);
                    if (imageFile.exists()) {
                        result = Uri.fromFile(imageFile);
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, result));
                    }
                }

                if (result != null) {
                    // The request code decides which stored callback receives the URI: 2001 gets
                    // it bare, 2002 gets it wrapped in a one-element array.
                    if (null != fileUploadCallback && 2001 == requestCode) {
                        fileUploadCallback.onReceiveValue(result);
                        fileUploadCallback = null;
                    }
                    if (null != fileUploadCallbackArray && 2002 == requestCode) {
                        fileUploadCallbackArray.onReceiveValue(new Uri[]{result});
                        fileUploadCallbackArray = null;
                    }
                } else {
                    // No URI at all answers the pending callback with null, which ends the page's
                    // file request without a file.
                    if (null != fileUploadCallback && 2001 == requestCode) {
                        fileUploadCallback.onReceiveValue(result);
                        fileUploadCallback = null;
                    }
                    if (null != fileUploadCallbackArray && 2002 == requestCode) {
                        fileUploadCallbackArray.onReceiveValue(null);
                        fileUploadCallbackArray = null;
                    }
                }
            } else {
                // A cancelled or failed chooser also answers with null, so the page's request is
                // closed rather than left open.
                if (null != fileUploadCallback && 2001 == requestCode) {
                    fileUploadCallback.onReceiveValue(null);
                    fileUploadCallback = null;
                }
                if (null != fileUploadCallbackArray && 2002 == requestCode) {
                    fileUploadCallbackArray.onReceiveValue(null);
                    fileUploadCallbackArray = null;
                }
            }
        }
    }

    private void saveImageToAlbum(final String url) {
        // Each URL can have only one save in progress; a repeat request only shows a toast.
        if (this.savingUrls.contains(url)) {
            Toast.makeText(this, "保存中", Toast.LENGTH_SHORT).show();
        } else {
            ThreadUtil.executeInPool(new Runnable() {
                @Override
                public void run() {
                    // The URL is recorded on the pool thread, before the download starts.
                    savingUrls.add(url);
                    // When downloadImage returns false, the URL is released at once and the saved
                    // toast is shown without waiting for a callback. When it returns true,
                    // onDownloaded or onFailed later releases the URL and posts the matching
                    // toast.
                    if (!AppInstallChecker.downloadImage(DoubanWebActivity.this, url, new DownloadListener2() {
                        @Override
                        public void onDownloaded(int i, String s, String s1) {
                            savingUrls.remove(url);
                            // Toasts must be shown on the main thread, but the listener may run
                            // elsewhere, so each one is posted there; failures while showing it
                            // are swallowed.
                            ThreadUtil.postToMain(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        Toast.makeText(DoubanWebActivity.this, "已保存到相册", Toast.LENGTH_SHORT).show();
                                    } catch (Exception e) {

                                    }
                                }
                            });
                        }

                        @Override
                        public void onProgress(int i, String s, String s1, float v) {

                        }

                        @Override
                        public void onFailed(int i, String s, String s1) {
                            savingUrls.remove(url);
                            ThreadUtil.postToMain(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        Toast.makeText(DoubanWebActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
                                    } catch (Exception e) {

                                    }
                                }
                            });
                        }
                    })) {
                        savingUrls.remove(url);
                        ThreadUtil.postToMain(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Toast.makeText(DoubanWebActivity.this, "已保存到相册", Toast.LENGTH_SHORT).show();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                }
            });
        }
    }

    @Override
    public String handleFunction(String functionName, CallBackFunction callBackFunction) {
        try {
            JSONObject params = new JSONObject(functionName);
            int actType = params.getInt("actType");
            // The request is rejected with {"code":-1} when actType is above 30 or when
            // ServerConfig does not accept the main view's current URL as an app page. For
            // example, 31 is rejected, while 30 passes this check but matches no branch and
            // returns null.
            if (actType > 30 || !ServerConfig.isAppPage(webView.getUrl())) {
                JSONObject ret = new JSONObject();
                ret.put("code", -1);
                return ret.toString();
            }
            // actType 2 answers with the DeviceInfo fields, with sysType fixed at 2.
            if (2 == actType) {
                JSONObject ret = new JSONObject();
                ret.put("code", 1);
                JSONObject data = new JSONObject();
                data.put("actType", actType);
                JSONObject di = new JSONObject();
                di.put("uid", DeviceInfo.userId);
                di.put("userType", DeviceInfo.userType);
                di.put("sysType", 2);
                di.put("versionCode", DeviceInfo.versionCode);
                di.put("channelCode", DeviceInfo.channel);
                di.put("local", DeviceInfo.locale.getCountry());
                di.put("lang", DeviceInfo.locale.getLanguage());
                di.put("deviceId", DeviceInfo.deviceId);
                di.put("manu", DeviceInfo.brand);
                di.put("model", DeviceInfo.model);
                di.put("sysVersion", DeviceInfo.sdkVersion);
                data.put("di", di);
                ret.put("data", data);
                return ret.toString();
            } else if (8 == actType) {
                // actType 8 returns null at once. The login outcome is delivered later by onResume
                // through sendLoginInfoToWeb.
                Intent intent = new Intent(this, OpenIdLoginActivity.class);
                intent.putExtra("quick", true);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                pendingLoginRefresh = true;
            } else if (7 == actType) {
                JSONObject ret = new JSONObject();
                ret.put("code", 1);
                JSONObject data = new JSONObject();
                data.put("actType", actType);
                JSONObject ui = new JSONObject();
                UserInfo userInfo = MovieDataManager.getInstance().getAccountManager().currentUserInfo();
                ui.put("id", userInfo.getUserId());
                ui.put("nickname", userInfo.getNickName());
                ui.put("gender", userInfo.getGender());
                ui.put("portraitUrl", userInfo.getPortraitUrl() != null ? userInfo.getPortraitUrl() : "");
                data.put("userInfo", ui);
                ret.put("data", data);
                return ret.toString();
            } else if (1 == actType) {
                // For a type-1 share, all four fields must be present, otherwise getString throws
                // and no dialog appears. Other types read only title and imageUrl, so shareContent
                // and shareUrl keep the values from any earlier request.
                shareType = params.getInt("type");
                if (1 == shareType) {
                    shareTitle = params.getString("title");
                    shareContent = params.getString("content");
                    shareImageUrl = params.getString("imageUrl");
                    shareUrl = params.getString("url");
                } else {
                    shareTitle = params.getString("title");
                    shareImageUrl = params.getString("imageUrl");
                }
                JSONObject customObj = params.optJSONObject("customPlatform");
                if (customObj != null) {
                    wechatShareInfo = customObj.optJSONObject("wechat");
                    wechatMomentsShareInfo = customObj.optJSONObject("wechatMoments");
                    weiboShareInfo = customObj.optJSONObject("weibo");
                } else {
                    wechatShareInfo = null;
                    wechatMomentsShareInfo = null;
                    weiboShareInfo = null;
                }
                showShareDialog();
            } else if (15 == actType) {
                // actType 15 stores the same share fields as actType 1. Instead of opening the
                // dialog, it uses show to put the share button in the title bar or remove it.
                shareType = params.getInt("type");
                int show = params.getInt("show");
                if (1 == shareType) {
                    shareTitle = params.getString("title");
                    shareContent = params.getString("content");
                    shareImageUrl = params.getString("imageUrl");
                    shareUrl = params.getString("url");
                } else {
                    shareTitle = params.getString("title");
                    shareImageUrl = params.getString("imageUrl");
                }
                JSONObject customObj = params.optJSONObject("customPlatform");
                if (customObj != null) {
                    wechatShareInfo = customObj.optJSONObject("wechat");
                    wechatMomentsShareInfo = customObj.optJSONObject("wechatMoments");
                    weiboShareInfo = customObj.optJSONObject("weibo");
                } else {
                    wechatShareInfo = null;
                    wechatMomentsShareInfo = null;
                    weiboShareInfo = null;
                }
                setupTitleBarShare(show);
            } else if (9 == actType) {
                // actType 9 forwards a page statistics record to the recommend manager. All six
                // fields are required.
                int logType = params.getInt("logType");
                JSONObject stat = params.getJSONObject("stat");
                int fr = stat.getInt("fr");
                String sId = stat.getString("rsid");
                int pv = stat.getInt("pv");
                int lt = stat.getInt("lt");
                long at = stat.getLong("time");
                StatisticsHandler statHandler = MovieDataManager.getInstance().getRecommendManager();
                statHandler.addLogAt(logType, fr, sId, pv, lt, at);
            } else if (11 == actType) {
                finish();
            } else if (14 == actType) {
                int ruleType = params.getInt("ruleType");
                int ruleValue = params.getInt("ruleValue");
                int grade = params.getInt("grade");
                if (ruleValue > 0) {
                    UserOperateInfo userOperateInfo = new UserOperateInfo();
                    userOperateInfo.setRuleType(ruleType);
                    userOperateInfo.setRuleValue(ruleValue);
                    userOperateInfo.setOperateIntro("操作成功");
                    AppNavigator.showOperateToast(this, userOperateInfo);
                }
                if (grade != MovieDataManager.getInstance().getAccountManager().currentUserInfo().getGrade().getGrade()) {
                    MovieDataManager.getInstance().getDataStoreManager().refreshUserLevel(new ResponseListener() {
                        @Override
                        public void onSuccess(Response response) {

                        }

                        @Override
                        public void onFailure(Response response) {

                        }
                    });
                }
            } else if (16 == actType) {
                int topicId = params.getInt("topic_id");
                AppNavigator.openTopicDetail(this, topicId);
            } else if (17 == actType) {
                // When import info is available, actType 17 loads its login URL in the main view;
                // otherwise nothing happens.
                MovieImportInfo info = MovieDataManager.getInstance().getMovieManager().getImportInfo();
                if (info != null) {
                    webView.loadUrl(info.getLoginUrl());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public String handleAction(String paramsText) {
        try {
            JSONObject jObj = new JSONObject(paramsText);
            int pageType = jObj.getInt("pageType");
            MessageNotifyInfo notifyInfo = MessageNotifyInfo.fromJson(paramsText, MessageNotifyInfo.class);
            notifyInfo.setActType(pageType);
            NotifyDispatcher.handleMessageNotify(this, notifyInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared whether or not login succeeded, so returning from a cancelled login
        // does not push user info on a later resume.
        if (pendingLoginRefresh) {
            if (!MovieDataManager.getInstance().getAccountManager().isLoggedOut()) {
                sendLoginInfoToWeb();
            }
        }
        pendingLoginRefresh = false;
        resumeTimeMillis = System.currentTimeMillis();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Milliseconds since the last resume, cast to int. For example, resuming at 10,000 and
        // pausing at 25,500 gives lt = 15,500. Only sourceFrom 55 logs it, as event 82 with
        // sourceId as a string.
        int lt = (int) (System.currentTimeMillis() - resumeTimeMillis);
        final StatisticsHandler statHandler = MovieDataManager.getInstance().getRecommendManager();
        if (55 == sourceFrom) {
            statHandler.addLog(82, sourceFrom, sourceId + "", 1, lt);
        }
    }

    /**
     * Sends the same userInfo shape as actType 7, but tagged actType 8, through
     * callWebviewCallback so the page's pending login call gets its answer.
     */
    private void sendLoginInfoToWeb() {
        try {
            JSONObject ret = new JSONObject();
            ret.put("code", 1);
            JSONObject data = new JSONObject();
            data.put("actType", 8);
            JSONObject ui = new JSONObject();
            UserInfo userInfo = MovieDataManager.getInstance().getAccountManager().currentUserInfo();
            ui.put("id", userInfo.getUserId());
            ui.put("nickname", userInfo.getNickName());
            ui.put("gender", userInfo.getGender());
            ui.put("portraitUrl", userInfo.getPortraitUrl() != null ? userInfo.getPortraitUrl() : "");
            data.put("userInfo", ui);
            ret.put("data", data);
            String action = ret.toString();
            webView.callWebviewCallback(action);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks from the share dialog's buttons are forwarded to on_click, which does the work.
        switch (v.getId()) {
            case R.id.cancel:
            case R.id.share_wechat:
            case R.id.share_wechat_circle:
            case R.id.share_qq:
            case R.id.share_weibo:
            case R.id.share_qqzone:
            case R.id.share_link:
                on_click(v);
                break;
        }
    }

    private void showShareDialog() {
        // The dialog layout is inflated anew on each call, and this activity is wired as the click
        // listener for six of its buttons.
        View view = getLayoutInflater().inflate(R.layout.dialog_share2, null);
        view.findViewById(R.id.share_wechat).setOnClickListener(this);
        view.findViewById(R.id.share_wechat_circle).setOnClickListener(this);
        view.findViewById(R.id.share_qq).setOnClickListener(this);
        view.findViewById(R.id.share_qqzone).setOnClickListener(this);
        view.findViewById(R.id.share_weibo).setOnClickListener(this);
        view.findViewById(R.id.cancel).setOnClickListener(this);

        shareDialog = new Dialog(DoubanWebActivity.this, R.style.custom_dialog);
        shareDialog.setContentView(view, new ViewGroup.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
        Window dialogWindow = shareDialog.getWindow();
        dialogWindow.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0; // 新位置X坐标
        // Placing y at the full display height with match-parent width pushes the dialog to the
        // bottom edge. The attributes take effect through onWindowAttributesChanged.
        lp.y = getWindowManager().getDefaultDisplay().getHeight(); // 新位置Y坐标
        lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度
        shareDialog.onWindowAttributesChanged(lp);
        shareDialog.setCanceledOnTouchOutside(true);
        shareDialog.show();
    }

    private void setupTitleBarShare(int show) {
        ActionTitleBar titleBar = getTitleBar();
        // A show value of 1 reveals a share button that reopens the dialog with the stored fields;
        // any other value hides the right button.
        if (show == 1) {
            Drawable rightBtnDrawable = getResources().getDrawable(R.drawable.day_act_share);
            titleBar.setRightBtnVisible(View.VISIBLE);
            titleBar.setRightButton(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showShareDialog();
                }
            }, "", rightBtnDrawable);
        } else {
            titleBar.setRightBtnVisible(View.GONE);
        }
    }

    public void on_click(View view) {
        // The dialog is dismissed before any branch runs, including cancel, which reports failure
        // to the page. Results from the share SDK come back through shareListener.
        shareDialog.dismiss();
        switch (view.getId()) {
            case R.id.cancel:
                sendShareFailure();
                break;
            case R.id.share_wechat:
                // The wechat override's image, title and content take precedence when present.
                // Link shares still use the top-level shareUrl, and missing override keys become
                // "" through optString.
                if (wechatShareInfo != null) {
                    if (1 == shareType) {
                        ShareHelper shareHelper = new ShareHelper(this);
                        String imageUrl = wechatShareInfo.optString("imageUrl");
                        String title = wechatShareInfo.optString("title");
                        String content = wechatShareInfo.optString("content");
                        shareHelper.shareWechatFriendsWithCallback(imageUrl, title, content,
                                shareUrl, shareListener);
                    } else {
                        new ShareHelper(this).shareImageWechatFriends(wechatShareInfo.optString("imageUrl"),
                                shareListener);
                    }
                } else {
                    if (1 == shareType) {
                        ShareHelper shareHelper = new ShareHelper(this);
                        shareHelper.shareWechatFriendsWithCallback(shareImageUrl, shareTitle, shareContent,
                                shareUrl, shareListener);
                    } else {
                        new ShareHelper(this).shareImageWechatFriends(shareImageUrl, shareListener);
                    }
                }
                break;
            case R.id.share_wechat_circle:
                // The wechatMoments override applies the same precedence as the wechat case, again
                // keeping the top-level shareUrl.
                if (wechatMomentsShareInfo != null) {
                    if (1 == shareType) {
                        ShareHelper shareHelper = new ShareHelper(this);
                        String imageUrl = wechatMomentsShareInfo.optString("imageUrl");
                        String title = wechatMomentsShareInfo.optString("title");
                        String content = wechatMomentsShareInfo.optString("content");
                        shareHelper.shareWechatMomentsWithCallback(imageUrl, title, content,
                                shareUrl, shareListener);
                    } else {
                        ShareHelper shareHelper = new ShareHelper(this);
                        shareHelper.shareImageWechatMoments(wechatMomentsShareInfo.optString("imageUrl"), shareListener);
                    }
                } else {
                    if (1 == shareType) {
                        ShareHelper shareHelper = new ShareHelper(this);
                        shareHelper.shareWechatMomentsWithCallback(shareImageUrl, shareTitle, shareContent,
                                shareUrl, shareListener);
                    } else {
                        ShareHelper shareHelper = new ShareHelper(this);
                        shareHelper.shareImageWechatMoments(shareImageUrl, shareListener);
                    }
                }
                break;
            case R.id.share_qq:
                // QQ has no per-platform override, so it always uses the top-level fields.
                if (1 == shareType) {
                    ShareHelper shareHelper = new ShareHelper(this);
                    shareHelper.shareQqWithCallback(shareImageUrl, shareTitle, shareContent,
                            shareUrl, shareListener);
                } else {
                    new ShareHelper(this).shareImageQq(shareImageUrl, shareListener);
                }
                break;
            case R.id.share_weibo:
                // With a weibo override, a link share takes image and title from the override but
                // the top-level content and an empty URL. An image share sends the override image
                // with the override title as its text.
                if (weiboShareInfo != null) {
                    if (1 == shareType) {
                        ShareHelper shareHelper = new ShareHelper(this);
                        shareHelper.shareSinaWeiboWithCallback(weiboShareInfo.optString("imageUrl"), weiboShareInfo.optString("title"), shareContent,
                                "", shareListener);
                    } else {
                        ShareHelper shareHelper = new ShareHelper(this);
                        shareHelper.shareImageWithTextSinaWeibo(weiboShareInfo.optString("imageUrl"), weiboShareInfo.optString("title"),
                                shareListener);
                    }
                } else {
                    if (1 == shareType) {
                        ShareHelper shareHelper = new ShareHelper(this);
                        shareHelper.shareSinaWeiboWithCallback(shareImageUrl, shareTitle, shareContent,
                                shareUrl, shareListener);
                    } else {
                        ShareHelper shareHelper = new ShareHelper(this);
                        shareHelper.shareImageWithTextSinaWeibo(shareImageUrl, shareTitle,
                                shareListener);
                    }
                }
                break;
            case R.id.share_qqzone:
                // QZone also has no override, and its image share includes the top-level title.
                if (1 == shareType) {
                    ShareHelper shareHelper = new ShareHelper(this);
                    shareHelper.shareQZoneWithCallback(shareImageUrl, shareTitle, shareContent,
                            shareUrl, shareListener);
                } else {
                    ShareHelper shareHelper = new ShareHelper(this);
                    shareHelper.shareTitledImageQZone(shareImageUrl, shareTitle, shareListener);
                }
                break;
        }
    }

    /**
     * Success reports result 1 to the page and records a "SHARE_TO_WEB" user operation whose reply
     * is ignored. Both error and cancel report result 0.
     */
    private ShareHelper.ShareListener shareListener = new ShareHelper.ShareListener() {
        @Override
        public void onShareSuccess() {
            sendShareSuccess();
            MovieDataManager.getInstance().getShareManager().userOperateNotice(0, new ResponseListener() {
                @Override
                public void onSuccess(Response response) {

                }

                @Override
                public void onFailure(Response response) {

                }
            }, "SHARE_TO_WEB", 0, DoubanWebActivity.this);
        }

        @Override
        public void onShareError() {
            sendShareFailure();
        }

        @Override
        public void onShareCancel() {
            sendShareFailure();
        }
    };

    /**
     * Pushes {"code":1,"data":{"funcType":1,"result":1}} through notifyListenAppFunction, which
     * the page listens on for share results.
     */
    private void sendShareSuccess() {
        try {
            JSONObject jObj = new JSONObject();
            jObj.put("code", 1);
            JSONObject dataObj = new JSONObject();
            dataObj.put("funcType", 1);
            dataObj.put("result", 1);
            jObj.put("data", dataObj);
            String action = jObj.toString();
            webView.notifyListenAppFunction(action);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Pushes the same shape with code 0 and result 0, so the page cannot tell an error from a
     * cancel.
     */
    private void sendShareFailure() {
        try {
            JSONObject jObj = new JSONObject();
            jObj.put("code", 0);
            JSONObject dataObj = new JSONObject();
            dataObj.put("funcType", 1);
            dataObj.put("result", 0);
            jObj.put("data", dataObj);
            String action = jObj.toString();
            webView.notifyListenAppFunction(action);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSuccess(Response response) {
        // Only a response of type 100 reacts, by showing the login-success toast and closing the
        // activity.
        if (response.getType() == 100) {
            Toast.makeText(this, "登录成功", Toast.LENGTH_SHORT).show();
            this.finish();
        }
    }

    @Override
    public void onFailure(Response response) {

    }

    private class MovieHistoryBridge {
        @JavascriptInterface
        public void loadDoubanMovieHistory(final String uid) {
            ThreadUtil.postToMain(new Runnable() {
                @Override
                public void run() {
                    // A uid of "0" from the fallback script, the literal text "null", or an empty
                    // string all count as no user. In that case every queued URL is loaded into
                    // the main view in queue order and the queue is cleared. With an empty queue,
                    // nothing happens.
                    if (TextUtils.equals(uid, "0") || TextUtils.equals(uid, "null") || TextUtils.isEmpty(uid)) {
                        if (historyUrls.size() > 0) {
                            for (int index = 0; index < historyUrls.size(); index++) {
                                webView.loadUrl(historyUrls.get(index));
                                Log.v(TAG, "finishUrl" + index + "--> " + historyUrls.get(index));
                            }
                            historyUrls.clear();
                        }
                    } else {
                        // A real uid such as "12345" loads the import URL with "?dbu=12345"
                        // appended in the main view, provided import info exists. The queue is
                        // left as it is.
                        MovieImportInfo info = MovieDataManager.getInstance().getMovieManager().getImportInfo();
                        if (info != null) {
                            webView.loadUrl(info.getUrl() + "?dbu=" + uid);
                        }
                    }
                }
            });
        }
    }
}
