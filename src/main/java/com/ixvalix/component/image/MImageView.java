/*
 * Gives an ImageView the option of painting its background a second time over the drawn image, so
 * the background drawable acts as a foreground layer. The three-argument constructor reads the
 * switch from the enableForeground XML attribute, and setForegroundEnable can change it later. The
 * one-argument constructor reads no attributes and leaves the switch off.
 */
package com.ixvalix.component.image;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.ixvalix.component.ResourceIds;
import com.ixvalix.utils.ReflectionUtils;

public class MImageView extends ImageView {

    private boolean foregroundEnabled = false;

    public MImageView(Context context) {
        super(context);
    }

    public MImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // getIndex returns only attributes that are present in the XML, so a missing
        // enableForeground leaves the field at false.
        TypedArray a = context.obtainStyledAttributes(attrs, ResourceIds.Styleable.MImageView);
        final int N = a.getIndexCount();
        for (int i = 0; i < N; i++) {
            int attr = a.getIndex(i);
            switch (attr) {
                case ResourceIds.Styleable.MImageView_enableForeground:
                    foregroundEnabled = a.getBoolean(attr, false);
                    break;
            }
        }
        a.recycle();
    }

    /**
     * The new value takes effect on the next onDraw, because this method does not request a redraw
     * itself.
     */
    public void setForegroundEnable(boolean flag){
        foregroundEnabled = flag;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Any exception from the reflective drawBackground call is caught and ignored, and the
        // frame keeps only the normal image drawing.
        if(foregroundEnabled){
            // draw the background again on top of the image so it acts as a foreground
            try {
                ReflectionUtils.invokeMethod(this, "drawBackground", new Class[]{ Canvas.class }, new Object[]{ canvas });
            }catch (Exception e){

            }
        }
    }
}
