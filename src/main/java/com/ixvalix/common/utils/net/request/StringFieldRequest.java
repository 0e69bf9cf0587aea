/*
 * Request whose createResponse returns a StringFieldResponse that reads the string under the
 * stored key, with the request's type.
 */
package com.ixvalix.common.utils.net.request;

import com.ixvalix.common.utils.net.response.Response;
import com.ixvalix.common.utils.net.response.StringFieldResponse;

public class StringFieldRequest extends Request {

	private String key;
	
	public StringFieldRequest(int type, String key) {
		super(type);
		this.key = key;
	}

	@Override
	public Response createResponse() {
		return new StringFieldResponse(super.getType(), this.key);
	}

}
