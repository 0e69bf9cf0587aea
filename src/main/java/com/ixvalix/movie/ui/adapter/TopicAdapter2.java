/*
 * Drives a topic list: each row shows the author, with an anonymous fallback, the publish date,
 * the title wrapped in # marks, an optional intro, and, depending on the topic's show type, an
 * image cover and/or a card for the first linked movie. Click listeners are attached only when a
 * row is inflated. They find their topic through the position that getView writes into the view's
 * tag on every bind, so a recycled row always reports the topic it currently shows. Author clicks
 * go to the TopicCallback and movie-card clicks to the MovieCallback, and either listener may be
 * null.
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
import com.ixvalix.movie.data.bean.TimeUtil;
import com.ixvalix.movie.data.bean.TopicData;
import com.ixvalix.movie.data.bean.TopicMediaInfo;
import com.ixvalix.movie.data.bean.UserInfo;
import com.ixvalix.movie.ui.listener.MovieCallback;
import com.ixvalix.movie.ui.listener.TopicCallback;
import com.ixvalix.movie.util.UserBadgeUtils;

import java.util.ArrayList;

/**
 * 话题适配器
 */
public class TopicAdapter2 extends BaseAdapter {

    private Context context;

    /**
     * Both callbacks are optional and are null-checked at click time.
     */
    private TopicCallback topicListener;
    private MovieCallback movieListener;

    /**
     * Filled by setTopics; getItem returns entries by position for both getView and the click
     * handlers.
     */
    private ArrayList<TopicData> topics = new ArrayList<TopicData>();

    public TopicAdapter2(Context context) {
        this.context = context;
    }

    /**
     * The contents are copied, not the reference, and the list is refreshed right away on the
     * calling thread.
     */
    public void setTopics(ArrayList<TopicData> topics){
        this.topics.clear();
        this.topics.addAll(topics);
        this.notifyDataSetChanged();
    }

    public void setOnTopicItemListener(TopicCallback l) {
        topicListener = l;
    }

    public void setOnMovieClickListener(MovieCallback l) {
        movieListener = l;
    }

    @Override
    public int getCount() {
        return this.topics.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Object getItem(int position) {
        return this.topics.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Listeners are attached once per inflated view. They must not capture the position
        // parameter, because it changes when the view is recycled.
        if(convertView == null) {
            convertView = View.inflate(context, R.layout.item_topic_container, null);
            TopicViewHolder viewHolder = new TopicViewHolder();
            convertView.setTag(viewHolder);

            viewHolder.avatar = (ImageView) convertView.findViewById(R.id.topic_author_avatar);
            viewHolder.levelIcon = (ImageView) convertView.findViewById(R.id.level);
            viewHolder.avatarLayout = convertView.findViewById(R.id.topic_author_avatar_layout);
            viewHolder.avatarLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The avatar area stores its position under the tag_first key, unlike the
                    // movie card, which uses the plain tag.
                    int position = (Integer)v.getTag(R.id.tag_first);
                    TopicData topic = (TopicData)getItem(position);
                    if(topicListener != null) {
                        topicListener.onTopicAuthorClicked(topic);
                    }
                }
            });
            viewHolder.nickname = (TextView) convertView.findViewById(R.id.topic_author_nickname);
            viewHolder.date = (TextView) convertView.findViewById(R.id.topic_date);

            viewHolder.title = (TextView) convertView.findViewById(R.id.topic_title);
            viewHolder.intro = (TextView) convertView.findViewById(R.id.topic_intro);

            viewHolder.topicCover = (ImageView) convertView.findViewById(R.id.topic_cover);

            viewHolder.movieContainer = convertView.findViewById(R.id.topic_movie);
            viewHolder.movieContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This reads the plain tag set at the end of getView.
                    int position = (Integer)v.getTag();
                    TopicData topic = (TopicData)getItem(position);

                    // Show types 2 and 3 report the first linked movie together with its list
                    // position. Type 1 does nothing here, and getView hides the movie card for
                    // that type anyway.
                    if(1 == topic.getTopicInfo().getShowType()) {
                        // 话题+视频或者图片
                    } else if(2 == topic.getTopicInfo().getShowType()) {
                        // 话题+大电影信息
                        if(topic.getTopicInfo().getMovieDataList() != null && 0 < topic.getTopicInfo().getMovieDataList().size()) {
                            MovieInfo movie = topic.getTopicInfo().getMovieDataList().get(0);
                            if(movieListener != null) {
                                movieListener.onMovieUpdated(movie, position);
                            }
                        }
                    } else if(3 == topic.getTopicInfo().getShowType()) {
                        // 话题+视频或者图片+大电影信息
                        if(topic.getTopicInfo().getMovieDataList() != null && 0 < topic.getTopicInfo().getMovieDataList().size()) {
                            MovieInfo movie = topic.getTopicInfo().getMovieDataList().get(0);
                            if(movieListener != null) {
                                movieListener.onMovieUpdated(movie, position);
                            }
                        }
                    }
                }
            });
            viewHolder.movieCover = (ImageView) convertView.findViewById(R.id.movie_cover);
            viewHolder.movieTitle = (TextView) convertView.findViewById(R.id.movie_title);
            viewHolder.source = (TextView) convertView.findViewById(R.id.movie_src);
            viewHolder.movieRate = (TextView) convertView.findViewById(R.id.movie_rate);
            viewHolder.movieType = (TextView) convertView.findViewById(R.id.movie_type);
            viewHolder.movieDuration = (TextView) convertView.findViewById(R.id.movie_duration);

            viewHolder.topicNum = (TextView) convertView.findViewById(R.id.topic_num);
        }

        TopicViewHolder viewHolder = (TopicViewHolder) convertView.getTag();
        TopicData topic = (TopicData) getItem(position);

        // A topic with no author shows the default avatar and the anonymous label, and the level
        // badge is cleared, so a recycled row drops an earlier user's badge.
        UserInfo author = topic.getTopicInfo().getUserInfo();

        if(author == null) {
            viewHolder.avatar.setImageResource(R.drawable.avatar);
            viewHolder.levelIcon.setImageDrawable(null);
            viewHolder.nickname.setText("匿名");
        } else {
            // The avatar is cropped to a circle with a mask, and the size suffix is appended to
            // the portrait URL.
            ImageLoadHelper.loadCircleImageWithPlaceholder(context, viewHolder.avatar, R.drawable.avatar, author.getPortraitUrl()+"-wh100", R.drawable.avatar_mask);
            viewHolder.nickname.setText(author.getNickName());
            UserBadgeUtils.setUserBadge(author, viewHolder.levelIcon);
        }
        // The tag is refreshed on every bind, because the click listener was bound only when the
        // view was first created.
        viewHolder.avatarLayout.setTag(R.id.tag_first, position);
        String date = TimeUtil.transTime(TimeUtil.transTime(topic.getTopicInfo().getPubDateTime()));
        viewHolder.date.setText(date);

        // The title is wrapped in # marks, so "abc" is shown as "#abc#".
        viewHolder.title.setText("#"+topic.getTopicInfo().getTitle()+"#");
        if(!TextUtils.isEmpty(topic.getTopicInfo().getIntro())) {
            viewHolder.intro.setText(topic.getTopicInfo().getIntro());
            viewHolder.intro.setVisibility(View.VISIBLE);
        } else {
            viewHolder.intro.setVisibility(View.GONE);
        }

        // Any show type other than 1, 2 or 3 leaves both flags false, so both the image cover and
        // the movie card are hidden.
        boolean showTopicIcon = false;
        boolean showMovieIcon = false;

        if(1 == topic.getTopicInfo().getShowType()) { // 话题+视频或者图片
            showTopicIcon = false;
            showMovieIcon = false;

            ArrayList<TopicMediaInfo> list = topic.getTopicInfo().getMediaInfoList();
            if(list != null) {
                int size = list.size();
                // Only the first media entry of type 1 is loaded, and the loop stops there. If
                // there is none, the topic cover stays hidden.
                for(int i=0; i<size; i++) {
                    if(1 == list.get(i).getType()) { // 图片
                        showTopicIcon = true;
                        ImageLoadHelper.loadImageWithPlaceholder(context, viewHolder.topicCover, R.drawable.default_movie_poster,
                                list.get(i).getMediaUrl()+"-w1200h750");
                        break;
                    }
                }
            }
        } else if(2 == topic.getTopicInfo().getShowType()) { // 话题+大电影
            showTopicIcon = false;
            showMovieIcon = false;

            // Only the first movie in the list is shown; a null or empty list leaves the movie
            // card hidden.
            if(topic.getTopicInfo().getMovieDataList() != null  && 0 < topic.getTopicInfo().getMovieDataList().size()) {
                MovieInfo movie = topic.getTopicInfo().getMovieDataList().get(0);
                ImageLoadHelper.loadImageWithPlaceholder(context, viewHolder.movieCover, R.drawable.default_movie_cover,
                        movie.getMovieIntroInfo().getImg()+"-w175h250");


                viewHolder.movieTitle.setText(movie.getMovieIntroInfo().getTitle());
                viewHolder.movieType.setText(movie.getMovieIntroInfo().getTypesStr2());
                viewHolder.movieDuration.setText(movie.getMovieIntroInfo().getLenthStr());
                // The rating is shown only when the heat value is positive; otherwise the view is
                // hidden so a recycled row loses its old rating.
                if(movie.getMovieIntroInfo().getHeatValue() > 0) {
                    viewHolder.movieRate.setVisibility(View.VISIBLE);
                    viewHolder.movieRate.setText(movie.getMovieIntroInfo().getHeatRatingStr());
                } else {
                    viewHolder.movieRate.setVisibility(View.GONE);
                }

                if(movie.getStatData() != null && movie.getStatData().hasPlaySource()) {
                    viewHolder.source.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.source.setVisibility(View.GONE);
                }
                showMovieIcon = true;
            }
        } else if(3 == topic.getTopicInfo().getShowType()) { // 话题+视频或者图片+大电影
            // Type 3 combines type 1's image lookup with type 2's movie card, so either one or
            // both may end up visible.
            showTopicIcon = false;
            showMovieIcon = false;

            ArrayList<TopicMediaInfo> list = topic.getTopicInfo().getMediaInfoList();
            if(list != null) {
                int size = list.size();
                for(int i=0; i<size; i++) {
                    if(1 == list.get(i).getType()) { // 图片
                        showTopicIcon = true;
                        ImageLoadHelper.loadImageWithPlaceholder(context, viewHolder.topicCover, R.drawable.default_movie_poster,
                                list.get(i).getMediaUrl()+"-w1200h750");
                        break;
                    }
                }
            }

            if(topic.getTopicInfo().getMovieDataList() != null  && 0 < topic.getTopicInfo().getMovieDataList().size()) {
                MovieInfo movie = topic.getTopicInfo().getMovieDataList().get(0);

                ImageLoadHelper.loadImageWithPlaceholder(context, viewHolder.movieCover, R.drawable.default_movie_cover,
                        movie.getMovieIntroInfo().getImg()+"-w175h250");
                viewHolder.movieTitle.setText(movie.getMovieIntroInfo().getTitle());
                viewHolder.movieType.setText(movie.getMovieIntroInfo().getTypesStr2());
                viewHolder.movieDuration.setText(movie.getMovieIntroInfo().getLenthStr());
                if(movie.getMovieIntroInfo().getHeatValue() > 0) {
                    viewHolder.movieRate.setVisibility(View.VISIBLE);
                    viewHolder.movieRate.setText(movie.getMovieIntroInfo().getHeatRatingStr());
                } else {
                    viewHolder.movieRate.setVisibility(View.GONE);
                }

                if(movie.getStatData() != null && movie.getStatData().hasPlaySource()) {
                    viewHolder.source.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.source.setVisibility(View.GONE);
                }
                showMovieIcon = true;
            }
        }

        // Both covers are shown or hidden from the flags on every bind, which clears any state
        // left over from a recycled row.
        if(showTopicIcon) {
            viewHolder.topicCover.setVisibility(View.VISIBLE);
        } else {
            viewHolder.topicCover.setVisibility(View.GONE);
        }

        if(showMovieIcon) {
            viewHolder.movieContainer.setVisibility(View.VISIBLE);
        } else {
            viewHolder.movieContainer.setVisibility(View.GONE);
        }
        // Read by the movie card's click listener to find this row's topic.
        viewHolder.movieContainer.setTag(position);

        // With missing stat data or zero participants it shows a
        // prompt to post first; otherwise it shows the count.
        if(topic.getStatData() != null && topic.getStatData().getRelatedUserNum() > 0) {
            viewHolder.topicNum.setText(topic.getStatData().getRelatedUserNum()+"人参与");
        } else {
            viewHolder.topicNum.setText("抢沙发吧！");
        }
        return convertView;
    }

    /**
     * Holds every child view of a topic row, looked up once when the row is inflated.
     */
    class TopicViewHolder {
        public ImageView avatar;
        public View avatarLayout;
        public ImageView levelIcon;
        public TextView nickname;
        public TextView date;

        public TextView title;
        public TextView intro;

        public ImageView topicCover;

        public View movieContainer;
        public ImageView movieCover;
        public TextView movieTitle;
        public TextView source;
        public TextView movieRate;
        public TextView movieType;
        public TextView movieDuration;

        public TextView topicNum;
    }
}
