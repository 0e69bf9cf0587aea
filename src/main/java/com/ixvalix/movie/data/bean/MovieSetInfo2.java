/*
 * Wraps a single MovieSetInfo in the movieSheet field, holding the same object that was passed in
 * rather than a copy.
 */
package com.ixvalix.movie.data.bean;

public class MovieSetInfo2 extends BaseInfo {
	private MovieSetInfo movieSheet;

	public void setMovieSheet(MovieSetInfo movieSheet) {
		this.movieSheet = movieSheet;
	}

	public MovieSetInfo getMovieSheet() {
		return this.movieSheet;
	}
}
