/*
 * Scrolls through adapter items laid side by side; every move happens in onLayout. Scroll and
 * fling gestures change nextX and request a layout. Each layout clamps nextX to between 0 and
 * maxX, removes the children the shift dx pushes off screen, adds adapter views on both sides
 * until the width is covered, positions them, and saves nextX as currentX. leftViewIndex and
 * rightViewIndex mark the adapter positions just beyond the first and last attached children, and
 * removed views are reused when the adapter asks for a convert view of the same view type.
 */
package com.ixvalix.common.component;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * A list laid out from left to right that scrolls and flings sideways; item views leaving the
 * screen are given back to the adapter as convert views, and a tap on an item reaches the item
 * click listener. With a height that is not exact, it takes the height of its first item.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

	private ListAdapter adapter;
	/**
	 * Adapter position just left of the first child; -1 when item 0 is the first child.
	 */
	private int leftViewIndex = -1;
	/**
	 * Next adapter position to add on the right.
	 */
	private int rightViewIndex = 0;
	private int currentX;
	private int nextX;
	/**
	 * Not known until the last item has been added, so the largest int lets scrolling continue
	 * until then.
	 */
	private int maxX = Integer.MAX_VALUE;
	/**
	 * Left edge of the first child, 0 or below when the first child is partly off the left side.
	 */
	private int displayOffset = 0;
	private Scroller scroller;
	private GestureDetector gesture;
	private final LinkedList<View> removedViews = new LinkedList<View>();
	/**
	 * View type of each view handed out, checked when a removed view is reused; weak keys let
	 * entries go when a view is dropped.
	 */
	private final Map<View, Integer> viewTypes = new WeakHashMap<View, Integer>();
	private boolean dataChanged = false;

	private final DataSetObserver dataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			// Locked on the same object as onLayout, which reads and clears the flag.
			synchronized (HorizontalListView.this) {
				dataChanged = true;
			}
			invalidate();
			requestLayout();
		}

		@Override
		public void onInvalidated() {
			// Unlike onChanged, which keeps the scroll position, this goes back to the start and
			// drops every child.
			reset();
			invalidate();
			requestLayout();
		}
	};

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		gesture = new GestureDetector(context, onGesture);
		reset();
	}

	private synchronized void reset() {
		leftViewIndex = -1;
		rightViewIndex = 0;
		displayOffset = 0;
		currentX = 0;
		nextX = 0;
		maxX = Integer.MAX_VALUE;
		removeAllViewsInLayout();
	}

	@Override
	public ListAdapter getAdapter() {
		return adapter;
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(dataObserver);
		}
		this.adapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(dataObserver);
		}
		reset();
		requestLayout();
	}

	@Override
	public void setSelection(int position) {
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY
				&& adapter != null && adapter.getCount() > 0) {
			// Item 0's view is measured and then put among the removed views, so the first layout
			// can reuse it as a convert view.
			View child = obtainView(0);
			measureItem(child, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			removedViews.offer(child);
			// For example an 80 px tall item with 8 px padding above and below gives 96; under an
			// AT_MOST limit of 90 the height is 90.
			int height = child.getMeasuredHeight() + getPaddingTop() + getPaddingBottom();
			if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
				height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
			}
			setMeasuredDimension(getMeasuredWidth(), height);
		}
	}

	private View obtainView(int position) {
		int type = adapter.getItemViewType(position);
		View convertView = null;
		if (type != ITEM_VIEW_TYPE_IGNORE) {
			for (Iterator<View> it = removedViews.iterator(); it.hasNext();) {
				View view = it.next();
				Integer viewType = viewTypes.get(view);
				// Comparing the Integer with the int unboxes it, so the two type values are
				// compared as numbers.
				if (viewType != null && viewType == type) {
					convertView = view;
					it.remove();
					break;
				}
			}
		}
		View child = adapter.getView(position, convertView, this);
		viewTypes.put(child, type);
		return child;
	}

	private void measureItem(View child, int heightSpec) {
		ViewGroup.LayoutParams params = child.getLayoutParams();
		if (params == null) {
			params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
		}
		// A fixed width in the layout params is used exactly; any other width lets the item pick
		// its own width.
		int widthSpec = params.width > 0
				? MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY)
				: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		child.measure(widthSpec, heightSpec);
	}

	private void addAndMeasureChild(final View child, int viewPos) {
		ViewGroup.LayoutParams params = child.getLayoutParams();
		if (params == null) {
			params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
		}
		addViewInLayout(child, viewPos, params, true);
		// The item may be no taller than the view's height inside its padding.
		measureItem(child, MeasureSpec.makeMeasureSpec(
				getHeight() - getPaddingTop() - getPaddingBottom(), MeasureSpec.AT_MOST));
	}

	@Override
	protected synchronized void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (adapter == null) {
			return;
		}
		if (dataChanged) {
			// Children are rebuilt from item 0 and then scrolled back to the old offset, so a data
			// change keeps the position.
			int oldCurrentX = currentX;
			reset();
			nextX = oldCurrentX;
			dataChanged = false;
		}
		if (scroller.computeScrollOffset()) {
			nextX = scroller.getCurrX();
		}
		// Clamps to between 0 and maxX and stops a fling that reaches either end.
		if (nextX <= 0) {
			nextX = 0;
			scroller.forceFinished(true);
		}
		if (nextX >= maxX) {
			nextX = maxX;
			scroller.forceFinished(true);
		}
		// Negative when scrolling forward: currentX 100 and nextX 130 give dx -30, and every child
		// moves 30 px left.
		int dx = currentX - nextX;
		removeNonVisibleItems(dx);
		fillList(dx);
		positionItems(dx);
		currentX = nextX;
		if (!scroller.isFinished()) {
			// While a fling runs, each layout posts another one, and that is what draws each
			// frame.
			post(new Runnable() {
				@Override
				public void run() {
					requestLayout();
				}
			});
		}
	}

	private void fillList(final int dx) {
		int edge = 0;
		View child = getChildAt(getChildCount() - 1);
		if (child != null) {
			edge = child.getRight();
		}
		fillListRight(edge, dx);
		edge = 0;
		child = getChildAt(0);
		if (child != null) {
			edge = child.getLeft();
		}
		fillListLeft(edge, dx);
	}

	private void fillListRight(int rightEdge, final int dx) {
		// Adds items while the shifted right edge leaves a gap before the view's width.
		while (rightEdge + dx < getWidth() && rightViewIndex < adapter.getCount()) {
			View child = obtainView(rightViewIndex);
			addAndMeasureChild(child, -1);
			rightEdge += child.getMeasuredWidth();
			if (rightViewIndex == adapter.getCount() - 1) {
				// Once the last item is added the scroll range is known: with currentX 0, the last
				// item ending at 1500 and a width of 1080, maxX is 420; content narrower than the
				// view gives 0.
				maxX = Math.max(0, currentX + rightEdge - getWidth());
			}
			rightViewIndex++;
		}
	}

	private void fillListLeft(int leftEdge, final int dx) {
		// An item added on the left moves displayOffset left by its width, so positionItems starts
		// from the new first child.
		while (leftEdge + dx > 0 && leftViewIndex >= 0) {
			View child = obtainView(leftViewIndex);
			addAndMeasureChild(child, 0);
			leftEdge -= child.getMeasuredWidth();
			leftViewIndex--;
			displayOffset -= child.getMeasuredWidth();
		}
	}

	private void removeNonVisibleItems(final int dx) {
		View child = getChildAt(0);
		// A child whose shifted right edge is at or past the left side is off screen;
		// displayOffset grows by its width so the next child keeps its place.
		while (child != null && child.getRight() + dx <= 0) {
			displayOffset += child.getMeasuredWidth();
			removedViews.offer(child);
			removeViewInLayout(child);
			leftViewIndex++;
			child = getChildAt(0);
		}
		child = getChildAt(getChildCount() - 1);
		while (child != null && child.getLeft() + dx >= getWidth()) {
			removedViews.offer(child);
			removeViewInLayout(child);
			rightViewIndex--;
			child = getChildAt(getChildCount() - 1);
		}
	}

	private void positionItems(final int dx) {
		if (getChildCount() > 0) {
			// Children are laid side by side from the shifted first edge, each as wide and as tall
			// as its measurement.
			displayOffset += dx;
			int left = displayOffset;
			for (int i = 0; i < getChildCount(); i++) {
				View child = getChildAt(i);
				int childWidth = child.getMeasuredWidth();
				child.layout(left, getPaddingTop(), left + childWidth,
						getPaddingTop() + child.getMeasuredHeight());
				left += childWidth;
			}
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The children get the event first, and the gesture detector gets every event as well, so
		// scrolling works even when a child takes the touch.
		boolean handled = super.dispatchTouchEvent(ev);
		handled |= gesture.onTouchEvent(ev);
		return handled;
	}

	private final GestureDetector.OnGestureListener onGesture = new GestureDetector.SimpleOnGestureListener() {

		@Override
		public boolean onDown(MotionEvent e) {
			// Stops any fling, and returns true so the detector goes on to report scrolls and
			// flings for this touch.
			scroller.forceFinished(true);
			return true;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			synchronized (HorizontalListView.this) {
				// A swipe to the left has a negative velocity but must scroll forward, so the sign
				// is turned round; the fling stays between 0 and maxX.
				scroller.fling(nextX, 0, (int) -velocityX, 0, 0, maxX, 0, 0);
			}
			requestLayout();
			return true;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			synchronized (HorizontalListView.this) {
				// distanceX is positive when the finger moves left, which makes nextX larger and
				// scrolls forward.
				nextX += (int) distanceX;
			}
			requestLayout();
			return true;
		}

		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			Rect rect = new Rect();
			for (int i = 0; i < getChildCount(); i++) {
				View child = getChildAt(i);
				child.getHitRect(rect);
				if (rect.contains((int) e.getX(), (int) e.getY())) {
					// The child's index plus the first attached position gives the adapter
					// position: with leftViewIndex 4 the third child, i = 2, is position 7.
					int position = leftViewIndex + 1 + i;
					OnItemClickListener listener = getOnItemClickListener();
					if (listener != null) {
						listener.onItemClick(HorizontalListView.this, child, position,
								adapter.getItemId(position));
					}
					break;
				}
			}
			return true;
		}
	};
}
