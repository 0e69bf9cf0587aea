/*
 * Measures the frame at a 4:3 width-to-height ratio, deriving the height from the parent's width
 * spec and passing both sizes as exact specs to the frame's own measuring.
 */
package com.ixvalix.movie.ui.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class VideoContainer4_3 extends FrameLayout {

    public VideoContainer4_3(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public VideoContainer4_3(Context context) {
        super(context);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //4:3 宽：高
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        int childWidthSize = getMeasuredWidth();
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(childWidthSize, MeasureSpec.EXACTLY);
        // Example: a width of 640 gives a height of 480, and 641 gives 1923 / 4, which truncates
        // to 480.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(childWidthSize * 3 / 4, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
