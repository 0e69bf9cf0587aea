/*
 * Binds a list of group topics to feed rows: author, title, remark, linked movie, collapsible
 * intro, one of three media layouts, counts, praise icon and inline comments. setTopics replaces
 * the data, and getView inflates or reuses a row through CircleViewHolder. It then fills the row
 * from the GroupTopicInfo at that position and reattaches every click handler so each one refers
 * to the current item. Taps go to a TopicActionListener set with setListener. The exception is the
 * external-link card, which opens a web page and logs an event itself. Each row owns a
 * TopicMediaAdapter grid and a CommentAdapter2 list whose callbacks feed the same listener.
 */
package com.ixvalix.movie.ui2.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.common.component.recycler.ItemClickAdapter;
import com.ixvalix.common.utils.imageloader.ImageLoadHelper;
import com.ixvalix.movie.AppNavigator;
import com.ixvalix.movie.data.bean.GroupTopicInfo;
import com.ixvalix.movie.data.bean.TimeUtil;
import com.ixvalix.movie.data.bean.TopicInfo;
import com.ixvalix.movie.data.bean.TopicMediaInfo;
import com.ixvalix.movie.data.bean.TopicStateData;
import com.ixvalix.movie.data.manager.EventLogger;
import com.ixvalix.movie.ui.adapter.TopicMediaAdapter;
import com.ixvalix.movie.util.UserBadgeUtils;
import com.ms.square.android.expandabletextview.ExpandableTextView;

import java.util.ArrayList;
import java.util.List;

public class CircleAdapter extends BaseAdapter {
    private Context context;

    /**
     * Expanded or collapsed state of each row's intro, keyed by list position and handed to
     * ExpandableTextView.setText. A recycled view then restores the state of the position it now
     * shows, not the one it showed before. Because the keys are positions, setTopics leaves the
     * old states attached to whichever topic now sits at each position.
     */
    private final SparseBooleanArray expandedStates;
    /**
     * Adapter-owned list: setTopics copies into it, so later changes to the caller's list do not
     * reach the adapter until setTopics is called again.
     */
    private List<GroupTopicInfo> topics = new ArrayList<>();
    private Drawable likeDrawable;
    private Drawable unlikeDrawable;


    public CircleAdapter(Context context) {
        this.context = context;
        expandedStates = new SparseBooleanArray();

        // Both praise icons are loaded once and given bounds here because setCompoundDrawables,
        // unlike setCompoundDrawablesWithIntrinsicBounds, draws with whatever bounds are already
        // set. Without setBounds they would have zero size.
        likeDrawable = context.getResources().getDrawable(R.drawable.ic_like_24_p);
        likeDrawable.setBounds(0, 0, likeDrawable.getIntrinsicWidth(), likeDrawable.getIntrinsicHeight());

        unlikeDrawable = context.getResources().getDrawable(R.drawable.ic_like_24_n);
        unlikeDrawable.setBounds(0, 0, unlikeDrawable.getIntrinsicWidth(), unlikeDrawable.getIntrinsicHeight());

    }

    /**
     * A null list is ignored and the current rows stay, while an empty list clears them. The
     * ListView only learns of the change through notifyDataSetChanged.
     */
    public void setTopics(List<GroupTopicInfo> topics) {
        if (topics != null) {
            this.topics.clear();
            this.topics.addAll(topics);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return topics.size();
    }

    @Override
    public Object getItem(int position) {
        return topics.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so an id does not follow a topic when the list is replaced.
        return position;
    }

    /**
     * Views are recycled, so every optional view gets an explicit visibility on each branch.
     * Branches that only set text without a reset (name, counts, like icon) can keep values
     * from a previously bound row when the data is missing.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CircleViewHolder holder;
        // First use of a row: inflate item_circle, store the holder as the view's tag and look up
        // every child once. It also creates the row's own TopicMediaAdapter and CommentAdapter2,
        // which stay with this view and are refilled on each later bind.
        if (convertView == null) {
            holder = new CircleViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_circle, parent, false);
            convertView.setTag(holder);


            holder.commentCount = (TextView) convertView.findViewById(R.id.comment);
            holder.praiseCount = (TextView) convertView.findViewById(R.id.zan);
            holder.commentsLayout = (LinearLayout) convertView.findViewById(R.id.comments_layout);
            holder.zanLayout = (LinearLayout) convertView.findViewById(R.id.zan_layout);
            holder.bigView = convertView.findViewById(R.id.big_view);

            holder.userAvatar = (ImageView) convertView.findViewById(R.id.user_avatar);
            holder.level = (ImageView) convertView.findViewById(R.id.level);
            holder.cover = (ImageView) convertView.findViewById(R.id.image);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.time = (TextView) convertView.findViewById(R.id.time);
            holder.label = (TextView) convertView.findViewById(R.id.label);
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.intro = (ExpandableTextView) convertView.findViewById(R.id.expandableTextView);
            holder.expandableText = (TextView) convertView.findViewById(R.id.expandable_text);
            holder.movieName = (TextView) convertView.findViewById(R.id.movie_name);
            holder.grid = (GridView) convertView.findViewById(R.id.grid);
            holder.gridAdapter = new TopicMediaAdapter(context);
            holder.grid.setAdapter(holder.gridAdapter);
            holder.commentRecycler = (RecyclerView) convertView.findViewById(R.id.comment_recycler);
            // The inline comment list inside the row is laid out vertically.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
            linearLayoutManager.setOrientation(android.support.v7.widget.LinearLayoutManager.VERTICAL);
            holder.commentRecycler.setLayoutManager(linearLayoutManager);
            holder.commentAdapter = new CommentAdapter2(context);
            holder.commentRecycler.setAdapter(holder.commentAdapter);
            holder.commentLayout = convertView.findViewById(R.id.comment_layout);
            holder.userAvatarLayout = convertView.findViewById(R.id.user_avatar_layout);


            //topic video
            holder.videoContainer = (LinearLayout) convertView.findViewById(R.id.video_contaienr);
            holder.videoCover = (ImageView) convertView.findViewById(R.id.video_cover);
            holder.videoTitle = (TextView) convertView.findViewById(R.id.video_title);
            holder.videoAuthor = (TextView) convertView.findViewById(R.id.video_author);
            holder.videoExpand = (ImageView) convertView.findViewById(R.id.video_expend);

        } else {
            // Recycled row: the holder, its nested adapters and the previous item's content all
            // come back, so the code below has to overwrite whatever that earlier item left.
            holder = (CircleViewHolder) convertView.getTag();
        }
        final GroupTopicInfo groupTopic = (GroupTopicInfo) getItem(position);
        // Only the external-link card branch sets this. It stays null for every other layout,
        // which makes the video container's tap do nothing.
        String externalUrlTmp = null;
        if (groupTopic != null) {
            if (groupTopic.getTopicInfo() != null) {
                TopicInfo topicInfo = groupTopic.getTopicInfo();
                if (topicInfo.getUserInfo() != null) {
                    // The avatar URL is the portrait URL with the fixed '-wh100' suffix appended;
                    // the same drawable is passed as both placeholder and fallback image.
                    ImageLoadHelper.loadCircleImageWithPlaceholder(context, holder.userAvatar,
                            R.drawable.default_cover_1_1,
                            topicInfo.getUserInfo().getPortraitUrl() + "-wh100",
                            R.drawable.default_cover_1_1);
                    UserBadgeUtils.setUserBadge(topicInfo.getUserInfo(), holder.level);

                    holder.name.setText(topicInfo.getUserInfo().getNickName());
                    holder.time.setText(TimeUtil.transTime1(topicInfo.getPubDateTime()));
                }

                // The title is reset to empty when missing, so a recycled row never shows another
                // topic's title here.
                if (!TextUtils.isEmpty(groupTopic.getTopicInfo().getTitle())) {
                    holder.title.setText(groupTopic.getTopicInfo().getTitle());
                } else {
                    holder.title.setText("");
                }

                if (!TextUtils.isEmpty(groupTopic.getTopicInfo().getRemark())) {
                    holder.label.setVisibility(View.VISIBLE);
                    holder.label.setText(groupTopic.getTopicInfo().getRemark());
                } else {
                    holder.label.setVisibility(View.GONE);
                }

                // The movie name is shown only when the first movie entry has intro info with a
                // non-empty title. Every other case hides it.
                if (groupTopic.getTopicInfo().getMovieDataList() != null && groupTopic.getTopicInfo().getMovieDataList().size() > 0) {
                    if (groupTopic.getTopicInfo().getMovieDataList().get(0).getMovieIntroInfo() != null &&
                            !TextUtils.isEmpty(groupTopic.getTopicInfo().getMovieDataList().get(0).getMovieIntroInfo().getTitle())) {
                        holder.movieName.setVisibility(View.VISIBLE);
                        holder.movieName.setText(
                                groupTopic.getTopicInfo().getMovieDataList().get(0).getMovieIntroInfo().getTitle());
                    } else {
                        holder.movieName.setVisibility(View.GONE);
                    }
                } else {
                    holder.movieName.setVisibility(View.GONE);
                }

                if (!TextUtils.isEmpty(groupTopic.getTopicInfo().getIntro())) {
                    holder.intro.setVisibility(View.VISIBLE);
                    // Passing expandedStates and the position lets the view restore, and later
                    // record, the expand state for this position.
                    holder.intro.setText(groupTopic.getTopicInfo().getIntro(), expandedStates, position);
                } else {
                    holder.intro.setVisibility(View.GONE);
                }

                // Picks one of three mutually exclusive media layouts, checked in order: an
                // external-link card when the first item has source 1, a grid for two or more
                // items, a single cover for exactly one, otherwise none. Each branch sets the
                // visibility of all three containers. Example: five items with the first at source
                // 1 take the card branch, not the grid; five items whose first is not source 1
                // take the grid.
                if (groupTopic.getTopicInfo().getMediaInfoList() != null && groupTopic.getTopicInfo().getMediaInfoList().size() > 0
                        && groupTopic.getTopicInfo().getMediaInfoList().get(0) != null
                        && groupTopic.getTopicInfo().getMediaInfoList().get(0).getSource() == 1) {
                    TopicMediaInfo topicMediaInfo = groupTopic.getTopicInfo().getMediaInfoList().get(0);

                    holder.videoContainer.setVisibility(View.VISIBLE);
                    holder.grid.setVisibility(View.GONE);
                    holder.cover.setVisibility(View.GONE);

                    // Type 2 shows ic_play_28 and a two-line title without author; type 3 shows
                    // ic_music_28, the author and a one-line title; type 4 hides both icon and
                    // author. Any other type leaves these three views as the recycled row had
                    // them.
                    if (topicMediaInfo.getType() == 2) {
                        holder.videoExpand.setImageResource(R.drawable.ic_play_28);
                        holder.videoExpand.setVisibility(View.VISIBLE);
                        holder.videoAuthor.setVisibility(View.GONE);
                        holder.videoTitle.setMaxLines(2);
                    } else if (topicMediaInfo.getType() == 3) {
                        holder.videoExpand.setImageResource(R.drawable.ic_music_28);
                        holder.videoAuthor.setText(topicMediaInfo.getAuthor());
                        holder.videoExpand.setVisibility(View.VISIBLE);
                        holder.videoAuthor.setVisibility(View.VISIBLE);
                        holder.videoTitle.setMaxLines(1);
                    } else if (topicMediaInfo.getType() == 4) {
                        holder.videoExpand.setVisibility(View.GONE);
                        holder.videoAuthor.setVisibility(View.GONE);
                        holder.videoTitle.setMaxLines(2);
                    }

                    holder.videoTitle.setText(topicMediaInfo.getTitle());
                    ImageLoadHelper.loadRoundedImage(context, holder.videoCover, R.drawable.default_cover_1_1,
                            topicMediaInfo.getThumbnailUrl(), 2);

                    // Captured for the video container's tap handler further down.
                    externalUrlTmp = topicMediaInfo.getExternalUrl();

                } else if (groupTopic.getTopicInfo().getMediaInfoList() != null && groupTopic.getTopicInfo().getMediaInfoList().size() > 1) {
                    holder.grid.setVisibility(View.VISIBLE);
                    holder.cover.setVisibility(View.GONE);
                    holder.videoContainer.setVisibility(View.GONE);

                    // Copies at most the first three items, because the loop breaks when i reaches
                    // 3. Example: a list of five gives the grid items 0, 1 and 2. The grid's tap
                    // handler builds its URLs from the full list, so a grid position still points
                    // at the same index there.
                    List<TopicMediaInfo> mediaInfoTmp = new ArrayList<>();
                    for (int i = 0; i < groupTopic.getTopicInfo().getMediaInfoList().size(); i++) {
                        if (i != 3) {
                            mediaInfoTmp.add(groupTopic.getTopicInfo().getMediaInfoList().get(i));
                        } else {
                            break;
                        }
                    }
                    holder.gridAdapter.setMediaList(mediaInfoTmp);

                } else if (groupTopic.getTopicInfo().getMediaInfoList() != null && groupTopic.getTopicInfo().getMediaInfoList().size() == 1) {
                    holder.grid.setVisibility(View.GONE);
                    holder.cover.setVisibility(View.VISIBLE);
                    holder.videoContainer.setVisibility(View.GONE);

                    TopicMediaInfo topicMediaInfo = groupTopic.getTopicInfo().getMediaInfoList().get(0);
                    String cropUrl;
                    String originUrl = null;
                    // For a URL containing '.gif', the displayed URL drops everything from the
                    // first '?' and appends the processing parameter, while originUrl keeps the
                    // full URL plus '-w1200h750'. Example: 'a.gif?x=1' becomes
                    // 'a.gif?imageView2/0/format/jpg'. Any other URL gets the '-w1200h750' suffix
                    // and no origin URL.
                    if (topicMediaInfo.getMediaUrl() != null && topicMediaInfo.getMediaUrl().contains(".gif")) {
                        //使用图片处理参数转换为jpg
                        cropUrl = topicMediaInfo.getMediaUrl().split("\\?")[0] + "?imageView2/0/format/jpg";
                        originUrl = topicMediaInfo.getMediaUrl() + "-w1200h750";
                    } else {
                        cropUrl = topicMediaInfo.getMediaUrl() + "-w1200h750";
                    }

                    ImageLoadHelper.loadNetworkImage(context, holder.cover,
                            R.drawable.default_cover_1_1, cropUrl, originUrl,
                            2);
                } else {
                    holder.videoContainer.setVisibility(View.GONE);
                    holder.grid.setVisibility(View.GONE);
                    holder.cover.setVisibility(View.GONE);
                }
            }

            // Counts are written as plain decimal strings through concatenation, for example 12
            // becomes "12". The comment count comes from getOpusNum.
            if (groupTopic.getStatData() != null) {
                TopicStateData topicStateData = groupTopic.getStatData();
                holder.commentCount.setText(topicStateData.getOpusNum() + "");
                holder.praiseCount.setText(topicStateData.getPraiseNum() + "");
            }

            if (groupTopic.getPersonalizedData() != null) {
                // beenPraised selects likeDrawable, otherwise unlikeDrawable; both were sized in
                // the constructor.
                if (groupTopic.getPersonalizedData().beenPraised()) {
                    holder.praiseCount.setCompoundDrawables(likeDrawable, null, null, null);
                } else {
                    holder.praiseCount.setCompoundDrawables(unlikeDrawable, null, null, null);
                }
            }

            // The inline comment block is hidden when there are no opinions. Otherwise the row's
            // CommentAdapter2 receives the whole list and copies it.
            if (groupTopic.getOpinionList() != null && groupTopic.getOpinionList().size() > 0) {
                holder.commentLayout.setVisibility(View.VISIBLE);
                holder.commentAdapter.setComments(groupTopic.getOpinionList());
            } else {
                holder.commentLayout.setVisibility(View.GONE);
            }
        }

        // Final copy so the anonymous click handlers below can capture the link chosen above.
        final String linkUrl = externalUrlTmp;


        // All handlers are replaced on every bind, not only at inflation. On a recycled row they
        // must close over this position's groupTopic and linkUrl rather than the item the row
        // showed before.
        holder.userAvatarLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null && groupTopic.getTopicInfo() != null && groupTopic.getTopicInfo().getUserInfo() != null) {
                    listener.onUserClick(groupTopic.getTopicInfo().getUserInfo().getUserId());
                }
            }
        });

        // Taps on a commenter's name inside the nested list go to the same onUserClick as the
        // avatar.
        holder.commentAdapter.setListener(new CommentAdapter2.CommentActionListener() {
            @Override
            public void onUserClick(int userId) {
                if (listener != null) {
                    listener.onUserClick(userId);
                }
            }
        });


        holder.gridAdapter.setOnItemClickListener(new TopicMediaAdapter.OnGridItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Builds one URL per media item across the whole list, not just the three shown.
                // Type 1 gives its media URL and type 2 its thumbnail URL. Any other type, or a
                // null item, adds the URL from the previous iteration again (null if there is none
                // yet). Example: types [1, 2] yield [media0, thumb1].
                ArrayList<String> mediaUrls = new ArrayList<>();
                String mediaUrl = null;
                for (int i = 0; i < groupTopic.getTopicInfo().getMediaInfoList().size(); i++) {
                    TopicMediaInfo topicMediaInfo = groupTopic.getTopicInfo().getMediaInfoList().get(i);
                    if (topicMediaInfo != null && topicMediaInfo.getType() == 1) {
                        mediaUrl = topicMediaInfo.getMediaUrl();
                    } else if (topicMediaInfo != null && topicMediaInfo.getType() == 2) {
                        mediaUrl = topicMediaInfo.getThumbnailUrl();
                    }
                    mediaUrls.add(mediaUrl);
                }
                if (listener != null) {
                    listener.onImageClick(position, mediaUrls);
                }
            }
        });

        // The single cover reports a one-element list at index 0, and only when the first item is
        // type 1; for other types the tap does nothing.
        holder.cover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> mediaUrls = new ArrayList<>();
                TopicMediaInfo topicMediaInfo = groupTopic.getTopicInfo().getMediaInfoList().get(0);
                if (topicMediaInfo != null && topicMediaInfo.getType() == 1) {
                    mediaUrls.add(topicMediaInfo.getMediaUrl());
                    if (listener != null) {
                        listener.onImageClick(0, mediaUrls);
                    }
                }
            }
        });


        // The row body, the comment-count area, the intro text and any tapped inline comment all
        // open the topic by its id.
        holder.bigView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null && groupTopic.getTopicInfo() != null) {
                    listener.onTopicClick(groupTopic.getTopicInfo().getId());
                }
            }
        });

        holder.commentsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null && groupTopic.getTopicInfo() != null) {
                    listener.onTopicClick(groupTopic.getTopicInfo().getId());
                }
            }
        });

        holder.expandableText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null && groupTopic.getTopicInfo() != null) {
                    listener.onTopicClick(groupTopic.getTopicInfo().getId());
                }
            }
        });

        holder.commentAdapter.setOnItemClickListener(new ItemClickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (listener != null && groupTopic.getTopicInfo() != null) {
                    listener.onTopicClick(groupTopic.getTopicInfo().getId());
                }
            }
        });

        holder.movieName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the id of the first movie entry's intro info, checking each step of the
                // path to it at tap time.
                if (listener != null && groupTopic != null && groupTopic.getTopicInfo()
                        != null && groupTopic.getTopicInfo().getMovieDataList() != null
                        && groupTopic.getTopicInfo().getMovieDataList().size() > 0
                        && groupTopic.getTopicInfo().getMovieDataList().get(0) != null
                        && groupTopic.getTopicInfo().getMovieDataList().get(0).getMovieIntroInfo() != null) {
                    listener.onMovieClick(groupTopic.getTopicInfo().getMovieDataList().get(0).getMovieIntroInfo().getId());
                }
            }
        });

        holder.zanLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the whole GroupTopicInfo rather than an id. The row's count and icon
                // change only when getView runs again.
                if (listener != null && groupTopic != null) {
                    listener.onPraiseClick(groupTopic);
                }
            }
        });


        // Bypasses the listener. When a link was captured, it opens the web page with the topic.
        // It then logs one event whose name depends on the first media item's type (2, 3 or 4),
        // with the topic id and title as parameters; other types log nothing.
        holder.videoContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (linkUrl != null) {
                    AppNavigator.openWebPageWithGroup(context, linkUrl, groupTopic);

                    if (groupTopic.getTopicInfo().getMediaInfoList() != null && groupTopic.getTopicInfo().getMediaInfoList().size() > 0
                            && groupTopic.getTopicInfo().getMediaInfoList().get(0) != null
                            && groupTopic.getTopicInfo().getMediaInfoList().get(0).getSource() == 1) {
                        TopicMediaInfo topicMediaInfo = groupTopic.getTopicInfo().getMediaInfoList().get(0);
                        if (topicMediaInfo.getType() == 2) {
                            EventLogger.logEventWithParams(context, "circlehome_Bweb_cick", new String[]{"topicId", "topicName"},
                                    new String[]{groupTopic.getTopicInfo().getId() + "", groupTopic.getTopicInfo().getTitle()});
                        } else if (topicMediaInfo.getType() == 3) {
                            EventLogger.logEventWithParams(context, "circlehome_yunmusic_cick", new String[]{"topicId", "topicName"},
                                    new String[]{groupTopic.getTopicInfo().getId() + "", groupTopic.getTopicInfo().getTitle()});
                        } else if (topicMediaInfo.getType() == 4) {
                            EventLogger.logEventWithParams(context, "circlehome_weixin_cick", new String[]{"topicId", "topicName"},
                                    new String[]{groupTopic.getTopicInfo().getId() + "", groupTopic.getTopicInfo().getTitle()});
                        }
                    }

                }
            }
        });


        return convertView;
    }

    /**
     * Holds the row's child views and its two nested adapters. It is stored as the row view's tag,
     * so recycled rows skip the lookups and adapter creation.
     */
    class CircleViewHolder {
        ImageView userAvatar;
        ImageView level;
        ImageView cover;
        TextView name;
        TextView time;
        TextView label;
        TextView title;
        TextView movieName;
        ExpandableTextView intro;
        TextView expandableText;
        GridView grid;
        TopicMediaAdapter gridAdapter;
        RecyclerView commentRecycler;
        CommentAdapter2 commentAdapter;
        View commentLayout;
        View userAvatarLayout;
        View bigView;
        LinearLayout videoContainer;
        ImageView videoCover;
        ImageView videoExpand;
        TextView videoTitle;
        TextView videoAuthor;

        TextView praiseCount;
        TextView commentCount;

        LinearLayout zanLayout;
        LinearLayout commentsLayout;

    }

    /**
     * Null until setListener is called. Every handler that uses it checks for null, so taps before
     * then are ignored.
     */
    private TopicActionListener listener;

    /**
     * Row tap callbacks: onImageClick receives the tapped index and the URL list built by the grid
     * or cover handler.
     */
    public interface TopicActionListener {
        void onUserClick(int userId);

        void onImageClick(int position, ArrayList<String> urls);

        void onPraiseClick(GroupTopicInfo topicInfo);

        void onTopicClick(int topicId);

        void onMovieClick(int movieId);
    }

    public void setListener(TopicActionListener listener) {
        this.listener = listener;
    }
}
