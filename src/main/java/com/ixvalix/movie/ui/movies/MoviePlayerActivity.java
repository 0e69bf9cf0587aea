/*
 * Loads the "url" extra in a WebView with JavaScript and DOM storage turned on. The screen title
 * is built from the movie and site extras, and the back key steps through the page history before
 * it closes the screen.
 */
package com.ixvalix.movie.ui.movies;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.common.activity.BaseActionBarActivity;

/**
 * Plays a source's page ("url") inside the app. The title is the movie title ("movie_title")
 * followed by the site name ("site_title").
 */
public class MoviePlayerActivity extends BaseActionBarActivity {

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_movie_webview);
        Intent intent = getIntent();
        setTitle(intent.getStringExtra("movie_title") + " - " + intent.getStringExtra("site_title"));

        webView = (WebView) findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // With a plain WebViewClient set, links the page follows open inside this WebView and are
        // not handed to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient());
        webView.loadUrl(intent.getStringExtra("url"));
    }

    @Override
    public void onBackPressed() {
        // Back first walks the WebView's own history, so only a back press on the first loaded
        // page closes the screen.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // destroy releases the WebView's internal resources when the screen ends; webView must not
        // be used after this.
        webView.destroy();
        super.onDestroy();
    }
}
