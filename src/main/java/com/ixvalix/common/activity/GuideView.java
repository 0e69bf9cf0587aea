/*
 * Guide overlay holding two ImageViews, found after inflation by the guide_up and guide_down ids,
 * that consumes every touch while visible. Lifting a finger hides it: both images lose their
 * drawables, the view becomes GONE, and the optional OnGuideOverListener is notified.
 */
package com.ixvalix.common.activity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixvalix.common.AppResources;

public class GuideView extends LinearLayout {

	private ImageView upGuide;
	private ImageView downGuide;
	private OnGuideOverListener guideOverListener;

	public GuideView(Context context) {
		super(context);
	}

	public GuideView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GuideView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onFinishInflate() {

		super.onFinishInflate();
		upGuide = (ImageView) findViewById(AppResources.Id.guide_up);
		downGuide = (ImageView) findViewById(AppResources.Id.guide_down);
	}

	public void setGuideOverListener(OnGuideOverListener l) {
		guideOverListener = l;
	}

	/**
	 * Can also be called directly; the listener fires on every call, even when the view is already
	 * hidden.
	 */
	public void hideGuide() {
		upGuide.setImageDrawable(null);
		upGuide.setVisibility(VISIBLE);
		downGuide.setImageDrawable(null);
		downGuide.setVisibility(VISIBLE);
		setVisibility(GONE);
		if (guideOverListener != null) {
			guideOverListener.onGuideOver();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Only ACTION_UP hides the guide, but every event is consumed while visible; once hidden,
		// touches go to LinearLayout's default handling.
		if (getVisibility() == VISIBLE) {
			switch (ev.getAction() & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_UP:
					hideGuide();
					break;
			}
			return true;
		} else {
			return super.onTouchEvent(ev);
		}
	}

	public interface OnGuideOverListener {
		void onGuideOver();
	}

}
