/*
 * Confirms a movie the user has just collected. It shows the cover and title from the serialized
 * "movieInfo" extra and changes the tip when "markState" is 1. When an operate result is attached,
 * it shows a toast for it. The movie-set button then opens the current account's movie sets and
 * closes this screen.
 */
package com.ixvalix.movie.ui.movies;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.common.activity.BaseActionBarActivity;
import com.ixvalix.common.utils.imageloader.ImageLoadHelper;
import com.ixvalix.movie.AppNavigator;
import com.ixvalix.movie.data.bean.MovieInfo;
import com.ixvalix.movie.data.bean.UserOperateInfo;
import com.ixvalix.movie.data.manager.MovieDataManager;

/**
 * Shown by the movie detail page once a movie is collected ("markState" 1): the movie, the
 * experience the collecting earned ("userOperateInfo", when there is one) and a way on to the
 * user's movie sets.
 */
public class MovieDetailCollectionMovieSetActivity extends BaseActionBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_movie_detail_collection_movieset);
        setTitle("收藏");

        // The "movieInfo" extra must be present, since its intro is read at once. A size suffix is
        // appended to the cover address.
        MovieInfo movieInfo = (MovieInfo) getIntent().getSerializableExtra("movieInfo");
        ImageLoadHelper.loadImageWithPlaceholder(this, (ImageView) findViewById(R.id.movie_cover), R.drawable.default_movie_cover,
                movieInfo.getMovieIntroInfo().getImg() + "-w175h250");
        ((TextView) findViewById(R.id.movie_title)).setText(movieInfo.getMovieIntroInfo().getTitle());
        // Any other markState keeps the layout's own tip text, including the default 0 when the
        // extra is absent.
        if (1 == getIntent().getIntExtra("markState", 0)) {
            ((TextView) findViewById(R.id.tip_title)).setText("已加入想看");
        }

        UserOperateInfo userOperateInfo = (UserOperateInfo) getIntent().getSerializableExtra("userOperateInfo");
        if (null != userOperateInfo) {
            AppNavigator.showOperateToast(this, userOperateInfo);
        }

        findViewById(R.id.movie_set).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calling finish() right after the jump removes this confirmation, so going back
                // from the movie sets does not return here.
                AppNavigator.openCollectionMovieSet(MovieDetailCollectionMovieSetActivity.this,
                        MovieDataManager.getInstance().accountInfo.getUserId());
                finish();
            }
        });
    }
}
