package com.ixvalix.movie.ui.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.dbdfdfgf.dgfsdg.R;

/**
 * Image view that shows its image only where the mask bitmap from getMask() is opaque; the mask
 * is stretched over the whole view. Subclasses give another shape by overriding getMask().
 */
public class AvatarImageView extends ImageView {

    private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    public AvatarImageView(Context context) {
        this(context, null);
    }

    public AvatarImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
    }

    protected Bitmap getMask() {
        return ((BitmapDrawable) getResources().getDrawable(R.drawable.avatar_mask)).getBitmap();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Bitmap mask = getMask();
        if (getDrawable() == null || mask == null || getWidth() == 0 || getHeight() == 0) {
            super.onDraw(canvas);
            return;
        }
        int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        super.onDraw(canvas);
        canvas.drawBitmap(mask, null, new Rect(0, 0, getWidth(), getHeight()), maskPaint);
        canvas.restoreToCount(layer);
    }
}
