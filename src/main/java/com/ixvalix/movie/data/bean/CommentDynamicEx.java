/*
 * Wraps a single CommentDynamic under commentData, which stays null until set.
 */
package com.ixvalix.movie.data.bean;

public class CommentDynamicEx extends BaseInfo {
	private CommentDynamic commentData;


	public void setCommentData(CommentDynamic commentData) {
		this.commentData = commentData;
	}

	public CommentDynamic getCommentData() {
		return this.commentData;
	}

}
