/*
 * Carries a list of MovieSetInfo entries on top of the BaseInfoGroup fields; the setter keeps the
 * passed list itself, so later changes to that list show through the getter.
 */
package com.ixvalix.movie.data.bean;

import java.util.ArrayList;

public class MovieSetInfoGroup extends BaseInfoGroup {

	private ArrayList<MovieSetInfo> movieSheetList;

	public void setMovieSheetList(ArrayList<MovieSetInfo> list) {
		movieSheetList = list;
	}

	public ArrayList<MovieSetInfo> getMovieSheetList() {
		return movieSheetList;
	}

}
