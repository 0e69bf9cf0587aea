/*
 * Wraps a list of AppConfig entries with no index by key; the list is null until set.
 */
package com.ixvalix.movie.data.bean;

import java.util.ArrayList;

public class AppConfigGroup extends BaseInfo {

	private ArrayList<AppConfig> appDictionaryList;

	public void setAppDictionaryList(ArrayList<AppConfig> appDictionaryList) {
		this.appDictionaryList = appDictionaryList;
	}

	public ArrayList<AppConfig> getAppDictionaryList() {
		return this.appDictionaryList;
	}

}
