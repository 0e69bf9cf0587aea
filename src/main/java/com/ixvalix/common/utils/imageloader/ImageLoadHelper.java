/*
 * Static helpers that start asynchronous Glide loads from remote urls or local files. The helpers
 * differ in placeholder, animation, cache strategy, target and transformation (circle crop, center
 * crop plus rounded corners). Most url-based helpers first pass the url through stripWidthSuffix.
 * Failures are either forwarded to an ImageLoadCallback or sent to logRequestError, which posts
 * the url and exception text to a statistics endpoint. A null url ends the call early, and some
 * helpers show the placeholder first. Callbacks run later, from Glide's target callbacks, and
 * never during the call itself.
 */
package com.ixvalix.common.utils.imageloader;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.bumptech.glide.request.target.SimpleTarget;
import com.ixvalix.common.utils.DeviceInfo;
import com.ixvalix.common.utils.api.MovieApiClient;
import com.ixvalix.common.utils.http.NetRequest;
import com.ixvalix.common.utils.http.ResponseListener;
import com.ixvalix.common.utils.http.SignedParams;
import com.ixvalix.common.utils.net.request.CodeMsgRequest;
import com.ixvalix.common.utils.net.response.Response;

import java.io.File;

public class ImageLoadHelper {

    /**
     * A null url returns without touching the view, so it keeps whatever it showed before.
     * Failures are logged, not reported to the caller.
     */
    public static void loadImage(Context context, ImageView imageView, final String url) {
        if (null == url) {
            return;
        }
        String realurl = stripWidthSuffix(url);

        // The load is bound to the given context, so Glide manages the request with that context's
        // lifecycle.
        Glide.with(context)
                .load(realurl)
                .crossFade()
                .into(new GlideDrawableImageViewTarget(imageView) {

                    @Override
                    public void onLoadFailed(Exception e, Drawable drawable) {
                        super.onLoadFailed(e, drawable);

                        // A failure is logged only when an exception is present and its text is
                        // non-empty. The logged url is the stripped one, not the raw argument.
                        if (null != e) {
                            String strError = e.toString();
                            if (!TextUtils.isEmpty(strError)) {
                                logRequestError(stripWidthSuffix(url), e.toString());
                            }
                        }
                    }

                });
    }

    /**
     * Unless the url contains the fixed image-host prefix checked here, everything from the last
     * "-w" onward is cut off. For example, "poster.jpg-w300" becomes "poster.jpg", and a url
     * without "-w" is returned unchanged. The last "-w" anywhere counts, so "a-wide.png" becomes
     * "a". A null argument throws, which is why callers check for null first.
     */
    public static String stripWidthSuffix(String strUrl) {
        if (!strUrl.contains("http://image.cdn.example/")) {
            int nIndex = strUrl.lastIndexOf("-w");
            if (-1 != nIndex) {
                strUrl = strUrl.substring(0, nIndex);
            }
        }
        return strUrl;
    }

    /**
     * A null file sets the placeholder directly and starts no Glide request.
     */
    public static void loadImageFromFile(Context context, ImageView imageView, int placeHolder, File file) {
        if (null == file) {
            imageView.setImageResource(placeHolder);
        } else {
            Glide.with(context)
                    .load(file)
                    .crossFade()
                    .placeholder(placeHolder)
                    .into(imageView);
        }
    }


    /**
     * Listener for the callback-based loads. onStart fires when Glide starts the load, and
     * onResourceReady receives the stripped url together with the drawable. onFailed carries no
     * exception.
     */
    public interface ImageLoadCallback {
        void onStart();

        void onResourceReady(String url, Drawable resource);

        void onFailed();
    }

    /**
     * A null url returns before any request, so the callback never receives onStart or onFailed in
     * that case.
     */
    public static void loadImageWithCallback(Context context, ImageView imageView, final String url, final ImageLoadCallback callback) {
        if (null == url) {
            return;
        }
        // Final so the anonymous target can capture it. Callers receive this stripped url in
        // onResourceReady, not the raw argument.
        final String realurl = stripWidthSuffix(url);
        Glide.with(context)
                .load(stripWidthSuffix(realurl))
                .crossFade()
                .into(new GlideDrawableImageViewTarget(imageView) {

                    @Override
                    public void onLoadStarted(Drawable placeholder) {
                        // The super call runs first, so the view already shows the placeholder
                        // when onStart is called.
                        super.onLoadStarted(placeholder);
                        if (null != callback) {
                            callback.onStart();
                        }
                    }

                    @Override
                    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                        // The super call sets the drawable on the view and starts its animation
                        // before the callback runs, so the callback sees the view already updated.
                        super.onResourceReady(resource, glideAnimation);
                        if (null != callback) {
                            callback.onResourceReady(realurl, resource);
                        }
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        super.onLoadFailed(e, errorDrawable);
                        if (null != callback) {
                            callback.onFailed();
                        }
                    }
                });
    }

    /**
     * A null url shows the placeholder right away and starts no request. Other urls show the
     * placeholder until the load ends, and failures go to logRequestError.
     */
    public static void loadImageWithPlaceholder(Context context, ImageView imageView, int placeholder, final String url) {
        if (null == url) {
            imageView.setImageResource(placeholder);
            return;
        }
        String realurl = stripWidthSuffix(url);
        Glide.with(context)
                .load(realurl)
                .placeholder(placeholder)
                .crossFade()
                .into(new GlideDrawableImageViewTarget(imageView) {
                    @Override
                    public void onLoadFailed(Exception e, Drawable drawable) {
                        super.onLoadFailed(e, drawable);

                        if (null != e) {
                            String strError = e.toString();
                            if (!TextUtils.isEmpty(strError)) {
                                logRequestError(stripWidthSuffix(url), e.toString());
                            }
                        }
                    }
                });
    }

    /**
     * Combines the placeholder handling of loadImageWithPlaceholder with the callbacks of
     * loadImageWithCallback. A null url shows the placeholder, and the callback is not called at
     * all.
     */
    public static void loadImageWithPlaceholderAndCallback(Context context, ImageView imageView, int placeholder, final String url, final ImageLoadCallback callback) {
        if (null == url) {
            imageView.setImageResource(placeholder);
            return;
        }
        final String realurl = stripWidthSuffix(url);

        Glide.with(context)
                .load(realurl)
                .placeholder(placeholder)
                .crossFade()
                .into(new GlideDrawableImageViewTarget(imageView) {

                    @Override
                    public void onLoadStarted(Drawable placeholder) {
                        super.onLoadStarted(placeholder);
                        if (null != callback) {
                            callback.onStart();
                        }
                    }

                    @Override
                    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                        super.onResourceReady(resource, glideAnimation);
                        if (null != callback) {
                            callback.onResourceReady(realurl, resource);
                        }
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        super.onLoadFailed(e, errorDrawable);
                        if (null != callback) {
                            callback.onFailed();
                        }
                    }
                });
    }

    /**
     * Both null and empty urls are ignored. The url is loaded as given, without stripWidthSuffix.
     * DiskCacheStrategy.SOURCE keeps only the downloaded original on disk, and dontAnimate swaps
     * the image in without the fade.
     */
    public static void loadImageWithoutAnimation(Context context, ImageView imageView, final String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Glide.with(context)
                .load(url)
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(imageView);
    }

    /**
     * The imageView only receives the placeholder, and only when the url is null. Otherwise the
     * image goes to the supplied target with source-only disk caching, and no placeholder is set
     * on the request.
     */
    public static void loadImageIntoTarget(Context context, ImageView imageView, int placeholder, final String url, GlideDrawableImageViewTarget target) {
        if (null == url) {
            imageView.setImageResource(placeholder);
            return;
        }
        String realurl = stripWidthSuffix(url);
        Glide.with(context)
                .load(realurl)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(target);
    }

    /**
     * The url is neither null-checked nor stripped here. With no target, the image loads into
     * imageView with the placeholder and no animation. With a target, it cross-fades into that
     * target without a placeholder.
     */
    public static void loadImageIntoTargetSource(Context context, ImageView imageView, int placeholder, final String url, GlideDrawableImageViewTarget target) {
        if (null == target) {
            Glide.with(context)
                    .load(url)
                    .dontAnimate()
                    .placeholder(placeholder)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(imageView);
        } else {
            Glide.with(context)
                    .load(url)
                    .crossFade()
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(target);
        }
    }

    /**
     * Skips both the disk cache and the memory cache, so each call decodes the file again. A file
     * rewritten at the same path therefore shows its new content.
     */
    public static void loadImageFileNoCache(Context context, ImageView imageView, int placeholder, File file) {
        Glide.with(context)
                .load(file)
                .dontAnimate()
                .placeholder(placeholder)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .into(imageView);
    }

    /**
     * dontTransform turns off Glide's default fitting transformation, so the decoded image keeps
     * its own proportions and the ImageView's scale type decides how it is shown.
     */
    public static void loadImageAsBitmap(Context context, ImageView imageView, int placeholder, final String url) {
        if (null == url) {
            return;
        }
        String realurl = stripWidthSuffix(url);
        Glide.with(context)
                .load(realurl)
                .crossFade()
                .dontTransform()
                .into(imageView);
    }

    /**
     * Each call creates a new CropCircleTransformation tied to the application-wide Glide bitmap
     * pool. A null url leaves the view unchanged.
     */
    public static void loadCircleImage(Context context, ImageView imageView, final String url, int placeHolder) {
        if (null == url) {
            return;
        }
        String realurl = stripWidthSuffix(url);
        Glide.with(context)
                .load(realurl)
                .bitmapTransform(new CropCircleTransformation(context))
                .crossFade()
                .into(imageView);
    }

    public static void loadCircleImageWithCallback(Context context, ImageView imageView, final String url, final ImageLoadCallback callback) {
        if (null == url) {
            return;
        }

        final String realurl = stripWidthSuffix(url);
        Glide.with(context)
                .load(realurl)
                .bitmapTransform(new CropCircleTransformation(context))
                .crossFade()
                .into(new GlideDrawableImageViewTarget(imageView, 1) {

                    @Override
                    public void onLoadStarted(Drawable placeholder) {
                        super.onLoadStarted(placeholder);
                        if (null != callback) {
                            callback.onStart();
                        }
                    }

                    @Override
                    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                        super.onResourceReady(resource, glideAnimation);
                        if (null != callback) {
                            callback.onResourceReady(realurl, resource);
                        }
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        super.onLoadFailed(e, errorDrawable);
                        if (null != callback) {
                            callback.onFailed();
                        }
                    }
                });
    }

    /**
     * A null url shows placeHolder. A failed load is logged through logRequestError with the
     * stripped url.
     */
    public static void loadCircleImageWithPlaceholder(Context context, ImageView imageView, int placeHolder, final String url, int placeholder) {
        if (null == url) {
            imageView.setImageResource(placeHolder);
            return;
        }

        String realurl = stripWidthSuffix(url);

        Glide.with(context)
                .load(realurl)
                .placeholder(placeHolder)
                .bitmapTransform(new CropCircleTransformation(context))
                .crossFade()
                .into(new GlideDrawableImageViewTarget(imageView) {
                    @Override
                    public void onLoadFailed(Exception e, Drawable drawable) {
                        super.onLoadFailed(e, drawable);

                        if (null != e) {
                            String strError = e.toString();
                            if (!TextUtils.isEmpty(strError)) {
                                logRequestError(stripWidthSuffix(url), e.toString());
                            }
                        }
                    }
                });
    }


    /**
     * Passes context, radius and 0 to jp.a.a.a.a_2 as the bitmap transformation. This helper sets
     * no placeholder and logs no failure.
     */
    public static void loadRoundedCornersNoPlaceholder(Context context, ImageView imageView, final String url, int radius) {
        if (null == url) {
            return;
        }

        String realurl = stripWidthSuffix(url);

        Glide.with(context)
                .load(realurl)
                .bitmapTransform(new jp.a.a.a.a_2(context, radius, 0))
                .crossFade()
                .into(imageView);
    }

    /**
     * CenterCrop runs before the rounding, so the corners are cut on the cropped bitmap's final
     * edges. If the order were reversed, the crop could trim the rounded corners away. The radius
     * is in dp and is converted to pixels inside RoundedCornersTransformation.
     */
    public static void loadRoundedImage(Context context, ImageView imageView, int placeHolder, final String url, int radius) {
        if (null == url) {
            imageView.setImageResource(placeHolder);
            return;
        }

        String realurl = stripWidthSuffix(url);

        Glide.with(context)
                .load(realurl)
                .placeholder(placeHolder)
                .bitmapTransform(new CenterCrop(context), new RoundedCornersTransformation(context, radius))
                .crossFade()
                .into(new GlideDrawableImageViewTarget(imageView) {
                    @Override
                    public void onLoadFailed(Exception e, Drawable drawable) {
                        super.onLoadFailed(e, drawable);

                        if (null != e) {
                            String strError = e.toString();
                            if (!TextUtils.isEmpty(strError)) {
                                logRequestError(stripWidthSuffix(url), e.toString());
                            }
                        }
                    }
                });
    }

    /**
     * Same flow as loadRoundedImage, except the second transformation is jp.a.a.a.a_2, built with
     * context, radius, 0 and the caller's callback.
     */
    public static void loadTransformedImage(Context context, ImageView imageView, int placeHolder, final String url, int radius, jp.a.a.a.a_2.a_3 callback) {
        if (null == url) {
            imageView.setImageResource(placeHolder);
            return;
        }

        String realurl = stripWidthSuffix(url);

        Glide.with(context)
                .load(realurl)
                .placeholder(placeHolder)
                .bitmapTransform(new CenterCrop(context), new jp.a.a.a.a_2(context, radius, 0, callback))
                .crossFade()
                .into(new GlideDrawableImageViewTarget(imageView) {
                    @Override
                    public void onLoadFailed(Exception e, Drawable drawable) {
                        super.onLoadFailed(e, drawable);

                        if (null != e) {
                            String strError = e.toString();
                            if (!TextUtils.isEmpty(strError)) {
                                logRequestError(stripWidthSuffix(url), e.toString());
                            }
                        }
                    }
                });
    }

    /**
     * Passes a null target, so the thumbnail path loads straight into imageView with the
     * placeholder.
     */
    public static void loadNetworkImage(Context context, ImageView imageView, int placeHolder, final String url, String thumbnailUrl, int radius) {
        loadNetworkImageIntoTarget(context, imageView, placeHolder, url, thumbnailUrl, radius, null);
    }

    public static void loadNetworkImageIntoTarget(Context context, ImageView imageView, int placeHolder, final String url, String thumbnailUrl, int radius, GlideDrawableImageViewTarget target) {

        // a thumbnail url built from a missing value counts as no thumbnail
        if (null != thumbnailUrl && thumbnailUrl.contains("null-w")) {
            thumbnailUrl = null;
        }

        // The thumbnail is used only when DeviceInfo.networkType equals "WIFI" (any case) and a
        // thumbnail remains after the check above. On that path, "t.jpg-w200" is loaded as "t.jpg"
        // with source caching and no rounding or radius. In every other case, the full url is
        // loaded through loadRoundedImage with center crop and rounded corners.
        if (DeviceInfo.networkType.equalsIgnoreCase("WIFI") && !TextUtils.isEmpty(thumbnailUrl)) {
            loadImageIntoTargetSource(context, imageView, placeHolder, stripWidthSuffix(thumbnailUrl), target);
        } else {
            loadRoundedImage(context, imageView, placeHolder, url, radius);
        }
    }

    /**
     * Loads into a SimpleTarget with no view, so the drawable reaches only the callback. A null
     * url returns without calling the callback.
     */
    public static void preloadImage(Context context, final String url, final ImageLoadCallback callback) {
        if (null == url) {
            return;
        }

        final String realurl = stripWidthSuffix(url);

        Glide.with(context)
                .load(realurl)
                .crossFade()
                .into(new SimpleTarget<GlideDrawable>() {

                    @Override
                    public void onLoadStarted(Drawable placeholder) {
                        super.onLoadStarted(placeholder);
                        if (null != callback) {
                            callback.onStart();
                        }
                    }

                    @Override
                    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                        // No super call here, because SimpleTarget leaves onResourceReady
                        // abstract. The callback is the only consumer of the drawable.
                        if (null != callback) {
                            callback.onResourceReady(realurl, resource);
                        }
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        super.onLoadFailed(e, errorDrawable);
                        if (null != callback) {
                            callback.onFailed();
                        }
                    }
                });
    }

    /**
     * Same as preloadImage, but the bitmap is first cut to a circle by CropCircleTransformation
     * before it reaches the callback.
     */
    public static void preloadCircleImage(Context context, final String url, final ImageLoadCallback callback) {
        if (null == url) {
            return;
        }

        final String realurl = stripWidthSuffix(url);

        Glide.with(context)
                .load(realurl)
                .bitmapTransform(new CropCircleTransformation(context))
                .crossFade()
                .into(new SimpleTarget<GlideDrawable>() {

                    @Override
                    public void onLoadStarted(Drawable placeholder) {
                        super.onLoadStarted(placeholder);
                        if (null != callback) {
                            callback.onStart();
                        }
                    }

                    @Override
                    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                        if (null != callback) {
                            callback.onResourceReady(realurl, resource);
                        }
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        super.onLoadFailed(e, errorDrawable);
                        if (null != callback) {
                            callback.onFailed();
                        }
                    }
                });
    }

    /**
     * Builds a CodeMsgRequest of type 0 and wraps it in a MovieApiClient. It then posts the url
     * and the error text, with the fixed codes shown, to "statistics"/"request_log". Both listener
     * methods are empty, so the result is ignored and a failed post never reaches the
     * image-loading caller.
     */
    public static void logRequestError(String requestUrl, String requestParameter) {
        CodeMsgRequest request = new CodeMsgRequest(0);
        NetRequest newRequest = new MovieApiClient(request);

        SignedParams params = new SignedParams();
        params.put("requestUrl", requestUrl);
        params.put("requestParameter", requestParameter);
        params.put("statusCode", 9999);
        params.put("errorCode", 0);
        newRequest.postWithParams("statistics", "request_log", params, new ResponseListener() {

            @Override
            public void onSuccess(Response models) {

            }

            @Override
            public void onFailure(Response models) {

            }
        });
    }
}
