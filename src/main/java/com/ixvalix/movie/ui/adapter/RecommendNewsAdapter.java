/*
 * Binds a list of recommended feed posts to row views for a ListView, one inflated row layout per
 * post, with a ViewHolder caching each row's child views. getView decides the day header from the
 * item and its predecessor, then fills the title (optionally prefixed by a rendered label image),
 * the media area (a three-column grid, a single picture or a video cover), the author, the
 * resource list, the counters and the follow button. Every user action is forwarded to one
 * OnItemActionListener set by the host. A shared list of GifStartStopState objects, one added per
 * bind and pruned to the most recent few, lets the host stop or restart animated images through
 * stopAllGifs and startAllGifs.
 */
package com.ixvalix.movie.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.common.component.recycler.GridSpacingItemDecoration;
import com.ixvalix.common.component.recycler.ItemClickAdapter;
import com.ixvalix.common.utils.DeviceInfo;
import com.ixvalix.common.utils.imageloader.ImageLoadHelper;
import com.ixvalix.movie.data.bean.GifStartStopState;
import com.ixvalix.movie.data.bean.MovieInfo;
import com.ixvalix.movie.data.bean.MovieRecommendDailyThinInformationStatData;
import com.ixvalix.movie.data.bean.MovieRecommendThinInformationInfo;
import com.ixvalix.movie.data.bean.ThinInformationResourcesInfo;
import com.ixvalix.movie.data.bean.TimeUtil;
import com.ixvalix.movie.data.bean.TopicMediaInfo;
import com.ixvalix.movie.data.bean.UserInfo;
import com.ixvalix.movie.ui.listener.ArticleExViewCallback;
import com.ixvalix.movie.util.UserBadgeUtils;
import com.ixvalix.utils.DensityUtil;
import com.ixvalix.utils.ViewBitmapUtil;
import com.ms.square.android.expandabletextview.ExpandableTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows are recycled through convertView, so every bind must reset each visibility, text and
 * listener it touches; anything left unset keeps the value from the post that used the row before.
 */
public class RecommendNewsAdapter extends BaseAdapter {

    private Context context;
    /**
     * The adapter's own backing list; setItems replaces its contents rather than keeping the
     * caller's list, so later changes to the caller's list do not reach the adapter until setItems
     * is called again.
     */
    private List<MovieRecommendThinInformationInfo> items = new ArrayList<>();
    private OnItemActionListener itemListener;

    /**
     * When false, getView hides the day header after the header logic has run, so the divider
     * choice still follows that logic.
     */
    private boolean showDateTip = true;

    /**
     * Shared by all rows and grows by one entry per getView call; getView prunes it so only the
     * latest entries stay, which keeps the start and stop loops short.
     */
    private List<GifStartStopState> gifStates = new ArrayList<>();
    /**
     * Passed to every ExpandableTextView.setText call keyed by list position, so a row's expanded
     * or collapsed title survives the row view being recycled for another post.
     */
    private SparseBooleanArray expandedStates;
    /**
     * The three follow drawables are loaded once and reused for every row instead of being fetched
     * on each bind.
     */
    private Drawable followedDrawable;
    private Drawable mutualFollowDrawable;
    private Drawable followDrawable;
    private ArticleExViewCallback videoPlayListener;

    /**
     * Bounds are set here because TextView.setCompoundDrawables draws a drawable only at its own
     * bounds; without setBounds the follow icons would have zero size.
     */
    public RecommendNewsAdapter(Context context) {
        this.context = context;
        mutualFollowDrawable = context.getResources().getDrawable(R.drawable.ic_arrange2_12_g_n);
        mutualFollowDrawable.setBounds(0, 0, mutualFollowDrawable.getIntrinsicWidth(), mutualFollowDrawable.getIntrinsicHeight());

        followedDrawable = context.getResources().getDrawable(R.drawable.ic_right_12_g_n);
        followedDrawable.setBounds(0, 0, followedDrawable.getIntrinsicWidth(), followedDrawable.getIntrinsicHeight());

        followDrawable = context.getResources().getDrawable(R.drawable.ic_add_12_y_n);
        followDrawable.setBounds(0, 0, followDrawable.getIntrinsicWidth(), followDrawable.getIntrinsicHeight());

        expandedStates = new SparseBooleanArray();
    }

    /**
     * Calls onStop on every tracked state, including those whose rows are no longer on screen; an
     * empty list does nothing.
     */
    public void stopAllGifs() {
        if (gifStates != null && gifStates.size() > 0) {
            for (GifStartStopState gifStartStopState : gifStates) {
                gifStartStopState.onStop();
            }
        }
    }

    /**
     * Mirror of stopAllGifs, calling onStart on every state still kept in gifStates.
     */
    public void startAllGifs() {
        if (gifStates != null && gifStates.size() > 0) {
            for (GifStartStopState gifStartStopState : gifStates) {
                gifStartStopState.onStart();
            }
        }
    }

    public void setShowDateTip(boolean showDateTip) {
        this.showDateTip = showDateTip;
    }

    /**
     * A null list is ignored and leaves the current items and the view untouched; an empty list
     * clears the adapter and refreshes the view.
     */
    public void setItems(List<MovieRecommendThinInformationInfo> items) {
        if (items != null) {
            this.items.clear();
            this.items.addAll(items);
            notifyDataSetChanged();
        }

    }

    /**
     * Receives the row position and the video container when the play area of a single-video post
     * is tapped.
     */
    public void setVideoPlayListener(ArticleExViewCallback videoPlayListener) {
        this.videoPlayListener = videoPlayListener;
    }

    /**
     * The listener may be null; most row click handlers check for that before forwarding.
     */
    public void setItemActionListener(OnItemActionListener itemActionListener) {
        this.itemListener = itemActionListener;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    /**
     * The position is used as the id, so ids change whenever setItems reorders or replaces the
     * list.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Fills one row for the post at position, reusing the holder stored in convertView's tag when
     * a recycled view is passed in.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;

        // Only a newly inflated row builds its holder, both inner RecyclerViews and their
        // adapters; a recycled row reuses them and only gets new data below.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.fragment_recommend_news_item, null);
            viewHolder = new ViewHolder();
            convertView.setTag(viewHolder);

            viewHolder.dateTip = (TextView) convertView.findViewById(R.id.datetip);
            viewHolder.dateContainer = convertView.findViewById(R.id.date_container);
            viewHolder.timeText = (TextView) convertView.findViewById(R.id.time);
            viewHolder.expandableText = (ExpandableTextView) convertView.findViewById(R.id.expandableTextView);
            viewHolder.summaryText = (TextView) convertView.findViewById(R.id.expandable_text);
            viewHolder.clickLayout = convertView.findViewById(R.id.click_layout);
            viewHolder.nineGridRecycler = (RecyclerView) convertView.findViewById(R.id.nine_recyler);
            // The nested grid uses three columns with 4dp spacing, so up to three media thumbnails
            // fit per line.
            viewHolder.nineGridRecycler.setLayoutManager(new GridLayoutManager(context, 3, GridLayoutManager.VERTICAL, false));
            viewHolder.nineGridRecycler.addItemDecoration(new GridSpacingItemDecoration(3, DensityUtil.dip2px(context, 4), false));
            viewHolder.nineGridAdapter = new TopicMediaRecyclerAdapter(context);
            viewHolder.nineGridRecycler.setAdapter(viewHolder.nineGridAdapter);
            viewHolder.divider = convertView.findViewById(R.id.line);
            viewHolder.nameText = (TextView) convertView.findViewById(R.id.name);
            viewHolder.commentText = (TextView) convertView.findViewById(R.id.comment_text);
            viewHolder.likeText = (TextView) convertView.findViewById(R.id.zan_text);
            viewHolder.likeLayout = (LinearLayout) convertView.findViewById(R.id.zan_layout);
            viewHolder.commentLayout = (LinearLayout) convertView.findViewById(R.id.comment_layout);
            viewHolder.likeIcon = (ImageView) convertView.findViewById(R.id.zan_icon);
            viewHolder.coverImage = (ImageView) convertView.findViewById(R.id.cover);
            viewHolder.levelIcon = (ImageView) convertView.findViewById(R.id.level);
            viewHolder.followText = (TextView) convertView.findViewById(R.id.follow);
            viewHolder.resourceRecycler = (RecyclerView) convertView.findViewById(R.id.recyler);
            // Each row owns its own resource adapter, so giving it the current post's resource
            // list does not affect other rows.
            viewHolder.resourceAdapter = new RecommendNewsAdapter2(context);
            viewHolder.resourceRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
            viewHolder.resourceRecycler.setAdapter(viewHolder.resourceAdapter);
            viewHolder.onePicLayout = (RelativeLayout) convertView.findViewById(R.id.one_pic_layout);
            viewHolder.picture = (ImageView) convertView.findViewById(R.id.image);
            viewHolder.backgroundImage = (ImageView) convertView.findViewById(R.id.image_bg);
            viewHolder.videoTag = (TextView) convertView.findViewById(R.id.tv_video);
            viewHolder.gifTag = (TextView) convertView.findViewById(R.id.tv_gif);
            viewHolder.videoDuration = (TextView) convertView.findViewById(R.id.video_time);
            viewHolder.videoCover = (ImageView) convertView.findViewById(R.id.video_cover);
            viewHolder.videoIcon = (ImageView) convertView.findViewById(R.id.video_icon);
            viewHolder.videoPlayLayout = (RelativeLayout) convertView.findViewById(R.id.video_play);
            viewHolder.videoContainer = (RelativeLayout) convertView.findViewById(R.id.video_container);
            viewHolder.videoLayout = (RelativeLayout) convertView.findViewById(R.id.video_layout);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Items are read by index, so position must be below getCount().
        final MovieRecommendThinInformationInfo item = items.get(position);
        // An item without light info gets an empty day string, matching the later checks of
        // item and getLightInfo() for null.
        String time = item.getLightInfo() != null ? TimeUtil.transYR(TimeUtil.transTimeDay(item.getLightInfo().getPubDateTime())) : "";
        // A post counts as pinned only when it has stat data whose getIsTop is true; a missing
        // stat object counts as not pinned.
        boolean isTop = item != null && item.getStatData() != null ? item.getStatData().getIsTop() : false;

        // Day header rule: pinned posts never show it; a post right after a pinned one always
        // shows it; otherwise it shows only when the day string differs from the previous post's.
        // For example, with A pinned, B and C on the same day and D on a later day, the header is
        // hidden for A and C and shown for B and D.
        if (position > 0) {
            MovieRecommendThinInformationInfo preItem = items.get(position - 1);
            String preTime = preItem.getLightInfo() != null ? TimeUtil.transYR(TimeUtil.transTimeDay(preItem.getLightInfo().getPubDateTime())) : "";
            boolean IsTop = preItem != null && preItem.getStatData() != null ? preItem.getStatData().getIsTop() : false;
            if (isTop) {
                viewHolder.dateContainer.setVisibility(View.GONE);
                viewHolder.divider.setVisibility(View.VISIBLE);
            } else {
                if (IsTop) {
                    viewHolder.dateContainer.setVisibility(View.VISIBLE);
                    viewHolder.divider.setVisibility(View.VISIBLE);
                    // The comparison uses transTimeDay but the displayed text uses transTimeDay1,
                    // so the equality test and the label can come from different formats of the
                    // same time.
                    viewHolder.dateTip.setText(item.getLightInfo() != null ? TimeUtil.transYR(TimeUtil.transTimeDay1(item.getLightInfo().getPubDateTime())) : "");
                } else {
                    if (!time.equals(preTime)) {
                        viewHolder.dateContainer.setVisibility(View.VISIBLE);
                        viewHolder.divider.setVisibility(View.VISIBLE);
                        viewHolder.dateTip.setText(item.getLightInfo() != null ? TimeUtil.transYR(TimeUtil.transTimeDay1(item.getLightInfo().getPubDateTime())) : "");
                    } else {
                        viewHolder.dateContainer.setVisibility(View.GONE);
                        viewHolder.divider.setVisibility(View.VISIBLE);
                    }
                }
            }
        } else {
            // The first row has no predecessor, so an unpinned first post always gets a header and
            // a pinned one never does.
            if (isTop) {
                viewHolder.dateContainer.setVisibility(View.GONE);
                viewHolder.divider.setVisibility(View.VISIBLE);
            } else {
                viewHolder.dateContainer.setVisibility(View.VISIBLE);
                viewHolder.divider.setVisibility(View.VISIBLE);
                viewHolder.dateTip.setText(item.getLightInfo() != null ? TimeUtil.transYR(TimeUtil.transTimeDay1(item.getLightInfo().getPubDateTime())) : "");
            }
        }

        // Applied last so it overrides every branch above; the divider keeps the visibility set
        // there.
        if (!showDateTip) {
            viewHolder.dateContainer.setVisibility(View.GONE);
        }

        // Stop and drop older GIF states, keeping only the three most recent
        int gifSize = gifStates.size();
        // The loop runs gifSize minus 3 times, so with 5 states it stops and removes the first
        // two, keeping three, and the state added just below brings the total to four; with 3 or
        // fewer states the loop does not run.
        if (gifSize > 0) {
            List<GifStartStopState> deleteStates = new ArrayList<>();
            for (int i = 0; i < gifSize - 3; i++) {
                GifStartStopState oldState = gifStates.get(i);
                oldState.onStop();
                deleteStates.add(oldState);

            }
            gifStates.removeAll(deleteStates);
        }
        // The Glide target wraps this row's single picture view; it is handed to the
        // GifStartStopState and to the single-image load below, so starting or stopping the state
        // acts on that load.
        GlideDrawableImageViewTarget target = new GlideDrawableImageViewTarget(viewHolder.picture);
        final GifStartStopState state = new GifStartStopState();
        state.setGlideDrawableImageViewTarget(target);
        state.setChildGlideDrawableImageViewTargets(new ArrayList<GlideDrawableImageViewTarget>());
        // The new state is tracked even when the post has no media.
        gifStates.add(state);

        // Listeners are set again on every bind because the captured position and item are final
        // locals of this call; a listener left over from a recycled row would report the old post.
        viewHolder.clickLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemListener != null) {
                    itemListener.onItemClick(v, position, item);
                }
            }
        });


        if (item != null && item.getLightInfo() != null) {
            viewHolder.timeText.setText(TimeUtil.transTime1(item.getLightInfo().getPubDateTime()));
        }
        // A non-empty label turns the title into a span; a null or empty label falls through to
        // the plain title, and a missing light info gives an empty title.
        if (item.getLightInfo() != null && item.getLightInfo().getLabel() != null && !item.getLightInfo().getLabel().equals("")) {
            // Two spaces on each side pad the label text inside its rendered badge.
            String labelContent = "  " + item.getLightInfo().getLabel() + "  ";
            SpannableString spannableString = new SpannableString("  " + item.getLightInfo().getTitle());
            View view = LayoutInflater.from(context).inflate(R.layout.label_layout, null);
            TextView labelTitle = (TextView) view.findViewById(R.id.title_bg);
            View gap = view.findViewById(R.id.gap);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) gap.getLayoutParams();
            params.height = DensityUtil.dip2px(context, 6);
            gap.setLayoutParams(params);
            labelTitle.setText(labelContent);
            Bitmap titleBitmap = ViewBitmapUtil.viewToBitmap(view);
            ImageSpan imageSpan = new ImageSpan(context, titleBitmap);
            // The ImageSpan covers only the first of the two leading spaces, so the label bitmap
            // replaces that character and the second space separates it from the title.
            spannableString.setSpan(imageSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The position and the shared expandedStates are passed so the library can restore
            // this row's expanded state.
            viewHolder.expandableText.setText(spannableString, expandedStates, position);
        } else if (item != null && item.getLightInfo() != null) {
            viewHolder.expandableText.setText(item.getLightInfo().getTitle(), expandedStates, position);
        } else {
            viewHolder.expandableText.setText("", expandedStates, position);
        }
        // The position tag lets the receiver of the video container tell which post it belongs to.
        viewHolder.videoContainer.setTag(position);
        // Media layout choice: no media list hides all three media areas; more than one entry uses
        // the grid; exactly one entry uses the single picture or video layout; an empty list also
        // hides everything.
        if (item == null || item.getLightInfo() == null || item.getLightInfo().getMediaInfoList() == null) {
            viewHolder.videoLayout.setVisibility(View.GONE);
            viewHolder.nineGridRecycler.setVisibility(View.GONE);
            viewHolder.onePicLayout.setVisibility(View.GONE);
        } else if (item.getLightInfo().getMediaInfoList().size() > 1) {
            viewHolder.videoLayout.setVisibility(View.GONE);
            viewHolder.nineGridRecycler.setVisibility(View.VISIBLE);
            viewHolder.onePicLayout.setVisibility(View.GONE);

            // This listener's parameter named position is the tapped grid index and shadows the
            // row position; it is forwarded as the start index of the URL list.
            viewHolder.nineGridAdapter.setOnItemClickListener(new TopicMediaRecyclerAdapter.OnTopicItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    ArrayList<String> arrayList = new ArrayList<>();
                    String url = null;
                    // One URL is added per media entry, so list indexes line up with grid indexes;
                    // type 1 uses the media URL, type 2 the thumbnail URL, and any other type or
                    // null entry repeats the previous entry's URL, or null for the first.
                    for (int i = 0; i < item.getLightInfo().getMediaInfoList().size(); i++) {
                        TopicMediaInfo topicMediaInfo = item.getLightInfo().getMediaInfoList().get(i);
                        if (topicMediaInfo != null && topicMediaInfo.getType() == 1) {
                            url = topicMediaInfo.getMediaUrl();
                        } else if (topicMediaInfo != null && topicMediaInfo.getType() == 2) {
                            url = topicMediaInfo.getThumbnailUrl();
                        }
                        arrayList.add(url);
                    }
                    itemListener.onMediaListClick(position, arrayList);
                }
            });

            // The grid adapter gets this row's GifStartStopState so the host's start and stop
            // calls also reach animated images shown in the grid.
            viewHolder.nineGridAdapter.setGifStartStopState(state);
            viewHolder.nineGridAdapter.setMediaList(item.getLightInfo().getMediaInfoList());
        } else if (item.getLightInfo().getMediaInfoList().size() == 1) {
            viewHolder.nineGridRecycler.setVisibility(View.GONE);
            viewHolder.onePicLayout.setVisibility(View.VISIBLE);
            // The same LayoutParams object is resized below, 160x120dp for type 1 and match-parent
            // for type 2, and set back so the layout is remeasured.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewHolder.onePicLayout.getLayoutParams();
            final TopicMediaInfo topicMediaInfo = item.getLightInfo().getMediaInfoList().get(0);

            if (topicMediaInfo != null && topicMediaInfo.getType() == 1) {
                String url = null;
                // A null media URL is treated as not a GIF.
                if (topicMediaInfo.getMediaUrl() != null && topicMediaInfo.getMediaUrl().contains(".gif")) {
                    viewHolder.backgroundImage.setVisibility(View.VISIBLE);
                    viewHolder.videoTag.setVisibility(View.GONE);
                    // For a URL containing ".gif", the background image is shown and the
                    // "-w360h270" suffix is appended to the media URL.
                    url = topicMediaInfo.getMediaUrl() + "-w360h270";

                    // The GIF tag is shown on any network type other than "WIFI", compared without
                    // regard to case.
                    if (!DeviceInfo.networkType.equalsIgnoreCase("WIFI")) {
                        viewHolder.gifTag.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.gifTag.setVisibility(View.GONE);
                    }

                } else {
                    viewHolder.backgroundImage.setVisibility(View.GONE);
                    viewHolder.videoTag.setVisibility(View.GONE);
                    viewHolder.gifTag.setVisibility(View.GONE);
                }



                int avatar = R.drawable.default_cover_16_9;
                if(topicMediaInfo.getMediaUrl() != null && topicMediaInfo.getMediaUrl().contains(".gif")){
                    // For a GIF, the helper gets the media URL cut at its first "?" with
                    // "?imageView2/0/format/jpg" appended, plus the full URL with the size suffix,
                    // and loads through the row's target so the GIF state can control it.
                    ImageLoadHelper.loadNetworkImageIntoTarget(context,viewHolder.picture,avatar,topicMediaInfo.getMediaUrl().split("\\?")[0] + "?imageView2/0/format/jpg",topicMediaInfo.getMediaUrl() + "-w360h270", 2,target);
                }else{
                    ImageLoadHelper.loadNetworkImageIntoTarget(this.context, viewHolder.picture, avatar, topicMediaInfo.getMediaUrl()+"-w360h270", url, 2, target);
                }
                viewHolder.videoLayout.setVisibility(View.GONE);
                params.width = DensityUtil.dip2px(context, 160);
                params.height = DensityUtil.dip2px(context, 120);
                viewHolder.onePicLayout.setLayoutParams(params);
            } else if (topicMediaInfo != null && topicMediaInfo.getType() == 2) {
                viewHolder.backgroundImage.setVisibility(View.VISIBLE);
                viewHolder.videoTag.setVisibility(View.VISIBLE);
                viewHolder.gifTag.setVisibility(View.GONE);
                // A value of -1 is ViewGroup.LayoutParams.MATCH_PARENT, so the single-media area
                // fills its parent for type 2.
                params.width = -1;
                params.height = -1;
                viewHolder.onePicLayout.setLayoutParams(params);
                String url;
                // A thumbnail URL containing ".gif" is cut at its first "?" and given the jpg
                // format query; any other thumbnail gets the "-w480h270" suffix.
                if(topicMediaInfo.getThumbnailUrl() != null && topicMediaInfo.getThumbnailUrl().contains(".gif")){
                    url = topicMediaInfo.getThumbnailUrl().split("\\?")[0] + "?imageView2/0/format/jpg";
                }else{
                    url = topicMediaInfo.getThumbnailUrl() + "-w480h270";
                }
                int avatar = R.drawable.default_cover_16_9;
                // With a media URL the post shows the video layout with the thumbnail as its
                // cover; without one the thumbnail is shown in the single-picture area and the
                // video layout is hidden.
                if (topicMediaInfo.getMediaUrl() != null) {
                    viewHolder.onePicLayout.setVisibility(View.GONE);
                    viewHolder.videoLayout.setVisibility(View.VISIBLE);
                    ImageLoadHelper.loadRoundedImage(context, viewHolder.videoCover, avatar, url, 2);
                } else {
                    viewHolder.onePicLayout.setVisibility(View.VISIBLE);
                    viewHolder.videoLayout.setVisibility(View.GONE);
                    ImageLoadHelper.loadRoundedImage(context, viewHolder.picture, avatar, url, 2);
                }

                // An empty or null length string hides the duration label instead of showing blank
                // text.
                final String duration = topicMediaInfo.getLengthStr();
                if (!TextUtils.isEmpty(duration)) {
                    viewHolder.videoDuration.setVisibility(View.VISIBLE);
                    viewHolder.videoDuration.setText(duration);
                } else {
                    viewHolder.videoDuration.setVisibility(View.GONE);
                }
                // Tapping play hands the row position and this row's video container to
                // videoPlayListener, which is ignored while no listener is set.
                viewHolder.videoPlayLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (videoPlayListener != null) {
                            videoPlayListener.onArticleExViewBound(position, viewHolder.videoContainer);
                        }
                    }
                });
            }
            // Tapping the single-media area opens a one-entry media list at index 0 for type 1,
            // and forwards a type 2 tap as a row click.
            viewHolder.onePicLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArrayList<String> arrayList = new ArrayList<>();
                    TopicMediaInfo topicMediaInfo = item.getLightInfo().getMediaInfoList().get(0);
                    if (topicMediaInfo != null && topicMediaInfo.getType() == 1) {
                        arrayList.add(topicMediaInfo.getMediaUrl());
                        if (itemListener != null) {
                            itemListener.onMediaListClick(0, arrayList);
                        }
                    } else if (topicMediaInfo != null && topicMediaInfo.getType() == 2) {
                        topicMediaInfo.getThumbnailUrl();

                        if (itemListener != null) {
                            itemListener.onItemClick(v, position, item);
                        }
                    }
                }
            });
        } else {
            viewHolder.videoLayout.setVisibility(View.GONE);
            viewHolder.nineGridRecycler.setVisibility(View.GONE);
            viewHolder.onePicLayout.setVisibility(View.GONE);
        }
        // Without author info the avatar falls back to the default cover and the name is cleared;
        // the level badge and the avatar click listener are not reset in that case.
        if (item != null && item.getAuthorBasicInfo() != null) {
            // The "-wh100" suffix is appended to the portrait URL before loading it as a circle
            // with the default cover as placeholder.
            ImageLoadHelper.loadCircleImageWithPlaceholder(context, viewHolder.coverImage, R.drawable.default_cover_1_1, item.getAuthorBasicInfo().getPortraitUrl() + "-wh100", R.drawable.default_cover_1_1);
            viewHolder.nameText.setText(item.getAuthorBasicInfo().getNickName());
            viewHolder.coverImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemListener.onAuthorClick(item.getAuthorBasicInfo());
                }
            });
            UserBadgeUtils.setUserBadge(item.getAuthorBasicInfo(), viewHolder.levelIcon);
        } else {
            viewHolder.coverImage.setImageResource(R.drawable.default_cover_1_1);
            viewHolder.nameText.setText("");
        }

        // The resource list appears only when the post has at least one resource entry; otherwise
        // it is hidden.
        if (item != null && item.getResourceDataList() != null && item.getResourceDataList().size() > 0) {
            viewHolder.resourceRecycler.setVisibility(View.VISIBLE);
            viewHolder.resourceAdapter.setItems(item.getResourceDataList());
            // The clicked pos indexes into the same resource list just given to the adapter, so
            // the two stay in step for this bind.
            viewHolder.resourceAdapter.setOnItemClickListener(new ItemClickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View v, int pos) {
                    if (itemListener != null) {
                        itemListener.onResourceClick(item.getResourceDataList().get(pos));
                    }

                }
            });

            viewHolder.resourceAdapter.setOnMovieClickListener(new RecommendNewsAdapter2.OnMovieClickListener() {
                @Override
                public void onMovieClick(MovieInfo movieInfo) {
                    if (itemListener != null) {
                        itemListener.onMovieClick(movieInfo);
                    }
                }
            });

        } else {
            viewHolder.resourceRecycler.setVisibility(View.GONE);
        }
        // A count of 0 or less shows the fixed word label instead of the number.
        if (item.getStatData() != null) {
            MovieRecommendDailyThinInformationStatData stat = item.getStatData();
            if (stat.getCommentNum() > 0) {
                viewHolder.commentText.setText(stat.getCommentNum() + "");
            } else {
                viewHolder.commentText.setText("评论");
            }
            if (stat.getPraiseNum() > 0) {
                viewHolder.likeText.setText(stat.getPraiseNum() + "");
            } else {
                viewHolder.likeText.setText("赞");
            }
        }
        // The like icon switches to the pressed image only when getBeenPraised is true.
        if (item.getPersonalizedData() != null) {
            boolean isPraised = item.getPersonalizedData().getBeenPraised();
            if (isPraised) {
                viewHolder.likeIcon.setImageResource(R.drawable.ic_like_24_p);
            } else {
                viewHolder.likeIcon.setImageResource(R.drawable.ic_like_24_n);
            }
        }
        // Like and comment taps hand the whole post to the listener, which is ignored while it is
        // null.
        viewHolder.likeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemListener != null) {
                    itemListener.onLikeClick(item);
                }
            }
        });
        viewHolder.commentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemListener != null) {
                    itemListener.onCommentClick(item);
                }
            }
        });

        // Tapping the summary text goes to the same comment callback as the comment button.
        viewHolder.summaryText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemListener != null) {
                    itemListener.onCommentClick(item);
                }
            }
        });

        // Follow states 2, 1 and 0 show the button with its own text, icon and color and make it
        // clickable; -1 hides it and makes it not clickable; other values leave the recycled row's
        // button as it was.
        if (item.getAuthorBasicInfo() != null && item.getAuthorBasicInfo().getPersonalizedData() != null) {
            int followState = item.getAuthorBasicInfo().getPersonalizedData().getFollowState();
            // The icon drawables already have bounds from the constructor, which
            // setCompoundDrawables needs.
            if (followState == 2) {
                viewHolder.followText.setText("互相关注");
                viewHolder.followText.setCompoundDrawables(mutualFollowDrawable, null, null, null);
                viewHolder.followText.setVisibility(View.VISIBLE);
                viewHolder.followText.setTextColor(context.getResources().getColor(R.color.color_black_40));
                viewHolder.followText.setClickable(true);
            } else if (followState == 1) {
                viewHolder.followText.setText("已关注");
                viewHolder.followText.setCompoundDrawables(followedDrawable, null, null, null);
                viewHolder.followText.setVisibility(View.VISIBLE);
                viewHolder.followText.setTextColor(context.getResources().getColor(R.color.color_black_40));
                viewHolder.followText.setClickable(true);
            } else if (followState == 0) {
                viewHolder.followText.setText("关注");
                viewHolder.followText.setCompoundDrawables(followDrawable, null, null, null);
                viewHolder.followText.setVisibility(View.VISIBLE);
                viewHolder.followText.setTextColor(context.getResources().getColor(R.color.color_black));
                viewHolder.followText.setClickable(true);
            } else if (followState == -1) {
                viewHolder.followText.setText("不能关注");
                viewHolder.followText.setVisibility(View.GONE);
                viewHolder.followText.setTextColor(context.getResources().getColor(R.color.color_black));
                viewHolder.followText.setClickable(false);
            }
        } else {
            viewHolder.followText.setVisibility(View.GONE);
        }
        // The follow click listener is set even when the button is hidden, so it is current
        // whenever a later bind makes it visible.
        viewHolder.followText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemListener != null) {
                    itemListener.onFollowClick(item);
                }
            }
        });
        return convertView;

    }

    /**
     * Host callbacks for the row actions; pos in onItemClick is the row position, while pos in
     * onMediaListClick is the index within the URL list.
     */
    public interface OnItemActionListener {
        public void onLikeClick(MovieRecommendThinInformationInfo movieRecommendThinInformationInfo);

        public void onCommentClick(MovieRecommendThinInformationInfo movieRecommendThinInformationInfo);

        public void onResourceClick(ThinInformationResourcesInfo thinInformationResourcesInfo);

        public void onFollowClick(MovieRecommendThinInformationInfo movieRecommendThinInformationInfo);

        public void onAuthorClick(UserInfo userInfo);

        public void onMovieClick(MovieInfo movieInfo);

        public void onItemClick(View v,int pos, MovieRecommendThinInformationInfo movieRecommendThinInformationInfo);

        public void onMediaListClick(int pos, ArrayList<String> arrayList);
    }

    /**
     * Holds the child views of one inflated row and its two nested adapters; it is stored as the
     * row's tag and reused on every bind of that row.
     */
    public class ViewHolder {
        TextView dateTip;
        TextView timeText;
        View dateContainer;
        ExpandableTextView expandableText;
        TextView summaryText;
        RecyclerView nineGridRecycler;
        TopicMediaRecyclerAdapter nineGridAdapter;
        View divider;
        TextView nameText;
        TextView commentText;
        TextView likeText;
        ImageView likeIcon;
        LinearLayout likeLayout;
        LinearLayout commentLayout;
        RecyclerView resourceRecycler;
        RecommendNewsAdapter2 resourceAdapter;
        ImageView coverImage;
        ImageView levelIcon;
        RelativeLayout onePicLayout;
        ImageView picture;
        ImageView backgroundImage;
        TextView videoTag;
        TextView videoDuration;
        ImageView videoCover;
        RelativeLayout videoPlayLayout;
        RelativeLayout videoLayout;
        RelativeLayout videoContainer;
        ImageView videoIcon;
        View clickLayout;
        TextView followText;
        TextView gifTag;

    }
}
