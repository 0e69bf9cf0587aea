/*
 * Holds one opinion's detail: the opinion itself, its comment list and a flag for whether more
 * comments are available.
 */
package com.ixvalix.movie.data.bean;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/** 注：观点详情对象*/
public class OpusDetailInfo extends BaseInfo {
	/**
	 * Filled by Gson from the JSON key opinionData.
	 */
	@SerializedName("opinionData")
	private OpusData opusData;
	private ArrayList<CommentInfo> commentList;
	/**
	 * Stored as 1 or 0; hasMore() is true only when it is exactly 1.
	 */
	private int hasMore;
	
	public void setOpusData(OpusData opusData) {
		this.opusData = opusData;
	}
	public OpusData getOpusData() {
		return this.opusData;
	}
	
	public void setHasMore(boolean more) {
		this.hasMore = (more == true? 1: 0);
	}
	public boolean hasMore() {
		return this.hasMore == 1;
	}
	
	public void setCommentList(ArrayList<CommentInfo> cmtList) {
		this.commentList = cmtList;
	}
	public ArrayList<CommentInfo> getCommentList() {
		return this.commentList;
	}
}
