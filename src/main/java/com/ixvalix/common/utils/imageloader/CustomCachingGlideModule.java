package com.ixvalix.common.utils.imageloader;

import android.content.Context;

import com.a.a.d.b.a.f;
import com.a.a.d.b.b.g;
import com.a.a.g_2;
import com.a.a.h_2;

/**
 * Sets the image loader's memory, bitmap-pool and disk cache sizes.
 */
public class CustomCachingGlideModule implements com.a.a.f.a_2 {

    @Override
    public void applyOptions(Context context, h_2 builder) {

        // Apply an 20MB memory cache size:
        builder.a(new g(20 * 1024 * 1024));
        // 20 * 1024 * 1024 = 20971520 bytes, the same size used for the cache above.
        builder.a(new f(20 * 1024 * 1024));
        
        // Apply a 200MB disk cache size:
        builder.a(new com.a.a.d.b.b.f(context, 200 * 1024 * 1024));
    }

    @Override
    public void registerComponents(Context context, g_2 glide) {    
    
    }

}
