package com.ixvalix.movie.data.bean;

public class MovieRecommendDailyVideoInfo extends BaseInfo {
    private int id;
    private String thumbnailUrl;
    private String videoUrl;
    private MovieArticleInfoEx articleData;
    private MovieInfo movieData;

    public int getId() {
        return id;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public MovieArticleInfoEx getArticleData() {
        return articleData;
    }

    public MovieInfo getMovieData() {
        return movieData;
    }
}
