/*
 * Holds a list of TopicData, extending BaseInfoGroup with only that list and its plain accessors.
 */
package com.ixvalix.movie.data.bean;

import java.util.ArrayList;

public class TopicDataGroup extends BaseInfoGroup{

	private ArrayList<TopicData> topicDataList;
	public TopicDataGroup() {
	}

	public void setTopicDataList(ArrayList<TopicData> list) {
		topicDataList = list;
	}

	public ArrayList<TopicData> getTopicDataList() {
		return topicDataList;
	}
}
