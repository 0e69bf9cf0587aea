/*
 * Pairs a UserOperateInfo with the UserSignInfo sign-in counts; either reference is null until it
 * is set or supplied by the data.
 */
package com.ixvalix.movie.data.bean;

/**
 * 签到用户信息
 *
 */

public class UserSignOperateInfo extends BaseInfo{
	
	private UserOperateInfo userOperate;
	
	private UserSignInfo userSignInfo;

	public UserOperateInfo getUserOperate() {
		return userOperate;
	}

	public void setUserOperate(UserOperateInfo userOperate) {
		this.userOperate = userOperate;
	}

	public UserSignInfo getUserSignInfo() {
		return userSignInfo;
	}

	public void setUserSignInfo(UserSignInfo userSignInfo) {
		this.userSignInfo = userSignInfo;
	}
	
	
}
