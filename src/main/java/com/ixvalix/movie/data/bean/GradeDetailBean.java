/*
 * Describes a user's grade: the grade type, the current and next GradeInfo, a count toward the
 * next level, an intro text, and an authorization level with its list of permissions. It is a
 * plain holder with no checks, so any field may be null or 0 when the source lacks it.
 */
package com.ixvalix.movie.data.bean;

import java.util.List;

/**
 * 等级信息详情
 */
public class GradeDetailBean extends BaseInfo{
	
	private int gradeType;//等级类型
	private GradeInfo curGrade;//当前等级信息
	private GradeInfo nextGrade;//下一等级信息
	private int upRate;//距离下一级数量
	private String distributedIntro;//分发价值说明
	private int authorizationValue;//授权级别 
	private List<UserAuthorizationBean> authorizationList;//授权权限
	
	public int getGradeType() {
		return gradeType;
	}
	public void setGradeType(int gradeType) {
		this.gradeType = gradeType;
	}
	public GradeInfo getCurGrade() {
		return curGrade;
	}
	public void setCurGrade(GradeInfo curGrade) {
		this.curGrade = curGrade;
	}
	public GradeInfo getNextGrade() {
		return nextGrade;
	}
	public void setNextGrade(GradeInfo nextGrade) {
		this.nextGrade = nextGrade;
	}
	/**
	 * upRate has no bounds; a negative or 0 value is stored as given.
	 */
	public int getUpRate() {
		return upRate;
	}
	public void setUpRate(int upRate) {
		this.upRate = upRate;
	}
	public String getDistributedIntro() {
		return distributedIntro;
	}
	public void setDistributedIntro(String distributedIntro) {
		this.distributedIntro = distributedIntro;
	}
	public int getAuthorizationValue() {
		return authorizationValue;
	}
	public void setAuthorizationValue(int authorizationValue) {
		this.authorizationValue = authorizationValue;
	}
	/**
	 * Returns the stored list reference rather than a copy, so edits by the caller show up in this
	 * object.
	 */
	public List<UserAuthorizationBean> getAuthorizationList() {
		return authorizationList;
	}
	public void setAuthorizationList(List<UserAuthorizationBean> authorizationList) {
		this.authorizationList = authorizationList;
	}
	
}
