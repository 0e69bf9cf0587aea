/*
 * A HorizontalListView that reads, when built, the scaled touch slop: how far in pixels a touch
 * must move before the platform counts it as a drag.
 */
package com.ixvalix.movie.ui.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewConfiguration;

import com.ixvalix.common.component.HorizontalListView;

public class StatBannerHorizontalListView extends HorizontalListView
{
    private int touchSlop;
    
    public StatBannerHorizontalListView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }
}
