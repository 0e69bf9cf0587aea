/*
 * Renders a unified resource as a card with an optional column header, an author row, counts, a
 * title and up to three cover images, and turns taps into listener calls. bind stores the listener
 * and fills each view from the resource. It also publishes a GIF state whose target list collects
 * the cover targets when a GIF URL exists, and tags the clickable views with the data onClick
 * needs. onClick reads those tags back by view id, so bind must run before any click is handled.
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
import java.util.List;

public class ResourceItemHolder extends BaseRecommendHolder<UnifiedResourceInfo> implements View.OnClickListener{

    private Context context;
    /**
     * The three covers in display order; the i-th image URL goes into the i-th view.
     */
    private List<ImageView> coverViews;

    public LinearLayout topContainer;
    public LinearLayout topLayout;

    public ImageView tipIcon;
    public TextView tipTitle;

    public ImageView cover1;
    public ImageView cover2;
    public ImageView cover3;

    public TextView title;

    public ImageView userAvatar;
    public TextView userName;
    public TextView commentNum;
    public TextView commentTime;
    public TextView moviesCount;

    public ResourceItemHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        coverViews = new ArrayList<>(3);

        topContainer = (LinearLayout) itemView.findViewById(R.id.recommend_item_top_container);
        topLayout = (LinearLayout) itemView.findViewById(R.id.top_layout);
        tipIcon = (ImageView) itemView.findViewById(R.id.tip_icon);
        tipTitle = (TextView) itemView.findViewById(R.id.tip_title);
        cover1 = (ImageView) itemView.findViewById(R.id.cover1);
        cover2 = (ImageView) itemView.findViewById(R.id.cover2);
        cover3 = (ImageView) itemView.findViewById(R.id.cover3);
        title = (TextView) itemView.findViewById(R.id.title);
        userAvatar = (ImageView) itemView.findViewById(R.id.user_avatar);
        userName = (TextView) itemView.findViewById(R.id.user_name);
        commentNum = (TextView) itemView.findViewById(R.id.comment_num);
        commentTime = (TextView) itemView.findViewById(R.id.comment_time);
        moviesCount = (TextView) itemView.findViewById(R.id.movies_count);

        coverViews.clear();
        coverViews.add(cover1);
        coverViews.add(cover2);
        coverViews.add(cover3);
    }

    @Override
    public void bind(UnifiedResourceInfo t, int position, HomeAdapter adapter, ItemActionListener listener, GifStateListener gifStateListener) {
        if(t!=null){
            // Kept for onClick, which runs after bind when the user taps.
            this.listener = listener;

            // A column header replaces the top layout. Without one, the top layout is shown except
            // at adapter position 4. An empty column title or icon URL leaves that view as it was.
            if (t.getColumnInfo() != null){
                ColumnInfo info = t.getColumnInfo();
                if (!TextUtils.isEmpty(info.getTitle())){
                    tipTitle.setText(info.getTitle());
                }
                if (!TextUtils.isEmpty(info.getIconUrl())){
                    ImageLoadHelper.loadImage(context,tipIcon,info.getIconUrl());
                }
                topContainer.setVisibility(View.VISIBLE);
                topLayout.setVisibility(View.GONE);
            } else {
                topContainer.setVisibility(View.GONE);
                if (position == 4) {
                    topLayout.setVisibility(View.GONE);
                }else {
                    topLayout.setVisibility(View.VISIBLE);
                }
            }
            if (t.getAuthorBasicInfo() != null){
                UserInfo info = t.getAuthorBasicInfo();
                // A fixed size suffix is appended to the portrait URL. Without an author, the
                // avatar falls back to the default drawable and the name is cleared.
                ImageLoadHelper.loadCircleImageWithPlaceholder(context, userAvatar, R.drawable.avatar,
                        info.getPortraitUrl() + "-wh100", R.drawable.avatar_mask);
                userName.setText(info.getNickName());
            } else {
                userAvatar.setImageResource(R.drawable.avatar);
                userName.setText("");
            }
            // Each count hides its view when it is zero or negative. With no StatData at all, both
            // views keep the visibility and text of their previous bind.
            if (t.getStatData() != null) {
                StatData statData = t.getStatData();
                int comment = statData.getCommentNum();
                int films = statData.getMovieNum();
                if (comment > 0) {
                    commentNum.setVisibility(View.VISIBLE);
                    commentNum.setText(String.valueOf(comment));
                } else {
                    commentNum.setVisibility(View.GONE);
                }
                if (films > 0) {
                    moviesCount.setVisibility(View.VISIBLE);
                    moviesCount.setText(String.valueOf(films)+"部影片");
                }else {
                    moviesCount.setVisibility(View.GONE);
                }
            }
            String parseTime = t.getParseTime();
            // An empty time or title leaves the view's existing text unchanged.
            if (!TextUtils.isEmpty(parseTime)){
                commentTime.setText(parseTime);
            }
            String title = t.getTitle();
            if (!TextUtils.isEmpty(title)) {
                this.title.setText(title);
            }

            t.getImageUrl();
            String gifUrl = t.getGifUrl();

            // The target list is published before it is filled; the cover loop below adds to this
            // same list.
            GifStartStopState gifState = new GifStartStopState();
            List<GlideDrawableImageViewTarget> targetList = new ArrayList<GlideDrawableImageViewTarget>();
            gifState.setChildGlideDrawableImageViewTargets(targetList);
            if (gifStateListener != null) {
                gifStateListener.onGifStateChange(gifState);
            }

            // At most three images are loaded; covers with no image are reset to the default cover.
            int index = 0;
            if (t.getImageUrlList()!=null && t.getImageUrlList().size()>0){
                List<String> images = t.getImageUrlList();
                while (index<images.size()&&index<3){
                    ImageView imageView = coverViews.get(index);
                    ImageLoaderTarget target = new ImageLoaderTarget(imageView);
                    // Each cover loads its image URL with a size suffix, passes the GIF URL with
                    // the same suffix, and uses the default cover as placeholder. A target joins
                    // the GIF list only when gifUrl is non-null.
                    ImageLoadHelper.loadNetworkImageIntoTarget(context, imageView,
                            R.drawable.default_cover_1_1,
                            images.get(index)+"-w480h270",
                            gifUrl+"-w480h270",0, target);
                    if (null != gifUrl) {
                        targetList.add(target);
                    }
                    index ++;
                }
            }
            // With two URLs the loop above leaves index at 2, so only cover3 is cleared and reset.
            // With no URLs, all three covers are. Glide.clear cancels any load still pending for
            // that view from an earlier bind.
            for (; index < coverViews.size(); index++) {
                ImageView unused = coverViews.get(index);
                Glide.clear(unused);
                unused.setImageResource(R.drawable.default_cover_1_1);
            }

            // The item view and the header carry the resource as their plain tag. The avatar
            // carries the author under tag_first, which is what onClick reads for each id.
            itemView.setOnClickListener(this);
            itemView.setTag(t);

            userAvatar.setOnClickListener(this);
            userAvatar.setTag(R.id.tag_first,t.getAuthorBasicInfo());

            topContainer.setOnClickListener(this);
            topContainer.setTag(t);
        }
    }

    @Override
    public void onClick(View v) {
        // Views are told apart by id, and the item view itself falls to default. A header tap
        // passes the column's act param and column info. An item tap passes the resource's act
        // param and a null column. An avatar tap passes the user id.
        switch (v.getId()){

            case R.id.recommend_item_top_container:
                UnifiedResourceInfo resourceInfo = (UnifiedResourceInfo) v.getTag();
                if (resourceInfo != null && resourceInfo.getColumnInfo() != null) {
                    if (listener != null){
                        listener.onActionClick(resourceInfo.getColumnInfo().getActParam(),resourceInfo.getTemplateType(),
                                resourceInfo.getColumnInfo(),resourceInfo);
                    }
                }
                break;
            case R.id.user_avatar:
                UserInfo user = (UserInfo) v.getTag(R.id.tag_first);
                if (listener != null && user != null){
                    listener.onUserClick(user.getUserId());
                }
                break;
            default:
                resourceInfo = (UnifiedResourceInfo) v.getTag();
                if (listener != null && resourceInfo != null && resourceInfo.getActParam() != null){
                    listener.onActionClick(resourceInfo.getActParam(),resourceInfo.getTemplateType(),
                            null,resourceInfo);
                }
                break;
        }
    }
}
