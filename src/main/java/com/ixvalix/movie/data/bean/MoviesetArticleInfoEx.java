/*
 * Bundles one article with its statistics, personalized data, the movies it covers and related
 * articles, each stored as a reference with a getter and setter and nothing computed.
 */
package com.ixvalix.movie.data.bean;

import java.util.ArrayList;

public class MoviesetArticleInfoEx extends BaseInfo{
	/**
	 * Reached through setYdArticleInfo and getYdArticleInfo, whose names differ from the field
	 * name.
	 */
	private MovieArticleInfo articleInfo;
	private MovieArticleStateData statData;
	private MovieArticlePersonalData personalizedData;
	/**
	 * Both lists may be null when never set; callers get back the same list objects that were
	 * passed in.
	 */
	private ArrayList<MovieIntroInfo> movieInfoList;
	private ArrayList<MovieArticleInfo> relationArticleInfoList; 

	
	public void setYdArticleInfo(MovieArticleInfo articleInfo) {
		this.articleInfo = articleInfo;
	}
	public MovieArticleInfo getYdArticleInfo() {
		return this.articleInfo;
	}
	
	public void setStatData(MovieArticleStateData stateData) {
		this.statData = stateData;
	}
	public MovieArticleStateData getStatData() {
		return this.statData;
	}
	
	public void setPersonalizedData(MovieArticlePersonalData personalizedData) {
		this.personalizedData = personalizedData;
	}
	public MovieArticlePersonalData getPersonalizedData() {
		return this.personalizedData;
	}
	
	public void setMovieInfoList(ArrayList<MovieIntroInfo> movieInfoList) {
		this.movieInfoList = movieInfoList;
	}
	public ArrayList<MovieIntroInfo> getMovieInfoList() {
		return this.movieInfoList;
	}
	
	public void setRelationArticleInfoList(ArrayList<MovieArticleInfo> relationArticleInfoList) {
		this.relationArticleInfoList = relationArticleInfoList;
	}
	public ArrayList<MovieArticleInfo> getRelationArticleInfoList() {
		return this.relationArticleInfoList;
	}
	
}
