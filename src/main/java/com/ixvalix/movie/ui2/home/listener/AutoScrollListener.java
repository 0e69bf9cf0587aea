package com.ixvalix.movie.ui2.home.listener;

import com.ixvalix.common.component.viewpager.AutoScrollViewPager;

/**
 * Told by a feed holder which auto-scrolling pager it shows, so the page can start and stop it.
 */
public interface AutoScrollListener {

    void onAutoScroll(AutoScrollViewPager viewPager);
}
