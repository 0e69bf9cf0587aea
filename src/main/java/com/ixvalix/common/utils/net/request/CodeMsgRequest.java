/*
 * Request whose responses read only the code and msg fields: createResponse returns a new
 * CodeMsgResponse of the same type.
 */
package com.ixvalix.common.utils.net.request;

import com.ixvalix.common.utils.net.response.CodeMsgResponse;
import com.ixvalix.common.utils.net.response.Response;

public class CodeMsgRequest extends Request {

	public CodeMsgRequest(int type) {
		super(type);
	}

	@Override
	public Response createResponse() {
		return new CodeMsgResponse(super.getType());
	}
}
