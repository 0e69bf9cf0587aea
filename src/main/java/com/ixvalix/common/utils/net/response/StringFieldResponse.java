/*
 * After the parent reads code and msg, stores the string under key as data. A missing key or bad
 * JSON leaves data unchanged.
 */
package com.ixvalix.common.utils.net.response;

import org.json.JSONObject;

public class StringFieldResponse extends CodeMsgResponse {

	private String key;
	
	public StringFieldResponse(int type, String key) {
		super(type);
		this.key = key;
	}

	@Override
	public void parse(String str) {
		super.parse(str);
		try {
			JSONObject json = new JSONObject(str);
   			data = json.getString(key);
		} catch (Exception e) {
		}
	}

}
