/*
 * Shows film lists in an XRecyclerView and passes user actions to its SearchMovieSetPresenter or
 * to other screens. The presenter pushes results in through showSheets. Reaching the end of the
 * list calls presenter.loadMore, a retry calls presenter.search, and destroying the view releases
 * the presenter's callbacks. Taps on a film list, user, movie or mark come from
 * MovieSetSheetAdapter through the listener methods here.
 */
package com.ixvalix.movie.ui2.search;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.common.activity.NetStateFragment;
import com.ixvalix.movie.AppNavigator;
import com.ixvalix.movie.data.api.SessionManager;
import com.ixvalix.movie.data.bean.MovieInfo;
import com.ixvalix.movie.data.bean.MovieSetInfo;
import com.ixvalix.movie.data.bean.SearchMovieSheetInfo;
import com.ixvalix.movie.data.bean.UserInfo;
import com.ixvalix.movie.ui.main.MovieSetMoviesActivity2;
import com.ixvalix.movie.ui2.adapter.MovieSetSheetAdapter;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.List;

/**
 * The film-list page of the search results; its list asks for the next page at its end.
 */
public class SearchMovieSetFragment extends NetStateFragment implements MovieSetSheetAdapter.OnMovieSetActionListener {

    private XRecyclerView recyclerView;
    private MovieSetSheetAdapter adapter;
    private SearchMovieSetPresenter presenter;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.layout_recyclerview, null);
        recyclerView = (XRecyclerView) view.findViewById(R.id.recycler_view);
        // Pull to refresh is off, so the onRefresh below stays empty and only loading more at the
        // end is used.
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingMoreEnabled(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                // The presenter arrives through setPresenter, so a fragment without one ignores
                // the end-of-list event.
                if (presenter != null) {
                    presenter.loadMore();
                }
            }
        });
        adapter = new MovieSetSheetAdapter(getActivity());
        adapter.setListener(this);
        recyclerView.setAdapter(adapter);
        return view;
    }

    public void setPresenter(SearchMovieSetPresenter presenter) {
        this.presenter = presenter;
    }

    public void showSheets(List<SearchMovieSheetInfo> sheets, boolean hasMore) {
        // The adapter exists only after createContentView has run, so results that arrive earlier
        // are dropped.
        if (adapter == null) {
            return;
        }
        adapter.setData(sheets);
        // Ends the footer's loading in every case. With no more pages, the list is marked finished
        // so it stops asking, and an empty result sets state 2 instead of 3.
        recyclerView.loadMoreComplete();
        recyclerView.setNoMore(!hasMore);
        setNetState(sheets.isEmpty() ? 2 : 3);
    }

    @Override
    protected String getPageName() {
        return "SearchMovieSetFragment";
    }

    @Override
    public void onPageEnter() {
    }

    @Override
    public void onPageLeave() {
    }

    @Override
    public void onRetry() {
        super.onRetry();
        // A retry runs a fresh type-1 search from start 0 with the same keyword.
        if (presenter != null) {
            presenter.search();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (presenter != null) {
            // Releases the presenter's callbacks with the topic manager once the views it fills
            // are gone.
            presenter.release();
        }
    }

    @Override
    public void onMovieSetClick(MovieSetInfo movieSet) {
        Intent intent = new Intent(getActivity(), MovieSetMoviesActivity2.class);
        intent.putExtra("movieSet", movieSet);
        startActivity(intent);
    }

    @Override
    public void onUserClick(UserInfo user, int uid) {
        // Only positive user ids open a profile.
        if (uid > 0) {
            AppNavigator.openUserDetail(getActivity(), uid);
        }
    }

    @Override
    public void onMovieClick(MovieInfo movie) {
        // Opens the movie by the id in its intro info.
        AppNavigator.openMovieDetail(getActivity(), movie.getMovieIntroInfo().getId());
    }

    @Override
    public void onLoginRequired() {
        SessionManager.startLoginActivity(getActivity());
    }

    @Override
    public void onMarkClick(MovieInfo movie, int mid, int state) {
        if (presenter != null) {
            // Marking passes on the movie id and new state given by the adapter; the movie object
            // itself is not used.
            presenter.markMovie(mid, state);
        }
    }
}
