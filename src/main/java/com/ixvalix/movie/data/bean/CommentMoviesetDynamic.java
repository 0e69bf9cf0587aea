/*
 * Pairs a movie set article with a comment on it. Gson maps the article from the key ydArticleData
 * and the comment from commentInfo; the accessors only store and return fields.
 */
package com.ixvalix.movie.data.bean;

import com.google.gson.annotations.SerializedName;

public class CommentMoviesetDynamic extends BaseInfo {

	private long id;
	@SerializedName("ydArticleData")
	private MovieArticleInfoEx articleData; 
	@SerializedName("commentInfo")
	private CommentInfo comment;
	
	public void setId(long id) {
		this.id = id;
	}
	
	public long getId() {
		return this.id;
	}
	
	public void setArticleData(MovieArticleInfoEx articleInfo) {
		this.articleData = articleInfo;
	}
	
	public MovieArticleInfoEx getArticleData() {
		return this.articleData;
	}
	
	public void setComment(CommentInfo commentInfo) {
		this.comment = commentInfo;
	}
	
	public CommentInfo getComment() {
		return this.comment;
	}
	
}
