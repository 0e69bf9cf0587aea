/*
 * A paged list of CommentDynamic items with a title, an intro, a next-page index and a recommend
 * count.
 */
package com.ixvalix.movie.data.bean;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CommentDynamicGroupEx extends BaseInfoGroup {
	private String title;
	private String intro;
	/**
	 * Independent of the inherited startIndex; nothing here keeps the two in step.
	 */
	private int nextIndex;
	/**
	 * Gson fills this from the JSON key commentDataList, not from the field name.
	 */
	@SerializedName("commentDataList")
	private ArrayList<CommentDynamic> commentDynamicList;
	/**
	 * Stored as given; nothing here ties it to the size of the list.
	 */
	private int recmdCount;

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return this.title;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public String getIntro() {
		return this.intro;
	}

	public void setNextIndex(int nextIndex) {
		this.nextIndex = nextIndex;
	}

	public int getNextIndex() {
		return this.nextIndex;
	}

	public void setCommentDynamicList(
			ArrayList<CommentDynamic> commentDynamicList) {
		this.commentDynamicList = commentDynamicList;
	}

	public ArrayList<CommentDynamic> getCommentDynamicList() {
		return this.commentDynamicList;
	}


	public int getRecmdCount() {
		return recmdCount;
	}

	public void setRecmdCount(int recmdCount) {
		this.recmdCount = recmdCount;
	}
}
