/*
 * Glide module that gives the builder a 20 MiB LRU memory cache, a 20 MiB LRU bitmap pool and a
 * 200 MiB disk cache in the app's internal cache directory. 20 * 1024 * 1024 is 20,971,520 bytes.
 */
package com.ixvalix.common.utils.imageloader;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.module.GlideModule;

public class CustomCachingGlideModule implements GlideModule {

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {

        // Apply an 20MB memory cache size:
        builder.setMemoryCache(new LruResourceCache(20 * 1024 * 1024));
        builder.setBitmapPool(new LruBitmapPool(20 * 1024 * 1024));
        
        // Apply a 200MB disk cache size:
        builder.setDiskCache(new InternalCacheDiskCacheFactory(context, 200 * 1024 * 1024));
    }

    /**
     * Registers no components, so Glide's default model loaders stay in use.
     */
    @Override
    public void registerComponents(Context context, Glide glide) {    
    
    }

}
