/*
 * Holds a list of GroupInfo on top of BaseInfoGroup; the getter returns null until a list is set.
 */
package com.ixvalix.movie.data.bean;

import java.util.List;

public class GroupInfoGroup extends BaseInfoGroup{
    private List<GroupInfo> groupDataList;

    public List<GroupInfo> getGroupDataList() {
        return groupDataList;
    }

    public void setGroupDataList(List<GroupInfo> groupDataList) {
        this.groupDataList = groupDataList;
    }
    
}
