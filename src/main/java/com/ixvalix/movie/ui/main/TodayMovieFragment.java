/*
 * Hosts a two-tab page showing HotPlayingFragment and WillPlayingFragment. The fragment order in
 * createFragments must match the title order in getTabTitles, because index i of each list
 * describes the same tab. Tab colours, a transparent underline and the equal-width setting are
 * applied once the tabs exist. Every page entry logs a watch_cinema event after the base class has
 * handled the entry.
 */
package com.ixvalix.movie.ui.main;

import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.common.activity.PageFragment;
import com.ixvalix.common.activity.TabHostFragment;
import com.ixvalix.common.component.tab.TabsView;
import com.ixvalix.movie.data.manager.EventLogger;

import java.util.ArrayList;

public class TodayMovieFragment extends TabHostFragment {

	@Override
	protected int getLayoutResId() {
		return R.layout.fragment_today_movie;
	}

	@Override
	protected ArrayList<PageFragment> createFragments() {
		ArrayList<PageFragment> fragments = new ArrayList<PageFragment>();
		HotPlayingFragment fg = new HotPlayingFragment();
		fragments.add(fg);
		WillPlayingFragment fg1 = new WillPlayingFragment();
		fragments.add(fg1);
		return fragments;
	}

	@Override
	protected String[] getTabTitles() {
		return new String[]{"正在热映", "即将上映"};
	}

	@Override
	protected int getTabStyleResId() {
		return R.layout.tab_ds_item;
	}

	@Override
	protected void onTabsCreated(TabsView tabsView) {
		super.onTabsCreated(tabsView);
		tabsView.setSelectedColor(getResources().getColor(R.color.color_black));
		tabsView.setUnSelectedColor(getResources().getColor(R.color.color_black_30));
		tabsView.setUnderLineColor(getResources().getColor(R.color.transparent));
		tabsView.setAequilate(true);
	}

	@Override
	public void onPageEnter() {
		super.onPageEnter();

		EventLogger.logEvent(getActivity(),"watch_cinema");
	}
}
