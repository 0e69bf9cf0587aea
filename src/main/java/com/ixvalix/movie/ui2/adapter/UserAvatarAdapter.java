/*
 * Binds a list of users to avatar cells in a RecyclerView through ItemClickAdapter, drawing a
 * circular portrait, an optional judge-member frame and a level badge for each user. setUsers
 * swaps in the list and redraws, while onCreateViewHolder and onBindItem build and fill each
 * UserHolder.
 */
package com.ixvalix.movie.ui2.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.common.component.recycler.ItemClickAdapter;
import com.ixvalix.common.utils.imageloader.ImageLoadHelper;
import com.ixvalix.movie.data.bean.UserInfo;
import com.ixvalix.movie.util.UserBadgeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 头像墙
 */
public class UserAvatarAdapter extends ItemClickAdapter {

    /**
     * Replaced whole by setUsers; starts empty so getItemCount works before any data arrives.
     */
    private List<UserInfo> users = new ArrayList<UserInfo>();

    class UserHolder extends RecyclerView.ViewHolder {
        private ImageView avatarIdentity;
        private ImageView avatar;
        private ImageView level;

        public UserHolder(View itemView) {
            super(itemView);
            avatarIdentity = (ImageView) itemView.findViewById(R.id.user_avatar_identity);
            avatar = (ImageView) itemView.findViewById(R.id.user_avatar);
            level = (ImageView) itemView.findViewById(R.id.level);
        }
    }

    @Override
    public void onBindItem(RecyclerView.ViewHolder holder, int position) {
        UserHolder uh = (UserHolder) holder;
        UserInfo userInfo = users.get(position);
        // A null entry leaves the recycled cell showing whatever it held before.
        if (userInfo != null) {
            // The identity frame is set in both directions because holders are reused across
            // users.
            if (userInfo.isJudgeMember()){
                uh.avatarIdentity.setVisibility(View.VISIBLE);
                uh.avatarIdentity.setBackgroundResource(R.drawable.icon_jds_bg);
            }else {
                uh.avatarIdentity.setVisibility(View.GONE);
            }
            // A fixed suffix is appended to the portrait URL before it is loaded into the circular
            // avatar.
            ImageLoadHelper.loadCircleImageWithPlaceholder(context, uh.avatar, R.drawable.avatar, userInfo.getPortraitUrl() + "-wh100", R.drawable.avatar_mask);
            UserBadgeUtils.setUserBadge(userInfo, uh.level);
        }
    }

    public UserAvatarAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(
                R.layout.activity_movie_card_bottom_item,
                parent, false);
        return new UserHolder(v);
    }

    @Override
    public int getItemCount() {
        return users.size();
    }

    /**
     * Keeps the caller's list by reference, so later changes to that list appear after the next
     * notify.
     */
    public void setUsers(List<UserInfo> userInfos) {
        this.users = userInfos;
        notifyDataSetChanged();
    }
}
