/*
 * Plain holder for wakeup settings: three ints (type, count, duration) and two strings (oriid,
 * pagepath). Its setters and getters keep the underscore names of the fields.
 */
package com.ixvalix.movie.data.bean;

public class WxappConfig extends BaseInfo {

	/**
	 * The ints default to 0 and the strings to null until set; no getter here transforms its
	 * value, unlike WxappParam.getPagepath.
	 */
	private int wakeup_type;
	private int wakeup_count;
	private int wakeup_duration;
	private String wakeup_oriid;
	private String wakeup_pagepath;

	public void setWakeup_type(int wakeup_type) {
		this.wakeup_type = wakeup_type;
	}

	public int getWakeup_type() {
		return wakeup_type;
	}

	public void setWakeup_count(int wakeup_count) {
		this.wakeup_count = wakeup_count;
	}

	public int getWakeup_count() {
		return wakeup_count;
	}

	public void setWakeup_duration(int wakeup_duration) {
		this.wakeup_duration = wakeup_duration;
	}

	public int getWakeup_duration() {
		return wakeup_duration;
	}

	public void setWakeup_oriid(String wakeup_oriid) {
		this.wakeup_oriid = wakeup_oriid;
	}

	public String getWakeup_oriid() {
		return wakeup_oriid;
	}

	public void setWakeup_pagepath(String wakeup_pagepath) {
		this.wakeup_pagepath = wakeup_pagepath;
	}

	public String getWakeup_pagepath() {
		return wakeup_pagepath;
	}
}
