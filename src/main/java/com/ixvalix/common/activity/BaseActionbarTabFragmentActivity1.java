/*
 * Tab fragment activity base that selects the first tab container layout and, once the base
 * onCreate has built the screen, wires the title bar's back button to onBackPressed.
 */
package com.ixvalix.common.activity;

import android.os.Bundle;
import android.view.View;

import com.ixvalix.common.AppResources;
import com.ixvalix.common.component.ActionTitleBar;

public abstract class BaseActionbarTabFragmentActivity1 extends
		BaseTabFragmentActivity {

	private ActionTitleBar titleBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Looked up only after super.onCreate, which must already have set a layout containing
		// title_layout.
		titleBar = (ActionTitleBar) findViewById(AppResources.Id.title_layout);
		titleBar.setLeftButton(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		}, "");
	}

	@Override
	protected int getContainerLayout() {
		return AppResources.Layout2.activity_actionbar_tabfragment_container1;
	}

	@Override
	public void setTitle(int titleId) {
		if (this.titleBar != null) {
			this.titleBar.setTitleText(titleId);
		}
	}

	@Override
	public void setTitle(CharSequence title) {
		if (this.titleBar != null) {
			this.titleBar.setTitleText(title.toString());
		}
	}
	
}
