/*
 * Keeps decoded bitmaps by URL in one process-wide LRU cache, bounded by total bitmap bytes rather
 * than by entry count.
 */
package com.ixvalix.movie.util;

import android.graphics.Bitmap;
import android.util.LruCache;

public class ImageCache {
    private static ImageCache instance = null;
    /**
     * 20 * 1024 * 1024 = 20,971,520 bytes; one 1080x1920 ARGB_8888 bitmap is 8,294,400 bytes, so
     * about two fit before the least recently used is evicted.
     */
    private int maxSize = 20*1024*1024;
    /**
     * maxSize is declared above cache, so it is already set when the cache is built.
     */
    private LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(maxSize) {
        @Override
        protected void entryRemoved(boolean evicted, String key, Bitmap oldValue, Bitmap newValue) {
            super.entryRemoved(evicted, key, oldValue, newValue);
            // An evicted bitmap is only dropped, not recycled: a view may still be drawing it.
        }

        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };

    private ImageCache() {

    }

    public static synchronized ImageCache getInstance() {
        if(instance == null) {
            instance = new ImageCache();
        }
        return instance;
    }

    public void put(String url, Bitmap bmp) {
        cache.put(url, bmp);
    }

    public Bitmap get(String url) {
        return cache.get(url);
    }
}
