/*
 * Request that remembers a target class. createResponse returns an ObjectResponse that uses Gson
 * to map the whole body into that class.
 */
package com.ixvalix.common.utils.net.request;

import com.ixvalix.common.utils.net.response.ObjectResponse;
import com.ixvalix.common.utils.net.response.Response;

public class ObjectRequest extends Request {

	private Class responseClass;
	
	public ObjectRequest(int type, Class responseClass) {
		super(type);
		this.responseClass = responseClass;
	}

	@Override
	public Response createResponse() {
		return new ObjectResponse(super.getType(), responseClass);
	}

}
