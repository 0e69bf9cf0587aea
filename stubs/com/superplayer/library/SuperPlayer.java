package com.superplayer.library;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.VideoView;

/**
 * Stand-in for the player library's player view (not served; its members are shrunken), on the
 * platform VideoView. b(url, image) and c(url, image) play a URL, e() pauses, c() resumes,
 * h() stops, d() releases, g() tells whether it plays, f() leaves full screen on back;
 * a(url, image) sets a URL ready to play without starting it.
 * Status codes given to the status listener: 2 playing, 3 paused, 4 stopped, 5 completed.
 * A tap shows or hides the controls (the control listener hears r() and s()). The listeners are
 * a_2 controls, b_2 info, c_2 error, d_2 network, e_2 prepared, f sound, g status.
 */
public class SuperPlayer extends RelativeLayout {

    public interface a_2 {
        void r();

        void s();
    }

    public interface b_2 {
        void a(int what, int extra);
    }

    public interface c_2 {
        void a(int what, int extra);
    }

    public interface d_2 {
        void y_();

        void i();

        void j();

        void q();
    }

    public interface e_2 {
        void a();
    }

    public interface f {
        void a(boolean isSoundOn);
    }

    public interface g {
        void a(int status);
    }

    private final VideoView videoView;
    private int status;
    private boolean fullScreen;
    private boolean controlsShown;
    private String title;
    private Runnable onComplete;
    private e_2 onPrepared;
    private b_2 onInfo;
    private c_2 onError;
    private g onStatusChanged;
    private a_2 onControl;

    public SuperPlayer(Context context) {
        this(context, null);
    }

    public SuperPlayer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SuperPlayer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (onPrepared != null) {
                    onPrepared.a();
                }
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                setStatus(5);
                if (onComplete != null) {
                    onComplete.run();
                }
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                if (onError != null) {
                    onError.a(what, extra);
                }
                return true;
            }
        });
        videoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                if (onInfo != null) {
                    onInfo.a(what, extra);
                }
                return false;
            }
        });
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                controlsShown = !controlsShown;
                if (onControl != null) {
                    if (controlsShown) {
                        onControl.r();
                    } else {
                        onControl.s();
                    }
                }
            }
        });
    }

    private void setStatus(int newStatus) {
        status = newStatus;
        if (onStatusChanged != null) {
            onStatusChanged.a(newStatus);
        }
    }

    /** Whether to add a full-screen button and show the top bar (both shown always here). */
    public void a(boolean addFullScreenButton, boolean showTopBar) {
    }

    /** Whether to cache videos, and where (nothing is cached here). */
    public void a(boolean cache, String cacheDir) {
    }

    /** Whether to show the navigation icon. */
    public SuperPlayer d(boolean show) {
        return this;
    }

    /**
     * The listener is dropped here, so no network change is ever reported, unlike the library.
     */
    public SuperPlayer a(d_2 listener) {
        return this;
    }

    public SuperPlayer a(e_2 listener) {
        onPrepared = listener;
        return this;
    }

    public SuperPlayer a(Runnable onCompleteListener) {
        onComplete = onCompleteListener;
        return this;
    }

    public SuperPlayer a(c_2 listener) {
        onError = listener;
        return this;
    }

    public SuperPlayer a(b_2 listener) {
        onInfo = listener;
        return this;
    }

    public void setOnSoundChangedListener(f listener) {
    }

    public void setOnStatusChangedListener(g listener) {
        onStatusChanged = listener;
    }

    public void setOnControlListener(a_2 listener) {
        onControl = listener;
    }

    /**
     * Ignored here, so the video keeps VideoView's own fit; the library applies the scale type.
     */
    public void setScaleType(String scaleType) {
    }

    /** The player's size in pixels. */
    public void a(int width, int height) {
        setLayoutParams(new LayoutParams(width, height));
    }

    /** Whether the player fills the screen. */
    public void b(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }

    /** Whether to show the playback controls at the top (unused here). */
    public void c(boolean show) {
    }

    /** Whether to loop (unused here). */
    public void e(boolean loop) {
    }

    /**
     * The title is only kept here and never shown.
     */
    public void a(String title) {
        this.title = title;
    }

    public void a(String url, String imageUrl) {
        videoView.setVideoPath(url);
    }

    public void b(String url, String imageUrl) {
        videoView.setVideoPath(url);
        videoView.start();
        setStatus(2);
    }

    /** Resumes after a pause. */
    public void c() {
        if (status == 3) {
            videoView.start();
            setStatus(2);
        }
    }

    /** Pauses. */
    public void e() {
        if (status == 2) {
            videoView.pause();
            setStatus(3);
        }
    }

    /** Stops. */
    public void h() {
        videoView.stopPlayback();
        setStatus(4);
    }

    /** Releases the player. */
    public void d() {
        videoView.stopPlayback();
        status = 4;
    }

    public boolean g() {
        return status == 2;
    }

    public int getVideoStatus() {
        return status;
    }

    /** Public here: the hosts hand configuration changes on to the player. */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /** Back pressed: leaves full screen if the player fills it. */
    public boolean f() {
        if (!fullScreen) {
            return false;
        }
        fullScreen = false;
        if (getContext() instanceof Activity) {
            ((Activity) getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        return true;
    }
}
