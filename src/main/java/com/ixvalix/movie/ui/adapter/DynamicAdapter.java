/*
 * Builds the rows of a mixed feed list from FollowDynamicData items, choosing one of three row
 * layouts for each item from its numeric type. getView asks getItemViewType for a layout index and
 * hands off to one of three bind methods. Each bind method inflates its layout only when no
 * recycled view is passed in, keeps the child views in a holder stored as the view's tag, and then
 * fills the row from the item. Avatar taps send the author's user id to DynamicItemClickListener,
 * taps on a video's play area go to ArticleExViewCallback, and taps on a whole row open the
 * article page through AppNavigator. Both listeners are read at tap time, so they can be set
 * before or after items.
 */
package com.ixvalix.movie.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.common.utils.imageloader.ImageLoadHelper;
import com.ixvalix.movie.AppNavigator;
import com.ixvalix.movie.data.bean.FollowDynamicData;
import com.ixvalix.movie.data.bean.MovieArticleInfoEx;
import com.ixvalix.movie.data.bean.MovieArticleStateData;
import com.ixvalix.movie.data.bean.MovieInfo;
import com.ixvalix.movie.data.bean.TimeUtil;
import com.ixvalix.movie.data.bean.UserInfo;
import com.ixvalix.movie.ui.listener.ArticleExViewCallback;

import java.util.ArrayList;
import java.util.List;

import jp.a.a.a.a_2.a_3;

/**
 * 动态数据Adapter
 */
public class DynamicAdapter extends BaseAdapter {


    /**
     * Used for inflating rows, loading images and navigating from row taps.
     */
    private Context             context;
    /**
     * Starts empty, so getCount returns 0 before setItems. setItems keeps the caller's list
     * reference itself, so later changes to that list show up only after notifyDataSetChanged
     * runs.
     */
    private List<FollowDynamicData> items;
    /**
     * Receives taps on a video row's play area, with the row position and the video container;
     * while it is null those taps are ignored.
     */
    private ArticleExViewCallback   itemClickListener;
    /**
     * Receives avatar taps with the author's user id; while it is null those taps are ignored.
     */
    private DynamicItemClickListener avatarClickListener;

    public DynamicAdapter(Context context) {
        this.items = new ArrayList<>();
        this.context = context;
    }

    /**
     * A null list is ignored and the current rows stay; a non-null list replaces them and
     * refreshes the list.
     */
    public void setItems(List<FollowDynamicData> items) {
        if (items != null) {
            this.items = items;
            notifyDataSetChanged();
        }
    }


    public void setItemClickListener(ArticleExViewCallback listener) {
        this.itemClickListener = listener;
    }

    public void setAvatarClickListener(DynamicItemClickListener listener) {
        this.avatarClickListener = listener;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids do not follow an item when setItems reorders
        // or replaces the list.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        //1文章，6视频
        FollowDynamicData data = items.get(position);
        // Maps the item type to a layout index: 1 goes to 0 (column layout), 6 to 1 (video
        // layout), 2 to 2 (article layout). Any other type keeps the default 0 and is drawn with
        // the column layout; for example, type 3 returns 0.
        int type = 0;
        if (data.getType() == 1) {
            type = 0;
        } else if (data.getType() == 6) {
            type = 1;
        } else if (data.getType() == 2) {
            type = 2;
        }
        return type;
    }

    @Override
    public int getViewTypeCount() {
        // The framework needs every value from getItemViewType to be below this count, and the
        // indices used here are only 0, 1 and 2.
        return 10;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // getItemViewType returns only 0, 1 or 2, so one of the three branches always runs.
        int viewType = getItemViewType(position);
        if (viewType == 0) {
            return bindColumnView(position, view, viewGroup);
        } else if (1 == viewType) {
            return bindVideoView(position, view, viewGroup);
        } else if (2 == viewType) {
            return bindArticleView(position, view, viewGroup);
        }
        return null;
    }

    /**
     * Fills a row for type-2 items from getYdArticleInfo(). The cast of the tag to
     * ArticleViewHolder holds because a recycled view reaches this method only for view type 2,
     * which always gets this layout.
     */
    private View bindArticleView(int position, View view, ViewGroup viewGroup) {
        // A null view means there is no recycled row. The holder is created once and attached as
        // the tag, so later binds skip the findViewById lookups.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_article_label_list2, viewGroup, false);
            ArticleViewHolder holder = new ArticleViewHolder();
            view.setTag(holder);
            holder.bottomContainer = view.findViewById(R.id.recommend_item_bottom_container);
            holder.avatarLayout = view.findViewById(R.id.user_avatar_layout);
            holder.avatar = (ImageView) view.findViewById(R.id.user_avatar);
            holder.levelIcon = (ImageView) view.findViewById(R.id.level);
            holder.userName = (TextView) view.findViewById(R.id.user_name);
            holder.commentCount = (TextView) view.findViewById(R.id.comment_num);
            holder.commentTime = (TextView) view.findViewById(R.id.comment_time);
            holder.title = (TextView) view.findViewById(R.id.title);
            holder.label = (TextView) view.findViewById(R.id.label);
            holder.moviesCount = (TextView) view.findViewById(R.id.movies_count);
            holder.coverLeft = (ImageView) view.findViewById(R.id.cover1);
            holder.coverMiddle = (ImageView) view.findViewById(R.id.cover2);
            holder.coverRight = (ImageView) view.findViewById(R.id.cover3);
        }

        final ArticleViewHolder holder = (ArticleViewHolder) view.getTag();
        final FollowDynamicData momentList = (FollowDynamicData) getItem(position);

        // getYdArticleInfo() is dereferenced here without a check, so a type-2 item must carry it.
        final MovieArticleInfoEx articleEx = momentList.getYdArticleInfo().getArticleData();
        final MovieInfo movie = momentList.getYdArticleInfo().getMovieData();


        if (articleEx != null && articleEx.getArticleInfo() != null && articleEx.getArticleInfo().getAuthorInfo() != null) {
            UserInfo userInfo = articleEx.getArticleInfo().getAuthorInfo();
            ImageLoadHelper.loadCircleImageWithPlaceholder(context, holder.avatar,
                    R.drawable.avatar, userInfo.getPortraitUrl() + "-wh100", R.drawable.avatar_mask);
            String username = userInfo.getNickName();
            holder.userName.setText(username);
        } else {
            // Resetting both views here stops a recycled row from showing the previous item's
            // author.
            holder.avatar.setImageResource(R.drawable.avatar);
            holder.userName.setText("");
        }


        // The count is hidden first and shown only when it is positive, so zero comments, missing
        // stats or an old count on a recycled row all end hidden. For example, 0 stays GONE and 12
        // shows "12".
        holder.commentCount.setVisibility(View.GONE);

        if (articleEx != null && articleEx.getStatData() != null) {
            MovieArticleStateData stat = articleEx.getStatData();
            if (stat.getCommentNum() > 0) {
                holder.commentCount.setVisibility(View.VISIBLE);
                holder.commentCount.setText(stat.getCommentNum() + "");
            }
        }


        //发布时间
        if (articleEx != null && articleEx.getArticleInfo() != null && articleEx.getArticleInfo().getPubDateTime() != null) {
            String updateTime = articleEx.getArticleInfo().getPubDateTime();
            if (!TextUtils.isEmpty(updateTime)) {
                holder.commentTime.setText(TimeUtil.transTimeForLAOQIAO(updateTime));
            }
        }

        //文章标题
        if (articleEx != null && articleEx.getArticleInfo() != null && articleEx.getArticleInfo().getTitle() != null && !TextUtils.isEmpty(
                articleEx.getArticleInfo().getTitle())) {
            holder.title.setText(articleEx.getArticleInfo().getTitle());
        }


        // The label holds the linked movie's title. It is hidden first, so an item with no movie
        // or an empty title shows no label.
        holder.label.setVisibility(View.GONE);
        if (movie != null && movie.getMovieIntroInfo() != null && !TextUtils.isEmpty(movie.getMovieIntroInfo().getTitle())) {
            holder.label.setText(movie.getMovieIntroInfo().getTitle());
            holder.label.setVisibility(View.VISIBLE);
        }


        if (articleEx != null && articleEx.getStatData() != null) {
            MovieArticleStateData stat = articleEx.getStatData();
            if (stat.getMovieNum() > 0) {
                // Only a positive movie count sets the text, as the number followed by the suffix,
                // so 3 gives "3部影片".
                holder.moviesCount.setText(stat.getMovieNum() + "部影片");
            }
        }

        // Up to three covers are filled from the first three movies in the list. Each slot checks
        // the list size and a null entry on its own, so a list of two fills only the left and
        // middle slots.
        if (momentList.getYdArticleInfo() != null && momentList.getYdArticleInfo().getMovieDataList() != null && momentList.getYdArticleInfo().getMovieDataList().size() > 0) {
            List<MovieInfo> list = momentList.getYdArticleInfo().getMovieDataList();
            if (list.size() > 0 && list.get(0) != null && list.get(0).getMovieIntroInfo() != null) {
                // The left and right covers go through loadTransformedImage with a_3.LEFT and
                // a_3.RIGHT, and the middle one through loadRoundedImage. All three append
                // "-w175h250" and share the default_cover_47_108 placeholder.
                ImageLoadHelper.loadTransformedImage(context, holder.coverLeft, R.drawable.default_cover_47_108, list.get(0).getMovieIntroInfo().getImg() + "-w175h250", 0, a_3.LEFT);
            }
            if (list.size() > 1 && list.get(1) != null && list.get(1).getMovieIntroInfo() != null) {
                ImageLoadHelper.loadRoundedImage(context, holder.coverMiddle, R.drawable.default_cover_47_108, list.get(1).getMovieIntroInfo().getImg() + "-w175h250", 0);
            }
            if (list.size() > 2 && list.get(2) != null && list.get(2).getMovieIntroInfo() != null) {
                ImageLoadHelper.loadTransformedImage(context, holder.coverRight, R.drawable.default_cover_47_108, list.get(2).getMovieIntroInfo().getImg() + "-w175h250", 0, a_3.RIGHT);
            }
        }

        //头像点击
        holder.avatarLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The author is read from the captured articleEx at tap time; with no listener or
                // no author, nothing happens.
                if (avatarClickListener != null && articleEx != null && articleEx.getArticleInfo() != null && articleEx.getArticleInfo().getAuthorInfo() != null) {
                    avatarClickListener.onAvatarClick(articleEx.getArticleInfo().getAuthorInfo().getUserId());
                }
            }
        });

        // Listeners are attached again on every bind because they capture this row's articleEx; a
        // recycled view would otherwise open the item it showed before. Article rows open the
        // article page.
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Does nothing when articleEx or its article info is null at tap time.
                if (articleEx != null && articleEx.getArticleInfo() != null) {
                    AppNavigator.openMovieCritic(context, articleEx.getArticleInfo().getId(),
                            articleEx.getArticleInfo().getContentUrl());
                }

            }
        });
        return view;
    }

    /**
     * Fills a row for type-6 items from getVideoArticleInfo(). Unlike the other two binders, the
     * avatar's click handler reads the author from a tag on the avatar view, and the play area's
     * handler reads the row position from a tag on videoLayout; neither uses captured locals.
     */
    private View bindVideoView(int position, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_column_detail_list1, viewGroup, false);
            VideoViewHolder holder = new VideoViewHolder();
            view.setTag(holder);
            holder.videoLayout = (RelativeLayout) view.findViewById(R.id.video_layout);
            holder.videoContainer = (RelativeLayout) view.findViewById(R.id.video_container);
            holder.cover = (ImageView) view.findViewById(R.id.cover);
            holder.title = (TextView) view.findViewById(R.id.title);
            holder.videoTime = (TextView) view.findViewById(R.id.video_time);
            holder.movieName = (TextView) view.findViewById(R.id.movie_name);
            holder.avatar = (ImageView) view.findViewById(R.id.user_avatar);
            holder.userName = (TextView) view.findViewById(R.id.user_name);
            holder.commentCount = (TextView) view.findViewById(R.id.comment_num);
            holder.commentTime = (TextView) view.findViewById(R.id.comment_time);


        }

        final VideoViewHolder holder = (VideoViewHolder) view.getTag();
        final FollowDynamicData data = (FollowDynamicData) getItem(position);

        // getVideoArticleInfo() is dereferenced without a check, so a type-6 item must carry it.
        final MovieArticleInfoEx articleData = data.getVideoArticleInfo().getArticleData();
        final MovieInfo movie = data.getVideoArticleInfo().getMovieData();

        if (articleData != null && articleData.getArticleInfo() != null && articleData.getArticleInfo().getAuthorInfo() != null) {

            UserInfo userInfo = articleData.getArticleInfo().getAuthorInfo();
            ImageLoadHelper.loadCircleImageWithPlaceholder(context, holder.avatar,
                    R.drawable.avatar, userInfo.getPortraitUrl() + "-wh100", R.drawable.avatar_mask);
            String username = userInfo.getNickName();
            holder.userName.setText(username);
            // The avatar click handler below reads this UserInfo back from tag_first; without it
            // an avatar tap does nothing.
            holder.avatar.setTag(R.id.tag_first, articleData.getArticleInfo().getAuthorInfo());

        } else {
            holder.avatar.setImageResource(R.drawable.avatar);
            holder.userName.setText("");
        }


        // Both branches set visibility, so a recycled row never keeps an old count. For example, 5
        // comments shows "5", and 0 or missing stats hides the view.
        if (articleData != null && articleData.getStatData() != null) {
            int commentNum = articleData.getStatData().getCommentNum();
            if (commentNum > 0) {
                holder.commentCount.setVisibility(View.VISIBLE);
                holder.commentCount.setText(String.valueOf(commentNum));
            } else {
                holder.commentCount.setVisibility(View.GONE);
            }
        } else {
            holder.commentCount.setVisibility(View.GONE);
        }


        //发布时间
        if (articleData != null && articleData.getArticleInfo() != null && articleData.getArticleInfo().getPubDateTime() != null) {
            String updateTime = articleData.getArticleInfo().getPubDateTime();
            if (!TextUtils.isEmpty(updateTime)) {
                holder.commentTime.setText(TimeUtil.transTimeForLAOQIAO(updateTime));
            }
        }

        //文章标题
        if (articleData != null && articleData.getArticleInfo() != null && articleData.getArticleInfo().getTitle() != null && !TextUtils.isEmpty(
                articleData.getArticleInfo().getTitle())) {
            holder.title.setText(articleData.getArticleInfo().getTitle());
        }


        String videoUrl = null;
        if (data.getVideoArticleInfo() != null) {
            videoUrl = data.getVideoArticleInfo().getThumbnailUrl();
        }
        // "-w480h270" is appended to the thumbnail URL. default_cover_16_9 is passed as the
        // placeholder, and null goes in the slot where the column binder passes its GIF URL.
        String img = videoUrl + "-w480h270";
        ImageLoadHelper.loadNetworkImage(context, holder.cover, R.drawable.default_cover_16_9, img, null, 0);

        // Stores this bind's position on the play area, so the click handler reports the row shown
        // now even after the view has been recycled for another position.
        holder.videoLayout.setTag(position);


        if (articleData != null && articleData.getArticleInfo() != null && articleData.getArticleInfo().getLengthStr() != null) {
            String videoTime = articleData.getArticleInfo().getLengthStr();
            holder.videoTime.setText(videoTime);
        }


        // The movie name is shown only for a non-empty movie title and hidden otherwise; both
        // branches set visibility.
        if (movie != null && movie.getMovieIntroInfo() != null && !TextUtils.isEmpty(movie.getMovieIntroInfo().getTitle())) {
            holder.movieName.setText(movie.getMovieIntroInfo().getTitle());
            holder.movieName.setVisibility(View.VISIBLE);
        } else {
            holder.movieName.setVisibility(View.GONE);
        }

        holder.videoLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The tag was set to an Integer earlier in this bind, so the cast holds. The
                // position and videoContainer are passed on to itemClickListener, which decides
                // what to do with them.
                int clickPosition = (Integer) v.getTag();
                if (itemClickListener != null) {
                    itemClickListener.onArticleExViewBound(clickPosition, holder.videoContainer);
                }
            }
        });


        //文章点击
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Does nothing when articleData or its article info is null at tap time.
                if (articleData != null && articleData.getArticleInfo() != null) {
                    AppNavigator.openMovieCritic(context, articleData.getArticleInfo().getId(),
                            articleData.getArticleInfo().getContentUrl());
                }

            }
        });

        holder.avatar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Reads the UserInfo stored under tag_first during binding; a null tag or no
                // listener means the tap is ignored.
                UserInfo userInfo = (UserInfo) v.getTag(R.id.tag_first);
                if (avatarClickListener != null && userInfo != null) {
                    avatarClickListener.onAvatarClick(userInfo.getUserId());
                }
            }
        });

        return view;
    }

    /**
     * Fills a row for type-1 items, and for any type getItemViewType does not recognise, from
     * getArticleInfo(). The row shows author, comment count, publish time, title, movie label and
     * one cover, which may come from a GIF URL.
     */
    private View bindColumnView(int position, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_column_detail_list0, viewGroup, false);
            ColumnViewHolder holder = new ColumnViewHolder();
            view.setTag(holder);
            holder.bottomContainer = view.findViewById(R.id.recommend_item_bottom_container);
            holder.avatarLayout = view.findViewById(R.id.user_avatar_layout);
            holder.avatar = (ImageView) view.findViewById(R.id.user_avatar);
            holder.levelIcon = (ImageView) view.findViewById(R.id.level);
            holder.userName = (TextView) view.findViewById(R.id.user_name);
            holder.commentCount = (TextView) view.findViewById(R.id.comment_num);
            holder.commentTime = (TextView) view.findViewById(R.id.comment_time);
            holder.title = (TextView) view.findViewById(R.id.title);
            holder.label = (TextView) view.findViewById(R.id.label);
            holder.cover = (ImageView) view.findViewById(R.id.cover);
        }

        final ColumnViewHolder holder = (ColumnViewHolder) view.getTag();
        final FollowDynamicData momentList = (FollowDynamicData) getItem(position);

        // getArticleInfo() is used here without a null check, so every item drawn with this
        // layout, unknown types included, must carry it.
        final MovieArticleInfoEx articleEx = momentList.getArticleInfo().getArticleData();
        final MovieInfo movie = momentList.getArticleInfo().getMovieData();


        if (articleEx != null && articleEx.getArticleInfo() != null && articleEx.getArticleInfo().getAuthorInfo() != null) {
            UserInfo userInfo = articleEx.getArticleInfo().getAuthorInfo();
            ImageLoadHelper.loadCircleImageWithPlaceholder(context, holder.avatar,
                    R.drawable.avatar, userInfo.getPortraitUrl() + "-wh100", R.drawable.avatar_mask);
            String username = userInfo.getNickName();

            holder.userName.setText(username);
        } else {
            holder.avatar.setImageResource(R.drawable.avatar);
            holder.userName.setText("");
        }


        holder.commentCount.setVisibility(View.GONE);

        if (articleEx != null && articleEx.getStatData() != null) {
            MovieArticleStateData stat = articleEx.getStatData();
            if (stat.getCommentNum() > 0) {
                holder.commentCount.setVisibility(View.VISIBLE);
                holder.commentCount.setText(stat.getCommentNum() + "");
            }
        }


        //发布时间
        if (articleEx != null && articleEx.getArticleInfo() != null && articleEx.getArticleInfo().getPubDateTime() != null) {
            String updateTime = articleEx.getArticleInfo().getPubDateTime();
            if (!TextUtils.isEmpty(updateTime)) {
                holder.commentTime.setText(TimeUtil.transTimeForLAOQIAO(updateTime));
            }
        }

        //文章标题
        if (articleEx != null && articleEx.getArticleInfo() != null && articleEx.getArticleInfo().getTitle() != null && !TextUtils.isEmpty(
                articleEx.getArticleInfo().getTitle())) {
            holder.title.setText(articleEx.getArticleInfo().getTitle());
        }


        holder.label.setVisibility(View.GONE);
        if (movie != null && movie.getMovieIntroInfo() != null && !TextUtils.isEmpty(movie.getMovieIntroInfo().getTitle())) {
            holder.label.setText(movie.getMovieIntroInfo().getTitle());
            holder.label.setVisibility(View.VISIBLE);
        }


        // Both the still-image URL and the GIF URL get the "-w234h162" suffix and are passed
        // together to loadNetworkImage, with default_cover_13_9 as the placeholder.
        String imgUrl = null;
        if (momentList.getArticleInfo() != null) {
            imgUrl = momentList.getArticleInfo().getImageUrl() + "-w234h162";
        }
        String gifUrl = null;
        if (momentList.getArticleInfo() != null) {
            gifUrl = momentList.getArticleInfo().getGifUrl() + "-w234h162";
        }
        ImageLoadHelper.loadNetworkImage(context, holder.cover, R.drawable.default_cover_13_9, imgUrl, gifUrl, 0);
        //头像点击
        holder.avatarLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Uses the same lookup as the article binder: the captured articleEx supplies the
                // author's user id at tap time.
                if (avatarClickListener != null && articleEx != null && articleEx.getArticleInfo() != null && articleEx.getArticleInfo().getAuthorInfo() != null) {
                    avatarClickListener.onAvatarClick(articleEx.getArticleInfo().getAuthorInfo().getUserId());
                }
            }
        });

        // Column rows and article rows both open the article page.
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (articleEx != null && articleEx.getArticleInfo() != null) {
                    AppNavigator.openMovieCritic(context, articleEx.getArticleInfo().getId(),
                            articleEx.getArticleInfo().getContentUrl());
                }

            }
        });
        return view;
    }

    /**
     * Holds the views shared by the three row layouts. The column and article binders fill
     * bottomContainer, avatarLayout and levelIcon, while the video binder leaves those three null.
     */
    class ViewHolder {

        public View        bottomContainer;
        public View        avatarLayout;
        public ImageView   avatar;
        public ImageView   levelIcon;
        public TextView    userName;
        public TextView    commentCount;
        public TextView    commentTime;
    }

    /**
     * Holder for the column layout item_column_detail_list0, with a single cover.
     */
    class ColumnViewHolder extends ViewHolder {

        public TextView  title;
        public TextView  label;
        public ImageView cover;
    }

    /**
     * Holder for the article layout item_article_label_list2, with three cover slots and a movie
     * count.
     */
    class ArticleViewHolder extends ViewHolder {

        public TextView  title;
        public TextView  label;
        public ImageView coverLeft;
        public ImageView coverMiddle;
        public ImageView coverRight;
        public TextView  moviesCount;
    }

    /**
     * Holder for the video layout item_column_detail_list1. videoLayout receives the play tap, and
     * videoContainer is passed to the item callback.
     */
    class VideoViewHolder extends ViewHolder {

        public RelativeLayout videoLayout;
        public RelativeLayout videoContainer;
        public ImageView      cover;
        public TextView       title;
        public TextView       videoTime;
        public TextView       movieName;
    }

    /**
     * Receives the author's user id when an avatar is tapped in any of the three row layouts.
     */
    public interface DynamicItemClickListener {

        public void onAvatarClick(int uid);
    }
}
