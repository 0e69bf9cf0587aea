/*
 * Pairs a list of upload token strings with a file host string.
 */
package com.ixvalix.movie.data.bean;

import java.util.ArrayList;

public class UploadTokenInfo extends BaseInfo {
	private ArrayList<String> uploadTokenList;
	private String fileHost;
	
	public void setUploadTokenList(ArrayList<String> uploadTokenList) {
		this.uploadTokenList = uploadTokenList;
	}
	/**
	 * Returns the stored list itself, so changes a caller makes to it are seen by this object.
	 */
	public ArrayList<String> getUploadTokenList() {
		return uploadTokenList;
	}
	public void setFileHost(String fileHost) {
		this.fileHost = fileHost;
	}
	public String getFileHost() {
		return fileHost;
	}
	
}
