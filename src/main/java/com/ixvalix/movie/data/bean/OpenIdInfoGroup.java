/*
 * Keeps a list of OpenIdInfo profiles in platformInfoList; unlike the group classes that extend
 * BaseInfoGroup, this one extends BaseInfo.
 */
package com.ixvalix.movie.data.bean;

import java.util.ArrayList;

public class OpenIdInfoGroup extends BaseInfo {
	
	private ArrayList<OpenIdInfo> platformInfoList;
	
	public void setPlatformInfoList(ArrayList<OpenIdInfo> list){
		this.platformInfoList = list;
	}
	public ArrayList<OpenIdInfo> getPlatformInfoList(){
		return this.platformInfoList;
	}
	
}
