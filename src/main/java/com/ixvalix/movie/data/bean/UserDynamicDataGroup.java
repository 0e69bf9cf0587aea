/*
 * Extends BaseInfoGroup with a list of UserDynamicData items; UserTopicOpusData uses this type for
 * both its topic and opinion pages.
 */
package com.ixvalix.movie.data.bean;

import java.util.ArrayList;

/**
 * 
 * 用户动态数据包
 *
 */
public class UserDynamicDataGroup extends BaseInfoGroup {
	private ArrayList<UserDynamicData> dynamicDataList;

	public void setDynamicDataList(ArrayList<UserDynamicData> dynamicDataList) {
	    this.dynamicDataList = dynamicDataList;
	}

	public ArrayList<UserDynamicData> getDynamicDataList() {
	    return dynamicDataList;
	}
}
