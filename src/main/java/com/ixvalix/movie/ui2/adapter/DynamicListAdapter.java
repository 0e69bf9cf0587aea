/*
 * Shows a feed of mixed activity entries, picking one of five row view types from each entry's
 * numeric type. Type 1, type 6 and any unknown type become article rows; type 2 is read through
 * getYdArticleData, type 3 is a topic, type 14 an opinion and type 10 a light-info entry. getView
 * dispatches on the view type to a per-type builder, which inflates the shared row layout or
 * reuses the holder stored in the tag, sets a click listener for the current position, and passes
 * the entry's payload to a matching bind method. Four of the builders route clicks through
 * openDynamic, while light-info rows go straight to an information detail screen. Each binder sets
 * the visibility of the cover, grid and count views for its own row shape.
 */
package com.ixvalix.movie.ui2.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.common.utils.imageloader.ImageLoadHelper;
import com.ixvalix.movie.AppNavigator;
import com.ixvalix.movie.data.bean.DynamicDataInfo;
import com.ixvalix.movie.data.bean.MovieArticleInfoEx;
import com.ixvalix.movie.data.bean.MovieInfo;
import com.ixvalix.movie.data.bean.MovieRecommendThinInformationInfo;
import com.ixvalix.movie.data.bean.OpusData;
import com.ixvalix.movie.data.bean.TimeUtil;
import com.ixvalix.movie.data.bean.TopicData;
import com.ixvalix.movie.data.bean.TopicMediaInfo;

import java.util.ArrayList;
import java.util.List;

public class DynamicListAdapter extends BaseAdapter{

    /**
     * Owned by the adapter: setItems copies into it, so later changes to the caller's list do not
     * reach the adapter until setItems is called again.
     */
    private List<DynamicDataInfo> items = new ArrayList<>();
    private Context context;

    public DynamicListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces the contents rather than the list reference. Null or an empty list leaves the
     * adapter empty; for example, setItems(null) after three entries makes getCount() return 0.
     */
    public void setItems(List<DynamicDataInfo> items) {
        this.items.clear();
        if (items != null && items.size() > 0){
            this.items.addAll(items);
        }

        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Returns the position itself, so ids do not stay with an entry when the list changes.
        return position;
    }

    /**
     * Returns the article for types 1 and 6, and null for any other type. getArticleView calls
     * this only for view type 0, but unknown types also fall into type 0, so getArticleView skips
     * binding when this returns null.
     */
    private MovieArticleInfoEx getArticle(int position){
        DynamicDataInfo info = (DynamicDataInfo)getItem(position);
        if (1 == info.getType()){
            return info.getArticleData();
        }else if (6 == info.getType()){
            return info.getVideoArticleData();
        }

        return null;
    }

    /**
     * Holds every child view of the shared row layout. Because all row types inflate the same
     * layout, each bind method decides which of the cover, movie grid and movie count are visible.
     */
    class DynamicViewHolder{
        TextView title;
        TextView type;
        TextView time;
        TextView commentNum;
        TextView praiseNum;
        ImageView cover;
        GridView movieGrid;
        RecommendMovieAdapter movieAdapter;
        TextView moviesCount;
    }

    @Override
    public int getViewTypeCount() {
        // Must cover every value getItemViewType returns, 0 through 4, since the list view expects
        // each view type to lie below this count.
        return 5;
    }

    @Override
    public int getItemViewType(int position) {
        DynamicDataInfo info = (DynamicDataInfo)getItem(position);
        if (1 == info.getType() || 6 == info.getType()){ //文章
            return 0;
        }else if (2 == info.getType()){
            return 1;
        }else if (3 == info.getType()){
            return 2;
        }else if (14 == info.getType()){
            return 3;
        }else if (10 == info.getType()){ //热讯
            return 4;
        }

        // Entry types not listed above fall back to view type 0, the article row.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // View type 3 (entry type 14) has no branch of its own and is handled by the final return,
        // which builds the opinion row.
        if (0 == getItemViewType(position)){
            return getArticleView(position, convertView, parent);
        }else if (1 == getItemViewType(position)){
            return getYdArticleView(position, convertView, parent);
        }else if (2 == getItemViewType(position)){
            return getTopicView(position, convertView, parent);
        }else if (4 == getItemViewType(position)){
            return getLightInfoView(position, convertView, parent);
        }

        return getOpinionView(position, convertView, parent);
    }

    private View getLightInfoView(final int position, View convertView, ViewGroup parent) {
        DynamicViewHolder holder;
        if (convertView == null) {

            // Every builder inflates this same layout; the separate view types only keep recycled
            // rows within their own kind.
            convertView = View.inflate(context, R.layout.item_user_send_dynamic, null);
            holder = new DynamicViewHolder();
            convertView.setTag(holder);
            holder.cover = (ImageView) convertView.findViewById(R.id.img);
            holder.title = (TextView)convertView.findViewById(R.id.title);
            holder.type = (TextView)convertView.findViewById(R.id.type);
            holder.time = (TextView)convertView.findViewById(R.id.time);
            holder.commentNum = (TextView)convertView.findViewById(R.id.comment_num);
            holder.praiseNum = (TextView)convertView.findViewById(R.id.praise_num);

            holder.movieGrid = (GridView) convertView.findViewById(R.id.movies);
            holder.moviesCount = (TextView)convertView.findViewById(R.id.movies_count);
        }else{
            holder = (DynamicViewHolder)convertView.getTag();
        }

        // A new listener is set on every bind, so the captured position matches the row's current
        // entry. Each getter in the chain is null-checked before navigating, and the id is
        // narrowed to int for the navigator call.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (items.get(position) != null && items.get(position).getLightInfoData() != null && items.get(position).getLightInfoData().getLightInfo() != null){
                    AppNavigator.openInformationDetailNeedTip(context, (int)items.get(position).getLightInfoData().getLightInfo().getId() ,false);
                }
            }
        });

        // The click handler reads the entry through items directly, while binding goes through
        // getItem; both index the same list.
        bindLightInfo(holder, ((DynamicDataInfo)getItem(position)).getLightInfoData());

        return convertView;
    }

    /**
     * Counts of zero are shown too, because the checks use >= 0. For example, a comment count of 0
     * shows "0", while missing stat data hides the view.
     */
    private void bindLightInfo(DynamicViewHolder holder, MovieRecommendThinInformationInfo recommendThinInformationInfo) {
        String strTime = TimeUtil.transTime(recommendThinInformationInfo.getLightInfo().getPubDateTime());
        holder.time.setText(strTime);
        holder.type.setText("发表热讯");

        if (recommendThinInformationInfo != null && recommendThinInformationInfo.getStatData() != null && recommendThinInformationInfo.getStatData().getCommentNum() >= 0){
            holder.commentNum.setVisibility(View.VISIBLE);
            holder.commentNum.setText(recommendThinInformationInfo.getStatData().getCommentNum()+"");
        }else{
            holder.commentNum.setVisibility(View.GONE);
        }

        if (recommendThinInformationInfo != null && recommendThinInformationInfo.getStatData() != null && recommendThinInformationInfo.getStatData().getPraiseNum() >= 0){
            holder.praiseNum.setVisibility(View.VISIBLE);
            holder.praiseNum.setText(recommendThinInformationInfo.getStatData().getPraiseNum()+"");
        }else{
            holder.praiseNum.setVisibility(View.GONE);
        }

        holder.title.setText(recommendThinInformationInfo.getLightInfo().getTitle());

        // The grid gets a fresh adapter, is made non-clickable and disabled, and is then hidden,
        // so only the cover is visible for this row shape.
        holder.cover.setVisibility(View.GONE);
        holder.movieGrid.setVisibility(View.VISIBLE);
        holder.moviesCount.setVisibility(View.GONE);
        holder.movieGrid.setClickable(false);
        holder.movieGrid.setPressed(false);
        holder.movieGrid.setEnabled(false);
        holder.movieAdapter = new RecommendMovieAdapter(context);
        holder.movieGrid.setAdapter(holder.movieAdapter);
        holder.movieGrid.setVisibility(View.GONE);

        // Loads the light-info image and GIF with a fixed size suffix and the light-info drawable
        // as placeholder, then shows the cover that was hidden above.
        ImageLoadHelper.loadNetworkImage(context, holder.cover, R.drawable.img_rexun,
                recommendThinInformationInfo.getLightInfo().getImageUrl()+"-w1200h750",
                recommendThinInformationInfo.getLightInfo().getGifUrl()+"-w1200h750",
                2);
        holder.cover.setVisibility(View.VISIBLE);
    }

    public View getArticleView(final int position, View convertView, ViewGroup parent) {
        DynamicViewHolder holder;
        if (convertView == null) {

            convertView = View.inflate(context, R.layout.item_user_send_dynamic, null);
            holder = new DynamicViewHolder();
            convertView.setTag(holder);
            holder.cover = (ImageView) convertView.findViewById(R.id.img);
            holder.title = (TextView)convertView.findViewById(R.id.title);
            holder.type = (TextView)convertView.findViewById(R.id.type);
            holder.time = (TextView)convertView.findViewById(R.id.time);
            holder.commentNum = (TextView)convertView.findViewById(R.id.comment_num);
            holder.praiseNum = (TextView)convertView.findViewById(R.id.praise_num);

            holder.movieGrid = (GridView) convertView.findViewById(R.id.movies);
            holder.moviesCount = (TextView)convertView.findViewById(R.id.movies_count);
        }else{
            holder = (DynamicViewHolder)convertView.getTag();
        }

        // Captures the position for this bind; the listener is replaced on each call so a recycled
        // row opens its current entry.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDynamic(context, items.get(position));
            }
        });

        MovieArticleInfoEx article = getArticle(position);
        if (article != null){
            bindArticle(holder, article);
        }

        return convertView;
    }

    public View getYdArticleView(final int position, View convertView, ViewGroup parent) {
        DynamicViewHolder holder;
        if (convertView == null) {

            convertView = View.inflate(context, R.layout.item_user_send_dynamic, null);
            holder = new DynamicViewHolder();
            convertView.setTag(holder);
            holder.cover = (ImageView) convertView.findViewById(R.id.img);
            holder.title = (TextView)convertView.findViewById(R.id.title);
            holder.type = (TextView)convertView.findViewById(R.id.type);
            holder.time = (TextView)convertView.findViewById(R.id.time);
            holder.commentNum = (TextView)convertView.findViewById(R.id.comment_num);
            holder.praiseNum = (TextView)convertView.findViewById(R.id.praise_num);

            holder.movieGrid = (GridView) convertView.findViewById(R.id.movies);
            holder.moviesCount = (TextView)convertView.findViewById(R.id.movies_count);
        }else{
            holder = (DynamicViewHolder)convertView.getTag();
        }

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDynamic(context, items.get(position));
            }
        });

        // bindYdArticle dereferences this payload and its article info directly, so type 2 entries
        // need both to be non-null here.
        bindYdArticle(holder, items.get(position).getYdArticleData());

        return convertView;
    }

    public View getTopicView(final int position, View convertView, ViewGroup parent) {
        DynamicViewHolder holder;
        if (convertView == null) {

            convertView = View.inflate(context, R.layout.item_user_send_dynamic, null);
            holder = new DynamicViewHolder();
            convertView.setTag(holder);
            holder.cover = (ImageView) convertView.findViewById(R.id.img);
            holder.title = (TextView)convertView.findViewById(R.id.title);
            holder.type = (TextView)convertView.findViewById(R.id.type);
            holder.time = (TextView)convertView.findViewById(R.id.time);
            holder.commentNum = (TextView)convertView.findViewById(R.id.comment_num);
            holder.praiseNum = (TextView)convertView.findViewById(R.id.praise_num);

            holder.movieGrid = (GridView) convertView.findViewById(R.id.movies);
            holder.moviesCount = (TextView)convertView.findViewById(R.id.movies_count);
        }else{
            holder = (DynamicViewHolder)convertView.getTag();
        }

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDynamic(context, items.get(position));
            }
        });

        // bindTopic reads getTopicInfo and getStatData without checks, so topic entries need both.
        bindTopic(holder, ((DynamicDataInfo)getItem(position)).getTopicData());

        return convertView;
    }

    public View getOpinionView(final int position, View convertView, ViewGroup parent) {
        DynamicViewHolder holder;
        if (convertView == null) {

            convertView = View.inflate(context, R.layout.item_user_send_dynamic, null);
            holder = new DynamicViewHolder();
            convertView.setTag(holder);
            holder.cover = (ImageView) convertView.findViewById(R.id.img);
            holder.title = (TextView)convertView.findViewById(R.id.title);
            holder.type = (TextView)convertView.findViewById(R.id.type);
            holder.time = (TextView)convertView.findViewById(R.id.time);
            holder.commentNum = (TextView)convertView.findViewById(R.id.comment_num);
            holder.praiseNum = (TextView)convertView.findViewById(R.id.praise_num);

            holder.movieGrid = (GridView) convertView.findViewById(R.id.movies);
            holder.moviesCount = (TextView)convertView.findViewById(R.id.movies_count);
        }else{
            holder = (DynamicViewHolder)convertView.getTag();
        }

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDynamic(context, items.get(position));
            }
        });

        // Opinion rows bind the opus nested inside the topic opinion info. openDynamic has no
        // branch for type 14, so tapping these rows does not navigate.
        bindOpus(holder, ((DynamicDataInfo)getItem(position)).getTopicOpinionInfo().getOpusData());
        return convertView;
    }

    /**
     * A count view is made visible and set only when stat data is present and that count is not
     * negative; otherwise it keeps whatever visibility and text it had.
     */
    private void bindArticle(DynamicViewHolder holder, MovieArticleInfoEx articleInfo){
        String strTime = TimeUtil.transTime(articleInfo.getArticleInfo().getPubDateTime());
        holder.time.setText(strTime);
        holder.type.setText("发表文章");
        holder.title.setText(articleInfo.getArticleInfo().getTitle());

        if (articleInfo.getStatData() != null && articleInfo.getStatData().getCommentNum() >= 0){
            holder.commentNum.setVisibility(View.VISIBLE);
            holder.commentNum.setText(articleInfo.getStatData().getCommentNum()+"");
        }

        if (articleInfo.getStatData() != null && articleInfo.getStatData().getPraiseNum() >= 0){
            holder.praiseNum.setVisibility(View.VISIBLE);
            holder.praiseNum.setText(articleInfo.getStatData().getPraiseNum()+"");
        }

        // The cover URL and the GIF URL get the same size suffix before loadCover. The grid and
        // movie count are hidden for this row shape.
        loadCover(holder.cover, 2, articleInfo.getArticleInfo().getCoverUrl()+"-w1200h750", articleInfo.getArticleInfo().getGifUrl()+"-w1200h750");
        holder.cover.setVisibility(View.VISIBLE);
        holder.movieGrid.setVisibility(View.GONE);
        holder.moviesCount.setVisibility(View.GONE);
    }

    private void bindTopic(DynamicViewHolder holder, TopicData topicData){

        String strTime = TimeUtil.transTime(topicData.getTopicInfo().getPubDateTime());
        holder.time.setText(strTime);
        holder.type.setText("发表话题");
        // Wraps the title in hash marks, so "Summer" becomes "#Summer#". The comment view shows
        // the topic's opus count rather than a comment count, and the praise view is hidden.
        holder.title.setText("#"+topicData.getTopicInfo().getTitle()+"#");
        holder.praiseNum.setVisibility(View.GONE);
        holder.commentNum.setText(topicData.getStatData().getOpusNum()+"");

        // Show types 1 and 3 use the first media entry whose type is 1 as the cover, and show type
        // 2 uses the first movie's poster. Other show types, or no match, load nothing.
        if (1 == topicData.getTopicInfo().getShowType()){
            ArrayList<TopicMediaInfo> mediaInfo = topicData.getTopicInfo().getMediaInfoList();
            if (null != mediaInfo){
                for (int i = 0, size = mediaInfo.size(); i < size; i++){
                    if (1 == mediaInfo.get(i).getType()){
                        loadCover(holder.cover, 2, mediaInfo.get(i).getMediaUrl()+"-w1200h750", topicData.getTopicInfo().getGifUrl()+"-w1200h750");
                        break;
                    }
                }
            }
        }else if (2 == topicData.getTopicInfo().getShowType()){
            ArrayList<MovieInfo> movieInfo = topicData.getTopicInfo().getMovieDataList();
            if (null != movieInfo && 0 < movieInfo.size()){
                MovieInfo info = movieInfo.get(0);
                loadCover(holder.cover, 2, info.getMovieIntroInfo().getImg()+"-w1200h750", topicData.getTopicInfo().getGifUrl()+"-w1200h750");
            }
        }else if (3 == topicData.getTopicInfo().getShowType()){
            ArrayList<TopicMediaInfo> mediaInfo = topicData.getTopicInfo().getMediaInfoList();
            if (null != mediaInfo){
                for (int i = 0, size = mediaInfo.size(); i < size; i++){
                    if (1 == mediaInfo.get(i).getType()){
                        loadCover(holder.cover, 2, mediaInfo.get(i).getMediaUrl()+"-w1200h750", topicData.getTopicInfo().getGifUrl()+"-w1200h750");
                        break;
                    }
                }
            }
        }

        // The cover is shown and the grid and count are hidden whether or not an image was loaded
        // above.
        holder.cover.setVisibility(View.VISIBLE);
        holder.movieGrid.setVisibility(View.GONE);
        holder.moviesCount.setVisibility(View.GONE);
    }

    /**
     * The count checks use &&. When getStatData() is null, the right side is not evaluated.
     */
    private void bindYdArticle(DynamicViewHolder holder, MovieArticleInfoEx articleInfo){

        String strTime = TimeUtil.transTime(articleInfo.getArticleInfo().getPubDateTime());
        holder.time.setText(strTime);
        holder.type.setText("发表文章");

        if (articleInfo.getStatData() != null && articleInfo.getStatData().getCommentNum() >= 0){
            holder.commentNum.setVisibility(View.VISIBLE);
            holder.commentNum.setText(articleInfo.getStatData().getCommentNum()+"");
        }

        if (articleInfo.getStatData() != null && articleInfo.getStatData().getPraiseNum() >= 0){
            holder.praiseNum.setVisibility(View.VISIBLE);
            holder.praiseNum.setText(articleInfo.getStatData().getPraiseNum()+"");
        }

        holder.title.setText(articleInfo.getArticleInfo().getTitle());

        // This row shape hides the cover and shows the movie grid, with a count label only when
        // stat data exists. For example, a movie count of 4 gives "4" followed by the fixed
        // suffix.
        holder.cover.setVisibility(View.GONE);
        holder.movieGrid.setVisibility(View.VISIBLE);
        if (articleInfo.getStatData() != null){
            holder.moviesCount.setVisibility(View.VISIBLE);
            holder.moviesCount.setText(articleInfo.getStatData().getMovieNum()+"部影片");
        }else{
            holder.moviesCount.setVisibility(View.GONE);
        }
        holder.movieGrid.setClickable(false);
        holder.movieGrid.setPressed(false);
        holder.movieGrid.setEnabled(false);
        // A new RecommendMovieAdapter is built on each bind and given this article's movie list,
        // so the grid never shows a previous row's movies.
        holder.movieAdapter = new RecommendMovieAdapter(context);
        holder.movieGrid.setAdapter(holder.movieAdapter);
        holder.movieAdapter.setData(articleInfo.getMovieInfoList());
    }

    private void bindOpus(DynamicViewHolder holder, OpusData opusData){
        String strTime = TimeUtil.transTime(opusData.getOpusInfo().getPubDateTime());
        holder.time.setText(strTime);
        holder.type.setText("发表帖子");
        TopicData topicInfo = opusData.getOpusInfo().getTopicData();
        // The title comes from the topic the opus belongs to, not from the opus itself. The
        // comment and praise counts are set without null checks, and their visibility is left
        // unchanged.
        holder.title.setText(topicInfo.getTopicInfo().getTitle());
        holder.commentNum.setText(opusData.getStatData().getCommentNum()+"");
        holder.praiseNum.setText(opusData.getStatData().getPraiseNum()+"");

        holder.cover.setVisibility(View.VISIBLE);
        holder.movieGrid.setVisibility(View.GONE);
        // Show type 2 loads the first movie's poster through loadCover, with the topic's GIF URL.
        // Show type 3 loads the same poster with no GIF, through a plain placeholder load. Other
        // show types leave the cover as it was.
        if (2 == opusData.getOpusInfo().getShowType()){
            ArrayList<MovieInfo> movieInfo = opusData.getOpusInfo().getMovieDataList();
            if (null != movieInfo && 0 < movieInfo.size()){
                MovieInfo info = movieInfo.get(0);
                loadCover(holder.cover, 2, info.getMovieIntroInfo().getImg()+"-w1200h750", topicInfo.getTopicInfo().getGifUrl()+"-w1200h750");
            }
        }else if (3 == opusData.getOpusInfo().getShowType()){
            ArrayList<MovieInfo> movieInfo = opusData.getOpusInfo().getMovieDataList();
            if (null != movieInfo && 0 < movieInfo.size()){
                MovieInfo info = movieInfo.get(0);
                ImageLoadHelper.loadImageWithPlaceholder(context,
                        holder.cover,
                        R.drawable.default_cover_144_108,
                        info.getMovieIntroInfo().getImg()+"-w1200h750");
            }
        }
    }

    /**
     * Types 1 and 6 both open the critic screen with the article's id and content URL, type 2
     * opens the review screen, and type 3 opens the topic detail. Each article branch returns
     * early when its data or article info is missing, and any other type does nothing.
     */
    private void openDynamic(Context context, DynamicDataInfo dynamicDataInfo){
        if (1 == dynamicDataInfo.getType()){
            MovieArticleInfoEx articleInfo = dynamicDataInfo.getArticleData();
            if (articleInfo == null || articleInfo.getArticleInfo() == null ) return;
            AppNavigator.openMovieCriticFrom(context, articleInfo.getArticleInfo().getId(), 1000, articleInfo.getArticleInfo().getContentUrl());
        }else if (2 == dynamicDataInfo.getType()){
            if (dynamicDataInfo.getYdArticleData() == null || dynamicDataInfo.getYdArticleData().getArticleInfo() == null) return;
            MovieArticleInfoEx articleInfo = dynamicDataInfo.getYdArticleData();
            AppNavigator.openMovieReviewFrom(context, articleInfo.getArticleInfo().getId(), 1000, articleInfo.getArticleInfo().getContentUrl());
        }else if (3 == dynamicDataInfo.getType()){
            TopicData topicData = dynamicDataInfo.getTopicData();
            AppNavigator.openTopicDetail(context, topicData.getTopicInfo().getId());
        }else if (6 == dynamicDataInfo.getType()){
            MovieArticleInfoEx articleInfo = dynamicDataInfo.getVideoArticleData();
            if (articleInfo == null || articleInfo.getArticleInfo() == null ) return;
            AppNavigator.openMovieCriticFrom(context, articleInfo.getArticleInfo().getId(), 1000, articleInfo.getArticleInfo().getContentUrl());
        }
    }

    /**
     * Loads with the default cover as placeholder and passes planW through as the loader's last
     * argument; every caller here passes 2.
     */
    private void loadCover(ImageView cover, int planW, String smallImageUrl, String gifUrl){

        ImageLoadHelper.loadNetworkImage(context, cover, R.drawable.default_cover_144_108,
                smallImageUrl,
                gifUrl,
                planW);
    }
}
