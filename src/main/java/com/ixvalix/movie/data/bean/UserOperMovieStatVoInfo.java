/*
 * Groups a user's collection data: one MovieDataCollectionInfo for movies and a list of
 * MovieSetCollectionInfo entries held in userCollectionMovieSheetVoList.
 */
package com.ixvalix.movie.data.bean;

import java.util.List;

public class UserOperMovieStatVoInfo extends BaseInfo {

	private MovieDataCollectionInfo userCollectionMovieData;
	private List<MovieSetCollectionInfo> userCollectionMovieSheetVoList;

	public MovieDataCollectionInfo getUserCollectionMovieData() {
		return userCollectionMovieData;
	}

	public void setUserCollectionMovieData(
			MovieDataCollectionInfo userCollectionMovieData) {
		this.userCollectionMovieData = userCollectionMovieData;
	}

	/**
	 * Returns the stored list reference without copying it, or null when none was set.
	 */
	public List<MovieSetCollectionInfo> getUserCollectionMovieSheetVoList() {
		return userCollectionMovieSheetVoList;
	}

	public void setUserCollectionMovieSheetVoList(
			List<MovieSetCollectionInfo> userCollectionMovieSheetVoList) {
		this.userCollectionMovieSheetVoList = userCollectionMovieSheetVoList;
	}
}
