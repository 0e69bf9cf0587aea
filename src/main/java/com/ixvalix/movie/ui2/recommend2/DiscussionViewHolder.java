/*
 * Binds a UnifiedResourceInfo to a discussion-style recommendation row. The row has a column
 * header or plain top bar, the author's avatar and name, a participant count, a title, and one
 * cover that may carry a GIF. The constructor looks up each child view once and prepares the count
 * icon. bind then fills each part from the item and attaches three click listeners that pass the
 * bound item back to the ItemActionListener. Holders are reused, so bind sets visibility on both
 * branches for the header and the count; otherwise a row would keep the previous item's state.
 */
package com.ixvalix.movie.ui2.recommend2;

import android.content.Context;
import android.graphics.drawable.Drawable;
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
import com.ixvalix.movie.data.bean.main.UnifiedResourceInfo;
import com.ixvalix.movie.ui2.banner.HomeAdapter;
import com.ixvalix.movie.ui2.home.listener.GifStateListener;
import com.ixvalix.movie.ui2.home.listener.ItemActionListener;

import java.util.ArrayList;

public class DiscussionViewHolder extends BaseRecommendHolder<UnifiedResourceInfo> {

    private Context context;
    public View rootView;
    // top
    public View topContainer;
    public View topLayout;
    public ImageView tipIcon;
    public TextView tipTitle;
    public ImageView moreIcon;

    // bottom
    public View bottomContainer;
    public View avatarLayout;
    public ImageView avatar;
    public ImageView level;
    public TextView userName;
    public TextView commentNum;
    public TextView commentTime;

    // middle
    public TextView title;
    public ImageView cover;

    /**
     * Icon drawn left of the participant count; it is created once per holder and reused by every
     * bind.
     */
    private Drawable discussIcon;

    public DiscussionViewHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        rootView = itemView;

        topContainer = itemView.findViewById(R.id.recommend_item_top_container);
        topLayout = itemView.findViewById(R.id.top_layout);
        tipIcon = itemView.findViewById(R.id.tip_icon);
        tipTitle = itemView.findViewById(R.id.tip_title);
        moreIcon = itemView.findViewById(R.id.more_icon);

        bottomContainer = itemView.findViewById(R.id.recommend_item_bottom_container);
        avatarLayout = itemView.findViewById(R.id.user_avatar_layout);
        avatar = itemView.findViewById(R.id.user_avatar);
        level = itemView.findViewById(R.id.level);
        userName = itemView.findViewById(R.id.user_name);
        commentNum = itemView.findViewById(R.id.comment_num);
        commentTime = itemView.findViewById(R.id.comment_time);

        title = itemView.findViewById(R.id.title);
        cover = itemView.findViewById(R.id.cover);

        discussIcon = context.getResources().getDrawable(R.drawable.ic_discuss_12_b_n);
        // setCompoundDrawables draws a drawable at its own bounds, so the intrinsic size is set
        // here once; with empty bounds the icon would not show.
        discussIcon.setBounds(0, 0, discussIcon.getIntrinsicWidth(), discussIcon.getIntrinsicHeight());
    }

    @Override
    public void bind(final UnifiedResourceInfo info, int position, HomeAdapter adapter, final ItemActionListener listener
            , GifStateListener gifListener) {
        // A null item leaves the views as the previous bind left them.
        if (info == null)
            return;

        // top layout
        if (info.getColumnInfo() != null) {
            // With a column, the column header replaces the plain top bar; its title and icon are
            // only updated when non-empty, so empty values leave what the views already show.
            ColumnInfo columnInfo = info.getColumnInfo();
            if (!TextUtils.isEmpty(columnInfo.getTitle()))
                tipTitle.setText(columnInfo.getTitle());
            if (!TextUtils.isEmpty(columnInfo.getIconUrl()))
                ImageLoadHelper.loadImage(context, tipIcon, columnInfo.getIconUrl());

            topContainer.setVisibility(View.VISIBLE);
            topLayout.setVisibility(View.GONE);
        } else {
            topContainer.setVisibility(View.GONE);
            // Without a column, the plain top bar shows except at position 4, where both top parts
            // are hidden.
            if (position == 4) {
                topLayout.setVisibility(View.GONE);
            } else {
                topLayout.setVisibility(View.VISIBLE);
            }
        }

        // bottom layout
        if (info.getAuthorBasicInfo() != null) {
            // The portrait URL gets a fixed suffix and loads as a circle with the avatar drawable
            // and avatar_mask passed in; with no author, the placeholder and an empty name are set
            // directly so a reused row shows no earlier author.
            UserInfo userInfo = info.getAuthorBasicInfo();
            // 作者头像加遮罩
            ImageLoadHelper.loadCircleImageWithPlaceholder(context, avatar, R.drawable.avatar, userInfo.getPortraitUrl() + "-wh100", R.drawable.avatar_mask);
            userName.setText(userInfo.getNickName());
        } else {
            avatar.setImageResource(R.drawable.avatar);
            userName.setText("");
        }

        // Reapplied each bind with the bounds set in the constructor.
        commentNum.setCompoundDrawables(discussIcon, null, null, null);
        StatData statData = info.getStatData();
        if (statData != null) {
            // Shown only for a positive participant count, e.g. 12 becomes "12" followed by a
            // fixed suffix; zero, negative or missing stats hide the view.
            int joinUserNum = statData.getJoinUserNum();
            if (joinUserNum > 0) {
                commentNum.setVisibility(View.VISIBLE);
                commentNum.setText(String.valueOf(joinUserNum) + "人热议");
            } else {
                commentNum.setVisibility(View.GONE);
            }
        } else {
            commentNum.setVisibility(View.GONE);
        }

        // This row never shows a time.
        commentTime.setVisibility(View.GONE);

        // middle layout
        if (!TextUtils.isEmpty(info.getTitle())) {
            title.setText(info.getTitle());
        }

        // The suffix is appended only to non-null URLs, so a missing image or GIF stays null
        // rather than becoming a string holding just the suffix.
        String imageUrl = info.getImageUrl() != null ? info.getImageUrl() + "-w234h162" : null;
        String gifUrl = info.getGifUrl() != null ? info.getGifUrl() + "-w234h162" : null;
        // Each bind builds a fresh GIF state holding the cover's load target and an empty
        // child-target list; the GIF listener receives it only when the item has a GIF URL.
        final GifStartStopState gifState = new GifStartStopState();
        final ImageLoaderTarget cover_target = new ImageLoaderTarget(cover);
        final ArrayList<GlideDrawableImageViewTarget> cover_children = new ArrayList<>();
        gifState.setGlideDrawableImageViewTarget(cover_target);
        gifState.setChildGlideDrawableImageViewTargets(cover_children);
        if (gifListener != null && info.getGifUrl() != null) {
            gifListener.onGifStateChange(gifState);
        }

        // Loads into the same target that gifState holds, with default_cover_13_9 as the
        // placeholder.
        ImageLoadHelper.loadNetworkImageIntoTarget(context, cover, R.drawable.default_cover_13_9, imageUrl, gifUrl, 0, cover_target);

        // events
        topContainer.setOnClickListener(new View.OnClickListener() {
            // Each listener captures this bind's item and replaces the one set by the previous
            // bind; the column action fires only when the column has an action parameter.
            @Override
            public void onClick(View v) {
                if (listener != null && info != null && info.getColumnInfo() != null && info.getColumnInfo().getActParam() != null) {
                    listener.onActionClick(info.getColumnInfo().getActParam(), info.getTemplateType(), info.getColumnInfo(), info);
                }
            }
        });
        avatarLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Avatar taps report the author's user id and do nothing when the item has no
                // author.
                if (listener != null && info != null && info.getAuthorBasicInfo() != null) {
                    listener.onUserClick(info.getAuthorBasicInfo().getUserId());
                }
            }
        });
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap elsewhere on the row sends the item's own action with no column.
                if (listener != null && info != null && info.getActParam() != null) {
                    listener.onActionClick(info.getActParam(), info.getTemplateType(), null, info);
                }
            }
        });
    }
}
