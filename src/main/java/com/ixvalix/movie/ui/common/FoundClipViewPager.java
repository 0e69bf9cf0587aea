/*
 * Clip view pager sized from its width: the height is half the width plus a fixed 40dp extra, and
 * both dimensions are passed on as exact specs.
 */
package com.ixvalix.movie.ui.common;

import android.content.Context;
import android.util.AttributeSet;

import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.movie.ui.main.recommendviewpager.ClipViewPager;

public class FoundClipViewPager extends ClipViewPager {

    public FoundClipViewPager(Context context) {
        super(context);
    }

    public FoundClipViewPager(Context context, AttributeSet attrs){
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(0, widthMeasureSpec);
        int height = getDefaultSize(0, heightMeasureSpec);
        setMeasuredDimension(width, height);
        int measureWidth = getMeasuredWidth();

        int marginLeft = (int)getResources().getDimension(R.dimen.dimen_20dp);
        int contentHeight = (int)getResources().getDimension(R.dimen.dimen_40dp);
        int childwidthSize = measureWidth;
        // For example, a 1080 px width with 40dp at a density of 3 (120 px) gives 540 + 120 = 660
        // px; getDimension is truncated to whole pixels first.
        int childHeightSize = measureWidth*1/2+contentHeight;

        widthMeasureSpec = MeasureSpec.makeMeasureSpec(childwidthSize,MeasureSpec.EXACTLY);
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(childHeightSize,MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
