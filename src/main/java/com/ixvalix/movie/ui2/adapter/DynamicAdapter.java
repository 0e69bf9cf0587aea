/*
 * Binds a list of DynamicDataInfo feed entries into two row layouts: entries whose type is 3 use
 * the topic layout through bindTopicView, and every other type uses the comment layout through
 * bindCommentView, which branches on type codes 11 to 17 to choose the nested data object it
 * reads. Callers load data with setItems and register two listeners. OnDynamicActionListener
 * receives image, topic and movie clicks from topic rows, and CircleCallback receives login
 * prompts and praise requests. A praise click updates the bean in memory at once and calls
 * notifyDataSetChanged so the row redraws from that changed data. Row and sub-view clicks navigate
 * through AppNavigator using private helpers that repeat the same type dispatch as the binder.
 */
package com.ixvalix.movie.ui2.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.common.component.NoScrollGridView;
import com.ixvalix.common.utils.imageloader.ImageLoadHelper;
import com.ixvalix.movie.AppNavigator;
import com.ixvalix.movie.MovieWebActivity;
import com.ixvalix.movie.data.bean.CommentInfo;
import com.ixvalix.movie.data.bean.DynamicDataInfo;
import com.ixvalix.movie.data.bean.JudgeResult;
import com.ixvalix.movie.data.bean.MovieArticleInfoEx;
import com.ixvalix.movie.data.bean.MovieInfo;
import com.ixvalix.movie.data.bean.MovieIntroInfo;
import com.ixvalix.movie.data.bean.MovieRecommendThinInformationInfo;
import com.ixvalix.movie.data.bean.MovieSetInfo;
import com.ixvalix.movie.data.bean.OpusData;
import com.ixvalix.movie.data.bean.OpusPersonalizedData;
import com.ixvalix.movie.data.bean.OpusStateInfo;
import com.ixvalix.movie.data.bean.TimeUtil;
import com.ixvalix.movie.data.bean.TopicData;
import com.ixvalix.movie.data.bean.TopicMediaInfo;
import com.ixvalix.movie.data.bean.UserInfo;
import com.ixvalix.movie.data.manager.EventLogger;
import com.ixvalix.movie.data.manager.MovieDataManager;
import com.ixvalix.movie.ui.adapter.TopicMediaAdapter;
import com.ixvalix.movie.ui.movies.StarBar;
import com.ixvalix.movie.ui2.callback.CircleCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * As a BaseAdapter, the hosting list calls getCount, getItemViewType and getView, and hands back
 * recycled row views grouped by the value getItemViewType returns.
 */
public class DynamicAdapter extends BaseAdapter {

    /**
     * Adapter-owned backing list that setItems fills by copying. Later structural changes to the
     * caller's list don't show until setItems runs again, but the beans are shared, so praise
     * toggles made here also change the caller's objects.
     */
    private List<DynamicDataInfo> items = new ArrayList<>();
    /**
     * Used to inflate rows, load images, start activities and navigate, so it must stay valid for
     * as long as the adapter is attached.
     */
    private Context context;
    /**
     * May be null; each topic-row callback checks it before use, and a null value turns those
     * clicks into no-ops.
     */
    private OnDynamicActionListener itemListener;
    /**
     * May be null. Comment-row praise clicks then do nothing, not even the login prompt, and
     * topic-row clicks made while logged out also do nothing.
     */
    private CircleCallback praiseListener;

    public DynamicAdapter(Context context) {
        this.context = context;
    }

    /**
     * Null or empty input leaves the adapter empty. notifyDataSetChanged runs on every call, so
     * the list redraws even when nothing was added.
     */
    public void setItems(List<DynamicDataInfo> items){
        this.items.clear();
        if(items != null && items.size() > 0){
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    public void setItemListener(OnDynamicActionListener itemListener){
        this.itemListener = itemListener;
    }

    /**
     * Row count comes straight from the internal list, so it changes only through setItems.
     */
    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getItemViewType(int position) {
        //类型3为发表话题，其余为评论动态
        int type=items.get(position).getType();
        return type==3?0:1;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The list passes back only a convertView of the same view type, so each bind method can
        // cast the view's tag to its own holder class.
        int type=getItemViewType(position);
        return type==0?bindTopicView(position,convertView,parent):bindCommentView(position,convertView,parent);
    }

    /**
     * Fills the comment layout. Every bind first resets the shared sub-views, then one type branch
     * fills the title area, cover and praise handler, and a common tail writes author, time,
     * praise count, content and reply count from the locals the branch set.
     */
    private View bindCommentView(int position, View convertView, ViewGroup parent) {
        final DynamicDataInfo info = items.get(position);

        final CommentViewHolder holder;
        if(convertView == null){
            // The layout is inflated without a parent, and the holder is stored as the tag so
            // later binds of this recycled view skip the findViewById lookups.
            convertView = View.inflate(context, R.layout.item_comment_dynamic,null);
            holder = new CommentViewHolder();
            convertView.setTag(holder);
            holder.identityCircle = (ImageView) convertView.findViewById(R.id.identity_circle);
            holder.userIcon = (ImageView) convertView.findViewById(R.id.user_icon);
            holder.nickName = (TextView)convertView.findViewById(R.id.nick_name);
            holder.userIdentity = (ImageView)convertView.findViewById(R.id.user_identity);
            holder.praiseImg = (ImageView) convertView.findViewById(R.id.praise_img);
            holder.time = (TextView)convertView.findViewById(R.id.time);
            holder.num = (TextView)convertView.findViewById(R.id.num);
            holder.commentContent = (TextView)convertView.findViewById(R.id.comment_content);
            holder.commentImg = (ImageView) convertView.findViewById(R.id.comment_img);
            holder.movies = (GridView)convertView.findViewById(R.id.movies);
            holder.commentContentInside = (TextView)convertView.findViewById(R.id.comment_content_inside);
            holder.movieSrc = (TextView)convertView.findViewById(R.id.movie_src);
            holder.commentOutsideLayout = (LinearLayout)convertView.findViewById(R.id.comment_outside_layout);
            holder.praiseLayout = (LinearLayout)convertView.findViewById(R.id.praise_layout);
            holder.commentMovieLayout = (LinearLayout)convertView.findViewById(R.id.comment_movie_layout);
            holder.commentAbout = (TextView)convertView.findViewById(R.id.comment_about);
            holder.commentNum = (TextView)convertView.findViewById(R.id.comment_num);
            holder.commentMovieName = (TextView)convertView.findViewById(R.id.comment_movie_name);
            holder.allCommentNum = (TextView)convertView.findViewById(R.id.all_comment_num);
            holder.type = (TextView)convertView.findViewById(R.id.type);

            //影评评分、分数及影单
            holder.starBar=(StarBar)convertView.findViewById(R.id.starbar);
            holder.points=(TextView)convertView.findViewById(R.id.points);

            holder.movieSetContainer=convertView.findViewById(R.id.movieset_container);
            holder.movieCover1=(ImageView)convertView.findViewById(R.id.movie_cover1);
            holder.movieCover2=(ImageView)convertView.findViewById(R.id.movie_cover2);
            holder.movieCover3=(ImageView)convertView.findViewById(R.id.movie_cover3);
            holder.movieCount=(TextView)convertView.findViewById(R.id.movie_count);
            holder.title=(TextView)convertView.findViewById(R.id.title);
            holder.intro=(TextView)convertView.findViewById(R.id.intro);
        }else{
            holder = (CommentViewHolder) convertView.getTag();
        }
        // These listeners are set again on every bind because each closure captures the final info
        // of this position. Reusing an older listener would open the entry that previously
        // occupied the recycled view.
        convertView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openCommentTarget(context,info);
            }
        });
        holder.userIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openUserProfile(context,info);
            }
        });
        holder.nickName.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openUserProfile(context,info);
            }
        });
        holder.commentOutsideLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openContentTarget(context,info);
            }
        });
        // Recycled views may carry visibility and images from an entry of another type. These
        // calls return the reply counter, movie grid, list covers, star bar, heat rating and
        // source tag to hidden and restore the empty cover image before a branch shows what it
        // needs.
        holder.commentImg.setImageResource(R.drawable.img_huati_empty);
        holder.allCommentNum.setVisibility(View.GONE);
        holder.movies.setVisibility(View.GONE);
        holder.movieSetContainer.setVisibility(View.GONE);
        holder.starBar.setVisibility(View.GONE);
        holder.points.setVisibility(View.GONE);
        holder.movieSrc.setVisibility(View.GONE);
        holder.commentImg.setVisibility(View.VISIBLE);
        // These defaults reach the common tail unchanged when no branch matches. An unknown type
        // then shows empty content, a zero praise count and no reply counter.
        String date = "";
        UserInfo userInfo = null;
        String content = "";
        int comments = 0;
        int prize = 0;
        boolean beenPraise = false;
        // Type 11 reads getArticleCommentInfo(). Its comment supplies text, counts, praise state
        // and time, and the article supplies the title, cover and author shown in the inner block.
        if(11 == info.getType()){
            final CommentInfo comment = info.getArticleCommentInfo().getComment();
            content = comment.getComments();
            comments = comment.getSubCommentCount();
            prize = comment.getPraiseCount();
            beenPraise = comment.beenPraised();
            date = comment.getCommentTime();
            MovieArticleInfoEx movieArticleInfoEx = info.getArticleCommentInfo().getArticleData();
            if (movieArticleInfoEx == null) {
                // Returns after binding only the comment's own fields, with the row-level click
                // listeners already attached.
                bindBareComment(holder, comment, content, date, prize);
                return convertView;
            }
            String title = movieArticleInfoEx.getArticleInfo().getTitle();
            userInfo = comment.getUserInfo();
            if(movieArticleInfoEx.getStatData() != null){
                movieArticleInfoEx.getStatData().getCommentNum();
            }
            String uri = movieArticleInfoEx.getArticleInfo().getCoverUrl();
            // If the cover URL is empty, the empty placeholder set during the reset stays visible.
            // Otherwise the suffix is appended to the URL before the rounded load.
            if (!TextUtils.isEmpty(uri)) {
                ImageLoadHelper.loadRoundedImage(context, holder.commentImg, R.drawable.default_cover_1_1,
                        uri + "-wh200t", 2);
            }
            holder.commentContentInside.setText(title);
            holder.commentNum.setText(movieArticleInfoEx.getArticleInfo().getAuthor());
            holder.praiseImg.setSelected(beenPraise);
            // When logged in, the callback receives the comment before its flag flips, so it sees
            // the pre-click state. Example: beenPraised false and count 5 become true and 6, and
            // the row then redraws from the bean.
            holder.praiseLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (praiseListener != null) {
                        if(MovieDataManager.getInstance().getAccountManager().isLoggedOut()){
                            praiseListener.onLoginRequired();
                        }else {
                            praiseListener.onArticleCommentPraise(comment);
                            boolean toPraise = !comment.beenPraised();
                            comment.setBeenPraised(toPraise);
                            if (toPraise) {
                                comment.setPraiseCount(comment.getPraiseCount() + 1);
                            } else {
                                comment.setPraiseCount(comment.getPraiseCount() - 1);
                            }
                            notifyDataSetChanged();
                        }
                    }
                }
            });
            holder.type.setText("评论文章");
        }else if(12 == info.getType()){
            MovieInfo movieInfo = null;
            final CommentInfo comment = info.getMovieCommentInfo().getComment();
            userInfo = comment.getUserInfo();
            content = comment.getComments();
            comments = comment.getSubCommentCount();
            prize = comment.getPraiseCount();
            beenPraise = comment.beenPraised();
            date = comment.getCommentTime();
            movieInfo = info.getMovieCommentInfo().getMovieData();
            String title = movieInfo.getMovieIntroInfo().getTitle();
            if(movieInfo.getStatData() != null){
                movieInfo.getStatData().getCommentNum();
            }
            String uri = movieInfo.getMovieIntroInfo().getImg();
            if(!TextUtils.isEmpty(uri)){
                ImageLoadHelper.loadRoundedImage(context,holder.commentImg, R.drawable.default_cover_1_1,uri+"-wh200t",2);//影片海报竖
            }
            holder.praiseImg.setSelected(beenPraise);
            holder.commentContentInside.setText(title);
            // The source tag needs stat data that reports a play source. Otherwise it stays
            // hidden, including when getStatData() is null.
            if(movieInfo.getStatData() != null && movieInfo.getStatData().hasPlaySource()){
                holder.movieSrc.setVisibility(View.VISIBLE);
            }else {
                holder.movieSrc.setVisibility(View.GONE);
            }
            holder.commentNum.setText(movieInfo.getMovieIntroInfo().getTypesStr2());
            holder.praiseLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (praiseListener != null) {
                        if(MovieDataManager.getInstance().getAccountManager().isLoggedOut()){
                            praiseListener.onLoginRequired();
                        }else {
                            praiseListener.onMovieCommentPraise(comment);
                            boolean toPraise = !comment.beenPraised();
                            comment.setBeenPraised(toPraise);
                            if (toPraise) {
                                comment.setPraiseCount(comment.getPraiseCount() + 1);
                            } else {
                                comment.setPraiseCount(comment.getPraiseCount() - 1);
                            }
                            notifyDataSetChanged();
                        }
                    }
                }
            });
            //影评评分，分数
            JudgeResult jr=comment.getJudgeResult();
            // Points are divided by 10 and rounded up to get stars. For example, 73 gives 7.3 and
            // then 8 stars, and 80 gives exactly 8. Zero or negative points, or a null
            // JudgeResult, leave the star bar hidden from the reset.
            if(jr!=null){
                int points=jr.getPoints();
                if(points>0){
                    holder.starBar.setVisibility(View.VISIBLE);
                    int star= (int) Math.ceil(points/10d);
                    holder.starBar.setStar(star);
                }
            }
            // The heat rating appears only when the heat value is positive, so a movie with heat 0
            // keeps the points view hidden.
            if(movieInfo.getMovieIntroInfo().getHeatValue()>0){
                holder.points.setVisibility(View.VISIBLE);
                holder.points.setText(movieInfo.getMovieIntroInfo().getHeatRatingStr());
            }

            holder.type.setText("评论影片");
        }else if (13 == info.getType()) {
            // Type 13 reads getYdArticleCommentInfo() and differs from type 11 in how it shows
            // covers: it uses the article's movie list when that list has entries.
            final CommentInfo comment = info.getYdArticleCommentInfo().getComment();
            userInfo = comment.getUserInfo();
            content = comment.getComments();
            comments = comment.getSubCommentCount();
            prize = comment.getPraiseCount();
            beenPraise = comment.beenPraised();
            date = comment.getCommentTime();
            MovieArticleInfoEx movieArticleInfoEx = info.getYdArticleCommentInfo().getArticleData();
            String title = movieArticleInfoEx.getArticleInfo().getTitle();
            if(movieArticleInfoEx.getStatData() != null){
                movieArticleInfoEx.getStatData().getCommentNum();
            }
            // An empty movie list falls back to the article cover in commentImg. A non-empty list
            // swaps commentImg for the movies grid.
            if (movieArticleInfoEx.getMovieInfoList().size() == 0) {
                String uri = movieArticleInfoEx.getArticleInfo().getCoverUrl();
                if (!TextUtils.isEmpty(uri)) {
                    ImageLoadHelper.loadRoundedImage(context, holder.commentImg, R.drawable.default_cover_1_1,
                            uri + "-wh200t", 2);
                }
                holder.commentImg.setVisibility(View.VISIBLE);
                holder.movies.setVisibility(View.GONE);
            }else {
                // A new MovieImagesAdapter is created and attached on every bind of this case, so
                // the grid never keeps images from the view's previous entry.
                MovieImagesAdapter adapter = new MovieImagesAdapter(context);
                holder.movies.setAdapter(adapter);
                adapter.setImages(movieArticleInfoEx.getMovieInfoList());
                holder.commentImg.setVisibility(View.GONE);
                holder.movies.setVisibility(View.VISIBLE);
            }
            holder.commentContentInside.setText(title);
            holder.commentNum.setText(movieArticleInfoEx.getArticleInfo().getAuthor());
            holder.praiseImg.setSelected(beenPraise);
            holder.praiseLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (praiseListener != null) {
                        if(MovieDataManager.getInstance().getAccountManager().isLoggedOut()){
                            praiseListener.onLoginRequired();
                        }else {
                            praiseListener.onYdArticleCommentPraise(comment);
                            boolean toPraise = !comment.beenPraised();
                            comment.setBeenPraised(toPraise);
                            if (toPraise) {
                                comment.setPraiseCount(comment.getPraiseCount() + 1);
                            } else {
                                comment.setPraiseCount(comment.getPraiseCount() - 1);
                            }
                            notifyDataSetChanged();
                        }
                    }
                }
            });
            holder.type.setText("评论文章");
        } else if (14 == info.getType()) {
            //话题评论item
            OpusData opusData = info.getTopicOpinionInfo().getOpusData();
            userInfo = opusData.getOpusInfo().getUserInfo();
            content = opusData.getOpusInfo().getContent();
            if(opusData.getStatData() != null){
                comments = opusData.getStatData().getCommentNum();
                prize = opusData.getStatData().getPraiseNum();
            }
            if(opusData.getPersonalizedData() != null){
                beenPraise = opusData.getPersonalizedData().beenPraised();
            }

            TopicData topicData = opusData.getOpusInfo().getTopicData();
            String title = "";
            int rlatedNum = 0;
            // When topicData is null, this block is skipped, so the date stays empty and no praise
            // handler, title or heat text is set for this row.
            if(topicData != null){
                title = topicData.getTopicInfo().getTitle();
                if(topicData.getStatData() != null){
                    rlatedNum = topicData.getStatData().getRelatedUserNum();
                }
                date = opusData.getOpusInfo().getPubDateTime();
                ArrayList<TopicMediaInfo> medias = topicData.getTopicInfo().getMediaInfoList();
                ArrayList<MovieInfo> movies = topicData.getTopicInfo().getMovieDataList();
                // The first media item supplies the cover. The first movie's poster is used only
                // when there is no media, so media takes priority.
                if(medias.size() > 0){
                    String uri = medias.get(0).getMediaUrl();
                    if (!TextUtils.isEmpty(uri)) {
                        ImageLoadHelper.loadRoundedImage(context, holder.commentImg, R.drawable.default_cover_1_1,
                                uri + "-wh200t", 2);
                    }
                }
                if(movies.size() > 0){
                    final MovieInfo movieInfo = movies.get(0);
                    holder.commentMovieName.setText(movieInfo.getMovieIntroInfo().getTitle());
                    // Tapping the movie strip opens the first movie's detail page and logs the
                    // same event name used by type 12 content clicks.
                    holder.commentMovieLayout.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int id = movieInfo.getMovieIntroInfo().getId();
                            AppNavigator.openMovieDetail(context, id);
                            EventLogger.logEvent(context, "filmdetail_from_personaltopic");
                        }
                    });
                    if(medias.size() == 0){
                        String uri = movieInfo.getMovieIntroInfo().getImg();
                        if (!TextUtils.isEmpty(uri)) {
                            ImageLoadHelper.loadRoundedImage(context, holder.commentImg, R.drawable.default_cover_1_1,
                                    uri + "-wh200t", 2);
                        }
                    }
                }
                holder.praiseImg.setSelected(beenPraise);
                // The final copy lets the click closure read the same opus object that this bind
                // rendered.
                final OpusData opData = opusData;
                holder.praiseLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (praiseListener != null) {
                            if(MovieDataManager.getInstance().getAccountManager().isLoggedOut()){
                                praiseListener.onLoginRequired();
                            }else {
                                // Without personalized or stat data there is nothing to toggle, so
                                // the click returns before calling the callback or changing any
                                // state.
                                OpusPersonalizedData personalizedData = opData.getPersonalizedData();
                                OpusStateInfo statData = opData.getStatData();
                                if (personalizedData == null || statData == null) {
                                    return;
                                }
                                // The praise count is read before the flag flips. With praises 5
                                // and beenPraised true, toPraise is false, the callback receives
                                // false, and the count becomes 4.
                                int praises = statData.getPraiseNum();
                                boolean toPraise = !personalizedData.beenPraised();
                                praiseListener.onOpusPraise(opData,opData.getOpusInfo().getId(),toPraise);
                                personalizedData.setBeenPraised(toPraise);
                                if (toPraise) {
                                    statData.setPraiseNum(praises + 1);
                                } else {
                                    statData.setPraiseNum(praises - 1);
                                }
                                notifyDataSetChanged();
                            }
                        }
                    }
                });
                // The topic title is wrapped in '#' marks, and the heat text joins the
                // related-user count with a fixed suffix.
                holder.commentContentInside.setText("#" + title + "#");
                String heatStr = rlatedNum + "人 热议";
                holder.commentNum.setText(heatStr);
            }


            holder.type.setText("评论话题");
        }else if (15 == info.getType()){
            // Type 15 reads getTopicOpinionCommentInfo(). Texts come from the comment, but the
            // praise button toggles the parent opus through its stat and personalized data.
            final CommentInfo comment = info.getTopicOpinionCommentInfo().getComment();
            userInfo = comment.getUserInfo();
            content = comment.getComments();
            comments = comment.getSubCommentCount();
            prize = comment.getPraiseCount();
            date = comment.getCommentTime();
            beenPraise = comment.beenPraised();

            final OpusData opData = info.getTopicOpinionCommentInfo().getOpusData();
            String title = opData.getOpusInfo().getContent();
            if(opData.getStatData() != null){
                opData.getStatData().getCommentNum();
            }
            holder.praiseImg.setSelected(beenPraise);
            holder.praiseLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (praiseListener != null) {
                        if(MovieDataManager.getInstance().getAccountManager().isLoggedOut()){
                            praiseListener.onLoginRequired();
                        }else {
                            OpusPersonalizedData personalizedData = opData.getPersonalizedData();
                            OpusStateInfo statData = opData.getStatData();
                            if (personalizedData == null || statData == null) {
                                return;
                            }
                            int praises = statData.getPraiseNum();
                            boolean toPraise = !personalizedData.beenPraised();
                            praiseListener.onOpusPraise(opData, opData.getOpusInfo().getId(), toPraise);
                            personalizedData.setBeenPraised(toPraise);
                            if (toPraise) {
                                statData.setPraiseNum(praises + 1);
                            } else {
                                statData.setPraiseNum(praises - 1);
                            }
                            notifyDataSetChanged();
                        }
                    }
                }
            });
            holder.commentContentInside.setText("#" + title + "#");
            // The heat text here uses the comment's own sub-comment count, not a count from the
            // topic.
            String heatStr = comments + "人 热议";
            holder.commentNum.setText(heatStr);
            holder.type.setText("评论话题");
        }else if (16 == info.getType()){
            //热讯评论
            final CommentInfo comment = info.getLightInfoCommentInfo().getCommentInfo();
            content = comment.getComments();
            comments = comment.getSubCommentCount();
            prize = comment.getPraiseCount();
            beenPraise = comment.beenPraised();
            date = comment.getCommentTime();

            final MovieRecommendThinInformationInfo thinInformationInfo = info.getLightInfoCommentInfo().getLightInfoData();
            // Returns after binding only the comment's own fields, with the title and praise
            // listener cleared.
            if(thinInformationInfo == null) {
                bindBareComment(holder, comment, content, date, prize);
                return convertView;
            }
            String title = thinInformationInfo.getLightInfo().getTitle();
            userInfo = comment.getUserInfo();
            if(thinInformationInfo.getStatData()!=null){
                thinInformationInfo.getStatData().getCommentNum();
            }
            String uri = thinInformationInfo.getLightInfo().getImageUrl();
            if(!TextUtils.isEmpty(uri)){
                ImageLoadHelper.loadRoundedImage(context,holder.commentImg, R.drawable.default_cover_1_1,uri+"-wh200t",2);
            }
            holder.commentContentInside.setText(title);
            // The author line is written only when a nickname exists. Otherwise commentNum keeps
            // whatever text the recycled view last showed.
            if(thinInformationInfo.getAuthorBasicInfo() != null &&
                    !TextUtils.isEmpty(thinInformationInfo.getAuthorBasicInfo().getNickName())) {

                holder.commentNum.setText(thinInformationInfo.getAuthorBasicInfo().getNickName());
            }
            holder.praiseImg.setSelected(beenPraise);
            holder.praiseLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (praiseListener != null) {
                        if(MovieDataManager.getInstance().getAccountManager().isLoggedOut()){
                            praiseListener.onLoginRequired();
                        }else {
                            // Unlike types 11 to 13, the new state is computed first and passed to
                            // the callback together with the comment id.
                            boolean toPraise = !comment.beenPraised();
                            praiseListener.onLightInfoCommentPraise(thinInformationInfo, comment.getId(),toPraise);
                            comment.setBeenPraised(toPraise);
                            if (toPraise) {
                                comment.setPraiseCount(comment.getPraiseCount() + 1);
                            } else {
                                comment.setPraiseCount(comment.getPraiseCount() - 1);
                            }
                            notifyDataSetChanged();
                        }
                    }
                }
            });
            holder.type.setText("评论热讯");

        }else if (17 == info.getType()){
            //影单评论
            final CommentInfo commentInfo = info.getMovieSheetCommentInfo().getCommentInfo();
            userInfo = commentInfo.getUserInfo();
            final MovieSetInfo sheetInfo = info.getMovieSheetCommentInfo().getMovieSheetData();
            content = commentInfo.getComments();
            comments = commentInfo.getSubCommentCount();
            prize = commentInfo.getPraiseCount();
            beenPraise = commentInfo.beenPraised();
            date = commentInfo.getCommentTime();

            String name = sheetInfo.getName();
            holder.praiseImg.setSelected(beenPraise);
            holder.commentContentInside.setText(name);
            if(sheetInfo != null && sheetInfo.getUserInfo() != null){
                holder.commentNum.setText(sheetInfo.getUserInfo().getNickName());
            }
            // With at least one movie, the three-cover container replaces commentImg. With an
            // empty or null list, commentImg is shown again.
            if(sheetInfo.getMovieDataList() != null && sheetInfo.getMovieDataList().size() > 0){
                holder.movieSetContainer.setVisibility(View.VISIBLE);
                holder.commentImg.setVisibility(View.GONE);
                // Each slot loads only when the list is long enough. With 2 movies, covers 1 and 2
                // load and cover 3 keeps its earlier image.
                if(sheetInfo  != null && sheetInfo.getMovieDataList() != null && sheetInfo.getMovieDataList().size() > 0 ) {
                    MovieInfo movieInfo1 = sheetInfo.getMovieDataList().get(0);
                    ImageLoadHelper.loadImageWithPlaceholder(context,holder.movieCover1, R.drawable.default_movie_cover, movieInfo1.getMovieIntroInfo().getImg()+"-w175h250");//影片海报竖
                }
                if(sheetInfo  != null && sheetInfo.getMovieDataList() != null && sheetInfo.getMovieDataList().size() > 1) {
                    MovieInfo movieInfo2 = sheetInfo.getMovieDataList().get(1);
                    ImageLoadHelper.loadImageWithPlaceholder(context,holder.movieCover2, R.drawable.default_movie_cover, movieInfo2.getMovieIntroInfo().getImg()+"-w175h250");//影片海报竖
                }
                if(sheetInfo  != null && sheetInfo.getMovieDataList() != null && sheetInfo.getMovieDataList().size() > 2) {
                    MovieInfo movieInfo3 = sheetInfo.getMovieDataList().get(2);
                    ImageLoadHelper.loadImageWithPlaceholder(context,holder.movieCover3, R.drawable.default_movie_cover, movieInfo3.getMovieIntroInfo().getImg()+"-w175h250");//影片海报竖
                }
            }else {
                holder.movieSetContainer.setVisibility(View.GONE);
                holder.commentImg.setVisibility(View.VISIBLE);
            }

            holder.praiseLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (praiseListener != null) {
                        if(MovieDataManager.getInstance().getAccountManager().isLoggedOut()){
                            praiseListener.onLoginRequired();
                        }else {
                            boolean toPraise = !commentInfo.beenPraised();
                            // The comment id is narrowed to int for this callback, and the sheet
                            // object is passed along with the new praise state.
                            praiseListener.onMovieSheetCommentPraise(sheetInfo, (int) commentInfo.getId(),toPraise);
                            commentInfo.setBeenPraised(toPraise);
                            if (toPraise) {
                                commentInfo.setPraiseCount(commentInfo.getPraiseCount() + 1);
                            } else {
                                commentInfo.setPraiseCount(commentInfo.getPraiseCount() - 1);
                            }
                            notifyDataSetChanged();
                        }
                    }
                }
            });
            holder.type.setText("评论影单");
        }
        // A null userInfo skips the avatar, nickname and identity badges, which happens when no
        // branch matched.
        if(userInfo != null){
            ImageLoadHelper.loadCircleImageWithPlaceholder(context, holder.userIcon, R.drawable.avatar,
                        userInfo.getPortraitUrl() + "-wh100" , R.drawable.avatar_mask);
            holder.nickName.setText(userInfo.getNickName());
            // Judge members get the identity ring and badge. Tapping the badge opens
            // MovieWebActivity with the URL read from the string config, and an empty value does
            // nothing.
            if(userInfo.isJudgeMember()){
                holder.identityCircle.setVisibility(View.VISIBLE);
                holder.userIdentity.setVisibility(View.VISIBLE);
                holder.userIdentity.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String url = MovieDataManager.getInstance().getSensitiveWordManager().getStringConfig("JUDGE_GROUPS_APPLY_URL");
                        if(!TextUtils.isEmpty(url)) {
                            Intent webIntent = new Intent(context, MovieWebActivity.class);
                            webIntent.putExtra("url", url);
                            context.startActivity(webIntent);
                        }
                    }
                });
            }else {
                holder.identityCircle.setVisibility(View.GONE);
                holder.userIdentity.setVisibility(View.GONE);
            }

        }
        // Comment rows format their time with transTime. Topic rows use transTime1 instead.
        String time = TimeUtil.transTime(date);
        holder.time.setText(time);
        holder.num.setText(String.valueOf(prize));
        holder.commentContent.setText(content);
        // The reply counter shows only for a positive count, with a fixed suffix after the number.
        if(comments > 0){
            holder.allCommentNum.setVisibility(View.VISIBLE);
            holder.allCommentNum.setText(comments + "条回复");
        }else {
            holder.allCommentNum.setVisibility(View.GONE);
        }
        return convertView;
    }



    /**
     * Fills the topic layout from getTopicData(). A null topic leaves only the label and hidden
     * reply counter set, and every listener below checks for null before acting.
     */
    private View bindTopicView(int position, View convertView, ViewGroup parent){
        final ViewHolder holder;
        if(convertView == null){
            convertView = View.inflate(context, R.layout.item_send_topic,null);
            holder = new ViewHolder();
            convertView.setTag(holder);
            holder.label = (TextView)convertView.findViewById(R.id.label);
            holder.time = (TextView)convertView.findViewById(R.id.time);
            holder.praiseLayout = (LinearLayout)convertView.findViewById(R.id.praise_layout);
            holder.num = (TextView)convertView.findViewById(R.id.num);
            holder.praiseImg = (ImageView) convertView.findViewById(R.id.praise_img);
            holder.commentLayout = (LinearLayout)convertView.findViewById(R.id.comment_layout);
            holder.comment = (TextView)convertView.findViewById(R.id.comment);
            holder.movieSrc = (TextView)convertView.findViewById(R.id.movie_src);
            holder.title = (TextView)convertView.findViewById(R.id.title);
            holder.expandableText = (TextView)convertView.findViewById(R.id.expandable_text);
            holder.grid = (NoScrollGridView) convertView.findViewById(R.id.grid);
            // One TopicMediaAdapter is created per inflated view and kept in the holder, so later
            // binds only swap its media list.
            holder.mediaAdapter = new TopicMediaAdapter(context);
            holder.grid.setAdapter(holder.mediaAdapter);
            holder.image = (ImageView) convertView.findViewById(R.id.image);
            holder.commentOutsideLayout = (View)convertView.findViewById(R.id.comment_outside_layout);
            holder.commentImg = (ImageView) convertView.findViewById(R.id.comment_img);
            holder.points = (TextView)convertView.findViewById(R.id.points);
            holder.commentContentInside = (TextView)convertView.findViewById(R.id.comment_content_inside);
            holder.commentNum = (TextView)convertView.findViewById(R.id.comment_num);
            holder.label1 = (TextView)convertView.findViewById(R.id.label1);
            holder.allCommentNum=(TextView)convertView.findViewById(R.id.all_comment_num);
        }else{
            holder = (ViewHolder)convertView.getTag();
        }
        DynamicDataInfo info=(DynamicDataInfo)getItem(position);
        final TopicData topic=info.getTopicData();
        holder.label.setText("发表话题");
        //添加全部回复条数
        holder.allCommentNum.setVisibility(View.GONE);
        if(topic != null){
            // A null stat object and a non-positive praise count both show "0".
            if(topic.getStatData() != null && topic.getStatData().getPraiseNum() > 0){
                holder.num.setText(topic.getStatData().getPraiseNum() + "");
            }else {
                holder.num.setText("0");
            }
            if (topic.getPersonalizedData() != null) {
                holder.praiseImg.setSelected(topic.getPersonalizedData().beenPraised());
            }

            // A positive related-user count replaces the fallback text on the comment button.
            if(topic.getStatData() != null && topic.getStatData().getRelatedUserNum() > 0 ){
                holder.comment.setText(topic.getStatData().getRelatedUserNum() + "");
            }else {
                holder.comment.setText("评论");
            }
            //添加全部回复条数
            if(topic !=null &&topic.getStatData()!=null){

                // The reply counter uses the topic's opus count, so a topic with 0 opuses keeps it
                // hidden.
                int allReplyNum=topic.getStatData().getOpusNum();
                if(allReplyNum>0){
                    holder.allCommentNum.setVisibility(View.VISIBLE);
                    holder.allCommentNum.setText(allReplyNum+"条回复");
                }else{
                    holder.allCommentNum.setVisibility(View.GONE);
                }

            }
            if (topic.getTopicInfo() != null) {
                String pubTime=topic.getTopicInfo().getPubDateTime();
                holder.time.setText(TimeUtil.transTime1(pubTime));
                // The title is written only when it is non-empty. Otherwise the recycled view
                // keeps its previous title text.
                if (!TextUtils.isEmpty(topic.getTopicInfo().getTitle())) {
                    holder.title.setText(topic.getTopicInfo().getTitle());
                }
                if (!TextUtils.isEmpty(topic.getTopicInfo().getRemark())) {
                    holder.label1.setVisibility(View.VISIBLE);
                    holder.label1.setText(topic.getTopicInfo().getRemark());
                } else {
                    holder.label1.setVisibility(View.GONE);
                }

                if (!TextUtils.isEmpty(topic.getTopicInfo().getIntro())) {
                    holder.expandableText.setVisibility(View.VISIBLE);
                    holder.expandableText.setText(topic.getTopicInfo().getIntro());
                } else {
                    holder.expandableText.setVisibility(View.GONE);
                }
                // Two or more media items use the grid, capped at the first three. For example,
                // five items show items 0 to 2.
                if (topic.getTopicInfo().getMediaInfoList() != null && topic.getTopicInfo().getMediaInfoList().size() > 1) {
                    holder.grid.setVisibility(View.VISIBLE);
                    holder.image.setVisibility(View.GONE);
                    List<TopicMediaInfo> list = new ArrayList<>();
                    for(int i = 0;i<topic.getTopicInfo().getMediaInfoList().size();i++){
                        if(i == 3)
                            break;
                        list.add(topic.getTopicInfo().getMediaInfoList().get(i));
                    }
                    holder.mediaAdapter.setMediaList(list);
                } else if (topic.getTopicInfo().getMediaInfoList() != null && topic.getTopicInfo().getMediaInfoList().size() == 1) {
                    holder.grid.setVisibility(View.GONE);
                    holder.image.setVisibility(View.VISIBLE);
                    TopicMediaInfo mediaInfo =  topic.getTopicInfo().getMediaInfoList().get(0);

                    String uri = null;
                    String id = null;
                    // For a GIF URL, the query string is dropped and a fixed format query appended
                    // for the still cover, and the full URL with a size suffix is passed as the
                    // second argument. Other URLs get only the size suffix.
                    if(mediaInfo.getMediaUrl() != null && mediaInfo.getMediaUrl().contains(".gif")){
                        uri = mediaInfo.getMediaUrl().split("\\?")[0] + "?imageView2/0/format/jpg";//第一张封面
                        id = mediaInfo.getMediaUrl() + "-w720h360";
                    }else if(!TextUtils.isEmpty(mediaInfo.getMediaUrl())){//话题图片
                        uri = mediaInfo.getMediaUrl() + "-w720h360";//第一张封面
                    }else {
                        // An empty URL hides the image view, yet loadNetworkImage is still called
                        // with a null uri.
                        uri = null;
                        holder.image.setVisibility(View.GONE);
                    }
                    ImageLoadHelper.loadNetworkImage(context,holder.image, R.drawable.default_movie_poster_2_1,uri,id,2);
                } else {
                    holder.grid.setVisibility(View.GONE);
                    holder.image.setVisibility(View.GONE);
                }
                // Only the first movie drives the embedded movie block. Without an intro object,
                // the block is hidden but the source tag is still evaluated.
                if (topic.getTopicInfo().getMovieDataList() != null && topic.getTopicInfo().getMovieDataList().size() > 0) {
                    MovieInfo movieInfo = topic.getTopicInfo().getMovieDataList().get(0);
                    if (movieInfo.getMovieIntroInfo() != null) {
                        holder.commentOutsideLayout.setVisibility(View.VISIBLE);
                        MovieIntroInfo thinInfo=movieInfo.getMovieIntroInfo();//电影基本信息
                        String uri = movieInfo.getMovieIntroInfo().getImg();
                        ImageLoadHelper.loadRoundedImage(context,holder.commentImg, R.drawable.default_cover_1_1, uri+"-wh200t",2);//影片海报竖
                        if(thinInfo.getHeatValue()>0){
                            holder.points.setVisibility(View.VISIBLE);
                            holder.points.setText(thinInfo.getHeatRatingStr());
                        }else{
                            holder.points.setVisibility(View.GONE);
                        }
                        holder.commentContentInside.setText(thinInfo.getTitle());
                        holder.commentNum.setText(thinInfo.getTypesStr2());
                    } else {
                        holder.commentOutsideLayout.setVisibility(View.GONE);
                    }

                    if(movieInfo.getStatData() != null && movieInfo.getStatData().hasPlaySource()){
                        holder.movieSrc.setVisibility(View.VISIBLE);
                    }else {
                        holder.movieSrc.setVisibility(View.GONE);
                    }
                }else {
                    holder.commentOutsideLayout.setVisibility(View.GONE);
                }
            }
        }
        // The list built here holds every media item, not just the three shown. Grid positions map
        // to the same indices because the grid shows a prefix of the list. Type 1 gives the media
        // URL, type 2 the thumbnail, and other types a null entry.
        holder.mediaAdapter.setOnItemClickListener(new TopicMediaAdapter.OnGridItemClickListener() {
            @Override
            public void onItemClick(int position) {
                ArrayList<String> list = new ArrayList<>();
                for(int i = 0;i < topic.getTopicInfo().getMediaInfoList().size();i++){
                    TopicMediaInfo mediaInfo =  topic.getTopicInfo().getMediaInfoList().get(i);
                    String url = mediaInfo != null && mediaInfo.getType() == 1 ? mediaInfo.getMediaUrl() :
                            mediaInfo != null && mediaInfo.getType() == 2? mediaInfo.getThumbnailUrl() : null;
                    list.add(url);
                }
                if(itemListener != null){
                    itemListener.onImageClick(position,list);
                }
            }
        });
        // The single-image click sends a one-element list built from the first media item, with
        // position 0.
        holder.image.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(itemListener != null && topic  != null &&  topic!= null &&
                        topic.getTopicInfo() != null && topic.getTopicInfo().getMediaInfoList() != null  &&
                        topic.getTopicInfo().getMediaInfoList().size() > 0 && topic.getTopicInfo().getMediaInfoList().get(0) != null ){

                    TopicMediaInfo mediaInfo =   topic.getTopicInfo().getMediaInfoList().get(0) ;
                    ArrayList<String> list = new ArrayList<>();
                    String url = mediaInfo != null && mediaInfo.getType() == 1 ? mediaInfo.getMediaUrl() : mediaInfo != null && mediaInfo.getType() == 2? mediaInfo.getThumbnailUrl() : null;
                    list.add(url);
                    itemListener.onImageClick(0,list);
                }
            }
        });
        // The whole-row click hands the topic bean to the listener and does nothing when the topic
        // is null.
        convertView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(itemListener != null && topic != null){
                    itemListener.onTopicItemClick(topic);
                }
            }
        });

        // A logged-out click asks praiseListener to prompt for login. The praise itself goes to
        // itemListener, so both listeners are needed for this button to work fully.
        holder.praiseLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MovieDataManager.getInstance().getAccountManager().isLoggedOut()) {
                    if (praiseListener != null) {
                        praiseListener.onLoginRequired();
                    }
                } else {
                    if (itemListener != null && topic  != null && topic!= null && topic.getTopicInfo() != null &&
                            topic.getPersonalizedData() != null &&
                            topic.getTopicInfo().getUserInfo() != null) {
                        // The callback receives the pre-toggle praise state. The flag then flips,
                        // and the count moves by one only when stat data exists.
                        itemListener.onTopicPraise(topic.getTopicInfo().getUserInfo().getUserId(),topic.getTopicInfo().getId(),topic.getPersonalizedData().beenPraised());
                        boolean isPraised = !topic.getPersonalizedData().beenPraised();
                        topic.getPersonalizedData().setBeenPraised(isPraised);
                        if(isPraised && topic.getStatData() != null){
                            topic.getStatData().setPraiseNum(topic.getStatData().getPraiseNum() + 1);
                        }else if(topic.getStatData() != null){
                            topic.getStatData().setPraiseNum(topic.getStatData().getPraiseNum() - 1);
                        }
                        notifyDataSetChanged();
                    }
                }
            }
        });

        // The comment button passes the topic id to onTopicClick.
        holder.commentLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(itemListener != null && topic != null && topic.getTopicInfo() != null){
                        itemListener.onTopicClick(topic.getTopicInfo().getId());
                }
            }
        });
        // The embedded movie block opens the first movie by its intro id and checks every link of
        // that chain for null first.
        holder.commentOutsideLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(itemListener != null && topic  != null &&  topic!= null
                        && topic.getTopicInfo() != null && topic.getTopicInfo().getMovieDataList() != null &&
                        topic.getTopicInfo().getMovieDataList().size() > 0 && topic.getTopicInfo().getMovieDataList().get(0) != null &&
                        topic.getTopicInfo().getMovieDataList().get(0).getMovieIntroInfo() != null){

                    itemListener.onMovieClick(topic.getTopicInfo().getMovieDataList().get(0).getMovieIntroInfo().getId());
                }
            }
        });

        return convertView;
    }

    /**
     * Replacing this listener affects only praise clicks made after the next bind, because
     * handlers are created during binding.
     */
    public void setPraiseListener(CircleCallback l){
        this.praiseListener = l;
    }

    /**
     * Used when a comment has no parent object. It fills the author, content, time and praise
     * state and clears the inner title texts and the praise handler, so a recycled row can't
     * trigger the praise action of an earlier entry.
     */
    private void bindBareComment(CommentViewHolder holder, CommentInfo comment, String content, String date, int prize) {
        UserInfo user = comment.getUserInfo();
        holder.nickName.setText(user != null ? user.getNickName() : "");
        holder.commentContent.setText(content);
        holder.time.setText(TimeUtil.transTime(date));
        holder.num.setText(String.valueOf(prize));
        holder.praiseImg.setSelected(comment.beenPraised());
        holder.commentContentInside.setText("");
        holder.commentNum.setText("");
        holder.praiseLayout.setOnClickListener(null);
    }

    /**
     * Holder for the comment layout, created once per inflated view and reached through the view's
     * tag. It holds the widgets used by all comment types, including the star bar and the three
     * list covers.
     */
    public static class CommentViewHolder{
        ImageView userIcon;
        ImageView identityCircle;
        TextView nickName;
        ImageView userIdentity;
        ImageView praiseImg;
        TextView time;
        TextView num;
        TextView commentContent;
        ImageView commentImg;
        TextView commentContentInside;
        TextView movieSrc;
        TextView commentAbout;
        TextView commentNum;
        LinearLayout commentMovieLayout;
        LinearLayout commentOutsideLayout;
        LinearLayout praiseLayout;
        TextView commentMovieName;
        TextView allCommentNum;
        GridView movies;
        public TextView type;
        public StarBar starBar;
        public TextView points;

        public View movieSetContainer;
        public ImageView movieCover1;
        public ImageView movieCover2;
        public ImageView movieCover3;
        public TextView movieCount;
        public TextView title;
        public TextView intro;//影单简介
    }

     /**
      * Holder for the topic layout. Besides the widgets, it owns the media grid's adapter.
      */
     class ViewHolder{
        TextView label;
        TextView time;
        TextView num;
        TextView comment;
        LinearLayout praiseLayout;
        LinearLayout commentLayout;
        TextView label1;
        TextView title;
        TextView expandableText;
        NoScrollGridView grid;
        TopicMediaAdapter mediaAdapter;
        ImageView image;
        View commentOutsideLayout;
        ImageView commentImg;
        TextView points;
        TextView commentContentInside;
        TextView movieSrc;
        TextView commentNum;
        public ImageView praiseImg;
        public TextView allCommentNum;
    }

    /**
     * Resolves the author using the same type-to-object mapping as the binder. Type 14 uses the
     * opus author, and unknown types open nothing.
     */
    private void openUserProfile(Context context, DynamicDataInfo info) {
        UserInfo userInfo = null;
        if(11 == info.getType()){
            userInfo = info.getArticleCommentInfo().getComment().getUserInfo();
        }else if(12 == info.getType()){
            userInfo = info.getMovieCommentInfo().getComment().getUserInfo();
        }else if(13 == info.getType()){
            userInfo = info.getYdArticleCommentInfo().getComment().getUserInfo();
        }else if(14 == info.getType()){
            userInfo = info.getTopicOpinionInfo().getOpusData().getOpusInfo().getUserInfo();
        }else if(15 == info.getType()){
            userInfo = info.getTopicOpinionCommentInfo().getComment().getUserInfo();
        }
        else if(16 == info.getType()){
            userInfo = info.getLightInfoCommentInfo().getCommentInfo().getUserInfo();
        }else if(17 == info.getType()){
            userInfo = info.getMovieSheetCommentInfo().getCommentInfo().getUserInfo();
        }

        if(userInfo != null){
            AppNavigator.openUserDetail(context,userInfo.getUserId());
        }
    }

    /**
     * Types 11, 12, 13, 16 and 17 open comment detail with type codes 2, 1, 3, 4 and 5. Types 14
     * and 15 open the opus page directly and set -1 markers so the final call is skipped.
     */
    private void openCommentTarget(Context context, DynamicDataInfo info) {
        int lightInfoId = 0;
        long commentId;
        int commentType;
        if(11 == info.getType()){
            commentId = info.getArticleCommentInfo().getComment().getId();
            commentType = 2;
        }else if(12 == info.getType()){
            commentId = info.getMovieCommentInfo().getComment().getId();
            commentType = 1;
        }else if(13 == info.getType()){
            commentId = info.getYdArticleCommentInfo().getComment().getId();
            commentType = 3;
        }else if(14 == info.getType()){
            long opusId = info.getTopicOpinionInfo().getOpusData().getOpusInfo().getId();
            AppNavigator.openOpusDetail(context, opusId);
            commentType = -1;
            commentId = -1L;
        }else if(15 == info.getType()){
            long opusId = info.getTopicOpinionCommentInfo().getOpusData().getOpusInfo().getId();
            AppNavigator.openOpusDetail(context, opusId);
            commentType = -1;
            commentId = -1L;
        }
        else if(16 == info.getType() && info.getLightInfoCommentInfo() != null
                && info.getLightInfoCommentInfo().getLightInfoData() != null
                && info.getLightInfoCommentInfo().getLightInfoData().getLightInfo() != null){
            //热讯评论
            commentId = info.getLightInfoCommentInfo().getId();
            commentType = 4;
            // Only type 16 sets a non-zero light-info id. For every other type, 0 is passed along.
            lightInfoId = (int) info.getLightInfoCommentInfo().getLightInfoData().getLightInfo().getId();
        }
        else if(17 == info.getType() ){
            //影单评论
            commentId = info.getMovieSheetCommentInfo().getCommentInfo().getId();
            commentType = 5;
        }else {
            // Unknown types, and a type 16 entry with missing light-info data, fall through to the
            // markers and navigate nowhere.
            commentType = -1;
            commentId = -1L;
        }
        if(commentId != -1L && commentType != -1){
            AppNavigator.openCommentDetailWithLight(context,commentType,commentId,lightInfoId);
        }
    }

    /**
     * Handles taps on the inner block, opening the parent content for each type. Articles open by
     * id and content URL, and topics, opuses, light info and movie sheets open by id.
     */
    private void openContentTarget(Context context, DynamicDataInfo info) {
        if(11 == info.getType()){
            if(info.getArticleCommentInfo() != null && info.getArticleCommentInfo().getArticleData() != null &&  info.getArticleCommentInfo().getArticleData().getArticleInfo() != null){
                AppNavigator.openMovieCritic(context,  info.getArticleCommentInfo().getArticleData().getArticleInfo().getId(), info.getArticleCommentInfo().getArticleData().getArticleInfo().getContentUrl());
            }
        }else if(12 == info.getType()){
            int movieId = info.getMovieCommentInfo().getMovieData().getMovieIntroInfo().getId();
            AppNavigator.openMovieDetail(context,movieId);
            // The event is logged through the adapter's own context, the same event name as the
            // movie-strip click in type 14 rows.
            EventLogger.logEvent(this.context, "filmdetail_from_personaltopic");
        }else if(13 == info.getType()){
            if(info.getYdArticleCommentInfo() != null && info.getYdArticleCommentInfo().getArticleData() != null
                    &&  info.getYdArticleCommentInfo().getArticleData().getArticleInfo() != null){
                AppNavigator.openMovieReview(context,info.getYdArticleCommentInfo().getArticleData().getArticleInfo().getId(),info.getYdArticleCommentInfo().getArticleData().getArticleInfo().getContentUrl());
            }
        }else if(14 == info.getType()){
            TopicData topicData = info.getTopicOpinionInfo().getOpusData().getOpusInfo().getTopicData();
            // Without topic data there is no target to open, so the tap is ignored.
            if(topicData == null){
                return;
            }
            int topicId = topicData.getTopicInfo().getId();
            AppNavigator.openTopicDetail(context,topicId);
        }else if(15 == info.getType()){
            long opusId = info.getTopicOpinionCommentInfo().getOpusData().getOpusInfo().getId();
            AppNavigator.openOpusDetail(context, opusId);
        }
        else if(16 == info.getType()){
            // A missing light-info object ends the tap without navigation, matching the
            // bare-comment rendering in the binder.
            if(info.getLightInfoCommentInfo().getLightInfoData() == null){
                return;
            }
            int articleId = (int) info.getLightInfoCommentInfo().getLightInfoData().getLightInfo().getId();
            AppNavigator.openInformationDetail(context,articleId);
        }
        else if(17 == info.getType()){
            int articleId = info.getMovieSheetCommentInfo().getMovieSheetData().getId();
            AppNavigator.openMovieSetMovies(this.context, articleId);
        }
    }

    /**
     * Callbacks raised only by topic rows. Comment rows report through CircleCallback and navigate
     * on their own.
     */
    public interface  OnDynamicActionListener{
        /**
         * Receives the tapped index and the full URL list, which may contain null entries for
         * media types other than 1 and 2.
         */
        void onImageClick(int position, ArrayList<String> list);
        /**
         * hasPraised is the state before the click, so the receiver must invert it to learn the
         * requested action.
         */
        void onTopicPraise(int userId, int topicId, boolean hasPraised);
        void onTopicItemClick(TopicData data);
        void onTopicClick(int articleId);
        void onMovieClick(int id);
    }
}
