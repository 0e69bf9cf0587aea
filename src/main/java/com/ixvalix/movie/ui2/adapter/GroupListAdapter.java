/*
 * List adapter showing group entries, each row with a cover, title, intro and join count. setData
 * replaces the adapter's own copy of the list and refreshes the view. getView inflates a row once,
 * caches its child views in a GroupViewHolder stored as the row's tag, and fills the row from the
 * GroupInfo at that position.
 */
package com.ixvalix.movie.ui2.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.common.utils.imageloader.ImageLoadHelper;
import com.ixvalix.movie.data.bean.GroupInfo;

import java.util.ArrayList;
import java.util.List;

public class GroupListAdapter extends BaseAdapter {
    private List<GroupInfo> groups = new ArrayList<GroupInfo>();
    private Context context;

    public GroupListAdapter(Context context) {
        this.context = context;
    }

    /**
     * A null list is ignored and the current rows stay. Otherwise the entries are copied in, so
     * later changes to the caller's list do not show until setData runs again.
     */
    public void setData(List<GroupInfo> list) {
        if (list != null) {
            groups.clear();
            groups.addAll(list);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return groups.size();
    }

    @Override
    public Object getItem(int position) {
        return groups.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids change whenever setData reorders the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GroupViewHolder holder;
        if (convertView == null) {
            holder = new GroupViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_all_circle, parent,
                    false);
            // Storing the holder as the tag lets reused rows skip the findViewById lookups.
            convertView.setTag(holder);
            holder.cover = (ImageView) convertView.findViewById(R.id.image);
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.people = (TextView) convertView.findViewById(R.id.people);
            holder.intro = (TextView) convertView.findViewById(R.id.intro);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }

        GroupInfo movieCircle = groups.get(position);
        if (movieCircle != null) {
            if (movieCircle.getGroupInfo() != null) {
                // An empty title or intro skips setText, so the view keeps whatever text it held
                // before.
                if (!TextUtils.isEmpty(movieCircle.getGroupInfo().getTitle())) {
                    holder.title.setText(movieCircle.getGroupInfo().getTitle());
                }

                if (!TextUtils.isEmpty(movieCircle.getGroupInfo().getIntro())) {
                    holder.intro.setText(movieCircle.getGroupInfo().getIntro());
                }

                ImageLoadHelper.loadRoundedImage(context, holder.cover,
                        R.drawable.default_cover_1_1, movieCircle.getGroupInfo().getImageUrl(),
                        2);
            }

            if (movieCircle.getStatData() != null) {
                // The join count is followed by a fixed suffix; for example, 120 gives "120人热议".
                // Without stat data, the text is left unchanged.
                holder.people.setText(movieCircle.getStatData().getJoinUserNum() + "人热议");
            }
        }
        return convertView;
    }

    class GroupViewHolder {
        ImageView cover;
        TextView title;
        TextView people;
        TextView intro;
    }
}
