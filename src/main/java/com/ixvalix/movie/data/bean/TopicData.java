/*
 * Groups a topic's TopicInfo with a TopicStateData, a TopicPersonalizedData, a GroupInfo and a
 * list of users, filled from JSON through Gson field names. addOpusUser keeps the join count in
 * statData and the user list changing together, creating either one first if it is still null.
 */
package com.ixvalix.movie.data.bean;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

@SuppressWarnings("unused")
public class TopicData extends BaseInfo {

    private TopicInfo topicInfo;
    private TopicStateData statData;
    private TopicPersonalizedData personalizedData;
    private GroupInfo groupData;
    /**
     * Gson reads and writes this list under the JSON key opinionUserList, not opusUserList.
     */
    @SerializedName("opinionUserList")
    private ArrayList<UserInfo> opusUserList;

    public TopicData() {
    }

    public void setTopicInfo(TopicInfo info) {
        topicInfo = info;
    }

    public TopicInfo getTopicInfo() {
        return topicInfo;
    }

    public void setStatData(TopicStateData data) {
        statData = data;
    }

    public TopicStateData getStatData() {
        return statData;
    }

    public void setOpusUserList(ArrayList<UserInfo> list) {
        opusUserList = list;
    }

    /**
     * Returns the stored list itself, so edits made through it change this object.
     */
    public ArrayList<UserInfo> getOpusUserList() {
        return opusUserList;
    }


    /**
     * Inserts the user at the head of the list and adds one to statData's join count. It does not
     * check for duplicates, so adding the same user twice counts twice. Because a null statData or
     * list is created first, this works on a freshly built object.
     */
    public void addOpusUser(UserInfo opus) {
        if (statData == null) {
            statData = new TopicStateData();
        }
        statData.setJoinUserNum(statData.getJoinUserNum() + 1);
        if (opusUserList == null) {
            opusUserList = new ArrayList<>();
        }
        opusUserList.add(0, opus);
    }

    public GroupInfo getGroupData() {
        return groupData;
    }

    public void setGroupData(GroupInfo groupData) {
        this.groupData = groupData;
    }

    public TopicPersonalizedData getPersonalizedData() {
        return personalizedData;
    }

    public void setPersonalizedData(TopicPersonalizedData personalizedData) {
        this.personalizedData = personalizedData;
    }

}
