/*
 * After the parent reads code and msg, data becomes true when the integer under key is 1 and false
 * for any other integer. A missing or unreadable key leaves data unchanged, because the exception
 * is swallowed.
 */
package com.ixvalix.common.utils.net.response;

import org.json.JSONObject;

public class BooleanFieldResponse extends CodeMsgResponse {

	private String key;
	
	public BooleanFieldResponse(int type, String key) {
		super(type);
		this.key = key;
	}

	@Override
	public void parse(String str) {
		super.parse(str);
		try {
			JSONObject json = new JSONObject(str);
    		if (json.getInt(key) == 1) {
    			data = true;
    		} else {
    			data = false;
    		}
		} catch (Exception e) {
		}
	}

}
