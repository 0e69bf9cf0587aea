/*
 * Binds one page of a movie set into RecyclerView cards with a rounded cover, title, heat rating,
 * play-source badge and mark icon. onBindItem overrides a hook of the ItemClickAdapter base, and
 * the context used for inflating and image loading is the one handed to that base. Each holder
 * attaches cover and mark click listeners in its constructor only if the matching listener is
 * already set. Each bind writes the position into the cover's keyed tag and the mark's plain tag,
 * and the listeners read those tags back to find the movie through getMovie.
 */
package com.ixvalix.movie.ui.adapter;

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
import com.ixvalix.movie.data.bean.MovieInfo;
import com.ixvalix.movie.ui.common.DSImageView;
import com.ixvalix.movie.ui.listener.MovieCallback;
import com.ixvalix.movie.ui.listener.MovieInfoActionCallback;

import java.util.ArrayList;
import java.util.List;

public class MovieSetRecyclerAdapter extends ItemClickAdapter {
    private MovieCallback posterClickListener;
    private MovieInfoActionCallback collectClickListener;
    private ArrayList<MovieInfo> movies = new ArrayList<MovieInfo>();
    /**
     * Nothing in this class changes it, so the mark shows whenever personalized data exists.
     */
    private boolean showMark = true;

    public MovieSetRecyclerAdapter(Context context) {
        super(context);
    }

    /**
     * Copies the list; null or empty clears it, and refreshes the whole list.
     */
    public void setMovies(List<MovieInfo> datas) {
        movies.clear();
        if (datas != null && datas.size() > 0) {
            movies.addAll(datas);
        }
        notifyDataSetChanged();
    }

    /**
     * Both listener setters must run before holders are created, because each holder reads the
     * listeners once, in its constructor.
     */
    public void setPosterClickListener(MovieCallback posterClickListener) {
        this.posterClickListener = posterClickListener;
    }

    public void setCollectClickListener(MovieInfoActionCallback collectClickListener) {
        this.collectClickListener = collectClickListener;
    }

    @Override
    public void onBindItem(RecyclerView.ViewHolder holder, int position) {
        MovieSetRecyclerHolder movieSetRecyclerHolder = (MovieSetRecyclerHolder) holder;
        // getMovie returns Object, so the result is cast back to MovieInfo.
        MovieInfo movieData = (MovieInfo) getMovie(position);

        if (movieData != null) {
            if (movieData.getMovieIntroInfo() != null) {
                ImageLoadHelper.loadRoundedImage(context, movieSetRecyclerHolder.cover, R.drawable.default_movie_cover,
                        movieData.getMovieIntroInfo().getImg() + "-w175h250", 2);
                movieSetRecyclerHolder.title.setText(movieData.getMovieIntroInfo().getTitle());
                // Only a positive heat value shows the rating, using the rating string as given.
                if (movieData.getMovieIntroInfo().getHeatValue() > 0) {
                    movieSetRecyclerHolder.rate.setVisibility(View.VISIBLE);
                    movieSetRecyclerHolder.rate.setText(movieData.getMovieIntroInfo().getHeatRatingStr());
                } else {
                    movieSetRecyclerHolder.rate.setVisibility(View.GONE);
                }
            }

            if (movieData.getStatData() != null && movieData.getStatData().hasPlaySource()) {
                movieSetRecyclerHolder.resource.setVisibility(View.VISIBLE);
            } else {
                movieSetRecyclerHolder.resource.setVisibility(View.GONE);
            }
            // A mark state of zero or below shows the not-collected icon, and any state above zero
            // shows the collected one.
            if (movieData.getPersonalizedData() != null && showMark) {
                movieSetRecyclerHolder.mark.setVisibility(View.VISIBLE);
                if (movieData.getPersonalizedData().getMarkState() <= 0) {
                    movieSetRecyclerHolder.mark.setImageResource(R.drawable.icon_movie_no_collection);
                } else {
                    movieSetRecyclerHolder.mark.setImageResource(R.drawable.icon_movie_collection);
                }
            } else {
                movieSetRecyclerHolder.mark.setVisibility(View.GONE);
            }

            // Positions are read back by the click listeners
            movieSetRecyclerHolder.cover.setTag(R.id.tag_first, position);
            movieSetRecyclerHolder.mark.setTag(position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates against the parent without attaching, so the parent's layout params apply while
        // the RecyclerView adds the view itself.
        return new MovieSetRecyclerHolder(LayoutInflater.from(context).inflate(R.layout.card_moviedetail_movieset_movie, parent, false));
    }

    @Override
    public int getItemCount() {
        return movies.size();
    }

    /**
     * Shared by onBindItem and the click listeners, so both look up positions in the same list.
     */
    public Object getMovie(int position) {
        return movies.get(position);
    }

    class MovieSetRecyclerHolder extends RecyclerView.ViewHolder {

        public ImageView cover;
        public TextView title;
        public ImageView resource;
        public TextView rate;
        public ImageView mark;


        public MovieSetRecyclerHolder(View itemView) {
            super(itemView);
            cover = (ImageView) itemView.findViewById(R.id.cover);
            // The cover is cast to DSImageView without a check, so the layout must provide one
            // when a poster listener is set.
            if (posterClickListener != null) {
                ((DSImageView) cover).setForegroundEnable(true);
                cover.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Uses the position saved by the latest bind, so a recycled holder reports
                        // the movie it currently shows.
                        int position = (Integer) v.getTag(R.id.tag_first);
                        MovieInfo movieData = (MovieInfo) getMovie(position);
                        posterClickListener.onMovieUpdated(movieData, position);
                    }
                });
            }
            title = (TextView) itemView.findViewById(R.id.title);
            resource = (ImageView) itemView.findViewById(R.id.movie_resource);
            rate = (TextView) itemView.findViewById(R.id.rate);
            mark = (ImageView) itemView.findViewById(R.id.mark);
            if (collectClickListener != null) {
                mark.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = (Integer) v.getTag();
                        MovieInfo movieData = (MovieInfo) getMovie(position);
                        collectClickListener.onMovieClicked(movieData);
                    }
                });
            }

        }
    }
}
