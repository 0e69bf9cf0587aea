/*
 * Bitmap transformation that redraws the image with rounded corners, at the same size as the
 * input. The output is drawn into a pooled bitmap when one is free. The radius is given in dp and
 * converted to pixels once, at construction, using the system display density. getId includes the
 * rounded radius, so results with different radii are cached separately.
 */
package com.ixvalix.common.utils.imageloader;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

public class RoundedCornersTransformation extends BitmapTransformation {

    private float radius = 0f;

    /**
     * Leaves the radius at 0, so drawRoundRect draws square corners.
     */
    public RoundedCornersTransformation(BitmapPool pool) {
        super(pool);
    }

    public RoundedCornersTransformation(Context context, int radius) {
        this(Glide.get(context)
                .getBitmapPool());
        // Converts dp to px: with a density of 2.0, a radius of 4 becomes 8 px.
        this.radius = radius * Resources.getSystem().getDisplayMetrics().density;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // outWidth and outHeight are ignored, and the result keeps the source's own dimensions.
        return roundBitmap(pool, toTransform);
    }

    private Bitmap roundBitmap(BitmapPool pool, Bitmap source) {
        Bitmap result;
        // A null source gives a null result, with no pool access.
        if (null == source) {
            result = null;
        } else {
            result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
            if (null == result) {
                result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
            }

            Canvas canvas = new Canvas(result);
            Paint paint = new Paint();
            paint.setShader(new BitmapShader(source, BitmapShader.TileMode.CLAMP,
                                                    BitmapShader.TileMode.CLAMP));
            paint.setAntiAlias(true);
            RectF rectF = new RectF(0, 0, source.getWidth(), source.getHeight());
            // The rounded rectangle covers the whole bitmap. Only the corner areas outside the
            // arcs are left unpainted.
            canvas.drawRoundRect(rectF, radius, radius, paint);
        }
        return result;
    }

    @Override
    public String getId() {
        // The id is the class name followed by the radius rounded to a whole pixel, so radii of
        // 7.6 and 8.4 both end in "8".
        return getClass().getName() + Math.round(radius);
    }
}
