/*
 * Builds a three-tab page for a movie collection and pairs each page fragment with a presenter
 * created here. It also styles the tab strip and logs an analytics event whenever a tab is
 * selected. Position i in the title array, the fragment list and the event mapping must all
 * describe the same tab.
 */
package com.ixvalix.movie.ui2.movie;

import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.common.activity.PageFragment;
import com.ixvalix.common.activity.TabHostFragment;
import com.ixvalix.common.component.tab.TabsView;
import com.ixvalix.common.utils.DeviceInfo;
import com.ixvalix.movie.data.manager.EventLogger;

import java.util.ArrayList;

public class MovieCollectionTabsFragment extends TabHostFragment {

    @Override
    protected String[] getTabTitles() {
        return new String[] {"收藏", "已看", "未看"};
    }

    @Override
    protected ArrayList<PageFragment> createFragments() {
        ArrayList<PageFragment> fragments = new ArrayList<>();
        CollectionAllMovieFragment allMovieFragment = new CollectionAllMovieFragment();
        // The first and third tabs use the same fragment and presenter classes and differ only in
        // the setFromCache flag: true for the first tab, false for the third.
        CollectionAllMoviePresenter allMoviePresenter = new CollectionAllMoviePresenter(allMovieFragment, getActivity());
        allMoviePresenter.setFromCache(true);
        fragments.add(allMovieFragment);

        CollectionAlreadySeeFragment alreadySeeFragment = new CollectionAlreadySeeFragment();
        // No reference is kept because the presenter's constructor hands itself to the fragment
        // via setPresenter.
        new AlreadySeenMoviePresenter(alreadySeeFragment, getActivity());
        fragments.add(alreadySeeFragment);

        CollectionAllMovieFragment notWatchFragment = new CollectionAllMovieFragment();
        CollectionAllMoviePresenter notWatchPresenter = new CollectionAllMoviePresenter(notWatchFragment, getActivity());
        notWatchPresenter.setFromCache(false);
        fragments.add(notWatchFragment);
        return fragments;
    }

    @Override
    protected int getTabStyleResId() {
        return R.layout.tab_ds_found2_item;
    }

    @Override
    protected void onTabsCreated(TabsView tabsView) {
        super.onTabsCreated(tabsView);
        tabsView.setSelectedColor(getResources().getColor(R.color.color_black));
        tabsView.setUnSelectedColor(getResources().getColor(R.color.color_black_50));
        tabsView.setUnderLineDrawable(getResources().getDrawable(R.drawable.shape_yellow_gradient_right));
        tabsView.setUnderLineHeight(getResources().getDimensionPixelSize(R.dimen.dimen_4dp));
        tabsView.setAequilate(true);
        // The margin is one sixth of DeviceInfo.screenSize[0] minus 12dp. For example, a value of
        // 1080 with 12dp equal to 36px gives 180 - 36 = 144px.
        int margin = DeviceInfo.screenSize[0] / 6 - getResources().getDimensionPixelSize(R.dimen.dimen_12dp);
        tabsView.setUnderLineMargin(margin);
        tabsView.setUnderLinePadding(getResources().getDimensionPixelSize(R.dimen.dimen_6dp));
    }

    @Override
    protected void onPageSelected4(int position) {
        super.onPageSelected4(position);
        // These event names follow the tab order returned by createFragments. Positions outside 0
        // to 2 log nothing.
        if (position == 0) {
            EventLogger.logEvent(getActivity(), "aboutme_moviecollection_all");
        } else if (position == 1) {
            EventLogger.logEvent(getActivity(), "aboutme_moviecollection_haveseen");
        } else if (position == 2) {
            EventLogger.logEvent(getActivity(), "aboutme_moviecollection_notseen");
        }
    }
}
