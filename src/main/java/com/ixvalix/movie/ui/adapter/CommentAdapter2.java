/*
 * Feeds a RecyclerView with article-style comments, each row showing the author's avatar, badge,
 * name, a text line, a publish time and a comment count. setComments copies the incoming list into
 * the adapter's own list and refreshes, and getItemCount caps the visible rows at two unless
 * showAll is on. The detailed flag is read in two places: onCreateViewHolder uses it to choose the
 * row layout and onBindItem uses it to choose the binding path, so setDetailed must be called
 * before holders are created for both to agree. Tapping the author area of a row opens that
 * author's user detail and logs an event.
 */
package com.ixvalix.movie.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.common.component.recycler.ItemClickAdapter;
import com.ixvalix.common.utils.imageloader.ImageLoadHelper;
import com.ixvalix.movie.AppNavigator;
import com.ixvalix.movie.data.bean.MovieArticleInfoEx;
import com.ixvalix.movie.data.bean.TimeUtil;
import com.ixvalix.movie.data.manager.EventLogger;
import com.ixvalix.movie.util.UserBadgeUtils;

import java.util.ArrayList;

public class CommentAdapter2 extends ItemClickAdapter {

    /**
     * The adapter's own list; setComments copies callers' lists into it, so later changes to those
     * lists don't show until setComments is called again.
     */
    private ArrayList<MovieArticleInfoEx> comments = new ArrayList<MovieArticleInfoEx>();
    /**
     * When false, at most the first two comments are shown; see getItemCount.
     */
    private boolean showAll;
    /**
     * When true, rows use the second layout and the digest binding; by default they use the first
     * layout and the title binding.
     */
    private boolean detailed = false;

    public CommentAdapter2(Context context) {
        super(context);
    }

    /**
     * A null list is ignored and the current rows stay; an empty list clears them. Each call
     * replaces the rows rather than appending.
     */
    public void setComments(ArrayList<MovieArticleInfoEx> comments) {
        if (comments != null) {
            this.comments.clear();
            this.comments.addAll(comments);
            notifyDataSetChanged();
        }
    }

    /**
     * Doesn't refresh on its own; holders already created keep the layout they were inflated with.
     */
    public void setDetailed(boolean detailed) {
        this.detailed = detailed;
    }

    @Override
    public void onBindItem(RecyclerView.ViewHolder holder, int position) {
        CommentViewHolder vh = (CommentViewHolder) holder;
        // position is below getItemCount, which never exceeds comments.size(), so the lookup stays
        // in range.
        final MovieArticleInfoEx data = (MovieArticleInfoEx) getItem(position);
        if (data != null) {
            if (detailed) {
                bindDigestArticle(position, vh, data);
            } else {
                bindPlainArticle(position, vh, data);
            }
        }
    }

    /**
     * Fills the text line with the article title. Each field is written only when the objects
     * leading to it are present; otherwise that view is left unchanged.
     */
    private void bindPlainArticle(int position, CommentViewHolder vh, final MovieArticleInfoEx data) {
        // getArticleInfo is null-checked here, like the lines below.
        if (data.getArticleInfo() != null && data.getArticleInfo().getAuthorInfo() != null) {
            // A fixed size suffix is appended to the portrait URL, and the image is loaded as a
            // circle with R.drawable.avatar as placeholder and R.drawable.avatar_mask passed
            // alongside.
            ImageLoadHelper.loadCircleImageWithPlaceholder(context, vh.avatar, R.drawable.avatar, data.getArticleInfo().getAuthorInfo().getPortraitUrl() + "-wh100", R.drawable.avatar_mask);
            UserBadgeUtils.setUserBadge(data.getArticleInfo().getAuthorInfo(), vh.levelIcon);
        }
        if (data != null && data.getArticleInfo() != null) {
            vh.titleText.setText(data.getArticleInfo().getTitle());
            vh.timeText.setText(TimeUtil.transTimeForLAOQIAO(data.getArticleInfo().getPubDateTime()));
            if (data.getArticleInfo().getAuthorInfo() != null) {
                vh.nameText.setText(data.getArticleInfo().getAuthorInfo().getNickName());
            }
        }
        if (data != null && data.getStatData() != null) {
            // Appending an empty string turns the count into a String for setText.
            vh.countText.setText(data.getStatData().getCommentNum() + "");
        }
        // A new listener is set at every bind so it captures this row's data rather than the item
        // a recycled holder showed before.
        vh.layoutLinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (data != null && data.getArticleInfo() != null && data.getArticleInfo().getAuthorInfo() != null) {
                    // Opens the author's user detail and logs the event only when author info
                    // exists; otherwise the tap does nothing.
                    AppNavigator.openUserDetailQuick(context, data.getArticleInfo().getAuthorInfo().getUserId());
                    EventLogger.logEvent(context, "comment_review_ID");
                }
            }
        });
    }

    /**
     * Same as the plain binding except for the text line: the digest is preferred, and when it is
     * null or empty the prefix text is used instead. Example: a digest of "" and a prefix of "abc"
     * show "abc".
     */
    private void bindDigestArticle(int position, CommentViewHolder vh, final MovieArticleInfoEx data) {
        if (data != null && data.getArticleInfo() != null && data.getArticleInfo().getAuthorInfo() != null) {
            ImageLoadHelper.loadCircleImageWithPlaceholder(context, vh.avatar, R.drawable.avatar, data.getArticleInfo().getAuthorInfo().getPortraitUrl() + "-wh100", R.drawable.avatar_mask);
            UserBadgeUtils.setUserBadge(data.getArticleInfo().getAuthorInfo(), vh.levelIcon);
        }

        if (data != null && data.getArticleInfo() != null) {
            if (data.getArticleInfo().getDigest() != null && !data.getArticleInfo().getDigest().equals("")) {
                vh.titleText.setText(data.getArticleInfo().getDigest());
            } else {
                vh.titleText.setText(data.getArticleInfo().getPrefixText());
            }
            vh.timeText.setText(TimeUtil.transTimeForLAOQIAO(data.getArticleInfo().getPubDateTime()));
            if (data.getArticleInfo().getAuthorInfo() != null) {
                vh.nameText.setText(data.getArticleInfo().getAuthorInfo().getNickName());
            }
        }

        if (data != null && data.getStatData() != null) {
            vh.countText.setText(data.getStatData().getCommentNum() + "");
        }

        vh.layoutLinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (data != null && data.getArticleInfo() != null && data.getArticleInfo().getAuthorInfo() != null) {
                    AppNavigator.openUserDetailQuick(context, data.getArticleInfo().getAuthorInfo().getUserId());
                    EventLogger.logEvent(context, "comment_review_ID");
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The layout depends on detailed at creation time; viewType is not used, so every holder
        // made while the flag is unchanged gets the same layout.
        return detailed ? new CommentViewHolder(LayoutInflater.from(context).inflate(R.layout.activity_movie_detail2_comment_item2, parent, false)) :
                new CommentViewHolder(LayoutInflater.from(context).inflate(R.layout.activity_movie_detail2_comment_item, parent, false));
    }

    // Shows at most two comments unless all are requested
    @Override
    public int getItemCount() {
        // Example: with five comments and showAll false there are two rows; with one comment there
        // is one row.
        return showAll ? comments.size() : Math.min(comments.size(), 2);
    }

    public Object getItem(int position) {
        return comments.get(position);
    }

    /**
     * Looks up the row's child views once per inflated row, so binding reuses them instead of
     * calling findViewById again.
     */
    class CommentViewHolder extends RecyclerView.ViewHolder {
        public ImageView avatar;
        public ImageView levelIcon;
        public TextView nameText;
        public TextView titleText;
        public TextView timeText;
        public TextView countText;
        public RelativeLayout commentLayout;
        public LinearLayout layoutLinear;

        public CommentViewHolder(View itemView) {
            super(itemView);
            this.avatar = (ImageView) itemView.findViewById(R.id.user_avatar);
            this.levelIcon = (ImageView) itemView.findViewById(R.id.level);
            this.nameText = (TextView) itemView.findViewById(R.id.user_name);
            this.titleText = (TextView) itemView.findViewById(R.id.user_title);
            this.timeText = (TextView) itemView.findViewById(R.id.user_time);
            this.countText = (TextView) itemView.findViewById(R.id.user_comment_count);
            this.layoutLinear = (LinearLayout) itemView.findViewById(R.id.user_layout);
            this.commentLayout = (RelativeLayout) itemView.findViewById(R.id.comment_layout);
        }
    }


}
