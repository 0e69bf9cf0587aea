/*
 * Binds a list of MovieInfo entries to rows showing a cover, badges, title, heat rating, a
 * one-line intro, joined actor names, a release line, a mark icon and a nested list of review
 * titles. setMovies replaces the backing list and notifies the view. getView inflates a row once,
 * wires its click listeners, and on every bind reloads the row from the MovieInfo at that
 * position. Listeners set at inflation find their movie through the position stored as the clicked
 * view's tag, which each bind refreshes, so a recycled row reports its current movie. Each row
 * owns a MovieArticleAdapter whose item taps go to the ArticleExCallback.
 */
package com.ixvalix.movie.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.common.utils.ThreadUtil;
import com.ixvalix.common.utils.imageloader.ImageLoadHelper;
import com.ixvalix.movie.data.bean.MovieArticleInfoEx;
import com.ixvalix.movie.data.bean.MovieInfo;
import com.ixvalix.movie.data.bean.MovieRoleInfo;
import com.ixvalix.movie.ui.listener.ArticleExCallback;
import com.ixvalix.movie.ui.listener.MovieInfoActionCallback;
import com.ixvalix.movie.ui.rating.RatePopup;

import java.util.ArrayList;

/**
 * 电影列表适配器，每项附带影评列表
 */

public class MovieCategoryAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<MovieInfo> movies = new ArrayList<>();
    private ArticleExCallback articleListener;
    private MovieInfoActionCallback markListener;
    /**
     * Controls the separator line of every row; setShowLine does not notify, so a change takes
     * effect only as rows are next bound.
     */
    private boolean showLine = true;

    public MovieCategoryAdapter(Context context) {
        this.context = context;
    }

    /**
     * Always clears first, so a null or empty argument leaves the adapter empty; otherwise the
     * entries are copied into the adapter's own list.
     */
    public void setMovies(ArrayList<MovieInfo> movies) {
        this.movies.clear();
        if (movies != null && movies.size() > 0) {
            this.movies.addAll(movies);
        }
        notifyDataSetChanged();
    }

    public void setShowLine(boolean showLine) {
        this.showLine = showLine;
    }

    public void setArticleListener(ArticleExCallback articleListener) {
        this.articleListener = articleListener;
    }

    public void setMarkListener(MovieInfoActionCallback markListener) {
        this.markListener = markListener;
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
        CategoryViewHolder holder;
        // Listeners and the nested adapter are created only on inflation and then travel with the
        // row; everything that depends on the movie is bound below on every call.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_movie_category_movie_ex_container, parent, false);
            holder = new CategoryViewHolder();
            convertView.setTag(holder);
            holder.line = convertView.findViewById(R.id.line);
            holder.cover = (ImageView) convertView.findViewById(R.id.movie_cover);
            holder.type = (ImageView) convertView.findViewById(R.id.movie_type);
            holder.flag = (ImageView) convertView.findViewById(R.id.movie_flag);
            holder.title = (TextView) convertView.findViewById(R.id.movie_title);
            holder.rate = (TextView) convertView.findViewById(R.id.movie_rate);
            holder.rate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag holds the row position written during binding, so the popup shows
                    // ratings for the movie currently in this recycled row.
                    int index = (int) v.getTag();
                    MovieInfo movieInfo = (MovieInfo) getItem(index);
                    RatePopup.showRatings(context, v, movieInfo);
                }
            });
            holder.sentence = (TextView) convertView.findViewById(R.id.movie_1);
            holder.actors = (TextView) convertView.findViewById(R.id.movie_2);
            holder.date = (TextView) convertView.findViewById(R.id.movie_3);
            holder.score = (TextView) convertView.findViewById(R.id.score_text);
            holder.markIcon = (ImageView) convertView.findViewById(R.id.movie_mark_icon);
            holder.markIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int index = (int) v.getTag();
                    MovieInfo item = (MovieInfo) getItem(index);
                    if (markListener != null) {
                        markListener.onMovieClicked(item);
                    }
                }
            });
            // Each row gets its own nested adapter, kept in the holder, so a rebind only swaps its
            // article list.
            holder.articleList = (ListView) convertView.findViewById(R.id.movie_article_list);
            holder.articleAdapter = new MovieArticleAdapter();
            holder.articleList.setAdapter(holder.articleAdapter);
            holder.articleList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Reads the article through the nested list's adapter, that is, from the
                    // article list of the movie last bound to this row.
                    MovieArticleInfoEx articleInfoEx = (MovieArticleInfoEx) parent.getAdapter().getItem(position);
                    if (articleListener != null) {
                        articleListener.onArticleExLoaded(articleInfoEx);
                    }
                }
            });
        } else {
            holder = (CategoryViewHolder) convertView.getTag();
        }
        MovieInfo info = (MovieInfo) getItem(position);
        if (showLine) {
            holder.line.setVisibility(View.VISIBLE);
        } else {
            holder.line.setVisibility(View.GONE);
        }
        // The cover URL is the intro image with a fixed suffix appended, loaded over the default
        // cover drawable.
        ImageLoadHelper.loadImageWithPlaceholder(context, holder.cover, R.drawable.default_movie_cover, info.getMovieIntroInfo().getImg() + "-w175h250");
        // The play badge is shown only when stat data exists and reports a play source; otherwise
        // it is hidden, so recycled rows drop it.
        if (info.getStatData() != null && info.getStatData().hasPlaySource()) {
            holder.type.setVisibility(View.VISIBLE);
            holder.type.setImageResource(R.drawable.tag_kebofang);
        } else {
            holder.type.setVisibility(View.GONE);
        }
        // The flag icon appears only when the extended data has type 5 and a grade object, whose
        // icon URL is then loaded.
        if (info.getExtendPropData() != null && 5 == info.getExtendPropData().getType() && info.getExtendPropData().getResGrade() != null) {
            holder.flag.setVisibility(View.VISIBLE);
            ImageLoadHelper.loadImageWithPlaceholder(context, holder.flag, R.drawable.default_movie_poster_1_1, info.getExtendPropData().getResGrade().getIcon());
        } else {
            holder.flag.setVisibility(View.GONE);
        }
        holder.title.setText(info.getMovieIntroInfo().getTitle());
        // The score view shows only for a non-empty heat rating string, while the rating text
        // below is set on every bind.
        if (!TextUtils.isEmpty(info.getMovieIntroInfo().getHeatRatingStr())) {
            holder.score.setVisibility(View.VISIBLE);
        } else {
            holder.score.setVisibility(View.GONE);
        }
        holder.rate.setText(info.getMovieIntroInfo().getHeatRatingStr());
        // Refreshes the position tag that the rating click listener reads.
        holder.rate.setTag(position);

        String sentence = info.getMovieIntroInfo().getSentenceIntro();
        if (!TextUtils.isEmpty(sentence)) {
            holder.sentence.setVisibility(View.VISIBLE);
            holder.sentence.setText("“" + sentence + "” ");
        } else {
            holder.sentence.setVisibility(View.GONE);
        }
        // Joins non-empty actor names with '/': names A, empty and B give A/B; with no usable name
        // the actor line is hidden.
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

        // Falls back to the intro's publish time when the release date is empty; a value longer
        // than 10 characters keeps only its first 10, so a 19-character timestamp is cut to its
        // leading 10, and a fixed suffix is then appended.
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
        // A mark state of 0 or below selects one icon and any positive state the other.
        if (info.getPersonalizedData() != null) {
            if (info.getPersonalizedData().getMarkState() <= 0) {
                holder.markIcon.setImageResource(R.drawable.ic_collection_24_b_n);
            } else {
                holder.markIcon.setImageResource(R.drawable.ic_collection_24_p);
            }
        }
        // Refreshes the position tag read by the mark click listener, which passes that movie to
        // markListener.
        holder.markIcon.setTag(position);

        // The nested list is shown and refilled only when the movie has articles; otherwise it is
        // hidden.
        if (info.getArticleDataList() != null && info.getArticleDataList().size() > 0) {
            holder.articleList.setVisibility(View.VISIBLE);
            holder.articleAdapter.setArticles(info.getArticleDataList());
        } else {
            holder.articleList.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Views of one row plus its nested article list and its adapter, stored as the row's tag.
     */
    class CategoryViewHolder {
        public ImageView cover;
        public ImageView type;
        public ImageView flag;
        public TextView title;
        public TextView rate;
        public TextView sentence;
        public TextView actors;
        public TextView date;
        public TextView score;
        public ImageView markIcon;
        public View line;
        public ListView articleList;
        public MovieArticleAdapter articleAdapter;
    }

    /**
     * Adapter for the review titles nested in one movie row; it is held by the row's holder and
     * filled from the bound movie's article list.
     */
    private class MovieArticleAdapter extends BaseAdapter {

        private ArrayList<MovieArticleInfoEx> articles = new ArrayList<>();

        /**
         * A non-null list replaces the contents and notifies twice, once at once and once from a
         * runnable posted to the main thread; a null list only clears the contents, with no
         * notify.
         */
        public void setArticles(ArrayList<MovieArticleInfoEx> articles) {
            if (articles != null) {
                this.articles.clear();
                this.articles.addAll(articles);
                notifyDataSetChanged();
                ThreadUtil.postToMain(new Runnable() {
                    @Override
                    public void run() {
                        notifyDataSetChanged();
                    }
                });
            } else {
                this.articles.clear();
            }
        }

        @Override
        public int getCount() {
            return articles.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public Object getItem(int position) {
            return articles.get(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MovieArticleViewHolder holder = null;
            // Inflates against the parent without attaching it; the holder tag then supplies the
            // title view on every call.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_movie_playing_ex_item, parent, false);
                holder = new MovieArticleViewHolder();
                convertView.setTag(holder);
                holder.title = (TextView) convertView.findViewById(R.id.movie_article_title);
            }
            holder = (MovieArticleViewHolder) convertView.getTag();
            MovieArticleInfoEx articleInfoEx = (MovieArticleInfoEx) getItem(position);
            // Each title gets a fixed prefix; the article info is read directly, so every entry
            // must carry one.
            holder.title.setText("影评・" + articleInfoEx.getArticleInfo().getTitle());
            return convertView;
        }

        class MovieArticleViewHolder {
            public TextView title;
        }
    }

}
