/*
 * Shows daily recommended articles as list cards, with each row filled from one
 * MovieRecommendDailyArticleInfo. setArticles replaces the adapter's own list and refreshes the
 * view, and getView then inflates or reuses a row and binds author, date, praise state, cover,
 * title and intro. A tap on the praise area looks up the row's current item through the position
 * stored on that view and hands the toggled praise state to the ArticleCallback, if one is
 * present.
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
import com.ixvalix.movie.data.bean.MovieRecommendDailyArticleInfo;
import com.ixvalix.movie.data.bean.TimeUtil;
import com.ixvalix.movie.data.bean.UserInfo;
import com.ixvalix.movie.ui.listener.ArticleCallback;
import com.ixvalix.movie.util.UserBadgeUtils;

import java.util.ArrayList;

public class MovieArticleAdapter extends BaseAdapter {

    /**
     * Holds the child views of one row, found once when the row is inflated and kept as the row's
     * tag, so reused rows skip the lookups.
     */
    class ArticleCardViewHolder {
        public ImageView                   avatar;
        public ImageView                   level;
        public TextView                    authorName;
        public TextView                    date;
        public ImageView                   praiseIcon;
        public TextView                    praiseCount;
        public View                        praiseContainer;
        public ImageView                   cover;
        public TextView                    title;
        public TextView                    intro;
    }

    private Context                        context;
    /**
     * The adapter's own backing list, which getCount, getItem and getView read; it is emptied and
     * refilled on each setArticles call.
     */
    private ArrayList<MovieRecommendDailyArticleInfo>   articles = new ArrayList<MovieRecommendDailyArticleInfo>();
    private ArticleCallback listener;

    public MovieArticleAdapter(Context context) {
        super();
        this.context = context;
    }

    /**
     * Clears, then copies the given elements in before notifying, so later changes to the caller's
     * list do not reach the adapter until the next call; a null argument fails at addAll.
     */
    public void setArticles(ArrayList<MovieRecommendDailyArticleInfo> articles) {
        this.articles.clear();
        this.articles.addAll(articles);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return articles.size();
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
        // Only a newly inflated row gets a holder and a click listener. Reused rows keep both, so
        // the listener must not capture this call's position.
        if (null == convertView) {
            convertView = View.inflate(context, R.layout.item_recommend_movie_article_container, null);
            ArticleCardViewHolder holder = new ArticleCardViewHolder();
            convertView.setTag(holder);
            holder.avatar = (ImageView) convertView.findViewById(R.id.article_author_avatar);
            holder.level = (ImageView) convertView.findViewById(R.id.level);
            holder.authorName = (TextView) convertView.findViewById(R.id.article_author_nickname);
            holder.date = (TextView) convertView.findViewById(R.id.article_date);
            holder.praiseIcon = (ImageView) convertView.findViewById(R.id.praise_icon);
            holder.praiseCount = (TextView) convertView.findViewById(R.id.praise_count);
            holder.cover = (ImageView) convertView.findViewById(R.id.article_cover);
            holder.title = (TextView) convertView.findViewById(R.id.article_title);
            holder.intro = (TextView) convertView.findViewById(R.id.article_intro);
            holder.praiseContainer = convertView.findViewById(R.id.praise_container);

            convertView.findViewById(R.id.praise_container).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Reads the position written onto the praise container during binding, so a
                    // reused row resolves to the item it shows now.
                    int position = (Integer) v.getTag();
                    MovieRecommendDailyArticleInfo item = (MovieRecommendDailyArticleInfo) getItem(position);
                    if (null != listener) {
                        // Missing personalized data counts as not praised. A praised item sends
                        // false and an unpraised one sends true, so each tap asks for the opposite
                        // state.
                        boolean like = null != item.getArticleData().getPersonalizedData() ? item
                            .getArticleData().getPersonalizedData().beenPraised() : false;
                        listener.onArticleUpdated(item.getArticleData().getArticleInfo(), like ? false : true);
                    }
                }
            });
        }

        ArticleCardViewHolder holder = (ArticleCardViewHolder) convertView.getTag();
        MovieRecommendDailyArticleInfo item = (MovieRecommendDailyArticleInfo) getItem(position);
        // With author info, the row shows the portrait, nickname and badge; without it, it shows
        // the default avatar and the plain author string from the article.
        UserInfo author = item.getArticleData().getArticleInfo().getAuthorInfo();
        if (null != author) {
            // A size suffix is appended to the portrait URL, and the image is loaded as a circle
            // with a placeholder and a mask drawable.
            ImageLoadHelper.loadCircleImageWithPlaceholder(context, holder.avatar, R.drawable.avatar, author.getPortraitUrl()
                + "-wh100", R.drawable.avatar_mask);
            holder.authorName.setText(author.getNickName());
            // 设置用户认证标签
            UserBadgeUtils.setUserBadge(author, holder.level);
        } else {
            holder.avatar.setImageResource(R.drawable.avatar);
            holder.authorName.setText(item.getArticleData().getArticleInfo().getAuthor());
        }
        String time = TimeUtil.transTime(item.getArticleData().getArticleInfo().getPubDateTime());
        holder.date.setText(time);

        // The count is hidden when stat data is missing or the count is zero or negative. For
        // example, 0 hides the count and 12 shows "12".
        if (null == item.getArticleData().getStatData() || item.getArticleData().getStatData().getPraiseNum() <= 0) {
            holder.praiseCount.setVisibility(View.GONE);
        } else {
            holder.praiseCount.setVisibility(View.VISIBLE);
            holder.praiseCount.setText("" + item.getArticleData().getStatData().getPraiseNum());
        }
        if (null != item.getArticleData().getPersonalizedData()) {
            holder.praiseIcon.setSelected(item.getArticleData().getPersonalizedData().beenPraised());
        } else {
            holder.praiseIcon.setSelected(false);
        }
        // This must be rewritten on every bind because the container may be reused for another
        // position; the click handler depends on it.
        holder.praiseContainer.setTag(position);
        ImageLoadHelper.loadImageWithPlaceholder(context, holder.cover, R.drawable.default_movie_cover2, item
            .getImageUrl() + "-w1200h750");
        holder.title.setText(item.getArticleData().getArticleInfo().getTitle());
        // The intro prefers the prefix text and falls back to the digest only when the prefix is
        // null or empty.
        if (!TextUtils.isEmpty(item.getArticleData().getArticleInfo().getPrefixText())) {
            holder.intro.setText(item.getArticleData().getArticleInfo().getPrefixText());
        } else {
            holder.intro.setText(item.getArticleData().getArticleInfo().getDigest());
        }

        return convertView;
    }
}
