/*
 * Pairs a group's basic info with its statistics; each part is set separately and may be null.
 */
package com.ixvalix.movie.data.bean;

/**
 * 小组
 */
public class GroupInfo extends BaseInfo {
    private GroupBasicInfo groupInfo;
    private GroupStatisticsInfo statData;

    public GroupBasicInfo getGroupInfo() {
        return groupInfo;
    }

    public void setGroupInfo(GroupBasicInfo groupInfo) {
        this.groupInfo = groupInfo;
    }

    public GroupStatisticsInfo getStatData() {
        return statData;
    }

    public void setStatData(GroupStatisticsInfo statData) {
        this.statData = statData;
    }
    
}
