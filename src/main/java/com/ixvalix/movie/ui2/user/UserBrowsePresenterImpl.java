package com.ixvalix.movie.ui2.user;

import com.ixvalix.common.utils.http.ResponseListener;
import com.ixvalix.common.utils.net.response.Response;
import com.ixvalix.movie.data.bean.MovieInfo;
import com.ixvalix.movie.data.bean.MovieInfoGroup2;
import com.ixvalix.movie.data.bean.MovieSetCollectionInfo;
import com.ixvalix.movie.data.bean.MovieSetCollectionInfoGroup;
import com.ixvalix.movie.data.manager.MovieDataManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads what UserBrowseRecordFragment shows of one user: the films the user marked (request type
 * 1) and the film lists the user keeps (type 2). A change sent from the page (type 3, such as
 * collecting one of the lists) loads both again.
 */
public class UserBrowsePresenterImpl implements ResponseListener {

    /**
     * What a page showing a user's films and film lists offers its presenter.
     */
    interface FilmShelf {
        void setNetState(int netState);

        void showMovies(List<MovieInfo> movies, int total);

        void showMovieSets(List<MovieSetCollectionInfo> movieSets, int total);
    }

    private final FilmShelf view;
    /**
     * This stays -1 until load; a type 3 success reloads only once it is positive.
     */
    private int userId = -1;

    public UserBrowsePresenterImpl(UserBrowseRecordFragment view) {
        // The cast picks the protected constructor; only this page registers the presenter with
        // itself.
        this((FilmShelf) view);
        view.setPresenter(this);
    }

    /**
     * Other FilmShelf pages, such as subclasses, use this constructor and keep their own
     * reference.
     */
    protected UserBrowsePresenterImpl(FilmShelf view) {
        this.view = view;
    }

    public void load(int userId) {
        this.userId = userId;
        boolean movies = MovieDataManager.getInstance().getMovieManager().listUserWantSeeMovies(1, this, userId, 2, 0, null, 0, 10);
        // The film-list request is called on the left of ||, so it is always sent; the film
        // request has already gone out. The loading state shows if either request went out.
        if (loadMovieSets(userId) || movies) {
            view.setNetState(0);
        }
    }

    /**
     * This is protected so a subclass can load the film lists from elsewhere.
     */
    protected boolean loadMovieSets(int userId) {
        return MovieDataManager.getInstance().getCommentManager().listUserCustomMovieSheet(2, this, userId, 0, 10);
    }

    public void collectMovieSet(int movieSetId, boolean collect) {
        MovieDataManager.getInstance().getCommentManager().collectCustomMovieSheet(3, this, movieSetId, collect);
    }

    public void release() {
        MovieDataManager.getInstance().getMovieManager().removeCallbacksOf(this);
        // Requests go through both managers, so callbacks are removed from both.
        MovieDataManager.getInstance().getCommentManager().removeCallbacksOf(this);
    }

    @Override
    public void onSuccess(Response response) {
        int type = response.getType();
        if (1 == type) {
            MovieInfoGroup2 group = (MovieInfoGroup2) response.getData();
            // The films themselves are kept by the film manager, as for the other film lists.
            List<MovieInfo> movies = MovieDataManager.getInstance().getMovieManager().getWantSeeMovies();
            view.showMovies(movies != null ? movies : new ArrayList<MovieInfo>(), group != null ? group.getTotal() : 0);
        } else if (2 == type) {
            MovieSetCollectionInfoGroup group = (MovieSetCollectionInfoGroup) response.getData();
            List<MovieSetCollectionInfo> movieSets = group != null ? group.getMovieSetList() : null;
            view.showMovieSets(movieSets != null ? movieSets : new ArrayList<MovieSetCollectionInfo>(), group != null ? group.getTotal() : 0);
        } else if (3 == type && userId > 0) {
            load(userId);
        }
    }

    @Override
    public void onFailure(Response response) {
        // A failed change (type 3) shows nothing.
        if (1 == response.getType() || 2 == response.getType()) {
            view.setNetState(1);
        }
    }
}
