package com.ixvalix.movie.ui.listener;

import com.ixvalix.movie.data.bean.MovieCategoryInfo;

/**
 * A film category was picked.
 */
public interface CategoryCallback {
    void onCategoryClicked(MovieCategoryInfo category);
}
