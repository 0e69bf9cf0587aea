/*
 * Callback pair that NetRequest invokes on the main thread, once per request, with the final
 * Response.
 */
package com.ixvalix.common.utils.http;

import com.ixvalix.common.utils.net.response.Response;

public interface ResponseListener {
	public void onSuccess(Response response);
	public void onFailure(Response response);
}
