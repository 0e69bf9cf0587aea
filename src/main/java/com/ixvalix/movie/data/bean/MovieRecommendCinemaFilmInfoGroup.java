package com.ixvalix.movie.data.bean;

import com.ixvalix.movie.data.bean.main.Visitable;
import com.ixvalix.movie.ui2.recommend.factory.RecommendItemTypeFactory;
import java.util.ArrayList;

public class MovieRecommendCinemaFilmInfoGroup extends BaseInfoGroup implements Visitable {
    private ArrayList<MovieRecommendCinemaFilmInfo> recmdMovieDataList;
    private String updateTime;

    public ArrayList<MovieRecommendCinemaFilmInfo> getRecmdMovieDataList() {
        return recmdMovieDataList;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    @Override
    public int layoutType(RecommendItemTypeFactory factory) {
        return factory.getMovieType();
    }
}
