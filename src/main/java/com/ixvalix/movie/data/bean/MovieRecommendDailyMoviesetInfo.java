package com.ixvalix.movie.data.bean;

/**
 * com.ixvalix.movie.data.bean  MovieRecommendDailyMoviesetInfo
 * 日刊电影单info
 */
public class MovieRecommendDailyMoviesetInfo extends MovieSetInfo {

}
