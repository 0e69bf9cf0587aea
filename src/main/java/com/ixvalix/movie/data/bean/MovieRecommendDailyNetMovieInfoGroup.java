/*
 * Wraps the list of network-premiere entries. The getter returns the stored list itself, so
 * changes a caller makes are seen by everyone else holding this group.
 */
package com.ixvalix.movie.data.bean;

import java.util.ArrayList;

/**
 * com.ixvalix.movie.data.bean  MovieRecommendDailyNetMovieInfoGroup
 * 推荐日刊网播电影集合info
 */
public class MovieRecommendDailyNetMovieInfoGroup extends BaseInfoGroup {
    private ArrayList<MovieRecommendDailyNetMovieInfo> networkPremiereList;//网播电影信息列表

    public void setNetworkPremiereList(ArrayList<MovieRecommendDailyNetMovieInfo> networkPremiereList) {
        this.networkPremiereList = networkPremiereList;
    }

    public ArrayList<MovieRecommendDailyNetMovieInfo> getNetworkPremiereList() {
        return networkPremiereList;
    }
}
