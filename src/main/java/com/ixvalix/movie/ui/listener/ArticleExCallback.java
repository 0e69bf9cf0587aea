package com.ixvalix.movie.ui.listener;

import com.ixvalix.movie.data.bean.MovieArticleInfoEx;

/**
 * A review row with its extra data was clicked.
 */
public interface ArticleExCallback {
    void onArticleExLoaded(MovieArticleInfoEx articleEx);
}
