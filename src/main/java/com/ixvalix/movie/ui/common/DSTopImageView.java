/*
 * Draws an optional extra drawable over the normal image content, pinned to the top-left corner
 * and stretched to the view's full width, with its height scaled to keep the drawable's own aspect
 * ratio.
 */
package com.ixvalix.movie.ui.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class DSTopImageView extends ImageView {
    
    private Drawable drawable;

    public DSTopImageView(Context context) {
        super(context);
    }

    public DSTopImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DSTopImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    
    public void setDrawable(Drawable drawable){
        this.drawable = drawable;
        // postInvalidate queues the redraw, so setDrawable may be called from a non-UI thread;
        // onDraw then picks up the stored drawable.
        this.postInvalidate();
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(null != drawable){
            int w = this.getWidth();
            int h = this.getHeight();
            if(w > 0 && h > 0){
                int iW = drawable.getIntrinsicWidth();
                int iH = drawable.getIntrinsicHeight();
                // Height follows width by the intrinsic ratio: a 300x150 drawable in a 600 px wide
                // view gets height 150*600/300 = 300 and is drawn from the top edge down.
                int height = iH * w / iW;
                drawable.setBounds(0, 0, w, height);
                drawable.draw(canvas);
            }
        }
        
    }
}
