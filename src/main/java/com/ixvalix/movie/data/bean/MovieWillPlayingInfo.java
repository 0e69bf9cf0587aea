/*
 * Describes one upcoming movie (its intro, directors, actors, release date, extra properties,
 * statistics, personalized data, related articles and an attention flag), holding lists and nested
 * objects by reference and keeping the flag as a 0/1 int behind boolean accessors.
 */
package com.ixvalix.movie.data.bean;

import java.util.ArrayList;

/** 注：电影即将上映对象*/
public class MovieWillPlayingInfo extends BaseInfo {
	/**
	 * Read and written through getMovieIntroInfo and setMovieIntroInfo, whose names differ from
	 * the field name.
	 */
	private MovieIntroInfo movieInfo; //电影对象
	/**
	 * Reached through getDirectorInfoList and setDirectorInfoList; the actor list below uses
	 * getActorInfoList and setActorInfoList in the same way.
	 */
	private ArrayList<MoviePersonSimpleInfo> directorBasicInfoList; //导演列表
	private ArrayList<MovieRoleInfo> actorBasicInfoList; // 演员列表
	/**
	 * Kept as a plain string; no date parsing or format check happens here.
	 */
	private String	releaseDate;	//上映时间
	private ExtraData extendPropData;
	private	MovieStateInfo statData; // 电影状态信息（评论数，推荐比，看过，想看，照片，影人， 奖项数）
	private MoviePersonalizedInfo personalizedData;
	private ArrayList<MovieArticleInfoEx> articleDataList;
	/**
	 * setAttention(true) stores 1 and false stores 0; isAttention() is true only for 1, so a value
	 * such as 2 reads as false.
	 */
	private int		isAttention;

	
	public void setMovieIntroInfo(MovieIntroInfo movieInfo) {
		this.movieInfo = movieInfo;
	}
	public MovieIntroInfo getMovieIntroInfo() {
		return this.movieInfo;
	}
	public void setDirectorInfoList(ArrayList<MoviePersonSimpleInfo> directorBasicInfoList) {
		this.directorBasicInfoList = directorBasicInfoList;
	}
	public ArrayList<MoviePersonSimpleInfo> getDirectorInfoList() {
		return this.directorBasicInfoList;
	}
	public void setActorInfoList(ArrayList<MovieRoleInfo> actorBasicInfoList) {
		this.actorBasicInfoList = actorBasicInfoList;
	}
	public ArrayList<MovieRoleInfo> getActorInfoList() {
		return this.actorBasicInfoList;
	}
	public void setStatData(MovieStateInfo statData) {
		this.statData = statData;
	}
	public MovieStateInfo getStatData() {
		return this.statData;
	}
	public void setPersonalizedData(MoviePersonalizedInfo data) {
		personalizedData = data;
	}
	public MoviePersonalizedInfo getPersonalizedData() {
		return this.personalizedData;
	}
	public void setReleaseDate(String releaseDate) {
		this.releaseDate = releaseDate;
	}
	public String getReleaseDate() {
		return this.releaseDate;
	}
	public void setAttention(boolean isAtten) {
		this.isAttention = (isAtten == true? 1: 0);
	}
	public boolean isAttention() {
		return this.isAttention == 1;
	}
	public void setExtendPropData(ExtraData extendPropData) {
		this.extendPropData = extendPropData;
	}
	public ExtraData getExtendPropData() {
		return this.extendPropData;
	}
	public void setArticleDataList(ArrayList<MovieArticleInfoEx> articleDataList) {
		this.articleDataList = articleDataList;
	}
	public ArrayList<MovieArticleInfoEx> getArticleDataList() {
		return this.articleDataList;
	}
}
