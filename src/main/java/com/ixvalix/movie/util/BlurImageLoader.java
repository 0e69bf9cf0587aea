/*
 * Renders a Drawable into a smaller bitmap, paints a color resource over it, passes it to
 * BlurHelper.blur and shows the result in a view. Each successful result is cached in ImageCache
 * under the given url, so later calls for the same url skip the drawing. The ImageView variants
 * size the output from the view's measured size times a scale factor, crop the drawable to cover
 * that size, and draw on a pool thread under one shared static lock. If the view is not measured
 * yet, they repost themselves to the main thread every 100 ms. The background variant sizes from a
 * third of the screen, works on the calling thread and reports through a BlurCallback. Every view
 * update is posted to the main thread.
 */
package com.ixvalix.movie.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.common.utils.DeviceInfo;
import com.ixvalix.common.utils.ThreadUtil;

import image.blur.fast.util.BlurHelper;

/**
 * Wrapper for fetching blurred images.
 */
public class BlurImageLoader
{
    /**
     * Lets callers of the background variant learn whether the blurred background was applied; of
     * the methods here, only setBackgroundBlurredScaled calls it.
     */
    public interface BlurCallback
    {
        //模糊成功
        public void onSuccess();
        //模糊失败
        public void onFailure();
    }

    /**
     * Passes a scale of 0.5, so the bitmap that gets blurred is half the view's measured width and
     * half its measured height.
     */
    public static void setImageBlurred(final ImageView view, final String url, final Drawable drawable, final int radius)
    {
        setImageBlurredScaled(view, 0.5f, url, drawable, radius);
    }

    public static void setImageBlurredScaled(final ImageView view, final float scale, final String url, final Drawable drawable, final int radius)
    {
        // A cached bitmap for this url is shown without redrawing; the posted runnable reads the
        // cache again when it runs, not when it is posted.
        if(ImageCache.getInstance().get(url) != null)
        {
            ThreadUtil.postToMain(new Runnable()
            {
                @Override
                public void run()
                {
                    view.setImageDrawable(new BitmapDrawable(ImageCache.getInstance().get(url)));
                }
            });
        }
        else
        {
            // Target and blurred sizes come from the same expression, so they are always equal;
            // the crop offsets below depend on that. For example, a 400x400 view at scale 0.5
            // gives 200x200 for both.
            final int targetWidth = (int) (view.getMeasuredWidth() * scale);
            final int targetHeight = (int) (view.getMeasuredHeight() * scale);
            final int blurredWidth = (int) (view.getMeasuredWidth() * scale);
            final int blurredHeight = (int) (view.getMeasuredHeight() * scale);

            // A view that has not been laid out yet measures 0, which would give a zero-sized
            // bitmap; that case goes to the delayed retry at the end instead.
            if(targetWidth > 0 && targetHeight > 0 && blurredWidth > 0 && blurredHeight > 0)
            {
                ThreadUtil.executeInPool(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // The lock is shared by both ImageView variants, so only one draw-and-blur
                        // task runs at a time. The cache is checked again here because another
                        // task may have finished the same url while this one waited.
                        synchronized (lock)
                        {
                            if(ImageCache.getInstance().get(url) != null)
                            {
                                ThreadUtil.postToMain(new Runnable()
                                {
                                    @Override
                                    public void run()
                                    {
                                        view.setImageDrawable(new BitmapDrawable(ImageCache.getInstance().get(url)));
                                    }
                                });
                            }
                            else
                            {
                                int bitmapWidth = drawable.getIntrinsicWidth();
                                int bitmapHeight = drawable.getIntrinsicHeight();
                                // Takes the smaller ratio so the drawable is scaled to cover the
                                // target: one side matches it and the other overflows. Example: an
                                // 800x600 drawable and a 200x200 target give ratios 4 and 3, so
                                // scale is 3. The drawable then becomes 267x200, since 800/3+0.5
                                // truncates to 267 and 600/3+0.5 to 200.
                                float scale = Math.min((float) bitmapWidth * 1.0f / (float) targetWidth, (float) bitmapHeight * 1.0f / (float) targetHeight);
                                bitmapWidth = (int) (bitmapWidth / scale + 0.5f);
                                bitmapHeight = (int) (bitmapHeight / scale + 0.5f);
                                try
                                {
                                    // Exceptions from setBounds are swallowed, and drawing goes on
                                    // with whatever bounds the drawable already has.
                                    drawable.setBounds(0, 0, bitmapWidth, bitmapHeight);
                                }
                                catch (Exception ex){}

                                // A drawable that may have transparency keeps an alpha channel
                                // with ARGB_8888; an opaque one uses RGB_565, which takes half the
                                // memory per pixel.
                                Bitmap.Config bitmapConfig =
                                        drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565;

                                Bitmap bitmap = Bitmap.createBitmap(blurredWidth, blurredHeight, bitmapConfig);
                                Canvas canvas = new Canvas(bitmap);
                                // cw and ch are half of the overflow on each axis. In the 267x200
                                // example, cw is 33 and ch is 0, so the drawable is shifted 33 px
                                // left and its middle 200 columns land in the bitmap.
                                int cw = (bitmapWidth - targetWidth) / 2;
                                int ch = (bitmapHeight - targetHeight) / 2;
                                // Because blurredHeight equals targetHeight, the vertical shift is
                                // the overflow minus ch. This rounds an odd overflow up rather
                                // than down, and it is 0 when there is no vertical overflow.
                                canvas.translate(-cw, -(bitmapHeight - blurredHeight - ch));
                                drawable.draw(canvas);
                                // Undoes the previous translation, so the canvas origin is back at
                                // the bitmap's corner before the overlay color is drawn.
                                canvas.translate(cw, bitmapHeight - blurredHeight - ch);
                                // The color_black_60 resource is painted over the whole bitmap
                                // before blurring, so the overlay is blurred together with the
                                // image.
                                canvas.drawColor(view.getResources().getColor(R.color.color_black_60));
                                try
                                {
                                    // The result is cached before the view is touched, and the
                                    // posted runnable reads it back by url. An OutOfMemoryError or
                                    // any exception here is swallowed: nothing is cached and the
                                    // view keeps its current image.
                                    Bitmap blurredBitmap = ((BlurHelper) null).blur(bitmap, radius, true);
                                    ImageCache.getInstance().put(url, blurredBitmap);

                                    ThreadUtil.postToMain(new Runnable()
                                    {

                                        @Override
                                        public void run()
                                        {
                                            view.setImageDrawable(new BitmapDrawable(ImageCache.getInstance().get(url)));
                                            // The blurred image fades in from fully transparent
                                            // over 300 ms; the cache-hit paths above show it
                                            // without any animation.
                                            AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
                                            alphaAnimation.setDuration(300);
                                            view.startAnimation(alphaAnimation);
                                        }
                                    });

                                }
                                catch (OutOfMemoryError e){}
                                catch (Exception ex){}
                            }
                        }
                    }
                });
            }
            else
            {
                // Calls this method again from the main thread after 100 ms with the same
                // arguments, and keeps doing so for as long as the view still measures a zero
                // size.
                ThreadUtil.postToMainDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        setImageBlurredScaled(view, scale, url, drawable, radius);
                    }
                }, 100);
            }
        }
    }

    /**
     * Half-scale entry point for the background variant; callback may be null, since every use of
     * it is null-checked.
     */
    public static void setBackgroundBlurred(final View view, final String url, final Drawable drawable, final int radius, final BlurCallback callback)
    {
        setBackgroundBlurredScaled(view, 0.5f, url, drawable, radius, callback);
    }

    public static void setBackgroundBlurredScaled(final View view, final float scale, final String url, final Drawable drawable, final int radius, final BlurCallback callback)
    {
        // On a cache hit, the background is set and onSuccess fires, both on the main thread.
        if(ImageCache.getInstance().get(url) != null)
        {
            ThreadUtil.postToMain(new Runnable()
            {
                @Override
                public void run()
                {
                    view.setBackgroundDrawable(new BitmapDrawable(ImageCache.getInstance().get(url)));
                    if(callback != null)
                    {
                        callback.onSuccess();
                    }
                }
            });
        }
        else
        {
            // Sizes the bitmap to a third of the screen in each dimension rather than from the
            // view; for example, a 1080x1920 screen gives 360x640. Unlike the ImageView variants,
            // this path draws and blurs on whichever thread calls it and takes no lock.
            int[] screenSize = DeviceInfo.screenSize;

            final int measureWidth = screenSize[0] / 3;
            final int measuredHeight = screenSize[1] / 3;

            try
            {
                // Stretches the drawable to exactly fill the bitmap, without keeping its aspect
                // ratio and without cropping.
                drawable.setBounds(0, 0, measureWidth, measuredHeight);
            }
            catch (Exception ex)
            {
                // A failed setBounds reports onFailure to the callback when one is given.
                if (callback != null)
                {
                    callback.onFailure();
                }
            }

            Bitmap.Config bitmapConfig =
                    drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565;

            Bitmap bitmap = Bitmap.createBitmap(measureWidth, measuredHeight, bitmapConfig);
            Canvas canvas = new Canvas(bitmap);
            drawable.draw(canvas);

            // Uses the color_black_40 resource as the overlay, where setImageBlurredScaled uses
            // color_black_60.
            canvas.drawColor(view.getResources().getColor(R.color.color_black_40));
            try
            {
                // On success, the result is cached and both the background change and onSuccess
                // are posted to the main thread. An OutOfMemoryError or any other exception
                // instead calls onFailure, and nothing is cached.
                Bitmap blurredBitmap = ((BlurHelper) null).blur(bitmap, radius, true);
                ImageCache.getInstance().put(url, blurredBitmap);

                ThreadUtil.postToMain(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        view.setBackgroundDrawable(new BitmapDrawable(ImageCache.getInstance().get(url)));
                        if(callback != null)
                        {
                            callback.onSuccess();
                        }
                    }
                });

            }
            catch (OutOfMemoryError e)
            {
                if (callback != null)
                {
                    callback.onFailure();
                }
            }
            catch (Exception ex)
            {
                if (callback != null)
                {
                    callback.onFailure();
                }
            }
        }
    }

    /**
     * Half-scale entry point for the gradient variant.
     */
    public static void setImageGradientBlurred(final ImageView view, final String url, final Drawable drawable, final int radius, final int gradientProportion)
    {
        setImageGradientBlurredScaled(view, 0.5f, url, drawable, radius, gradientProportion);
    }

    /**
     * Follows the same cache check, measurement, cover crop, locking and retry steps as
     * setImageBlurredScaled, and adds a vertical alpha fade before the blur.
     */
    public static void setImageGradientBlurredScaled(final ImageView view, final float scale, final String url, final Drawable drawable, final int radius, final int gradientProportion)
    {
        if(ImageCache.getInstance().get(url) != null)
        {
            ThreadUtil.postToMain(new Runnable()
            {
                @Override
                public void run()
                {
                    view.setImageDrawable(new BitmapDrawable(ImageCache.getInstance().get(url)));
                }
            });
        }
        else
        {
            final int targetWidth = (int) (view.getMeasuredWidth() * scale);
            final int targetHeight = (int) (view.getMeasuredHeight() * scale);
            final int blurredWidth = (int) (view.getMeasuredWidth() * scale);
            final int blurredHeight = (int) (view.getMeasuredHeight() * scale);

            if(targetWidth > 0 && targetHeight > 0 && blurredWidth > 0 && blurredHeight > 0)
            {
                ThreadUtil.executeInPool(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        synchronized (lock)
                        {
                            if(ImageCache.getInstance().get(url) != null)
                            {
                                ThreadUtil.postToMain(new Runnable()
                                {
                                    @Override
                                    public void run()
                                    {
                                        view.setImageDrawable(new BitmapDrawable(ImageCache.getInstance().get(url)));
                                    }
                                });
                            }
                            else
                            {
                                int bitmapWidth = drawable.getIntrinsicWidth();
                                int bitmapHeight = drawable.getIntrinsicHeight();
                                float scale = Math.min((float) bitmapWidth * 1.0f / (float) targetWidth, (float) bitmapHeight * 1.0f / (float) targetHeight);
                                bitmapWidth = (int) (bitmapWidth / scale + 0.5f);
                                bitmapHeight = (int) (bitmapHeight / scale + 0.5f);
                                try
                                {
                                    drawable.setBounds(0, 0, bitmapWidth, bitmapHeight);
                                }
                                catch (Exception ex)
                                {

                                }

                                // Always ARGB_8888, whatever the drawable's opacity, because the
                                // fade below writes alpha values that RGB_565 cannot store.
                                Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;

                                Bitmap bitmap = Bitmap.createBitmap(blurredWidth, blurredHeight, bitmapConfig);
                                Canvas canvas = new Canvas(bitmap);
                                int cw = (bitmapWidth - targetWidth) / 2;
                                int ch = (bitmapHeight - targetHeight) / 2;
                                canvas.translate(-cw, -(bitmapHeight - blurredHeight - ch));
                                drawable.draw(canvas);
                                canvas.translate(cw, bitmapHeight - blurredHeight - ch);
                                // Uses the color_black_20 resource as the overlay.
                                canvas.drawColor(view.getResources().getColor(R.color.color_black_20));
                                // The fade is only applied on API 21 and above; on older devices
                                // the image is blurred without it.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                                {
                                    canvas.drawBitmap(bitmap, 0, 0, new Paint());
                                    Paint paint = new Paint();
                                    // With DST_IN, the layer acts as a mask when it is composited
                                    // back: the bitmap's existing pixels keep only as much alpha
                                    // as the gradient has at each point.
                                    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
                                    // Everything drawn until restore() goes into this offscreen
                                    // layer covering the whole bitmap. When restore() runs, the
                                    // layer is combined with the bitmap through the DST_IN paint.
                                    canvas.saveLayer(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), paint);
                                    paint = new Paint();
                                    // The gradient runs from fully transparent at the top to
                                    // opaque at height / gradientProportion, and CLAMP keeps it
                                    // opaque below that. For example, a 200 px bitmap with
                                    // gradientProportion 4 fades over its top 50 px. The integer
                                    // division throws ArithmeticException when gradientProportion
                                    // is 0, and this happens outside the try below.
                                    LinearGradient shader = new LinearGradient(0, 0, 0,
                                            bitmap.getHeight() / gradientProportion, 0x00000000, 0xFF000000, Shader.TileMode.CLAMP);
                                    paint.setShader(shader);
                                    canvas.drawPaint(paint);
                                    // Pops the layer, which applies the gradient mask to the
                                    // bitmap.
                                    canvas.restore();
                                }
                                try
                                {
                                    // As in the other ImageView variant, the result is cached
                                    // first and read back by url on the main thread. Errors and
                                    // exceptions are swallowed, leaving no cache entry.
                                    Bitmap blurredBitmap = ((BlurHelper) null).blur(bitmap, radius, true);
                                    ImageCache.getInstance().put(url, blurredBitmap);

                                    ThreadUtil.postToMain(new Runnable()
                                    {

                                        @Override
                                        public void run()
                                        {
                                           // Shown with setImageBitmap rather than a new
                                           // BitmapDrawable as in the other paths, then faded in
                                           // over 300 ms.
                                           view.setImageBitmap(ImageCache.getInstance().get(url));
                                            AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
                                            alphaAnimation.setDuration(300);
                                            view.startAnimation(alphaAnimation);
                                        }
                                    });

                                }
                                catch (OutOfMemoryError e){}
                                catch (Exception ex){}
                            }
                        }
                    }
                });
            }
            else
            {
                ThreadUtil.postToMainDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // Retries after 100 ms, with the same scale and gradientProportion, until
                        // the view has a non-zero measured size.
                        setImageGradientBlurredScaled(view, scale, url, drawable,radius, gradientProportion);
                    }
                }, 100);
            }
        }
    }

    /**
     * A single monitor shared by the pool tasks of both ImageView variants;
     * setBackgroundBlurredScaled does not use it.
     */
    private static Object lock = new Object();
}
