package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Stand-in for the XRecyclerView variant whose completions say what follows (not served):
 * refreshComplete(loaded) lets loading more start again after a refresh that loaded, and
 * loadMoreComplete(loadable) marks the end when nothing more can load.
 */
public class X2RecyclerView extends XRecyclerView {

    public X2RecyclerView(Context context) {
        super(context);
    }

    public X2RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public X2RecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void refreshComplete(boolean loaded) {
        refreshComplete();
        if (loaded) {
            setNoMore(false);
        }
    }

    public void loadMoreComplete(boolean loadable) {
        loadMoreComplete();
        setNoMore(!loadable);
    }
}
