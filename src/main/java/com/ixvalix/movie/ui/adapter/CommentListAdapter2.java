/*
 * Binds a list of CommentInfo objects to RecyclerView cards in six layouts, chosen by whether a
 * comment has sub-comments, whether it is flagged pos, and whether it sits at the itemCount - 1
 * slot. Plain cards go through CommentViewHolder and bindCommentHolder. Cards with sub-comments go
 * through Comment2ViewHolder and bindComment2Holder, which also fill a nested ListView driven by
 * the static SubCommentAdapter. Holders install click handlers once, when they are built, for
 * whichever CommentActionListener and SubCommentActionListener are set at that moment. Each
 * handler later finds its item through position tags written on every bind. Display flags,
 * authorId, footer data and the line limit are adapter state read on each bind, so flag setters
 * only take effect when cards are next bound.
 */
package com.ixvalix.movie.ui.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.common.component.MoveDialog;
import com.ixvalix.common.component.recycler.ItemClickAdapter;
import com.ixvalix.common.utils.ClipboardUtils;
import com.ixvalix.common.utils.ThreadUtil;
import com.ixvalix.common.utils.imageloader.ImageLoadHelper;
import com.ixvalix.movie.MovieWebActivity;
import com.ixvalix.movie.data.bean.CommentInfo;
import com.ixvalix.movie.data.bean.UserInfo;
import com.ixvalix.movie.data.manager.EventLogger;
import com.ixvalix.movie.data.manager.MovieDataManager;
import com.ixvalix.movie.ui.common.CenteredImageSpan;
import com.ixvalix.movie.ui.common.CommentTextView;
import com.ixvalix.movie.ui.movies.StarBar;
import com.ixvalix.movie.util.UserBadgeUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Uses the inherited context for inflation, resources, dialogs and activity launches. The
 * adapter's size always comes from comments, not from itemCount; itemCount only decides which slot
 * receives the hot layout variant.
 */
public class CommentListAdapter2 extends ItemClickAdapter {

    /**
     * Adapter-owned copy of the comments. Both list setters clear it and copy the caller's list,
     * so later edits to the caller's list are not seen until the next set call. Positions passed
     * to getItem and stored in view tags index into this list.
     */
    private ArrayList<CommentInfo> comments = new ArrayList<>();

    /**
     * Users whose portraits fill the footer row under one card. Only the first three are shown, in
     * cover1, cover2 and cover3; any extra users are ignored.
     */
    private ArrayList<UserInfo> users = new ArrayList<>();

    /**
     * Its user is compared with each comment's parent commenter to decide whether the two-name
     * reply line is shown. Both list setters reset it to null.
     */
    private CommentInfo mainComment;

    /**
     * The footer row is shown under the item at index footerPosition - 1, so footerPosition 3 puts
     * it under the third card (index 2). The default 0 never matches, because position + 1 is at
     * least 1.
     */
    private int footerPosition = 0;

    /**
     * Text for the footer row. When it is null or empty the row stays hidden even if users are
     * present.
     */
    private String footerText;

    /**
     * Compared with positions in getItemViewType: the item at index itemCount - 1 gets a hot
     * layout. With the default 0 that index is -1, so no item gets a hot layout until setItemCount
     * is called.
     */
    private int itemCount = 0;
    /**
     * Line threshold for collapsible content. A laid-out text with more lines than this gets the
     * expand or collapse toggle and is clamped to this many lines when collapsed.
     */
    private int expandLines = 7;

    /**
     * 评论数量
     */
    private boolean showSubCount = false;
    /**
     * 点赞数量
     */
    private boolean showPraiseCount = true;
    /**
     * 内容区下方评论列表
     */
    private boolean useSubCommentLayout = true;

    /**
     * When true, a judge member gets both the avatar identity mark (background icon_jds_bg) and
     * judgeImg. When false both stay hidden whatever the user's status.
     */
    private boolean showJudgeBadge = false;

    /**
     * When true, friendImg shows for a commenter whose follow state is 1 or 2. For an extra's
     * resource user only state 1 counts.
     */
    private boolean showFollowState = false;

    /**
     * Read only by bindComment2Holder. When false the nested list is hidden and is not given new
     * data, and the "more" hint switches from subCountText2 to subCountText.
     */
    private boolean showSubCommentList = true;

    /**
     * When true, a sub-comment count hint is shown even when every sub-comment is already loaded
     * into the nested list.
     */
    private boolean showMoreHint = false;

    /**
     * Enables the measured expand or collapse toggle on content. The check happens per bind, so
     * cards bound before a change keep their earlier behaviour.
     */
    private boolean collapsible = false;

    /**
     * When true, content is clamped to expandLines on bind. The collapsible branch runs after it
     * and overrides that clamp with its own max-lines value.
     */
    private boolean limitLines = false;

    /**
     * Compared with the commenter's and the parent commenter's user ids to show the "作者" label.
     * The value is also copied into each SubCommentAdapter when its holder is built.
     */
    private int authorId = -1;

    /**
     * Shown with the "展开" label while text is clamped. Its bounds are set in the constructor.
     */
    private Drawable expandIcon;

    /**
     * Shown with the "收起" label while full text is displayed. Its bounds are set in the
     * constructor.
     */
    private Drawable collapseIcon;

    /**
     * Loads the two toggle icons once; every holder shares them for as long as this adapter lives.
     */
    public CommentListAdapter2(Context context) {
        super(context);

        // Bounds are needed because setCompoundDrawables uses a drawable's current bounds
        // unchanged. Without them both icons would have empty bounds and draw at zero size.
        expandIcon = context.getResources().getDrawable(R.drawable.icon_expand_down);
        expandIcon.setBounds(0, 0, expandIcon.getIntrinsicWidth(), expandIcon.getIntrinsicHeight());

        collapseIcon = context.getResources().getDrawable(R.drawable.icon_expand_up);
        collapseIcon.setBounds(0, 0, collapseIcon.getIntrinsicWidth(), collapseIcon.getIntrinsicHeight());
    }

    /**
     * Moves the hot-layout slot. notifyDataSetChanged rebinds every card, so view types are
     * recomputed against the new value.
     */
    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
        notifyDataSetChanged();
    }

    /**
     * Replaces the list but leaves users, footerPosition and footerText as they were, so an
     * earlier footer stays in place over the new data. A null list makes addAll throw
     * NullPointerException.
     */
    public void setComments(List<CommentInfo> comments) {
        this.mainComment = null;
        this.comments.clear();
        this.comments.addAll(comments);
        notifyDataSetChanged();
    }

    /**
     * Replaces comments, footer users and footer settings and then triggers one refresh. Both
     * lists are copied, so neither may be null.
     */
    public void setCommentsAndFooter(List<CommentInfo> comments, List<UserInfo> users, int footerPosition, String footerText)
    {
        this.mainComment = null;
        this.comments.clear();
        this.comments.addAll(comments);

        this.users.clear();
        this.users.addAll(users);

        this.footerPosition = footerPosition;

        this.footerText = footerText;
        notifyDataSetChanged();
    }

    /**
     * Like the other flag setters below, this triggers no refresh. Cards bound earlier keep their
     * look until they are rebound.
     */
    public void setShowJudgeBadge(boolean showJudgeBadge) {
        this.showJudgeBadge = showJudgeBadge;
    }

    public void setShowFollowState(boolean showFollowState) {
        this.showFollowState = showFollowState;
    }

    public void setShowSubCommentList(boolean showSubCommentList) {
        this.showSubCommentList = showSubCommentList;
    }

    public void setShowMoreHint(boolean showMoreHint) {
        this.showMoreHint = showMoreHint;
    }

    /**
     * 是否开启展开全文/收起功能
     * @param collapsible
     */
    public void setCollapsible(boolean collapsible) {
        // Decides on each later bind whether a pre-draw listener measures the content and whether
        // the toggle gets a click handler.
        this.collapsible = collapsible;
    }

    /**
     * Read when a holder is built, not when a view is clicked. Holders, and the SubCommentAdapters
     * they create, that were built before setCommentListener get no handlers. Set listeners before
     * the first onCreateViewHolder.
     */
    private CommentActionListener commentListener;

    /**
     * Handed to each SubCommentAdapter when its holder is built, and used for the count hints. The
     * same timing rule as for commentListener applies.
     */
    private SubCommentActionListener subCommentListener;

    /**
     * Callbacks from card views. Each receives the CommentInfo found through the position stored
     * on the tapped view.
     */
    public interface CommentActionListener {
        void onCommentClick(CommentInfo origin);
        void onPraiseClick(CommentInfo origin);
        void onUserClick(CommentInfo origin);
        /**
         * Fired from the parent commenter's name. In nested rows the parent-nickname span fires it
         * too.
         */
        void onReplyUserClick(CommentInfo origin);
        void onAuthorClick(CommentInfo origin);
        /**
         * Fired from the author label beside the parent commenter's name.
         */
        void onReplyAuthorClick(CommentInfo origin);
        void onExtraClick(CommentInfo origin);
        /**
         * Takes no argument; fired by a tap on the footer row of friend avatars.
         */
        void onFriendLayoutClick();
    }

    /**
     * Callbacks for nested sub-comment rows and for the "more" count hints under a card.
     */
    public interface SubCommentActionListener {

        /**
         * mainComment is the card's comment as passed to setSubComments, so the handler gets both
         * the thread and the reply that was tapped.
         */
        public void onSubCommentClick(CommentInfo mainComment, CommentInfo comment);

        /**
         * Fired by either count hint, with the card's own comment.
         */
        public void onMoreSubCommentsClick(CommentInfo mainComment);
    }

    /**
     * Affects only holders created after this call; existing holders keep the handlers they were
     * built with.
     */
    public void setCommentListener(CommentActionListener listener)
    {
        this.commentListener = listener;
    }

    public void setSubCommentListener(SubCommentActionListener listener)
    {
        this.subCommentListener = listener;
    }

    /**
     * Counts the copied comments; itemCount plays no part here.
     */
    @Override
    public int getItemCount() {
        return comments.size();
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside the current list. This can happen
     * with a stale tag if a shorter list was set before the view was rebound.
     */
    public Object getItem(int position) {
        return comments.get(position);
    }

    /**
     * Types 3 to 5 are used only when useSubCommentLayout is on and the comment has at least one
     * sub-comment; types 0 to 2 are used otherwise. In each group a pos comment takes the first
     * type, then the itemCount - 1 slot takes the hot type, and everything else takes the middle
     * one. Example: itemCount 5 and a non-pos comment with two sub-comments gives 5 at position 4
     * and 4 at position 2.
     */
    @Override
    public int getItemViewType(int position) {
        CommentInfo origin = (CommentInfo) getItem(position);
        // Comment2ViewHolder is created only for these three types, and holders are recycled by
        // type. So bindComment2Holder always sees a non-null, non-empty sub-comment list.
        if(useSubCommentLayout && origin.getSubComments() != null && origin.getSubComments().size() > 0) {
            if(origin.isPos()) {
                return 3;
            }
            else if(position != itemCount - 1) {
                return 4;
            }
            else {
                return 5;
            }
        }
        else {
            if(origin.isPos()) {
                return 0;
            }
            else if(position != itemCount - 1) {
                return 1;
            }
            else {
                return 2;
            }
        }
    }

    /**
     * Types 0, 1 and 2 map to the pos, normal and hot single cards; 3, 4 and 5 map to the same
     * three with a nested list. Any other value falls through to the last branch. Views are
     * inflated with no parent, so the root layout_ attributes in these files are not applied.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view; RecyclerView.ViewHolder holder;
        if(viewType == 0) {
            view = View.inflate(context, R.layout.card_comment_container_pos, null);
            holder = new CommentViewHolder(view);
        }
        else if(1 == viewType) {
            view = View.inflate(context, R.layout.card_comment_container_normal, null);
            holder = new CommentViewHolder(view);
        }
        else if(2 == viewType) {
            view = View.inflate(context, R.layout.card_comment_container_hot, null);
            holder = new CommentViewHolder(view);
        }
        else if(3 == viewType) {
            view = View.inflate(context, R.layout.card_comment2_container_pos, null);
            holder = new Comment2ViewHolder(view);
        }
        else if(4 == viewType) {
            view = View.inflate(context, R.layout.card_comment2_container_normal, null);
            holder = new Comment2ViewHolder(view);
        }
        else {
            view = View.inflate(context, R.layout.card_comment2_container_hot, null);
            holder = new Comment2ViewHolder(view);
        }
        return holder;
    }

    /**
     * Dispatches on the holder class, which is enough because each view type creates exactly one
     * holder class.
     */
    @Override
    public void onBindItem(RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof CommentViewHolder) {
            bindCommentHolder(holder, position);
        }
        else if(holder instanceof Comment2ViewHolder) {
            bindComment2Holder(holder, position);
        }
    }

    /**
     * Fills a single card. Views are recycled, so any view whose state depends on the comment is
     * given a value in every branch; otherwise it would keep the previous item's look.
     */
    private void bindCommentHolder(RecyclerView.ViewHolder holder_, int position)
    {
        final CommentViewHolder holder = (CommentViewHolder) holder_;
        // Frame and avatar keep their position under the tag_first key. Nicknames and content use
        // the plain tag. Container, praise and extra title carry the holder itself. The
        // constructor's click handlers read exactly these slots, so a change here must match them.
        holder.frame.setTag(R.id.tag_first, position);
        final CommentInfo comment = (CommentInfo) getItem(position);

        // When the comment has no user info, the avatar, names, badges and markers are left
        // untouched and keep whatever the recycled view last showed.
        if(comment.getUserInfo() != null) {
            ImageLoadHelper.loadCircleImageWithPlaceholder(context, holder.avatar, R.drawable.avatar, comment.getUserInfo().getPortraitUrl() + "-wh100", R.drawable.avatar_mask);

            UserBadgeUtils.setUserBadge(comment.getUserInfo(), holder.levelIcon);
            if(showJudgeBadge && comment.getUserInfo().isJudgeMember()) {
                holder.avatarIdentity.setVisibility(View.VISIBLE);
                holder.avatarIdentity.setBackgroundResource(R.drawable.icon_jds_bg);
            }
            else {
                holder.avatarIdentity.setVisibility(View.GONE);
            }

            String name;
            // The source name is appended only for irrigated comments that have a non-empty
            // source. For example, nickname "Ann" with source "X" becomes "Ann  (X)", with two
            // spaces before the parenthesis.
            if(!comment.isIrrigated() || TextUtils.isEmpty(comment.getSourceName())) {
                name = comment.getUserInfo().getNickName();
            }
            else {
                name = comment.getUserInfo().getNickName() + "  (" + comment.getSourceName() + ")";
            }

            // isZhuloumuzhu is true when this comment replies to mainComment's own user. In that
            // case the reply line is dropped and only the commenter's name is shown.
            boolean isZhuloumuzhu = false;
            if(mainComment != null && mainComment.getUserInfo() != null && comment.getParentCommentUserInfo() != null
                    && mainComment.getUserInfo().getUserId() == comment.getParentCommentUserInfo().getUserId()) {
                isZhuloumuzhu = true;
            }
            // The two-name form "name 回复 parent" is used only when the parent commenter exists,
            // has a nickname, and is not mainComment's user.
            if(!isZhuloumuzhu && comment.getParentCommentUserInfo() != null && !TextUtils.isEmpty(comment.getParentCommentUserInfo().getNickName())) {
                holder.nickname1.setText(name);

                holder.replyTip.setVisibility(View.VISIBLE);
                holder.nickname2.setText(comment.getParentCommentUserInfo().getNickName());
                holder.nickname2.setVisibility(View.VISIBLE);

                // The "作者" label appears beside whichever name has a user id equal to authorId;
                // both names can carry it at once.
                if(comment.getUserInfo().getUserId() == authorId) {
                    holder.nickname1Author.setVisibility(View.VISIBLE);
                    holder.nickname1Author.setBackgroundResource(R.drawable.shape_yellow_coner2dp);
                    holder.nickname1Author.setText("作者");
                }
                else {
                    holder.nickname1Author.setVisibility(View.GONE);
                }

                if(comment.getParentCommentUserInfo().getUserId() == authorId) {
                    holder.nickname2Author.setVisibility(View.VISIBLE);
                    holder.nickname2Author.setBackgroundResource(R.drawable.shape_yellow_coner2dp);
                    holder.nickname2Author.setText("作者");
                }
                else {
                    holder.nickname2Author.setVisibility(View.GONE);
                }
            }
            else {
                holder.nickname1.setText(name);
                if(comment.getUserInfo().getUserId() == authorId) {
                    holder.nickname1Author.setVisibility(View.VISIBLE);
                    holder.nickname1Author.setBackgroundResource(R.drawable.shape_yellow_coner2dp);
                    holder.nickname1Author.setText("作者");
                }
                else {
                    holder.nickname1Author.setVisibility(View.GONE);
                }

                holder.replyTip.setVisibility(View.GONE);
                holder.nickname2.setVisibility(View.GONE);
                holder.nickname2Author.setVisibility(View.GONE);
            }

            holder.judgeImg.setVisibility(View.GONE);
            // Badge state depends on the showJudgeBadge flag and the user's judge status and is
            // recomputed on each bind.
            if(showJudgeBadge && comment.getUserInfo().isJudgeMember()) {
                holder.judgeImg.setVisibility(View.VISIBLE);
            }
            else {
                holder.judgeImg.setVisibility(View.GONE);
            }

            // Follow states 1 and 2 both count as a relationship for the commenter; the extra
            // branch below accepts only 1.
            holder.friendImg.setVisibility(View.GONE);
            if(showFollowState && comment.getUserInfo().getPersonalizedData() != null
                    && (comment.getUserInfo().getPersonalizedData().getFollowState() == 1
                    || comment.getUserInfo().getPersonalizedData().getFollowState() == 2)) {
                holder.friendImg.setVisibility(View.VISIBLE);
            }
            else {
                holder.friendImg.setVisibility(View.GONE);
            }
        }

        // Tags are refreshed on every bind so that handlers installed once in the constructor
        // resolve to this position, not to the first item the view showed.
        holder.avatar.setTag(R.id.tag_first, position);
        holder.nickname1.setTag(position);
        holder.nickname1Author.setTag(position);
        holder.nickname2.setTag(position);
        holder.nickname2Author.setTag(position);

        // Shows the short time string exactly as the comment object provides it.
        holder.date.setText(comment.getCommentShortTime());

        // A pinned comment gets the prefix "置顶 ". Its first two characters are replaced by the
        // icon_top image, and the trailing space stays as a gap before the text.
        if(comment.getIsTop() == 1) {
            SpannableString builder = new SpannableString("置顶 " + comment.getComments());
            builder.setSpan(new CenteredImageSpan(context, R.drawable.icon_top), 0, 2, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            holder.content.setText(builder);
        } else {
            holder.content.setText(comment.getComments());
        }
        holder.content.setTag(position);

        // Hidden containers are made INVISIBLE, not GONE, so the row keeps their space. The
        // current visibility is checked first, so setVisibility is only called on a change.
        if(showSubCount) {
            if(holder.container.getVisibility() != View.VISIBLE) {
                holder.container.setVisibility(View.VISIBLE);
            }
            // Counts are turned into strings by concatenation. Passing an int straight to setText
            // would be read as a string resource id.
            holder.commentCount.setText("" + comment.getSubCommentCount());
        }
        else {
            if(View.INVISIBLE != holder.container.getVisibility()) {
                holder.container.setVisibility(View.INVISIBLE);
            }
        }

        if(showPraiseCount) {
            if(holder.praiseContainer.getVisibility() != View.VISIBLE) {
                holder.praiseContainer.setVisibility(View.VISIBLE);
            }
            holder.praiseCount.setText("" + comment.getPraiseCount());
            // The selected state follows beenPraised, so the icon can show the praised look
            // through a state-based drawable.
            holder.praiseIcon.setSelected(comment.beenPraised());
        }
        else {
            if(View.INVISIBLE != holder.praiseContainer.getVisibility()) {
                holder.praiseContainer.setVisibility(View.INVISIBLE);
            }
        }

        // The "from" block is shown only for extra types 4, 6, 7, 8 and 9 with a non-empty title.
        // Any other type, or a missing title, hides it.
        if(comment.getExtra() != null && !TextUtils.isEmpty(comment.getExtra().getResTitle())
                && (4 == comment.getExtra().getType() || 6 == comment.getExtra().getType() || 7 == comment.getExtra().getType() || 8 == comment.getExtra().getType() || 9 == comment.getExtra().getType())) {
            holder.extra.setVisibility(View.VISIBLE);

            // A resource user on the extra overrides the avatar, badge, nickname and markers set
            // from the comment's own user. The reply line and author labels stay as set earlier.
            UserInfo user = comment.getExtra().getResUser();
            if(user != null) {
                ImageLoadHelper.loadCircleImageWithPlaceholder(context, holder.avatar, R.drawable.avatar, user.getPortraitUrl() + "-wh100", R.drawable.avatar_mask);

                UserBadgeUtils.setUserBadge(user, holder.levelIcon);
                if(showJudgeBadge && user.isJudgeMember()) {
                    holder.avatarIdentity.setVisibility(View.VISIBLE);
                    holder.avatarIdentity.setBackgroundResource(R.drawable.icon_jds_bg);
                }
                else {
                    holder.avatarIdentity.setVisibility(View.GONE);
                }

                holder.nickname1.setText(user.getNickName());

                holder.judgeImg.setVisibility(View.GONE);
                if(showJudgeBadge && user.isJudgeMember()) {
                    holder.judgeImg.setVisibility(View.VISIBLE);
                }
                else {
                    holder.judgeImg.setVisibility(View.GONE);
                }

                holder.friendImg.setVisibility(View.GONE);
                if(showFollowState && user.getPersonalizedData() != null && user.getPersonalizedData().getFollowState() == 1) {
                    holder.friendImg.setVisibility(View.VISIBLE);
                }
                else {
                    holder.friendImg.setVisibility(View.GONE);
                }
            }

            // The label is chosen from the same five types. The empty default is never displayed,
            // because the outer condition lets only these types in.
            String extraTip = "";
            if(4 == comment.getExtra().getType()) {
                extraTip = "来自影片";
            }
            else if(6 == comment.getExtra().getType()) {
                extraTip = "来自影评";
            }
            else if(7 == comment.getExtra().getType()) {
                extraTip = "来自影单";
            }
            else if(8 == comment.getExtra().getType()) {
                extraTip = "来自话题";
            }
            else if(9 == comment.getExtra().getType()) {
                extraTip = "来自帖子";
            }
            holder.extraTip.setText(extraTip);
            holder.extraTitle.setText(comment.getExtra().getResTitle());
        }
        else {
            holder.extra.setVisibility(View.GONE);
        }
        // Stored for the container, praise and extra-title handlers, which look the item up
        // through the holder tag.
        holder.position = position;

        holder.container.setTag(holder);
        holder.praiseContainer.setTag(holder);
        holder.extraTitle.setTag(holder);

        // The divider is hidden under the last item in the list. A layout may lack listDiv, hence
        // the null checks.
        if(position == getItemCount() - 1) {
            if(holder.listDiv != null) {
                holder.listDiv.setVisibility(View.GONE);
            }
        }
        else {
            if(holder.listDiv != null) {
                holder.listDiv.setVisibility(View.VISIBLE);
            }
        }

        // Installed only while the author label is visible, and it replaces this view's
        // onAuthorClick handler from the holder constructor. The current user decides the target.
        // A judge member gets no navigation. Otherwise flag20 selects the apply URL and logs an
        // event, and its absence selects the index URL. Each is used only if its config string is
        // non-empty.
        if(holder.nickname1Author != null && holder.nickname1Author.getVisibility() == View.VISIBLE) {
            holder.nickname1Author.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String url = null;
                    // flag20 is false when there is no account manager or no current user, which
                    // leads to the index-URL branch.
                    boolean flag20 = MovieDataManager.getInstance().getAccountManager() != null && MovieDataManager.getInstance().getAccountManager().currentUserInfo() != null
                            && UserBadgeUtils.hasFlag20(MovieDataManager.getInstance().getAccountManager().currentUserInfo().getPrivileges());
                    if(MovieDataManager.getInstance().getAccountManager() != null && MovieDataManager.getInstance().getAccountManager().currentUserInfo() != null && MovieDataManager.getInstance().getAccountManager().currentUserInfo().isJudgeMember()) {
                        // 评委
                    }
                    else {
                        if(flag20 && !TextUtils.isEmpty(MovieDataManager.getInstance().getSensitiveWordManager().getStringConfig("JUDGE_GROUPS_APPLY_URL"))) {
                            url = MovieDataManager.getInstance().getSensitiveWordManager().getStringConfig("JUDGE_GROUPS_APPLY_URL");
                            EventLogger.logEvent(context, "comment_usercomment_jurytitle");
                        }
                        else if(!flag20 && !TextUtils.isEmpty(MovieDataManager.getInstance().getSensitiveWordManager().getStringConfig("JUDGE_GROUPS_INDEX_URL"))) {
                            url = MovieDataManager.getInstance().getSensitiveWordManager().getStringConfig("JUDGE_GROUPS_INDEX_URL");
                        }

                        // Opens the chosen page in MovieWebActivity under the "url" extra. Nothing
                        // happens when the selected branch found no config value.
                        if(!TextUtils.isEmpty(url)) {
                            Intent intent = new Intent(context, MovieWebActivity.class);
                            intent.putExtra("url", url);
                            context.startActivity(intent);
                        }
                    }
                }
            });
        }

        // Judge points become stars by tens, rounded up. 73 gives ceil(7.3) = 8, 70 gives 7 and 0
        // gives 0. A negative score or a missing result hides the star bar.
        if(comment.getJudgeResult() != null)
        {
            double score = comment.getJudgeResult().getPoints();
            if(score >= 0) {
                int level = (int) Math.ceil(score / 10);

                holder.starBar.setVisibility(View.VISIBLE);
                holder.starBar.setStar(level);
            }
            else {
                holder.starBar.setVisibility(View.GONE);
            }
        }
        else {
            holder.starBar.setVisibility(View.GONE);
        }

        // This clamp runs before the collapsible block, which resets max lines when both flags are
        // on.
        if(limitLines) {
            holder.content.setMaxLines(expandLines);
        }

        // Max lines are first reset to unbounded so that the pre-draw pass measures the full text.
        // The real clamp is applied there once the line count is known.
        if(collapsible) {
            holder.content.setMaxLines(Integer.MAX_VALUE);
            // The line count only exists after layout, so it is read in a one-shot pre-draw
            // listener rather than during bind. Each bind adds a new listener, and each listener
            // removes itself on its first run.
            holder.content.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

                @Override
                public boolean onPreDraw() {
                    // comment.isExpand() being true means the text is clamped and shows "展开";
                    // false means full text with "收起". A null layout, or a text of at most
                    // expandLines lines, hides the toggle and shows every line.
                    if(holder.content.getLayout() != null) {
                        if (holder.content.getLayout().getLineCount() > expandLines) {
                            holder.expand.setVisibility(View.VISIBLE);
                            if(comment.isExpand()) {
                                holder.expand.setText("展开");
                                holder.expand.setCompoundDrawables(null, null, expandIcon, null);
                                holder.content.setMaxLines(expandLines);
                            }
                            else {
                                holder.expand.setText("收起");
                                holder.expand.setCompoundDrawables(null, null, collapseIcon, null);
                                holder.content.setMaxLines(Integer.MAX_VALUE);
                            }
                        }
                        else {
                            holder.content.setMaxLines(Integer.MAX_VALUE);
                            holder.expand.setVisibility(View.GONE);
                        }
                    }
                    else {
                        holder.content.setMaxLines(Integer.MAX_VALUE);
                        holder.expand.setVisibility(View.GONE);
                    }

                    //防止重复监听
                    holder.content.getViewTreeObserver().removeOnPreDrawListener(this);

                    // Returning true lets this frame draw; the max-lines change above requests a
                    // new layout for the next frame.
                    return true;
                }
            });

            // The click flips the flag stored on the CommentInfo, so the state survives recycling
            // and is restored by the pre-draw pass on the next bind. Example: a clamped card
            // (isExpand true) shows full text with "收起", and the flag turns false.
            holder.expand.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    v.setVisibility(View.VISIBLE);

                    if(comment.isExpand()) {
                        holder.expand.setText("收起");
                        holder.expand.setCompoundDrawables(null, null, collapseIcon, null);
                        holder.content.setMaxLines(Integer.MAX_VALUE);
                    }else {
                        holder.expand.setText("展开");
                        holder.expand.setCompoundDrawables(null, null, expandIcon, null);
                        holder.content.setMaxLines(expandLines);
                    }

                    comment.setExpand(!comment.isExpand());
                }
            });
        }

        // All three must hold: this item sits just above footerPosition, there is at least one
        // user, and footerText is non-empty.
        if(footerPosition == (position + 1) && users != null && users.size() > 0 && !TextUtils.isEmpty(footerText)) {
            holder.friendLayout.setVisibility(View.VISIBLE);

            if(!TextUtils.isEmpty(footerText)) {
                holder.coverText.setText(footerText);
            }

            // Up to three avatars are filled from users in order. With two users, cover3 is
            // hidden.
            if(users != null && users.size() > 0) {
                holder.cover1.setVisibility(View.VISIBLE);
                ImageLoadHelper.loadCircleImageWithPlaceholder(context,holder.cover1, R.drawable.avatar, users.get(0).getPortraitUrl() + "-wh100", R.drawable.avatar_mask);
            }
            else {
                holder.cover1.setVisibility(View.GONE);
            }

            if(users != null && users.size() > 1) {
                holder.cover2.setVisibility(View.VISIBLE);
                ImageLoadHelper.loadCircleImageWithPlaceholder(context,holder.cover2, R.drawable.avatar, users.get(1).getPortraitUrl() + "-wh100", R.drawable.avatar_mask);
            }
            else {
                holder.cover2.setVisibility(View.GONE);
            }

            if(users != null && users.size() > 2) {
                holder.cover3.setVisibility(View.VISIBLE);
                ImageLoadHelper.loadCircleImageWithPlaceholder(context,holder.cover3, R.drawable.avatar, users.get(2).getPortraitUrl() + "-wh100", R.drawable.avatar_mask);
            }
            else {
                holder.cover3.setVisibility(View.GONE);
            }
        }
        else {
            holder.friendLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Follows the same steps as bindCommentHolder, and also fills the nested sub-comment list and
     * its count hints. It uses expand2 as the toggle instead of expand.
     */
    private void bindComment2Holder(RecyclerView.ViewHolder holder_, int position)
    {
        final Comment2ViewHolder holder = (Comment2ViewHolder) holder_;
        holder.position = position;
        // Same tag scheme as the single card; the constructor's handlers read these slots.
        holder.frame.setTag(R.id.tag_first, position);
        final CommentInfo comment = (CommentInfo) getItem(position);

        if(comment.getUserInfo() != null) {
            ImageLoadHelper.loadCircleImageWithPlaceholder(context, holder.avatar, R.drawable.avatar, comment.getUserInfo().getPortraitUrl() + "-wh100", R.drawable.avatar_mask);

            UserBadgeUtils.setUserBadge(comment.getUserInfo(), holder.levelIcon);
            if(showJudgeBadge && comment.getUserInfo().isJudgeMember()) {
                holder.avatarIdentity.setVisibility(View.VISIBLE);
                holder.avatarIdentity.setBackgroundResource(R.drawable.icon_jds_bg);
            }
            else {
                holder.avatarIdentity.setVisibility(View.GONE);
            }

            String name;
            if(!comment.isIrrigated() || TextUtils.isEmpty(comment.getSourceName())) {
                name = comment.getUserInfo().getNickName();
            }
            else {
                name = comment.getUserInfo().getNickName() + "  (" + comment.getSourceName() + ")";
            }

            boolean isZhuloumuzhu = false;
            if(mainComment != null && mainComment.getUserInfo() != null && comment.getParentCommentUserInfo() != null
                    && mainComment.getUserInfo().getUserId() == comment.getParentCommentUserInfo().getUserId()) {
                isZhuloumuzhu = true;
            }
            if(!isZhuloumuzhu && comment.getParentCommentUserInfo() != null && !TextUtils.isEmpty(comment.getParentCommentUserInfo().getNickName())) {
                holder.nickname1.setText(name);

                holder.replyTip.setVisibility(View.VISIBLE);
                holder.nickname2.setText(comment.getParentCommentUserInfo().getNickName());
                holder.nickname2.setVisibility(View.VISIBLE);

                if(comment.getUserInfo().getUserId() == authorId) {
                    holder.nickname1Author.setVisibility(View.VISIBLE);
                    holder.nickname1Author.setBackgroundResource(R.drawable.shape_yellow_coner2dp);
                    holder.nickname1Author.setText("作者");
                }
                else {
                    holder.nickname1Author.setVisibility(View.GONE);
                }

                if(comment.getParentCommentUserInfo().getUserId() == authorId) {
                    holder.nickname2Author.setVisibility(View.VISIBLE);
                    holder.nickname2Author.setBackgroundResource(R.drawable.shape_yellow_coner2dp);
                    holder.nickname2Author.setText("作者");
                }
                else {
                    holder.nickname2Author.setVisibility(View.GONE);
                }
            }
            else {
                holder.nickname1.setText(name);
                if(comment.getUserInfo().getUserId() == authorId) {
                    holder.nickname1Author.setVisibility(View.VISIBLE);
                    holder.nickname1Author.setBackgroundResource(R.drawable.shape_yellow_coner2dp);
                    holder.nickname1Author.setText("作者");
                }
                else {
                    holder.nickname1Author.setVisibility(View.GONE);
                }

                holder.replyTip.setVisibility(View.GONE);
                holder.nickname2.setVisibility(View.GONE);
                holder.nickname2Author.setVisibility(View.GONE);
            }

            holder.judgeImg.setVisibility(View.GONE);
            if(showJudgeBadge && comment.getUserInfo().isJudgeMember()) {
                holder.judgeImg.setVisibility(View.VISIBLE);
            }
            else {
                holder.judgeImg.setVisibility(View.GONE);
            }

            holder.friendImg.setVisibility(View.GONE);
            if(showFollowState && comment.getUserInfo().getPersonalizedData() != null
                    && (comment.getUserInfo().getPersonalizedData().getFollowState() == 1
                    || comment.getUserInfo().getPersonalizedData().getFollowState() == 2)) {
                holder.friendImg.setVisibility(View.VISIBLE);
            }
            else {
                holder.friendImg.setVisibility(View.GONE);
            }
        }

        holder.avatar.setTag(R.id.tag_first, position);
        holder.nickname1.setTag(position);
        holder.nickname1Author.setTag(position);
        holder.nickname2.setTag(position);
        holder.nickname2Author.setTag(position);

        holder.date.setText(comment.getCommentShortTime());

        if(comment.getIsTop() == 1) {
            SpannableString builder = new SpannableString("置顶 " + comment.getComments());
            builder.setSpan(new CenteredImageSpan(context, R.drawable.icon_top), 0, 2, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            holder.content.setText(builder);
        } else {
            holder.content.setText(comment.getComments());
        }
        holder.content.setTag(position);

        if(showSubCount) {
            if(holder.container.getVisibility() != View.VISIBLE) {
                holder.container.setVisibility(View.VISIBLE);
            }
            holder.commentCount.setText("" + comment.getSubCommentCount());
        }
        else {
            if(View.INVISIBLE != holder.container.getVisibility()) {
                holder.container.setVisibility(View.INVISIBLE);
            }
        }

        if(showPraiseCount) {
            if(holder.praiseContainer.getVisibility() != View.VISIBLE) {
                holder.praiseContainer.setVisibility(View.VISIBLE);
            }
            holder.praiseCount.setText("" + comment.getPraiseCount());
            holder.praiseIcon.setSelected(comment.beenPraised());
        }
        else {
            if(View.INVISIBLE != holder.praiseContainer.getVisibility()) {
                holder.praiseContainer.setVisibility(View.INVISIBLE);
            }
        }

        // The nested adapter receives this card's comment as its mainComment, so nested replies to
        // the card's author drop the reply line.
        if(showSubCommentList) {
            holder.subAdapter.setSubComments(comment, comment.getSubComments());
            holder.subCommentList.setVisibility(View.VISIBLE);
        }
        else {
            holder.subCommentList.setVisibility(View.GONE);
        }

        // Both hints are filled with the total from getSubCommentCount, which can be larger than
        // the number of sub-comments actually loaded.
        holder.subCountText.setText(String.format(context.getString(R.string.comment_subcomment_count_tip), comment.getSubCommentCount()));
        holder.subCountText2.setText(String.format(context.getString(R.string.comment_subcomment_count_tip2), comment.getSubCommentCount()));
        // Both hints stay hidden when every reply is loaded and showMoreHint is off. Otherwise
        // subCountText2 goes with a visible nested list, and subCountText with a hidden one.
        // Example: 5 in total, 3 loaded, list shown gives subCountText2.
        if(comment.getSubCommentCount() <= comment.getSubComments().size() && !showMoreHint) {
            holder.subCountText.setVisibility(View.GONE);
            holder.subCountText2.setVisibility(View.GONE);
        }
        else if(showSubCommentList) {
            holder.subCountText.setVisibility(View.GONE);
            holder.subCountText2.setVisibility(View.VISIBLE);
        }
        else {
            holder.subCountText.setVisibility(View.VISIBLE);
            holder.subCountText2.setVisibility(View.GONE);
        }

        // Same "from" block rules as the single card: only types 4, 6, 7, 8 and 9 with a title are
        // shown.
        if(comment.getExtra() != null && !TextUtils.isEmpty(comment.getExtra().getResTitle())
                && (4 == comment.getExtra().getType() || 6 == comment.getExtra().getType() || 7 == comment.getExtra().getType() || 8 == comment.getExtra().getType() || 9 == comment.getExtra().getType())) {
            holder.extra.setVisibility(View.VISIBLE);

            UserInfo user = comment.getExtra().getResUser();
            if(user != null) {
                ImageLoadHelper.loadCircleImageWithPlaceholder(context, holder.avatar, R.drawable.avatar, user.getPortraitUrl() + "-wh100", R.drawable.avatar_mask);

                UserBadgeUtils.setUserBadge(user, holder.levelIcon);
                if(showJudgeBadge && user.isJudgeMember()) {
                    holder.avatarIdentity.setVisibility(View.VISIBLE);
                    holder.avatarIdentity.setBackgroundResource(R.drawable.icon_jds_bg);
                }
                else {
                    holder.avatarIdentity.setVisibility(View.GONE);
                }

                holder.nickname1.setText(user.getNickName());

                holder.judgeImg.setVisibility(View.GONE);
                if(showJudgeBadge && user.isJudgeMember()) {
                    holder.judgeImg.setVisibility(View.VISIBLE);
                }
                else {
                    holder.judgeImg.setVisibility(View.GONE);
                }

                holder.friendImg.setVisibility(View.GONE);
                if(showFollowState && user.getPersonalizedData() != null && user.getPersonalizedData().getFollowState() == 1) {
                    holder.friendImg.setVisibility(View.VISIBLE);
                }
                else {
                    holder.friendImg.setVisibility(View.GONE);
                }
            }

            String extraTip = "";
            if(4 == comment.getExtra().getType()) {
                extraTip = "来自影片";
            }
            else if(6 == comment.getExtra().getType()) {
                extraTip = "来自影评";
            }
            else if(7 == comment.getExtra().getType()) {
                extraTip = "来自影单";
            }
            else if(8 == comment.getExtra().getType()) {
                extraTip = "来自话题";
            }
            else if(9 == comment.getExtra().getType()) {
                extraTip = "来自帖子";
            }
            holder.extraTip.setText(extraTip);
            holder.extraTitle.setText(comment.getExtra().getResTitle());
        }
        else {
            holder.extra.setVisibility(View.GONE);
        }
        holder.position = position;

        // The nested list and both hints carry the holder, so their handlers can read
        // holder.position.
        holder.subCommentList.setTag(holder);
        holder.subCountText.setTag(holder);
        holder.subCountText2.setTag(holder);
        holder.container.setTag(holder);
        holder.praiseContainer.setTag(holder);
        holder.extraTitle.setTag(holder);

        if(position == getItemCount() - 1) {
            if(holder.listDiv != null) {
                holder.listDiv.setVisibility(View.GONE);
            }
        }
        else {
            if(holder.listDiv != null) {
                holder.listDiv.setVisibility(View.VISIBLE);
            }
        }

        // Same navigation from the author label as the single card, replacing the constructor's
        // onAuthorClick handler while the label is visible.
        if(holder.nickname1Author != null && holder.nickname1Author.getVisibility() == View.VISIBLE) {
            holder.nickname1Author.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String url = null;
                    boolean flag20 = MovieDataManager.getInstance().getAccountManager() != null && MovieDataManager.getInstance().getAccountManager().currentUserInfo() != null
                            && UserBadgeUtils.hasFlag20(MovieDataManager.getInstance().getAccountManager().currentUserInfo().getPrivileges());
                    if(MovieDataManager.getInstance().getAccountManager() != null && MovieDataManager.getInstance().getAccountManager().currentUserInfo() != null && MovieDataManager.getInstance().getAccountManager().currentUserInfo().isJudgeMember()) {
                        // 评委
                    }
                    else {
                        if(flag20 && !TextUtils.isEmpty(MovieDataManager.getInstance().getSensitiveWordManager().getStringConfig("JUDGE_GROUPS_APPLY_URL"))) {
                            url = MovieDataManager.getInstance().getSensitiveWordManager().getStringConfig("JUDGE_GROUPS_APPLY_URL");
                            EventLogger.logEvent(context, "comment_usercomment_jurytitle");
                        }
                        else if(!flag20 && !TextUtils.isEmpty(MovieDataManager.getInstance().getSensitiveWordManager().getStringConfig("JUDGE_GROUPS_INDEX_URL"))) {
                            url = MovieDataManager.getInstance().getSensitiveWordManager().getStringConfig("JUDGE_GROUPS_INDEX_URL");
                        }

                        if(!TextUtils.isEmpty(url)) {
                            Intent intent = new Intent(context, MovieWebActivity.class);
                            intent.putExtra("url", url);
                            context.startActivity(intent);
                        }
                    }
                }
            });
        }

        // Same points-to-stars rounding as the single card, e.g. 45 gives 5.
        if(comment.getJudgeResult() != null)
        {
            double score = comment.getJudgeResult().getPoints();
            if(score >= 0) {
                int level = (int) Math.ceil(score / 10);

                holder.starBar.setVisibility(View.VISIBLE);
                holder.starBar.setStar(level);
            }
            else {
                holder.starBar.setVisibility(View.GONE);
            }
        }
        else {
            holder.starBar.setVisibility(View.GONE);
        }

        if(limitLines) {
            holder.content.setMaxLines(expandLines);
        }

        // Same measuring scheme as bindCommentHolder, but the toggle here is expand2 and expand is
        // always hidden on these cards.
        if(collapsible) {
            holder.content.setMaxLines(Integer.MAX_VALUE);
            holder.expand.setVisibility(View.GONE);
            holder.content.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

                @Override
                public boolean onPreDraw() {
                    if(holder.content.getLayout() != null) {
                        if (holder.content.getLayout().getLineCount() > expandLines) {
                            holder.expand2.setVisibility(View.VISIBLE);
                            if(comment.isExpand()) {
                                holder.expand2.setText("展开");
                                holder.expand2.setCompoundDrawables(null, null, expandIcon, null);
                                holder.content.setMaxLines(expandLines);
                            }
                            else {
                                holder.expand2.setText("收起");
                                holder.expand2.setCompoundDrawables(null, null, collapseIcon, null);
                                holder.content.setMaxLines(Integer.MAX_VALUE);
                            }
                        }
                        else {
                            holder.content.setMaxLines(Integer.MAX_VALUE);
                            holder.expand2.setVisibility(View.GONE);
                        }
                    }
                    else {
                        holder.content.setMaxLines(Integer.MAX_VALUE);
                        holder.expand2.setVisibility(View.GONE);
                    }

                    //防止重复监听
                    holder.content.getViewTreeObserver().removeOnPreDrawListener(this);

                    return true;
                }
            });

            // Same flip of the stored flag as the single-card toggle, applied to expand2.
            holder.expand2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    v.setVisibility(View.VISIBLE);

                    if(comment.isExpand()) {
                        holder.expand2.setText("收起");
                        holder.expand2.setCompoundDrawables(null, null, collapseIcon, null);
                        holder.content.setMaxLines(Integer.MAX_VALUE);
                    }else {
                        holder.expand2.setText("展开");
                        holder.expand2.setCompoundDrawables(null, null, expandIcon, null);
                        holder.content.setMaxLines(expandLines);
                    }

                    comment.setExpand(!comment.isExpand());
                }
            });
        }

        // Same footer rule: this card shows the friend row only when its position + 1 equals
        // footerPosition.
        if(footerPosition == (position + 1) && users != null && users.size() > 0 && !TextUtils.isEmpty(footerText)) {
            holder.friendLayout.setVisibility(View.VISIBLE);

            if(!TextUtils.isEmpty(footerText)) {
                holder.coverText.setText(footerText);
            }

            if(users != null && users.size() > 0) {
                holder.cover1.setVisibility(View.VISIBLE);
                ImageLoadHelper.loadCircleImageWithPlaceholder(context,holder.cover1, R.drawable.avatar, users.get(0).getPortraitUrl() + "-wh100", R.drawable.avatar_mask);
            }
            else {
                holder.cover1.setVisibility(View.GONE);
            }

            if(users != null && users.size() > 1) {
                holder.cover2.setVisibility(View.VISIBLE);
                ImageLoadHelper.loadCircleImageWithPlaceholder(context,holder.cover2, R.drawable.avatar, users.get(1).getPortraitUrl() + "-wh100", R.drawable.avatar_mask);
            }
            else {
                holder.cover2.setVisibility(View.GONE);
            }

            if(users != null && users.size() > 2) {
                holder.cover3.setVisibility(View.VISIBLE);
                ImageLoadHelper.loadCircleImageWithPlaceholder(context,holder.cover3, R.drawable.avatar, users.get(2).getPortraitUrl() + "-wh100", R.drawable.avatar_mask);
            }
            else {
                holder.cover3.setVisibility(View.GONE);
            }
        }
        else {
            holder.friendLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Adapter for the nested ListView under a card. Each row has two TextViews holding the same
     * characters with opposite spans. contentText hides names and tags with transparent text and
     * blank icons and shows the comment. contentText2 shows colored, clickable names and author
     * icons and hides the comment. Since the strings match and the blank icon is sized like the
     * author icon, both break lines the same way at equal widths.
     */
    public static class SubCommentAdapter extends BaseAdapter {

        /**
         * Per-row holder created once per inflated view. Its span objects are reused every time
         * the row is bound to another comment.
         */
        class SubCommentHolder {
            public TextView contentText;
            public TextView contentText2;
            public ForegroundColorSpan nicknameColorSpan;
            public ImageSpan authorSpan;
            public ListenerSpan nicknameClickSpan;
            public ForegroundColorSpan parentNicknameColorSpan;
            public ImageSpan parentAuthorSpan;
            public ListenerSpan parentNicknameClickSpan;
            public ForegroundColorSpan separatorColorSpan;
            public ForegroundColorSpan blankNicknameSpan;
            public ImageSpan blankAuthorSpan;
            public ForegroundColorSpan blankParentNicknameSpan;
            public ImageSpan blankParentAuthorSpan;
            public ForegroundColorSpan blankCommentSpan;
        }

        /**
         * ImageSpan that draws its drawable centered vertically in the line box and caches the
         * drawable behind a WeakReference.
         */
        private class WeakDrawableSpan extends ImageSpan {

            private WeakReference<Drawable> drawableRef;

            public WeakDrawableSpan(Drawable d) {
                super(d);
            }

            /**
             * 在行内垂直居中绘制图标
             */
            @Override
            public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
                final Drawable b = loadDrawable();

                final int drawableHeight = b.getIntrinsicHeight();

                // Centers the drawable between top and bottom. With top 0, bottom 48 and a 30 px
                // icon, (48 - 0 - 30) / 2 + 0 = 9. The baseline y is not used.
                int transY = bottom - top - drawableHeight;
                transY = transY / 2 + top;

                // save and restore keep the translation from affecting any text drawn after the
                // icon.
                canvas.save();
                canvas.translate(x, transY);
                b.draw(canvas);
                canvas.restore();

            }

            /**
             * Calls getDrawable whenever the reference is empty or has been cleared, then caches
             * the result again.
             */
            private Drawable loadDrawable() {
                Drawable drawable = drawableRef == null ? null : drawableRef.get();
                if (drawable == null) {
                    drawable = getDrawable();
                    drawableRef = new WeakReference<>(drawable);
                }
                return drawable;
            }
        }

        /**
         * Clickable span that paints its range in the nickname color and passes taps to a wrapped
         * listener. The view it receives is the TextView that holds the span, and getView sets
         * that TextView's tag to the row position.
         */
        private class ListenerSpan extends ClickableSpan implements View.OnClickListener
        {
            private final View.OnClickListener listener;

            public ListenerSpan(View.OnClickListener listener)
            {
                this.listener = listener;
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // The color is read from resources on every paint update of this span.
                ds.setColor(context.getResources().getColor(R.color.comment_nickname_color));
                //去掉下划线
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View v) {
                listener.onClick(v);
            }
        }

        private Context context;

        /**
         * Copied from the outer adapter when the card holder is built; null means no nickname
         * spans become clickable.
         */
        private CommentActionListener commentListener;

        private SubCommentActionListener subCommentListener;

        /**
         * Own copy of the card's sub-comments, replaced on each setSubComments.
         */
        private ArrayList<CommentInfo> comments = new ArrayList<>();

        private CommentInfo mainComment;

        /**
         * Author labels are added in rows only when this is zero or more.
         */
        private int authorId = -1;

        /**
         * With 1, every row uses card_comment2_sub and a single view type. With 2, first, middle
         * and last rows get three layouts.
         */
        private int displayMode = 1;

        public SubCommentAdapter(Context context)
        {
            this.context = context;
        }

        /**
         * mainComment is kept to decide the reply line and is passed back to onSubCommentClick.
         * The list is copied, so a null list throws.
         */
        public void setSubComments(CommentInfo mainComment, ArrayList<CommentInfo> comments) {
            this.mainComment = mainComment;
            this.comments.clear();
            this.comments.addAll(comments);
            // The list is replaced and the adapter is notified at once; a further refresh is also
            // posted.
            notifyDataSetChanged();
            ThreadUtil.postToMain(new Runnable() {
                @Override
                public void run() {
                    SubCommentAdapter.this.notifyDataSetChanged();
                }
            });
        }

        public void setCommentListener(CommentActionListener listener)
        {
            this.commentListener = listener;
        }

        public void setSubCommentListener(SubCommentActionListener listener)
        {
            this.subCommentListener = listener;
        }

        /**
         * Read in getView; rows already on screen keep their old labels until they are rebound.
         */
        public void setAuthorId(int authorId) {
            this.authorId = authorId;
        }

        @Override
        public int getCount() {
            return comments.size();
        }

        /**
         * ListView reads this once when the adapter is set, so it must agree with getItemViewType
         * for the adapter's whole life. Mode 2 gives three types; any other mode gives one.
         */
        @Override
        public int getViewTypeCount() {
            if(2 == displayMode) {
                return 3;
            }
            else {
                return 1;
            }
        }

        /**
         * In mode 2 the first row is 0, the last is 2 and the rest are 1. A single row is 0,
         * because the first-row check comes first. Example with four rows: 0, 1, 1, 2.
         */
        @Override
        public int getItemViewType(int position) {
            if(2 == displayMode) {
                if(position != 0) {
                    if (getCount() - 1 == position) {
                        return 2;
                    } else {
                        return 1;
                    }
                }
                else {
                    return 0;
                }
            }
            else {
                return 0;
            }
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public Object getItem(int position) {
            return comments.get(position);
        }

        /**
         * When convertView is null, the row view, its spans and its listeners are built once. The
         * text and tags are then set on every call.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if(convertView == null) {
                View view;
                if(2 == displayMode)
                {
                    int itemViewType = getItemViewType(position);
                    if (itemViewType == 0) {
                        view = View.inflate(context, R.layout.card_comment2_sub2_1, null);
                    }
                    else if (2 == itemViewType) {
                        view = View.inflate(context, R.layout.card_comment2_sub2_2, null);
                    }
                    else {
                        view = View.inflate(context, R.layout.card_comment2_sub2, null);
                    }
                }
                else {
                    view = View.inflate(context, R.layout.card_comment2_sub, null);
                }
                SubCommentHolder holder = new SubCommentHolder();
                view.setTag(holder);

                // Three separate color spans are needed because one span object can cover only one
                // range in a given text.
                holder.nicknameColorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.comment_nickname_color));
                holder.parentNicknameColorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.comment_nickname_color));
                holder.separatorColorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.comment_nickname_color));

                // One author icon is shared by both author spans. Its bounds must be set for
                // ImageSpan to give it a size.
                Drawable drawable=context.getResources().getDrawable(R.drawable.icon_author);
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());

                holder.authorSpan = new WeakDrawableSpan(drawable);
                holder.parentAuthorSpan = new WeakDrawableSpan(drawable);

                // Nickname click spans exist only if a comment listener was set when this row was
                // built. Rows built without one never become clickable.
                if(commentListener != null) {

                    holder.nicknameClickSpan = new ListenerSpan(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // v is the TextView whose tag getView sets to the row position on each
                            // bind.
                            int position = (Integer) v.getTag();

                            CommentInfo info = (CommentInfo) getItem(position);

                            commentListener.onUserClick(info);
                        }
                    });

                    holder.parentNicknameClickSpan = new ListenerSpan(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int position = (Integer) v.getTag();

                            CommentInfo info = (CommentInfo) getItem(position);

                            commentListener.onReplyUserClick(info);
                        }
                    });
                }

                // Transparent spans keep text in place in contentText but make it invisible.
                holder.blankNicknameSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.transparent));
                holder.blankParentNicknameSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.transparent));
                holder.blankCommentSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.transparent));

                // The blank icon gets the author icon's size, so it takes exactly the same width
                // in contentText as the real icon does in contentText2.
                Drawable blankDrawable=context.getResources().getDrawable(R.drawable.icon_author_blank);
                blankDrawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());

                holder.blankAuthorSpan = new WeakDrawableSpan(blankDrawable);
                holder.blankParentAuthorSpan = new WeakDrawableSpan(blankDrawable);

                holder.contentText = (TextView) view.findViewById(R.id.comment_content);

                // A tap opens the sub-comment. A long press shows a one-item copy menu, placed
                // 20dp above the row's visible top and centered on it horizontally.
                if(subCommentListener != null)
                {
                    holder.contentText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            int position = (Integer) v.getTag();

                            CommentInfo info = (CommentInfo) getItem(position);

                            subCommentListener.onSubCommentClick(mainComment, info);
                        }
                    });

                    holder.contentText.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(final View targetView) {
                            final MoveDialog dialog = new MoveDialog(context, R.style.custom_popmenu);

                            String[] menu = new String[1];
                            menu[0] = "复制";

                            MoveDialog.MenuAdapter adapter = new MoveDialog.MenuAdapter(context, menu);

                            dialog.setAdapter(adapter, new MoveDialog.OnItemClickListener() {
                                @Override
                                public void onItemClick(View view, int position) {
                                    // The tapped menu index is ignored because the menu has one
                                    // entry. The comment is found from the row's tag at the time
                                    // of the tap.
                                    int mPosition = (Integer) targetView.getTag();
                                    CommentInfo info = (CommentInfo)getItem(mPosition);

                                    ClipboardUtils.copyText(context, info.getComments());
                                    Toast.makeText(context, "已复制到剪切版", Toast.LENGTH_SHORT).show();

                                    dialog.cancel();
                                }
                            });

                            //选项隐藏时取消targetView选中
                            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    targetView.setSelected(false);
                                }
                            });

                            Rect rect = new Rect();
                            //全局可见区域，不包含自己屏幕外部分
                            targetView.getGlobalVisibleRect(rect);
                            dialog.setOffset(rect.centerX(), rect.top - context.getResources().getDimensionPixelSize(R.dimen.dimen_20dp));

                            dialog.show();
                            //选项显示时选中targetView
                            targetView.setSelected(true);

                            return true;
                        }
                    });
                }
                else {
                    holder.contentText.setBackgroundDrawable(null);
                }

                // LinkMovementMethod routes taps on ClickableSpan ranges to ListenerSpan.onClick;
                // without it the nickname spans would not react.
                holder.contentText.setMovementMethod(LinkMovementMethod.getInstance());
                // Color of the highlight drawn over a span while it is pressed.
                holder.contentText.setHighlightColor(context.getResources().getColor(R.color.color_black_5));


                // Second text of the row; it gets the same tap handling but no long-press menu.
                holder.contentText2 = (TextView) view.findViewById(R.id.comment_content2);

                if(subCommentListener != null)
                {
                    holder.contentText2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            int position = (Integer) v.getTag();

                            CommentInfo info = (CommentInfo) getItem(position);

                            subCommentListener.onSubCommentClick(mainComment, info);
                        }
                    });
                }
                else {
                    holder.contentText2.setBackgroundDrawable(null);
                }

                holder.contentText2.setMovementMethod(LinkMovementMethod.getInstance());
                holder.contentText2.setHighlightColor(context.getResources().getColor(R.color.color_black_5));
                convertView = view;
            }

            SubCommentHolder holder = (SubCommentHolder) convertView.getTag();

            CommentInfo info = (CommentInfo) getItem(position);

            String nickName = "";
            String authorStr = "";
            String replyStr = "";
            String parentNickName = "";
            String parentAuthorName = "";
            // Builds the pieces of the prefix. With no user info every piece stays empty, and only
            // " : " plus the comment remain.
            if(info != null && info.getUserInfo() != null) {
                boolean isZhuloumuzhu = false;
                if(mainComment != null && mainComment.getUserInfo() != null && info.getParentCommentUserInfo() != null
                        && mainComment.getUserInfo().getUserId() == info.getParentCommentUserInfo().getUserId()) {
                    isZhuloumuzhu = true;
                }
                // Same reply rule as the outer cards. Author labels also need authorId to be zero
                // or more.
                if(!isZhuloumuzhu && info.getParentCommentUserInfo() != null && !TextUtils.isEmpty(info.getParentCommentUserInfo().getNickName())) {
                    nickName = info.getUserInfo().getNickName();
                    replyStr = " 回复 ";
                    parentNickName = info.getParentCommentUserInfo().getNickName();
                    if(authorId >= 0) {
                        if(info.getUserInfo().getUserId() == authorId) {
                            authorStr = " 作者";
                        }
                        if(info.getParentCommentUserInfo().getUserId() == authorId) {
                            replyStr = " 回复 ";
                            parentAuthorName = " 作者";
                        }
                    }
                }
                else {
                    nickName = info.getUserInfo().getNickName();
                    if(authorId >= 0) {
                        if(info.getUserInfo().getUserId() == authorId) {
                            authorStr = " 作者";
                        }
                    }
                }
            }

            String commentStr = "";
            if(info != null && info.getComments() != null) {
                commentStr = info.getComments();
            }

            // Both strings are made of the same pieces: nickname, author tag, reply word, parent
            // nickname, parent author tag, " : " and the comment.
            String text2 = nickName + authorStr + replyStr + parentNickName + parentAuthorName + " : " + commentStr;

            String text = nickName + authorStr + replyStr + parentNickName + parentAuthorName + " : " + commentStr;

            SpannableStringBuilder builder = new SpannableStringBuilder(text);
            SpannableStringBuilder builder2 = new SpannableStringBuilder(text2);

            //昵称
            if(!TextUtils.isEmpty(nickName)) {
                // Example offsets for nickname "Ann", parent "Bo" and both author tags present:
                // "Ann" 0–3, " 作者" 3–6, " 回复 " 6–10, "Bo" 10–12, " 作者" 12–15, " : " 15–18, and the
                // comment from 18.
                builder.setSpan(holder.blankNicknameSpan, 0, 0 + nickName.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

                builder2.setSpan(holder.nicknameColorSpan, 0, 0 + nickName.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

                if(holder.nicknameClickSpan != null) {
                    builder2.setSpan(holder.nicknameClickSpan, 0, 0 + nickName.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                }
            }

            //作者
            if(!TextUtils.isEmpty(authorStr)) {
                int pos = nickName.length();

                // The image replaces only "作者", from pos + 1 to pos + 3, and keeps the leading
                // space as a gap; in the example that is 4 to 6.
                builder.setSpan(holder.blankAuthorSpan, pos + 1, pos + authorStr.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                builder2.setSpan(holder.authorSpan, pos + 1, pos + authorStr.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }

            //父评论昵称
            if(!TextUtils.isEmpty(parentNickName)) {
                // The parent nickname starts after the nickname, author tag and reply word; that
                // is 10 in the example.
                int pos = nickName.length() + authorStr.length() + replyStr.length();

                builder.setSpan(holder.blankParentNicknameSpan, pos, pos + parentNickName.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

                builder2.setSpan(holder.parentNicknameColorSpan, pos, pos + parentNickName.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

                if(holder.parentNicknameClickSpan != null) {
                    builder2.setSpan(holder.parentNicknameClickSpan, pos, pos + parentNickName.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                }
            }

            //父评论作者
            if(!TextUtils.isEmpty(parentAuthorName)) {
                // The parent author image covers 13 to 15 in the example and again skips the
                // space.
                int pos = nickName.length() + authorStr.length() + replyStr.length() + parentNickName.length();

                builder.setSpan(holder.blankParentAuthorSpan, pos + 1, pos + parentAuthorName.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                builder2.setSpan(holder.parentAuthorSpan, pos + 1, pos + parentAuthorName.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }

            if(!TextUtils.isEmpty(" : ")) {
                int pos = nickName.length() + authorStr.length() + replyStr.length() + parentNickName.length() + parentAuthorName.length();

                // The separator is colored in both texts, so it is visible in either of them.
                builder.setSpan(holder.separatorColorSpan, pos, pos + " : ".length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

                builder2.setSpan(holder.separatorColorSpan, pos, pos + " : ".length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            }

            // Only contentText2 hides the comment; contentText keeps it in its default text color.
            if(info != null && info.getComments() != null && !TextUtils.isEmpty(info.getComments())) {
                int pos = nickName.length() + authorStr.length() + replyStr.length() + parentNickName.length() + parentAuthorName.length() + " : ".length();

                builder2.setSpan(holder.blankCommentSpan, pos, pos + info.getComments().length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            }

            holder.contentText.setText(builder);
            holder.contentText2.setText(builder2);

            // Tags are set on each bind so every handler receives this row's current position.
            holder.contentText.setTag(position);
            holder.contentText2.setTag(position);

            return convertView;
        }

    }

    /**
     * Holder for cards with a nested list. It is an inner class, so its constructor reads the
     * outer adapter's listeners and authorId at the moment it runs.
     */
    class Comment2ViewHolder extends RecyclerView.ViewHolder
    {
        public int position;

        public View frame;//主评论整体框架
        public ImageView avatar;//头像
        public ImageView levelIcon;//等级
        public View avatarIdentity;//头像认证标识
        public TextView nickname1;//昵称1
        public TextView nickname1Author;//作者
        public TextView replyTip;//回复提示
        public TextView nickname2;//昵称2
        public TextView nickname2Author;//作者
        public TextView date;//评论创建时间
        public TextView content;//评论内容
        public View container;//评论容器
        public TextView commentCount;//评论数量
        public View praiseContainer;//点赞区域
        public TextView praiseCount;//点赞数量
        public ImageView praiseIcon;//点赞图标
        public ListView subCommentList;//内容区下方评论列表
        public SubCommentAdapter subAdapter;
        public TextView subCountText;//评论数量提示
        public TextView subCountText2;//评论数量提示2
        public TextView expand2;//展开/收起按钮
        public TextView expand;//展开提示
        public StarBar starBar;//用户打分
        public View extra;//来自
        /**
         * Receives the "来自…" label chosen for the extra type.
         */
        public TextView extraTip;
        public TextView extraTitle;
        public View listDiv;//分割线
        public View friendLayout;//底部好友关系区域
        /**
         * The three footer avatars, filled from users in order.
         */
        public ImageView cover1;
        public ImageView cover2;
        public ImageView cover3;
        public TextView coverText;
        /**
         * Follow-relationship marker; shown per showFollowState and the follow state.
         */
        public ImageView friendImg;
        /**
         * Judge marker; shown per showJudgeBadge and the user's judge status.
         */
        public ImageView judgeImg;

        /**
         * Handlers are installed only if a listener existed at construction. Without one, several
         * views have their background drawable cleared.
         */
        public Comment2ViewHolder(View view) {
            super(view);

            frame = view.findViewById(R.id.comment_frame);
            if(commentListener != null) {
                frame.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads the position stored under the tag_first key.
                        int position = (Integer) v.getTag(R.id.tag_first);
                        CommentInfo info = (CommentInfo) getItem(position);
                        commentListener.onCommentClick(info);
                    }
                });
            }

            avatar = (ImageView) view.findViewById(R.id.user_avatar);

            levelIcon = (ImageView) view.findViewById(R.id.level);

            avatarIdentity = view.findViewById(R.id.user_avatar_identity);
            if(commentListener != null) {
                avatar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = (Integer) v.getTag(R.id.tag_first);
                        CommentInfo info = (CommentInfo) getItem(position);
                        commentListener.onUserClick(info);
                    }
                });
            }

            nickname1 = (TextView) view.findViewById(R.id.comment_nickname1);
            if(commentListener != null) {
                nickname1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads the plain tag that bind sets to the position.
                        int position = (Integer) v.getTag();
                        CommentInfo info = (CommentInfo) getItem(position);
                        commentListener.onUserClick(info);
                    }
                });
            }
            else {
                nickname1.setBackgroundDrawable(null);
            }

            nickname1Author = (TextView) view.findViewById(R.id.comment_nickname1_author);
            if(commentListener != null) {
                nickname1Author.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = (Integer) v.getTag();
                        CommentInfo info = (CommentInfo) getItem(position);
                        commentListener.onAuthorClick(info);
                    }
                });
            }

            replyTip = (TextView) view.findViewById(R.id.comment_reply_tip);

            nickname2 = (TextView) view.findViewById(R.id.comment_nickname2);
            if(commentListener != null) {
                nickname2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = (Integer) v.getTag();
                        CommentInfo info = (CommentInfo) getItem(position);
                        commentListener.onReplyUserClick(info);
                    }
                });
            }
            else {
                nickname2.setBackgroundDrawable(null);
            }

            nickname2Author = (TextView) view.findViewById(R.id.comment_nickname2_author);
            if(commentListener != null) {
                nickname2Author.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = (Integer) v.getTag();
                        CommentInfo info = (CommentInfo) getItem(position);
                        commentListener.onReplyAuthorClick(info);
                    }
                });
            }

            date = (TextView) view.findViewById(R.id.comment_date);

            // A tap opens the comment; a long press offers the same copy menu as the nested rows.
            content = (TextView) view.findViewById(R.id.comment_content);
            if(commentListener != null) {
                content.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = (Integer) v.getTag();
                        CommentInfo info = (CommentInfo) getItem(position);
                        commentListener.onCommentClick(info);
                    }
                });

                content.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(final View targetView) {
                        final MoveDialog dialog = new MoveDialog(context, R.style.custom_popmenu);

                        String[] menu = new String[1];
                        menu[0] = "复制";

                        MoveDialog.MenuAdapter adapter = new MoveDialog.MenuAdapter(context, menu);

                        dialog.setAdapter(adapter, new MoveDialog.OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, int position) {
                                int mPosition = (Integer) targetView.getTag();
                                CommentInfo info = (CommentInfo)getItem(mPosition);

                                ClipboardUtils.copyText(context, info.getComments());
                                Toast.makeText(context, "已复制到剪切版", Toast.LENGTH_SHORT).show();

                                dialog.cancel();
                            }
                        });

                        //选项隐藏时取消targetView选中
                        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                targetView.setSelected(false);
                            }
                        });

                        Rect rect = new Rect();
                        //全局可见区域，不包含自己屏幕外部分
                        targetView.getGlobalVisibleRect(rect);
                        dialog.setOffset(rect.centerX(), rect.top - context.getResources().getDimensionPixelSize(R.dimen.dimen_20dp));

                        dialog.show();
                        //选项显示时选中targetView
                        targetView.setSelected(true);

                        return true;
                    }
                });

                //禁止CommentTextView消费事件
                content.setClickable(false);
                // setOnClickListener and setOnLongClickListener turn clickable and long-clickable
                // on, so these two calls must stay after them to take effect.
                content.setLongClickable(false);
            }
            else {
                ((CommentTextView)content).setSystemDispatchTouchEvent(true);
                // Without a listener the content is cast to CommentTextView and set to system
                // touch dispatch. comment_content must be that class in every layout, or the cast
                // throws.
                content.setBackgroundDrawable(null);
            }

            container = view.findViewById(R.id.comment_container);
            if(commentListener != null) {
                container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The container's tag is the holder, so the item comes from
                        // holder.position as set on the last bind.
                        Comment2ViewHolder holder = (Comment2ViewHolder) v.getTag();
                        CommentInfo info = (CommentInfo) getItem(holder.position);
                        commentListener.onCommentClick(info);
                    }
                });
            }

            commentCount = (TextView) view.findViewById(R.id.comment_count);

            praiseContainer = view.findViewById(R.id.comment_praise_container);
            if(commentListener != null) {
                praiseContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Comment2ViewHolder holder = (Comment2ViewHolder) v.getTag();
                        CommentInfo info = (CommentInfo) getItem(holder.position);
                        // The animation plays only if the listener has already marked the comment
                        // as praised by the time it returns.
                        commentListener.onPraiseClick(info);

                        if (info.beenPraised()) {
                            Animation animation = AnimationUtils.loadAnimation(context, R.anim.praise_anim);
                            holder.praiseIcon.startAnimation(animation);
                        }
                    }
                });
            }

            praiseCount = (TextView) view.findViewById(R.id.comment_praise_count);

            praiseIcon = (ImageView) view.findViewById(R.id.comment_praise_icon);

            // Each holder owns its own SubCommentAdapter and copies the outer listeners and
            // authorId at this moment. Later binds only swap its data through setSubComments.
            subCommentList = (ListView) view.findViewById(R.id.comment_sub_content);
            subAdapter = new SubCommentAdapter(context);
            subAdapter.setCommentListener(commentListener);
            subAdapter.setSubCommentListener(subCommentListener);
            subAdapter.setAuthorId(authorId);
            subCommentList.setAdapter(subAdapter);

            subCountText = (TextView) view.findViewById(R.id.comment_sub_contentcount);
            subCountText2 = (TextView) view.findViewById(R.id.comment_sub_contentcount2);
            expand2 = (TextView) view.findViewById(R.id.expand2);
            expand = (TextView) view.findViewById(R.id.expand);
            // Both hints open the full reply list for the card's comment, which is found through
            // the holder tag.
            if(subCommentListener != null) {
                subCountText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Comment2ViewHolder holder = (Comment2ViewHolder) v.getTag();
                        CommentInfo info = (CommentInfo) getItem(holder.position);
                        subCommentListener.onMoreSubCommentsClick(info);
                    }
                });
                subCountText2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Comment2ViewHolder holder = (Comment2ViewHolder) v.getTag();
                        CommentInfo info = (CommentInfo) getItem(holder.position);
                        subCommentListener.onMoreSubCommentsClick(info);
                    }
                });
            }
            else {
                subCountText.setBackgroundDrawable(null);
                subCountText2.setBackgroundDrawable(null);
            }

            extra = view.findViewById(R.id.extra);
            extraTip = (TextView) view.findViewById(R.id.extra_tip);
            extraTitle = (TextView) view.findViewById(R.id.extra_title);
            if(commentListener != null) {
                extraTitle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Comment2ViewHolder holder = (Comment2ViewHolder) v.getTag();
                        CommentInfo info = (CommentInfo) getItem(holder.position);
                        commentListener.onExtraClick(info);
                    }
                });
            }

            listDiv = view.findViewById(R.id.list_div);
            starBar = (StarBar) view.findViewById(R.id.starbar);
            friendLayout = view.findViewById(R.id.friend_layout);
            cover1 = (ImageView) view.findViewById(R.id.cover1);
            cover2 = (ImageView) view.findViewById(R.id.cover2);
            cover3 = (ImageView) view.findViewById(R.id.cover3);
            coverText = (TextView) view.findViewById(R.id.cover_text);
            friendImg = (ImageView) view.findViewById(R.id.friend_img);
            judgeImg = (ImageView) view.findViewById(R.id.jds_img);
            // The footer row's handler takes no item; every card's footer calls the same callback.
            if(commentListener != null) {
                friendLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        commentListener.onFriendLayoutClick();
                    }
                });
            }
        }
    }

    /**
     * Holder for single cards without a nested list. Like Comment2ViewHolder, it reads the outer
     * listeners only when it is built.
     */
    class CommentViewHolder extends RecyclerView.ViewHolder
    {
        public int position;
        public View container;
        public View frame;
        public ImageView avatar;
        public ImageView levelIcon;
        public TextView expand;
        public View avatarIdentity;
        public TextView nickname1;
        public TextView nickname1Author;
        public TextView nickname2;
        public TextView nickname2Author;
        public TextView replyTip;
        public TextView date;
        public TextView content;
        public TextView commentCount;
        public View praiseContainer;
        public TextView praiseCount;
        public ImageView praiseIcon;
        public View listDiv;
        public View extra;
        public TextView extraTip;
        public TextView extraTitle;
        public StarBar starBar;
        public View friendLayout;
        public ImageView cover1;
        public ImageView cover2;
        public ImageView cover3;
        public TextView coverText;
        public ImageView friendImg;
        public ImageView judgeImg;

        public CommentViewHolder(View view) {
            super(view);

            frame = view.findViewById(R.id.comment_frame);
            if(commentListener != null) {
                frame.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = (Integer) v.getTag(R.id.tag_first);
                        CommentInfo info = (CommentInfo) getItem(position);
                        commentListener.onCommentClick(info);
                    }
                });
            }

            avatar = (ImageView) view.findViewById(R.id.user_avatar);

            levelIcon = (ImageView) view.findViewById(R.id.level);

            // The toggle view is only looked up here; its handler is installed at bind time when
            // collapsible is on.
            expand = (TextView) view.findViewById(R.id.expand);

            avatarIdentity = view.findViewById(R.id.user_avatar_identity);
            if(commentListener != null) {
                avatar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = (Integer) v.getTag(R.id.tag_first);
                        CommentInfo info = (CommentInfo) getItem(position);
                        commentListener.onUserClick(info);
                    }
                });
            }

            nickname1 = (TextView) view.findViewById(R.id.comment_nickname1);
            if(commentListener != null) {
                nickname1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = (Integer) v.getTag();
                        CommentInfo info = (CommentInfo) getItem(position);
                        commentListener.onUserClick(info);
                    }
                });
            }
            else {
                nickname1.setBackgroundDrawable(null);
            }

            nickname1Author = (TextView) view.findViewById(R.id.comment_nickname1_author);
            if(commentListener != null) {
                nickname1Author.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = (Integer) v.getTag();
                        CommentInfo info = (CommentInfo) getItem(position);
                        commentListener.onAuthorClick(info);
                    }
                });
            }

            replyTip = (TextView) view.findViewById(R.id.comment_reply_tip);

            nickname2 = (TextView) view.findViewById(R.id.comment_nickname2);
            if(commentListener != null) {
                nickname2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = (Integer) v.getTag();
                        CommentInfo info = (CommentInfo) getItem(position);
                        commentListener.onReplyUserClick(info);
                    }
                });
            }
            else {
                nickname2.setBackgroundDrawable(null);
            }

            nickname2Author = (TextView) view.findViewById(R.id.comment_nickname2_author);
            if(commentListener != null) {
                nickname2Author.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = (Integer) v.getTag();
                        CommentInfo info = (CommentInfo) getItem(position);
                        commentListener.onReplyAuthorClick(info);
                    }
                });
            }

            date = (TextView) view.findViewById(R.id.comment_date);

            content = (TextView) view.findViewById(R.id.comment_content);
            if(commentListener != null) {
                content.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = (Integer) v.getTag();
                        CommentInfo info = (CommentInfo) getItem(position);
                        commentListener.onCommentClick(info);
                    }
                });

                // Same copy menu as the other content views, placed above the visible top of the
                // pressed view.
                content.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(final View targetView) {
                        final MoveDialog dialog = new MoveDialog(context, R.style.custom_popmenu);

                        String[] menu = new String[1];
                        menu[0] = "复制";

                        MoveDialog.MenuAdapter adapter = new MoveDialog.MenuAdapter(context, menu);

                        dialog.setAdapter(adapter, new MoveDialog.OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, int position) {
                                int mPosition = (Integer) targetView.getTag();
                                CommentInfo info = (CommentInfo)getItem(mPosition);

                                ClipboardUtils.copyText(context, info.getComments());
                                Toast.makeText(context, "已复制到剪切版", Toast.LENGTH_SHORT).show();

                                dialog.cancel();
                            }
                        });

                        //选项隐藏时取消targetView选中
                        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                targetView.setSelected(false);
                            }
                        });

                        Rect rect = new Rect();
                        //全局可见区域，不包含自己屏幕外部分
                        targetView.getGlobalVisibleRect(rect);
                        dialog.setOffset(rect.centerX(), rect.top - context.getResources().getDimensionPixelSize(R.dimen.dimen_20dp));

                        dialog.show();
                        //选项显示时选中targetView
                        targetView.setSelected(true);

                        return true;
                    }
                });

                //禁止CommentTextView消费事件
                content.setClickable(false);
                // These must follow the listener calls above, which switch clickability back on.
                content.setLongClickable(false);
            }
            else {
                ((CommentTextView)content).setSystemDispatchTouchEvent(true);
                content.setBackgroundDrawable(null);
            }

            commentCount = (TextView) view.findViewById(R.id.comment_count);

            praiseCount = (TextView) view.findViewById(R.id.comment_praise_count);

            praiseIcon = (ImageView) view.findViewById(R.id.comment_praise_icon);

            container = view.findViewById(R.id.comment_container);
            if(commentListener != null) {
                container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CommentViewHolder holder = (CommentViewHolder) v.getTag();
                        // Indexes comments directly with the stored position, which is the same
                        // lookup getItem performs.
                        CommentInfo info = comments.get(holder.position);
                        commentListener.onCommentClick(info);
                    }
                });
            }

            praiseContainer = view.findViewById(R.id.comment_praise_container);
            if(commentListener != null) {
                praiseContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CommentViewHolder holder = (CommentViewHolder) v.getTag();
                        CommentInfo info = comments.get(holder.position);
                        commentListener.onPraiseClick(info);

                        // The animation depends on the praise state the listener has set by the
                        // time it returns.
                        if (info.beenPraised()) {
                            Animation animation = AnimationUtils.loadAnimation(context, R.anim.praise_anim);
                            holder.praiseIcon.startAnimation(animation);
                        }
                    }
                });
            }

            listDiv = view.findViewById(R.id.list_div);

            extra = view.findViewById(R.id.extra);
            extraTip = (TextView) view.findViewById(R.id.extra_tip);
            extraTitle = (TextView) view.findViewById(R.id.extra_title);
            if(commentListener != null) {
                extraTitle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CommentViewHolder holder = (CommentViewHolder) v.getTag();
                        // The extra-title tag is the holder, so the lookup uses the position from
                        // the last bind.
                        CommentInfo info = comments.get(holder.position);
                        commentListener.onExtraClick(info);
                    }
                });
            }

            starBar = (StarBar) view.findViewById(R.id.starbar);
            friendLayout = view.findViewById(R.id.friend_layout);
            cover1 = (ImageView) view.findViewById(R.id.cover1);
            cover2 = (ImageView) view.findViewById(R.id.cover2);
            cover3 = (ImageView) view.findViewById(R.id.cover3);
            coverText = (TextView) view.findViewById(R.id.cover_text);
            friendImg = (ImageView) view.findViewById(R.id.friend_img);
            judgeImg = (ImageView) view.findViewById(R.id.jds_img);
            if(commentListener != null) {
                friendLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        commentListener.onFriendLayoutClick();
                    }
                });
            }
        }
    }

}
