/*
 * Lists movie categories as tappable names. setData replaces the list and redraws. Binding sets
 * each name and stores the category as the view's tag, and a tap hands that category to the
 * listener registered through setListener.
 */
package com.ixvalix.movie.ui2.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.movie.data.bean.MovieCategoryInfo;

import java.util.ArrayList;
import java.util.List;

public class MovieTypeAdapter extends RecyclerView.Adapter<MovieTypeAdapter.MovieTypeViewHolder> {

    private Context context;
    private List<MovieCategoryInfo> types;
    private OnMovieTypeClickListener listener;

    public MovieTypeAdapter(Context context) {
        this.context = context;
        types = new ArrayList<>();
    }

    /**
     * Stores the given list by reference; a null list would make getItemCount throw.
     */
    public void setData(List<MovieCategoryInfo> data) {
        types = data;
        notifyDataSetChanged();
    }

    @Override
    public MovieTypeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_search_movie_type, parent, false);
        return new MovieTypeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MovieTypeViewHolder holder, int position) {
        MovieCategoryInfo type = types.get(position);
        holder.name.setText(type.getName());
        // The handler reads the category from the tag set just below, so a recycled view reports
        // the category it currently shows rather than one captured earlier.
        holder.name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    MovieCategoryInfo type = (MovieCategoryInfo) v.getTag();
                    listener.onTypeClick(type);
                }
            }
        });
        holder.name.setTag(type);
    }

    @Override
    public int getItemCount() {
        return types.size();
    }

    /**
     * Until a listener is set, taps on names do nothing.
     */
    public void setListener(OnMovieTypeClickListener listener) {
        this.listener = listener;
    }

    public static class MovieTypeViewHolder extends RecyclerView.ViewHolder {
        public TextView name;
        public MovieTypeViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.movie_type_name);
        }
    }

    public interface OnMovieTypeClickListener {
        void onTypeClick(MovieCategoryInfo type);
    }
}
