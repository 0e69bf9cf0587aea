package com.ixvalix.common.utils.http;

/**
 * 定义查询参数集合对象
 */
public class QueryParams{
	private String query = "sysType=2";//默认值
	
	public void addParam(String key, int value) {
		if(query == null){
			query = key + "=" + value;
		}
		else {
			query = query + "&" + key + "=" + value;
		}
	}

	public void addParam(String key, String value) {
		if(query == null) {
			query = key + "=" + value;
		}
		else {
			query = query + "&" + key + "=" + value;
		}
	}
	
	public String getQuery() {
		return query;
	}
}
