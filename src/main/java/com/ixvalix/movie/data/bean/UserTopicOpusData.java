/*
 * Holds a user's topic and opinion pages as two UserDynamicDataGroup objects, each paired with an
 * int flag saying whether it is present.
 */
package com.ixvalix.movie.data.bean;

import com.google.gson.annotations.SerializedName;

/**
 * <p>
 * Title:UserTopicOpusData
 * </p>
 * 
 * 记录数据
 *
 */
public class UserTopicOpusData  extends BaseInfo {
    private int hasTopicInfo;
    /**
     * Gson reads the JSON keys hasOpinionInfo, topicPageInfo and opinionPageInfo into these opus
     * and topic fields.
     */
    @SerializedName("hasOpinionInfo")
    private int hasOpusInfo;
    @SerializedName("topicPageInfo")
    private UserDynamicDataGroup topicDataGroup;
    @SerializedName("opinionPageInfo")
    private UserDynamicDataGroup opusDataGroup;
    
    public void setHasTopicInfo(boolean hasTopicInfo) {
		// The flags are stored as 1 or 0, and hasTopicInfo() and hasOpusInfo() are true only for
		// exactly 1.
		this.hasTopicInfo = hasTopicInfo?1:0;
	}
	public boolean hasTopicInfo() {
		return this.hasTopicInfo==1;
	}
	public void setTopicDataGroup(UserDynamicDataGroup topicDataGroup) {
		this.topicDataGroup = topicDataGroup;
	}
	public UserDynamicDataGroup getTopicDataGroup() {
		return topicDataGroup;
	}
    public void setHasOpusInfo(boolean hasOpusInfo) {
		this.hasOpusInfo = hasOpusInfo?1:0;
	}
	public boolean hasOpusInfo() {
		return this.hasOpusInfo==1;
	}
	public void setOpusDataGroup(UserDynamicDataGroup opusDataGroup) {
		this.opusDataGroup = opusDataGroup;
	}
	public UserDynamicDataGroup getOpusDataGroup() {
		return opusDataGroup;
	}
}
