/*
 * Backs a ListView of daily recommended videos and groups rows by publication day, so a date
 * header shows only on the first row of each day. getView inflates a row once and keeps its views
 * in a VideoArticleViewHolder; listeners set at inflation find their row through tags refreshed on
 * each bind. Comment taps pass the article to the ArticleExViewCallback, and play taps pass the
 * row position and its video container.
 */
package com.ixvalix.movie.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.common.utils.imageloader.ImageLoadHelper;
import com.ixvalix.movie.data.bean.MovieArticleInfoEx;
import com.ixvalix.movie.data.bean.MovieRecommendDailyVideoInfo;
import com.ixvalix.movie.data.bean.TimeUtil;
import com.ixvalix.movie.ui.listener.ArticleExViewCallback;

import java.util.ArrayList;

public class RecommendVideoAdapter extends BaseAdapter {

    private Context context;
    private ArticleExViewCallback listener;
    private ArrayList<MovieRecommendDailyVideoInfo> items = new ArrayList<MovieRecommendDailyVideoInfo>();

    public RecommendVideoAdapter(Context context) {
        this.context = context;
    }

    /**
     * Null or empty input clears the list; the view is refreshed in every case.
     */
    public void setItems(ArrayList<MovieRecommendDailyVideoInfo> details) {
        items.clear();
        if (null != details && details.size() > 0) {
            items.addAll(details);
        }
        notifyDataSetChanged();
    }

    public void setListener(ArticleExViewCallback listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public View getView(int i, View cv, ViewGroup viewGroup) {
        if (null == cv) {
            cv = View.inflate(context, R.layout.item_recommend_video_article_container, null);
            VideoArticleViewHolder holder = new VideoArticleViewHolder();
            cv.setTag(holder);
            holder.date = (TextView) cv.findViewById(R.id.date);
            holder.dateContainer = cv.findViewById(R.id.date_container);
            holder.cover = (ImageView) cv.findViewById(R.id.cover);
            holder.info = cv.findViewById(R.id.info);
            holder.title = (TextView) cv.findViewById(R.id.title);
            holder.time = (TextView) cv.findViewById(R.id.time);
            holder.commentCount = (TextView) cv.findViewById(R.id.comment_count);
            holder.commentCount.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The tag is the row index set in getView. The article is looked up at click
                    // time, so it matches the item the row shows now.
                    int position = (Integer) view.getTag();
                    MovieArticleInfoEx article = ((MovieRecommendDailyVideoInfo) getItem(position)).getArticleData();
                    if (null != listener) {
                        listener.onArticleExViewUpdated(article);
                    }
                }
            });
            holder.play = cv.findViewById(R.id.play);
            holder.play.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Play carries the holder as its tag, which gives both the row position and
                    // that row's video container.
                    VideoArticleViewHolder holder = (VideoArticleViewHolder) view.getTag();
                    if (null != listener) {
                        listener.onArticleExViewBound(holder.position, holder.videoContainer);
                    }
                }
            });
            holder.videoContainer = (RelativeLayout) cv.findViewById(R.id.video_container);
        }

        VideoArticleViewHolder holder = (VideoArticleViewHolder) cv.getTag();
        MovieRecommendDailyVideoInfo video = (MovieRecommendDailyVideoInfo) getItem(i);

        // 日期显示逻辑
        holder.dateContainer.setVisibility(View.VISIBLE);
        // The header is made visible first so a recycled row doesn't keep a hidden state. It is
        // then hidden when the day string is empty or equals the previous item's day; for example,
        // three videos from the same day show the header only above the first one.
        String date = TimeUtil.transTimeDay(video.getArticleData().getArticleInfo().getPubDateTime());
        if (TextUtils.isEmpty(date)) {
            holder.dateContainer.setVisibility(View.GONE);
        } else {
            if (i > 0) {
                String lastDate = TimeUtil.transTimeDay(((MovieRecommendDailyVideoInfo) getItem(i - 1)).getArticleData().getArticleInfo().getPubDateTime());
                if (!TextUtils.isEmpty(lastDate) && lastDate.equals(date)) {
                    holder.dateContainer.setVisibility(View.GONE);
                }
            }
        }

        // Runs only while the date text view is visible. A 10-character day that splits into three
        // parts on "-" is rewritten as month + 月 + day + 日; for example, YYYY-MM-DD becomes
        // MM月DD日.
        if (holder.date.getVisibility() == View.VISIBLE) {
            if (date.length() == 10) {
                String[] dbArray = date.split("-");
                if (dbArray.length == 3) {
                    date = dbArray[1] + "月" + dbArray[2] + "日";
                }
            }
            holder.date.setText(date);
        }

        // Falls back to the article's thumbnail when the video's own is empty; a placeholder shows
        // until the suffixed URL loads.
        String thumbnailUrl = video.getThumbnailUrl();
        if (TextUtils.isEmpty(thumbnailUrl)) {
            thumbnailUrl = video.getArticleData().getArticleInfo().getThumbnailUrl();
        }
        ImageLoadHelper.loadImageWithPlaceholder(context, holder.cover, R.drawable.default_movie_cover2, thumbnailUrl + "-w1200h750");
        holder.title.setText(video.getArticleData().getArticleInfo().getTitle());

        // An empty length hides the time view, so a recycled row doesn't keep an old duration.
        String videoTime = video.getArticleData().getArticleInfo().getLengthStr();
        if (!TextUtils.isEmpty(videoTime)) {
            holder.time.setVisibility(View.VISIBLE);
            holder.time.setText(videoTime);
        } else {
            holder.time.setVisibility(View.GONE);
        }

        // Stat data may be null; a missing or zero count leaves the text blank instead of showing
        // 0.
        if (null != video.getArticleData().getStatData() && video.getArticleData().getStatData().getCommentNum() > 0) {
            holder.commentCount.setText(video.getArticleData().getStatData().getCommentNum() + "");
        } else {
            holder.commentCount.setText("");
        }

        // Refreshed on every bind because the listeners were wired once at inflation and must
        // resolve the item currently shown.
        holder.commentCount.setTag(i);
        holder.position = i;
        holder.play.setTag(holder);
        holder.videoContainer.setTag(i);

        return cv;
    }

    /**
     * position is rewritten on each bind, and videoContainer is the view handed to the listener
     * when play is tapped.
     */
    class VideoArticleViewHolder {
        public ImageView cover;
        public View play;
        public View info;
        public TextView title;
        public TextView time;
        public TextView commentCount;
        public RelativeLayout videoContainer;
        public TextView date;
        public View dateContainer;
        public int position;
    }
}
