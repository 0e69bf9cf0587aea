/*
 * Paints the source as a rounded rectangle of the given radius, inset by margin on every side; for
 * LEFT or RIGHT, a plain rectangle over a radius-wide strip at the opposite edge squares those
 * corners again.
 */
package jp.a.a.a;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Stand-in for the image transformation library's rounded-corners Glide transformation
 * (shrunken here to jp.a.a.a.a_2, its corner type to a_2.a_3); that library is not served.
 * Rounds the corners the type names, with the given radius and margin.
 */
public class a_2 extends BitmapTransformation {

    public enum a_3 {
        ALL, LEFT, RIGHT
    }

    private final int radius;
    private final int margin;
    private final a_3 cornerType;

    public a_2(Context context, int radius, int margin) {
        this(context, radius, margin, a_3.ALL);
    }

    public a_2(Context context, int radius, int margin, a_3 cornerType) {
        super(Glide.get(context).getBitmapPool());
        this.radius = radius;
        this.margin = margin;
        this.cornerType = cornerType;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap source, int outWidth, int outHeight) {
        int width = source.getWidth();
        int height = source.getHeight();
        Bitmap bitmap = pool.get(width, height, Bitmap.Config.ARGB_8888);
        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        float right = width - margin;
        float bottom = height - margin;
        canvas.drawRoundRect(new RectF(margin, margin, right, bottom), radius, radius, paint);
        // square off the corners this type leaves sharp
        if (cornerType == a_3.LEFT) {
            canvas.drawRect(new RectF(right - radius, margin, right, bottom), paint);
        } else if (cornerType == a_3.RIGHT) {
            canvas.drawRect(new RectF(margin, margin, margin + radius, bottom), paint);
        }
        return bitmap;
    }

    @Override
    public String getId() {
        return "a_2(radius=" + radius + ", margin=" + margin + ", cornerType=" + cornerType + ")";
    }
}
