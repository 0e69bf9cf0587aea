package com.ixvalix.movie.ui.listener;

import com.ixvalix.movie.data.bean.MovieInfo;

/**
 * The action button (collect / mark) of a film row was clicked.
 */
public interface MovieInfoActionCallback {
    void onMovieClicked(MovieInfo movie);
}
