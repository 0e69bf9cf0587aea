/*
 * Holds one movie set: its id, name, intro, image and GIF links, modification time, movie count,
 * author, share link, recommendation data and the list of its movies. It also keeps whether more
 * movies remain and a position field that starts at 0. Setters store the given references as they
 * are, so getMovieDataList returns the same list object that was passed to setMovieDataList.
 */
package com.ixvalix.movie.data.bean;

import java.util.ArrayList;

public class MovieSetInfo extends BaseInfo {

	private int		id;
    private String	name;
	private String	intro;
    private String	imgUrl;
    private String	gifUrl;
    private String	modifyDatetime;
	private int		movieCount;
	private UserInfo	authorBasicInfo;
	/**
	 * Stored as 1 or 0: setHasMore(true) writes 1 and hasMore() is true only for exactly 1, so any
	 * other stored value, such as 2, reads as false.
	 */
	private int 	hasMore;
    private String	shareUrl;
    private RecmdPropInfo recmdPropInfo;
    private ArrayList<MovieInfo> movieDataList;
    /**
     * Starts at 0 and changes only through setCurrentPosition; no other method here reads or
     * updates it.
     */
    private int currentPosition = 0;
    
    
	public void setId(int id) {
		this.id = id;
	}
	public int getId() {
		return this.id;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getName() {
		return this.name;
	}
	
	public void setIntro(String intro) {
		this.intro = intro;
	}
	public String getIntro() {
		return this.intro;
	}
	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}
	public String getImgUrl() {
		return this.imgUrl;
	}
	public String getGifUrl() {
		return gifUrl;
	}
	public void setGifUrl(String gifUrl) {
		this.gifUrl = gifUrl;
	}
	
	public void setModifyDatetime(String modifyDatetime) {
		this.modifyDatetime = modifyDatetime;
	}
	public String getModifyDatetime() {
		return this.modifyDatetime;
	}
	public void setMovieCount(int movieCount) {
		this.movieCount = movieCount;
	}
	public int getMovieCount() {
		return this.movieCount;
	}
	
	public void setMovieDataList(ArrayList<MovieInfo> movieDataList) {
		this.movieDataList = movieDataList;
	}
	public ArrayList<MovieInfo> getMovieDataList() {
		return this.movieDataList;
	}
	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}
	public String getShareUrl() {
		return this.shareUrl;
	}
	/**
	 * The user accessors read and write authorBasicInfo, so their names differ from the field's
	 * name.
	 */
	public void setUserInfo(UserInfo authorBasicInfo) {
		this.authorBasicInfo = authorBasicInfo;
	}
	public UserInfo getUserInfo() {
		return this.authorBasicInfo;
	}
	public void setHasMore(boolean hasM) {
		this.hasMore = (hasM == true ? 1 : 0);
	}
	public boolean hasMore() {
		return (this.hasMore == 1);
	}

	public RecmdPropInfo getRecmdPropInfo() {
		return recmdPropInfo;
	}
	public void setRecmdPropInfo(RecmdPropInfo recmdPropInfo) {
		this.recmdPropInfo = recmdPropInfo;
	}

	public int getCurrentPosition() {
		return currentPosition;
	}
	public void setCurrentPosition(int currentPosition) {
		this.currentPosition = currentPosition;
	}
}
