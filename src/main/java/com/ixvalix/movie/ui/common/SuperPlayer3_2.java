/*
 * Sizes the video player to its offered width and two thirds of it in height, passing both on as
 * exact specs.
 */
package com.ixvalix.movie.ui.common;

import android.content.Context;
import android.util.AttributeSet;

import com.superplayer.library.SuperPlayer;

public class SuperPlayer3_2 extends SuperPlayer
{
    public SuperPlayer3_2(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public SuperPlayer3_2(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        int childWidthSize = getMeasuredWidth();
        // Multiplying before dividing keeps precision: 2*1080/3 = 720, while 2/3 in integer
        // arithmetic would be 0.
        int childHeightSize = 2*childWidthSize/3;
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(childWidthSize, MeasureSpec.EXACTLY);
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(childHeightSize, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
