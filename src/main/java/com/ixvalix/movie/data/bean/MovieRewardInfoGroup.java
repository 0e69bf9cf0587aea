/*
 * Wraps the list of award records. The list is stored and returned by reference.
 */
package com.ixvalix.movie.data.bean;

import java.util.ArrayList;

/**
 * com.ixvalix.movie.data.bean  MovieRewardInfoGroup
 * 获奖信息列表
 */
public class MovieRewardInfoGroup extends BaseInfoGroup {
    private ArrayList<MovieRewardInfo> awardInfoList;

    public void setAwardInfoList(ArrayList<MovieRewardInfo> awardInfoList) {
        this.awardInfoList = awardInfoList;
    }

    public ArrayList<MovieRewardInfo> getAwardInfoList() {
        return awardInfoList;
    }
    
}
