/*
 * Holds one page of movie-list articles, stored and returned as the same list reference with no
 * copying.
 */
package com.ixvalix.movie.data.bean;

import java.util.ArrayList;

/**
 * com.ixvalix.movie.data.bean  MovieRecommendDailyMoviesetArticleInfoGroup
 * 电影单流动内容列表
 */
public class MovieRecommendDailyMoviesetArticleInfoGroup extends
        BaseInfoGroup2 {
    
    /**
     * Stays null until the setter is called.
     */
    private ArrayList<MovieRecommendDailyMoviesetArticleInfo> movieSheetArticleList;

    public void setMovieSheetArticleList(ArrayList<MovieRecommendDailyMoviesetArticleInfo> movieSheetArticleList) {
        this.movieSheetArticleList = movieSheetArticleList;
    }

    public ArrayList<MovieRecommendDailyMoviesetArticleInfo> getMovieSheetArticleList() {
        return movieSheetArticleList;
    }

}
