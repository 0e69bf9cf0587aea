package com.ixvalix.movie.ui.movies;

import android.os.Bundle;
import android.view.View;

import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.common.activity.BaseTabFragmentActivity;
import com.ixvalix.common.activity.PageFragment;

import java.util.ArrayList;

/**
 * A movie's videos, stills and posters ("movieId") in three tabs, opened at the tab given by
 * "position": 0 videos, 1 stills, 2 posters. Image type 1 is the poster, as on the detail page.
 */
public class MovieImageActivity2 extends BaseTabFragmentActivity {

    private View topLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // topLayout is found here, before any tab can call setTopLayoutVisibility.
        topLayout = findViewById(R.id.top_layout);
        findViewById(R.id.act_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Without a "position" extra, the gallery opens on the video tab.
        selectPage(getIntent().getIntExtra("position", 0));
    }

    @Override
    protected String[] getTabTitles() {
        // The titles must stay in the same order as the fragments returned by getFragments.
        return new String[]{"视频", "剧照", "海报"};
    }

    @Override
    protected ArrayList<PageFragment> getFragments() {
        // Without a "movieId" extra, all three tabs load for id 0.
        int movieId = getIntent().getIntExtra("movieId", 0);
        ArrayList<PageFragment> fragments = new ArrayList<PageFragment>();

        MovieResFragment videoFragment = new MovieResFragment();
        videoFragment.setMovieId(movieId);
        // The activity has its own back button in topLayout, so the video tab does not show one.
        videoFragment.setShowBackButton(false);
        fragments.add(videoFragment);

        MovieImagesTypeTwoFragment stillFragment = new MovieImagesTypeTwoFragment();
        // The image tabs take the movie id as their category id.
        stillFragment.setCategoryId(movieId);
        // Each image fragment reads its image type from "type": 2 for stills here, 1 for posters
        // below.
        stillFragment.setArguments(typeArguments(2));
        fragments.add(stillFragment);

        MovieImagesTypeOneFragment posterFragment = new MovieImagesTypeOneFragment();
        posterFragment.setCategoryId(movieId);
        posterFragment.setArguments(typeArguments(1));
        fragments.add(posterFragment);
        return fragments;
    }

    private Bundle typeArguments(int type) {
        Bundle arguments = new Bundle();
        arguments.putInt("type", type);
        return arguments;
    }

    @Override
    protected int getContainerLayout() {
        return R.layout.activity_movie_image2;
    }

    /**
     * The video tab hides the back button and the tabs while its player is in landscape.
     */
    public void setTopLayoutVisibility(int visibility) {
        topLayout.setVisibility(visibility);
    }
}
