/*
 * Shows the web page named by the "url" intent extra, finishing at once when the extra is missing
 * or empty. onCreate configures the web view, a WebViewClient that filters links and tracks page
 * completion, and a VideoEnabledWebChromeClient that mirrors the page title and progress and
 * switches the window in and out of fullscreen landscape for HTML5 video. Back presses go first to
 * the chrome client, then to the web history, then to the activity. The pendingTitleUpdate flag
 * links onBackPressed to onPageFinished so that a page reached by going back gets its title shown.
 */
package com.ixvalix.movie;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ProgressBar;

import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.common.activity.ActivityHelper;
import com.ixvalix.common.activity.BaseActionBarNetActivity;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import name.cpr.VideoEnabledWebChromeClient;
import name.cpr.VideoEnabledWebView;

/**
 * 支持HTML5视频全屏的网页显示界面
 */
public class MovieTXWebActivity extends BaseActionBarNetActivity {
    private VideoEnabledWebView webView;
    private ProgressBar progressBar;
    /**
     * Set by onBackPressed after goBack and cleared by the next onPageFinished, which then copies
     * that page's title into the bar once.
     */
    private boolean pendingTitleUpdate = false;
    private VideoEnabledWebChromeClient videoChromeClient;

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        ActivityHelper.setupStatusBar(this);
        Intent intent = this.getIntent();
        if (intent == null) {
            // After finish() in onCreate the activity skips onResume and onPause and goes to
            // onDestroy, so the null webView left here is covered by onDestroy's null check.
            finish();
            return;
        }
        String url = intent.getStringExtra("url");
        if (TextUtils.isEmpty(url)) {
            finish();
            return;
        }

        webView = (VideoEnabledWebView) this.findViewById(R.id.webView);
        progressBar = (ProgressBar) this.findViewById(R.id.progressBar);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // 1024 * 1024 * 8 = 8,388,608 bytes, an 8 MB application cache kept in the app's cache
        // directory set just below.
        webView.getSettings().setAppCacheMaxSize(1024 * 1024 * 8);
        String appCachePath = getApplicationContext().getCacheDir().getAbsolutePath();
        webView.getSettings().setAppCachePath(appCachePath);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setUseWideViewPort(true);

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Non-http links such as custom schemes are swallowed, because returning true
                // stops the view from loading them; "http" also matches "https", and returning
                // false lets the web view load those itself.
                if (url != null && !url.startsWith("http")) {
                    return true;
                }
                return false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (pendingTitleUpdate) {
                    pendingTitleUpdate = false;
                    String title = view.getTitle();
                    if (!TextUtils.isEmpty(title)) {
                        setTitle(title);
                    }
                }
                // The bar is hidden here as well as at 100 in onProgressChanged, so it disappears
                // once the page finishes even if the last progress report was below 100.
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                // Cancelling abandons the load of any page whose certificate check fails.
                sslErrorHandler.cancel();
            }
        });

        // Initialize the VideoEnabledWebChromeClient and set event handlers
        View nonVideoLayout = findViewById(R.id.nonVideoLayout);
        ViewGroup videoLayout = (ViewGroup) findViewById(R.id.videoLayout);
        //noinspection all
        View loadingView = null;
        videoChromeClient = new VideoEnabledWebChromeClient(nonVideoLayout, videoLayout, loadingView, webView) {

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (!TextUtils.isEmpty(title)) {
                    setTitle(title);
                }
            }

            @Override
            public void onProgressChanged(WebView view, int progress) {
                // Only exactly 100 hides the bar; every other value shows it and sets its level.
                if (progress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(progress);
                }
            }
        };
        videoChromeClient.setOnToggledFullscreen(new VideoEnabledWebChromeClient.ToggledFullscreenCallback() { // Subscribe to HTML5 fullscreen toggle events
            @Override
            public void toggledFullscreen(boolean fullscreen) {
                if (fullscreen) {
                    // Enter fullscreen
                    WindowManager.LayoutParams attrs = getWindow().getAttributes();
                    attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
                    attrs.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
                    getWindow().setAttributes(attrs);

                    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                        //noinspection all
                        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
                    }

                    //noinspection all
                    MovieTXWebActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    getTitleBar().setVisibility(View.GONE);
                } else {
                    //Return the view to normal
                    WindowManager.LayoutParams attrs = getWindow().getAttributes();
                    attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
                    attrs.flags &= ~WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
                    getWindow().setAttributes(attrs);

                    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                        //noinspection all
                        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                    }
                    //noinspection all
                    MovieTXWebActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    getTitleBar().setVisibility(View.VISIBLE);
                }
            }
        });
        webView.setWebChromeClient(videoChromeClient);
        webView.loadUrl(url);
    }

    @Override
    protected void onResume() {
        super.onResume();
        webView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        webView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            webView.destroy();
        }
    }

    @Override
    public void onBackPressed() {
        // Notify the VideoEnabledWebChromeClient, and handle it ourselves if it doesn't handle it
        if (!videoChromeClient.onBackPressed()) {
            if (webView.canGoBack()) {
                webView.goBack();
                // The page reached by going back may have a different title, so onPageFinished is
                // told to apply it once.
                pendingTitleUpdate = true;
                // Once the user has gone back inside the page, the left title button becomes a
                // close button that finishes the activity instead of stepping back further.
                getTitleBar().setLeftButton(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                }, "", getResources().getDrawable(R.drawable.act_del));
            } else {
                super.onBackPressed();
            }
        }
    }
}
