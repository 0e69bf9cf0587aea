package com.ixvalix.common.utils.imageloader;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.a.a.g_2;

/**
 * Draws the bitmap with all four corners rounded to a radius in dp.
 */
public class RoundedCornersTransformation extends com.a.a.d.d.a.d_2 {

    private float radius = 0f;

    public RoundedCornersTransformation(com.a.a.d.b.a.c_2 pool) {
        super(pool);
    }

    public RoundedCornersTransformation(Context context, int radius) {
        this(g_2.a(context)
                .a());
        // The radius is scaled by the system display density; for example 4 at density 2.0 gives 8
        // px.
        this.radius = radius * Resources.getSystem().getDisplayMetrics().density;
    }

    @Override
    protected Bitmap a(com.a.a.d.b.a.c_2 pool, Bitmap toTransform, int outWidth, int outHeight) {
        // The target size is ignored and the output keeps the size of the input.
        return roundBitmap(pool, toTransform);
    }

    private Bitmap roundBitmap(com.a.a.d.b.a.c_2 pool, Bitmap source) {
        Bitmap result;
        if (null == source) {
            result = null;
        } else {
            // Reuses a pooled bitmap of the same size when one is free, else creates one.
            result = pool.a(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
            if (null == result) {
                result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
            }

            Canvas canvas = new Canvas(result);
            Paint paint = new Paint();
            paint.setShader(new BitmapShader(source, BitmapShader.TileMode.CLAMP,
                                                    BitmapShader.TileMode.CLAMP));
            paint.setAntiAlias(true);
            RectF rectF = new RectF(0, 0, source.getWidth(), source.getHeight());
            canvas.drawRoundRect(rectF, radius, radius, paint);
        }
        return result;
    }

    @Override
    public String a() {
        // The cache key includes the rounded radius, so different radii are cached apart.
        return getClass().getName() + Math.round(radius);
    }
}
