/*
 * Feeds a ListView of recommended users with avatar, name, badge, recommendation reason and a
 * follow button, plus an optional trailing "see more" row. setUsers replaces the backing list on
 * the calling thread and posts the refresh to the main thread. getItem returns null for the
 * position just past the users, so getItemViewType gives it type 0 and getView sends it to the
 * footer layout, while real users take type 1. The follow button's look follows the user's follow
 * state, and a tap passes the user id and that state to OnFollowClickListener.
 */
package com.ixvalix.movie.ui2.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.common.utils.ThreadUtil;
import com.ixvalix.common.utils.imageloader.ImageLoadHelper;
import com.ixvalix.movie.data.bean.UserInfo;
import com.ixvalix.movie.util.UserBadgeUtils;

import java.util.ArrayList;
import java.util.List;

public class FollowUserAdapter extends BaseAdapter {

    public interface OnFollowClickListener//follow点击事件
    {
        void onFollowClick(int userId, int followState);
    }

    class UserViewHolder {
        ImageView avatarImage;
        ImageView levelImage;
        TextView nameText;
        TextView titleText;
        TextView followText;
    }

    private Context context;
    /**
     * Built once in the constructor with bounds set to its intrinsic size, because
     * setCompoundDrawables draws nothing for a drawable without bounds.
     */
    private Drawable followDrawable;
    private List<UserInfo> users = new ArrayList<UserInfo>();
    /**
     * On by default, so a new adapter shows the footer row even with no users, which gives a count
     * of 1.
     */
    private boolean showFooter = true;
    private OnFollowClickListener clickListener;

    public FollowUserAdapter(Context context) {
        this.context = context;
        followDrawable = context.getResources().getDrawable(R.drawable.ic_add_12_b_n);

        followDrawable.setBounds(0, 0, followDrawable.getIntrinsicWidth(), followDrawable.getIntrinsicHeight());

    }

    public void setShowFooter(boolean show) {
        showFooter = show;
    }

    /**
     * A null list is ignored. The copy into the backing list happens at once on the calling
     * thread, while notifyDataSetChanged runs later on the main thread.
     */
    public void setUsers(List<UserInfo> users) {
        if (users != null) {
            this.users.clear();
            this.users.addAll(users);
            ThreadUtil.postToMain(new Runnable() {
                @Override
                public void run() {
                    notifyDataSetChanged();
                }
            });
        }
    }

    public void setOnFollowClickListener(OnFollowClickListener listener) {
        clickListener = listener;

    }

    @Override
    public int getCount() {
        // Example: 5 users with the footer give 6 rows, and position 5 is the "see more" row.
        return showFooter ? users.size() + 1 : users.size();
    }

    @Override
    public Object getItem(int i) {
        // Only the footer position equals users.size(), and it maps to null.
        return i == users.size() ? null : users.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getItemViewType(int position) {
        UserInfo userInfo = (UserInfo)getItem(position);
        return userInfo == null ? 0 : 1;
    }

    @Override
    public int getViewTypeCount() {
        // Two types keep footer and user views in separate recycle pools, so each getter only
        // receives a convertView of its own layout.
        return 2;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        return getItemViewType(i) == 0 ? getFooterView(i, convertView, viewGroup) : getUserView(i, convertView, viewGroup);
    }

    /**
     * Uses the same holder as user rows. It puts fixed drawables on levelImage and avatarImage,
     * hides the name and the follow button, and puts a two-line see-more caption in titleText.
     */
    private View getFooterView(int i, View convertView, ViewGroup viewGroup){
        UserViewHolder holder;
        if(convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.fragment_follow_item5_item2, viewGroup, false);
            holder = new UserViewHolder();
            convertView.setTag(holder);
            holder.avatarImage = (ImageView)convertView.findViewById(R.id.user_avatar);
            holder.levelImage = (ImageView)convertView.findViewById(R.id.level);
            holder.nameText = (TextView)convertView.findViewById(R.id.name);
            holder.titleText = (TextView)convertView.findViewById(R.id.title);
            holder.followText = (TextView)convertView.findViewById(R.id.follow);
        }
        else{
            holder = (UserViewHolder) convertView.getTag();
        }
        holder.levelImage.setImageResource(R.drawable.icon_more_movies_big);
        holder.avatarImage.setImageResource(R.drawable.shape_black4_coner100dp);
        holder.followText.setVisibility(View.INVISIBLE);
        holder.nameText.setVisibility(View.INVISIBLE);
        holder.titleText.setText("查看更多\n值得关注的人");
        return convertView;
    }

    private View getUserView(int i, View convertView, ViewGroup viewGroup) {
        UserViewHolder holder;
        final UserInfo user = (UserInfo)getItem(i);
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.fragment_follow_item5_item, viewGroup, false);
            holder = new UserViewHolder();
            convertView.setTag(holder);
            holder.avatarImage = (ImageView) convertView.findViewById(R.id.user_avatar);
            holder.levelImage = (ImageView) convertView.findViewById(R.id.level);
            holder.nameText = (TextView) convertView.findViewById(R.id.name);
            holder.titleText = (TextView) convertView.findViewById(R.id.title);
            holder.followText = (TextView) convertView.findViewById(R.id.follow);
        } else {
            holder = (UserViewHolder) convertView.getTag();
        }
        // Only the footer position gives a null user, and getView never routes it here, so the
        // else branch binds every user row.
        if (user == null) {
            holder.avatarImage.setImageResource(R.drawable.avatar);
        } else {
            ImageLoadHelper.loadCircleImageWithPlaceholder(context, holder.avatarImage, R.drawable.avatar, user.getPortraitUrl() + "-wh100", R.drawable.avatar_mask);
            holder.nameText.setText(user.getNickName());
            UserBadgeUtils.setUserBadge(user, holder.levelImage);
            if (user.getUserRecmd() != null) {
                // The reason text is cleared when absent so a recycled row drops the previous
                // user's reason.
                holder.titleText.setText(user.getUserRecmd().getRecmdReason());
            } else {
                holder.titleText.setText("");
            }
            // -1 stays when there is no personalized data. States 2, 1 and 0 show the labels for
            // mutual follow, followed and follow.
            int beFollowState = -1;
            if (user.getPersonalizedData() != null) {
                beFollowState = user.getPersonalizedData().getFollowState();
                // Mutual follow shows text only, with no icon.
                if (beFollowState == 2) {
                    holder.followText.setText("互相关注");
                    holder.followText.setCompoundDrawables(null, null, null, null);
                    holder.followText.setVisibility(View.VISIBLE);
                    holder.followText.setTextColor(context.getResources().getColor(R.color.color_black));
                    holder.followText.setClickable(true);
                    holder.followText.setBackgroundResource(R.drawable.shape_black4_coner100dp);
                } else if (beFollowState == 1) {
                    holder.followText.setText("已关注");
                    holder.followText.setCompoundDrawables(null, null, null, null);
                    holder.followText.setVisibility(View.VISIBLE);
                    holder.followText.setTextColor(context.getResources().getColor(R.color.color_black));
                    holder.followText.setBackgroundResource(R.drawable.shape_black4_coner100dp);
                    holder.followText.setClickable(true);
                } else if (beFollowState == 0) {
                    holder.followText.setText("关注");
                    holder.followText.setCompoundDrawables(followDrawable, null, null, null);
                    holder.followText.setVisibility(View.VISIBLE);
                    holder.followText.setTextColor(context.getResources().getColor(R.color.color_black));
                    holder.followText.setBackgroundResource(R.drawable.shape_yellow_coner50dp);
                    holder.followText.setClickable(true);
                } else if (beFollowState == -1) {
                    holder.followText.setText("不能关注");
                    holder.followText.setVisibility(View.GONE);
                    holder.followText.setTextColor(context.getResources().getColor(R.color.color_black));
                    holder.followText.setBackgroundResource(R.drawable.shape_black4_coner100dp);
                    holder.followText.setClickable(false);
                }
                // The tap reads the follow state from the user object at click time, not the value
                // used to draw the button.
                holder.followText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (clickListener != null) {
                            clickListener.onFollowClick(user.getUserId(), user.getPersonalizedData().getFollowState());
                        }
                    }
                });
            }
            else{
                // Without personalized data the follow button is hidden entirely.
                holder.followText.setVisibility(View.GONE);
            }
        }

        return convertView;
    }

}
