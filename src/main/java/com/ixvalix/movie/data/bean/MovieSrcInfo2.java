/*
 * Describes one playback source for a movie: media type and origin, site name and logo, play
 * address, free flag, remark and uploader. Each source can nest further sources of the same type
 * in subSourceList, so the sources form a tree. Being Serializable, a whole tree can be written
 * through Java serialization as long as the referenced UserInfo objects are serializable too.
 */
package com.ixvalix.movie.data.bean;

import java.io.Serializable;
import java.util.List;

public class MovieSrcInfo2 implements Serializable {
	private int id;						// index
    private int mediaType;				// 媒体类型
	private int from;					// 媒体来源
	private int type;
    private UserInfo uploaderInfo;
	private String siteName;			// 网站名称
	private String siteLogo;			// 网站logo
	private String playUrl;				// 播放地址
	private int isFree;					// 是否免费 0 收费 1 免费
	private String remark;				// 视频描述
	private List<MovieSrcInfo2> subSourceList;

	public void setId(int value) {
		this.id = value;
	}

	public int getId() {
		return this.id;
	}

	public void setMediaType(int value) {
		this.mediaType = value;
	}

	public int getMediaType() {
		return this.mediaType;
	}

	public void setFrom(int value) {
		this.from = value;
	}

	public int getFrom() {
		return this.from;
	}

	public void setType(int value) {
		this.type = value;
	}

	public int getType() {
		return this.type;
	}

	public void setUploaderInfo(UserInfo info) {
		this.uploaderInfo = info;
	}

	public UserInfo getUploaderInfo() {
		return this.uploaderInfo;
	}

	public void setSiteName(String siteName) {
		this.siteName = siteName;
	}

	public String getSiteName() {
		return siteName;
	}

	public void setSiteLogo(String logo) {
		this.siteLogo = logo;
	}

	public String getSiteLogo() {
		return this.siteLogo;
	}

	public void setPlayUrl(String url) {
		this.playUrl = url;
	}

	public String getPlayUrl() {
		return this.playUrl;
	}
	
	/**
	 * Maps true to 1 and false to 0; isFree() tests for exactly 1, so any other stored value
	 * counts as not free.
	 */
	public void setFree(boolean isFree) {
		this.isFree = (isFree == true ? 1 : 0);
	}
	
	public boolean isFree() {
		return (this.isFree == 1);
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getRemark() {
		return this.remark;
	}

	/**
	 * Stores the given list itself; when it is never set, the getter returns null, meaning no
	 * nested sources.
	 */
	public void setSubSourceList(List<MovieSrcInfo2> playList) {
		subSourceList = playList;
	}

	public List<MovieSrcInfo2> getSubSourceList() {
		return subSourceList;
	}

}
