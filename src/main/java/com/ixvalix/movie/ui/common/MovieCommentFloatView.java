/*
 * Shows avatar-and-comment pairs one at a time: each pair fades in, holds, then fades out. setData
 * stores two arrays of matching length and rewinds the cursor. start posts rotateTask, which calls
 * advance to move the cursor with wraparound and showItem to load the avatar, set the text and run
 * the fade set, then posts itself again. stop removes the pending task and hides both views. The
 * child views are looked up in onFinishInflate, so the layout must contain the avatar and comment
 * ids, and these calls only work after inflation.
 */
package com.ixvalix.movie.ui.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.common.utils.imageloader.ImageLoadHelper;

public class MovieCommentFloatView extends RelativeLayout{

	private ImageView avatarView;
	private TextView commentView;

	/**
	 * Length in milliseconds of each fade; the fade-out starts after one fade plus
	 * displayDuration.
	 */
	private int animDuration = 500;
	private int displayDuration = 2000;
	
	
	/**
	 * -1 means no data yet, and rotateTask returns without showing anything while it holds this
	 * value.
	 */
	private int dataId = -1;
	private String[] avatars = null;
	private String[] comments = null;
	
	private int index = -1;
	private boolean running = false;
	
	public MovieCommentFloatView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public MovieCommentFloatView(Context context) {
		super(context);
		init();
	}

	private void init() {
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		
		// The avatar's parent, not the avatar itself, is what gets hidden here and shown again in
		// showItem.
		avatarView = (ImageView) findViewById(R.id.avatar);
		commentView = (TextView) findViewById(R.id.comment);
		
		//默认不可见
		((View)avatarView.getParent()).setVisibility(View.INVISIBLE);
		commentView.setVisibility(View.INVISIBLE);
	}
	
		

	/*
	 * 设置评论数据
	 * @param dataId 数据的唯一标示
	 * @param avatars 头像地址
	 * @param comments 评论内容
	 */
	public boolean setData(int dataId, String[] avatars, String[] comments) {
		// A repeated id returns false and keeps the current data and cursor, so calling again with
		// the same item does not restart the rotation.
		if (this.dataId == dataId)
			return false;
		
		// Arrays that are null, empty or of unequal length are rejected, and the previously stored
		// data stays in place.
		if (avatars != null && avatars.length > 0 && comments != null 
				&& comments.length > 0 && avatars.length == comments.length) {
			this.dataId = dataId;
			this.avatars = avatars;
			this.comments = comments;
			
			// Rewinding to -1 makes the next advance show element 0.
			index = -1;
			
		} else {
			return false;
		}
		
		return true;
	}
	
	/*
	 * 开始轮播
	 */
	public void start() {
		if (!running) {
			running = true;
			// The first item appears after 500*2 + 2000 = 3000 ms; the running flag keeps a second
			// start from queuing a duplicate task.
			postDelayed(rotateTask, animDuration*2 + displayDuration);
		}
	}

	public void advance() {
		index++;
		// Wraps around, so with three items the index runs 0, 1, 2, 0, 1.
		if (index >= avatars.length)
			index = 0;
		showItem(avatars[index], comments[index]);
		
	}
	
	public void stop() {
		if (running) {
			removeCallbacks(rotateTask);
			running = false;
			// Cancels the running fade set before the views are hidden.
			clearAnimation();
			((View)avatarView.getParent()).setVisibility(View.INVISIBLE);
			commentView.setVisibility(View.INVISIBLE);
		}
	}
	/*
	 * 轮灯的Runnable
	 */
	private Runnable rotateTask = new Runnable() {
		public void run() {
			if (-1 == dataId)
				return;

            advance();
			// Reposts every 500*2 + 2000*2 = 5000 ms, while one item's fades last 500 + 2000 + 500
			// = 3000 ms, so fill-after holds the item at alpha 0 for about 2000 ms before the next
			// one appears.
			postDelayed(rotateTask, animDuration*2 + displayDuration*2);
		}
	};
	
	public void showItem(String avatar, String comment) {
	    
	    try {
	        // The avatar address gets "-wh100" appended before loading, with one drawable as the
	        // placeholder and another as the mask.
	        ImageLoadHelper.loadCircleImageWithPlaceholder(getContext(), avatarView, R.drawable.avatar, avatar+"-wh100", R.drawable.avatar_mask);
	        commentView.setText(comment);

          final float fromAlpha = 0;
          final float toAlpha = 1;
          AnimationSet ainSet = new AnimationSet(true);
          AlphaAnimation ainAnim = new AlphaAnimation(fromAlpha, toAlpha); //淡入
          ainAnim.setDuration(animDuration);
          ainAnim.setFillAfter(true);
          ainSet.addAnimation(ainAnim);
          
          AlphaAnimation ainAnim2 = new AlphaAnimation(toAlpha, fromAlpha); //淡出
          ainAnim2.setDuration(animDuration);
          ainAnim2.setFillAfter(true);
          // The fade-out starts at 500 + 2000 = 2500 ms, right after the display period, and ends
          // at 3000 ms.
          ainAnim2.setStartOffset(animDuration + displayDuration);
          ainSet.addAnimation(ainAnim2);
          
          ainSet.setFillAfter(true);
          startAnimation(ainSet);        

          //将item设置为可见
          ((View)avatarView.getParent()).setVisibility(View.VISIBLE);
          commentView.setVisibility(View.VISIBLE);
	    } catch (Exception e) {
	        
	    }
	}
	
}
