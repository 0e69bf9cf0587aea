package com.ixvalix.movie.ui.listener;

import com.ixvalix.movie.data.bean.MovieSrcInfo2;

/**
 * Play source rows: the menu button or the row of a source was clicked.
 */
public interface MovieSrcCallback {
    void onSrcMenuClicked(MovieSrcInfo2 source);

    void onSrcClicked(MovieSrcInfo2 source);
}
