/*
 * A tab container like LazyTabFragment, but built in one pass. createContentView inflates the
 * layout, wires the TabsView adapter and click listener, creates the child pages and attaches the
 * pager. Tab clicks, swipes and selectPage keep currentIndex and the entered state of the children
 * in step. The container's own enter and leave forward to the current child. Subclasses supply the
 * pages and titles and get empty hooks for tab clicks, scrolls and switches.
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

public abstract class TabHostFragment extends PageFragment {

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
		if (getLayoutResId() > 0) {
			layout = inflater.inflate(getLayoutResId(), null);
		} else {
			if (useDefaultLayout) {
				layout = inflater.inflate(AppResources.Layout2.fragment_tab_group, null);
			} else {
				layout = inflater.inflate(AppResources.Layout2.fragment_tab_group2, null);
			}
		}
		// Whether the layout comes from a subclass or is a stock one, it must hold a TabsView and
		// a ViewPager with these ids.
		tabsView = (TabsView) layout.findViewById(AppResources.Id.fragment_tabs);
		tabsAdapter = new TabsAdapter(getActivity(), tabsView);
		tabsAdapter.setTitles(getTabTitles());
		if (getTabStyleResId() > 0) {
			tabsAdapter.setItemLayout(getTabStyleResId());
		}
		tabsView.setAdapter(tabsAdapter);
		// The click listener reads viewPager and fragments, which are assigned further down in
		// this method.
		tabsView.setTabClickListener(new TabsView.OnTabClickListener() {

			@Override
			public void onTabClick(int position) {
				// currentIndex changes before setCurrentItem, so the pager callback sees no
				// switch. onPageChanged therefore fires for tab clicks but not for swipes.
				if (viewPager.getCurrentItem() != position) {
					fragments.get(currentIndex).leavePage();
					currentIndex = position;
					viewPager.setCurrentItem(position);
					fragments.get(position).enterPage();
					onPageChanged(position);
				}
			}

		});

		// onTabsCreated runs after the tab adapter and listener are set but before the pages
		// exist.
		onTabsCreated(tabsView);
		fragments = createFragments();

		viewPager = (ViewPager) layout.findViewById(AppResources.Id.fragment_container);
		// An offscreen limit equal to the page count keeps every page alive once built.
		viewPager.setOffscreenPageLimit(fragments.size());
		pagerAdapter = new FragmentPagerAdapter(getChildFragmentManager()) {

			@Override
			public Fragment getItem(int position) {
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
				onPageScrolled4(position, positionOffset, positionOffsetPixels);
			}

			@Override
			public void onPageSelected(int position) {
				// toLeft compares the old index with the new one: moving from page 3 to page 1
				// passes (1, true).
				if (currentIndex != position) {
					fragments.get(currentIndex).leavePage();
					fragments.get(position).enterPage();
					onPageSwitched(position, currentIndex > position);
				}
				currentIndex = position;
				tabsView.onPageSelected(position);
				onPageSelected4(position);
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				scrollState = state;
				tabsView.onPageScrollStateChanged(state);
			}
		});
		// The pager starts at 0, so a stored non-zero index passes the check in selectPage. The
		// leavePage it calls reaches a child that was never entered and does nothing; then the
		// pager moves and that child is entered.
		if (currentIndex != 0) {
			selectPage(currentIndex);
		}
		return layout;
	}

	protected abstract ArrayList<PageFragment> createFragments();

	protected abstract String[] getTabTitles();

	protected void onPageChanged(int position) {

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
		// The bound check makes this a no-op when the stored index has no child.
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

	protected void onPageScrolled4(int position, float positionOffset, int positionOffsetPixels) {

	}

	protected void onPageSelected4(int position) {

	}

	public void selectPage(int page) {
		// Before createContentView, only the index is stored. Afterwards there is no range check,
		// so page must be a valid index into the list.
		if (viewPager != null) {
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
