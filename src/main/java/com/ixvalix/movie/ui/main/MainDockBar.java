/*
 * Bottom navigation bar with four tabs. It binds the tab containers once inflation finishes and
 * keeps exactly one of them selected in selectedView. Taps pass through onClick, which either
 * reports a repeat tap on the current tab or moves the selected state and reports the old and new
 * positions. indexOf and viewAt translate between views and positions 0–3. setSelectedPos changes
 * the selection without telling the listener.
 */
package com.ixvalix.movie.ui.main;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.dbdfdfgf.dgfsdg.R;

/**
 * 主页面底部导航条
 */
public class MainDockBar extends LinearLayout implements View.OnClickListener{

    // 底部导航条监听
    public static interface DockBarListener {
        /**
         * Called after the selected state has moved to the tapped tab; the old index is -1 if no
         * tab was selected before.
         */
        public void onTabSwitched(int oldIndex, int index);
        /**
         * Called when the tab that is already selected is tapped again; the selection does not
         * change.
         */
        public void onTabSelected(int index);
    }
    private DockBarListener listener;
    public void setDockBarListener(DockBarListener dockBarListener) {
        this.listener = dockBarListener;
    }

    // 导航元素
    private View findContainer;
    private View movieContainer;
    private View followContainer;
    private View personContainer;
    /**
     * Tracks the one tab holding the selected state; it is null while no tab is selected.
     */
    private View selectedView;

    public MainDockBar(Context context) {
        super(context);
    }

    public MainDockBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MainDockBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The inflated layout must contain all four container ids, because findViewById returns
        // null for a missing id and the next call would then throw.
        findContainer = findViewById(R.id.dockbar_find_container);
        findContainer.setOnClickListener(this);
        movieContainer = findViewById(R.id.dockbar_movie_container);
        movieContainer.setOnClickListener(this);
        followContainer = findViewById(R.id.dockbar_follow_container);
        followContainer.setOnClickListener(this);
        personContainer = findViewById(R.id.dockbar_person_container);
        personContainer.setOnClickListener(this);
        // The first tab starts selected without a listener callback, so the listener is never told
        // about this initial state.
        findContainer.setSelected(true);
        selectedView = findContainer;
    }

    @Override
    public void onClick(View view) {
        if (view == selectedView) {
            if (null != listener) {
                listener.onTabSelected(indexOf(view));
            }
            return;
        }
        // The previous view is kept so both positions can be reported; for example, tapping the
        // third tab while the first is selected gives onTabSwitched(0, 2).
        View lastSelectedView = selectedView;
        selectedView = view;
        if (lastSelectedView != null) {
            lastSelectedView.setSelected(false);
        }
        selectedView.setSelected(true);
        if (null != listener) {
            listener.onTabSwitched(indexOf(lastSelectedView), indexOf(selectedView));
        }
    }

    /**
     * Only the visual state changes here and no listener is called. A position outside 0–3 (for
     * example 4 or -1) leaves no tab selected, because viewAt returns null.
     */
    public void setSelectedPos(int pos) {
        if (selectedView != null) {
            selectedView.setSelected(false);
        }
        selectedView = viewAt(pos);
        if (selectedView != null) {
            selectedView.setSelected(true);
        }
    }

    public int getSelectedPos() {
        return indexOf(selectedView);
    }

    /**
     * Matches by identity against the four containers; null or any other view gives -1.
     */
    private int indexOf(View v) {
        int index = -1;
        if (v == findContainer) {
            index = 0;
        } else if (v == movieContainer) {
            index = 1;
        } else if (v == followContainer) {
            index = 2;
        } else if (v == personContainer) {
            index = 3;
        }
        return index;
    }

    /**
     * Inverse of indexOf; any index outside 0–3 returns null.
     */
    public View viewAt(int index) {
        View v = null;
        if (0 == index) {
            v = findContainer;
        } else if (1 == index) {
            v = movieContainer;
        } else if (2 == index) {
            v = followContainer;
        } else if (3 == index) {
            v = personContainer;
        }
        return v;
    }

    /**
     * Consuming every touch that reaches the bar itself, such as taps in the gaps between tabs,
     * stops those events from being handed back up to the parent.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }
}
