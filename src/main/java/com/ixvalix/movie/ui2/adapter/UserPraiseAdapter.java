/*
 * RecyclerView adapter built on ItemClickAdapter that lists users with an avatar, level badge and
 * praise count. setData copies the given list and refreshes. onCreateViewHolder inflates each row
 * into a UserViewHolder, and onBindItem fills it. Taps on the row's big view go to the
 * OnUserClickListener with the user's id and nickname.
 */
package com.ixvalix.movie.ui2.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.common.component.recycler.ItemClickAdapter;
import com.ixvalix.common.utils.NumberFormatter;
import com.ixvalix.common.utils.imageloader.ImageLoadHelper;
import com.ixvalix.movie.data.bean.UserInfo;
import com.ixvalix.movie.util.UserBadgeUtils;

import java.util.ArrayList;
import java.util.List;

public class UserPraiseAdapter extends ItemClickAdapter {

    private List<UserInfo> users = new ArrayList<>();

    public UserPraiseAdapter(Context context) {
        super(context);
    }

    /**
     * A null list is ignored and the current users stay. Otherwise the entries are copied in
     * before refreshing.
     */
    public void setData(List<UserInfo> list) {
        if (list != null) {
            users.clear();
            users.addAll(list);
            notifyDataSetChanged();
        }
    }

    @Override
    public void onBindItem(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder always returns a UserViewHolder.
        UserViewHolder userViewHolder = (UserViewHolder) holder;

        final UserInfo user = users.get(position);
        if (user != null) {
            // The avatar URL gets the suffix "-wh100" and is drawn as a circle, with the 1:1
            // default drawable passed as both placeholder arguments.
            ImageLoadHelper.loadCircleImageWithPlaceholder(context, userViewHolder.avatar, R.drawable.default_cover_1_1, user
                    .getPortraitUrl() + "-wh100", R.drawable.default_cover_1_1);
            UserBadgeUtils.setUserBadge(user, userViewHolder.levelIcon);
            if (user.getStatData() != null) {
                // The count is formatted by NumberFormatter and placed between "被赞" and "次".
                // Without stat data, the text keeps its previous value.
                userViewHolder.praiseNum.setText("被赞" + NumberFormatter
                        .formatCount(user.getStatData().getBeenPraiseNum()) + "次");
            }

            userViewHolder.bigView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener is read at click time, so a listener set after binding still
                    // receives taps.
                    if (listener != null) {
                        listener.onUserClick(user.getUserId(),user.getNickName());
                    }
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new UserViewHolder(LayoutInflater.from(context).inflate(R.layout
                .activity_circle_list_head1_item, parent, false));
    }

    @Override
    public int getItemCount() {
        return users.size();
    }

    class UserViewHolder extends RecyclerView.ViewHolder {
        TextView praiseNum;
        ImageView avatar;
        ImageView levelIcon;
        View bigView;

        public UserViewHolder(View itemView) {
            super(itemView);
            praiseNum = (TextView) itemView.findViewById(R.id.praise_num);
            avatar = (ImageView) itemView.findViewById(R.id.user_avatar);
            levelIcon = (ImageView) itemView.findViewById(R.id.level);
            bigView = itemView.findViewById(R.id.big_view);
        }
    }

    /**
     * Set through setListener; while it is null, row taps are ignored.
     */
    private OnUserClickListener listener;

    public void setListener(OnUserClickListener listener) {
        this.listener = listener;
    }


    public interface OnUserClickListener {
        void onUserClick(int userId,String name);
    }

}
