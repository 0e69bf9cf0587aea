/*
 * Feeds a ListView of mixed resource cards, choosing one of three row layouts for each item from
 * its template type. getItemViewType maps each item to a view type, and getView dispatches to a
 * binder for that type. Each binder inflates its layout once, keeps the looked-up views in a
 * holder stored as the view tag, and on reuse rebinds text, images and visibility from the current
 * item. Clicks are forwarded through two caller-set callbacks: ItemClickListener for author and
 * whole-row taps, and ArticleExViewCallback for the video area. The item list starts empty and is
 * replaced only through setItems.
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
import com.ixvalix.movie.data.bean.MessageNotifyInfo;
import com.ixvalix.movie.data.bean.StatData;
import com.ixvalix.movie.data.bean.UserInfo;
import com.ixvalix.movie.data.bean.main.ColumnInfo;
import com.ixvalix.movie.data.bean.main.NewMovieInfo;
import com.ixvalix.movie.data.bean.main.UnifiedResourceInfo;
import com.ixvalix.movie.ui.listener.ArticleExViewCallback;

import java.util.ArrayList;
import java.util.List;

import jp.a.a.a.a_2;

public class ResourceListAdapter extends BaseAdapter {
    /**
     * Receives taps on the video area of video rows, together with the row position and that row's
     * video container; when null, those taps do nothing.
     */
    private ArticleExViewCallback cardClickListener;
    private Context context;
    /**
     * Receives author and whole-row taps from every row type; when null, those taps are ignored.
     */
    private ItemClickListener itemClickListener;
    /**
     * Starts empty so getCount is 0 before setItems; after setItems this holds the caller's own
     * list object, as setItems assigns the reference.
     */
    private List<UnifiedResourceInfo> items = new ArrayList();

    /**
     * Views shared by the row layouts. Each binder fills only the fields its layout looks up; the
     * video binder leaves bottomContainer, avatarContainer and levelIcon null.
     */
    class BaseViewHolder {
        public View bottomContainer;
        public View avatarContainer;
        public ImageView avatar;
        public ImageView levelIcon;
        public TextView userName;
        public TextView commentCount;
        public TextView commentTime;

        BaseViewHolder() {
        }
    }

    /**
     * Holder for the single-cover layout, used by view type 0.
     */
    class LabelCoverViewHolder extends BaseViewHolder {
        public TextView label;
        public TextView title;
        public ImageView cover;

        LabelCoverViewHolder() {
            super();
        }
    }

    /**
     * Holder for the three-cover layout, used by view type 2.
     */
    class ArticleViewHolder extends BaseViewHolder {
        public TextView label;
        public TextView movieCount;
        public TextView title;
        public ImageView cover1;
        public ImageView cover2;
        public ImageView cover3;

        ArticleViewHolder() {
            super();
        }
    }

    /**
     * Holder for the video layout, used by view type 1; videoLayout also carries the row position
     * as its tag.
     */
    class VideoViewHolder extends BaseViewHolder {
        public TextView movieName;
        public RelativeLayout videoLayout;
        public RelativeLayout videoContainer;
        public TextView videoTime;
        public ImageView cover;
        public TextView title;

        VideoViewHolder() {
            super();
        }
    }

    /**
     * Callbacks fired from row clicks. In this adapter onItemClicked is always called with null
     * for columnInfo, with the item's action parameter as messageNotifyInfo, and with the bound
     * position.
     */
    public interface ItemClickListener {
        void onAuthorClicked(int userId, int position);

        void onItemClicked(MessageNotifyInfo messageNotifyInfo, int templateType, ColumnInfo columnInfo, UnifiedResourceInfo unifiedResourceInfo, int position);
    }

    /**
     * The context is used both to inflate the row layouts and to load every image.
     */
    public ResourceListAdapter(Context context) {
        this.context = context;
    }

    /**
     * A null list is ignored and the current items stay. Because the reference is kept, later
     * changes the caller makes to the list reach the rows only after another notifyDataSetChanged.
     */
    public void setItems(List<UnifiedResourceInfo> list) {
        if (list != null) {
            this.items = list;
            notifyDataSetChanged();
        }
    }

    public void setCardClickListener(ArticleExViewCallback articleExViewCallback) {
        this.cardClickListener = articleExViewCallback;
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        // Throws IndexOutOfBoundsException for a position outside the list; the binders cast the
        // result back to UnifiedResourceInfo.
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they do not follow an item when setItems reorders the list.
        return (long) position;
    }

    @Override
    public int getItemViewType(int position) {
        // Template type 2 maps to 0 (single cover), 5 to 1 (video), 4 to 2 (three covers), and any
        // other value falls back to 0. For example, an item of template type 7 is drawn with the
        // single-cover layout.
        UnifiedResourceInfo unifiedResourceInfo = this.items.get(position);
        return unifiedResourceInfo.getTemplateType() == 2 ? 0 : unifiedResourceInfo.getTemplateType() == 5 ? 1 : unifiedResourceInfo.getTemplateType() == 4 ? 2 : 0;
    }

    @Override
    public int getViewTypeCount() {
        // The ListView sizes its recycling pools from this count, and every type returned by
        // getItemViewType must be below it; only 0, 1 and 2 are returned.
        return 10;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // The type is recomputed here from the same item, so it matches the type the ListView used
        // when it chose the recycled view.
        int itemViewType = getItemViewType(position);
        if (itemViewType == 0) {
            return getSingleCoverView(position, view, viewGroup);
        }
        if (1 == itemViewType) {
            return getVideoView(position, view, viewGroup);
        }
        if (2 == itemViewType) {
            return getMultiCoverView(position, view, viewGroup);
        }
        // Not reached with the current mapping, since getItemViewType returns only 0, 1 or 2.
        return null;
    }

    private View getMultiCoverView(final int position, View view, ViewGroup viewGroup) {
        // The ListView hands back a recycled view only for the same view type, so a non-null view
        // here was inflated by this method and its tag is an ArticleViewHolder.
        if (view == null) {
            view = LayoutInflater.from(this.context).inflate(R.layout.item_article_label_list2, viewGroup, false);
            ArticleViewHolder articleViewHolder = new ArticleViewHolder();
            view.setTag(articleViewHolder);
            articleViewHolder.bottomContainer = view.findViewById(R.id.recommend_item_bottom_container);
            articleViewHolder.avatarContainer = view.findViewById(R.id.user_avatar_layout);
            articleViewHolder.avatar = (ImageView) view.findViewById(R.id.user_avatar);
            articleViewHolder.levelIcon = (ImageView) view.findViewById(R.id.level);
            articleViewHolder.userName = (TextView) view.findViewById(R.id.user_name);
            articleViewHolder.commentCount = (TextView) view.findViewById(R.id.comment_num);
            articleViewHolder.commentTime = (TextView) view.findViewById(R.id.comment_time);
            articleViewHolder.title = (TextView) view.findViewById(R.id.title);
            articleViewHolder.label = (TextView) view.findViewById(R.id.label);
            articleViewHolder.movieCount = (TextView) view.findViewById(R.id.movies_count);
            articleViewHolder.cover1 = (ImageView) view.findViewById(R.id.cover1);
            articleViewHolder.cover2 = (ImageView) view.findViewById(R.id.cover2);
            articleViewHolder.cover3 = (ImageView) view.findViewById(R.id.cover3);
        }
        final ArticleViewHolder holder = (ArticleViewHolder) view.getTag();
        final UnifiedResourceInfo unifiedResourceInfo = (UnifiedResourceInfo) getItem(position);
        // The else branch resets avatar and name so a recycled row does not keep showing the
        // previous item's author.
        if (unifiedResourceInfo.getAuthorBasicInfo() != null) {
            UserInfo authorBasicInfo = unifiedResourceInfo.getAuthorBasicInfo();
            ImageLoadHelper.loadCircleImageWithPlaceholder(this.context, holder.avatar, R.drawable.avatar, authorBasicInfo.getPortraitUrl() + "-wh100", R.drawable.avatar_mask);
            holder.userName.setText(authorBasicInfo.getNickName());
        } else {
            holder.avatar.setImageResource(R.drawable.avatar);
            holder.userName.setText("");
        }
        // Hidden first on every bind so a recycled row does not keep the previous item's count.
        holder.commentCount.setVisibility(View.GONE);
        if (unifiedResourceInfo.getStatData() != null) {
            StatData statData = unifiedResourceInfo.getStatData();
            if (statData.getCommentNum() > 0) {
                holder.commentCount.setVisibility(View.VISIBLE);
                holder.commentCount.setText("" + statData.getCommentNum());
            }
        }
        // Time and title are set only when present, so a recycled row may still show the previous
        // item's values.
        String parseTime = unifiedResourceInfo.getParseTime();
        if (!TextUtils.isEmpty(parseTime)) {
            holder.commentTime.setText(parseTime);
        }
        if (!TextUtils.isEmpty(unifiedResourceInfo.getTitle())) {
            holder.title.setText(unifiedResourceInfo.getTitle());
        }
        // The label shows the linked movie's title. Hiding it first means a row with no movie, or
        // a movie with an empty title, never keeps a label from its last item.
        holder.label.setVisibility(View.GONE);
        if (unifiedResourceInfo.getMovieInfo() != null) {
            NewMovieInfo movieInfo = unifiedResourceInfo.getMovieInfo();
            if (!TextUtils.isEmpty(movieInfo.getTitle())) {
                holder.label.setText(movieInfo.getTitle());
                holder.label.setVisibility(View.VISIBLE);
            }
        }
        // Cleared first, then filled only for a positive movie count. For example, 3 gives "3部影片",
        // while zero or missing stat data leaves the text empty.
        holder.movieCount.setText("");
        if (unifiedResourceInfo.getStatData() != null) {
            StatData statData2 = unifiedResourceInfo.getStatData();
            if (statData2.getMovieNum() > 0) {
                holder.movieCount.setText(statData2.getMovieNum() + "部影片");
            }
        }
        // All three covers are reset before loading, so a row whose new item has fewer URLs does
        // not keep images from its previous item. For example, two URLs fill cover1 and cover2 and
        // leave cover3 on the default.
        holder.cover1.setImageResource(R.drawable.default_cover_47_108);
        holder.cover2.setImageResource(R.drawable.default_cover_47_108);
        holder.cover3.setImageResource(R.drawable.default_cover_47_108);
        if (unifiedResourceInfo.getImageUrlList() != null && unifiedResourceInfo.getImageUrlList().size() > 0) {
            List<String> imageUrlList = unifiedResourceInfo.getImageUrlList();
            if (imageUrlList.size() > 0 && imageUrlList.get(0) != null) {
                // The outer covers get left- and right-side transforms and the middle one gets a
                // plain rounded load. Entries past the end of the list or null keep the default
                // cover.
                ImageLoadHelper.loadTransformedImage(this.context, holder.cover1, R.drawable.default_cover_47_108, imageUrlList.get(0) + "-w175h250", 0, a_2.a_3.LEFT);
            }
            if (imageUrlList.size() > 1 && imageUrlList.get(1) != null) {
                ImageLoadHelper.loadRoundedImage(this.context, holder.cover2, R.drawable.default_cover_47_108, imageUrlList.get(1) + "-w175h250", 0);
            }
            if (imageUrlList.size() > 2 && imageUrlList.get(2) != null) {
                ImageLoadHelper.loadTransformedImage(this.context, holder.cover3, R.drawable.default_cover_47_108, imageUrlList.get(2) + "-w175h250", 0, a_2.a_3.RIGHT);
            }
        }
        // Listeners are replaced on every bind and capture this bind's item and position, so a
        // recycled row reports the item it now shows. An author tap is forwarded only when both
        // the listener and the author info exist.
        holder.avatarContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ResourceListAdapter.this.itemClickListener != null && unifiedResourceInfo != null && unifiedResourceInfo.getAuthorBasicInfo() != null) {
                    ResourceListAdapter.this.itemClickListener.onAuthorClicked(unifiedResourceInfo.getAuthorBasicInfo().getUserId(), position);
                }
            }
        });
        // A whole-row tap is forwarded only when the item has an action parameter; otherwise it
        // does nothing.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ResourceListAdapter.this.itemClickListener != null && unifiedResourceInfo != null && unifiedResourceInfo.getActParam() != null) {
                    ResourceListAdapter.this.itemClickListener.onItemClicked(unifiedResourceInfo.getActParam(), unifiedResourceInfo.getTemplateType(), null, unifiedResourceInfo, position);
                }
            }
        });
        return view;
    }

    private View getVideoView(final int position, View view, ViewGroup viewGroup) {
        // As with the other binders, a non-null view came from this same view type, so its tag is
        // a VideoViewHolder.
        if (view == null) {
            view = LayoutInflater.from(this.context).inflate(R.layout.item_article_label_list1, viewGroup, false);
            VideoViewHolder videoViewHolder = new VideoViewHolder();
            view.setTag(videoViewHolder);
            videoViewHolder.videoLayout = (RelativeLayout) view.findViewById(R.id.video_layout);
            videoViewHolder.videoContainer = (RelativeLayout) view.findViewById(R.id.video_container);
            videoViewHolder.cover = (ImageView) view.findViewById(R.id.cover);
            videoViewHolder.title = (TextView) view.findViewById(R.id.title);
            videoViewHolder.videoTime = (TextView) view.findViewById(R.id.video_time);
            videoViewHolder.movieName = (TextView) view.findViewById(R.id.movie_name);
            videoViewHolder.avatar = (ImageView) view.findViewById(R.id.user_avatar);
            videoViewHolder.userName = (TextView) view.findViewById(R.id.user_name);
            videoViewHolder.commentCount = (TextView) view.findViewById(R.id.comment_num);
            videoViewHolder.commentTime = (TextView) view.findViewById(R.id.comment_time);
        }
        final VideoViewHolder holder = (VideoViewHolder) view.getTag();
        final UnifiedResourceInfo unifiedResourceInfo = (UnifiedResourceInfo) getItem(position);
        if (unifiedResourceInfo.getAuthorBasicInfo() != null) {
            UserInfo authorBasicInfo = unifiedResourceInfo.getAuthorBasicInfo();
            ImageLoadHelper.loadCircleImageWithPlaceholder(this.context, holder.avatar, R.drawable.avatar, authorBasicInfo.getPortraitUrl() + "-wh100", R.drawable.avatar_mask);
            holder.userName.setText(authorBasicInfo.getNickName());
        } else {
            holder.avatar.setImageResource(R.drawable.avatar);
            holder.userName.setText("");
        }
        // Unlike the other binders, visibility is set in every branch instead of being hidden
        // first; the outcome is the same, and the count is shown only when it is positive.
        if (unifiedResourceInfo.getStatData() != null) {
            int commentNum = unifiedResourceInfo.getStatData().getCommentNum();
            if (commentNum > 0) {
                holder.commentCount.setVisibility(View.VISIBLE);
                holder.commentCount.setText(String.valueOf(commentNum));
            } else {
                holder.commentCount.setVisibility(View.GONE);
            }
        } else {
            holder.commentCount.setVisibility(View.GONE);
        }
        String parseTime = unifiedResourceInfo.getParseTime();
        if (!TextUtils.isEmpty(parseTime)) {
            holder.commentTime.setText(parseTime);
        }
        String title = unifiedResourceInfo.getTitle();
        if (!TextUtils.isEmpty(title)) {
            holder.title.setText(title);
        }
        String imageUrl = unifiedResourceInfo.getImageUrl();
        String gifUrl = unifiedResourceInfo.getGifUrl();
        // Each URL gets the size suffix only when it is not null; a null URL stays null.
        ImageLoadHelper.loadNetworkImage(this.context, holder.cover, R.drawable.default_cover_16_9, imageUrl != null ? imageUrl + "-w480h270" : null, gifUrl != null ? gifUrl + "-w480h270" : null, 0);
        // The position is stored as a tag so the shared click handler below reads this row's
        // current position at tap time.
        holder.videoLayout.setTag(Integer.valueOf(position));
        String lengthStr = unifiedResourceInfo.getLengthStr();
        // Set unconditionally, so an item without a length string clears the text left by a
        // recycled row.
        holder.videoTime.setText(lengthStr);
        NewMovieInfo movieInfo = unifiedResourceInfo.getMovieInfo();
        // The movie name line is hidden when there is no linked movie or its title is empty, and
        // shown otherwise, so recycled rows never keep a stale name.
        if (movieInfo == null || TextUtils.isEmpty(movieInfo.getTitle())) {
            holder.movieName.setVisibility(View.GONE);
        } else {
            holder.movieName.setText(movieInfo.getTitle());
            holder.movieName.setVisibility(View.VISIBLE);
        }
        // The author object is stored on the avatar so its click handler reads the author this row
        // now shows; a null author makes avatar taps do nothing.
        holder.avatar.setTag(R.id.tag_first, unifiedResourceInfo.getAuthorBasicInfo());
        // Reports the tapped position together with this row's video container; nothing happens
        // when no card listener is set.
        holder.videoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int intValue = ((Integer) view.getTag()).intValue();
                if (ResourceListAdapter.this.cardClickListener != null) {
                    ResourceListAdapter.this.cardClickListener.onArticleExViewBound(intValue, holder.videoContainer);
                }
            }
        });
        // A tap elsewhere in the row goes to onItemClicked, and only when the item has an action
        // parameter.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ResourceListAdapter.this.itemClickListener != null && unifiedResourceInfo.getActParam() != null) {
                    ResourceListAdapter.this.itemClickListener.onItemClicked(unifiedResourceInfo.getActParam(), unifiedResourceInfo.getTemplateType(), null, unifiedResourceInfo, position);
                }
            }
        });
        holder.avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UserInfo userInfo = (UserInfo) view.getTag(R.id.tag_first);
                if (ResourceListAdapter.this.itemClickListener != null && userInfo != null) {
                    ResourceListAdapter.this.itemClickListener.onAuthorClicked(userInfo.getUserId(), position);
                }
            }
        });
        return view;
    }

    private View getSingleCoverView(final int position, View view, ViewGroup viewGroup) {
        // Single-cover rows are also the fallback for unknown template types, so every such item
        // is bound here.
        if (view == null) {
            view = LayoutInflater.from(this.context).inflate(R.layout.item_article_label_list0, viewGroup, false);
            LabelCoverViewHolder labelCoverViewHolder = new LabelCoverViewHolder();
            view.setTag(labelCoverViewHolder);
            labelCoverViewHolder.bottomContainer = view.findViewById(R.id.recommend_item_bottom_container);
            labelCoverViewHolder.avatarContainer = view.findViewById(R.id.user_avatar_layout);
            labelCoverViewHolder.avatar = (ImageView) view.findViewById(R.id.user_avatar);
            labelCoverViewHolder.levelIcon = (ImageView) view.findViewById(R.id.level);
            labelCoverViewHolder.userName = (TextView) view.findViewById(R.id.user_name);
            labelCoverViewHolder.commentCount = (TextView) view.findViewById(R.id.comment_num);
            labelCoverViewHolder.commentTime = (TextView) view.findViewById(R.id.comment_time);
            labelCoverViewHolder.title = (TextView) view.findViewById(R.id.title);
            labelCoverViewHolder.label = (TextView) view.findViewById(R.id.label);
            labelCoverViewHolder.cover = (ImageView) view.findViewById(R.id.cover);
        }
        LabelCoverViewHolder holder = (LabelCoverViewHolder) view.getTag();
        final UnifiedResourceInfo unifiedResourceInfo = (UnifiedResourceInfo) getItem(position);
        if (unifiedResourceInfo.getAuthorBasicInfo() != null) {
            UserInfo authorBasicInfo = unifiedResourceInfo.getAuthorBasicInfo();
            ImageLoadHelper.loadCircleImageWithPlaceholder(this.context, holder.avatar, R.drawable.avatar, authorBasicInfo.getPortraitUrl() + "-wh100", R.drawable.avatar_mask);
            holder.userName.setText(authorBasicInfo.getNickName());
        } else {
            holder.avatar.setImageResource(R.drawable.avatar);
            holder.userName.setText("");
        }
        holder.commentCount.setVisibility(View.GONE);
        if (unifiedResourceInfo.getStatData() != null) {
            StatData statData = unifiedResourceInfo.getStatData();
            if (statData.getCommentNum() > 0) {
                holder.commentCount.setVisibility(View.VISIBLE);
                holder.commentCount.setText("" + statData.getCommentNum());
            }
        }
        String parseTime = unifiedResourceInfo.getParseTime();
        if (!TextUtils.isEmpty(parseTime)) {
            holder.commentTime.setText(parseTime);
        }
        if (!TextUtils.isEmpty(unifiedResourceInfo.getTitle())) {
            holder.title.setText(unifiedResourceInfo.getTitle());
        }
        holder.label.setVisibility(View.GONE);
        if (unifiedResourceInfo.getMovieInfo() != null) {
            NewMovieInfo movieInfo = unifiedResourceInfo.getMovieInfo();
            if (!TextUtils.isEmpty(movieInfo.getTitle())) {
                holder.label.setText(movieInfo.getTitle());
                holder.label.setVisibility(View.VISIBLE);
            }
        }
        // Both URLs get the single-cover size suffix and go to loadNetworkImage with
        // default_cover_13_9 as placeholder.
        String gifUrl = null;
        // As in the video row, a null URL stays null here instead of getting the size suffix.
        String imageUrl = unifiedResourceInfo.getImageUrl() != null ? unifiedResourceInfo.getImageUrl() + "-w234h162" : null;
        if (unifiedResourceInfo.getGifUrl() != null) {
            gifUrl = unifiedResourceInfo.getGifUrl() + "-w234h162";
        }
        ImageLoadHelper.loadNetworkImage(this.context, holder.cover, R.drawable.default_cover_13_9, imageUrl, gifUrl, 0);
        // Same click wiring as the three-cover row: author taps come from the avatar container,
        // and row taps need an action parameter.
        holder.avatarContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ResourceListAdapter.this.itemClickListener != null && unifiedResourceInfo != null && unifiedResourceInfo.getAuthorBasicInfo() != null) {
                    ResourceListAdapter.this.itemClickListener.onAuthorClicked(unifiedResourceInfo.getAuthorBasicInfo().getUserId(), position);
                }
            }
        });
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ResourceListAdapter.this.itemClickListener != null && unifiedResourceInfo != null && unifiedResourceInfo.getActParam() != null) {
                    ResourceListAdapter.this.itemClickListener.onItemClicked(unifiedResourceInfo.getActParam(), unifiedResourceInfo.getTemplateType(), null, unifiedResourceInfo, position);
                }
            }
        });
        return view;
    }
}
