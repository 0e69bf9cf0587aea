package com.ixvalix.movie.ui.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.dbdfdfgf.dgfsdg.R;

/**
 * Image view that shows its image only where the mask bitmap from getMask() is opaque; the mask
 * is stretched over the whole view. Subclasses give another shape by overriding getMask().
 */
public class AvatarImageView extends ImageView {

    private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    private Bitmap mask;

    public AvatarImageView(Context context) {
        this(context, null);
    }

    public AvatarImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // DST_IN keeps what is already drawn only where the mask is opaque, scaled by the mask's
        // alpha. The image drawn by super.onDraw is the destination.
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
    }

    /**
     * The avatar_mask drawable drawn at the view's size, kept until the size changes.
     */
    protected Bitmap getMask() {
        // The mask is rebuilt on any size change so it always matches the view's bounds. A
        // zero-sized view never gets here from onDraw, because createBitmap throws on a zero width
        // or height.
        if (mask == null || mask.getWidth() != getWidth() || mask.getHeight() != getHeight()) {
            Drawable drawable = getResources().getDrawable(R.drawable.avatar_mask);
            mask = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
            drawable.setBounds(0, 0, getWidth(), getHeight());
            drawable.draw(new Canvas(mask));
        }
        return mask;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With no image there is nothing to mask, and with no size no mask bitmap can be made, so
        // the view draws plainly.
        if (getDrawable() == null || getWidth() == 0 || getHeight() == 0) {
            super.onDraw(canvas);
            return;
        }
        // The offscreen layer limits DST_IN to the image just drawn. Without it, the mask would
        // also cut through whatever lies under the view.
        int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        super.onDraw(canvas);
        canvas.drawBitmap(getMask(), null, new Rect(0, 0, getWidth(), getHeight()), maskPaint);
        canvas.restoreToCount(layer);
    }
}
