/*
 * Estimates how far an AbsListView has scrolled in pixels by following its first visible child. It
 * reports each change and the running total to an OnScrollOffsetListener. The start of a touch
 * scroll snapshots the first child's position and height. While the scrolling flag is set, each
 * onScroll compares the new first child with that snapshot and then replaces it.
 */
package com.ixvalix.common.component;

import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

public class ScrollTracker implements OnScrollListener {

	private OnScrollOffsetListener listener;
	private boolean isScrolling;
	private boolean scrollPending;
	private int totalScroll = 0;
	private int itemHeight;
	private int topOffset;
	private int bottomOffset;
	private int lastFirstVisible;

	@Override
	public void onScrollStateChanged(AbsListView listView, int scrollState) {
		if (listView.getCount() == 0) {
			return;
		}
		View firstItem;
		switch (scrollState) {
		case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:

			firstItem = listView.getChildAt(0);
			lastFirstVisible = listView.getFirstVisiblePosition();
			topOffset = firstItem.getTop();
			bottomOffset = firstItem.getBottom();
			itemHeight = firstItem.getHeight();
			isScrolling = true;
			break;
		case OnScrollListener.SCROLL_STATE_IDLE:
			// No case is handled for fling, so the flag from the preceding touch scroll stays set
			// and momentum scrolling is still counted until idle.
			isScrolling = false;
			break;
		case OnScrollListener.SCROLL_STATE_FLING:
		}
	}


	public void reset() {
		setScrollOffset(0);
	}

	public void setScrollOffset(int currentY) {
		totalScroll = currentY;
		if (listener != null) {
			listener.onScrolled(0, totalScroll);
		}
	}

	@Override
	public void onScroll(AbsListView listView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (totalItemCount == 0) {
			return;
		}
		if (isScrolling || scrollPending) {
			scrollPending = false;
			View firstItem = listView.getChildAt(0);
			int topOffset = firstItem.getTop();
			int bottomOffset = firstItem.getBottom();
			int itemHeight = firstItem.getHeight();
			int offsetChange = 0;
			// The old first item scrolled off the top, so its top is moved down by one old item
			// height to line up with the new first item. For example, old top -30 and height 100
			// give 70; a new top of 60 then gives an offsetChange of -10, and the total grows by
			// 10.
			if (firstVisibleItem > lastFirstVisible) {
				this.topOffset = this.topOffset + this.itemHeight;
				offsetChange = topOffset - this.topOffset;
			} else if (firstVisibleItem < lastFirstVisible) {
				// The new first item came in above the old one, so the old bottom is moved up by
				// one item height before comparing bottoms.
				this.bottomOffset = this.bottomOffset - this.itemHeight;
				offsetChange = bottomOffset - this.bottomOffset;
			} else {
				// Same first item, so the change is just how far its bottom moved. A negative
				// change, with content moving up, increases the total.
				offsetChange = bottomOffset - this.bottomOffset;
			}
			totalScroll -= offsetChange;
			// Scrolling back past the start never takes the total below zero.
			if (totalScroll < 0) {
				totalScroll = 0;
			}
			if (listener != null) {
				listener.onScrolled(offsetChange, totalScroll);
			}
			this.topOffset = topOffset;
			this.bottomOffset = bottomOffset;
			this.itemHeight = itemHeight;
			lastFirstVisible = firstVisibleItem;
		}
	}

	public void setListener(OnScrollOffsetListener listener) {
		this.listener = listener;
	}

	public static interface OnScrollOffsetListener {
		void onScrolled(int change, int currentY);
	}
}
