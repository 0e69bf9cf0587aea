/*
 * Holds a list of dynamic feed entries. The getter returns the stored list itself rather than a
 * copy.
 */
package com.ixvalix.movie.data.bean;

import java.util.List;

public class DynamicAndCommentInfoGroup extends BaseInfoGroup {

    private List<DynamicDataInfo> dynamicDataList;

    public List<DynamicDataInfo> getDynamicDataList() {
        return this.dynamicDataList;
    }

    public void setDynamicDataList(List<DynamicDataInfo> dynamicDataList) {
        this.dynamicDataList = dynamicDataList;
    }
}
