/*
 * Shows a list of poster image URLs as one rounded image per row. setPosters replaces the list and
 * refreshes the view. getView inflates the poster layout only for new views and turns on the
 * foreground when the poster is a DSImageView. It then loads the URL with a "-wh400" suffix.
 * MoviePosterHeaderAdapter wraps this adapter and delegates its non-header rows to it.
 */
package com.ixvalix.movie.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.common.utils.imageloader.ImageLoadHelper;
import com.ixvalix.movie.ui.common.DSImageView;

import java.util.ArrayList;

public class MoviePosterAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<String> posters = new ArrayList<>();

    public MoviePosterAdapter(Context context) {
        this.context = context;
    }

    /**
     * Null or empty input clears the posters, and notifyDataSetChanged is called either way.
     */
    public void setPosters(ArrayList<String> items) {
        posters.clear();
        if (null != items && items.size() > 0) {
            posters.addAll(items);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return posters.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Object getItem(int position) {
        return posters.get(position);
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        PosterViewHolder holder;
        if (view == null) {
            view = View.inflate(context, R.layout.card_movie_posters_item, null);
            holder = new PosterViewHolder();
            view.setTag(holder);
            holder.poster = (ImageView) view.findViewById(R.id.movie_poster);

            // Applies only when the layout's view is a DSImageView; a plain ImageView is used as
            // it is.
            if (holder.poster instanceof DSImageView) {
                ((DSImageView) holder.poster).setForegroundEnable(true);
            }
        }

        holder = (PosterViewHolder) view.getTag();

        // Items are the URL strings exactly as passed to setPosters.
        String item = (String) getItem(position);
        ImageLoadHelper.loadRoundedImage(context, holder.poster, R.drawable.default_cover_1_1,
                item + "-wh400", 2);

        return view;
    }

    class PosterViewHolder {
        public ImageView poster;
    }
}
