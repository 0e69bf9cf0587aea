/*
 * Glide view target that keeps the last drawable it received, so its loop count can be changed
 * after loading. After the view shows each drawable, the target also forwards it to an optional
 * listener. As a Runnable, its run method starts a center-cropped load with 2 dp rounded corners
 * of its url into the view. That happens only when the view is set and the url is non-empty.
 */
package com.ixvalix.common.utils.imageloader;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;

public class ImageLoaderTarget extends GlideDrawableImageViewTarget implements Runnable {
    private String url;
    private ImageView imageView;
    private Context context;
    private GlideDrawable resource;

    /**
     * Called after the view has already received the drawable.
     */
    public interface ResourceReadyListener {
        void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation);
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
     * Returns false, and changes nothing, until onResourceReady has stored a drawable. After that,
     * it applies the count to the most recent drawable and returns true.
     */
    public boolean setLoopCount(int count) {
        if (resource != null) {
            resource.setLoopCount(count);
            return true;
        }

        return false;
    }

    @Override
    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
        super.onResourceReady(resource, glideAnimation);
        // Stored after the super call, and each new resource replaces the one before it. That is
        // the drawable setLoopCount acts on.
        this.resource = resource;
        if (listener != null) {
            listener.onResourceReady(resource, glideAnimation);
        }
    }


    @Override
    public void run() {
        if (imageView != null && !TextUtils.isEmpty(url)) {
            Glide.with(context)
                    .load(url)
                    .bitmapTransform(new CenterCrop(context), new RoundedCornersTransformation(context, 2))
                    .crossFade()
                    .into(imageView);
        }
    }
}
