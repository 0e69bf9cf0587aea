/*
 * Feeds the follow feed's list with mixed cards. setItems copies a list of FollowDynamicData,
 * getItemViewType maps each record's numeric type code to one of ten layout slots, and getView
 * passes the row to one bind method per slot. Each bind method inflates its layout once, caches
 * the child views in a holder stored as the view's tag, and refills them and resets their click
 * handlers when the row is shown again. Taps are forwarded to the listener interface the host
 * registered for that card kind, while some actions, such as opening comment pages or following an
 * author, are run here directly through PageRouter and MovieDataManager. Rows also share some
 * state: the GIF playback list that binding trims, the per-position expanded flags for comment
 * text, and follow states that markFollowed rewrites across items, while EventLogger receives
 * exposure and click events.
 */
package com.ixvalix.movie.ui2.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.common.component.HorizontalListView;
import com.ixvalix.common.component.NoScrollGridView;
import com.ixvalix.common.component.recycler.ItemClickAdapter;
import com.ixvalix.common.utils.DeviceInfo;
import com.ixvalix.common.utils.ThreadUtil;
import com.ixvalix.common.utils.imageloader.ImageLoadHelper;
import com.ixvalix.movie.PageRouter;
import com.ixvalix.movie.data.api.SessionManager;
import com.ixvalix.movie.data.bean.CommentDynamic;
import com.ixvalix.movie.data.bean.CommentInfo;
import com.ixvalix.movie.data.bean.ExtraData;
import com.ixvalix.movie.data.bean.FollowDynamicData;
import com.ixvalix.movie.data.bean.GifStartStopState;
import com.ixvalix.movie.data.bean.GroupTopicInfo;
import com.ixvalix.movie.data.bean.JudgeResult;
import com.ixvalix.movie.data.bean.MovieArticleInfo;
import com.ixvalix.movie.data.bean.MovieArticleInfoEx;
import com.ixvalix.movie.data.bean.MovieInfo;
import com.ixvalix.movie.data.bean.MovieIntroInfo;
import com.ixvalix.movie.data.bean.MovieRecommendDailyThinInformationStatData;
import com.ixvalix.movie.data.bean.MovieRecommendDailyTopicInfo;
import com.ixvalix.movie.data.bean.MovieRecommendThinInformationInfo;
import com.ixvalix.movie.data.bean.MovieSetCollectionInfo;
import com.ixvalix.movie.data.bean.MovieSetCollectionStatData;
import com.ixvalix.movie.data.bean.MovieSetInfo;
import com.ixvalix.movie.data.bean.OpusData;
import com.ixvalix.movie.data.bean.OpusPersonalizedData;
import com.ixvalix.movie.data.bean.ThinInformationResourcesInfo;
import com.ixvalix.movie.data.bean.TimeUtil;
import com.ixvalix.movie.data.bean.TopicData;
import com.ixvalix.movie.data.bean.TopicMediaInfo;
import com.ixvalix.movie.data.bean.UserInfo;
import com.ixvalix.movie.data.manager.EventLogger;
import com.ixvalix.movie.data.manager.MovieDataManager;
import com.ixvalix.movie.util.UserBadgeUtils;
import com.ixvalix.movie.ui.adapter.MovieSetAdapter3;
import com.ixvalix.movie.ui.adapter.RecommendNewsAdapter2;
import com.ixvalix.movie.ui.adapter.TopicMediaAdapter;
import com.ixvalix.movie.ui.listener.ArticleExViewCallback;
import com.ixvalix.movie.ui.common.MovieLableFloatView;
import com.ixvalix.movie.ui.movies.StarBar;
import com.ixvalix.utils.DensityUtil;
import com.ixvalix.utils.ViewBitmapUtil;
import com.ms.square.android.expandabletextview.ExpandableTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 关注栏目列表适配器
 */
public class FollowAdapter extends BaseAdapter {

    /**
     * 上下文
     */
    private Context context;

    /**
     * 数据列表
     */
    private List<FollowDynamicData> items = new ArrayList<FollowDynamicData>();

    /**
     * Drawn left of a like counter when the current user has already liked the card. Its bounds
     * are set in the constructor because TextView.setCompoundDrawables draws a drawable with the
     * bounds it already has, so an unbounded drawable would not show.
     */
    private Drawable likeDrawable;

    /**
     * Drawn left of a like counter when the card is not liked. Bind methods swap it with
     * likeDrawable on the same TextView, so a recycled row can flip between the two icons.
     */
    private Drawable unlikeDrawable;

    private Drawable expandDownDrawable;

    private Drawable expandUpDrawable;

    private Drawable arrowDrawable;

    /**
     * Drawn beside the 已关注 label that bindFollowButton shows for an author whose follow state is
     * 10.
     */
    private Drawable rightArrowDrawable;

    /**
     * Drawn beside the 关注 label that bindFollowButton shows while the viewer can still follow the
     * author, including logged-out viewers.
     */
    private Drawable addDrawable;

    private int visibleLimit = 5;

    /**
     * When true, the time line of the cards shows the item's reason string instead of a formatted
     * publish time. It is read during binding, so a change made with setShowReason appears only
     * after the rows are bound again.
     */
    private boolean showReason = false;

    /**
     * GIF playback handles created while binding topic and light-info cards. Binding stops and
     * drops all but the newest three before adding its own, and stopGifs and startGifs walk
     * whatever entries remain.
     */
    private List<GifStartStopState> gifStates = new ArrayList<>();

    /**
     * 是否显示收藏标记
     */
    private boolean showCollectMark = true;

    /**
     * Per-position expanded flags handed to ExpandableTextView.setText in bindCommentView, so that
     * when a row view is reused for another position the text opens or collapses as that position
     * was left.
     */
    private final SparseBooleanArray expandedStates;

    /**
     * 构造函数
     *
     * @param context 上下文
     */
    public FollowAdapter(Context context) {
        // Loads the icon drawables once per adapter and gives each its intrinsic width and height
        // as bounds; binding then reuses the same Drawable objects for every row, so no row loads
        // its own copy.
        this.context = context;
        likeDrawable = context.getResources().getDrawable(R.drawable.ic_like_24_p);
        likeDrawable.setBounds(0, 0, likeDrawable.getIntrinsicWidth(), likeDrawable.getIntrinsicHeight());
        unlikeDrawable = context.getResources().getDrawable(R.drawable.ic_like_24_n);
        unlikeDrawable.setBounds(0, 0, unlikeDrawable.getIntrinsicWidth(), unlikeDrawable.getIntrinsicHeight());
        expandDownDrawable = context.getResources().getDrawable(R.drawable.icon_expand_down);
        expandDownDrawable.setBounds(0, 0, expandDownDrawable.getIntrinsicWidth(), expandDownDrawable.getIntrinsicHeight());
        expandUpDrawable = context.getResources().getDrawable(R.drawable.icon_expand_up);
        expandUpDrawable.setBounds(0, 0, expandUpDrawable.getIntrinsicWidth(), expandUpDrawable.getIntrinsicHeight());
        arrowDrawable = context.getResources().getDrawable(R.drawable.ic_arrange2_12_g_n);
        arrowDrawable.setBounds(0, 0, arrowDrawable.getIntrinsicWidth(), arrowDrawable.getIntrinsicHeight());
        rightArrowDrawable = context.getResources().getDrawable(R.drawable.ic_right_12_g_n);
        rightArrowDrawable.setBounds(0, 0, rightArrowDrawable.getIntrinsicWidth(), rightArrowDrawable.getIntrinsicHeight());
        addDrawable = context.getResources().getDrawable(R.drawable.ic_add_12_y_n);
        addDrawable.setBounds(0, 0, addDrawable.getIntrinsicWidth(), addDrawable.getIntrinsicHeight());
        expandedStates = new SparseBooleanArray();
    }

    /**
     * Passed with each comment list to CommentDynamicAdapter.setComments in bindCommentListView.
     * It stays 0 until setCommentLimit is called, and a change reaches the strip only when the row
     * is bound again.
     */
    private int commentLimit;

    /**
     * 设置评论限制
     * @param limit 限制
     */
    public void setCommentLimit(int limit) {
        commentLimit = limit;
    }

    /**
     * Calls onStop on every GIF state still held in gifStates. The list itself is kept, so a later
     * startGifs call reaches the same entries.
     */
    public void stopGifs() {
        if (gifStates != null && gifStates.size() > 0) {
            for (GifStartStopState state : gifStates) {
                state.onStop();
            }
        }
    }

    /**
     * Calls onStart on every GIF state still held in gifStates. The entries are those left after
     * the trimming done during binding, so states that were dropped there are not resumed.
     */
    public void startGifs() {
        if (gifStates != null && gifStates.size() > 0) {
            for (GifStartStopState state : gifStates) {
                state.onStart();
            }
        }
    }

    /**
     * 设置所有的显示内容
     *
     * @param items 数据列表
     */
    public void setItems(List<FollowDynamicData> items) {
        // A null argument is ignored and the current rows stay. Otherwise the elements are copied
        // into the adapter's own list, so later adds or removes on the caller's list do not change
        // the rows until setItems is called again.
        if (items != null) {
            this.items.clear();
            this.items.addAll(items);
            notifyDataSetChanged();
        }
    }

    /**
     * Only stores the flag; it does not call notifyDataSetChanged, so the caller must refresh the
     * list for visible rows to change.
     */
    public void setShowReason(boolean show) {
        this.showReason = show;
    }

    /**
     * Logs one show event per card in the window from startIndex, count cards long, when that
     * window fits inside the list. When it runs past the end, count minus authorIndex cards are
     * tried instead, and nothing is logged per card if that still does not fit. Example: 10 items,
     * startIndex 8, count 4, authorIndex 2 gives 8 + 4 = 12 > 10, so previousCount is 2 and cards
     * 8 and 9 are logged.
     */
    public void trackExposure(int startIndex, int count, int authorIndex) {
        if (startIndex + count <= items.size()) {
            for (int i = 0; i < count; i++) {
                int index = startIndex + i;
                trackItemExposure(index);
            }
        } else {
            // A negative result, meaning authorIndex is larger than count, skips per-card logging
            // entirely.
            int previousCount = count - authorIndex;
            if (previousCount >= 0 && startIndex + previousCount <= items.size()) {
                for (int i = 0; i < previousCount; i++) {
                    int index = startIndex + i;
                    trackItemExposure(index);
                }
            }
        }
        // The card-show event is sent whenever count is positive, whether or not any per-card
        // event was logged above.
        if(count>0){
            EventLogger.logEvent(context, "subscribe_cardshow");
        }
    }

    /**
     * Picks the event from the layout slot, not the raw data type, so the type codes that share a
     * slot also share an event. Slots 0 and 1 both log the article event, slot 4 logs nothing, and
     * slots 8, 9 and -1 have no branch and log nothing either.
     */
    private void trackItemExposure(int index) {
        // getItemViewType reads items.get(index), so the index must already lie inside the list;
        // trackExposure checks the window bounds before calling this.
        int type = getItemViewType(index);
        if(0==type){
            EventLogger.logEvent(context, "subscribe_article_show");
        }else if(1==type){
            EventLogger.logEvent(context, "subscribe_article_show");
        }else if(2==type){
            EventLogger.logEvent(context, "subscribe_news_show");
        }else if(3==type){
            EventLogger.logEvent(context, "subscribe_filmlist_show");
        }else if(4==type){

        }else if(5==type){
            EventLogger.logEvent(context, "subscribe_conmment_show");
        }else if(6==type){
            EventLogger.logEvent(context, "subscribe_favoritefilm_show");
        }else if(7==type){
            EventLogger.logEvent(context, "subscribe_video_show");
        }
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
        // The position serves as the id, so an id names a row position, not a particular item, and
        // it changes when setItems reorders the data.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // getItemViewType hands out slots 0 to 9, which must stay below this count because the
        // AdapterView keeps one pool of recycled views per slot.
        return 10;
    }

    @Override
    public int getItemViewType(int position) {
        // Maps the server's type code to a layout slot. Codes share a slot when they share a bind
        // method: 1, 5 and 7 go to slot 0 and bindArticleView, 11 to 17 go to slot 5 and
        // bindCommentView, and 3 and 18 go to slot 9 and bindTopicView. A code with no branch
        // gives -1.
        FollowDynamicData data = (FollowDynamicData) getItem(position);
        if (data.getType() == 1 || data.getType() == 5 || data.getType() == 7) {
            return 0;
        } else if(data.getType() == 2){
            return 1;
        }else if(data.getType() == 8){
            return 2;
        }else if(data.getType() == 4){
            return 3;
        }else if(data.getType() == 100){
            return 4;
        }else if(data.getType() == 101){
            return 8;
        }else if(data.getType() == 9){
            return 6;
        }else if(data.getType() == 6){
            return 7;
        }else if(data.getType() == 11||
                data.getType() == 12||
                data.getType() == 13||
                data.getType() == 14||
                data.getType() == 15||
                data.getType() == 16||
                data.getType() == 17){
            return 5;
        }else if(data.getType() == 3 || data.getType() == 18){
            return 9;
        }
        return -1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Dispatch follows the slot numbers from getItemViewType; a new slot needs a branch here,
        // a mapping there and a larger getViewTypeCount.
        int type = getItemViewType(position);
        if (0 == type) {
            return bindArticleView(position, convertView, parent);
        } else if (1 == type) {
            return bindYdArticleView(position, convertView, parent);
        } else if(2 == type){
            return bindLightInfoView(position, convertView, parent);
        }else if(3 == type){
            return bindMovieSetView(position, convertView, parent);
        }else if(4 == type){
            return bindUserRecommendView(position, convertView, parent);
        }else if(5 == type){
            return bindCommentView(position, convertView, parent);
        }else if(6==type){
            return bindCollectionView(position, convertView, parent);
        }else if(7==type){
            return bindVideoView(position, convertView, parent);
        }else if(8==type){
            return bindCommentListView(position, convertView, parent);
        }else if(9==type){
            return bindTopicView(position, convertView, parent);
        }
        // Reached only for slot -1, i.e. an unmapped data type. ListView passes no recycled view
        // for that slot, so an empty view stands in for the row.
        return null != convertView ? convertView : new View(context);
    }

    /**
     * Binds topic cards for codes 3 and 18: the author header, time or reason line, like and reply
     * counters, an optional circle strip, one media area (a link box, a grid of up to three items
     * or a single image), and a movie strip built from the first attached movie. Click handlers
     * are set again on every bind because they capture this row's data, and each rechecks the
     * fields it reads because the topic may be null.
     */
    private View bindTopicView(int position, View convertView, ViewGroup parent) {
        ArticleViewHolder holder;

        // The layout is inflated only for a new row. A recycled row already carries its
        // ArticleViewHolder as tag, which works because recycled views come from this slot's own
        // pool.
        if(null==convertView){
            convertView = View.inflate(context, R.layout.fragment_follow_item10, null);
            holder = new ArticleViewHolder();
            convertView.setTag(holder);
            holder.avatarView = (ImageView) convertView.findViewById(R.id.user_avatar);
            holder.levelView = (ImageView) convertView.findViewById(R.id.level);
            holder.nameView = (TextView) convertView.findViewById(R.id.name);
            holder.labelView = (TextView) convertView.findViewById(R.id.label);
            holder.timeView = (TextView) convertView.findViewById(R.id.time);
            holder.zanLayout = (LinearLayout) convertView.findViewById(R.id.zan_layout);
            holder.zanView = (TextView) convertView.findViewById(R.id.zan);
            holder.commentLayout = (LinearLayout) convertView.findViewById(R.id.comment_layout);
            holder.commentView = (TextView) convertView.findViewById(R.id.comment);
            holder.followView = (TextView) convertView.findViewById(R.id.follow);
            holder.movieSrcView = (TextView)convertView.findViewById(R.id.movie_src);
            holder.summaryView = (TextView)convertView.findViewById(R.id.title);
            holder.expandableText = (TextView)convertView.findViewById(R.id.expandable_text);
            holder.groupRecmdView = (TextView)convertView.findViewById(R.id.group_recmd_text);
            holder.imageGrid = (NoScrollGridView)convertView.findViewById(R.id.grid);
            // The grid adapter is created once with the holder and kept across rebinds; later
            // binds only replace its GIF state, media list and click listener.
            holder.imageGridAdapter = new TopicMediaAdapter(context);
            holder.imageGrid.setAdapter(holder.imageGridAdapter);
            holder.singleImageView = (ImageView)convertView.findViewById(R.id.image);
            holder.commentOutsideLayout = convertView.findViewById(R.id.comment_outside_layout);
            holder.commentImageView = (ImageView)convertView.findViewById(R.id.comment_img);
            holder.pointsView = (TextView)convertView.findViewById(R.id.points);
            holder.commentContentView = (TextView)convertView.findViewById(R.id.comment_content_inside);
            holder.commentNumView = (TextView)convertView.findViewById(R.id.comment_num);
            holder.label1View = (TextView) convertView.findViewById(R.id.label1);
            holder.videoContainer = (LinearLayout) convertView.findViewById(R.id.video_contaienr);
            holder.videoCover = (ImageView)convertView.findViewById(R.id.video_cover);
            holder.videoTitleView = (TextView)convertView.findViewById(R.id.video_title);
            holder.videoAuthorView = (TextView)convertView.findViewById(R.id.video_author);
            holder.videoExpand = (ImageView)convertView.findViewById(R.id.video_expend);
            holder.groupLayout = convertView.findViewById(R.id.group_layout);
            holder.groupView = (TextView)convertView.findViewById(R.id.group);
        }else{
            holder = (ArticleViewHolder) convertView.getTag();
        }

        // 只保留最近的几个GIF状态，其余停止播放
        int size = gifStates.size();
        // Keeps the newest three states. With 5 entries, indices 0 and 1 are stopped and removed,
        // leaving 3, and the state added below makes 4. With 3 or fewer nothing is removed, so the
        // list holds at most four entries after a bind.
        if (size > 0) {
            List<GifStartStopState> statesToBeRemoved = new ArrayList<>();
            for (int i = 0; i < size - 3; i++) {
                GifStartStopState item_i = gifStates.get(i);
                item_i.onStop();
                statesToBeRemoved.add(item_i);
            }
            // Removal happens after the loop, because removing from gifStates inside it would
            // shift the indices the loop is still reading.
            gifStates.removeAll(statesToBeRemoved);
        }
        // A new target for the single-image view is made on every bind and stored in a new state.
        // The target is passed to the loader in the single-image branch, and the state to the grid
        // adapter through setGifState.
        GlideDrawableImageViewTarget gifImageTarget = new GlideDrawableImageViewTarget(holder.singleImageView);
        GifStartStopState newGifState = new GifStartStopState();
        newGifState.setGlideDrawableImageViewTarget(gifImageTarget);
        ArrayList<GlideDrawableImageViewTarget> imageTargets = new ArrayList<>();
        // The child target list starts empty here.
        newGifState.setChildGlideDrawableImageViewTargets(imageTargets);
        gifStates.add(newGifState);

        // Code 3 reads the topic from getTopicInfo and code 18 from getCircleTopicInfo; both
        // return the same MovieRecommendDailyTopicInfo shape, so the rest of the method reads them
        // the same way.
        final FollowDynamicData item = (FollowDynamicData) getItem(position);
        MovieRecommendDailyTopicInfo tempData = null;
        if(item.getType() == 3){
            tempData = item.getTopicInfo();
        }else if(item.getType() == 18){
            tempData = item.getCircleTopicInfo();
        }

        // Code 3 cards never show the follow button or the recommendation line. The small label
        // comes from the topic's remark and is hidden when the remark is empty, and the time line
        // shows the reason instead of the publish time when showReason is set.
        if(item.getType() == 3){
            holder.followView.setVisibility(View.GONE);
            holder.groupRecmdView.setVisibility(View.GONE);
            if (tempData!=null&&tempData.getTopicData()!=null && tempData.getTopicData().getTopicInfo()!=null) {
                //需要展示标签
                if(!TextUtils.isEmpty(tempData.getTopicData().getTopicInfo().getRemark())){
                    holder.label1View.setVisibility(View.VISIBLE);
                    holder.label1View.setText(tempData.getTopicData().getTopicInfo().getRemark());
                }else{
                    holder.label1View.setVisibility(View.GONE);
                }
                String time = tempData.getTopicData().getTopicInfo().getPubDateTime();
                if(showReason){
                    holder.timeView.setText(item.getReason());
                }else{
                    holder.timeView.setText(TimeUtil.transTime1(time));
                }
            }
        }else if(item.getType() == 18){
            // A code 18 card needs the author's personalized data before its header is filled;
            // without it only the follow button is hidden here.
            if(tempData!=null&&
                    tempData.getTopicData()!=null&&
                    tempData.getTopicData().getTopicInfo()!=null&&
                    tempData.getTopicData().getTopicInfo().getUserInfo()!=null&&
                    tempData.getTopicData().getTopicInfo().getUserInfo().getPersonalizedData()!=null){
                // With showReason, the reason replaces the time, the label is hidden and the
                // follow button is bound from the author's follow state. Without it the reason
                // moves to the separate recommendation line, the time shows the publish date, the
                // label follows the remark and the follow button stays hidden.
                if(showReason){
                    holder.groupRecmdView.setVisibility(View.GONE);
                    holder.timeView.setText(item.getReason());
                    holder.label1View.setVisibility(View.GONE);
                    UserInfo userInfo = tempData.getTopicData().getTopicInfo().getUserInfo();
                    bindFollowButton(userInfo,holder.followView);
                }else{
                    holder.groupRecmdView.setVisibility(View.VISIBLE);
                    if(!TextUtils.isEmpty(item.getReason())){
                        holder.groupRecmdView.setText(item.getReason());
                    }
                    String time = tempData.getTopicData().getTopicInfo().getPubDateTime();
                    holder.timeView.setText(TimeUtil.transTime1(time));
                    //需要展示标签
                    if(!TextUtils.isEmpty(tempData.getTopicData().getTopicInfo().getRemark())){
                        holder.label1View.setVisibility(View.VISIBLE);
                        holder.label1View.setText(tempData.getTopicData().getTopicInfo().getRemark());
                    }else{
                        holder.label1View.setVisibility(View.GONE);
                    }
                    holder.followView.setVisibility(View.GONE);
                }
            }else{
                holder.followView.setVisibility(View.GONE);
            }
        }

        if (null != item.getTypeName()) {
            holder.labelView.setText(item.getTypeName());
        }

        String url = null;

        // Counters come from the topic's stat data and the like icon from its personalized data. A
        // zero or missing count shows the word label instead of a number, e.g. praiseNum 12 shows
        // 12 and praiseNum 0 shows 赞.
        if(tempData!=null){
            if(tempData.getTopicData()!=null){
                if(tempData.getTopicData().getStatData()!=null && tempData.getTopicData().getStatData().getPraiseNum()>0){
                    holder.zanView.setText(tempData.getTopicData().getStatData().getPraiseNum() + "");
                }else{
                    holder.zanView.setText("赞");
                }
                if (tempData.getTopicData().getPersonalizedData() != null && tempData.getTopicData().getPersonalizedData().beenPraised()) {
                    holder.zanView.setCompoundDrawables(likeDrawable, null, null, null);
                } else {
                    holder.zanView.setCompoundDrawables(unlikeDrawable, null, null, null);
                }
                // The reply counter on topic cards shows relatedUserNum from the stat data; zero
                // or missing stat data shows 评论.
                if(tempData.getTopicData().getStatData()!=null && tempData.getTopicData().getStatData().getRelatedUserNum()>0){
                    holder.commentView.setText(tempData.getTopicData().getStatData().getRelatedUserNum() + "");
                }else{
                    holder.commentView.setText("评论");
                }
                //setGroupTopicTitle
                if(tempData.getTopicData().getGroupData()!=null&&
                        tempData.getTopicData().getGroupData().getGroupInfo()!=null&&
                        !TextUtils.isEmpty(tempData.getTopicData().getGroupData().getGroupInfo().getTitle())){
                    // The circle title is wrapped in corner brackets, e.g. a title Film becomes
                    // 「Film」. A missing group or an empty title hides the whole strip, and the
                    // strip's click handler rechecks the same fields.
                    holder.groupView.setText("「"+tempData.getTopicData().getGroupData().getGroupInfo().getTitle()+"」");
                    holder.groupLayout.setVisibility(View.VISIBLE);
                }else{
                    holder.groupLayout.setVisibility(View.GONE);
                }
            }
            if(tempData.getTopicData()!=null&&tempData.getTopicData().getTopicInfo()!=null){
                UserInfo userInfo = tempData.getTopicData().getTopicInfo().getUserInfo();
                // A topic without an author still resets the avatar, badge and name, so the row
                // shows nothing from the previous author it displayed.
                if(null == userInfo){
                    holder.avatarView.setImageResource(R.drawable.avatar);
                    holder.levelView.setImageDrawable(null);
                    holder.nameView.setText("");
                } else {
                    // The suffix -wh100 is appended to the portrait URL; the avatar placeholder
                    // and the mask resource are passed with it.
                    ImageLoadHelper.loadCircleImageWithPlaceholder(context, holder.avatarView, R.drawable.avatar,
                            userInfo.getPortraitUrl() + "-wh100", R.drawable.avatar_mask);
                    holder.nameView.setText(userInfo.getNickName());
                    UserBadgeUtils.setUserBadge(userInfo, holder.levelView);
                }

                if(!TextUtils.isEmpty(tempData.getTopicData().getTopicInfo().getTitle())){
                    holder.summaryView.setText(tempData.getTopicData().getTopicInfo().getTitle());
                }

                // An empty intro hides the text view instead of leaving a blank line in the card.
                if(!TextUtils.isEmpty(tempData.getTopicData().getTopicInfo().getIntro())){
                    holder.expandableText.setVisibility(View.VISIBLE);
                    holder.expandableText.setText(tempData.getTopicData().getTopicInfo().getIntro());
                }else{
                    holder.expandableText.setVisibility(View.GONE);
                }

                // Set when the first media item is a source 1 entry; the movie strip further down
                // is skipped in that case, so a card shows either this media box or the movie
                // strip, not both.
                boolean showVideo = false;
                // The link box wins whenever the first media item exists and has source 1, even if
                // more items follow. The grid branch below is reached only when the first item is
                // null or has another source and there are at least two items.
                if(tempData.getTopicData().getTopicInfo().getMediaInfoList()!=null &&
                        tempData.getTopicData().getTopicInfo().getMediaInfoList().size()>0
                        && tempData.getTopicData().getTopicInfo().getMediaInfoList().get(0) != null
                        && tempData.getTopicData().getTopicInfo().getMediaInfoList().get(0).getSource() == 1){
                    TopicMediaInfo media_i = tempData.getTopicData().getTopicInfo().getMediaInfoList().get(0);
                    showVideo = true;
                    holder.videoContainer.setVisibility(View.VISIBLE);
                    holder.imageGrid.setVisibility(View.GONE);
                    holder.singleImageView.setVisibility(View.GONE);
                    // Media type 2 shows the play icon with a two-line title, type 3 shows the
                    // music icon with the author name and a one-line title, and type 4 hides both
                    // the icon and the author with a two-line title.
                    if(media_i.getType()==2){
                        //普通视频
                        holder.videoExpand.setImageResource(R.drawable.ic_play_28);
                        holder.videoExpand.setVisibility(View.VISIBLE);
                        holder.videoAuthorView.setVisibility(View.GONE);
                        holder.videoTitleView.setMaxLines(2);

                    }else if(media_i.getType()==3){
                        //音乐
                        holder.videoExpand.setImageResource(R.drawable.ic_music_28);
                        holder.videoAuthorView.setText(media_i.getAuthor());
                        holder.videoExpand.setVisibility(View.VISIBLE);
                        holder.videoAuthorView.setVisibility(View.VISIBLE);
                        holder.videoTitleView.setMaxLines(1);
                    }else if(media_i.getType()==4){
                        //微信
                        holder.videoExpand.setVisibility(View.GONE);
                        holder.videoAuthorView.setVisibility(View.GONE);
                        holder.videoTitleView.setMaxLines(2);
                    }
                    holder.videoTitleView.setText(media_i.getTitle());
                    ImageLoadHelper.loadRoundedImage(context,holder.videoCover,R.drawable.default_cover_1_1,
                            media_i.getThumbnailUrl(), 2);

                    // The external URL is kept for the link box's click handler; it stays null
                    // when the card has no source 1 media.
                    url = media_i.getExternalUrl();
                }else if(tempData.getTopicData().getTopicInfo().getMediaInfoList()!=null && tempData.getTopicData().getTopicInfo().getMediaInfoList().size()>1){
                    holder.imageGrid.setVisibility(View.VISIBLE);
                    holder.singleImageView.setVisibility(View.GONE);
                    holder.videoContainer.setVisibility(View.GONE);

                    //gridview
                    List<TopicMediaInfo> list = new ArrayList<TopicMediaInfo>();
                    for(int i=0;i<tempData.getTopicData().getTopicInfo().getMediaInfoList().size();i++){
                        if(i==3)
                            break;

                        list.add(tempData.getTopicData().getTopicInfo().getMediaInfoList().get(i));
                    }

                    // The grid receives the GIF state created in this bind, the same state the
                    // trimming above stops once newer cards push it out.
                    holder.imageGridAdapter.setGifState(newGifState);

                    holder.imageGridAdapter.setMediaList(list);
                }else if(tempData.getTopicData().getTopicInfo().getMediaInfoList()!=null &&
                        tempData.getTopicData().getTopicInfo().getMediaInfoList().size()==1){
                    //单图片或者单GIF
                    holder.imageGrid.setVisibility(View.GONE);
                    holder.singleImageView.setVisibility(View.VISIBLE);
                    holder.videoContainer.setVisibility(View.GONE);

                    // A URL containing .gif loads, as imageUrl, the part before the first ?
                    // followed by a fixed query, and passes the full URL plus -wh200t as thumbUrl.
                    // Any other URL loads the URL plus -wh200t with no thumbUrl. Example:
                    // x.gif?a=1 gives imageUrl x.gif?imageView2/0/format/jpg and thumbUrl
                    // x.gif?a=1-wh200t.
                    TopicMediaInfo mediaInfo = tempData.getTopicData().getTopicInfo().getMediaInfoList().get(0);

                    String imageUrl = null;
                    String thumbUrl = null;
                    if (mediaInfo.getMediaUrl() != null && mediaInfo.getMediaUrl().contains(".gif")) {
                        imageUrl = mediaInfo.getMediaUrl().split("\\?")[0]+"?imageView2/0/format/jpg";
                        thumbUrl = mediaInfo.getMediaUrl() + "-wh200t";
                    } else {
                        imageUrl = mediaInfo.getMediaUrl() + "-wh200t";
                    }

                    // The target created at the top of the method is passed here, so the state
                    // just added to gifStates holds the same target that loads this image.
                    ImageLoadHelper.loadNetworkImageIntoTarget(context, holder.singleImageView, R.drawable.default_cover_1_1,
                            imageUrl, thumbUrl, 2, gifImageTarget);
                } else {
                    // No media list, or an empty one: all three media views are hidden.
                    holder.videoContainer.setVisibility(View.GONE);
                    holder.imageGrid.setVisibility(View.GONE);
                    holder.singleImageView.setVisibility(View.GONE);
                }

                // Reads only the first movie of the list. The strip is hidden when the link box is
                // shown or the movie list is empty, and also when that movie has no intro info.
                if(tempData.getTopicData().getTopicInfo().getMovieDataList()!=null&&tempData.getTopicData().getTopicInfo().getMovieDataList().size()>0&& !showVideo){
                    MovieInfo movieInfo = tempData.getTopicData().getTopicInfo().getMovieDataList().get(0);
                    if(movieInfo.getMovieIntroInfo()!=null){
                        holder.commentOutsideLayout.setVisibility(View.VISIBLE);
                        MovieIntroInfo introInfo = movieInfo.getMovieIntroInfo();

                        //显示封面
                        ImageLoadHelper.loadRoundedImage(context,holder.commentImageView,
                                R.drawable.default_cover_1_1,movieInfo.getMovieIntroInfo().getImg(), 2);

                        //显示热度
                        if(introInfo.getHeatValue()>0){
                            holder.pointsView.setVisibility(View.VISIBLE);
                            holder.pointsView.setText(introInfo.getHeatRatingStr());
                        }else{
                            holder.pointsView.setVisibility(View.GONE);
                        }
                        //显示电影标题
                        holder.commentContentView.setText(introInfo.getTitle());
                        //显示电影类型
                        holder.commentNumView.setText(introInfo.getTypesStr2());
                    }else{
                        holder.commentOutsideLayout.setVisibility(View.GONE);
                    }

                    // The play-source marker follows the first movie's stat data; it is not
                    // changed when the movie strip is hidden.
                    if(movieInfo.getStatData()!=null && movieInfo.getStatData().hasPlaySource()){
                        holder.movieSrcView.setVisibility(View.VISIBLE);
                    }else{
                        holder.movieSrcView.setVisibility(View.GONE);
                    }
                }else{
                    holder.commentOutsideLayout.setVisibility(View.GONE);
                }

            }
        }

        // May be null for a slot-9 row whose tempData is missing, so each listener below checks it
        // before reading the topic's data.
        final MovieRecommendDailyTopicInfo topic = tempData;
        // Builds the viewer URLs at tap time from at most the first three items, matching the
        // grid: type 1 gives the media URL, type 2 the thumbnail, and other types a null entry, so
        // the tapped index still lines up with the list.
        holder.imageGridAdapter.setOnItemClickListener(new TopicMediaAdapter.OnGridItemClickListener() {
            @Override
            public void onItemClick(int index) {
                if (topic == null || topic.getTopicData() == null || topic.getTopicData().getTopicInfo() == null) {
                    return;
                }

                //图片
                ArrayList<String> mediaUrls = new ArrayList<>();
                for (int i = 0; i < topic.getTopicData().getTopicInfo().getMediaInfoList().size(); i++) {
                    if(i==3)
                        break;

                    TopicMediaInfo itemm = topic.getTopicData().getTopicInfo().getMediaInfoList().get(i);
                    String tempURL = null;
                    //图片以原图展示
                    if (itemm != null && itemm.getType() == 1) {
                        tempURL = itemm.getMediaUrl();
                    } else if (itemm != null && itemm.getType() == 2) {
                        tempURL = itemm.getThumbnailUrl();
                    }
                    mediaUrls.add(tempURL);
                }
                if (topicListener != null) {
                    topicListener.onTopicImagesClick(index, mediaUrls);
                }
            }
        });

        // The single image opens the viewer at index 0 with a one-entry list built by the same
        // type rules as the grid; other media types put a null entry in it.
        holder.singleImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (topicListener != null && topic != null&&topic.getTopicData()!=null&&topic.getTopicData().getTopicInfo()!=null&&
                        topic.getTopicData().getTopicInfo().getMediaInfoList()!=null&&topic.getTopicData().getTopicInfo().getMediaInfoList().size()>0&&topic.getTopicData().getTopicInfo().getMediaInfoList().get(0)!=null) {
                    TopicMediaInfo media_i = topic.getTopicData().getTopicInfo().getMediaInfoList().get(0);
                    ArrayList<String> strings = new ArrayList<>();
                    String tempURL = null;
                    //图片以原图展示
                    if (media_i != null && media_i.getType() == 1) {
                        tempURL = media_i.getMediaUrl();
                    } else if (media_i != null && media_i.getType() == 2) {
                        tempURL = media_i.getThumbnailUrl();
                    }
                    strings.add(tempURL);
                    topicListener.onTopicImagesClick(0, strings);
                }
            }
        });

        // A tap on the whole card opens the topic through onTopicItemClick; a code 18 item whose
        // isTop is true also logs an event with the topic id.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (topicListener != null && topic != null) {
                    topicListener.onTopicItemClick(topic);

                    if(item!=null&&item.getType()==18&&item.isTop()){
                        EventLogger.logEventWithParam(context,"subscribe_topic_click","topicId",topic.getId() + "");
                    }
                }
            }
        });

        // Passes the author id, the topic id and the praise state as it is now, so the listener
        // decides whether this tap likes or unlikes; the counter shown here is not changed by the
        // tap.
        holder.zanLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (topicListener != null&&topic != null&&topic.getTopicData()!=null&&topic.getTopicData().getTopicInfo()!=null&&
                        topic.getTopicData().getPersonalizedData()!=null&&topic.getTopicData().getTopicInfo().getUserInfo()!=null) {
                    topicListener.onTopicPraiseClick(topic.getTopicData().getTopicInfo().getUserInfo().getUserId(), topic.getTopicData().getTopicInfo().getId(),
                            topic.getTopicData().getPersonalizedData().beenPraised());
                }
            }
        });

        holder.commentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (topicListener != null && topic != null && topic.getTopicData() != null && topic.getTopicData().getTopicInfo() != null) {
                    topicListener.onTopicCommentClick(topic.getTopicData().getTopicInfo().getId());
                }
            }
        });

        holder.commentOutsideLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (topicListener != null && topic != null && topic.getTopicData()!=null&&topic.getTopicData().getTopicInfo()!=null&&
                        topic.getTopicData().getTopicInfo().getMovieDataList()!=null&&topic.getTopicData().getTopicInfo().getMovieDataList().size()>0&&
                        topic.getTopicData().getTopicInfo().getMovieDataList().get(0)!=null&&topic.getTopicData().getTopicInfo().getMovieDataList().get(0).getMovieIntroInfo()!=null) {
                    topicListener.onTopicMovieClick(topic.getTopicData().getTopicInfo().getMovieDataList().get(0).getMovieIntroInfo().getId());
                }
            }
        });

        holder.avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (topicListener != null && topic != null && topic.getTopicData()!=null&&topic.getTopicData().getTopicInfo()!=null&&
                        topic.getTopicData().getTopicInfo().getUserInfo()!=null) {
                    topicListener.onTopicClick(topic.getTopicData().getTopicInfo().getUserInfo().getUserId());
                }
            }
        });

        // Copies the URL into a final local so the click handler below sees the value found in
        // this bind.
        final String finalUrl = url;
        // Wraps the topic's personalized, stat and topic data into a new GroupTopicInfo for
        // onTopicMediaClick, then logs one event chosen by the first media's type 2, 3 or 4, after
        // checking again that it is a source 1 entry.
        holder.videoContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (topicListener != null && topic !=null && topic.getTopicData()!=null && topic.getTopicData().getTopicInfo()!=null) {
                    GroupTopicInfo info = new GroupTopicInfo();
                    info.setPersonalizedData(topic.getTopicData().getPersonalizedData());
                    info.setStatData(topic.getTopicData().getStatData());
                    info.setTopicInfo(topic.getTopicData().getTopicInfo());
                    topicListener.onTopicMediaClick(finalUrl,info);

                    ArrayList<TopicMediaInfo> mediaInfos = topic.getTopicData().getTopicInfo().getMediaInfoList();
                    if(mediaInfos!=null){
                        if(mediaInfos!=null&&mediaInfos.size()>0&&mediaInfos.get(0)!=null&&mediaInfos.get(0).getSource()==1){
                            TopicMediaInfo media_i = mediaInfos.get(0);
                            if(media_i.getType()==2){
                                EventLogger.logEventWithParams(context,"bweb_cick_fromsubscribe",
                                        new String[]{"topicId","topicName"},
                                        new String[]{topic.getTopicData().getTopicInfo().getId()+"",topic.getTopicData().getTopicInfo().getTitle()});
                            }else if(media_i.getType()==3){
                                EventLogger.logEventWithParams(context,"yunmusic_cick_fromsubscribe",
                                        new String[]{"topicId","topicName"},
                                        new String[]{topic.getTopicData().getTopicInfo().getId()+"",topic.getTopicData().getTopicInfo().getTitle()});
                            }else if(media_i.getType()==4){
                                EventLogger.logEventWithParams(context,"weixin_cick_fromsubscribe",
                                        new String[]{"topicId","topicName"},
                                        new String[]{topic.getTopicData().getTopicInfo().getId()+"",topic.getTopicData().getTopicInfo().getTitle()});
                            }
                        }
                    }
                }
            }
        });

        // Opens the circle with its title and id; the handler rechecks the group data because it
        // is set even when the strip is hidden.
        holder.groupLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (topicListener != null && topic != null&&topic.getTopicData()!=null&&topic.getTopicData().getGroupData()!=null&&topic.getTopicData().getGroupData().getGroupInfo()!=null) {
                    topicListener.onGroupClick(topic.getTopicData().getGroupData().getGroupInfo().getTitle(),topic.getTopicData().getGroupData().getGroupInfo().getId());
                }
            }
        });

        return convertView;
    }

    /**
     * Binds the horizontal strip of comment updates for code 101 (slot 8). The strip's
     * CommentDynamicAdapter is created once per row with its footer turned on, and each bind
     * replaces its comments and passes commentLimit along.
     */
    private View bindCommentListView(int position, View convertView, ViewGroup parent) {
        CommentListHolder holder;
        if (null == convertView) {
            convertView = View.inflate(context, R.layout.fragment_follow_item9, null);
            holder = new CommentListHolder();
            convertView.setTag(holder);
            holder.commentsList = (HorizontalListView) convertView.findViewById(R.id.comments);
            holder.commentAdapter = new CommentDynamicAdapter(context);
            holder.commentAdapter.setShowFooter(true);
            holder.commentsList.setAdapter(holder.commentAdapter);
        } else {
            holder = (CommentListHolder) convertView.getTag();
        }

        // When the list is null or empty the adapter is emptied, so a recycled row keeps none of
        // its previous comments.
        final List<CommentDynamic> comments = ((FollowDynamicData) getItem(position)).getCommentDynamicList();
        if (null != comments && comments.size() > 0) {
            holder.commentAdapter.setComments(comments, commentLimit);
        } else {
            holder.commentAdapter.setComments(new ArrayList<CommentDynamic>(), commentLimit);
        }

        // A tap whose index lies inside the captured list opens that comment; any other index, and
        // every tap when the list is null, goes to onMoreCommentsClick. Example: with three
        // comments, index 3 calls the more callback.
        holder.commentsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
                if (null != comments && comments.size() > index) {
                    if (null != commentDynamicListener) {
                        commentDynamicListener.onCommentDynamicClick(comments.get(index));
                    }
                } else {
                    if (null != commentDynamicListener) {
                        commentDynamicListener.onMoreCommentsClick();
                    }
                }
            }
        });

        // The adapter's user-id tap is forwarded unchanged to onCommentPraiseClick.
        holder.commentAdapter.setOnUserIdClickListener(new CommentDynamicAdapter.OnUserIdClickListener() {
            @Override
            public void onUserIdClick(int infoId) {
                if (null != commentDynamicListener) {
                    commentDynamicListener.onCommentPraiseClick(infoId);
                }
            }
        });
        return convertView;
    }

    /**
     * Configures the follow button from the author's follow state. State 0 shows 关注 with a click
     * that follows, state 10 shows 已关注 with no click, and any other case, including missing
     * personalized data, shows 关注 to logged-out viewers, whose tap opens login, and hides the
     * button for logged-in ones.
     */
    private void bindFollowButton(final UserInfo userInfo, TextView followView) {
        if(null!=userInfo&&null!=userInfo.getPersonalizedData()&&userInfo.getPersonalizedData().getFollowState()== 0){
            followView.setVisibility(View.VISIBLE);
            followView.setText("关注");
            followView.setCompoundDrawables(addDrawable, null, null, null);
            followView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Login state is checked again at tap time because it can change after the row
                    // was bound.
                    if (MovieDataManager.getInstance().getAccountManager().isLoggedOut()) {
                        SessionManager.startLoginActivity(context);
                    } else {
                        // The follow request is sent only while the state is still 0, and
                        // markFollowed runs right after without reading anything back from
                        // followUser, so the cards change to 已关注 at once.
                        if(null!=userInfo&&null!=userInfo.getPersonalizedData()&&userInfo.getPersonalizedData().getFollowState()== 0){
                            MovieDataManager.getInstance().getSignManager()
                                    .followUser(context, 0, null, userInfo.getUserId());
                        }
                        markFollowed(userInfo);
                    }
                    trackClick();
                }
            });
        }else if(null!=userInfo&&null!=userInfo.getPersonalizedData()&&userInfo.getPersonalizedData().getFollowState()== 10){
            followView.setVisibility(View.VISIBLE);
            followView.setText("已关注");
            followView.setCompoundDrawables(rightArrowDrawable, null, null, null);
            // Clearing the listener matters because the same TextView is reused across rows and
            // may still hold the follow handler from the card it showed before.
            followView.setOnClickListener(null);
        } else {
            if (MovieDataManager.getInstance().getAccountManager().isLoggedOut()) {
                followView.setVisibility(View.VISIBLE);
                followView.setText("关注");
                followView.setCompoundDrawables(addDrawable, null, null, null);
                followView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (MovieDataManager.getInstance().getAccountManager().isLoggedOut()) {
                            SessionManager.startLoginActivity(context);
                        } else {
                            if(null!=userInfo&&null!=userInfo.getPersonalizedData()&&userInfo.getPersonalizedData().getFollowState()== 0){
                                MovieDataManager.getInstance().getSignManager()
                                        .followUser(context, 0, null, userInfo.getUserId());
                            }
                            markFollowed(userInfo);
                        }
                        trackClick();
                    }
                });
            } else {
                followView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Walks the items, finds each one's author by its type code and sets followState to 10 on
     * every author with the given user id that has personalized data, then refreshes the list so
     * those cards show 已关注. Example: following user 42 from an article also updates a light-info
     * card and a movie comment by user 42. Codes without a branch (3, 15, 100, 101 and unknown
     * ones) are left as they are.
     */
    private void markFollowed(UserInfo info) {
        for (int i = 0; i < items.size(); i++) {
            FollowDynamicData data = items.get(i);
            UserInfo authorInfo;
            if (data.getType() == 1) {
                authorInfo = data.getArticleInfo().getArticleData().getArticleInfo().getAuthorInfo();
            } else if (data.getType() == 5) {
                authorInfo = data.getPersonArticleInfo().getArticleData().getArticleInfo().getAuthorInfo();
            } else if (data.getType() == 7) {
                authorInfo = data.getInfoArticleInfo().getArticleData().getArticleInfo().getAuthorInfo();
            } else if (data.getType() == 2) {
                authorInfo = data.getYdArticleInfo().getArticleData().getArticleInfo().getAuthorInfo();
            } else if (data.getType() == 6) {
                authorInfo = data.getVideoArticleInfo().getArticleData().getArticleInfo().getAuthorInfo();
            } else if (data.getType() == 8) {
                authorInfo = data.getLightInfoData().getAuthorBasicInfo();
            } else if (data.getType() == 11) {
                authorInfo = data.getArticleCommentInfo().getComment().getUserInfo();
            } else if (data.getType() == 12) {
                authorInfo = data.getMovieCommentInfo().getComment().getUserInfo();
            } else if (data.getType() == 13) {
                authorInfo = data.getYdArticleCommentInfo().getComment().getUserInfo();
            } else if (data.getType() == 14) {
                authorInfo = data.getTopicOpinionInfo().getOpusData().getOpusInfo().getUserInfo();
            } else if (data.getType() == 16) {
                authorInfo = data.getLightInfoCommentInfo().getCommentInfo().getUserInfo();
            } else if (data.getType() == 17) {
                authorInfo = data.getMovieSheetCommentInfo().getCommentInfo().getUserInfo();
            } else if (data.getType() == 9) {
                authorInfo = data.getCollectionMovieInfo().getUserInfo();
            } else if (data.getType() == 4) {
                authorInfo = data.getMovieSheetInfo().getMovieSet().getUserInfo();
            } else if (data.getType() == 18) {
                authorInfo = data.getCircleTopicInfo().getTopicData().getTopicInfo().getUserInfo();
            } else {
                authorInfo = null;
            }
            // Authors are matched by user id, so cards holding separate UserInfo objects for the
            // same person are all updated.
            if (authorInfo != null && authorInfo.getPersonalizedData() != null
                    && authorInfo.getUserId() == info.getUserId()) {
                authorInfo.getPersonalizedData().setFollowState(10);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * The track helpers each send one fixed EventLogger event; click handlers combine them, e.g. a
     * reply tap on an article card sends the article-click, comment and generic click events in
     * that order.
     */
    private void trackComment() {
        EventLogger.logEvent(context, "subscribe_comment");
    }

    private void trackCommentClick() {
        EventLogger.logEvent(context, "subscribe_comment_click");
    }

    private void trackNewsClick() {
        EventLogger.logEvent(context, "subscribe_news_click");
    }

    private void trackArticleClick() {
        EventLogger.logEvent(context, "subscribe_article_click");
    }

    private void trackVideoClick() {
        EventLogger.logEvent(context, "subscribe_video_click");
    }

    private void trackClick() {
        EventLogger.logEvent(context, "subscribe_click");
    }

    /**
     * Binds article cards for codes 1, 5 and 7, which differ only in which wrapper holds the
     * article and the movie; the rest reads the shared MovieArticleInfoEx and MovieInfo. Missing
     * article data skips the header, time and title, and the counters fall back to their word
     * labels.
     */
    private View bindArticleView(int position, View convertView, ViewGroup parent) {
        MovieArticleHolder holder;
        if (null == convertView) {
            convertView = View.inflate(context, R.layout.fragment_follow_item1, null);
            holder = new MovieArticleHolder();
            convertView.setTag(holder);
            holder.avatarView = (ImageView) convertView.findViewById(R.id.user_avatar);
            holder.levelView = (ImageView) convertView.findViewById(R.id.level);
            holder.nameView = (TextView) convertView.findViewById(R.id.name);
            holder.labelView = (TextView) convertView.findViewById(R.id.label);
            holder.timeView = (TextView) convertView.findViewById(R.id.time);
            holder.zanLayout = (LinearLayout) convertView.findViewById(R.id.zan_layout);
            holder.zanView = (TextView) convertView.findViewById(R.id.zan);
            holder.commentLayout = (LinearLayout) convertView.findViewById(R.id.comment_layout);
            holder.commentView = (TextView) convertView.findViewById(R.id.comment);
            holder.followView = (TextView) convertView.findViewById(R.id.follow);
            holder.titleView = (TextView) convertView.findViewById(R.id.title);
            holder.summaryView = (TextView) convertView.findViewById(R.id.summary);
            holder.movieRateView = (TextView) convertView.findViewById(R.id.movie_rate);
            holder.movieTitleView = (TextView) convertView.findViewById(R.id.movie_title);
            holder.movieTypeView = (TextView) convertView.findViewById(R.id.movie_type);
            holder.movieFuncView = (TextView)convertView.findViewById(R.id.movie_func);
            holder.coverView = (ImageView) convertView.findViewById(R.id.cover);
            holder.movieCoverView = (ImageView) convertView.findViewById(R.id.movie_cover);
            holder.movieLablesView = (MovieLableFloatView) convertView.findViewById(R.id.movie_lables);
            holder.movieContainer = (LinearLayout) convertView.findViewById(R.id.movie_contaienr);
        } else {
            holder = (MovieArticleHolder) convertView.getTag();
        }
        holder.movieLablesView.setTag(position);

        final FollowDynamicData item = (FollowDynamicData) getItem(position);
        final MovieInfo info;
        final MovieArticleInfoEx articleData;
        // Each code checks its own wrapper; a null wrapper, or any code other than 1, 5 or 7,
        // leaves both the article and the movie null.
        if (item.getType() == 1 && null != item.getArticleInfo()) {
            articleData = item.getArticleInfo().getArticleData();
            info = item.getArticleInfo().getMovieData();
        } else if (item.getType() == 5 && null != item.getPersonArticleInfo()) {
            articleData = item.getPersonArticleInfo().getArticleData();
            info = item.getPersonArticleInfo().getMovieData();
        } else if (item.getType() == 7 && null != item.getInfoArticleInfo()) {
            articleData = item.getInfoArticleInfo().getArticleData();
            info = item.getInfoArticleInfo().getMovieData();
        } else {
            info = null;
            articleData = null;
        }
        UserInfo userInfo = null;
        if (null != articleData && null != articleData.getArticleInfo()) {
            userInfo = articleData.getArticleInfo().getAuthorInfo();
            // Without a structured author the card shows the plain author string and no follow
            // button, and the badge is cleared.
            if(null == userInfo){
                holder.followView.setVisibility(View.GONE);
                holder.avatarView.setImageResource(R.drawable.avatar);
                holder.levelView.setImageDrawable(null);
                holder.nameView.setText(articleData.getArticleInfo().getAuthor());
            } else {
                ImageLoadHelper.loadCircleImageWithPlaceholder(context, holder.avatarView, R.drawable.avatar,
                        userInfo.getPortraitUrl() + "-wh100", R.drawable.avatar_mask);
                holder.nameView.setText(userInfo.getNickName());
                UserBadgeUtils.setUserBadge(userInfo, holder.levelView);
                bindFollowButton(userInfo, holder.followView);
            }
        }

        if (null != item.getTypeName()) {
            holder.labelView.setText(item.getTypeName());
        }

        // The time line is set only when a publish time exists; it then shows the reason or the
        // formatted time depending on showReason.
        if (null != articleData && null != articleData.getArticleInfo()&&articleData.getArticleInfo().getPubDateTime()!=null) {
            String time = articleData.getArticleInfo().getPubDateTime();
            if(showReason){
                holder.timeView.setText(item.getReason());
            }else{
                holder.timeView.setText(TimeUtil.transTime1(time));
            }
        }

        if (null!=articleData&&null != articleData.getStatData() && articleData.getStatData().getPraiseNum() > 0) {
            holder.zanView.setText(articleData.getStatData().getPraiseNum() + "");
        } else {
            holder.zanView.setText("赞");
        }
        if (null!=articleData&&null != articleData.getPersonalizedData() && articleData.getPersonalizedData().beenPraised()) {
            holder.zanView.setCompoundDrawables(likeDrawable, null, null, null);
        } else {
            holder.zanView.setCompoundDrawables(unlikeDrawable, null, null, null);
        }
        if (null!=articleData&&null != articleData.getStatData() && articleData.getStatData().getCommentNum() > 0) {
            holder.commentView.setText(articleData.getStatData().getCommentNum() + "");
        } else {
            holder.commentView.setText("评论");
        }
        if (null != articleData&&null != articleData.getArticleInfo() && null != articleData.getArticleInfo().getTitle()) {
            holder.titleView.setText(articleData.getArticleInfo().getTitle());
        }

        //显示封面图
        String coverUrl = null;
        // The wrapper's image URL is preferred, and an empty one falls back to the article's cover
        // URL. The chosen URL gets -w720h360 appended before loading, and nothing is loaded when
        // both are empty.
        if (1 == item.getType() && null != item.getArticleInfo()) {
            coverUrl = item.getArticleInfo().getImageUrl();
        } else if (5 == item.getType() && null != item.getPersonArticleInfo()) {
            coverUrl = item.getPersonArticleInfo().getImageUrl();
        } else if (7 == item.getType() && null != item.getInfoArticleInfo()) {
            coverUrl = item.getInfoArticleInfo().getImageUrl();
        }
        if (TextUtils.isEmpty(coverUrl) && null != articleData && null != articleData.getArticleInfo()) {
            coverUrl = articleData.getArticleInfo().getCoverUrl();
        }
        if (!TextUtils.isEmpty(coverUrl)) {
            ImageLoadHelper.loadRoundedImage(context, holder.coverView,
                    R.drawable.default_movie_poster_2_1, coverUrl + "-w720h360", 2);
        }

        //显示摘要
        if(null != articleData && null!= articleData.getArticleInfo()&&!TextUtils.isEmpty(articleData.getArticleInfo().getPrefixText())){
            holder.summaryView.setText(articleData.getArticleInfo().getPrefixText());
        }else if(null != articleData && null!=articleData.getArticleInfo()){
            // An empty prefix text falls back to the digest; with no article info at all the
            // summary is cleared in the branch below.
            holder.summaryView.setText(articleData.getArticleInfo().getDigest());
        }else{
            holder.summaryView.setText("");
        }

        // The movie box appears only when the wrapper carries a movie; its poster, title, type
        // line and heat line come from the intro info, and an empty type or heat string hides that
        // view.
        if (null != info) {
            holder.movieContainer.setVisibility(View.VISIBLE);
            if (null != info.getMovieIntroInfo()) {
                ImageLoadHelper.loadRoundedImage(context, holder.movieCoverView, R.drawable.default_cover_1_1,
                        info.getMovieIntroInfo().getImg() + "-wh200t", 2);
                holder.movieTitleView.setText(info.getMovieIntroInfo().getTitle());
                String typeStr = info.getMovieIntroInfo().getTypesStr2(3);
                if(!TextUtils.isEmpty(typeStr)){
                    holder.movieTypeView.setVisibility(View.VISIBLE);
                    holder.movieTypeView.setText(typeStr);
                }else {
                    holder.movieTypeView.setVisibility(View.GONE);
                }
                String heat = info.getMovieIntroInfo().getHeatRatingStr();
                if(!TextUtils.isEmpty(heat)){
                    holder.movieRateView.setVisibility(View.VISIBLE);
                    holder.movieRateView.setText(heat);
                } else{
                    holder.movieRateView.setVisibility(View.GONE);
                }
            }

            // Picks the action button. A non-empty play-source list gives a new Grade and the
            // label 观看; a ticket grade, a ticket channel and the cinema-online flag then replace
            // it with that grade and 购票, because this check comes second. Example: a movie with
            // play sources that is also online in cinemas shows 购票. With neither, grade stays null
            // and the button is hidden.
            ExtraData.Grade grade = null;
            String action = "";
            if (null != info.getPlaySourceList() && info.getPlaySourceList().size() > 0) {
                // A new Grade serves only as a non-null marker here; its contents are not read in
                // this method.
                grade = new ExtraData.Grade();
                action = "观看";
            }
            //影院有票
            if(null!=info.getExtendPropData()&&null!=info.getExtendPropData().getTicketGrade() &&
                    null!=info.getMovieIntroInfo()&&null!=info.getMovieIntroInfo().getTicketChannel()&& null!=info.getStatData()&&
                    info.getStatData().isCinemaOnline()){
                grade = info.getExtendPropData().getTicketGrade();
                action = "购票";
            }
            if (null != grade) {
                holder.movieFuncView.setVisibility(View.VISIBLE);
                holder.movieFuncView.setText(action);
            } else {
                holder.movieFuncView.setVisibility(View.GONE);
            }
        } else {
            holder.movieContainer.setVisibility(View.GONE);
        }

        // A card tap opens the article; a null article or missing article info makes the tap do
        // nothing.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != articleListener && null != articleData&&null != articleData.getArticleInfo()) {
                    articleListener.onArticleTap(articleData.getArticleInfo());
                }
            }
        });

        holder.zanLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != articleListener && null != articleData && null != articleData.getArticleInfo() && null != articleData.getPersonalizedData()) {
                    // A fixed index of 0 and the praise state before the tap are passed, so the
                    // listener decides whether to like or unlike.
                    articleListener.onArticleLikeClick(0, articleData.getArticleInfo().getId(), articleData.getPersonalizedData().beenPraised());
                }
            }
        });

        // The reply tap opens the comment page through PageRouter with the constant 2 instead of
        // going through articleListener, then sends the article-click, comment and generic click
        // events.
        holder.commentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != articleData) {
                    PageRouter.openArticleComments(context,2, articleData);

                    trackArticleClick();
                    trackComment();
                    trackClick();
                }
            }
        });

        // Copies the author into a final local for the avatar handler; it stays null when the
        // article has no author info, and the handler then ignores taps.
        final UserInfo authorInfo = userInfo;
        holder.avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != articleListener && null != authorInfo) {
                    articleListener.onArticleUserTap(authorInfo.getUserId());
                }
            }
        });

        holder.movieContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != articleListener && null != info) {
                    articleListener.onMovieTap(info);
                }
            }
        });

        // The action button hands the card's movie to onMovieCommentClick.
        holder.movieFuncView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != articleListener && null != info) {
                    articleListener.onMovieCommentClick(info);
                }
            }
        });

        return convertView;
    }

    /**
     * Binds code 2 articles that carry a list of movies: author header, time or reason, title,
     * summary, counters, a movie count line and a poster strip of at most three posters from
     * PosterAdapter.
     */
    private View bindYdArticleView(int position, View convertView, ViewGroup parent) {
        final YdArticleHolder holder;
        if (null == convertView) {
            convertView = View.inflate(context, R.layout.fragment_follow_item2, null);
            holder = new YdArticleHolder();
            convertView.setTag(holder);
            holder.avatarView = (ImageView) convertView.findViewById(R.id.user_avatar);
            holder.levelView =  (ImageView)convertView.findViewById(R.id.level);
            holder.nameView = (TextView) convertView.findViewById(R.id.name);
            holder.labelView = (TextView) convertView.findViewById(R.id.label);
            holder.timeView = (TextView) convertView.findViewById(R.id.time);
            holder.zanLayout = (LinearLayout) convertView.findViewById(R.id.zan_layout);
            holder.zanView = (TextView) convertView.findViewById(R.id.zan);
            holder.commentLayout = (LinearLayout) convertView.findViewById(R.id.comment_layout);
            holder.commentView = (TextView) convertView.findViewById(R.id.comment);
            holder.followView = (TextView)convertView.findViewById(R.id.follow);
            holder.summaryView = (TextView) convertView.findViewById(R.id.summary);
            holder.titleView = (TextView) convertView.findViewById(R.id.title);
            holder.moviesCountView = (TextView) convertView.findViewById(R.id.movies_count);
            holder.moviesGrid = (GridView) convertView.findViewById(R.id.movies);
            // The poster grid is made non-clickable, unpressed and disabled so it does not react
            // to taps on its posters.
            holder.moviesGrid.setClickable(false);
            holder.moviesGrid.setPressed(false);
            holder.moviesGrid.setEnabled(false);
            holder.movieAdapter = new PosterAdapter();
            holder.moviesGrid.setAdapter(holder.movieAdapter);
        } else {
            holder = (YdArticleHolder) convertView.getTag();
        }

        FollowDynamicData item = (FollowDynamicData) getItem(position);
        // Without easy-read article data the view is returned without being rebound.
        if (null == item || null == item.getYdArticleInfo()) {
            return convertView;
        }

        final MovieArticleInfoEx articleData;
        final UserInfo userInfo;
        articleData = item.getYdArticleInfo().getArticleData();
        ArrayList<MovieInfo> info = item.getYdArticleInfo().getMovieDataList();

        if (null != item.getTypeName()) {
            holder.labelView.setText(item.getTypeName());
        }
        if (null != articleData && null != articleData.getArticleInfo()) {
            userInfo = articleData.getArticleInfo().getAuthorInfo();
            if(null == userInfo){
                holder.followView.setVisibility(View.GONE);
                holder.avatarView.setImageResource(R.drawable.avatar);
                holder.levelView.setImageDrawable(null);
                holder.nameView.setText(articleData.getArticleInfo().getAuthor());
            } else {
                ImageLoadHelper.loadCircleImageWithPlaceholder(context, holder.avatarView, R.drawable.avatar,
                        userInfo.getPortraitUrl() + "-wh100", R.drawable.avatar_mask);
                holder.nameView.setText(userInfo.getNickName());
                UserBadgeUtils.setUserBadge(userInfo, holder.levelView);
                bindFollowButton(userInfo, holder.followView);
            }
            String time = articleData.getArticleInfo().getPubDateTime();
            if(showReason){
                holder.timeView.setText(item.getReason());
            }else{
                holder.timeView.setText(TimeUtil.transTime1(time));
            }
            holder.titleView.setText(articleData.getArticleInfo().getTitle());

            if(!TextUtils.isEmpty(articleData.getArticleInfo().getPrefixText())){
                holder.summaryView.setText(articleData.getArticleInfo().getPrefixText());
            }else{
                holder.summaryView.setText(articleData.getArticleInfo().getDigest());
            }
        } else {
            userInfo = null;
        }
        if(null != articleData){
            if (null != articleData.getStatData()) {
                if ( articleData.getStatData().getPraiseNum() > 0) {
                    holder.zanView.setText(articleData.getStatData().getPraiseNum() + "");
                } else {
                    holder.zanView.setText("赞");
                }
                if ( articleData.getStatData().getCommentNum() > 0) {
                    holder.commentView.setText(articleData.getStatData().getCommentNum() + "");
                } else {
                    holder.commentView.setText("评论");
                }
                // The movie count line reads getMovieNum from the stat data, e.g. 8 gives 8部影片;
                // without stat data the counters and this line are not touched.
                holder.moviesCountView.setText(articleData.getStatData().getMovieNum() +"部影片");
            }
            if (null != articleData.getPersonalizedData()) {
                if (articleData.getPersonalizedData().beenPraised()) {
                    holder.zanView.setCompoundDrawables(likeDrawable, null, null, null);
                } else {
                    holder.zanView.setCompoundDrawables(unlikeDrawable, null, null, null);
                }
            }
        }

        // PosterAdapter.setMovies keeps at most the first three movies of this list.
        if (null != info) {
            holder.movieAdapter.setMovies(info);
        }

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != ydArticleListener && null != articleData&&null != articleData.getArticleInfo()) {
                    ydArticleListener.onYdArticleClick(articleData.getArticleInfo());
                }
            }
        });

        holder.commentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != articleData) {
                    // Opens the comment page through PageRouter with the constant 3, where article
                    // and video cards use 2, then sends the same three events as article cards.
                    PageRouter.openArticleComments(context,3, articleData);

                    trackArticleClick();
                    trackComment();
                    trackClick();
                }
            }
        });

        holder.zanLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != ydArticleListener && null != articleData && null != articleData.getArticleInfo() && null != articleData.getPersonalizedData()) {
                    // A fixed first argument of 1 and the praise state before the tap are passed
                    // to the listener.
                    ydArticleListener.onYdArticlePraiseClick(1, articleData.getArticleInfo().getId(), articleData.getPersonalizedData().beenPraised());
                }
            }
        });

        holder.avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != ydArticleListener && null != userInfo) {
                    ydArticleListener.onYdArticleUserClick(userInfo.getUserId());
                }
            }
        });
        return convertView;
    }

    /**
     * Binds code 8 light-info cards: title with an optional label badge drawn into the text, a
     * media area that is a grid, a single picture or a video preview, a list of attached
     * resources, counters and the author header.
     */
    private View bindLightInfoView(final int position, View convertView, ViewGroup parent) {
        final LightInfoHolder holder;
        if (null == convertView) {
            convertView = View.inflate(context, R.layout.fragment_follow_item3, null);
            holder = new LightInfoHolder();
            convertView.setTag(holder);
            holder.avatarView = (ImageView) convertView.findViewById(R.id.user_avatar);
            holder.levelView =  (ImageView)convertView.findViewById(R.id.level);
            holder.nameView = (TextView) convertView.findViewById(R.id.name);
            holder.labelView = (TextView) convertView.findViewById(R.id.label);
            holder.timeView = (TextView) convertView.findViewById(R.id.time);
            holder.zanLayout = (LinearLayout) convertView.findViewById(R.id.zan_layout);
            holder.zanView = (TextView) convertView.findViewById(R.id.zan);
            holder.commentLayout = (LinearLayout) convertView.findViewById(R.id.comment_layout);
            holder.commentView = (TextView) convertView.findViewById(R.id.comment);
            holder.followView = (TextView)convertView.findViewById(R.id.follow);

            holder.titleView = (TextView)convertView.findViewById(R.id.title);
            holder.videoTextView = (TextView)convertView.findViewById(R.id.tv_video);
            holder.gifTextView = (TextView) convertView.findViewById(R.id.tv_gif);
            holder.imageGrid = (GridView)convertView.findViewById(R.id.grid);
            holder.imageGridAdapter = new TopicMediaAdapter(context);
            holder.imageGrid.setAdapter(holder.imageGridAdapter);
            holder.resourceRecycler = (RecyclerView)convertView.findViewById(R.id.recycler);
            holder.resourceAdapter = new RecommendNewsAdapter2(context);
            LinearLayoutManager layoutManager = new LinearLayoutManager(context
                    ,LinearLayoutManager.VERTICAL, false);
            holder.resourceRecycler.setLayoutManager(layoutManager);
            holder.resourceRecycler.setAdapter(holder.resourceAdapter);
            //不显示收藏按钮
            holder.resourceAdapter.setShowFavorite(false);

            holder.onePicLayout = (RelativeLayout)convertView.findViewById(R.id.one_pic_layout);
            holder.imageView = (ImageView)convertView.findViewById(R.id.image);
            holder.imageBgView = (ImageView)convertView.findViewById(R.id.image_bg);
            holder.videoTimeView = (TextView)convertView.findViewById(R.id.video_time);
            holder.videoCover = (ImageView)convertView.findViewById(R.id.video_cover);
            holder.videoIcon = (ImageView)convertView.findViewById(R.id.video_icon);
            holder.videoPlayLayout = (RelativeLayout) convertView.findViewById(R.id.video_play);
            holder.videoContainer = (RelativeLayout) convertView.findViewById(R.id.video_container);
            holder.videoLayout =  (RelativeLayout) convertView.findViewById(R.id.video_layout);
        } else {
            holder = (LightInfoHolder) convertView.getTag();
        }

        // The video container carries the row position as its tag; the play handler passes this
        // container and the same position to videoListener.
        holder.videoContainer.setTag(position);

        FollowDynamicData item = (FollowDynamicData) getItem(position);
        final MovieRecommendThinInformationInfo lightInfoData = item.getLightInfoData();

        // The formatted time is written only when showReason is off; when it is on, the reason is
        // written just below whether or not the light info exists.
        if(null!=lightInfoData&&lightInfoData.getLightInfo()!=null){
            String time = lightInfoData.getLightInfo().getPubDateTime();
            if(!showReason){
                holder.timeView.setText(TimeUtil.transTime1(time));
            }
            holder.titleView.setText(lightInfoData.getLightInfo().getTitle());
        }

        if(showReason){
            holder.timeView.setText(item.getReason());
        }

        // The label badge is made by rendering a small layout to a bitmap and placing it in an
        // ImageSpan over the first of two leading spaces; the second space leaves a gap before the
        // title. Example: label Hot and title Trailer give badge text '  Hot  ' and title string '
        // Trailer', with the span on index 0.
        if (null != lightInfoData
                && null != lightInfoData.getLightInfo()
                && null != lightInfoData.getLightInfo().getLabel()
                && !lightInfoData.getLightInfo().getLabel().equals("")) {
            //显示标签
            String text = "  ";
            text += lightInfoData.getLightInfo().getLabel() + "  ";
            String result = "  ";
            //添加补充头
            result += lightInfoData.getLightInfo().getTitle();
            SpannableString spanString = new SpannableString(result);

            // The badge layout is inflated and rendered again on every bind, so the gap height
            // must be set before ViewBitmapUtil.viewToBitmap draws it.
            View view = LayoutInflater.from(context).inflate(R.layout.label_layout, null);
            TextView title = (TextView) view.findViewById(R.id.title_bg);
            View gap = (View)view.findViewById(R.id.gap);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) gap.getLayoutParams();
            lp.height = DensityUtil.dip2px(context, 6);
            gap.setLayoutParams(lp);

            title.setText(text);
            Bitmap bm = ViewBitmapUtil.viewToBitmap(view);
            spanString.setSpan(new ImageSpan(context, bm), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            holder.titleView.setText(spanString);
        }else if(null != lightInfoData
                && null != lightInfoData.getLightInfo()){
            holder.titleView.setText(lightInfoData.getLightInfo().getTitle());
        }else{
            holder.titleView.setText("");
        }

        // A GIF state is registered only for cards whose media list is not null; the trimming
        // works the same way as in bindTopicView.
        if(null != lightInfoData && null != lightInfoData.getLightInfo() && lightInfoData.getLightInfo().getMediaInfoList()!=null){
            // 只保留最近的几个GIF状态，其余停止播放
            int size = gifStates.size();
            if (size > 0) {
                List<GifStartStopState> statesToBeRemoved = new ArrayList<>();
                for (int i = 0; i < size - 3; i++) {
                    GifStartStopState item_i = gifStates.get(i);
                    item_i.onStop();
                    statesToBeRemoved.add(item_i);
                }
                gifStates.removeAll(statesToBeRemoved);
            }
            GlideDrawableImageViewTarget gifImageTarget = new GlideDrawableImageViewTarget(holder.imageView);
            GifStartStopState newGifState = new GifStartStopState();
            newGifState.setGlideDrawableImageViewTarget(gifImageTarget);
            ArrayList<GlideDrawableImageViewTarget> imageTargets = new ArrayList<>();
            newGifState.setChildGlideDrawableImageViewTargets(imageTargets);
            gifStates.add(newGifState);

            // Two or more items: the grid gets the whole list with no cap, and its tap handler
            // builds the viewer URLs from the items in list order, type 1 giving the media URL and
            // type 2 the thumbnail.
            if(lightInfoData.getLightInfo().getMediaInfoList().size()>1){
                holder.videoLayout.setVisibility(View.GONE);
                holder.imageGrid.setVisibility(View.VISIBLE);
                holder.onePicLayout.setVisibility(View.GONE);
                holder.imageGridAdapter.setOnItemClickListener(new TopicMediaAdapter.OnGridItemClickListener() {
                    @Override
                    public void onItemClick(int index) {
                        //图片
                        ArrayList<String> mediaUrls = new ArrayList<>();
                        String tempURL = null;
                        for (int i = 0; i < lightInfoData.getLightInfo().getMediaInfoList().size(); i++) {
                            TopicMediaInfo itemm = lightInfoData.getLightInfo().getMediaInfoList().get(i);
                            //图片以原图展示
                            if (itemm != null && itemm.getType() == 1) {
                                tempURL = itemm.getMediaUrl();
                            } else if (itemm != null && itemm.getType() == 2) {
                                tempURL = itemm.getThumbnailUrl();
                            }
                            mediaUrls.add(tempURL);
                        }
                        if (thinInfoListener != null) {
                            thinInfoListener.onThinInfoImagesClick(index, mediaUrls);
                        }
                    }
                });
                holder.imageGridAdapter.setGifState(newGifState);
                holder.imageGridAdapter.setMediaList(lightInfoData.getLightInfo().getMediaInfoList());
            }else if(lightInfoData.getLightInfo().getMediaInfoList().size()==1){
                holder.imageGrid.setVisibility(View.GONE);
                holder.onePicLayout.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams onePicLayoutParams =  (RelativeLayout.LayoutParams)holder.onePicLayout.getLayoutParams();
                TopicMediaInfo info = lightInfoData.getLightInfo().getMediaInfoList().get(0);
                if(null!=info&&info.getType()==1){
                    holder.onePicLayout.setVisibility(View.VISIBLE);
                    holder.videoLayout.setVisibility(View.GONE);
                    // A .gif picture shows the overlay image, and the GIF text appears when
                    // DeviceInfo.networkType is not WIFI, compared without regard to case.
                    if(info.getMediaUrl().endsWith(".gif")){
                        holder.imageBgView.setVisibility(View.VISIBLE);
                        holder.videoTextView.setVisibility(View.GONE);
                        if(!DeviceInfo.networkType.equalsIgnoreCase("WIFI")){
                            holder.gifTextView.setVisibility(View.VISIBLE);
                        }else{
                            holder.gifTextView.setVisibility(View.GONE);
                        }
                    }else {
                        holder.imageBgView.setVisibility(View.GONE);
                        holder.videoTextView.setVisibility(View.GONE);
                        holder.gifTextView.setVisibility(View.GONE);
                    }

                    //加载图片
                    String imageUrl = null;
                    String thumbUrl = null;
                    // Same URL rule as on topic cards with the -w360h270 suffix: a GIF loads its
                    // part before ? plus the fixed query, with the full URL plus the suffix as
                    // thumbUrl.
                    if (info.getMediaUrl() != null && info.getMediaUrl().contains(".gif")) {
                        imageUrl = info.getMediaUrl().split("\\?")[0] + "?imageView2/0/format/jpg";
                        thumbUrl = info.getMediaUrl() + "-w360h270";
                    } else {
                        imageUrl = info.getMediaUrl() + "-w360h270";
                    }
                    ImageLoadHelper.loadNetworkImageIntoTarget(context, holder.imageView, R.drawable.default_cover_16_9,
                        imageUrl, thumbUrl, 2, gifImageTarget);

                    holder.videoLayout.setVisibility(View.GONE);
                    onePicLayoutParams.width =  DensityUtil.dip2px(context,160);
                    onePicLayoutParams.height = DensityUtil.dip2px(context,120);
                    holder.onePicLayout.setLayoutParams(onePicLayoutParams);

                }else if(null!=info&&info.getType()==2){
                    holder.imageBgView.setVisibility(View.VISIBLE);
                    holder.videoTextView.setVisibility(View.VISIBLE);
                    holder.gifTextView.setVisibility(View.GONE);
                    onePicLayoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                    onePicLayoutParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
                    holder.onePicLayout.setLayoutParams(onePicLayoutParams);

                    // A video with a media URL shows the video layout and hides the picture box;
                    // without one the picture box shows the thumbnail instead.
                    if(info.getMediaUrl()!=null){
                        holder.onePicLayout.setVisibility(View.GONE);
                        holder.videoLayout.setVisibility(View.VISIBLE);
                    }else{
                        holder.onePicLayout.setVisibility(View.VISIBLE);
                        holder.videoLayout.setVisibility(View.GONE);
                    }

                    // The thumbnail is loaded into both the video cover and the picture view, so
                    // whichever box the branch above shows has an image.
                    ImageLoadHelper.loadRoundedImage(context, holder.videoCover, R.drawable.default_cover_16_9,
                            info.getThumbnailUrl() + "-w480h270", 2);

                    ImageLoadHelper.loadRoundedImage(context, holder.imageView, R.drawable.default_cover_16_9,
                            info.getThumbnailUrl() + "-w480h270", 2);

                    String timeStr = info.getLengthStr();
                    if(!TextUtils.isEmpty(timeStr)){
                        holder.videoTimeView.setVisibility(View.VISIBLE);
                        holder.videoTimeView.setText(timeStr);
                    }else{
                        holder.videoTimeView.setVisibility(View.GONE);
                    }

                    // The play handler is set only for video items; it passes the row position and
                    // the tagged container to videoListener.
                    holder.videoPlayLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(null!=videoListener){
                                videoListener.onArticleExViewBound(position, holder.videoContainer);
                            }
                        }
                    });
                }

                // Reads the first media again at tap time: a picture opens the viewer with one URL
                // at index 0, a video goes to onThinInfoCommentClick with the tapped view, and
                // both send the generic click event.
                holder.onePicLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //图片
                        ArrayList<String> mediaUrls = new ArrayList<>();
                        TopicMediaInfo itemm = lightInfoData.getLightInfo().getMediaInfoList().get(0);
                        String tempURL = null;
                        //图片以原图展示
                        if (itemm != null && itemm.getType() == 1) {
                            tempURL = itemm.getMediaUrl();
                            mediaUrls.add(tempURL);
                            if (thinInfoListener != null) {
                                thinInfoListener.onThinInfoImagesClick(0, mediaUrls);
                            }
                        } else if (itemm != null && itemm.getType() == 2) {
                            tempURL = itemm.getThumbnailUrl();
                            if (thinInfoListener != null) {
                                thinInfoListener.onThinInfoCommentClick(v,lightInfoData);
                            }
                        }
                        trackClick();
                    }
                });
            }else{
                holder.videoLayout.setVisibility(View.GONE);
                holder.imageGrid.setVisibility(View.GONE);
                holder.onePicLayout.setVisibility(View.GONE);
            }
        } else {
            holder.videoLayout.setVisibility(View.GONE);
            holder.imageGrid.setVisibility(View.GONE);
            holder.onePicLayout.setVisibility(View.GONE);
        }

        // The avatar here uses default_cover_1_1 both as placeholder and as mask, and without
        // author info the follow button is hidden.
        if (null != lightInfoData && null != lightInfoData.getAuthorBasicInfo()) {
            ImageLoadHelper.loadCircleImageWithPlaceholder(context, holder.avatarView, R.drawable.default_cover_1_1,
                    lightInfoData.getAuthorBasicInfo().getPortraitUrl() + "-wh100", R.drawable.default_cover_1_1);
            holder.nameView.setText(lightInfoData.getAuthorBasicInfo().getNickName());
            UserBadgeUtils.setUserBadge(lightInfoData.getAuthorBasicInfo(), holder.levelView);
            bindFollowButton(lightInfoData.getAuthorBasicInfo(), holder.followView);
        } else {
            holder.followView.setVisibility(View.GONE);
        }

        // Resources are listed in a vertical RecyclerView; the position given to the item handler
        // is the index inside the resource list, not the row position.
        if (null != lightInfoData && null != lightInfoData.getResourceDataList() && lightInfoData.getResourceDataList().size() > 0) {
            holder.resourceRecycler.setVisibility(View.VISIBLE);
            holder.resourceAdapter.setItems(lightInfoData.getResourceDataList());
            holder.resourceAdapter.setOnItemClickListener(new ItemClickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    if (null != thinInfoListener) {
                        thinInfoListener.onThinInfoResourceClick(lightInfoData.getResourceDataList().get(position));
                    }
                }
            });
            holder.resourceAdapter.setOnMovieClickListener(new RecommendNewsAdapter2.OnMovieClickListener() {
                @Override
                public void onMovieClick(MovieInfo info) {
                    if (null != thinInfoListener) {
                        thinInfoListener.onThinInfoMovieClick(info);
                    }
                }
            });
        } else {
            holder.resourceRecycler.setVisibility(View.GONE);
        }
        if (null != lightInfoData && null != lightInfoData.getStatData()) {
            MovieRecommendDailyThinInformationStatData stat = lightInfoData.getStatData();
            if (stat.getPraiseNum() > 0) {
                holder.zanView.setText(stat.getPraiseNum() + "");
            } else {
                holder.zanView.setText("赞");
            }
            if (stat.getCommentNum() > 0) {
                holder.commentView.setText(stat.getCommentNum() + "");
            } else {
                holder.commentView.setText("评论");
            }
        }

        if (null != item.getTypeName()) {
            holder.labelView.setText(item.getTypeName());
        }

        if (null != lightInfoData && null != lightInfoData.getPersonalizedData()) {
            if (lightInfoData.getPersonalizedData().getBeenPraised()) {
                holder.zanView.setCompoundDrawables(likeDrawable, null, null, null);
            } else {
                holder.zanView.setCompoundDrawables(unlikeDrawable, null, null, null);
            }
        }

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != thinInfoListener && null != lightInfoData) {
                    thinInfoListener.onThinInfoCommentClick(v,lightInfoData);
                }
            }
        });

        holder.commentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != lightInfoData&&null != lightInfoData.getLightInfo()) {
                    // The light-info id is narrowed to int for the comment page, and the
                    // news-click, comment and generic click events follow.
                    PageRouter.openLightInfoComments(context, (int) lightInfoData.getLightInfo().getId());

                    trackNewsClick();
                    trackComment();
                    trackClick();
                }
            }
        });

        holder.zanLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != thinInfoListener && null != lightInfoData) {
                    // The like area reports through onThinInfoClick with the whole light-info
                    // data.
                    thinInfoListener.onThinInfoClick(lightInfoData);
                }
            }
        });

        holder.avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != thinInfoListener && null != lightInfoData && null != lightInfoData.getAuthorBasicInfo()) {
                    thinInfoListener.onThinInfoUserClick(lightInfoData.getAuthorBasicInfo().getUserId());
                }
            }
        });
        return convertView;
    }

    /**
     * Binds code 4 movie lists: owner header, list name, intro, movie count, up to three posters,
     * the number of users who collected it, counters and a collect mark.
     */
    private View bindMovieSetView(int position, View convertView, ViewGroup parent) {
        final MovieSetHolder holder;
        if (null == convertView) {
            convertView = View.inflate(context, R.layout.fragment_follow_item4, null);
            holder = new MovieSetHolder();
            convertView.setTag(holder);
            holder.avatarView = (ImageView) convertView.findViewById(R.id.user_avatar);
            holder.levelView =  (ImageView) convertView.findViewById(R.id.level);
            holder.nameView = (TextView) convertView.findViewById(R.id.name);
            holder.labelView = (TextView) convertView.findViewById(R.id.label);
            holder.timeView = (TextView) convertView.findViewById(R.id.time);
            holder.zanLayout = (LinearLayout) convertView.findViewById(R.id.zan_layout);
            holder.zanView = (TextView) convertView.findViewById(R.id.zan);
            holder.commentLayout = (LinearLayout) convertView.findViewById(R.id.comment_layout);
            holder.commentView = (TextView) convertView.findViewById(R.id.comment);
            holder.followView = (TextView) convertView.findViewById(R.id.follow);
            // The follow button starts hidden when the row is created; bindFollowButton can show
            // it later for a known owner.
            holder.followView.setVisibility(View.GONE);
            holder.movieCover3 = (ImageView) convertView.findViewById(R.id.movie_cover3);
            holder.movieCover2 = (ImageView) convertView.findViewById(R.id.movie_cover2);
            holder.movieCover1 = (ImageView) convertView.findViewById(R.id.movie_cover1);
            holder.markView = (ImageView) convertView.findViewById(R.id.mark);
            holder.movieCountView = (TextView) convertView.findViewById(R.id.movie_count);
            holder.titleView = (TextView) convertView.findViewById(R.id.title);
            holder.introView = (TextView) convertView.findViewById(R.id.intro);
            holder.countView = (TextView) convertView.findViewById(R.id.count);
        } else {
            holder = (MovieSetHolder) convertView.getTag();
        }

        final FollowDynamicData item = (FollowDynamicData) getItem(position);
        final MovieSetCollectionInfo movieSheetInfo = item.getMovieSheetInfo();
        final UserInfo userInfo;

        if (null != movieSheetInfo
                && null != movieSheetInfo.getMovieSet()) {
            userInfo = movieSheetInfo.getMovieSet().getUserInfo();
            if(null == userInfo){
                holder.followView.setVisibility(View.GONE);
                holder.avatarView.setImageResource(R.drawable.avatar);
                holder.levelView.setImageDrawable(null);
                holder.nameView.setVisibility(View.GONE);
            } else {
                holder.nameView.setVisibility(View.VISIBLE);
                ImageLoadHelper.loadCircleImageWithPlaceholder(context, holder.avatarView, R.drawable.avatar,
                        userInfo.getPortraitUrl() + "-wh100", R.drawable.avatar_mask);
                holder.nameView.setText(userInfo.getNickName());
                UserBadgeUtils.setUserBadge(userInfo, holder.levelView);
                bindFollowButton(userInfo, holder.followView);
            }
            String time = movieSheetInfo.getMovieSet().getModifyDatetime();
            if(showReason){
                holder.timeView.setText(item.getReason());
            }else{
                holder.timeView.setText(TimeUtil.transTime1(time));
            }
            holder.movieCountView.setText(movieSheetInfo.getMovieSet().getMovieCount()+"部影片");
            holder.titleView.setText(movieSheetInfo.getMovieSet().getName());

            holder.introView.setText(movieSheetInfo.getMovieSet().getIntro());
        } else {
            userInfo = null;
        }

        if (null != item.getTypeName()) {
            holder.labelView.setText(item.getTypeName());
        }

        // Posters are reset to the default image before loading, so a list with fewer than three
        // movies does not keep posters from the row's previous card. Example: two movies fill
        // covers 1 and 2 and leave cover 3 on the default.
        holder.movieCover1.setImageResource(R.drawable.default_movie_cover);
        holder.movieCover2.setImageResource(R.drawable.default_movie_cover);
        holder.movieCover3.setImageResource(R.drawable.default_movie_cover);

        if (null != movieSheetInfo
                && null != movieSheetInfo.getMovieSet()
                && null != movieSheetInfo.getMovieSet().getMovieDataList()
                && movieSheetInfo.getMovieSet().getMovieDataList().size() > 0) {
            // Each poster URL gets -w175h250 appended.
            ImageLoadHelper.loadImageWithPlaceholder(context, holder.movieCover1, R.drawable.default_movie_cover,
                    movieSheetInfo.getMovieSet().getMovieDataList().get(0).getMovieIntroInfo().getImg() + "-w175h250");
        }
        if (null != movieSheetInfo
                && null != movieSheetInfo.getMovieSet()
                && null != movieSheetInfo.getMovieSet().getMovieDataList()
                && movieSheetInfo.getMovieSet().getMovieDataList().size() > 1) {
            ImageLoadHelper.loadImageWithPlaceholder(context, holder.movieCover2, R.drawable.default_movie_cover,
                    movieSheetInfo.getMovieSet().getMovieDataList().get(1).getMovieIntroInfo().getImg() + "-w175h250");
        }
        if (null != movieSheetInfo
                && null != movieSheetInfo.getMovieSet()
                && null != movieSheetInfo.getMovieSet().getMovieDataList()
                && movieSheetInfo.getMovieSet().getMovieDataList().size() > 2) {
            ImageLoadHelper.loadImageWithPlaceholder(context, holder.movieCover3, R.drawable.default_movie_cover,
                    movieSheetInfo.getMovieSet().getMovieDataList().get(2).getMovieIntroInfo().getImg() + "-w175h250");
        }

        // movieSheetInfo is null-checked here and in the mark block below.
        if (null != movieSheetInfo) {
            holder.countView.setText(movieSheetInfo.getCollectionCount() + "人收藏");
        }

        // The owner's own list gets no mark. Otherwise, with showCollectMark set and personalized
        // data present, the icon follows isCollecte: not collected gives the want-see icon,
        // collected the already-seen icon.
        if(null!=movieSheetInfo&&null!=movieSheetInfo.getMovieSet()&& null!=movieSheetInfo.getMovieSet().getUserInfo()&&
                movieSheetInfo.getMovieSet().getUserInfo().getUserId()==MovieDataManager.getInstance().getAccountManager().currentUserId()){
            holder.markView.setVisibility(View.GONE);
        }else if (showCollectMark&&null != movieSheetInfo&&null != movieSheetInfo.getPersonalizedData()) {
            holder.markView.setVisibility(View.VISIBLE);
            if (!movieSheetInfo.getPersonalizedData().isCollecte()) {
                holder.markView.setImageResource(R.drawable.icon_movieset_mark_wantsee);
            } else {
                holder.markView.setImageResource(R.drawable.icon_movieset_mark_alreadysee);
            }
        } else {
            holder.markView.setVisibility(View.GONE);
        }

        if (null != movieSheetInfo
                && null != movieSheetInfo.getStatData()) {
            MovieSetCollectionStatData stat = movieSheetInfo.getStatData();
            if (stat.getPraiseNum() > 0) {
                holder.zanView.setText(stat.getPraiseNum() + "");
            } else {
                holder.zanView.setText("赞");
            }
            if (stat.getCommentNum() > 0) {
                holder.commentView.setText(stat.getCommentNum() + "");
            } else {
                holder.commentView.setText("评论");
            }
        }

        if (null != movieSheetInfo && null != movieSheetInfo.getPersonalizedData()) {
            if (movieSheetInfo.getPersonalizedData().isPraised()) {
                holder.zanView.setCompoundDrawables(likeDrawable, null, null, null);
            } else {
                holder.zanView.setCompoundDrawables(unlikeDrawable, null, null, null);
            }
        }
        // Stores the row position on the mark view under R.id.tag_first.
        holder.markView.setTag(R.id.tag_first,position);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != movieSetListener && null != movieSheetInfo) {
                    movieSetListener.onMovieSetClick(movieSheetInfo);
                }
            }
        });

        holder.markView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null!= movieSetListener && null != movieSheetInfo && null != movieSheetInfo.getMovieSet()&&
                        null != movieSheetInfo.getPersonalizedData()) {
                    // Passes the set and its collected flag as it is before the tap.
                    movieSetListener.onMovieSetCollectClick(movieSheetInfo.getMovieSet(), movieSheetInfo.getPersonalizedData().isCollecte());
                }

            }
        });

        holder.commentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null!= movieSheetInfo) {
                    // Opens the list's comments through PageRouter with the constant 5, then sends
                    // the comment and generic click events.
                    PageRouter.openMovieSetComments(context,5, movieSheetInfo);

                    trackComment();
                    trackClick();
                }
            }
        });

        holder.zanLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null!= movieSetListener && null != movieSheetInfo && null != movieSheetInfo.getPersonalizedData()) {
                    movieSetListener.onMovieSetPraiseClick(movieSheetInfo, movieSheetInfo.getPersonalizedData().isPraised());
                }
            }
        });

        holder.avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != movieSetListener && null != userInfo) {
                    movieSetListener.onMovieSetUserTap(userInfo.getUserId());
                }
            }
        });
        holder.markView.setVisibility(View.GONE);
        return convertView;
    }

    /**
     * Binds the code 100 strip of recommended users: a fixed heading over a horizontal list backed
     * by FollowUserAdapter with its footer turned on.
     */
    private View bindUserRecommendView(int position, View convertView, ViewGroup parent) {
        final UserRecommendHolder holder;
        if (null == convertView) {
            convertView = View.inflate(context, R.layout.fragment_follow_item5, null);
            holder = new UserRecommendHolder();
            convertView.setTag(holder);
            holder.tipTitleView = (TextView) convertView.findViewById(R.id.tip_title);
            holder.moviesList = (HorizontalListView) convertView.findViewById(R.id.movies);
            holder.userAdapter = new FollowUserAdapter(context);
            holder.userAdapter.setShowFooter(true);
            holder.moviesList.setAdapter(holder.userAdapter);
        } else {
            holder = (UserRecommendHolder) convertView.getTag();
        }
        // The heading is the same text for every row of this kind.
        holder.tipTitleView.setText("推荐关注");

        FollowDynamicData item = (FollowDynamicData) getItem(position);
        final List<UserInfo> userInfoList = item.getUserInfoList();
        // With a null user list the adapter is emptied, so a recycled row keeps none of its
        // previous users.
        if (null != userInfoList) {
            holder.userAdapter.setUsers(userInfoList);
        } else {
            holder.userAdapter.setUsers(new ArrayList<UserInfo>());
        }
        // Forwards the adapter's follow tap with the position and user id it reports.
        holder.userAdapter.setOnFollowClickListener(new FollowUserAdapter.OnFollowClickListener() {
            @Override
            public void onFollowClick(int position, int userId) {
                if (null != userRecommendListener) {
                    userRecommendListener.onRecommendFollowClick(position, userId);
                }
            }
        });

        holder.moviesList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // An index inside the list opens that user; any other index, and every tap when
                // the list is null, goes to onRecommendMoreClick.
                if (null != userInfoList && userInfoList.size() > position) {
                    if (null != userRecommendListener) {
                        userRecommendListener.onRecommendUserClick(userInfoList.get(position).getUserId());
                    }
                } else {
                    if (null != userRecommendListener) {
                        userRecommendListener.onRecommendMoreClick();
                    }
                }
            }
        });
        return convertView;
    }

    /**
     * Binds the comment-style cards for codes 11 to 17. Each code first fills the same local
     * values (author, time, like state and count, reply count, text, image URL and subject line),
     * and a shared tail then writes them into the views and sets the handlers.
     */
    private View bindCommentView(final int position, View convertView, ViewGroup parent) {
        final TopicCommentHolder holder;
        if (null == convertView) {
            convertView = View.inflate(context, R.layout.fragment_follow_item6, null);
            holder = new TopicCommentHolder();
            convertView.setTag(holder);
            holder.avatarView = (ImageView) convertView.findViewById(R.id.user_avatar);
            holder.levelView =  (ImageView) convertView.findViewById(R.id.level);
            holder.nameView = (TextView) convertView.findViewById(R.id.name);
            holder.labelView = (TextView) convertView.findViewById(R.id.label);
            holder.timeView = (TextView) convertView.findViewById(R.id.time);
            holder.zanLayout = (LinearLayout) convertView.findViewById(R.id.zan_layout);
            holder.zanView = (TextView) convertView.findViewById(R.id.zan);
            holder.commentLayout = (LinearLayout) convertView.findViewById(R.id.comment_layout);
            holder.commentView = (TextView) convertView.findViewById(R.id.comment);
            holder.followView = (TextView) convertView.findViewById(R.id.follow);

            holder.starBar = (StarBar) convertView.findViewById(R.id.starbar);
            holder.pointsView = (TextView) convertView.findViewById(R.id.points);
            holder.movieSrcView = (TextView) convertView.findViewById(R.id.movie_src);
            holder.commentContentView = (TextView) convertView.findViewById(R.id.comment_content_inside);
            holder.commentNumView = (TextView)convertView.findViewById(R.id.comment_num);
            holder.commentAboutView = (TextView) convertView.findViewById(R.id.comment_about);
            holder.commentMovieNameView = (TextView) convertView.findViewById(R.id.comment_movie_name);
            holder.commentOutsideLayout = (LinearLayout) convertView.findViewById(R.id.comment_outside_layout);
            holder.commentMovieLayout = (LinearLayout) convertView.findViewById(R.id.comment_movie_layout);
            holder.commentImageView = (ImageView)convertView.findViewById(R.id.comment_img);
            holder.moviesGrid = (GridView) convertView.findViewById(R.id.movies);
            holder.expandView = (TextView) convertView.findViewById(R.id.expand);
            holder.movieSetContainer = convertView.findViewById(R.id.movieset_container);
            holder.movieCover1 = (ImageView) convertView.findViewById(R.id.movie_cover1);
            holder.movieCover2 = (ImageView) convertView.findViewById(R.id.movie_cover2);
            holder.movieCover3 = (ImageView) convertView.findViewById(R.id.movie_cover3);
            holder.movieCountView = (TextView) convertView.findViewById(R.id.movie_count);
            holder.expandableTextView = (ExpandableTextView) convertView.findViewById(R.id.expandableTextView);
            holder.expandableText = (TextView) convertView.findViewById(R.id.expandable_text);
        } else {
            holder = (TopicCommentHolder) convertView.getTag();
        }

        FollowDynamicData item = (FollowDynamicData) getItem(position);
        final FollowDynamicData finalItem = item;
        // Defaults used when a code's data is missing: no author, empty time and text, zero counts
        // and no like.
        UserInfo userInfo = null;
        String actionTime = "";
        boolean hasLike = false;
        int likeNum = 0;
        int commentNum = 0;
        String content = "";
        String img = "";
        String momment = "";


        // Resets the image, grid, stars, heat line, source marker and movie-set box before the
        // code branch, so a recycled row keeps no extras shown by another comment type.
        holder.commentImageView.setImageResource(R.drawable.img_huati_empty);
        holder.commentImageView.setVisibility(View.VISIBLE);
        holder.moviesGrid.setVisibility(View.GONE);
        holder.starBar.setVisibility(View.GONE);
        holder.pointsView.setVisibility(View.GONE);
        holder.movieSrcView.setVisibility(View.GONE);
        holder.movieSetContainer.setVisibility(View.GONE);

        // Article comment: the subject line is the article title, the image its cover URL, and the
        // small line the article's author string.
        if(item.getType() == 11){
            if(item.getArticleCommentInfo()!=null && item.getArticleCommentInfo().getComment()!=null){
                final CommentInfo comment = item.getArticleCommentInfo().getComment();
                userInfo = comment.getUserInfo();
                hasLike = comment.beenPraised();
                likeNum = comment.getPraiseCount();
                actionTime = comment.getCommentTime();
                content = comment.getComments();
                commentNum = comment.getSubCommentCount();
            }
            if (null != item && null != item.getArticleCommentInfo() && item.getArticleCommentInfo().getArticleData() != null) {
                final MovieArticleInfoEx articleData = item.getArticleCommentInfo().getArticleData();
                if (null != articleData && null != articleData.getArticleInfo()) {
                    img = articleData.getArticleInfo().getCoverUrl();
                    momment = articleData.getArticleInfo().getTitle();
                    holder.commentNumView.setText(articleData.getArticleInfo().getAuthor());
                }
            }
        }else if(item.getType() == 12){
            if(item.getMovieCommentInfo()!=null&&item.getMovieCommentInfo().getComment()!=null){
                final CommentInfo comment = item.getMovieCommentInfo().getComment();
                userInfo = comment.getUserInfo();
                hasLike = comment.beenPraised();
                likeNum = comment.getPraiseCount();
                actionTime = comment.getCommentTime();
                content = comment.getComments();
                commentNum = comment.getSubCommentCount();
                // Stars come from points by rounding up tenths: 73 gives ceil(7.3) = 8, 80 gives 8
                // and 1 gives 1. Points of 0 or below leave the bar hidden by the reset above.
                if (null != comment.getJudgeResult()) {
                    final JudgeResult result = comment.getJudgeResult();
                    if (null != result) {
                        int points = result.getPoints();
                        if (points > 0) {
                            holder.starBar.setVisibility(View.VISIBLE);
                            int star = (int) Math.ceil(points / 10.0);
                            holder.starBar.setStar(star);
                        }
                    }

                }

            }

            // Movie comment: the subject line is the movie title, the image its poster, the small
            // line its type string, and the heat line appears when the heat value is positive.
            if(item.getMovieCommentInfo()!=null&&item.getMovieCommentInfo().getMovieData()!=null&&
                    item.getMovieCommentInfo().getMovieData().getMovieIntroInfo()!=null){
                final MovieInfo movieInfo = item.getMovieCommentInfo().getMovieData();
                img = movieInfo.getMovieIntroInfo().getImg();
                momment = movieInfo.getMovieIntroInfo().getTitle();
                //显示是否有在线资源
                if(movieInfo.getStatData()!=null && movieInfo.getStatData().hasPlaySource()){
                    holder.movieSrcView.setVisibility(View.VISIBLE);
                }else{
                    holder.movieSrcView.setVisibility(View.GONE);
                }
                if (movieInfo.getMovieIntroInfo().getHeatValue() > 0) {
                    holder.pointsView.setVisibility(View.VISIBLE);
                    holder.pointsView.setText(movieInfo.getMovieIntroInfo().getHeatRatingStr());
                }
                holder.commentNumView.setText(movieInfo.getMovieIntroInfo().getTypesStr2());
            }
        }else if(item.getType() == 13){
            if(item.getYdArticleCommentInfo()!=null && item.getYdArticleCommentInfo().getComment()!=null){
                final CommentInfo comment = item.getYdArticleCommentInfo().getComment();
                userInfo = comment.getUserInfo();
                hasLike = comment.beenPraised();
                likeNum = comment.getPraiseCount();
                actionTime = comment.getCommentTime();
                content = comment.getComments();
                commentNum = comment.getSubCommentCount();
            }
            if (null != item && null != item.getYdArticleCommentInfo() && item.getYdArticleCommentInfo().getArticleData() != null
                    && item.getYdArticleCommentInfo().getArticleData().getArticleInfo() != null) {
                final MovieArticleInfo movieArticleInfo = item.getYdArticleCommentInfo().getArticleData().getArticleInfo();
                img = movieArticleInfo.getCoverUrl();
                momment = movieArticleInfo.getTitle();
                holder.commentNumView.setText(movieArticleInfo.getAuthor());
            }

            // An easy-read article with an empty movie list shows its cover; with movies, a new
            // MovieImagesAdapter is built in this bind and set on the grid to show their posters.
            if(null != item && null != item.getYdArticleCommentInfo() && item.getYdArticleCommentInfo().getArticleData()!=null&&
                    item.getYdArticleCommentInfo().getArticleData().getMovieInfoList()!=null){
                if(item.getYdArticleCommentInfo().getArticleData().getMovieInfoList().size()==0){
                    //使用封面图显示
                    if(item.getYdArticleCommentInfo().getArticleData().getArticleInfo()!=null)
                        img = item.getYdArticleCommentInfo().getArticleData().getArticleInfo().getCoverUrl();
                    if(!TextUtils.isEmpty(img))
                        ImageLoadHelper.loadRoundedImage(context, holder.commentImageView, R.drawable.default_cover_144_108,
                                img + "-w1200h750", 2);
                    holder.commentImageView.setVisibility(View.VISIBLE);
                    holder.moviesGrid.setVisibility(View.GONE);
                }else{
                    //显示影片海报
                    MovieImagesAdapter adapter = new MovieImagesAdapter(context);
                    holder.moviesGrid.setAdapter(adapter);
                    adapter.setImages(item.getYdArticleCommentInfo().getArticleData().getMovieInfoList());

                    holder.commentImageView.setVisibility(View.GONE);
                    holder.moviesGrid.setVisibility(View.VISIBLE);
                }
            }

        }else if(item.getType() == 14){
            // Topic opinion: author, like state and counts come from the opus. The subject line is
            // the topic title between # marks, e.g. #Best ending#, and the image is the first
            // media URL, else the first movie's poster.
            if(item.getTopicOpinionInfo()!=null&&item.getTopicOpinionInfo().getOpusData()!=null){
                final OpusData opusInfo = item.getTopicOpinionInfo().getOpusData();
                if(opusInfo.getOpusInfo()!=null&&opusInfo.getOpusInfo().getUserInfo()!=null){
                    userInfo = opusInfo.getOpusInfo().getUserInfo();
                }
                if(opusInfo.getPersonalizedData()!=null){
                    hasLike = opusInfo.getPersonalizedData().beenPraised();
                }
                if(opusInfo.getStatData()!=null){
                    commentNum = opusInfo.getStatData().getCommentNum();
                    likeNum = opusInfo.getStatData().getPraiseNum();
                }
                if(opusInfo.getOpusInfo()!=null){
                    actionTime = opusInfo.getOpusInfo().getPubDateTime();
                    content = opusInfo.getOpusInfo().getContent();
                }
                if(opusInfo.getOpusInfo()!=null&&opusInfo.getOpusInfo().getTopicData()!=null){
                    TopicData topicData = opusInfo.getOpusInfo().getTopicData();

                    if (topicData != null&&topicData.getTopicInfo()!=null) {
                        momment = "#" + topicData.getTopicInfo().getTitle() + "#";
                        ArrayList<TopicMediaInfo> mediaInfos = topicData.getTopicInfo().getMediaInfoList();
                        ArrayList<MovieInfo> movieInfos = topicData.getTopicInfo().getMovieDataList();
                        if (mediaInfos != null && mediaInfos.size() > 0) {
                            img = mediaInfos.get(0).getMediaUrl();
                        } else if (movieInfos != null && movieInfos.size() > 0) {
                            MovieInfo movieInfo = movieInfos.get(0);
                            if (mediaInfos == null || mediaInfos.size() == 0) {
                                img = movieInfo.getMovieIntroInfo().getImg();
                            }
                        }
                    }
                    // The small line shows the topic's relatedUserNum, or 0 without stat data,
                    // e.g. 12 gives 12人 热议.
                    int reviewCount = topicData.getStatData()!=null?topicData.getStatData().getRelatedUserNum():0;

                    String review = reviewCount + "人 热议";

                    holder.commentNumView.setText(review);
                }

            }
        }else if(item.getType() == 15){
            // Opinion comment: author, time and text come from the comment, but the like and reply
            // counts come from the opus stat data; the subject line is the opus content between #
            // marks and the small line repeats the reply count.
            final CommentInfo comment = item.getTopicOpinionCommentInfo().getComment();
            final OpusData opusData = item.getTopicOpinionCommentInfo().getOpusData();

            userInfo = comment.getUserInfo();
            hasLike = comment.beenPraised();
            likeNum = opusData.getStatData().getPraiseNum();
            actionTime = comment.getCommentTime();
            content = comment.getComments();
            commentNum = opusData.getStatData().getCommentNum();

            momment = "#"+opusData.getOpusInfo().getContent()+"#";
            String review = commentNum + "人 热议";
            holder.commentNumView.setText(review);
        }else if(item.getType() == 16){
            // Light-info comment: the subject line is the light info's title, the image its image
            // URL and the small line its author's nickname.
            if(item.getLightInfoCommentInfo()!=null&&item.getLightInfoCommentInfo().getCommentInfo()!=null){
                final CommentInfo comment = item.getLightInfoCommentInfo().getCommentInfo();
                userInfo = comment.getUserInfo();
                actionTime = comment.getCommentTime();
                content = comment.getComments();
                commentNum = comment.getSubCommentCount();
                likeNum = comment.getPraiseCount();
                hasLike = comment.beenPraised();
            }

            if(item.getLightInfoCommentInfo()!=null&&item.getLightInfoCommentInfo().getLightInfoData()!=null){
                final MovieRecommendThinInformationInfo lightInfoData = item.getLightInfoCommentInfo().getLightInfoData();
                if (null != lightInfoData) {
                    if (null != lightInfoData.getLightInfo()) {
                        img = lightInfoData.getLightInfo().getImageUrl();
                        momment = lightInfoData.getLightInfo().getTitle();
                    }
                    if (null != lightInfoData.getAuthorBasicInfo()) {
                        holder.commentNumView.setText(lightInfoData.getAuthorBasicInfo().getNickName());
                    }
                }
            }
        }else if(item.getType() == 17){
            // List comment: the subject line is the list name and the small line its owner's
            // nickname; when the list has movies, up to three posters replace the single image.
            if(item.getMovieSheetCommentInfo()!=null&&item.getMovieSheetCommentInfo().getCommentInfo()!=null){
                final CommentInfo comment = item.getMovieSheetCommentInfo().getCommentInfo();
                userInfo = comment.getUserInfo();
                actionTime = comment.getCommentTime();
                content = comment.getComments();
                commentNum = comment.getSubCommentCount();
                likeNum = comment.getPraiseCount();
                hasLike = comment.beenPraised();
            }

            if(item.getMovieSheetCommentInfo()!=null&&item.getMovieSheetCommentInfo().getMovieSheetData()!=null){
                 final MovieSetInfo movieSet = item.getMovieSheetCommentInfo().getMovieSheetData();

                momment = movieSet.getName();
                if(movieSet.getUserInfo()!=null){
                    UserInfo sheetAuthor = movieSet.getUserInfo();
                    holder.commentNumView.setText( sheetAuthor.getNickName());
                }

                if(movieSet.getMovieDataList()!=null&&movieSet.getMovieDataList().size()>0){
                    holder.movieSetContainer.setVisibility(View.VISIBLE);
                    holder.commentImageView.setVisibility(View.GONE);
                    if (null != movieSet
                            && null != movieSet.getMovieDataList()
                            && movieSet.getMovieDataList().size() > 0) {
                        ImageLoadHelper.loadImageWithPlaceholder(context, holder.movieCover1, R.drawable.default_movie_cover,
                                movieSet.getMovieDataList().get(0).getMovieIntroInfo().getImg() + "-w175h250");
                    }
                    if (null != movieSet
                            && null != movieSet.getMovieDataList()
                            && movieSet.getMovieDataList().size() > 1) {
                        ImageLoadHelper.loadImageWithPlaceholder(context, holder.movieCover2, R.drawable.default_movie_cover,
                                movieSet.getMovieDataList().get(1).getMovieIntroInfo().getImg() + "-w175h250");
                    }
                    if (null != movieSet
                            && null != movieSet.getMovieDataList()
                            && movieSet.getMovieDataList().size() > 2) {
                        ImageLoadHelper.loadImageWithPlaceholder(context, holder.movieCover3, R.drawable.default_movie_cover,
                                movieSet.getMovieDataList().get(2).getMovieIntroInfo().getImg() + "-w175h250");
                    }
                }else{
                    holder.movieSetContainer.setVisibility(View.GONE);

                    holder.commentImageView.setVisibility(View.VISIBLE);
                }
            }

        }

        //这里显示用户信息
        if(null == userInfo){
            holder.followView.setVisibility(View.GONE);
            holder.avatarView.setImageResource(R.drawable.avatar);
            holder.levelView.setImageDrawable(null);
            holder.nameView.setVisibility(View.GONE);
        } else {
            holder.nameView.setVisibility(View.VISIBLE);
            ImageLoadHelper.loadCircleImageWithPlaceholder(context, holder.avatarView, R.drawable.avatar,
                    userInfo.getPortraitUrl() + "-wh100", R.drawable.avatar_mask);
            holder.nameView.setText(userInfo.getNickName());
            UserBadgeUtils.setUserBadge(userInfo, holder.levelView);
            bindFollowButton(userInfo, holder.followView);
        }
        if (null != item.getTypeName()) {
            holder.labelView.setText(item.getTypeName());
        }

        // The time line shows the reason or the formatted action time; the time string stays empty
        // when the code branch found no data.
        if(showReason){
            holder.timeView.setText(item.getReason());
        }else
            holder.timeView.setText(TimeUtil.transTime1(actionTime));

        if (likeNum > 0) {
            holder.zanView.setText(likeNum+"");
        } else {
            holder.zanView.setText("赞");
        }

        if(hasLike) {
            holder.zanView.setCompoundDrawables(likeDrawable, null, null, null);
        } else{
            holder.zanView.setCompoundDrawables(unlikeDrawable, null, null, null);
        }

        if(commentNum > 0){
            holder.commentView.setText(commentNum+"");
        } else{
            holder.commentView.setText("评论");
        }

        // The collected image URL gets -w1200h750 appended; an empty one leaves the placeholder
        // set by the reset above.
        if(!TextUtils.isEmpty(img)){
            ImageLoadHelper.loadRoundedImage(context, holder.commentImageView, R.drawable.default_cover_144_108,
                    img + "-w1200h750", 2);
        }
        holder.commentContentView.setText(momment);

        // Passing expandedStates and the position lets the view restore whether this position's
        // text was left expanded.
        holder.expandableTextView.setText(content, expandedStates, position);

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (commentListener != null&&finalItem!=null) {
                    commentListener.onFollowItemClick(finalItem);
                }
            }
        });

        // A tap on the comment text leads to the same callback as a tap on the card.
        holder.expandableText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (commentListener != null&&finalItem!=null) {
                    commentListener.onFollowItemClick(finalItem);
                }
            }
        });

        // The events are sent before the code lookup. Codes 11, 12, 13, 16 and 17 resolve a kind
        // and a comment id and open the comment detail page; 14 and 15 open the opus page instead
        // and leave commentId at -1, so the final call is skipped. Example: code 12 with comment
        // id 55 opens the detail with kind 1, id 55, object id 0 and the constant 60.
        holder.commentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                trackCommentClick();
                trackComment();
                trackClick();

                long commentId = -1;
                int type = -1;
                int objectId = 0;
                if (11 == finalItem.getType()) {
                    type = 2;
                    commentId = finalItem.getArticleCommentInfo().getComment().getId();
                } else if (12 == finalItem.getType()) {
                    type = 1;
                    commentId = finalItem.getMovieCommentInfo().getComment().getId();
                } else if (13 == finalItem.getType()) {
                    type = 3;
                    commentId = finalItem.getYdArticleCommentInfo().getComment().getId();
                } else if (14 == finalItem.getType()) {
                    OpusData data = finalItem.getTopicOpinionInfo().getOpusData();
                    PageRouter.openOpusDetail(context,data.getOpusInfo().getId());
                } else if (15 == finalItem.getType()) {
                    long objectIdLong = finalItem.getTopicOpinionCommentInfo().getOpusData().getOpusInfo().getId();
                    PageRouter.openOpusDetail(context,objectIdLong);
                } else if(16 == finalItem.getType()){
                    // Code 16 takes its id from the light-info comment wrapper itself and also
                    // passes the light info's id, narrowed to int, as the object id.
                    commentId = finalItem.getLightInfoCommentInfo().getId();
                    type = 4;
                    objectId = (int)finalItem.getLightInfoCommentInfo().getLightInfoData().getLightInfo().getId();
                } else if(17 == finalItem.getType()){
                    commentId = finalItem.getMovieSheetCommentInfo().getCommentInfo().getId();
                    type = 5;
                }
                if (commentId != -1 && type != -1) {
                    PageRouter.openCommentDetail(context, type, commentId, objectId, 60);
                }
            }
        });

        // The like area routes to a different callback per code: 11 onCommentClick, 12
        // onCommentReplyClick, 13 onCommentLikeClick, 14 and 15 onOpusPraiseClick with the opus id
        // and its praise state before the tap, 16 onCommentImageClick and 17 onCommentShareClick.
        holder.zanLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(null!=commentListener){
                    if (11 == finalItem.getType()) {
                            commentListener.onCommentClick(finalItem.getArticleCommentInfo().getComment());
                    } else if (12 == finalItem.getType()) {
                            commentListener.onCommentReplyClick(finalItem.getMovieCommentInfo().getComment());
                    } else if (13 == finalItem.getType()) {
                            commentListener.onCommentLikeClick(finalItem.getYdArticleCommentInfo().getComment());
                    }else if (14 == finalItem.getType()) {
                        OpusData data = finalItem.getTopicOpinionInfo().getOpusData();
                        OpusPersonalizedData personalizedData = data.getPersonalizedData();
                        commentListener.onOpusPraiseClick(data,data.getOpusInfo().getId(),personalizedData.beenPraised());
                    } else if (15 == finalItem.getType()) {
                        OpusData data = finalItem.getTopicOpinionCommentInfo().getOpusData();
                        OpusPersonalizedData personalizedData = data.getPersonalizedData();
                        commentListener.onOpusPraiseClick(data,data.getOpusInfo().getId(),personalizedData.beenPraised());
                    } else if (16 == finalItem.getType()) {
                        CommentInfo commentInfo = finalItem.getLightInfoCommentInfo().getCommentInfo();
                        commentListener.onCommentImageClick(commentInfo);
                    }else if (17 == finalItem.getType()) {
                        CommentInfo commentInfo = finalItem.getMovieSheetCommentInfo().getCommentInfo();
                        commentListener.onCommentShareClick(commentInfo);
                    }
                }
            }
        });
        final UserInfo finalUserInfo = userInfo;
        holder.avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(null!=commentListener && null!=finalUserInfo){
                    commentListener.onUserClick(finalUserInfo.getUserId());
                }
            }
        });
        // The subject box reports the whole item to onFollowItemMoreClick.
        holder.commentOutsideLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(null!=commentListener){
                    commentListener.onFollowItemMoreClick(finalItem);
                }
            }
        });
        return convertView;
    }

    /**
     * Binds code 9 collection cards: owner header, time or reason, the intro text in the title
     * view, and a grid of the set's movies from MovieSetAdapter3 with its marks turned off.
     */
    private View bindCollectionView(int position, View convertView, ViewGroup parent) {
        final MovieSetGridHolder holder;
        if (null == convertView) {
            convertView = View.inflate(context, R.layout.fragment_follow_item7, null);
            holder = new MovieSetGridHolder();
            convertView.setTag(holder);
            holder.avatarView = (ImageView) convertView.findViewById(R.id.user_avatar);
            holder.levelView =  (ImageView) convertView.findViewById(R.id.level);
            holder.nameView = (TextView) convertView.findViewById(R.id.name);
            holder.labelView = (TextView) convertView.findViewById(R.id.label);
            holder.timeView = (TextView) convertView.findViewById(R.id.time);
            holder.followView = (TextView)convertView.findViewById(R.id.follow);
            holder.titleView = (TextView) convertView.findViewById(R.id.title);
            holder.movieGrid = (GridView) convertView.findViewById(R.id.grid);
            holder.movieAdapter = new MovieSetAdapter3(context);
            //不显示标记
            holder.movieAdapter.setShowMark(false);
            holder.movieGrid.setAdapter(holder.movieAdapter);
        } else {
            holder = (MovieSetGridHolder) convertView.getTag();
        }
        FollowDynamicData item = (FollowDynamicData) getItem(position);
        final MovieSetInfo movieSheetInfo = item.getCollectionMovieInfo();
        if (null != movieSheetInfo) {
            final UserInfo userInfo = movieSheetInfo.getUserInfo();
            if (null == userInfo) {
                holder.followView.setVisibility(View.GONE);
                holder.avatarView.setImageResource(R.drawable.avatar);
                holder.levelView.setImageDrawable(null);
                holder.nameView.setVisibility(View.GONE);
            } else {
                holder.nameView.setVisibility(View.VISIBLE);
                ImageLoadHelper.loadCircleImageWithPlaceholder(context, holder.avatarView, R.drawable.avatar,
                        userInfo.getPortraitUrl() + "-wh100", R.drawable.avatar_mask);
                holder.nameView.setText(userInfo.getNickName());
                UserBadgeUtils.setUserBadge(userInfo, holder.levelView);
                bindFollowButton(userInfo, holder.followView);
            }
            // Card and avatar handlers are set only when the owner is known; a card tap reports
            // the owner's id to onMovieSetCommentClick.
            if(null!=userInfo){
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null != collectionListener) {
                            collectionListener.onMovieSetCommentClick(userInfo.getUserId());
                        }
                    }
                });
                holder.avatarView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null != collectionListener) {
                            collectionListener.onMovieSetUserClick(userInfo.getUserId());
                        }
                    }
                });
            }
            String time = movieSheetInfo.getModifyDatetime();
            if(showReason){
                holder.timeView.setText(item.getReason());
            }else {
                holder.timeView.setText(TimeUtil.transTime1(time));
            }
            // The title view shows the set's intro, not its name.
            holder.titleView.setText(movieSheetInfo.getIntro());
            if (null != movieSheetInfo.getMovieDataList()) {
                holder.movieAdapter.setMovies(movieSheetInfo.getMovieDataList());
            }
        }

        if (null != item.getTypeName()) {
            holder.labelView.setText(item.getTypeName());
        }
        if (null != movieSheetInfo) {
            // A grid tap passes the movie at the tapped position together with that position.
            holder.movieGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (null != collectionListener
                            && null != movieSheetInfo
                            && null != movieSheetInfo.getMovieDataList()) {
                        MovieInfo movieInfo = movieSheetInfo.getMovieDataList().get(position);
                        collectionListener.onMovieSetMovieClick(movieInfo,position);
                    }
                }
            });
        }
        return convertView;
    }

    /**
     * Binds code 6 video articles: author header, time or reason, title, summary, duration,
     * counters, a cover image and a play area that hands the row's container to videoListener.
     */
    private View bindVideoView(final int position, View convertView, ViewGroup parent) {
        final VideoHolder holder;
        if (null == convertView) {
            convertView = View.inflate(context, R.layout.fragment_follow_item8, null);
            holder = new VideoHolder();
            convertView.setTag(holder);
            holder.avatarView = (ImageView) convertView.findViewById(R.id.user_avatar);
            holder.levelView =  (ImageView) convertView.findViewById(R.id.level);
            holder.nameView = (TextView) convertView.findViewById(R.id.name);
            holder.labelView = (TextView) convertView.findViewById(R.id.label);
            holder.timeView = (TextView) convertView.findViewById(R.id.time);
            holder.zanLayout = (LinearLayout) convertView.findViewById(R.id.zan_layout);
            holder.zanView = (TextView) convertView.findViewById(R.id.zan);
            holder.commentLayout = (LinearLayout) convertView.findViewById(R.id.comment_layout);
            holder.commentView = (TextView) convertView.findViewById(R.id.comment);
            holder.followView = (TextView) convertView.findViewById(R.id.follow);
            holder.titleView = (TextView) convertView.findViewById(R.id.title);
            holder.summaryView = (TextView) convertView.findViewById(R.id.summary);
            holder.videoTimeView = (TextView)convertView.findViewById(R.id.video_time);
            holder.videoCoverView = (ImageView)convertView.findViewById(R.id.video_cover);
            holder.videoIconView = (ImageView) convertView.findViewById(R.id.video_icon);
            holder.videoPlayLayout = (RelativeLayout)convertView.findViewById(R.id.video_play);
            holder.videoContainer = (RelativeLayout)convertView.findViewById(R.id.video_container);
        } else {
            holder = (VideoHolder) convertView.getTag();
        }
        FollowDynamicData item = (FollowDynamicData) getItem(position);
        if(null!=item.getVideoArticleInfo()&&item.getVideoArticleInfo().getArticleData()!=null){
            final MovieArticleInfoEx articleData = item.getVideoArticleInfo().getArticleData();
            if (null != articleData && null != articleData.getArticleInfo()) {
                final UserInfo userInfo = articleData.getArticleInfo().getAuthorInfo();
                if(null == userInfo){
                    holder.followView.setVisibility(View.GONE);
                    holder.avatarView.setImageResource(R.drawable.avatar);
                    holder.levelView.setImageDrawable(null);
                    holder.nameView.setText(articleData.getArticleInfo().getAuthor());
                } else {
                    ImageLoadHelper.loadCircleImageWithPlaceholder(context, holder.avatarView, R.drawable.avatar,
                            userInfo.getPortraitUrl() + "-wh100", R.drawable.avatar_mask);
                    holder.nameView.setText(userInfo.getNickName());
                    UserBadgeUtils.setUserBadge(userInfo, holder.levelView);
                    bindFollowButton(userInfo, holder.followView);
                }
                String time = articleData.getArticleInfo().getPubDateTime();
                if(showReason){
                    holder.timeView.setText(item.getReason());
                }else{
                    holder.timeView.setText(TimeUtil.transTime1(time));
                }
                holder.titleView.setText(articleData.getArticleInfo().getTitle());
                if(!TextUtils.isEmpty(articleData.getArticleInfo().getPrefixText())){
                    holder.summaryView.setText(articleData.getArticleInfo().getPrefixText());
                }else{
                    holder.summaryView.setText(articleData.getArticleInfo().getDigest());
                }
                holder.avatarView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (null != articleClickListener && null != userInfo) {
                            articleClickListener.onArticleUserClick(userInfo.getUserId());
                        }
                    }
                });
                // An empty length string hides the duration badge.
                String lengthStr = articleData.getArticleInfo().getLengthStr();
                if(!TextUtils.isEmpty(lengthStr)){
                    holder.videoTimeView.setVisibility(View.VISIBLE);
                    holder.videoTimeView.setText(lengthStr);
                }else{
                    holder.videoTimeView.setVisibility(View.GONE);
                }
            }

            if (null!=articleData&&null != articleData.getStatData()) {
                if (articleData.getStatData().getPraiseNum() > 0) {
                    holder.zanView.setText(articleData.getStatData().getPraiseNum() + "");
                } else {
                    holder.zanView.setText("赞");
                }
                if (articleData.getStatData().getCommentNum() > 0) {
                    holder.commentView.setText(articleData.getStatData().getCommentNum() + "");
                } else {
                    holder.commentView.setText("评论");
                }
            }
            if (null!=articleData&&null != articleData.getPersonalizedData()) {
                if (articleData.getPersonalizedData().beenPraised()) {
                    holder.zanView.setCompoundDrawables(likeDrawable, null, null, null);
                } else {
                    holder.zanView.setCompoundDrawables(unlikeDrawable, null, null, null);
                }
            }

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != articleClickListener && null != articleData && null != articleData.getArticleInfo()) {
                        articleClickListener.onArticleClick(articleData.getArticleInfo());
                    }
                }
            });

            holder.commentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != articleData) {
                        // Opens the comment page through PageRouter with the constant 2, as
                        // article cards do, then sends the video-click, comment and generic click
                        // events.
                        PageRouter.openArticleComments(context,2,articleData);

                        trackVideoClick();
                        trackComment();
                        trackClick();
                    }
                }
            });

            holder.zanLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != articleClickListener && null != articleData && null != articleData.getArticleInfo() && null != articleData.getPersonalizedData()) {
                        // A fixed first argument of 0 and the praise state before the tap are
                        // passed to the listener.
                        articleClickListener.onArticlePraiseClick(0, articleData.getArticleInfo().getId(), articleData.getPersonalizedData().beenPraised());
                    }
                }
            });
        }

        if(null!=item.getTypeName()){
            holder.labelView.setText(item.getTypeName());
        }

        if(null != item.getVideoArticleInfo()){
            // The wrapper's thumbnail is preferred, with the article's thumbnail as fallback when
            // it is empty; the result gets -w480h270 appended.
            String thumbnailUrl =item.getVideoArticleInfo().getThumbnailUrl();

            if(TextUtils.isEmpty(thumbnailUrl)&&null!=item.getVideoArticleInfo() && null!=item.getVideoArticleInfo().getArticleData() && null!= item.getVideoArticleInfo().getArticleData().getArticleInfo() ){
                thumbnailUrl = item.getVideoArticleInfo().getArticleData().getArticleInfo().getThumbnailUrl();
            }

            ImageLoadHelper.loadRoundedImage(context, holder.videoCoverView, R.drawable.default_cover_16_9,
                    thumbnailUrl + "-w480h270", 2);
        }

        holder.videoContainer.setTag(position);

        // The play area is set up outside the article check, so it reports the position and
        // container even when article data is missing.
        holder.videoPlayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(null!=videoListener){
                    videoListener.onArticleExViewBound(position, holder.videoContainer);
                }
            }
        });
        return convertView;
    }

    /**
     * Receives play taps from video and light-info cards as a row position plus the container
     * tagged with it.
     */
    public void setVideoListener(ArticleExViewCallback listener){
        this.videoListener = listener;
    }

    /**
     * Null until setVideoListener is called; both play handlers check it before use.
     */
    private ArticleExViewCallback videoListener;

    /**
     * 设置图文Item单击回调
     *
     * @param listener 监听器
     */
    public void setArticleListener(ArticleListener listener) {
        this.articleListener = listener;
    }

    /**
     * 设置易读文章回调
     *
     * @param listener 监听器
     */
    public void setYdArticleListener(YdArticleListener listener) {
        this.ydArticleListener = listener;
    }

    /**
     * 设置轻资讯回调
     *
     * @param listener 监听器
     */
    public void setThinInfoListener(ThinInfoListener listener) {
        this.thinInfoListener = listener;
    }

    public void setMovieSetListener(MovieSetListener listener) {
        this.movieSetListener = listener;
    }
    /**
     * 设置推荐关注回调
     *
     * @param listener 监听器
     */
    public void setUserRecommendListener(UserRecommendListener listener) {
        this.userRecommendListener = listener;
    }
    /**
     * 设置评论回调
     *
     * @param listener 监听器
     */
    public void setCommentListener(CommentActionListener listener) {
        this.commentListener = listener;
    }

    /**
     * 设置片单回调
     *
     * @param listener 监听器
     */
    public void setCollectionListener(MovieSetItemListener listener) {
        this.collectionListener = listener;
    }

    /**
     * 设置视频文章回调
     *
     * @param listener 监听器
     */
    public void setArticleClickListener(ArticleClickListener listener) {
        this.articleClickListener = listener;
    }

    /**
     * 设置评论动态回调
     * @param listener 监听器
     */
    public void setCommentDynamicListener(CommentDynamicListener listener){
        this.commentDynamicListener = listener;
    }

    /**
     * 设置话题回调
     * @param listener 监听器
     */
    public void setTopicListener(TopicListener listener){
        this.topicListener = listener;
    }

    /**
     * Each listener stays null until its setter is called; the handlers that use one check it
     * first, so taps for a card kind without a listener are dropped.
     */
    private ArticleListener articleListener;
    private YdArticleListener ydArticleListener;
    private ThinInfoListener thinInfoListener;
    private MovieSetListener movieSetListener;
    private UserRecommendListener userRecommendListener;
    private CommentActionListener commentListener;
    private MovieSetItemListener collectionListener;
    private ArticleClickListener articleClickListener;
    private CommentDynamicListener commentDynamicListener;
    private TopicListener topicListener;

    /**
     * Holder for topic cards; besides the shared header views it keeps the grid's
     * TopicMediaAdapter so one adapter serves every rebind of the row.
     */
    class ArticleViewHolder extends BaseHolder {
        LinearLayout videoContainer;
        ImageView videoCover;
        ImageView videoExpand;
        TextView videoTitleView;
        TextView videoAuthorView;
        TextView label1View;
        TextView summaryView;
        TextView expandableText;
        TextView groupRecmdView;
        NoScrollGridView imageGrid;
        TopicMediaAdapter imageGridAdapter;
        ImageView singleImageView;
        View commentOutsideLayout;
        View groupLayout;
        ImageView commentImageView;
        TextView pointsView;
        TextView commentContentView;
        TextView movieSrcView;
        TextView commentNumView;
        TextView groupView;
    }

    /**
     * Holder for easy-read article cards, including the PosterAdapter that feeds the poster strip.
     */
    class YdArticleHolder extends BaseHolder {
        TextView titleView;
        TextView moviesCountView;
        TextView summaryView;
        GridView moviesGrid;
        PosterAdapter movieAdapter;
    }

    /**
     * Holder for light-info cards; it keeps both the image grid's adapter and the resource list's
     * adapter so rebinds only swap data.
     */
    class LightInfoHolder extends BaseHolder {
        TextView titleView;
        TextView videoTextView;
        TextView gifTextView;
        TextView videoTimeView;
        ImageView videoCover;
        ImageView videoIcon;
        RelativeLayout videoPlayLayout;
        RelativeLayout videoLayout;
        RelativeLayout videoContainer;
        GridView imageGrid;
        TopicMediaAdapter imageGridAdapter;
        RecyclerView resourceRecycler;
        RecommendNewsAdapter2 resourceAdapter;
        RelativeLayout onePicLayout;
        ImageView imageView;
        ImageView imageBgView;
    }

    /**
     * Holder for movie-list cards with three poster views, the collect mark and the collected
     * count.
     */
    class MovieSetHolder extends BaseHolder {
        TextView titleView;
        TextView movieCountView;
        TextView introView;
        ImageView movieCover3;
        ImageView movieCover2;
        ImageView movieCover1;
        ImageView markView;
        TextView countView;
    }

    /**
     * Not a BaseHolder, since the recommendation strip has no author header or counters.
     */
    class UserRecommendHolder {
        TextView tipTitleView;
        HorizontalListView moviesList;
        FollowUserAdapter userAdapter;
    }

    /**
     * Holder for video article cards; videoContainer is the view passed to videoListener on play.
     */
    class VideoHolder extends BaseHolder {
        TextView titleView;
        TextView summaryView;
        TextView videoTimeView;
        ImageView videoCoverView;
        ImageView videoIconView;
        RelativeLayout videoPlayLayout;
        RelativeLayout videoContainer;
    }

    /**
     * Holder for article cards of codes 1, 5 and 7, including the movie box and its action button.
     */
    class MovieArticleHolder extends BaseHolder {
        TextView titleView;
        TextView summaryView;
        TextView movieRateView;
        TextView movieTitleView;
        TextView movieTypeView;
        TextView movieFuncView;
        ImageView coverView;
        ImageView movieCoverView;
        MovieLableFloatView movieLablesView;
        LinearLayout movieContainer;
    }

    /**
     * Holder for collection cards with the movie grid and its adapter.
     */
    class MovieSetGridHolder extends BaseHolder {
        TextView titleView;
        GridView movieGrid;
        MovieSetAdapter3 movieAdapter;
    }

    /**
     * Holder for the comment-update strip; it extends BaseHolder but its bind method fills only
     * the strip.
     */
    class CommentListHolder extends BaseHolder {
        HorizontalListView commentsList;
        CommentDynamicAdapter commentAdapter;
    }

    /**
     * Holder for comment-style cards; it holds the views every code might use, and binding resets
     * the optional ones before each card.
     */
    class TopicCommentHolder extends BaseHolder {
        ExpandableTextView expandableTextView;
        TextView expandableText;
        StarBar starBar;
        TextView pointsView;
        TextView movieSrcView;
        TextView commentContentView;
        TextView commentNumView;
        TextView commentAboutView;
        TextView commentMovieNameView;
        TextView expandView;
        LinearLayout commentOutsideLayout;
        LinearLayout commentMovieLayout;
        ImageView commentImageView;
        GridView moviesGrid;
        public View movieSetContainer;
        public ImageView movieCover1;
        public ImageView movieCover2;
        public ImageView movieCover3;
        public TextView movieCountView;
    }

    /**
     * Header and counter views shared by the card holders; each bind method fills the ones its
     * layout uses, e.g. the collection card sets no counters.
     */
    class BaseHolder {
        ImageView avatarView;
        ImageView levelView;
        TextView nameView;
        TextView labelView;
        TextView timeView;
        TextView zanView;
        TextView commentView;
        TextView followView;
        LinearLayout zanLayout;
        LinearLayout commentLayout;
    }

    /**
     * Poster adapter for the easy-read grid: it keeps at most three movies and shows each as one
     * ImageView.
     */
    class PosterAdapter extends BaseAdapter {
        private ArrayList<MovieInfo> movies = new ArrayList<MovieInfo>();
        /**
         * Chooses between two poster layouts and placeholders; nothing in this class changes it
         * from true.
         */
        private boolean showBigPoster = true;

        /**
         * Clears first, so null or empty input leaves the grid empty; otherwise it copies the
         * first three items, as the loop stops once i passes 2. The refresh is posted through
         * ThreadUtil.postToMain rather than called directly.
         */
        public void setMovies(ArrayList<MovieInfo> items) {
            movies.clear();
            if (null != items && items.size() > 0) {
                int count = items.size();
                for (int i = 0; i < count; i++) {
                    if (i > 2) {
                        break;
                    }
                    movies.add(items.get(i));
                }
            }

            ThreadUtil.postToMain(new Runnable() {
                @Override
                public void run() {
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getCount() {
            return movies.size();
        }

        @Override
        public Object getItem(int position) {
            return movies.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, final ViewGroup parent) {
            View result = convertView;
            if (null == convertView) {
                if (showBigPoster) {
                    result = View.inflate(context,
                            R.layout.fragment_recommend2_article_item_bigmovie, null);
                } else {
                    result = View.inflate(context,
                            R.layout.fragment_recommend2_article_item_movie, null);
                }
            }
            final MovieInfo info = (MovieInfo) getItem(position);
            // The inflated layout's root is used as the ImageView itself, so both poster layouts
            // must have an ImageView at their root.
            ImageView coverView = (ImageView) result;
            if (null != info.getMovieIntroInfo()) {
                if (showBigPoster) {
                    ImageLoadHelper.loadImageWithPlaceholder(context, coverView,
                            R.drawable.default_cover_7_10, info.getMovieIntroInfo().getImg() + "-w350h500");
                } else {
                    ImageLoadHelper.loadImageWithPlaceholder(context, coverView,
                            R.drawable.default_cover_47_108, info.getMovieIntroInfo().getImg() + "-w350h500");
                }
            }
            return result;
        }
    }


    /**
     * 图文影评回调
     */
    public interface ArticleListener {
        /**
         * Called with the article info when an article card is tapped.
         */
        void onArticleTap(MovieArticleInfo info);

        /**
         * index is 0 from article cards and like is the praise state before the tap.
         */
        void onArticleLikeClick(int index, int id, boolean like);

        void onArticleUserTap(int id);

        void onMovieTap(MovieInfo info);

        void onMovieCommentClick(MovieInfo info);
    }

    public interface YdArticleListener {
        void onYdArticleClick(MovieArticleInfo data);

        /**
         * type is 1 from easy-read cards and like is the praise state before the tap.
         */
        void onYdArticlePraiseClick(int type, int id, boolean like);

        void onYdArticleUserClick(int userId);
    }

    /**
     * 轻资讯回调
     */
    public interface ThinInfoListener {
        /**
         * Called from a light-info card's like area with the whole data.
         */
        void onThinInfoClick(MovieRecommendThinInformationInfo data);

        void onThinInfoUserClick(int userId);

        /**
         * Called for taps on a light-info card and for taps on its single video box, with the
         * tapped view.
         */
        void onThinInfoCommentClick(View view, MovieRecommendThinInformationInfo data);

        /**
         * index is the tapped position in urls; the single picture box sends index 0 with one URL.
         */
        void onThinInfoImagesClick(int index, ArrayList<String> urls);

        void onThinInfoResourceClick(ThinInformationResourcesInfo resource);

        void onThinInfoMovieClick(MovieInfo data);
    }
    public interface MovieSetListener {
        void onMovieSetClick(MovieSetCollectionInfo data);

        /**
         * collected is the state before the tap.
         */
        void onMovieSetCollectClick(MovieSetInfo data, boolean collected);

        /**
         * praised is the state before the tap.
         */
        void onMovieSetPraiseClick(MovieSetCollectionInfo data, boolean praised);

        void onMovieSetUserTap(int id);
    }
    /**
     * 推荐关注回调
     */
    public interface UserRecommendListener {
        /**
         * 关注回调
         *
         * @param position 索引
         * @param userId   id
         */
        void onRecommendFollowClick(int position, int userId);

        /**
         * 浏览用户回调
         *
         * @param userId id
         */
        void onRecommendUserClick(int userId);

        /**
         * 更多回调
         */
        void onRecommendMoreClick();
    }

    /**
     * 评论回调
     */
    public interface CommentActionListener {

        /**
         * Called for taps on a comment card or on its text.
         */
        void onFollowItemClick(FollowDynamicData data);

        /**
         * Called for taps on a comment card's subject box.
         */
        void onFollowItemMoreClick(FollowDynamicData data);
        /**
         * 文章评论点赞回调
         *
         * @param info 需要的评论
         */
        void onCommentClick(CommentInfo info);

        /**
         * 影评点赞回调
         *
         * @param info 需要的评论
         */
        void onCommentReplyClick(CommentInfo info);

        /**
         * 易读文章评论点赞回调
         *
         * @param info 需要的评论
         */
        void onCommentLikeClick(CommentInfo info);

        /**
         * 话题观点点赞回调
         *
         * @param info 观点
         */
        void onOpusPraiseClick(OpusData info, long id, boolean hasLike);

        /**
         * 轻资讯评论点赞回调
         *
         * @param info 评论
         */
        void onCommentImageClick(CommentInfo info);

        /**
         * 片单评论点赞回调
         *
         * @param info 评论
         */
        void onCommentShareClick(CommentInfo info);

        /**
         * 用户回调
         *
         * @param userId 用户ID
         */
        void onUserClick(int userId);
    }

    /**
     * 片单回调
     */
    public interface MovieSetItemListener {
        /**
         * 条目点击回调
         *
         * @param userId 用户
         */
        void onMovieSetCommentClick(int userId);

        /**
         * 片单用户回调
         *
         * @param userId 用户
         */
        void onMovieSetUserClick(int userId);

        /**
         * 片单影片回调
         *
         * @param movieInfo 影片
         * @param position The position of the view in the GridView.
         */
        void onMovieSetMovieClick(MovieInfo movieInfo,int position);
    }

    /**
     * 视频文章回调
     */
    public interface ArticleClickListener {
        void onArticleClick(MovieArticleInfo data);

        void onArticleUserClick(int userId);

        /**
         * index is 0 from video cards and hasLike is the state before the tap.
         */
        void onArticlePraiseClick(int index,int id, boolean hasLike);
    }

    public interface CommentDynamicListener {
        void onCommentDynamicClick(CommentDynamic info);

        /**
         * Receives the id reported by CommentDynamicAdapter's user-id tap.
         */
        void onCommentPraiseClick(int infoId);

        /**
         * 更多评论回调
         */
        void onMoreCommentsClick();
    }

    public interface TopicListener {
        void onTopicItemClick(MovieRecommendDailyTopicInfo info);

        /**
         * userId is the topic's author, id the topic id, and hasLike the praise state before the
         * tap.
         */
        void onTopicPraiseClick(int userId, int id, boolean hasLike);

        void onTopicCommentClick(int id);

        void onTopicClick(int userid);

        void onTopicMovieClick(int movieId);

        /**
         * url is the first media's external URL and may be null; data wraps the topic's
         * personalized, stat and topic info.
         */
        void onTopicMediaClick(String url, GroupTopicInfo data);

        void onTopicImagesClick(int index, ArrayList<String> urls);

        /**
         * Receives the circle's title and id from the group strip.
         */
        void onGroupClick(String groupName,int groupId);
    }
}
