/*
 * Groups a component's info, its position and its list of request entries. The setters keep the
 * caller's objects and list as given, and the getters return them as they are.
 */
package com.ixvalix.movie.data.bean;

import java.util.List;

public class ComponentData extends BaseInfo {
	
	private ComponentInfo info;
	private ComponentPosInfo pos;
	private List<ComponentRequestInfo> requests;
	
	public void setInfo(ComponentInfo e) {
		this.info = e;
	}
	
	public ComponentInfo getInfo() {
		return this.info;
	}
	
	public void setPos(ComponentPosInfo e) {
		this.pos = e;
	}
	
	public ComponentPosInfo getPos() {
		return this.pos;
	}
	
	public void setRequests(List<ComponentRequestInfo> e) {
		this.requests = e;
	}
	
	public List<ComponentRequestInfo> getRequests() {
		return this.requests;
	}

}
