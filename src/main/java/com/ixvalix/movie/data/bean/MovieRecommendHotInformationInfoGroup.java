/*
 * Holds a page of light posts for hot recommendations and the index to ask for next. It has the
 * same list and nextIndex as the daily light-post group, but no polling interval.
 */
package com.ixvalix.movie.data.bean;

import java.util.ArrayList;

/**
 * com.ixvalix.movie.data.bean  MovieRecommendHotInformationInfoGroup
 * 热门推荐信息集合Info
 */
public class MovieRecommendHotInformationInfoGroup extends  
                BaseInfoGroup2 {

    private ArrayList<MovieRecommendThinInformationInfo> lightInfoList;//轻信息列表
    private int nextIndex;
    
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
