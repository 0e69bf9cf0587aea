package com.superplayer.library;

import android.content.Context;

/**
 * Stand-in for the player library's video cache proxy (not served; shrunken here): a(context,
 * dir) gives the proxy for a cache folder, a(url) the address to play. Nothing is cached here,
 * so the address is the URL itself.
 */
public class b_2 {

    private static b_2 instance;

    public static synchronized b_2 a(Context context, String cacheDir) {
        if (instance == null) {
            instance = new b_2();
        }
        return instance;
    }

    public String a(String url) {
        return url;
    }
}
