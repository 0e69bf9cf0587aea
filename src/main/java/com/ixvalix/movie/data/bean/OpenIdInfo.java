/*
 * Holds one account's profile fields (account type and gender as raw ints; nickname, portrait
 * link, signature and authentication text as strings), stored as given with no validation or
 * mapping of the int codes.
 */
package com.ixvalix.movie.data.bean;

public class OpenIdInfo extends BaseInfo {
	private int    accountType;       // 账号类型
	private String nickname;  		 // 昵称
	private int    gender;      	 // 性别
	private String portraitUrl;      // 头像链接
	private String personalitySignature;  //  个人签名
	private String authenticationInfo;  //  身份认证
    
	public void setAccountType(int accountType) {
		this.accountType = accountType;
	}
	public int getAccountType() {
		return this.accountType;
	}
	public void setNickname(String nickname){
		this.nickname = nickname;
	}
	public String getNickname() {
		return this.nickname;
	}
	/**
	 * Stored as an int code; this class does not define which numbers stand for which gender.
	 */
	public void setGender(int gender) {
		this.gender = gender;
	}
	public int getGender() {
		return this.gender;
	}
	public void setPortraitUrl(String portraitUrl) {
		this.portraitUrl = portraitUrl;
	}
	public String getPortraitUrl() {
		return this.portraitUrl;
	}
	public void setPersonalitySignature(String ps) {
		this.personalitySignature = ps;
	}
	public String getPersonalitySignature() {
		return this.personalitySignature;
	}
	
	public void setAuthenticationInfo(String a) {
		this.authenticationInfo = a;
	}
	
	public String getAuthenticationInfo() {
		return this.authenticationInfo;
	}
	
}
