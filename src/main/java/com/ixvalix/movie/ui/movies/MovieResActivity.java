package com.ixvalix.movie.ui.movies;

import android.os.Bundle;
import android.view.View;

import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.common.activity.BaseFragmentActivity;

/**
 * A movie's videos ("movieId") on a page of their own. The page's back button sits over the
 * player; the fragment hides it while the player is in landscape.
 */
public class MovieResActivity extends BaseFragmentActivity {

    private View backView;
    private MovieResFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_movie_res_container);

        backView = findViewById(R.id.act_back);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        fragment = new MovieResFragment();
        fragment.setMovieId(getIntent().getIntExtra("movieId", 0));
        // The activity's own back view sits over the player, so the fragment's is hidden. The
        // fragment hides this one through setBackVisibility in landscape.
        fragment.setShowBackButton(false);
        getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, fragment).commit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The fragment's page hooks follow the activity's resume and pause, so each enterPage is
        // paired with a leavePage.
        fragment.enterPage();
    }

    @Override
    protected void onPause() {
        super.onPause();
        fragment.leavePage();
    }

    /**
     * Called by the fragment. Takes View.VISIBLE, INVISIBLE or GONE.
     */
    public void setBackVisibility(int visibility) {
        backView.setVisibility(visibility);
    }
}
