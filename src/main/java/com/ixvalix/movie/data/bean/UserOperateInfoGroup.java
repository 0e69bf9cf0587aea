/*
 * Extends BaseInfoGroup with a single UserOperateInfo reference, which is null until set.
 */
package com.ixvalix.movie.data.bean;

/**
 * 用户操作数据
 * 
 */
public class UserOperateInfoGroup extends BaseInfoGroup {
	private UserOperateInfo userOperate;

	public UserOperateInfo getUserOperate() {
		return userOperate;
	}

	public void setUserOperate(UserOperateInfo userOperate) {
		this.userOperate = userOperate;
	}

}
