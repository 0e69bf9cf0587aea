/*
 * Sets up the title bar and back button, then adds a SearchMovieSetFragment paired with a new
 * SearchMovieSetPresenter that holds the "searchKey" keyword. It starts the first search right
 * away and forwards resume and pause to the fragment's enterPage and leavePage.
 */
package com.ixvalix.movie.ui2.search;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.common.activity.ActivityHelper;
import com.ixvalix.common.activity.BaseFragmentActivity;

/**
 * Every film list found for the "searchKey" extra, opened from the "more" entry of the search
 * results.
 */
public class SearchMovieSetActivity extends BaseFragmentActivity {

    private SearchMovieSetFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_and_titlebar);
        ActivityHelper.setupStatusBar(this);
        ((TextView) findViewById(R.id.title)).setText("影单");
        findViewById(R.id.act_back_black).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        fragment = new SearchMovieSetFragment();
        // The presenter's constructor registers itself with the fragment, so the activity keeps no
        // reference to it.
        SearchMovieSetPresenter presenter = new SearchMovieSetPresenter(fragment);
        presenter.setKeyword(getIntent().getStringExtra("searchKey"));
        // commitNow runs the add at once instead of queuing it, so the fragment is attached before
        // search() is called below.
        getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, fragment).commitNow();
        // Starts the keyword search as request type 1 from start 0.
        presenter.search();
    }

    @Override
    protected void onResume() {
        super.onResume();
        fragment.enterPage();
    }

    @Override
    protected void onPause() {
        super.onPause();
        fragment.leavePage();
    }
}
