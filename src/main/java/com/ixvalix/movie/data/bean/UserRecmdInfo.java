/*
 * Carries a single recmdReason string, which is null until it is set or supplied by the data.
 */
package com.ixvalix.movie.data.bean;

/**
 * <p>
 * Title:UserRecmdInfo
 * </p>
 *
 */
public class UserRecmdInfo extends BaseInfo {
	private String recmdReason;

	public String getRecmdReason() {
		return recmdReason;
	}

	public void setRecmdReason(String recmdReason) {
		this.recmdReason = recmdReason;
	}
	
}
