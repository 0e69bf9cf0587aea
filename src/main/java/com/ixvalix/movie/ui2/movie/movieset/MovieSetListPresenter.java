/*
 * Loads one user's created movie sets page by page through the comment manager and pushes the
 * results into CreateMovieSetListFragment. Each request carries a type number, and onSuccess and
 * onFailure branch on response.getType() against those same numbers. Pages accumulate in one
 * movieSets list, startIndex holds the next offset, and hasMore and total mirror the last reply.
 * The constructor links both sides, so the fragment needs no separate setPresenter call.
 */
package com.ixvalix.movie.ui2.movie.movieset;

import android.view.View;

import com.ixvalix.common.utils.http.ResponseListener;
import com.ixvalix.common.utils.net.response.Response;
import com.ixvalix.movie.data.bean.MovieSetCollectionInfo;
import com.ixvalix.movie.data.bean.MovieSetCollectionInfoGroup;
import com.ixvalix.movie.data.manager.MovieDataManager;

import java.util.ArrayList;
import java.util.List;

public class MovieSetListPresenter implements ResponseListener, MovieSetContract.CollectionListView {

    private final CreateMovieSetListFragment view;

    /**
     * Offset for the next load-more request, computed as the reply's start index plus pageSize.
     * For example, a reply at 0 gives 10, and the next reply at 10 gives 20.
     */
    private int startIndex = 0;
    private boolean hasMore = false;
    private int total = 0;
    private int pageSize = 10;
    /**
     * Handed to the fragment's adapter through showMovieSets and appendMovieSets; types 1 and 2
     * clear it, and type 3 appends to it.
     */
    private List<MovieSetCollectionInfo> movieSets = new ArrayList<>();


    public MovieSetListPresenter(CreateMovieSetListFragment view) {
        this.view = view;
        this.view.setPresenter(this);
    }


    @Override
    public void onStart() {
        // The fragment's showLoading calls back into setRefreshState(false, ...), so onStart
        // begins a type 1 load.
        view.showLoading();
    }

    @Override
    public void onStop() {

    }

    @Override
    public void onRelease() {
        // Called from the fragment's onDestroyView.
        MovieDataManager.getInstance().getCommentManager().removeCallbacksOf(this);
    }

    // Request types: 1 = initial load, 2 = pull-to-refresh, 3 = load more
    @Override
    public void setRefreshState(boolean isRefreshAll, int userId) {
        int requestType = isRefreshAll ? 2 : 1;
        if (MovieDataManager.getInstance().getCommentManager().listUserCreateMovieSheet(
                requestType, this, userId, 0, pageSize)) {
            // hideLoading runs only for the initial load, and only when listUserCreateMovieSheet
            // returns true; a refresh keeps the list's own indicator.
            if (!isRefreshAll){
                view.hideLoading();
            }
        }
    }

    @Override
    public void setLoadingVisibility(int userId) {
        // Load more continues from startIndex, so it depends on an earlier successful reply having
        // set it.
        if (MovieDataManager.getInstance().getCommentManager().listUserCreateMovieSheet(
                3, this, userId, startIndex, pageSize)) {

        }
    }

    @Override
    public void setCollectedState(int movieSetId, boolean cancel) {
        // Type 1111 matches none of the onSuccess branches, so a collect reply leaves the list and
        // counters as they were and runs only the common tail.
        if (MovieDataManager.getInstance().getCommentManager().collectCustomMovieSheet
                (1111, this, movieSetId, cancel)) {

        }
    }


    @Override
    public void onSuccess(Response response) {
        int dataType = response.getType();

        if (1 == dataType || 2 == dataType) {
            movieSets.clear();
            MovieSetCollectionInfoGroup responseGroup = (MovieSetCollectionInfoGroup) response.getData();
            // A null or empty page leaves the list cleared but still updates the counters and the
            // view.
            if (responseGroup.getMovieSetList() != null && responseGroup.getMovieSetList().size() > 0) {
                movieSets.addAll(responseGroup.getMovieSetList());
            }
            startIndex = responseGroup.getStartIndex() + pageSize;
            hasMore = responseGroup.hasMore();
            total = responseGroup.getTotal();
            view.showMovieSets(movieSets, startIndex, hasMore, total);
        } else if (3 == dataType) {
            MovieSetCollectionInfoGroup responseGroup = (MovieSetCollectionInfoGroup) response.getData();
            if (responseGroup.getMovieSetList() != null && responseGroup.getMovieSetList().size() > 0) {
                movieSets.addAll(responseGroup.getMovieSetList());
            }
            startIndex = responseGroup.getStartIndex() + pageSize;
            hasMore = responseGroup.hasMore();
            total = responseGroup.getTotal();
            view.appendMovieSets(movieSets, startIndex, hasMore, total);
        }

        // This runs after every successful reply of any type. A total of 0 switches the state to
        // code 2.
        view.showError();
        view.setNoDataVisibility(View.GONE);
        if(total == 0){
            view.showContent();
        }
    }

    @Override
    public void onFailure(Response response) {
        int dataType = response.getType();

        // A failed initial load puts the fragment into state code 1. Refresh and load-more
        // failures only stop their indicators and keep the last known hasMore.
        if (1 == dataType) {
            view.showEmpty();
        } else if (2 == dataType) {
            view.setState(false, hasMore);
        } else if (3 == dataType) {
            view.setFlags(false, hasMore);
        }
    }

}
