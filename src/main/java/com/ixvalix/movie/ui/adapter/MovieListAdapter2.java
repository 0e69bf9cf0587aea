/*
 * Binds a ranked list of MovieInfo entries to rows showing a cover, heat rating, a rank badge for
 * the first three positions, title, a one-line intro, joined actor names, a release line, and a
 * mark button with icon and label. setMovies replaces the backing list and notifies the view.
 * getView inflates a row once, attaches click listeners, then rebinds every movie-dependent view
 * on each call. The rating and mark listeners look up their movie through the position tag written
 * during binding, so recycled rows report the movie they show; mark taps go to the
 * MovieInfoActionCallback.
 */
package com.ixvalix.movie.ui.adapter;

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
import com.ixvalix.movie.data.bean.MovieRoleInfo;
import com.ixvalix.movie.ui.listener.MovieInfoActionCallback;
import com.ixvalix.movie.ui.rating.RatePopup;

import java.util.ArrayList;

/**
 * 电影列表
 */
public class MovieListAdapter2 extends BaseAdapter {

    private Context context;
    private ArrayList<MovieInfo> movies = new ArrayList<>();

    private MovieInfoActionCallback itemListener;

    public MovieListAdapter2(Context context) {
        this.context = context;
    }

    /**
     * Clears before copying, so null or an empty list empties the adapter; the argument's entries
     * are copied, and the argument is not kept as the backing list.
     */
    public void setMovies(ArrayList<MovieInfo> movies) {
        this.movies.clear();
        if (movies != null && movies.size() > 0) {
            this.movies.addAll(movies);
        }
        notifyDataSetChanged();
    }

    public void setItemListener(MovieInfoActionCallback itemListener) {
        this.itemListener = itemListener;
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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflated with no parent; listeners are set once here and rely on tags refreshed during
        // binding.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.fragment_recommend2_moviebd_item_container, null);
            MovieViewHolder holder = new MovieViewHolder();
            convertView.setTag(holder);
            holder.cover = (ImageView) convertView.findViewById(R.id.movie_cover);
            holder.rate = (TextView) convertView.findViewById(R.id.movie_rate);
            holder.bdIcon = (ImageView) convertView.findViewById(R.id.movie_bd);
            holder.title = (TextView) convertView.findViewById(R.id.movie_title);
            holder.rate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position tag from the last bind selects the movie whose ratings the
                    // popup shows.
                    int index = (int) v.getTag();
                    MovieInfo movieInfo = (MovieInfo) getItem(index);
                    RatePopup.showRatings(context, v, movieInfo);
                }
            });
            holder.sentence = (TextView) convertView.findViewById(R.id.movie_1);
            holder.actors = (TextView) convertView.findViewById(R.id.movie_2);
            holder.date = (TextView) convertView.findViewById(R.id.movie_3);
            holder.markContainer = convertView.findViewById(R.id.movie_mark_container);
            holder.markContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position tag written at the end of binding picks the movie passed to
                    // itemListener; with no listener set, the tap does nothing.
                    int index = (int) v.getTag();
                    MovieInfo item = (MovieInfo) getItem(index);
                    if (itemListener != null) {
                        itemListener.onMovieClicked(item);
                    }
                }
            });
            holder.markText = (TextView) convertView.findViewById(R.id.movie_mark_name);
            holder.markIcon = (ImageView) convertView.findViewById(R.id.movie_mark_icon);
        }
        MovieViewHolder holder = (MovieViewHolder) convertView.getTag();
        MovieInfo info = (MovieInfo) getItem(position);
        // The cover URL is the intro image with a fixed suffix appended, loaded over the default
        // cover drawable.
        ImageLoadHelper.loadImageWithPlaceholder(context, holder.cover, R.drawable.default_movie_cover, info.getMovieIntroInfo().getImg() + "-w175h250");
        holder.rate.setText(info.getMovieIntroInfo().getHeatRatingStr());
        holder.rate.setTag(position);

        // Positions 0, 1 and 2 each get their own badge drawable; 0 means no badge was chosen, so
        // from position 3 on the badge is hidden.
        int bdImgResId = 0;
        if (0 == position) {
            bdImgResId = R.drawable.icon_bd_1;
        } else if (1 == position) {
            bdImgResId = R.drawable.icon_bd_2;
        } else if (2 == position) {
            bdImgResId = R.drawable.icon_bd_3;
        }
        if (bdImgResId > 0) {
            holder.bdIcon.setVisibility(View.VISIBLE);
            holder.bdIcon.setImageResource(bdImgResId);
        } else {
            holder.bdIcon.setVisibility(View.GONE);
        }

        holder.title.setText(info.getMovieIntroInfo().getTitle());
        String sentence = info.getMovieIntroInfo().getSentenceIntro();
        if (!TextUtils.isEmpty(sentence)) {
            holder.sentence.setVisibility(View.VISIBLE);
            holder.sentence.setText("“" + sentence + "” ");
        } else {
            holder.sentence.setVisibility(View.GONE);
        }
        // Joins non-empty names with '/': names A, empty and B give A/B; an empty result hides the
        // actor line.
        String actorNames = "";
        if (info.getActorInfoList() != null && info.getActorInfoList().size() > 0) {
            final int size = info.getActorInfoList().size();
            int index = 0;
            for (int i = 0; i < size; i++) {
                MovieRoleInfo movieRoleInfo = info.getActorInfoList().get(i);
                if (!TextUtils.isEmpty(movieRoleInfo.getName())) {
                    if (TextUtils.isEmpty(actorNames)) {
                        actorNames += movieRoleInfo.getName();
                    } else {
                        actorNames += "/" + movieRoleInfo.getName();
                    }
                    index++;
                }
            }
        }
        if (!TextUtils.isEmpty(actorNames)) {
            holder.actors.setVisibility(View.VISIBLE);
            holder.actors.setText(actorNames);
        } else {
            holder.actors.setVisibility(View.GONE);
        }

        // Falls back to the publish time when the release date is empty; longer values are cut to
        // their first 10 characters before a fixed suffix is added.
        String date = info.getReleaseDate();
        if (TextUtils.isEmpty(date)) {
            date = info.getMovieIntroInfo().getPublishTime();
        }
        if (!TextUtils.isEmpty(date)) {
            if (date.length() > 10) {
                date = date.substring(0, 10);
            }
            date += " 上映";
        }
        if (!TextUtils.isEmpty(date)) {
            holder.date.setVisibility(View.VISIBLE);
            holder.date.setText(date);
        } else {
            holder.date.setVisibility(View.GONE);
        }
        // The mark button appears only with personalized data; a mark state of 0 or below picks
        // the unmarked icon and label, and a positive state picks the marked pair.
        if (info.getPersonalizedData() != null) {
            holder.markContainer.setVisibility(View.VISIBLE);
            if (info.getPersonalizedData().getMarkState() <= 0) {
                holder.markIcon.setImageResource(R.drawable.icon_movie_mark_wantsee);
                holder.markText.setText("收藏");
            } else {
                holder.markIcon.setImageResource(R.drawable.icon_movie_mark_alreadysee);
                holder.markText.setText("已收藏");
            }
        } else {
            holder.markContainer.setVisibility(View.GONE);
        }
        // Tag read by the mark click listener to find this row's movie.
        holder.markContainer.setTag(position);
        return convertView;
    }

    /**
     * Row views cached as the row's tag after the first inflation.
     */
    class MovieViewHolder {
        public ImageView cover;
        public TextView rate;
        public ImageView bdIcon;
        public TextView title;
        public TextView sentence;
        public TextView actors;
        public TextView date;
        public ImageView markIcon;
        public TextView markText;
        private View markContainer;
    }

}
