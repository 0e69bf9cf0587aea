package com.ixvalix.movie.ui2.user;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.common.activity.ActivityHelper;
import com.ixvalix.common.activity.BaseFragmentActivity;
import com.ixvalix.movie.ui2.movie.CollectionAllMoviePresenter;
import com.ixvalix.movie.ui2.movie.UserMoviesFragment;

/**
 * Another user's films ("targetUserId" extra), with the sort and category filter of the film
 * list, under a title bar.
 */
public class OtherUserMovieActivity extends BaseFragmentActivity {

    private UserMoviesFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_and_titlebar);
        ActivityHelper.setupStatusBar(this);
        ((TextView) findViewById(R.id.title)).setText("TA的影片");
        findViewById(R.id.act_back_black).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        fragment = new UserMoviesFragment();
        // The target user's id is passed through setPageIndex. It is 0 when the extra is absent.
        fragment.setPageIndex(getIntent().getIntExtra("targetUserId", 0));
        // The presenter is not kept in a field here. It is told to read from the cache.
        new CollectionAllMoviePresenter(fragment, this).setFromCache(true);
        getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, fragment).commit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Entering and leaving the page follow this activity's resume and pause.
        fragment.enterPage();
    }

    @Override
    protected void onPause() {
        super.onPause();
        fragment.leavePage();
    }
}
