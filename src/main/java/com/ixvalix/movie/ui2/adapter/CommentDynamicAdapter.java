/*
 * Feeds a ListView with a mixed feed of comment activity items. Each row shows the author's
 * avatar, name and badge, the comment text, the title of what was commented on and a praise count.
 * setComments copies the incoming list and swaps it in on the main thread together with a total
 * count, and setShowFooter(true) appends one extra row after the last item that shows that total.
 * getItem returns null for that extra position, so getItemViewType gives it type 0 and getView
 * sends it to the summary layout, while real items take type 1 and the comment layout. Taps on a
 * row's avatar area go to the registered OnUserIdClickListener with the author's user id.
 */
package com.ixvalix.movie.ui2.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.common.utils.ThreadUtil;
import com.ixvalix.common.utils.imageloader.ImageLoadHelper;
import com.ixvalix.movie.data.bean.CommentDynamic;
import com.ixvalix.movie.data.bean.CommentInfo;
import com.ixvalix.movie.data.bean.MovieArticleInfoEx;
import com.ixvalix.movie.data.bean.MovieInfo;
import com.ixvalix.movie.data.bean.OpusData;
import com.ixvalix.movie.data.bean.TopicData;
import com.ixvalix.movie.data.bean.UserInfo;
import com.ixvalix.movie.util.UserBadgeUtils;

import java.util.ArrayList;
import java.util.List;

public class CommentDynamicAdapter extends BaseAdapter {

    public interface OnUserIdClickListener//动态影评点击事件
    {
        void onUserIdClick(int userId);
    }

    /**
     * Cached child views of one row, stored as the row's tag so a recycled row skips findViewById;
     * the summary row fills only nameText.
     */
    class CommentViewHolder {
        ImageView coverImage;
        ImageView levelImage;
        TextView nameText;
        TextView commentText;
        TextView titleText;
        TextView praiseText;
        View coverLayout;
    }

    private Context context;
    private List<CommentDynamic> comments = new ArrayList<CommentDynamic>();
    /**
     * Total number of comments as reported by the caller, which can exceed comments.size(); it is
     * shown only in the extra summary row.
     */
    private int totalCount;
    /**
     * setShowFooter does not refresh the list itself; the new value is read on the next getCount
     * call, such as after notifyDataSetChanged.
     */
    private boolean showFooter = false;
    private OnUserIdClickListener clickListener;

    public CommentDynamicAdapter(Context context) {
        this.context = context;
    }

    /**
     * A null list is ignored and leaves the current rows and total untouched. totalCount is copied
     * into a final local so the posted Runnable sees the value passed in this call.
     */
    public void setComments(List<CommentDynamic> comments, int totalCount) {
        if (comments != null) {
            final List<CommentDynamic> copy = new ArrayList<CommentDynamic>(comments);
            final int count = totalCount;
            // The update and refresh are posted to the main thread so this can be called from a background
            // loader; the caller's list is copied at once on the calling thread.
            ThreadUtil.postToMain(new Runnable() {
                @Override
                public void run() {
                    CommentDynamicAdapter.this.comments.clear();
                    CommentDynamicAdapter.this.comments.addAll(copy);
                    CommentDynamicAdapter.this.totalCount = count;
                    notifyDataSetChanged();
                }
            });
        }
    }

    public void setShowFooter(boolean show) {
        showFooter = show;
    }

    @Override
    public int getCount() {
        // Example: 3 comments with the footer on give 4 rows, and position 3 is the summary row.
        return showFooter ? comments.size() + 1 : comments.size();
    }

    @Override
    public Object getItem(int i) {
        // Position comments.size() exists only when showFooter is true; it returns null instead of
        // indexing past the end of the list.
        return i == comments.size() ? null : comments.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }


    @Override
    public int getItemViewType(int position) {
        // A null item means the summary row and gets type 0; every real comment gets type 1.
        CommentDynamic comment = (CommentDynamic)getItem(position);
        return comment == null ? 0 : 1;
    }

    @Override
    public int getViewTypeCount() {
        // Two types give the ListView a separate recycle pool for each layout. getHeaderView and
        // getCommentView then only receive a convertView they inflated themselves, and the tag
        // cast gives them the holder fields they expect.
        return 2;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        return getItemViewType(i) == 0 ? getHeaderView(i, convertView, viewGroup) : getCommentView(i, convertView, viewGroup);
    }

    /**
     * Builds the summary row; only nameText is looked up because it is the only field this layout
     * uses.
     */
    private View getHeaderView(int i, View convertView, ViewGroup viewGroup) {
        CommentViewHolder holder;
        if(convertView == null) {
            convertView = View.inflate(context, R.layout.fragment_follow_item9_item2, null);
            holder = new CommentViewHolder();
            convertView.setTag(holder);
            holder.nameText = (TextView)convertView.findViewById(R.id.name);
        }
        else{
            holder = (CommentViewHolder) convertView.getTag();
        }
        // With totalCount 42 the row reads "全部 42 条" on the first line and "精彩热评" on the second.
        holder.nameText.setText("全部 " + totalCount + " 条\n精彩热评");
        return convertView;
    }

    /**
     * The locals below start as defaults, so a type outside 1 to 5 still binds: no user, empty
     * comment and title, and a praise count of 0.
     */
    private View getCommentView(int i, View convertView, ViewGroup viewGroup){
        CommentViewHolder holder;
        if (convertView == null){
            convertView = View.inflate(context, R.layout.fragment_follow_item9_item, null);
            holder = new CommentViewHolder();
            convertView.setTag(holder);
            holder.coverImage = (ImageView) convertView.findViewById(R.id.cover);
            holder.levelImage = (ImageView) convertView.findViewById(R.id.level);
            holder.commentText = (TextView) convertView.findViewById(R.id.comment);
            holder.titleText = (TextView) convertView.findViewById(R.id.title);
            holder.nameText = (TextView) convertView.findViewById(R.id.name);
            holder.coverLayout = convertView.findViewById(R.id.cover_layout);
            holder.praiseText = (TextView) convertView.findViewById(R.id.praise);
        }
        else{
            holder = (CommentViewHolder) convertView.getTag();
        }
        int praiseNum = 0;
        UserInfo userInfo = null;
        String comment = "";
        String beCommented = "";
        Drawable drawable = context.getResources().getDrawable(R.drawable.ic_like_18_b_n);
        // Type 1 rows only come from positions below comments.size(), so this index never reaches
        // the summary position.
        CommentDynamic commentDynamic = comments.get(i);
        // Type 1 is a comment on an article. Author, text and praise count come from its
        // CommentInfo, and the subject title comes from the article data when it is present.
        if (1 == commentDynamic.getType()) {
            CommentInfo commentInfo = commentDynamic.getArticleCommentDynamic().getComment();
            userInfo = commentInfo.getUserInfo();
            comment = commentInfo.getComments();
            int beCommentNum = commentInfo.getSubCommentCount();
            praiseNum = commentInfo.getPraiseCount();
            String time = commentInfo.getCommentTime();
            boolean isPraised = commentInfo.beenPraised();
            boolean isTop = commentInfo.getIsTop() == 1 ? true : false;
            MovieArticleInfoEx articleInfoEx = commentDynamic.getArticleCommentDynamic().getArticleData();
            int replyNum = 0;
            if (isPraised) {
                drawable = context.getResources().getDrawable(R.drawable.ic_like_18_p);
            } else {
                drawable = context.getResources().getDrawable(R.drawable.ic_like_18_b_n);
            }
            // Either the article wrapper or its info may be missing; the title then stays empty
            // and the title line is cleared below.
            if(articleInfoEx != null && articleInfoEx.getArticleInfo() != null){
                beCommented = articleInfoEx.getArticleInfo().getTitle();
            }
            if(articleInfoEx != null && articleInfoEx.getStatData() != null){
                replyNum = articleInfoEx.getStatData().getCommentNum();
            }


        } else if (2 == commentDynamic.getType()) {
            // Type 2 is a comment on a movie; the subject is the movie's intro title, which this
            // branch expects the movie data to carry.
            CommentInfo commentInfo = commentDynamic.getMovieCommentDynamic().getComment();
            userInfo = commentInfo.getUserInfo();
            comment = commentInfo.getComments();
            int beCommentNum = commentInfo.getSubCommentCount();
            praiseNum = commentInfo.getPraiseCount();
            boolean isPraised = commentInfo.beenPraised();
            String time = commentInfo.getCommentTime();
            boolean isTop = commentInfo.getIsTop() == 1 ? true : false;
            MovieInfo movieInfo = commentDynamic.getMovieCommentDynamic().getMovieData();
            beCommented = movieInfo.getMovieIntroInfo().getTitle();
            int replyNum = 0;
            if(movieInfo.getStatData() != null){
                replyNum = movieInfo.getStatData().getCommentNum();
            }
            if (isPraised) {
                drawable = context.getResources().getDrawable(R.drawable.ic_like_18_p);
            } else {
                drawable = context.getResources().getDrawable(R.drawable.ic_like_18_b_n);
            }

        } else if (3 == commentDynamic.getType()) {
            // Type 3 reads the same fields as type 1 but through getYdArticleCommentDynamic, and
            // it expects the article data and its info to be present.
            CommentInfo commentInfo = commentDynamic.getYdArticleCommentDynamic().getComment();
            userInfo = commentInfo.getUserInfo();
            comment = commentInfo.getComments();
            int beCommentNum = commentInfo.getSubCommentCount();
            praiseNum = commentInfo.getPraiseCount();
            boolean isPraised = commentInfo.beenPraised();
            String time = commentInfo.getCommentTime();
            boolean isTop = commentInfo.getIsTop() == 1 ? true : false;
            MovieArticleInfoEx articleInfoEx = commentDynamic.getYdArticleCommentDynamic().getArticleData();
            int replyNum = 0;
            beCommented = articleInfoEx.getArticleInfo().getTitle();
            if(articleInfoEx.getStatData() != null){
                replyNum = articleInfoEx.getStatData().getCommentNum();
            }
            if (isPraised) {
                drawable = context.getResources().getDrawable(R.drawable.ic_like_18_p);
            } else {
                drawable = context.getResources().getDrawable(R.drawable.ic_like_18_b_n);
            }
        } else if (4 == commentDynamic.getType()) {
            // Type 4 is a topic opus itself rather than a comment on one. The opus content fills
            // the comment line, the praise count comes from the opus stat data, and the subject is
            // the title of the opus's topic.
            OpusData opusData = commentDynamic.getTopicOpusDynamic().getOpusData();
            boolean isPraised = false;
            userInfo = opusData.getOpusInfo().getUserInfo();
            comment = opusData.getOpusInfo().getContent();
            String time = opusData.getOpusInfo().getPubDateTime();
            int replyNum = 0;
            if(opusData.getStatData() != null){
                int beCommentNum = opusData.getStatData().getCommentNum();
                // Without stat data the praise count stays 0.
                praiseNum = opusData.getStatData().getPraiseNum();
            }
            if(opusData.getPersonalizedData() != null){
                // Praised state stays false when there is no personalized data.
                isPraised = opusData.getPersonalizedData().beenPraised();
            }
            boolean isTop = opusData.getIsTop() == 1 ? true : false;
            TopicData topicData = opusData.getOpusInfo().getTopicData();
            // An opus without a topic gets no title line.
            if(topicData != null){
                beCommented = topicData.getTopicInfo().getTitle();
                if(topicData.getStatData() != null){
                    replyNum = topicData.getStatData().getRelatedUserNum();
                }
            }
            if (isPraised) {
                drawable = context.getResources().getDrawable(R.drawable.ic_like_18_p);
            } else {
                drawable = context.getResources().getDrawable(R.drawable.ic_like_18_b_n);
            }
        } else if (5 == commentDynamic.getType()) {
            // Type 5 is a comment on a topic opus; the opus content, not a title, fills the
            // "评论《…》" subject line.
            CommentInfo commentInfo = commentDynamic.getTopicOpusCommentDynamic().getComment();
            userInfo = commentInfo.getUserInfo();
            comment = commentInfo.getComments();
            int beCommentNum = commentInfo.getSubCommentCount();
            praiseNum = commentInfo.getPraiseCount();
            boolean isPraised = commentInfo.beenPraised();
            String time = commentInfo.getCommentTime();
            boolean isTop = commentInfo.getIsTop() == 1 ? true : false;
            OpusData opusData = commentDynamic.getTopicOpusCommentDynamic().getOpusData();
            int replyNum = 0;
            beCommented = opusData.getOpusInfo().getContent();
            if(opusData.getStatData() != null){
                replyNum = opusData.getStatData().getCommentNum();
            }
            if (isPraised) {
                drawable = context.getResources().getDrawable(R.drawable.ic_like_18_p);
            } else {
                drawable = context.getResources().getDrawable(R.drawable.ic_like_18_b_n);
            }
        }
        if(userInfo != null) {
            // "-wh100" is appended to the portrait URL as is, so a portrait "p" is requested as
            // "p-wh100"; the avatar placeholder shows until the image loads.
            ImageLoadHelper.loadCircleImageWithPlaceholder(context, holder.coverImage, R.drawable.avatar, userInfo.getPortraitUrl() + "-wh100", R.drawable.avatar_mask);
            holder.nameText.setText(userInfo.getNickName());
            UserBadgeUtils.setUserBadge(userInfo, holder.levelImage);
        }
        // Empty text clears whatever a recycled row showed before.
        if(!TextUtils.isEmpty(comment)) {
            holder.commentText.setText(comment);
        } else {
            holder.commentText.setText("");
        }
        if(!TextUtils.isEmpty(beCommented)){
            // For subject "X" the line reads "评论《X》". An empty subject clears the line so a
            // recycled row does not keep an old title.
            holder.titleText.setText("评论《" + beCommented + "》");
        } else {
            holder.titleText.setText("");
        }
        // Copied into a final local for the click listener. The listener is re-attached on every
        // bind, so a recycled row reports its current author.
        final UserInfo user = userInfo;
        holder.coverLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Does nothing when no listener is registered or the item has no author.
                if (clickListener != null && user != null) {
                    clickListener.onUserIdClick(user.getUserId());
                }
            }
        });
        // praiseNum is 0 unless the data supplied a count, so an item with no stat data shows "0".
        if(praiseNum >= 0) {
            holder.praiseText.setText(praiseNum + "");
            holder.praiseText.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    /**
     * The listener is read at click time, so registering it after rows are bound still takes
     * effect.
     */
    public void setOnUserIdClickListener(OnUserIdClickListener listener) {
        clickListener = listener;

    }
}
