package com.ixvalix.movie.data.bean;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * Base of every bean: the code and msg every answer carries, and the Gson round trip.
 */
public class BaseInfo implements Serializable {
	/**
	 * Every bean inherits code and msg, and they are serialized along with the subclass's fields.
	 */
	private int code;
	private String msg;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String toJson() {
		// Gson serializes the runtime class, so a subclass's fields are included.
		return new Gson().toJson(this);
	}

	public static <T> T fromJson(String json, Class<T> cls) {
		// A null or empty string gives null; malformed JSON throws Gson's JsonSyntaxException.
		return new Gson().fromJson(json, cls);
	}
}
