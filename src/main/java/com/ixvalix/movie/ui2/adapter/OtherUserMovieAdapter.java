/*
 * List adapter for another user's movies. Each row shows the poster, heat score, play-source icon,
 * title, one-line intro, actor and director lines, and a mark toggle. Row clicks and mark taps go
 * out through the OnOtherMovieActionListener given to setListener. Mark taps also update the
 * movie's personalized data in place and call notifyDataSetChanged, so getView redraws the toggle
 * in its new state. Child views are cached in an OtherMovieViewHolder kept as each row's tag.
 */
package com.ixvalix.movie.ui2.adapter;

import android.content.Context;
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
import com.ixvalix.movie.data.bean.MoviePersonSimpleInfo;
import com.ixvalix.movie.data.bean.MoviePersonalizedInfo;
import com.ixvalix.movie.data.bean.MovieRoleInfo;
import com.ixvalix.movie.data.manager.MovieDataManager;

import java.util.ArrayList;
import java.util.List;

public class OtherUserMovieAdapter extends BaseAdapter {

    /**
     * Set through setListener. While it is null, row clicks and unmark taps do nothing.
     */
    private OnOtherMovieActionListener listener;

    /**
     * onMarkChanged receives the movie id and 1 when marking or -1 when unmarking. onLoginRequired
     * fires when a logged-out user taps a mark.
     */
    public interface OnOtherMovieActionListener {

        void onMovieClick(MovieInfo movieInfo, int position);

        void onMarkChanged(int movieId, int markState);

        void onLoginRequired();
    }

    private Context context;

    private List<MovieInfo> movies;

    public OtherUserMovieAdapter(Context context) {
        this.context = context;
        movies = new ArrayList<>();
    }

    /**
     * A null list is ignored. Otherwise the entries are copied into the adapter's own list before
     * refreshing.
     */
    public void setData(List<MovieInfo> list) {
        if (list != null) {
            movies.clear();
            movies.addAll(list);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return movies.size();
    }

    @Override
    public Object getItem(int position) {
        return movies.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        OtherMovieViewHolder holder;

        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_other_user_movie, null);
            holder = new OtherMovieViewHolder();
            convertView.setTag(holder);
            holder.poster = (ImageView) convertView.findViewById(R.id.movie_img);
            holder.resourceIcon = (ImageView) convertView.findViewById(R.id.movie_resource);
            holder.name = (TextView) convertView.findViewById(R.id.movie_name);
            holder.scoreLayout = (LinearLayout) convertView.findViewById(R.id.movie_score_layout);
            holder.score = (TextView) convertView.findViewById(R.id.movie_score);
            holder.synopsis = (TextView) convertView.findViewById(R.id.movie_synopsis);
            holder.director = (TextView) convertView.findViewById(R.id.movie_director);
            holder.performer = (TextView) convertView.findViewById(R.id.main_performer);
            holder.yellowMark = (TextView) convertView.findViewById(R.id.movie_mark_yellow);
            holder.grayMark = (TextView) convertView.findViewById(R.id.movie_mark_gray);
        } else {
            holder = (OtherMovieViewHolder) convertView.getTag();
        }

        final MovieInfo movieInfo = movies.get(position);
        // A new listener is attached on every bind, so a reused row reports its current movie and
        // position rather than the one it showed before.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onMovieClick(movieInfo, position);
                }
            }
        });
        // The poster URL gets the fixed suffix "-w175h250" appended. The default movie cover is
        // shown until the image loads.
        ImageLoadHelper.loadImageWithPlaceholder(context, holder.poster, R.drawable.default_movie_cover, movieInfo
                .getMovieIntroInfo().getImg() + "-w175h250");
        // With a heat value of 0 or less, the score layout becomes INVISIBLE rather than GONE, so
        // the row keeps its space.
        if (movieInfo.getMovieIntroInfo().getHeatValue() > 0) {
            holder.scoreLayout.setVisibility(View.VISIBLE);
            holder.score.setText(movieInfo.getMovieIntroInfo().getHeatRatingStr());
        } else {
            holder.scoreLayout.setVisibility(View.INVISIBLE);
        }

        // The resource icon shows only when stat data exists and reports a play source; in every
        // other case it is GONE.
        if (movieInfo.getStatData() != null) {
            if (movieInfo.getStatData().hasPlaySource()) {
                holder.resourceIcon.setVisibility(View.VISIBLE);
            } else {
                holder.resourceIcon.setVisibility(View.GONE);
            }
        } else {
            holder.resourceIcon.setVisibility(View.GONE);
        }

        holder.name.setText(movieInfo.getMovieIntroInfo().getTitle());
        // A non-empty intro is wrapped in double quotes. An empty one clears the text so a reused
        // row does not keep the last movie's intro.
        if (!TextUtils.isEmpty(movieInfo.getMovieIntroInfo().getSentenceIntro())) {
            holder.synopsis.setText("\"" + movieInfo.getMovieIntroInfo().getSentenceIntro() + "\"");
        } else {
            holder.synopsis.setText("");
        }

        // Actor names are joined with "/", skipping empty names. For example, names A, "", B give
        // "A/B". With no names at all, the performer line is made invisible.
        String actor = "";
        if (movieInfo.getActorInfoList() != null && movieInfo.getActorInfoList().size() > 0) {
            int size = movieInfo.getActorInfoList().size();
            for (int i = 0; i < size; i++) {
                MovieRoleInfo roleInfo = movieInfo.getActorInfoList().get(i);
                if (!TextUtils.isEmpty(roleInfo.getName())) {
                    if (TextUtils.isEmpty(actor)) {
                        actor += roleInfo.getName();
                    } else {
                        actor += "/" + roleInfo.getName();
                    }
                }
            }
        }

        if (!TextUtils.isEmpty(actor)) {
            holder.performer.setVisibility(View.VISIBLE);
            holder.performer.setText("主演：" + actor);
        } else {
            holder.performer.setVisibility(View.INVISIBLE);
        }

        // Director names are joined the same way. An empty result hides the director line.
        String director = "";
        if (movieInfo.getDirectorInfoList() != null && movieInfo.getDirectorInfoList().size() > 0) {
            int size = movieInfo.getDirectorInfoList().size();
            for (int i = 0; i < size; i++) {
                MoviePersonSimpleInfo moviePersonSimpleInfo = movieInfo.getDirectorInfoList().get(i);

                if (!TextUtils.isEmpty(moviePersonSimpleInfo.getName())) {
                    if (TextUtils.isEmpty(director)) {
                        director += moviePersonSimpleInfo.getName();
                    } else {
                        director += "/" + moviePersonSimpleInfo.getName();
                    }
                }

            }
        }

        if (!TextUtils.isEmpty(director)) {
            holder.director.setVisibility(View.VISIBLE);
            holder.director.setText("导演：" + director);
        } else {
            holder.director.setVisibility(View.INVISIBLE);
        }

        // Both marks are hidden first, so rows without personalized data or a known mark state show
        // no mark.
        holder.yellowMark.setVisibility(View.GONE);
        holder.grayMark.setVisibility(View.GONE);
        // Mark state 0 shows the gray mark and 1 shows the yellow one. Any other value leaves both
        // hidden.
        int markState = 0;
        MoviePersonalizedInfo p = movieInfo.getPersonalizedData();
        if (p != null && p != null) {
            markState = p.getMarkState();
            if (markState == 0) {
                holder.yellowMark.setVisibility(View.GONE);
                holder.grayMark.setVisibility(View.VISIBLE);
                // Tapping the gray mark asks for login when logged out. Otherwise it reports 1,
                // sets the local state to 1 and refreshes, so the row switches to the yellow mark
                // without waiting for any reply.
                holder.grayMark.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (MovieDataManager.getInstance().getAccountManager().isLoggedOut()) {
                            listener.onLoginRequired();
                        } else {
                            listener.onMarkChanged(movieInfo.getMovieIntroInfo().getId(), 1);
                            movieInfo.getPersonalizedData().setMarkState(1);
                            notifyDataSetChanged();
                        }
                    }
                });
            } else if (p.getMarkState() == 1) {
                holder.grayMark.setVisibility(View.GONE);
                holder.yellowMark.setVisibility(View.VISIBLE);
                // Tapping the yellow mark reports -1 and sets the local state back to 0, after the
                // same login check.
                holder.yellowMark.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            if (MovieDataManager.getInstance().getAccountManager().isLoggedOut()) {
                                listener.onLoginRequired();
                            } else {
                                listener.onMarkChanged(movieInfo.getMovieIntroInfo().getId(), -1);
                                movieInfo.getPersonalizedData().setMarkState(0);
                                notifyDataSetChanged();
                            }
                        }
                    }
                });
            }
        }
        return convertView;
    }

    public void setListener(OnOtherMovieActionListener listener) {
        this.listener = listener;
    }

    /**
     * yellowMark and grayMark are public, while the other views are package-private.
     */
    public static class OtherMovieViewHolder {
        ImageView poster;
        ImageView resourceIcon;
        TextView name;
        LinearLayout scoreLayout;
        TextView score;
        TextView synopsis;
        TextView director;
        TextView performer;
        public TextView yellowMark;
        public TextView grayMark;
    }
}
