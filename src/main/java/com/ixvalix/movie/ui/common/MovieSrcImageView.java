/*
 * Gives the AvatarImageView base class a different mask bitmap by overriding getMask; the
 * one-argument constructor passes null attributes to the two-argument one.
 */
package com.ixvalix.movie.ui.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;

import com.dbdfdfgf.dgfsdg.R;

public class MovieSrcImageView extends AvatarImageView
{
    public MovieSrcImageView(Context context)
    {
        this(context, null);
    }
    
    public MovieSrcImageView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    protected Bitmap getMask()
    {
        // The cast needs the resource to load as a BitmapDrawable, and each call looks the
        // drawable up again.
        return ((BitmapDrawable)getResources().getDrawable(R.drawable.movie_src_mask)).getBitmap();
    }
}
