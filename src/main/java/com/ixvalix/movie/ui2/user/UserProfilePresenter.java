package com.ixvalix.movie.ui2.user;

import android.content.Context;

import com.ixvalix.movie.PageCallback;
import com.ixvalix.movie.data.manager.MovieDataManager;
import com.ixvalix.movie.data.manager.UserApi;

/**
 * The mine tab of the main screen (MineMovieFragment): the signed-in user's own films and the
 * film lists the user made, loaded as for any user's page; without an account the tab only asks
 * to sign in. A watch state set on one of the films is sent as the page's change (type 3).
 */
public class UserProfilePresenter extends UserBrowsePresenterImpl implements PageCallback {

    private final MineMovieFragment view;
    private final Context context;

    public UserProfilePresenter(MineMovieFragment view, Context context) {
        super(view);
        this.view = view;
        this.context = context;
        view.setPresenter(this);
    }

    @Override
    public void onStart() {
        UserApi account = MovieDataManager.getInstance().getAccountManager();
        if (account.isLoggedOut()) {
            view.showLoginTip();
        } else {
            load(account.currentUserId());
        }
    }

    @Override
    protected boolean loadMovieSets(int userId) {
        return MovieDataManager.getInstance().getCommentManager().listUserCreateMovieSheet(2, this, userId, 0, 3);
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onRelease() {
        release();
    }

    public void setWatchState(int movieId, int state) {
        MovieDataManager.getInstance().getMovieManager().markMovie(context, 3, this, movieId, state);
    }
}
