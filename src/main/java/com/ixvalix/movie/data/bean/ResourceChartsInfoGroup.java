/*
 * Holds a list of ResourceChartsExtInfo chart entries; the accessors read and write
 * resourceChartsExtInfoList even though their names are shorter.
 */
package com.ixvalix.movie.data.bean;

import java.util.List;

/**
 * Resource Charts Info Group
 */
public class ResourceChartsInfoGroup extends BaseInfoGroup {

	private List<ResourceChartsExtInfo> resourceChartsExtInfoList;

	public List<ResourceChartsExtInfo> getResourceChartsInfoList(){
		return resourceChartsExtInfoList;
	}	

	public void setResourceChartsInfoList(List<ResourceChartsExtInfo> data){
		resourceChartsExtInfoList = data;
	}
}
