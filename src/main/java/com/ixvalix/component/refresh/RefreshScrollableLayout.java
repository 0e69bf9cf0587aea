/*
 * Adds a pull-to-refresh header above the content of the inherited scrollable layout.
 * setCanRefresh inflates the header into the layout's first child. dispatchTouchEvent then tracks
 * each gesture that starts at the top or reaches it, turning the drag distance into negative
 * header padding and a new value of the state field. updateHeadState applies each new state: it
 * sets the tip text, drives the progress animation, and uses animateHeadBack to animate the
 * header, whose end step may call the listener. Once state 3 is reached, touches are not tracked
 * until finishRefresh sets state 0.
 */
package com.ixvalix.component.refresh;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixvalix.component.ResourceIds;
import com.ixvalix.component.refresh.scrollablelayout.ScrollableLayout;

/**
 * Scrollable layout with a pull-down refresh header inserted above its content. A downward drag
 * from the top moves through states 1 and 2, and releasing in state 2 enters state 3 and calls the
 * refresh listener; finishRefresh returns to state 0.
 */
public class RefreshScrollableLayout extends ScrollableLayout {

    private LinearLayout headView;
    /**
     * Natural header height, measured once when the header is added; all padding math and the
     * release threshold are in units of it.
     */
    private int headHeight;
    private int headWidth;
    private TextView     tipsTextView;
    private ProgressBar  progressBar;

    private int     state = 0; //0:顶部未下拉刷新 1:下拉刷新未处于刷新状态 2:下拉刷新处于刷新状态(松开刷新) 3:刷新回调 接口
    private boolean refreshEnabled = false; // 刷新功能是否可用 默认为false
    /**
     * Y of the touch where tracking began; the drag distance is always measured from here, not
     * from the previous move.
     */
    private int     lastTouchY;
    /**
     * True while the current gesture is tracked as a pull; it is set only at the top and cleared
     * on up or cancel.
     */
    private boolean touching;

    public RefreshScrollableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RefreshScrollableLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    public void setCanRefresh(boolean refreshEnabled) {
        // Acts only when the value changes, so enabling twice never inserts a second header.
        if (this.refreshEnabled != refreshEnabled) {
            this.refreshEnabled = refreshEnabled;
            if (this.refreshEnabled) {
                addHeadView();
            } else {
                // Removes the header from the same parent that addHeadView inserted it into.
                headView.setVisibility(GONE);
                ((ViewGroup)getChildAt(0)).removeView(headView);
            }
        }
    }

    private void addHeadView() {
        // The header is inflated without a parent, so measureView below supplies default layout
        // params if it has none.
        View headLayout = LayoutInflater.from(getContext()).inflate(ResourceIds.Layout2.pull_to_refresh_head, null);
        headView = (LinearLayout) headLayout;
        progressBar = (ProgressBar) headLayout.findViewById(ResourceIds.Id.head_progressBar);
        tipsTextView = (TextView) headLayout.findViewById(ResourceIds.Id.head_tipsTextView);
        // Measuring before the header is attached gives headHeight its natural value; with a 60 px
        // header, the collapsed padding is -30 at the top and -30 at the bottom.
        measureView(headView);
        headHeight = headView.getMeasuredHeight();
        headWidth = headView.getMeasuredWidth();

        ((ViewGroup)getChildAt(0)).addView(headLayout, 0);
        state = 0;
        // The header has not been laid out yet, so its height is 0. animateHeadBack therefore runs
        // from -headHeight to -headHeight over 0 ms, and its end step collapses the header.
        updateHeadState();
    }

    /**
     * 测量视图的宽，高；
     */
    private void measureView(View child) {
        ViewGroup.LayoutParams p = child.getLayoutParams();
        if (p == null) {
            p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // A parent spec of 0 has mode UNSPECIFIED, so a MATCH_PARENT or WRAP_CONTENT width is not
        // limited; only a fixed width is applied exactly.
        int childWidthSpec = ViewGroup.getChildMeasureSpec(0,
                0, p.width);
        int lpHeight = p.height;
        int childHeightSpec;
        // A fixed positive height is used as is; otherwise the height is left unspecified so the
        // header reports its full natural height.
        if (lpHeight > 0) {
            childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);
        } else {
            childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }
        child.measure(childWidthSpec, childHeightSpec);
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (refreshEnabled) {
            // During a refresh every event goes straight to the content, so no new pull can start
            // until finishRefresh.
            if (state == 3) {
                return super.dispatchTouchEvent(ev);
            }
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // A pull is tracked only if the gesture starts with the content already at its
                    // top.
                    if (isAtTop()) {
                        touching = true;
                        lastTouchY = (int) ev.getY();
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    // Release in state 1 collapses the header, and release in state 2 starts the
                    // refresh; in state 0 only the tracking ends.
                    if (state != 0) {
                        if (state == 1) {
                            state = 0;
                            updateHeadState();
                        } else if (state == 2) {
                            state = 3;
                            updateHeadState();
                        }
                    }
                    touching = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    int currentTouchY = (int) ev.getY();

                    // If the content reaches its top during the gesture, tracking starts here and
                    // this point becomes the baseline.
                    if (isAtTop() && !touching) {
                        touching = true;
                        lastTouchY = currentTouchY;
                    }

                    if (touching) {
                        if (state == 0) {
                            // Any downward movement past the baseline starts a pull.
                            if (currentTouchY - lastTouchY > 0) {
                                state = 1;
                                updateHeadState();
                            }
                        } else if (state == 1) {
                            // Pins the layout at its top so the drag grows the header instead of
                            // scrolling the content.
                            scrollTo(0, 0);

                            // Only a third of the drag counts: with headHeight 60, a drag of 180
                            // px or more reaches state 2.
                            if ((currentTouchY - lastTouchY) / 3 >= headHeight) {
                                state = 2;
                                updateHeadState();
                            } else if (currentTouchY - lastTouchY <= 0) {
                                state = 0;
                                updateHeadState();
                            }
                        } else if (state == 2) {
                            scrollTo(0, 0);

                            // Dragging back under the threshold returns to state 1, and dragging
                            // back to or above the baseline cancels the pull.
                            if ((currentTouchY - lastTouchY) / 3 < headHeight && currentTouchY - lastTouchY > 0) {
                                state = 1;
                                updateHeadState();
                            } else if (currentTouchY - lastTouchY <= 0) {
                                state = 0;
                                updateHeadState();
                            }
                        }

                        // The padding total is a third of the drag minus headHeight, split between
                        // top and bottom, so the header shows a third of the drag. With headHeight
                        // 60 and a drag of 90, px is -30, each padding is -15, and the visible
                        // height is 30.
                        if (state == 1) {
                            int px = -1 * headHeight + (currentTouchY - lastTouchY) / 3;
                            headView.setPadding(0, px / 2, 0, px / 2);
                        } else if (state == 2) {
                            // Same formula as in state 1, but past the threshold px is positive
                            // and the header grows beyond its natural height; a drag of 240 gives
                            // px 20 and a height of 80.
                            int px = (currentTouchY - lastTouchY) / 3 - headHeight;
                            headView.setPadding(0, px / 2, 0, px / 2);
                        }
                    }
                    break;
            }
        }

        // Events are always passed on, so the content still receives the gesture.
        return super.dispatchTouchEvent(ev);
    }

    private void updateHeadState() {
        if (refreshEnabled) {
            switch (state) {
                case 0:
                    // Collapses the header with animation, then pins the padding at -headHeight
                    // and rewinds a frame-animation progress drawable to its first frame.
                    animateHeadBack(new Runnable() {
                        @Override
                        public void run() {
                            int px = -1 * headHeight;
                            headView.setPadding(0, px / 2, 0, px / 2);
                            if (progressBar.getIndeterminateDrawable() instanceof AnimationDrawable) {
                                ((AnimationDrawable) progressBar.getIndeterminateDrawable()).stop();
                                ((AnimationDrawable) progressBar.getIndeterminateDrawable()).selectDrawable(0);
                            }
                        }
                    });
                    break;
                case 1:
                    if (progressBar.getIndeterminateDrawable() instanceof AnimationDrawable) {
                        ((AnimationDrawable) progressBar.getIndeterminateDrawable()).stop();
                    }
                    // The same stop is posted once more, so it also runs after the messages
                    // already queued on the handler.
                    getHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (progressBar.getIndeterminateDrawable() instanceof AnimationDrawable) {
                                ((AnimationDrawable) progressBar.getIndeterminateDrawable()).stop();
                            }
                        }
                    }, 0);
                    tipsTextView.setText("下拉刷新");
                    break;
                case 2:
                    if (progressBar.getIndeterminateDrawable() instanceof AnimationDrawable) {
                        ((AnimationDrawable) progressBar.getIndeterminateDrawable()).stop();
                    }
                    tipsTextView.setText("放开刷新");
                    break;
                case 3:
                    // The header first settles at its natural height. Only when that animation
                    // ends does the progress start and onRefresh run, so the listener is called
                    // after the release, not at it.
                    animateHeadBack(new Runnable() {
                        @Override
                        public void run() {
                            // 执行刷新工作
                            if (progressBar.getIndeterminateDrawable() instanceof AnimationDrawable) {
                                ((AnimationDrawable) progressBar.getIndeterminateDrawable()).start();
                            }
                            tipsTextView.setText("加载中...");
                            if (refreshListener != null) {
                                refreshListener.onRefresh();
                            }
                        }

                    });
                    break;
            }
        }
    }

    private void animateHeadBack(final Runnable endRunnable) {
        // Current height minus natural height, which equals the padding total set so far; a
        // positive value means the header is pulled past its natural height.
        int ch = headView.getHeight() - headHeight;
        ValueAnimator va = new ValueAnimator();
        // When pulled past, the header shrinks to its natural height at 180 ms per headHeight, so
        // ch 30 with headHeight 60 takes 90 ms. Otherwise it collapses fully at 300 ms per
        // headHeight, so finishRefresh from a fully shown header (ch 0) takes 300 ms.
        if (ch > 0) {
            va.setIntValues(ch, 0);
            va.setDuration((long) (ch * 180 / headHeight));
        } else {
            va.setIntValues(ch, -headHeight);
            va.setDuration((long) ((ch + headHeight) * 300 / headHeight));
        }

        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each animated value is a padding total and is split in half, as in
                // dispatchTouchEvent.
                int px = (Integer) animation.getAnimatedValue();
                headView.setPadding(0, px / 2, 0, px / 2);
            }
        });
        va.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The end step runs after the animation finishes, which is after updateHeadState
                // has returned.
                endRunnable.run();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        va.start();
    }

    private OnRefreshListener refreshListener;

    public void setOnRefreshListener(OnRefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    /**
     * Ends the refresh the listener was called for: the header collapses and a pull can start again.
     */
    public void finishRefresh() {
        // Collapses the header through the state 0 animation and lets dispatchTouchEvent track
        // pulls again.
        state = 0;
        updateHeadState();
    }

    /**
     * 下拉刷新接口
     */
    public interface OnRefreshListener {
        void onRefresh();
    }
}
