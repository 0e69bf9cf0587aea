/*
 * Reads the integer "code" and the string "msg" into the inherited fields, but only when each key
 * is present. Absent keys keep their earlier values. Malformed JSON prints a stack trace and
 * changes nothing.
 */
package com.ixvalix.common.utils.net.response;

import org.json.JSONObject;

public class CodeMsgResponse extends Response {

	private final String codeKey = "code";
	private final String messageKey = "msg";
	
	public CodeMsgResponse(int type) {
		super(type);
	}

	@Override
	public void parse(String s) {
		try {
			JSONObject json = new JSONObject(s);

    		if (json.has(codeKey)) {
    			code = json.getInt(codeKey);
    		}
    		
    		if (json.has(messageKey)) {
    			message = json.getString(messageKey);
    		}
    		
    	} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
