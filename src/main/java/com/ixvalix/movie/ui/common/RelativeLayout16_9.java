/*
 * Keeps the offered width and sets the height from it, so children are always measured at exactly
 * width by width*9/16, whatever height the parent asks for.
 */
package com.ixvalix.movie.ui.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 16:9 relative layout
 */
public class RelativeLayout16_9 extends RelativeLayout{
    public RelativeLayout16_9(Context context) {
        super(context);
    }

    public RelativeLayout16_9(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RelativeLayout16_9(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only the width taken here matters, because the parent's height spec is replaced below.
        // An UNSPECIFIED width gives 0, and so a height of 0 too.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec),
                getDefaultSize(0, heightMeasureSpec));

        int childWidthSize = getMeasuredWidth();
        // Multiplying before dividing keeps precision, and the result truncates: 1080 px gives
        // 9720 / 16 = 607 px.
        int childHeightSize = childWidthSize * 9 / 16;
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(childWidthSize, MeasureSpec.EXACTLY);
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(childHeightSize, MeasureSpec.EXACTLY);

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
