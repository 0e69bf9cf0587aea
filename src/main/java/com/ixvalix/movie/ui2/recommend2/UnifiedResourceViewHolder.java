package com.ixvalix.movie.ui2.recommend2;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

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

/**
 * 单封面布局 (template 2): column title on top, title, movie label and one cover, author row below.
 */
public class UnifiedResourceViewHolder extends BaseRecommendHolder<UnifiedResourceInfo> {

    private Context context;
    // top
    public View rootView;
    public View topContainer;
    public View topLayout;
    public ImageView tipIcon;
    public TextView tipTitle;

    // bottom
    public View avatarLayout;
    public ImageView avatar;
    public TextView userName;
    public TextView commentNum;
    public TextView commentTime;

    // middle
    public TextView title;
    public TextView label;
    public ImageView cover;

    public UnifiedResourceViewHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        rootView = itemView;

        topContainer = itemView.findViewById(R.id.recommend_item_top_container);
        topLayout = itemView.findViewById(R.id.top_layout);
        tipIcon = itemView.findViewById(R.id.tip_icon);
        tipTitle = itemView.findViewById(R.id.tip_title);

        avatarLayout = itemView.findViewById(R.id.user_avatar_layout);
        avatar = itemView.findViewById(R.id.user_avatar);
        userName = itemView.findViewById(R.id.user_name);
        commentNum = itemView.findViewById(R.id.comment_num);
        commentTime = itemView.findViewById(R.id.comment_time);

        title = itemView.findViewById(R.id.title);
        label = itemView.findViewById(R.id.label);
        cover = itemView.findViewById(R.id.cover);
    }

    @Override
    public void bind(final UnifiedResourceInfo info, int position, HomeAdapter adapter, final ItemActionListener listener
            , GifStateListener gifListener) {
        if (info == null) {
            return;
        }

        // top layout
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
            if (position == 4) {
                topLayout.setVisibility(View.GONE);
            } else {
                topLayout.setVisibility(View.VISIBLE);
            }
        }

        // bottom layout
        if (info.getAuthorBasicInfo() != null) {
            UserInfo userInfo = info.getAuthorBasicInfo();
            ImageLoadHelper.loadCircleImageWithPlaceholder(context, avatar, R.drawable.avatar, userInfo.getPortraitUrl() + "-wh100", R.drawable.avatar_mask);
            userName.setText(userInfo.getNickName());
        } else {
            avatar.setImageResource(R.drawable.avatar);
            userName.setText("");
        }

        commentNum.setVisibility(View.GONE);
        if (info.getStatData() != null) {
            StatData statData = info.getStatData();
            if (statData.getCommentNum() > 0) {
                commentNum.setVisibility(View.VISIBLE);
                commentNum.setText("" + statData.getCommentNum());
            }
        }

        String showTime = info.getParseTime();
        if (!TextUtils.isEmpty(showTime)) {
            commentTime.setText(showTime);
        }

        // middle
        if (!TextUtils.isEmpty(info.getTitle())) {
            title.setText(info.getTitle());
        }

        label.setVisibility(View.GONE);
        if (info.getMovieInfo() != null) {
            NewMovieInfo movieInfo = info.getMovieInfo();
            if (!TextUtils.isEmpty(movieInfo.getTitle())) {
                label.setText(movieInfo.getTitle());
                label.setVisibility(View.VISIBLE);
            }
        }

        String imageUrl = info.getImageUrl() != null ? info.getImageUrl() + "-w234h162" : null;
        String gifUrl = info.getGifUrl() != null ? info.getGifUrl() + "-w234h162" : null;
        ImageLoadHelper.loadNetworkImage(context, cover, R.drawable.default_cover_13_9, imageUrl, gifUrl, 0);

        // events
        topContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null && info.getColumnInfo() != null && info.getColumnInfo().getActParam() != null) {
                    listener.onActionClick(info.getColumnInfo().getActParam(), info.getTemplateType(), info.getColumnInfo(), info);
                }
            }
        });
        avatarLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null && info.getAuthorBasicInfo() != null) {
                    listener.onUserClick(info.getAuthorBasicInfo().getUserId());
                }
            }
        });
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null && info.getActParam() != null) {
                    listener.onActionClick(info.getActParam(), info.getTemplateType(), null, info);
                }
            }
        });
    }
}
