/*
 * Shows the signed-in user's watched movies as a pull-to-refresh, paged list, acting as the view
 * for CollectionAlreadySeeContract. showLoading reads the user id and asks the presenter for the
 * first page, and results come back through showFirstPage, appendPage and showMovies. Row actions
 * open the movie detail, open the scoring screen, or ask the presenter to delete. The shared
 * layout's sort control is hidden, and every list load passes category 0.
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
import com.ixvalix.movie.data.bean.MovieInfo;
import com.ixvalix.movie.data.bean.UserAlreadySeeMovieInfo;
import com.ixvalix.movie.data.manager.MovieDataManager;
import com.ixvalix.movie.ui2.adapter.WatchedMovieAdapter;

import java.util.List;

public class CollectionAlreadySeeFragment extends NetStateFragment implements  WatchedMovieAdapter.WatchedMovieActionListener, CollectionAlreadySeeContract.CollectionAlreadySeeView {

    private CollectionAlreadySeeContract.CollectionAlreadySeePresenter presenter;
    private TextView countView,sortView;
    private RefreshListView listView;
    private WatchedMovieAdapter adapter;
    /**
     * Set by the first showFirstPage; after that, onPageEnter no longer restarts loading.
     */
    private boolean loaded = false;

    /**
     * Read in showLoading; refresh, reload and load-more only send requests while it is positive.
     */
    private int userId;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup rootContainer, Bundle savedInstanceState) {

        View view = View.inflate(getActivity(), R.layout.fragment_collection_movie,null);

        countView = (TextView) view.findViewById(R.id.movie_num);
        sortView = (TextView)view.findViewById(R.id.movie_sort);
        // INVISIBLE rather than GONE keeps the control's space in the shared layout while hiding
        // it; no click listener is set.
        sortView.setVisibility(View.INVISIBLE);

        listView = (RefreshListView) view.findViewById(R.id.list);
        listView.setCanRefresh(true);
        listView.setOnRefreshListener(new com.ixvalix.component.refresh.RefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh only reloads the list, since this page has no category group; with no
                // user the spinner closes as failed.
                if(userId > 0){
                    presenter.loadList(true, userId, 0);
                } else {
                    listView.finishRefresh(false);
                }
            }
        });

        adapter = new WatchedMovieAdapter(getActivity());
        adapter.setOnItemActionListener(this);
        listView.setAdapter(adapter);

        return view;
    }


    @Override
    protected String getPageName() {
        return "CollectionMovieAlreadySeeFragment";
    }



    @Override
    public void onPageEnter() {
        if(presenter!=null && !loaded){
            presenter.onStart();
        }

    }

    @Override
    public void onPageLeave() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the presenter's callbacks with the view; assumes setPresenter has run.
        presenter.onRelease();
    }


    @Override
    public void setPresenter(CollectionAlreadySeeContract.CollectionAlreadySeePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void setLoading(boolean pullUp) {

    }

    @Override
    public void showLoading() {
        // Re-reads the user on each call; an id of 0 or less sends no request.
        userId = MovieDataManager.getInstance().getAccountManager().currentUserId();
        if(userId>0){
            presenter.loadList(false, userId, 0);
        }
    }

    @Override
    public void onRetry() {
        super.onRetry();
        presenter.onStart();
    }

    @Override
    public void hideLoading() {
        setNetState(0);
    }

    @Override
    public void reload(){
        // Reloads the first page as a refresh using the id from the last showLoading; before that,
        // userId is still 0 and nothing happens.
        if(userId>0){
            presenter.loadList(true, userId, 0);
        }
    }

    @Override
    public void setState(boolean b, boolean result) {
        listView.finishRefresh(b);
    }

    @Override
    public void setFlags(boolean b,boolean result) {
        listView.finishLoadMoreWithMoreFlag(b, result);
    }


    /**
     * Replaces the whole adapter list and count for in-place updates, without touching the refresh
     * or load-more state.
     */
    @Override
    public void showMovies(List<UserAlreadySeeMovieInfo> list, int totalCount) {
        if (adapter != null) {
            adapter.setWatchedMovies(list);
            countView.setText(String.valueOf(totalCount));
        }
    }

    @Override
    public void showFirstPage(List<UserAlreadySeeMovieInfo> movies,  boolean hasMore, int totalCount) {
        loaded = true;
        // The load-more listener is added only when more pages exist, and is kept afterwards.
        listView.finishRefreshWithMoreFlag(true, hasMore);
        listView.setCanLoadMore(hasMore);
        if(hasMore){
            listView.setOnLoadMoreListener(new com.ixvalix.component.refresh.RefreshListView.OnLoadMoreListener() {
                @Override
                public void onLoadMore() {
                    if(userId > 0) {
                        presenter.loadMore(userId);
                    }
                }
            });
        }
        if(movies!=null){
            countView.setText(String.valueOf(totalCount));
            adapter.setWatchedMovies(movies);
        }
    }

    @Override
    public void appendPage(List<UserAlreadySeeMovieInfo> movies,  boolean hasMore, int totalCount) {
        // Load-more is turned off once the last page arrives, until the next showFirstPage
        // switches it back on.
        listView.finishLoadMoreWithMoreFlag(true, hasMore);
        if(!hasMore){
            listView.setCanLoadMore(false);
        }
        if(movies!=null){
            countView.setText(String.valueOf(totalCount));
            adapter.setWatchedMovies(movies);
        }
    }

    @Override
    public void showError() {
        // The same codes as UserAlreadySeeMovieFragment, which shares AlreadySeenMoviePresenter.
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
    public void onItemClick(int movieId){
        AppNavigator.openMovieDetail(getActivity(), movieId);
    }

    @Override
    public void onCommentClick(int movieId,MovieInfo movieInfo){
        // Passes request code 100 so the score result can be matched when it returns; this class
        // does not handle that result.
        AppNavigator.openMovieScoreForResult(getActivity(),movieId, movieInfo, 100);
    }

    @Override
    public void onDeleteClick(int movieId){
        // Deletion is left to the presenter; the list changes only when the presenter calls back.
        presenter.deleteMovie(movieId);
    }
}
