/*
 * Supplies the search screen's placeholder content by inflating one fixed layout with no data
 * loading; its page enter and leave hooks do nothing, and it reports its own page name.
 */
package com.ixvalix.movie.ui.search;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.common.activity.NetStateFragment;

public class SearchNoneFragment extends NetStateFragment {

	@Override
	protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.activity_search_content, null);
	}

	@Override
	public void onPageEnter() {
		
	}

	@Override
	public void onPageLeave() {
		
	}
	
	@Override
	protected String getPageName() {
		return "SearchResultNoneFragment";
	}
}
