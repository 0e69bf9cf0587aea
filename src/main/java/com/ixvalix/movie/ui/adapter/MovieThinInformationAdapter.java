/*
 * Shows up to three short movie news entries in a RecyclerView, each as a single line of text.
 * setItems replaces the list, and getItemCount caps the rows at three. onBindItem fills each row
 * from the entry's light info, using its title or its summary depending on showTitle.
 */
package com.ixvalix.movie.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.common.component.recycler.ItemClickAdapter;
import com.ixvalix.movie.data.bean.MovieRecommendThinInformationInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 电影薄资讯
 */
public class MovieThinInformationAdapter extends ItemClickAdapter{

    /**
     * Read on each bind. setShowTitle does not refresh, so rows already on screen keep their text
     * until they are bound again.
     */
    private boolean showTitle = false;

    public void setShowTitle(boolean showTitle) {
        this.showTitle = showTitle;
    }

    private List<MovieRecommendThinInformationInfo> items = new ArrayList<>();

    public MovieThinInformationAdapter(Context context) {
        super(context);
    }

    /**
     * A null argument is ignored and leaves the current items and display as they were.
     */
    public void setItems(List<MovieRecommendThinInformationInfo> entries) {
        if (null != entries) {
            items.clear();
            items.addAll(entries);
            notifyDataSetChanged();
        }
    }

    @Override
    public void onBindItem(RecyclerView.ViewHolder viewholder, int position) {
        ThinInformationViewHolder holder = (ThinInformationViewHolder) viewholder;
        MovieRecommendThinInformationInfo info = items.get(position);
        if (null != info) {
            // An entry with no light info gets empty text, so a reused holder does not keep the
            // previous row's text.
            if (null == info || null == info.getLightInfo()) {
                holder.titleView.setText("");
            }else if (showTitle) {
                holder.titleView.setText(info.getLightInfo().getTitle());
            }else {
                holder.titleView.setText(info.getLightInfo().getSummary());
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.activity_movie_detail2_thin_information_item2, viewGroup, false);
        return new ThinInformationViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // For example, 5 entries show as 3 rows, and 2 entries show as 2.
        return Math.min(items.size(), 3);
    }

    class ThinInformationViewHolder extends RecyclerView.ViewHolder {

        TextView titleView;

        public ThinInformationViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.title);
        }
    }
}
