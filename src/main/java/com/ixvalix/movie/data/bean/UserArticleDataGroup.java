/*
 * Extends BaseInfoGroup with a list of UserArticleData entries; the getter hands back the same
 * list instance that was set.
 */
package com.ixvalix.movie.data.bean;

import java.util.ArrayList;

/**
 * 
 * 用户文章数据包
 *
 */
public class UserArticleDataGroup extends BaseInfoGroup {
	private ArrayList<UserArticleData> articleDataList;

	public void setArticleDataList(ArrayList<UserArticleData> articleDataList) {
		this.articleDataList = articleDataList;
	}

	public ArrayList<UserArticleData> getArticleDataList() {
		return articleDataList;
	}
	
}
