/*
 * Wraps a TopicData with a list of OpusData, a hotNum count and a hasMore flag, which is stored as
 * an int for JSON and exposed as a boolean.
 */
package com.ixvalix.movie.data.bean;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class TopicDataEx extends BaseInfo{

	private int hasMore;

	private int hotNum;

	/**
	 * Bound to the JSON key opinionDataList.
	 */
	@SerializedName("opinionDataList")
	private ArrayList<OpusData> opusDataList;

	private TopicData topicData;

	public TopicDataEx() {
	}

	public void setTopicData(TopicData data)
	{
		this.topicData = data;
	}
	public TopicData getTopicData()
	{
		return topicData;
	}

	public void setOpusDataList(ArrayList<OpusData> list) {
		opusDataList = list;
	}

	public ArrayList<OpusData> getOpusDataList() {
		return opusDataList;
	}

	public void setHasMore(boolean hasMore) {
		this.hasMore = hasMore ? 1:0;
	}

	/**
	 * True only for a stored 1. Any other number, including one Gson writes straight into the int
	 * field, reads as false.
	 */
	public boolean hasMore() {
        return hasMore == 1;
    }


	public void setHotNum(int hotNum) {
		this.hotNum = hotNum;
	}

	public int getHotNum() {
		return hotNum;
	}
}
