/*
 * Holds one parsed reply: the type of the request it answers, a data payload, a numeric code and a
 * message. Subclasses fill these in parse(s), and the setters let callers overwrite them. Until
 * set, the code is 0 and data and the message are null.
 */
package com.ixvalix.common.utils.net.response;

public abstract class Response {

	protected int type;
	protected Object data;
	protected int code;
	protected String message;
		
	public Response(int type) {
		this.type = type;
	}
	
	public int getType() {
		return this.type;
	}
	
	public void setData(Object data) {
		this.data = data;
	}
	
	public Object getData() {
		return this.data;
	}
	
	public void setCode(int code) {
		this.code = code;
	}
	
	public int getCode() {
		return this.code;
	}
	
	public void setMessage(String message) {
		this.message = message;
	}
	
	public String getMessage() {
		return message;
	}
	
	public abstract void parse(String s);
	
}
