/*
 * Keeps pending ResponseListener callbacks keyed by session id, and shows short toasts on the
 * manager's context. Every method that touches the map is synchronized on this tracker, so changes
 * from different threads do not interleave.
 */
package com.ixvalix.movie.data.manager;

import android.text.TextUtils;
import android.widget.Toast;

import com.ixvalix.common.utils.http.ResponseListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class RequestTracker {

    public MovieDataManager                              manager;
    private HashMap<String, ResponseListener> callbacks = new HashMap<String, ResponseListener>();

    public RequestTracker(MovieDataManager manager) {
        this.manager = manager;
    }

    /**
     * Returns true only when the id was free and the callback was stored; a duplicate id returns
     * false and keeps the existing callback.
     */
    protected synchronized boolean putCallback(String sessionId, ResponseListener callback) {
        boolean ret = false;
        if (!callbacks.containsKey(sessionId)) {
            ret = true;
            callbacks.put(sessionId, callback);
        }
        return ret;
    }

    /**
     * Returns null when the id is not stored.
     */
    public synchronized ResponseListener removeCallback(String sessionId) {
        return callbacks.remove(sessionId);
    }

    /**
     * Matches by reference; keys are gathered first because removing inside the entry-set loop
     * would throw ConcurrentModificationException.
     */
    public synchronized void removeCallbacksOf(ResponseListener callback) {
        ArrayList<String> sessionIds = new ArrayList<String>();
        for (Map.Entry<String, ResponseListener> entry : this.callbacks.entrySet()) {
            Object key = entry.getKey();
            ResponseListener c = entry.getValue();
            if (c == callback) {
                sessionIds.add((String) key);
            }
        }
        int count = sessionIds.size();
        for (int i = 0; i < count; ++i) {
            this.callbacks.remove(sessionIds.get(i));
        }
    }

    protected synchronized void clearData() {
        this.callbacks.clear();
    }

    protected void showToast(int resId) {
        Toast.makeText(manager.context, resId, Toast.LENGTH_SHORT).show();
    }

    protected void showToastText(String text) {
        // Null or empty text shows nothing.
        if (!TextUtils.isEmpty(text)) {
            Toast.makeText(manager.context, text, Toast.LENGTH_SHORT).show();
        }
    }
}
