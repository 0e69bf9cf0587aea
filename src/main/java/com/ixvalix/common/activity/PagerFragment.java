/*
 * A swipeable pager of child pages on top of the network-state overlays, with an optional TabsView
 * that is only told about scrolls and selections. The pages come from createFragments when the
 * content view is built. setFragments can later swap the whole list, and the adapter then rebuilds
 * every page. currentIndex marks the current child: swipes and selectPage move the leave/enter
 * pair from the old child to the new one, and the container's own enter and leave forward to that
 * child. A page index stored before the pager exists is applied once the view is built.
 */
package com.ixvalix.common.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixvalix.common.AppResources;
import com.ixvalix.common.component.tab.TabsView;

import java.util.ArrayList;

public abstract class PagerFragment extends NetStateFragment {
	private ViewPager viewPager;
	private FragmentStatePagerAdapter pagerAdapter;
	private ArrayList<PageFragment> fragments;
	private int currentIndex = 0;
	private int scrollState;
	private TabsView tabsView;

	private boolean useDefaultLayout = true;

	public void setUseDefaultLayout(boolean useDefaultLayout) {
		this.useDefaultLayout = useDefaultLayout;
	}

	/**
	 * The tabs view is optional, and every use checks it for null. No click listener is set on it
	 * here, so the tabs only mirror the pager.
	 */
	public void setTabsView(TabsView tabsView) {
		this.tabsView = tabsView;
	}

	@Override
	protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View layout;
		if (getLayoutResId() > 0) {
			layout = inflater.inflate(getLayoutResId(), null);
		} else {
			if (useDefaultLayout) {
				layout = inflater.inflate(AppResources.Layout2.fragment_group, null);
			} else {
				layout = inflater.inflate(AppResources.Layout2.fragment_group2, null);
			}
		}
		// The page list is built here with the view, and its size sets the offscreen limit so that
		// every page stays alive.
		fragments = createFragments();
		viewPager = (ViewPager) layout.findViewById(AppResources.Id.fragment_group);
		viewPager.setOffscreenPageLimit(fragments.size());
		pagerAdapter = new FragmentStatePagerAdapter(getChildFragmentManager()) {

			@Override
			public int getItemPosition(Object object) {
				// forces all pages to be recreated on notifyDataSetChanged
				return POSITION_NONE;
			}

			@Override
			public Fragment getItem(int position) {
				// getItem returns the stored instances, and FragmentStatePagerAdapter adds them to
				// the child fragment manager.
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
				if (tabsView != null) {
					tabsView.onPageScrolled(position, positionOffset, positionOffsetPixels);
				}
			}

			@Override
			public void onPageSelected(int position) {
				// currentIndex still names the old page at this point, so the leave goes to it
				// before it is overwritten. onPageChanged runs even when the index did not change.
				if (currentIndex != position) {
					fragments.get(currentIndex).leavePage();
					fragments.get(position).enterPage();
					onPageSwitched(position, currentIndex > position);
				}
				currentIndex = position;
				if (tabsView != null) {
					tabsView.onPageSelected(position);
				}

				onPageChanged(position);
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				scrollState = state;
				if (tabsView != null) {
					tabsView.onPageScrollStateChanged(state);
				}

			}
		});
		// A page chosen with selectPage before the view existed is applied now that the pager has
		// pages.
		if (currentIndex != 0) {
			selectPage(currentIndex);
		}

		return layout;
	}

	protected abstract ArrayList<PageFragment> createFragments();

	protected int getLayoutResId() {
		return 0;
	}

	public void setFragments(ArrayList<PageFragment> newFragments) {
		// pagerAdapter is used directly, so the content view must be built first. selectPage(0)
		// runs against the old list, so any leave/enter pair goes to old children. After the swap,
		// the new first page is entered.
		selectPage(0);
		this.fragments = newFragments;

		pagerAdapter.notifyDataSetChanged();
		// An empty list skips the enter, so no child is entered.
		if (fragments.size() > 0) {
			fragments.get(0).enterPage();
		}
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

	protected void onPageChanged(int position) {

	}

	protected void onPageSwitched(int position, boolean toLeft) {

	}

	public PageFragment getCurrentFragment() {
		// There is no range check on currentIndex, so with an empty list or an index past the end,
		// ArrayList.get throws.
		return fragments != null ? fragments.get(currentIndex) : null;
	}

	public PageFragment getFragment(int index) {
		return fragments != null ? fragments.get(index) : null;
	}

	public void selectPage(int page) {
		// The index goes to the pager only when both the current and the requested index fit the
		// list; otherwise it is just stored. For example, selectPage(5) on a 3-page list sets
		// currentIndex to 5 and leaves the pager where it is.
		if (viewPager != null && fragments != null && fragments.size() > currentIndex && fragments.size() > page) {
			if (viewPager.getCurrentItem() != page) {
				// The leave runs before currentIndex changes, and currentIndex is set before
				// setCurrentItem. The onPageSelected callback therefore sees no change and does
				// not repeat the pair, though it still calls onPageChanged.
				fragments.get(currentIndex).leavePage();
				currentIndex = page;
				viewPager.setCurrentItem(page);
				fragments.get(page).enterPage();

			}
		} else {
			currentIndex = page;
		}
	}
}
