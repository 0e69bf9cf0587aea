/*
 * Shows movie-set articles as list rows, each with a title, an intro and a horizontal pager of
 * movie cards that an indicator follows. The outer getView builds the pager, its own
 * MoviePagerAdapter and the indicator once per inflated row, and each bind swaps in the current
 * set's movie list. Inner pages keep their position in a holder that both clickable views reach
 * through the tag_first key. A cover tap reports the movie and its index to the MovieCallback, and
 * a source-label tap reports the movie alone.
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
import com.ixvalix.common.component.IndicatorView;
import com.ixvalix.common.utils.imageloader.ImageLoadHelper;
import com.ixvalix.movie.data.bean.MovieInfo;
import com.ixvalix.movie.data.bean.MovieRecommendDailyMoviesetArticleInfo;
import com.ixvalix.movie.ui.listener.MovieCallback;
import com.ixvalix.movie.ui.main.recommendviewpager.ClipViewPager;
import com.ixvalix.movie.ui.main.recommendviewpager.recycling.RecyclingPagerAdapter;

import java.util.ArrayList;

public class MovieSetAdapter extends BaseAdapter {

    /**
     * Besides the views, each row owns its pager adapter, so reused rows keep the same inner
     * adapter and only its data changes.
     */
    class MovieSetViewHolder {
        public TextView        title;
        public TextView        intro;
        public TextView        expand;
        public ClipViewPager   pager;
        public MoviePagerAdapter innerAdapter;
        public IndicatorView indicator;
    }

    private Context                         context;
    private ArrayList<MovieRecommendDailyMoviesetArticleInfo> movieSets = new ArrayList<MovieRecommendDailyMoviesetArticleInfo>();
    private MovieCallback listener;

    public MovieSetAdapter(Context context) {
        super();
        this.context = context;
    }

    /**
     * Replaces the contents of the adapter's own list, then refreshes the view; the caller's list
     * object is not kept.
     */
    public void setMovieSets(ArrayList<MovieRecommendDailyMoviesetArticleInfo> movieSets) {
        this.movieSets.clear();
        this.movieSets.addAll(movieSets);
        notifyDataSetChanged();
    }

    public void setListener(MovieCallback listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return movieSets.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Object getItem(int position) {
        return movieSets.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (null == convertView) {
            convertView = View.inflate(context, R.layout.card_found_moviesets_item, null);
            MovieSetViewHolder holder = new MovieSetViewHolder();
            convertView.setTag(holder);
            holder.title = (TextView) convertView.findViewById(R.id.movieset_title);
            holder.intro = (TextView) convertView.findViewById(R.id.intro);
            // Caps the intro at two lines.
            holder.intro.setMaxLines(2);
            holder.expand = (TextView) convertView.findViewById(R.id.expand);
            holder.pager = (ClipViewPager) convertView.findViewById(R.id.movieset_pager);
            // Each row gets a separate inner adapter, so pagers in different rows never share page
            // data.
            holder.innerAdapter = new MoviePagerAdapter();
            holder.pager.setAdapter(holder.innerAdapter);
            // Keeps up to five pages on each side of the current one alive; the page margin comes
            // from a dimension resource.
            holder.pager.setOffscreenPageLimit(5);
            holder.pager.setPageMargin(context.getResources().getDimensionPixelSize(R.dimen.recommend_card_margin2));
            holder.indicator = (IndicatorView) convertView.findViewById(R.id.movieset_indicator);
            // The indicator itself is the page-change listener, so swiping moves its highlighted
            // dot without extra code.
            holder.pager.setOnPageChangeListener(holder.indicator);
        }

        MovieSetViewHolder holder = (MovieSetViewHolder) convertView.getTag();
        MovieRecommendDailyMoviesetArticleInfo item = (MovieRecommendDailyMoviesetArticleInfo) getItem(position);
        holder.title.setText(item.getArticleData().getArticleInfo().getTitle());
        if (!TextUtils.isEmpty(item.getArticleData().getArticleInfo().getPrefixText())) {
            holder.intro.setText(item.getArticleData().getArticleInfo().getPrefixText());
        } else {
            holder.intro.setText(item.getArticleData().getArticleInfo().getDigest());
        }
        // The expand label gets its text but is always hidden here.
        holder.expand.setText("点击展开");
        holder.expand.setVisibility(View.GONE);
        // Loads this set's movies into the row's inner adapter; the indicator count is then read
        // back from that adapter, so it matches what setMovies accepted.
        holder.innerAdapter.setMovies(item.getMovieDataList());
        holder.indicator.setCount(holder.innerAdapter.getCount());
        // Syncs the indicator with the page the reused pager currently shows.
        holder.indicator.setCurrent(holder.pager.getCurrentItem());

        return convertView;
    }

    class MoviePagerAdapter extends RecyclingPagerAdapter {

        class MoviePageViewHolder {
            public ImageView cover;
            public TextView  title;
            public TextView  rate;
            public TextView  videoRes;
            public int       position;
        }

        private ArrayList<MovieInfo> movies = new ArrayList<MovieInfo>();

        /**
         * A null or empty list leaves the pager empty, and notifyDataSetChanged still runs so the
         * old pages are dropped.
         */
        public void setMovies(ArrayList<MovieInfo> movies) {
            this.movies.clear();
            if (null != movies && movies.size() > 0) {
                this.movies.addAll(movies);
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return movies.size();
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup container) {
            if (null == convertView) {
                convertView = View.inflate(context, R.layout.card_recomment_movie_item3, null);
                MoviePageViewHolder holder = new MoviePageViewHolder();
                // Stored under the tag_first key so the outer code can keep the plain tag slot for
                // the position.
                convertView.setTag(R.id.tag_first, holder);
                holder.cover = (ImageView) convertView.findViewById(R.id.movie_cover);
                holder.cover.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null != listener) {
                            // The holder is reached through the clicked view's own tag, which is
                            // set during binding, and its position field gives the current index
                            // into movies.
                            MoviePageViewHolder holder = (MoviePageViewHolder) v.getTag(R.id.tag_first);
                            int index = holder.position;
                            MovieInfo item = movies.get(index);
                            listener.onMovieUpdated(item, index);
                        }
                    }
                });
                holder.title = (TextView) convertView.findViewById(R.id.movie_title);
                holder.rate = (TextView) convertView.findViewById(R.id.movie_rate);
                holder.videoRes = (TextView) convertView.findViewById(R.id.movie_video_res);
                holder.videoRes.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (null != listener) {
                            MoviePageViewHolder holder = (MoviePageViewHolder) v.getTag(R.id.tag_first);
                            int position = holder.position;
                            MovieInfo item = movies.get(position);
                            listener.onMovieLoaded(item);
                        }
                    }
                });
            }

            MoviePageViewHolder holder = (MoviePageViewHolder) convertView.getTag(R.id.tag_first);
            MovieInfo item = movies.get(position);
            // Uses the poster URL when present, else the plain image URL, each with the same size
            // suffix appended.
            if (!TextUtils.isEmpty(item.getMovieIntroInfo().getPosterUrl())) {
                ImageLoadHelper.loadImageWithPlaceholder(context, holder.cover, R.drawable.default_movie_cover2, item
                    .getMovieIntroInfo().getPosterUrl() + "-w1200h750");
            } else {
                ImageLoadHelper.loadImageWithPlaceholder(context, holder.cover, R.drawable.default_movie_cover2, item
                    .getMovieIntroInfo().getImg() + "-w1200h750");
            }

            // The one-sentence intro, when non-empty, replaces the title as the card's caption.
            if (!TextUtils.isEmpty(item.getMovieIntroInfo().getSentenceIntro())) {
                holder.title.setText(item.getMovieIntroInfo().getSentenceIntro());
            } else {
                holder.title.setText(item.getMovieIntroInfo().getTitle());
            }
            // 免费片源与付费片源数量
            int freeCount = item.getFreePlaySourceCount();
            // Paid sources are derived as the total minus the free ones. For example, a total of 5
            // with 2 free gives payCount 3.
            int payCount = item.getPlaySourceCount() - freeCount;

            // 设置影片源信息
            String src = null;
            // With free 2 and pay 3, the last branch builds "2" plus the free string, then ", ",
            // then "3" plus the pay string. With free 0 and pay 3, only "3" plus the pay string is
            // shown.
            if (freeCount <= 0 && payCount <= 0) { // 没有片源
                src = context.getString(R.string.movie_src_none);

            } else if (freeCount <= 0) { // 只有付费片源
                src = payCount + context.getString(R.string.movie_src_pay);

            } else if (payCount <= 0) { // 只有免费片源
                src = freeCount + context.getString(R.string.movie_src_free);

            } else { // 有付费，也有免费
                src = freeCount + context.getString(R.string.movie_src_free) + ", " + payCount
                    + context.getString(R.string.movie_src_pay);
            }

            holder.videoRes.setText(src);
            // Both click targets are tagged on every bind, together with the position below, so
            // clicks on a reused page use the current index.
            holder.cover.setTag(R.id.tag_first, holder);
            holder.videoRes.setTag(R.id.tag_first, holder);
            holder.position = position;
            // Also writes the position into the page's default tag slot, which is separate from
            // the tag_first key that holds the holder.
            convertView.setTag(position);

            return convertView;
        }
    }
}
