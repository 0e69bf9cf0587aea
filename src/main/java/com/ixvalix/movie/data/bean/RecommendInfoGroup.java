/*
 * Wraps the recommend page's list of RecommendInfo entries, which Gson reads from the JSON key
 * funcPositionInfoList.
 */
package com.ixvalix.movie.data.bean;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * 推荐页面信息
 *
 */
public class RecommendInfoGroup extends BaseInfoGroup {
    @SerializedName("funcPositionInfoList")
    private ArrayList<RecommendInfo> recommends;

    public void setRecommends(ArrayList<RecommendInfo> recommends) {
        this.recommends = recommends;
    }

    public ArrayList<RecommendInfo> getRecommends() {
        return recommends;
    }
}
