/*
 * A base fragment that wraps its content view in one FrameLayout, created once and kept across
 * view re-creation, and tracks whether the page is entered. enterPage and leavePage guard against
 * repeat calls. They run the subclass hooks onPageEnter and onPageLeave, and when shouldTrackPage
 * is true they log and report the page start and end to PageStatistics under getPageName.
 * Containers call enterPage and leavePage on their children to mark which child is current.
 */
package com.ixvalix.common.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.analytics.agent.PageStatistics;
import com.ixvalix.common.utils.Logger;
import com.ixvalix.common.utils.ThreadUtil;

public abstract class PageFragment extends Fragment {
	private boolean created = false;
	protected boolean entered = false;
	protected FrameLayout contentLayout;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// After onDestroyView, later calls return the same cached layout, so createContentView
		// runs only once per instance.
		if (contentLayout == null) {
			// The container is used for its context, so a null container throws here.
			contentLayout = new FrameLayout(container.getContext());
			contentLayout.addView(createContentView(inflater, container, savedInstanceState));
			if (shouldTrackPage()) {
				Logger.log("Page", "Create fragment: " + getClass().getSimpleName());
			}
			created = true;
			// the page was entered before its view existed: enter it again once created
			if (entered) {
				// entered is cleared so the posted enterPage passes its guard. About 50 ms later,
				// with created now true, it reaches onPageEnter.
				entered = false;
				ThreadUtil.postToMainDelayed(new Runnable() {

					@Override
					public void run() {
						enterPage();
					}

				}, 50);
			}
		}
		return contentLayout;
	}

	protected abstract View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (contentLayout != null) {
			ViewGroup parent = (ViewGroup) contentLayout.getParent();
			// The cached layout is detached from its old parent so the next onCreateView can hand
			// it to a new container. Adding a view that still has a parent would throw.
			parent.removeView(contentLayout);
		}
	}

	public void enterPage() {
		if (!entered) {
			entered = true;
			// Before the view exists, only the flag is set; onCreateView later re-runs enterPage
			// so that onPageEnter still happens.
			if (created) {
				onPageEnter();
			} else {
				Logger.log("Page", "Enter fragment: " + getClass().getSimpleName() + " no create");
			}
			if (shouldTrackPage()) {
				Logger.log("Page", "Enter fragment: " + getClass().getSimpleName());
				PageStatistics.onPageStart(getPageName());
			}
		}
	}

	public void leavePage() {
		if (entered) {
			entered = false;
			// Leaving before creation just clears the flag, which also stops onCreateView from
			// scheduling the delayed enter.
			if (created) {
				onPageLeave();
			} else {
				Logger.log("Page", "Leave fragment: " + getClass().getSimpleName() + "no create");
			}
			if (shouldTrackPage()) {
				Logger.log("Page", "Leave fragment: " + getClass().getSimpleName());
				PageStatistics.onPageEnd(getPageName());
			}
		}
	}

	protected boolean shouldTrackPage() {
		return true;
	}

	protected abstract String getPageName();

	public boolean isPageInterceptEnabled() {
		return false;
	}

	public abstract void onPageEnter();

	public abstract void onPageLeave();
}
