/*
 * Bundles a topic with its statistics, the reviews under it and per-user personalized data. All
 * four are set independently, so a topic may arrive without stats or reviews, and each getter may
 * return null.
 */
package com.ixvalix.movie.data.bean;

import java.util.List;

public class GroupTopicInfo extends BaseInfo {
    private TopicInfo topicInfo;//话题
    private TopicStateData statData;//统计数据
    private List<OpusInfo> opinionList;//话题下得影评
    private TopicPersonalizedData personalizedData;//个性化数据
    
    public TopicInfo getTopicInfo() {
        return topicInfo;
    }
    public void setTopicInfo(TopicInfo topicInfo) {
        this.topicInfo = topicInfo;
    }
    public TopicStateData getStatData() {
        return statData;
    }
    public void setStatData(TopicStateData statData) {
        this.statData = statData;
    }
    
    /**
     * Returns the stored list itself; the list is null, not empty, when never set.
     */
    public List<OpusInfo> getOpinionList() {
        return opinionList;
    }
    public void setOpinionList(List<OpusInfo> opinionList) {
        this.opinionList = opinionList;
    }
    public TopicPersonalizedData getPersonalizedData() {
        return personalizedData;
    }
    public void setPersonalizedData(TopicPersonalizedData personalizedData) {
        this.personalizedData = personalizedData;
    }
    
}
