/*
 * Lays loading, failure and no-data overlays over the content of a title-bar activity and switches
 * between them. After the base class has built its layout, initNetViews adds a NetViewFrame,
 * holding a loading view and a failure view with a refresh button, and a separate no-data view to
 * the window content, both hidden, with margins that keep them clear of the title bar.
 * setNetState, showEmptyMessage and showEmpty then set visibilities, changing a view only when its
 * visibility differs, and turn the frame's interception on while loading and off when loading
 * ends.
 */
package com.ixvalix.common.activity;

import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvalix.common.AppResources;
import com.ixvalix.common.utils.DeviceInfo;

public class BaseActionBarNetActivity extends BaseActionBarActivity {

	protected NetViewFrame netFrame;
	private View netFailView;
	private View netLoadingView;
	private View noDataView;

	@Override
	public void setContentView(View view) {
		super.setContentView(view);
		// Running after super adds the overlays to android.R.id.content after the wrapped layout,
		// so they stack above it.
		initNetViews();
	}

	protected void initNetViews() {
		LayoutInflater inflater = LayoutInflater.from(BaseActionBarNetActivity.this);
		FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.FILL_PARENT,
				FrameLayout.LayoutParams.FILL_PARENT);
		Resources r = getResources();
		int titleLayoutHeight;
		// Only container type 1 reserves the title bar height; with type 2 there is no bar, so the
		// overlays start at the top.
		if (1 == this.getContainerType()) {
			titleLayoutHeight = r
					.getDimensionPixelSize(AppResources.Dimen.title_height);
		} else {
			titleLayoutHeight = 0;
		}
		// the status bar height only counts together with the title bar
		int statusHeight;
		// Besides the title bar, DeviceInfo.debug must be true for the status bar height to be
		// added.
		if (1 == this.getContainerType() && DeviceInfo.debug) {
			statusHeight = DeviceInfo.statusBarHeight;
		} else {
			statusHeight = 0;
		}
		int extraInfoHeight = DeviceInfo.extraInfo;
		// Margins are in pixels: with a 96 px title_height, no status height and a zero hook,
		// topMargin is 96 + 0 + 0 = 96.
		p.topMargin = titleLayoutHeight + statusHeight + getNetTopMargin();
		p.bottomMargin = extraInfoHeight + getNetBottomMargin();
		p.leftMargin = getNetLeftMargin();
		p.rightMargin = getNetRightMargin();
		// The layout root must be a NetViewFrame containing net_fail, which holds net_refresh, and
		// net_loading, or the cast and lookups below fail.
		netFrame = (NetViewFrame) inflater.inflate(
				AppResources.Layout2.activity_net_layout, null);
		netFrame.setVisibility(View.GONE);
		netFailView = netFrame.findViewById(AppResources.Id.net_fail);
		View netRefreshView = netFailView.findViewById(AppResources.Id.net_refresh);
		netRefreshView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// onNetRefresh does nothing here; subclasses override it to react to the tap.
				onNetRefresh();
			}
		});
		netLoadingView = netFrame.findViewById(AppResources.Id.net_loading);

		ViewGroup contentLayout = (ViewGroup) getWindow().getDecorView()
				.findViewById(android.R.id.content);
		contentLayout.addView(netFrame, p);
		// Consuming every touch keeps taps from reaching the content beneath while the frame is
		// shown.
		netFrame.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});

		// The no-data view is a sibling of the frame, not inside it, and gets the same margins
		// through the shared p.
		noDataView = inflater.inflate(
				AppResources.Layout2.activity_net_nodata_layout, null);
		noDataView.setVisibility(View.GONE);
		contentLayout = (ViewGroup) getWindow().getDecorView()
				.findViewById(android.R.id.content);
		contentLayout.addView(noDataView, p);
		noDataView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
	}

	public void onNetRefresh() {
	}

	protected int getNetTopMargin() {
		return 0;
	}

	protected int getNetBottomMargin() {
		return 0;
	}

	protected int getNetLeftMargin() {
		return 0;
	}

	protected int getNetRightMargin() {
		return 0;
	}

	/**
	 * 0 shows loading, 1 failure, 2 no data, and any other value, such as 3 or -1, hides every
	 * overlay.
	 */
	public void setNetState(int netState) {
		if (netState == 0) { // loading
			if (netFrame.getVisibility() != View.VISIBLE) {
				netFrame.setVisibility(View.VISIBLE);
			}
			if (netFailView.getVisibility() != View.GONE) {
				netFailView.setVisibility(View.GONE);
			}
			// Interception is switched on, with the title bar height in pixels, only when loading
			// becomes visible, and switched off below only when a visible loading view is hidden,
			// so the two calls stay paired.
			if (netLoadingView.getVisibility() != View.VISIBLE) {
				netLoadingView.setVisibility(View.VISIBLE);
				netFrame.setIntercept(true,
						getResources().getDimensionPixelSize(AppResources.Dimen.title_height));
			}
			if (noDataView.getVisibility() != View.GONE) {
				noDataView.setVisibility(View.GONE);
			}
		} else if (1 == netState) { // fail
			if (netFrame.getVisibility() != View.VISIBLE) {
				netFrame.setVisibility(View.VISIBLE);
			}
			if (netFailView.getVisibility() != View.VISIBLE) {
				netFailView.setVisibility(View.VISIBLE);
			}
			if (netLoadingView.getVisibility() != View.GONE) {
				netLoadingView.setVisibility(View.GONE);
				netFrame.setInterceptTouchEvent(false);
			}
			if (noDataView.getVisibility() != View.GONE) {
				noDataView.setVisibility(View.GONE);
			}
		} else if (2 == netState) { // nodata
			// No data hides the whole net frame and shows the separate no-data view instead.
			if (netFrame.getVisibility() != View.GONE) {
				netFrame.setVisibility(View.GONE);
			}
			if (netFailView.getVisibility() != View.GONE) {
				netFailView.setVisibility(View.GONE);
			}
			if (netLoadingView.getVisibility() != View.GONE) {
				netLoadingView.setVisibility(View.GONE);
				netFrame.setInterceptTouchEvent(false);
			}

			if (noDataView.getVisibility() != View.VISIBLE) {
				noDataView.setVisibility(View.VISIBLE);
			}
		} else { // OK
			if (netFrame.getVisibility() != View.GONE) {
				netFrame.setVisibility(View.GONE);
			}
			if (netFailView.getVisibility() != View.GONE) {
				netFailView.setVisibility(View.GONE);
			}
			if (netLoadingView.getVisibility() != View.GONE) {
				netLoadingView.setVisibility(View.GONE);
				netFrame.setInterceptTouchEvent(false);
			}
			if (noDataView.getVisibility() != View.GONE) {
				noDataView.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Ends like state 2, but the text changes only when the no-data view was not yet visible and
	 * msg is non-empty, so a second call while it is shown keeps the first text.
	 */
	public void showEmptyMessage(String msg){
		if (netFrame.getVisibility() != View.GONE) {
			netFrame.setVisibility(View.GONE);
		}
		if (netFailView.getVisibility() != View.GONE) {
			netFailView.setVisibility(View.GONE);
		}
		if (netLoadingView.getVisibility() != View.GONE) {
			netLoadingView.setVisibility(View.GONE);
			netFrame.setInterceptTouchEvent(false);
		}
		if (noDataView.getVisibility() != View.VISIBLE) {
			noDataView.setVisibility(View.VISIBLE);
			if(!TextUtils.isEmpty(msg)){
				TextView tView=(TextView)noDataView.findViewById(AppResources.Id.net_nodata_text);
				tView.setText(msg);
			}
		}
	}

	/**
	 * Unlike showEmptyMessage, icon and text are applied on every call; an icon id of 0 or less,
	 * or an empty message, keeps what the view already shows.
	 */
	public void showEmpty(int emptyIconRes, String emptyMsg){
		if (netFrame.getVisibility() != View.GONE) {
			netFrame.setVisibility(View.GONE);
		}
		if (netFailView.getVisibility() != View.GONE) {
			netFailView.setVisibility(View.GONE);
		}
		if (netLoadingView.getVisibility() != View.GONE) {
			netLoadingView.setVisibility(View.GONE);
			netFrame.setInterceptTouchEvent(false);
		}
		if (noDataView.getVisibility() != View.VISIBLE) {
			noDataView.setVisibility(View.VISIBLE);
		}
		if(emptyIconRes > 0){
			ImageView iView=(ImageView)noDataView.findViewById(AppResources.Id.net_nodata_img);
			iView.setImageResource(emptyIconRes);
		}
		if(!TextUtils.isEmpty(emptyMsg)){
			TextView tView=(TextView)noDataView.findViewById(AppResources.Id.net_nodata_text);
			tView.setText(emptyMsg);
		}
	}

}
