/*
 * Makes a square: the measured width becomes the height, and both are passed on as exact specs, so
 * children are laid out in a width-by-width box.
 */
package com.ixvalix.movie.ui.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/*
 * 1:1 layout
 */
public class RelativeLayout1_1 extends RelativeLayout{
    public RelativeLayout1_1(Context context) {
        super(context);
    }

    public RelativeLayout1_1(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RelativeLayout1_1(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Set a square layout.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec),
                getDefaultSize(0, heightMeasureSpec));

        int childWidthSize = getMeasuredWidth();
        // The parent's height spec is ignored, so a 720 px width yields a 720 by 720 layout.
        int childHeightSize = childWidthSize;
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(childWidthSize, MeasureSpec.EXACTLY);
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(childHeightSize, MeasureSpec.EXACTLY);

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
