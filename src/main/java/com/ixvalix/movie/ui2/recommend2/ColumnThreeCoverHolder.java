/*
 * Binds a UnifiedResourceInfo to a list row with a column header or spacer, up to three cover
 * images, a title, the author's avatar and name, and a comment count with a time. The constructor
 * looks up the child views once. It also collects the three covers in order so bind can index them
 * by URL position. bind fills the views, reports a GIF state object to the optional
 * GifStateListener and tags the clickable views with the data. onClick later reads those tags
 * back, so a click reaches the listener only after bind has run.
 */
package com.ixvalix.movie.ui2.recommend2;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.common.utils.imageloader.ImageLoadHelper;
import com.ixvalix.common.utils.imageloader.ImageLoaderTarget;
import com.ixvalix.movie.data.bean.GifStartStopState;
import com.ixvalix.movie.data.bean.UserInfo;
import com.ixvalix.movie.data.bean.main.ColumnInfo;
import com.ixvalix.movie.data.bean.main.UnifiedResourceInfo;
import com.ixvalix.movie.ui2.banner.HomeAdapter;
import com.ixvalix.movie.ui2.home.listener.GifStateListener;
import com.ixvalix.movie.ui2.home.listener.ItemActionListener;

import java.util.ArrayList;
import java.util.List;

/* 3张封面 */
public class ColumnThreeCoverHolder extends BaseRecommendHolder<UnifiedResourceInfo> implements View.OnClickListener {

    public LinearLayout topContainer;
    public ImageView tipIcon;
    public TextView tipTitle;

    public LinearLayout topLayout;

    public ImageView cover1;
    public ImageView cover2;
    public ImageView cover3;

    public TextView titleView;

    public ImageView userAvatar;
    public TextView userName;

    public TextView commentNumView;
    public TextView commentTime;

    private Context context;

    /**
     * Holds cover1, cover2 and cover3 in display order; URL index i is drawn into covers.get(i),
     * and the default-cover loop in bind walks this list up to its size of three.
     */
    private List<ImageView> covers = new ArrayList<>(3);

    public ColumnThreeCoverHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();

        topContainer = (LinearLayout) itemView.findViewById(R.id.recommend_item_top_container);
        topLayout = (LinearLayout) itemView.findViewById(R.id.top_layout);
        tipIcon = (ImageView) itemView.findViewById(R.id.tip_icon);
        tipTitle = (TextView) itemView.findViewById(R.id.tip_title);

        cover1 = (ImageView) itemView.findViewById(R.id.cover1);
        cover2 = (ImageView) itemView.findViewById(R.id.cover2);
        cover3 = (ImageView) itemView.findViewById(R.id.cover3);

        titleView = (TextView) itemView.findViewById(R.id.title);

        userAvatar = (ImageView) itemView.findViewById(R.id.user_avatar);
        userName = (TextView) itemView.findViewById(R.id.user_name);

        commentNumView = (TextView) itemView.findViewById(R.id.comment_num);
        commentTime = (TextView) itemView.findViewById(R.id.comment_time);

        // Clearing first keeps the list at exactly these three entries, in display order.
        covers.clear();
        covers.add(cover1);
        covers.add(cover2);
        covers.add(cover3);

    }

    @Override
    public void bind(UnifiedResourceInfo feedsInfo, int position, HomeAdapter adapter, ItemActionListener listener, GifStateListener stateListener) {
        // A null item returns before anything is touched, so the views, tags and stored listener
        // keep whatever an earlier bind left.
        if (feedsInfo == null) {
            return;
        }
        // onClick reads this inherited field, not the parameter, so it must be set for clicks to
        // be reported.
        this.listener = listener;

        if (feedsInfo.getColumnInfo() != null) {
            ColumnInfo info = feedsInfo.getColumnInfo();
            // Title and icon are only written when non-empty, so otherwise tipTitle and tipIcon
            // keep their prior content.
            if (!TextUtils.isEmpty(info.getTitle())) {
                tipTitle.setText(info.getTitle());
            }
            if (!TextUtils.isEmpty(info.getIconUrl())) {
                ImageLoadHelper.loadImage(context, tipIcon, info.getIconUrl());
            }
            // A column shows the header container and hides topLayout; with no column the header
            // is hidden and topLayout shows, except at adapter position 4 where both are hidden.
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
            // A fixed suffix is appended to the portrait URL before it is loaded as a circle
            // image, with R.drawable.avatar as placeholder.
            ImageLoadHelper.loadCircleImageWithPlaceholder(context, userAvatar, R.drawable.avatar, userInfo.getPortraitUrl() + "-wh100", R.drawable.avatar_mask);
            userName.setText(userInfo.getNickName());
        } else {
            userAvatar.setImageResource(R.drawable.avatar);
            userName.setText("");
        }

        // With no stat data the count view keeps its current visibility and text; with stat data a
        // count of 0 or less hides it, and for example 12 shows the text 12.
        if (feedsInfo.getStatData() != null) {
            int commentNum = feedsInfo.getStatData().getCommentNum();
            if (commentNum > 0) {
                commentNumView.setVisibility(View.VISIBLE);
                commentNumView.setText(String.valueOf(commentNum));
            } else {
                commentNumView.setVisibility(View.GONE);
            }
        }
        // An empty time or title leaves the previous text in place.
        String parseTime = feedsInfo.getParseTime();
        if (!TextUtils.isEmpty(parseTime)) {
            commentTime.setText(parseTime);
        }

        String title = feedsInfo.getTitle();
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        feedsInfo.getImageUrl();
        String gifUrl = feedsInfo.getGifUrl();
        // The state object gets only the child target list, with no main target, and is handed to
        // the listener whether or not the item has a GIF URL.
        GifStartStopState stopState = new GifStartStopState();
        List<GlideDrawableImageViewTarget> childGlideImageViewTarget = new ArrayList<>();
        // Targets are added to this same list object only after the listener has been notified,
        // and only when gifUrl is non-null.
        stopState.setChildGlideDrawableImageViewTargets(childGlideImageViewTarget);
        if (stateListener != null) {
            stateListener.onGifStateChange(stopState);
        }
        //加载cover
        List<String> imageUrlList = feedsInfo.getImageUrlList();
        // At most three URLs are used; with fewer, the unused cover views get the default cover.
        if (imageUrlList != null && imageUrlList.size() > 0) {
            // Worked example: with two URLs, i runs 0 and 1, loading into cover1 and cover2; with
            // five, i stops after 2, so only the first three URLs are used.
            for (int i = 0; i < imageUrlList.size() && i < 3; i++) {
                ImageView iv = covers.get(i);
                // A new ImageLoaderTarget wraps the cover for this load, and the same fixed suffix
                // is appended to both the image URL and the GIF URL.
                ImageLoaderTarget target = new ImageLoaderTarget(iv);
                ImageLoadHelper.loadNetworkImageIntoTarget(context, iv, R.drawable.default_cover_1_1, imageUrlList.get(i) + "-wh200t", gifUrl + "-wh200t", 0, target);
                if (gifUrl != null) {
                    childGlideImageViewTarget.add(target);
                }
            }
        }
        // The default loop starts at the URL count. A null or empty list resets all three covers,
        // two URLs reset only cover3, and three or more skip the loop.
        for (int i = imageUrlList == null ? 0 : imageUrlList.size(); i < covers.size(); i++) {
            // Glide.clear cancels any pending request on the view, so a late image from an earlier
            // binding cannot replace the default cover set next.
            Glide.clear(covers.get(i));
            covers.get(i).setImageResource(R.drawable.default_cover_1_1);
        }
        // The item view and topContainer carry the whole item as their plain tag, while the avatar
        // carries the author, possibly null, under R.id.tag_first; onClick reads exactly these
        // keys.
        itemView.setOnClickListener(this);
        itemView.setTag(feedsInfo);

        userAvatar.setOnClickListener(this);
        userAvatar.setTag(R.id.tag_first, feedsInfo.getAuthorBasicInfo());

        topContainer.setOnClickListener(this);
        topContainer.setTag(feedsInfo);
    }

    @Override
    public void onClick(View v) {
        // Dispatch is by view id: the avatar and header container have their own cases, and any
        // other id, including the item view, falls to default.
        switch (v.getId()) {
            case R.id.user_avatar:
                // A null author tag means no user click is reported.
                UserInfo userInfo = (UserInfo) v.getTag(R.id.tag_first);
                if (listener != null && userInfo != null) {
                    listener.onUserClick(userInfo.getUserId());
                }
                break;
            case R.id.recommend_item_top_container:
                UnifiedResourceInfo info1 = (UnifiedResourceInfo) v.getTag();
                // Only the item, its column and the listener are checked; the column's actParam is
                // passed as it is, along with the column itself.
                if (info1 != null && info1.getColumnInfo() != null && listener != null) {
                    listener.onActionClick(info1.getColumnInfo().getActParam(), info1.getTemplateType(), info1.getColumnInfo(), info1);
                }
                break;
            default:
                UnifiedResourceInfo info = (UnifiedResourceInfo) v.getTag();
                // The item click is dropped when the item has no actParam, and the column argument
                // is passed as null.
                if (listener != null && info != null && info.getActParam() != null) {
                    listener.onActionClick(info.getActParam(), info.getTemplateType(), null, info);
                }
                break;
        }
    }
}
