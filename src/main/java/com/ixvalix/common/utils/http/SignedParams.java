/*
 * Holds request parameters in a key-sorted map and, when built with a session key, can sign them:
 * sign joins the non-empty values as key=value pairs with &, appends the session key and stores
 * the NameUtil.encrypt result under sign. toJson then serializes every entry, sign included, to a
 * JSON string. Signing happens at most once per object, guarded by the signed flag.
 */
package com.ixvalix.common.utils.http;

import com.ixvalix.common.utils.NameUtil;

import java.util.Comparator;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 签名参数表 1:自动 计算 签名 加入 签名群中
 */
public class SignedParams {
	private boolean useSession;
	private Map<String, Object> params;
	private String sessionKey;
	private boolean signed;

	public SignedParams() {
		this(false, null);
	}
	public SignedParams(boolean useSession,String sessionKey) {
		this.params = new TreeMap<String, Object>();
		this.useSession = useSession;
		this.signed = false;
		this.sessionKey = sessionKey;
	}

	/**
	 * Exceptions from the map, such as a null key in a TreeMap, are swallowed, so that entry is
	 * just not stored.
	 */
	public void put(String key, Object value) {
		try {
			params.put(key, value);
		} catch (Exception e) {
		}
	}

	public boolean isUseSession() {
		return useSession;
	}

	public boolean isSigned() {
		return signed;
	}

	public String getSessionKey() {
		return sessionKey;
	}

	/**
	 * Example: entries a=1, b="" and c=x with key K give the signed text a=1&c=xK; null and empty
	 * values are skipped, and when none remain no sign is added.
	 */
	public void sign() {
		if (!useSession || signed) {
			return;
		}
		if (null == sessionKey) {
			return;
		}
		Map<String, Object> sortedParams = sortParams(params);
		if (null == sortedParams) {
			return;
		}
		String s = "";
		for (Iterator<String> it = sortedParams.keySet().iterator(); it
				.hasNext();) {
			String key = it.next();
			Object obj = sortedParams.get(key);
			if (null == obj) {
				continue;
			}
			String value = obj.toString();
			if (!"".equals(value)) {
				if (obj instanceof JSONObject || obj instanceof JSONArray) {
					// JSON values are signed with each \/ sequence replaced by /.
					value = value.replaceAll("\\\\/", "/");
				}
				s += key + "=" + value;
				s += "&";
			}
		}
		if (s.length() > 0) {
			s = s.substring(0, s.length() - 1);
		} else {
			return;
		}
		s += sessionKey;
		try {
			String md5Sign = NameUtil.encrypt(s);
			params.put("sign", md5Sign);
			signed = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns null if JSONObject.put rejects any value.
	 */
	public String toJson() {
		JSONObject json = null;
		try {
			json = new JSONObject();
			for (Iterator<String> it = params.keySet().iterator(); it
					.hasNext();) {
				String key = it.next();
				json.put(key, params.get(key));
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return json.toString();
	}

	Map<String, Object> sortParams(Map<String, Object> params) {
		Map<String, Object> sortedParams = null;
		if (params == null || params.isEmpty()) {

		} else {
			// KeyComparator uses String.compareTo, the same order the TreeMap already keeps.
			sortedParams = new TreeMap<String, Object>(new KeyComparator());
			sortedParams.putAll(params);
		}
		return sortedParams;
	}

	class KeyComparator implements Comparator<Object> {
		public int compare(Object object, Object object1) {
			return compareKeys((String) object, (String) object1);
		}

		public int compareKeys(String s, String s1) {
			return s.compareTo(s1);
		}

		KeyComparator() {
		}
	}
}
