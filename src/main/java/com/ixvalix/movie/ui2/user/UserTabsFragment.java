/*
 * Hosts two tabs for a user's profile: the dynamic feed and a browse record page. Both pages are
 * built from one bundle copied from this fragment's own arguments, and both receive the scroll
 * callback when one was set beforehand. The tab strip is then styled, with an underline margin
 * derived from the screen width.
 */
package com.ixvalix.movie.ui2.user;

import android.os.Bundle;

import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.common.activity.PageFragment;
import com.ixvalix.common.activity.TabHostFragment;
import com.ixvalix.common.component.tab.TabsView;
import com.ixvalix.common.utils.DeviceInfo;
import com.ixvalix.movie.ui2.callback.ScrollableCallback;

import java.util.ArrayList;

public class UserTabsFragment extends TabHostFragment {
    private ScrollableCallback callback;
    @Override
    protected String[] getTabTitles() {
        // Two titles, in the same order as the two pages that createFragments adds.
        return new String[]{
                "动态",
                "观影"
        };
    }

    @Override
    protected ArrayList<PageFragment> createFragments() {
        ArrayList<PageFragment> fragments = new ArrayList<PageFragment>();

        // One Bundle is shared by both pages and carries only userId and isAuthentication; source
        // must be non-null, because it is read without a check.
        Bundle bundle = new Bundle();
        Bundle source = UserTabsFragment.this.getArguments();
        bundle.putInt("userId", source.getInt("userId", -1));
        bundle.putBoolean("isAuthentication", source.getBoolean("isAuthentication", false));

        UserDynamicFragment userDynamicListFragment = new UserDynamicFragment();
        userDynamicListFragment.setArguments(bundle);
        // setCallback has to run before createFragments, or neither page receives the callback.
        if(callback != null) userDynamicListFragment.setCallback(callback);

        UserBrowseRecordFragment userBrowseRecordFragment = new UserBrowseRecordFragment();
        userBrowseRecordFragment.setArguments(bundle);
        // the presenter binds itself to the fragment
        new UserBrowsePresenterImpl(userBrowseRecordFragment);
        if(callback != null) userBrowseRecordFragment.setTabController(callback);

        fragments.add(userDynamicListFragment);
        fragments.add(userBrowseRecordFragment);
        return fragments;
    }

    @Override
    protected void onTabsCreated(TabsView tabsView) {
        super.onTabsCreated(tabsView);

        tabsView.setBackgroundResource(R.color.color_white_activity_content_bg);

        tabsView.setSelectedColor(UserTabsFragment.this.getResources().getColor(R.color.color_black));
        tabsView.setUnSelectedColor(UserTabsFragment.this.getResources().getColor(R.color.color_black_50));
        tabsView.setUnderLineDrawable(UserTabsFragment.this.getResources().getDrawable(R.drawable.shape_yellow_gradient_right));
        tabsView.setUnderLineHeight(UserTabsFragment.this.getResources().getDimensionPixelSize(R.dimen.dimen_4dp));
        tabsView.setAequilate(true);
        // The margin is a quarter of screenSize[0] minus 12dp; for example, when screenSize[0] is
        // 1080 it is 270 minus the pixel size of 12dp.
        tabsView.setUnderLineMargin(DeviceInfo.screenSize[0]/4 - UserTabsFragment.this.getResources().getDimensionPixelSize(R.dimen.dimen_12dp));
        tabsView.setUnderLinePadding(UserTabsFragment.this.getResources().getDimensionPixelSize(R.dimen.dimen_6dp));
    }

    public void setCallback(ScrollableCallback callback) {
        this.callback = callback;
    }
}
