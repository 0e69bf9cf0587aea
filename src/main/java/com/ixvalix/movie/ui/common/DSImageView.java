/*
 * Redraws an image view with a translucent dark layer on top while it is pressed, once the layer
 * is switched on. A change in press state only calls invalidate(), and onDraw() then checks
 * isPressed(), so the layer follows the touch without any other state.
 */
package com.ixvalix.movie.ui.common;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Image view that, once setForegroundEnable(true) is called, darkens itself while pressed so a
 * clickable cover shows the touch.
 */
public class DSImageView extends ImageView {

    /**
     * An ARGB colour whose alpha is 0x33 (51 of 255), drawn over the finished image so the picture
     * still shows through.
     */
    private static final int PRESSED_FOREGROUND = 0x33000000;

    private boolean foregroundEnable = false;

    public DSImageView(Context context) {
        super(context);
    }

    public DSImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DSImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setForegroundEnable(boolean enable) {
        foregroundEnable = enable;
        invalidate();
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // A redraw is only needed when the layer is on; with it off, a press changes nothing that
        // onDraw paints.
        if (foregroundEnable) {
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (foregroundEnable && isPressed()) {
            canvas.drawColor(PRESSED_FOREGROUND);
        }
    }
}
