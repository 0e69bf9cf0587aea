/*
 * Wraps the list of video article entries for the daily recommendation. The setter and getter
 * share one list reference, with no copying.
 */
package com.ixvalix.movie.data.bean;

import java.util.ArrayList;

/**
 * com.ixvalix.movie.data.bean  MovieRecommendDailyVideoInfoGroup
 * 推荐日刊视频信息列表
 */
public class MovieRecommendDailyVideoInfoGroup extends BaseInfoGroup {
    private ArrayList<MovieRecommendDailyVideoInfo> videoArticleInfoList;

    public void setVideoArticleInfoList(ArrayList<MovieRecommendDailyVideoInfo> videoArticleInfoList) {
        this.videoArticleInfoList = videoArticleInfoList;
    }

    public ArrayList<MovieRecommendDailyVideoInfo> getVideoArticleInfoList() {
        return videoArticleInfoList;
    }
}
