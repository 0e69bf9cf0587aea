package com.ixvalix.movie.ui.listener;

import com.ixvalix.movie.data.bean.MovieInfo;

/**
 * What a film row tells its screen: clicked at a position, loaded, removed.
 */
public interface MovieCallback {
    void onMovieUpdated(MovieInfo movie, int position);

    void onMovieLoaded(MovieInfo movie);

    void onMovieRemoved(MovieInfo movie);
}
