package com.ixvalix.movie.ui2.callback;

import com.ixvalix.component.refresh.scrollablelayout.ScrollHelper;

/**
 * Lets a view hand its scrollable container to a ScrollHelper-based layout.
 */
public interface ScrollableCallback {
    void bindScrollableLayout(ScrollHelper.ScrollableViewProvider callback);
}
