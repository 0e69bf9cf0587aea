package com.ixvalix.movie.data.bean;

import java.util.ArrayList;

/**
 * Page of feed items; the list is null until set, so callers check before iterating.
 */
public class FoundDynamicDataGroup extends BaseInfoGroup {
    private ArrayList<FoundDynamicData> dynamicDataList;

    public void setDynamicDataList(
            ArrayList<FoundDynamicData> dynamicDataList) {
        this.dynamicDataList = dynamicDataList;
    }

    public ArrayList<FoundDynamicData> getDynamicDataList() {
        return dynamicDataList;
    }
    
}
