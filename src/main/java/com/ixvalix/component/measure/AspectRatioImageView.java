/*
 * Sizes an MImageView so its height follows its width by the ratio in the aspectRatioW and
 * aspectRatioH XML attributes. The constructor stores both values. onMeasure takes the width the
 * parent allows and forces the height to width × H / W. When either value is missing or not above
 * zero, measuring falls through to MImageView unchanged.
 */
package com.ixvalix.component.measure;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import com.ixvalix.component.ResourceIds;
import com.ixvalix.component.image.MImageView;

public class AspectRatioImageView extends MImageView {

    /**
     * -1 marks a side as unset, and the ratio applies only when both sides are above zero.
     */
    private int ratioWidth = -1;
    private int ratioHeight = -1;

    public AspectRatioImageView(Context context) {
        super(context);
    }

    public AspectRatioImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AspectRatioImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray a = context.obtainStyledAttributes(attrs, ResourceIds.Styleable.AspectRatio);
        final int N = a.getIndexCount();
        for (int i = 0; i < N; i++) {
            int attr = a.getIndex(i);
            switch (attr) {
                case ResourceIds.Styleable.AspectRatio_aspectRatioW:
                    ratioWidth = a.getInt(attr, -1);
                    break;

                case ResourceIds.Styleable.AspectRatio_aspectRatioH:
                    ratioHeight = a.getInt(attr, -1);
                    break;
            }
        }
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (ratioWidth > 0 && ratioHeight > 0) {
            // getDefaultSize with size 0 returns the spec's size for AT_MOST and EXACTLY but 0 for
            // UNSPECIFIED, so a parent with no width limit gives width 0 and therefore height 0.
            setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
            int width = getMeasuredWidth();
            widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
            // Integer division truncates. Width 1080 with W = 16 and H = 9 gives 1080 × 9 / 16 =
            // 607 px. The multiplication happens before the division, so very large ratio values
            // can overflow int.
            heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(width * ratioHeight / ratioWidth, View.MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
