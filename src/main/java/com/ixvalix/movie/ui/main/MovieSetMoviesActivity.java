/*
 * Shows the movies of one movie set in a SetMoviesFragment, using the title and id passed in the
 * intent extras. The activity finishes early if there is no intent or the id is negative. Resume
 * and pause are forwarded to the fragment as enterPage and leavePage, with enterPage delayed by 50
 * ms.
 */
package com.ixvalix.movie.ui.main;

import android.content.Intent;
import android.os.Bundle;

import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.common.activity.ActivityHelper;
import com.ixvalix.common.activity.BaseActionBarFragmentActivity;
import com.ixvalix.common.utils.ThreadUtil;

/**
 * 影单详情页
 */

@Deprecated
public class MovieSetMoviesActivity extends BaseActionBarFragmentActivity {

    private SetMoviesFragment movieSetFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_net_movies);
        ActivityHelper.setupStatusBar(this);

        Intent intent = getIntent();
        if (null == intent) {
            finish();
            return;
        }

        String movieSetTitle = intent.getStringExtra("movieSetTitle");
        // The title is applied before the id check, so a null title extra is passed straight to
        // setTitle.
        setTitle(movieSetTitle);

        // -1 is the default when the extra is absent, so a missing id also closes the page.
        int movieSetId = intent.getIntExtra("movieSetId", -1);
        if (movieSetId < 0) {
            finish();
            return;
        }

        movieSetFragment = new SetMoviesFragment();
        movieSetFragment.setCategoryId(movieSetId);
        movieSetFragment.setSource(movieSetTitle);

        getSupportFragmentManager().beginTransaction().
                add(R.id.fragment_container, movieSetFragment).commit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // enterPage runs 50 ms after resume on the main thread, while leavePage in onPause runs
        // right away.
        ThreadUtil.postToMainDelayed(new Runnable() {
            @Override
            public void run() {
                movieSetFragment.enterPage();
            }
        }, 50);
    }

    @Override
    protected void onPause() {
        super.onPause();
        movieSetFragment.leavePage();
    }
}
