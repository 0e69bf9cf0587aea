/*
 * Declares the View and Presenter pair for the collection movie-set page: the View is a
 * ViewStateCallback typed on the Presenter, and the Presenter is a PageCallback. The
 * list-delivering View calls pass a total count, a more flag and an int start value of the kind
 * loadNextPage takes.
 */
package com.ixvalix.movie.ui2.movie.movieset;

import com.ixvalix.movie.PageCallback;
import com.ixvalix.movie.ViewStateCallback;
import com.ixvalix.movie.data.bean.MovieSetCollectionInfo;

import java.util.List;

public class CollectionMovieSetContract {

    interface View extends ViewStateCallback<Presenter> {

        void setNoDataVisibility(int visibility);

        void setNoDataTitle(String title);

        void showMovieSets(List<MovieSetCollectionInfo> list, int totalCount, boolean hasMore, int nextStart);

        void setNoDataIntro(String intro);

        void appendMovieSets(List<MovieSetCollectionInfo> list, int totalCount, boolean hasMore, int nextStart);
    }

    interface Presenter extends PageCallback {

        void loadNextPage(int nextStart);

        void setCollected(int movieSetId, boolean isCollected);

        void loadMovieSets(boolean isUserRefresh, int startTag);
    }
}
