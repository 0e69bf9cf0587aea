/*
 * Binds a list of CommentDynamic records to reusable list rows. Each row shows the author, time,
 * praise count, body text, and a title and comment total taken from whatever the record is
 * attached to. setComments replaces the backing list and triggers a redraw. getView reuses rows
 * through a CommentViewHolder stored as the view tag, picks its source fields by the record's
 * numeric type (1 to 5), and routes praise taps to an OnCommentPraiseListener. Each bind also
 * registers a one-shot pre-draw hook that measures the laid-out body to decide whether the expand
 * toggle shows, while a toggle click flips the record's expand flag and notifies an
 * OnExpandListener.
 */
package com.ixvalix.movie.ui2.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.common.utils.imageloader.ImageLoadHelper;
import com.ixvalix.movie.data.bean.CommentDynamic;
import com.ixvalix.movie.data.bean.CommentInfo;
import com.ixvalix.movie.data.bean.MovieArticleInfoEx;
import com.ixvalix.movie.data.bean.MovieInfo;
import com.ixvalix.movie.data.bean.OpusData;
import com.ixvalix.movie.data.bean.TimeUtil;
import com.ixvalix.movie.data.bean.TopicData;
import com.ixvalix.movie.data.bean.UserInfo;
import com.ixvalix.movie.util.UserBadgeUtils;

import java.util.ArrayList;
import java.util.List;

public class CommentAdapter extends BaseAdapter {

    private Context context;
    /**
     * Toggle icons shared by every row and created once here rather than per bind.
     */
    private Drawable expandIcon;
    private Drawable collapseIcon;

    public CommentAdapter(Context context) {
        this.context = context;
        // 加载展开和收起按钮
        expandIcon = context.getResources().getDrawable(R.drawable.icon_expand_down);
        // Bounds are sized to the intrinsic dimensions because setCompoundDrawables uses a
        // drawable's bounds as given and shows nothing when they are empty.
        expandIcon.setBounds(0, 0, expandIcon.getIntrinsicWidth(), expandIcon.getIntrinsicHeight());
        collapseIcon = context.getResources().getDrawable(R.drawable.icon_expand_up);
        collapseIcon.setBounds(0, 0, collapseIcon.getIntrinsicWidth(), collapseIcon.getIntrinsicHeight());
    }

    /**
     * The adapter keeps its own list, but the CommentDynamic objects in it are the caller's, so
     * the expand flag toggled in getView changes the caller's objects too.
     */
    private List<CommentDynamic> comments = new ArrayList<CommentDynamic>();
    private OnCommentPraiseListener listener;
    private OnExpandListener expandListener;

    public void setListener(OnCommentPraiseListener listener) {
        this.listener = listener;
    }

    public void setExpandListener(OnExpandListener expandListener) {
        this.expandListener = expandListener;
    }

    /**
     * A null argument is ignored and the current rows stay, while an empty list clears every row.
     */
    public void setComments(List<CommentDynamic> comments) {
        if (comments != null) {
            this.comments.clear();
            this.comments.addAll(comments);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return comments.size();
    }

    @Override
    public Object getItem(int position) {
        return comments.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across setComments calls.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        CommentViewHolder viewHolder;
        // With no recycled row, one is inflated and its child views are cached in a holder set as
        // its tag; otherwise the cached holder is reused, so every field below must be written
        // again for the new position.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.fragment_recommend_dfan_hot_comment_item, null);
            viewHolder = new CommentViewHolder();

            convertView.setTag(viewHolder);
            viewHolder.avatar = (ImageView) convertView.findViewById(R.id.user_avatar);
            viewHolder.userName = (TextView) convertView.findViewById(R.id.user_name);
            viewHolder.userPraise = (TextView) convertView.findViewById(R.id.user_praise);
            viewHolder.content = (TextView) convertView.findViewById(R.id.content);
            viewHolder.comment = (TextView) convertView.findViewById(R.id.comment);
            viewHolder.commentNum = (TextView) convertView.findViewById(R.id.comment_num);
            viewHolder.choose = (TextView) convertView.findViewById(R.id.choose);
            viewHolder.expand = (TextView) convertView.findViewById(R.id.expand);
            viewHolder.time = (TextView) convertView.findViewById(R.id.time);
            viewHolder.level = (ImageView) convertView.findViewById(R.id.level);
        } else {
            viewHolder = (CommentViewHolder) convertView.getTag();
        }

        CommentDynamic commentDynamic = comments.get(position);
        // 获取相关属性
        UserInfo userInfo = null;
        // These defaults show when a branch leaves a value unset; for example, type 4 without
        // topic data keeps an empty title and label and a total of 0.
        String content = "", commentTitle = "", choose = "";
        String commentTime;
        int zan = 0, commentNumber = 0, subCommentCount;
        boolean praised = false, top = false;

        // This is the unpraised icon; each typed branch reloads the icon from the praise flag, and
        // the fallback branch keeps this one.
        Drawable drawable = context.getResources().getDrawable(R.drawable.ic_like_18_b_n);

        // Type 1 is a comment on an article; the article data and its info are null-checked here,
        // so a missing article leaves the title empty and the total at 0.
        if (1 == commentDynamic.getType()) {
            CommentInfo commentInfo = commentDynamic.getArticleCommentDynamic().getComment();
            userInfo = commentInfo.getUserInfo();
            content = commentInfo.getComments();
            subCommentCount = commentInfo.getSubCommentCount();
            zan = commentInfo.getPraiseCount();
            commentTime = commentInfo.getCommentTime();
            praised = commentInfo.beenPraised();
            top = commentInfo.getIsTop() == 1;

            MovieArticleInfoEx articleInfoEx = commentDynamic.getArticleCommentDynamic().getArticleData();
            if (praised) {
                drawable = context.getResources().getDrawable(R.drawable.ic_like_18_p);
            } else {
                drawable = context.getResources().getDrawable(R.drawable.ic_like_18_b_n);
            }
            if (articleInfoEx != null && articleInfoEx.getArticleInfo() != null) {
                commentTitle = articleInfoEx.getArticleInfo().getTitle();
            }

            // 如果超过一定字数，要显示省略号
            if (commentTitle.length() > 12) {
                commentTitle = commentTitle.substring(0, 12) + "...";
            }

            if (articleInfoEx != null && articleInfoEx.getStatData() != null) {
                commentNumber = articleInfoEx.getStatData().getCommentNum();
            }

            choose = "精选于 影评";

        } else if (2 == commentDynamic.getType()) {
            // Type 2 is a comment on a movie: the title comes from the movie's intro info and the
            // total from its stat data when present.
            CommentInfo commentInfo = commentDynamic.getMovieCommentDynamic().getComment();
            userInfo = commentInfo.getUserInfo();
            content = commentInfo.getComments();
            subCommentCount = commentInfo.getSubCommentCount();
            zan = commentInfo.getPraiseCount();
            praised = commentInfo.beenPraised();
            commentTime = commentInfo.getCommentTime();
            top = commentInfo.getIsTop() == 1;

            MovieInfo movieInfo = commentDynamic.getMovieCommentDynamic().getMovieData();
            commentTitle = movieInfo.getMovieIntroInfo().getTitle();
            // 如果超过一定字数，要显示省略号
            if (commentTitle.length() > 12) {
                commentTitle = commentTitle.substring(0, 12) + "...";
            }

            if (movieInfo.getStatData() != null) {
                commentNumber = movieInfo.getStatData().getCommentNum();
            }

            if (praised) {
                drawable = context.getResources().getDrawable(R.drawable.ic_like_18_p);
            } else {
                drawable = context.getResources().getDrawable(R.drawable.ic_like_18_b_n);
            }

            choose = "精选于 电影";

        } else if (3 == commentDynamic.getType()) {
            // Type 3 reads the same fields as type 1, but from the YdArticle dynamic, and sets its
            // own label.
            CommentInfo commentInfo = commentDynamic.getYdArticleCommentDynamic().getComment();
            userInfo = commentInfo.getUserInfo();
            content = commentInfo.getComments();
            subCommentCount = commentInfo.getSubCommentCount();
            zan = commentInfo.getPraiseCount();
            praised = commentInfo.beenPraised();
            commentTime = commentInfo.getCommentTime();
            top = commentInfo.getIsTop() == 1;

            MovieArticleInfoEx articleInfoEx = commentDynamic.getYdArticleCommentDynamic().getArticleData();
            commentTitle = articleInfoEx.getArticleInfo().getTitle();
            // 如果超过一定字数，要显示省略号
            if (commentTitle.length() > 12) {
                commentTitle = commentTitle.substring(0, 12) + "...";
            }

            if (articleInfoEx.getStatData() != null) {
                commentNumber = articleInfoEx.getStatData().getCommentNum();
            }

            if (praised) {
                drawable = context.getResources().getDrawable(R.drawable.ic_like_18_p);
            } else {
                drawable = context.getResources().getDrawable(R.drawable.ic_like_18_b_n);
            }

            choose = "精选于 影单";

        } else if (4 == commentDynamic.getType()) {
            // Type 4 is an opus, not a comment, so the fields come from OpusInfo. The praise count
            // and flag come from stat and personalized data only when those exist. The title and
            // total shown are the topic's title and related-user count.
            OpusData opusData = commentDynamic.getTopicOpusDynamic().getOpusData();

            userInfo = opusData.getOpusInfo().getUserInfo();
            content = opusData.getOpusInfo().getContent();
            commentTime = opusData.getOpusInfo().getPubDateTime();

            if (opusData.getStatData() != null) {
                opusData.getStatData().getCommentNum();
                zan = opusData.getStatData().getPraiseNum();
            }

            if (opusData.getPersonalizedData() != null) {
                praised = opusData.getPersonalizedData().beenPraised();
            }

            top = opusData.getIsTop() == 1;

            TopicData topicData = opusData.getOpusInfo().getTopicData();
            if (topicData != null) {
                commentTitle = topicData.getTopicInfo().getTitle();
                if (commentTitle.length() > 12) {
                    commentTitle = commentTitle.substring(0, 12) + "...";
                }
                if (topicData.getStatData() != null) {
                    commentNumber = topicData.getStatData().getRelatedUserNum();
                }
                choose = "精选于 话题";
            }

            if (praised) {
                drawable = context.getResources().getDrawable(R.drawable.ic_like_18_p);
            } else {
                drawable = context.getResources().getDrawable(R.drawable.ic_like_18_b_n);
            }

        } else if (5 == commentDynamic.getType()) {

            // Type 5 is a comment on an opus: the opus text itself, truncated like a title, serves
            // as the title, and the opus comment count serves as the total.
            CommentInfo commentInfo = commentDynamic.getTopicOpusCommentDynamic().getComment();
            userInfo = commentInfo.getUserInfo();
            content = commentInfo.getComments();
            subCommentCount = commentInfo.getSubCommentCount();
            zan = commentInfo.getPraiseCount();
            praised = commentInfo.beenPraised();
            commentTime = commentInfo.getCommentTime();
            top = commentInfo.getIsTop() == 1;

            OpusData opusData = commentDynamic.getTopicOpusCommentDynamic().getOpusData();
            commentTitle = opusData.getOpusInfo().getContent();
            // 如果超过一定字数，要显示省略号
            if (commentTitle.length() > 12) {
                commentTitle = commentTitle.substring(0, 12) + "...";
            }

            if (opusData.getStatData() != null) {
                commentNumber = opusData.getStatData().getCommentNum();
            }
            choose = "精选于 帖子";

            if (praised) {
                drawable = context.getResources().getDrawable(R.drawable.ic_like_18_p);
            } else {
                drawable = context.getResources().getDrawable(R.drawable.ic_like_18_b_n);
            }
        } else {
            // commentTime has no initializer, so every branch, this one included, must assign it
            // before it is formatted below; unknown types render empty text and zero counts.
            choose = "";
            commentTime = "";
            commentTitle = "";
            commentNumber = 0;
        }

        if (userInfo != null) {
            // The portrait goes into a circular image with the avatar drawable as placeholder and
            // the mask drawable, requested with -wh100 appended to the URL.
            ImageLoadHelper.loadCircleImageWithPlaceholder(
                    context,
                    viewHolder.avatar,
                    R.drawable.avatar,
                    userInfo.getPortraitUrl() + "-wh100",
                    R.drawable.avatar_mask);
            viewHolder.userName.setText(userInfo.getNickName());

            UserBadgeUtils.setUserBadge(userInfo, viewHolder.level);
        }

        viewHolder.time.setText(TimeUtil.transTimeDay1(commentTime));
        // Concatenating with an empty string turns the int into its decimal text, so 42 becomes
        // "42".
        viewHolder.userPraise.setText(zan + "");
        // 设置点赞按钮背景
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        // The praise icon sits right of the count; its bounds were set just above because
        // setCompoundDrawables relies on them.
        viewHolder.userPraise.setCompoundDrawables(null, null, drawable, null);

        // Captured for the anonymous listeners; each bind installs new click listeners, replacing
        // those left from the row's previous position.
        final CommentDynamic finalCommentDynamic = commentDynamic;
        viewHolder.userPraise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPraiseClick(v, finalCommentDynamic);
                }
            }
        });

        viewHolder.content.setText(content);

        // Clears any five-line cap left on a recycled row, so the layout seen by the pre-draw hook
        // counts every line of the new text.
        viewHolder.content.setMaxLines(Integer.MAX_VALUE);

        viewHolder.comment.setText(commentTitle);
        // Appended after the title; a total of 8 gives " (共8条评论)".
        viewHolder.commentNum.setText(" (共" + commentNumber + "条评论)");
        viewHolder.choose.setText(choose);

        final CommentViewHolder finalHolder = viewHolder;
        // Label, icon and line cap are chosen from the flag before it is flipped: a flag of true
        // gives the collapse label with unlimited lines, then becomes false. The host is notified
        // afterwards so it can refresh.
        viewHolder.expand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setVisibility(View.VISIBLE);
                if (finalCommentDynamic.isExpand()) {
                    finalHolder.expand.setText("收起");
                    finalHolder.expand.setCompoundDrawables(null, null, collapseIcon, null);
                    finalHolder.content.setMaxLines(Integer.MAX_VALUE);
                } else {
                    finalHolder.expand.setText("展开");
                    finalHolder.expand.setCompoundDrawables(null, null, expandIcon, null);
                    finalHolder.content.setMaxLines(5);
                }
                finalCommentDynamic.setExpand(!finalCommentDynamic.isExpand());
                // 监听刷新
                if (expandListener != null) {
                    expandListener.onExpandChanged();
                }
            }
        });


        // 设置按钮显示
        finalHolder.content.setMaxLines(Integer.MAX_VALUE);
        // Runs once, after the body is laid out. With more than 5 lines the toggle shows and its
        // state follows the flag; for example, 7 lines with the flag true gives the expand label
        // and a 5-line cap. With 5 or fewer lines, or no layout yet, the toggle is hidden and the
        // text is left uncapped.
        finalHolder.content.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                if (finalHolder.content.getLayout() != null)
                    if (finalHolder.content.getLayout().getLineCount() > 5) {
                        finalHolder.expand.setVisibility(View.VISIBLE);
                        if (finalCommentDynamic.isExpand()) {
                            finalHolder.expand.setText("展开");
                            finalHolder.expand.setCompoundDrawables(null, null, expandIcon, null);
                            finalHolder.content.setMaxLines(5);
                        } else {
                            finalHolder.expand.setText("收起");
                            finalHolder.expand.setCompoundDrawables(null, null, collapseIcon, null);
                            finalHolder.content.setMaxLines(Integer.MAX_VALUE);
                        }
                    } else {
                        finalHolder.content.setMaxLines(Integer.MAX_VALUE);
                        finalHolder.expand.setVisibility(View.GONE);
                    }
                else {
                    finalHolder.content.setMaxLines(Integer.MAX_VALUE);
                    finalHolder.expand.setVisibility(View.GONE);
                }
                // Removing itself stops the hook from running on every frame, and returning true
                // lets the current draw go ahead.
                finalHolder.content.getViewTreeObserver().removeOnPreDrawListener(this);
                return true;
            }
        });
        return convertView;
    }

    /**
     * Child views are looked up once per inflated row and stored as its tag, so recycled rows skip
     * findViewById.
     */
    class CommentViewHolder {
        ImageView avatar;
        TextView userName;
        TextView userPraise;
        TextView content;
        TextView comment;
        TextView commentNum;
        TextView choose;
        TextView expand;
        TextView time;
        ImageView level;
    }

    /**
     * A tap passes the tapped view and that row's record; the adapter itself changes neither the
     * count nor the icon.
     */
    public interface OnCommentPraiseListener {
        void onPraiseClick(View view, CommentDynamic commentDynamic);
    }

    /**
     * Fired after each toggle click, once the record's expand flag has been flipped.
     */
    public interface OnExpandListener {
        void onExpandChanged();
    }
}
