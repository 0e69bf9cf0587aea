package com.ixvalix.common.utils.imageloader;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that sets every drawable twice: at once and again 300 ms later.
 */
public class ImageLoaderImageView extends ImageView {

	private Runnable reapply;

	public ImageLoaderImageView(Context context, AttributeSet attrs,
			int defStyle) {
		// defStyle is not passed to the super constructor, so it has no effect.
		super(context, attrs);
	}

	public ImageLoaderImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	// sets the drawable once more after a short delay
	@Override
	public void setImageDrawable(final Drawable drawable) {
		super.setImageDrawable(drawable);
		
		// The delayed call holds the drawable given now; a drawable set in between cancels it, so
		// an older drawable never replaces a newer one.
		removeCallbacks(reapply);
		reapply = new Runnable() {
			@Override
			public void run() {
				ImageLoaderImageView.super.setImageDrawable(drawable);
			}
		};
		postDelayed(reapply, 300);
	}	

}
