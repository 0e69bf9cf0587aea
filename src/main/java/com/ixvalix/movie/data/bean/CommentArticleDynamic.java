/*
 * Links an article to one comment on it, under a long id.
 */
package com.ixvalix.movie.data.bean;

import com.google.gson.annotations.SerializedName;

public class CommentArticleDynamic extends BaseInfo {

	private long id;
	private MovieArticleInfoEx articleData;
	/**
	 * Gson reads the JSON key commentInfo into this field, so the name comment never appears in
	 * the data.
	 */
	@SerializedName("commentInfo")
	private CommentInfo comment;

	public void setId(long id) {
		this.id = id;
	}

	public long getId() {
		return this.id;
	}

	public void setArticleData(MovieArticleInfoEx articleData) {
		this.articleData = articleData;
	}

	public MovieArticleInfoEx getArticleData() {
		return this.articleData;
	}


	public void setComment(CommentInfo comment) {
		this.comment = comment;
	}

	public CommentInfo getComment() {
		return this.comment;
	}
}
