/*
 * Gives fragment activities the same title-bar wrapping as the plain activity variant: the content
 * view goes into a container layout chosen by the hooks, the ActionTitleBar is looked up
 * afterwards, and its back button calls onBackPressed with a blank label. setTitle has no effect
 * until setContentView has run.
 */
package com.ixvalix.common.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ixvalix.common.AppResources;
import com.ixvalix.common.component.ActionTitleBar;

public class BaseActionBarFragmentActivity extends BaseFragmentActivity {

	private ActionTitleBar titleBar;

	@Override
	public void setContentView(int layoutId) {
		LayoutInflater inflater = getLayoutInflater();
		View layoutView = inflater.inflate(layoutId, null);
		setContentView(layoutView);
	}

	@Override
	public void setContentView(View view) {
		LayoutInflater inflater = getLayoutInflater();
		View layoutView;
		// Same order of choice: an explicit container layout, then container type 2, then the
		// default container.
		if (getContainerLayout() != 0) {
			layoutView = inflater.inflate(getContainerLayout(), null);
		} else {
			if (2 == getContainerType()) {
				layoutView = inflater.inflate(AppResources.Layout2.activity_actionbar_container2, null);
			} else {
				layoutView = inflater.inflate(AppResources.Layout2.activity_actionbar_container, null);
			}
		}
		FrameLayout cf = (FrameLayout) layoutView.findViewById(AppResources.Id.content_container);
		// Inserted at index 0 with fill-parent size, so any sibling views in the frame draw over
		// the content.
		cf.addView(view, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));

		super.setContentView(layoutView);
		titleBar = (ActionTitleBar) findViewById(AppResources.Id.title_layout);
		if (showBackButton()) {
			// Requires an ActionTitleBar with id title_layout in the container whenever
			// showBackButton returns true.
			titleBar.setLeftButton(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					onBackPressed();
				}
			}, "  ");
		}
		if (!showContentShadow()) {
			// The shadow view is optional; containers without it are left unchanged.
			View cs = findViewById(AppResources.Id.content_shadow);
			if(null != cs){
				cs.setVisibility(View.GONE);
			}
		}
	}

	protected boolean showContentShadow() {
		return true;
	}

	/*
	 * return 1:显示title bar 2:不显示title bar
	 */
	protected int getContainerType() {
		return 1;
	}

	protected boolean showBackButton() {
		return true;
	}

	protected int getContainerLayout() {
		return 0;
	}

	public ActionTitleBar getTitleBar() {
		return titleBar;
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
