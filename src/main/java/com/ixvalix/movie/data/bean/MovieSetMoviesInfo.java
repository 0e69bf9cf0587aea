/*
 * Holds an integer type, a movie and a comment as plain stored values, and nothing here ties the
 * type value to which of the two objects is filled.
 */
package com.ixvalix.movie.data.bean;

/** 注：片系组的返回对象 */
public class MovieSetMoviesInfo extends BaseInfo {
	
	private int type;
	
	private MovieInfo movieInfo;
	
	private CommentInfo mComment;
	
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public MovieInfo getMovieInfo() {
		return movieInfo;
	}
	public void setMovieInfo(MovieInfo movieInfo) {
		this.movieInfo = movieInfo;
	}
	public CommentInfo getmComment() {
		return mComment;
	}
	public void setmComment(CommentInfo mComment) {
		this.mComment = mComment;
	}

}
