package com.ixvalix.component.refresh.scrollablelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.Scroller;

/**
 * Vertical layout whose first child is a header that scrolls away before the content: a drag up
 * moves the whole layout until the header is collapsed (all but paddingTop of it), and a drag
 * down brings it back once the scrollable view of the helper is at its top. The children below
 * the header get the height left under the collapsed header.
 */
public class ScrollableLayout extends LinearLayout {

	public interface OnScrollListener {
		void onScroll(int currentY, int maxY);
	}

	private final ScrollHelper helper = new ScrollHelper();
	private OnScrollListener onScrollListener;
	private Scroller scroller;
	private VelocityTracker velocityTracker;
	private int touchSlop;
	private int minFlingVelocity;
	private int maxFlingVelocity;

	private int paddingTop;
	private int maxY;
	private int currentY;

	private float downX;
	private float downY;
	private float lastY;
	private boolean verticalDrag;

	public ScrollableLayout(Context context) {
		super(context);
		init(context);
	}

	public ScrollableLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ScrollableLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	private void init(Context context) {
		setOrientation(VERTICAL);
		scroller = new Scroller(context);
		ViewConfiguration configuration = ViewConfiguration.get(context);
		touchSlop = configuration.getScaledTouchSlop();
		minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
		maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
	}

	public ScrollHelper getHelper() {
		return helper;
	}

	public void setOnScrollListener(OnScrollListener onScrollListener) {
		this.onScrollListener = onScrollListener;
	}

	/**
	 * Height of the header that stays in view when it is collapsed.
	 */
	public void setPaddingTop(int paddingTop) {
		this.paddingTop = paddingTop;
		requestLayout();
	}

	public boolean isHeaderCollapsed() {
		return currentY >= maxY;
	}

	/**
	 * The header is fully shown and the scrollable view is at its top.
	 */
	public boolean isAtTop() {
		return currentY <= 0 && helper.isAtTop();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		View header = getChildAt(0);
		if (header != null) {
			// The header is measured with no height limit, so it gets its full height.
			measureChildWithMargins(header, widthMeasureSpec, 0,
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 0);
			// Example: a 600 px header with paddingTop 150 can scroll away by 450 px.
			maxY = Math.max(0, header.getMeasuredHeight() - paddingTop);
		}
		// The layout is made taller by maxY so the content fills the view once the header has
		// scrolled away; e.g. 1000 becomes 1450.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(
				MeasureSpec.getSize(heightMeasureSpec) + maxY, MeasureSpec.EXACTLY));
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		float x = ev.getX();
		float y = ev.getY();
		// The tracker is made per gesture and recycled on up or cancel.
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(ev);
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				// A new touch stops a running fling.
				scroller.forceFinished(true);
				downX = x;
				downY = y;
				lastY = y;
				verticalDrag = false;
				break;
			case MotionEvent.ACTION_MOVE:
				if (!verticalDrag) {
					float dx = Math.abs(x - downX);
					float dy = Math.abs(y - downY);
					// This is checked until it becomes true; from then on the rest of the gesture
					// counts as vertical.
					verticalDrag = dy > touchSlop && dy > dx;
				}
				if (verticalDrag) {
					// The delta is positive when the finger moves up, which scrolls the header
					// away.
					int delta = (int) (lastY - y);
					// Up scrolls the layout only while the header shows; down only once the inner
					// view is at its top, so that view scrolls back first.
					if ((delta > 0 && !isHeaderCollapsed()) || (delta < 0 && helper.isAtTop())) {
						scrollBy(0, delta);
					}
				}
				// lastY is updated even when nothing scrolls, so every delta covers a single
				// event.
				lastY = y;
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (verticalDrag) {
					velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
					// Negated because a finger moving up has negative velocity while the scroll y
					// grows.
					int velocity = -(int) velocityTracker.getYVelocity();
					if (Math.abs(velocity) > minFlingVelocity
							&& (velocity > 0 ? !isHeaderCollapsed() : helper.isAtTop())) {
						// The fling stays within 0..maxY; computeScroll moves the layout along it.
						scroller.fling(0, currentY, 0, velocity, 0, 0, 0, maxY);
						postInvalidate();
					}
				}
				velocityTracker.recycle();
				velocityTracker = null;
				break;
		}
		// Children always get the event too.
		super.dispatchTouchEvent(ev);
		// The layout keeps the gesture even when no child takes it, so it can scroll the header.
		return true;
	}

	@Override
	public void scrollTo(int x, int y) {
		// Drags and fling frames are both held to 0..maxY, and currentY always matches the scroll.
		y = Math.max(0, Math.min(y, maxY));
		currentY = y;
		if (onScrollListener != null) {
			onScrollListener.onScroll(y, maxY);
		}
		super.scrollTo(x, y);
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			// computeScroll runs during drawing, and postInvalidate keeps frames coming until the
			// fling ends.
			scrollTo(0, scroller.getCurrY());
			postInvalidate();
		}
	}
}
