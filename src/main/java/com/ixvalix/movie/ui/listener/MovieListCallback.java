package com.ixvalix.movie.ui.listener;

import com.ixvalix.movie.data.bean.MovieArticleInfoEx;
import com.ixvalix.movie.data.bean.MovieHotPlayingInfo;
import com.ixvalix.movie.data.bean.MovieWillPlayingInfo;

/**
 * Rows of the now playing and coming soon lists: the ticket button, the mark button, and
 * onArticleExLoaded a review under the film.
 */
public interface MovieListCallback {
    void onHotPlayingTicketClicked(MovieHotPlayingInfo movie);

    void onWillPlayingTicketClicked(MovieWillPlayingInfo movie);

    void onHotPlayingMarkClicked(MovieHotPlayingInfo movie);

    void onWillPlayingMarkClicked(MovieWillPlayingInfo movie);

    /**
     * This has the same signature as ArticleExCallback.onArticleExLoaded, so one class can
     * implement both interfaces with a single method.
     */
    void onArticleExLoaded(MovieArticleInfoEx articleEx);
}
