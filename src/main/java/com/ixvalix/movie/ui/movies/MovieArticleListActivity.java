/*
 * Screen listing cinecism articles with pull-to-refresh and paged loading. Every load goes through
 * the user manager's loadCinecismArticle with a request type that returns on the Response: 0 for
 * the first load, 1 for a pull refresh, 2 for the next page. onSuccess and onFailure branch on
 * that type to replace or extend the shared articles list, update the paging cursor, and end the
 * list's refresh or load-more state. Item taps map list positions back into articles and open the
 * article.
 */
package com.ixvalix.movie.ui.movies;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.common.activity.ActivityHelper;
import com.ixvalix.common.activity.BaseActionBarNetActivity;
import com.ixvalix.common.component.RefreshListView;
import com.ixvalix.common.utils.http.ResponseListener;
import com.ixvalix.common.utils.net.response.Response;
import com.ixvalix.movie.AppNavigator;
import com.ixvalix.movie.data.bean.MovieRecommendDailyArticleInfo;
import com.ixvalix.movie.data.bean.MovieRecommendDailyArticleInfoGroup;
import com.ixvalix.movie.data.manager.MovieDataManager;
import com.ixvalix.movie.ui.adapter.MovieArticleAdapter;

import java.util.ArrayList;

/**
 * 精彩影评列表页
 */
public class MovieArticleListActivity extends BaseActionBarNetActivity implements ResponseListener {

    private RefreshListView refreshList;
    private MovieArticleAdapter adapter;

    // 数据
    /** 影评数据 */
    private ArrayList<MovieRecommendDailyArticleInfo> articles = new ArrayList<MovieRecommendDailyArticleInfo>();
    /**
     * Offset for the next page request, rebuilt from each response as its startIndex plus
     * pageSize.
     */
    private int nextStartIndex = 0;
    private boolean hasMoreData = false;
    private int pageSize = 20;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_list);
        ActivityHelper.setupStatusBar(this);
        setTitle("精彩影评");

        refreshList = (RefreshListView) findViewById(R.id.list);
        refreshList.setCanRefresh(true);
        refreshList.setOnRefreshListener(new com.ixvalix.component.refresh.RefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadArticles(true);
            }
        });
        refreshList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Header rows count in the list position, so they are subtracted; taps on headers,
                // or past the data, are ignored.
                position -= refreshList.getHeaderViewsCount();
                if (position < 0 || position >= articles.size()) {
                    return;
                }
                MovieRecommendDailyArticleInfo info = articles.get(position);
                if (info != null && info.getArticleData() != null && info.getArticleData().getArticleInfo() != null) {
                    AppNavigator.openMovieCritic(MovieArticleListActivity.this, info.getArticleData().getArticleInfo().getId(),info.getArticleData().getArticleInfo().getContentUrl());
                }
            }
        });

        adapter = new MovieArticleAdapter(this);
        refreshList.setAdapter(adapter);

        loadArticles(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Asks the user manager to drop callbacks registered for this activity, since it was
        // passed as the listener on every load.
        MovieDataManager.getInstance().getUserManager().removeCallbacksOf(this);
    }

    @Override
    public void onNetRefresh() {
        super.onNetRefresh();
        loadArticles(false);
    }

    protected void loadArticles(boolean isFresh) {
        // Types 0 and 1 both start at offset 0. Only a non-refresh request that was accepted moves
        // the screen into net state 0; a refresh shows the list's own indicator instead.
        int type = isFresh ? 1 : 0;
        boolean result = MovieDataManager.getInstance().getUserManager().loadCinecismArticle(type, this, 0, pageSize, false);
        if (result && !isFresh) {
            setNetState(0);
        }
    }

    protected void loadNextPage() {
        MovieDataManager.getInstance().getUserManager().loadCinecismArticle(2, this, nextStartIndex, pageSize, false);
    }

    @Override
    public void onSuccess(Response response) {
        int requestType = response.getType();
        if (0 == requestType || 1 == requestType) {
            // 首次加载或刷新
            articles.clear();
            MovieRecommendDailyArticleInfoGroup data = (MovieRecommendDailyArticleInfoGroup) response.getData();
            if (data.getCinecismArticleList() != null && data.getCinecismArticleList().size() > 0) {
                articles.addAll(data.getCinecismArticleList());
            }
            // With startIndex 0 and pageSize 20 the next page asks from 20; a page answered from
            // 20 moves it to 40.
            nextStartIndex = data.getStartIndex() + pageSize;
            hasMoreData = data.hasMore();

            if (requestType == 0) {
                setNetState(3);
            } else {
                refreshList.finishRefreshWithMoreFlag(true, hasMoreData);
            }
            // An empty result, even after a successful first load, switches to net state 2, the
            // same state the code-18 failure uses.
            if (articles.size() <= 0) {
                setNetState(2);
            }
            // Load-more is switched on only when the server reports more data. The type 2 branch
            // switches it off once no more data remains.
            if (hasMoreData) {
                refreshList.setCanLoadMore(true);
                refreshList.setOnLoadMoreListener(new com.ixvalix.component.refresh.RefreshListView.OnLoadMoreListener() {
                    @Override
                    public void onLoadMore() {
                        loadNextPage();
                    }
                });
            }

            // The adapter gets the same list instance each time, now replaced after a first load
            // or refresh and extended after a next page.
            adapter.setArticles(articles);

        } else if (requestType == 2) {
            // 加载下一页
            MovieRecommendDailyArticleInfoGroup data = (MovieRecommendDailyArticleInfoGroup) response.getData();
            if (data.getCinecismArticleList() != null && data.getCinecismArticleList().size() > 0) {
                articles.addAll(data.getCinecismArticleList());
            }
            // Pages are appended, not replaced, so the list grows; nextStartIndex advances the
            // same way as after a first load.
            nextStartIndex = data.getStartIndex() + pageSize;
            hasMoreData = data.hasMore();
            refreshList.finishLoadMoreWithMoreFlag(true, hasMoreData);
            if (!hasMoreData) {
                refreshList.setCanLoadMore(false);
            }

            adapter.setArticles(articles);
        }
    }

    @Override
    public void onFailure(Response response) {
        int requestType = response.getType();
        // Only the first load changes the net state. A failed refresh or next page just ends the
        // list indicator and leaves the loaded articles in place.
        if (0 == requestType) {
            // 首次加载
            if ((response.getCode() == 18)) {
                // 没有数据的情况
                setNetState(2);
            } else {
                setNetState(1);
            }
        } else if (1 == requestType) {
            refreshList.finishRefresh(false);
        } else if (2 == requestType) {
            // Keeps the last known hasMoreData so a failed page can be retried by loading more
            // again.
            refreshList.finishLoadMoreWithMoreFlag(false, hasMoreData);
        }
    }
}
