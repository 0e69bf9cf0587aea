package com.ixvalix.common.component.recycler;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A line of the given size and colour after every item but the last of a linear list: under the
 * item for a vertical list (orientation 1), right of it for a horizontal one (0). The line is
 * inset by left/right (vertical) or top/bottom (horizontal).
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

	private int orientation;
	private int size;
	private int left;
	private int right;
	private int top;
	private int bottom;
	private Paint paint = new Paint();

	public DividerItemDecoration(Context context, int orientation, int size, int color,
			int left, int right, int top, int bottom) {
		this.orientation = orientation;
		// The line is at least 1 px even if 0 or a negative size is passed.
		this.size = Math.max(1, size);
		this.left = left;
		this.right = right;
		this.top = top;
		this.bottom = bottom;
		paint.setColor(color);
	}

	private boolean isLast(View view, RecyclerView parent) {
		// The adapter must be set. A view being removed has position NO_POSITION (-1) and is
		// treated as not last.
		return parent.getChildAdapterPosition(view) == parent.getAdapter().getItemCount() - 1;
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		if (isLast(view, parent)) {
			return;
		}
		// Any orientation other than LinearLayoutManager.VERTICAL (1) is drawn as horizontal.
		if (orientation == LinearLayoutManager.VERTICAL) {
			// The gap reserved here must equal the size drawn in onDraw, or the line overlaps the
			// next item.
			outRect.bottom = size;
		} else {
			outRect.right = size;
		}
	}

	@Override
	public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
		for (int i = 0; i < parent.getChildCount(); i++) {
			View child = parent.getChildAt(i);
			if (isLast(child, parent)) {
				continue;
			}
			if (orientation == LinearLayoutManager.VERTICAL) {
				// The line fills the reserved gap, from the child's bottom to bottom + size.
				int y = child.getBottom();
				c.drawRect(parent.getPaddingLeft() + left, y, parent.getWidth() - parent.getPaddingRight() - right, y + size, paint);
			} else {
				int x = child.getRight();
				c.drawRect(x, parent.getPaddingTop() + top, x + size, parent.getHeight() - parent.getPaddingBottom() - bottom, paint);
			}
		}
	}
}
