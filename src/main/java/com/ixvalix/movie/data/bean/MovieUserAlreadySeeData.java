/*
 * Summarises a user's already-seen record (a total count, the number of matching judgements,
 * details of the judged movie, this year's count with a matching time string, and a list of movie
 * categories) as stored values with no derived logic.
 */
package com.ixvalix.movie.data.bean;

import java.util.List;

public class MovieUserAlreadySeeData extends BaseInfo {
	private int	alreadySeeNum; // 已看电影数量
	private int sameJudgeNum; // 相同点评数量
	private MovieUserAlreadySeeAnimadvertInfo movieJudgeData; // 点评电影信息
	private int alreadySeeNumCurYear; //本年度电影看过的记录
	/**
	 * May be null when never set; the getter returns the same list object that was passed in.
	 */
	private List<MovieCategoryInfo> movieCategoryList; //电影类型
	/**
	 * Kept as a string exactly as received; nothing here parses it or checks it against
	 * alreadySeeNumCurYear.
	 */
	private String alreadySeeNumCurYearTime; //本年度时间
	
	public int getAlreadySeeNum() {
		return alreadySeeNum;
	}
	public void setAlreadySeeNum(int alreadySeeNum) {
		this.alreadySeeNum = alreadySeeNum;
	}
	public int getSameJudgeNum() {
		return sameJudgeNum;
	}
	public void setSameJudgeNum(int sameJudgeNum) {
		this.sameJudgeNum = sameJudgeNum;
	}
	public MovieUserAlreadySeeAnimadvertInfo getMovieJudgeData() {
		return movieJudgeData;
	}
	public void setMovieJudgeData(MovieUserAlreadySeeAnimadvertInfo movieJudgeData) {
		this.movieJudgeData = movieJudgeData;
	}
	public int getAlreadySeeNumCurYear() {
		return alreadySeeNumCurYear;
	}
	public void setAlreadySeeNumCurYear(int alreadySeeNumCurYear) {
		this.alreadySeeNumCurYear = alreadySeeNumCurYear;
	}
	public List<MovieCategoryInfo> getMovieCategoryList() {
		return movieCategoryList;
	}
	public void setMovieCategoryList(List<MovieCategoryInfo> movieCategoryList) {
		this.movieCategoryList = movieCategoryList;
	}
	public String getAlreadySeeNumCurYearTime() {
		return alreadySeeNumCurYearTime;
	}
	public void setAlreadySeeNumCurYearTime(String alreadySeeNumCurYearTime) {
		this.alreadySeeNumCurYearTime = alreadySeeNumCurYearTime;
	}

}
