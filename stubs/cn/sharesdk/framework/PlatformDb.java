package cn.sharesdk.framework;

import java.util.HashMap;

/**
 * Stand-in for ShareSDK's store of a platform's signed-in account (not served).
 */
public class PlatformDb {

    private final HashMap<String, String> values = new HashMap<>();

    public String get(String key) {
        return values.get(key);
    }

    public void put(String key, String value) {
        values.put(key, value);
    }

    public String getUserId() {
        return get("userID");
    }

    public String getToken() {
        return get("token");
    }

    public String getUserName() {
        return get("nickname");
    }

    public String getUserIcon() {
        return get("icon");
    }

    public String getUserGender() {
        return get("gender");
    }

    void clear() {
        values.clear();
    }
}
