/*
 * Holds one opinion with its statistics, personalized data and a list of newest sub-comments, plus
 * view-state flags for expansion, position and top placement. Either addSubComment overload
 * creates the sub-comment list on first use, so it is never null after an add. The list is edited
 * in place: new comments go to the front or right after a given comment, and deleteSubComment
 * removes by id.
 */
package com.ixvalix.movie.data.bean;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/** 注：观点列表对象*/
public class OpusData extends BaseInfo {
	@SerializedName("opinionInfo")
	private	OpusInfo opusInfo;
	private OpusStateInfo statData;
	private OpusPersonalizedData personalizedData;
	/**
	 * Gson reads this list from the JSON key newestCommentList rather than from the field name.
	 */
	@SerializedName("newestCommentList")
	private ArrayList<CommentInfo> subComments;
	/**
	 * Starts expanded; only setExpand changes it.
	 */
	private boolean expand = true;
	
	public void setOpusInfo(OpusInfo opusInfo) {
		this.opusInfo = opusInfo;
	}
	public OpusInfo getOpusInfo() {
		return this.opusInfo;
	}
	public void setStatData(OpusStateInfo statData) {
		this.statData = statData;
	}
	public OpusStateInfo getStatData() {
		return this.statData;
	}
	public void setPersonalizedData(OpusPersonalizedData persoData) {
		this.personalizedData = persoData;
	}
	public OpusPersonalizedData getPersonalizedData() {
		return this.personalizedData;
	}
	
	public void setSubComments(ArrayList<CommentInfo> subCmts) {
		this.subComments = subCmts;
	}
	public ArrayList<CommentInfo> getSubComments() {
		return this.subComments;
	}
	/**
	 * Inserts at index 0 so the newest comment comes first; a null list is first replaced with an
	 * empty one.
	 */
	public void addSubComment(CommentInfo subCmt) {
		if (this.subComments == null) {
			this.subComments = new ArrayList<CommentInfo>();
		}
		this.subComments.add(0, subCmt);
	}
	/**
	 * Finds the first comment whose id equals idCmt's id and inserts subCmt just after it: with
	 * ids [5, 7, 9] and idCmt id 7, the new comment lands at index 2. If no id matches, pos stays
	 * 0 and the comment goes to the front. idCmt is read for each entry, so it must be non-null
	 * whenever the list has entries.
	 */
	public void addSubComment(CommentInfo idCmt, CommentInfo subCmt) {
		if (this.subComments == null) {
			this.subComments = new ArrayList<CommentInfo>();
		}
		int pos = 0;
		for (int i = 0, n = this.subComments.size(); i < n; i++) {
			if (this.subComments.get(i).getId() == idCmt.getId()) {
				pos = i + 1;
				break;
			}
		}
		this.subComments.add(pos, subCmt);
	}
	/**
	 * Removes the first comment with the given id and returns true, or returns false when the list
	 * is null or no id matches. Returning right after the removal keeps the loop from running past
	 * the shrunken list.
	 */
	public boolean deleteSubComment(long id) {
		if (this.subComments != null) {
			for (int i = 0, n = this.subComments.size(); i < n; i++) {
				CommentInfo c = this.subComments.get(i);
				if (c.getId() == id) {
					this.subComments.remove(c);
					return true;
				}
			}
		}
		return false;
	}
	
	public void setExpand(boolean aExpand) {
		this.expand = aExpand;
	}
	public boolean isExpand() {
		return this.expand;
	}
	
	private boolean isPos = false;
	public void setPos(boolean isPos){
		this.isPos = isPos;
	}
	public boolean isPos(){
		return this.isPos;
	}
	
	/**
	 * Kept as a raw int with no boolean mapping, unlike the other flags in this class.
	 */
	private int isTop;
	public void setIsTop(int top){
		this.isTop = top;
	}
	public int getIsTop(){
		return this.isTop;
	}
}
