/*
 * Feeds a grid of up to three movie cards, plus one trailing "add" card while fewer than three are
 * shown. updateMovies copies the first three movies into the adapter's own list. getCount decides
 * whether the add slot exists and records that in addSlotVisible. getView uses that flag to draw
 * either the add card or a movie card with cover, heat rating, play-source icon and watch-state
 * mark. Taps on cards and marks go to the CardListener and are logged through EventLogger.
 */
package com.ixvalix.movie.ui2.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.common.utils.imageloader.ImageLoadHelper;
import com.ixvalix.movie.data.bean.MovieInfo;
import com.ixvalix.movie.data.bean.MoviePersonalizedInfo;
import com.ixvalix.movie.data.manager.EventLogger;
import com.ixvalix.movie.ui.common.DSImageView;

import java.util.ArrayList;
import java.util.List;

public class MovieCardAdapter2 extends BaseAdapter {

    /**
     * Written by getCount and read by getView; true whenever fewer than three movies are held.
     */
    private boolean addSlotVisible;

    public interface CardListener {
        void onMovieSeenClick(int movieId);

        void onMovieWatchStateChange(int movieId, int state);

        void onMovieClick(MovieInfo data);
    }

    private Context context;
    private List<MovieInfo> movies;
    private CardListener cardListener;

    public MovieCardAdapter2(Context ctx) {
        this.context = ctx;
        movies = new ArrayList<MovieInfo>();
    }

    public void setCardListener(CardListener listener) {
        this.cardListener = listener;
    }

    /**
     * Copies items instead of keeping the caller's list, up to three. For example, five movies
     * keep the first three, while null or empty leaves the list empty, which still shows the add
     * card.
     */
    public void updateMovies(List<MovieInfo> data) {
        movies.clear();

        if (data != null && data.size() > 0) {
            for (int i = 0, n = data.size(); i < n; i++) {
                if (i < 3) {
                    movies.add(data.get(i));
                } else {
                    break;
                }
            }
        }

        notifyDataSetChanged();
    }

    /**
     * For example, 0 movies give 1 (only the add card), 2 give 3 with the add card at position 2,
     * and 3 or more give 3 with no add card.
     */
    @Override
    public int getCount() {
        int count = movies.size();

        // one extra "add" slot while fewer than three movies are shown
        if (count < 3) {
            count += 1;
            addSlotVisible = true;
        } else {
            addSlotVisible = false;
        }

        return count;
    }

    @Override
    public Object getItem(int position) {
        // Valid only up to movies.size() - 1; the add slot has no backing movie.
        return movies.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView,
                        ViewGroup parent) {

        CardHolder holder;

        if (convertView == null) {
            convertView = View.inflate(context,
                    R.layout.card_mine_movie,
                    null);
            holder = new CardHolder();
            convertView.setTag(holder);

            holder.cover = (ImageView) convertView.findViewById(R.id.movie_cover);
            holder.addIcon = (ImageView) convertView.findViewById(R.id.movie_add);

            // Only a DSImageView cover gets its foreground enabled; other image views are used as
            // they are.
            if (holder.cover instanceof DSImageView) {
                ((DSImageView) holder.cover).setForegroundEnable(true);
            }

            holder.rate = (TextView) convertView.findViewById(R.id.rate);
            holder.title = (TextView) convertView.findViewById(R.id.movie_title);
            holder.status = (TextView) convertView.findViewById(R.id.movie_status);
            holder.yellowMark = (TextView) convertView.findViewById(R.id.movie_mark_yellow);
            holder.grayMark = (TextView) convertView.findViewById(R.id.movie_mark_gray);
            holder.resource = (ImageView) convertView.findViewById(R.id.movie_resource);
        } else {
            holder = (CardHolder) convertView.getTag();
        }

        // The last position is the add card only when the slot exists; the flag is checked before
        // getCount runs here, so it reflects the previous getCount call.
        if (addSlotVisible && position + 1 == getCount()) {
            holder.addIcon.setVisibility(View.VISIBLE);
            // A recycled movie card may become the add card, so every movie-only view is hidden
            // here.
            holder.cover.setVisibility(View.GONE);
            holder.rate.setVisibility(View.GONE);
            holder.title.setText("添加收藏片单");
            holder.yellowMark.setVisibility(View.GONE);
            holder.grayMark.setVisibility(View.GONE);
            holder.resource.setVisibility(View.GONE);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (cardListener != null) {
                        // A null movie tells the listener that the add card was tapped.
                        cardListener.onMovieClick(null);
                    }
                    EventLogger.logEvent(context, "aboutme_collectmovie_add");
                }
            });
        } else {
            holder.addIcon.setVisibility(View.GONE);
            holder.cover.setVisibility(View.VISIBLE);

            final MovieInfo movie = movies.get(position);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (cardListener != null) {
                        cardListener.onMovieClick(movie);
                        // The position is logged 1-based.
                        EventLogger.logEventWithParam(context, "aboutme_collectmovie_item", "position", String.valueOf(position + 1));
                    }
                }
            });
            // A fixed suffix is appended to the cover URL, and the default cover drawable is
            // passed alongside it.
            ImageLoadHelper.loadRoundedImage(context, holder.cover, R.drawable.default_movie_cover, movie.getMovieIntroInfo().getImg() + "-w175h250", 2);


            // The play-source icon shows only when stat data exists and reports a source.
            if (movie.getStatData() != null) {
                if (movie.getStatData().hasPlaySource()) {
                    holder.resource.setVisibility(View.VISIBLE);
                } else {
                    holder.resource.setVisibility(View.GONE);
                }
            } else {
                holder.resource.setVisibility(View.GONE);
            }

            // The rating text shows only for a positive heat value.
            if (movie.getMovieIntroInfo().getHeatValue() > 0) {
                holder.rate.setVisibility(View.VISIBLE);
                holder.rate.setText(movie.getMovieIntroInfo().getHeatRatingStr());
            } else {
                holder.rate.setVisibility(View.GONE);
            }
            holder.title.setText(movie.getMovieIntroInfo().getTitle());

            String statusText = null;
            if (movie.getStatData() != null) {
                if (movie.getStatData().hasPlaySource()) {
                    statusText = "可播放";
                }
                if (movie.getStatData().hasArticle()) {
                    if (!TextUtils.isEmpty(statusText)) {
                        statusText += " / 有影评";
                    }
                }
            }
            MoviePersonalizedInfo personalizedInfo = movie.getPersonalizedData();
            // Both marks are reset first so a recycled card never keeps the previous movie's mark.
            holder.yellowMark.setVisibility(View.GONE);
            holder.grayMark.setVisibility(View.GONE);
            if (personalizedInfo != null) {
                // A watch state other than 0 or 1, or null personalized data, leaves both marks
                // hidden.
                if (personalizedInfo.getWatchState() == 0) {
                    holder.yellowMark.setVisibility(View.VISIBLE);
                    holder.grayMark.setVisibility(View.GONE);
                    // Tapping the yellow mark reports state 2 to the listener and sets the local
                    // watch state to 1, so the redraw swaps to the gray mark without waiting for
                    // new data; without a listener nothing changes, though the event is still
                    // logged.
                    holder.yellowMark.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (cardListener != null) {
                                cardListener.onMovieWatchStateChange(movie.getMovieIntroInfo().getId(), 2);
                                movie.getPersonalizedData().setWatchState(1);
                                notifyDataSetChanged();
                            }
                            EventLogger.logEventWithParam(context, "aboutme_collectmovie_markseen", "state", "未点击状态");
                        }
                    });
                } else if (personalizedInfo.getWatchState() == 1) {
                    holder.grayMark.setVisibility(View.VISIBLE);
                    holder.yellowMark.setVisibility(View.GONE);
                    holder.grayMark.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (cardListener != null) {
                                // The gray mark only reports the tap; it does not change the
                                // stored watch state.
                                cardListener.onMovieSeenClick(movie.getMovieIntroInfo().getId());
                            }
                            EventLogger.logEventWithParam(context, "aboutme_collectmovie_markseen", "state", "已点击状态");
                        }
                    });
                }
            }

        }

        return convertView;
    }

    public static class CardHolder {
        public ImageView cover;
        public ImageView addIcon;
        public TextView rate;
        public TextView title;
        public TextView status;
        public TextView yellowMark;
        public TextView grayMark;
        public ImageView resource;
    }
}
