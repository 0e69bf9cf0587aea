/*
 * Holds oriid and pagepath, and tags the path with its source when it is read.
 */
package com.ixvalix.movie.data.bean;

public class WxappParam extends BaseInfo {

	private String oriid;
	private String pagepath;

	public void setOriid(String oriid) {
		this.oriid = oriid;
	}

	public String getOriid() {
		return oriid;
	}

	public void setPagepath(String pagepath) {
		this.pagepath = pagepath;
	}

	/**
	 * Appends from=android unless the path is null or already contains "from=". For example,
	 * "pages/a" gives "pages/a?from=android" and "pages/a?id=3" gives "pages/a?id=3&from=android".
	 */
	public String getPagepath() {
		if ((pagepath!=null) && (!pagepath.contains("from=")))
		{
	        if (pagepath.contains("?")){
	        	return pagepath + "&from=android";
	        }
	        else{
	        	return pagepath + "?from=android";
	        }
		}
		return pagepath;
	}

}
