/*
 * Pairs the daily recommendation list view with its presenter. The presenter loads one page of
 * movies and marks one or many of them; the view shows the list or an empty state, and lends its
 * Context.
 */
package com.ixvalix.movie.ui2.recmddaymovie;

import android.content.Context;

import com.ixvalix.movie.PageCallback;
import com.ixvalix.movie.ViewStateCallback;
import com.ixvalix.movie.data.bean.MovieRecommendCinemaFilmInfo;

import java.util.List;

public class RecommendDayMovieContract {

    interface View2 extends ViewStateCallback<Presenter> {
        void showMovies(String updateTime,List<MovieRecommendCinemaFilmInfo> movies);//显示影片列表
        void showEmpty2();//列表为空
        Context getContext();
    }

    interface Presenter extends PageCallback {
        void loadMovies();//获取影片列表
        void markMovies(int[] movieIds,int markState);//批量标记
        void markMovie(int movieId,int markState);//单个标记
    }

}
