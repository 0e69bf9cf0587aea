package com.ixvalix.movie.ui.listener;

import com.ixvalix.movie.data.bean.MovieSetInfo;

/**
 * The collect button of a film list was clicked; collect is the state asked for.
 */
public interface MovieSetCallback {
    void onMovieSetUpdated(MovieSetInfo movieSet, boolean collect);
}
