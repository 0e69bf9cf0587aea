/*
 * Fills a RecyclerView with recommendation cards, each showing a title and a cover image, on top
 * of ItemClickAdapter, which calls onBindItem with a position it names realPosition. setRecommends
 * copies entries into the adapter's own list, and a null argument is ignored.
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
import com.ixvalix.common.utils.imageloader.ImageLoadHelper;
import com.ixvalix.movie.data.bean.RecommendInfo;

import java.util.ArrayList;

public class RecommendGroupAdapter extends ItemClickAdapter {

    private ArrayList<RecommendInfo> recommends;

    public RecommendGroupAdapter(Context context) {
        super(context);
        recommends = new ArrayList<>();
    }

    public void setRecommends(ArrayList<RecommendInfo> recommends) {
        if (recommends != null) {
            this.recommends.clear();
            this.recommends.addAll(recommends);
            notifyDataSetChanged();
        }
    }

    @Override
    public void onBindItem(RecyclerView.ViewHolder holder, int realPosition) {
        GroupViewHolder groupHolder = (GroupViewHolder) holder;

        // Null entries are skipped; the cover is requested with -w600h375 appended to the image
        // URI and default_cover_7_3 shown as the placeholder.
        if (recommends.get(realPosition) != null) {
            groupHolder.title.setText(recommends.get(realPosition).getTitle());

            ImageLoadHelper.loadImageWithPlaceholder(context,
                    groupHolder.cover,
                    R.drawable.default_cover_7_3,
                    recommends.get(realPosition).getImageUri() + "-w600h375");
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.fragment_recommend_dfan_hot_comment_group_item, parent, false);
        return new GroupViewHolder(v);
    }

    @Override
    public int getItemCount() {
        // Null entries are counted too, so each one still takes a row.
        return recommends.size();
    }

    class GroupViewHolder extends RecyclerView.ViewHolder {

        ImageView cover;
        TextView title;

        public GroupViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.title);
            cover = (ImageView) itemView.findViewById(R.id.cover);
        }
    }
}
