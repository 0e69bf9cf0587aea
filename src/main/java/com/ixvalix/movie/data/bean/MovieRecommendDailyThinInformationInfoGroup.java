/*
 * Holds a page of light posts for the daily recommendation, plus two paging and polling values:
 * nextIndex for the next page and nextRequestTime for how long to wait before asking again.
 */
package com.ixvalix.movie.data.bean;

import java.util.ArrayList;

/**
 * com.ixvalix.movie.data.bean  MovieRecommendDailyThinInformationInfoGroup
 * 推荐日刊帖子类型轻信息
 */
public class MovieRecommendDailyThinInformationInfoGroup extends
                BaseInfoGroup2{

    private ArrayList<MovieRecommendThinInformationInfo> lightInfoList;//轻信息列表
    private int nextIndex;
    /**
     * 5 * 60 * 1000 = 300000 ms, which stays in effect until setNextRequestTime replaces it.
     */
    private int nextRequestTime = 5 * 60 * 1000;//下次请求时间间隔(毫秒),默认是5分钟
    
    public int getNextRequestTime() {
        return nextRequestTime;
    }

    public void setNextRequestTime(int nextRequestTime) {
        this.nextRequestTime = nextRequestTime;
    }

    public void setLightInfoList(ArrayList<MovieRecommendThinInformationInfo> lightInfoList) {
        this.lightInfoList = lightInfoList;
    }

    public ArrayList<MovieRecommendThinInformationInfo> getLightInfoList() {
        return lightInfoList;
    }
    
    public int getNextIndex() {
        return nextIndex;
    }

    public void setNextIndex(int nextIndex) {
        this.nextIndex = nextIndex;
    }
}
