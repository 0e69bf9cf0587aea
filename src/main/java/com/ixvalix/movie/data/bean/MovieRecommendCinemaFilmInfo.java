package com.ixvalix.movie.data.bean;

public class MovieRecommendCinemaFilmInfo extends BaseInfo {
    private int type;
    private MovieInfo movieData;
    private String words;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public MovieInfo getMovieData() {
        return movieData;
    }

    public String getWords() {
        return words;
    }
}
