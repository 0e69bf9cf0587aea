/*
 * Binds a UnifiedResourceInfo to a video recommendation row. The row shows a column header or top
 * bar, the author's avatar with comment count and time, a cover that may be a GIF, the video
 * length, a title and the linked movie name. Unlike DiscussionViewHolder and MultiCoverViewHolder,
 * the holder is its own click listener. bind stores the ItemActionListener in the inherited
 * listener field and attaches this holder to four views, tagging each with the data its click
 * needs. onClick later dispatches on the clicked view's id and reads that tag back, so clicks act
 * on the data from the most recent bind.
 */
package com.ixvalix.movie.ui2.recommend2;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.common.utils.imageloader.ImageLoadHelper;
import com.ixvalix.common.utils.imageloader.ImageLoaderTarget;
import com.ixvalix.movie.data.bean.GifStartStopState;
import com.ixvalix.movie.data.bean.UserInfo;
import com.ixvalix.movie.data.bean.main.ColumnInfo;
import com.ixvalix.movie.data.bean.main.NewMovieInfo;
import com.ixvalix.movie.data.bean.main.UnifiedResourceInfo;
import com.ixvalix.movie.ui2.banner.HomeAdapter;
import com.ixvalix.movie.ui2.home.listener.GifStateListener;
import com.ixvalix.movie.ui2.home.listener.ItemActionListener;

import java.util.ArrayList;

public class VideoViewHolder extends BaseRecommendHolder<UnifiedResourceInfo> implements View.OnClickListener {

    private Context context;
    // top
    public LinearLayout topContainer;
    public LinearLayout topLayout;
    public ImageView tipIcon;
    public TextView tipTitle;

    // bottom
    public RelativeLayout videoLayout;
    /**
     * Handed to the listener's onLayoutChange when the video area is tapped.
     */
    public RelativeLayout videoContainer;
    public ImageView cover;
    public TextView title;
    public TextView videoTime;
    public TextView movieName;

    // middle
    public ImageView avatar;
    public TextView userName;
    public TextView commentNum;
    public TextView commentTime;

    public VideoViewHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();

        // top layout
        topContainer = itemView.findViewById(R.id.recommend_item_top_container);
        topLayout = itemView.findViewById(R.id.top_layout);
        tipIcon = itemView.findViewById(R.id.tip_icon);
        tipTitle = itemView.findViewById(R.id.tip_title);

        // bottom layout
        videoLayout = itemView.findViewById(R.id.video_layout);
        videoContainer = itemView.findViewById(R.id.video_container);
        cover = itemView.findViewById(R.id.cover);
        title = itemView.findViewById(R.id.title);
        videoTime = itemView.findViewById(R.id.video_time);
        movieName = itemView.findViewById(R.id.movie_name);

        // middle layout
        avatar = itemView.findViewById(R.id.user_avatar);
        userName = itemView.findViewById(R.id.user_name);
        commentNum = itemView.findViewById(R.id.comment_num);
        commentTime = itemView.findViewById(R.id.comment_time);
    }

    @Override
    public void bind(UnifiedResourceInfo info, int position, HomeAdapter adapter, ItemActionListener listener
            , GifStateListener gifListener) {
        if (info == null)
            return;

        // onClick reads this field, so it is set before the listeners below can fire for this
        // item.
        this.listener = listener;

        // With a column, the column header replaces the plain top bar; its title and icon change
        // only for non-empty values.
        if (info.getColumnInfo() != null) {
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

        // middle layout
        if (info.getAuthorBasicInfo() != null) {
            // The portrait URL gets a fixed suffix; with no author, the placeholder avatar and an
            // empty name are set so a reused row shows no earlier author.
            UserInfo userInfo = info.getAuthorBasicInfo();
            // 作者头像加遮罩
            ImageLoadHelper.loadCircleImageWithPlaceholder(context, avatar, R.drawable.avatar, userInfo.getPortraitUrl() + "-wh100", R.drawable.avatar_mask);
            userName.setText(userInfo.getNickName());
        } else {
            avatar.setImageResource(R.drawable.avatar);
            userName.setText("");
        }

        // Shown only for a positive comment count, e.g. 7 becomes "7"; zero, negative or missing
        // stats hide the view.
        if (info.getStatData() != null) {
            int commentCount = info.getStatData().getCommentNum();
            if (commentCount > 0) {
                commentNum.setVisibility(View.VISIBLE);
                commentNum.setText(String.valueOf(commentCount));
            } else {
                commentNum.setVisibility(View.GONE);
            }
        } else {
            commentNum.setVisibility(View.GONE);
        }

        // The time text is only replaced when non-empty; an empty value leaves the previous text.
        String showTime = info.getParseTime();
        if (!TextUtils.isEmpty(showTime)) {
            commentTime.setText(showTime);
        }

        // bottom layout

        String coverUrl = info.getImageUrl();
        String gifUrl = info.getGifUrl();
        // Each bind builds a fresh GIF state around the cover's load target and an empty child
        // list; the GIF listener receives it only when a GIF URL exists.
        final GifStartStopState gifState = new GifStartStopState();
        final ImageLoaderTarget cover_target = new ImageLoaderTarget(cover);
        final ArrayList<GlideDrawableImageViewTarget> cover_children = new ArrayList<>();
        gifState.setGlideDrawableImageViewTarget(cover_target);
        gifState.setChildGlideDrawableImageViewTargets(cover_children);
        if (gifListener != null && gifUrl != null) {
            gifListener.onGifStateChange(gifState);
        }

        // Both URLs get the same fixed suffix and load into the target held by gifState, with
        // default_cover_16_9 as the placeholder.
        ImageLoadHelper.loadNetworkImageIntoTarget(context, cover, R.drawable.default_cover_16_9, coverUrl + "-w480h270", gifUrl + "-w480h270", 0, cover_target);

        // events
        videoLayout.setOnClickListener(this);
        // The position tag is unboxed in the video_layout case of onClick.
        videoLayout.setTag(position);

        String videoLength = info.getLengthStr();

        // The length string is set as given, with no empty check.
        videoTime.setText(videoLength);

        if (!TextUtils.isEmpty(info.getTitle())) {
            title.setText(info.getTitle());
        }

        // The movie name shows only for a movie with a non-empty title and is hidden otherwise.
        NewMovieInfo movieInfo = info.getMovieInfo();
        if (movieInfo != null && !TextUtils.isEmpty(movieInfo.getTitle())) {
            movieName.setText(movieInfo.getTitle());
            movieName.setVisibility(View.VISIBLE);
        } else {
            movieName.setVisibility(View.GONE);
        }

        itemView.setOnClickListener(this);
        // itemView and topContainer carry the whole item as their plain tag; the avatar uses the
        // keyed tag tag_first, so its author data is stored apart from that plain tag.
        itemView.setTag(info);
        avatar.setOnClickListener(this);
        avatar.setTag(R.id.tag_first, info.getAuthorBasicInfo());
        topContainer.setOnClickListener(this);
        topContainer.setTag(info);
    }

    @Override
    public void onClick(View v) {
        // Dispatch is by view id, and each case reads the tag that bind stored on that view.
        switch (v.getId()) {
            case R.id.video_layout:
                // Holds the adapter position passed to the most recent bind.
                int position = (int) v.getTag();
                if (listener != null)
                    listener.onLayoutChange(position, videoContainer);
                break;

            case R.id.recommend_item_top_container:
                Object tag = v.getTag();
                if (tag != null) {
                    UnifiedResourceInfo info = (UnifiedResourceInfo) tag;
                    // Fires whenever the item has a column; the column's action parameter is
                    // passed without a null check.
                    if (listener != null && info != null && info.getColumnInfo() != null) {
                        listener.onActionClick(info.getColumnInfo().getActParam(), info.getTemplateType(), info.getColumnInfo(), info);
                    }
                }
                break;
            case R.id.user_avatar:
                // Null when the bound item had no author, in which case no click is reported.
                UserInfo userInfo = (UserInfo) v.getTag(R.id.tag_first);
                if (listener != null && userInfo != null) {
                    listener.onUserClick(userInfo.getUserId());
                }
                break;

            default:
                // Reached by the row itself, whose tag is the whole item; an item without an
                // action parameter does nothing.
                Object data = v.getTag();
                if (data != null) {
                    UnifiedResourceInfo info = (UnifiedResourceInfo) data;
                    if (listener != null && info.getActParam() != null) {
                        listener.onActionClick(info.getActParam(), info.getTemplateType(), null, info);
                    }
                }
                break;
        }
    }
}
