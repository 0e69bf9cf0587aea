/*
 * Auto-scrolling pager with a 2:1 shape: it takes the width its parent allows and sets its height
 * to half of it.
 */
package com.ixvalix.movie.ui.common;

import android.content.Context;
import android.util.AttributeSet;

import com.ixvalix.common.component.viewpager.AutoScrollViewPager;

/**
 * 发现顶部图片
 */
public class FoundBanner extends AutoScrollViewPager {

    public FoundBanner(Context context) {
        super(context);
    }

    public FoundBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(0, widthMeasureSpec);
        int height = getDefaultSize(0, heightMeasureSpec);
        setMeasuredDimension(width, height);
        int measureWidth = getMeasuredWidth();

        int childwidthSize = measureWidth;
        // For example, a 1080 px width gives a 540 px height. Both specs are EXACTLY, so the pager
        // and its pages get this size, and an UNSPECIFIED width yields 0 by 0.
        int childHeightSize = measureWidth*1/2;

        widthMeasureSpec = MeasureSpec.makeMeasureSpec(childwidthSize,MeasureSpec.EXACTLY);
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(childHeightSize,MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

}
