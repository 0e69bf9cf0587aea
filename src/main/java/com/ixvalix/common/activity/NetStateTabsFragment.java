/*
 * Adds the same network-state overlay and no-data view as NetStateFragment, here on top of a
 * lazily built tab container. Both are inserted into contentLayout once, the first time the view
 * is created. setNetState then switches among loading, failure, no-data and plain content by
 * number. Here the no-data view also consumes touches, so while either view is shown, taps that
 * reach it do not pass to the tabs beneath.
 */
package com.ixvalix.common.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ixvalix.common.AppResources;

public abstract class NetStateTabsFragment extends LazyTabFragment {
	private NetViewFrame netView;
	private View failView;
	private View loadingView;
	private View noDataView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The overlays are added only when contentLayout did not exist before super ran, so a
		// recreated view keeps the ones already added.
		boolean firstCreate = contentLayout == null;
		// super builds contentLayout with the tab layout inside it. Adding the overlays afterwards
		// places them above the tabs and the pager.
		View contentView = super.onCreateView(inflater, container, savedInstanceState);
		if (firstCreate) {
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.MATCH_PARENT);
			params.topMargin = getTopMargin();
			params.bottomMargin = getBottomMargin();
			params.leftMargin = getLeftMargin();
			params.rightMargin = getRightMargin();

			// The overlay starts hidden; the refresh button in its failure panel calls onRetry.
			netView = (NetViewFrame) inflater.inflate(AppResources.Layout2.activity_net_layout, null);
			netView.setVisibility(View.GONE);
			failView = netView.findViewById(AppResources.Id.net_fail);
			failView.findViewById(AppResources.Id.net_refresh).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					onRetry();

				}
			});
			loadingView = netView.findViewById(AppResources.Id.net_loading);
			contentLayout.addView(netView, params);
			// Returning true consumes touches that reach the overlay, so they do not go to the
			// tabs or pages below.
			netView.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					return true;
				}
			});

			noDataView = inflater.inflate(AppResources.Layout2.activity_net_nodata_layout, null);
			noDataView.setVisibility(View.GONE);
			contentLayout.addView(noDataView, params);
			// The no-data view consumes touches the same way while it is shown.
			noDataView.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					return true;
				}
			});
		}
		return contentView;
	}

	public void onRetry() {

	}

	protected int getTopMargin() {
		return 0;
	}

	protected int getBottomMargin() {
		return 0;
	}

	protected int getLeftMargin() {
		return 0;
	}

	protected int getRightMargin() {
		return 0;
	}

	// 0: loading, 1: failed, 2: no data, anything else: hide all state views
	public void setNetState(int netState) {
		// Call this only after onCreateView has built the overlays, because these views are used
		// without null checks.
		if (0 == netState) {
			if (netView.getVisibility() != View.VISIBLE) {
				netView.setVisibility(View.VISIBLE);
			}
			if (failView.getVisibility() != View.GONE) {
				failView.setVisibility(View.GONE);
			}
			if (loadingView.getVisibility() != View.VISIBLE) {
				loadingView.setVisibility(View.VISIBLE);
				// The intercept flag follows the loading panel. It is set true when the panel
				// appears and false whenever another state hides it.
				netView.setInterceptTouchEvent(true);
			}
			if (noDataView.getVisibility() != View.GONE) {
				noDataView.setVisibility(View.GONE);
			}
		} else if (1 == netState) {
			if (netView.getVisibility() != View.VISIBLE) {
				netView.setVisibility(View.VISIBLE);
			}
			if (failView.getVisibility() != View.VISIBLE) {
				failView.setVisibility(View.VISIBLE);
			}
			if (loadingView.getVisibility() != View.GONE) {
				loadingView.setVisibility(View.GONE);
				netView.setInterceptTouchEvent(false);
			}
			if (noDataView.getVisibility() != View.GONE) {
				noDataView.setVisibility(View.GONE);
			}
		} else if (2 == netState) {
			// State 2 hides the network overlay entirely and shows the separate no-data view
			// instead.
			if (netView.getVisibility() != View.GONE) {
				netView.setVisibility(View.GONE);
			}
			if (failView.getVisibility() != View.GONE) {
				failView.setVisibility(View.GONE);
			}
			if (loadingView.getVisibility() != View.GONE) {
				loadingView.setVisibility(View.GONE);
				netView.setInterceptTouchEvent(false);
			}
			if (noDataView.getVisibility() != View.VISIBLE) {
				noDataView.setVisibility(View.VISIBLE);
			}
		} else {
			// Any other value, such as -1 or 3, hides every state view and leaves the tab content
			// uncovered.
			if (netView.getVisibility() != View.GONE) {
				netView.setVisibility(View.GONE);
			}
			if (failView.getVisibility() != View.GONE) {
				failView.setVisibility(View.GONE);
			}
			if (loadingView.getVisibility() != View.GONE) {
				loadingView.setVisibility(View.GONE);
				netView.setInterceptTouchEvent(false);
			}
			if (noDataView.getVisibility() != View.GONE) {
				noDataView.setVisibility(View.GONE);
			}
		}
	}
}
