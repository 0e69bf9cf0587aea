/*
 * Hosts UserAlreadySeeMovieFragment for the signed-in user's seen movies, paired with an
 * AlreadySeenMoviePresenter. The fragment's enterPage and leavePage follow the activity's resume
 * and pause.
 */
package com.ixvalix.movie.ui.user;

import android.os.Bundle;

import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.common.activity.BaseActionBarFragmentActivity;
import com.ixvalix.common.utils.ThreadUtil;
import com.ixvalix.movie.data.manager.MovieDataManager;
import com.ixvalix.movie.ui2.movie.AlreadySeenMoviePresenter;
import com.ixvalix.movie.ui2.movie.UserAlreadySeeMovieFragment;

/**
 * 我看过的影片
 */
public class UserAlreadySeeMovieActivity extends BaseActionBarFragmentActivity {

    private UserAlreadySeeMovieFragment movieFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_container);
        setTitle("看过的影片");

        movieFragment = new UserAlreadySeeMovieFragment();
        // The list is the signed-in user's own; the fragment loads nothing for an id of 0.
        movieFragment.setPageIndex(MovieDataManager.getInstance().getAccountManager().currentUserId());
        // The presenter is not kept in a field; it is built from the fragment and this activity.
        new AlreadySeenMoviePresenter(movieFragment, this);
        getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, movieFragment).commit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Entered once the fragment transaction has run, as the message list screen does.
        ThreadUtil.postToMainDelayed(new Runnable() {
            @Override
            public void run() {
                movieFragment.enterPage();
            }
        }, 50L);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // leavePage runs at once, unlike the delayed enterPage in onResume.
        movieFragment.leavePage();
    }
}
