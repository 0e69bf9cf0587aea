package com.ixvalix.movie.ui.listener;

import com.ixvalix.movie.data.bean.MovieSrcInfo2;

/**
 * Play source rows: onSrcRemoved opens the action menu of a source, onSrcLoaded plays it.
 */
public interface MovieSrcCallback {
    void onSrcRemoved(MovieSrcInfo2 source);

    void onSrcLoaded(MovieSrcInfo2 source);
}
