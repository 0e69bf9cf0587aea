/*
 * Pairs the ranking list view with its presenter: the presenter fetches pages by chart function
 * code and toggles collection marks, while the view receives refreshed, appended or updated movie
 * lists.
 */
package com.ixvalix.movie.ui2.movieranks;

import com.ixvalix.movie.PageCallback;
import com.ixvalix.movie.ViewStateCallback;
import com.ixvalix.movie.data.bean.MovieInfo;

import java.util.List;

public class MovieRanksContract {

    interface MovieRanksView extends ViewStateCallback<MovieRanksPresenter> {

        void setMovies(List<MovieInfo> movieList);

        void showRefreshResult(List<MovieInfo> movieList, boolean hasMore);

        void showLoadMoreResult(List<MovieInfo> movieList, boolean hasMore);
    }

    interface MovieRanksPresenter extends PageCallback {

        void refreshData(boolean showLoading, String funcCode);

        void loadMore(String funCode);

        void toggleCollect(int movieId, int markState);
    }
}
