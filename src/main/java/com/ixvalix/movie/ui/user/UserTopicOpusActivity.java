/*
 * Hosts a single UserTopicOpusFragment under a tab strip titled for published and replied entries.
 * The tabs start hidden; the fragment forwards its combined-data responses here, and onSuccess
 * shows the tabs only when both topics and opus were returned. Tab clicks are passed to the
 * fragment's selectPage, and onDestroy removes the fragment's pending account-manager callbacks.
 */
package com.ixvalix.movie.ui.user;

import android.os.Bundle;
import android.view.View;

import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.common.activity.ActivityHelper;
import com.ixvalix.common.activity.BaseActionbarTabFragmentActivity1;
import com.ixvalix.common.activity.PageFragment;
import com.ixvalix.common.component.tab.TabsView;
import com.ixvalix.common.utils.http.ResponseListener;
import com.ixvalix.common.utils.net.response.Response;
import com.ixvalix.movie.data.bean.UserTopicOpusData;

import java.util.ArrayList;

public class UserTopicOpusActivity extends BaseActionbarTabFragmentActivity1 implements ResponseListener{
	private UserTopicOpusFragment opusFragment;
	private TabsView tabsView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Created before super.onCreate so getFragments already has a non-null fragment to return.
		opusFragment = new UserTopicOpusFragment();
		super.onCreate(savedInstanceState);
		ActivityHelper.setupStatusBar(this);
		setTitle("我的话题");
		tabsView = getTabsView();
		tabsView.setSelectedColor(getResources().getColor(R.color.color_black));
		tabsView.setUnSelectedColor(getResources().getColor(R.color.color_black_40));
		tabsView.setUnderLineColor(getResources().getColor(R.color.color_yellow));
		tabsView.setVisibility(View.GONE);

		// The fragment is given the tabs view so it can keep it in step with its pages.
		opusFragment.setTabsView(tabsView);
		tabsView.setTabClickListener(new TabsView.OnTabClickListener() {
			@Override
			public void onTabClick(int position) {
				opusFragment.selectPage(position);
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		opusFragment.unregisterListener();
	}
	@Override
	protected ArrayList<PageFragment> getFragments() {
		ArrayList<PageFragment> fragments = new ArrayList<PageFragment>();
		fragments.add(opusFragment);
		return fragments;
	}
	@Override
	protected int getTabStyle() {
		return R.layout.tab_ds_item;
	}

	@Override
	protected String[] getTabTitles() {
		return new String[]{"我发布的", "我回复的"};
	}
	@Override
	public void onSuccess(Response response) {
		// Reached through UserTopicOpusFragment.onSuccess, which passes every response to its
		// activity before handling it itself.
		if(response.getType() == 0){
			UserTopicOpusData data = (UserTopicOpusData)response.getData();
			// tabs are only shown when both topics and opus exist
			if(data.hasTopicInfo() && data.hasOpusInfo()){
				tabsView.setVisibility(View.VISIBLE);
			}
		}
	}
	@Override
	public void onFailure(Response response) {
	}
}
