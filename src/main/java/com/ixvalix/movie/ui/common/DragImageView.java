/*
 * Image view the user can drag around inside its parent, which on release slides horizontally to
 * rest against the left or right edge. It handles its own touches: a press records the parent size
 * and start point, and each move shifts the view by the finger's delta, clamped margin pixels
 * inside the parent. A release that moved less than the touch slop also counts as a click. The
 * docking slide animates the left edge and then writes right and bottom margins to the layout
 * params.
 */
package com.ixvalix.movie.ui.common;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dbdfdfgf.dgfsdg.R;

/**
 * 可拖拽的ImageView
 */
public class DragImageView extends ImageView implements View.OnTouchListener {
    /**
     * 最开始按下的x
     */
    private int downRawX;
    /**
     * 最开始按下的y
     */
    private int downRawY;
    /**
     * 上一次触摸的x
     */
    private int lastRawX;
    /**
     * 上一次触摸的y
     */
    private int lastRawY;

    /**
     * 父view的宽度
     */
    private int parentWidth;
    /**
     * 父view的高度
     */
    private int parentHeight;

    /**
     * DragImageView到父view的边距
     */
    private int margin;

    public DragImageView(Context context) {
        this(context, null);
    }

    public DragImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public DragImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    public void initView() {
        setOnTouchListener(this);
        // The default inset from the parent's edges comes from a 20dp resource; setParentMargin
        // can replace it.
        margin = getResources().getDimensionPixelSize(R.dimen.dimen_20dp);
    }

    public void setParentMargin(int margin) {
        this.margin = margin;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean b = true;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Parent dimensions are read fresh on each press and bound the moves and the
                // docking of that gesture.
                parentWidth = ((ViewGroup) getParent()).getWidth();
                parentHeight = ((ViewGroup) getParent()).getHeight();

                downRawX = (int) event.getRawX();
                downRawY = (int) event.getRawY();
                lastRawX = downRawX;
                lastRawY = downRawY;
                break;
            case MotionEvent.ACTION_MOVE:
                // Deltas come from raw screen coordinates against the previous event, so the view
                // tracks the finger even though its own position changes under it.
                int dx = (int) event.getRawX() - lastRawX;
                int dy = (int) event.getRawY() - lastRawY;
                int left = v.getLeft() + dx;
                int top = v.getTop() + dy;
                int right = v.getRight() + dx;
                int bottom = v.getBottom() + dy;
                // Clamping keeps the view margin pixels inside each parent edge without changing
                // its size: with parent width 1080, margin 60 and view width 150, a right edge of
                // 1100 becomes 1020 and the left edge becomes 870.
                if (left < margin) {
                    left = margin;
                    right = left + v.getWidth();
                }
                if (right > parentWidth - margin) {
                    right = parentWidth - margin;
                    left = right - v.getWidth();
                }
                if (top < margin) {
                    top = margin;
                    bottom = top + v.getHeight();
                }
                if (bottom > parentHeight - margin) {
                    bottom = parentHeight - margin;
                    top = bottom - v.getHeight();
                }
                // layout moves the view directly; the new position is not stored in its layout
                // params until a docking animation reaches its end.
                v.layout(left, top, right, bottom);
                lastRawX = (int) event.getRawX();
                lastRawY = (int) event.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                // A release within the touch slop of the press on both axes plays the click sound
                // and runs performClick, and docking follows on every release, taps included. The
                // view docks left when its centre is left of (parentWidth - 2*margin)/2: with
                // width 1080 and margin 60 that is 480, so a centre at 400 sends the left edge to
                // 60. Otherwise the left edge goes to 1080 - 60 - width.
                if (Math.abs(downRawX - lastRawX) < ViewConfiguration.get(getContext()).getScaledTouchSlop() &&
                        Math.abs(downRawY - lastRawY) < ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    //点击事件
                    playSoundEffect(SoundEffectConstants.CLICK);
                    performClick();
                }
                //拖拽搁浅事件
                if (v.getLeft() + v.getWidth() / 2 < (parentWidth - margin * 2) / 2) {
                    //靠左停靠
                    animateToPosition(v.getLeft(), margin);
                } else {
                    //靠右停靠
                    animateToPosition(v.getLeft(), parentWidth - margin - v.getWidth());
                }
                break;
        }
        // Every action returns true, so this view keeps receiving the rest of each gesture.
        return b;
    }

    /**
     * 执行动画到指定位置
     * @param from 左侧起始位置
     * @param to 左侧要到达的位置
     */
    public void animateToPosition(final int from, final int to) {
        // Duration is the distance in pixels taken as milliseconds, so a 300 px slide lasts 300 ms
        // and a zero-distance slide ends at once.
        ValueAnimator va = ValueAnimator
                .ofInt(from, to)
                .setDuration(Math.abs(to - from));
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Only the horizontal position changes; top and bottom are kept from the current
                // layout.
                int newLeft = (Integer) animation.getAnimatedValue();
                layout(newLeft, getTop(), newLeft + getWidth(), getBottom());
                // On the final frame the margins are derived from the docked spot, e.g. parent
                // width 1080, left 870 and width 150 give rightMargin 60; the layout params must
                // be MarginLayoutParams or the cast throws.
                if (newLeft == to) {
                    //设置此View距离右侧和底部的间距
                    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) getLayoutParams();
                    layoutParams.rightMargin = parentWidth - getLeft() - getWidth();
                    layoutParams.bottomMargin = parentHeight - getTop() - getHeight();
                    setLayoutParams(layoutParams);
                }
            }
        });
        va.start();
    }

}
