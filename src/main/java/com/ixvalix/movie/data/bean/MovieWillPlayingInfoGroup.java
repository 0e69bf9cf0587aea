/*
 * Holds the list of upcoming movies on top of the BaseInfoGroup fields.
 */
package com.ixvalix.movie.data.bean;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/** 注：即将上映电影列表 */
public class MovieWillPlayingInfoGroup extends BaseInfoGroup {
	
	/**
	 * Gson fills this field from the JSON key cinemaUpcomingMovieList instead of the field name,
	 * so renaming the field does not change parsing.
	 */
	@SerializedName("cinemaUpcomingMovieList")
	private ArrayList<MovieWillPlayingInfo> willPlayingMovieList;

	
	public void setWillPlayingMovieList(ArrayList<MovieWillPlayingInfo> willPlayingMovieList) {
		this.willPlayingMovieList = willPlayingMovieList;
	}

	public ArrayList<MovieWillPlayingInfo> getWillPlayingMovieList() {
		return willPlayingMovieList;
	}

}
