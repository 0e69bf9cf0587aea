/*
 * Lays out children like a RelativeLayout, in a box whose height is tied to its width by the
 * aspectRatioW and aspectRatioH attributes. The constructor parses both values. onMeasure turns
 * the width into an exact spec and replaces the height spec with an exact width × H / W. The
 * children are then measured by RelativeLayout inside that fixed box.
 */
package com.ixvalix.component.measure;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.ixvalix.component.ResourceIds;

public class AspectRatioRelativeLayout extends RelativeLayout {
    /**
     * Both fields stay at -1 unless the XML sets them, and a zero or negative value also turns the
     * ratio off.
     */
    private int ratioWidth = -1;
    private int ratioHeight = -1;
    public AspectRatioRelativeLayout(Context context) {
        super(context);
    }

    public AspectRatioRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AspectRatioRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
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
            // The width comes from getDefaultSize with a fallback of 0, so wrap_content uses the
            // full space offered and an unspecified width collapses to 0.
            setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
            int width = getMeasuredWidth();
            widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
            // With width 900, W = 3 and H = 2, the height spec becomes exactly 900 × 2 / 3 = 600,
            // whatever the children would have asked for.
            heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(width * ratioHeight / ratioWidth, View.MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
