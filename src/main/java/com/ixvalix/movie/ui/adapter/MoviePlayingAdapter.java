/*
 * Binds a list of upcoming-movie entries to ListView rows. Each row shows a cover, optional icons,
 * title, heat rating, quote, actors, release date, a ticket or mark control, and a nested list of
 * article entries. setItems copies the entries into the adapter's own list and refreshes. getView
 * recycles rows through a view holder whose click listeners are attached once at inflation; they
 * read the row's current position from the clicked view's tag, so each bind resets those tags.
 * Rating clicks open a popup directly, while ticket, mark and article clicks are forwarded to the
 * optional MovieListCallback.
 */
package com.ixvalix.movie.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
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
import com.ixvalix.movie.data.bean.MovieWillPlayingInfo;
import com.ixvalix.movie.ui.listener.MovieListCallback;
import com.ixvalix.movie.ui.rating.RatePopup;

import java.util.ArrayList;

public class MoviePlayingAdapter extends BaseAdapter {
    /**
     * The adapter's own list; setItems replaces its contents, so later additions or removals in
     * the caller's list do not reach the adapter.
     */
    private ArrayList<MovieWillPlayingInfo> items =  new ArrayList<>();
    private Context context;
    /**
     * Optional; each forwarding click checks it for null, so those clicks are dropped while it is
     * unset.
     */
    private MovieListCallback playingCallback;
    public MoviePlayingAdapter(Context context){
        this.context = context;
    }

    /**
     * Clears before adding, so positions match the new list exactly; an empty list empties the
     * view.
     */
    public void setItems(ArrayList<MovieWillPlayingInfo> items){
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public void setPlayingCallback(MovieListCallback callback){
        playingCallback = callback;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public long getItemId(int i) {
        // Position doubles as the id, so ids shift whenever setItems changes the order.
        return i;
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        // Listeners are created only here, once per inflated row, so they cannot capture a
        // position and instead read it from the clicked view's tag.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_movie_playing_ex_container, null);
            PlayingViewHolder vh = new PlayingViewHolder();
            convertView.setTag(vh);

            vh.cover = convertView.findViewById(R.id.movie_cover);
            vh.resourceIcon = convertView.findViewById(R.id.movie_resource);
            vh.flagIcon = convertView.findViewById(R.id.movie_flag);
            vh.titleView = convertView.findViewById(R.id.movie_title);
            vh.scoreView = convertView.findViewById(R.id.score_text);
            vh.rateView = convertView.findViewById(R.id.movie_rate);
            vh.rateView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getView sets this tag to the bound position on every call, so a recycled row
                    // resolves to the entry it currently shows.
                    int pos = (int)view.getTag();
                    MovieWillPlayingInfo info = (MovieWillPlayingInfo)getItem(pos);
                    // Only the intro info is carried over into a fresh MovieInfo for the rating
                    // popup.
                    MovieInfo mf = new MovieInfo();
                    mf.setMovieIntroInfo(info.getMovieIntroInfo());
                    RatePopup.showRatings(context, view, mf);
                }
            });
            vh.sentenceView = convertView.findViewById(R.id.movie_1);
            vh.actorsView = convertView.findViewById(R.id.movie_2);
            vh.dateView = convertView.findViewById(R.id.movie_3);
            vh.ticketView = convertView.findViewById(R.id.movie_ticket);
            vh.ticketView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int pos = (int)view.getTag();
                    MovieWillPlayingInfo info = (MovieWillPlayingInfo)getItem(pos);
                    if (playingCallback != null) {
                        playingCallback.onWillPlayingTicketClicked(info);
                    }
                }
            });

            vh.markIcon = convertView.findViewById(R.id.movie_mark_icon);
            vh.markIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int pos = (int)view.getTag();
                    MovieWillPlayingInfo info = (MovieWillPlayingInfo)getItem(pos);
                    if (playingCallback != null) {
                        playingCallback.onWillPlayingMarkClicked(info);
                    }
                }
            });

            vh.articleList = convertView.findViewById(R.id.movie_article_list);
            // Each row owns one nested adapter, created once and re-pointed at the row's entry on
            // every bind.
            vh.articleAdapter = new MovieArticleAdapter();
            vh.articleList.setAdapter(vh.articleAdapter);
            vh.articleList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    // Taken from the nested list's adapter, which at click time holds the entry
                    // this row currently displays.
                    MovieArticleInfoEx articleInfo = (MovieArticleInfoEx)parent.getAdapter().getItem(position);
                    if (playingCallback != null) {
                        playingCallback.onArticleExLoaded(articleInfo);
                    }
                }
            });
        }

        PlayingViewHolder vh = (PlayingViewHolder)convertView.getTag();
        MovieWillPlayingInfo info = (MovieWillPlayingInfo) getItem(position);
        // Visibility is set on both branches so a recycled row never keeps the previous entry's
        // icon; it shows only when stat data exists and reports a play source.
        if(info.getStatData() != null && info.getStatData().hasPlaySource()) {
            vh.resourceIcon.setVisibility(View.VISIBLE);
        } else {
            vh.resourceIcon.setVisibility(View.GONE);
        }

        // getMovieIntroInfo() must be non-null for every entry, since it is dereferenced here and
        // below without a check; the cover URL gets a fixed suffix appended.
        ImageLoadHelper.loadImageWithPlaceholder(context, vh.cover, R.drawable.default_movie_cover, info.getMovieIntroInfo().getImg()+"-w175h250");
        // The icon is shown only when extend data has type 5 and a grade object; its icon URL is
        // then loaded into the view.
        if(info.getExtendPropData() != null && 5 == info.getExtendPropData().getType() && info.getExtendPropData().getResGrade() != null){
            vh.flagIcon.setVisibility(View.VISIBLE);
            ImageLoadHelper.loadImageWithPlaceholder(context, vh.flagIcon, R.drawable.default_movie_poster_1_1, info.getExtendPropData().getResGrade().getIcon());
        } else {
            vh.flagIcon.setVisibility(View.GONE);
        }

        vh.titleView.setText(info.getMovieIntroInfo().getTitle());
        // Only the score label's visibility depends on the heat string; rateView receives the
        // string either way.
        if (!TextUtils.isEmpty(info.getMovieIntroInfo().getHeatRatingStr())) {
            vh.scoreView.setVisibility(View.VISIBLE);
        } else {
            vh.scoreView.setVisibility(View.GONE);
        }

        vh.rateView.setText(info.getMovieIntroInfo().getHeatRatingStr());
        // Refreshes the position read by the rating click listener.
        vh.rateView.setTag(position);

        String sentence = info.getMovieIntroInfo().getSentenceIntro();
        if (!TextUtils.isEmpty(sentence)) {
            vh.sentenceView.setVisibility(View.VISIBLE);
            // The quote is wrapped in curly quotation marks with a trailing space.
            vh.sentenceView.setText("“" + sentence + "”" + " ");
        } else {
            vh.sentenceView.setVisibility(View.GONE);
        }

        // Joins the non-empty actor names with "/", skipping blank ones; for names A, "", B the
        // result is "A/B". A missing or empty list leaves the string empty, which hides the view.
        String actors = "";
        if (info.getActorInfoList()!= null && info.getActorInfoList().size() > 0) {
            int len = info.getActorInfoList().size();
            int count = 0;
            for (int i = 0; i < len; i++) {
                MovieRoleInfo role = info.getActorInfoList().get(i);
                if (TextUtils.isEmpty(role.getName()) == false) {
                    if (TextUtils.isEmpty(actors)) {
                        actors = "" + role.getName();
                    } else {
                        actors = actors + "/" + role.getName();
                    }
                    count ++;
                }
            }
        }
        if (!TextUtils.isEmpty(actors)) {
            vh.actorsView.setVisibility(View.VISIBLE);
            vh.actorsView.setText(actors);
        } else {
            vh.actorsView.setVisibility(View.GONE);
        }

        // Prefers the entry's own release date and falls back to the intro's publish time. A value
        // longer than 10 characters keeps only its first 10 (19 characters become 10), and then a
        // fixed label is appended.
        String releaseDate = info.getReleaseDate();
        if(TextUtils.isEmpty(releaseDate)){
            releaseDate = info.getMovieIntroInfo().getPublishTime();
        }
        if(!TextUtils.isEmpty(releaseDate)){
            if(releaseDate.length() > 10){
                releaseDate = releaseDate.substring(0,10);
            }

            releaseDate += " 上映";
        }

        if(!TextUtils.isEmpty(releaseDate)){
            vh.dateView.setVisibility(View.VISIBLE);
            vh.dateView.setText(releaseDate);
        } else {
            vh.dateView.setVisibility(View.GONE);
        }

        // A ticket channel shows the ticket label. Otherwise the ticket view is hidden, and with
        // personalized data present the mark icon shows one image for a mark state of 0 or below
        // and another above 0.
        if (info.getMovieIntroInfo().getTicketChannel() != null) {
            vh.ticketView.setVisibility(View.VISIBLE);
            vh.ticketView.setText("预售");
        } else {
            vh.ticketView.setVisibility(View.GONE);
            if (info.getPersonalizedData() != null) {
                if (info.getPersonalizedData().getMarkState() <= 0) {
                    vh.markIcon.setImageResource(R.drawable.ic_collection_24_b_n);
                } else {
                    vh.markIcon.setImageResource(R.drawable.ic_collection_24_p);
                }
            }
        }
        // Set outside the branches above so both listeners always see the current position,
        // whichever control is showing.
        vh.ticketView.setTag(position);
        vh.markIcon.setTag(position);

        // The nested list is fed and shown only when the entry has at least one article.
        if (info.getArticleDataList() != null && info.getArticleDataList().size() > 0) {
            vh.articleList.setVisibility(View.VISIBLE);
            vh.articleAdapter.setPlayingInfo(info);
        } else {
            vh.articleList.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Caches the row's child views and its nested adapter, so findViewById runs only once per
     * inflated row.
     */
    class PlayingViewHolder {
        public ImageView cover;
        public ImageView resourceIcon;
        public ImageView flagIcon;
        public TextView titleView;
        public TextView rateView;
        public TextView sentenceView;
        public TextView actorsView;
        public TextView dateView;
        public TextView ticketView;
        public ImageView markIcon;
        public TextView scoreView;

        public ListView articleList;
        public MovieArticleAdapter articleAdapter;
    }

    private class MovieArticleAdapter extends BaseAdapter {

        /**
         * The row entry whose article list is shown; it is null until first bound, which makes the
         * count 0.
         */
        private MovieWillPlayingInfo playingInfo;

        public void setPlayingInfo(MovieWillPlayingInfo info) {
            playingInfo = info;
            // The inner list is notified at once, so it never lays out a changed count without
            // notice; a further refresh is posted to the main thread.
            notifyDataSetChanged();
            ThreadUtil.postToMain(new Runnable() {
                @Override
                public void run() {
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getCount() {
            // The count comes from the bound entry's article list, which getView binds only when
            // that list is non-null and non-empty.
            return playingInfo == null ? 0 : playingInfo.getArticleDataList().size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public Object getItem(int position) {
            return playingInfo == null ? null : playingInfo.getArticleDataList().get(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.item_movie_playing_ex_item, null);
                ArticleViewHolder vh = new ArticleViewHolder();
                convertView.setTag(vh);
                vh.title = convertView.findViewById(R.id.movie_article_title);
            }

            ArticleViewHolder vh = (ArticleViewHolder)convertView.getTag();
            MovieArticleInfoEx articleInfo = (MovieArticleInfoEx)getItem(position);
            // The article title gets a fixed label prefix.
            vh.title.setText("影评・" + articleInfo.getArticleInfo().getTitle());

            return convertView;
        }

        class ArticleViewHolder {
            public TextView title;
        }
    }
}
