/*
 * Holds a page of GroupTopicInfo items on top of BaseInfoGroup; the list stays null until set.
 */
package com.ixvalix.movie.data.bean;

import java.util.List;

public class GroupTopicInfoGroup extends BaseInfoGroup{
    private List<GroupTopicInfo> topicDataList;

    public List<GroupTopicInfo> getTopicDataList() {
        return topicDataList;
    }
    public void setTopicDataList(List<GroupTopicInfo> topicDataList) {
        this.topicDataList = topicDataList;
    }
}
