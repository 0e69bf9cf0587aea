/*
 * Loads a user's collected movie sets page by page for CollectionMovieSetContract.View and sends
 * collect or uncollect requests. All requests go through the comment manager, with this presenter
 * as the response listener. Each request carries a type: 1 for the first load, 2 for a refresh, 3
 * for the next page and 1111 for collect. onSuccess and onFailure branch on the type the response
 * returns. Rows from every page are kept in one list, which types 1 and 2 clear and type 3 grows,
 * and that same list goes to the view each time.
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

public class CollectionMovieSetPresenter implements ResponseListener, CollectionMovieSetContract.Presenter {

    private final CollectionMovieSetContract.View view;

    private List<MovieSetCollectionInfo> movieSets = new ArrayList<>();
    /**
     * Start index for the next page request, set from the last list response.
     */
    private int nextIndex = 0;
    private boolean hasMore = false;
    private int total = 0;
    private int pageSize = 10;

    public CollectionMovieSetPresenter(CollectionMovieSetContract.View view) {
        this.view = view;
        this.view.setPresenter(this);
    }

    @Override
    public void onStart() {
        this.view.showLoading();
    }

    @Override
    public void onStop() {

    }

    @Override
    public void onRelease() {
        MovieDataManager.getInstance().getCommentManager().removeCallbacksOf(this);
    }

    @Override
    public void loadMovieSets(boolean refresh, int userId) {
        int type = refresh ? 2 : 1;
        // Always asks from index 0. hideLoading runs only for a first load that the manager
        // reports as started.
        boolean loading = MovieDataManager.getInstance().getCommentManager().listUserCustomMovieSheet(type, this, userId, 0, pageSize);
        if (loading && !refresh) {
            this.view.hideLoading();
        }
    }

    @Override
    public void loadNextPage(int userId) {
        // Type 3 requests start at nextIndex, so they continue after the last list response
        // received.
        boolean loading = MovieDataManager.getInstance().getCommentManager().listUserCustomMovieSheet(3, this, userId, nextIndex, pageSize);
        if (loading) {

        }
    }
    @Override
    public void setCollected(int movieSetId, boolean cancel) {
        // Sent as type 1111, which neither onSuccess nor onFailure branches on. Such a success
        // only reaches the total check below.
        boolean loading = MovieDataManager.getInstance().getCommentManager().collectCustomMovieSheet(1111, this, movieSetId, cancel);
        if (loading) {

        }
    }

    @Override
    public void onSuccess(Response response) {

        int type = response.getType();
        if (1 == type || 2 == type) {
            movieSets.clear();
            MovieSetCollectionInfoGroup setGroup = (MovieSetCollectionInfoGroup) response.getData();
            if (setGroup.getMovieSetList() != null && setGroup.getMovieSetList().size() > 0) {
                movieSets.addAll(setGroup.getMovieSetList());
            }
            // Derived from the server's start index, not from the rows received. For example,
            // start index 10 with pageSize 10 gives 20.
            nextIndex = setGroup.getStartIndex() + pageSize;
            hasMore = setGroup.hasMore();
            total = setGroup.getTotal();
            this.view.showError();
            this.view.showMovieSets(movieSets, nextIndex, hasMore,total);
            MovieDataManager.getInstance().getMovieManager().resetRefreshFlag();
        } else if (3 == type) {
            MovieSetCollectionInfoGroup setGroup = (MovieSetCollectionInfoGroup) response.getData();
            if (setGroup.getMovieSetList() != null && setGroup.getMovieSetList().size() > 0) {
                movieSets.addAll(setGroup.getMovieSetList());
            }
            nextIndex = setGroup.getStartIndex() + pageSize;
            hasMore = setGroup.hasMore();
            total = setGroup.getTotal();
            this.view.appendMovieSets(movieSets, nextIndex, hasMore,total);
        }
        // total keeps the last list response's value, so this also runs for a later type 1111
        // success once a list came back empty.
        if (total == 0){
            this.view.setNoDataVisibility(View.VISIBLE);
            this.view.setNoDataTitle("没可能，竟然是空的！");
            this.view.setNoDataIntro( "常来逛逛，喜欢就收，看片不荒~");
        }
    }

    @Override
    public void onFailure(Response response) {
        int type = response.getType();
        // A failed first load shows the failed state (showContent sets it) with its retry; a
        // failed refresh or page load only closes its indicator.
        if (type == 1) {
            this.view.showContent();
        } else if (type == 2) {
            this.view.setState(false, hasMore);
        } else if (type == 3) {
            this.view.setFlags(false, hasMore);
        }
    }

}
