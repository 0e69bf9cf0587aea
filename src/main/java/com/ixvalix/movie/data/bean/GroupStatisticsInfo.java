/*
 * Holds two counters for a group, member count and topic count, both ints defaulting to 0 with no
 * range checks.
 */
package com.ixvalix.movie.data.bean;

/**
 * 小组统计数据
 */
public class GroupStatisticsInfo extends BaseInfo {
    private int joinUserNum;//加入人数
    private int topicNum;//话题数
    
    public int getJoinUserNum() {
        return joinUserNum;
    }
    public void setJoinUserNum(int joinUserNum) {
        this.joinUserNum = joinUserNum;
    }
    public int getTopicNum() {
        return topicNum;
    }
    public void setTopicNum(int topicNum) {
        this.topicNum = topicNum;
    }
    
}
