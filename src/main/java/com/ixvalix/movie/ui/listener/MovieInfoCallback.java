package com.ixvalix.movie.ui.listener;

import com.ixvalix.movie.data.bean.MovieInfo;

/**
 * The ticket or play button of a film row was clicked.
 */
public interface MovieInfoCallback {
    void onMovieSelected(MovieInfo movie);
}
