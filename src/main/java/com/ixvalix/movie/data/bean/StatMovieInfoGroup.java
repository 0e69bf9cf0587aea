package com.ixvalix.movie.data.bean;

import java.util.ArrayList;

public class StatMovieInfoGroup extends BaseInfoGroup {
    private ArrayList<MovieInfo> movieDataList;
    private RecommendInfo recommend;
    private int total;

    public ArrayList<MovieInfo> getMovieDataList() {
        return movieDataList;
    }

    public RecommendInfo getRecommend() {
        return recommend;
    }

    public int getTotal() {
        return total;
    }
}
