/*
 * Binds a UnifiedResourceInfo to a row with a column header or spacer, one cover image, a title, a
 * participant count and the author's avatar and nickname. bind sets the count, avatar and nickname
 * for both present and missing data, so a recycled row shows no stale values there. It then tags
 * the item, avatar and header so onClick can route clicks to the inherited listener field. The
 * cover load and the GIF state report share one ImageLoaderTarget.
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
import com.ixvalix.movie.data.bean.StatData;
import com.ixvalix.movie.data.bean.UserInfo;
import com.ixvalix.movie.data.bean.main.ColumnInfo;
import com.ixvalix.movie.data.bean.main.UnifiedResourceInfo;
import com.ixvalix.movie.ui2.banner.HomeAdapter;
import com.ixvalix.movie.ui2.home.listener.GifStateListener;
import com.ixvalix.movie.ui2.home.listener.ItemActionListener;

import java.util.ArrayList;

/* 封面 + 参与人数 */
public class GroupItemHolder extends BaseRecommendHolder<UnifiedResourceInfo> implements View.OnClickListener {

    public LinearLayout topContainer;
    public ImageView tipIcon;
    public TextView tipTitle;
    public LinearLayout topLayout;

    public ImageView coverImage;
    public TextView titleView;
    public TextView joinNumView;
    public ImageView userAvatar;
    public TextView nickNameView;

    private Context context;


    public GroupItemHolder(View itemView) {
        super(itemView);

        context = itemView.getContext();

        topContainer = (LinearLayout) itemView.findViewById(R.id.recommend_item_top_container);
        topLayout = (LinearLayout) itemView.findViewById(R.id.top_layout);
        tipIcon = (ImageView) itemView.findViewById(R.id.tip_icon);
        tipTitle = (TextView) itemView.findViewById(R.id.tip_title);

        coverImage = (ImageView) itemView.findViewById(R.id.cover);
        titleView = (TextView) itemView.findViewById(R.id.title);
        joinNumView = (TextView) itemView.findViewById(R.id.join_num);
        userAvatar = (ImageView) itemView.findViewById(R.id.user_avatar);
        nickNameView = (TextView) itemView.findViewById(R.id.nick_name);
    }

    @Override
    public void bind(UnifiedResourceInfo feedsInfo, int position, HomeAdapter homeAdapter, ItemActionListener listener, GifStateListener stateListener) {
        // A null item returns early, leaving the views, tags and stored listener from any earlier
        // bind.
        if (feedsInfo == null) {
            return;
        }
        // onClick reads this inherited field rather than the parameter.
        this.listener = listener;

        ColumnInfo columnInfo = feedsInfo.getColumnInfo();
        // With a column the header shows and topLayout hides, and tipTitle is set even to a null
        // title. Without one the header hides and topLayout shows, except at adapter position 4.
        if (columnInfo != null) {
            topContainer.setVisibility(View.VISIBLE);
            topLayout.setVisibility(View.GONE);
            String title = columnInfo.getTitle();
            tipTitle.setText(title);
            if (!TextUtils.isEmpty(columnInfo.getIconUrl())) {
                ImageLoadHelper.loadImage(context, tipIcon, columnInfo.getIconUrl());
            }
        } else {
            if (position == 4) {
                topLayout.setVisibility(View.GONE);
            } else {
                topLayout.setVisibility(View.VISIBLE);
            }
            topContainer.setVisibility(View.GONE);

        }

        String title = feedsInfo.getTitle();
        titleView.setText(title);

        // The count view is hidden when stat data is missing or the count is 0 or less; for
        // example 35 is shown as 35 followed by the fixed suffix string.
        StatData statData = feedsInfo.getStatData();
        if (statData != null) {
            int joinUserNum = statData.getJoinUserNum();
            if (joinUserNum > 0) {
                joinNumView.setVisibility(View.VISIBLE);
                joinNumView.setText(String.valueOf(joinUserNum) + "人热议");
            } else {
                joinNumView.setVisibility(View.GONE);
            }
        } else {
            joinNumView.setVisibility(View.GONE);

        }

        String cover = feedsInfo.getImageUrl();
        String gifUrl = feedsInfo.getGifUrl();

        // The target is the state's main target and also receives the cover load, which appends a
        // fixed suffix to both cover and GIF URLs. The child list stays empty, and the listener is
        // told only when a GIF URL exists.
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

        UserInfo userInfo = feedsInfo.getAuthorBasicInfo();
        // With no author, the avatar and nickname fall back to the default avatar and empty text.
        if (userInfo != null) {
            // A fixed suffix is appended to the portrait URL, and R.drawable.avatar is passed both
            // as placeholder and as the last argument.
            ImageLoadHelper.loadCircleImageWithPlaceholder(context, userAvatar, R.drawable.avatar, userInfo.getPortraitUrl() + "-wh100", R.drawable.avatar);
            nickNameView.setText(userInfo.getNickName());
        } else {
            // Clearing cancels a pending portrait load from an earlier binding, so it cannot
            // replace the default avatar set next.
            Glide.clear(userAvatar);
            userAvatar.setImageResource(R.drawable.avatar);
            nickNameView.setText("");
        }

        // The item and header carry the item as plain tag; the avatar carries the author under
        // R.id.tag_first, and that tag is null when there is no author.
        itemView.setOnClickListener(this);
        itemView.setTag(feedsInfo);

        userAvatar.setOnClickListener(this);
        userAvatar.setTag(R.id.tag_first, feedsInfo.getAuthorBasicInfo());

        topContainer.setOnClickListener(this);
        topContainer.setTag(feedsInfo);
    }


    @Override
    public void onClick(View v) {
        // Dispatch is by view id: avatar and header have their own cases, and the item view falls
        // to default.
        switch (v.getId()) {
            case R.id.user_avatar:
                // A null author tag, set when the item has no author, means the avatar click is
                // ignored.
                UserInfo userInfo = (UserInfo) v.getTag(R.id.tag_first);
                if (listener != null && userInfo != null) {
                    listener.onUserClick(userInfo.getUserId());
                }
                break;
            case R.id.recommend_item_top_container:
                UnifiedResourceInfo info1 = (UnifiedResourceInfo) v.getTag();
                // Header clicks need the item, its column and the listener; the column's actParam
                // is passed as it is, along with the column.
                if (info1 != null && info1.getColumnInfo() != null && listener != null) {
                    listener.onActionClick(info1.getColumnInfo().getActParam(), info1.getTemplateType(), info1.getColumnInfo(), info1);
                }
                break;
            default:
                UnifiedResourceInfo info = (UnifiedResourceInfo) v.getTag();
                // Item clicks report the item's actParam with a null column and are dropped when
                // actParam is null.
                if (listener != null && info != null && info.getActParam() != null) {
                    listener.onActionClick(info.getActParam(), info.getTemplateType(), null, info);
                }
                break;
        }
    }


}
