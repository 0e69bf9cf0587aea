package com.superplayer.library.mediaplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * Stand-in for the player library's video view (not served), on the platform VideoView;
 * a() is its shrunken release.
 */
public class IjkVideoView extends VideoView {

    private int aspectRatio;

    public IjkVideoView(Context context) {
        super(context);
    }

    public IjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only stored; IjkVideoView rescales the picture.
     */
    public void setAspectRatio(int aspectRatio) {
        this.aspectRatio = aspectRatio;
    }

    public void a() {
        stopPlayback();
    }
}
