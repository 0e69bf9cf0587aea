/*
 * Combines a group's data, its hot users and its topics into one detail object. Each part is set
 * separately and may be null, and getters return the stored lists themselves.
 */
package com.ixvalix.movie.data.bean;

import java.util.List;

public class GroupDetailInfo extends BaseInfo {
    private GroupInfo groupData;//小组数据
    private List<UserInfo> hotUserInfoList;//热门用户
    private List<GroupTopicInfo> topicDataList;//话题数据

    public List<UserInfo> getHotUserInfoList() {
        return hotUserInfoList;
    }

    public void setHotUserInfoList(List<UserInfo> hotUserInfoList) {
        this.hotUserInfoList = hotUserInfoList;
    }

    public List<GroupTopicInfo> getTopicDataList() {
        return topicDataList;
    }

    public void setTopicDataList(List<GroupTopicInfo> topicDataList) {
        this.topicDataList = topicDataList;
    }

	/**
	 * groupData is a GroupInfo, which itself splits into basic info and statistics.
	 */
	public GroupInfo getGroupData() {
		return groupData;
	}

	public void setGroupData(GroupInfo groupData) {
		this.groupData = groupData;
	}
	
}
