/*
 * Lists discussion groups in a RecyclerView, each with a title, a rounded cover image and a
 * formatted participant count followed by a fixed suffix. setGroups copies a new list and
 * refreshes. onBindItem fills a GroupViewHolder from the GroupInfo at that position. Taps on the
 * item's big_view reach a GroupActionListener with the group's id and title.
 */
package com.ixvalix.movie.ui2.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.common.component.recycler.ItemClickAdapter;
import com.ixvalix.common.utils.imageloader.ImageLoadHelper;
import com.ixvalix.common.utils.NumberFormatter;
import com.ixvalix.movie.data.bean.GroupInfo;

import java.util.ArrayList;
import java.util.List;

public class GroupAdapter extends ItemClickAdapter {
    public GroupAdapter(Context context) {
        super(context);
    }

    private List<GroupInfo> groups = new ArrayList<>();

    public void setGroups(List<GroupInfo> groups) {
        if (groups != null) {
            this.groups.clear();
            this.groups.addAll(groups);
            notifyDataSetChanged();
        }
    }

    @Override
    public void onBindItem(RecyclerView.ViewHolder holder, int position) {
        GroupViewHolder groupHolder = (GroupViewHolder) holder;
        // A null entry binds nothing, so a recycled holder keeps the views and click handler of
        // the item it showed last.
        final GroupInfo item = groups.get(position);

        if (item != null) {
            if (item.getGroupInfo() != null) {

                // The title is set only when non-empty, and the count only when stat data exists.
                // Neither is cleared otherwise, so in those cases a recycled row keeps its earlier
                // text.
                if (!TextUtils.isEmpty(item.getGroupInfo().getTitle())) {
                    groupHolder.title.setText(item.getGroupInfo().getTitle());
                }

                // The image URL is the group's image URL with the fixed '-wh200t' suffix appended,
                // shown rounded with the default cover as placeholder.
                ImageLoadHelper.loadRoundedImage(context, groupHolder.image, R.drawable.default_cover_1_1, item.getGroupInfo().getImageUrl() + "-wh200t",
                        2);
            }

            if (item.getStatData() != null) {

                // The join count is formatted by NumberFormatter.formatCount, and the fixed suffix
                // is appended to the result.
                groupHolder.people.setText(NumberFormatter.formatCount(item.getStatData().getJoinUserNum()) + "人热议");

            }


            // Rebound on every call so the handler refers to this position's item; the id and
            // title are read when the tap happens.
            groupHolder.bigView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null && item!= null && item.getGroupInfo() != null) {
                        listener.onGroupClick(item.getGroupInfo().getId(), item.getGroupInfo().getTitle());
                    }
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GroupViewHolder(LayoutInflater.from(context).inflate(R.layout.fragment_follow_head_head2_item, parent, false));
    }

    @Override
    public int getItemCount() {
        return groups.size();
    }


    class GroupViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView people;
        ImageView image;
        View bigView;



        public GroupViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.title);
            people = (TextView) itemView.findViewById(R.id.people);
            image = (ImageView) itemView.findViewById(R.id.iamge);
            bigView = itemView.findViewById(R.id.big_view);
        }
    }

    /**
     * Null until setListener is called; the click handler checks it, so taps before then are
     * ignored.
     */
    private GroupActionListener listener;

    public interface GroupActionListener {

        void onGroupClick(int groupId, String groupName);

    }

    public void setListener(GroupActionListener listener) {
        this.listener = listener;
    }
}
