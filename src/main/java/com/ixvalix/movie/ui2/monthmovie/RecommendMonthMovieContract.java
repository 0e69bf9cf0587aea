/*
 * Pairs the view and presenter of the month-movie screen. The presenter loads the sheet and
 * changes mark states, and the view receives the sheet with its merged item list and a banner URL.
 */
package com.ixvalix.movie.ui2.monthmovie;

import com.ixvalix.movie.PageCallback;
import com.ixvalix.movie.ViewStateCallback;
import com.ixvalix.movie.data.bean.MovieInfo;
import com.ixvalix.movie.data.bean.RecommendMonthMoviesetInfo;

import java.util.List;

public class RecommendMonthMovieContract {

    interface View2 extends ViewStateCallback<Presenter> {

        void showData(RecommendMonthMoviesetInfo sheetInfo, List<MovieInfo> movies);

        void showBanner(String url);

    }

    interface Presenter extends PageCallback {
        void loadData();

        void changeMarkState(int movieId, int markState);
    }

}
