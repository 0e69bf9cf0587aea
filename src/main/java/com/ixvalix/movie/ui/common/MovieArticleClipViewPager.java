/*
 * Makes a clip view pager take the full width it is offered and a fixed height read from a
 * dimension resource, so its pages are always measured inside an exact box, whatever height the
 * parent allows.
 */
package com.ixvalix.movie.ui.common;

import android.content.Context;
import android.util.AttributeSet;

import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.movie.ui.main.recommendviewpager.ClipViewPager;

/*
 * 推荐viewpager,宽度撑满,高度固定为208dp
 */
public class MovieArticleClipViewPager extends ClipViewPager {
    public MovieArticleClipViewPager(Context context) {
        super(context);
    }

    public MovieArticleClipViewPager(Context context, AttributeSet attrs) {
        super(context,attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec),
                getDefaultSize(0, heightMeasureSpec));

        int childWidthSize = getMeasuredWidth();
        // getDimension returns pixels for the current screen density as a float, and the cast
        // drops any fraction.
        float padding = getResources().getDimension(R.dimen.dimen_208dp);
        int childHeightSize = (int) padding;
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(childWidthSize, MeasureSpec.EXACTLY);
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(childHeightSize, MeasureSpec.EXACTLY);

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
