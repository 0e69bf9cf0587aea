package com.ixvalix.common.utils.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.a.a.d.b.k;
import com.a.a.d.g;
import com.a.a.g_2;

/**
 * Crops the centre square of the bitmap and masks it to a circle.
 */
public class CropCircleTransformation implements g<Bitmap> {

    private com.a.a.d.b.a.c_2 bitmapPool;

    public CropCircleTransformation(Context context) {
        this(g_2.a(context).a());
    }

    public CropCircleTransformation(com.a.a.d.b.a.c_2 pool) {
        this.bitmapPool = pool;
    }

    @Override
    public k<Bitmap> a(k<Bitmap> resource, int outWidth, int outHeight) {
        Bitmap source = resource.b();

        // The side is the shorter edge; for example 300x200 gives size 200, x = 50 and y = 0.
        int size = Math.min(source.getWidth(), source.getHeight());

        int x = (source.getWidth() - size) / 2;
        int y = (source.getHeight() - size) / 2;

        Bitmap result = bitmapPool.a(size, size, Bitmap.Config.ARGB_8888);
        if (null == result) {
            result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        BitmapShader shader = new BitmapShader(source, BitmapShader.TileMode.CLAMP,
                BitmapShader.TileMode.CLAMP);
        // The shader is shifted so the centred square lands at the canvas origin.
        if (x != 0 || y != 0) {
            Matrix matrix = new Matrix();
            matrix.setTranslate(-x, -y);
            shader.setLocalMatrix(matrix);
        }
        paint.setShader(shader);
        paint.setAntiAlias(true);

        float r = size / 2f;
        canvas.drawCircle(r, r, r, paint);

        // The result is wrapped with the pool so it can go back to the pool once released.
        return com.a.a.d.d.a.c_2.a(result, bitmapPool);
    }

    @Override
    public String a() {
        // A fixed key, since the output depends only on the input image.
        return "CropCircleTransformation()";
    }
}
