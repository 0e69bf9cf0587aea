/*
 * Shows a paged list of movie-set articles with pull-to-refresh and load-more. loadList and
 * loadMore ask the movieset manager for a page and pass a mode (0 first load, 1 refresh, 2 load
 * more), which comes back through response.getType() to this activity's ResponseListener methods.
 * onSuccess replaces movieSheetList for modes 0 and 1 and appends to it for mode 2, keeping
 * nextStart and hasMore for the next request before handing the list to the adapter. The first
 * load reports through setNetState codes, while refresh and load more only finish the list's own
 * indicators. The adapter's movie callback opens a movie's detail page.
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
import com.ixvalix.movie.data.bean.MovieInfo;
import com.ixvalix.movie.data.bean.MovieRecommendDailyMoviesetArticleInfo;
import com.ixvalix.movie.data.bean.MovieRecommendDailyMoviesetArticleInfoGroup;
import com.ixvalix.movie.data.manager.MovieDataManager;
import com.ixvalix.movie.ui.adapter.MovieSetAdapter;
import com.ixvalix.movie.ui.listener.MovieCallback;

import java.util.ArrayList;

public class MoviesetListActivity extends BaseActionBarNetActivity implements ResponseListener, MovieCallback {

    private RefreshListView refreshListView;
    private MovieSetAdapter adapter;
    /**
     * Handed to the adapter after every successful load; cleared on first load and refresh,
     * appended to on load more.
     */
    private ArrayList<MovieRecommendDailyMoviesetArticleInfo> movieSheetList = new ArrayList<MovieRecommendDailyMoviesetArticleInfo>();

    /**
     * Start offset of the next page, computed as the server's start index plus pageSize: start 0
     * gives 20, and start 20 gives 40.
     */
    private int nextStart = 0;
    private boolean hasMore = false;
    /**
     * Used as the page size of every request and as the step for nextStart.
     */
    private int pageSize = 20;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_list_nodiv_16dp);
        ActivityHelper.setupStatusBar(this);
        setTitle("精彩影单");
        refreshListView = (RefreshListView) findViewById(R.id.list);
        refreshListView.setCanRefresh(true);
        refreshListView.setOnRefreshListener(new com.ixvalix.component.refresh.RefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadList(true);
            }
        });

        adapter = new MovieSetAdapter(this);
        adapter.setListener(this);

        refreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // The list's header rows are counted in the tap position, so they are subtracted
                // to index movieSheetList: with one header, position 3 maps to index 2.
                int realIndex = i - refreshListView.getHeaderViewsCount();
                MovieRecommendDailyMoviesetArticleInfo movieRecommendDailyMoviesetArticleInfo = movieSheetList.get(realIndex);
            }
        });

        refreshListView.setAdapter(adapter);
        loadList(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters this activity from the movieset manager when the screen is destroyed.
        MovieDataManager.getInstance().getMoviesetManager().removeCallbacksOf(this);
    }


    @Override
    public void onNetRefresh() {
        super.onNetRefresh();
        // A retry from the net-state view repeats a first load (mode 0), not a refresh.
        loadList(false);
    }

    protected void loadList(boolean isRefresh) {
        // First load and refresh both start at offset 0 with one page; only the mode differs (1
        // when refreshing, else 0).
        boolean ret = MovieDataManager.getInstance().getMoviesetManager().loadMovieSheetArticle(isRefresh ? 1 : 0, this, 0, pageSize, false);

        // Net state 0 is set only when the manager accepted a first-load request; a refresh keeps
        // the list on screen and relies on the pull indicator.
        if (ret && !isRefresh) {
            setNetState(0);
        }
        // Called right after the request is issued, whether or not the manager accepted it.
        refreshListView.finishLoadMore(true);
    }

    protected void loadMore() {
        // Mode 2 makes onSuccess append this page instead of replacing the list.
        MovieDataManager.getInstance().getMoviesetManager().loadMovieSheetArticle(2, this, nextStart, pageSize, false);
    }

    @Override
    public void onSuccess(Response response) {
        // 0: first load, 1: pull to refresh, 2: load more
        int loadMode = response.getType();

        // First load and refresh both rebuild the list from this page alone.
        if (loadMode == 0 || 1 == loadMode) {
            movieSheetList.clear();
            MovieRecommendDailyMoviesetArticleInfoGroup movieRecommendDailyMoviesetArticleInfoGroup =
                    (MovieRecommendDailyMoviesetArticleInfoGroup) response.getData();

            if (movieRecommendDailyMoviesetArticleInfoGroup.getMovieSheetArticleList() != null
                    && movieRecommendDailyMoviesetArticleInfoGroup.getMovieSheetArticleList().size() > 0) {
                movieSheetList.addAll(movieRecommendDailyMoviesetArticleInfoGroup.getMovieSheetArticleList());
            }

            // The next load more starts one page past this page's start index.
            nextStart = movieRecommendDailyMoviesetArticleInfoGroup.getStartIndex() + pageSize;
            hasMore = movieRecommendDailyMoviesetArticleInfoGroup.hasMore();

            // A first load reports net state 3; a refresh instead stops the pull indicator and
            // passes the new hasMore flag.
            if (loadMode == 0) {
                setNetState(3);
            } else {
                refreshListView.finishRefreshWithMoreFlag(true, hasMore);
            }

            // Runs after the state-3 call above, so an empty result ends in state 2; on a refresh
            // with no items this also sets state 2.
            if (movieSheetList.size() <= 0) {
                setNetState(2);
            }
            // The load-more listener is installed only when more pages exist; when hasMore is
            // false, the earlier load-more setting is left as it was.
            if (hasMore) {
                refreshListView.setCanLoadMore(true);
                refreshListView.setOnLoadMoreListener(new com.ixvalix.component.refresh.RefreshListView.OnLoadMoreListener() {
                    @Override
                    public void onLoadMore() {
                        loadMore();
                    }
                });
            }
            // After a successful load, pull to refresh stays enabled, so later pulls reach
            // onRefresh.
            refreshListView.setCanRefresh(true);
            adapter.setMovieSets(movieSheetList);
        } else if (2 == loadMode) {
            // The new page is appended, so after load more the adapter holds all pages so far.
            MovieRecommendDailyMoviesetArticleInfoGroup movieRecommendDailyMoviesetArticleInfoGroup =
                    (MovieRecommendDailyMoviesetArticleInfoGroup) response.getData();

            if (movieRecommendDailyMoviesetArticleInfoGroup.getMovieSheetArticleList() != null
                    && movieRecommendDailyMoviesetArticleInfoGroup.getMovieSheetArticleList().size() > 0) {
                movieSheetList.addAll(movieRecommendDailyMoviesetArticleInfoGroup.getMovieSheetArticleList());
            }

            // Same offset rule as above: a page starting at 20 sets nextStart to 40.
            nextStart = movieRecommendDailyMoviesetArticleInfoGroup.getStartIndex() + pageSize;
            hasMore = movieRecommendDailyMoviesetArticleInfoGroup.hasMore();
            refreshListView.finishLoadMoreWithMoreFlag(true, hasMore);

            // Once the server reports no more pages, load more is switched off until a first load
            // or refresh turns it back on.
            if (!hasMore) {
                refreshListView.setCanLoadMore(false);
            }
            adapter.setMovieSets(movieSheetList);
        }
    }

    @Override
    public void onFailure(Response response) {
        int loadMode = response.getType();

        // Only a first-load failure changes the net state: code 18 gives state 2, the same state
        // as an empty list, and any other code gives state 1.
        if (loadMode == 0) {
            if (18 == response.getCode()) {
                setNetState(2);
            } else {
                setNetState(1);
            }
        } else if (1 == loadMode) {
            // Failed refresh or load more keeps the current list and nextStart; only the indicator
            // is stopped, and load more keeps the last known hasMore.
            refreshListView.finishRefresh(false);
        } else if (2 == loadMode) {
            refreshListView.finishLoadMoreWithMoreFlag(false, hasMore);
        }
    }

    @Override
    public void onMovieLoaded(MovieInfo movieInfo) {

    }

    @Override
    public void onMovieUpdated(MovieInfo movieInfo, int i) {
        // Opens the detail page by the id in the movie's intro info; the index argument is not
        // used.
        AppNavigator.openMovieDetail(MoviesetListActivity.this, movieInfo.getMovieIntroInfo().getId());
    }

    @Override
    public void onMovieRemoved(MovieInfo movieInfo) {

    }
}
