/*
 * Binds a recommend card made of an optional column header, a title and a cover image that may
 * animate. The header logic matches the other recommend holders: column info shows topContainer,
 * and otherwise topLayout shows except at position 4. The cover loads through a per-bind image
 * target, which is handed to the GifStateListener when the resource has a GIF. Two click listeners
 * route header taps and card taps to the ItemActionListener with different action parameters.
 */
package com.ixvalix.movie.ui2.recommend2;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.common.utils.imageloader.ImageLoadHelper;
import com.ixvalix.common.utils.imageloader.ImageLoaderTarget;
import com.ixvalix.movie.data.bean.GifStartStopState;
import com.ixvalix.movie.data.bean.main.ColumnInfo;
import com.ixvalix.movie.data.bean.main.UnifiedResourceInfo;
import com.ixvalix.movie.ui2.banner.HomeAdapter;
import com.ixvalix.movie.ui2.home.listener.GifStateListener;
import com.ixvalix.movie.ui2.home.listener.ItemActionListener;

import java.util.ArrayList;

/**
 * 带标题的cover
 */

public class RecommendTitleCoverHolder extends BaseRecommendHolder<UnifiedResourceInfo> {

    public View topContainer;//头部(顶部的标签)
    public View topLayout;//头部布局
    public ImageView tipIcon;
    public TextView tipTitle;
    public ImageView moreIcon;//头部更多

    public TextView title;//标题

    public ImageView coverImage;

    private Context context;
    /**
     * Hides RecyclerView.ViewHolder's own itemView field; both refer to the view passed to the
     * constructor, and this one receives the card-wide click listener.
     */
    public View itemView;

    public RecommendTitleCoverHolder(View itemView) {
        super(itemView);
        this.context = itemView.getContext();
        this.itemView = itemView;

        this.topContainer = itemView.findViewById(R.id.recommend_item_top_container);
        this.topLayout = itemView.findViewById(R.id.top_layout);
        this.tipIcon = (ImageView) itemView.findViewById(R.id.tip_icon);
        this.tipTitle = (TextView) itemView.findViewById(R.id.tip_title);
        this.moreIcon = (ImageView) itemView.findViewById(R.id.more_icon);
        this.title = (TextView) itemView.findViewById(R.id.title);
        this.coverImage = (ImageView) itemView.findViewById(R.id.cover);
    }

    @Override
    public void bind(final UnifiedResourceInfo resource, int position, HomeAdapter homeAdapter, final ItemActionListener listener, GifStateListener gifListener) {
        if (resource != null) {

            //头部
            if (resource.getColumnInfo() != null) {
                // Column info shows topContainer and hides topLayout; title and icon are written
                // only when non-empty.
                ColumnInfo columnInfo = resource.getColumnInfo();
                if (!TextUtils.isEmpty(columnInfo.getTitle())) {
                    tipTitle.setText(columnInfo.getTitle());
                }
                if (!TextUtils.isEmpty(columnInfo.getIconUrl())) {
                    ImageLoadHelper.loadImage(context, tipIcon, columnInfo.getIconUrl());
                }
                this.topContainer.setVisibility(View.VISIBLE);
                this.topLayout.setVisibility(View.GONE);
            } else {
                this.topContainer.setVisibility(View.GONE);
                // Zero-based, so 4 is the fifth card; without column info only that card drops
                // topLayout.
                if (position == 4) {//第五个不显示
                    topLayout.setVisibility(View.GONE);
                } else {
                    topLayout.setVisibility(View.VISIBLE);
                }
            }

            //标题
            if (!TextUtils.isEmpty(resource.getTitle())) {
                // Only a non-empty title is written, so an empty one leaves the text already in
                // the view.
                title.setText(resource.getTitle());
            }

            // Each URL gets the -w234h162 suffix only when present, e.g. c.jpg becomes
            // c.jpg-w234h162; a null stays null for the loader.
            String imageUrl = null;
            if (resource.getImageUrl() != null) {
                imageUrl = resource.getImageUrl() + "-w234h162";
            }
            String gifUrl = null;
            if (resource.getGifUrl() != null) {
                gifUrl = resource.getGifUrl() + "-w234h162";
            }

            // Fresh state and target on every bind; the state's child target list stays empty
            // because the card has one image.
            GifStartStopState gifStartStopState = new GifStartStopState();
            ImageLoaderTarget imageViewTarget = new ImageLoaderTarget(coverImage);
            ArrayList<GlideDrawableImageViewTarget> viewTargetList = new ArrayList<>();
            gifStartStopState.setGlideDrawableImageViewTarget(imageViewTarget);
            gifStartStopState.setChildGlideDrawableImageViewTargets(viewTargetList);
            // Only cards with a GIF URL are reported to the GIF listener.
            if (gifListener != null && resource.getGifUrl() != null) {
                gifListener.onGifStateChange(gifStartStopState);
            }
            ImageLoadHelper.loadNetworkImageIntoTarget(context, coverImage,
                    R.drawable.default_cover_13_9, imageUrl, gifUrl, 0, imageViewTarget);

            // Header taps use the column's action parameter and pass the column itself; nothing is
            // sent when either is missing.
            topContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener!=null&&resource!=null&&resource.getColumnInfo()!=null && resource.getColumnInfo().getActParam()!=null){
                        listener.onActionClick(resource.getColumnInfo().getActParam(),resource.getTemplateType(), resource.getColumnInfo(), resource);
                    }
                }
            });

            // Taps elsewhere on the card use the resource's own action parameter and pass null for
            // the column.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener!=null&&resource!=null&&resource.getActParam()!=null){
                        listener.onActionClick(resource.getActParam(),resource.getTemplateType(), null, resource);
                    }
                }
            });
        }
    }
}
