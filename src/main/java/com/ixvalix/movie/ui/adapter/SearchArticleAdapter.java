/*
 * Backs a ListView of article search results. setItems copies the list and posts the swap and
 * refresh to the main thread. getView inflates each row once, caches its views in a
 * SearchArticleViewHolder, and binds author, date, title, summary and a type label, preferring
 * search highlights rendered as HTML over plain fields. Avatar and nickname taps look up the item
 * by a tagged index and route it by type: type 2 goes to the ArticleActionCallback, every other
 * type to the ArticleCallback.
 */
package com.ixvalix.movie.ui.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.common.utils.ThreadUtil;
import com.ixvalix.common.utils.imageloader.ImageLoadHelper;
import com.ixvalix.movie.util.UserBadgeUtils;
import com.ixvalix.movie.data.bean.MovieSearchResultArticleInfo;
import com.ixvalix.movie.data.bean.TimeUtil;
import com.ixvalix.movie.data.bean.UserInfo;
import com.ixvalix.movie.data.manager.EventLogger;
import com.ixvalix.movie.ui.listener.ArticleActionCallback;
import com.ixvalix.movie.ui.listener.ArticleCallback;

import java.util.ArrayList;

public class SearchArticleAdapter extends BaseAdapter {

    private Context context;
    /**
     * Receives taps on results whose type is anything but 2.
     */
    private ArticleCallback articleListener;
    /**
     * Receives taps on type 2 results.
     */
    private ArticleActionCallback userListener;

    class SearchArticleViewHolder {
        public ImageView avatar;
        public ImageView level;
        public TextView nickname;
        public TextView date;
        public TextView tip;
        public TextView title;
        public TextView summary;
    }

    private ArrayList<MovieSearchResultArticleInfo> items = new ArrayList<MovieSearchResultArticleInfo>();

    public SearchArticleAdapter(Context context) {
        this.context = context;
    }

    /**
     * details must be non-null. The list is swapped together with notifyDataSetChanged on the
     * main thread, so the list and its view stay in sync.
     */
    public void setItems(ArrayList<MovieSearchResultArticleInfo> details) {
        // The copy is taken before posting, so later changes to the caller's list don't affect
        // what is shown. The new rows appear when the posted runnable runs, not when this method
        // returns.
        final ArrayList<MovieSearchResultArticleInfo> copy = new ArrayList<MovieSearchResultArticleInfo>(details);
        ThreadUtil.postToMain(new Runnable() {
            @Override
            public void run() {
                items.clear();
                items.addAll(copy);
                notifyDataSetChanged();
            }
        });
    }

    public void setArticleListener(ArticleCallback listener) {
        this.articleListener = listener;
    }

    public void setUserListener(ArticleActionCallback listener) {
        this.userListener = listener;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public View getView(int i, View cv, ViewGroup viewGroup) {
        if (null == cv) {
            cv = View.inflate(context, R.layout.item_article_search, null);
            SearchArticleViewHolder holder = new SearchArticleViewHolder();
            cv.setTag(holder);
            holder.avatar = (ImageView) cv.findViewById(R.id.user_avatar);
            holder.level = (ImageView) cv.findViewById(R.id.level);
            holder.avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The avatar keeps its index under tag_first while the nickname uses the plain
                    // tag; getView sets both on each bind.
                    int position = (Integer) view.getTag(R.id.tag_first);
                    MovieSearchResultArticleInfo item = (MovieSearchResultArticleInfo) getItem(position);
                    // Type 2 results go to the user listener and all others to the article
                    // listener; if that listener is not set, the tap is dropped.
                    if (2 != item.getType()) {
                        if (null != articleListener) {
                            articleListener.onArticleSelected(item.getArticleData().getArticleInfo());
                        }
                    } else {
                        if (null != userListener) {
                            userListener.onArticleSelected(item.getArticleData().getArticleInfo());
                        }
                    }

                    // Logged for every avatar tap, even when no listener is set; nickname taps log
                    // nothing.
                    EventLogger.logEvent(context, "search_fromarticle_morearticle_ID");
                }
            });
            holder.nickname = (TextView) cv.findViewById(R.id.user_nickname);
            holder.nickname.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = (Integer) view.getTag();
                    MovieSearchResultArticleInfo item = (MovieSearchResultArticleInfo) getItem(position);
                    if (2 != item.getType()) {
                        if (null != articleListener) {
                            articleListener.onArticleSelected(item.getArticleData().getArticleInfo());
                        }
                    } else {
                        if (null != userListener) {
                            userListener.onArticleSelected(item.getArticleData().getArticleInfo());
                        }
                    }
                }
            });
            holder.date = (TextView) cv.findViewById(R.id.date);
            holder.tip = (TextView) cv.findViewById(R.id.tip);
            holder.title = (TextView) cv.findViewById(R.id.title);
            holder.summary = (TextView) cv.findViewById(R.id.summary);
        }

        SearchArticleViewHolder holder = (SearchArticleViewHolder) cv.getTag();
        final MovieSearchResultArticleInfo item = (MovieSearchResultArticleInfo) getItem(i);
        final UserInfo user = item.getArticleData().getArticleInfo().getAuthorInfo();

        // Without author info, the default avatar is used and the badge is cleared.
        if (null == user) {
            holder.avatar.setImageResource(R.drawable.avatar);
            holder.level.setImageDrawable(null);
            // Highlighted author HTML, when present, takes priority over the plain author name.
            if (null != item.getHighlights() && !TextUtils.isEmpty(item.getHighlights().getAuthor())) {
                holder.nickname.setText(Html.fromHtml(item.getHighlights().getAuthor()));
            } else {
                holder.nickname.setText(item.getArticleData().getArticleInfo().getAuthor());
            }
        } else {
            // Loads a circle-cropped portrait at the -wh100 size, using the default avatar as
            // placeholder and a mask drawable.
            ImageLoadHelper.loadCircleImageWithPlaceholder(context, holder.avatar, R.drawable.avatar, user.getPortraitUrl() + "-wh100", R.drawable.avatar_mask);
            if (null != item.getHighlights() && !TextUtils.isEmpty(item.getHighlights().getAuthor())) {
                holder.nickname.setText(Html.fromHtml(item.getHighlights().getAuthor()));
            } else {
                holder.nickname.setText(user.getNickName());
            }

            UserBadgeUtils.setUserBadge(user, holder.level);
        }

        holder.avatar.setTag(R.id.tag_first, i);
        holder.nickname.setTag(i);

        // TimeUtil formats the publish time for display.
        String date = TimeUtil.transTime(item.getArticleData().getArticleInfo().getPubDateTime());
        holder.date.setText(date);

        // The title prefers highlight HTML. The summary takes the first non-empty of highlighted
        // content, prefix text and digest.
        if (null != item.getHighlights() && !TextUtils.isEmpty(item.getHighlights().getTitle())) {
            holder.title.setText(Html.fromHtml(item.getHighlights().getTitle()));
        } else {
            holder.title.setText(item.getArticleData().getArticleInfo().getTitle());
        }

        if (null != item.getHighlights() && !TextUtils.isEmpty(item.getHighlights().getContent())) {
            holder.summary.setText(Html.fromHtml(item.getHighlights().getContent()));
        } else {
            if (!TextUtils.isEmpty(item.getArticleData().getArticleInfo().getPrefixText())) {
                holder.summary.setText(item.getArticleData().getArticleInfo().getPrefixText());
            } else {
                holder.summary.setText(item.getArticleData().getArticleInfo().getDigest());
            }
        }

        // 按类型显示标签
        if (1 == item.getType()) {
            // Types 1, 2 and 6 each get a fixed label; any other type hides it, so a recycled row
            // drops its old label.
            holder.tip.setText("影评");
            holder.tip.setVisibility(View.VISIBLE);
        } else if (2 == item.getType()) {
            holder.tip.setText("影单");
            holder.tip.setVisibility(View.VISIBLE);
        } else if (6 == item.getType()) {
            holder.tip.setText("视频");
            holder.tip.setVisibility(View.VISIBLE);
        } else {
            holder.tip.setVisibility(View.GONE);
        }

        return cv;
    }
}
