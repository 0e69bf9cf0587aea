package com.ixvalix.movie.ui2.search;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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

import java.util.List;

/**
 * The film-list page of the search results; scrolling to its end asks for the next page.
 */
public class SearchMovieSetFragment extends NetStateFragment implements MovieSetSheetAdapter.OnMovieSetActionListener {

    private RecyclerView recyclerView;
    private MovieSetSheetAdapter adapter;
    private SearchMovieSetPresenter presenter;
    private boolean hasMore = false;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.layout_recyclerview, null);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new MovieSetSheetAdapter(getActivity());
        adapter.setListener(this);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView view, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE && hasMore && presenter != null
                        && layoutManager.findLastVisibleItemPosition() >= adapter.getItemCount() - 1) {
                    hasMore = false;
                    presenter.loadMore();
                }
            }
        });
        return view;
    }

    public void setPresenter(SearchMovieSetPresenter presenter) {
        this.presenter = presenter;
    }

    public void showSheets(List<SearchMovieSheetInfo> sheets, boolean hasMore) {
        this.hasMore = hasMore;
        if (adapter == null) {
            return;
        }
        adapter.setData(sheets);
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
        if (presenter != null) {
            presenter.search();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (presenter != null) {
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
        if (uid > 0) {
            AppNavigator.openUserDetail(getActivity(), uid);
        }
    }

    @Override
    public void onMovieClick(MovieInfo movie) {
        AppNavigator.openMovieDetail(getActivity(), movie.getMovieIntroInfo().getId());
    }

    @Override
    public void onLoginRequired() {
        SessionManager.startLoginActivity(getActivity());
    }

    @Override
    public void onMarkClick(MovieInfo movie, int mid, int state) {
        if (presenter != null) {
            presenter.markMovie(mid, state);
        }
    }
}
