/*
 * Feeds a list view with article cards, each showing a cover image and a title taken from one of
 * several nested info objects on an AboutArticleDynamicData item. setArticles copies the caller's
 * list and swaps it into the adapter on the main thread before notifying the view. getView picks
 * the info object by the item's numeric type, reads image, title, id and link from it, and binds
 * them to a recycled view holder. A tap on a card reaches the registered ArticleClickListener only
 * when an id and a link were found, with a flag that sets type 2 apart from the rest.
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
import com.ixvalix.common.utils.ThreadUtil;
import com.ixvalix.movie.data.bean.AboutArticleDynamicData;
import com.ixvalix.movie.data.bean.MovieRecommendDailyArticleInfo;
import com.ixvalix.movie.data.bean.MovieRecommendDailyMoviesetArticleInfo;
import com.ixvalix.movie.data.bean.MovieRecommendDailyVideoInfo;

import java.util.ArrayList;
import java.util.List;

public class ArticleListAdapter extends BaseAdapter {

    /**
     * Receives the id and content link of a tapped card; articleType is 1 for items of type 2 and
     * 0 for any other item that produced an id and a link.
     */
    public interface ArticleClickListener {
        void onArticleClick(int id, String link, int articleType);
    }

    private Context context;
    private List<AboutArticleDynamicData> articles = new ArrayList<>();
    /**
     * Size of the list last installed by setArticles; it is written in the same main-thread
     * runnable as the list, so the two agree after each update.
     */
    private int articleCount;

    private ArticleClickListener clickListener;

    public ArticleListAdapter(Context context) {
        this.context = context;
    }

    public void setOnArticleClickListener(ArticleClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * The given list is copied, and the backing list is replaced and refreshed on the main thread,
     * so this may be called from a background thread.
     */
    public void setArticles(List<AboutArticleDynamicData> articles) {
        // The copy constructor is applied directly, so a null argument fails here on the calling
        // thread rather than inside the posted runnable.
        final List<AboutArticleDynamicData> newArticles = new ArrayList<>(articles);
        ThreadUtil.postToMain(new Runnable() {
            @Override
            public void run() {
                ArticleListAdapter.this.articles.clear();
                ArticleListAdapter.this.articles.addAll(newArticles);
                articleCount = newArticles.size();
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getCount() {
        // setArticles sets both values to the same size, so this equals the list size, and it is 0
        // before the first update.
        return Math.min(articleCount, articles.size());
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
        // A card is inflated only when no recycled view is offered; the holder goes into the tag
        // so later calls reuse the found cover and title views.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.card_movie_article_item, null);
            ArticleViewHolder holder = new ArticleViewHolder();
            convertView.setTag(holder);
            holder.cover = (ImageView) convertView.findViewById(R.id.article_cover);
            holder.title = (TextView) convertView.findViewById(R.id.article_title);
        }
        ArticleViewHolder holder = (ArticleViewHolder) convertView.getTag();
        final AboutArticleDynamicData item = (AboutArticleDynamicData) getItem(position);
        String imgUrl = null;
        String title = null;
        // Every branch resets articleId to -1 and link to null; they get real values only when the
        // chosen info object carries article data with article info, and the click handler ignores
        // -1 or null.
        int articleId;
        String link;
        // Types 1, 5 and 7 share one info class and differ only in the getter: 1 reads the
        // cinecism info, 5 the person info, 7 the activity info.
        if (item.getType() == 1 || item.getType() == 5 || item.getType() == 7) {
            articleId = -1;
            link = null;
            MovieRecommendDailyArticleInfo movieRecommendDailyCinecismArticleInfo = null;
            if (item.getType() == 1) {
                movieRecommendDailyCinecismArticleInfo = item.getCinecismArticleInfo();
            } else if (item.getType() == 5) {
                movieRecommendDailyCinecismArticleInfo = item.getPersonArticleInfo();
            } else if (item.getType() == 7) {
                movieRecommendDailyCinecismArticleInfo = item.getActivityArticleInfo();
            }
            if (movieRecommendDailyCinecismArticleInfo == null) {
                imgUrl = null;
                title = null;
            } else {
                imgUrl = movieRecommendDailyCinecismArticleInfo.getImageUrl();
                if (movieRecommendDailyCinecismArticleInfo.getArticleData() != null && movieRecommendDailyCinecismArticleInfo.getArticleData().getArticleInfo() != null) {
                    title = movieRecommendDailyCinecismArticleInfo.getArticleData().getArticleInfo().getTitle();
                    articleId = movieRecommendDailyCinecismArticleInfo.getArticleData().getArticleInfo().getId();
                    link = movieRecommendDailyCinecismArticleInfo.getArticleData().getArticleInfo().getContentUrl();
                }
            }
        } else if (item.getType() == 2) {
            articleId = -1;
            link = null;
            MovieRecommendDailyMoviesetArticleInfo movieRecommendDailyMoviesetArticleInfo = item.getMovieSheetArticleInfo();
            if (movieRecommendDailyMoviesetArticleInfo == null) {
                imgUrl = null;
                title = null;
            } else {
                imgUrl = movieRecommendDailyMoviesetArticleInfo.getImageUrl();
                if (movieRecommendDailyMoviesetArticleInfo.getArticleData() != null && movieRecommendDailyMoviesetArticleInfo.getArticleData().getArticleInfo() != null) {
                    title = movieRecommendDailyMoviesetArticleInfo.getArticleData().getArticleInfo().getTitle();
                    articleId = movieRecommendDailyMoviesetArticleInfo.getArticleData().getArticleInfo().getId();
                    link = movieRecommendDailyMoviesetArticleInfo.getArticleData().getArticleInfo().getContentUrl();
                }
            }
        } else if (item.getType() == 6) {
            articleId = -1;
            link = null;
            MovieRecommendDailyVideoInfo movieRecommendDailyVideoInfo = item.getVideoArticleInfo();
            if (movieRecommendDailyVideoInfo == null) {
                imgUrl = null;
                title = null;
            } else {
                imgUrl = movieRecommendDailyVideoInfo.getThumbnailUrl();
                if (movieRecommendDailyVideoInfo.getArticleData() != null && movieRecommendDailyVideoInfo.getArticleData().getArticleInfo() != null) {
                    title = movieRecommendDailyVideoInfo.getArticleData().getArticleInfo().getTitle();
                    articleId = movieRecommendDailyVideoInfo.getArticleData().getArticleInfo().getId();
                    link = movieRecommendDailyVideoInfo.getArticleData().getArticleInfo().getContentUrl();
                }
            }
        } else {
            articleId = -1;
            link = null;
        }
        // A recycled view may still show an earlier row's image, so an empty URL sets the
        // placeholder explicitly; a non-empty URL gets a fixed suffix appended and is loaded
        // rounded over the same placeholder.
        if (!TextUtils.isEmpty(imgUrl)) {
            ImageLoadHelper.loadRoundedImage(context, holder.cover, R.drawable.default_movie_category_166_120, imgUrl + "-w1200h750", 0);
        } else {
            holder.cover.setImageResource(R.drawable.default_movie_category_166_120);
        }
        // The title is always overwritten, with an empty string when missing, so a reused view
        // never keeps an older title.
        if (!TextUtils.isEmpty(title)) {
            holder.title.setText(title);
        } else {
            holder.title.setText("");
        }
        // These values are copied into final locals so the click listener, replaced on every bind,
        // captures this row's values.
        final int clickArticleId = articleId;
        final String clickLink = link;
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: a type 2 item with id 42 and a non-null link calls onArticleClick(42,
                // link, 1); a type 1 item without article info keeps id -1, and the tap does
                // nothing.
                if (clickListener != null && clickArticleId != -1 && clickLink != null && item != null) {
                    if (2 != item.getType()) {//普通文章
                        clickListener.onArticleClick(clickArticleId, clickLink, 0);
                    } else {//电影单
                        clickListener.onArticleClick(clickArticleId, clickLink, 1);
                    }
                }
            }
        });
        return convertView;
    }

    /**
     * Caches the cover and title views of one inflated card and is stored as that card's tag.
     */
    class ArticleViewHolder {
        public ImageView cover;
        public TextView title;
    }

}
