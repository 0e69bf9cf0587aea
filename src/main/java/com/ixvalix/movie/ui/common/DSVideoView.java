/*
 * Video view that ignores the video's own size when measuring and takes exactly the size its
 * parent offers, so playback fills the layout's bounds.
 */
package com.ixvalix.movie.ui.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

public class DSVideoView extends VideoView {
    public DSVideoView(Context context) {
        super(context);
    }

    public DSVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DSVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // getDefaultSize with a zero hint returns the spec size for EXACTLY and AT_MOST specs and
        // 0 for UNSPECIFIED.
        int width = getDefaultSize(0, widthMeasureSpec);
        int height = getDefaultSize(0, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }
}
