package com.ixvalix.common.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Screen-high layout of MoveDialog: its first child, the menu, is centred on the offset's x with
 * its bottom at the offset's y (held inside the layout), and a tap outside the menu asks the
 * listener to dismiss.
 */
public class CustomMoveDialogLayout extends FrameLayout {

	public interface OnDismissListener {
		void onDismissRequested();
	}

	private OnDismissListener listener;
	/**
	 * -1 means not set. Any negative value also gives the centred position.
	 */
	private int offsetX = -1;
	private int offsetY = -1;

	public CustomMoveDialogLayout(Context context) {
		super(context);
	}

	public CustomMoveDialogLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomMoveDialogLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public void setListener(OnDismissListener listener) {
		this.listener = listener;
	}

	/**
	 * x and y of the point the menu stands on; before it is set the menu is centred.
	 */
	public void setOffset(int x, int y) {
		offsetX = x;
		offsetY = y;
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int height = getResources().getDisplayMetrics().heightPixels;
		// The height is always the screen height, whatever the parent offers.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		View menu = getChildAt(0);
		if (menu == null) {
			return;
		}
		int width = right - left;
		int height = bottom - top;
		int w = menu.getMeasuredWidth();
		int h = menu.getMeasuredHeight();
		// The menu is centred on x with its bottom on y. E.g. width 1080, menu 300 wide, offsetX
		// 100: x = 100 - 150 = -50, which the clamp below turns into 0.
		int x = offsetX < 0 ? (width - w) / 2 : offsetX - w / 2;
		int y = offsetY < 0 ? (height - h) / 2 : offsetY - h;
		// Keeps the menu inside the layout. A menu wider or taller than the layout is placed at 0.
		x = Math.max(0, Math.min(x, width - w));
		y = Math.max(0, Math.min(y, height - h));
		menu.layout(x, y, x + w, y + h);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP && listener != null) {
			listener.onDismissRequested();
		}
		// Consuming every touch that arrives makes sure ACTION_UP reaches this view. Touches the
		// menu's views do not consume fall through to here as well.
		return true;
	}
}
