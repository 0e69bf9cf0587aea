/*
 * Links a watched movie to the user's judge comment and the time it was marked, and gives a
 * shortened form of that time.
 */
package com.ixvalix.movie.data.bean;

import android.text.TextUtils;

/**
 * <p>
 * Title:UserAlreadySeeMovieInfo
 * </p>
 * 
 * 用户看过的电影
 *
 */
public class UserAlreadySeeMovieInfo extends BaseInfo {
	private MovieInfo movieData;
	private CommentInfo judgeComment;
	// 标记时间
	private String markTime;

	public MovieInfo getMovieData() {
		return movieData;
	}

	public void setMovieData(MovieInfo movieData) {
		this.movieData = movieData;
	}
	
	public CommentInfo getJudgeComment() {
		return judgeComment;
	}
	public void setJudgeComment(CommentInfo judgeComment) {
		this.judgeComment = judgeComment;
	}
	
	public String getMarkTime() {
		return markTime;
	}
	public void setMarkTime(String markTime) {
		this.markTime = markTime;
	}
	
	public String getShortMarkTime() {
		// A null or empty markTime is returned unchanged, so TimeUtil.transTime only receives a
		// non-empty string.
		if(TextUtils.isEmpty(markTime)) return markTime;
		
		String shortTimeStr = TimeUtil.transTime(markTime);
		return shortTimeStr;
	}
}
