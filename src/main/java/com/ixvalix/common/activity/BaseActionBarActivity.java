/*
 * Wraps whatever the subclass sets as content in a container layout that carries an
 * ActionTitleBar, then looks up that bar to wire the back button and show titles. Both
 * setContentView overloads end in the View version, and subclasses steer the result through the
 * protected hooks for container, back button and shadow. setTitle only has an effect once
 * setContentView has found the bar; before that it is ignored.
 */
package com.ixvalix.common.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ixvalix.common.AppResources;
import com.ixvalix.common.component.ActionTitleBar;

public class BaseActionBarActivity extends BaseActivity {

	private ActionTitleBar titleBar;

	@Override
	public void setContentView(int layoutId) {
		LayoutInflater inflater = getLayoutInflater();
		// Inflating with a null parent drops the root's layout_* attributes; the view gets
		// fill-parent params when it is added below.
		View layoutView = inflater.inflate(layoutId, null);
		setContentView(layoutView);
	}

	@Override
	public void setContentView(View view) {
		LayoutInflater inflater = getLayoutInflater();
		View layoutView;
		// A non-zero getContainerLayout wins; otherwise type 2 picks the second built-in container
		// and any other value the first.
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
		// Index 0 puts the content ahead of any other children of the content frame, so those draw
		// on top of it.
		cf.addView(view, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));

		super.setContentView(layoutView);
		// When showBackButton returns true, the chosen container must hold an ActionTitleBar with
		// this id, because setLeftButton is called on it directly.
		titleBar = (ActionTitleBar) findViewById(AppResources.Id.title_layout);
		if (showBackButton()) {
			titleBar.setLeftButton(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					onBackPressed();
				}
			}, "返回");
		}
		if (!showContentShadow()) {
			View cs = findViewById(AppResources.Id.content_shadow);
			if(null != cs){
				cs.setVisibility(View.GONE);
			}
		}
		registerNightDayListener();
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
		// A null title is ignored and the current text stays.
		if (this.titleBar != null && title != null) {
			this.titleBar.setTitleText(title.toString());
		}
	}
	
}
