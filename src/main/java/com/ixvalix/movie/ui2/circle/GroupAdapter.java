/*
 * Binds a list of GroupInfo items to recycler rows that show each group's image, title, topic
 * count and participant count. The row whose basic-info id matches chosenGroupId also shows a
 * check mark. Row taps are reported through OnGroupClickListener with the GroupInfo the row was
 * last bound to. setGroups replaces the whole list and refreshes every row.
 */
package com.ixvalix.movie.ui2.circle;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.common.utils.imageloader.ImageLoadHelper;
import com.ixvalix.movie.data.bean.GroupBasicInfo;
import com.ixvalix.movie.data.bean.GroupInfo;
import com.ixvalix.movie.data.bean.GroupStatisticsInfo;

import java.util.ArrayList;
import java.util.List;

public class GroupAdapter extends RecyclerView.Adapter<GroupAdapter.GroupViewHolder>{

    private OnGroupClickListener onGroupClickListener;
    /**
     * Defaults to 0 until setChosenGroupId runs; only a row whose basic info has this id shows the
     * check mark.
     */
    private int chosenGroupId;
    private Context context;
    private List<GroupInfo> groups;

    public GroupAdapter(Context context) {
        this.context = context;
        this.groups = new ArrayList<>();
    }

    public void setGroups(List<GroupInfo> groups) {
        // Keeps the caller's list itself, not a copy, so later changes the caller makes appear on
        // the next bind. It must not be null, since getItemCount calls size on it.
        this.groups = groups;
        notifyDataSetChanged();
    }

    @Override
    public GroupViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(context).inflate(R.layout.item_all_circle_list, parent, false);
        return new GroupViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(GroupViewHolder holder, int position) {

        GroupInfo data = groups.get(position);
        if (data != null) {
            GroupBasicInfo group = data.getGroupInfo();
            if (group != null) {
                holder.nameText.setText(group.getTitle());
                ImageLoadHelper.loadRoundedImage(context, holder.circleImage, R.drawable.default_cover_1_1, group.getImageUrl(), 2);

            }
            GroupStatisticsInfo stat = data.getStatData();
            if (stat != null) {
                // Counts get text suffixes, so a topic count of 12 reads "12话题" and a join count
                // of 300 reads "300人热议".
                holder.topicNumText.setText(String.valueOf(stat.getTopicNum()) + "话题");
                holder.peopleNumText.setText(String.valueOf(stat.getJoinUserNum()) + "人热议");
            }

            holder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The item is read from the row's tag, which is set at the end of each bind,
                    // so a tap reports the item the row currently shows.
                    GroupInfo group = (GroupInfo) v.getTag();
                    // Taps are ignored when no listener is registered.
                    if (onGroupClickListener != null) {
                        onGroupClickListener.onGroupClick(group);
                    }
                }
            });

            // Dereferences group, the basic info, only when it is present; a null getGroupInfo()
            // hides the check mark.
            if (group != null && chosenGroupId == group.getId()) {
                holder.checkedImage.setVisibility(View.VISIBLE);
            } else {
                holder.checkedImage.setVisibility(View.GONE);
            }

            holder.itemView.setTag(data);
        }
    }

    @Override
    public int getItemCount() {
        return groups.size();
    }

    /**
     * Takes effect on the next bind, since it does not call notifyDataSetChanged itself.
     */
    public void setChosenGroupId(int chosenGroupId) {
        this.chosenGroupId = chosenGroupId;
    }

    public static class GroupViewHolder extends RecyclerView.ViewHolder {

        public ImageView circleImage;
        public TextView nameText;
        public TextView topicNumText;
        public TextView peopleNumText;
        public ImageView checkedImage;

        /**
         * Looks up the row's views once, so binding does not search the view hierarchy again.
         */
        public GroupViewHolder(View itemView) {
            super(itemView);
            circleImage = (ImageView) itemView.findViewById(R.id.circle_img);
            nameText = (TextView) itemView.findViewById(R.id.circle_name);
            topicNumText = (TextView) itemView.findViewById(R.id.topic_num);
            peopleNumText = (TextView) itemView.findViewById(R.id.people_num);
            checkedImage = (ImageView) itemView.findViewById(R.id.choose_img);
        }
    }

    public void setOnGroupClickListener(OnGroupClickListener onGroupClickListener) {
        this.onGroupClickListener = onGroupClickListener;
    }

    public interface OnGroupClickListener{
        void onGroupClick(GroupInfo group);
    }
}
