/*
 * Glide transformation that cuts the largest centered square out of a bitmap and paints it as an
 * anti-aliased circle, leaving the area outside the circle unpainted. The output bitmap comes from
 * the bitmap pool when one of that size is free and is newly allocated otherwise. It is returned
 * wrapped with the pool so Glide can recycle it later.
 */
package com.ixvalix.common.utils.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;

public class CropCircleTransformation implements Transformation<Bitmap> {

    private BitmapPool bitmapPool;

    public CropCircleTransformation(Context context) {
        this(Glide.get(context).getBitmapPool());
    }

    public CropCircleTransformation(BitmapPool pool) {
        this.bitmapPool = pool;
    }

    @Override
    public Resource<Bitmap> transform(Resource<Bitmap> resource, int outWidth, int outHeight) {
        Bitmap source = resource.get();

        // The requested outWidth and outHeight are not used, so the result is always a square
        // whose side is the source's shorter side.
        int size = Math.min(source.getWidth(), source.getHeight());

        // Offsets of the centered square: a 400x300 source gives size 300, x 50 and y 0.
        int x = (source.getWidth() - size) / 2;
        int y = (source.getHeight() - size) / 2;

        Bitmap result = bitmapPool.get(size, size, Bitmap.Config.ARGB_8888);
        if (null == result) {
            result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        BitmapShader shader = new BitmapShader(source, BitmapShader.TileMode.CLAMP,
                BitmapShader.TileMode.CLAMP);
        if (x != 0 || y != 0) {
            Matrix matrix = new Matrix();
            // Shifts the shader so the square's corner at (x, y) lands on the output origin.
            // Without the shift, the circle would show the left or top edge of the source instead
            // of its center.
            matrix.setTranslate(-x, -y);
            shader.setLocalMatrix(matrix);
        }
        paint.setShader(shader);
        paint.setAntiAlias(true);

        // The circle's center and radius are both half the side, so a 300 px square gives a 150 px
        // circle centered at (150, 150).
        float r = size / 2f;
        canvas.drawCircle(r, r, r, paint);

        return BitmapResource.obtain(result, bitmapPool);
    }

    @Override
    public String getId() {
        // Glide uses this id as part of its cache key, and a constant fits because nothing in this
        // class changes the output.
        return "CropCircleTransformation()";
    }
}
