/*
 * Describes an available app update: whether one exists, update type, version code and name,
 * change log, download URL and publish time.
 */
package com.ixvalix.movie.data.bean;

public class AppVersionInfo extends BaseInfo {

	private int hasNew;
	/**
	 * Kept as a raw int; this class defines no named values for it and checks none.
	 */
	private int updateType;
	private int versionCode;
	private String versionName;
	private String updateLog;
	private String apkUrl;
	private String publishTime;

	/**
	 * Stored as 1 or 0; hasNew() is true only for exactly 1, so an unset object reports no update.
	 */
	public void setHasNew(boolean hasNew) {
		this.hasNew = hasNew ? 1 : 0;
	}

	public boolean hasNew() {
		return this.hasNew == 1;
	}

	public void setUpdateType(int updateType) {
		this.updateType = updateType;
	}

	public int getUpdateType() {
		return updateType;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	public int getVersionCode() {
		return versionCode;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public String getVersionName() {
		return versionName;
	}

	public void setUpdateLog(String updateLog) {
		this.updateLog = updateLog;
	}

	public String getUpdateLog() {
		return updateLog;
	}

	public void setApkUrl(String apkUrl) {
		this.apkUrl = apkUrl;
	}

	public String getApkUrl() {
		return apkUrl;
	}

	public void setPublishTime(String publishTime) {
		this.publishTime = publishTime;
	}

	public String getPublishTime() {
		return publishTime;
	}
}
