/*
 * Tab host that pairs a ViewPager of PageFragment pages with a TabsView strip and calls leavePage
 * and enterPage as the visible page changes. Subclasses supply titles and fragments, and both are
 * used by index; getFragments is read once in onCreate. Pager events go to TabsView and to the
 * onPageScrolled2 and onPageSelected2 hooks, tab clicks move the pager, and onResume and onPause
 * notify the current page.
 */
package com.ixvalix.common.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.ixvalix.common.AppResources;
import com.ixvalix.common.component.tab.TabsAdapter;
import com.ixvalix.common.component.tab.TabsView;
import com.ixvalix.common.utils.ThreadUtil;

import java.util.ArrayList;

/**
 * 左右 tab 标签页
 */
public abstract class BaseTabFragmentActivity extends BaseFragmentActivity {

	private ViewPager viewPager;
	private TabsView tabsView;
	private ArrayList<PageFragment> fragments;
	/**
	 * Index last set by onPageSelected or a tab click; every leavePage and enterPage call goes
	 * through it.
	 */
	private int currentPage = 0;
	private FragmentPagerAdapter pagerAdapter;
	/**
	 * Last state from onPageScrollStateChanged; pages are entered or left during scrolling only
	 * while this is DRAGGING.
	 */
	private int scrollState;
	/**
	 * Page that received enterPage during the current drag, or -1; checked when scrolling goes
	 * idle.
	 */
	private int enteredPage = -1;

	protected abstract String[] getTabTitles();

	protected abstract ArrayList<PageFragment> getFragments();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getContainerLayout());
		fragments = getFragments();

		viewPager = (ViewPager) findViewById(AppResources.Id.fragment_container);
		// The offscreen limit equals the page count, so every page stays alive while swiping.
		viewPager.setOffscreenPageLimit(fragments.size());
		pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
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
				if (android.support.v4.view.ViewPager.SCROLL_STATE_DRAGGING == scrollState) {
					// A positive offset with position equal to currentPage means the next page is
					// being pulled in: with current 1 and position 1, page 1 is left and page 2
					// entered. Otherwise the page at position, to the left, is entered. The size
					// check stops the last page from indexing past the end, and this runs on every
					// drag scroll callback.
					if (positionOffsetPixels > 0) {
						if (currentPage == position && position < fragments.size() - 1) {
							fragments.get(position).leavePage();
							fragments.get(position + 1).enterPage();
							enteredPage = position + 1;
						} else {
							fragments.get(currentPage).leavePage();
							fragments.get(position).enterPage();
							enteredPage = position;
						}
					}
				}
				tabsView.onPageScrolled(position, positionOffset, positionOffsetPixels);
				onPageScrolled2(position, positionOffset, positionOffsetPixels);
			}

			@Override
			public void onPageSelected(int position) {
				currentPage = position;
				tabsView.onPageSelected(position);
				onPageSelected2(position);
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				BaseTabFragmentActivity.this.scrollState = state;
				if (ViewPager.SCROLL_STATE_IDLE == state) {
					// If the drag entered a page but scrolling settles elsewhere, for example
					// pulling toward 2 and snapping back to 1, page 2 is left and page 1 entered
					// again.
					if (enteredPage != -1 && enteredPage != currentPage) {
						fragments.get(enteredPage).leavePage();
						fragments.get(currentPage).enterPage();
					}
					enteredPage = -1;
				}
				tabsView.onPageScrollStateChanged(state);
			}
		});

		tabsView = (TabsView) findViewById(AppResources.Id.fragment_tabs);
		TabsAdapter tabsAdapter = new TabsAdapter(this, tabsView);
		// Custom tabs pass getCustomTabFlags along with the titles; it returns null by default.
		if (!hasCustomTabs()) {
			tabsAdapter.setTitles(getTabTitles());
		} else {
			tabsAdapter.setTitlesAndTips(getTabTitles(), getCustomTabFlags());
		}
		// A tab item layout is applied only when getTabStyle returns a positive id.
		if (getTabStyle() > 0) {
			tabsAdapter.setItemLayout(getTabStyle());
		}
		tabsView.setAdapter(tabsAdapter);
		tabsView.setTabClickListener(new TabsView.OnTabClickListener() {
			@Override
			public void onTabClick(int position) {
				// A click on the current tab does nothing. Otherwise the old page is left and the
				// new one entered directly, and currentPage is also updated by the pager's
				// onPageSelected.
				if (viewPager.getCurrentItem() != position) {
					fragments.get(currentPage).leavePage();
					viewPager.setCurrentItem(position);
					fragments.get(position).enterPage();
					currentPage = position;
				}
			}
		});
		onTabsCreated(tabsView);
	}
	
	protected void onTabsCreated(TabsView tabs) {
		
	}

	protected void onPageScrolled2(int position, float positionOffset, int positionOffsetPixels) {

	}

	protected void onPageSelected2(int position) {

	}

	protected int getContainerLayout() {
		return AppResources.Layout2.activity_tabfragment_container;
	}

	protected boolean hasCustomTabs() {
		return false;
	}

	protected boolean[] getCustomTabFlags() {
		return null;
	}

	protected int getTabStyle() {
		return 0;
	}

	public TabsView getTabsView() {
		return tabsView;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// enterPage runs 50 ms later on the main thread, while onPause calls leavePage at once, so
		// a pause within those 50 ms runs leavePage before the delayed enterPage.
		ThreadUtil.postToMainDelayed(new Runnable() {
			@Override
			public void run() {
				fragments.get(currentPage).enterPage();
			}
		}, 50L);
	}

	@Override
	protected void onPause() {
		super.onPause();
		fragments.get(currentPage).leavePage();
	}

	/**
	 * Unlike a tab click, this makes no leavePage or enterPage call.
	 */
	public void selectPage(int index) {
		viewPager.setCurrentItem(index);
		tabsView.onPageSelected(index);
	}

}
