/*
 * Hosts the article list screen for one movie. It reads a serialized movie and a hot flag from the
 * launching intent, links a new fragment to its presenter, and adds the fragment to the container.
 * Resume and pause are forwarded to the fragment as page enter and leave, and page enter is where
 * the first load starts.
 */
package com.ixvalix.movie.ui2.article;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.common.activity.BaseFragmentActivity;
import com.ixvalix.movie.data.bean.MovieInfo;

public class ArticleListActivity extends BaseFragmentActivity implements View.OnClickListener{

    private TextView titleView;
    private ImageView backButton;
    private ArticleListPresenter presenter;
    private ArticleListFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_and_titlebar);
        Intent intent = getIntent();
        // The screen needs both the intent and the movie extra; without them it closes before any
        // view is touched.
        if(null == intent || null == intent.getSerializableExtra("movieInfo")) {
            finish();
            return;
        }
        MovieInfo movieInfo = (MovieInfo)intent.getSerializableExtra("movieInfo");
        boolean isHot = intent.getBooleanExtra("isHot", false);
        // The presenter's movie id comes from the intro info, so a movie without intro info also
        // closes the screen.
        if(null == movieInfo || null == movieInfo.getMovieIntroInfo()) {
            finish();
            return;
        }
        titleView = (TextView) findViewById(R.id.title);
        titleView.setText("影评列表");
        backButton = (ImageView) findViewById(R.id.act_back_black);
        backButton.setOnClickListener(this);
        fragment = new ArticleListFragment();
        // The presenter constructor registers itself on the fragment through setPresenter, so the
        // fragment has its presenter before it is added.
        presenter = new ArticleListPresenter(fragment);
        // Set both values before the transaction commits, because the fragment reads them when it
        // builds its content view.
        fragment.setMovieInfo(movieInfo);
        fragment.setHot(isHot);
        presenter.setMovieId(movieInfo.getMovieIntroInfo().getId());
        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.fragment_container, fragment)
                .commit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // fragment stays null when onCreate returned early, so these guards keep resume and pause
        // from failing on a closing activity.
        if(null != fragment) {
            fragment.enterPage();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if(null != fragment) {
            fragment.leavePage();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.act_back_black:
                finish();
                break;
        }
    }
}
