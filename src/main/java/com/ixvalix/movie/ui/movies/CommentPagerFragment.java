/*
 * Hosts two comment pages in a pager and forwards scroll-view lookups to whichever page is
 * current. createFragments fixes the page order, so the newest-comments page comes first and the
 * hot page second.
 */
package com.ixvalix.movie.ui.movies;

import android.view.View;

import com.ixvalix.common.activity.PageFragment;
import com.ixvalix.common.activity.PagerFragment;
import com.ixvalix.component.refresh.scrollablelayout.ScrollHelper;

import java.util.ArrayList;

public class CommentPagerFragment extends PagerFragment implements ScrollHelper.ScrollableViewProvider {


    @Override
    protected ArrayList<PageFragment> createFragments() {
        // A new list is built on each call, and its order is the order of the pages.
        ArrayList<PageFragment> fragments = new ArrayList<PageFragment>();
        fragments.add(new NewCommentFragment());
        fragments.add(new HotCommentFragment());
        return fragments;
    }


    /**
     * Delegates only when the current page implements ScrollableViewProvider; otherwise it yields null.
     */
    @Override
    public View getScrollableView() {
        PageFragment fragment = getCurrentFragment();
        if (fragment != null) {
            if (fragment instanceof ScrollHelper.ScrollableViewProvider) {
                ScrollHelper.ScrollableViewProvider view = (ScrollHelper.ScrollableViewProvider) fragment;
                return view.getScrollableView();
            }
        }

        return null;
    }
}
