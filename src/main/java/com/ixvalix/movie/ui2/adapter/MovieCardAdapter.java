/*
 * Binds at most three movie cards for a grid. updateMovies copies the first three entries of the
 * given list into the adapter's own list, so later edits to the caller's list change nothing until
 * the next update. Each card loads a rounded cover and shows a heat rating only for positive heat.
 * It shows a resource marker only when play sources are reported, and taps go out through
 * OnMovieCardClickListener. The refresh after an update is posted through ThreadUtil.postToMain
 * rather than run in place.
 */
package com.ixvalix.movie.ui2.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.common.utils.ThreadUtil;
import com.ixvalix.common.utils.imageloader.ImageLoadHelper;
import com.ixvalix.movie.data.bean.MovieInfo;
import com.ixvalix.movie.ui.common.DSImageView;

import java.util.ArrayList;
import java.util.List;

public class MovieCardAdapter extends BaseAdapter {

    private Context context;
    /**
     * Created in the constructor and never replaced, only cleared and refilled, so getCount never
     * sees null.
     */
    private List<MovieInfo> movieList;
    private OnMovieCardClickListener listener;

    public MovieCardAdapter(Context context) {
        this.context = context;
        movieList = new ArrayList<>();
    }

    public void updateMovies(final List<MovieInfo> movieList) {
        this.movieList.clear();
        if (movieList != null && movieList.size() > 0) {
            int movieCnt = movieList.size();
            // Example: five movies give three cards, two give two, and null or empty leave no
            // cards.
            for (int i = 0; i < movieCnt && i < 3; i ++) {
                this.movieList.add(movieList.get(i));
            }
        }
        ThreadUtil.postToMain(new Runnable() {
            @Override
            public void run() {
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getCount() {
        return movieList.size();
    }

    @Override
    public Object getItem(int i) {
        return movieList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        MovieCardHolder holder;
        // A new card inflates its layout and caches its children in the tag. A recycled card
        // reuses that holder.
        if (null == view) {
            view = View.inflate(this.context, R.layout.card_mine_movie, null);
            holder = new MovieCardHolder();
            view.setTag(holder);
            holder.cover = view.findViewById(R.id.movie_cover);
            // The foreground is enabled only when the cover view is a DSImageView. Any other
            // ImageView is used as it is.
            if (holder.cover instanceof DSImageView) {
                ((DSImageView)holder.cover).setForegroundEnable(true);
            }
            holder.rateView = view.findViewById(R.id.rate);
            holder.titleView = view.findViewById(R.id.movie_title);
            holder.statusView = view.findViewById(R.id.movie_status);
            holder.markYellowView = view.findViewById(R.id.movie_mark_yellow);
            holder.markGrayView = view.findViewById(R.id.movie_mark_gray);
            holder.resourceImage = view.findViewById(R.id.movie_resource);
        } else {
            holder = (MovieCardHolder) view.getTag();
        }
        
        final MovieInfo movie = movieList.get(i);
        // The click listener is set again on each bind because a recycled card may now show
        // another movie. The closure holds this position's movie.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onMovieClick(movie);
                }
            }
        });
        ImageLoadHelper.loadRoundedImage(context, holder.cover, R.drawable.default_movie_cover,
                movie.getMovieIntroInfo().getImg() + "-w350h500", 2);

        // Every branch sets a visibility, so a recycled card never keeps the marker from its
        // previous movie. The marker shows only when stat data exists and reports a play source.
        if (movie.getStatData() != null) {
            if (movie.getStatData().hasPlaySource()) {
                holder.resourceImage.setVisibility(View.VISIBLE);
            } else {
                holder.resourceImage.setVisibility(View.GONE);
            }
        } else {
            holder.resourceImage.setVisibility(View.GONE);
        }
        // A heat value of zero or below hides the rating text entirely.
        if (movie.getMovieIntroInfo().getHeatValue() > 0) {
            holder.rateView.setVisibility(View.VISIBLE);
            holder.rateView.setText(movie.getMovieIntroInfo().getHeatRatingStr());
        } else {
            holder.rateView.setVisibility(View.GONE);
        }
        holder.titleView.setText(movie.getMovieIntroInfo().getTitle());

        return view;
    }

    public static class MovieCardHolder {
        public ImageView cover;
        public TextView rateView;
        public TextView titleView;
        public TextView statusView;
        public TextView markYellowView;
        public TextView markGrayView;
        public ImageView resourceImage;
    }

    public void setListener(OnMovieCardClickListener listener) {
        this.listener = listener;
    }

    public interface OnMovieCardClickListener {
        void onMovieClick(MovieInfo movieInfo);
    }
}
