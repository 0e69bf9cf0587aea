/*
 * Pairs the article-list contracts: the presenter side starts first loads, refreshes and page
 * appends, and the view side receives the full article list with a flag saying whether more pages
 * exist.
 */
package com.ixvalix.movie.ui2.article;

import com.ixvalix.movie.PageCallback;
import com.ixvalix.movie.ViewStateCallback;
import com.ixvalix.movie.data.bean.MovieArticleInfoEx;

import java.util.List;

public class ArticleContract {
    interface ArticleView extends PageCallback {
        void loadArticles(boolean isRefresh);

        void loadMoreArticles();
    }

    interface  ArticleListView extends ViewStateCallback<ArticleView> {
        void showArticles(List<MovieArticleInfoEx> list, boolean hasMore);

        void showMoreArticles(List<MovieArticleInfoEx> list, boolean hasMore);
    }
}
