/*
 * Cycles a TextSwitcher through an array of strings, with slide animations between them.
 * setTextLayout must come first, because it installs the view factory and the animations that the
 * switch task uses. Each switchTask run advances the index, sets the text and hooks the
 * in-animation so that its end posts the next run while running is true. All posting goes through
 * a main-looper Handler, and stopScrolling cancels the pending run.
 */
package com.ixvalix.movie.ui.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextSwitcher;

import com.dbdfdfgf.dgfsdg.R;

public class TextBanner extends TextSwitcher {
    private String[] texts;

    private Animation inAnimation;
    private Animation outAnimation;

    private int currentIndex;
    /**
     * Milliseconds between the end of one slide and the next switch.
     */
    private int interval = 3000;

    private Handler handler = new Handler(Looper.getMainLooper());

    private int layoutId = -1;
    /**
     * True while the in-animation plays; a switch run arriving then does nothing.
     */
    private boolean animating = false;
    private boolean running = false;

    public TextBanner(Context context) {
        super(context);
        init();
    }

    public TextBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
    }

    /**
     * One-shot: once a positive layout id is set, later calls are ignored.
     */
    public void setTextLayout(int layoutId) {
        if (this.layoutId > 0) {
            return;
        }
        this.layoutId = layoutId;

        setFactory(new ViewFactory() {
            @Override
            public View makeView() {
                View view = View.inflate(getContext(), TextBanner.this.layoutId, null);
                return view;
            }
        });

        inAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.slid_in_bottom);
        outAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.slid_in_up);
        setInAnimation(inAnimation);
        setOutAnimation(outAnimation);
    }

    /**
     * An equal array, with the same length and equal elements, is a no-op that keeps the index and
     * the timer. Otherwise the first text shows at once, and with two or more texts the first
     * switch is posted even if scrolling was never started.
     */
    public void setTexts(String[] texts) {
        boolean isDiffrent = true;
        if (this.texts != null && this.texts.length == texts.length) {
            isDiffrent = false;
            for (int i = 0; i < this.texts.length; i++) {
                if (!this.texts[i].equals(texts[i])) {
                    isDiffrent = true;
                    break;
                }
            }
        }
        if (isDiffrent == false) {
            return;
        }

        this.texts = texts;
        currentIndex = 0;
        if (this.texts != null && this.texts.length > 0) {
            setCurrentText(this.texts[0]);
            if (this.texts.length > 1) {
                // Any pending switch is removed first so two runs are not queued.
                handler.removeCallbacks(this.switchTask);
                handler.postDelayed(this.switchTask, interval);
            }
        }
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    private Runnable switchTask = new Runnable() {
        @Override
        public void run() {
            if (animating || texts.length <= 1) {
                return;
            }
            // Example: with three texts, index 2 advances to 3 and wraps to 0.
            currentIndex++;
            if (currentIndex >= texts.length) {
                currentIndex = 0;
            }
            setText(texts[currentIndex]);

            inAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    animating = true;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    animating = false;
                    if (running) {
                        handler.postDelayed(switchTask, interval);
                    }
                }
            });

        }
    };

    /**
     * Does nothing without texts or when already running; a single text is never scheduled to
     * switch.
     */
    public void startScrolling() {
        if (texts == null || running) {
            return;
        }
        running = true;
        if (texts.length > 1) {
            handler.postDelayed(switchTask, interval);
        }
    }

    public void stopScrolling() {
        running = false;
        handler.removeCallbacks(switchTask);
    }
}
