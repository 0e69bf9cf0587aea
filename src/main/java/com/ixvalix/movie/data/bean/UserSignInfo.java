/*
 * Holds sign-in data: the consecutive count, a total count and the rule text.
 */
package com.ixvalix.movie.data.bean;

public class UserSignInfo extends BaseInfo{

	// 连续签到天数
	private int signInCount;
	/**
	 * Kept separately from the consecutive count; the class does not relate the two.
	 */
	private int totalSignInCount;
	// 签到规则
	private String signInRule;
	public int getSignInCount() {
		return signInCount;
	}
	public void setSignInCount(int signInCount) {
		this.signInCount = signInCount;
	}
	public int getTotalSignInCount() {
		return totalSignInCount;
	}
	public void setTotalSignInCount(int totalSignInCount) {
		this.totalSignInCount = totalSignInCount;
	}
	public String getSignInRule() {
		return signInRule;
	}
	public void setSignInRule(String signInRule) {
		this.signInRule = signInRule;
	}

	
}
