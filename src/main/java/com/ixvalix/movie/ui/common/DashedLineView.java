/*
 * Draws one dark-gray dashed horizontal line along the top edge of the view, with each dash and
 * gap sized by a 4dp dimension resource.
 */
package com.ixvalix.movie.ui.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.util.AttributeSet;
import android.view.View;

import com.dbdfdfgf.dgfsdg.R;

public class DashedLineView extends View
{
    private Paint paint;
    private Path path;

    public DashedLineView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initPaint();
    }

    private void initPaint()
    {
        paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.DKGRAY);
        int size = getResources().getDimensionPixelSize(R.dimen.dimen_4dp);
        // The interval array alternates on and off lengths, so every dash and every gap is one 4dp
        // unit; the phase of 1 shifts where the pattern starts by one pixel.
        PathEffect pathEffect = new DashPathEffect(new float[]{size, size, size, size}, 1);
        paint.setPathEffect(pathEffect);
        path = new Path();
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        int w = getWidth();
        // Nothing is drawn until the view has been laid out with a positive width.
        if(w > 0){
            path.moveTo(0, 0);
            path.lineTo(getWidth(), 0);
            canvas.drawPath(path, paint);
        }
    }
}
