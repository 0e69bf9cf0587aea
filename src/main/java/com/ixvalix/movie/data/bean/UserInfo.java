/*
 * Holds a user's profile: id and identity, display data such as nickname, gender, portrait,
 * birthday, location and signature, authentication details, privileges, grade, and nested stats
 * and personalized data. The gender, identity and visitor constants name the int codes these
 * fields carry, though the class never checks values against them. isJudgeMember() merges two
 * sources, a privilege bit and a separate flag, into one answer.
 */
package com.ixvalix.movie.data.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 
 * 用户基本信息
 *
 */
public class UserInfo extends BaseInfo {
	/**
	 * Codes for the gender field; an unset gender reads as GENDER_NONE, which is 0.
	 */
	public static final int GENDER_NONE = 0;
	public static final int GENDER_MALE = 1;
	public static final int GENDER_FEMALE = 2;
	
	/**
	 * Codes for identity; an unset identity reads as 0, the same value as IDENTITY_VISITOR.
	 */
	public static final int IDENTITY_VISITOR = 0;
	public static final int IDENTITY_USER = 1;
	
	//用户ID 0为游客
	public static final int ID_VISITOR = 0;
	
	// 选中状态
	private boolean isChoose;
	
	/**
	 * Gson maps the JSON key id onto userId.
	 */
	@SerializedName("id")
	private int userId;
	private int identity;
	private String nickname;
	private int gender;
	private String portraitUrl;
	private String birthday;
	private String constellation;
	private String province;
	private String city;
	private String personalitySignature;
	//认证类型
	private int authenticatedType;
	private String authenticationInfo;
	
	/** 用户推荐数据 */
	private UserRecmdInfo userRecmd;
	
	/**
	 * Bit field read by isJudgeMember(), which tests only the bit with value 2.
	 */
	private int  privileges;
	
	private GradeInfo   grade;
	
	/**
	 * Second, independent source for judge membership; only the value 1 counts in isJudgeMember().
	 */
	private int isJudgeMember;

	private String lastPublicDesc;
	
	private UserStatData statData;
	private UserPersonalData personalizedData;
	
	public void setUserId(int userId) {
		this.userId = userId;
	}
	public int getUserId() {
		return userId;
	}
	
	public void setIdentity(int userType) {
		this.identity = userType;
	}
	public int getIdentity() {
		return identity;
	}
	
	
	/**
	 * The accessors spell NickName while the field is nickname; field-based JSON mapping uses the
	 * field's spelling.
	 */
	public void setNickName(String nickName) {
		this.nickname = nickName;
	}
	public String getNickName() {
		return nickname;
	}
	public void setGender(int gender) {
		this.gender = gender;
	}
	public int getGender() {
		return gender;
	}
	public void setPortraitUrl(String portraitUrl) {
		this.portraitUrl = portraitUrl;
	}
	public String getPortraitUrl() {
		return portraitUrl;
	}
	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}
	public String getBirthday() {
		return birthday;
	}
	public void setConstellation(String constellation) {
		this.constellation = constellation;
	}
	public String getConstellation() {
		return constellation;
	}
	public void setProvince(String province) {
		this.province = province;
	}
	public String getProvince() {
		return province;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public String getCity() {
		return city;
	}
	public void setPersonalitySignature(String personalitySignature) {
		this.personalitySignature = personalitySignature;
	}
	public String getPersonalitySignature() {
		return personalitySignature;
	}
	public void setAuthenticatedType(int authenticatedType) {
		this.authenticatedType = authenticatedType;
	}
	public int getAuthenticatedType() {
		return authenticatedType;
	}
	public void setAuthenticationInfo(String authenticationInfo) {
		this.authenticationInfo = authenticationInfo;
	}
	public String getAuthenticationInfo() {
		return authenticationInfo;
	}
	public void setPrivileges(int privileges) {
		this.privileges = privileges;
	}
	public int getPrivileges() {
		return privileges;
	}
	
	public int getIsJudgeMember() {
		return isJudgeMember;
	}
	public void setIsJudgeMember(int isJudgeMember) {
		this.isJudgeMember = isJudgeMember;
	}

	public boolean isJudgeMember() {
		// True when the privileges bit with value 2 is set or isJudgeMember is 1. For example,
		// privileges 3 gives 3 & 2 = 2, so true; privileges 1 with isJudgeMember 0 gives false.
		boolean judgeMember = (2 == (getPrivileges() & 2 ));
		if(judgeMember || 1 == getIsJudgeMember()) return true;
		
		return false;
	}
	
	public GradeInfo getGrade() {
		return grade;
	}
	
	public void setGrade(GradeInfo grade) {
		this.grade = grade;
	}
	
	public UserStatData getStatData() {
		return statData;
	}
	public void setStatData(UserStatData statData) {
		this.statData = statData;
	}
	
	public UserPersonalData getPersonalizedData() {
		return personalizedData;
	}
	
	public void setPersonalizedData(UserPersonalData personalizedData) {
		this.personalizedData = personalizedData;
	}
	
	public boolean isChoose()
	{
		return isChoose;
	}
	
	public void setChoose(boolean ex)
	{
		isChoose = ex;
	}
	
	public UserRecmdInfo getUserRecmd() {
		return userRecmd;
	}
	public void setUserRecmd(UserRecmdInfo userRecmd) {
		this.userRecmd = userRecmd;
	}
	public String getLastPublicDesc() {
		return lastPublicDesc;
	}
	public void setLastPublicDesc(String lastPublicDesc) {
		this.lastPublicDesc = lastPublicDesc;
	}
	
}
