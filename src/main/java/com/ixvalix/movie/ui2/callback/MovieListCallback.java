/*
 * Declares the callbacks a movie list view implements: showing and hiding a loading state,
 * reporting page changes, rendering categories, movies (plain or with a rank), movie sets and a
 * chart list, and clearing its contents.
 */
package com.ixvalix.movie.ui2.callback;

import com.ixvalix.movie.data.bean.MovieCategoryInfo;
import com.ixvalix.movie.data.bean.MovieInfo;
import com.ixvalix.movie.data.bean.MovieSetInfo;
import com.ixvalix.movie.data.bean.ResourceChartsExtInfo;

import java.util.List;

public interface MovieListCallback {
    void showLoading2();

    void hideLoading2();

    void onPageChanged(int pageSize, int position);

    void showCategory(MovieCategoryInfo categoryInfo, int position, boolean isOpened, boolean nextIsOpen);

    void showMovie(MovieInfo movieInfo, int row, int position);

    void showMovieWithRank(MovieInfo movieInfo, int row, int position, int rank);

    void showMovieSet(MovieSetInfo movieSetInfo, int position);

    void showChartList(List<ResourceChartsExtInfo> chartsExtInfoList, int pageSize, boolean isLoading);

    void clear2();
}
