package com.ixvalix.movie.data.bean;

public class MovieRecommendDailyMovieInfo extends BaseInfo {
    private int id;

    public int getId() {
        return id;
    }
}
