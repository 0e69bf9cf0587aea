/*
 * Parses code and msg, then uses Gson to map the whole body into responseClass and stores it as
 * data. A Gson error is not caught here.
 */
package com.ixvalix.common.utils.net.response;

import com.google.gson.Gson;

public class ObjectResponse extends CodeMsgResponse {

	private Class responseClass;
	
	public ObjectResponse(int type, Class responseClass) {
		super(type);
		this.responseClass = responseClass;
	}

	@Override
	public void parse(String str) {
		super.parse(str);
		Gson gson = new Gson();
		data = gson.fromJson(str, responseClass);
	}

}
