/*
 * Draws its drawable centered between the font's ascent and descent rather than sitting on the
 * baseline, and saves and restores the canvas around the shift.
 */
package com.ixvalix.movie.ui.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * 图标居中显示
 */
public class CenteredImageSpan extends ImageSpan {
    public CenteredImageSpan(Context context, int drawableRes) {
        super(context, drawableRes);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {

        Drawable b = getDrawable();
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // Example: with baseline y 100, ascent -40 and descent 10, the line middle is 85, so a
        // drawable 20 px tall starts at 75.
        int transY = (y + fm.descent + y + fm.ascent) / 2 - b.getBounds().bottom / 2;
        canvas.save();
        canvas.translate(x, transY);
        b.draw(canvas);
        canvas.restore();

    }
}
