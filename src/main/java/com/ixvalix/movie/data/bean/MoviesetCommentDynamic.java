/*
 * Links one comment to a movie set under a long id, with the three values kept as independent
 * stored fields.
 */
package com.ixvalix.movie.data.bean;

/** 注：访问点评详情页的对象*/

public class MoviesetCommentDynamic extends  BaseInfo {
	private long id; // 点评的索引
	private CommentInfo commentInfo;
	/**
	 * Held by reference; nothing here checks that it matches the comment.
	 */
	private MovieSetInfo movieSheetData;
	
	public long getId() {
		return id;
	}
	public void setId(long id) {
		this.id = id;
	}
	public MovieSetInfo getMovieSheetData() {
		return movieSheetData;
	}
	public void setMovieSheetData(MovieSetInfo movieSheetData) {
		this.movieSheetData = movieSheetData;
	}
	public CommentInfo getCommentInfo() {
		return commentInfo;
	}
	public void setCommentInfo(CommentInfo commentInfo) {
		this.commentInfo = commentInfo;
	}
	
}
