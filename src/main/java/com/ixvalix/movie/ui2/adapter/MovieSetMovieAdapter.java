/*
 * Shows the movies of one movie set as a row of cells, with an optional extra cell at the end when
 * the set has more movies than the list holds. setData swaps in the set, the movie list and the
 * hasMore flag. getItemCount adds one cell when hasMore is true, and onBindViewHolder uses that
 * count to decide which half of the shared item layout to show. Clicks go to the
 * OnMovieSetActionListener declared in MovieSetSheetAdapter and set through setListener; with no
 * listener every click does nothing. Each movie cell stores its MovieInfo as a view tag, and the
 * click handlers read the movie back from that tag.
 */
package com.ixvalix.movie.ui2.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.common.utils.imageloader.ImageLoadHelper;
import com.ixvalix.movie.data.bean.MovieInfo;
import com.ixvalix.movie.data.bean.MovieSetInfo;
import com.ixvalix.movie.data.manager.MovieDataManager;

import java.util.ArrayList;
import java.util.List;

public class MovieSetMovieAdapter extends RecyclerView.Adapter<MovieSetMovieAdapter.MovieViewHolder> {

    private Context context;
    private MovieSetSheetAdapter.OnMovieSetActionListener listener;
    private MovieSetInfo movieSet;
    /**
     * When true, an extra cell follows the movies; both getItemCount and the branch in
     * onBindViewHolder depend on it.
     */
    private boolean hasMore;
    /**
     * Starts as an empty list so getItemCount works before setData is called; setData then
     * replaces the reference rather than copying.
     */
    private List<MovieInfo> movies;

    public MovieSetMovieAdapter(Context context) {
        this.context = context;
        movies = new ArrayList<>();
    }

    /**
     * Stores the given references and redraws the whole list; movies must not be null, because
     * getItemCount calls size() on it.
     */
    public void setData(MovieSetInfo movieSet, List<MovieInfo> movies, boolean hasMore) {
        this.movieSet = movieSet;
        this.movies = movies;
        this.hasMore = hasMore;
        notifyDataSetChanged();
    }

    @Override
    public MovieViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_recommend_movieset_movie, parent, false);
        return new MovieViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MovieViewHolder holder, int position) {
        // The trailing extra item opens the whole movie set
        if (hasMore && position + 1 == getItemCount()) {
            // layout and addLayout are set in both branches because a recycled holder may switch
            // between a movie cell and the extra cell; with 3 movies and hasMore, position 3 lands
            // here and positions 0 to 2 index the list.
            holder.layout.setVisibility(View.GONE);
            holder.addLayout.setVisibility(View.VISIBLE);
            holder.intro.setVisibility(View.INVISIBLE);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onMovieSetClick(movieSet);
                    }
                }
            });
            // title is also set in the movie branch, so the fixed label never lingers on a
            // recycled movie cell.
            holder.title.setText("查看更多");
        } else {
            MovieInfo movie = movies.get(position);
            holder.layout.setVisibility(View.VISIBLE);
            holder.addLayout.setVisibility(View.GONE);

            // The play-source icon shows only when stat data exists and reports a play source;
            // missing stat data hides it like a false result.
            if (movie.getStatData() != null) {
                if (movie.getStatData().hasPlaySource()) {
                    holder.resourceIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.resourceIcon.setVisibility(View.GONE);
                }
            } else {
                holder.resourceIcon.setVisibility(View.GONE);
            }

            // The size suffix is appended to the intro image address as it stands; the default
            // cover shows until the load finishes.
            ImageLoadHelper.loadRoundedImage(context, holder.cover, R.drawable.default_movie_cover,
                    movie.getMovieIntroInfo().getImg() + "-w175h250", 2);
            holder.title.setText(movie.getMovieIntroInfo().getTitle());
            holder.intro.setVisibility(View.GONE);
            // The heat rating text is shown only for a positive heat value; zero or a negative
            // value hides the view.
            if (movie.getMovieIntroInfo().getHeatValue() > 0) {
                holder.rate.setVisibility(View.VISIBLE);
                holder.rate.setText(movie.getMovieIntroInfo().getHeatRatingStr());
            } else {
                holder.rate.setVisibility(View.GONE);
            }

            // Without personalized data the mark button is hidden; otherwise a state of zero or
            // below shows the empty icon and any positive state shows the marked one.
            if (movie.getPersonalizedData() != null) {
                holder.mark.setVisibility(View.VISIBLE);
                if (movie.getPersonalizedData().getMarkState() <= 0) {
                    holder.mark.setImageResource(R.drawable.icon_movie_no_collection);
                } else {
                    holder.mark.setImageResource(R.drawable.icon_movie_collection);
                }
            } else {
                holder.mark.setVisibility(View.GONE);
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // The movie comes from the tag set at the end of binding, so a recycled
                        // view reports the movie it currently shows.
                        MovieInfo movie = (MovieInfo) v.getTag();
                        listener.onMovieClick(movie);
                    }
                }
            });

            holder.mark.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        MovieInfo movie = (MovieInfo) v.getTag();
                        // Logged-out users are asked to log in instead of changing the mark.
                        if (MovieDataManager.getInstance().getAccountManager().isLoggedOut()) {
                            listener.onLoginRequired();
                        } else {
                            // State 1 sends -1 and state 0 sends 1 as the requested new state; any
                            // other state sends nothing.
                            int state = movie.getPersonalizedData().getMarkState();
                            if (state == 1) {
                                listener.onMarkClick(movie, movie.getMovieIntroInfo().getId(), -1);
                            } else if (state == 0) {
                                listener.onMarkClick(movie, movie.getMovieIntroInfo().getId(), 1);
                            }
                        }

                    }
                }
            });
            // Both tags are refreshed on every bind of a movie cell, and the click handlers above
            // depend on them.
            holder.itemView.setTag(movie);
            holder.mark.setTag(movie);
        }
    }

    @Override
    public int getItemCount() {
        // For example, 5 movies with hasMore gives 6, and 0 movies with hasMore gives 1, a lone
        // extra cell.
        int count = movies.size();
        if (hasMore) {
            count++;
        }
        return count;
    }

    public void setListener(MovieSetSheetAdapter.OnMovieSetActionListener listener) {
        this.listener = listener;
    }

    /**
     * One inflated layout holds both the movie part and the extra-cell part; binding toggles their
     * visibility instead of using view types.
     */
    public static class MovieViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout layout;
        public ImageView cover;
        public TextView title;
        public TextView intro;
        public TextView rate;
        public ImageView resourceIcon;
        public ImageView mark;
        public RelativeLayout addLayout;
        public ImageView addIcon;

        public MovieViewHolder(View itemView) {
            super(itemView);
            layout = (RelativeLayout) itemView.findViewById(R.id.movie_layout);
            cover = (ImageView) itemView.findViewById(R.id.cover);
            title = (TextView) itemView.findViewById(R.id.title);
            intro = (TextView) itemView.findViewById(R.id.intro);
            rate = (TextView) itemView.findViewById(R.id.rate);
            mark = (ImageView) itemView.findViewById(R.id.mark);
            resourceIcon = (ImageView) itemView.findViewById(R.id.movie_resource);
            addLayout = (RelativeLayout) itemView.findViewById(R.id.movie_add_layout);
            addIcon = (ImageView) itemView.findViewById(R.id.movie_add);
        }
    }
}
