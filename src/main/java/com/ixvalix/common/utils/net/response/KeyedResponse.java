package com.ixvalix.common.utils.net.response;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Puts the strings of the keyed JSON array into data (an ArrayList) after reading code and msg.
 */
public class KeyedResponse extends CodeMsgResponse {

	private String key;

	public KeyedResponse(int type, String key) {
		super(type);
		this.key = key;
	}

	@Override
	public void parse(String str) {
		// code and msg are read first.
		super.parse(str);
		try {
			JSONArray array = new JSONObject(str).getJSONArray(key);
			ArrayList<String> list = new ArrayList<String>();
			for (int i = 0; i < array.length(); i++) {
				list.add(array.getString(i));
			}
			// data is replaced only once the whole array is read. On a missing key or bad JSON the
			// error is dropped and data keeps what it had.
			data = list;
		} catch (Exception e) {
		}
	}

}
