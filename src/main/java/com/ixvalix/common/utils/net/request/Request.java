/*
 * Base request descriptor with an integer type and a priority, which defaults to 0. Each subclass
 * supplies createResponse, which returns a new Response carrying the same type.
 */
package com.ixvalix.common.utils.net.request;

import com.ixvalix.common.utils.net.response.Response;

public abstract class Request {

	private int type;
	private int priority;
	
	public Request(int type) {
		this.type = type;
	}
	
	public int getType() {
		return this.type;
	}
	
	public void setPriority(int priority) {
		this.priority = priority;
	}
	
	public int getPriority() {
		return this.priority;
	}
	
	public abstract Response createResponse();
	
}
