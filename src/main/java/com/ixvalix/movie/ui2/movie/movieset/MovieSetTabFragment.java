/*
 * Hosts two tabs for a user's movie sets, one for the sets the user created and one for the sets
 * they collected. Both are bound to the user id from the targetUserId argument. Each tab fragment
 * gets the user id first and then a presenter built around it, and the list order matches the tab
 * titles. Selecting a tab logs one of two events, depending on whether that user is the signed-in
 * account. The tab strip is styled once it has been created.
 */
package com.ixvalix.movie.ui2.movie.movieset;

import android.os.Bundle;

import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.common.activity.PageFragment;
import com.ixvalix.common.activity.TabHostFragment;
import com.ixvalix.common.component.tab.TabsView;
import com.ixvalix.common.utils.DeviceInfo;
import com.ixvalix.movie.data.manager.EventLogger;
import com.ixvalix.movie.data.manager.MovieDataManager;

import java.util.ArrayList;

public class MovieSetTabFragment extends TabHostFragment {

    private int userId;

    @Override
    protected String[] getTabTitles() {
        return new String[]{"创建", "收藏"};
    }

    @Override
    protected int getTabStyleResId() {
        return R.layout.tab_ds_found2_item;
    }

    @Override
    protected ArrayList<PageFragment> createFragments() {
        Bundle arg = getArguments();
        // getArguments must not be null here; a missing targetUserId gives 0.
        userId = arg.getInt("targetUserId", 0);

        ArrayList<PageFragment> list = new ArrayList<>();
        CreateMovieSetListFragment newlyListFragment = new CreateMovieSetListFragment();
        newlyListFragment.setUserId(userId);
        new MovieSetListPresenter(newlyListFragment);
        list.add(newlyListFragment);
        CollectionMovieSetFragment monthListFragment = new CollectionMovieSetFragment();
        monthListFragment.setUserId(userId);
        // Built for its effect alone: the constructor calls setPresenter on the fragment, and no
        // reference is kept here.
        new CollectionMovieSetPresenter(monthListFragment);
        list.add(monthListFragment);
        return list;
    }

    @Override
    protected void onPageSelected4(int position) {
        super.onPageSelected4(position);
        if (position == 0) {
            // The signed-in check runs only when an account manager exists; without one, the
            // other-user event is logged.
            if (MovieDataManager.getInstance().getAccountManager()!=null && MovieDataManager.getInstance().getAccountManager().currentUserId() == userId) {
                EventLogger.logEvent(getContext(), "aboutme_mymovielist_tab_creat");
            } else {
                EventLogger.logEvent(getContext(), "commonhomepage_hismovielist_tab_creat");
            }
        } else if (position == 1) {
            if (MovieDataManager.getInstance().getAccountManager()!=null && MovieDataManager.getInstance().getAccountManager().currentUserId() == userId) {
                EventLogger.logEvent(getContext(), "aboutme_mymovielist_tab_collect");
            } else {
                EventLogger.logEvent(getContext(), "commonhomepage_hismovielist_tab_collect");
            }
        }
    }

    @Override
    protected void onTabsCreated(TabsView tabsView) {
        super.onTabsCreated(tabsView);
        tabsView.setSelectedColor(getResources().getColor(R.color.color_black));
        tabsView.setUnSelectedColor(getResources().getColor(R.color.color_black_50));
        tabsView.setUnderLineDrawable(getResources().getDrawable(R.drawable.shape_yellow_gradient_right));
        tabsView.setUnderLineHeight(getResources().getDimensionPixelSize(R.dimen.dimen_4dp));
        tabsView.setAequilate(true);
        // A quarter of the first DeviceInfo.screenSize entry minus 12dp. For example, 1080 and a
        // 12dp of 36 px give 270 - 36 = 234 px.
        int underLineMargin = (DeviceInfo.screenSize[0] / 4) - getResources().getDimensionPixelSize(R.dimen.dimen_12dp);
    tabsView.setUnderLineMargin(underLineMargin);
        tabsView.setUnderLinePadding(getResources().getDimensionPixelSize(R.dimen.dimen_6dp));
    }
}
