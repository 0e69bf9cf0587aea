/*
 * Shows a ranked list of users in a RecyclerView. setUsers swaps in the caller's list and redraws;
 * onCreateViewHolder hands off to createHolder, which inflates a row and looks up its views in a
 * UserRankHolder, and onBindViewHolder hands off to bindHolder, which fills the row for one
 * position. The first row also shows the title as a header and hides the spacer, and the first
 * three rows get medal drawables instead of a rank number. Row clicks and follow-button clicks go
 * to the OnRankActionListener set through setListener; both handlers find the user through a
 * position tag that bindHolder writes at its end. A follow click while logged out opens the login
 * screen instead of calling the listener.
 */
package com.ixvalix.movie.ui2.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.common.utils.imageloader.ImageLoadHelper;
import com.ixvalix.movie.data.api.SessionManager;
import com.ixvalix.movie.data.bean.UserInfo;
import com.ixvalix.movie.data.bean.UserPersonalData;
import com.ixvalix.movie.data.manager.MovieDataManager;
import com.ixvalix.movie.util.UserBadgeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户榜adapter
 * <p/>
 */
public class UserRankAdapter extends RecyclerView.Adapter {
    private Context context;
    private String title;
    /**
     * Holds the caller's list reference itself; a null list counts as empty in getItemCount.
     */
    private List<UserInfo> users;
    private OnRankActionListener listener;

    public UserRankAdapter(Context context, String title) {
        this.context = context;
        this.title = title;
        users = new ArrayList<UserInfo>();
    }

    public void setUsers(List<UserInfo> users) {
        // The list is not copied, so changes the caller later makes to it appear at the next bind.
        this.users = users;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return users != null ? users.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // The cast holds because createHolder builds only UserRankHolder instances.
        bindHolder((UserRankHolder) viewHolder, i);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The view type is passed on but createHolder inflates the same layout for every type.
        return createHolder(viewGroup, i);
    }

    public static class UserRankHolder extends RecyclerView.ViewHolder {

        public LinearLayout userLayout;
        //更新时间
        public TextView updateTimeView;
        //名次
        public TextView rankView;
        //用户头像
        public ImageView avatarView;
        //鉴定圈
        public ImageView identityCircle;
        //大V
        public ImageView bigVView;
        //鉴赏团
        public ImageView jdsView;
        //名字
        public TextView nicknameView;
        //个人信息
        public TextView signView;
        //关注按钮
        public TextView followButton;
        //个人信息后加的小图片
        public ImageView signImage;
        public View spacerView;

        public UserRankHolder(View itemView) {
            super(itemView);
            userLayout = (LinearLayout) itemView.findViewById(R.id.user_layout);
            updateTimeView = (TextView) itemView.findViewById(R.id.update_time_desc);
            rankView = (TextView) itemView.findViewById(R.id.ranks_name);
            nicknameView = (TextView) itemView.findViewById(R.id.user_nickname);
            signView = (TextView) itemView.findViewById(R.id.user_sign);
            followButton = (TextView) itemView.findViewById(R.id.follow_btn);
            identityCircle = (ImageView) itemView.findViewById(R.id.identity_circle);
            avatarView = (ImageView) itemView.findViewById(R.id.user_avatar);
            bigVView = (ImageView) itemView.findViewById(R.id.big_v);
            jdsView = (ImageView) itemView.findViewById(R.id.jds);
            signImage = (ImageView) itemView.findViewById(R.id.sign_img);
            spacerView = itemView.findViewById(R.id.layout_height8);
        }
    }

    public UserRankHolder createHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.item_user_ranks, parent, false);
        UserRankHolder holder = new UserRankHolder(rootView);
        return holder;
    }

    public void bindHolder(UserRankHolder holder, final int position) {
        final UserInfo userInfo = users.get(position);
        // Each bind first restores the header and spacer defaults because holders are recycled;
        // only position 0 changes them below.
        holder.updateTimeView.setVisibility(View.GONE);
        holder.spacerView.setVisibility(View.VISIBLE);
        Drawable drawableLeft = null;
        // Positions 0, 1 and 2 get the top1, top2 and top3 drawables with empty text; from
        // position 3 on the text is the one-based rank, so position 3 shows "4".
        if (position == 0) {
            //第一条的时候需要隐藏
            holder.spacerView.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(title)) {
                holder.updateTimeView.setVisibility(View.VISIBLE);
                holder.updateTimeView.setText(title);
            }
            drawableLeft = context.getResources().getDrawable(R.drawable.ic_movie_top1);
        } else if (position == 1) {
            drawableLeft = context.getResources().getDrawable(R.drawable.ic_movie_top2);
        } else if (position == 2) {
            drawableLeft = context.getResources().getDrawable(R.drawable.ic_movie_top3);
        }
        // Passing a null drawable for later rows clears a medal left over from a recycled
        // top-three row.
        holder.rankView.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, null, null, null);
        if (position >= 3) {
            holder.rankView.setText(String.valueOf(position + 1));
        } else {
            holder.rankView.setText("");
        }

        //加载头像
        ImageLoadHelper.loadCircleImageWithPlaceholder(context, holder.avatarView, R.drawable.avatar, userInfo.getPortraitUrl() + "-wh" + 100, R.drawable.avatar_mask);
        // The identity circle and the badge view show only for judge members whose authenticated
        // type is 0; every other case hides both.
        if (userInfo.isJudgeMember()) {
            if (userInfo.getAuthenticatedType() == 0) {
                holder.identityCircle.setVisibility(View.VISIBLE);
                holder.jdsView.setVisibility(View.VISIBLE);
            } else {
                holder.identityCircle.setVisibility(View.GONE);
                holder.jdsView.setVisibility(View.GONE);
            }
        } else {
            holder.identityCircle.setVisibility(View.GONE);
            holder.jdsView.setVisibility(View.GONE);
        }
        UserBadgeUtils.setUserBadge(userInfo, holder.bigVView);
        holder.nicknameView.setText(userInfo.getNickName());
        // The sign line shows authentication info if present, else the personality signature, else
        // the fixed placeholder text.
        String intro = userInfo.getAuthenticationInfo();
        if (!TextUtils.isEmpty(intro))
            holder.signView.setText(intro);
        else {
            String description = userInfo.getPersonalitySignature();
            if (TextUtils.isEmpty(description))
                description = "这位毒饭有点懒";
            holder.signView.setText(description);
        }

        // The small image after the sign line shows for authenticated types 1 and 2.
        if (userInfo.getAuthenticatedType() == 1 || userInfo.getAuthenticatedType() == 2) {
            holder.signImage.setVisibility(View.VISIBLE);
        } else {
            holder.signImage.setVisibility(View.GONE);
        }

        // These defaults apply when the user has no personalized data or an unlisted follow state:
        // an invisible button with empty text, the add icon and the follow background.
        int isVisibility = View.INVISIBLE;
        Drawable drawLeft = context.getResources().getDrawable(R.drawable.ic_add_b);
        String followStr = "";
        Drawable drawableBG = context.getResources().getDrawable(R.drawable.mine_movie_already_see_shape);
        if (userInfo.getPersonalizedData() != null) {
            int followState = userInfo.getPersonalizedData().getFollowState();
            // State -1 hides the button; 0 shows "关注" with the add icon; 1 shows "已关注" without an
            // icon; 2 sets "互相关注" without an icon but keeps the button invisible.
            if (followState == -1) {
                isVisibility = View.INVISIBLE;
                followStr = "";
            } else if (followState == 0) {
                drawLeft = context.getResources().getDrawable(R.drawable.ic_add_b);
                drawableBG = context.getResources().getDrawable(R.drawable.mine_movie_already_see_shape);
                followStr = "关注";
                isVisibility = View.VISIBLE;
            } else if (followState == 1) {
                //已关注
                drawLeft = null;
                drawableBG = context.getResources().getDrawable(R.drawable.mine_movie_no_see_shape);
                followStr = "已关注";
                isVisibility = View.VISIBLE;
            } else if (followState == 2) {
                //互相关注
                drawLeft = null;
                drawableBG = context.getResources().getDrawable(R.drawable.mine_movie_no_see_shape);
                followStr = "互相关注";
                isVisibility = View.INVISIBLE;
            }
        }
        holder.followButton.setVisibility(isVisibility);
        holder.followButton.setText(followStr);
        if (drawLeft != null) {
            // setCompoundDrawables needs bounds set on the drawable, unlike the intrinsic-bounds
            // call used for the rank medal.
            drawLeft.setBounds(0, 0, drawLeft.getMinimumWidth(), drawLeft.getMinimumHeight());
        }
        holder.followButton.setCompoundDrawables(drawLeft, null, null, null);
        holder.followButton.setBackgroundDrawable(drawableBG);

        holder.followButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position comes from the tag written in the latest bind, so it matches the
                // user the recycled row now shows.
                int position = (Integer) view.getTag();
                int userId = users.get(position).getUserId();
                UserPersonalData userPersonalData = users.get(position).getPersonalizedData();
                // Without a listener or personalized data the click does nothing; otherwise state
                // 0 asks to follow, 1 or 2 asks to unfollow, and other states do nothing.
                if (listener != null && userPersonalData != null) {
                    if (MovieDataManager.getInstance().getAccountManager().isLoggedOut()) {
                        SessionManager.startLoginActivity(context);
                    } else {
                        if (userPersonalData.getFollowState() == 0) {
                            listener.onFollow(userId);
                        } else if (userPersonalData.getFollowState() == 1 || userPersonalData.getFollowState() == 2) {
                            listener.onUnfollow(userId);
                        }
                    }
                }
            }
        });

        holder.userLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    int position = (Integer) view.getTag();
                    listener.onUserClick(users.get(position).getUserId());
                }
            }
        });

        // Both tags must be rewritten on every bind because the click handlers read them at click
        // time.
        holder.followButton.setTag(position);
        holder.userLayout.setTag(position);
    }

    public void setListener(OnRankActionListener listener) {
        this.listener = listener;
    }

    /**
     * Callbacks receive only the user id; the listener is expected to update the data and call
     * setUsers again for the row to change.
     */
    public interface OnRankActionListener {
        void onUserClick(int userId);

        void onFollow(int userId);

        void onUnfollow(int userId);
    }
}
