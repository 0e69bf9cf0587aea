/*
 * Uses the second tab container and makes both setTitle overloads no-ops, so no title is set
 * through them.
 */
package com.ixvalix.common.activity;

import com.ixvalix.common.AppResources;

public abstract class BaseActionbarTabFragmentActivity2 extends
		BaseActionbarTabFragmentActivity1 {

	@Override
	protected int getContainerLayout() {
		return AppResources.Layout2.activity_actionbar_tabfragment_container2;
	}

	@Override
	public void setTitle(int titleId) {
	}

	@Override
	public void setTitle(CharSequence title) {
	}
}
