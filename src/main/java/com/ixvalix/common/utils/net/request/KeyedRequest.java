/*
 * Request that stores a key; createResponse builds a new KeyedResponse with the same type and that
 * key.
 */
package com.ixvalix.common.utils.net.request;

import com.ixvalix.common.utils.net.response.KeyedResponse;
import com.ixvalix.common.utils.net.response.Response;

public class KeyedRequest extends Request {

	private String key;
	
	public KeyedRequest(int type, String key) {
		super(type);
		this.key = key;
	}

	@Override
	public Response createResponse() {
		return new KeyedResponse(super.getType(), this.key);
	}

}
