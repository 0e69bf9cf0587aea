/*
 * Sizes the video player to its offered width and half that height, both passed as exact specs;
 * only constructors that take attributes exist.
 */
package com.ixvalix.movie.ui.common;

import android.content.Context;
import android.util.AttributeSet;

import com.superplayer.library.SuperPlayer;

public class SuperPlayer2_1 extends SuperPlayer
{
    public SuperPlayer2_1(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public SuperPlayer2_1(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));

        int childWidthSize = getMeasuredWidth();
        // Truncating division: a 1080 px width gives 540 px, and 1081 px also gives 540 px.
        int childHeightSize = childWidthSize * 1 / 2;
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(childWidthSize, MeasureSpec.EXACTLY);
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(childHeightSize, MeasureSpec.EXACTLY);

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
