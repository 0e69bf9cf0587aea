package com.ixvalix.common.component.recycler;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Even spacing between the cells of a grid of spanCount columns. includeEdge also puts the
 * spacing on the outer left and right; by default rows after the first get the spacing above
 * them, and with the five-argument form spaceAbove / spaceBelow choose above and below.
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

	private int spanCount;
	private int spacing;
	private boolean includeEdge;
	private boolean spaceAbove;
	private boolean spaceBelow;

	public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
		this(spanCount, spacing, includeEdge, true, false);
	}

	public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge,
			boolean spaceAbove, boolean spaceBelow) {
		this.spanCount = spanCount;
		this.spacing = spacing;
		this.includeEdge = includeEdge;
		this.spaceAbove = spaceAbove;
		this.spaceBelow = spaceBelow;
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		int position = parent.getChildAdapterPosition(view);
		// The column comes from the adapter position, so every item is assumed to take one span.
		int column = position % spanCount;
		if (includeEdge) {
			// Example: 3 columns, spacing 30. Left offsets are 30, 20, 10 and right offsets 10,
			// 20, 30, so each inner gap and each edge is 30.
			outRect.left = spacing - column * spacing / spanCount;
			outRect.right = (column + 1) * spacing / spanCount;
		} else {
			// Example: 3 columns, spacing 30. Left offsets are 0, 10, 20 and right offsets 20, 10,
			// 0: the gaps are 30 and the edges 0.
			outRect.left = column * spacing / spanCount;
			outRect.right = spacing - (column + 1) * spacing / spanCount;
		}
		// With includeEdge the first row also gets the top spacing.
		if (spaceAbove && (includeEdge || position >= spanCount)) {
			outRect.top = spacing;
		}
		if (spaceBelow) {
			outRect.bottom = spacing;
		}
	}
}
