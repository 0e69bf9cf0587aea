package com.ixvalix.movie.ui.listener;

import android.widget.RelativeLayout;

import com.ixvalix.movie.data.bean.MovieArticleInfoEx;

/**
 * Video review rows: the row at a position asks for the shared player in its container, or was
 * opened.
 */
public interface ArticleExViewCallback {
    void onArticleExViewBound(int position, RelativeLayout container);

    void onArticleExViewUpdated(MovieArticleInfoEx articleEx);
}
