/*
 * Holds an id and a UserOperateInfo value; the accessors only store and return these two fields.
 */
package com.ixvalix.movie.data.bean;

public class CreateTopicInfo extends BaseInfo {

	private int id;
	private UserOperateInfo userOperate;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public UserOperateInfo getUserOperate() {
		return userOperate;
	}

	public void setUserOperate(UserOperateInfo userOperate) {
		this.userOperate = userOperate;
	}
}
