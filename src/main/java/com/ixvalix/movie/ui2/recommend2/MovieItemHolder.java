/*
 * Binds a UnifiedResourceInfo to a movie row with a column header or spacer, author avatar and
 * name, comment count and time, a post title, a movie name, a cover and a label view. Clicks go
 * through anonymous handlers created on each bind. They capture the bound item and the listener
 * argument, so no view tags are needed and a rebind replaces all three handlers. The cover load
 * and the GIF state report share one ImageLoaderTarget.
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
import com.ixvalix.movie.data.bean.StatData;
import com.ixvalix.movie.data.bean.UserInfo;
import com.ixvalix.movie.data.bean.main.ColumnInfo;
import com.ixvalix.movie.data.bean.main.NewMovieInfo;
import com.ixvalix.movie.data.bean.main.UnifiedResourceInfo;
import com.ixvalix.movie.ui.common.MovieLableFloatView;
import com.ixvalix.movie.ui2.banner.HomeAdapter;
import com.ixvalix.movie.ui2.home.listener.GifStateListener;
import com.ixvalix.movie.ui2.home.listener.ItemActionListener;

import java.util.ArrayList;

/* 电影 */
public class MovieItemHolder extends BaseRecommendHolder<UnifiedResourceInfo> {

    /**
     * The header views are typed as plain View, since only their visibility and click handler are
     * set.
     */
    public View topContainer;
    public View topLayout;
    public ImageView tipIcon;
    public TextView tipTitle;
    public ImageView moreIcon;

    public View bottomContainer;
    public View userAvatarLayout;
    public ImageView userAvatar;
    public ImageView level;
    public TextView userName;

    public TextView commentNumView;
    public TextView commentTime;
    public TextView titleView;
    public TextView movieNameView;
    public ImageView cover;
    /**
     * In bind, the label view only receives the adapter position as its tag.
     */
    public MovieLableFloatView movieLabels;

    private Context context;

    public MovieItemHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();

        topContainer = itemView.findViewById(R.id.recommend_item_top_container);
        topLayout = itemView.findViewById(R.id.top_layout);
        tipIcon = (ImageView) itemView.findViewById(R.id.tip_icon);
        tipTitle = (TextView) itemView.findViewById(R.id.tip_title);
        moreIcon = (ImageView) itemView.findViewById(R.id.more_icon);

        bottomContainer = itemView.findViewById(R.id.recommend_item_bottom_container);
        userAvatarLayout = itemView.findViewById(R.id.user_avatar_layout);
        userAvatar = (ImageView) itemView.findViewById(R.id.user_avatar);
        level = (ImageView) itemView.findViewById(R.id.level);
        userName = (TextView) itemView.findViewById(R.id.user_name);

        commentNumView = (TextView) itemView.findViewById(R.id.comment_num);
        commentTime = (TextView) itemView.findViewById(R.id.comment_time);
        titleView = (TextView) itemView.findViewById(R.id.title);
        movieNameView = (TextView) itemView.findViewById(R.id.movie_name);

        cover = (ImageView) itemView.findViewById(R.id.cover);
        movieLabels = (MovieLableFloatView) itemView.findViewById(R.id.movie_lables);
    }

    /**
     * The parameters are final so the click handlers created at the end can capture them. The
     * inherited listener field is not assigned here, so clicks use the captured argument.
     */
    @Override
    public void bind(final UnifiedResourceInfo feedsInfo, final int position, HomeAdapter adapter, final ItemActionListener listener, final GifStateListener stateListener) {
        // A null item returns early, and the handlers from an earlier bind stay attached.
        if (feedsInfo == null) {
            return;
        }
        if (feedsInfo.getColumnInfo() != null) {
            ColumnInfo info = feedsInfo.getColumnInfo();
            // Title and icon are only written when non-empty, so otherwise the views keep their
            // prior content.
            if (!TextUtils.isEmpty(info.getTitle())) {
                tipTitle.setText(info.getTitle());
            }
            if (!TextUtils.isEmpty(info.getIconUrl())) {
                ImageLoadHelper.loadImage(context, tipIcon, info.getIconUrl());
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

        if (feedsInfo.getAuthorBasicInfo() != null) {
            UserInfo userInfo = feedsInfo.getAuthorBasicInfo();
            // A fixed suffix is appended to the portrait URL. With no author the default avatar
            // and an empty name are set.
            ImageLoadHelper.loadCircleImageWithPlaceholder(context, userAvatar, R.drawable.avatar, userInfo.getPortraitUrl() + "-wh100", R.drawable.avatar_mask);
            userName.setText(userInfo.getNickName());
        } else {
            userAvatar.setImageResource(R.drawable.avatar);
            userName.setText("");

        }

        // Hiding first and showing only for a positive count means missing stat data and a zero
        // count both leave the view hidden; for example 7 comments show as 7.
        commentNumView.setVisibility(View.GONE);
        if (feedsInfo.getStatData() != null) {
            StatData statData = feedsInfo.getStatData();
            if (statData.getCommentNum() > 0) {
                commentNumView.setVisibility(View.VISIBLE);
                commentNumView.setText(statData.getCommentNum() + "");
            }
        }

        // An empty time or title leaves the previous text in place.
        String parseTime = feedsInfo.getParseTime();
        if (!TextUtils.isEmpty(parseTime)) {
            commentTime.setText(parseTime);
        }
        if (!TextUtils.isEmpty(feedsInfo.getTitle())) {
            titleView.setText(feedsInfo.getTitle());
        }

        // The same hide-then-show order makes the movie name visible only when the movie info has
        // a non-empty title.
        movieNameView.setVisibility(View.GONE);
        if (feedsInfo.getMovieInfo() != null) {
            NewMovieInfo movieInfo = feedsInfo.getMovieInfo();
            if (!TextUtils.isEmpty(movieInfo.getTitle())) {
                movieNameView.setText(movieInfo.getTitle());
                movieNameView.setVisibility(View.VISIBLE);
            }
        }

        //加载cover

        GifStartStopState stopState = new GifStartStopState();
        // One target is both the state's main target and the cover's load target, and the child
        // list stays empty. The listener hears of it only when there is a GIF URL. The load that
        // follows appends the same fixed suffix to the image and GIF URLs.
        final ImageLoaderTarget target = new ImageLoaderTarget(cover);
        ArrayList<GlideDrawableImageViewTarget> childGlideImageViewTarget = new ArrayList<>();
        stopState.setGlideDrawableImageViewTarget(target);
        stopState.setChildGlideDrawableImageViewTargets(childGlideImageViewTarget);
        if (stateListener != null && feedsInfo.getGifUrl() != null) {
            stateListener.onGifStateChange(stopState);
        }

        //加载封面
        ImageLoadHelper.loadNetworkImageIntoTarget(context, cover, R.drawable.default_cover_16_9, feedsInfo.getImageUrl() + "-w480h270", feedsInfo.getGifUrl() + "-w480h270", 0, target);

        // Stores the adapter position as the label view's tag.
        movieLabels.setTag(position);

        // Header clicks also need a non-null column actParam before the column and item are
        // reported.
        topContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null && feedsInfo != null && feedsInfo.getColumnInfo() != null && feedsInfo.getColumnInfo().getActParam() != null) {
                    listener.onActionClick(feedsInfo.getColumnInfo().getActParam(), feedsInfo.getTemplateType(), feedsInfo.getColumnInfo(), feedsInfo);
                }

            }
        });
        // Tapping the avatar layout, not the avatar image view, reports the author's user id when
        // there is an author.
        userAvatarLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null && feedsInfo != null && feedsInfo.getAuthorBasicInfo() != null) {
                    listener.onUserClick(feedsInfo.getAuthorBasicInfo().getUserId());
                }
            }
        });

        // Item clicks report the item's actParam with a null column and are dropped when actParam
        // is null.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null && feedsInfo != null && feedsInfo.getActParam() != null) {
                    listener.onActionClick(feedsInfo.getActParam(), feedsInfo.getTemplateType(), null, feedsInfo);
                }
            }
        });
    }
}
