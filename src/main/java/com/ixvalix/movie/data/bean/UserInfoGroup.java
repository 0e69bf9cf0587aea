/*
 * Extends BaseInfoGroup with a list of UserInfo and two separate counters, total and totalNum.
 */
package com.ixvalix.movie.data.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 用户信息数据包
 * 
 */
public class UserInfoGroup extends BaseInfoGroup {
	private int total;
	private List<UserInfo> userInfoList;
	/**
	 * Independent of total; nothing here keeps the two counts equal or compares them with the list
	 * size.
	 */
	private int totalNum;

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public void setUserInfoList(ArrayList<UserInfo> userInfoList) {
		this.userInfoList = userInfoList;
	}

	public List<UserInfo> getUserInfoList() {
		return userInfoList;
	}

	public int getTotalNum() {
		return totalNum;
	}

	public void setTotalNum(int totalNum) {
		this.totalNum = totalNum;
	}
}
