package com.ixvalix.common.utils.imageloader;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.a.a.d.d.a.e_2;
import com.a.a.d.d.b.b_2;
import com.a.a.g_2;
import com.a.a.h.a.c_2;
import com.a.a.h.b.d_2;

/**
 * View target that keeps the last resource so its loop count can be changed later.
 */
public class ImageLoaderTarget extends d_2 implements Runnable {
    private String url;
    private ImageView imageView;
    private Context context;
    private b_2 resource;

    public interface ResourceReadyListener {
        void onResourceReady(b_2 resource, c_2<? super b_2> glideAnimation);
    }

    private ResourceReadyListener listener;

    public void setListener(ResourceReadyListener listener) {
        this.listener = listener;
    }

    public ImageLoaderTarget(ImageView view) {
        super(view);
        imageView = view;
    }

    /**
     * Returns false until a resource has arrived, and then nothing changes.
     */
    public boolean setLoopCount(int count) {
        if (resource != null) {
            resource.a(count);
            return true;
        }

        return false;
    }

    @Override
    public void a(b_2 resource, c_2<? super b_2> glideAnimation) {
        super.a(resource, glideAnimation);
        // The resource is stored before the listener runs, so setLoopCount already works inside
        // the callback.
        this.resource = resource;
        if (listener != null) {
            listener.onResourceReady(resource, glideAnimation);
        }
    }


    @Override
    public void run() {
        // url and context are never set in this class, so this does nothing unless they are given
        // values.
        if (imageView != null && !TextUtils.isEmpty(url)) {
            g_2.b(context)
                    .a(url)
                    .a(new e_2(context), new RoundedCornersTransformation(context, 2))
                    .c()
                    .a(imageView);
        }
    }
}
