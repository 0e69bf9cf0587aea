/*
 * A movie-list article that can fill its movie from a JSON string through parse, as well as
 * through the inherited movie accessors it overrides. parse reads only the "movieData" object and
 * stores the converted MovieInfo, while movieDataList changes only through its setter.
 */
package com.ixvalix.movie.data.bean;

import com.ixvalix.common.utils.net.parse.Parser;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * com.ixvalix.movie.data.bean  MovieRecommendDailyMoviesetArticleInfo
 * 电影单文章
 */
public class MovieRecommendDailyMoviesetArticleInfo extends
        MovieRecommendDailyArticleInfo implements Parser {

    private ArrayList<MovieInfo> movieDataList;
    private MovieInfo movieDataInfo;
    
    public void setMovieDataList(ArrayList<MovieInfo> movieDataList) {
        this.movieDataList = movieDataList;
    }

    public ArrayList<MovieInfo> getMovieDataList() {
        return movieDataList;
    }

    @Override
    public MovieInfo getMovieData() {
        return movieDataInfo;
    }

    @Override
    public void setMovieData(MovieInfo movieData) {
        this.movieDataInfo = movieData;
    }

    @Override
    public void parse(String jsonStr) {
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            movieDataInfo = MovieInfo.fromJson(jsonObject.getJSONObject("movieData").toString(), MovieInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
