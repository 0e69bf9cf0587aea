/*
 * Wraps a UserActivityInfo with a flag saying whether there is something new.
 */
package com.ixvalix.movie.data.bean;

/**
 * <p>
 * Title:UserActivityInfoEx
 * </p>
 * 
 * 
 * 用户活动
 * 
 */
public class UserActivityInfoEx extends BaseInfo {
	/**
	 * Kept as an int: the setter writes 1 or 0, and hasNew() is true only for exactly 1, so a
	 * stored 2 reads as false.
	 */
	private int hasNew;
	private UserActivityInfo activityInfo;
	
	public void setHasNew(boolean hasNew) {
		this.hasNew = hasNew?1:0;
	}
	public boolean hasNew() {
		return this.hasNew==1;
	}
	public void setActivityInfo(UserActivityInfo activityInfo) {
		this.activityInfo = activityInfo;
	}
	public UserActivityInfo getActivityInfo() {
		return activityInfo;
	}
	
}
