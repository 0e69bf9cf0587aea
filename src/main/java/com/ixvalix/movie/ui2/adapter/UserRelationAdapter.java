/*
 * Lists users in a follow relation for a list view, with two row layouts picked by relationMode:
 * the simple layout shows a mutual-follow label and a push toggle, while the relation layout shows
 * a follow or unfollow button. getView dispatches on the flag at every call, and each bind method
 * inflates its own layout once, caches the views in the shared RelationHolder and fills them from
 * the UserInfo at the position. Click handlers are recreated on every bind and capture the bound
 * user and its state, reporting through the OnRelationActionListener given to setListener. A
 * recycled row is reused whichever layout it came from, so the mode must be set before the list
 * first draws.
 */
package com.ixvalix.movie.ui2.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.common.utils.imageloader.ImageLoadHelper;
import com.ixvalix.movie.data.bean.UserInfo;
import com.ixvalix.movie.util.UserBadgeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户关注adapter
 * <p/>
 */
public class UserRelationAdapter extends BaseAdapter {
    private Context context;
    /**
     * Holds the caller's list reference; getCount reads its size directly, so setUsers must not be
     * given null.
     */
    private List<UserInfo> users;
    private OnRelationActionListener listener;
    /**
     * False picks the simple layout with the push toggle; true picks the layout with the follow
     * button.
     */
    private boolean relationMode = false;//是否使用带关注按钮的列表项

    public UserRelationAdapter(Context context) {
        this.context = context;
        users = new ArrayList<UserInfo>();
    }

    public void setUsers(List<UserInfo> users) {
        this.users = users;
        notifyDataSetChanged();
    }

    /**
     * Only stores the flag; it does not ask the list to redraw.
     */
    public void setRelationMode(boolean show) {
        relationMode = show;
    }

    public int getCount() {
        return users.size();
    }

    public Object getItem(int position) {
        return users.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (relationMode) {
            return bindRelationView(position, convertView, parent);
        } else {
            return bindSimpleView(position, convertView, parent);
        }
    }


    private View bindSimpleView(int position, View convertView, ViewGroup parent) {

        // The holder is built and tagged only on inflation; recycled rows fetch it from their tag.
        RelationHolder relationHolder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_user_relation1, null);
            relationHolder = new RelationHolder();
            relationHolder.avatar = (ImageView) convertView.findViewById(R.id.user_icon);
            relationHolder.levelIcon = (ImageView) convertView.findViewById(R.id.user_level);
            relationHolder.nick = (TextView) convertView.findViewById(R.id.nick);
            relationHolder.intro = (TextView) convertView.findViewById(R.id.intro);
            relationHolder.relationState = (TextView) convertView.findViewById(R.id.relation_state);
            relationHolder.pushIcon = (ImageView) convertView.findViewById(R.id.push);
            convertView.setTag(relationHolder);
        } else {
            relationHolder = (RelationHolder) convertView.getTag();
        }
        // The handlers below capture this user object, so they are attached again on every bind to
        // match the recycled row's new item.
        final UserInfo user = users.get(position);

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onUserClick(user.getUserId());
                }
            }
        });

        //加载头像
        ImageLoadHelper.loadCircleImageWithPlaceholder(context, relationHolder.avatar, R.drawable.avatar,
                user.getPortraitUrl() + "-wh" + 100, R.drawable.avatar_mask);
        UserBadgeUtils.setUserBadge(user, relationHolder.levelIcon);
        //设置昵称
        relationHolder.nick.setText(user.getNickName());

        String intro = user.getAuthenticationInfo();
        // Authentication info wins and gets a tick drawable; otherwise the signature or "暂无简介" is
        // shown and the drawable is cleared so a recycled row loses its tick.
        if (!TextUtils.isEmpty(intro)) {
            relationHolder.intro.setText(intro);
            Drawable drawableLeft = context.getResources().getDrawable(R.drawable.ic_tick_12_b);
            relationHolder.intro.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, null, null, null);
        } else {
            String description = user.getPersonalitySignature();
            if (TextUtils.isEmpty(description)) {
                description = "暂无简介";
            }
            relationHolder.intro.setText(description);
            relationHolder.intro.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
        // Every user needs personalized data here, since it is read without a check; only state 2
        // shows the "互相关注" label.
        if (user.getPersonalizedData().getFollowState() == 2) {
            relationHolder.relationState.setText("互相关注");
            relationHolder.relationState.setVisibility(View.VISIBLE);
        } else {
            relationHolder.relationState.setVisibility(View.GONE);
        }
        // The click asks for the opposite of the bound value, so a user bound with push on sends
        // false; the icon changes only after the data is updated and the row is bound again.
        final boolean pushOn = user.getPersonalizedData().getFollowPushSwitch();
        if (pushOn) {
            relationHolder.pushIcon.setImageResource(R.drawable.ic_pushon_b_n);
        } else {
            relationHolder.pushIcon.setImageResource(R.drawable.ic_pushoff_g_n);
        }
        relationHolder.pushIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onPushToggle(user.getUserId(), !pushOn);
                }
            }
        });
        return convertView;
    }


    private View bindRelationView(int position, View convertView, ViewGroup parent) {

        RelationHolder relationHolder;
        if (convertView == null) {
            // Inflated without a parent, like the simple layout.
            convertView = View.inflate(context, R.layout.item_user_relation, null);
            relationHolder = new RelationHolder();
            relationHolder.avatar = (ImageView) convertView.findViewById(R.id.user_icon);
            relationHolder.levelIcon = (ImageView) convertView.findViewById(R.id.user_level);
            relationHolder.nick = (TextView) convertView.findViewById(R.id.nick);
            relationHolder.intro = (TextView) convertView.findViewById(R.id.intro);
            relationHolder.relationLayout = (RelativeLayout) convertView.findViewById(R.id.relation_layout);
            relationHolder.relationState = (TextView) convertView.findViewById(R.id.relation_state);
            relationHolder.relationImg = (ImageView) convertView.findViewById(R.id.relation_img);
            convertView.setTag(relationHolder);

        } else {
            relationHolder = (RelationHolder) convertView.getTag();
        }
        final UserInfo user = users.get(position);

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onUserClick(user.getUserId());
                }
            }
        });

        //加载头像
        ImageLoadHelper.loadCircleImageWithPlaceholder(context, relationHolder.avatar, R.drawable.avatar,
                user.getPortraitUrl() + "-wh" + 100, R.drawable.avatar_mask);
        UserBadgeUtils.setUserBadge(user, relationHolder.levelIcon);

        //设置昵称
        relationHolder.nick.setText(user.getNickName());

        String intro = user.getAuthenticationInfo();
        if (!TextUtils.isEmpty(intro)) {
            relationHolder.intro.setText(intro);
            Drawable drawableLeft = context.getResources().getDrawable(R.drawable.ic_tick_12_b);
            relationHolder.intro.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, null, null, null);
        } else {
            String description = user.getPersonalitySignature();
            if (TextUtils.isEmpty(description)) {
                description = "暂无简介";
            }
            relationHolder.intro.setText(description);
            relationHolder.intro.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }

        //关注按钮显示
        final int followState = user.getPersonalizedData().getFollowState();
        // Made visible on every bind because state -1 hides it and the row may be recycled.
        relationHolder.relationLayout.setVisibility(View.VISIBLE);
        // State 2 shows "互相关注" with the arrange icon, 1 shows "已关注" with the right icon, and 0
        // shows "关注" with the add icon and the follow background.
        if (followState == 2) {
            //互相关注
            relationHolder.relationState.setText("互相关注");
            relationHolder.relationLayout.setBackgroundResource(R.drawable.mine_movie_no_see_shape);
            relationHolder.relationImg.setImageResource(R.drawable.ic_arrange_b);
        } else if (followState == 1) {
            relationHolder.relationState.setText("已关注");
            relationHolder.relationLayout.setBackgroundResource(R.drawable.mine_movie_no_see_shape);
            relationHolder.relationImg.setImageResource(R.drawable.ic_right_b);
        } else if (followState == 0) {
            relationHolder.relationState.setText("关注");
            relationHolder.relationLayout.setBackgroundResource(R.drawable.mine_movie_already_see_shape);
            relationHolder.relationImg.setImageResource(R.drawable.ic_add_b);
        } else if (followState == -1) {
            // Any state outside -1 to 2 keeps the text, background and image the recycled row last
            // had.
            relationHolder.relationLayout.setVisibility(View.INVISIBLE);
        }
        //关注与取消关注
        relationHolder.relationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    // followState is the value captured at bind time: 1 or 2 asks to unfollow, 0
                    // asks to follow, and any other value does nothing.
                    if (followState == 2 || followState == 1) {
                        listener.onUnfollow(user.getUserId());
                    } else if (followState == 0) {
                        listener.onFollow(user.getUserId());
                    }
                }
            }
        });
        return convertView;
    }

    /**
     * One holder type serves both layouts: the simple layout fills pushIcon, the relation layout
     * fills relationLayout and relationImg, and the fields the other layout uses stay null.
     */
    public static class RelationHolder {
        public ImageView avatar;
        public ImageView levelIcon;
        public TextView nick;
        public TextView intro;

        public TextView relationState;
        public ImageView pushIcon;

        public RelativeLayout relationLayout;
        public ImageView relationImg;
    }

    public void setListener(OnRelationActionListener listener) {
        this.listener = listener;
    }

    /**
     * Every callback gets the user id; onPushToggle also gets the requested new push setting.
     */
    public interface OnRelationActionListener {
        void onUserClick(int userId);

        void onPushToggle(int userId, boolean pushOn);

        void onFollow(int userId);

        void onUnfollow(int userId);
    }
}
