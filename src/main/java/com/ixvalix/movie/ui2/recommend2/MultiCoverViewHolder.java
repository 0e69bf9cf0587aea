/*
 * Binds a UnifiedResourceInfo to a recommendation row that shows up to three covers side by side.
 * It uses the same column header, author block and click listeners as DiscussionViewHolder. The
 * constructor resolves each child view once. bind fills the top, bottom and middle sections in
 * order, then resets and reloads the three covers, and finally attaches listeners that report the
 * bound item through ItemActionListener. The comment count, label and covers are reset before they
 * are filled, so recycled rows don't show those values from an earlier item.
 */
package com.ixvalix.movie.ui2.recommend2;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.common.utils.imageloader.ImageLoadHelper;
import com.ixvalix.movie.data.bean.StatData;
import com.ixvalix.movie.data.bean.UserInfo;
import com.ixvalix.movie.data.bean.main.ColumnInfo;
import com.ixvalix.movie.data.bean.main.NewMovieInfo;
import com.ixvalix.movie.data.bean.main.UnifiedResourceInfo;
import com.ixvalix.movie.ui2.banner.HomeAdapter;
import com.ixvalix.movie.ui2.home.listener.GifStateListener;
import com.ixvalix.movie.ui2.home.listener.ItemActionListener;

import java.util.List;

/**
 * 多封面布局
 */
public class MultiCoverViewHolder extends BaseRecommendHolder<UnifiedResourceInfo> {

    private Context context;
    // top
    public View rootView;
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
    /**
     * Shows the linked movie's title; hidden when there is none.
     */
    public TextView label;
    /**
     * Shows the movie count from the item's stats.
     */
    public TextView moviesCount;
    /**
     * Left, middle and right covers, filled from the first three entries of the image URL list.
     */
    public ImageView firstCover;
    public ImageView secondCover;
    public ImageView thirdCover;

    public MultiCoverViewHolder(View itemView) {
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
        label = itemView.findViewById(R.id.label);
        moviesCount = itemView.findViewById(R.id.movies_count);
        firstCover = itemView.findViewById(R.id.cover1);
        secondCover = itemView.findViewById(R.id.cover2);
        thirdCover = itemView.findViewById(R.id.cover3);
    }

    @Override
    public void bind(final UnifiedResourceInfo info, int position, HomeAdapter adapter, final ItemActionListener listener
            , GifStateListener gifListener) {
        // A null item skips binding and leaves the views as they were.
        if (info == null) {
            return;
        }

        // top layout
        if (info.getColumnInfo() != null) {
            // With a column, the column header replaces the plain top bar; its title and icon
            // change only for non-empty values.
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
            UserInfo userInfo = info.getAuthorBasicInfo();
            // The portrait URL gets a fixed suffix; with no author, the placeholder avatar and an
            // empty name are set so a reused row shows no earlier author.
            ImageLoadHelper.loadCircleImageWithPlaceholder(context, avatar, R.drawable.avatar, userInfo.getPortraitUrl() + "-wh100", R.drawable.avatar_mask);
            userName.setText(userInfo.getNickName());
        } else {
            avatar.setImageResource(R.drawable.avatar);
            userName.setText("");
        }

        // Hidden first, then shown only for a positive comment count, e.g. 5 becomes the text "5".
        commentNum.setVisibility(View.GONE);
        if (info.getStatData() != null) {
            StatData statData = info.getStatData();
            if (statData.getCommentNum() > 0) {
                commentNum.setVisibility(View.VISIBLE);
                commentNum.setText("" + statData.getCommentNum());
            }
        }

        // The time text is only replaced when non-empty; an empty value leaves the previous text
        // in place.
        String showTime = info.getParseTime();
        if (!TextUtils.isEmpty(showTime)) {
            commentTime.setText(showTime);
        }

        // middle

        if (!TextUtils.isEmpty(info.getTitle())) {
            // The title is likewise only written when non-empty.
            title.setText(info.getTitle());
        }

        // 设置标签
        label.setVisibility(View.GONE);
        // The label starts hidden on each bind and becomes visible only for a movie with a
        // non-empty title.
        if (info.getMovieInfo() != null) {
            NewMovieInfo movieInfo = info.getMovieInfo();
            if (!TextUtils.isEmpty(movieInfo.getTitle())) {
                label.setText(movieInfo.getTitle());
                label.setVisibility(View.VISIBLE);
            }
        }

        // 影片数目
        if (info.getStatData() != null) {
            StatData statData = info.getStatData();
            // Only a positive movie count is written, e.g. 3 gives "3" plus a fixed suffix;
            // otherwise the view keeps its current text.
            if (statData.getMovieNum() > 0) {
                moviesCount.setText(statData.getMovieNum() + "部影片");
            }
        }

        // 封面
        // A cover without an image shows the default one, not the previous item's.
        for (ImageView cover : new ImageView[]{firstCover, secondCover, thirdCover}) {
            // Clearing cancels any Glide request still running for this view, so a late result
            // from a previous item cannot overwrite the reset.
            Glide.clear(cover);
            cover.setImageResource(R.drawable.default_cover_47_108);
        }
        // Each index loads only if present and non-null, e.g. a list of two URLs fills the first
        // and second covers and leaves the third on the default; every URL gets the same fixed
        // suffix.
        if (info.getImageUrlList() != null && info.getImageUrlList().size() > 0) {
            List<String> images = info.getImageUrlList();

            if (images.size() > 0 && images.get(0) != null) {
                // The outer covers use a transformed load with LEFT and RIGHT, and the middle one
                // uses a rounded load.
                ImageLoadHelper.loadTransformedImage(context, firstCover, R.drawable.default_cover_47_108
                        , images.get(0) + "-w175h250", 0, jp.a.a.a.a_2.a_3.LEFT);
            }

            if (images.size() > 1 && images.get(1) != null) {
                ImageLoadHelper.loadRoundedImage(context, secondCover, R.drawable.default_cover_47_108
                        , images.get(1) + "-w175h250", 0);
            }

            if (images.size() > 2 && images.get(2) != null) {
                ImageLoadHelper.loadTransformedImage(context, thirdCover, R.drawable.default_cover_47_108
                        , images.get(2) + "-w175h250", 0, jp.a.a.a.a_2.a_3.RIGHT);
            }
        }

        // events
        topContainer.setOnClickListener(new View.OnClickListener() {
            // The listeners capture this bind's item and replace the ones from the previous bind;
            // the column action needs a non-null action parameter.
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
                // Avatar taps report the author's user id, and do nothing when the item has no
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
