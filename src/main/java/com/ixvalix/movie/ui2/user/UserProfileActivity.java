package com.ixvalix.movie.ui2.user;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.common.activity.PageFragment;
import com.ixvalix.movie.data.bean.UserInfo;
import com.ixvalix.movie.ui2.callback.ScrollableCallback;

/**
 * The lower part of a user's page (UserDetailActivity2): once the profile has loaded, openProfile
 * puts the user's tabs (dynamics and films) in it, with the page's scrollable header bound to
 * the shown tab and the tab at position selected.
 */
public class UserProfileActivity extends PageFragment {

    private UserTabsFragment tabsFragment;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout layout = new FrameLayout(getActivity());
        // The id is needed because the tabs are added into this container.
        layout.setId(R.id.fragment_container);
        return layout;
    }

    /**
     * Authenticated users (type 1 or 2) are passed on as such to the tabs.
     */
    public void openProfile(UserInfo userInfo, ScrollableCallback callback, int position) {
        // Only the first call builds the tabs, so a later call cannot change the callback or the
        // position. Nothing happens while the fragment is detached.
        if (userInfo == null || tabsFragment != null || getActivity() == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putInt("userId", userInfo.getUserId());
        // Authentication types other than 1 and 2 count as not authenticated.
        bundle.putBoolean("isAuthentication", userInfo.getAuthenticatedType() == 1 || userInfo.getAuthenticatedType() == 2);
        tabsFragment = new UserTabsFragment();
        tabsFragment.setArguments(bundle);
        tabsFragment.setCallback(callback);
        tabsFragment.selectPage(position);
        // The profile can finish loading after state is saved; this commit does not throw then,
        // but it may not be restored.
        getChildFragmentManager().beginTransaction().add(R.id.fragment_container, tabsFragment).commitAllowingStateLoss();
        // If the page was entered before the tabs existed, onPageEnter found nothing, so they are
        // entered here.
        if (entered) {
            tabsFragment.enterPage();
        }
    }

    @Override
    protected String getPageName() {
        return "UserProfileFragment";
    }

    @Override
    public void onPageEnter() {
        if (tabsFragment != null) {
            tabsFragment.enterPage();
        }
    }

    @Override
    public void onPageLeave() {
        if (tabsFragment != null) {
            tabsFragment.leavePage();
        }
    }
}
