/*
 * Parses a raw JSON response by hand, keeping only the followStates object as JSON text. A
 * malformed response is caught and changes nothing, and userOperate is set only through its
 * setter.
 */
package com.ixvalix.movie.data.bean;

import com.ixvalix.common.utils.net.parse.Parser;

import org.json.JSONException;
import org.json.JSONObject;

public class UserPersonalDataList extends BaseInfoGroup implements Parser{
	
	private String followStates1;
	private UserOperateInfo userOperate;

	public String getFollowStates() {
		return followStates1;
	}
	public void setFollowStates(String followStates) {
		this.followStates1 = followStates;
	}
	public UserOperateInfo getUserOperate() {
		return userOperate;
	}
	public void setUserOperate(UserOperateInfo userOperate) {
		this.userOperate = userOperate;
	}

	@Override
	public void parse(String response) {
		try {
			JSONObject obj = new JSONObject(response);
			
			// The text check can match followStates anywhere, but optJSONObject returns null
			// unless that key holds an object, so only an object value is stored.
			if(obj.toString().contains("followStates")){
				JSONObject states = obj.optJSONObject("followStates");
				if(states != null){
					followStates1 = states.toString();
				}
			}
		} catch (JSONException e) {
		}
	}
	
}
