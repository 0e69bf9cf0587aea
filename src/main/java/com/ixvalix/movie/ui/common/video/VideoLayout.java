/*
 * Frame layout that measures itself and its children as a square, using the width the parent
 * allows for both sides.
 */
package com.ixvalix.movie.ui.common.video;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class VideoLayout extends FrameLayout {

    public VideoLayout(Context context,AttributeSet attr) {
        super(context,attr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize turns the width spec into pixels before that side is passed to the base,
        // e.g. AT_MOST 720 yields 720.
        setMeasuredDimension(getDefaultSize(0,widthMeasureSpec),getDefaultSize(0,heightMeasureSpec));
        int childWidthSize =  getMeasuredWidth();
        // square layout: height follows the measured width
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(childWidthSize, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec,widthMeasureSpec);
    }
}
