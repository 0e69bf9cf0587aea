/*
 * Makes the video player take its offered width and a height of width*9/16, passing both as exact
 * specs so the player's own measuring works in that box.
 */
package com.ixvalix.movie.ui.common;

import android.content.Context;
import android.util.AttributeSet;

import com.superplayer.library.SuperPlayer;

public class SuperPlayer16_9 extends SuperPlayer
{
    public SuperPlayer16_9(Context context)
    {
        super(context);
    }

    public SuperPlayer16_9(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public SuperPlayer16_9(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // An UNSPECIFIED width spec gives 0 here, which collapses the height to 0 as well.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));

        int childWidthSize = getMeasuredWidth();
        // 1080 px gives 9720 / 16 = 607 px; the integer division drops the half pixel.
        int childHeightSize = childWidthSize * 9 / 16;
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(childWidthSize, MeasureSpec.EXACTLY);
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(childHeightSize, MeasureSpec.EXACTLY);

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
