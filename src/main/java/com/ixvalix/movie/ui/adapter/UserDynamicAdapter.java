/*
 * Shows a mixed feed of a user's activity entries in a ListView, using four row layouts: article,
 * movie set, topic and opus. The numeric type of each UserDynamicData picks the layout through
 * getItemViewType, and getView sends the row to the matching builder. Each builder inflates its
 * layout only when it has no reusable view, stores the child views in a holder object, and then
 * binds the current item on every call. Click listeners are attached once, at inflation. They find
 * their item through a position tag that each bind writes again, and they report to the four
 * listener fields, which setters fill. Movie-set rows hold a horizontal strip of movies backed by
 * the inner MovieListAdapter.
 */
package com.ixvalix.movie.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.common.component.HorizontalListView;
import com.ixvalix.common.utils.imageloader.ImageLoadHelper;
import com.ixvalix.movie.data.bean.MovieArticleInfoEx;
import com.ixvalix.movie.data.bean.MovieInfo;
import com.ixvalix.movie.data.bean.MovieIntroInfo;
import com.ixvalix.movie.data.bean.OpusData;
import com.ixvalix.movie.data.bean.TimeUtil;
import com.ixvalix.movie.data.bean.TopicData;
import com.ixvalix.movie.data.bean.TopicMediaInfo;
import com.ixvalix.movie.data.bean.UserDynamicData;
import com.ixvalix.movie.ui.listener.ArticleActionCallback;
import com.ixvalix.movie.ui.listener.ArticleCallback;
import com.ixvalix.movie.ui.listener.MovieCallback;
import com.ixvalix.movie.ui.listener.TopicCallback;

import java.util.ArrayList;

/**
 * Every listener call in the click handlers first checks that the listener is non-null, so a tap
 * made before the matching setter runs does nothing.
 */
public class UserDynamicAdapter extends BaseAdapter{
    private Context context;
    /**
     * Default text color of the opus topic title, read from a freshly inflated opus row. Binding a
     * valid topic sets this color back, so a recycled row that showed an invalid topic in gray
     * returns to normal.
     */
    private int titleColor;
    /**
     * Color used for an invalid topic's error message in opus rows; it is loaded in the same
     * inflation step as titleColor.
     */
    private int grayColor;
    private MovieCallback movieListener;
    private TopicCallback topicListener;
    /**
     * Receives the comment, praise and share taps of movie-set rows, kept apart from
     * articleListener, which handles the plain article rows.
     */
    private ArticleActionCallback movieSetListener;
    private ArticleCallback articleListener;

    public UserDynamicAdapter(Context context){
        this.context = context;
    }

    /**
     * The adapter's own list. setData copies entries into it, so later changes to the caller's
     * list do not alter the rows until setData is called again.
     */
    private ArrayList<UserDynamicData> dynamicList = new ArrayList<UserDynamicData>();
    /**
     * Replaces all rows. A null or empty argument leaves the list empty, so the ListView shows
     * zero rows after the refresh.
     */
    public void setData(ArrayList<UserDynamicData> dataList){
        dynamicList.clear();
        if(dataList != null && dataList.size() > 0){
            dynamicList.addAll(dataList);
        }
        notifyDataSetChanged();
    }

    public void setArticleListener(ArticleCallback articleListener){
        this.articleListener = articleListener;
    }

    public void setMovieSetListener(ArticleActionCallback movieSetListener){
        this.movieSetListener = movieSetListener;
    }

    public void setMovieListener(MovieCallback movieListener){
        this.movieListener = movieListener;
    }

    public void setTopicListener(TopicCallback topicListener){
        this.topicListener = topicListener;
    }

    @Override
    public int getCount() {
        int count = 0;
        count = dynamicList.size();
        return count;
    }

    /**
     * The row index doubles as the id, so ids are not stable across setData calls.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Click handlers call this with the position stored in a view tag. A tag left over from before
     * a shrinking setData could point past the end, and ArrayList.get throws for an out-of-range
     * index.
     */
    @Override
    public Object getItem(int position) {
        return dynamicList.get(position);
    }
    /**
     * Article rows come from four item types, each with its own getter: 1 uses getArticleData, 5
     * getPersonArticleData, 6 getVideoArticleData and 7 getInfoArticleData. Any other type returns
     * null. Example: an item of type 6 yields its video article data.
     */
    private MovieArticleInfoEx getArticleByPosition(int position){
        MovieArticleInfoEx articleInfoEx = null;
        UserDynamicData dynamicInfo = (UserDynamicData)getItem(position);
        if(1 == dynamicInfo.getType()){
            articleInfoEx = dynamicInfo.getArticleData();
        }
        else if(5 == dynamicInfo.getType()){
            articleInfoEx = dynamicInfo.getPersonArticleData();
        }
        else if(6 == dynamicInfo.getType()){
            articleInfoEx = dynamicInfo.getVideoArticleData();
        }
        else if(7 == dynamicInfo.getType()){
            articleInfoEx = dynamicInfo.getInfoArticleData();
        }
        return articleInfoEx;
    }

    /**
     * Must equal the number of distinct values getItemViewType returns (0 to 3). The ListView
     * keeps one recycle pool per value, and this is why the movie-set, topic and opus builders
     * reuse any non-null convertView without checking its holder type.
     */
    @Override
    public int getViewTypeCount() {
        return 4;
    }

    /**
     * Maps item type to layout slot: 1, 5, 6 and 7 give 0 (article), 2 gives 1 (movie set), 3
     * gives 2 (topic) and 4 gives 3 (opus). Any other value keeps the default 0. Example: type 9
     * goes to the article builder, which finds no article data and returns a blank view.
     */
    @Override
    public int getItemViewType(int position) {
        int type = 0;
        UserDynamicData dynamic = (UserDynamicData)getItem(position);
        if(1 == dynamic.getType()
                || 5 == dynamic.getType()
                || 6 == dynamic.getType()
                || 7 == dynamic.getType()){
            type = 0;
        }
        else if(2 == dynamic.getType()){
            type = 1;
        }
        else if(3 == dynamic.getType()){
            type = 2;
        }
        else if(4 == dynamic.getType()){
            type = 3;
        }
        return type;
    }

    /**
     * Calls getItemViewType once for each comparison, up to three times per row. The final else
     * catches slot 3, the opus layout.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View contentView = null;
        if(getItemViewType(position) == 0){
            contentView = getArticleView(position, convertView, parent);
        }
        else if(1 == getItemViewType(position)){
            contentView = getMovieSetView(position, convertView, parent);
        }
        else if(2 == getItemViewType(position)){
            contentView = getTopicView(position, convertView, parent);
        }
        else{
            contentView = getOpusView(position, convertView, parent);
        }
        return contentView;
    }

    /**
     * Builds an article row for item types 1, 5, 6 and 7. When the item has no article data it
     * returns an untagged blank View, and that blank view can later come back as convertView for
     * slot 0.
     */
    public View getArticleView(int position, View contentView, ViewGroup parent){
        if(null == getArticleByPosition(position)){
            return new View(context);
        }
        // The instanceof check makes a recycled blank view, or any view without an
        // ArticleViewHolder tag, trigger a fresh inflation instead of a failed cast.
        if(null == contentView || !(contentView.getTag() instanceof ArticleViewHolder)){
            contentView = View.inflate(context, R.layout.item_user_movie_article_container, null);
            ArticleViewHolder holder = new ArticleViewHolder();
            contentView.setTag(holder);
            holder.avatar = (ImageView)contentView.findViewById(R.id.article_author_avatar);
            holder.nickname = (TextView)contentView.findViewById(R.id.article_author_nickname);
            holder.date = (TextView)contentView.findViewById(R.id.article_date);
            holder.commentIcon= (ImageView)contentView.findViewById(R.id.comment_icon);
            holder.commentCount= (TextView)contentView.findViewById(R.id.comment_count);
            holder.commentContainer= contentView.findViewById(R.id.comment_container);
            // Registered once per inflated view. It must read the position from the tag at tap
            // time, because the same view is rebound to other rows as the list scrolls.
            holder.commentContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag is the Integer position written during binding; unboxing it assumes
                    // binding has run before any tap.
                    int position = (Integer) v.getTag();
                    MovieArticleInfoEx articleData = getArticleByPosition(position);
                    if(null != articleListener){
                        // Tapping the comment area reports the row's inner article info through
                        // onArticleLoaded.
                        articleListener.onArticleLoaded(articleData.getArticleInfo());
                    }
                }
            });

            holder.praiseIcon = (ImageView)contentView.findViewById(R.id.praise_icon);
            holder.praiseCount = (TextView)contentView.findViewById(R.id.praise_count);
            holder.praiseContainer = contentView.findViewById(R.id.praise_container);
            holder.praiseContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = (Integer) v.getTag();
                    MovieArticleInfoEx articleData = getArticleByPosition(position);
                    if(null != articleListener){
                        // The praise tap asks for the opposite of the current state. If
                        // personalized data is missing the article counts as not praised, so the
                        // first tap sends true.
                        boolean hasBeenPraised = false;
                        if(articleData.getPersonalizedData() != null){
                            hasBeenPraised = articleData.getPersonalizedData().beenPraised();
                        }
                        articleListener.onArticleUpdated(articleData.getArticleInfo(), !hasBeenPraised);
                    }
                }
            });
            holder.shareContainer = contentView.findViewById(R.id.share_container);
            holder.shareContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = (Integer) v.getTag();
                    MovieArticleInfoEx articleData = getArticleByPosition(position);
                    if(null != articleListener){
                        // Tapping the share area reports the row's article info through
                        // onArticleRemoved.
                        articleListener.onArticleRemoved(articleData.getArticleInfo());
                    }
                }
            });
            holder.cover = (ImageView)contentView.findViewById(R.id.article_cover);
            holder.title = (TextView)contentView.findViewById(R.id.article_title);
            holder.intro = (TextView)contentView.findViewById(R.id.article_intro);
            holder.recommendTip = (TextView)contentView.findViewById(R.id.recommend_data_tip);
        }
        // Binding runs on every call, for new and recycled views alike, so every field must be
        // written here. A field that is left alone would keep the value from the row this view
        // showed before.
        ArticleViewHolder holder = (ArticleViewHolder)contentView.getTag();
        MovieArticleInfoEx articleData = getArticleByPosition(position);
        // The author avatar and nickname are hidden on every article row in this list.
        holder.avatar.setVisibility(View.GONE);
        holder.nickname.setVisibility(View.GONE);
        String pubDate = TimeUtil.transTime(articleData.getArticleInfo().getPubDateTime());
        holder.date.setText(pubDate);
        // The comment count shows only with stat data and a count above zero. For example, 0 or
        // missing stats hides it, and 12 shows "12". Both branches set visibility, because a
        // recycled view keeps whatever visibility it had.
        if(null == articleData.getStatData() || articleData.getStatData().getCommentNum() <= 0){
            holder.commentCount.setVisibility(View.GONE);
        }
        else{
            holder.commentCount.setVisibility(View.VISIBLE);
            holder.commentCount.setText(articleData.getStatData().getCommentNum() + "");
        }
        // Refreshes the tag that the comment listener reads, so a tap reports this row and not the
        // one the view showed before.
        holder.commentContainer.setTag(position);

        if(null == articleData.getStatData() || articleData.getStatData().getPraiseNum() <= 0){
            holder.praiseCount.setVisibility(View.GONE);
        }
        else{
            holder.praiseCount.setVisibility(View.VISIBLE);
            holder.praiseCount.setText(articleData.getStatData().getPraiseNum() + "");
        }
        // The selected state of the icon mirrors the praised flag. The explicit false branch
        // clears the state left on a recycled view.
        if(articleData.getPersonalizedData() != null){
            holder.praiseIcon.setSelected(articleData.getPersonalizedData().beenPraised());
        }
        else{
            holder.praiseIcon.setSelected(false);
        }
        holder.praiseContainer.setTag(position);
        holder.shareContainer.setTag(position);
        // Loads the cover with the default cover as placeholder, appending the shown suffix to the
        // article's cover URL.
        ImageLoadHelper.loadImageWithPlaceholder(context, holder.cover, R.drawable.default_movie_cover2, articleData.getArticleInfo().getCoverUrl() + "-w1200h750");

        holder.title.setText(articleData.getArticleInfo().getTitle());

        // TextUtils.isEmpty treats both null and "" as empty. The intro shows the prefix text when
        // there is one and falls back to the digest otherwise.
        if(!TextUtils.isEmpty(articleData.getArticleInfo().getPrefixText())){
            holder.intro.setText(articleData.getArticleInfo().getPrefixText());
        }
        else {
            holder.intro.setText(articleData.getArticleInfo().getDigest());
        }
        UserDynamicData data = (UserDynamicData)getItem(position);
        // The recommendation tip comes from the feed item's own intro, not from the article.
        holder.recommendTip.setText(data.getIntro());
        return contentView;
    }
    /**
     * Builds the row for item type 2 from getYdArticleData. Unlike the article path, it reuses any
     * non-null convertView and relies on the per-type recycle pool to supply only movie-set views.
     */
    public View getMovieSetView(int position, View contentView, ViewGroup parent){
        if(null == contentView){
            contentView = View.inflate(context, R.layout.item_user_movieset_article_container, null);
            MovieSetViewHolder holder = new MovieSetViewHolder();
            contentView.setTag(holder);
            holder.avatar = (ImageView)contentView.findViewById(R.id.article_author_avatar);
            holder.level = (ImageView)contentView.findViewById(R.id.level);
            holder.nickname = (TextView)contentView.findViewById(R.id.article_author_nickname);
            holder.date = (TextView)contentView.findViewById(R.id.article_date);
            holder.commentIcon= (ImageView)contentView.findViewById(R.id.comment_icon);
            holder.commentCount= (TextView)contentView.findViewById(R.id.comment_count);
            holder.commentContainer= contentView.findViewById(R.id.comment_container);
            // The comment area of a movie-set row reports the article through
            // movieSetListener.onArticleShared.
            holder.commentContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = (Integer) v.getTag();
                    UserDynamicData dynamicData = (UserDynamicData)getItem(position);
                    MovieArticleInfoEx articleData = dynamicData.getYdArticleData();
                    if(null != movieSetListener){
                        movieSetListener.onArticleShared(articleData.getArticleInfo());
                    }
                }
            });
            holder.praiseIcon = (ImageView)contentView.findViewById(R.id.praise_icon);
            holder.praiseCount = (TextView)contentView.findViewById(R.id.praise_count);
            holder.praiseContainer = contentView.findViewById(R.id.praise_container);
            holder.praiseContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = (Integer) v.getTag();
                    UserDynamicData dynamicData = (UserDynamicData)getItem(position);
                    MovieArticleInfoEx articleData = dynamicData.getYdArticleData();
                    if(null != movieSetListener){
                        boolean hasBeenPraised = false;
                        if(articleData.getPersonalizedData() != null){
                            hasBeenPraised = articleData.getPersonalizedData().beenPraised();
                        }
                        // Same toggle rule as article rows: it sends the inverse of the current
                        // praised flag, and missing personalized data counts as not praised.
                        movieSetListener.onArticleToggled(articleData.getArticleInfo(), !hasBeenPraised);
                    }
                }
            });
            holder.shareContainer = contentView.findViewById(R.id.share_container);
            holder.shareContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = (Integer) v.getTag();
                    UserDynamicData dynamicData = (UserDynamicData)getItem(position);
                    MovieArticleInfoEx articleData = dynamicData.getYdArticleData();
                    if(null != movieSetListener){
                        // The share area of a movie-set row reports the article through
                        // onArticleReported.
                        movieSetListener.onArticleReported(articleData.getArticleInfo());
                    }
                }
            });
            holder.cover = (ImageView)contentView.findViewById(R.id.article_cover);
            holder.title = (TextView)contentView.findViewById(R.id.article_title);
            holder.intro = (TextView)contentView.findViewById(R.id.article_intro);
            holder.movies = (HorizontalListView)contentView.findViewById(R.id.article_movies);
            // Here parent is the row's HorizontalListView, whose tag holds the row's holder (set
            // during binding), and that holder leads to the row's own inner adapter. The position
            // passed on is the index inside the movie strip, not the outer feed row.
            holder.movies.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    MovieSetViewHolder holder = (MovieSetViewHolder)parent.getTag();
                    MovieIntroInfo movie = (MovieIntroInfo)holder.movieAdapter.getItem(position);
                    // Wraps the tapped intro info in a new MovieInfo, since the callback takes a
                    // MovieInfo but the strip holds only MovieIntroInfo.
                    MovieInfo movieInfo = new MovieInfo();
                    movieInfo.setMovieIntroInfo(movie);
                    if(null != movieListener){
                        movieListener.onMovieUpdated(movieInfo, position);
                    }
                }
            });
            // Each inflated movie-set row gets its own inner adapter, kept in the holder and
            // refilled on each bind instead of being recreated.
            holder.movieAdapter = new MovieListAdapter();
            holder.movies.setAdapter(holder.movieAdapter);
            holder.recommendTip = (TextView)contentView.findViewById(R.id.recommend_data_tip);
        }
        MovieSetViewHolder holder = (MovieSetViewHolder)contentView.getTag();
        UserDynamicData dynamicData = (UserDynamicData)getItem(position);
        MovieArticleInfoEx articleData = dynamicData.getYdArticleData();
        // Avatar, level badge and nickname are hidden on every movie-set row.
        holder.avatar.setVisibility(View.GONE);
        holder.level.setVisibility(View.GONE);
        holder.nickname.setVisibility(View.GONE);
        String pubDate = TimeUtil.transTime(articleData.getArticleInfo().getPubDateTime());
        holder.date.setText(pubDate);
        if(null == articleData.getStatData() || articleData.getStatData().getCommentNum() <= 0){
            holder.commentCount.setVisibility(View.GONE);
        }
        else{
            holder.commentCount.setVisibility(View.VISIBLE);
            holder.commentCount.setText(articleData.getStatData().getCommentNum() + "");
        }
        holder.commentContainer.setTag(position);

        if(null == articleData.getStatData() || articleData.getStatData().getPraiseNum() <= 0){
            holder.praiseCount.setVisibility(View.GONE);
        }
        else{
            holder.praiseCount.setVisibility(View.VISIBLE);
            holder.praiseCount.setText(articleData.getStatData().getPraiseNum() + "");
        }
        if(articleData.getPersonalizedData() != null){
            holder.praiseIcon.setSelected(articleData.getPersonalizedData().beenPraised());
        }
        else{
            holder.praiseIcon.setSelected(false);
        }
        holder.praiseContainer.setTag(position);
        holder.shareContainer.setTag(position);
        ImageLoadHelper.loadImageWithPlaceholder(context, holder.cover, R.drawable.default_movie_cover2, articleData.getArticleInfo().getCoverUrl()+ "-w1200h750");

        holder.title.setText(articleData.getArticleInfo().getTitle());

        if(!TextUtils.isEmpty(articleData.getArticleInfo().getPrefixText())){
            holder.intro.setText(articleData.getArticleInfo().getPrefixText());
        }
        else {
            holder.intro.setText(articleData.getArticleInfo().getDigest());
        }

        // Replaces the strip's contents with this article's movies. A null or empty list empties
        // the strip.
        holder.movieAdapter.setMovies(articleData.getMovieInfoList());
        // Stores the outer feed position in the holder.
        holder.position = position;
        // Puts the holder on the inner list so the item-click listener can reach this row's
        // adapter through parent.getTag().
        holder.movies.setTag(holder);
        holder.recommendTip.setText(dynamicData.getIntro());
        return contentView;
    }
    /**
     * Builds the row for item type 3. The topic's showType decides what appears: 1 shows an image
     * cover, 2 a card for the first movie, 3 both, and any other value neither.
     */
    public View getTopicView(int position, View contentView, ViewGroup parent){
        if(null == contentView){
            contentView = View.inflate(context, R.layout.item_topic_container, null);
            TopicViewHolder holder = new TopicViewHolder();
            contentView.setTag(holder);
            holder.avatar = (ImageView)contentView.findViewById(R.id.topic_author_avatar);
            holder.level = (ImageView)contentView.findViewById(R.id.level);
            holder.avatarLayout =  contentView.findViewById(R.id.topic_author_avatar_layout);
            holder.avatarLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = (Integer)v.getTag(R.id.tag_first);
                    UserDynamicData dynamicInfo = (UserDynamicData)getItem(position);
                    TopicData topicData = dynamicInfo.getTopicData();

                }
            });
            holder.nickname = (TextView)contentView.findViewById(R.id.topic_author_nickname);
            holder.date = (TextView)contentView.findViewById(R.id.topic_date);
            holder.title = (TextView)contentView.findViewById(R.id.topic_title);
            holder.intro = (TextView)contentView.findViewById(R.id.topic_intro);
            holder.cover = (ImageView)contentView.findViewById(R.id.topic_cover);
            holder.movieContainer = contentView.findViewById(R.id.topic_movie);
            // Only showType 2 or 3 topics carry a movie card, and a null or empty movie list also
            // ends the tap early. Otherwise it reports the first movie together with the outer row
            // position.
            holder.movieContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = (Integer) v.getTag();
                    UserDynamicData dynamicData = (UserDynamicData)getItem(position);
                    TopicData topicData = dynamicData.getTopicData();
                    if(2 != topicData.getTopicInfo().getShowType() && 3 != topicData.getTopicInfo().getShowType()){
                        return;
                    }
                    ArrayList<MovieInfo> movieList = topicData.getTopicInfo().getMovieDataList();
                    if(null == movieList || 0 >= movieList.size()){
                        return;
                    }
                    MovieInfo movieInfo = movieList.get(0);
                    if(null != movieListener){
                        movieListener.onMovieUpdated(movieInfo, position);
                    }
                }
            });
            holder.movieCover = (ImageView)contentView.findViewById(R.id.movie_cover);
            holder.movieTitle = (TextView)contentView.findViewById(R.id.movie_title);
            holder.movieSrc = (TextView)contentView.findViewById(R.id.movie_src);
            holder.movieRate = (TextView)contentView.findViewById(R.id.movie_rate);
            holder.movieType = (TextView)contentView.findViewById(R.id.movie_type);
            holder.movieDuration = (TextView)contentView.findViewById(R.id.movie_duration);
            holder.topicNum = (TextView)contentView.findViewById(R.id.topic_num);
            holder.recommendTip = (TextView)contentView.findViewById(R.id.recommend_data_tip);
        }

        TopicViewHolder holder = (TopicViewHolder)contentView.getTag();
        UserDynamicData dynamicData = (UserDynamicData)getItem(position);
        TopicData topicData = dynamicData.getTopicData();
        // The position is stored under the key R.id.tag_first, not the plain tag, and the
        // avatar-layout click handler reads it back with the same key.
        holder.avatarLayout.setTag(R.id.tag_first, position);
        // The author block and nickname are hidden on every topic row.
        holder.avatarLayout.setVisibility(View.GONE);
        holder.nickname.setVisibility(View.GONE);
        String pubDate = TimeUtil.transTime(topicData.getTopicInfo().getPubDateTime());
        holder.date.setText(pubDate);

        // The title is wrapped in '#' on both sides, so a topic titled Foo shows as #Foo#.
        holder.title.setText("#" + topicData.getTopicInfo().getTitle() + "#");
        // The intro line collapses when the topic has no intro, and the else branch hides a line
        // left visible by a recycled view.
        if(!TextUtils.isEmpty(topicData.getTopicInfo().getIntro())){
            holder.intro.setText(topicData.getTopicInfo().getIntro());
            holder.intro.setVisibility(View.VISIBLE);
        }
        else {
            holder.intro.setVisibility(View.GONE);
        }
        // The two flags collect what the showType branches produced. They are applied after the
        // branches, so both visibilities are set on every bind, including for a showType that
        // matches no branch.
        boolean showCover = false;
        boolean showMovie = false;
        if(1 == topicData.getTopicInfo().getShowType()) {
            ArrayList<TopicMediaInfo> mediaInfoList = topicData.getTopicInfo().getMediaInfoList();
            if(null != mediaInfoList){
                int size = mediaInfoList.size();
                // Uses the first media entry of type 1 and ignores the rest. Example: entry types
                // [2, 1, 1] load index 1. With no type-1 entry, showCover stays false and the
                // cover is hidden.
                for(int i=0; i<size; i++){
                    if(1 == mediaInfoList.get(i).getType()){
                        ImageLoadHelper.loadImageWithPlaceholder(context, holder.cover, R.drawable.default_movie_poster, mediaInfoList.get(i).getMediaUrl()+ "-w1200h750");
                        showCover = true;
                        break;
                    }
                }
            }

        }
        else if(2 == topicData.getTopicInfo().getShowType()){
            ArrayList<MovieInfo> movieList = topicData.getTopicInfo().getMovieDataList();
            if(null != movieList && 0 < movieList.size()){
                MovieInfo movie = movieList.get(0);
                // The movie card always shows the first movie of the list, with the shown suffix
                // appended to its image URL.
                ImageLoadHelper.loadImageWithPlaceholder(context, holder.movieCover, R.drawable.default_movie_cover, movie.getMovieIntroInfo().getImg() + "-w175h250");

                holder.movieTitle.setText(movie.getMovieIntroInfo().getTitle());
                holder.movieType.setText(movie.getMovieIntroInfo().getTypesStr());
                holder.movieDuration.setText(movie.getMovieIntroInfo().getLenthStr());
                // The heat rating appears only when the heat value is above zero, and otherwise it
                // is hidden.
                if(movie.getMovieIntroInfo() != null && movie.getMovieIntroInfo().getHeatValue() > 0){
                    holder.movieRate.setVisibility(View.VISIBLE);
                    holder.movieRate.setText(movie.getMovieIntroInfo().getHeatRatingStr());
                }
                else{
                    holder.movieRate.setVisibility(View.GONE);
                }
                // The source label appears only when the stat data reports a play source.
                if(movie.getStatData() != null && movie.getStatData().hasPlaySource()){
                    holder.movieSrc.setVisibility(View.VISIBLE);
                }
                else{
                    holder.movieSrc.setVisibility(View.GONE);
                }
                showMovie = true;
            }
        }
        else if(3 == topicData.getTopicInfo().getShowType()) {
            // showType 3 combines the cover search of type 1 with the movie card of type 2. Either
            // part can still be missing on its own.
            ArrayList<TopicMediaInfo> mediaInfoList = topicData.getTopicInfo().getMediaInfoList();
            if(null != mediaInfoList){
                int size = mediaInfoList.size();
                for(int i=0; i<size; i++){
                    if(1 == mediaInfoList.get(i).getType()){
                        ImageLoadHelper.loadImageWithPlaceholder(context, holder.cover, R.drawable.default_movie_poster, mediaInfoList.get(i).getMediaUrl()+ "-w1200h750");
                        showCover = true;
                        break;
                    }
                }
            }
            ArrayList<MovieInfo> movieList = topicData.getTopicInfo().getMovieDataList();
            if(null != movieList && 0 < movieList.size()){
                MovieInfo movie = movieList.get(0);
                ImageLoadHelper.loadImageWithPlaceholder(context, holder.movieCover, R.drawable.default_movie_cover, movie.getMovieIntroInfo().getImg() + "-w175h250");

                holder.movieTitle.setText(movie.getMovieIntroInfo().getTitle());
                holder.movieType.setText(movie.getMovieIntroInfo().getTypesStr());
                holder.movieDuration.setText(movie.getMovieIntroInfo().getLenthStr());
                if(movie.getStatData() != null && movie.getStatData().hasPlaySource()){
                    holder.movieSrc.setVisibility(View.VISIBLE);
                }
                else{
                    holder.movieSrc.setVisibility(View.GONE);
                }
                if(movie.getMovieIntroInfo() != null && movie.getMovieIntroInfo().getHeatValue() > 0){
                    holder.movieRate.setVisibility(View.VISIBLE);
                    holder.movieRate.setText(movie.getMovieIntroInfo().getHeatRatingStr());
                }
                else{
                    holder.movieRate.setVisibility(View.GONE);
                }
                showMovie = true;
            }

        }
        if(showCover){
            holder.cover.setVisibility(View.VISIBLE);
        }
        else{
            holder.cover.setVisibility(View.GONE);
        }
        if(showMovie){
            holder.movieContainer.setVisibility(View.VISIBLE);
        }
        else{
            holder.movieContainer.setVisibility(View.GONE);
        }
        // Refreshes the position tag that the movie-card listener reads.
        holder.movieContainer.setTag(position);
        // A positive participant count is shown followed by a fixed label, for example 5 followed
        // by the label. A count of zero or less is replaced by a fixed prompt text.
        if(topicData.getStatData().getRelatedUserNum() > 0){
            holder.topicNum.setText(topicData.getStatData().getRelatedUserNum() + "人参与");
        }
        else{
            holder.topicNum.setText("抢沙发吧！");
        }
        holder.recommendTip.setText(dynamicData.getIntro());
        return contentView;
    }

    /**
     * Builds the row for item type 4: the opus text, a line for its attached topic, and a movie
     * card for showType 2 or 3.
     */
    public View getOpusView(int position, View contentView, ViewGroup parent){
        if(null == contentView){
            contentView = View.inflate(context, R.layout.item_dynamic_opus_container, null);
            OpusViewHolder holder = new OpusViewHolder();
            contentView.setTag(holder);
            holder.avatar = (ImageView)contentView.findViewById(R.id.opus_author_avatar);
            holder.avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = (Integer)v.getTag(R.id.tag_first);
                    UserDynamicData dynamicInfo = (UserDynamicData)getItem(position);
                    OpusData opusData = dynamicInfo.getOpusData();

                }
            });

            holder.nickname = (TextView)contentView.findViewById(R.id.opus_author_nickname);
            holder.date = (TextView)contentView.findViewById(R.id.opus_date);
            holder.content = (TextView)contentView.findViewById(R.id.opus_content);
            holder.topicContainer = contentView.findViewById(R.id.topic_container);
            // Forwards the opus's attached topic only when there is one and topicListener is set,
            // so an opus without a topic ignores the tap.
            holder.topicContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = (Integer) v.getTag();
                    UserDynamicData dynamicData = (UserDynamicData)getItem(position);
                    TopicData topicData = dynamicData.getOpusData().getOpusInfo().getTopicData();
                    if(null != topicData && null != topicListener){
                        topicListener.onTopicClicked(topicData);
                    }
                }
            });
            holder.topicTitle = (TextView)contentView.findViewById(R.id.topic_title);
            // Read right after inflation, before any bind has changed the color, so it holds the
            // layout's default. Each later inflation overwrites it with the same default.
            titleColor = holder.topicTitle.getCurrentTextColor();
            grayColor = context.getResources().getColor(R.color.color_black_40);
            holder.topicCreator = (TextView)contentView.findViewById(R.id.topic_creator);
            holder.movieContainer = contentView.findViewById(R.id.topic_movie);
            // Same early returns as the topic card: it ignores showType values other than 2 and 3
            // and an empty movie list, then reports the first movie with the outer position.
            holder.movieContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = (Integer) v.getTag();
                    UserDynamicData dynamicData = (UserDynamicData)getItem(position);
                    OpusData opusData = dynamicData.getOpusData();
                    if(2 != opusData.getOpusInfo().getShowType() && 3 != opusData.getOpusInfo().getShowType()){
                        return;
                    }
                    ArrayList<MovieInfo> movieList = opusData.getOpusInfo().getMovieDataList();
                    if(null == movieList || 0 >= movieList.size()){
                        return;
                    }
                    MovieInfo movieInfo = movieList.get(0);
                    if(null != movieListener){
                        movieListener.onMovieUpdated(movieInfo, position);
                    }
                }
            });
            holder.movieCover = (ImageView)contentView.findViewById(R.id.movie_cover);
            holder.movieTitle = (TextView)contentView.findViewById(R.id.movie_title);
            holder.movieSrc = (TextView)contentView.findViewById(R.id.movie_src);
            holder.movieRate = (TextView)contentView.findViewById(R.id.movie_rate);
            holder.movieType = (TextView)contentView.findViewById(R.id.movie_type);
            holder.movieDuration = (TextView)contentView.findViewById(R.id.movie_duration);
            holder.recommendTip = (TextView)contentView.findViewById(R.id.recommend_data_tip);
        }
        OpusViewHolder holder = (OpusViewHolder)contentView.getTag();
        UserDynamicData dynamicData = (UserDynamicData)getItem(position);
        OpusData opusData = dynamicData.getOpusData();
        // The position is stored under the R.id.tag_first key, and the avatar click handler reads
        // it with the same key.
        holder.avatar.setTag(R.id.tag_first, position);
        holder.avatar.setVisibility(View.GONE);
        holder.nickname.setVisibility(View.GONE);
        String pubDate = TimeUtil.transTime(opusData.getOpusInfo().getPubDateTime());
        holder.date.setText(pubDate);
        holder.content.setText(opusData.getOpusInfo().getContent());
        holder.topicContainer.setTag(position);
        TopicData topicData = opusData.getOpusInfo().getTopicData();
        // A topic with validState 1 shows its title and creator nickname, each after a fixed
        // prefix, in the default color. Any other state shows the topic's error message in gray
        // and clears the creator line. An opus without a topic clears both lines.
        if(null != topicData){
            if(1 == topicData.getTopicInfo().getValidState()){
                holder.topicTitle.setTextColor(titleColor);
                holder.topicTitle.setText("话题：" + topicData.getTopicInfo().getTitle());
                holder.topicCreator.setText("发起人： " + topicData.getTopicInfo().getUserInfo().getNickName());
            }
            else{
                holder.topicTitle.setTextColor(grayColor);
                holder.topicTitle.setText(topicData.getTopicInfo().getErrorMsg());
                holder.topicCreator.setText("");
            }
        }
        else{
            holder.topicTitle.setText("");
            holder.topicCreator.setText("");
        }

        boolean showMovie = false;
        // For showType 1 showMovie stays false, so the card is hidden below.
        if(1 == opusData.getOpusInfo().getShowType()) {
            // text-only opus shows no movie card
        }
        else if(2 == opusData.getOpusInfo().getShowType()){
            ArrayList<MovieInfo> movieList = opusData.getOpusInfo().getMovieDataList();
            if(null != movieList && 0 < movieList.size()){
                MovieInfo movie = movieList.get(0);
                ImageLoadHelper.loadImageWithPlaceholder(context, holder.movieCover, R.drawable.default_movie_cover, movie.getMovieIntroInfo().getImg() + "-w175h250");

                holder.movieTitle.setText(movie.getMovieIntroInfo().getTitle());
                holder.movieType.setText(movie.getMovieIntroInfo().getTypesStr());
                holder.movieDuration.setText(movie.getMovieIntroInfo().getLenthStr());
                if(movie.getMovieIntroInfo() != null && movie.getMovieIntroInfo().getHeatValue() > 0){
                    holder.movieRate.setVisibility(View.VISIBLE);
                    holder.movieRate.setText(movie.getMovieIntroInfo().getHeatRatingStr());
                }
                else{
                    holder.movieRate.setVisibility(View.GONE);
                }

                if(movie.getStatData() != null && movie.getStatData().hasPlaySource()){
                    holder.movieSrc.setVisibility(View.VISIBLE);
                }
                else{
                    holder.movieSrc.setVisibility(View.GONE);
                }
                showMovie = true;
            }
        }
        else if(3 == opusData.getOpusInfo().getShowType()) {
            ArrayList<MovieInfo> movieList = opusData.getOpusInfo().getMovieDataList();
            if(null != movieList && 0 < movieList.size()){
                MovieInfo movie = movieList.get(0);
                ImageLoadHelper.loadImageWithPlaceholder(context, holder.movieCover, R.drawable.default_movie_cover, movie.getMovieIntroInfo().getImg() + "-w175h250");

                holder.movieTitle.setText(movie.getMovieIntroInfo().getTitle());
                holder.movieType.setText(movie.getMovieIntroInfo().getTypesStr());
                holder.movieDuration.setText(movie.getMovieIntroInfo().getLenthStr());
                if(movie.getMovieIntroInfo() != null && movie.getMovieIntroInfo().getHeatValue() > 0){
                    holder.movieRate.setVisibility(View.VISIBLE);
                    holder.movieRate.setText(movie.getMovieIntroInfo().getHeatRatingStr());
                }
                else{
                    holder.movieRate.setVisibility(View.GONE);
                }

                if(movie.getStatData() != null && movie.getStatData().hasPlaySource()){
                    holder.movieSrc.setVisibility(View.VISIBLE);
                }
                else{
                    holder.movieSrc.setVisibility(View.GONE);
                }
                showMovie = true;
            }
        }
        // Visibility is set in both directions on each bind because the container may come from a
        // recycled row that showed a card.
        if(showMovie){
            holder.movieContainer.setVisibility(View.VISIBLE);
        }
        else{
            holder.movieContainer.setVisibility(View.GONE);
        }
        holder.movieContainer.setTag(position);
        holder.recommendTip.setText(dynamicData.getIntro());
        return contentView;
    }
    /**
     * Holds the article layout's child views, looked up once at inflation so binding avoids
     * repeated findViewById calls.
     */
    class ArticleViewHolder{
        public ImageView avatar;
        public TextView nickname;
        public TextView date;
        public ImageView commentIcon;
        public TextView commentCount;
        public View commentContainer;
        public ImageView praiseIcon;
        public TextView praiseCount;
        public View praiseContainer;
        public View shareContainer;
        public ImageView cover;
        public TextView title;
        public TextView intro;
        public TextView recommendTip;
    }
    /**
     * Besides the child views, owns the row's inner movie adapter and the last outer position
     * bound to the row.
     */
    class MovieSetViewHolder{
        public ImageView avatar;
        public ImageView level;
        public TextView nickname;
        public TextView date;
        public ImageView commentIcon;
        public TextView commentCount;
        public View commentContainer;
        public ImageView praiseIcon;
        public TextView praiseCount;
        public View praiseContainer;
        public View shareContainer;
        public ImageView cover;
        public TextView title;
        public TextView intro;
        public HorizontalListView movies;
        public MovieListAdapter movieAdapter;
        public int position;
        public TextView recommendTip;
    }
    /**
     * Holds the topic row's views, including the movie-card children that show only for showType 2
     * and 3.
     */
    class TopicViewHolder{
        public ImageView avatar;
        public ImageView level;
        public View avatarLayout;
        public TextView nickname;
        public TextView date;
        public TextView title;
        public TextView intro;
        public ImageView cover;
        public View movieContainer;
        public ImageView movieCover;
        public TextView movieTitle;
        public TextView movieSrc;
        public TextView movieType;
        public TextView movieDuration;
        public TextView topicNum;
        public TextView movieRate;
        public TextView recommendTip;
    }
    /**
     * Holds the opus row's views. The topic and movie-card children are refilled or hidden on each
     * bind.
     */
    class OpusViewHolder{
        public ImageView avatar;
        public TextView nickname;
        public TextView date;
        public TextView content;
        public View topicContainer;
        public TextView topicTitle;
        public TextView topicCreator;
        public View movieContainer;
        public ImageView movieCover;
        public TextView movieTitle;
        public TextView movieSrc;
        public TextView movieType;
        public TextView movieDuration;
        public TextView movieRate;
        public TextView recommendTip;
    }
    /**
     * A non-static inner class, so it uses the outer adapter's context for inflating and loading
     * images. Each movie-set row owns one instance.
     */
    class MovieListAdapter extends BaseAdapter {
        private ArrayList<MovieIntroInfo> movies = new ArrayList<MovieIntroInfo>();
        /**
         * Copies the given movies into its own list. Null or empty leaves the strip with zero
         * items.
         */
        public void setMovies(ArrayList<MovieIntroInfo> movies){
            this.movies.clear();
            if(null != movies && movies.size() > 0){
                this.movies.addAll(movies);
            }
            notifyDataSetChanged();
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
        public View getView(int position, View contentView, ViewGroup parent) {
            // Inflates only when no view is offered for reuse. There is a single item layout, so
            // any recycled view carries a MovieViewHolder.
            if(null == contentView){
                contentView = View.inflate(context, R.layout.item_user_movieset_article_movie, null);
                MovieViewHolder holder = new MovieViewHolder();
                contentView.setTag(holder);
                holder.cover = (ImageView)contentView.findViewById(R.id.movie_cover);
                holder.title = (TextView)contentView.findViewById(R.id.movie_title);
            }
            MovieViewHolder holder = (MovieViewHolder)contentView.getTag();
            MovieIntroInfo movie = movies.get(position);
            // Prefers the poster URL and falls back to getImg when the poster is null or empty.
            // The same suffix is appended in both cases.
            if(!TextUtils.isEmpty(movie.getPosterUrl())){
                ImageLoadHelper.loadImageWithPlaceholder(context, holder.cover, R.drawable.default_movie_cover2, movie.getPosterUrl() + "-w600h375");
            }
            else{
                ImageLoadHelper.loadImageWithPlaceholder(context, holder.cover, R.drawable.default_movie_cover2, movie.getImg() + "-w600h375");
            }

            // Wraps the title in 《 》 brackets, so a movie titled Foo shows as 《Foo》.
            holder.title.setText("《" + movie.getTitle() + "》");
            return contentView;
        }
        class MovieViewHolder{
            public ImageView cover;
            public TextView title;
        }
    }
}
