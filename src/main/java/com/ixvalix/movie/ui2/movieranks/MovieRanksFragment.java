/*
 * Shows one movie ranking as a pull-to-refresh list whose rows come from MovieRankAdapter, with
 * data fetched by a presenter attached through setPresenter. Entering the page calls
 * presenter.onStart, which comes back through showLoading to request the first page for funcCode.
 * Refresh and load-more results then hand the presenter's full list to the adapter. Load-more is
 * switched on by scrolling past one screen or by a refresh that reports more data, and mark
 * changes go to the presenter.
 */
package com.ixvalix.movie.ui2.movieranks;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.common.activity.NetStateFragment;
import com.ixvalix.common.component.RefreshListView;
import com.ixvalix.movie.AppNavigator;
import com.ixvalix.movie.data.api.SessionManager;
import com.ixvalix.movie.data.bean.MovieInfo;
import com.ixvalix.movie.data.manager.EventLogger;
import com.ixvalix.movie.data.manager.MovieDataManager;
import com.ixvalix.movie.ui2.adapter.MovieRankAdapter;

import java.util.List;

public class MovieRanksFragment extends NetStateFragment implements MovieRankAdapter.MovieRankListener,
        MovieRanksContract.MovieRanksView {

    private RefreshListView listView;
    private String funcCode;
    private String updateTime;
    /**
     * dataLoaded turns true after the first refresh result, so later page entries do not refetch;
     * canLoadMore keeps the latest hasMore for the scroll listener.
     */
    private boolean dataLoaded = false;
    private boolean canLoadMore = false;
    private MovieRankAdapter adapter;
    private MovieRanksContract.MovieRanksPresenter presenter;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.fragment_movie_ranks, null);
        listView = (RefreshListView) view.findViewById(R.id.list);
        View footerView = inflater.inflate(R.layout.item_list_bottom, null);
        listView.setCustomNoDataView(footerView);
        //下拉刷新
        listView.setCanRefresh(true);
        listView.setOnRefreshListener(new com.ixvalix.component.refresh.RefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Without a function code there is nothing to query, so pull and load-more both do
                // nothing.
                if (presenter != null && !TextUtils.isEmpty(funcCode)) {
                    presenter.refreshData(true, funcCode);
                }
            }
        });

        listView.setScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Load-more is offered only when rows overflow the visible area, e.g. 25 rows with
                // 8 visible enables it and 10 with 10 visible does not; the no-more-data footer
                // follows the last hasMore reported.
                if (totalItemCount > visibleItemCount) {
                    listView.setCanLoadMore(true);
                    listView.setOnLoadMoreListener(new com.ixvalix.component.refresh.RefreshListView.OnLoadMoreListener() {
                        @Override
                        public void onLoadMore() {
                            if (presenter != null && !TextUtils.isEmpty(funcCode)) {
                                presenter.loadMore(funcCode);
                            }
                        }
                    });
                    listView.setNoMoreData(!canLoadMore);
                }
            }
        });

        // The adapter takes updateTime at view creation, so setUpdateTime has to be called before
        // the fragment builds its view.
        adapter = new MovieRankAdapter(getActivity(), updateTime);
        adapter.setListener(this);
        listView.setAdapter(adapter);

        return view;

    }

    @Override
    protected String getPageName() {
        return "MovieRanksFragment";
    }

    @Override
    public void onPageEnter() {
        // A failed or empty first load leaves dataLoaded false, so the next page entry tries
        // again.
        if (presenter != null && !dataLoaded){
            presenter.onStart();
        }
    }

    @Override
    public void onPageLeave() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (presenter != null){
            // Unregisters the presenter from data-manager callbacks so replies no longer reach a
            // destroyed view.
            presenter.onRelease();
        }
    }

    public void setFuncCode(String funCode) {
        this.funcCode = funCode;
    }

    public void setUpdateTime(String time){
        this.updateTime = time;
    }

    @Override
    public void onRetry() {
        super.onRetry();
        if (presenter != null){
            presenter.onStart();
        }
    }

    @Override
    public void setPresenter(MovieRanksContract.MovieRanksPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void setLoading(boolean loading) {

    }

    @Override
    public void showLoading() {
        // Called from presenter.onStart, this sends the initial non-pull refresh instead of
        // drawing a spinner; the presenter calls hideLoading once the request is accepted.
        if (presenter != null && !TextUtils.isEmpty(funcCode)) {
            presenter.refreshData(false, funcCode);
        }
    }

    @Override
    public void hideLoading() {
        setNetState(0);

    }

    @Override
    public void showError() {
        setNetState(3);
    }

    @Override
    public void showEmpty() {
        setNetState(1);
    }

    @Override
    public void showContent() {
        setNetState(2);
    }


    @Override
    public void setState(boolean success, boolean havaMore) {
        // Closes the pull-to-refresh indicator; the presenter calls this after a failed pull
        // refresh.
        listView.finishRefresh(success);
    }

    @Override
    public void setFlags(boolean success, boolean hasMore) {
        listView.finishLoadMoreWithMoreFlag(success,hasMore);
    }

    @Override
    public void showRefreshResult(List<MovieInfo> movieList, boolean hasMore) {
        // A refresh resets paging: load-more is enabled and its listener attached only when the
        // server reports more rows.
        canLoadMore = hasMore;
        dataLoaded = true;
        listView.finishRefreshWithMoreFlag(true, hasMore);
        listView.setCanLoadMore(hasMore);
        if (hasMore){
            listView.setOnLoadMoreListener(new com.ixvalix.component.refresh.RefreshListView.OnLoadMoreListener() {
                @Override
                public void onLoadMore() {
                    if (presenter != null && !TextUtils.isEmpty(funcCode)){
                        presenter.loadMore(funcCode);
                    }
                }
            });
        }
        if (adapter != null){
            adapter.setMovies(movieList);
        }

    }

    @Override
    public void showLoadMoreResult(List<MovieInfo> movieList, boolean hasMore) {
        canLoadMore = hasMore;
        listView.finishLoadMoreWithMoreFlag(true, hasMore);
        // With hasMore false, load-more is turned off so the footer stops sending requests; the
        // adapter still gets the whole accumulated list, not just the new page.
        if (!hasMore) {
            listView.setCanLoadMore(false);
        }
        if (adapter != null) {
            adapter.setMovies(movieList);
        }
    }

    @Override
    public void setMovies(List<MovieInfo> movieList) {
        if (adapter != null){
            adapter.setMovies(movieList);
        }
    }

    @Override
    public void onItemClick(MovieInfo movie, int position) {
        if (movie != null) {
            AppNavigator.openMovieDetail(getActivity(), movie.getMovieIntroInfo().getId());
            EventLogger.logEvent(getContext(), "rank_film");
        } else {
            // A null row starts login when the account is logged out; otherwise the click does
            // nothing.
            if (MovieDataManager.getInstance().getAccountManager().isLoggedOut())
                SessionManager.startLoginActivity(getActivity());
        }
    }

    @Override
    public void onMarkChanged(int movieId, int markState) {
        // The mark change is logged with the movie id as soon as the collect request is sent.
        presenter.toggleCollect(movieId, markState);
        EventLogger.logEventWithParam(getActivity(), "rank_filmcollect", "movieId", String.valueOf(movieId));
    }

    @Override
    public void onLoginRequired() {
        SessionManager.startLoginActivity(getActivity());
    }
}
