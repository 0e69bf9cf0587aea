/*
 * Backs a ListView of recommended movies. setMovies replaces the list and refreshes it, and
 * getView inflates each row once and keeps its child views in a MovieViewHolder stored as the
 * row's tag. Click listeners are wired only when a row is first inflated, so each one finds its
 * movie at click time through a tag that getView resets on every bind. Cover, resource-container
 * and report taps go to the MovieCallback listener, and taps on the rating text open a RatePopup.
 */
package com.ixvalix.movie.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.common.utils.imageloader.ImageLoadHelper;
import com.ixvalix.movie.data.bean.MovieInfo;
import com.ixvalix.movie.ui.common.DSImageView;
import com.ixvalix.movie.ui.common.TextBanner;
import com.ixvalix.movie.ui.listener.MovieCallback;
import com.ixvalix.movie.ui.rating.RatePopup;

import java.util.ArrayList;

public class RecommendMovieAdapter extends BaseAdapter {

    private Context context;
    private MovieCallback listener;
    /**
     * Owned by the adapter; setMovies copies the caller's entries into it, so later changes to the
     * caller's list don't reach the rows until setMovies is called again.
     */
    private ArrayList<MovieInfo> movies = new ArrayList<MovieInfo>();

    /**
     * Read in getView to decide whether each bound row's resource banner scrolls or stays still.
     */
    private boolean bannerRunning = false;
    /**
     * These four fields hold the measured sizes of a bound cover and resource container; if any of
     * them is zero or less, getView captures all four again on the next bind.
     */
    private int coverWidth = 0;
    private int coverHeight = 0;
    private int containerWidth = 0;
    private int containerHeight = 0;
    private Object lock = new Object();

    public RecommendMovieAdapter(Context context) {
        this.context = context;
    }

    /**
     * newMovies must be non-null because addAll is called on it; an empty list clears every row.
     */
    public void setMovies(ArrayList<MovieInfo> newMovies) {
        movies.clear();
        movies.addAll(newMovies);
        notifyDataSetChanged();
    }

    public void setListener(MovieCallback listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return movies.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Object getItem(int position) {
        return movies.get(position);
    }

    /**
     * Cached child views of one row. position is rewritten on each bind, so listeners created for
     * a recycled row report the item it shows now.
     */
    class MovieViewHolder {
        public ImageView cover;
        public TextView title;
        public TextView intro;
        public TextView rate;
        public TextBanner resBanner;
        public View resContainer;
        public View report;
        public TextView date;
        public int position;
    }

    @Override
    public View getView(int i, View cv, ViewGroup viewGroup) {
        // Only a new row is inflated and wired; a recycled cv already carries its holder and
        // listeners, so those steps are skipped.
        if (null == cv) {
            cv = View.inflate(context, R.layout.card_recomment_movie_item_group, null);
            MovieViewHolder holder = new MovieViewHolder();
            cv.setTag(holder);
            holder.date = (TextView) cv.findViewById(R.id.date);
            holder.cover = (ImageView) cv.findViewById(R.id.movie_cover);
            // The foreground is enabled only when the layout supplies a DSImageView; a plain
            // ImageView is left as it is.
            if (holder.cover instanceof DSImageView) {
                ((DSImageView) holder.cover).setForegroundEnable(true);
            }

            holder.cover.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (null != listener) {
                        // The cover's holder is read from the tag_first key, which is where
                        // getView stores it for this view.
                        int index = ((MovieViewHolder) view.getTag(R.id.tag_first)).position;
                        MovieInfo movie = (MovieInfo) getItem(index);
                        listener.onMovieUpdated(movie, index);
                    }
                }
            });

            holder.title = (TextView) cv.findViewById(R.id.movie_title);
            holder.intro = (TextView) cv.findViewById(R.id.movie_intro);
            holder.rate = (TextView) cv.findViewById(R.id.movie_rate);
            holder.rate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The rating view's tag is the row index as an Integer, set in getView, unlike
                    // the other views, which carry the holder.
                    int index = (Integer) view.getTag();
                    MovieInfo movie = (MovieInfo) getItem(index);
                    RatePopup.showRatings(context, view, movie);
                }
            });
            holder.resBanner = (TextBanner) cv.findViewById(R.id.movie_video_res);
            // Each banner text is rendered with this item layout.
            holder.resBanner.setTextLayout(R.layout.card_movie_ress2_item);
            holder.resContainer = cv.findViewById(R.id.movie_res_container);
            holder.resContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (null != listener) {
                        int index = ((MovieViewHolder) view.getTag()).position;
                        MovieInfo movie = (MovieInfo) getItem(index);
                        listener.onMovieLoaded(movie);
                    }
                }
            });
            holder.report = cv.findViewById(R.id.movie_report);
            holder.report.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (null != listener) {
                        int index = ((MovieViewHolder) view.getTag()).position;
                        MovieInfo movie = (MovieInfo) getItem(index);
                        listener.onMovieRemoved(movie);
                    }
                }
            });
        }
        final MovieViewHolder holder = (MovieViewHolder) cv.getTag();
        final MovieInfo movie = (MovieInfo) getItem(i);

        holder.date.setVisibility(View.GONE);

        String posterUrl;
        // Falls back to the plain image when the poster URL is empty or null. The chosen URL plus
        // the size suffix is the key for both the load and the cache lookup below.
        if (TextUtils.isEmpty(movie.getMovieIntroInfo().getPosterUrl())) {
            posterUrl = movie.getMovieIntroInfo().getImg();
        } else {
            posterUrl = movie.getMovieIntroInfo().getPosterUrl();
        }
        // The loader fills the cover asynchronously; the callback methods are empty, so the row
        // doesn't react to how the load turns out.
        ImageLoadHelper.loadImageWithCallback(context, holder.cover, posterUrl + "-w1200h750",
                new ImageLoadHelper.ImageLoadCallback() {

                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onResourceReady(String url, Drawable drawable) {
                    }

                    @Override
                    public void onFailed() {

                    }
                });
        holder.title.setText(movie.getMovieIntroInfo().getTitle());
        holder.intro.setText(movie.getMovieIntroInfo().getSentenceIntro());
        holder.rate.setText(movie.getMovieIntroInfo().getHeatRatingStr());
        holder.rate.setTag(i);
        // The paid count is total play sources minus free ones. For example, 5 sources with 2 free
        // gives payNum 3 and the title "2" + free label + ", 3" + pay label.
        int freeNum = movie.getFreePlaySourceCount();
        int payNum = movie.getPlaySourceCount() - freeNum;
        String title = null;
        String[] souceNames = null;
        // With neither free nor paid sources, the none label becomes the title, and the download
        // source names, when any exist, replace it in the banner.
        if (freeNum <= 0 && payNum <= 0) {
            title = context.getString(R.string.movie_src_none);
            souceNames = getSourceNames(movie);
        } else {
            if (freeNum <= 0) {
                title = payNum + context.getString(R.string.movie_src_pay);
            } else {
                if (payNum <= 0) {
                    title = freeNum + context.getString(R.string.movie_src_free);
                } else {
                    title = freeNum + context.getString(R.string.movie_src_free) + ", " + payNum + context.getString(R.string.movie_src_pay);
                }
            }
        }
        // getSourceNames returns null for a missing or empty download list, so the single title is
        // shown instead.
        if (null != souceNames) {
            holder.resBanner.setTexts(souceNames);
        } else {
            holder.resBanner.setTexts(new String[]{title});
        }

        if (bannerRunning) {
            holder.resBanner.startScrolling();
        } else {
            holder.resBanner.stopScrolling();
        }

        if (coverWidth <= 0 || coverHeight <= 0 || containerWidth <= 0 || containerHeight <= 0) {
            coverWidth = holder.cover.getMeasuredWidth();
            coverHeight = holder.cover.getMeasuredHeight();
            containerWidth = holder.resContainer.getMeasuredWidth();
            containerHeight = holder.resContainer.getMeasuredHeight();
        }

        // Only a bitmap already in ImageCache under the same suffixed URL becomes the container
        // background; on a miss, a recycled row keeps whatever background an earlier bind gave it.
        Bitmap bitmap = com.ixvalix.movie.util.ImageCache.getInstance().get(posterUrl + "-w1200h750");
        if (null != bitmap) {
            holder.resContainer.setBackgroundDrawable(new BitmapDrawable(bitmap));
        }


        // These tags are set on every bind so the listeners wired at inflation read this row's
        // holder and position.
        holder.cover.setTag(R.id.tag_first, holder);
        holder.resContainer.setTag(holder);
        holder.report.setTag(holder);
        holder.position = i;
        return cv;
    }

    /**
     * Collects each download source's name in list order and returns null, not an empty array,
     * when the list is null or empty.
     */
    private String[] getSourceNames(MovieInfo movie) {
        String[] sourceNames = null;
        if (null != movie.getDownloadSourceList()) {
            int size = movie.getDownloadSourceList().size();
            if (size > 0) {
                sourceNames = new String[size];
                for (int i = 0; i < size; i++) {
                    sourceNames[i] = movie.getDownloadSourceList().get(i).getSourceName();
                }
            }
        }
        return sourceNames;
    }
}
