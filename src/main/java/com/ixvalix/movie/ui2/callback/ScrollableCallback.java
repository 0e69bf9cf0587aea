package com.ixvalix.movie.ui2.callback;

import com.ixvalix.component.refresh.scrollablelayout.ScrollableHelper;

/**
 * Lets a view hand its scrollable container to a ScrollableHelper-based layout.
 */
public interface ScrollableCallback {
    void bindScrollableLayout(ScrollableHelper.ScrollableContainer callback);
}
