/*
 * A page fragment that lays a network-state overlay and a separate no-data view over its content.
 * Both are added to the shared contentLayout once, the first time the view is created. setNetState
 * picks one of four display states by number: the loading panel or the failure panel inside the
 * overlay, the no-data view, or nothing. It switches the overlay's touch interception along with
 * the loading panel. The failure panel's refresh button calls onRetry, and the margin hooks let
 * subclasses leave edges of the content uncovered.
 */
package com.ixvalix.common.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvalix.common.AppResources;

public abstract class NetStateFragment extends PageFragment {
	private NetViewFrame netView;
	private View failView;
	private View loadingView;
	private View noDataView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// contentLayout is null only before the base class first builds it, so the overlays are
		// added once. Later calls reuse the cached layout with the overlays already inside.
		boolean firstCreate = contentLayout == null;
		// super must run first, because it creates contentLayout and adds the content view. The
		// overlays added below are then later children of the FrameLayout and draw on top of the
		// content.
		View contentView = super.onCreateView(inflater, container, savedInstanceState);
		if (firstCreate) {
			// Each overlay covers the content minus the margins.
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.MATCH_PARENT);
			params.topMargin = getTopMargin();
			params.bottomMargin = getBottomMargin();
			params.leftMargin = getLeftMargin();
			params.rightMargin = getRightMargin();

			// This view holds both the failure panel and the loading panel. It starts hidden until
			// setNetState shows it.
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
			// One params object is reused for both overlays, so they cover the same area.
			contentLayout.addView(netView, params);
			// Returning true consumes any touch that reaches the overlay itself, so it does not
			// fall through to the content beneath.
			netView.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					return true;
				}
			});

			// This view is added after the network overlay, so it draws above it; it also starts
			// hidden.
			noDataView = inflater.inflate(AppResources.Layout2.activity_net_nodata_layout, null);
			noDataView.setVisibility(View.GONE);
			contentLayout.addView(noDataView, params);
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
		// Each branch sets all four views but changes only those whose visibility differs. The
		// null checks make a call before onCreateView a no-op. For example, state 1 shows the
		// overlay with the failure panel, hides the loading panel and the no-data view, and turns
		// interception off.
		if (0 == netState) {
			if (netView != null && netView.getVisibility() != View.VISIBLE) {
				netView.setVisibility(View.VISIBLE);
			}
			if (failView != null && failView.getVisibility() != View.GONE) {
				failView.setVisibility(View.GONE);
			}
			if (loadingView != null && loadingView.getVisibility() != View.VISIBLE) {
				loadingView.setVisibility(View.VISIBLE);
				// The intercept flag is toggled only when the loading panel's visibility actually
				// changes. It is true only in the loading state.
				netView.setInterceptTouchEvent(true);
			}
			if (noDataView != null && noDataView.getVisibility() != View.GONE) {
				noDataView.setVisibility(View.GONE);
			}
		} else if (1 == netState) {
			if (netView != null && netView.getVisibility() != View.VISIBLE) {
				netView.setVisibility(View.VISIBLE);
			}
			if (failView != null && failView.getVisibility() != View.VISIBLE) {
				failView.setVisibility(View.VISIBLE);
			}
			if (loadingView != null && loadingView.getVisibility() != View.GONE) {
				loadingView.setVisibility(View.GONE);
				netView.setInterceptTouchEvent(false);
			}
			if (noDataView != null && noDataView.getVisibility() != View.GONE) {
				noDataView.setVisibility(View.GONE);
			}
		} else if (2 == netState) {
			// In the no-data state the whole network overlay is hidden, and the separate no-data
			// view is shown instead.
			if (netView != null && netView.getVisibility() != View.GONE) {
				netView.setVisibility(View.GONE);
			}
			if (failView != null && failView.getVisibility() != View.GONE) {
				failView.setVisibility(View.GONE);
			}
			if (loadingView != null && loadingView.getVisibility() != View.GONE) {
				loadingView.setVisibility(View.GONE);
				netView.setInterceptTouchEvent(false);
			}
			if (noDataView != null && noDataView.getVisibility() != View.VISIBLE) {
				noDataView.setVisibility(View.VISIBLE);
			}
		} else {
			if (netView != null && netView.getVisibility() != View.GONE) {
				netView.setVisibility(View.GONE);
			}
			if (failView != null && failView.getVisibility() != View.GONE) {
				failView.setVisibility(View.GONE);
			}
			if (loadingView != null && loadingView.getVisibility() != View.GONE) {
				loadingView.setVisibility(View.GONE);
				netView.setInterceptTouchEvent(false);
			}
			if (noDataView != null && noDataView.getVisibility() != View.GONE) {
				noDataView.setVisibility(View.GONE);
			}
		}
	}

	public View getNetView() {
		return netView;
	}

	public void showNoData(String text) {
		// Unlike setNetState, this method has no null checks, so onCreateView must have run first.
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
			// The text is set only when the no-data view was hidden before this call and the text
			// is non-empty. A repeat call while the view is already visible keeps the earlier
			// text.
			if (!TextUtils.isEmpty(text)) {
				((TextView) noDataView.findViewById(AppResources.Id.net_nodata_text)).setText(text);
			}
		}
	}

	public void showNoDataWithImage(int imgResId, String text) {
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
		// The image and text are applied whenever given, even if the view was already visible. A
		// resource id of 0 or an empty text keeps what the layout already shows.
		if (imgResId > 0) {
			((ImageView) noDataView.findViewById(AppResources.Id.net_nodata_img)).setImageResource(imgResId);
		}
		if (!TextUtils.isEmpty(text)) {
			((TextView) noDataView.findViewById(AppResources.Id.net_nodata_text)).setText(text);
		}
	}

}
