/*
 * Builds a stack of label views that enter one by one from the bottom of the layout. setData first
 * clears earlier state through reset, adds the title label at once with a slide-up fade-in, then
 * schedules rotateTask. That task calls showNextLabel and schedules itself again. showNextLabel
 * inserts each label at child index 0 through addStackedLabel; its stackCount sets how many upward
 * steps the label's animation plays. When the child count passes maxVisible, an older label is
 * removed. With three labels or fewer the rotation stops after one pass; with more it wraps and
 * repeats.
 */
package com.ixvalix.movie.ui.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dbdfdfgf.dgfsdg.R;

public class MovieLableFloatView extends RelativeLayout{

	
	/**
	 * Both values are in milliseconds and together set the spacing between labels in scheduleNext.
	 */
	private int animDuration = 500;
	private int pause = 500;
	
	private int dataId = -1;
	private String title;
	private String[] labels = null;
	
	private int index = -1;
	/**
	 * Counts every child, the title included.
	 */
	private int maxVisible = 5;
	
	public MovieLableFloatView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public MovieLableFloatView(Context context) {
		super(context);
		init();
	}

	private void init() {
	}
	
	/*
	 * 设置标签数据
	 * @param dataId 数据的唯一标示
	 * @param lables 标签名称
	 */
	public boolean setData(int dataId, String title, String[] lables) {
		// A repeated id returns false without calling reset, so the labels already on screen keep
		// animating.
		if (this.dataId == dataId)
			return false;
		
		// An empty or null array returns false before reset runs. Otherwise reset removes pending
		// posts and the old children before the new title is added.
		if (lables != null && lables.length > 0) {
			reset();
			this.dataId = dataId;
			this.title = title;
			this.labels = lables;
			
			//马上开始
			index = -1;
			if (title != null)
				addLabel(title);
			// The first label arrives 500 + 500 - 12 = 988 ms after setData.
			scheduleNext();
			
		} else {
			return false;
		}
		
		return true;
	}
	
	public void reset() {
		dataId = -1;
		title = null;
		labels = null;
		index = -1;
		cancelRotation();
		
		// Each child's animation is cleared before removeAllViews.
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View v = getChildAt(i);
			v.clearAnimation();
		}
		removeAllViews();
	}
	
	public void scheduleNext() {
		// Uses the same 988 ms delay as in setData. It removes nothing, so it must be called only
		// when no rotateTask post is pending.
		postDelayed(rotateTask, pause+animDuration-12);
	}

	public void showNextLabel() {
		index++;
		if (index >= labels.length) {
			// With at most three labels each is shown once and the rotation ends; with more, the
			// index returns to 0 and the labels repeat.
			if (labels.length <= 3) {
				cancelRotation();
				return;
			}
			index = 0;
		}
		String tag = labels[index];
		// With more than three labels every label plays all four stages. Otherwise stackCount is
		// labels.length - index - 1: with three labels the first gets 2, the second 1 and the
		// third 0, so earlier labels climb further.
		if (labels.length > 3)
			addStackedLabel(tag, 3);
		else
			addStackedLabel(tag, labels.length - index -1);
		int count = getChildCount();
		if (count > maxVisible) {
			// 移除最旧的标签(标题在最后一个位置)
			int position = count;
			if (title == null)
				position--;
			else
				position -= 2;
			removeView(getChildAt(position));
		}
	}

	/*
	 * 停止轮灯的Runnable
	 */
	public void cancelRotation() {
		removeCallbacks(rotateTask);
	}
	/*
	 * 轮灯的Runnable
	 */
	private Runnable rotateTask = new Runnable() {
		public void run() {
			if (-1 == dataId)
				return;

			showNextLabel();
			scheduleNext();
		}
	};
	
	public void addLabel(String tag) {
		// The title uses its own layout, is appended after the labels and is pinned to the
		// parent's bottom with a 5 px bottom margin.
		View v = View.inflate(getContext(), R.layout.view_movie_lable2, null);
		
		TextView textView = (TextView)v.findViewById(R.id.movie_lable);
		textView.setText(tag);
		
		addView(v);
		LayoutParams params = (LayoutParams) v.getLayoutParams();
		params.addRule(ALIGN_PARENT_BOTTOM);
		params.setMargins(0, 0, 0, 5);
		v.setLayoutParams(params);
		
		float popupDis = getResources().getDimensionPixelSize(R.dimen.dimen_20dp);
		AnimationSet animationSet = new AnimationSet(true);
		
		// Slides from one view-height below its place up to its place while fading in, and
		// fill-after is off, so it settles at its laid-out position.
		TranslateAnimation translateAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,Animation.RELATIVE_TO_SELF, 0,
	            Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
			translateAnim.setDuration(animDuration);
			translateAnim.setFillAfter(false);
			animationSet.addAnimation(translateAnim);
		
			AlphaAnimation alphaAnim = new AlphaAnimation(0.0f, 1.0f);
			alphaAnim.setDuration(animDuration);
			alphaAnim.setFillAfter(false);
			animationSet.addAnimation(alphaAnim);
			
			animationSet.setFillAfter(false);
			v.startAnimation(animationSet);
		
		
	}
	
	
	public void addStackedLabel(String tag, int stackCount) {
		View v = View.inflate(getContext(), R.layout.view_movie_lable, null);
		
		TextView textView = (TextView)v.findViewById(R.id.movie_lable);
		textView.setText(tag);
		
		// Inserting at index 0 keeps the newest label first in child order and the title last,
		// which the removal in showNextLabel depends on.
		addView(v, 0);
		
		AnimationSet animationSet = new AnimationSet(true);
		float translateDis = getResources().getDimensionPixelSize(R.dimen.dimen_20dp);

		//从顶层上到下层
		if (stackCount >= 0) {
			TranslateAnimation translateAnim = new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0,
		            Animation.ABSOLUTE, translateDis*4, Animation.ABSOLUTE, 0 + translateDis*4 - translateDis);
			translateAnim.setDuration(animDuration);
			translateAnim.setFillAfter(true);
			animationSet.addAnimation(translateAnim);
		
			AlphaAnimation alphaAnim = new AlphaAnimation(0.0f, 1.0f);
			alphaAnim.setDuration(animDuration);
			alphaAnim.setFillAfter(true);
			animationSet.addAnimation(alphaAnim);
		}
		
		// Stage 1 runs 1000 to 1500 ms and adds -d to the stage 0 offset, so the label rests at
		// 2d. The 1-to-1 alpha only holds full opacity. Stages are 1000 ms apart, close to the 988
		// ms between new labels, so older labels step up as new ones enter.
		if (stackCount >= 1) {
			TranslateAnimation translateAnim = new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0,
		            Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0 - translateDis);
			translateAnim.setDuration(animDuration);
			translateAnim.setFillAfter(true);
			translateAnim.setStartOffset(animDuration + animDuration);
			animationSet.addAnimation(translateAnim);
		
			AlphaAnimation alphaAnim = new AlphaAnimation(1.0f, 1.0f);
			alphaAnim.setDuration(animDuration);
			alphaAnim.setFillAfter(true);
			alphaAnim.setStartOffset(animDuration + animDuration);
			animationSet.addAnimation(alphaAnim);
		}
		
		// Stage 2 runs 2000 to 2500 ms and lifts the label to d.
		if (stackCount >= 2) {
			TranslateAnimation translateAnim = new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0,
		            Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0 - translateDis);
			translateAnim.setDuration(animDuration);
			translateAnim.setFillAfter(true);
			translateAnim.setStartOffset((animDuration + animDuration)*2);
			animationSet.addAnimation(translateAnim);
		
			AlphaAnimation alphaAnim = new AlphaAnimation(1.0f, 1.0f);
			alphaAnim.setDuration(animDuration);
			alphaAnim.setFillAfter(true);
			alphaAnim.setStartOffset((animDuration + animDuration)*2);
			animationSet.addAnimation(alphaAnim);
		}
		
		// Stage 3 runs 3000 to 3500 ms and lifts the label to 0 while it fades from 1 to 0, so a
		// label playing every stage ends invisible.
		if (stackCount >= 3) {

			TranslateAnimation translateAnim = new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0,
		            Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0 - translateDis);
			translateAnim.setDuration(animDuration);
			translateAnim.setFillAfter(true);
			translateAnim.setStartOffset((animDuration + animDuration)*3);
			animationSet.addAnimation(translateAnim);
		
			AlphaAnimation alphaAnim = new AlphaAnimation(1.0f, 0.0f);
			alphaAnim.setDuration(animDuration);
			alphaAnim.setFillAfter(true);
			alphaAnim.setStartOffset((animDuration + animDuration)*3);
			animationSet.addAnimation(alphaAnim);
		}
		
		animationSet.setFillAfter(true);
		v.startAnimation(animationSet);
		
	}
	
}
