/*
 * Shows recommended users in a ListView, each row with avatar, badge, nickname, recommendation
 * reason and a choose icon. updateUsers refills the adapter's own list, and each bind picks one of
 * two icons prepared in the constructor from the user's isChoose flag. A tap on the icon reports
 * only the row position to an OnUserChooseListener; the adapter never changes the flag, so the
 * icon changes only when rows are bound again.
 */
package com.ixvalix.movie.ui2.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.common.utils.imageloader.ImageLoadHelper;
import com.ixvalix.movie.data.bean.UserInfo;
import com.ixvalix.movie.util.UserBadgeUtils;

import java.util.ArrayList;
import java.util.List;

public class UserFollowAdapter extends BaseAdapter {
    private Context context;
    /**
     * Owned by the adapter and never replaced, so getCount works before any update.
     */
    private List<UserInfo> users = new ArrayList<UserInfo>();

    private Drawable selectedIcon;
    private Drawable unselectedIcon;

    private OnUserChooseListener listener;

    public UserFollowAdapter(Context context){
        this.context = context;
        // Bounds are set to the intrinsic size once, and the same two Drawable objects are shared
        // by every row.
        selectedIcon = context.getResources().getDrawable(R.drawable.ic_select_24_p);
        selectedIcon.setBounds(0, 0, selectedIcon.getIntrinsicWidth(), selectedIcon.getIntrinsicHeight());
        unselectedIcon = context.getResources().getDrawable(R.drawable.ic_select_24_n);
        unselectedIcon.setBounds(0, 0, unselectedIcon.getIntrinsicWidth(), unselectedIcon.getIntrinsicHeight());
    }

    /**
     * A null argument is ignored and the current rows stay; an empty list clears them. Entries are
     * added to the adapter's own list, so later changes to the caller's list do not show until
     * another call.
     */
    public void updateUsers(List<UserInfo> userInfos){
        if(userInfos == null){
            return;
        }

        users.clear();
        users.addAll(userInfos);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.users.size();
    }

    @Override
    public Object getItem(int i) {
        return this.users.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if (view == null) {
            view = View.inflate(context, R.layout.fragment_recommend_follow_item, null);
            holder = new ViewHolder();
            view.setTag(holder);
            holder.avatarImage = (ImageView)view.findViewById(R.id.user_avatar);
            holder.nameText = (TextView)view.findViewById(R.id.user_name);
            holder.chooseImage = (ImageView)view.findViewById(R.id.choose);
            holder.levelImage = (ImageView)view.findViewById(R.id.level);
            holder.titleText = (TextView)view.findViewById(R.id.title);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // The null check guards the text and images; a null entry is shown as not chosen.
        final UserInfo info = (UserInfo) this.getItem(position);
        if (info != null) {
            // The avatar URL gets the "-wh100" suffix, with the avatar drawable as placeholder.
            ImageLoadHelper.loadCircleImageWithPlaceholder(context, holder.avatarImage, R.drawable.avatar
                    , info.getPortraitUrl() + "-wh100", R.drawable.avatar_mask);
            holder.nameText.setText(info.getNickName());
            UserBadgeUtils.setUserBadge(info, holder.levelImage);
            holder.nameText.setText(info.getNickName());
            holder.titleText.setText(info.getUserRecmd().getRecmdReason());
        }

        // A null entry or an unchosen user gets the unselected icon, so a recycled row never keeps
        // the previous user's selected icon.
        if(info != null && info.isChoose()){
            holder.chooseImage.setImageDrawable(selectedIcon);
        }else{
            holder.chooseImage.setImageDrawable(unselectedIcon);
        }

        // Replaced on each bind so the reported position is this row's.
        holder.chooseImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listener != null){
                    listener.onUserChoose(position);
                }
            }
        });

        return view;
    }

    public void setListener(OnUserChooseListener listener) {
        this.listener = listener;
    }

    public static interface OnUserChooseListener{
        void onUserChoose(int position);
    }

    /**
     * Cached child views of one row, stored as the row view's tag.
     */
    class ViewHolder {
        ImageView avatarImage;
        TextView nameText;
        ImageView levelImage;
        ImageView chooseImage;
        TextView titleText;
    }
}
