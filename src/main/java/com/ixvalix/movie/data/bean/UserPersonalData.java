/*
 * Holds a follow state code, a UserOperateInfo and a follow push switch.
 */
package com.ixvalix.movie.data.bean;

public class UserPersonalData extends BaseInfo {
	
	private int followState;
	private UserOperateInfo userOperate;
	private int followPushSwitch;

	public int getFollowState() {
		return followState;
	}
	public void setFollowState(int followState) {
		this.followState = followState;
	}
	public UserOperateInfo getUserOperate() {
		return userOperate;
	}
	public void setUserOperate(UserOperateInfo userOperate) {
		this.userOperate = userOperate;
	}

	public boolean getFollowPushSwitch() {
		// Stored as an int so the data can carry 1 or 0; only 1 counts as on, and any other value
		// reads as off.
		return followPushSwitch == 1;
	}

	public void setFollowPushSwitch(boolean followPushSwitch) {
		if (followPushSwitch) {
			this.followPushSwitch = 1;
		} else {
			this.followPushSwitch = 0;
		}
	}
	
	
}
