/*
 * Shows already-seen movies in a pull-to-refresh list and serves as the view for a
 * CollectionAlreadySeePresenter, which installs itself through setPresenter. Nothing loads until
 * setPageIndex supplies a positive index, which is passed to the presenter's loadList and loadMore
 * as their user argument. onPageEnter starts the presenter until a first page has been shown.
 * Presenter callbacks finish the refresh and load-more indicators, update the count label and
 * adapter, and switch the net state. Adapter actions lead to navigation, login or a mark request.
 */
package com.ixvalix.movie.ui2.movie;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.common.activity.NetStateFragment;
import com.ixvalix.common.component.RefreshListView;
import com.ixvalix.movie.AppNavigator;
import com.ixvalix.movie.data.api.SessionManager;
import com.ixvalix.movie.data.bean.MovieInfo;
import com.ixvalix.movie.data.bean.UserAlreadySeeMovieInfo;
import com.ixvalix.movie.ui2.adapter.UserAlreadySeeMovieAdapter;

import java.util.List;

public class UserAlreadySeeMovieFragment extends NetStateFragment
        implements UserAlreadySeeMovieAdapter.OnMovieActionListener, CollectionAlreadySeeContract.CollectionAlreadySeeView {

    private RefreshListView listView;
    private UserAlreadySeeMovieAdapter adapter;
    private TextView countText;
    private TextView sortView;
    private CollectionAlreadySeeContract.CollectionAlreadySeePresenter presenter;
    private boolean loaded = false;
    private int pageIndex = 0;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = View.inflate(getActivity(), R.layout.fragment_collection_movie, null);
        countText = (TextView) rootView.findViewById(R.id.movie_num);
        sortView = (TextView) rootView.findViewById(R.id.movie_sort);
        // INVISIBLE rather than GONE keeps the sort label's space in the shared layout.
        sortView.setVisibility(View.INVISIBLE);
        listView = (RefreshListView) rootView.findViewById(R.id.list);
        listView.setCanRefresh(true);
        listView.setOnRefreshListener(new com.ixvalix.component.refresh.RefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Without a positive index the refresh ends at once as failed, so the indicator
                // does not keep spinning.
                if (pageIndex > 0)
                    presenter.loadList(true, pageIndex, 0);
                else
                    listView.finishRefresh(false);
            }
        });
        adapter = new UserAlreadySeeMovieAdapter(getActivity());
        adapter.setListener(this);
        listView.setAdapter(adapter);
        return rootView;
    }

    @Override
    protected String getPageName() {
        return "OtherUserMovieAlreadySeeFragment";
    }

    @Override
    public void onPageEnter() {
        // loaded becomes true in showFirstPage, so re-entering the page after a successful first
        // load does not reload it.
        if (presenter != null && !loaded) {
            presenter.onStart();
        }
    }

    @Override
    public void onPageLeave() {
    }

    @Override
    public void setPresenter(CollectionAlreadySeeContract.CollectionAlreadySeePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void setLoading(boolean isLoading) {

    }

    @Override
    public void showLoading() {
        // Reached from presenter.onStart. Rather than showing an indicator, this starts the first
        // non-refresh load from start index 0.
        if (pageIndex > 0)
            presenter.loadList(false, pageIndex, 0);
    }

    @Override
    public void hideLoading() {
        // State 0 is the same code the presenter triggers after issuing a first-load request.
        setNetState(0);
    }

    @Override
    public void setState(boolean success, boolean hasMore) {
        listView.finishRefresh(success);
    }

    @Override
    public void setFlags(boolean success, boolean hasMore) {
        listView.finishLoadMoreWithMoreFlag(success, hasMore);
    }

    @Override
    public void showFirstPage(List<UserAlreadySeeMovieInfo> list, boolean hasMore, int total) {
        // A new load-more listener is installed on every first page that has more data; otherwise
        // load-more stays disabled.
        loaded = true;
        listView.finishRefreshWithMoreFlag(true, hasMore);
        listView.setCanLoadMore(hasMore);
        if (hasMore) {
            listView.setOnLoadMoreListener(new com.ixvalix.component.refresh.RefreshListView.OnLoadMoreListener() {
                @Override
                public void onLoadMore() {
                    if (pageIndex > 0)
                        presenter.loadMore(pageIndex);
                }
            });
        }
        if (list != null) {
            countText.setText(String.valueOf(total));
            adapter.setData(list);
        }
    }

    @Override
    public void appendPage(List<UserAlreadySeeMovieInfo> list, boolean hasMore, int total) {
        listView.finishLoadMoreWithMoreFlag(true, hasMore);
        // Once the last page arrives, load-more stays off until a later showFirstPage turns it
        // back on.
        if (!hasMore) {
            listView.setCanLoadMore(false);
        }
        if (list != null) {
            countText.setText(String.valueOf(total));
            adapter.setData(list);
        }
    }

    @Override
    public void reload() {
        // Called when the presenter sees a count event for a movie not yet in the list.
        if (pageIndex > 0)
            presenter.loadList(true, pageIndex, 0);
    }

    @Override
    public void showMovies(List<UserAlreadySeeMovieInfo> list, int total) {
        if (adapter != null) {
            adapter.setData(list);
            countText.setText(String.valueOf(total));
        }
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
    public void onMovieClick(int movieId) {
        AppNavigator.openMovieDetail(getActivity(), movieId);
    }

    @Override
    public void onMarkChanged(int movieId, int markState) {
        if (presenter != null) {
            presenter.markMovieState(movieId, markState);
        }
    }

    @Override
    public void onWatchChanged(int movieId, MovieInfo movieInfo) {
        // Opens the score screen with request code 100.
        AppNavigator.openMovieScoreForResult(getActivity(), movieId, movieInfo, 100);
    }

    @Override
    public void onLoginRequired() {
        SessionManager.startLoginActivity(getActivity());
    }

    @Override
    public void onRetry() {
        super.onRetry();
        // Retrying goes back through onStart, which calls showLoading here.
        presenter.onStart();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Ends the presenter's listener registrations, so the presenter must have been set before
        // the view is destroyed.
        presenter.onRelease();
    }

    /**
     * Must be called with a positive value before the page is entered, or every load and refresh
     * path does nothing.
     */
    public void setPageIndex(int index) {
        this.pageIndex = index;
    }
}
