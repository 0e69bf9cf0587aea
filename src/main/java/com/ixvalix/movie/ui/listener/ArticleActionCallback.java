package com.ixvalix.movie.ui.listener;

import com.ixvalix.movie.data.bean.MovieArticleInfo;

/**
 * The action buttons of a film review row: open, share, praise and report.
 */
public interface ArticleActionCallback {
    void onArticleSelected(MovieArticleInfo article);

    void onArticleShared(MovieArticleInfo article);

    /**
     * praised comes along with the click on the praise button.
     */
    void onArticleToggled(MovieArticleInfo article, boolean praised);

    void onArticleReported(MovieArticleInfo article);
}
