/*
 * Keeps headers and footers in two ordered lists, each view wrapped in a FullWidthLayout, and
 * hands the grid a HeaderFooterAdapter built over the caller's adapter. Adding or removing a
 * header or footer, or a change in the measured column count, calls rewrap to build a fresh
 * wrapper. rewrap does nothing until setAdapter has received a non-null adapter. The wrapper
 * numbers cells as the header rows, then the adapter's cells rounded up to whole rows, then the
 * footer rows.
 */
package com.ixvalix.common.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;

import java.util.ArrayList;

/**
 * A GridView with header and footer rows. Each header or footer fills the first cell of its own
 * row, stretched to the grid's width, and invisible empty cells fill the rest of the row;
 * the adapter's last row is padded out with empty cells. The adapter is wrapped in a
 * HeaderViewListAdapter whose getWrappedAdapter gives the caller's adapter back.
 */
public class GridViewWithHeaderAndFooter extends GridView {

	private static class FixedView {
		View view;
		Object data;
		boolean isSelectable;
		FullWidthLayout container;
	}

	/**
	 * List order is row order: the first header added is the top row.
	 */
	private final ArrayList<FixedView> headers = new ArrayList<FixedView>();
	private final ArrayList<FixedView> footers = new ArrayList<FixedView>();
	private ListAdapter originalAdapter;
	/**
	 * The column count the current wrapper was built for; onMeasure compares the grid's count with
	 * it and rebuilds the wrapper when they differ.
	 */
	private int columns = 1;

	public GridViewWithHeaderAndFooter(Context context) {
		super(context);
	}

	public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void addHeaderView(View v) {
		addHeaderView(v, null, true);
	}

	public void addHeaderView(View v, Object data, boolean isSelectable) {
		headers.add(fixedView(v, data, isSelectable));
		rewrap();
	}

	public void addFooterView(View v) {
		addFooterView(v, null, true);
	}

	public void addFooterView(View v, Object data, boolean isSelectable) {
		footers.add(fixedView(v, data, isSelectable));
		rewrap();
	}

	public boolean removeHeaderView(View v) {
		return remove(headers, v);
	}

	public boolean removeFooterView(View v) {
		return remove(footers, v);
	}

	public int getHeaderViewCount() {
		return headers.size();
	}

	public int getFooterViewCount() {
		return footers.size();
	}

	private FixedView fixedView(View v, Object data, boolean isSelectable) {
		FixedView info = new FixedView();
		info.view = v;
		info.data = data;
		info.isSelectable = isSelectable;
		info.container = new FullWidthLayout(getContext());
		// The view is added to a new container, so it must not already have a parent, or addView
		// throws an IllegalStateException.
		info.container.addView(v);
		return info;
	}

	private boolean remove(ArrayList<FixedView> list, View v) {
		for (int i = 0; i < list.size(); i++) {
			// Matches by identity and removes only the first entry that holds the view.
			if (list.get(i).view == v) {
				list.get(i).container.removeView(v);
				list.remove(i);
				rewrap();
				return true;
			}
		}
		return false;
	}

	private void rewrap() {
		if (originalAdapter != null) {
			// Calls super so that originalAdapter keeps the caller's adapter rather than the
			// wrapper.
			super.setAdapter(new HeaderFooterAdapter(originalAdapter));
		}
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		originalAdapter = adapter;
		super.setAdapter(adapter == null ? null : new HeaderFooterAdapter(adapter));
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// A column count of 0 or less is treated as one column, so the cell arithmetic never
		// divides by zero.
		int n = getNumColumns() > 0 ? getNumColumns() : 1;
		if (n != columns) {
			columns = n;
			rewrap();
		}
	}

	/**
	 * Takes the grid's whole inner width whatever the cell width is.
	 */
	private class FullWidthLayout extends FrameLayout {
		FullWidthLayout(Context context) {
			super(context);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			// The grid's measured width less its left and right padding, so the header fills the
			// row and not just the first cell.
			int width = GridViewWithHeaderAndFooter.this.getMeasuredWidth()
					- GridViewWithHeaderAndFooter.this.getPaddingLeft()
					- GridViewWithHeaderAndFooter.this.getPaddingRight();
			super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
		}
	}

	private class HeaderFooterAdapter extends HeaderViewListAdapter {
		private final ListAdapter adapter;
		/**
		 * Initialised when the wrapper is created, so each wrapper keeps the column count of that
		 * moment even if columns changes later.
		 */
		private final int n = columns;

		HeaderFooterAdapter(ListAdapter adapter) {
			// No header or footer lists are passed to super, because every method that uses them
			// is overridden below.
			super(null, null, adapter);
			this.adapter = adapter;
		}

		private int adapterCells() {
			int count = adapter.getCount();
			// Rounds up to a whole number of rows: 7 items in 3 columns give (7 + 2) / 3 * 3 = 9
			// cells, and the last 2 are empty.
			return (count + n - 1) / n * n;
		}

		/** The header or footer of the row at this position, or null inside the adapter's rows. */
		private FixedView fixed(int position) {
			int headerCells = headers.size() * n;
			if (position < headerCells) {
				return headers.get(position / n);
			}
			// With 2 headers and 3 columns, cells 0 to 5 are header rows; with 9 adapter cells the
			// footers start at 15, so cell 16 gives footerPosition 1, which is footer 0.
			int footerPosition = position - headerCells - adapterCells();
			return footerPosition >= 0 ? footers.get(footerPosition / n) : null;
		}

		private int adapterPosition(int position) {
			return position - headers.size() * n;
		}

		@Override
		public int getCount() {
			return (headers.size() + footers.size()) * n + adapterCells();
		}

		@Override
		public int getHeadersCount() {
			return headers.size();
		}

		@Override
		public int getFootersCount() {
			return footers.size();
		}

		@Override
		public boolean areAllItemsEnabled() {
			return false;
		}

		@Override
		public boolean isEnabled(int position) {
			FixedView info = fixed(position);
			if (info != null) {
				// Only the first cell of a selectable header or footer row can be clicked; its
				// filler cells never can.
				return position % n == 0 && info.isSelectable;
			}
			int p = adapterPosition(position);
			// The empty cells that pad the last adapter row are disabled.
			return p < adapter.getCount() && adapter.isEnabled(p);
		}

		@Override
		public Object getItem(int position) {
			FixedView info = fixed(position);
			if (info != null) {
				return position % n == 0 ? info.data : null;
			}
			int p = adapterPosition(position);
			return p < adapter.getCount() ? adapter.getItem(p) : null;
		}

		@Override
		public long getItemId(int position) {
			int p = adapterPosition(position);
			return fixed(position) == null && p < adapter.getCount() ? adapter.getItemId(p) : -1;
		}

		@Override
		public int getItemViewType(int position) {
			int p = adapterPosition(position);
			// Header, footer and empty cells get the type that the list never recycles, so their
			// views never come back as convertView for the caller's adapter.
			return fixed(position) == null && p < adapter.getCount()
					? adapter.getItemViewType(p) : ITEM_VIEW_TYPE_HEADER_OR_FOOTER;
		}

		@Override
		public int getViewTypeCount() {
			// Only the caller's types are counted, since the header and footer type takes no part
			// in recycling.
			return adapter.getViewTypeCount();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			FixedView info = fixed(position);
			if (info != null) {
				if (position % n == 0) {
					// Returns the same container every time, so the header keeps its own state.
					return info.container;
				}
				return emptyCell();
			}
			int p = adapterPosition(position);
			if (p < adapter.getCount()) {
				return adapter.getView(p, convertView, parent);
			}
			return emptyCell();
		}

		private View emptyCell() {
			// A new zero-height view on each call; the row takes its height from the header cell
			// or the tallest real item beside it.
			View view = new View(getContext());
			view.setVisibility(INVISIBLE);
			view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 0));
			return view;
		}
	}
}
