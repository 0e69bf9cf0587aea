/*
 * Loads one movie's articles from the shared movie data manager and pushes them to the list view.
 * Each request carries a load type that comes back on its response, and onSuccess and onFailure
 * route by that type: first load and refresh replace the list, and appends extend it. The
 * constructor registers this presenter with the view. setMovieId must come before any load, and
 * onRelease removes this presenter from the data manager.
 */
package com.ixvalix.movie.ui2.article;

import com.ixvalix.common.utils.http.ResponseListener;
import com.ixvalix.common.utils.net.response.Response;
import com.ixvalix.movie.data.bean.MovieArticleDataGroup;
import com.ixvalix.movie.data.bean.MovieArticleInfoEx;
import com.ixvalix.movie.data.manager.MovieDataManager;

import java.util.ArrayList;
import java.util.List;

public class ArticleListPresenter implements ResponseListener, ArticleContract.ArticleView{
    private final ArticleContract.ArticleListView view;
    private int movieId;
    /**
     * Collects every page received; showArticles and showMoreArticles are both handed this same
     * list object.
     */
    private List<MovieArticleInfoEx> articles = new ArrayList<>();
    /**
     * Start offset for the next append: the last response's start index plus the page size.
     */
    private int nextIndex = 0;
    private boolean hasMore = false;
    private int pageSize = 20;

    public ArticleListPresenter(ArticleContract.ArticleListView view) {
        this.view = view;
        this.view.setPresenter(this);
    }

    public void setMovieId(int movieId) {
        this.movieId = movieId;
    }

    @Override
    public void onStart() {
        if(null != view) {
            view.showLoading();
        }
    }

    @Override
    public void onStop() {

    }

    @Override
    public void onRelease() {
        MovieDataManager.getInstance().getMovieManager().removeCallbacksOf(this);
    }

    // load types: 1 = first load, 2 = refresh, 3 = append
    @Override
    public void loadArticles(boolean isRefresh) {
        int type = isRefresh? 2: 1;
        // First load and refresh both start at offset 0 and ask for one page of 20 items.
        boolean bLoad = MovieDataManager.getInstance().getMovieManager().listMovieRelationArticleInfos(type, this, movieId, 0, pageSize);
        // The refresh gesture handles its own indicator. So only the first load clears the loading
        // state, and only when the request was accepted.
        if(!isRefresh) {
            if(bLoad) {
                view.hideLoading();
            }
        }
    }

    @Override
    public void loadMoreArticles() {
        MovieDataManager.getInstance().getMovieManager().listMovieRelationArticleInfos(3, this, movieId, nextIndex, pageSize);
    }

    @Override
    public void onSuccess(Response response) {
        switch (response.getType()) {
            case 1:
            case 2:
                MovieArticleDataGroup result = (MovieArticleDataGroup)response.getData();
                if(null != result && null != result.getArticleDataList() && result.getArticleDataList().size() > 0) {
                    if(null != articles && null != result.getArticleDataList()) {
                        articles.clear();
                        articles.addAll(result.getArticleDataList());
                    }
                    // A page starting at 0 gives 20, and the next append, starting at 20, gives
                    // 40.
                    nextIndex = result.getStartIndex() + pageSize;
                    hasMore = result.hasMore();
                    view.showArticles(articles, hasMore);
                    if (articles.size() == 0) {
                        view.showContent();
                    }
                }
                view.showError();
                break;
            case 3:
                MovieArticleDataGroup result2 = (MovieArticleDataGroup)response.getData();
                // An empty page adds nothing, but nextIndex and hasMore are still updated from the
                // response.
                if(null != articles && null != result2.getArticleDataList() && result2.getArticleDataList().size() > 0) {
                    articles.addAll(result2.getArticleDataList());
                }
                nextIndex = result2.getStartIndex() + pageSize;
                hasMore = result2.hasMore();
                view.showMoreArticles(articles, hasMore);
                break;
        }
    }

    @Override
    public void onFailure(Response response) {
        switch (response.getType()) {
            case 1:
                view.showEmpty();
                break;
            case 2:
                // Refresh and append failures pass the previous hasMore, so the footer keeps its
                // earlier more-pages state.
                view.setState(false, hasMore);
                break;
            case 3:
                view.setFlags(false, hasMore);
                break;
        }
    }
}
