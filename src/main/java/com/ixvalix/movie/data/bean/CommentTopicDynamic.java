/*
 * Pairs opus data with a comment on it. Gson reads opusData from the JSON key opinionData and the
 * comment from commentInfo; the accessors only store and return fields.
 */
package com.ixvalix.movie.data.bean;

import com.google.gson.annotations.SerializedName;

public class CommentTopicDynamic extends BaseInfo {

	
	
	private long id;
	@SerializedName("opinionData")
	private OpusData opusData; 
	@SerializedName("commentInfo")
	private CommentInfo comment;
	
	public void setId(long id) {
		this.id = id;
	}
	
	public long getId() {
		return this.id;
	}
	
	public void setOpusData(OpusData opusData) {
		this.opusData = opusData;
	}
	
	public OpusData getOpusData() {
		return this.opusData;
	}
	
	public void setComment(CommentInfo commentInfo) {
		this.comment = commentInfo;
	}
	
	public CommentInfo getComment() {
		return this.comment;
	}
	
}
