package com.ixvalix.movie.ui.listener;

import com.ixvalix.movie.data.bean.MovieArticleInfoEx;
import com.ixvalix.movie.data.bean.MovieHotPlayingInfo;
import com.ixvalix.movie.data.bean.MovieWillPlayingInfo;

/**
 * Rows of the now playing and coming soon lists: the Loaded methods are the ticket button, the
 * Updated methods the mark button, and onArticleExLoaded a review under the film.
 */
public interface MovieListCallback {
    void onHotPlayingLoaded(MovieHotPlayingInfo movie);

    void onWillPlayingLoaded(MovieWillPlayingInfo movie);

    void onHotPlayingUpdated(MovieHotPlayingInfo movie);

    void onWillPlayingUpdated(MovieWillPlayingInfo movie);

    void onArticleExLoaded(MovieArticleInfoEx articleEx);
}
