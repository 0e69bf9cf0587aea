/*
 * Lists a month's recommended titles in a ListView from one flat MovieInfo list, while the
 * RecommendMonthMoviesetInfo given with it supplies three sublists (movies, TV series, variety
 * shows) whose sizes mark where each section begins. isSectionHeader, getSectionTitle and
 * getSectionType work out those boundaries from the set's sublists alone, so setData must pass a
 * flat list laid out in that same order. Each row reuses its view through a ViewHolder tag, shows
 * a titled header when it opens a section, and binds poster, score or want-see count, play-source
 * icon, quote, actors, release date and collect buttons. Row taps and collect changes go to an
 * OnMonthMovieActionListener.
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
import com.ixvalix.movie.data.bean.MoviePersonalizedInfo;
import com.ixvalix.movie.data.bean.MovieRoleInfo;
import com.ixvalix.movie.data.bean.RecommendMonthMoviesetInfo;
import com.ixvalix.movie.data.manager.EventLogger;

import java.util.ArrayList;
import java.util.List;

public class MonthMovieSetAdapter extends BaseAdapter {

    private Context context;

    /**
     * Only the sublists' sizes and titles are read; a null set means no section headers, empty
     * titles and section type 0 for every row.
     */
    private RecommendMonthMoviesetInfo monthSet;

    /**
     * Starts as an empty list so getCount works before setData is called.
     */
    private List<MovieInfo> movies;

    private OnMonthMovieActionListener listener;

    public MonthMovieSetAdapter(Context context){
        this.context = context;
        movies = new ArrayList<MovieInfo>();
    }

    /**
     * Stores both references as given and refreshes; the section methods assume this flat list
     * holds the set's movies, then TV series, then variety shows.
     */
    public void setData(RecommendMonthMoviesetInfo monthSet, List<MovieInfo> movies){
        this.monthSet = monthSet;
        this.movies = movies;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return movies.size();
    }

    @Override
    public Object getItem(int i) {
        return movies.get(i);
    }

    /**
     * Headers fall at 0, at the movie count, and at movies plus series count: with 3 movies, 2
     * series and 4 shows they are rows 0, 3 and 5. Each later boundary needs every earlier sublist
     * to be non-null.
     */
    private boolean isSectionHeader(int position){
        if(monthSet != null){
            List<MovieInfo> movies = monthSet.getMovieDataList();
            List<MovieInfo> tvSeries = monthSet.getTvSeriesDataList();
            List<MovieInfo> varietyShows = monthSet.getVarietyShowDataList();
            if(movies != null && position == 0){
                return true;
            }
            if(movies != null && tvSeries != null && position == movies.size()){
                return true;
            }
            if(movies != null && tvSeries != null && varietyShows != null && position == movies.size() + tvSeries.size()){
                return true;
            }
        }

        return false;
    }

    /**
     * Returns the title of the first section whose end lies beyond the position, so an empty
     * sublist is passed over: with 3 movies, 0 series and 4 shows, row 3 is a header and gets the
     * variety-show title. Positions past all three give "".
     */
    private String getSectionTitle(int position){
        if(monthSet != null){
            List<MovieInfo> movies = monthSet.getMovieDataList();
            List<MovieInfo> tvSeries = monthSet.getTvSeriesDataList();
            List<MovieInfo> varietyShows = monthSet.getVarietyShowDataList();
            if(movies != null && position < movies.size()){
                return monthSet.getMovieDataListTitle();
            }
            if(movies != null && tvSeries != null && position < (movies.size() + tvSeries.size())){
                return monthSet.getTvSeriesDataListTitle();
            }
            if(movies != null && tvSeries != null && varietyShows != null && position < (movies.size() + tvSeries.size() + varietyShows.size())){
                return monthSet.getVarietyShowDataListTitle();
            }
        }

        return "";
    }

    /**
     * Uses the same ranges as getSectionTitle, giving 1, 2 or 3 for movies, series or shows and 0
     * otherwise; it only selects the event name logged on collect.
     */
    private int getSectionType(int position){
        if(monthSet != null){
            List<MovieInfo> movies = monthSet.getMovieDataList();
            List<MovieInfo> tvSeries = monthSet.getTvSeriesDataList();
            List<MovieInfo> varietyShows = monthSet.getVarietyShowDataList();
            if(movies != null && position < movies.size()){
                return 1;
            }
            if(movies != null && tvSeries != null && position < (movies.size() + tvSeries.size())){
                return 2;
            }
            if(movies != null && tvSeries != null && varietyShows != null && position < (movies.size() + tvSeries.size() + varietyShows.size())){
                return 3;
            }
        }

        return 0;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        // The collect buttons' text and the removal of their compound drawables happen only at
        // inflation; a recycled view keeps them, so binding does not repeat them.
        if (view == null) {
            view = View.inflate(context, R.layout.item_month_movie, null);
            holder = new ViewHolder();
            view.setTag(holder);
            holder.divider = (View)view.findViewById(R.id.height8);
            holder.titleLayout = (LinearLayout)view.findViewById(R.id.movie_title_layout);
            holder.itemLayout = (LinearLayout)view.findViewById(R.id.item_movie);
            holder.titleText = (TextView)view.findViewById(R.id.movie_title);
            holder.posterImage = (ImageView)view.findViewById(R.id.movie_img);
            holder.resourceIcon = (ImageView)view.findViewById(R.id.movie_resource);
            holder.nameText = (TextView)view.findViewById(R.id.movie_name);
            holder.scoreLayout = (LinearLayout)view.findViewById(R.id.movie_score_layout);
            holder.scoreLabel = (TextView)view.findViewById(R.id.score_text);
            holder.scoreText = (TextView)view.findViewById(R.id.movie_score);
            holder.synopsisText = (TextView)view.findViewById(R.id.movie_synopsis);
            holder.directorText = (TextView)view.findViewById(R.id.movie_director);
            holder.dateText = (TextView)view.findViewById(R.id.main_performer);
            holder.collectButton = (TextView)view.findViewById(R.id.movie_mark_yellow);
            holder.collectedButton = (TextView)view.findViewById(R.id.movie_mark_gray);
            holder.collectButton.setText("收藏");
            holder.collectButton.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            holder.collectedButton.setText("已收藏");
            holder.collectedButton.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);

        } else {
            holder = (ViewHolder) view.getTag();
        }
        final MovieInfo info = (MovieInfo) this.getItem(position);

        if(isSectionHeader(position)){
            // The divider shows only above headers after the first, separating sections; both
            // branches set divider and title, so a recycled row never keeps an old header.
            if(position == 0){
                holder.divider.setVisibility(View.GONE);
            }else{
                holder.divider.setVisibility(View.VISIBLE);
            }
            holder.titleLayout.setVisibility(View.VISIBLE);
            holder.titleText.setText(getSectionTitle(position));
        }else{
            holder.divider.setVisibility(View.GONE);
            holder.titleLayout.setVisibility(View.GONE);
        }

        // The listener captures this row's position and item and is replaced on every bind, so a
        // recycled view never reports its earlier row.
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listener != null){
                    listener.onMovieClick(info, position);
                }
            }
        });

        ImageLoadHelper.loadImageWithPlaceholder(context, holder.posterImage, R.drawable.default_movie_cover, info.getMovieIntroInfo().getImg() + "-w175h250");
        if(info.getMovieIntroInfo().getHeatValue() > 0) {
            holder.scoreLabel.setText("评分");
            holder.scoreText.setVisibility(View.VISIBLE);
            holder.scoreText.setText(info.getMovieIntroInfo().getHeatRatingStr());
        }else{
            // When there is no heat value, the label shows the want-to-see count instead, or
            // nothing when stat data is missing.
            holder.scoreLabel.setText(info.getStatData() != null ? info.getStatData().getWantSeeUserNum() + "人收藏" : "");
            holder.scoreText.setVisibility(View.GONE);
        }

        if(info.getStatData() != null && info.getStatData().hasPlaySource()) {
            holder.resourceIcon.setVisibility(View.VISIBLE);
        }else {
            holder.resourceIcon.setVisibility(View.GONE);
        }


        holder.nameText.setText(info.getMovieIntroInfo().getTitle());

        // The recommendation intro wins over the one-sentence intro; either is wrapped in double
        // quotes, and the text is cleared otherwise so no old quote lingers.
        if(!TextUtils.isEmpty(info.getRecmdIntro())){
            holder.synopsisText.setText("\"" + info.getRecmdIntro() + "\"");
        }else if(!TextUtils.isEmpty(info.getMovieIntroInfo().getSentenceIntro())){
            holder.synopsisText.setText("\"" + info.getMovieIntroInfo().getSentenceIntro() + "\"");
        }else{
            holder.synopsisText.setText("");
        }

        // The actor list is joined here with "/", skipping blank names, and the result is shown in
        // directorText.
        String directors = "";
        if(info.getActorInfoList() != null && info.getActorInfoList().size() > 0){
            int total = info.getActorInfoList().size();
            for(int i = 0 ; i < total ; i++){
                MovieRoleInfo a = info.getActorInfoList().get(i);
                if(!TextUtils.isEmpty(a.getName())) {
                    if (TextUtils.isEmpty(directors)) {
                        directors += a.getName();
                    } else {
                        directors += "/" + a.getName();
                    }
                }
            }
        }

        if(!TextUtils.isEmpty(directors)){
            holder.directorText.setVisibility(View.VISIBLE);
            holder.directorText.setText(directors);
        }else{
            holder.directorText.setVisibility(View.INVISIBLE);
        }

        // The item's own release date is preferred over the intro's publish time; anything longer
        // than 10 characters is cut, so a 19-character timestamp keeps only its leading 10, before
        // the fixed suffix is added.
        String releaseDate = info.getReleaseDate();
        if(TextUtils.isEmpty(releaseDate)){
            releaseDate = info.getMovieIntroInfo().getPublishTime();
        }

        if(!TextUtils.isEmpty(releaseDate)){
            if(releaseDate.length() > 10){
                releaseDate = releaseDate.substring(0 , 10);
            }
            releaseDate = releaseDate + " 上映";
            holder.dateText.setVisibility(View.VISIBLE);
            holder.dateText.setText(releaseDate);
        }else{
            holder.dateText.setVisibility(View.INVISIBLE);
        }
        MoviePersonalizedInfo personalizedInfo = info.getPersonalizedData();
        if(personalizedInfo != null) {
            // Only mark states 0 and 1 set the buttons' visibility. Any other state leaves it as
            // the recycled row had it; missing personalized data hides both buttons.
            if (personalizedInfo.getMarkState() == 0) {
                holder.collectButton.setVisibility(View.VISIBLE);
                holder.collectedButton.setVisibility(View.GONE);
            }else if(personalizedInfo.getMarkState() == 1){
                holder.collectedButton.setVisibility(View.VISIBLE);
                holder.collectButton.setVisibility(View.GONE);
            }

            // Collect reports +1 and then logs an event named by section type; type 0 logs
            // nothing. Logging does not depend on the listener, so it happens even when none is
            // set.
            holder.collectButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(listener != null){
                        listener.onCollectChange(info.getMovieIntroInfo().getId(), 1);
                    }
                    int type = getSectionType(position);
                    if(type == 1){
                        EventLogger.logEvent(context, "filmlistrecently_moviecollect");
                    }else if(type == 2){
                        EventLogger.logEvent(context, "filmlistrecently_teleplaycollect");
                    }else if(type == 3){
                        EventLogger.logEvent(context, "filmlistrecently_varietyshowcollect");
                    }
                }
            });

            // Uncollect reports -1 and logs no event.
            holder.collectedButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(listener != null){
                        listener.onCollectChange(info.getMovieIntroInfo().getId(), -1);
                    }
                }
            });
        }else{
            // Hidden buttons cannot be clicked, so listeners a recycled row kept from an earlier
            // item are unreachable here.
            holder.collectButton.setVisibility(View.GONE);
            holder.collectedButton.setVisibility(View.GONE);
        }

        return view;
    }

    public void setListener(OnMonthMovieActionListener listener) {
        this.listener = listener;
    }

    /**
     * onCollectChange receives +1 to collect and -1 to remove; onMovieClick receives the item and
     * its list position.
     */
    public static interface OnMonthMovieActionListener{
        void onCollectChange(int movieid, int type);

        void onMovieClick(MovieInfo info, int position);
    }

    /**
     * Cached child views of one row, stored as the row view's tag.
     */
    public static class ViewHolder {
        public View divider;
        public LinearLayout titleLayout;
        public TextView titleText;
        public LinearLayout itemLayout;
        public ImageView posterImage;
        public ImageView resourceIcon;
        public TextView nameText;
        public LinearLayout scoreLayout;
        public TextView scoreText;
        public TextView synopsisText;
        public TextView directorText;
        public TextView dateText;
        public TextView collectButton;
        public TextView collectedButton;
        public TextView scoreLabel;
    }
}
