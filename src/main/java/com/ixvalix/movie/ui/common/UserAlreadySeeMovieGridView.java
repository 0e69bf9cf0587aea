/*
 * Measures the grid at a height of half its width, ignoring the height offered by the parent.
 */
package com.ixvalix.movie.ui.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

public class UserAlreadySeeMovieGridView extends GridView {
    public UserAlreadySeeMovieGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UserAlreadySeeMovieGridView(Context context, AttributeSet attrs,
                                       int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec),
                getDefaultSize(0, heightMeasureSpec));
        int childWidthSize = getMeasuredWidth();

        widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(childWidthSize,
                View.MeasureSpec.EXACTLY);
        // Example: a width of 720 gives a height of 360, and with integer division 721 also gives
        // 360; an unspecified width spec yields 0, so the height is 0 as well.
        heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(childWidthSize
                * 1 / 2, View.MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
