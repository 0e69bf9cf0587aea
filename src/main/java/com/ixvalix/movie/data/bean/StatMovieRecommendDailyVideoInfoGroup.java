package com.ixvalix.movie.data.bean;

import java.util.ArrayList;

public class StatMovieRecommendDailyVideoInfoGroup extends BaseInfoGroup {
    private ArrayList<MovieRecommendDailyVideoInfo> videoArticleInfoList;
    private RecommendInfo recommend;
    private int total;

    public ArrayList<MovieRecommendDailyVideoInfo> getVideoArticleInfoList() {
        return videoArticleInfoList;
    }

    public RecommendInfo getRecommend() {
        return recommend;
    }

    public int getTotal() {
        return total;
    }
}
