/*
 * Shows the user agreement page from ServerConfig in a JSWebView built in code, with the page's
 * own title as the screen title. The view stays invisible and the net state stays at 0 until the
 * first progress callback, which sets the net state to 3, shows the view and makes its background
 * transparent.
 */
package com.ixvalix.movie.ui.settings;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.ixvalix.common.activity.ActivityHelper;
import com.ixvalix.common.activity.BaseActionBarNetActivity;
import com.ixvalix.common.component.JSWebView;
import com.ixvalix.movie.ServerConfig;

public class SettingsUserProtocolActivity extends BaseActionBarNetActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        JSWebView jsWebView = new JSWebView(this);
        setContentView(jsWebView);
        ActivityHelper.addAutoHidenInputOnTouchOutSideListener(this);
        jsWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                SettingsUserProtocolActivity.this.setTitle(title);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Runs on every progress update, not only at completion, so the page appears as
                // soon as loading first reports progress.
                SettingsUserProtocolActivity.this.setNetState(3);
                view.setVisibility(View.VISIBLE);
                view.setBackgroundColor(0x00000000);
            }
        });
        jsWebView.loadUrl(ServerConfig.getUserAgreementUrl());
        setNetState(0);
        jsWebView.setVisibility(View.INVISIBLE);
    }
}
