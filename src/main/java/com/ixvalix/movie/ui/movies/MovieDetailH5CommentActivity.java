package com.ixvalix.movie.ui.movies;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.common.activity.BaseActionBarActivity;

/**
 * A movie's comments as a web page. The page address comes in "url", built by the navigator from
 * the movie id.
 */
public class MovieDetailH5CommentActivity extends BaseActionBarActivity {

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_movie_webview);
        // This title shows until a loaded page supplies its own.
        setTitle("短评");

        webView = (WebView) findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // The page's own title replaces the default once it has one.
                if (!TextUtils.isEmpty(view.getTitle())) {
                    setTitle(view.getTitle());
                }
            }
        });
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void onBackPressed() {
        // Back steps through the page's own history first and leaves the activity only at its
        // start.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the WebView's resources; the view must not be used after this call.
        webView.destroy();
        super.onDestroy();
    }
}
