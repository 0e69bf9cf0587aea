/*
 * Puts one header row in front of a MoviePosterAdapter's rows in a single list. Position 0 is the
 * header, built by getHeaderView from its own layout. Every other position p is delegated to the
 * inner adapter at p - 1, for item, view type and view. setData stores the time string, passes the
 * posters to the inner adapter, and then refreshes this adapter.
 */
package com.ixvalix.movie.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.common.utils.imageloader.ImageLoadHelper;
import com.ixvalix.movie.ui.common.DSImageView;

import java.util.ArrayList;

public class MoviePosterHeaderAdapter extends BaseAdapter {

    private Context context;
    private String time;
    /**
     * Created in the constructor and kept private. This adapter calls its own notifyDataSetChanged
     * after handing the posters over.
     */
    private MoviePosterAdapter posterAdapter;

    public MoviePosterHeaderAdapter(Context context) {
        this.context = context;
        posterAdapter = new MoviePosterAdapter(context);
    }

    public void setData(String time, ArrayList<String> posters) {
        this.time = time;
        posterAdapter.setPosters(posters);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // For example, 4 posters give 5 rows, the extra one being the header.
        return posterAdapter.getCount() + 1;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Object getItem(int i) {
        // Position 0 returns the time string; position 3 returns the inner adapter's item 2.
        return i == 0 ? time : posterAdapter.getItem(i - 1);
    }

    @Override
    public int getViewTypeCount() {
        // Adds one type for the header. The inner adapter keeps BaseAdapter's default of a single
        // type, so the total is 2.
        return posterAdapter.getViewTypeCount() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The header is type 0 and inner types are shifted up by one. A recycled header view is
        // therefore never handed to the poster adapter, nor a poster view to getHeaderView.
        return position == 0 ? 0 : (posterAdapter.getItemViewType(position - 1) + 1);
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        return position == 0 ? getHeaderView(position, view, viewGroup) :
                posterAdapter.getView(position - 1, view, viewGroup);
    }

    public View getHeaderView(int position, View view, ViewGroup viewGroup) {
        PosterHeaderViewHolder holder;
        if (view == null) {
            view = View.inflate(context, R.layout.card_movie_posters_item2, null);
            holder = new PosterHeaderViewHolder();
            view.setTag(holder);
            holder.time = (TextView) view.findViewById(R.id.time);
            holder.poster = (ImageView) view.findViewById(R.id.movie_poster);

            if (holder.poster instanceof DSImageView) {
                ((DSImageView) holder.poster).setForegroundEnable(true);
            }
        }

        holder = (PosterHeaderViewHolder) view.getTag();

        // For the header, getItem(0) yields the time string, which gets the "-w350h500" suffix and
        // is loaded into the poster view.
        String item = (String) getItem(position);
        ImageLoadHelper.loadRoundedImage(context, holder.poster, R.drawable.default_cover_162_100,
                item + "-w350h500", 2);

        return view;
    }

    class PosterHeaderViewHolder {
        public TextView time;
        public ImageView poster;
    }
}
