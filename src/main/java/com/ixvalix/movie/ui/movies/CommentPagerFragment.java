package com.ixvalix.movie.ui.movies;

import android.view.View;

import com.ixvalix.common.activity.PageFragment;
import com.ixvalix.common.activity.PagerFragment;
import com.ixvalix.component.refresh.scrollablelayout.ScrollableHelper;

import java.util.ArrayList;

/**
 * Hosts the comment tabs; the page order is index 0 new, index 1 hot.
 */
public class CommentPagerFragment extends PagerFragment implements ScrollableHelper.ScrollableView {


    @Override
    protected ArrayList<PageFragment> createFragments() {
        ArrayList<PageFragment> fragments = new ArrayList<PageFragment>();
        fragments.add(new NewCommentFragment());
        fragments.add(new HotCommentFragment());
        return fragments;
    }


    /**
     * Delegates only when the current page implements ScrollableView; otherwise it yields null.
     */
    @Override
    public View getScrollableView() {
        PageFragment fragment = getCurrentFragment();
        if (fragment != null) {
            if (fragment instanceof ScrollableHelper.ScrollableView) {
                ScrollableHelper.ScrollableView view = (ScrollableHelper.ScrollableView) fragment;
                return view.getScrollableView();
            }
        }

        return null;
    }
}
