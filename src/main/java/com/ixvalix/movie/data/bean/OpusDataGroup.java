/*
 * Holds a page of opinions plus a hot count on top of the BaseInfoGroup fields.
 */
package com.ixvalix.movie.data.bean;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class OpusDataGroup extends BaseInfoGroup {
	/**
	 * Gson reads this list from the JSON key opinionDataList, not from the field name.
	 */
	@SerializedName("opinionDataList")
	private ArrayList<OpusData> opusDataList;
	private int hotNum;
	
	public void setOpusDataList(ArrayList<OpusData> opusDataList) {
		this.opusDataList = opusDataList;
	}
	public ArrayList<OpusData> getOpusDataList() {
		return this.opusDataList;
	}
	
	public void setHotNum(int hotNum) {
		this.hotNum = hotNum;
	}
	public int getHotNum() {
		return this.hotNum;
	}
}
