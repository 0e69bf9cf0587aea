/*
 * Carries only a follow state code, which reads 0 when the data omits it.
 */
package com.ixvalix.movie.data.bean;

/**
 * 个性化信息
 * 
 */
public class UserPersonalizedInfo  extends BaseInfo{

	//用户关注状态
	private int followState;

	public int getFollowState() {
		return followState;
	}
	public void setFollowState(int followState) {
		this.followState = followState;
	}
	
	
}
