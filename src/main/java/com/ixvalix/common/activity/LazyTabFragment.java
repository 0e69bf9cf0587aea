/*
 * A tab container that builds its TabsView and ViewPager layout when the view is created, but sets
 * up the tab adapter, the child pages and their listeners only when a subclass calls initTabs. Tab
 * clicks, pager swipes and selectPage all keep currentIndex in step and move the
 * leavePage/enterPage pair from the old child to the new one. The container's own onPageEnter and
 * onPageLeave forward to the child at currentIndex. Empty hooks let subclasses react to tab
 * clicks, scrolls and page switches.
 */
package com.ixvalix.common.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixvalix.common.AppResources;
import com.ixvalix.common.component.tab.TabsAdapter;
import com.ixvalix.common.component.tab.TabsView;

import java.util.ArrayList;

public abstract class LazyTabFragment extends PageFragment {

	private ViewPager viewPager;
	private FragmentPagerAdapter pagerAdapter;
	private TabsAdapter tabsAdapter;
	private ArrayList<PageFragment> fragments;
	private int currentIndex = 0;
	private int scrollState;
	private TabsView tabsView;
	private boolean useDefaultLayout = true;

	@Override
	protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View layout;
		// A positive id from a subclass's getLayoutResId wins; otherwise useDefaultLayout picks
		// one of the two stock tab layouts.
		if (getLayoutResId() > 0) {
			layout = inflater.inflate(getLayoutResId(), null);
		} else {
			if (useDefaultLayout) {
				layout = inflater.inflate(AppResources.Layout2.fragment_tab_group, null);
			} else {
				layout = inflater.inflate(AppResources.Layout2.fragment_tab_group2, null);
			}
		}
		// Whatever layout is used must contain views with these two ids, because initTabs uses
		// both without null checks.
		tabsView = (TabsView) layout.findViewById(AppResources.Id.fragment_tabs);
		viewPager = (ViewPager) layout.findViewById(AppResources.Id.fragment_container);
		return layout;
	}

	// tabs and pages are set up on demand, not when the view is created
	protected void initTabs() {
		// This needs createContentView to have run, since tabsView and viewPager are used
		// directly. A tab position is passed straight to fragments.get, so each title index needs
		// a matching child page.
		tabsAdapter = new TabsAdapter(getActivity(), tabsView);
		tabsAdapter.setTitles(getTabTitles());
		if (getTabStyleResId() > 0) {
			tabsAdapter.setItemLayout(getTabStyleResId());
		}
		tabsView.setAdapter(tabsAdapter);
		tabsView.setTabClickListener(new TabsView.OnTabClickListener() {

			@Override
			public void onTabClick(int position) {
				// Clicking the tab already shown does nothing. currentIndex is set before
				// setCurrentItem, so the pager's onPageSelected callback that follows sees no
				// change and does not repeat the leave/enter pair or call onPageSwitched.
				if (viewPager.getCurrentItem() != position) {
					fragments.get(currentIndex).leavePage();
					currentIndex = position;
					viewPager.setCurrentItem(position);
					fragments.get(position).enterPage();
					onTabClicked(position);
				}
			}

		});

		onTabsCreated(tabsView);
		fragments = createFragments();
		// A limit equal to the page count keeps every child page alive once built, so switching
		// tabs does not destroy them.
		viewPager.setOffscreenPageLimit(fragments.size());
		pagerAdapter = new FragmentPagerAdapter(getChildFragmentManager()) {

			@Override
			public Fragment getItem(int position) {
				// The pager gets back the instances from createFragments instead of new ones;
				// FragmentPagerAdapter attaches them under the child fragment manager.
				return fragments.get(position);
			}

			@Override
			public int getCount() {
				return fragments.size();
			}
		};
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				tabsView.onPageScrolled(position, positionOffset, positionOffsetPixels);
				onPageScrolled3(position, positionOffset, positionOffsetPixels);
			}

			@Override
			public void onPageSelected(int position) {
				// A swipe arrives here with currentIndex still on the old page, so the leave goes
				// to the old child and the enter to the new one. toLeft is true when moving to a
				// lower index: going from page 2 to page 0 passes (0, true).
				if (currentIndex != position) {
					fragments.get(currentIndex).leavePage();
					fragments.get(position).enterPage();
					onPageSwitched(position, currentIndex > position);
				}
				currentIndex = position;
				tabsView.onPageSelected(position);
				onPageSelected3(position);
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				scrollState = state;
				tabsView.onPageScrollStateChanged(state);
			}
		});
		// Once the listeners are set, the pager jumps to any index stored earlier by selectPage,
		// the tab strip is marked, and that child is entered. The size check skips the enter when
		// the stored index is past the end of the list.
		if (viewPager != null) {
			viewPager.setCurrentItem(currentIndex);
		}

		if (tabsView != null) {
			tabsView.onPageSelected(currentIndex);
		}
		if (fragments != null && fragments.size() > currentIndex) {
			fragments.get(currentIndex).enterPage();
		}
	}

	protected abstract ArrayList<PageFragment> createFragments();

	protected abstract String[] getTabTitles();

	protected void onTabClicked(int position) {
	}

	protected int getLayoutResId() {
		return 0;
	}

	protected int getTabStyleResId() {
		return 0;
	}

	@Override
	protected boolean shouldTrackPage() {
		return false;
	}

	@Override
	protected String getPageName() {
		return null;
	}

	@Override
	public void onPageEnter() {
		// Entering the container enters only its current child. The bound check makes this a no-op
		// before initTabs or when the index has no child.
		if (fragments != null && fragments.size() > currentIndex) {
			fragments.get(currentIndex).enterPage();
		}
	}

	@Override
	public void onPageLeave() {
		if (fragments != null && fragments.size() > currentIndex) {
			fragments.get(currentIndex).leavePage();
		}
	}

	protected void onTabsCreated(TabsView tabsView) {

	}

	protected void onPageSwitched(int position, boolean toLeft) {

	}

	protected void onPageScrolled3(int position, float positionOffset, int positionOffsetPixels) {

	}

	protected void onPageSelected3(int position) {

	}

	public int getFragmentCount() {
		// Returns zero until initTabs has built the list.
		return fragments != null ? fragments.size() : 0;
	}

	public PageFragment getCurrentFragment() {
		// Returns null both before initTabs and when the stored index has no child.
		return fragments != null && fragments.size() > currentIndex ? fragments.get(currentIndex) : null;
	}

	public PageFragment getFragment(int index) {
		// There is no range check here, so an index outside the list throws from ArrayList.get.
		return fragments != null ? fragments.get(index) : null;
	}

	public TabsView getTabsView() {
		return tabsView;
	}

	public void selectPage(int page) {
		// Before initTabs the pager exists but has no adapter; a call then only stores the page.
		if (viewPager != null && fragments != null) {
			// Selecting the page already shown does nothing. Otherwise currentIndex is updated
			// before setCurrentItem, so the pager callback finds no change and the leave/enter
			// pair runs only here.
			if (viewPager.getCurrentItem() != page) {
				fragments.get(currentIndex).leavePage();
				currentIndex = page;
				viewPager.setCurrentItem(page);
				fragments.get(page).enterPage();
				tabsView.onPageSelected(page);
			}
		} else {
			currentIndex = page;
		}
	}
}
