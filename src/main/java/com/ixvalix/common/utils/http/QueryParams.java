/*
 * Builds a GET query by appending key=value pairs with & to a starting sysType=2; strings are
 * URL-encoded as UTF-8, so addParam("q", "a b") yields sysType=2&q=a+b, and a null string is
 * appended as null.
 */
package com.ixvalix.common.utils.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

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
			query = key + "=" + encode(value);
		}
		else {
			query = query + "&" + key + "=" + encode(value);
		}
	}

	private static String encode(String value) {
		if (value == null) {
			return null;
		}
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}
	
	public String getQuery() {
		return query;
	}
}
