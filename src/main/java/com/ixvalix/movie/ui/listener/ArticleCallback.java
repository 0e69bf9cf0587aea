package com.ixvalix.movie.ui.listener;

import com.ixvalix.movie.data.bean.MovieArticleInfo;

/**
 * Clicks in a film review row (title, cover, comment count, praise, delete), passed up to
 * the screen that shows the list.
 */
public interface ArticleCallback {
    void onArticleSelected(MovieArticleInfo article);

    void onArticleLoaded(MovieArticleInfo article);

    /**
     * praised comes along with the praise click of the row.
     */
    void onArticleUpdated(MovieArticleInfo article, boolean praised);

    void onArticleRemoved(MovieArticleInfo article);
}
