/*
 * Feeds a RecyclerView with a daily recommendation list in which each entry names its own view
 * type: type 100 is drawn as a header card and any other type as a movie row. Entry 0 holds the
 * header's slot, and updateMovies keeps it while replacing every later entry in the same list
 * object before refreshing. Header binding takes its banner from entry 1 and scans all movie
 * entries to decide whether the collect-all or the already-collected button shows. Clicks on rows,
 * per-movie collect icons and the collect-all button go to an OnDayMovieActionListener that is
 * read when the click happens, so a listener set after binding still receives them.
 */
package com.ixvalix.movie.ui2.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.common.utils.imageloader.ImageLoadHelper;
import com.ixvalix.movie.data.bean.MovieInfo;
import com.ixvalix.movie.data.bean.MoviePersonSimpleInfo;
import com.ixvalix.movie.data.bean.MoviePersonalizedInfo;
import com.ixvalix.movie.data.bean.MovieRecommendCinemaFilmInfo;
import com.ixvalix.movie.data.bean.MovieRoleInfo;
import com.ixvalix.movie.data.bean.TimeUtil;

import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

public class DayRecommendAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The list passed to the constructor, held by reference; updateMovies clears and refills this
     * same object, so the caller's list changes with it.
     */
    private List<MovieRecommendCinemaFilmInfo> movies;

    private Context context;

    /**
     * Stays null until a non-empty list has been updated, which keeps the header's update line
     * hidden.
     */
    private String updateTime;

    /**
     * May stay null; every click handler checks it at click time and drops the click when none is
     * set.
     */
    private OnDayMovieActionListener listener;

    private boolean enabled;

    public DayRecommendAdapter(Context context, List<MovieRecommendCinemaFilmInfo> movies){
        this.context = context;
        this.movies = movies;
    }

    /**
     * Does nothing when the current list is null or empty, so neither the new entries nor
     * updatetime are stored; the header entry must already sit at index 0 for an update to take
     * effect.
     */
    public void updateMovies(String updatetime, List<MovieRecommendCinemaFilmInfo> movies){
        if(this.movies != null && this.movies.size() > 0){
            this.updateTime = updatetime;
            // Entry 0 is saved before clear() so the header survives and the new entries follow
            // it: a head plus 5 old movies given 3 new ones becomes a list of 4.
            MovieRecommendCinemaFilmInfo head = this.movies.get(0);
            this.movies.clear();
            this.movies.add(head);
            this.movies.addAll(movies);

            notifyDataSetChanged();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder holder;
        // Exactly 100 inflates the header layout; every other type value inflates the movie row
        // layout.
        if(viewType == 100){
            View view = LayoutInflater.from(context).inflate(R.layout.item_recommend_day_movie_head, parent, false);
            holder = new HeadViewHolder(view);
        }else{
            View view = LayoutInflater.from(context).inflate(R.layout.item_recommend_day_movie, parent, false);
            holder = new MovieViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Branching on holder class rather than position means a type-100 entry anywhere in the
        // list is bound as a header.
        if(holder instanceof HeadViewHolder){
            HeadViewHolder headHolder = (HeadViewHolder)holder;
            Calendar calendar = Calendar.getInstance();
            // The day of month is read from the device clock at each bind, not from updateTime,
            // and padded to two digits: day 7 becomes "07", day 15 stays "15".
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            String dayStr;
            if(day < 10){
                dayStr = "0" + String.valueOf(day);
            }else{
                dayStr = String.valueOf(day);
            }
            headHolder.dateText.setText(dayStr);
            // The bottom area needs at least one entry after the header, since the banner reads
            // entry 1; with only the header it is hidden and no collect-all listener is attached.
            if(getItemCount() > 1) {
                headHolder.bottomLayout.setVisibility(View.VISIBLE);
                // Falls back to the bundled banner drawable when entry 1 lacks movie data or intro
                // info.
                if(movies.get(1).getMovieData() != null && movies.get(1).getMovieData().getMovieIntroInfo() != null) {
                    ImageLoadHelper.loadRoundedImage(context, headHolder.banner, R.drawable.bg_dailyrecommend, movies.get(1).getMovieData().getMovieIntroInfo().getImg(), 0);
                }else{
                    headHolder.banner.setImageDrawable(context.getResources().getDrawable(R.drawable.bg_dailyrecommend));
                }
                if(!TextUtils.isEmpty(updateTime)){
                    headHolder.updateIntroText.setVisibility(View.VISIBLE);
                    // The raw update time is formatted by TimeUtil.transTimeDay1 and followed by a
                    // fixed suffix.
                    headHolder.updateIntroText.setText(TimeUtil.transTimeDay1(updateTime) + "已更新");
                }else{
                    headHolder.updateIntroText.setVisibility(View.GONE);
                }

                // the collect-all button shows while any listed movie is not yet marked
                boolean isNext = false;
                // The scan skips header entries and entries without movie data; missing
                // personalized data counts as unmarked, the same as mark state 0, and the first
                // such entry ends the scan. If none is found, only the already-collected button
                // shows.
                Iterator<MovieRecommendCinemaFilmInfo> it = movies.iterator();
                while(it.hasNext()){
                    MovieRecommendCinemaFilmInfo movieRecommend = it.next();
                    if(movieRecommend.getType() == 100){
                        continue;
                    }
                    MovieInfo movieInfo = movieRecommend.getMovieData();
                    if(movieInfo == null){
                        continue;
                    }
                    MoviePersonalizedInfo personalizedInfo = movieInfo.getPersonalizedData();
                    if(personalizedInfo == null){
                        isNext = true;
                        break;
                    }
                    if(personalizedInfo.getMarkState() == 0){
                        isNext = true;
                        break;
                    }
                }
                if(isNext){
                    headHolder.collectionButton.setVisibility(View.VISIBLE);
                    headHolder.collectedButton.setVisibility(View.GONE);
                }else{
                    headHolder.collectionButton.setVisibility(View.GONE);
                    headHolder.collectedButton.setVisibility(View.VISIBLE);
                }

                headHolder.collectionButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(listener != null){
                            // The array is sized to the whole list but filled at i - 1 from i = 1,
                            // so with a header plus 3 movies it has 4 slots, ids go into slots 0
                            // to 2, and slot 3, like the slot of any skipped type-100 entry, stays
                            // 0. The second argument passed below is always 1.
                            int[] ids = new int[movies.size()];
                            for(int i = 1 ; i < movies.size() ;i++){
                                MovieRecommendCinemaFilmInfo m = movies.get(i);
                                if(m.getType() == 100){
                                    continue;
                                }else{
                                    ids[i - 1] = m.getMovieData().getMovieIntroInfo().getId();
                                }
                            }
                            listener.onCollectMovies(ids, 1);
                        }
                    }
                });
            }else{
                headHolder.bottomLayout.setVisibility(View.GONE);
            }
        }else if(holder instanceof MovieViewHolder){
            MovieViewHolder movieHolder = (MovieViewHolder)holder;
            final MovieRecommendCinemaFilmInfo movieRecommend = movies.get(position);
            final MovieInfo movieInfo = movieRecommend.getMovieData();
            // The poster URL gets the "-w175h250" suffix, with default_movie_cover as the
            // placeholder.
            ImageLoadHelper.loadRoundedImage(context, movieHolder.posterImage, R.drawable.default_movie_cover, movieInfo.getMovieIntroInfo().getImg() + "-w175h250", 2);
            // A positive heat value shows the rating string; otherwise the score area is
            // INVISIBLE, keeping its space so the row layout does not shift.
            if(movieInfo.getMovieIntroInfo().getHeatValue() > 0) {
                movieHolder.scoreLayout.setVisibility(View.VISIBLE);
                movieHolder.scoreText.setText(movieInfo.getMovieIntroInfo().getHeatRatingStr());
            }else{
                movieHolder.scoreLayout.setVisibility(View.INVISIBLE);
            }
            // Missing stat data hides the play-source icon just as having no play source does.
            if(movieInfo.getStatData() != null) {
                if (movieInfo.getStatData().hasPlaySource()) {
                    movieHolder.resourceIcon.setVisibility(View.VISIBLE);
                } else {
                    movieHolder.resourceIcon.setVisibility(View.GONE);
                }
            }else{
                movieHolder.resourceIcon.setVisibility(View.GONE);
            }

            movieHolder.nameText.setText(movieInfo.getMovieIntroInfo().getTitle());
            String words = movieRecommend.getWords();
            // The recommendation words, not a person's name, go into directorText, padded by one
            // space on each side inside the label background; when empty the view is INVISIBLE and
            // its text cleared so a recycled row shows nothing old.
            if(!TextUtils.isEmpty(words)){
                movieHolder.directorText.setVisibility(View.VISIBLE);
                movieHolder.directorText.setBackgroundResource(R.drawable.label_bg);
                movieHolder.directorText.setText(" " + words + " ");
            }else{
                movieHolder.directorText.setVisibility(View.INVISIBLE);
                movieHolder.directorText.setText("");
            }

            // Non-empty actor names are joined with "/", skipping blank ones: names "A", "", "B"
            // give "A/B"; the result follows a fixed label, or the line goes INVISIBLE when no
            // name remains.
            String performers = "";
            if(movieInfo.getActorInfoList() != null && movieInfo.getActorInfoList().size() > 0){
                int total = movieInfo.getActorInfoList().size();
                for(int i = 0 ; i < total ; i++){
                    MovieRoleInfo a = movieInfo.getActorInfoList().get(i);
                    if(!TextUtils.isEmpty(a.getName())) {
                        if (TextUtils.isEmpty(performers)) {
                            performers += a.getName();
                        } else {
                            performers += "/" + a.getName();
                        }
                    }
                }
            }
            if(!TextUtils.isEmpty(performers)){
                movieHolder.performerText.setVisibility(View.VISIBLE);
                movieHolder.performerText.setText("主演：" + performers);
            }else{
                movieHolder.performerText.setVisibility(View.INVISIBLE);
            }

            String directors = "";
            if(movieInfo.getDirectorInfoList() != null && movieInfo.getDirectorInfoList().size() > 0){
                int total = movieInfo.getDirectorInfoList().size();
                for(int i = 0 ; i < total ; i++){
                    MoviePersonSimpleInfo a = movieInfo.getDirectorInfoList().get(i);
                    if(!TextUtils.isEmpty(a.getName())) {
                        if (TextUtils.isEmpty(directors)) {
                            directors += a.getName();
                        } else {
                            directors += "/" + a.getName();
                        }
                    }
                }
            }
            String releaseTime = movieInfo.getMovieIntroInfo().getPublishTime();
            if(!TextUtils.isEmpty(releaseTime)){
                movieHolder.synopsisText.setVisibility(View.VISIBLE);
                movieHolder.synopsisText.setText(releaseTime + "上映");
            }else{
                movieHolder.synopsisText.setVisibility(View.INVISIBLE);
            }
            movieHolder.collectionIcon.setVisibility(View.VISIBLE);
            // The selected state mirrors isMark(); missing personalized data counts as not marked.
            if(movieInfo.getPersonalizedData()!=null) {
                movieHolder.collectionIcon.setSelected(movieInfo.getPersonalizedData().isMark());
            }else{
                movieHolder.collectionIcon.setSelected(false);
            }

            movieHolder.collectionIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener != null){
                        // Cancel versus collect is chosen from the icon's current selected state,
                        // which the click itself does not change; the icon only flips when the row
                        // is bound again with updated data.
                        if(v.isSelected()){
                            listener.onCancelCollect(movieInfo.getMovieIntroInfo().getId());
                        }else{
                            listener.onCollect(movieInfo.getMovieIntroInfo().getId());
                        }
                    }
                }
            });
            movieHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener != null) {
                        listener.onMovieClick(movieInfo.getMovieIntroInfo().getId());
                    }
                }
            });
        }
    }

    /**
     * The entry's own type is returned unchanged, so onCreateViewHolder sees 100 for header
     * entries and the raw type for everything else.
     */
    @Override
    public int getItemViewType(int position) {
        return movies.get(position).getType();
    }

    @Override
    public int getItemCount() {
        return movies.size();
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setListener(OnDayMovieActionListener listener) {
        this.listener = listener;
    }

    public static interface OnDayMovieActionListener{
        void onMovieClick(int movieid);

        void onCollectMovies(int[] ids, int type);

        void onCollect(int movieid);

        void onCancelCollect(int movieid);
    }

    /**
     * Header card views, looked up once when the holder is created.
     */
    public static class HeadViewHolder extends RecyclerView.ViewHolder {
        public ImageView banner;

        public TextView dateText;

        public TextView updateIntroText;

        public TextView collectionButton;

        public TextView collectedButton;

        public RelativeLayout bottomLayout;

        public HeadViewHolder(View itemView) {
            super(itemView);
            banner = (ImageView)itemView.findViewById(R.id.recommend_banner);
            dateText = (TextView)itemView.findViewById(R.id.date);
            updateIntroText = (TextView)itemView.findViewById(R.id.update_intro);
            collectionButton = (TextView)itemView.findViewById(R.id.collection_btn);
            collectedButton = (TextView)itemView.findViewById(R.id.already_collection_btn);
            bottomLayout = (RelativeLayout)itemView.findViewById(R.id.bottom_layout);
        }
    }

    /**
     * Movie row views, looked up once per inflated row and reused each time the row is rebound.
     */
    public static class MovieViewHolder extends RecyclerView.ViewHolder { ;
        ImageView posterImage;
        ImageView resourceIcon;
        TextView nameText;
        LinearLayout scoreLayout;
        TextView scoreText;
        TextView synopsisText;
        TextView directorText;
        TextView performerText;
        ImageView collectionIcon;

        public MovieViewHolder(View itemView) {
            super(itemView);
            posterImage = (ImageView)itemView.findViewById(R.id.movie_img);
            resourceIcon = (ImageView)itemView.findViewById(R.id.movie_resource);
            nameText = (TextView)itemView.findViewById(R.id.movie_name);
            scoreLayout = (LinearLayout)itemView.findViewById(R.id.movie_score_layout);
            scoreText = (TextView)itemView.findViewById(R.id.movie_score);
            synopsisText = (TextView)itemView.findViewById(R.id.movie_synopsis);
            directorText = (TextView)itemView.findViewById(R.id.movie_director);
            performerText = (TextView)itemView.findViewById(R.id.main_performer);
            collectionIcon = (ImageView)itemView.findViewById(R.id.collection);
        }
    }

}
