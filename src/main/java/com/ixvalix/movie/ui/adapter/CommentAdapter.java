/*
 * Builds the rows of a comment list from a list of CommentInfo, and nests a second adapter inside
 * rows for the replies under a comment. getItemViewType sorts each comment into one of six
 * layouts. A comment with a non-empty reply list goes to getCommentWithSubView; any other goes to
 * getCommentView. Both inflate a layout and attach listeners once when a row view is new. On every
 * bind they fill the view from the comment at that position and refresh the position tags that the
 * listeners read. Display flags and both listeners are fields that are read at bind time, so they
 * must be set before rows are built. SubCommentAdapter draws each reply as one spanned string
 * shown in two TextViews and reports taps through the same listener interfaces.
 */
package com.ixvalix.movie.ui.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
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
 * Holds one flat list of comments. ListView recycles a row only into a view of the same type, so
 * the holders and listeners made at inflate time always fit the layout they are reused for.
 */
public class CommentAdapter extends BaseAdapter {
    private Context context;
    /**
     * The adapter's own copy of the comments; setComments refills it, and getItem and getCount
     * read it directly.
     */
    private ArrayList<CommentInfo> comments = new ArrayList();
    private ArrayList<UserInfo> friends = new ArrayList();
    /**
     * Compared with position + 1 on every bind to decide which row shows the friends strip; with
     * the default 0 no row index matches.
     */
    private int friendPosition = 0;
    private String friendsTip;
    /**
     * Used only by getItemViewType to find the last row; it is separate from getCount, which the
     * divider logic uses.
     */
    private int totalCount = 0;
    /**
     * Line cap used by setLimitLines and by the expand/collapse check; a comment longer than this
     * many lines gets the toggle.
     */
    private int maxLines = 7;
    private boolean showSubCommentCount = false;
    private boolean showPraiseCount = true;
    /**
     * When false, getItemViewType never picks types 3 to 5, so every comment uses the plain
     * layouts without a reply list.
     */
    private boolean subCommentsEnabled = true;
    private boolean showJudgeBadge = false;
    private boolean showFollowBadge = false;
    private boolean showSubComments = true;
    /**
     * When false, the "more replies" tips are hidden once the loaded replies cover the reply
     * count; when true, one tip always stays visible.
     */
    private boolean hideSubCountTip = false;
    /**
     * When true, each bind first lifts the line cap, measures the text before drawing, and shows
     * an expand/collapse toggle only if the text exceeds maxLines.
     */
    private boolean expandable = false;
    /**
     * Applied before the expandable block on each bind, so when both flags are on the expandable
     * logic decides the final line cap.
     */
    private boolean limitLines = false;
    private boolean showTime = true;
    /**
     * Id of the user who gets the author tag. It is compared directly with user ids, with -1 as
     * the default.
     */
    private int authorUserId = -1;
    private Drawable expandDrawable;
    private Drawable collapseDrawable;
    private CommentActionListener actionListener;
    private ReplyListener replyListener;
    /**
     * setComments clears this; when set, replies addressed to this comment's user lose their
     * "reply to" prefix.
     */
    private CommentInfo parentComment;

    /**
     * Loads the two toggle icons once and shares them across every row.
     */
    public CommentAdapter(Context context) {
        this.context = context;
        this.expandDrawable = context.getResources().getDrawable(R.drawable.icon_expand_down);
        // setCompoundDrawables draws a drawable with its current bounds. Without these bounds the
        // toggle icons would have zero size.
        this.expandDrawable.setBounds(0, 0, expandDrawable.getIntrinsicWidth(), expandDrawable.getIntrinsicHeight());
        this.collapseDrawable = context.getResources().getDrawable(R.drawable.icon_expand_up);
        this.collapseDrawable.setBounds(0, 0, collapseDrawable.getIntrinsicWidth(), collapseDrawable.getIntrinsicHeight());
    }

    /**
     * Only stores the values; rows already on screen change only after they are bound again.
     */
    public void setLimitLines(boolean limit, int maxLines) {
        this.maxLines = maxLines;
        this.limitLines = limit;
    }

    public void setShowTime(boolean showTime) {
        this.showTime = showTime;
    }

    /**
     * Notifies because view types depend on totalCount, so rows must be re-typed when it changes.
     */
    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
        notifyDataSetChanged();
    }

    public void setAuthorUserId(int authorUserId) {
        this.authorUserId = authorUserId;
    }

    /**
     * Replaces the whole list and resets parentComment, so every row is re-typed and rebound. A
     * null list throws from addAll.
     */
    public void setComments(List<CommentInfo> comments) {
        this.parentComment = null;
        this.comments.clear();
        this.comments.addAll(comments);
        notifyDataSetChanged();
    }

    public void setShowPraiseCount(boolean show) {
        this.showPraiseCount = show;
    }

    public void setShowJudgeBadge(boolean show) {
        this.showJudgeBadge = show;
    }

    public void setShowFollowBadge(boolean show) {
        this.showFollowBadge = show;
    }

    public void setExpandable(boolean expandable) {
        this.expandable = expandable;
    }

    public void setActionListener(CommentActionListener listener) {
        this.actionListener = listener;
    }

    public void setReplyListener(ReplyListener listener) {
        this.replyListener = listener;
    }

    /**
     * Caches the views of one row and the position it is bound to. Listeners on some child views
     * read this holder from the view's tag to find their comment.
     */
    class ViewHolder {
        /**
         * Rewritten on every bind; click handlers that receive the holder as a tag read their item
         * through this field.
         */
        int position;
        View friendLayout;
        ImageView coverImage1;
        ImageView coverImage2;
        ImageView coverImage3;
        TextView coverText;
        View commentFrame;
        ImageView friendImage;// 关注图标
        ImageView judgeBadge;// 影评团图标
        ImageView avatar;
        ImageView levelIcon;
        TextView nickname;
        TextView nicknameAuthor;// 作者标签
        TextView replyTip;
        TextView replyNickname;
        TextView replyNicknameAuthor;// 作者标签
        TextView date;
        TextView content;
        TextView likeCount;
        TextView praiseCount;
        ImageView praiseIcon;
        View commentContainer;
        View praiseContainer;
        View divider;
        View avatarIdentity;
        View extraLayout;
        TextView extraTip;
        TextView extraTitle;
        StarBar starBar;

        ListView subCommentList;
        SubCommentAdapter subAdapter;
        TextView subCountTip;
        TextView subCountTip2;
        TextView expandText;
        TextView expandText2;
    }

    @Override
    public int getViewTypeCount() {
        // Three plain layouts (types 0 to 2) and three layouts with a reply list (types 3 to 5);
        // getItemViewType must never return a value outside 0 to 5.
        return 6;
    }

    /**
     * Picks the layout family first and then the variant. A comment with at least one reply moves
     * from 0/1/2 to 3/4/5. isPos picks the first variant. Otherwise the row at totalCount - 1 gets
     * the third variant and all others the second. For example, with totalCount 5 a non-pos
     * comment at position 4 gives type 2, or 5 if it has replies. With totalCount 0, no position
     * equals -1, so types 2 and 5 never occur.
     */
    @Override
    public int getItemViewType(int position) {
        CommentInfo commentInfo = (CommentInfo) getItem(position);
        // getSubComments may be null; the null and size checks mean that a type of 3 to 5
        // guarantees a non-empty list, which getCommentWithSubView relies on.
        if (subCommentsEnabled && commentInfo.getSubComments() != null && commentInfo.getSubComments().size() > 0) {
            if (commentInfo.isPos()) {
                return 3;
            } else {
                if (position != totalCount - 1) {
                    return 4;
                } else {
                    return 5;
                }
            }
        } else {
            if (commentInfo.isPos()) {
                return 0;
            } else {
                if (position != totalCount - 1) {
                    return 1;
                } else {
                    return 2;
                }
            }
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
        // Uses the position as the id, so ids do not follow an item when the list is reordered.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Dispatches on the same type value that ListView used to pick convertView, so a recycled
        // view always matches the branch that binds it.
        int type = getItemViewType(position);
        if (type == 0 || type == 1 || type == 2) {
            return getCommentView(position, convertView, parent);
        } else {
            return getCommentWithSubView(position, convertView, parent);
        }
    }

    /**
     * Binds a comment without a reply list. The first block runs only for a fresh view. It
     * inflates the layout for types 0 to 2, stores a ViewHolder as the view's tag and attaches
     * listeners. The rest runs on every bind and copies the comment's data into the holder's
     * views.
     */
    private View getCommentView(final int position, View convertView, ViewGroup parent) {
        // Listeners are attached only here, so the actionListener value at inflate time decides
        // whether a row's views react to taps. Setting the listener later does not change rows
        // that already exist.
        if (convertView == null) {
            int type = getItemViewType(position);
            if (type == 0) {
                convertView = View.inflate(context, R.layout.card_comment_container_pos, null);
            } else if (1 == type) {
                convertView = View.inflate(context, R.layout.card_comment_container_normal, null);
            } else {
                convertView = View.inflate(context, R.layout.card_comment_container_hot, null);
            }

            final ViewHolder holder = new ViewHolder();
            // Stored before the holder is filled; the bind code below reads it back with getTag to
            // get the same object.
            convertView.setTag(holder);
            holder.friendLayout = convertView.findViewById(R.id.friend_layout);
            holder.coverImage1 = (ImageView) convertView.findViewById(R.id.cover1);
            holder.coverImage2 = (ImageView) convertView.findViewById(R.id.cover2);
            holder.coverImage3 = (ImageView) convertView.findViewById(R.id.cover3);
            holder.coverText = (TextView) convertView.findViewById(R.id.cover_text);
            holder.friendImage = (ImageView) convertView.findViewById(R.id.friend_img);
            holder.judgeBadge = (ImageView) convertView.findViewById(R.id.jds_img);
            holder.commentFrame = convertView.findViewById(R.id.comment_frame);
            // The frame stores its position under the key R.id.tag_first rather than as the plain
            // tag, and this handler must read that same key.
            if (actionListener != null) {
                holder.commentFrame.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The position is read at tap time from the tag refreshed on each bind, so
                        // a recycled row reports its current comment, not the one it was created
                        // for.
                        int position = (Integer)v.getTag(R.id.tag_first);
                        CommentInfo commentInfo = (CommentInfo) getItem(position);
                        actionListener.onContentClick(commentInfo);
                    }
                });
            }
            holder.avatar = (ImageView) convertView.findViewById(R.id.user_avatar);
            holder.levelIcon = (ImageView) convertView.findViewById(R.id.level);
            holder.expandText = (TextView) convertView.findViewById(R.id.expand);
            holder.avatarIdentity = convertView.findViewById(R.id.user_avatar_identity);
            if (actionListener != null) {
                holder.avatar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = (Integer)v.getTag(R.id.tag_first);
                        CommentInfo commentInfo = (CommentInfo) getItem(position);
                        actionListener.onUserClick(commentInfo);
                    }
                });
            }
            holder.nickname = (TextView) convertView.findViewById(R.id.comment_nickname1);
            if(actionListener != null) {
                holder.nickname.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Name labels carry the position as their plain tag, set during bind; a
                        // non-Integer tag here would throw ClassCastException.
                        int position = (Integer)v.getTag();
                        CommentInfo commentInfo = (CommentInfo) getItem(position);
                        actionListener.onUserClick(commentInfo);
                    }
                });
            } else {
                // Without a listener the name is not tappable, so its background is removed.
                holder.nickname.setBackgroundDrawable(null);
            }
            holder.nicknameAuthor = (TextView) convertView.findViewById(R.id.comment_nickname1_author);
            if (actionListener != null) {
                holder.nicknameAuthor.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        int position = (Integer) v.getTag();
                        CommentInfo commentInfo = (CommentInfo) getItem(position);
                        actionListener.onAuthorClick(commentInfo);
                    }
                });
            }
            holder.replyTip = (TextView) convertView.findViewById(R.id.comment_reply_tip);
            holder.replyNickname = (TextView) convertView.findViewById(R.id.comment_nickname2);
            if(actionListener != null) {
                holder.replyNickname.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = (Integer)v.getTag();
                        CommentInfo commentInfo = (CommentInfo) getItem(position);
                        actionListener.onReplyUserClick(commentInfo);
                    }
                });
            } else {
                holder.replyNickname.setBackgroundDrawable(null);
            }
            holder.replyNicknameAuthor = (TextView) convertView.findViewById(R.id.comment_nickname2_author);
            if (actionListener != null) {
                holder.replyNicknameAuthor.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        int position = (Integer) v.getTag();
                        CommentInfo commentInfo = (CommentInfo) getItem(position);
                        actionListener.onReplyAuthorClick(commentInfo);
                    }
                });
            }
            holder.date = (TextView) convertView.findViewById(R.id.comment_date);
            holder.content = (TextView) convertView.findViewById(R.id.comment_content);
            if (actionListener != null) {
                holder.content.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = (Integer) v.getTag();
                        CommentInfo commentInfo = (CommentInfo) getItem(position);
                        actionListener.onContentClick(commentInfo);
                    }
                });
                // Long-press opens a one-item popup menu for copying the comment text. The index
                // is read again from the tag when the item is picked, so the copied text belongs
                // to whatever comment the view shows at that moment.
                holder.content.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(final View v) {
                        final MoveDialog dialog = new MoveDialog(context, R.style.custom_popmenu);
                        String[] menus = new String[]{"\u590d\u5236"};
                        dialog.setAdapter(new MoveDialog.MenuAdapter(context, menus), new MoveDialog.OnItemClickListener() {
                            @Override
                            public void onItemClick(View itemView, int position) {
                                int index = (Integer) v.getTag();
                                CommentInfo commentInfo = (CommentInfo) getItem(index);
                                ClipboardUtils.copyText(context, commentInfo.getComments());
                                Toast.makeText(context, "\u5df2\u590d\u5236\u5230\u526a\u5207\u7248", Toast.LENGTH_SHORT).show();
                                dialog.cancel();
                            }
                        });
                        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                // Clears the selected state set after show(), however the dialog
                                // closes.
                                v.setSelected(false);
                            }
                        });

                        Rect rect = new Rect();
                        v.getGlobalVisibleRect(rect);
                        // Places the popup at the horizontal centre of the visible part of the
                        // text and 20dp above its top edge, in screen coordinates from
                        // getGlobalVisibleRect.
                        dialog.setOffset(rect.centerX(), rect.top - context.getResources().getDimensionPixelSize(R.dimen.dimen_20dp));
                        dialog.show();
                        // Marks the text selected while the menu is open; the dismiss listener
                        // above turns this off.
                        v.setSelected(true);
                        return true;
                    }
                });
                // setOnClickListener and setOnLongClickListener make a view clickable. These two
                // lines clear those flags again, so the base View touch handling does not treat
                // the text as clickable by itself.
                holder.content.setClickable(false);
                holder.content.setLongClickable(false);
            } else {
                ((CommentTextView) holder.content).setSystemDispatchTouchEvent(true);
                // The cast on the line above requires the content view in these layouts to be a
                // CommentTextView; another TextView type would throw ClassCastException.
                holder.content.setBackgroundDrawable(null);
            }
            holder.likeCount = (TextView) convertView.findViewById(R.id.comment_count);
            holder.praiseCount = (TextView) convertView.findViewById(R.id.comment_praise_count);
            holder.praiseIcon = (ImageView) convertView.findViewById(R.id.comment_praise_icon);
            holder.commentContainer = convertView.findViewById(R.id.comment_container);
            if (actionListener != null) {
                holder.commentContainer.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The comment-count container and the praise container carry the whole
                        // ViewHolder as their tag, not a position.
                        ViewHolder holder = (ViewHolder) v.getTag();
                        CommentInfo commentInfo = (CommentInfo) getItem(holder.position);
                        actionListener.onContentClick(commentInfo);
                    }
                });
            }
            holder.praiseContainer = convertView.findViewById(R.id.comment_praise_container);
            if (actionListener != null) {
                holder.praiseContainer.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        ViewHolder h = (ViewHolder) v.getTag();
                        CommentInfo c = (CommentInfo) getItem(h.position);
                        // The listener runs first, and beenPraised is read after it returns. The
                        // icon animates only if the listener has already marked the comment
                        // praised, so an update made later than this call gives no animation.
                        actionListener.onPraiseClick(c);
                        if (c.beenPraised()) {
                            Animation addAnim = AnimationUtils.loadAnimation(context, R.anim.praise_anim);
                            h.praiseIcon.startAnimation(addAnim);
                        }
                    }
                });
            }
            holder.divider = convertView.findViewById(R.id.list_div);
            holder.extraLayout = convertView.findViewById(R.id.extra);
            holder.extraTip = (TextView) convertView.findViewById(R.id.extra_tip);
            holder.extraTitle = (TextView) convertView.findViewById(R.id.extra_title);
            if(actionListener != null) {
                holder.extraTitle.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        ViewHolder holder = (ViewHolder) v.getTag();
                        CommentInfo commentInfo = (CommentInfo) getItem(holder.position);
                        actionListener.onExtraClick(commentInfo);
                    }
                });
            }
            holder.starBar = (StarBar) convertView.findViewById(R.id.starbar);

            if (actionListener != null) {
                // The friends strip reports only the tap, with no comment, because it stands for a
                // group of friends and not a single item.
                holder.friendLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        actionListener.onFriendsClick();
                    }
                });
            }
        }

        final ViewHolder holder = (ViewHolder) convertView.getTag();
        // All position tags are refreshed here on every bind, because recycled views keep the tags
        // of the item they last showed.
        holder.commentFrame.setTag(R.id.tag_first, position);
        final CommentInfo comment = (CommentInfo) getItem(position);
        if (comment.getUserInfo() != null) {
            // Loads the avatar as a circle, with a placeholder and a mask, from the portrait URL
            // plus a fixed suffix. This block is skipped when the comment has no user info, so a
            // recycled row then keeps the previous user's avatar and names.
            ImageLoadHelper.loadCircleImageWithPlaceholder(context, holder.avatar, R.drawable.avatar, comment.getUserInfo().getPortraitUrl() + "-wh100", R.drawable.avatar_mask);
            UserBadgeUtils.setUserBadge(comment.getUserInfo(), holder.levelIcon);
            if(showJudgeBadge && comment.getUserInfo().isJudgeMember())
            {
                holder.avatarIdentity.setVisibility(View.VISIBLE);
                holder.avatarIdentity.setBackgroundResource(R.drawable.icon_jds_bg);
            }
            else
            {
                holder.avatarIdentity.setVisibility(View.GONE);
            }

            // For a comment with isIrrigated set and a non-empty source name, the source is added
            // after two spaces in brackets; for example a nickname of Ann with source Web gives
            // "Ann  (Web)".
            String nickName = null;
            if(comment.isIrrigated() && !TextUtils.isEmpty(comment.getSourceName())) {
                nickName = comment.getUserInfo().getNickName() + "  (" + comment.getSourceName() + ")";
            } else {
                nickName = comment.getUserInfo().getNickName();
            }
            // The "reply to" prefix is dropped when the replied-to user is the same user as
            // parentComment's author, matched by user id.
            boolean noParentTip = false;
            if(parentComment != null && parentComment.getUserInfo() != null && comment.getParentCommentUserInfo() != null
                    && parentComment.getUserInfo().getUserId() == comment.getParentCommentUserInfo().getUserId())
            {
                noParentTip = true;
            }

            // The reply prefix and target name are shown only if a replied-to user exists with a
            // non-empty nickname and noParentTip is false; otherwise the else branch hides all
            // three reply views.
            if(!noParentTip && comment.getParentCommentUserInfo() != null && !TextUtils.isEmpty(comment.getParentCommentUserInfo().getNickName())) {
                holder.nickname.setText(nickName);
                holder.replyTip.setVisibility(View.VISIBLE);
                holder.replyNickname.setText(comment.getParentCommentUserInfo().getNickName());
                holder.replyNickname.setVisibility(View.VISIBLE);

                // Plain equality with authorUserId. Unlike the reply adapter there is no check for
                // authorUserId >= 0 here, so a user whose id equals the default -1 would also get
                // the tag.
                if(comment.getUserInfo().getUserId() == authorUserId)
                {
                    holder.nicknameAuthor.setVisibility(View.VISIBLE);
                    holder.nicknameAuthor.setBackgroundResource(R.drawable.shape_yellow_coner2dp);
                    holder.nicknameAuthor.setText("\u4f5c\u8005");
                }
                else
                {
                    holder.nicknameAuthor.setVisibility(View.GONE);
                }

                if(comment.getParentCommentUserInfo().getUserId() == authorUserId)
                {
                    holder.replyNicknameAuthor.setVisibility(View.VISIBLE);
                    holder.replyNicknameAuthor.setBackgroundResource(R.drawable.shape_yellow_coner2dp);
                    holder.replyNicknameAuthor.setText("\u4f5c\u8005");
                }
                else
                {
                    holder.replyNicknameAuthor.setVisibility(View.GONE);
                }
            } else {
                holder.nickname.setText(nickName);
                if(comment.getUserInfo().getUserId() == authorUserId)
                {
                    holder.nicknameAuthor.setVisibility(View.VISIBLE);
                    holder.nicknameAuthor.setBackgroundResource(R.drawable.shape_yellow_coner2dp);
                    holder.nicknameAuthor.setText("\u4f5c\u8005");
                }
                else
                {
                    holder.nicknameAuthor.setVisibility(View.GONE);
                }
                // Hides all three reply views so that a recycled row that showed a reply does not
                // keep it.
                holder.replyTip.setVisibility(View.GONE);
                holder.replyNickname.setVisibility(View.GONE);
                holder.replyNicknameAuthor.setVisibility(View.GONE);
            }

            holder.judgeBadge.setVisibility(View.GONE);
            if(showJudgeBadge && comment.getUserInfo().isJudgeMember())
            {
                holder.judgeBadge.setVisibility(View.VISIBLE);
            }
            else
            {
                holder.judgeBadge.setVisibility(View.GONE);
            }
            holder.friendImage.setVisibility(View.GONE);
            // The follow icon appears for follow states 1 and 2 of the comment's own user.
            if(showFollowBadge && comment.getUserInfo().getPersonalizedData() != null
                    && (comment.getUserInfo().getPersonalizedData().getFollowState() == 1
                    || comment.getUserInfo().getPersonalizedData().getFollowState() == 2))
            {
                holder.friendImage.setVisibility(View.VISIBLE);
            }
            else
            {
                holder.friendImage.setVisibility(View.GONE);
            }
        }
        // Set outside the user-info check, so these tags stay current even when the comment has no
        // user info.
        holder.avatar.setTag(R.id.tag_first, position);
        holder.nickname.setTag(position);
        holder.nicknameAuthor.setTag(position);
        holder.replyNickname.setTag(position);
        holder.replyNicknameAuthor.setTag(position);
        // Only hides or shows the date view; the text below is still set either way.
        if(showTime)
        {
            holder.date.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.date.setVisibility(View.GONE);
        }
        holder.date.setText(comment.getCommentShortTime());
        // A pinned comment (getIsTop() == 1) gets a two-character prefix and a space. The
        // CenteredImageSpan over characters 0 to 2 draws the icon_top image in place of those two
        // characters.
        if (comment.getIsTop() == 1) {
            SpannableString sp = new SpannableString("\u7f6e\u9876 " + comment.getComments());
            CenteredImageSpan imageSpan = new CenteredImageSpan(context, R.drawable.icon_top);
            sp.setSpan(imageSpan, 0, 2, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            holder.content.setText(sp);
        } else {
            holder.content.setText(comment.getComments());
        }
        // The content handlers and the copy menu read this tag. It must be set on every bind,
        // after the text.
        holder.content.setTag(position);
        // The reply-count container is set to INVISIBLE rather than GONE, so it keeps its space in
        // the layout. Visibility is changed only when it differs, which avoids needless layout
        // passes.
        if (showSubCommentCount) {
            if (holder.commentContainer.getVisibility() != View.VISIBLE) {
                holder.commentContainer.setVisibility(View.VISIBLE);
            }
            holder.likeCount.setText(comment.getSubCommentCount() + "");
        } else {
            if(View.INVISIBLE != holder.commentContainer.getVisibility()) {
                holder.commentContainer.setVisibility(View.INVISIBLE);
            }
        }
        if (showPraiseCount) {
            if (holder.praiseContainer.getVisibility() != View.VISIBLE) {
                holder.praiseContainer.setVisibility(View.VISIBLE);
            }
            holder.praiseCount.setText(comment.getPraiseCount() + "");
            // The selected state of the praise icon reflects beenPraised, so the drawable's
            // selected state shows a praised comment.
            holder.praiseIcon.setSelected(comment.beenPraised());
        } else {
            if(View.INVISIBLE != holder.praiseContainer.getVisibility()) {
                holder.praiseContainer.setVisibility(View.INVISIBLE);
            }
        }
        // The linked-resource strip is shown only when there is an extra with a non-empty title
        // and a type of 4, 6, 7, 8 or 9. Any other type hides the strip.
        if (comment.getExtra() != null && !TextUtils.isEmpty(comment.getExtra().getResTitle()) && (comment.getExtra().getType() == 4 || comment.getExtra().getType() == 6 || comment.getExtra().getType() == 7 || comment.getExtra().getType() == 8 || comment.getExtra().getType() == 9)) {
            holder.extraLayout.setVisibility(View.VISIBLE);
            // When the extra has its own user, the avatar, nickname and badges set above are
            // overwritten with that user's data. The level badge call still passes the comment's
            // own user.
            UserInfo user = comment.getExtra().getResUser();
            if(user != null)
            {
                ImageLoadHelper.loadCircleImageWithPlaceholder(context, holder.avatar, R.drawable.avatar, user.getPortraitUrl() + "-wh100", R.drawable.avatar_mask);
                UserBadgeUtils.setUserBadge(comment.getUserInfo(), holder.levelIcon);
                if(showJudgeBadge && user.isJudgeMember())
                {
                    holder.avatarIdentity.setVisibility(View.VISIBLE);
                    holder.avatarIdentity.setBackgroundResource(R.drawable.icon_jds_bg);
                }
                else
                {
                    holder.avatarIdentity.setVisibility(View.GONE);
                }
                holder.nickname.setText(user.getNickName());
                holder.judgeBadge.setVisibility(View.GONE);
                if(showJudgeBadge && user.isJudgeMember())
                {
                    holder.judgeBadge.setVisibility(View.VISIBLE);
                }
                else
                {
                    holder.judgeBadge.setVisibility(View.GONE);
                }
                holder.friendImage.setVisibility(View.GONE);
                // For the extra's user only follow state 1 shows the icon, unlike the states 1 or
                // 2 accepted for the comment's own user.
                if(showFollowBadge && user.getPersonalizedData() != null
                        && user.getPersonalizedData().getFollowState() == 1)
                {
                    holder.friendImage.setVisibility(View.VISIBLE);
                }
                else
                {
                    holder.friendImage.setVisibility(View.GONE);
                }
            }

            // Chooses a fixed label for each of the five accepted extra types; the chain covers
            // the same five values as the outer check, so tip is never left empty here.
            String tip = "";
            if (comment.getExtra().getType() == 4) {
                tip = "\u6765\u81ea\u5f71\u7247";
            } else if (comment.getExtra().getType() == 6) {
                tip = "\u6765\u81ea\u5f71\u8bc4";
            } else if (comment.getExtra().getType() == 7) {
                tip = "\u6765\u81ea\u5f71\u5355";
            }else if(comment.getExtra().getType() == 8){
                tip = "\u6765\u81ea\u8bdd\u9898";
            }else if(comment.getExtra().getType() == 9){
                tip = "\u6765\u81ea\u5e16\u5b50";
            }
            holder.extraTip.setText(tip);
            holder.extraTitle.setText(comment.getExtra().getResTitle());
        } else {
            holder.extraLayout.setVisibility(View.GONE);
        }
        // Set before the holder is stored as the tag of the three views whose handlers read
        // holder.position.
        holder.position = position;
        holder.commentContainer.setTag(holder);
        holder.praiseContainer.setTag(holder);
        holder.extraTitle.setTag(holder);

        // Uses getCount, not totalCount, so the divider is hidden under the last loaded row. The
        // null checks cover layouts that have no divider view.
        if (position == getCount() - 1) {
            if (holder.divider != null) {
                holder.divider.setVisibility(View.GONE);
            }
        } else {
            if (holder.divider != null) {
                holder.divider.setVisibility(View.VISIBLE);
            }
        }

        // This runs on every bind where the author tag is visible. It replaces the onAuthorClick
        // listener set at inflate time, so a tap on the tag then runs the lookup below instead. A
        // row whose tag is hidden keeps whichever listener it had before.
        if(holder.nicknameAuthor != null && holder.nicknameAuthor.getVisibility() == View.VISIBLE)
        {
            // The account manager and current user are read at tap time, not at bind time, so a
            // login or logout between the two is taken into account.
            holder.nicknameAuthor.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 当前用户不是影评团成员时，打开影评团申请页或介绍页
                    String judgeUrl = null;
                    // The privilege flag is read only when a current user exists.
                    boolean flag20 = MovieDataManager.getInstance().getAccountManager() != null
                            && MovieDataManager.getInstance().getAccountManager().currentUserInfo() != null
                            && UserBadgeUtils.hasFlag20(MovieDataManager.getInstance().getAccountManager().currentUserInfo().getPrivileges());
                    // Runs the lookup only when there is no account manager, no current user, or
                    // the current user is not a judge member; for a judge member the tap does
                    // nothing.
                    if(MovieDataManager.getInstance().getAccountManager() == null
                            || MovieDataManager.getInstance().getAccountManager().currentUserInfo() == null
                            || MovieDataManager.getInstance().getAccountManager().currentUserInfo().isJudgeMember() == false)
                    {
                        // hasFlag20 chooses between the two config keys. Only the apply path logs
                        // an event. If the chosen key has an empty value, judgeUrl stays null and
                        // no page opens.
                        if(flag20
                                && !TextUtils.isEmpty(MovieDataManager.getInstance().getSensitiveWordManager().getStringConfig("JUDGE_GROUPS_APPLY_URL"))) {
                            judgeUrl = MovieDataManager.getInstance().getSensitiveWordManager().getStringConfig("JUDGE_GROUPS_APPLY_URL");
                            EventLogger.logEvent(context, "comment_usercomment_jurytitle");
                        } else if(!flag20
                                && !TextUtils.isEmpty(MovieDataManager.getInstance().getSensitiveWordManager().getStringConfig("JUDGE_GROUPS_INDEX_URL"))) {
                            judgeUrl = MovieDataManager.getInstance().getSensitiveWordManager().getStringConfig("JUDGE_GROUPS_INDEX_URL");
                        }
                        // Opens MovieWebActivity with the chosen URL in the "url" extra.
                        if(!TextUtils.isEmpty(judgeUrl)) {
                            Intent intent = new Intent(context, MovieWebActivity.class);
                            intent.putExtra("url", judgeUrl);
                            context.startActivity(intent);
                        }
                    }
                }
            });
        }

        // A negative score hides the stars. Otherwise the stars are points / 10 rounded up: 73
        // gives 7.3 and then 8 stars, 100 gives 10, 0 gives 0 but the bar is still shown.
        if(comment.getJudgeResult() != null) {
            double point = comment.getJudgeResult().getPoints();
            if(point >= 0) {
                int stars = (int)Math.ceil(point / 10.0);
                holder.starBar.setVisibility(View.VISIBLE);
                holder.starBar.setStar(stars);
            } else {
                holder.starBar.setVisibility(View.GONE);
            }
        } else {
            holder.starBar.setVisibility(View.GONE);
        }

        // 限制行数
        if (limitLines) {
            // Applied on each bind. Without limitLines the cap from the previous binding, or the
            // one set by the expandable block, stays on the recycled view.
            holder.content.setMaxLines(maxLines);
        }

        // 展开收起
        if (expandable) {
            // Lifts any old cap first, so the pre-draw check below counts every line of the
            // current text.
            holder.content.setMaxLines(Integer.MAX_VALUE);
            // Waits for the TextView to be laid out with the new text before counting lines. The
            // listener removes itself after one pass and returns true so that the frame still
            // draws.
            holder.content.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // A null layout means the text has not been measured yet; the full text is
                    // shown and the toggle is hidden.
                    if (holder.content.getLayout() != null) {
                        // With maxLines 7, a 9-line comment shows the toggle and a 7-line one does
                        // not.
                        if (holder.content.getLayout().getLineCount() > maxLines) {
                            holder.expandText.setVisibility(View.VISIBLE);

                            // A true isExpand flag is shown here with the expandDrawable icon and
                            // the text capped at maxLines. A false flag shows the collapse icon
                            // and all lines. The click handler below follows the same mapping.
                            if (comment.isExpand()) {
                                holder.expandText.setText("\u5c55\u5f00");
                                holder.expandText.setCompoundDrawables(null, null, expandDrawable, null);
                                holder.content.setMaxLines(maxLines);
                            } else {
                                holder.expandText.setText("\u6536\u8d77");
                                holder.expandText.setCompoundDrawables(null, null, collapseDrawable, null);
                                holder.content.setMaxLines(Integer.MAX_VALUE);
                            }
                        } else {
                            holder.content.setMaxLines(Integer.MAX_VALUE);
                            holder.expandText.setVisibility(View.GONE);
                        }
                    } else {
                        // The same reset as the short-text case, so a recycled row never keeps a
                        // toggle or a cap from a longer comment.
                        holder.content.setMaxLines(Integer.MAX_VALUE);
                        holder.expandText.setVisibility(View.GONE);
                    }
                    // Removes the listener so that it runs only once per bind and does not
                    // re-apply the state on every frame.
                    holder.content.getViewTreeObserver().removeOnPreDrawListener(this);
                    return true;
                }
            });
            // The handler captures this bind's comment and holder. Each bind sets a new listener,
            // so a recycled row never toggles an old comment.
            holder.expandText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Switches the view to the opposite state of the one isExpand currently maps
                    // to, and then flips the flag. The flag is stored on the CommentInfo, so the
                    // choice survives scrolling and rebinding.
                    v.setVisibility(View.VISIBLE);
                    if (comment.isExpand()) {
                        holder.expandText.setText("\u6536\u8d77");
                        holder.expandText.setCompoundDrawables(null, null, collapseDrawable, null);
                        holder.content.setMaxLines(Integer.MAX_VALUE);
                    } else {
                        holder.expandText.setText("\u5c55\u5f00");
                        holder.expandText.setCompoundDrawables(null, null, expandDrawable, null);
                        holder.content.setMaxLines(maxLines);
                    }
                    comment.setExpand(!comment.isExpand());
                }
            });
        }

        //分组好友评论
        if(friendPosition == position + 1 && friends != null && friends.size() > 0 && !TextUtils.isEmpty(friendsTip))
        {
            holder.friendLayout.setVisibility(View.VISIBLE);
            // The strip text wraps friends.size() between two fixed pieces of text. Up to three
            // avatars follow, one for each of the first three friends.
            holder.coverText.setText("\u7b49" + friends.size() + "\u4e2a\u597d\u53cb\u4e5f\u8bc4\u8bba\u4e86");

            // Each cover is shown only if enough friends exist; for two friends, covers 1 and 2
            // load and cover 3 is hidden.
            if(friends != null && friends.size() > 0) {
                holder.coverImage1.setVisibility(View.VISIBLE);
                ImageLoadHelper.loadCircleImageWithPlaceholder(context, holder.coverImage1, R.drawable.avatar, friends.get(0).getPortraitUrl()+ "-wh100", R.drawable.avatar_mask);
            } else {
                holder.coverImage1.setVisibility(View.GONE);
            }
            if(friends != null && friends.size() > 1) {
                holder.coverImage2.setVisibility(View.VISIBLE);
                ImageLoadHelper.loadCircleImageWithPlaceholder(context, holder.coverImage2, R.drawable.avatar, friends.get(1).getPortraitUrl()+ "-wh100", R.drawable.avatar_mask);
            } else {
                holder.coverImage2.setVisibility(View.GONE);
            }
            if(friends != null && friends.size() > 2) {
                holder.coverImage3.setVisibility(View.VISIBLE);
                ImageLoadHelper.loadCircleImageWithPlaceholder(context, holder.coverImage3, R.drawable.avatar, friends.get(2).getPortraitUrl()+ "-wh100", R.drawable.avatar_mask);
            } else {
                holder.coverImage3.setVisibility(View.GONE);
            }
        }
        else
        {
            holder.friendLayout.setVisibility(View.GONE);
        }
        // The view returned is the same one stored with the holder tag, ready for ListView to
        // recycle it with the same view type.
        return convertView;
    }

    /**
     * Binds a comment that has replies, using the layouts for types 3 to 5. Besides the fields of
     * getCommentView it creates one SubCommentAdapter for each row view, reuses it across rebinds,
     * and manages the reply-count tips. Much of the binding is the same as getCommentView, so a
     * change to one usually needs the same change in the other.
     */
    private View getCommentWithSubView(final int position, View convertView, ViewGroup parent) {
        // As in getCommentView, listeners are attached only while the view is new, using the
        // listener values held at that moment.
        if (convertView == null) {
            int type = getItemViewType(position);
            if (3 == type) {
                convertView = View.inflate(context, R.layout.card_comment2_container_pos, null);
            } else if (4 == type) {
                convertView = View.inflate(context, R.layout.card_comment2_container_normal, null);
            } else {
                convertView = View.inflate(context, R.layout.card_comment2_container_hot, null);
            }

            final ViewHolder holder = new ViewHolder();
            convertView.setTag(holder);
            holder.friendLayout = convertView.findViewById(R.id.friend_layout);
            holder.coverImage1 = (ImageView) convertView.findViewById(R.id.cover1);
            holder.coverImage2 = (ImageView) convertView.findViewById(R.id.cover2);
            holder.coverImage3 = (ImageView) convertView.findViewById(R.id.cover3);
            holder.coverText = (TextView) convertView.findViewById(R.id.cover_text);
            holder.friendImage = (ImageView) convertView.findViewById(R.id.friend_img);
            holder.judgeBadge = (ImageView) convertView.findViewById(R.id.jds_img);
            holder.commentFrame = convertView.findViewById(R.id.comment_frame);
            if (actionListener != null) {
                holder.commentFrame.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        int position = (Integer)v.getTag(R.id.tag_first);
                        CommentInfo commentInfo = (CommentInfo) getItem(position);
                        actionListener.onContentClick(commentInfo);
                    }
                });
            }
            holder.avatar = (ImageView) convertView.findViewById(R.id.user_avatar);
            holder.levelIcon = (ImageView) convertView.findViewById(R.id.level);
            holder.avatarIdentity = convertView.findViewById(R.id.user_avatar_identity);
            if (actionListener != null) {
                holder.avatar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = (Integer)v.getTag(R.id.tag_first);
                        CommentInfo commentInfo = (CommentInfo) getItem(position);
                        actionListener.onUserClick(commentInfo);
                    }
                });
            }
            holder.nickname = (TextView) convertView.findViewById(R.id.comment_nickname1);
            if(actionListener != null) {
                holder.nickname.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        int position = (Integer)v.getTag();
                        CommentInfo commentInfo = (CommentInfo) getItem(position);
                        actionListener.onUserClick(commentInfo);
                    }
                });
            } else {
                holder.nickname.setBackgroundDrawable(null);
            }
            holder.nicknameAuthor = (TextView) convertView.findViewById(R.id.comment_nickname1_author);
            if (actionListener != null) {
                holder.nicknameAuthor.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        int position = (Integer) v.getTag();
                        CommentInfo commentInfo = (CommentInfo) getItem(position);
                        actionListener.onAuthorClick(commentInfo);
                    }
                });
            }
            holder.replyTip = (TextView) convertView.findViewById(R.id.comment_reply_tip);
            holder.replyNickname = (TextView) convertView.findViewById(R.id.comment_nickname2);
            if(actionListener != null) {
                holder.replyNickname.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = (Integer)v.getTag();
                        CommentInfo commentInfo = (CommentInfo) getItem(position);
                        actionListener.onReplyUserClick(commentInfo);
                    }
                });
            } else {
                holder.replyNickname.setBackgroundDrawable(null);
            }
            holder.replyNicknameAuthor = (TextView) convertView.findViewById(R.id.comment_nickname2_author);
            if (actionListener != null) {
                holder.replyNicknameAuthor.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        int position = (Integer) v.getTag();
                        CommentInfo commentInfo = (CommentInfo) getItem(position);
                        actionListener.onReplyAuthorClick(commentInfo);
                    }
                });
            }
            holder.date = (TextView) convertView.findViewById(R.id.comment_date);
            holder.content = (TextView) convertView.findViewById(R.id.comment_content);
            if (actionListener != null) {
                holder.content.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = (Integer) v.getTag();
                        CommentInfo commentInfo = (CommentInfo) getItem(position);
                        actionListener.onContentClick(commentInfo);
                    }
                });
                holder.content.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(final View v) {
                        final MoveDialog dialog = new MoveDialog(context, R.style.custom_popmenu);
                        String[] menus = new String[]{"\u590d\u5236"};
                        dialog.setAdapter(new MoveDialog.MenuAdapter(context, menus), new MoveDialog.OnItemClickListener() {
                            @Override
                            public void onItemClick(View itemView, int position) {
                                int index = (Integer) v.getTag();
                                CommentInfo commentInfo = (CommentInfo) getItem(index);
                                ClipboardUtils.copyText(context, commentInfo.getComments());
                                Toast.makeText(context, "\u5df2\u590d\u5236\u5230\u526a\u5207\u7248", Toast.LENGTH_SHORT).show();
                                dialog.cancel();
                            }
                        });
                        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                v.setSelected(false);
                            }
                        });

                        Rect rect = new Rect();
                        v.getGlobalVisibleRect(rect);
                        dialog.setOffset(rect.centerX(), rect.top - context.getResources().getDimensionPixelSize(R.dimen.dimen_20dp));
                        dialog.show();
                        v.setSelected(true);
                        return true;
                    }
                });
                holder.content.setClickable(false);
                holder.content.setLongClickable(false);
            } else {
                ((CommentTextView) holder.content).setSystemDispatchTouchEvent(true);
                holder.content.setBackgroundDrawable(null);
            }
            holder.commentContainer = convertView.findViewById(R.id.comment_container);
            if (actionListener != null) {
                holder.commentContainer.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        ViewHolder holder = (ViewHolder) v.getTag();
                        CommentInfo commentInfo = (CommentInfo) getItem(holder.position);
                        actionListener.onContentClick(commentInfo);
                    }
                });
            }
            holder.likeCount = (TextView) convertView.findViewById(R.id.comment_count);
            holder.praiseContainer = convertView.findViewById(R.id.comment_praise_container);
            if (actionListener != null) {
                holder.praiseContainer.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        ViewHolder h = (ViewHolder) v.getTag();
                        CommentInfo c = (CommentInfo) getItem(h.position);
                        actionListener.onPraiseClick(c);
                        if (c.beenPraised()) {
                            Animation addAnim = AnimationUtils.loadAnimation(context, R.anim.praise_anim);
                            h.praiseIcon.startAnimation(addAnim);
                        }
                    }
                });
            }
            holder.praiseCount = (TextView) convertView.findViewById(R.id.comment_praise_count);
            holder.praiseIcon = (ImageView) convertView.findViewById(R.id.comment_praise_icon);
            // Each row view owns one SubCommentAdapter, created here with the listeners and author
            // id that are current now. Later changes to those adapter fields are not passed on to
            // existing reply adapters.
            holder.subCommentList = (ListView) convertView.findViewById(R.id.comment_sub_content);
            holder.subAdapter = new SubCommentAdapter(context);
            holder.subAdapter.setActionListener(actionListener);
            holder.subAdapter.setReplyListener(replyListener);
            holder.subAdapter.setAuthorUserId(authorUserId);
            // The adapter is attached after its listeners are set, because the reply rows attach
            // their own listeners when first inflated.
            holder.subCommentList.setAdapter(holder.subAdapter);
            holder.subCountTip = (TextView) convertView.findViewById(R.id.comment_sub_contentcount);
            holder.subCountTip2 = (TextView) convertView.findViewById(R.id.comment_sub_contentcount2);
            holder.expandText2 = (TextView) convertView.findViewById(R.id.expand2);
            holder.expandText = (TextView) convertView.findViewById(R.id.expand);
            // Both tips send the parent comment to onSubCountClick. The comment is found from the
            // holder stored as the tag of each tip during bind.
            if (replyListener != null) {
                holder.subCountTip.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        ViewHolder holder = (ViewHolder) v.getTag();
                        CommentInfo commentInfo = (CommentInfo) getItem(holder.position);
                        replyListener.onSubCountClick(commentInfo);
                    }
                });
                holder.subCountTip2.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        ViewHolder holder = (ViewHolder) v.getTag();
                        CommentInfo commentInfo = (CommentInfo) getItem(holder.position);
                        replyListener.onSubCountClick(commentInfo);
                    }
                });
            } else {
                // Without a reply listener the tips are not tappable, so their backgrounds are
                // removed.
                holder.subCountTip.setBackgroundDrawable(null);
                holder.subCountTip2.setBackgroundDrawable(null);
            }
            holder.extraLayout = convertView.findViewById(R.id.extra);
            holder.extraTip = (TextView) convertView.findViewById(R.id.extra_tip);
            holder.extraTitle = (TextView) convertView.findViewById(R.id.extra_title);
            if(actionListener != null) {
                holder.extraTitle.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        ViewHolder holder = (ViewHolder) v.getTag();
                        CommentInfo commentInfo = (CommentInfo) getItem(holder.position);
                        actionListener.onExtraClick(commentInfo);
                    }
                });
            }
            holder.divider = convertView.findViewById(R.id.list_div);
            holder.starBar = (StarBar) convertView.findViewById(R.id.starbar);
        }

        final ViewHolder holder = (ViewHolder) convertView.getTag();
        // Set early as well as at the end, so the holder points to this position before the reply
        // adapter and tips are refreshed.
        holder.position = position;
        holder.commentFrame.setTag(R.id.tag_first, position);
        final CommentInfo comment = (CommentInfo) getItem(position);
        // Same user, badge and reply-prefix rules as in getCommentView; the two copies must be
        // kept the same.
        if (comment.getUserInfo() != null) {
            ImageLoadHelper.loadCircleImageWithPlaceholder(context, holder.avatar, R.drawable.avatar, comment.getUserInfo().getPortraitUrl() + "-wh100", R.drawable.avatar_mask);
            UserBadgeUtils.setUserBadge(comment.getUserInfo(), holder.levelIcon);
            if(showJudgeBadge && comment.getUserInfo().isJudgeMember())
            {
                holder.avatarIdentity.setVisibility(View.VISIBLE);
                holder.avatarIdentity.setBackgroundResource(R.drawable.icon_jds_bg);
            }
            else
            {
                holder.avatarIdentity.setVisibility(View.GONE);
            }

            String nickName = null;
            if(comment.isIrrigated() && !TextUtils.isEmpty(comment.getSourceName())) {
                nickName = comment.getUserInfo().getNickName() + "  (" + comment.getSourceName() + ")";
            } else {
                nickName = comment.getUserInfo().getNickName();
            }
            boolean noParentTip = false;
            if(parentComment != null && parentComment.getUserInfo() != null && comment.getParentCommentUserInfo() != null
                    && parentComment.getUserInfo().getUserId() == comment.getParentCommentUserInfo().getUserId())
            {
                noParentTip = true;
            }

            if(!noParentTip && comment.getParentCommentUserInfo() != null && !TextUtils.isEmpty(comment.getParentCommentUserInfo().getNickName())) {
                holder.nickname.setText(nickName);
                holder.replyTip.setVisibility(View.VISIBLE);
                holder.replyNickname.setText(comment.getParentCommentUserInfo().getNickName());
                holder.replyNickname.setVisibility(View.VISIBLE);

                if(comment.getUserInfo().getUserId() == authorUserId)
                {
                    holder.nicknameAuthor.setVisibility(View.VISIBLE);
                    holder.nicknameAuthor.setBackgroundResource(R.drawable.shape_yellow_coner2dp);
                    holder.nicknameAuthor.setText("\u4f5c\u8005");
                }
                else
                {
                    holder.nicknameAuthor.setVisibility(View.GONE);
                }

                if(comment.getParentCommentUserInfo().getUserId() == authorUserId)
                {
                    holder.replyNicknameAuthor.setVisibility(View.VISIBLE);
                    holder.replyNicknameAuthor.setBackgroundResource(R.drawable.shape_yellow_coner2dp);
                    holder.replyNicknameAuthor.setText("\u4f5c\u8005");
                }
                else
                {
                    holder.replyNicknameAuthor.setVisibility(View.GONE);
                }
            } else {
                holder.nickname.setText(nickName);
                if(comment.getUserInfo().getUserId() == authorUserId)
                {
                    holder.nicknameAuthor.setVisibility(View.VISIBLE);
                    holder.nicknameAuthor.setBackgroundResource(R.drawable.shape_yellow_coner2dp);
                    holder.nicknameAuthor.setText("\u4f5c\u8005");
                }
                else
                {
                    holder.nicknameAuthor.setVisibility(View.GONE);
                }
                holder.replyTip.setVisibility(View.GONE);
                holder.replyNickname.setVisibility(View.GONE);
                holder.replyNicknameAuthor.setVisibility(View.GONE);
            }

            holder.judgeBadge.setVisibility(View.GONE);
            if(showJudgeBadge && comment.getUserInfo().isJudgeMember())
            {
                holder.judgeBadge.setVisibility(View.VISIBLE);
            }
            else
            {
                holder.judgeBadge.setVisibility(View.GONE);
            }
            holder.friendImage.setVisibility(View.GONE);
            if(showFollowBadge && comment.getUserInfo().getPersonalizedData() != null
                    && (comment.getUserInfo().getPersonalizedData().getFollowState() == 1
                    || comment.getUserInfo().getPersonalizedData().getFollowState() == 2))
            {
                holder.friendImage.setVisibility(View.VISIBLE);
            }
            else
            {
                holder.friendImage.setVisibility(View.GONE);
            }
        }
        holder.avatar.setTag(R.id.tag_first, position);
        holder.nickname.setTag(position);
        holder.nicknameAuthor.setTag(position);
        holder.replyNickname.setTag(position);
        holder.replyNicknameAuthor.setTag(position);
        if(showTime)
        {
            holder.date.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.date.setVisibility(View.GONE);
        }
        holder.date.setText(comment.getCommentShortTime());
        // The same pinned prefix as in getCommentView: the icon_top image covers the first two
        // characters.
        if (comment.getIsTop() == 1) {
            SpannableString sp = new SpannableString("\u7f6e\u9876 " + comment.getComments());
            CenteredImageSpan imageSpan = new CenteredImageSpan(context, R.drawable.icon_top);
            sp.setSpan(imageSpan, 0, 2, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            holder.content.setText(sp);
        } else {
            holder.content.setText(comment.getComments());
        }
        holder.content.setTag(position);
        if (showSubCommentCount) {
            if (holder.commentContainer.getVisibility() != View.VISIBLE) {
                holder.commentContainer.setVisibility(View.VISIBLE);
            }
            holder.likeCount.setText(comment.getSubCommentCount() + "");
        } else {
            if(View.INVISIBLE != holder.commentContainer.getVisibility()) {
                holder.commentContainer.setVisibility(View.INVISIBLE);
            }
        }
        if (showPraiseCount) {
            if (holder.praiseContainer.getVisibility() != View.VISIBLE) {
                holder.praiseContainer.setVisibility(View.VISIBLE);
            }
            holder.praiseCount.setText(comment.getPraiseCount() + "");
            holder.praiseIcon.setSelected(comment.beenPraised());
        } else {
            if(View.INVISIBLE != holder.praiseContainer.getVisibility()) {
                holder.praiseContainer.setVisibility(View.INVISIBLE);
            }
        }

        // 子评论列表
        if (showSubComments) {
            // Passes the parent comment along with the replies so that the reply adapter can hide
            // "reply to" targets that match the parent's user. getSubComments is non-null here
            // because only such comments reach this method.
            holder.subAdapter.setData(comment, comment.getSubComments());
            holder.subCommentList.setVisibility(View.VISIBLE);
        } else {
            holder.subCommentList.setVisibility(View.GONE);
        }
        // Both tips are formatted from the same string resources with the total reply count,
        // whether or not they end up visible.
        holder.subCountTip.setText(String.format(context.getString(R.string.comment_subcomment_count_tip), comment.getSubCommentCount()));
        holder.subCountTip2.setText(String.format(context.getString(R.string.comment_subcomment_count_tip2), comment.getSubCommentCount()));
        // Both tips are hidden when every reply is already loaded, unless hideSubCountTip is set.
        // For example, 5 replies with 3 loaded and the list shown make tip 2 visible. If the list
        // is hidden, tip 1 is visible.
        if (comment.getSubCommentCount() <= comment.getSubComments().size() && !hideSubCountTip) {
            holder.subCountTip.setVisibility(View.GONE);
            holder.subCountTip2.setVisibility(View.GONE);
        } else if (showSubComments) {
            holder.subCountTip.setVisibility(View.GONE);
            holder.subCountTip2.setVisibility(View.VISIBLE);
        } else {
            holder.subCountTip.setVisibility(View.VISIBLE);
            holder.subCountTip2.setVisibility(View.GONE);
        }

        // Same linked-resource rules as in getCommentView: the five accepted types, and the avatar
        // and name overwritten with the extra's user.
        if (comment.getExtra() != null && !TextUtils.isEmpty(comment.getExtra().getResTitle()) && (comment.getExtra().getType() == 4 || comment.getExtra().getType() == 6 || comment.getExtra().getType() == 7 || comment.getExtra().getType() == 8 || comment.getExtra().getType() == 9)) {
            holder.extraLayout.setVisibility(View.VISIBLE);
            UserInfo user = comment.getExtra().getResUser();
            if(user != null)
            {
                ImageLoadHelper.loadCircleImageWithPlaceholder(context, holder.avatar, R.drawable.avatar, user.getPortraitUrl() + "-wh100", R.drawable.avatar_mask);
                UserBadgeUtils.setUserBadge(comment.getUserInfo(), holder.levelIcon);
                if(showJudgeBadge && user.isJudgeMember())
                {
                    holder.avatarIdentity.setVisibility(View.VISIBLE);
                    holder.avatarIdentity.setBackgroundResource(R.drawable.icon_jds_bg);
                }
                else
                {
                    holder.avatarIdentity.setVisibility(View.GONE);
                }
                holder.nickname.setText(user.getNickName());
                holder.judgeBadge.setVisibility(View.GONE);
                if(showJudgeBadge && user.isJudgeMember())
                {
                    holder.judgeBadge.setVisibility(View.VISIBLE);
                }
                else
                {
                    holder.judgeBadge.setVisibility(View.GONE);
                }
                holder.friendImage.setVisibility(View.GONE);
                if(showFollowBadge && user.getPersonalizedData() != null
                        && user.getPersonalizedData().getFollowState() == 1)
                {
                    holder.friendImage.setVisibility(View.VISIBLE);
                }
                else
                {
                    holder.friendImage.setVisibility(View.GONE);
                }
            }

            String tip = "";
            if (comment.getExtra().getType() == 4) {
                tip = "\u6765\u81ea\u5f71\u7247";
            } else if (comment.getExtra().getType() == 6) {
                tip = "\u6765\u81ea\u5f71\u8bc4";
            } else if (comment.getExtra().getType() == 7) {
                tip = "\u6765\u81ea\u5f71\u5355";
            }else if(comment.getExtra().getType() == 8){
                tip = "\u6765\u81ea\u8bdd\u9898";
            }else if(comment.getExtra().getType() == 9){
                tip = "\u6765\u81ea\u5e16\u5b50";
            }
            holder.extraTip.setText(tip);
            holder.extraTitle.setText(comment.getExtra().getResTitle());
        } else {
            holder.extraLayout.setVisibility(View.GONE);
        }
        holder.position = position;
        // The holder is stored on each view whose handler reads holder.position.
        holder.subCommentList.setTag(holder);
        holder.subCountTip.setTag(holder);
        holder.subCountTip2.setTag(holder);
        holder.commentContainer.setTag(holder);
        holder.praiseContainer.setTag(holder);
        holder.extraTitle.setTag(holder);

        // Hides the divider on the last loaded row; the null checks cover layouts without one.
        if (position == getCount() - 1) {
            if (holder.divider != null) {
                holder.divider.setVisibility(View.GONE);
            }
        } else {
            if (holder.divider != null) {
                holder.divider.setVisibility(View.VISIBLE);
            }
        }

        if(holder.nicknameAuthor != null && holder.nicknameAuthor.getVisibility() == View.VISIBLE)
        {
            // As in getCommentView, this replaces the inflate-time onAuthorClick listener while
            // the author tag is visible and opens the configured judge-group page.
            holder.nicknameAuthor.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 当前用户不是影评团成员时，打开影评团申请页或介绍页
                    String judgeUrl = null;
                    boolean flag20 = MovieDataManager.getInstance().getAccountManager() != null
                            && MovieDataManager.getInstance().getAccountManager().currentUserInfo() != null
                            && UserBadgeUtils.hasFlag20(MovieDataManager.getInstance().getAccountManager().currentUserInfo().getPrivileges());
                    if(MovieDataManager.getInstance().getAccountManager() == null
                            || MovieDataManager.getInstance().getAccountManager().currentUserInfo() == null
                            || MovieDataManager.getInstance().getAccountManager().currentUserInfo().isJudgeMember() == false)
                    {
                        if(flag20
                                && !TextUtils.isEmpty(MovieDataManager.getInstance().getSensitiveWordManager().getStringConfig("JUDGE_GROUPS_APPLY_URL"))) {
                            judgeUrl = MovieDataManager.getInstance().getSensitiveWordManager().getStringConfig("JUDGE_GROUPS_APPLY_URL");
                            EventLogger.logEvent(context, "comment_usercomment_jurytitle");
                        } else if(!flag20
                                && !TextUtils.isEmpty(MovieDataManager.getInstance().getSensitiveWordManager().getStringConfig("JUDGE_GROUPS_INDEX_URL"))) {
                            judgeUrl = MovieDataManager.getInstance().getSensitiveWordManager().getStringConfig("JUDGE_GROUPS_INDEX_URL");
                        }
                        if(!TextUtils.isEmpty(judgeUrl)) {
                            Intent intent = new Intent(context, MovieWebActivity.class);
                            intent.putExtra("url", judgeUrl);
                            context.startActivity(intent);
                        }
                    }
                }
            });
        }

        // Same star rule: a negative score hides the bar, and otherwise points / 10 is rounded up
        // (45 gives 5 stars).
        if(comment.getJudgeResult() != null) {
            double point = comment.getJudgeResult().getPoints();
            if(point >= 0) {
                int stars = (int)Math.ceil(point / 10.0);
                holder.starBar.setVisibility(View.VISIBLE);
                holder.starBar.setStar(stars);
            } else {
                holder.starBar.setVisibility(View.GONE);
            }
        } else {
            holder.starBar.setVisibility(View.GONE);
        }

        // 限制行数
        if (limitLines) {
            holder.content.setMaxLines(maxLines);
        }

        // 展开收起
        if (expandable) {
            // In these layouts the toggle is expandText2; the expand view is hidden so that only
            // one toggle can appear.
            holder.expandText.setVisibility(View.GONE);
            holder.content.setMaxLines(Integer.MAX_VALUE);
            // The same one-shot measure as in getCommentView, placed before drawing, but applied
            // to expandText2.
            holder.content.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    if (holder.content.getLayout() != null) {
                        if (holder.content.getLayout().getLineCount() > maxLines) {
                            // Comments longer than maxLines show the toggle; isExpand chooses the
                            // icon and the cap in the same mapping as the plain layout.
                            holder.expandText2.setVisibility(View.VISIBLE);

                            if (comment.isExpand()) {
                                holder.expandText2.setText("\u5c55\u5f00");
                                holder.expandText2.setCompoundDrawables(null, null, expandDrawable, null);
                                holder.content.setMaxLines(maxLines);
                            } else {
                                holder.expandText2.setText("\u6536\u8d77");
                                holder.expandText2.setCompoundDrawables(null, null, collapseDrawable, null);
                                holder.content.setMaxLines(Integer.MAX_VALUE);
                            }
                        } else {
                            holder.content.setMaxLines(Integer.MAX_VALUE);
                            holder.expandText2.setVisibility(View.GONE);
                        }
                    } else {
                        holder.content.setMaxLines(Integer.MAX_VALUE);
                        holder.expandText2.setVisibility(View.GONE);
                    }
                    holder.content.getViewTreeObserver().removeOnPreDrawListener(this);
                    return true;
                }
            });
            // Flips between full text and maxLines lines and then inverts the flag on the
            // CommentInfo, so the state survives rebinding.
            holder.expandText2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    v.setVisibility(View.VISIBLE);
                    if (comment.isExpand()) {
                        holder.expandText2.setText("\u6536\u8d77");
                        holder.expandText2.setCompoundDrawables(null, null, collapseDrawable, null);
                        holder.content.setMaxLines(Integer.MAX_VALUE);
                    } else {
                        holder.expandText2.setText("\u5c55\u5f00");
                        holder.expandText2.setCompoundDrawables(null, null, expandDrawable, null);
                        holder.content.setMaxLines(maxLines);
                    }
                    comment.setExpand(!comment.isExpand());
                }
            });
        }

        //分组好友评论
        if(friendPosition == position + 1 && friends != null && friends.size() > 0 && !TextUtils.isEmpty(friendsTip))
        {
            // Same friends strip as in getCommentView, shown on the row where friendPosition
            // equals position + 1.
            holder.friendLayout.setVisibility(View.VISIBLE);
            holder.coverText.setText("\u7b49" + friends.size() + "\u4e2a\u597d\u53cb\u4e5f\u8bc4\u8bba\u4e86");

            if(friends != null && friends.size() > 0) {
                holder.coverImage1.setVisibility(View.VISIBLE);
                ImageLoadHelper.loadCircleImageWithPlaceholder(context, holder.coverImage1, R.drawable.avatar, friends.get(0).getPortraitUrl()+ "-wh100", R.drawable.avatar_mask);
            } else {
                holder.coverImage1.setVisibility(View.GONE);
            }
            if(friends != null && friends.size() > 1) {
                holder.coverImage2.setVisibility(View.VISIBLE);
                ImageLoadHelper.loadCircleImageWithPlaceholder(context, holder.coverImage2, R.drawable.avatar, friends.get(1).getPortraitUrl()+ "-wh100", R.drawable.avatar_mask);
            } else {
                holder.coverImage2.setVisibility(View.GONE);
            }
            if(friends != null && friends.size() > 2) {
                holder.coverImage3.setVisibility(View.VISIBLE);
                ImageLoadHelper.loadCircleImageWithPlaceholder(context, holder.coverImage3, R.drawable.avatar, friends.get(2).getPortraitUrl()+ "-wh100", R.drawable.avatar_mask);
            } else {
                holder.coverImage3.setVisibility(View.GONE);
            }
        }
        else
        {
            holder.friendLayout.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Callbacks for taps in a row. Every method except onFriendsClick receives the comment found
     * from the tapped view's position tag.
     */
    public interface CommentActionListener {
        void onContentClick(CommentInfo commentInfo);

        void onPraiseClick(CommentInfo commentInfo);

        void onUserClick(CommentInfo commentInfo);

        void onReplyUserClick(CommentInfo commentInfo);

        void onAuthorClick(CommentInfo commentInfo);

        void onReplyAuthorClick(CommentInfo commentInfo);

        void onExtraClick(CommentInfo commentInfo);

        void onFriendsClick();
    }

    /**
     * Callbacks used by the reply tips and by the reply rows of SubCommentAdapter.
     */
    public interface ReplyListener {
        void onSubCountClick(CommentInfo c);

        /**
         * Receives the parent comment held by the reply adapter together with the tapped reply.
         */
        void onReplyClick(CommentInfo commentInfo, CommentInfo subComment);
    }

    /**
     * Lays out the replies under one comment. Each reply is one string (name, optional author tag,
     * optional reply target, separator, text). It is built twice with different spans and set into
     * two TextViews, so that each view paints its own part.
     */
    public static class SubCommentAdapter extends BaseAdapter {
        private ArrayList<CommentInfo> subComments = new ArrayList();
        private Context context;
        private CommentActionListener actionListener;
        private ReplyListener replyListener;
        private CommentInfo parentComment;
        /**
         * With the default -1 no author tag is shown, because the checks below require
         * authorUserId >= 0.
         */
        private int authorUserId = -1;
        // 为2时首条、中间、末条分别使用不同布局
        private int layoutMode = 1;

        public SubCommentAdapter(Context context) {
            this.context = context;
        }

        /**
         * The list is replaced and the adapter is notified at once; a further refresh is also
         * posted. data must not be null.
         */
        public void setData(CommentInfo parentComment, ArrayList<CommentInfo> data) {
            // The parent is stored first, so that the rebinds triggered below already use it in
            // the reply-target check.
            this.parentComment = parentComment;
            subComments.clear();
            this.subComments.addAll(data);
            notifyDataSetChanged();
            // The second notifyDataSetChanged runs through ThreadUtil.postToMain after the current
            // call, not during it.
            ThreadUtil.postToMain(new Runnable() {
                @Override
                public void run() {
                    notifyDataSetChanged();
                }
            });
        }

        public void setActionListener(CommentActionListener listener) {
            this.actionListener = listener;
        }

        public void setReplyListener(ReplyListener replyListener) {
            this.replyListener = replyListener;
        }

        public void setAuthorUserId(int authorUserId) {
            this.authorUserId = authorUserId;
        }

        /**
         * ListView reads getViewTypeCount when the adapter is attached, so this must be called
         * before setAdapter for the three-layout mode to be used safely.
         */
        public void setLayoutMode(int layoutMode) {
            this.layoutMode = layoutMode;
        }

        /**
         * Mode 2 uses three layouts (first, middle, last); any other value uses one.
         */
        @Override
        public int getViewTypeCount() {
            return 2 == layoutMode ? 3 : 1;
        }

        /**
         * In mode 2 position 0 is checked first, so a single reply is type 0 and never type 2;
         * with 4 replies the types are 0, 1, 1, 2.
         */
        @Override
        public int getItemViewType(int position) {
            if(2 == layoutMode) {
                if(position == 0) {
                    return 0;
                } else if(getCount() - 1 == position) {
                    return 2;
                } else {
                    return 1;
                }
            } else {
                return 0;
            }
        }

        @Override
        public int getCount() {
            return subComments.size();
        }

        @Override
        public Object getItem(int position) {
            return subComments.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * A new view gets its layout, spans and listeners once. Every bind then builds the reply
         * string and sets it into both TextViews with fresh position tags.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Outside mode 2 the type is always 0, so only the card_comment2_sub layout is
                // used.
                int type = 2 == layoutMode ? getItemViewType(position) : 0;
                if(type == 0) {
                    if(2 == layoutMode) {
                        convertView = View.inflate(context, R.layout.card_comment2_sub2_1, null);
                    } else {
                        convertView = View.inflate(context, R.layout.card_comment2_sub, null);
                    }

                } else if(2 == type) {
                    convertView = View.inflate(context, R.layout.card_comment2_sub2_2, null);
                } else {
                    convertView = View.inflate(context, R.layout.card_comment2_sub2, null);
                }
                SubViewHolder holder = new SubViewHolder();
                convertView.setTag(holder);
                // Span objects are created once per row view and reused on every bind; each bind
                // builds new SpannableStringBuilders to attach them to.
                holder.nicknameColor = new ForegroundColorSpan(context.getResources().getColor(R.color.comment_nickname_color));
                holder.replyNicknameColor = new ForegroundColorSpan(context.getResources().getColor(R.color.comment_nickname_color));
                holder.separatorColor = new ForegroundColorSpan(context.getResources().getColor(R.color.comment_nickname_color));
                // The badge drawable gets its intrinsic bounds because ImageSpan sizes itself from
                // the drawable's bounds; both badge spans share this one drawable.
                Drawable d = context.getResources().getDrawable(R.drawable.icon_author);
                d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
                holder.authorBadge = new AuthorBadgeSpan(d);
                holder.replyAuthorBadge = new AuthorBadgeSpan(d);
                // The name tap spans exist only when an action listener is present. Without one
                // they stay null and the bind skips them, so the names are coloured but do nothing
                // on tap.
                if (actionListener != null) {
                    holder.nicknameClick = new ClickSpan(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int position = (Integer) v.getTag();
                            CommentInfo c = (CommentInfo) getItem(position);
                            actionListener.onUserClick(c);
                        }
                    });
                    holder.replyNicknameClick = new ClickSpan(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int position = (Integer) v.getTag();
                            CommentInfo c = (CommentInfo) getItem(position);
                            actionListener.onReplyUserClick(c);
                        }
                    });
                }
                // These transparent spans paint text that still takes up space, which keeps the
                // line breaks the same in the view that draws the other part of the string.
                holder.blankNicknameColor = new ForegroundColorSpan(context.getResources().getColor(R.color.transparent));
                holder.blankReplyNicknameColor = new ForegroundColorSpan(context.getResources().getColor(R.color.transparent));
                holder.commentColor = new ForegroundColorSpan(context.getResources().getColor(R.color.transparent));
                // 空白占位图标沿用作者图标的尺寸
                Drawable blank = context.getResources().getDrawable(R.drawable.icon_author_blank);
                blank.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
                holder.blankAuthorBadge = new AuthorBadgeSpan(blank);
                holder.blankReplyAuthorBadge = new AuthorBadgeSpan(blank);

                holder.contentView = (TextView) convertView.findViewById(R.id.comment_content);
                // Tapping either text view sends the parent comment and the tapped reply to
                // onReplyClick; the reply is looked up from the view's position tag.
                if(replyListener != null) {
                    holder.contentView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int position = (Integer) v.getTag();
                            CommentInfo c = (CommentInfo) getItem(position);
                            replyListener.onReplyClick(parentComment, c);
                        }
                    });
                    // The same copy menu as in the main rows: the index is read from the tag when
                    // the item is picked and the reply's text is copied.
                    holder.contentView.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(final View v) {
                            final MoveDialog dialog = new MoveDialog(context, R.style.custom_popmenu);
                            String[] menus = new String[]{"\u590d\u5236"};
                            dialog.setAdapter(new MoveDialog.MenuAdapter(context, menus), new MoveDialog.OnItemClickListener() {
                                @Override
                                public void onItemClick(View itemView, int position) {
                                    int index = (Integer) v.getTag();
                                    CommentInfo commentInfo = (CommentInfo) getItem(index);
                                    ClipboardUtils.copyText(context, commentInfo.getComments());
                                    Toast.makeText(context, "\u5df2\u590d\u5236\u5230\u526a\u5207\u7248", Toast.LENGTH_SHORT).show();
                                    dialog.cancel();
                                }
                            });
                            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    v.setSelected(false);
                                }
                            });

                            Rect rect = new Rect();
                            v.getGlobalVisibleRect(rect);
                            dialog.setOffset(rect.centerX(), rect.top - context.getResources().getDimensionPixelSize(R.dimen.dimen_20dp));
                            dialog.show();
                            v.setSelected(true);
                            return true;
                        }
                    });
                } else {
                    holder.contentView.setBackgroundDrawable(null);
                }
                // LinkMovementMethod is what delivers taps to the ClickableSpans inside the text;
                // the name spans are set only on the string for contentView2.
                holder.contentView.setMovementMethod(LinkMovementMethod.getInstance());
                holder.contentView.setHighlightColor(context.getResources().getColor(R.color.color_black_5));

                // The second view gets a click handler but no copy menu.
                holder.contentView2 = (TextView)convertView.findViewById(R.id.comment_content2);
                if(replyListener != null) {
                    holder.contentView2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int position = (Integer) v.getTag();
                            CommentInfo c = (CommentInfo) getItem(position);
                            replyListener.onReplyClick(parentComment, c);
                        }
                    });
                } else {
                    holder.contentView2.setBackgroundDrawable(null);
                }
                holder.contentView2.setMovementMethod(LinkMovementMethod.getInstance());
                holder.contentView2.setHighlightColor(context.getResources().getColor(R.color.color_black_5));
            }
            SubViewHolder holder = (SubViewHolder) convertView.getTag();

            CommentInfo comment = (CommentInfo) getItem(position);
            String nickname = "";
            String authorName = "";
            String replyText = "";
            String replyUserName = "";
            String replyAuthorName = "";
            // Set when the reply targets parentComment's user, in which case the reply target is
            // left out as in the main rows.
            boolean ignoreReplyUser = false;
            if(comment != null && comment.getUserInfo() != null) {
                if(parentComment != null && parentComment.getUserInfo() != null && comment.getParentCommentUserInfo() != null
                        && parentComment.getUserInfo().getUserId() == comment.getParentCommentUserInfo().getUserId())
                {
                    ignoreReplyUser = true;
                }
                // With no target to show, only the name and the optional author tag are used;
                // otherwise the reply text and the target name, each with its own author tag, are
                // added too.
                if(ignoreReplyUser || comment.getParentCommentUserInfo() == null || TextUtils.isEmpty(comment.getParentCommentUserInfo().getNickName())) {
                    nickname = comment.getUserInfo().getNickName();
                    // authorName is a leading space plus the tag text. The space separates the tag
                    // from the name and is excluded from the badge span below.
                    if(authorUserId >= 0 && comment.getUserInfo().getUserId() == authorUserId)
                    {
                        authorName = " \u4f5c\u8005";
                    }
                } else {
                    nickname = comment.getUserInfo().getNickName();
                    replyText = " \u56de\u590d ";
                    replyUserName = comment.getParentCommentUserInfo().getNickName();

                    if(authorUserId >= 0 && comment.getUserInfo().getUserId() == authorUserId)
                    {
                        authorName = " \u4f5c\u8005";
                    }
                    if(authorUserId >= 0 && comment.getParentCommentUserInfo().getUserId() == authorUserId)
                    {
                        replyAuthorName = " \u4f5c\u8005";
                    }
                }
            }

            // A null reply or null text becomes an empty string, so the concatenation never
            // contains "null".
            String c = "";
            if(comment != null &&comment.getComments() != null) {
                c = comment.getComments();
            }
            // Both strings are built from the same parts, so character offsets computed once apply
            // to both; only their spans differ.
            String content = nickname + authorName + replyText + replyUserName + replyAuthorName + " : " + c;
            String content2 = nickname + authorName + replyText + replyUserName + replyAuthorName + " : " + c;

            SpannableStringBuilder ss = new SpannableStringBuilder(content);
            SpannableStringBuilder ss2 = new SpannableStringBuilder(content2);
            // Each offset is the sum of the lengths of the parts before it. For example, with name
            // "Ann", an author tag, reply text, target "Bo" and a target tag, the target name is
            // at 10 to 12, the target badge at 13 to 15, the separator at 15 to 18 and the text
            // starts at 18.
            if (!TextUtils.isEmpty(nickname)) {
                int start = 0;
                ss.setSpan(holder.blankNicknameColor, start, start + nickname.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                ss2.setSpan(holder.nicknameColor, start, start + nickname.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                if (holder.nicknameClick != null) {
                    ss2.setSpan(holder.nicknameClick, start, start + nickname.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                }
            }
            // Starting at start + 1 skips the leading space, so the badge image covers just the
            // two tag characters; for "Ann" that is 4 to 6.
            if (!TextUtils.isEmpty(authorName)) {
                int start = nickname.length();
                // The first view draws the blank badge and the second the real one, so the badge
                // appears once while both views keep the same width.
                ss.setSpan(holder.blankAuthorBadge, start + 1, start + authorName.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                ss2.setSpan(holder.authorBadge, start + 1, start + authorName.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            // The target name is transparent in the first string and coloured, and tappable when a
            // listener exists, in the second.
            if (!TextUtils.isEmpty(replyUserName)) {
                int start = nickname.length() + authorName.length() + replyText.length();
                ss.setSpan(holder.blankReplyNicknameColor, start, start + replyUserName.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                ss2.setSpan(holder.replyNicknameColor, start, start + replyUserName.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                if (holder.replyNicknameClick != null) {
                    ss2.setSpan(holder.replyNicknameClick, start, start + replyUserName.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                }
            }
            if (!TextUtils.isEmpty(replyAuthorName)) {
                int start = nickname.length() + authorName.length() + replyText.length() + replyUserName.length();
                ss.setSpan(holder.blankReplyAuthorBadge, start + 1, start + replyAuthorName.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                ss2.setSpan(holder.replyAuthorBadge, start + 1, start + replyAuthorName.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            // The literal is non-empty, so the separator is always coloured in both strings with
            // the same shared span.
            if (!TextUtils.isEmpty(" : ")) {
                int start = nickname.length() + authorName.length() + replyText.length() + replyUserName.length() + replyAuthorName.length();
                ss.setSpan(holder.separatorColor, start, start + " : ".length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                ss2.setSpan(holder.separatorColor, start, start + " : ".length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            }
            // Only the second string hides the reply text, using a transparent colour; the first
            // string leaves the text in the view's default colour.
            if (comment != null && comment.getComments() != null && !TextUtils.isEmpty(comment.getComments())) {
                int start = nickname.length() + authorName.length() + replyText.length() + replyUserName.length() + replyAuthorName.length() + " : ".length();
                ss2.setSpan(holder.commentColor, start, start + comment.getComments().length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            }
            // contentView shows the text and the separator with blank names and badges.
            // contentView2 shows the names, badges and separator with blank text.
            holder.contentView.setText(ss);
            holder.contentView2.setText(ss2);
            // Set after the text; the click spans, click handlers and copy menu all read the
            // position from these tags.
            holder.contentView.setTag(position);
            holder.contentView2.setTag(position);
            return convertView;
        }

        /**
         * A ClickableSpan that passes the tapped TextView on to a plain View.OnClickListener, so
         * the handler can read the position tag from that view.
         */
        private class ClickSpan extends ClickableSpan implements View.OnClickListener {
            private final View.OnClickListener listener;

            public ClickSpan(View.OnClickListener listener) {
                this.listener = listener;
            }

            @Override
            public void onClick(View widget) {
                listener.onClick(widget);
            }

            /**
             * Replaces the default link style: the name colour is used and the underline is
             * removed.
             */
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(context.getResources().getColor(R.color.comment_nickname_color));
                ds.setUnderlineText(false);
            }
        }

        /**
         * An ImageSpan that draws its image centred between the top and bottom of the line,
         * instead of the default baseline alignment.
         */
        private class AuthorBadgeSpan extends ImageSpan {
            private WeakReference<Drawable> cachedDrawable;

            public AuthorBadgeSpan(Drawable b) {
                super(b);
            }

            // 将图标在行内垂直居中绘制
            @Override
            public void draw(Canvas canvas, CharSequence text, int start, int end,
                             float x, int top, int y, int bottom, Paint paint) {
                // The cache reuses the drawable while it is still referenced and fetches it again
                // from getDrawable when the weak reference has been cleared.
                Drawable b = getCachedDrawable();
                int d = b.getIntrinsicHeight();
                canvas.save();
                // The vertical offset is top + (lineHeight - imageHeight) / 2: for top 0, bottom
                // 40 and a 24-pixel image the image is drawn from y = 8. Integer division drops
                // half pixels.
                canvas.translate(x, (bottom - top - d)/2+top);
                b.draw(canvas);
                canvas.restore();
            }

            private Drawable getCachedDrawable() {
                WeakReference<Drawable> wr = cachedDrawable;
                Drawable d = null;

                if(wr != null)
                    d = wr.get();

                // d is null on the first draw or after the weak reference is cleared; getDrawable
                // supplies the drawable given to the constructor, which the span holds strongly.
                if(d == null) {
                    d = getDrawable();
                    cachedDrawable = new WeakReference(d);
                }

                return d;
            }
        }

        /**
         * Holds the two TextViews of a reply row and the span objects reused on every bind. The
         * blank spans are used for contentView, the others for contentView2.
         */
        class SubViewHolder {
            public TextView contentView;
            public TextView contentView2;
            public ForegroundColorSpan nicknameColor;
            public ImageSpan authorBadge;
            public ClickSpan nicknameClick;
            public ForegroundColorSpan replyNicknameColor;
            public ImageSpan replyAuthorBadge;
            public ClickSpan replyNicknameClick;
            public ForegroundColorSpan separatorColor;
            public ForegroundColorSpan commentColor;
            public ForegroundColorSpan blankNicknameColor;
            public ImageSpan blankAuthorBadge;
            public ForegroundColorSpan blankReplyNicknameColor;
            public ImageSpan blankReplyAuthorBadge;
        }
    }
}
