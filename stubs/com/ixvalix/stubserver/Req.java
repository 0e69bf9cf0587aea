package com.ixvalix.stubserver;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the app's HTTP API: one decoded request (the body's or the query's parameters) and
 * the signed-in user it came from (0 for a guest).
 */
final class Req {
    final JSONObject params;
    final long me;

    Req(JSONObject params, long me) {
        this.params = params;
        this.me = me;
    }

    boolean has(String key) {
        return params.has(key);
    }

    long l(String key) {
        return params.optLong(key);
    }

    int i(String key, int dflt) {
        return params.has(key) ? params.optInt(key, dflt) : dflt;
    }

    String s(String key) {
        Object v = params.opt(key);
        return v == null || v == JSONObject.NULL ? "" : v.toString();
    }

    /** A JSON array parameter, sent as an array or as its text. */
    JSONArray arr(String key) {
        JSONArray a = params.optJSONArray(key);
        if (a == null && !s(key).isEmpty()) {
            try {
                a = new JSONArray(s(key));
            } catch (Exception e) {
                a = null;
            }
        }
        return a == null ? new JSONArray() : a;
    }

    List<Long> longs(String key) {
        List<Long> out = new ArrayList<>();
        JSONArray a = arr(key);
        for (int n = 0; n < a.length(); n++) {
            out.add(a.optLong(n));
        }
        return out;
    }

    /** The other user a request is about: targetUserId, or the caller. */
    long target() {
        return l("targetUserId") != 0 ? l("targetUserId") : me;
    }
}
