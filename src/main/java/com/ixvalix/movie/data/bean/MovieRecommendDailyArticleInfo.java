package com.ixvalix.movie.data.bean;

public class MovieRecommendDailyArticleInfo extends BaseInfo {
    private int id;
    private String imageUrl;
    private String gifUrl;
    private MovieArticleInfoEx articleData;
    private MovieInfo movieData;

    public int getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getGifUrl() {
        return gifUrl;
    }

    public MovieArticleInfoEx getArticleData() {
        return articleData;
    }

    public MovieInfo getMovieData() {
        return movieData;
    }

    public void setMovieData(MovieInfo movieData) {
        this.movieData = movieData;
    }
}
