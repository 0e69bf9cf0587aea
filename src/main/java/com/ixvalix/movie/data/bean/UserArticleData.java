/*
 * Holds one entry of a user's article list: an int type plus one MovieArticleInfoEx and one
 * MoviesetArticleInfoEx payload.
 */
package com.ixvalix.movie.data.bean;

/**
 * 
 * 用户文章数据包
 *
 */
public class UserArticleData extends BaseInfo {
	/**
	 * Nothing here ties type to which payload is set; both references are independent and either
	 * may be null.
	 */
	private int type;
	private MovieArticleInfoEx articleData;
	private MoviesetArticleInfoEx ydArticleData;
	public void setType(int type) {
		this.type = type;
	}
	public int getType() {
		return type;
	}
	public void setArticleData(MovieArticleInfoEx articleData) {
		this.articleData = articleData;
	}
	public MovieArticleInfoEx getArticleData() {
		return articleData;
	}
	public void setYdArticleData(MoviesetArticleInfoEx ydArticleData){
		this.ydArticleData = ydArticleData;
	}

	public MoviesetArticleInfoEx getYdArticleData(){
		return this.ydArticleData;
	}
}
