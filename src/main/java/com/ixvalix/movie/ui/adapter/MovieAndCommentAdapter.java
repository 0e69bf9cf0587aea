/*
 * Builds one ListView from two sources: movie rows come first, then comment rows that are
 * delegated to a nested CommentAdapter. Positions below movies.size() are movies drawn here.
 * Higher positions are shifted down by movies.size() and passed to the comment adapter for both
 * the view type and the view, so the two adapters must agree on index ranges and view types. Each
 * movie row shows a cover, badges, title, rating, a one-line intro, actors, a date, a collect icon
 * and a nested list of the movie's articles, whose clicks go to the article callback. Listeners
 * are attached once per inflated row, and they find their movie through the position stored in the
 * tapped view's tag at each bind.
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
import com.ixvalix.movie.data.bean.CommentInfo;
import com.ixvalix.movie.data.bean.MovieArticleInfoEx;
import com.ixvalix.movie.data.bean.MovieInfo;
import com.ixvalix.movie.data.bean.MovieRoleInfo;
import com.ixvalix.movie.ui.listener.ArticleExCallback;
import com.ixvalix.movie.ui.listener.MovieInfoActionCallback;
import com.ixvalix.movie.ui.rating.RatePopup;

import java.util.ArrayList;

public class MovieAndCommentAdapter extends BaseAdapter {

    private Context context;
    /**
     * Created and set expandable in the constructor, and fed the comment list on every setData
     * call. getCommentAdapter exposes this same instance to callers.
     */
    private CommentAdapter commentAdapter;
    private ArrayList<MovieInfo> movies = new ArrayList<MovieInfo>();
    private ArrayList<CommentInfo> comments = new ArrayList<CommentInfo>();
    private ArticleExCallback articleClickListener;
    private MovieInfoActionCallback collectClickListener;

    public MovieAndCommentAdapter(Context context) {
        this.context = context;
        commentAdapter = new CommentAdapter(context);
        commentAdapter.setExpandable(true);
    }

    public CommentAdapter getCommentAdapter() {
        return commentAdapter;
    }

    private boolean highlighted = false;

    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
    }

    /**
     * Both lists are replaced, and a null or empty argument leaves that list empty. The comment
     * adapter receives this adapter's own comment list before the single refresh.
     */
    public void setData(ArrayList<MovieInfo> movies, ArrayList<CommentInfo> comments) {
        this.movies.clear();
        if (movies != null && movies.size() > 0) {
            this.movies.addAll(movies);
        }

        this.comments.clear();
        if (comments != null && comments.size() > 0) {
            this.comments.addAll(comments);
        }
        commentAdapter.setComments(this.comments);
        notifyDataSetChanged();
    }

    public void setOnArticleClickListener(ArticleExCallback articleExCallback) {
        articleClickListener = articleExCallback;
    }

    public void setOnCollectClickListener(MovieInfoActionCallback collectClickListener) {
        this.collectClickListener = collectClickListener;
    }

    @Override
    public int getCount() {
        // Example: three movies and two comments give five rows.
        return movies.size() + comments.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Object getItem(int position) {
        // Example with three movies: positions 0 to 2 return movies, position 3 returns
        // comments.get(0) and position 4 returns comments.get(1). With no movies, movies.size() -
        // 1 is -1, so every position maps to a comment.
        return position > movies.size() - 1 ? comments.get(position - movies.size()) : movies.get(position);
    }

    @Override
    public int getViewTypeCount() {
        // ListView only accepts types from 0 to this count minus one, so the comment adapter's
        // types must stay within 0 to 5 to remain distinct from the movie type 6.
        return 7;
    }

    // Type 6 is a movie row; comment rows use the comment adapter's own types
    @Override
    public int getItemViewType(int position) {
        Object item = getItem(position);
        if (item instanceof CommentInfo) {
            // The comment adapter sees its own index: the list position minus the number of movie
            // rows.
            return commentAdapter.getItemViewType(position - movies.size());
        } else if (item instanceof MovieInfo) {
            return 6;
        }
        // Reached only if an item is neither a comment nor a movie.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        if (type == 6) {
            return getMovieView(position, convertView, parent);
        } else {
            // Uses the same shifted index as getItemViewType. ListView hands back a convertView
            // recycled from a row of the same type, so this view was built by the comment adapter.
            return commentAdapter.getView(position - movies.size(), convertView, parent);
        }
    }

    private View getMovieView(int position, View convertView, ViewGroup parent) {
        // Inflation, holder lookup and listener set-up happen once per new row; recycled rows skip
        // straight to binding.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_movie_category_movie_ex_container, parent, false);
            MovieViewHolder holder = new MovieViewHolder();

            // The holder is attached as the tag before its fields are filled. The section title is
            // written once here with fixed text, since recycling never changes it.
            convertView.setTag(holder);

            ((TextView)convertView.findViewById(R.id.tip_title)).setText("毒饭评论");

            holder.highLine = convertView.findViewById(R.id.hight_line);
            holder.line = convertView.findViewById(R.id.line);
            holder.card = convertView.findViewById(R.id.card);
            holder.coverImage = (ImageView) convertView.findViewById(R.id.movie_cover);
            holder.typeIcon = (ImageView) convertView.findViewById(R.id.movie_type);
            holder.flagIcon = (ImageView) convertView.findViewById(R.id.movie_flag);
            holder.titleText = (TextView) convertView.findViewById(R.id.movie_title);
            holder.scoreText = (TextView) convertView.findViewById(R.id.score_text);
            holder.rateText = (TextView) convertView.findViewById(R.id.movie_rate);
            holder.rateText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag holds the outer list position written at each bind, so a recycled
                    // row reports the movie it currently shows.
                    int position = (int) v.getTag();
                    MovieInfo data = (MovieInfo) getItem(position);
                    if (data != null) {
                        RatePopup.showRatings(context, v, data);
                    }

                }
            });
            holder.sentenceText = (TextView) convertView.findViewById(R.id.movie_1);
            holder.actorsText = (TextView) convertView.findViewById(R.id.movie_2);
            holder.dateText = (TextView) convertView.findViewById(R.id.movie_3);
            holder.markIcon = (ImageView) convertView.findViewById(R.id.movie_mark_icon);
            holder.markIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = (int) v.getTag();
                    MovieInfo data = (MovieInfo) getItem(position);
                    if (collectClickListener != null && data != null) {
                        collectClickListener.onMovieClicked(data);
                    }
                }
            });

            // Each movie row owns its nested ListView and adapter. A click reads the item from
            // that nested adapter and hands it to the article callback when one is set.
            holder.articleList = (ListView) convertView.findViewById(R.id.movie_article_list);
            holder.articleAdapter = new ArticleListAdapter();
            holder.articleList.setAdapter(holder.articleAdapter);
            holder.articleList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    MovieArticleInfoEx item = (MovieArticleInfoEx) parent.getAdapter().getItem(position);
                    if (articleClickListener != null) {
                        articleClickListener.onArticleExLoaded(item);
                    }
                }
            });
        }

        MovieViewHolder holder = (MovieViewHolder) convertView.getTag();

        MovieInfo data = (MovieInfo) getItem(position);

        // Reset first, because a recycled row may have been the one that showed the card.
        holder.card.setVisibility(View.GONE);
        holder.highLine.setVisibility(View.GONE);
        holder.line.setVisibility(View.VISIBLE);
        // Only the last movie row shows the card and the highlighted divider, and only when
        // comment rows follow. Example: with three movies and one comment, position 2 gets them
        // and positions 0 and 1 get the plain line.
        if (position == movies.size() - 1 && comments.size() > 0) {
            holder.card.setVisibility(View.VISIBLE);
            holder.highLine.setVisibility(View.VISIBLE);
            holder.line.setVisibility(View.GONE);
        }


        // A fixed size suffix is appended to the cover URL before loading, with the default cover
        // drawable passed as placeholder.
        ImageLoadHelper.loadImageWithPlaceholder(context, holder.coverImage, R.drawable.default_movie_cover, data.getMovieIntroInfo().getImg() + "-w175h250");

        // The play-source tag appears only when stat data exists and reports a play source.
        if (data.getStatData() != null && data.getStatData().hasPlaySource()) {
            holder.typeIcon.setVisibility(View.VISIBLE);
            holder.typeIcon.setImageResource(R.drawable.tag_kebofang);
        } else {
            holder.typeIcon.setVisibility(View.GONE);
        }

        // The grade flag needs extend data of type 5 with a grade present; every other case hides
        // it.
        if (data.getExtendPropData() != null && (5 == data.getExtendPropData().getType()) && data.getExtendPropData().getResGrade() != null) {
            holder.flagIcon.setVisibility(View.VISIBLE);
            ImageLoadHelper.loadImageWithPlaceholder(context, holder.flagIcon, R.drawable.default_movie_poster_1_1, data.getExtendPropData().getResGrade().getIcon() + "-wh100");
        } else {
            holder.flagIcon.setVisibility(View.GONE);
        }

        holder.titleText.setText(data.getMovieIntroInfo().getTitle());
        // The score label's visibility follows whether the rating string is empty, while the
        // rating text itself is always written.
        if (!TextUtils.isEmpty(data.getMovieIntroInfo().getHeatRatingStr())) {
            holder.scoreText.setVisibility(View.VISIBLE);
        } else {
            holder.scoreText.setVisibility(View.GONE);
        }
        holder.rateText.setText(data.getMovieIntroInfo().getHeatRatingStr());
        // Refreshes the tag that the click listener reads, so it names this row's position.
        holder.rateText.setTag(position);

        String sentence = data.getMovieIntroInfo().getSentenceIntro();
        if (!TextUtils.isEmpty(sentence)) {
            holder.sentenceText.setVisibility(View.VISIBLE);
            // The intro is wrapped in quote marks and followed by a space.
            holder.sentenceText.setText("“" + sentence + "” ");
        } else {
            holder.sentenceText.setVisibility(View.GONE);
        }

        // Joins non-empty actor names with "/" and skips empty ones, so no leading or doubled
        // separators appear. Example: names "A", "" and "B" give "A/B"; a list of only empty names
        // gives "" and hides the view.
        String actors = "";
        if (data.getActorInfoList() != null && data.getActorInfoList().size() > 0) {
            int size = data.getActorInfoList().size();
            int count = 0;
            for (int i = 0; i < size; i++) {
                MovieRoleInfo roleInfo = data.getActorInfoList().get(i);
                if (!TextUtils.isEmpty(roleInfo.getName())) {
                    actors = TextUtils.isEmpty(actors) ? actors + roleInfo.getName() : actors + "/" + roleInfo.getName();
                    count++;
                }
            }
        }
        if (!TextUtils.isEmpty(actors)) {
            holder.actorsText.setVisibility(View.VISIBLE);
            holder.actorsText.setText(actors);
        } else {
            holder.actorsText.setVisibility(View.GONE);
        }

        // The release date wins; the intro's publish time is the fallback.
        String date = data.getReleaseDate();
        if (TextUtils.isEmpty(date)) {
            date = data.getMovieIntroInfo().getPublishTime();
        }
        if (!TextUtils.isEmpty(date)) {
            // Longer values keep only their first ten characters before a fixed suffix is added;
            // example: a 19-character value is cut to 10.
            if (date.length() > 10) {
                date = date.substring(0, 10);
            }
            date = date + " 上映";
        }
        // Empty only when both sources were empty, since otherwise the suffix makes the string
        // non-empty.
        if (!TextUtils.isEmpty(date)) {
            holder.dateText.setVisibility(View.VISIBLE);
            holder.dateText.setText(date);
        } else {
            holder.dateText.setVisibility(View.GONE);
        }

        if (data.getPersonalizedData() != null) {
            // A mark state of zero or less shows the uncollected icon and any positive value shows
            // the collected one. With no personalized data, the icon isn't touched.
            if (data.getPersonalizedData().getMarkState() <= 0) {
                holder.markIcon.setImageResource(R.drawable.ic_collection_24_b_n);
            } else {
                holder.markIcon.setImageResource(R.drawable.ic_collection_24_p);
            }
        }
        holder.markIcon.setTag(position);

        if (data.getArticleDataList() != null && data.getArticleDataList().size() > 0) {
            holder.articleList.setVisibility(View.VISIBLE);
            // The nested adapter copies the list, so later changes to the movie's list show only
            // after the next bind.
            holder.articleAdapter.setArticles(data.getArticleDataList());
        } else {
            holder.articleList.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Backs the nested article list inside one movie row; each row shows a fixed prefix followed
     * by the article title.
     */
    private class ArticleListAdapter extends BaseAdapter {

        private ArrayList<MovieArticleInfoEx> articles = new ArrayList<MovieArticleInfoEx>();

        /**
         * A null list clears the rows. A non-null list replaces them, notifies at once and queues
         * one more notification through ThreadUtil.postToMain.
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
        public Object getItem(int i) {
            return articles.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_movie_playing_ex_item, parent, false);
                ArticleViewHolder holder = new ArticleViewHolder();
                convertView.setTag(holder);

                holder.titleText = (TextView)convertView.findViewById(R.id.movie_article_title);
            }

            ArticleViewHolder holder = (ArticleViewHolder) convertView.getTag();

            MovieArticleInfoEx data = (MovieArticleInfoEx) getItem(position);

            // getArticleInfo is read without a check, so every article passed in needs article
            // info.
            holder.titleText.setText("影评・" + data.getArticleInfo().getTitle());

            return convertView;
        }

        class ArticleViewHolder {
            public TextView titleText;
        }
    }

    /**
     * One instance exists per inflated movie row; it is stored as the row's tag and read back on
     * each bind.
     */
    class MovieViewHolder {
        public ImageView coverImage;
        public ImageView typeIcon;
        public ImageView flagIcon;
        public TextView titleText;
        public TextView rateText;
        public TextView scoreText;
        public TextView sentenceText;
        public TextView actorsText;
        public TextView dateText;
        public ImageView markIcon;
        public ListView articleList;
        public ArticleListAdapter articleAdapter;
        public View card;
        public View highLine;
        public View line;
    }

}
