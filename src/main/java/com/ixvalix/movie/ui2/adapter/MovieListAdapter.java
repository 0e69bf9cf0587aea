/*
 * Feeds a list view with movie rows. setMovies copies the given movies into the adapter's own list
 * and asks for a redraw. getView inflates a row only once, caches its child views in a MovieHolder
 * kept as the row's tag, and then fills them from the MovieInfo at that position. Click handlers
 * are attached only at inflation, so they cannot capture a position; instead getView writes the
 * current position as a tag on the rating text and on the mark area, and each handler reads that
 * tag back at click time. A rating click opens the rating popup, and a mark click passes the movie
 * to the callback given to setMarkListener.
 */
package com.ixvalix.movie.ui2.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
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

public class MovieListAdapter extends BaseAdapter {

    private Context context;
    /**
     * The adapter's own list is never replaced, only cleared and refilled, so later changes to the
     * list passed into setMovies do not reach it.
     */
    private ArrayList<MovieInfo> movies = new ArrayList<>();
    private MovieInfoActionCallback listener;

    public MovieListAdapter(Context context) {
        this.context = context;
    }


    /**
     * Replaces the whole content. A null or empty argument leaves the list empty, so getCount
     * returns 0 and the list shows no rows.
     */
    public void setMovies(ArrayList<MovieInfo> movies) {
        this.movies.clear();
        if(movies!=null && movies.size()>0){
            this.movies.addAll(movies);
        }
        this.notifyDataSetChanged();
    }

    /**
     * The callback may stay null; mark clicks are then ignored.
     */
    public void setMarkListener(MovieInfoActionCallback listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return movies.size();
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id follows the slot in the list, not the movie.
        return position;
    }

    @Override
    public Object getItem(int position) {
        return movies.get(position);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Only a fresh inflation builds a holder and attaches listeners; recycled rows reuse both
        // and only have their content and tags rewritten below.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.fragment_user_movieset_container, parent, false);
            final MovieHolder movieHolder = new MovieHolder();
            convertView.setTag(movieHolder);
            movieHolder.cover = (ImageView) convertView.findViewById(R.id.movie_cover);
            movieHolder.typeIcon = (ImageView) convertView.findViewById(R.id.movie_type);
            movieHolder.flagIcon = (ImageView) convertView.findViewById(R.id.movie_flag);
            movieHolder.title = (TextView) convertView.findViewById(R.id.movie_title);
            movieHolder.rate = (TextView) convertView.findViewById(R.id.movie_rate);
            movieHolder.rate.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // The tag holds the position written by the latest getView for this row, which
                    // may differ from the position at inflation because rows are recycled.
                    int pos = (Integer) view.getTag();
                    MovieInfo movieInfo = (MovieInfo) getItem(pos);
                    // The popup is opened only for movies that carry intro data.
                    if (movieInfo.getMovieIntroInfo() != null) {
                        RatePopup.showRatings(context, view, movieInfo);
                    }
                }
            });
            movieHolder.sentence = (TextView) convertView.findViewById(R.id.movie_1);
            movieHolder.actors = (TextView) convertView.findViewById(R.id.movie_2);
            movieHolder.date = (TextView) convertView.findViewById(R.id.movie_3);
            movieHolder.markContainer = convertView.findViewById(R.id.movie_mark_container);
            movieHolder.markContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int pos = (Integer) view.getTag();
                    MovieInfo movieInfo = (MovieInfo) getItem(pos);
                    if (listener != null) {
                        listener.onMovieClicked(movieInfo);
                    }
                }
            });
            movieHolder.markName = (TextView) convertView.findViewById(R.id.movie_mark_name);
            movieHolder.markIcon = (ImageView) convertView.findViewById(R.id.movie_mark_icon);
        }
        MovieHolder holder = (MovieHolder) convertView.getTag();
        MovieInfo movieInfo = (MovieInfo) getItem(position);

        // Resetting to the default cover first keeps a recycled row from showing the previous
        // movie's image while loading, or when this movie has no image.
        holder.cover.setImageResource(R.drawable.default_movie_cover);
        if (movieInfo != null) {
            // The image address gets a size suffix, so an address "x" is requested as
            // "x-w175h250".
            if (movieInfo.getMovieIntroInfo() != null && movieInfo.getMovieIntroInfo().getImg() != null)
                ImageLoadHelper.loadImageWithPlaceholder(context, holder.cover, R.drawable.default_movie_cover, movieInfo.getMovieIntroInfo().getImg() + "-w" + "175" + "h" + "250");
            if (movieInfo.getStatData() != null && movieInfo.getStatData().hasPlaySource()) {
                holder.typeIcon.setVisibility(View.VISIBLE);
                holder.typeIcon.setImageResource(R.drawable.tag_kebofang);
            } else {
                holder.typeIcon.setVisibility(View.GONE);
            }
            // The flag icon shows only when the extended data has type 5 and a grade object, whose
            // icon is then loaded into it.
            if (movieInfo.getExtendPropData() != null
                    && 5 == movieInfo.getExtendPropData().getType()
                    && movieInfo.getExtendPropData().getResGrade() != null) {
                holder.flagIcon.setVisibility(View.VISIBLE);
                ImageLoadHelper.loadImageWithPlaceholder(context, holder.flagIcon, R.drawable.default_movie_poster_1_1, movieInfo.getExtendPropData().getResGrade().getIcon());
            } else {
                holder.flagIcon.setVisibility(View.GONE);
            }
            // This position tag is read back by the rating click handler.
            holder.rate.setTag(Integer.valueOf(position));
            if (movieInfo.getMovieIntroInfo() != null) {
                holder.title.setText(movieInfo.getMovieIntroInfo().getTitle());
                holder.rate.setText(movieInfo.getMovieIntroInfo().getHeatRatingStr());

                //一句话介绍
                String sentenceIntro = movieInfo.getMovieIntroInfo().getSentenceIntro();
                if (!TextUtils.isEmpty(sentenceIntro)) {
                    holder.sentence.setVisibility(View.VISIBLE);
                    holder.sentence.setText("“" + sentenceIntro + "” ");
                } else {
                    holder.sentence.setVisibility(View.GONE);
                }
            } else {
                holder.title.setText("");
                holder.rate.setText("");
                holder.sentence.setVisibility(View.GONE);
            }
            //显示演员名字
            String actorName = "";
            // Joins the non-empty actor names with "/", skipping null or empty names, so the names
            // "A", "" and "B" give "A/B"; with no names the actors line is hidden.
            if (movieInfo.getActorInfoList() != null && movieInfo.getActorInfoList().size() > 0) {
                int actorsSize = movieInfo.getActorInfoList().size();
                int entryIndex = 0;
                for (int i = 0; i < actorsSize; i++) {
                    final MovieRoleInfo movieRoleInfo = movieInfo.getActorInfoList().get(i);
                    if (!TextUtils.isEmpty(movieRoleInfo.getName())) {
                        if (TextUtils.isEmpty(actorName)) {
                            actorName = "" + movieRoleInfo.getName();
                        } else {
                            actorName = actorName + "/" + movieRoleInfo.getName();
                        }
                        entryIndex++;
                    }
                }
            }
            if (!TextUtils.isEmpty(actorName)) {
                holder.actors.setVisibility(View.VISIBLE);
                holder.actors.setText(actorName);
            } else {
                holder.actors.setVisibility(View.GONE);
            }
            //影片上映时间
            String publish = movieInfo.getReleaseDate();
            // The release date wins; the intro's publish time is used only when the release date
            // is empty.
            if (TextUtils.isEmpty(publish)) {
                if (movieInfo.getMovieIntroInfo() != null) {
                    publish = movieInfo.getMovieIntroInfo().getPublishTime();
                }
            }
            if (!TextUtils.isEmpty(publish)) {
                // Keeps at most the first ten characters, so a 19-character timestamp is cut to
                // its 10-character prefix before the release label is appended.
                if (publish.length() > 10) {
                    publish = publish.substring(0, 10);
                }
                publish = publish + " 上映";
            }
            if (!TextUtils.isEmpty(publish)) {
                holder.date.setVisibility(View.VISIBLE);
                holder.date.setText(publish);
            } else {
                holder.date.setVisibility(View.GONE);
            }
            if (movieInfo.getPersonalizedData() != null) {
                holder.markContainer.setVisibility(View.VISIBLE);
                // A mark state of zero or below shows the want-to-see icon with "收藏"; any positive
                // state shows the marked icon with "已收藏".
                if (movieInfo.getPersonalizedData().getMarkState() <= 0) {
                    holder.markIcon.setImageResource(R.drawable.icon_movie_mark_wantsee);
                    holder.markName.setText("收藏");
                } else {
                    holder.markIcon.setImageResource(R.drawable.icon_movie_mark_alreadysee);
                    holder.markName.setText("已收藏");
                }
            } else {
                holder.markContainer.setVisibility(View.GONE);
            }
            // This position tag is read back by the mark click handler.
            holder.markContainer.setTag(position);
        }
        return convertView;
    }

    /**
     * Cached child views of one row, stored as the row's tag so the findViewById lookups run once
     * per inflated row.
     */
    class MovieHolder {
        public ImageView cover;
        public ImageView typeIcon;
        public ImageView flagIcon;
        public TextView title;
        public TextView rate;
        public TextView sentence;
        public TextView actors;
        public TextView date;
        private View markContainer;
        public TextView markName;
        public ImageView markIcon;
    }
}
