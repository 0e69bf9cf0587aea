/*
 * Shows a web page from the "url" intent extra in a JSWebView and serves as the native side of its
 * JavaScript bridge. handleFunction reads an "actType" JSON payload and either returns a JSON
 * string at once or answers later through the bridge callback or notifyListenAppFunction;
 * handleAction passes page notifications to NotifyDispatcher. An optional GroupTopicInfo extra
 * shows a bottom bar for opening and praising that topic, which onFlagReset keeps up to date.
 * Share data is held in two groups of fields, and shareScene picks which group shareToPlatform
 * reads. Page file inputs open a chooser that also offers the camera, and onActivityResult sends
 * the chosen or captured file back to the waiting ValueCallback, matched by request code.
 */
package com.ixvalix.movie;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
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
import com.ixvalix.movie.data.api.SessionManager;
import com.ixvalix.movie.data.bean.AppVersionInfo;
import com.ixvalix.movie.data.bean.GroupTopicInfo;
import com.ixvalix.movie.data.bean.MessageNotifyInfo;
import com.ixvalix.movie.data.bean.MovieInfo;
import com.ixvalix.movie.data.bean.TopicStateData;
import com.ixvalix.movie.data.bean.UserInfo;
import com.ixvalix.movie.data.bean.UserOperateInfo;
import com.ixvalix.movie.data.bean.UserPersonalData;
import com.ixvalix.movie.data.manager.MovieDataManager;
import com.ixvalix.movie.data.manager.StatisticsHandler;
import com.ixvalix.movie.ui.login.OpenIdLoginActivity;
import com.ixvalix.movie.ui.settings.SettingsBindPhoneActivity;
import com.ixvalix.movie.ui.version.VersionUpdateActivity;
import com.ixvalix.movie.util.AppInstallChecker;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.github.lzyzsd.jsbridge.CallBackFunction;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MovieWebActivity extends BaseActionBarNetActivity implements View.OnClickListener, JSWebView.AppFunctionHandler, ResponseListener, MovieDataManager.UserFlagListener {

    /**
     * Assigned in onCreate only after the url check passes, so it stays null when the activity
     * finishes early; onDestroy checks for that.
     */
    private JSWebView webView;
    /**
     * Set to true after a back navigation inside the page. The next onPageFinished takes the title
     * from the page and clears the flag. actType 18 also clears it so that a title set by the page
     * is kept.
     */
    private boolean pendingTitleUpdate = false;
    /**
     * Overwritten by each createCameraIntent call. onActivityResult reads it when the picker
     * result has no data Uri, so only the path from the latest chooser is ever checked.
     */
    private String cameraImagePath;
    /**
     * Pending callback for the single-Uri openFileChooser path (request 2001). It is set to null
     * once answered.
     */
    private ValueCallback<Uri> filePathCallback;
    /**
     * Pending callback for onShowFileChooser (request 2002). It gets an array holding one Uri, or
     * null.
     */
    private ValueCallback<Uri[]> filePathCallbackLollipop;
    /**
     * URLs whose image download is still running. saveImage uses it to reject a repeat request for
     * the same URL until onDownloaded, onFailed or the false-return path removes it.
     */
    private ArrayList<String> savingUrls = new ArrayList<>();
    /**
     * Image URL from the last long press. It is read when the save menu returns index 0.
     */
    private String longPressImageUrl;
    /**
     * Set by actType 8 after the login screen is started. onResume clears it on every pass, so
     * user info reaches the page only on the first resume after that request.
     */
    private boolean needLoginOnResume = false;
    /**
     * Read from the "id" extra (default 0). It is used only in the log written by onPause.
     */
    private long topicId;
    /**
     * Read from the "fr" extra (default 0). onPause logs time on the page only when this equals
     * 55.
     */
    private int from;
    /**
     * Time of the last onResume. onPause subtracts it to get the time spent on the page.
     */
    private long resumeTimeMillis;
    /**
     * Optional topic from the "group" extra. When it is non-null the bottom bar is shown and
     * onFlagReset updates it.
     */
    private GroupTopicInfo groupTopic;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Both a missing intent and an empty url finish the activity before setContentView.
        // Nothing else is set up, webView included.
        if(intent == null) {
            finish();
            return;
        }
        String url = intent.getStringExtra("url");
        if(TextUtils.isEmpty(url)) {
            finish();
            return;
        }
        // The extra is optional. bindTopicBar uses it only when it is present, so pages opened
        // without it show no topic bar.
        groupTopic = (GroupTopicInfo) intent.getSerializableExtra("group");
        from = intent.getIntExtra("fr", 0);
        topicId = intent.getLongExtra("id", 0);
        setContentView(R.layout.activity_movie_web);
        ActivityHelper.setupStatusBar(this);
        webView = (JSWebView) findViewById(R.id.jsweb);
        // Has to run after setContentView, because it looks up the bar views in the inflated
        // layout.
        bindTopicBar();
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // Caps the app cache at 1024 * 1024 * 8 = 8,388,608 bytes. The cache is stored under the
        // application's cache directory, set on the next lines.
        webView.getSettings().setAppCacheMaxSize(1024 * 1024 * 8);
        String appCachePath = getApplicationContext().getCacheDir().getAbsolutePath();
        webView.getSettings().setAppCachePath(appCachePath);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAppCacheEnabled(true);
        webView.setVerticalScrollBarEnabled(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.getSettings().setDomStorageEnabled(true);
        // setMixedContentMode exists only from Lollipop. Any exception from it is ignored, so the
        // page still loads with the default mixed-content rules.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            } catch (Exception ex) {

            }
        }
        // Builds on the jsbridge BridgeWebViewClient, so the bridge's own URL handling in super
        // keeps working alongside the extra rules below.
        webView.setWebViewClient(new BridgeWebViewClient(webView) {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The super call gets the first chance at each URL. Its answer is returned unless
                // the non-http rule below applies.
                boolean result = false;
                try {
                    result = super.shouldOverrideUrlLoading(view, url);
                    if (!result) {
                        // 拦截非 http 链接
                        if (url != null && !url.startsWith("http")) {

                            return true;
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                return result;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The title is refreshed here only after onBackPressed has gone back in history;
                // other page loads rely on onReceivedTitle instead.
                if (pendingTitleUpdate) {
                    pendingTitleUpdate = false;
                    String title = view.getTitle();
                    if (!TextUtils.isEmpty(title))
                        setTitle(title);
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Every certificate error cancels the request, so pages with TLS errors do not
                // load.
                handler.cancel();
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (!TextUtils.isEmpty(title))
                    setTitle(title);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The first callback at 100 percent schedules net state 3 on the main thread after
                // 500 ms. onCreate sets state 0 before loading, and actType 19 switches between
                // the same two values.
                if (newProgress >= 100) {
                    ThreadUtil.postToMainDelayed(new Runnable() {
                        @Override
                        public void run() {
                            setNetState(3);
                        }
                    }, 500);
                }
                // The WebView is made INVISIBLE at the end of onCreate and shown again on the
                // first progress callback, with a transparent background.
                view.setVisibility(View.VISIBLE);
                view.setBackgroundColor(Color.TRANSPARENT);
            }

            // Neither overload is part of the public WebChromeClient API, so they carry no
            // @Override. They store the single-Uri callback and open the picker with request code
            // 2001.
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
                filePathCallback = uploadMsg;
                openFilePicker(acceptType);
            }

            // The capture hint is ignored; the call forwards to the two-argument overload.
            public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String captureType) {
                openFileChooser(uploadFile, acceptType);
            }

            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                //5.0以上版本
                filePathCallbackLollipop = filePathCallback;
                String[] types = fileChooserParams.getAcceptTypes();
                if (types != null && types.length > 0)
                    openImagePicker(types[0]);
                else
                    openImagePicker("*/*");
                return true;
            }
        });
        // A long press on anything other than an image returns false, which leaves the WebView's
        // default long-press handling in place.
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                WebView web = (WebView) v;
                WebView.HitTestResult hitTestResult = web.getHitTestResult();
                //只处理长按图片
                if (WebView.HitTestResult.IMAGE_TYPE == hitTestResult.getType()) {
                    //getExtra() 就是获得触摸点的信息，如果是图片可以从中获取到图片的地址
                    longPressImageUrl = hitTestResult.getExtra();
                    // An image hit with an empty URL also returns false. A URL that is present
                    // opens the save menu and consumes the event.
                    if (!TextUtils.isEmpty(longPressImageUrl)) {
                        showSaveMenu();
                        return true;
                    }
                    return false;
                } else {
                    return false;
                }
            }
        });
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String s1, String s2, String s3, long l) {
                // Only downloads whose URL ends in ".apk" are handled; any other download is
                // ignored.
                if (url.endsWith(".apk")) {
                    // The URL goes to an external ACTION_VIEW handler only when
                    // requestMissingPermissions returns false. On true, nothing more happens for
                    // this download.
                    if (!PermissionHelper.requestMissingPermissions(MovieWebActivity.this, PermissionHelper.storagePermissions)) {
                        // 跳转到系统的浏览器
                        Uri uri = Uri.parse(url);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                    }
                }
            }
        });
        // The page loads asynchronously, so setting the bridge handler right after this call still
        // registers it before the page can send messages.
        webView.loadUrl(url);
        webView.setAppFunctionHandler(this);
        setNetState(0);
        // The view stays hidden until onProgressChanged makes it visible.
        webView.setVisibility(View.INVISIBLE);
        setNetState(0);
        // Registers for the flag callbacks, of which only onFlagReset does any work. onDestroy
        // removes the registration.
        MovieDataManager.getInstance().addMovieListener(this);

    }

    /**
     * onFlagReset calls this again, which reattaches the same listeners and reloads the counts and
     * like icon from groupTopic. Without a group extra it changes nothing, and the bottom layout
     * keeps the visibility set in the layout file.
     */
    private void bindTopicBar(){
        if(groupTopic != null) {
            ImageView commentImg = (ImageView) findViewById(R.id.dockbar_comment);
            TextView commentTv = (TextView) findViewById(R.id.dockbar_comment_count);
            ImageView supportImg = (ImageView) findViewById(R.id.dockbar_like);
            TextView supportTv = (TextView) findViewById(R.id.dockbar_like_count);
            RelativeLayout layout = (RelativeLayout) findViewById(R.id.bottom_layout);
            TextView pkBtn = (TextView) findViewById(R.id.check_topic);
            layout.setVisibility(View.VISIBLE);
            // The topic button and the comment icon both open the topic detail. Each does nothing
            // while the topic info is null.
            pkBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (groupTopic.getTopicInfo() != null)
                        AppNavigator.openTopicDetail(MovieWebActivity.this, groupTopic.getTopicInfo().getId());
                }
            });
            commentImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (groupTopic.getTopicInfo() != null)
                        AppNavigator.openTopicDetail(MovieWebActivity.this, groupTopic.getTopicInfo().getId());
                }
            });

            supportImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Guests go to the login screen. Other users send judgeTopic with the opposite
                    // of beenPraised, so a topic already praised sends false. This activity is
                    // passed as the listener, and its onSuccess and onFailure are empty. The icon
                    // and count change only when onFlagReset arrives.
                    if (MovieDataManager.getInstance().getUserManager().isGuest())
                        SessionManager.startLoginActivity(MovieWebActivity.this);
                    else {
                        // The request is sent only when the personalized data, the topic info and
                        // its user info are all present; otherwise the tap does nothing.
                        if (groupTopic.getPersonalizedData() != null && groupTopic.getTopicInfo() != null && groupTopic.getTopicInfo().getUserInfo() != null)
                            MovieDataManager.getInstance().getSearchManager().judgeTopic(MovieWebActivity.this, 0, MovieWebActivity.this, groupTopic.getTopicInfo().getUserInfo().getUserId(), groupTopic.getTopicInfo().getId(), !groupTopic.getPersonalizedData().beenPraised());
                    }
                }
            });
            if (groupTopic.getStatData() != null) {
                TopicStateData mStateData = groupTopic.getStatData();
                // The numbers are turned into text by concatenation, for example opus count 12
                // becomes "12". Without stat data the text views keep their previous text.
                commentTv.setText(mStateData.getOpusNum() + "");
                supportTv.setText(mStateData.getPraiseNum() + "");
            }
            if (groupTopic.getPersonalizedData() != null) {
                // The icon shows whether the current user has praised the topic, either pressed or
                // normal.
                if (groupTopic.getPersonalizedData().beenPraised()) {
                    supportImg.setImageResource(R.drawable.ic_like_24_p);
                } else {
                    supportImg.setImageResource(R.drawable.ic_like_24_n);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // While there is page history, Back moves back in the page instead of closing the
        // activity. The left title button is then replaced with a close icon that finishes at
        // once, so the user can leave without stepping back through every page.
        if (webView.canGoBack()) {
            webView.goBack();
            pendingTitleUpdate = true;
            getTitleBar().setLeftButton(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    finish();
                }
            }, "", getResources().getDrawable(R.drawable.act_del));
        } else {
            // Hides any open soft keyboard before the default Back handling closes the activity.
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputMethodManager != null && webView != null)
                inputMethodManager.hideSoftInputFromWindow(webView.getWindowToken(), 0);
            super.onBackPressed();
        }
    }

    private void showSaveMenu() {
        // Opens MovieMenuActivity with a single item. onActivityResult handles request 1000 and
        // saves the image when index 0 comes back.
        String[] items = new String[]{"保存"};
        Intent intent = new Intent(this, MovieMenuActivity.class);
        intent.putExtra("items", items);
        startActivityForResult(intent, 1000);
    }

    private void openFilePicker(String type) {
        // Identical to openImagePicker except for request code 2001. That code sends the result to
        // the single-Uri callback.
        startActivityForResult(createChooserIntent(createContentIntent(type), createCameraIntent()), 2001);
    }

    private void openImagePicker(String type) {
        Intent chooseImage = createContentIntent(type);

        //打开相机
        Intent camera = createCameraIntent();
        // Request code 2002 sends the result to the array callback set in onShowFileChooser.
        Intent chooserIntent = createChooserIntent(chooseImage, camera);
        startActivityForResult(chooserIntent, 2002);
    }

    private Intent createChooserIntent(Intent content, Intent... extra) {
        // The content intent is the main choice and the extra intents, here the camera capture,
        // are listed beside it in the same chooser.
        Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
        chooserIntent.putExtra(Intent.EXTRA_INTENT, content);
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, extra);
        chooserIntent.putExtra(Intent.EXTRA_TITLE, "请选择文件");
        return chooserIntent;
    }

    private Intent createContentIntent(String type) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        // CATEGORY_OPENABLE limits the picker to content that can be opened as a stream, so the
        // returned Uri can be read.
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType(type);
        return intent;
    }

    private Intent createCameraIntent() {
        Intent captureImage = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // As a side effect, creates the "ixvalix" folder under the public DCIM directory and
        // points cameraImagePath at a new "<currentTimeMillis>.jpg" file there. The camera writes
        // to that path through EXTRA_OUTPUT.
        File externalDataDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        File cameraDataDir = new File(externalDataDir.getAbsolutePath() + File.separator + "ixvalix");
        cameraDataDir.mkdirs();
        cameraImagePath = cameraDataDir.getAbsolutePath() + File.separator + System.currentTimeMillis() + ".jpg";
        // The camera app writes to this file Uri and usually returns no data Uri, which is why
        // onActivityResult falls back to cameraImagePath.
        captureImage.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(cameraImagePath)));
        return captureImage;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Save menu result: only RESULT_OK with index 0 saves the image; anything else, a null
        // intent included, does nothing.
        if (1000 == requestCode) {
            if (resultCode == Activity.RESULT_OK) {
                if (null != data) {
                    int index = data.getIntExtra("index", -1);
                    if (0 == index) {
                        saveImage(longPressImageUrl);
                    }
                }
            }
            return;
        }
        if (2001 == requestCode || 2002 == requestCode) {
            Uri result = null;
            if (resultCode == Activity.RESULT_OK) {
                // A picked file comes back as the data Uri. When there is none, the camera file is
                // used if it exists, and a media scan broadcast adds it to the gallery.
                result = data != null ? data.getData() : null;
                if (result == null) {// 使用相机返回
                    File cameraFile = new File(cameraImagePath);
                    if (cameraFile.exists()) {
                        result = Uri.fromFile(cameraFile);
                        // 扫描图片
                        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, result);
                        sendBroadcast(mediaScanIntent);
                    }
                }
                if (result != null) {
                    // Every branch answers the callback that matches the request code, with null
                    // on cancel or when no file exists. It then clears the callback so the next
                    // chooser starts fresh.
                    if (filePathCallback != null && 2001 == requestCode) {
                        filePathCallback.onReceiveValue(result);
                        filePathCallback = null;
                    }
                    if (filePathCallbackLollipop != null && 2002 == requestCode) {
                        filePathCallbackLollipop.onReceiveValue(new Uri[]{result});
                        filePathCallbackLollipop = null;
                    }
                } else {
                    if (filePathCallback != null && 2001 == requestCode) {
                        filePathCallback.onReceiveValue(result);
                        filePathCallback = null;
                    }
                    if (filePathCallbackLollipop != null && 2002 == requestCode) {
                        filePathCallbackLollipop.onReceiveValue(null);
                        filePathCallbackLollipop = null;
                    }
                }
            } else {

                if (filePathCallback != null && 2001 == requestCode) {
                    filePathCallback.onReceiveValue(null);
                    filePathCallback = null;
                }
                if (filePathCallbackLollipop != null && 2002 == requestCode) {
                    filePathCallbackLollipop.onReceiveValue(null);
                    filePathCallbackLollipop = null;
                }
            }
            return;
        }
        // Result of the bind-phone screen started by actType 30. RESULT_OK is sent to the page as
        // result 1 and anything else as 0.
        if (1234 == requestCode) {
            if (resultCode == Activity.RESULT_OK) {
                sendShareResultEvent(1);
            } else {
                sendShareResultEvent(0);
            }
        }
    }

    private void saveImage(final String url) {
        // A URL already downloading only shows a toast. The check runs on the calling thread, but
        // the URL is added later on the pool thread.
        if (savingUrls.contains(url))
            Toast.makeText(this, "保存中", Toast.LENGTH_SHORT).show();
        else {
            ThreadUtil.executeInPool(new Runnable() {
                @Override
                public void run() {
                    savingUrls.add(url);
                    // A false return from downloadImage is handled like a finished download: the
                    // URL is removed and the same saved toast is shown. When it returns true, the
                    // listener callbacks below do that work.
                    if (!AppInstallChecker.downloadImage(MovieWebActivity.this, url, new DownloadListener2() {

                        @Override
                        public void onProgress(int id, String file, String extra, float rate) {

                        }

                        @Override
                        public void onDownloaded(int id, String localFile, String extra) {
                            savingUrls.remove(url);
                            // Toasts are posted to the main thread because the download callbacks
                            // may run on other threads. Any exception while showing one is
                            // ignored.
                            ThreadUtil.postToMain(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        Toast.makeText(MovieWebActivity.this, "已保存到相册", Toast.LENGTH_SHORT).show();
                                    } catch (Exception ex) {

                                    }
                                }
                            });
                        }

                        @Override
                        public void onFailed(int id, String targetFile, String extra) {
                            savingUrls.remove(url);
                            ThreadUtil.postToMain(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        Toast.makeText(MovieWebActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
                                    } catch (Exception ex) {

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
                                    Toast.makeText(MovieWebActivity.this, "已保存到相册", Toast.LENGTH_SHORT).show();
                                } catch (Exception ex) {

                                }
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * First share group, filled by actType 1 and 28. shareContent and shareUrl are replaced only
     * when type is 1, so an image-style request keeps the values from the previous request.
     */
    private String shareTitle;
    private String shareContent;
    private String shareImageUrl;
    private String shareUrl;

    /**
     * Per-platform overrides from the "customPlatform" object of actType 1, which clears them when
     * that object is missing. actType 28 leaves them untouched, so a direct share reuses what the
     * last actType 1 stored.
     */
    private JSONObject weiboShareJson;
    private JSONObject wechatMomentsShareJson;
    private JSONObject wechatShareJson;

    /**
     * Second share group, filled by actType 15 through opt* reads. Missing keys become empty
     * strings, and the style defaults to 1.
     */
    private String detailTitle;
    private String detailContent;
    private String detailImageUrl;
    private String detailUrl;
    private int shareDetailStyle;

    private JSONObject detailWeiboJson;
    private JSONObject detailWechatMomentsJson;
    private JSONObject detailWechatJson;

    //1.图文 其他为图片
    private int shareStyle;

    // 1. 网页调起分享面板
    // 15. 标题栏分享按钮
    // 28. 网页指定平台分享
    private int shareScene;

    /**
     * The last dialog built by showShareDialog. on_click dismisses it before sharing.
     */
    private Dialog shareDialog;

    @Override
    public String handleFunction(String payload, final CallBackFunction callBackFunction) {
        try {
            JSONObject obj = new JSONObject(payload);
            int type = obj.getInt("actType");
            // Any actType above 30, or any page that ServerConfig.isAppPage does not accept, gets
            // {"code":-1}. For example, actType 31 is rejected, while 0 or a negative value passes
            // this check but matches no branch and returns null.
            if (type > 30 || !ServerConfig.isAppPage(webView.getUrl())) {
                JSONObject result = new JSONObject();
                result.put("code", -1);
                return result.toString();
            }
            // Replies at once with device details from the static DeviceInfo fields; sysType is
            // always 2.
            if (2 == type) {
                JSONObject result = new JSONObject();
                result.put("code", 1);

                JSONObject data = new JSONObject();
                data.put("actType", type);

                JSONObject di = new JSONObject();
                di.put("uid", DeviceInfo.userId);
                di.put("userType", DeviceInfo.userType);//用户类型
                di.put("sysType", 2);//系统类型
                di.put("versionCode", DeviceInfo.versionCode);
                di.put("channelCode", DeviceInfo.channel);
                di.put("local", DeviceInfo.locale.getCountry());
                di.put("lang", DeviceInfo.locale.getLanguage());
                di.put("deviceId", DeviceInfo.deviceId);
                di.put("manu", DeviceInfo.brand);
                di.put("model", DeviceInfo.model);
                di.put("sysVersion", DeviceInfo.sdkVersion);

                data.put("di", di);

                result.put("data", data);
                return result.toString();
            } else if (8 == type) {
                // Starts OpenIdLoginActivity with "quick" set and returns no reply. The user data
                // goes to the page later from onResume through sendUserInfoToWeb, as an actType 8
                // message.
                Intent intent = new Intent(this, OpenIdLoginActivity.class);
                intent.putExtra("quick", true);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                needLoginOnResume = true;
                return null;
            } else if (7 == type) {
                JSONObject result = new JSONObject();
                result.put("code", 1);

                JSONObject data = new JSONObject();
                data.put("actType", type);

                JSONObject user = new JSONObject();
                // Replies at once with the stored user. A null portrait URL is sent as an empty
                // string so the key is always present.
                UserInfo userInfo = MovieDataManager.getInstance().getUserManager().getUserInfo();
                user.put("id", userInfo.getUserId());
                user.put("nickname", userInfo.getNickName());
                user.put("gender", userInfo.getGender());
                user.put("portraitUrl", userInfo.getPortraitUrl() != null ? userInfo.getPortraitUrl() : "");
                data.put("userInfo", user);

                result.put("data", data);
                return result.toString();
            } else if (1 == type) {
                // Fields are assigned in order, so if a required key such as "content" is missing,
                // the fields before it already hold the new values when the exception stops the
                // branch and no dialog is shown.
                shareStyle = obj.getInt("type");
                if (1 == shareStyle) {
                    shareTitle = obj.getString("title");
                    shareContent = obj.getString("content");
                    shareImageUrl = obj.getString("imageUrl");
                    shareUrl = obj.getString("url");
                }
                else {
                    shareTitle = obj.getString("title");
                    shareImageUrl = obj.getString("imageUrl");
                }
                JSONObject customPlatform = obj.optJSONObject("customPlatform");
                if (customPlatform != null) {
                    wechatShareJson = customPlatform.optJSONObject("wechat");
                    wechatMomentsShareJson = customPlatform.optJSONObject("wechatMoments");
                    weiboShareJson = customPlatform.optJSONObject("weibo");
                }
                else {
                    wechatShareJson = null;
                    wechatMomentsShareJson = null;
                    weiboShareJson = null;
                }
                // Scene 1 makes shareToPlatform read the first group once a dialog button is
                // tapped.
                shareScene = 1;
                showShareDialog();
                return null;
            } else if (15 == type) {
                // Only stores the share data and shows or hides the title bar share button; "show"
                // 1 shows it and any other value hides it. Sharing starts when the user taps that
                // button.
                shareDetailStyle = obj.optInt("type", 1);
                int show = obj.optInt("show");
                if (1 == shareDetailStyle) {
                    detailTitle = obj.optString("title");
                    detailContent = obj.optString("content");
                    detailImageUrl = obj.optString("imageUrl");
                    detailUrl = obj.optString("url");
                }
                else {
                    detailTitle = obj.optString("title");
                    detailImageUrl = obj.optString("imageUrl");
                }
                JSONObject customPlatform = obj.optJSONObject("customPlatform");
                if (customPlatform != null) {
                    detailWechatJson = customPlatform.optJSONObject("wechat");
                    detailWechatMomentsJson = customPlatform.optJSONObject("wechatMoments");
                    detailWeiboJson = customPlatform.optJSONObject("weibo");
                }
                else {
                    detailWechatJson = null;
                    detailWechatMomentsJson = null;
                    detailWeiboJson = null;
                }
                updateTitleBarShare(show);
                return null;
            } else if (9 == type) {
                // Every stat key is read with get*, so one missing key skips the log entirely
                // through the outer catch.
                int staticsType = obj.getInt("logType");
                JSONObject statics = obj.getJSONObject("stat");
                int fr = statics.getInt("fr");
                String recomKey = statics.getString("rsid");
                int valueId = statics.getInt("pv");
                int pageType = statics.getInt("lt");
                long time = statics.getLong("time");
                MovieDataManager.getInstance().getRecommendManager().addLogAt(staticsType, fr, recomKey, valueId, pageType, time);
                return null;
            } else if (11 == type) {
                finish();
                return null;
            } else if (14 == type) {
                // A positive ruleValue shows an operation toast. The user level is refreshed from
                // the server only when the page's grade differs from the stored one, and the
                // response is ignored.
                int ruleType = obj.getInt("ruleType");
                int ruleValue = obj.getInt("ruleValue");
                int grade = obj.getInt("grade");

                if (ruleValue > 0) {
                    UserOperateInfo userOperateInfo = new UserOperateInfo();
                    userOperateInfo.setRuleType(ruleType);
                    userOperateInfo.setRuleValue(ruleValue);
                    userOperateInfo.setOperateIntro("操作成功");
                    AppNavigator.showOperateToast(this, userOperateInfo);
                }

                if (grade != MovieDataManager.getInstance().getUserManager().getUserInfo().getGrade().getGrade()) {
                    MovieDataManager.getInstance().getDataStoreManager().refreshUserLevel(new ResponseListener() {
                        @Override
                        public void onSuccess(Response response) {
                        }

                        @Override
                        public void onFailure(Response response) {
                        }
                    });
                }
                return null;
            } else if (16 == type) {
                // Opens the topic detail screen for "topic_id".
                int id = obj.getInt("topic_id");
                AppNavigator.openTopicDetail(this, id);
                return null;
            } else if (18 == type) {
                // An empty title is ignored. Otherwise the title is set, and pendingTitleUpdate is
                // cleared so a later onPageFinished does not replace it.
                String title = obj.optString("title");
                if (!TextUtils.isEmpty(title)) {
                    pendingTitleUpdate = false;
                    setTitle(title);
                }
                return null;
            } else if (19 == type) {
                // show 1 sets net state 0 and show 0 sets state 3; any other value changes
                // nothing. A missing key reads as 0 and so sets state 3.
                int show = obj.optInt("show");
                if (show == 1) {
                    setNetState(0);
                } else if (show == 0) {
                    setNetState(3);
                }
                return null;
            } else if (20 == type) {
                // actType 20 to 23 share one pattern: guests get the login screen and no reply;
                // other users send the request with status 1 as true and any other status as
                // false. On success the page receives code 1 with the same status, and failures go
                // to replyStatusCallback.
                final int id = obj.optInt("articleId");
                final int status = obj.optInt("status");
                if (MovieDataManager.getInstance().getUserManager().isGuest()) {
                    SessionManager.startLoginActivity(this);
                } else {
                    // collectArticle gets 0 as its third argument here; actType 21 passes 1 and
                    // reads "YDArticleId" instead.
                    MovieDataManager.getInstance().getCommentManager().collectArticle(14, new ResponseListener() {
                        @Override
                        public void onSuccess(Response response) {
                            try {
                                JSONObject result = new JSONObject();
                                result.put("code", 1);
                                JSONObject data = new JSONObject();
                                data.put("status", status);
                                result.put("data", data);
                                callBackFunction.onCallBack(result.toString());
                            } catch (Exception ex) {

                            }
                        }

                        @Override
                        public void onFailure(Response response) {
                            replyStatusCallback(response, callBackFunction, status);
                        }
                    }, 0, id, status == 1 ? true : false);
                }
                return null;
            } else if (21 == type) {
                final int id = obj.optInt("YDArticleId");
                final int status = obj.optInt("status");
                if (MovieDataManager.getInstance().getUserManager().isGuest()) {
                    SessionManager.startLoginActivity(this);
                } else {
                    MovieDataManager.getInstance().getCommentManager().collectArticle(14, new ResponseListener() {
                        @Override
                        public void onSuccess(Response response) {
                            try {
                                JSONObject result = new JSONObject();
                                result.put("code", 1);
                                JSONObject data = new JSONObject();
                                data.put("status", status);
                                result.put("data", data);
                                callBackFunction.onCallBack(result.toString());
                            } catch (Exception ex) {

                            }
                        }

                        @Override
                        public void onFailure(Response response) {
                            replyStatusCallback(response, callBackFunction, status);
                        }
                    }, 1, id, status == 1 ? true : false);
                }
                return null;
            } else if (22 == type) {
                final int id = obj.optInt("lightInfoId");
                final int status = obj.optInt("status");
                if (MovieDataManager.getInstance().getUserManager().isGuest()) {
                    SessionManager.startLoginActivity(this);
                } else {
                    MovieDataManager.getInstance().getConfigManager().judgeLightInfo(this, 14, new ResponseListener() {
                        @Override
                        public void onSuccess(Response response) {
                            try {
                                JSONObject result = new JSONObject();
                                result.put("code", 1);
                                JSONObject data = new JSONObject();
                                data.put("status", status);
                                result.put("data", data);
                                callBackFunction.onCallBack(result.toString());
                            } catch (Exception ex) {

                            }
                        }

                        @Override
                        public void onFailure(Response response) {
                            replyStatusCallback(response, callBackFunction, status);
                        }
                    }, id, status == 1 ? true : false);
                }
                return null;
            } else if (23 == type) {
                final int id = obj.optInt("movieSheetId");
                final int status = obj.optInt("status");
                if (MovieDataManager.getInstance().getUserManager().isGuest()) {
                    SessionManager.startLoginActivity(this);
                } else {
                    MovieDataManager.getInstance().getVersionManager().judgeMovieSheet(14, new ResponseListener() {
                        @Override
                        public void onSuccess(Response response) {
                            try {
                                JSONObject result = new JSONObject();
                                result.put("code", 1);
                                JSONObject data = new JSONObject();
                                data.put("status", status);
                                result.put("data", data);
                                callBackFunction.onCallBack(result.toString());
                            } catch (Exception ex) {

                            }
                        }

                        @Override
                        public void onFailure(Response response) {
                            replyStatusCallback(response, callBackFunction, status);
                        }
                    }, id, status == 1 ? true : false);
                }
                return null;
            } else if (24 == type) {
                // Opens the update screen only when newer version info is already stored;
                // otherwise it shows a toast.
                AppVersionInfo versionInfo = MovieDataManager.getInstance().getSensitiveWordManager().getAppVersionInfo();
                if (versionInfo != null && versionInfo.hasNew()) {
                    Intent intent = new Intent(this, VersionUpdateActivity.class);
                    intent.putExtra("shownotip", false);
                    startActivity(intent);
                } else {
                    Toast.makeText(getApplicationContext(), "已经是最新版本了", Toast.LENGTH_SHORT).show();
                }
                return null;
            } else if (25 == type) {
                final int userId = obj.optInt("userId");
                final int status = obj.optInt("status");
                if (MovieDataManager.getInstance().getUserManager().isGuest()) {
                    SessionManager.startLoginActivity(this);
                } else {
                    // status 1 follows and 0 unfollows; other values do nothing and the page gets
                    // no reply. On success the reply carries followState taken from the
                    // UserPersonalData response.
                    if (status == 1) {
                        MovieDataManager.getInstance().getSignManager().followUser(this, 14, new ResponseListener() {
                            @Override
                            public void onSuccess(Response response) {
                                UserPersonalData data = (UserPersonalData) response.getData();
                                try {
                                    JSONObject result = new JSONObject();
                                    result.put("code", 1);
                                    JSONObject json = new JSONObject();
                                    json.put("followState", data.getFollowState());
                                    result.put("data", json);
                                    callBackFunction.onCallBack(result.toString());
                                } catch (Exception ex) {

                                }
                            }

                            @Override
                            public void onFailure(Response response) {
                                try {
                                    JSONObject result = new JSONObject();
                                    result.put("code", 0);
                                    result.put("msg", response.getMessage());
                                    callBackFunction.onCallBack(result.toString());
                                } catch (Exception ex) {

                                }
                            }
                        }, userId);
                    } else if (status == 0) {
                        MovieDataManager.getInstance().getSignManager().cancelFollowUser(this, 14, new ResponseListener() {
                            @Override
                            public void onSuccess(Response response) {
                                UserPersonalData data = (UserPersonalData) response.getData();
                                try {
                                    JSONObject result = new JSONObject();
                                    result.put("code", 1);
                                    JSONObject json = new JSONObject();
                                    json.put("followState", data.getFollowState());
                                    result.put("data", json);
                                    callBackFunction.onCallBack(result.toString());
                                } catch (Exception ex) {

                                }
                            }

                            @Override
                            public void onFailure(Response response) {
                                try {
                                    JSONObject result = new JSONObject();
                                    result.put("code", 0);
                                    result.put("msg", response.getMessage());
                                    callBackFunction.onCallBack(result.toString());
                                } catch (Exception ex) {

                                }
                            }
                        }, userId);
                    }
                }
                return null;
            } else if (3 == type) {
                // A guest gets the login screen and an immediate code 0 reply. Otherwise the mark
                // request replies later with code 1, or code 0 and the server message.
                if (MovieDataManager.getInstance().getUserManager().isGuest()) {
                    SessionManager.startLoginActivity(this);
                    JSONObject result = new JSONObject();
                    result.put("code", 0);
                    callBackFunction.onCallBack(result.toString());
                    return null;
                }
                int movieId = obj.getInt("movieId");
                int markStatus = obj.getInt("markStatus");
                MovieDataManager.getInstance().getMovieManager().markMovie(this, 0, new ResponseListener() {
                    @Override
                    public void onSuccess(Response response) {
                        try {
                            JSONObject result = new JSONObject();
                            result.put("code", 1);
                            callBackFunction.onCallBack(result.toString());
                        } catch (Exception ex) {

                        }
                    }

                    @Override
                    public void onFailure(Response response) {
                        try {
                            JSONObject result = new JSONObject();
                            result.put("code", 0);
                            result.put("msg", response.getMessage());
                            callBackFunction.onCallBack(result.toString());
                        } catch (Exception ex) {

                        }
                    }
                }, movieId, markStatus);
                return null;
            } else if (26 == type) {
                // Builds the URL list from "imgList" and opens the gallery at "index", which
                // defaults to 0. A missing "imgList" leaves list null, and the outer catch ends
                // the branch.
                JSONArray list = obj.optJSONArray("imgList");
                int index = obj.optInt("index");
                ArrayList<String> urls = new ArrayList<>();
                for (int i = 0; i < list.length(); ++i) {
                    urls.add(list.optString(i));
                }
                AppNavigator.openImageGallery(this, urls, index);
                return null;
            } else if (27 == type) {
                // Downloads the image in the background with no listener, so the page receives no
                // reply or result.
                final String url = obj.getString("url");
                if (url != null) {
                    ThreadUtil.executeInPool(new Runnable() {
                        @Override
                        public void run() {
                            AppInstallChecker.downloadImage(MovieWebActivity.this, url, null);
                        }
                    });
                }
            } else if (28 == type) {
                int platform = obj.getInt("platform");
                shareStyle = obj.getInt("type");
                if (1 == shareStyle) {
                    shareTitle = obj.getString("title");
                    shareContent = obj.getString("content");
                    shareImageUrl = obj.getString("imageUrl");
                    shareUrl = obj.getString("url");
                }
                else {
                    shareTitle = obj.getString("title");
                    shareImageUrl = obj.getString("imageUrl");
                }
                int viewId = 0;
                // Platforms 1 to 5 map to the five dialog button ids; any other value shares
                // nothing. The matching id goes straight to shareToPlatform with no dialog.
                if (platform == 1) {
                    viewId = R.id.share_wechat;
                }
                else if(platform == 2){
                    viewId = R.id.share_wechat_circle;
                }
                else if(platform == 3){
                    viewId = R.id.share_weibo;
                }
                else if(platform == 4){
                    viewId = R.id.share_qq;
                }
                else if(platform == 5){
                    viewId = R.id.share_qqzone;
                }
                if (viewId > 0) {
                    shareScene = 28;
                    shareToPlatform(viewId);
                }
                return null;
            } else if (4 == type) {
                final int movieId = obj.getInt("movieId");
                // Fetches movie details and replies with code 1, the actType and the movie as
                // built by buildMovieJson, or with code 0 and the server message.
                MovieDataManager.getInstance().getMovieManager().getMovieDetail(0, new ResponseListener() {
                    @Override
                    public void onSuccess(Response response) {
                        MovieInfo movieInfo = (MovieInfo) response.getData();
                        try {
                            JSONObject result = new JSONObject();
                            result.put("code", 1);
                            JSONObject json = new JSONObject();
                            json.put("actType", type);
                            json.put("movieInfo", buildMovieJson(movieInfo));
                            result.put("data", json);
                            callBackFunction.onCallBack(result.toString());
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Response response) {
                        try {
                            JSONObject result = new JSONObject();
                            result.put("code", 0);
                            result.put("msg", response.getMessage());
                            callBackFunction.onCallBack(result.toString());
                        } catch (Exception ex) {

                        }
                    }
                }, movieId);
            } else if (29 == type){
                ActionTitleBar actionTitleBar = getTitleBar();
                final String btnTitle = obj.optString("btnTxt");
                int show = obj.optInt("show");
                // The right title button is given the text "btnTxt" and no icon. A tap sends
                // funcType 4 to the page, and "show" 1 shows the button while any other value
                // hides it.
                actionTitleBar.setRightButton(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        sendRightButtonEvent();
                    }
                }, btnTitle, null);
                if (show == 1) {
                    actionTitleBar.setRightBtnVisible(View.VISIBLE);
                }
                else {
                    actionTitleBar.setRightBtnVisible(View.GONE);
                }
            } else if (30 == type) {
                Intent intent = new Intent(this, SettingsBindPhoneActivity.class);
                // The result arrives in onActivityResult under request 1234 and is sent on as a
                // funcType 5 event.
                startActivityForResult(intent, 1234);
            }
        } catch (Exception ex) {
            ex.printStackTrace();

        }
        return null;
    }

    /**
     * Sent through notifyListenAppFunction, not a callback. The funcType values used in this class
     * are 1 share result, 2 share started, 4 right button tap and 5 bind-phone result.
     */
    private void sendShareResultEvent(int result) {
        try {
            JSONObject object = new JSONObject();
            object.put("code", 1);

            JSONObject data = new JSONObject();
            data.put("funcType", 5);
            data.put("result", result);

            object.put("data", data);

            String message = object.toString();
            webView.notifyListenAppFunction(message);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void sendRightButtonEvent() {
        try {
            JSONObject object = new JSONObject();
            object.put("code", 1);

            JSONObject data = new JSONObject();
            data.put("funcType", 4);

            object.put("data", data);

            String message = object.toString();
            webView.notifyListenAppFunction(message);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Each field is added only when present and non-empty, and directors and actors without names
     * are skipped. An exception stops filling but still returns what was added so far.
     */
    private JSONObject buildMovieJson(MovieInfo movieInfo) {
        JSONObject json = new JSONObject();
        try {
            json.put("id", movieInfo.getMovieIntroInfo().getId());
            if (!TextUtils.isEmpty(movieInfo.getMovieIntroInfo().getTitle()))
                json.put("title", movieInfo.getMovieIntroInfo().getTitle());
            if (!TextUtils.isEmpty(movieInfo.getMovieIntroInfo().getImg()))
                json.put("img", movieInfo.getMovieIntroInfo().getImg());
            if (movieInfo.getMovieIntroInfo().getNation() != null && movieInfo.getMovieIntroInfo().getNation().size() > 0) {
                int count = movieInfo.getMovieIntroInfo().getNation().size();
                JSONArray array = new JSONArray();
                for (int i = 0; i < count; ++i)
                    array.put(movieInfo.getMovieIntroInfo().getNation().get(i));
                json.put("nation", array);
            }
            if (movieInfo.getPersonalizedData() != null) {
                json.put("markState", movieInfo.getPersonalizedData().getMarkState());
            }
            if (!TextUtils.isEmpty(movieInfo.getMovieIntroInfo().getHeatRatingStr()))
                json.put("rating", movieInfo.getMovieIntroInfo().getHeatRatingStr());
            if (!TextUtils.isEmpty(movieInfo.getMovieIntroInfo().getPublishTime())) {
                // Keeps at most the first 10 characters. A 19-character value is cut to its first
                // 10, and a value of 10 characters or fewer is sent whole.
                if (movieInfo.getMovieIntroInfo().getPublishTime().length() > 10)
                    json.put("publishTime", movieInfo.getMovieIntroInfo().getPublishTime().substring(0, 10));
                else
                    json.put("publishTime", movieInfo.getMovieIntroInfo().getPublishTime());
            }
            if (movieInfo.getDirectorInfoList() != null && movieInfo.getDirectorInfoList().size() > 0) {
                int count = movieInfo.getDirectorInfoList().size();
                JSONArray array = new JSONArray();
                for (int i = 0; i < count; ++i) {
                    if (!TextUtils.isEmpty(movieInfo.getDirectorInfoList().get(i).getName())) {
                        array.put(movieInfo.getDirectorInfoList().get(i).getName());
                    }
                }
                json.put("director", array);
            }
            if (movieInfo.getActorInfoList() != null && movieInfo.getActorInfoList().size() > 0) {
                int count = movieInfo.getActorInfoList().size();
                JSONArray array = new JSONArray();
                for (int i = 0; i < count; ++i) {
                    if (!TextUtils.isEmpty(movieInfo.getActorInfoList().get(i).getName())) {
                        array.put(movieInfo.getActorInfoList().get(i).getName());
                    }
                }
                json.put("actorList", array);
            }
            if (movieInfo.getMovieIntroInfo().getTypes() != null && movieInfo.getMovieIntroInfo().getTypes().size() > 0) {
                int count = movieInfo.getMovieIntroInfo().getTypes().size();
                JSONArray array = new JSONArray();
                for (int i = 0; i < count; ++i)
                    array.put(movieInfo.getMovieIntroInfo().getTypes().get(i));
                json.put("type", array);
            }
            // Sent as 1 when the movie has at least one play source and 0 when it has none.
            json.put("hasPlaySource", movieInfo.getPlaySourceCount() > 0 ? 1 : 0);
        } catch (Exception ignore) {
        }
        return json;
    }

    /**
     * Replies with code 1 and the requested status when the code is 225; any other code replies
     * with code 0 and the server message.
     */
    private void replyStatusCallback(Response response, CallBackFunction callBackFunction, int status) {
        // 225 视为状态已生效，按成功回调
        if (response.getCode() == 225) {
            try {
                JSONObject result = new JSONObject();
                result.put("code", 1);
                JSONObject data = new JSONObject();
                data.put("status", status);
                result.put("data", data);
                callBackFunction.onCallBack(result.toString());
            } catch (Exception ex) {

            }
        } else {
            try {
                JSONObject result = new JSONObject();
                result.put("code", 0);
                result.put("msg", response.getMessage());
                callBackFunction.onCallBack(result.toString());
            } catch (Exception ex) {

            }
        }
    }

    @Override
    public String handleAction(String payload) {
        try {
            JSONObject obj = new JSONObject(payload);
            int pageType = obj.getInt("pageType");
            MessageNotifyInfo messageNotifyInfo = MessageNotifyInfo.fromJson(payload, MessageNotifyInfo.class);
            messageNotifyInfo.setActType(pageType);
            NotifyDispatcher.handleMessageNotify(this, messageNotifyInfo);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Sends user data to the page only when actType 8 asked for it and the user is no longer a
        // guest. The flag is then cleared, so a cancelled login does not trigger a later send.
        if (needLoginOnResume && !MovieDataManager.getInstance().getUserManager().isGuest())
            sendUserInfoToWeb();
        needLoginOnResume = false;
        resumeTimeMillis = System.currentTimeMillis();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Time in milliseconds since the last onResume, cast to int. For example, a resume at t
        // and a pause at t + 4200 gives 4200, which is logged with topicId as text when from is
        // 55.
        int elapsed = (int) (System.currentTimeMillis() - resumeTimeMillis);
        StatisticsHandler statisticsHandler = MovieDataManager.getInstance().getRecommendManager();
        if (55 == from)
            statisticsHandler.addLog(82, from, "" + topicId, 1, elapsed);
    }

    /**
     * Same user shape as the actType 7 reply, tagged actType 8 and delivered through
     * callWebviewCallback.
     */
    private void sendUserInfoToWeb() {
        try {
            JSONObject result = new JSONObject();
            result.put("code", 1);
            JSONObject data = new JSONObject();
            data.put("actType", 8);
            JSONObject user = new JSONObject();
            UserInfo userInfo = MovieDataManager.getInstance().getUserManager().getUserInfo();
            user.put("id", userInfo.getUserId());
            user.put("nickname", userInfo.getNickName());
            user.put("gender", userInfo.getGender());
            user.put("portraitUrl", userInfo.getPortraitUrl() != null ? userInfo.getPortraitUrl() : "");
            data.put("userInfo", user);
            result.put("data", data);
            String message = result.toString();
            webView.callWebviewCallback(message);
        } catch (Exception ex) {

        }
    }

    @Override
    public void onClick(View v) {
        // Dialog buttons go through on_click; every other view id is ignored.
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
            default:
                break;
        }
    }

    private void showShareDialog() {
        LayoutInflater inflater = getLayoutInflater();
        // Builds a new dialog each time, wiring the five platform buttons and cancel to this
        // activity's onClick.
        View view = inflater.inflate(R.layout.dialog_share2, null);
        view.findViewById(R.id.share_wechat).setOnClickListener(this);
        view.findViewById(R.id.share_wechat_circle).setOnClickListener(this);
        view.findViewById(R.id.share_qq).setOnClickListener(this);
        view.findViewById(R.id.share_qqzone).setOnClickListener(this);
        view.findViewById(R.id.share_weibo).setOnClickListener(this);
        view.findViewById(R.id.cancel).setOnClickListener(this);
        shareDialog = new Dialog(MovieWebActivity.this, R.style.custom_dialog);
        shareDialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window w = shareDialog.getWindow();
        w.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams lp = w.getAttributes();
        lp.x = 0;
        // Setting y to the display height moves the dialog to the bottom edge of the screen, and
        // the width fills the screen.
        int y = MovieWebActivity.this.getWindowManager().getDefaultDisplay().getHeight();
        lp.y = y;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        shareDialog.onWindowAttributesChanged(lp);
        shareDialog.setCanceledOnTouchOutside(true);
        shareDialog.show();
    }

    private void updateTitleBarShare(int show) {
        ActionTitleBar bar = getTitleBar();
        // show 1 shows a share icon whose tap sets scene 15, opens the dialog and sends funcType 2
        // to the page; any other value hides the right button.
        if (1 == show) {
            Drawable d = getResources().getDrawable(R.drawable.day_act_share);
            bar.setRightBtnVisible(View.VISIBLE);
            bar.setRightButton(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    shareScene = 15;
                    showShareDialog();
                    sendShareStartedEvent();
                }
            }, "", d);

        }
        else {
            bar.setRightBtnVisible(View.GONE);
        }
    }

    /**
     * Called for dialog taps only, so shareDialog is set by then. Direct actType 28 shares skip
     * this method and never touch the dialog.
     */
    public void on_click(View view) {
        shareDialog.dismiss();
        int viewId = view.getId();
        shareToPlatform(viewId);
    }

    private void shareToPlatform(int viewId) {
        boolean shouldShare = false;
        JSONObject weiboCustom = null;
        JSONObject wechatCustom = null;
        JSONObject wechatMomentsCustom = null;
        String title = null;
        String imageUrl = null;
        String content = null;
        String url = null;
        int shareStyle = 0;
        // Scenes 1 and 28 read the first share group and scene 15 reads the detail group. Any
        // other scene value, including 0 before any request, shares nothing; a cancel tap is then
        // dropped as well.
        if (shareScene == 1 || shareScene == 28) {
            shouldShare = true;
            shareStyle = this.shareStyle;
            wechatCustom = wechatShareJson;
            wechatMomentsCustom = wechatMomentsShareJson;
            weiboCustom = weiboShareJson;
            title = shareTitle;
            content = shareContent;
            imageUrl = shareImageUrl;
            url = shareUrl;
        }
        else if(shareScene == 15){
            shouldShare = true;
            shareStyle = shareDetailStyle;
            wechatCustom = detailWechatJson;
            wechatMomentsCustom = detailWechatMomentsJson;
            weiboCustom = detailWeiboJson;
            title = detailTitle;
            content = detailContent;
            imageUrl = detailImageUrl;
            url = detailUrl;
        }

        if (!shouldShare) {
            return;
        }

        switch (viewId) {
            case R.id.share_wechat: {
                // A custom override replaces the image, title and content but keeps the base url.
                // Style 1 sends a link card and any other style sends only the image.
                if (wechatCustom != null) {
                    if (1 == shareStyle) {
                        new ShareHelper(MovieWebActivity.this).shareWechatFriendsWithCallback(wechatCustom.optString("imageUrl"), wechatCustom.optString("title"), wechatCustom.optString("content"), url, shareCallback);
                    }
                    else {
                        new ShareHelper(MovieWebActivity.this).shareImageWechatFriends(wechatCustom.optString("imageUrl"), shareCallback);
                    }
                }
                else {
                    if (1 == shareStyle) {
                        new ShareHelper(MovieWebActivity.this).shareWechatFriendsWithCallback(imageUrl, title, content, url, shareCallback);

                    }
                    else {
                        new ShareHelper(MovieWebActivity.this).shareImageWechatFriends(imageUrl, shareCallback);
                    }
                }
            }
            break;
            case R.id.share_wechat_circle: {
                if (wechatMomentsCustom != null) {
                    if (1 == shareStyle) {
                        new ShareHelper(this).shareWechatMomentsWithCallback(wechatMomentsCustom.optString("imageUrl"), wechatMomentsCustom.optString("title"), wechatMomentsCustom.optString("content"), url, shareCallback);
                    }
                    else {
                        new ShareHelper(this).shareImageWechatMoments(wechatMomentsCustom.optString("imageUrl"), shareCallback);
                    }
                }
                else {
                    if (1 == shareStyle) {
                        new ShareHelper(this).shareWechatMomentsWithCallback(imageUrl, title, content, url, shareCallback);
                    }
                    else {
                        new ShareHelper(this).shareImageWechatMoments(imageUrl, shareCallback);
                    }
                }
            }
            break;
            case R.id.share_qq: {
                // QQ and QZone have no custom overrides and always use the selected group's base
                // fields.
                if (1 == shareStyle) {
                    new ShareHelper(this).shareQqWithCallback(imageUrl, title, content, url, shareCallback);
                }
                else {
                    new ShareHelper(this).shareImageQq(imageUrl, shareCallback);
                }
            }
            break;
            case R.id.share_qqzone: {
                if (1 == shareStyle) {
                    new ShareHelper(this).shareQZoneWithCallback(imageUrl, title, content, url, shareCallback);
                }
                else {
                    new ShareHelper(this).shareTitledImageQZone(imageUrl, title, shareCallback);
                }
            }
            break;
            case R.id.share_weibo: {
                // With a weibo override, style 1 takes image and title from the override, keeps
                // the base content and sends an empty url. Without one, all base fields are used.
                if (weiboCustom != null) {
                    if (1 == shareStyle) {
                        new ShareHelper(this).shareSinaWeiboWithCallback(weiboCustom.optString("imageUrl"), weiboCustom.optString("title"), content, "", shareCallback);
                    }
                    else {
                        new ShareHelper(this).shareImageWithTextSinaWeibo(weiboCustom.optString("imageUrl"), weiboCustom.optString("title"), shareCallback);
                    }
                }
                else {
                    if (1 == shareStyle) {
                        new ShareHelper(this).shareSinaWeiboWithCallback(imageUrl, title, content, url, shareCallback);
                    }
                    else {
                        new ShareHelper(this).shareImageWithTextSinaWeibo(imageUrl, title, shareCallback);
                    }
                }
            }
            break;
            case R.id.cancel: {
                // A cancel tap tells the page the share ended without success (code 0, result 0).
                sendShareCancelEvent();

            }
            break;
        }
    }

    /**
     * Shared by every share call. Success sends funcType 1 with result 1 and reports the share to
     * the server, ignoring the reply. Error and cancel both send the code 0 result.
     */
    private ShareHelper.ShareListener shareCallback = new ShareHelper.ShareListener() {
        @Override
        public void onShareSuccess() {
            sendShareSuccessEvent();
            MovieDataManager.getInstance().getShareManager().userOperateNotice(0, new ResponseListener() {
                @Override
                public void onSuccess(Response response) {

                }

                @Override
                public void onFailure(Response response) {

                }
            }, "SHARE_TO_WEB", 0, MovieWebActivity.this);
        }

        @Override
        public void onShareError() {
            sendShareCancelEvent();
        }

        @Override
        public void onShareCancel() {
            sendShareCancelEvent();
        }
    };

    private void sendShareStartedEvent() {
        try {
            JSONObject json = new JSONObject();
            json.put("code", 1);
            JSONObject data = new JSONObject();
            data.put("funcType", 2);
            json.put("data", data);
            String message = json.toString();
            webView.notifyListenAppFunction(message);
        } catch (Exception e) {

        }
    }

    private void sendShareSuccessEvent() {
        try {
            JSONObject json = new JSONObject();
            json.put("code", 1);
            JSONObject data = new JSONObject();
            data.put("funcType", 1);
            data.put("result", 1);
            json.put("data", data);
            String message = json.toString();
            webView.notifyListenAppFunction(message);
        } catch (Exception e) {

        }
    }

    private void sendShareCancelEvent() {
        try {
            JSONObject json = new JSONObject();
            json.put("code", 0);
            JSONObject data = new JSONObject();
            data.put("funcType", 1);
            data.put("result", 0);
            json.put("data", data);
            String message = json.toString();
            webView.notifyListenAppFunction(message);
        } catch (Exception e) {

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops loading and turns JavaScript off before destroy, so no page script runs during
        // teardown. Throwables from destroy are ignored.
        if (webView != null) {
            webView.getParent();
            webView.stopLoading();
            webView.getSettings().setJavaScriptEnabled(false);
            webView.clearView();
            webView.removeAllViews();
            try {
                webView.destroy();
            } catch (Throwable throwable) {

            }
        }

        // Removes this activity as listener and as pending callback target from the data
        // sub-managers it was passed to, so late responses do not reach a destroyed activity.
        MovieDataManager.getInstance().removeMovieListener(this);
        MovieDataManager.getInstance().getCommentManager().removeCallbacksOf(this);
        MovieDataManager.getInstance().getDataStoreManager().removeCallbacksOf(this);
        MovieDataManager.getInstance().getUserManager().removeCallbacksOf(this);
        MovieDataManager.getInstance().getSearchManager().removeCallbacksOf(this);
        MovieDataManager.getInstance().getConfigManager().removeCallbacksOf(this);
        MovieDataManager.getInstance().getVersionManager().removeCallbacksOf(this);
        MovieDataManager.getInstance().getSensitiveWordManager().removeCallbacksOf(this);
        MovieDataManager.getInstance().getSignManager().removeCallbacksOf(this);
        MovieDataManager.getInstance().getMovieManager().removeCallbacksOf(this);
        MovieDataManager.getInstance().getShareManager().removeCallbacksOf(this);
    }

    /**
     * Listener methods for requests such as judgeTopic that pass this activity; their responses
     * are ignored here.
     */
    @Override
    public void onSuccess(Response response) {

    }

    @Override
    public void onFailure(Response response) {

    }

    @Override
    public void onFlagChanged(long userId, boolean follow) {

    }

    @Override
    public void onFlagRemoved(long userId, boolean block) {

    }

    @Override
    public void onFlagReset(long topicId, boolean praise) {
        // Acts only when the event's id matches the topic being shown and all its parts are
        // present. The praise count moves by one and the bar is rebuilt. For example, count 7 with
        // praise true becomes 8 and the icon switches to pressed.
        if (groupTopic != null && groupTopic.getPersonalizedData() != null && groupTopic.getStatData() != null && groupTopic.getTopicInfo() != null && groupTopic.getTopicInfo().getId() == topicId) {
            if (praise) {
                groupTopic.getPersonalizedData().setBeenPraised(true);
                groupTopic.getStatData().setPraiseNum(groupTopic.getStatData().getPraiseNum() + 1);
            } else {
                groupTopic.getPersonalizedData().setBeenPraised(false);
                groupTopic.getStatData().setPraiseNum(groupTopic.getStatData().getPraiseNum() - 1);
            }
            bindTopicBar();
        }
    }
    /**
     * These flag callbacks have no effect on this screen.
     */
    @Override
    public void onFlagChanged(int opusId, int markFlag, boolean amark) {

    }

    @Override
    public void onFlagChanged(int remarkFlag, long remarkId, boolean aremark) {

    }

    @Override
    public void onFlagChanged(int remarkFlag, boolean aremark) {

    }

    @Override
    public void onFlagRemoved(int remarkFlag, boolean aremark) {

    }
}
