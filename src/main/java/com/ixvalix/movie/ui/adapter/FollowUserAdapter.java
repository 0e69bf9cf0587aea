/*
 * Binds a list of users into RecyclerView rows through ItemClickAdapter, which supplies the
 * context field. Each row shows a circular avatar, a badge from UserBadgeUtils, a nickname,
 * optional authentication and description lines, and a follow button. The button's label, icon,
 * background and clickability come from the follow state in the user's personalized data. Taps on
 * the button and on the row go to a FollowClickListener with the user id; button taps also pass
 * the follow state as it is when the tap happens.
 */
package com.ixvalix.movie.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.common.component.recycler.ItemClickAdapter;
import com.ixvalix.common.utils.imageloader.ImageLoadHelper;
import com.ixvalix.movie.data.bean.UserInfo;
import com.ixvalix.movie.util.UserBadgeUtils;

import java.util.ArrayList;
import java.util.List;

public class FollowUserAdapter extends ItemClickAdapter {

    /**
     * Looks up all child views once when the holder is created, so onBindItem only fills them in.
     */
    class UserViewHolder extends RecyclerView.ViewHolder {
        public UserViewHolder(View itemView) {
            super(itemView);
            avatarLayout = (RelativeLayout) itemView.findViewById(R.id.user_avatar_layout);
            avatar = (ImageView) itemView.findViewById(R.id.user_avatar);
            levelIcon = (ImageView) itemView.findViewById(R.id.level);
            nickname = (TextView) itemView.findViewById(R.id.author);
            authInfo = (TextView) itemView.findViewById(R.id.intro);
            descText = (TextView) itemView.findViewById(R.id.content);
            relationIcon = (ImageView) itemView.findViewById(R.id.relation_img);
            relationState = (TextView) itemView.findViewById(R.id.relation_state);
            relationLayout = itemView.findViewById(R.id.relation_layout);
        }

        public RelativeLayout avatarLayout;

        public ImageView avatar;

        public ImageView levelIcon;

        public TextView nickname;

        public TextView authInfo;

        public TextView  descText;

        public ImageView relationIcon;

        public TextView  relationState;

        public View      relationLayout;

    }

    /**
     * The adapter's own list, which setUsers refills; getItemCount returns its size.
     */
    private List<UserInfo>  users   = new ArrayList<UserInfo>();

    private FollowClickListener listener;

    /**
     * Loaded once per adapter, with its bounds set to its intrinsic size. It is shown only for
     * follow state 0.
     */
    private Drawable addIcon;

    public FollowUserAdapter(Context context) {
        super(context);
        addIcon  = context.getResources().getDrawable(R.drawable.ic_add_12_b_n);
        addIcon.setBounds(0, 0, addIcon.getIntrinsicWidth(), addIcon.getIntrinsicHeight());

    }


    public void setListener(FollowClickListener listener) {
        this.listener = listener;
    }

    /**
     * A null or empty argument leaves the list empty, and the refresh still runs so old rows
     * disappear.
     */
    public void setUsers(List<UserInfo> users) {
        this.users.clear();
        if (users != null && users.size()>0) {
            this.users.addAll(users);
        }
        notifyDataSetChanged();
    }

    public Object getItem(int position) {
        return this.users.get(position);
    }

    @Override
    public void onBindItem(RecyclerView.ViewHolder h, int position) {
        UserViewHolder holder = (UserViewHolder) h;
        // Declared final so the click listeners below can capture this user.
        final UserInfo user = (UserInfo) getItem(position);
        if (user != null) {

            // Uses a placeholder and a mask drawable, and appends a fixed suffix to the portrait
            // URL.
            ImageLoadHelper.loadCircleImageWithPlaceholder(context, holder.avatar, R.drawable.avatar, user.getPortraitUrl() + "-wh100", R.drawable.avatar_mask);

            holder.nickname.setText(user.getNickName());

            UserBadgeUtils.setUserBadge(user, holder.levelIcon);

            if(!TextUtils.isEmpty(user.getAuthenticationInfo())){
                // The text is prefixed with a "| " separator. The line is hidden when the info is
                // empty, so a recycled row cannot keep a previous user's text.
                holder.authInfo.setText("| "+user.getAuthenticationInfo());
                holder.authInfo.setVisibility(View.VISIBLE);
            }else{
                holder.authInfo.setVisibility(View.GONE);
            }

            if(!TextUtils.isEmpty(user.getLastPublicDesc())){
                holder.descText.setText(user.getLastPublicDesc());
                holder.descText.setVisibility(View.VISIBLE);
            }else{
                holder.descText.setVisibility(View.GONE);
            }

            // Without personalized data the button is hidden and the row click listener is cleared.
            if(null!=user.getPersonalizedData()){
                // States 2, 1, 0 and -1 each set the label, icon, visibility, colour, background
                // and clickability. Any other value changes none of these, so the row keeps
                // whatever it was last bound with.
                int followState=user.getPersonalizedData().getFollowState();
                if(2==followState){
                    holder.relationState.setText("互相关注");
                    holder.relationIcon.setImageDrawable(null);
                    holder.relationLayout.setVisibility(View.VISIBLE);
                    holder.relationState.setTextColor(context.getResources().getColor(R.color.color_black));
                    holder.relationLayout.setBackgroundResource(R.drawable.shape_black4_coner100dp);
                    holder.relationLayout.setClickable(true);
                }else if(1==followState){
                    holder.relationState.setText("已关注");
                    holder.relationIcon.setImageDrawable(null);
                    holder.relationLayout.setVisibility(View.VISIBLE);
                    holder.relationState.setTextColor(context.getResources().getColor(R.color.color_black));
                    holder.relationLayout.setBackgroundResource(R.drawable.shape_black4_coner100dp);
                    holder.relationLayout.setClickable(true);
                }else if(0==followState){
                    holder.relationState.setText("关注");
                    // State 0 is the only one that shows the add icon and the yellow background.
                    holder.relationIcon.setImageDrawable(addIcon);
                    holder.relationLayout.setVisibility(View.VISIBLE);
                    holder.relationState.setTextColor(context.getResources().getColor(R.color.color_black));
                    holder.relationLayout.setBackgroundResource(R.drawable.shape_yellow_coner50dp);
                    holder.relationLayout.setClickable(true);
                }else if(-1==followState){
                    holder.relationState.setText("不能关注");
                    holder.relationIcon.setImageDrawable(null);
                    holder.relationLayout.setVisibility(View.VISIBLE);
                    holder.relationState.setTextColor(context.getResources().getColor(R.color.color_black));
                    holder.relationLayout.setBackgroundResource(R.drawable.shape_black4_coner100dp);
                    // State -1 is the only one that makes the button unclickable.
                    holder.relationLayout.setClickable(false);
                }
                // The state is read again at click time, so the listener gets the current value,
                // not the one seen at bind time.
                holder.relationLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null&&null!=user&&null!=user.getPersonalizedData()) {
                            listener.onFollowClick(user.getUserId(),user.getPersonalizedData().getFollowState());
                        }
                    }
                });
                // The whole row reports onAvatarClick with the user's id. This listener is set
                // only when personalized data exists.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null&&null!=user&&null!=user.getPersonalizedData()) {
                            listener.onAvatarClick(user.getUserId());
                        }
                    }
                });
            }else{
                holder.relationLayout.setVisibility(View.GONE);
                holder.itemView.setOnClickListener(null);
            }
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new UserViewHolder(LayoutInflater.from(context).inflate(R.layout.activity_user_head_follow_more_item, parent, false));
    }

    @Override
    public int getItemCount() {
        return users.size();
    }

    /**
     * Gets a user id, plus the follow state for button taps.
     */
    public interface FollowClickListener{

         void onFollowClick(int userId,int followState);

         void onAvatarClick(int userId);

    }

}
