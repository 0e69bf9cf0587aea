/*
 * Shows the today-movie list fragment under a title bar whose back button closes the screen, and
 * forwards resume and pause to the fragment's enterPage and leavePage.
 */
package com.ixvalix.movie.ui2.movie.todaymovie;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.common.activity.ActivityHelper;
import com.ixvalix.common.activity.BaseFragmentActivity;
import com.ixvalix.movie.ui.main.TodayMovieFragment;

/**
 * 今日电影列表
 */
public class TodayMovieActivity extends BaseFragmentActivity {

    private ImageView backButton;
    private TextView titleView;
    private TodayMovieFragment fragment;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_and_titlebar);
        ActivityHelper.setupStatusBar(this);
        titleView = (TextView) findViewById(R.id.title);
        titleView.setText("院线");
        backButton = (ImageView) findViewById(R.id.act_back_black);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The fragment is created without arguments, so everything it shows comes from its own
        // loading.
        fragment = new TodayMovieFragment();
        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.fragment_container, fragment)
                .commit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onCreate always sets fragment before onResume runs, so the null check only matters if
        // that order changes.
        if (fragment != null)
            fragment.enterPage();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (fragment != null)
            fragment.leavePage();
    }

}
