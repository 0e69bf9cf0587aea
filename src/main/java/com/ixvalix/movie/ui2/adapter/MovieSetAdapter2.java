/*
 * Feeds the horizontal RecyclerView of one movie-set row in FoundAdapter with that set's movies.
 * setMovieSet swaps in the set, its movie list and a hasMore flag. When hasMore is true, one extra
 * trailing cell is shown as a "查看更多" tile. Clicks go to a MovieListCallback, and the position
 * field set by the owner is passed along with movie clicks.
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
import com.ixvalix.movie.ui2.callback.MovieListCallback;

import java.util.ArrayList;
import java.util.List;

public class MovieSetAdapter2 extends RecyclerView.Adapter {

    /**
     * One holder shape serves both normal movie cells and the trailing more tile; bindMovie
     * toggles movieLayout and addLayout between them.
     */
    public static class MovieHolder extends RecyclerView.ViewHolder {
        public RelativeLayout movieLayout;
        public ImageView cover;
        public TextView title;
        public TextView intro;
        public TextView rate;
        public ImageView mark;
        public ImageView movieResource;
        public RelativeLayout addLayout;
        public ImageView movieAdd;

        public MovieHolder(View itemView) {
            super(itemView);
            movieLayout = (RelativeLayout) itemView.findViewById(R.id.movie_layout);
            cover = (ImageView) itemView.findViewById(R.id.cover);
            title = (TextView) itemView.findViewById(R.id.title);
            intro = (TextView) itemView.findViewById(R.id.intro);
            rate = (TextView) itemView.findViewById(R.id.rate);
            mark = (ImageView) itemView.findViewById(R.id.mark);
            movieResource = (ImageView) itemView.findViewById(R.id.movie_resource);
            addLayout = (RelativeLayout) itemView.findViewById(R.id.movie_add_layout);
            movieAdd = (ImageView) itemView.findViewById(R.id.movie_add);
        }
    }

    private Context context;

    private MovieSetInfo movieSet;

    /**
     * Starts empty, so getItemCount is 0 until setMovieSet runs; after that it is the list passed
     * in.
     */
    private List<MovieInfo> movies;

    private boolean hasMore;

    private MovieListCallback listener;

    /**
     * Set through setPosition to the set's index among FoundAdapter's movie sets, not a cell
     * index, and passed to showMovie on clicks.
     */
    private int position;

    public MovieSetAdapter2(Context context) {
        this.context = context;
        movies = new ArrayList<MovieInfo>();
    }

    /**
     * Replaces all three values together and redraws every cell; the given list is kept by
     * reference.
     */
    public void setMovieSet(MovieSetInfo movieSet, List<MovieInfo> movieList, boolean hasMore) {
        this.movieSet = movieSet;
        this.movies = movieList;
        this.hasMore = hasMore;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * Every cell uses the same layout, and viewType is ignored because this adapter reports only
     * one type.
     */
    public MovieHolder createHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(
                R.layout.item_recommend_movieset_movie, parent, false);
        return new MovieHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindMovie((MovieHolder) holder, position);
    }

    public void bindMovie(MovieHolder holder, int idx) {
        // The last cell becomes the more tile only when hasMore is set, e.g. 5 movies with hasMore
        // give 6 cells and idx 5 is the tile. Its click passes the cell count to showMovieSet, and
        // intro is made INVISIBLE so it keeps its space.
        if(hasMore&&idx+1==getItemCount()){
            holder.movieLayout.setVisibility(View.GONE);
            holder.addLayout.setVisibility(View.VISIBLE);
            holder.intro.setVisibility(View.INVISIBLE);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.showMovieSet(movieSet, getItemCount());
                    }
                }
            });
            holder.title.setText("查看更多");
        }else {
            // Because holders are reused, each optional view is explicitly shown or hidden here on
            // every bind.
            MovieInfo movie = movies.get(idx);
            holder.movieLayout.setVisibility(View.VISIBLE);
            holder.addLayout.setVisibility(View.GONE);

            // The resource icon shows only when stat data exists and reports a play source.
            if (movie.getStatData() != null) {
                if (movie.getStatData().hasPlaySource()) {
                    holder.movieResource.setVisibility(View.VISIBLE);
                } else {
                    holder.movieResource.setVisibility(View.GONE);
                }
            } else {
                holder.movieResource.setVisibility(View.GONE);
            }

            ImageLoadHelper.loadRoundedImage(context, holder.cover, R.drawable.default_movie_cover,
                    movie.getMovieIntroInfo().getImg() + "-w175h250", 2);
            holder.title.setText(movie.getMovieIntroInfo().getTitle());
            holder.intro.setText(movie.getMovieIntroInfo().getSentenceIntro());
            holder.intro.setVisibility(View.VISIBLE);
            // The rating text appears only for a heat value above 0.
            if (movie.getMovieIntroInfo().getHeatValue() > 0) {
                holder.rate.setVisibility(View.VISIBLE);
                holder.rate.setText(movie.getMovieIntroInfo().getHeatRatingStr());
            } else {
                holder.rate.setVisibility(View.GONE);
            }
            if (movie.getPersonalizedData() != null) {
                holder.mark.setVisibility(View.VISIBLE);
                if (movie.getPersonalizedData().getMarkState() > 0) {
                    holder.mark.setImageResource(R.drawable.icon_movie_collection);
                } else {
                    holder.mark.setImageResource(R.drawable.icon_movie_no_collection);
                }
            } else {
                holder.mark.setVisibility(View.GONE);
            }

            // The movie is read from the view tag set at the end of this bind, so a reused holder
            // reports its current movie. position here is the adapter field, not idx.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        MovieInfo movie = (MovieInfo)view.getTag();
                        listener.showMovie(movie, position, 0);
                    }
                }
            });

            holder.mark.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        MovieInfo movie = (MovieInfo)view.getTag();
                        // Logged-out users get showLoading2. Otherwise a mark state of 1 passes -1
                        // and a state of 0 passes 1 to showMovieWithRank, with the movie id and
                        // bind-time idx; any other state does nothing.
                        if (MovieDataManager.getInstance().getAccountManager().isLoggedOut()) {
                            listener.showLoading2();
                        } else {
                            int state = movie.getPersonalizedData().getMarkState();
                            if (state == 1) {
                                listener.showMovieWithRank(movie, movie.getMovieIntroInfo().getId(), -1, idx);
                            } else if (state == 0) {
                                listener.showMovieWithRank(movie, movie.getMovieIntroInfo().getId(), 1, idx);
                            }
                        }
                    }
                }
            });

            holder.itemView.setTag(movie);
            holder.mark.setTag(movie);
        }
    }

    @Override
    public int getItemCount() {
        int size = movies.size();
        // One extra cell for the more tile, e.g. 4 movies with hasMore give 5 cells.
        return hasMore ? size + 1 : size;
    }

    public void setActionListener(MovieListCallback listener) {
        this.listener = listener;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
