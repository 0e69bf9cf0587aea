/*
 * Binds a recommend card for a user post: optional column header, author avatar and name, comment
 * count and time, post title, an optional movie label, and a cover that may animate. Bind resets
 * the optional count and label views before filling them, so a recycled holder does not keep stale
 * values. It also registers the cover's image target with the GifStateListener when a GIF exists,
 * then installs three click listeners. Header, avatar and card taps reach the ItemActionListener
 * as a column action, a user click with the author id, and a card action.
 */
package com.ixvalix.movie.ui2.recommend2;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.common.utils.imageloader.ImageLoadHelper;
import com.ixvalix.common.utils.imageloader.ImageLoaderTarget;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.ixvalix.movie.data.bean.GifStartStopState;
import com.ixvalix.movie.data.bean.StatData;
import com.ixvalix.movie.data.bean.UserInfo;
import com.ixvalix.movie.data.bean.main.ColumnInfo;
import com.ixvalix.movie.data.bean.main.NewMovieInfo;
import com.ixvalix.movie.data.bean.main.UnifiedResourceInfo;
import com.ixvalix.movie.ui2.banner.HomeAdapter;
import com.ixvalix.movie.ui2.home.listener.GifStateListener;
import com.ixvalix.movie.ui2.home.listener.ItemActionListener;

import java.util.ArrayList;

/**
 * 用户的帖子
 */

public class RecommendUserPostHolder extends BaseRecommendHolder<UnifiedResourceInfo> {

    public View topContainer;//头部(顶部的标签)
    public View topLayout;//头部布局
    public ImageView tipIcon;
    public TextView tipTitle;

    public ImageView moreIcon;//头部更多
    public View bottomContainer;//底部(帖子信息)
    public View userAvatarLayout;//用户信息
    public ImageView userAvatar;
    public ImageView levelIcon;
    public TextView userName;
    public TextView commentNum;
    public TextView commentTime;

    public TextView title;//帖子标题
    public TextView label;//帖子标签

    public ImageView coverImage;
    /**
     * Hides the ViewHolder itemView field; both refer to the view given to the constructor.
     */
    public View itemView;

    private Context context;



    public RecommendUserPostHolder(View itemView) {
        super(itemView);
        this.context = itemView.getContext();
        this.itemView = itemView;

        this.topContainer = itemView.findViewById(R.id.recommend_item_top_container);
        this.topLayout = itemView.findViewById(R.id.top_layout);
        this.tipIcon = (ImageView) itemView.findViewById(R.id.tip_icon);
        this.tipTitle = (TextView) itemView.findViewById(R.id.tip_title);
        this.moreIcon = (ImageView) itemView.findViewById(R.id.more_icon);
        this.bottomContainer = itemView.findViewById(R.id.recommend_item_bottom_container);
        this.userAvatarLayout = itemView.findViewById(R.id.user_avatar_layout);
        this.userAvatar = (ImageView) itemView.findViewById(R.id.user_avatar);
        this.levelIcon = (ImageView) itemView.findViewById(R.id.level);
        this.userName = (TextView) itemView.findViewById(R.id.user_name);
        this.commentNum = (TextView) itemView.findViewById(R.id.comment_num);
        this.commentTime = (TextView) itemView.findViewById(R.id.comment_time);
        this.title = (TextView) itemView.findViewById(R.id.title);
        this.label = (TextView) itemView.findViewById(R.id.label);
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
                // Zero-based position 4, the fifth card, shows no header when there is no column
                // info.
                if (position == 4) {//第五个不显示
                    topLayout.setVisibility(View.GONE);
                } else {
                    topLayout.setVisibility(View.VISIBLE);
                }
            }

            //用户信息
            if (resource.getAuthorBasicInfo() != null) {
                UserInfo authorBasicInfo = resource.getAuthorBasicInfo();
                // The portrait URL gets the -wh100 suffix, with avatar as the placeholder and
                // avatar_mask as the last argument.
                ImageLoadHelper.loadCircleImageWithPlaceholder(context, userAvatar,
                        R.drawable.avatar, authorBasicInfo.getPortraitUrl() + "-wh100", R.drawable.avatar_mask);
                userName.setText(authorBasicInfo.getNickName());
            } else {
                // Without author info the avatar falls back to the default drawable and the name
                // is blanked, so a recycled holder shows no earlier author.
                userAvatar.setImageResource(R.drawable.avatar);
                userName.setText("");
            }
            // Hidden first and shown only for a positive count, e.g. 5 displays as "5"; zero or
            // missing stats leave it hidden.
            commentNum.setVisibility(View.GONE);
            if (resource.getStatData() != null) {
                StatData statData = resource.getStatData();
                if (statData.getCommentNum() > 0) {
                    commentNum.setVisibility(View.VISIBLE);
                    commentNum.setText(statData.getCommentNum() + "");
                }
            }
            // The time text is replaced only when non-empty.
            String formatTime = resource.getParseTime();
            if (!TextUtils.isEmpty(formatTime)) {
                commentTime.setText(formatTime);
            }

            //帖子标题和标签
            if (!TextUtils.isEmpty(resource.getTitle())) {
                title.setText(resource.getTitle());
            }
            // Reset to hidden, then shown only when the linked movie has a non-empty title, which
            // becomes the label text.
            label.setVisibility(View.GONE);
            if (resource.getMovieInfo() != null) {
                NewMovieInfo newMovieInfo = resource.getMovieInfo();
                if (!TextUtils.isEmpty(newMovieInfo.getTitle())) {
                    label.setText(newMovieInfo.getTitle());
                    label.setVisibility(View.VISIBLE);
                }
            }

            //cover图
            GifStartStopState gifStartStopState = new GifStartStopState();
            ImageLoaderTarget imageViewTarget = new ImageLoaderTarget(coverImage);
            ArrayList<GlideDrawableImageViewTarget> viewTargetList = new ArrayList<>();
            gifStartStopState.setGlideDrawableImageViewTarget(imageViewTarget);
            gifStartStopState.setChildGlideDrawableImageViewTargets(viewTargetList);
            // Reported to the GIF listener only when the resource has a GIF URL.
            if (gifListener != null && resource.getGifUrl() != null) {
                gifListener.onGifStateChange(gifStartStopState);
            }
            // The cover loads into the same target that was handed to the GIF listener, with
            // default_cover_13_9 as the placeholder.
            ImageLoadHelper.loadNetworkImageIntoTarget(context, coverImage,
                    R.drawable.default_cover_13_9, resource.getImageUrl() + "-w234h162",
                    resource.getGifUrl() + "-w234h162", 0, imageViewTarget);


            // Header taps send the column action together with the column and resource; without
            // column info or its action parameter they do nothing.
            topContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null && resource != null && resource.getColumnInfo() != null && resource.getColumnInfo().getActParam()!=null) {
                        listener.onActionClick(resource.getColumnInfo().getActParam(),resource.getTemplateType(), resource.getColumnInfo(), resource);
                    }
                }
            });
            // Avatar taps send the author's user id; nothing happens when the post has no author
            // info.
            userAvatarLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null && resource != null && resource.getAuthorBasicInfo() != null) {
                        listener.onUserClick(resource.getAuthorBasicInfo().getUserId());
                    }
                }
            });
            // Taps anywhere else on the card use the post's own action parameter, with null in
            // place of a column.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null && resource != null && resource.getActParam() != null) {
                        listener.onActionClick(resource.getActParam(),resource.getTemplateType(),null, resource);
                    }
                }
            });
        }
    }
}
