/*
 * Binds a recommend card made of a single cover image, possibly animated, plus an optional
 * advertisement badge. A tap anywhere on the card goes to the ItemActionListener with the
 * resource's action parameter. Each bind builds a new image target for the cover, reports it to
 * the GifStateListener when a GIF URL exists, and starts the load into that target.
 */
package com.ixvalix.movie.ui2.recommend2;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.common.utils.imageloader.ImageLoadHelper;
import com.ixvalix.common.utils.imageloader.ImageLoaderTarget;
import com.ixvalix.movie.data.bean.GifStartStopState;
import com.ixvalix.movie.data.bean.main.UnifiedResourceInfo;
import com.ixvalix.movie.ui2.banner.HomeAdapter;
import com.ixvalix.movie.ui2.home.listener.GifStateListener;
import com.ixvalix.movie.ui2.home.listener.ItemActionListener;

import java.util.ArrayList;

/**
 * 带gif图的cover
 */

public class RecommendGifCoverHolder extends BaseRecommendHolder<UnifiedResourceInfo> {
    public ImageView coverImage;//cover
    public ImageView advertisementImage;//广告
    public View container;
    private Context context;

    public RecommendGifCoverHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        container = itemView;
        coverImage = (ImageView) itemView.findViewById(R.id.cover);
        advertisementImage = (ImageView) itemView.findViewById(R.id.advertisement);
    }

    @Override
    public void bind(final UnifiedResourceInfo resource, int position, HomeAdapter homeAdapter, final ItemActionListener listener, GifStateListener gifListener) {
        if (resource!=null){
            // Each URL stays null when its source is null and otherwise gets the same suffix, e.g.
            // x.gif becomes x.gif-w480h270; a null is passed on to the loader as is.
            String imageUrl = null;
            if (resource.getImageUrl() != null) {
                imageUrl = resource.getImageUrl() + "-w480h270";
            }
            String gifUrl = null;
            if (resource.getGifUrl() != null) {
                gifUrl = resource.getGifUrl() + "-w480h270";
            }

            // A new state object and target are made on every bind; the child target list is left
            // empty because this card draws only one image.
            GifStartStopState gifStartStopState = new GifStartStopState();
            ImageLoaderTarget imageViewTarget = new ImageLoaderTarget(coverImage);
            ArrayList<GlideDrawableImageViewTarget> viewTargetList = new ArrayList<>();
            gifStartStopState.setGlideDrawableImageViewTarget(imageViewTarget);
            gifStartStopState.setChildGlideDrawableImageViewTargets(viewTargetList);
            // The listener is told only when the resource has a GIF URL, so static covers are
            // never registered.
            if (gifListener != null && resource.getGifUrl() != null) {
                gifListener.onGifStateChange(gifStartStopState);
            }
            ImageLoadHelper.loadNetworkImageIntoTarget(context, coverImage,
                    R.drawable.default_cover_13_9, imageUrl, gifUrl, 0, imageViewTarget);

            // Visibility is set in both branches, so a reused holder hides the badge when the new
            // resource has no tip icon.
            if (!TextUtils.isEmpty(resource.getTipIconUrl())){
                advertisementImage.setVisibility(View.VISIBLE);
                ImageLoadHelper.loadImage(context,advertisementImage,resource.getTipIconUrl());
            }else {
                advertisementImage.setVisibility(View.GONE);
            }

            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Passes null for the column argument because this card has no header.
                    if (listener != null && resource != null && resource.getActParam() != null) {
                        listener.onActionClick(resource.getActParam(),resource.getTemplateType(),null, resource);
                    }
                }
            });
        }
    }
}
