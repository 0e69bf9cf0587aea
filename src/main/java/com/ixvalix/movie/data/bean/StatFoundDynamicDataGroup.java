package com.ixvalix.movie.data.bean;

import java.util.ArrayList;

public class StatFoundDynamicDataGroup extends BaseInfoGroup {
    private ArrayList<FoundDynamicData> dynamicDataList;
    private RecommendInfo recommend;
    private int total;

    public ArrayList<FoundDynamicData> getDynamicDataList() {
        return dynamicDataList;
    }

    public RecommendInfo getRecommend() {
        return recommend;
    }

    public int getTotal() {
        return total;
    }
}
