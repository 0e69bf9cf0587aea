/*
 * Request whose createResponse returns a BooleanFieldResponse, built with this request's type and
 * the JSON key to read as a flag.
 */
package com.ixvalix.common.utils.net.request;

import com.ixvalix.common.utils.net.response.BooleanFieldResponse;
import com.ixvalix.common.utils.net.response.Response;

public class BooleanFieldRequest extends Request {

	private String key;
	
	public BooleanFieldRequest(int type, String key) {
		super(type);
		this.key = key;
	}

	@Override
	public Response createResponse() {
		return new BooleanFieldResponse(super.getType(), this.key);
	}

}
