/*
 * A drawer panel and a dark mask are added above the layout's own children. The panel's
 * translation along the gravity's axis is its offset: 0 when open and size() when hidden.
 * setOffset derives the panel and mask visibility, the mask alpha and the scroll callback from
 * that offset. openDrawer, closeDrawer, toggleDrawer and the end of a drag all go through
 * animateTo, which animates the offset and only at its end updates opened and fires the open or
 * close callback. A drag is taken over in onInterceptTouchEvent and then followed in onTouchEvent.
 */
package com.ixvalix.common.component.drawerlayout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * A drawer laid over this layout's own children: the content set with setContentLayout slides in
 * from the drawer gravity's edge over a dark mask (up to maxOpaque), and leaves the drawer empty
 * size of the layout uncovered. A tap on the mask closes it; with setInterceptTouchEvent(true) an
 * open drawer can be dragged back toward its edge and closes when let go past a third of its
 * size. The drawer is opened by openDrawer/toggleDrawer; setOpennable keeps the callers' flag.
 */
public class GenericDrawerLayout extends FrameLayout {

	/**
	 * onDrawerScrolled always gets drawer index 0, the shown fraction (0 hidden, 1 open) and the
	 * shown pixels; onDrawerIdle follows each open or close callback.
	 */
	public interface DrawerCallback {
		void onDrawerOpened();

		void onDrawerIdle();

		void onDrawerDragStarted();

		void onDrawerDragEnded();

		void onDrawerClosed();

		void onDrawerScrolled(int drawerIndex, float offset, float offsetPixels);
	}

	private View maskView;
	private FrameLayout drawerView;
	private DrawerCallback callback;
	private int gravity = Gravity.LEFT;
	private boolean opaqueWhenTranslating = true;
	private boolean opennable = true;
	/**
	 * Pixels left uncovered on the side away from the drawer's edge; they shorten the travel in
	 * size() and become a margin on the panel.
	 */
	private int emptySize = 0;
	private float maxOpaque = 0.5f;
	private boolean interceptTouch = true;
	/**
	 * Set only when an animation ends, so during an opening animation it still reads false and
	 * toggleDrawer opens again.
	 */
	private boolean opened;
	private ValueAnimator animator;
	/**
	 * Axis position the drag is measured from; it is reset when the drag is taken over, so the
	 * panel does not jump by the slop.
	 */
	private float downPos;
	private boolean dragging;
	private int touchSlop;

	public GenericDrawerLayout(Context context) {
		this(context, null);
	}

	public GenericDrawerLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public GenericDrawerLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		maskView = new View(context);
		maskView.setBackgroundColor(Color.BLACK);
		maskView.setVisibility(GONE);
		maskView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				closeDrawer();
			}
		});
		drawerView = new FrameLayout(context);
		// Hidden until setOffset first shows it; animateTo treats an invisible panel as fully
		// pushed out.
		drawerView.setVisibility(INVISIBLE);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Added after any inflated children, so the mask and then the panel draw above them;
		// margins can only be applied once the panel has layout params.
		addView(maskView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(drawerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		applyMargins();
	}

	public void setContentLayout(View content) {
		// For a layout built in code, onFinishInflate never ran, so the mask and panel are
		// attached here on first use.
		if (maskView.getParent() == null) {
			onFinishInflate();
		}
		drawerView.removeAllViews();
		drawerView.addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setDrawerGravity(int gravity) {
		this.gravity = gravity;
		applyMargins();
	}

	public void setOpaqueWhenTranslating(boolean opaqueWhenTranslating) {
		this.opaqueWhenTranslating = opaqueWhenTranslating;
	}

	public void setOpennable(boolean opennable) {
		this.opennable = opennable;
	}

	public void setDrawerEmptySize(int emptySize) {
		this.emptySize = emptySize;
		applyMargins();
	}

	public void setMaxOpaque(float maxOpaque) {
		this.maxOpaque = maxOpaque;
	}

	public void setDrawerCallback(DrawerCallback callback) {
		this.callback = callback;
	}

	public void setInterceptTouchEvent(boolean intercept) {
		this.interceptTouch = intercept;
	}

	public boolean isOpened() {
		return opened;
	}

	public void openDrawer() {
		animateTo(0, true);
	}

	public void closeDrawer() {
		animateTo(size(), false);
	}

	public void toggleDrawer() {
		if (opened) {
			closeDrawer();
		} else {
			openDrawer();
		}
	}

	private void applyMargins() {
		LayoutParams lp = (LayoutParams) drawerView.getLayoutParams();
		if (lp == null) {
			return;
		}
		// setMargins takes left, top, right, bottom, so the gap goes opposite the edge: for
		// Gravity.LEFT with emptySize 200 the panel stops 200 px short of the right side.
		lp.setMargins(gravity == Gravity.RIGHT ? emptySize : 0, gravity == Gravity.BOTTOM ? emptySize : 0,
				gravity == Gravity.LEFT ? emptySize : 0, gravity == Gravity.TOP ? emptySize : 0);
		drawerView.setLayoutParams(lp);
	}

	private boolean vertical() {
		return gravity == Gravity.TOP || gravity == Gravity.BOTTOM;
	}

	/** How far the drawer travels from open to hidden. */
	private int size() {
		int s = vertical() ? getHeight() - emptySize : getWidth() - emptySize;
		// Before layout the size is 0, giving 0 or less here, so the screen size is used instead;
		// once laid out, width 1080 and emptySize 200 give 880.
		return s > 0 ? s : (vertical() ? getResources().getDisplayMetrics().heightPixels
				: getResources().getDisplayMetrics().widthPixels);
	}

	/** The sign that moves the drawer toward its edge. */
	private int sign() {
		// LEFT and TOP edges lie on the negative side, so pushing the panel out means a negative
		// translation.
		return gravity == Gravity.LEFT || gravity == Gravity.TOP ? -1 : 1;
	}

	/** Sets how far (0 = open, size = hidden) the drawer is pushed toward its edge. */
	private void setOffset(float offset) {
		float t = sign() * offset;
		if (vertical()) {
			drawerView.setTranslationY(t);
		} else {
			drawerView.setTranslationX(t);
		}
		// With size() 880 and offset 440, open is 0.5, the mask alpha is 0.25 with maxOpaque 0.5,
		// and 440 px are reported as shown.
		float open = 1f - offset / size();
		drawerView.setVisibility(open > 0 ? VISIBLE : INVISIBLE);
		maskView.setVisibility(open > 0 ? VISIBLE : GONE);
		maskView.setAlpha(opaqueWhenTranslating ? maxOpaque * open : maxOpaque);
		if (callback != null) {
			callback.onDrawerScrolled(0, open, size() - offset);
		}
	}

	private float offset() {
		// The absolute value undoes the edge's sign, so offsets compare the same for every
		// gravity.
		return Math.abs(vertical() ? drawerView.getTranslationY() : drawerView.getTranslationX());
	}

	private void animateTo(final float target, final boolean open) {
		if (animator != null) {
			// Listeners come off before cancel, because cancelling ends the old animator and its
			// end listener would set opened and fire callbacks for the abandoned target.
			animator.removeAllListeners();
			animator.cancel();
		}
		// A hidden panel may still have translation 0, so starting from size() stops a first open
		// from jumping straight to open.
		float from = drawerView.getVisibility() == VISIBLE ? offset() : size();
		animator = ValueAnimator.ofFloat(from, target);
		animator.setDuration(250);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				setOffset((Float) animation.getAnimatedValue());
			}
		});
		animator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				// Settles the panel exactly on the target before opened is updated.
				setOffset(target);
				opened = open;
				if (callback != null) {
					if (open) {
						callback.onDrawerOpened();
					} else {
						callback.onDrawerClosed();
					}
					callback.onDrawerIdle();
				}
			}
		});
		animator.start();
	}

	private float pos(MotionEvent ev) {
		return vertical() ? ev.getY() : ev.getX();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Drags are taken over only on an open drawer with interception on; otherwise children get
		// the events as usual.
		if (!opened || !interceptTouch) {
			return super.onInterceptTouchEvent(ev);
		}
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				downPos = pos(ev);
				dragging = false;
				break;
			case MotionEvent.ACTION_MOVE:
				// Only movement toward the edge counts: for Gravity.LEFT sign is -1, so a move 20
				// px left gives 20, which passes a slop of 8.
				if ((pos(ev) - downPos) * sign() > touchSlop) {
					dragging = true;
					downPos = pos(ev);
					if (callback != null) {
						callback.onDrawerDragStarted();
					}
					// Returning true sends the rest of the gesture to onTouchEvent.
					return true;
				}
				break;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!dragging) {
			return super.onTouchEvent(ev);
		}
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_MOVE:
				// The offset is the distance moved toward the edge since the drag began, held
				// between 0 and size().
				setOffset(Math.max(0, Math.min(size(), (pos(ev) - downPos) * sign())));
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				dragging = false;
				if (callback != null) {
					callback.onDrawerDragEnded();
				}
				// With size() 880 the limit is about 293 px: released at 300 px the drawer closes,
				// at 200 px it animates open again.
				if (offset() > size() / 3f) {
					closeDrawer();
				} else {
					openDrawer();
				}
				break;
		}
		return true;
	}
}
