/*
 * Groups playback sources into an official recommendation list and a personal recommendation list
 * alongside the BaseInfoGroup fields, with both setters keeping the passed lists by reference and
 * either list being null until set.
 */
package com.ixvalix.movie.data.bean;

import java.util.ArrayList;

public class MovieSrcInfo2Group extends BaseInfoGroup {
	private ArrayList<MovieSrcInfo2> officialRecmdList;
	private ArrayList<MovieSrcInfo2> personalRecmdList;

	public void setOfficialRecmdList(ArrayList<MovieSrcInfo2> list) {
		officialRecmdList = list;
	}

	public ArrayList<MovieSrcInfo2> getOfficialRecmdList() {
		return officialRecmdList;
	}

	public void setPersonalRecmdList(ArrayList<MovieSrcInfo2> list) {
		personalRecmdList = list;
	}

	public ArrayList<MovieSrcInfo2> getPersonalRecmdList() {
		return personalRecmdList;
	}
}
