/*
 * Feeds a ListView with ranked movie rows and reuses each row's views through a holder stored in
 * the row's tag. Every bind resets the views a recycled row may carry from an earlier position:
 * the rank badge, the update-time line, the visibility of score and actors, and the mark buttons.
 * Taps on a row go to the listener. Taps on a mark check login first, then report the change,
 * update the movie's mark state in place and redraw. Rank, the update time on row 0, and marks all
 * depend on position or on per-movie data read at bind time.
 */
package com.ixvalix.movie.ui2.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.common.utils.imageloader.ImageLoadHelper;
import com.ixvalix.movie.data.bean.MovieInfo;
import com.ixvalix.movie.data.bean.MoviePersonalizedInfo;
import com.ixvalix.movie.data.bean.MovieRoleInfo;
import com.ixvalix.movie.data.manager.MovieDataManager;

import java.util.ArrayList;
import java.util.List;

public class MovieRankAdapter extends BaseAdapter {

    private Context context;
    /**
     * Owned by the adapter; setMovies copies entries into it rather than keeping the caller's
     * list.
     */
    private List<MovieInfo> movies;
    private MovieRankListener listener;
    /**
     * Shown only on the first row, and only when not empty.
     */
    private String updateTimeText;

    public MovieRankAdapter(Context context, String updateTimeText) {
        this.context = context;
        movies = new ArrayList<>();
        this.updateTimeText = updateTimeText;
    }

    public void setMovies(List<MovieInfo> list) {
        // A null list is ignored and the current rows are kept.
        if (list != null) {
            movies.clear();
            movies.addAll(list);
            this.notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return movies.size();
    }

    @Override
    public Object getItem(int i) {
        return movies.get(i);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View rowView, ViewGroup parent) {
        MovieRankHolder holder;
        // A new row gets its views looked up once and stored in the tag; a recycled row reads them
        // back from the tag.
        if (rowView == null) {
            rowView = View.inflate(context, R.layout.item_movie_ranks, null);
            holder = new MovieRankHolder();
            rowView.setTag(holder);
            holder.spacerView = (View) rowView.findViewById(R.id.layout_height8);
            holder.updateTimeView = (TextView) rowView.findViewById(R.id.update_time_desc);
            holder.topView = (TextView) rowView.findViewById(R.id.movie_top);
            holder.contentLayout = (LinearLayout) rowView.findViewById(R.id.item_content);
            holder.coverView = (ImageView) rowView.findViewById(R.id.movie_img);
            holder.resourceView = (ImageView) rowView.findViewById(R.id.movie_resource);
            holder.nameView = (TextView) rowView.findViewById(R.id.movie_name);
            holder.scoreLayout = (LinearLayout) rowView.findViewById(R.id.movie_score_layout);
            holder.scoreView = (TextView) rowView.findViewById(R.id.movie_score);
            holder.synopsisView = (TextView) rowView.findViewById(R.id.movie_synopsis);
            holder.directorView = (TextView) rowView.findViewById(R.id.movie_director);
            holder.performerView = (TextView) rowView.findViewById(R.id.main_performer);

            holder.yellowMark = (TextView) rowView.findViewById(R.id.movie_mark_yellow);
            holder.grayMark = (TextView) rowView.findViewById(R.id.movie_mark_gray);
        } else {
            holder = (MovieRankHolder) rowView.getTag();
        }

        // Final so the click listeners below capture this movie and position.
        final MovieInfo movie = movies.get(position);

        holder.contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(movie, position);
                }
            }
        });
        // Defaults for rows other than the first, set on every bind because a recycled row may
        // have shown row 0's layout.
        holder.updateTimeView.setVisibility(View.GONE);
        holder.spacerView.setVisibility(View.VISIBLE);
        Drawable drawable = null;
        if (position == 0) {
            holder.spacerView.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(updateTimeText)) {
                holder.updateTimeView.setVisibility(View.VISIBLE);
                holder.updateTimeView.setText(updateTimeText);
            }
            drawable = context.getResources().getDrawable(R.drawable.ic_movie_top1);
        } else if (position == 1) {
            drawable = context.getResources().getDrawable(R.drawable.ic_movie_top2);
        } else if (position == 2) {
            drawable = context.getResources().getDrawable(R.drawable.ic_movie_top3);
        }
        // Rows past the third pass null, which clears a medal left on a recycled row.
        holder.topView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        if (position >= 3) {
            // Ranks are one-based: position 3 shows "4", while positions 0 to 2 show only their
            // drawable.
            holder.topView.setText(String.valueOf(position + 1));
        } else {
            holder.topView.setText("");
        }

        // A fixed suffix is appended to the image address before loading the rounded cover.
        ImageLoadHelper.loadRoundedImage(context, holder.coverView, R.drawable.default_movie_cover, movie.getMovieIntroInfo().getImg() + "-w175h250", 2);

        if (movie.getMovieIntroInfo().getHeatValue() > 0) {
            holder.scoreLayout.setVisibility(View.VISIBLE);
            holder.scoreView.setText(movie.getMovieIntroInfo().getHeatRatingStr());
        } else {
            // INVISIBLE rather than GONE, so the row keeps the score's space when there is no heat
            // value.
            holder.scoreLayout.setVisibility(View.INVISIBLE);
        }

        if (movie.getStatData() != null && movie.getStatData().hasPlaySource()) {
            holder.resourceView.setVisibility(View.VISIBLE);
        } else {
            holder.resourceView.setVisibility(View.GONE);
        }

        holder.nameView.setText(movie.getMovieIntroInfo().getTitle());

        if (!TextUtils.isEmpty(movie.getMovieIntroInfo().getSentenceIntro())) {
            holder.synopsisView.setText("\"" + movie.getMovieIntroInfo().getSentenceIntro() + "\"");
        } else {
            holder.synopsisView.setText("");
        }
        String text = "";
        // Joins non-empty actor names with "/", skipping blanks; names "A", "", "B" give "A/B".
        if (movie.getActorInfoList() != null && movie.getActorInfoList().size() > 0) {
            int len = movie.getActorInfoList().size();
            for (int i = 0; i < len; i++) {
                MovieRoleInfo roleInfo = movie.getActorInfoList().get(i);
                if (!TextUtils.isEmpty(roleInfo.getName())) {
                    if (TextUtils.isEmpty(text)) {
                        text += "" + roleInfo.getName();
                    } else {
                        text += "/" + roleInfo.getName();
                    }
                }
            }
        }
        if (!TextUtils.isEmpty(text)) {
            holder.performerView.setVisibility(View.VISIBLE);
            holder.performerView.setText(text);
        } else {
            // INVISIBLE keeps the line's height when no actor name is present.
            holder.performerView.setVisibility(View.INVISIBLE);
        }

        // This view shows the publish time followed by a fixed suffix, not a director.
        holder.directorView.setText(movie.getMovieIntroInfo().getPublishTime() + " 上映");

        MoviePersonalizedInfo personalized = movie.getPersonalizedData();
        // With no personalized data, or a mark state other than 0 or 1, both marks stay hidden and
        // carry no click listener.
        holder.grayMark.setVisibility(View.GONE);
        holder.yellowMark.setVisibility(View.GONE);
        holder.grayMark.setOnClickListener(null);
        holder.yellowMark.setOnClickListener(null);
        if (personalized != null) {
            // State 0 shows only the gray mark; tapping it reports 1 and flips the local state to
            // 1, so the redraw shows the yellow mark.
            if (personalized.getMarkState() == 0) {
                holder.grayMark.setVisibility(View.VISIBLE);
                holder.yellowMark.setVisibility(View.GONE);
                holder.grayMark.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            // A logged-out user is sent to onLoginRequired, and the state is left
                            // unchanged.
                            if (MovieDataManager.getInstance().getAccountManager().isLoggedOut()) {
                                listener.onLoginRequired();
                            } else {
                                listener.onMarkChanged(movie.getMovieIntroInfo().getId(), 1);
                                movie.getPersonalizedData().setMarkState(1);
                                notifyDataSetChanged();
                            }
                        }
                    }
                });
            } else if (personalized.getMarkState() == 1) {
                holder.yellowMark.setVisibility(View.VISIBLE);
                holder.grayMark.setVisibility(View.GONE);
                holder.yellowMark.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            if (MovieDataManager.getInstance().getAccountManager().isLoggedOut()) {
                                listener.onLoginRequired();
                            } else {
                                listener.onMarkChanged(movie.getMovieIntroInfo().getId(), -1);
                                movie.getPersonalizedData().setMarkState(0);
                                notifyDataSetChanged();
                            }
                        }
                    }
                });
            }
        }
        return rowView;
    }

    public void setListener(MovieRankListener listener) {
        this.listener = listener;
    }

    /**
     * Built once per inflated row and kept in its tag, so getView skips repeated findViewById
     * calls.
     */
    public static class MovieRankHolder {
        View spacerView;
        TextView updateTimeView;
        TextView topView;
        LinearLayout contentLayout;
        ImageView coverView;
        ImageView resourceView;
        TextView nameView;
        LinearLayout scoreLayout;
        TextView scoreView;
        TextView synopsisView;
        TextView directorView;
        TextView performerView;

        public TextView yellowMark;
        public TextView grayMark;
    }

    public interface MovieRankListener {
        /**
         * state is 1 when a mark is added and -1 when it is removed.
         */
        void onMarkChanged(int movieId, int state);

        void onItemClick(MovieInfo movie, int position);

        void onLoginRequired();
    }
}
