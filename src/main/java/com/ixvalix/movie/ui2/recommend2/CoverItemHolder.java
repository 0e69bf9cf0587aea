/*
 * Binds a UnifiedResourceInfo to a row with a column header or spacer, one wide cover image and a
 * title. bind sets the header state and loads the cover through an ImageLoaderTarget. It hands a
 * GIF state object to the optional GifStateListener only when the item has a GIF URL. It then tags
 * the item and header views with the item. onClick reads those tags back and routes clicks to the
 * listener stored in the inherited field.
 */
package com.ixvalix.movie.ui2.recommend2;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

/* 横向封面 */
public class CoverItemHolder extends BaseRecommendHolder<UnifiedResourceInfo> implements View.OnClickListener {

    public LinearLayout topContainer;
    public ImageView tipIcon;
    public TextView tipTitle;
    public LinearLayout topLayout;
    public ImageView coverImage;
    public TextView titleView;

    private Context context;

    public CoverItemHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();

        coverImage = (ImageView) itemView.findViewById(R.id.cover);
        titleView = (TextView) itemView.findViewById(R.id.title);
        topContainer = (LinearLayout) itemView.findViewById(R.id.recommend_item_top_container);
        tipIcon = (ImageView) itemView.findViewById(R.id.tip_icon);
        tipTitle = (TextView) itemView.findViewById(R.id.tip_title);
        topLayout = (LinearLayout) itemView.findViewById(R.id.top_layout);

    }

    @Override
    public void bind(UnifiedResourceInfo feedsInfo, int position, HomeAdapter homeAdapter, ItemActionListener listener, GifStateListener stateListener) {
        // A null item returns early, leaving views, tags and the stored listener from any earlier
        // bind.
        if (feedsInfo == null) {
            return;
        }

        // onClick reads this inherited field, so it must be set before any click can be reported.
        this.listener = listener;

        ColumnInfo columnInfo = feedsInfo.getColumnInfo();
        if (columnInfo != null) {
            String title = columnInfo.getTitle();
            // The column title is written even when null or empty, while the icon loads only for a
            // non-empty URL.
            tipTitle.setText(title);
            if (!TextUtils.isEmpty(columnInfo.getIconUrl())) {
                ImageLoadHelper.loadImage(context, tipIcon, columnInfo.getIconUrl());
            }
            // Column present: header shown, topLayout hidden. No column: header hidden, and
            // topLayout shown unless the adapter position is 4.
            topContainer.setVisibility(View.VISIBLE);
            topLayout.setVisibility(View.GONE);
        } else {
            topContainer.setVisibility(View.GONE);
            if (position == 4) {
                topLayout.setVisibility(View.GONE);
            } else {
                topLayout.setVisibility(View.VISIBLE);
            }
        }

        // The title is set even when null, so no text from an earlier binding remains.
        String title = feedsInfo.getTitle();
        titleView.setText(title);

        String cover = feedsInfo.getImageUrl();
        String gifUrl = feedsInfo.getGifUrl();

        // The same target is the state's main target and also receives the cover load, which
        // appends a fixed suffix to both cover and GIF URLs. The child list stays empty.
        GifStartStopState stopState = new GifStartStopState();
        final ImageLoaderTarget target = new ImageLoaderTarget(coverImage);
        ArrayList<GlideDrawableImageViewTarget> childGlideImageViewTarget = new ArrayList<>();
        stopState.setGlideDrawableImageViewTarget(target);
        stopState.setChildGlideDrawableImageViewTargets(childGlideImageViewTarget);
        if (stateListener != null && feedsInfo.getGifUrl() != null) {
            stateListener.onGifStateChange(stopState);
        }

        //加载封面
        ImageLoadHelper.loadNetworkImageIntoTarget(context, coverImage, R.drawable.default_cover_16_9, cover + "-w480h270", gifUrl + "-w480h270", 0, target);

        // The item and header both use this holder as click listener with the item as plain tag;
        // onClick tells them apart only by view id.
        itemView.setOnClickListener(this);
        itemView.setTag(feedsInfo);

        topContainer.setOnClickListener(this);
        topContainer.setTag(feedsInfo);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Header clicks need the item, its column and the listener; the column's actParam is
            // passed as it is, along with the column.
            case R.id.recommend_item_top_container:
                UnifiedResourceInfo info1 = (UnifiedResourceInfo) v.getTag();
                if (info1 != null && info1.getColumnInfo() != null && listener != null) {
                    listener.onActionClick(info1.getColumnInfo().getActParam(), info1.getTemplateType(), info1.getColumnInfo(), info1);
                }
                break;
            // Any other id, here the item view, reports the item's actParam with a null column,
            // and the click is dropped when actParam is null.
            default:
                UnifiedResourceInfo info = (UnifiedResourceInfo) v.getTag();
                if (listener != null && info != null && info.getActParam() != null) {
                    listener.onActionClick(info.getActParam(), info.getTemplateType(), null, info);
                }
                break;
        }
    }

}
