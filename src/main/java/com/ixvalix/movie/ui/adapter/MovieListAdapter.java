/*
 * Binds a list of FoundDynamicData feed items to rows of a ListView-style BaseAdapter, choosing
 * one of eight view types from each item's type code and its big-card flag. setData and updateData
 * replace the list and, when date tips are requested, stamp each item with a day index, a position
 * within that day and, in updateData, whether it is a big card; getItemViewType reads those flags
 * and getView routes each position to a matching binder. The article binders use the view-holder
 * pattern: click listeners are attached once when a row is inflated, and they read the row's
 * current position back from view tags that every bind rewrites. Because listeners are attached
 * only at inflate time, the callback setters must be called before rows are first created. Small
 * article cards register Glide image targets in a list trimmed to at most five, and pause and
 * resume act only on those targets.
 */
package com.ixvalix.movie.ui.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.common.component.HorizontalListView;
import com.ixvalix.common.component.recycler.GridSpacingItemDecoration;
import com.ixvalix.common.utils.imageloader.ImageLoadHelper;
import com.ixvalix.movie.data.bean.ExtraData;
import com.ixvalix.movie.data.bean.FoundDynamicData;
import com.ixvalix.movie.data.bean.MovieArticleInfoEx;
import com.ixvalix.movie.data.bean.MovieInfo;
import com.ixvalix.movie.data.bean.TimeUtil;
import com.ixvalix.movie.data.bean.UserInfo;
import com.ixvalix.movie.ui.common.MovieLableFloatView;
import com.ixvalix.movie.ui.listener.ArticleActionCallback;
import com.ixvalix.movie.ui.listener.ArticleCallback;
import com.ixvalix.movie.ui.listener.ArticleExViewCallback;
import com.ixvalix.movie.ui.listener.MovieCallback;
import com.ixvalix.movie.ui.listener.MovieInfoCallback;
import com.ixvalix.movie.ui2.adapter.FollowUserAdapter;
import com.ixvalix.movie.util.UserBadgeUtils;
import com.ixvalix.utils.DensityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐文章列表Adapter
 */
public class MovieListAdapter extends BaseAdapter {

    /**
     * Used for every inflation, for the child adapters built inside rows and for all image loads;
     * fixed at construction.
     */
    private Context context;
    /**
     * Owned by the adapter: setData and updateData clear it and copy the caller's elements in, but
     * the elements are the caller's objects, so the flag setters called on them change the
     * caller's data as well.
     */
    private ArrayList<FoundDynamicData> items = new ArrayList<>();
    /**
     * Filled only by getSmallCardView, one target per bind, and trimmed there so it never holds
     * more than five; pause and resume walk exactly this list.
     */
    private List<GlideDrawableImageViewTarget> imageTargets = new ArrayList<>();

    /**
     * When false, every card that has a date container hides it whatever the dates are; toggled
     * through setHeaderVisible and read on each bind.
     */
    private boolean showDateHeader = false;
    /**
     * Layout override for small article cards: a value above zero replaces the default layout and
     * the initial -1 keeps it. Read only when a row is inflated, so a later change reaches new
     * rows only.
     */
    private int layoutRes1 = -1;
    /**
     * Same override rule as layoutRes1, applied to small movie-sheet cards in
     * getMovieSheetSmallView.
     */
    private int layoutRes2 = -1;
    /**
     * Handed back unchanged by getPlaceholderView for view type 6, so every placeholder position
     * gets this same View object.
     */
    private View placeholderView;

    /**
     * These callbacks are checked when a row is inflated: a card's listeners are attached only if
     * the matching callback is already non-null at that moment, so a callback set afterwards does
     * not reach rows that already exist.
     */
    private MovieCallback movieCallback;
    private MovieInfoCallback infoCallback;
    private ArticleExViewCallback articleExCallback;
    private ArticleCallback articleCallback;
    private ArticleActionCallback articleActionCallback;
    /**
     * Unlike the other callbacks, this one is read inside the follow-row listeners at click time,
     * so it can be set or replaced at any point.
     */
    private ListCallback userActionListener;

    public MovieListAdapter(Context context) {
        this.context = context;
    }

    /**
     * This applies e() to every held target. resume mirrors it with d().
     */
    public void pause() {
        // Calls Glide's onStop on every target registered by small cards, pausing their requests;
        // with an empty list the loop does nothing.
        if (imageTargets != null && imageTargets.size() > 0) {
            for (GlideDrawableImageViewTarget target : imageTargets) {
                target.onStop();
            }
        }
    }

    public void resume() {
        // Counterpart of pause: calls onStart on the same retained targets so their requests
        // continue.
        if (imageTargets != null && imageTargets.size() > 0) {
            for (GlideDrawableImageViewTarget target : imageTargets) {
                target.onStart();
            }
        }
    }

    /**
     * Plain replacement: a null or empty argument just clears the list, and every item keeps the
     * big-card and day-index values it arrived with. notifyDataSetChanged is what makes the
     * ListView query getCount and getView again; without it the rows would show stale data.
     */
    public void setData(ArrayList<FoundDynamicData> newArticles) {
        items.clear();
        if (newArticles != null && newArticles.size() > 0) {
            items.addAll(newArticles);
        }
        notifyDataSetChanged();
    }

    /**
     * Replacement that first marks every item as a big card, so getItemViewType can only return 0,
     * 2 or 4 here, apart from the 100 and 101 type codes which it checks before the flag.
     */
    public void setData(ArrayList<FoundDynamicData> newArticles, boolean hasDateTip) {
        items.clear();
        if (newArticles != null && newArticles.size() > 0) {
            items.addAll(newArticles);
        }
        int size = items.size();
        for (int i = 0; i < size; i++) {
            items.get(i).setIsBigCard(true);
        }
        // Day grouping. Example: tops A and B, then C and D published on one day and E on a later
        // day. A gets day 0 index 0, B day 0 index 1; C, the first non-top, opens day 1 at index
        // 0; D stays in day 1 at index 1; E differs from D, so it opens day 2 at index 0.
        if (hasDateTip) {
            int indexOfDay = 0;
            int indexInDay = 0;
            // Becomes true at the first non-top item and stays true, so only that one item takes
            // the branch that opens a day without comparing dates.
            boolean isCurrentNotTop = false;
            for (int i = 0; i < size; i++) {
                FoundDynamicData dynamicData = items.get(i);
                // Tops keep whatever day is current and take the next index within it: day 0
                // before any non-top item, the latest day after one.
                if (dynamicData.isTop()) {
                    dynamicData.setIndexOfDay(indexOfDay);
                    dynamicData.setIndexInDay(indexInDay);
                    indexInDay++;
                } else {
                    // The first non-top item always opens a new day, even when no tops came before
                    // it, so a list without tops starts at day 1, not day 0.
                    if (!isCurrentNotTop) {
                        isCurrentNotTop = true;
                        indexOfDay ++;
                        dynamicData.setIndexOfDay(indexOfDay);
                        dynamicData.setIndexInDay(0);
                        indexInDay = 1;
                        // Skips the date comparison because there is no earlier non-top item to
                        // compare the first one with.
                        continue;
                    }
                    // Compares with the item directly before, which may be a top; both days come
                    // from TimeUtil.transTimeDay1 applied to the publish times.
                    MovieArticleInfoEx preArticle = getArticleEx(i - 1);
                    MovieArticleInfoEx curArticle = getArticleEx(i);
                    String preDay = TimeUtil.transTimeDay1(preArticle.getArticleInfo().getPubDateTime());
                    String curDay = TimeUtil.transTimeDay1(curArticle.getArticleInfo().getPubDateTime());
                    // A new day starts only when both day strings are non-empty and differ; if
                    // either is empty the item stays in the current day and takes the next index.
                    if (!TextUtils.isEmpty(preDay) && !TextUtils.isEmpty(curDay) && !preDay.equals(curDay)) {
                        indexOfDay ++;
                        dynamicData.setIndexOfDay(indexOfDay);
                        dynamicData.setIndexInDay(0);
                        indexInDay = 1;
                    } else {
                        dynamicData.setIndexOfDay(indexOfDay);
                        dynamicData.setIndexInDay(indexInDay);
                        indexInDay++;
                    }
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Like the date-tip form of setData, but it also decides which items are big cards. When
     * hasDateTip is false it only copies the list and sets no flags, so items keep whatever
     * big-card and index values they already had.
     */
    public void updateData(ArrayList<FoundDynamicData> newArticles, boolean hasDateTip, int bigCardInterval) {
        items.clear();
        if (newArticles != null && newArticles.size() > 0) {
            items.addAll(newArticles);
        }
        if (hasDateTip) {
            int indexOfDay = 0;
            int indexInDay = 0;
            boolean isCurrentNotTop = false;
            // Counts small cards placed since the last big card; reset by every top item, by the
            // first non-top item, by each new day and by each big card.
            int interval = 0;
            int size = items.size();
            for (int i = 0; i < size; i++) {
                FoundDynamicData dynamicData = items.get(i);
                if (dynamicData.isTop()) {
                    interval = 0;
                    // Only a top item at index 0 is big; tops later in the list are small.
                    if (i == 0) {
                        dynamicData.setIsBigCard(true);
                    } else {
                        dynamicData.setIsBigCard(false);
                    }
                    dynamicData.setIndexOfDay(indexOfDay);
                    dynamicData.setIndexInDay(indexInDay);
                    indexInDay++;
                } else {
                    // The first non-top item that is not a recommend-follow entry opens a new day
                    // and is always a big card, which resets the interval.
                    if (!isCurrentNotTop && !dynamicData.isRecommendFollow()) {
                        isCurrentNotTop = true;
                        interval = 0;
                        dynamicData.setIsBigCard(true);
                        indexOfDay ++;
                        dynamicData.setIndexOfDay(indexOfDay);
                        dynamicData.setIndexInDay(0);
                        indexInDay = 1;
                        continue;
                    }
                    // Recommend-follow entries get no day index, no big-card change and no
                    // interval step, so the rows around them are counted as if they were not
                    // there.
                    if (dynamicData.isRecommendFollow()) {
                        continue;
                    }
                    MovieArticleInfoEx preArticle = getArticleEx(i - 1);
                    // When getArticleEx returns null for the item just before, the item two places
                    // back is used for the date comparison instead.
                    if (preArticle == null) { // 减头部关注数据
                        preArticle = getArticleEx(i - 2);
                    }
                    MovieArticleInfoEx curArticle = getArticleEx(i);
                    String preDay = TimeUtil.transTimeDay1(preArticle.getArticleInfo().getPubDateTime());
                    String curDay = TimeUtil.transTimeDay1(curArticle.getArticleInfo().getPubDateTime());
                    // A change of day forces a big card and resets both the interval and the
                    // within-day index.
                    if (!TextUtils.isEmpty(preDay) && !TextUtils.isEmpty(curDay) && !preDay.equals(curDay)) {
                        interval = 0;
                        dynamicData.setIsBigCard(true);
                        indexOfDay ++;
                        dynamicData.setIndexOfDay(indexOfDay);
                        dynamicData.setIndexInDay(0);
                        indexInDay = 1;
                    } else {
                        // Example with bigCardInterval 2 on one day: after a big card the interval
                        // is 0, so the next item is small (interval 1), then small again (interval
                        // 2), then 2 >= 2 makes a big card and resets to 0, giving big, small,
                        // small, big. With 0 every same-day item is big.
                        if (interval >= bigCardInterval) {
                            interval = 0;
                            dynamicData.setIsBigCard(true);
                        } else {
                            interval ++;
                            dynamicData.setIsBigCard(false);
                        }
                        dynamicData.setIndexOfDay(indexOfDay);
                        dynamicData.setIndexInDay(indexInDay);
                        indexInDay++;
                    }
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Receives follow clicks and user taps from the recommend-follow rows built by getFollowView.
     */
    public void setListCallback(ListCallback listener) {
        this.userActionListener = listener;
    }

    public void setMovieCallback(MovieCallback callback) {
        this.movieCallback = callback;
    }

    public void setMovieInfoCallback(MovieInfoCallback callback) {
        this.infoCallback = callback;
    }

    public void setArticleExViewCallback(ArticleExViewCallback callback) {
        this.articleExCallback = callback;
    }

    public void setArticleCallback(ArticleCallback callback) {
        this.articleCallback = callback;
    }

    public void setArticleActionCallback(ArticleActionCallback callback) {
        this.articleActionCallback = callback;
    }

    /**
     * Takes effect on the next bind of each row; it does not trigger a refresh by itself.
     */
    public void setHeaderVisible(boolean show) {
        this.showDateHeader = show;
    }

    /**
     * Must be set before the first small article row is inflated; recycled rows keep their old
     * layout.
     */
    public void setFirstItemLayout(int layoutRes) {
        this.layoutRes1 = layoutRes;
    }

    /**
     * Must be set before the first small movie-sheet row is inflated, for the same reason.
     */
    public void setSecondItemLayout(int layoutRes) {
        this.layoutRes2 = layoutRes;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids are not stable across a setData or updateData
        // call.
        return position;
    }

    @Override
    public Object getItem(int position) {
        // Backed by ArrayList.get, so an out-of-range position throws instead of returning null.
        return items.get(position);
    }

    @Override
    public int getViewTypeCount() {
        // ListView requires every value returned by getItemViewType to lie below this count; the
        // mapping below returns 0 to 7, hence 8.
        return 8;
    }

    @Override
    public int getItemViewType(int position) {
        // Type codes 100 and 101 are checked first, so their big-card flag is ignored and they map
        // to view types 6 and 7.
        FoundDynamicData item = (FoundDynamicData)getItem(position);
        if (item.getType() == 100) { // 占位帖子
            return 6;
        }
        if (item.getType() == 101) {
            return 7;
        }
        if (item.isBigCard()) {
            // Big cards: type 2 gives 2, type 6 gives 4, and any other type gives 0. For example
            // type 1 with the flag set becomes 0 and is bound by getBigCardWithDateView.
            return 2 == item.getType() || 6 == item.getType() ? (6 == item.getType() ? 4 : 2) : 0;
        } else {
            // Small cards: type 2 gives 3, type 6 gives 5, any other type gives 1. So view types 2
            // and 3 come only from type 2 items, and 4 and 5 only from type 6 items.
            return 2 == item.getType() || 6 == item.getType() ? (6 == item.getType() ? 5 : 3) : 1;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The view type decides the binder; recycling relies on convertView having been built by
        // the same binder, which the type count above makes ListView respect.
        final int viewType = getItemViewType(position);
        if (viewType == 0) {
            return getBigCardWithDateView(position, convertView, parent);
        } else if (1 == viewType) {
            return getSmallCardView(position, convertView, parent);
        } else if (2 == viewType) {
            return getMovieSheetBigView(position, convertView, parent);
        } else if (3 == viewType) {
            return getMovieSheetSmallView(position, convertView, parent);
        } else if (4 == viewType) {
            return getVideoBigView(position, convertView, parent);
        } else if (5 == viewType) {
            return getEmptyView(position, convertView, parent);
        } else if (6 == viewType) {
            return getPlaceholderView(position, convertView, parent);
        } else if (7 == viewType) {
            return getFollowView(position, convertView, parent);
        }
        return null;
    }

    /**
     * Binds a row with a horizontal list of users from getUserInfoList, backed by a
     * FollowUserAdapter that is created once per row and reused on every later bind.
     */
    private View getFollowView(final int position, View convertView, ViewGroup parent) {
        FollowHolder holder;
        View rootView = convertView;
        if (rootView == null) {
            rootView = View.inflate(context, R.layout.fragment_recommend2_article_item_follow, null);
            holder = new FollowHolder();
            rootView.setTag(holder);
            holder.tipTitle = (TextView)rootView.findViewById(R.id.tip_title);
            holder.movieList = (HorizontalListView)rootView.findViewById(R.id.movies);
            holder.adapter = new FollowUserAdapter(context);
            // The footer is turned off once at creation; the adapter instance then lives in the
            // holder for as long as the row is recycled.
            holder.adapter.setShowFooter(false);
            holder.movieList.setAdapter(holder.adapter);
        } else {
            holder = (FollowHolder)rootView.getTag();
        }
        // The fixed title text is set on each bind because the row may be reused from another
        // follow item.
        holder.tipTitle.setText("推荐作者");
        // Both listeners below close over this list, so they are replaced on every bind; otherwise
        // a recycled row would still report users from the item it showed before.
        final List<UserInfo> users = ((FoundDynamicData)getItem(position)).getUserInfoList();
        holder.adapter.setUsers(users);
        holder.adapter.setOnFollowClickListener(new FollowUserAdapter.OnFollowClickListener() {
            @Override
            public void onFollowClick(int position1, int followStatus) {
                if (userActionListener != null) {
                    // Passes on the position and follow status reported by FollowUserAdapter;
                    // ListCallback receives that position as its first argument.
                    userActionListener.onFollowClicked(position1, followStatus);
                }
            }
        });
        holder.movieList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position1, long id) {
                // The size check drops clicks at positions the list does not have, such as a
                // footer slot, before indexing into users.
                if (users.size() > position1) {
                    if (userActionListener != null) {
                        UserInfo userInfo = users.get(position1);
                        userActionListener.onUserClick(userInfo);
                    }
                }
            }
        });
        return rootView;
    }

    /**
     * Maps an item to its article data by type code: 1, 5, 6, 7 and 2 each read a different
     * wrapper. Any other code, including 100 and 101, returns null. The binders and every click
     * listener go through this method.
     */
    public MovieArticleInfoEx getArticleEx(int position) {
        FoundDynamicData dynamicData = (FoundDynamicData)getItem(position);
        if (1 == dynamicData.getType()) {
            return dynamicData.getCinecismArticleInfo().getArticleData();
        }
        if (5 == dynamicData.getType()) {
            return dynamicData.getPersonArticleInfo().getArticleData();
        }
        if (6 == dynamicData.getType()) {
            return dynamicData.getVideoArticleInfo().getArticleData();
        }
        if (7 == dynamicData.getType()) {
            return dynamicData.getActivityArticleInfo().getArticleData();
        }
        if (2 == dynamicData.getType()) {
            return dynamicData.getMovieSheetArticleInfo().getArticleData();
        }
        return null;
    }

    /**
     * Only types 1, 5 and 7 carry a movie here; every other type returns null, so big cards of
     * other types hide the movie block.
     */
    public MovieInfo getMovieInfo(int position) {
        FoundDynamicData dynamicData = (FoundDynamicData)getItem(position);
        if (1 == dynamicData.getType()) {
            return dynamicData.getCinecismArticleInfo().getMovieData();
        }
        if (5 == dynamicData.getType()) {
            return dynamicData.getPersonArticleInfo().getMovieData();
        }
        if (7 == dynamicData.getType()) {
            return dynamicData.getActivityArticleInfo().getMovieData();
        }
        return null;
    }

    /**
     * Cover from the type wrapper for types 1, 5 and 7 only; null for the rest, and the binders
     * then fall back to the article's own cover URL.
     */
    public String getCoverUrl(int position) {
        FoundDynamicData dynamicData = (FoundDynamicData)getItem(position);
        if (1 == dynamicData.getType()) {
            return dynamicData.getCinecismArticleInfo().getImageUrl();
        }
        if (5 == dynamicData.getType()) {
            return dynamicData.getPersonArticleInfo().getImageUrl();
        }
        if (7 == dynamicData.getType()) {
            return dynamicData.getActivityArticleInfo().getImageUrl();
        }
        return null;
    }

    /**
     * Reaches the gif URL through each wrapper's article data rather than the wrapper itself; null
     * for types other than 1, 5 and 7.
     */
    public String getGifUrl(int position) {
        FoundDynamicData dynamicData = (FoundDynamicData)getItem(position);
        if (1 == dynamicData.getType()) {
            return dynamicData.getCinecismArticleInfo().getArticleData().getArticleInfo().getGifUrl();
        }
        if (5 == dynamicData.getType()) {
            return dynamicData.getPersonArticleInfo().getArticleData().getArticleInfo().getGifUrl();
        }
        if (7 == dynamicData.getType()) {
            return dynamicData.getActivityArticleInfo().getArticleData().getArticleInfo().getGifUrl();
        }
        return null;
    }

    /**
     * Binds view type 0: a big article card with an optional date header, the author, the time,
     * the comment count, a cover and, when getMovieInfo finds one, a movie block with action
     * buttons.
     */
    public View getBigCardWithDateView(final int position, View convertView, ViewGroup parent) {
        ArticleHolder holder;
        View rootView = convertView;
        if (rootView == null) {
            rootView = View.inflate(context, R.layout.fragment_recommend2_article_item_big1_date, null);
            holder = new ArticleHolder();
            rootView.setTag(holder);
            holder.dateContainer = rootView.findViewById(R.id.date_container);
            holder.dateTip = (TextView)rootView.findViewById(R.id.datetip);
            holder.userAvatar = (ImageView)rootView.findViewById(R.id.user_avatar);
            holder.levelIcon = (ImageView)rootView.findViewById(R.id.level);
            // Listeners are attached only when articleCallback is set at inflate time; each one
            // resolves the article through getArticleEx using the position stored on the view.
            if (articleCallback != null) {
                holder.userAvatar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The avatar keeps its position under the R.id.tag_first key, while the
                        // other views use the plain tag; the bind code writes the key each
                        // listener reads.
                        int index = (Integer)v.getTag(R.id.tag_first);
                        MovieArticleInfoEx articleEx = getArticleEx(index);
                        articleCallback.onArticleSelected(articleEx.getArticleInfo());
                    }
                });
            }
            holder.userNickname = (TextView)rootView.findViewById(R.id.user_nickname);
            if (articleCallback != null) {
                holder.userNickname.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int index = (Integer)v.getTag();
                        MovieArticleInfoEx articleEx = getArticleEx(index);
                        articleCallback.onArticleSelected(articleEx.getArticleInfo());
                    }
                });
            }
            holder.date = (TextView)rootView.findViewById(R.id.date);
            holder.commentNum = (TextView)rootView.findViewById(R.id.comment_num);
            if (articleCallback != null) {
                holder.commentNum.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int index = (Integer)v.getTag();
                        MovieArticleInfoEx articleEx = getArticleEx(index);
                        // Tapping the comment count reports onArticleLoaded, unlike the avatar and
                        // the nickname, which report onArticleSelected.
                        articleCallback.onArticleLoaded(articleEx.getArticleInfo());
                    }
                });
            }
            holder.title = (TextView)rootView.findViewById(R.id.title);
            holder.summary = (TextView)rootView.findViewById(R.id.summary);
            holder.cover = (ImageView)rootView.findViewById(R.id.cover);
            holder.movieLabels = (MovieLableFloatView)rootView.findViewById(R.id.movie_lables);
            holder.movieContainer = rootView.findViewById(R.id.movie_contaienr);
            holder.movieCover = (ImageView)rootView.findViewById(R.id.movie_cover);
            holder.movieRate = (TextView)rootView.findViewById(R.id.movie_rate);
            holder.movieTitle = (TextView)rootView.findViewById(R.id.movie_title);
            holder.movieSrc = (TextView)rootView.findViewById(R.id.movie_src);
            holder.movieType = (TextView)rootView.findViewById(R.id.movie_type);
            holder.movieFunc = (TextView)rootView.findViewById(R.id.movie_func);
            if (movieCallback != null) {
                holder.movieContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int index = (Integer)v.getTag();
                        // The movie is looked up again at click time from the position tag, so it
                        // matches the item the row shows at that moment.
                        MovieInfo movie = getMovieInfo(index);
                        // The position passed here is the tag index, which is refreshed on every
                        // bind.
                        movieCallback.onMovieUpdated(movie, index);
                    }
                });
            }
            if (infoCallback != null) {
                holder.movieFunc.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int index = (Integer)v.getTag();
                        MovieInfo movie = getMovieInfo(index);
                        infoCallback.onMovieSelected(movie);
                    }
                });
            }
        }

        // The holder is read back from the tag so that both the fresh-inflate path and the
        // recycled path continue with the same object.
        MovieArticleInfoEx articleData = getArticleEx(position);
        holder = (ArticleHolder)rootView.getTag();

        FoundDynamicData root = (FoundDynamicData)getItem(position);
        // Decides whether this card starts a new day. Example: if the previous card was published
        // on day X and this one on day Y, the header shows TimeUtil.transYR(Y); if both fall on X
        // it is hidden.
        if (showDateHeader) {
            if (!root.isTop()) {
                String currentDate = TimeUtil.transTimeDay1(articleData.getArticleInfo().getPubDateTime());
                String preDate = null;
                if (position > 0) {
                    int prePosition = position - 1;
                    // Steps back past one recommend-follow item so the date is compared with the
                    // real previous article; at position 1 it cannot step back to a negative
                    // index.
                    if (((FoundDynamicData)getItem(prePosition)).isRecommendFollow() && prePosition > 0) {
                        prePosition--;
                    }
                    root = (FoundDynamicData)getItem(prePosition);
                    if (!root.isTop() && !root.isRecommendFollow()) {
                        MovieArticleInfoEx articleEx = getArticleEx(prePosition);
                        preDate = TimeUtil.transTimeDay1(articleEx.getArticleInfo().getPubDateTime());
                    } else {
                        // When the previous item is a top or a recommend-follow entry, or this is
                        // position 0, the non-empty marker "pre" is compared instead; the header
                        // then shows unless the current day string is empty or equal to the
                        // marker.
                        preDate = "pre";
                    }
                } else {
                    preDate = "pre";
                }
                if (!TextUtils.isEmpty(preDate) && !TextUtils.isEmpty(currentDate) && !preDate.equals(currentDate)) {
                    holder.dateContainer.setVisibility(View.VISIBLE);
                    holder.dateTip.setText(TimeUtil.transYR(currentDate));
                } else {
                    holder.dateContainer.setVisibility(View.GONE);
                }
            } else {
                // Top cards always show the container with the fixed label text instead of a date.
                holder.dateContainer.setVisibility(View.VISIBLE);
                holder.dateTip.setText("每日必看");
            }
        } else {
            holder.dateContainer.setVisibility(View.GONE);
        }

        UserInfo userInfo = articleData.getArticleInfo().getAuthorInfo();
        // Every field is set explicitly in both branches because a recycled row still holds the
        // previous author's avatar, badge and name.
        if (userInfo == null) {
            holder.userAvatar.setImageResource(R.drawable.avatar);
            holder.levelIcon.setImageDrawable(null);
            holder.userNickname.setText(articleData.getArticleInfo().getAuthor());
        } else {
            // 用户头像
            ImageLoadHelper.loadCircleImageWithPlaceholder(context, holder.userAvatar, R.drawable.avatar, userInfo.getPortraitUrl() + "-wh100", R.drawable.avatar_mask);
            // 用户昵称
            holder.userNickname.setText(userInfo.getNickName());
            // With no author info the badge was cleared above; here UserBadgeUtils sets it from
            // the author.
            UserBadgeUtils.setUserBadge(userInfo, holder.levelIcon);
        }
        holder.userAvatar.setTag(R.id.tag_first, position);

        // 发表时间
        String pubTime = articleData.getArticleInfo().getPubDateTime();
        // The publish time is formatted with TimeUtil.transTime1 for display, separate from the
        // day string used for the header.
        holder.date.setText(TimeUtil.transTime1(pubTime));
        // 评论数
        int commentCount = 0;
        if (articleData.getStatData() != null) {
            commentCount = articleData.getStatData().getCommentNum();
        }
        // Hidden when there are no stats or the count is zero, so a recycled row never shows a
        // leftover number.
        if (commentCount > 0) {
            holder.commentNum.setVisibility(View.VISIBLE);
            holder.commentNum.setText(Integer.toString(commentCount));
        } else {
            holder.commentNum.setVisibility(View.GONE);
        }

        // 封面图片
        String coverUrl = getCoverUrl(position);
        // The wrapper's cover is preferred, and the article's own cover URL is used when that is
        // empty; a fixed suffix is appended before loading.
        if (TextUtils.isEmpty(coverUrl)) {
            coverUrl = articleData.getArticleInfo().getCoverUrl();
        }
        // 加载封面
        ImageLoadHelper.loadRoundedImage(context, holder.cover, R.drawable.default_movie_cover2, coverUrl + "-w480h270", 2);

        // 标题
        holder.title.setText(articleData.getArticleInfo().getTitle());
        // 摘要
        if (!TextUtils.isEmpty(articleData.getArticleInfo().getPrefixText())) {
            // Prefix text, when present, replaces the digest as the summary.
            holder.summary.setText(articleData.getArticleInfo().getPrefixText());
        } else {
            holder.summary.setText(articleData.getArticleInfo().getDigest());
        }

        MovieInfo movie = getMovieInfo(position);
        // getMovieInfo returns a movie only for types 1, 5 and 7, so the whole movie block is
        // hidden for other types.
        if (movie != null) {
            holder.movieContainer.setVisibility(View.VISIBLE);
            // 电影封面
            ImageLoadHelper.loadRoundedImage(context, holder.movieCover, R.drawable.default_cover_1_1, movie.getMovieIntroInfo().getImg() + "-wh200t", 2);
            // 电影名
            holder.movieTitle.setText(movie.getMovieIntroInfo().getTitle());
            // 电影类型
            String typeStr = movie.getMovieIntroInfo().getTypesStr2(3);
            if (!TextUtils.isEmpty(typeStr)) {
                holder.movieType.setVisibility(View.VISIBLE);
                holder.movieType.setText(typeStr);
            } else {
                holder.movieType.setVisibility(View.GONE);
            }
            String heatRatingStr = movie.getMovieIntroInfo().getHeatRatingStr();
            if (!TextUtils.isEmpty(heatRatingStr)) {
                holder.movieRate.setVisibility(View.VISIBLE);
                holder.movieRate.setText(heatRatingStr);
            } else {
                holder.movieRate.setVisibility(View.GONE);
            }
            // 电影入口
            ExtraData.Grade ticketGrade = null;
            String text = "";
            // A play source shows the source label and creates an empty Grade object only to mark
            // that the action button should appear, with the first label text.
            if (movie.getStatData() != null && movie.getStatData().hasPlaySource()) {
                ticketGrade = new ExtraData.Grade();
                text = "观看";
                holder.movieSrc.setVisibility(View.VISIBLE);
            } else {
                holder.movieSrc.setVisibility(View.GONE);
            }
            // A ticket grade with a ticket channel, while the stats report the movie as online in
            // cinemas, replaces the grade and switches the button to the second label.
            if (movie.getExtendPropData() != null && movie.getExtendPropData().getTicketGrade() != null &&
                    movie.getMovieIntroInfo().getTicketChannel() != null) {
                if (movie.getStatData() != null && movie.getStatData().isCinemaOnline()) {
                    ticketGrade = movie.getExtendPropData().getTicketGrade();
                    text = "购票";
                }
            }
            // Example: play source present and not in cinemas gives the first label; both present
            // gives the second; neither hides the button.
            if (ticketGrade != null) {
                holder.movieFunc.setVisibility(View.VISIBLE);
                holder.movieFunc.setText(text);
            } else {
                holder.movieFunc.setVisibility(View.GONE);
            }
        } else {
            holder.movieContainer.setVisibility(View.GONE);
        }

        // All position tags are rewritten on every bind; the listeners created at inflate time
        // read these, so a recycled row reports its current item.
        holder.userAvatar.setTag(R.id.tag_first, position);
        holder.userNickname.setTag(position);
        holder.commentNum.setTag(position);
        holder.movieContainer.setTag(position);
        holder.movieFunc.setTag(position);
        holder.movieLabels.setTag(position);
        return rootView;
    }

    /**
     * Binds view type 1: a small article card with author, time, comment count, a cover that may
     * animate and a line naming the movie.
     */
    public View getSmallCardView(int position, View convertView, ViewGroup parent) {
        ArticleHolder holder;
        View rootView = convertView;
        if (rootView == null) {
            // A layout set through setFirstItemLayout must contain every id looked up below.
            if (layoutRes1 > 0) {
                rootView = View.inflate(context, layoutRes1, null);
            } else {
                rootView = View.inflate(context, R.layout.fragment_recommend2_article_item_1, null);
            }
            holder = new ArticleHolder();
            rootView.setTag(holder);
            holder.userNickname = (TextView)rootView.findViewById(R.id.user_nickname);
            if (articleCallback != null) {
                holder.userNickname.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads the plain position tag written at the end of this binder on each
                        // bind.
                        int index = (Integer)v.getTag();
                        MovieArticleInfoEx articleEx = getArticleEx(index);
                        articleCallback.onArticleSelected(articleEx.getArticleInfo());
                    }
                });
            }
            holder.userAvatar = (ImageView)rootView.findViewById(R.id.user_avatar);
            holder.levelIcon = (ImageView)rootView.findViewById(R.id.level);
            if (articleCallback != null) {
                holder.userAvatar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int index = (Integer)v.getTag(R.id.tag_first);
                        MovieArticleInfoEx articleEx = getArticleEx(index);
                        articleCallback.onArticleSelected(articleEx.getArticleInfo());
                    }
                });
            }
            holder.date = (TextView)rootView.findViewById(R.id.date);
            holder.commentNum = (TextView)rootView.findViewById(R.id.comment_num);
            if (articleCallback != null) {
                holder.commentNum.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int index = (Integer)v.getTag();
                        MovieArticleInfoEx articleEx = getArticleEx(index);
                        articleCallback.onArticleLoaded(articleEx.getArticleInfo());
                    }
                });
            }
            holder.title = (TextView)rootView.findViewById(R.id.title);
            holder.summary = (TextView)rootView.findViewById(R.id.summary);
            holder.cover = (ImageView)rootView.findViewById(R.id.cover);
        }

        // getArticleEx is assumed to return article data here, which holds for the type codes it
        // maps.
        MovieArticleInfoEx articleData = getArticleEx(position);
        holder = (ArticleHolder)rootView.getTag();
        UserInfo userInfo = articleData.getArticleInfo().getAuthorInfo();
        if (userInfo == null) {
            holder.userNickname.setText(articleData.getArticleInfo().getAuthor());
            holder.userAvatar.setImageResource(R.drawable.avatar);
            holder.levelIcon.setImageDrawable(null);
        } else {
            // 用户头像
            ImageLoadHelper.loadCircleImageWithPlaceholder(context, holder.userAvatar, R.drawable.avatar, userInfo.getPortraitUrl() + "-wh100", R.drawable.avatar_mask);
            // 用户昵称
            holder.userNickname.setText(userInfo.getNickName());
            UserBadgeUtils.setUserBadge(userInfo, holder.levelIcon);
        }
        // 发表时间
        String pubTime = articleData.getArticleInfo().getPubDateTime();
        holder.date.setText(TimeUtil.transTime1(pubTime));
        // 评论数
        int commentCount = 0;
        if (articleData.getStatData() != null) {
            commentCount = articleData.getStatData().getCommentNum();
        }
        if (commentCount > 0) {
            holder.commentNum.setVisibility(View.VISIBLE);
            holder.commentNum.setText(String.valueOf(commentCount));
        } else {
            holder.commentNum.setVisibility(View.GONE);
        }

        // 封面图片
        String coverUrl = getCoverUrl(position);
        // Both the still cover and the gif URL are passed to the loader; the still cover falls
        // back to the article's own cover when the wrapper gives none.
        String coverGifUrl = getGifUrl(position);
        if (TextUtils.isEmpty(coverUrl)) {
            coverUrl = articleData.getArticleInfo().getCoverUrl();
        }
        // 加载封面，只保留最近的几个图片目标
        List<GlideDrawableImageViewTarget> cacaheTargets = new ArrayList<>();
        // Keeps only the four newest targets before adding one, stopping the older ones first.
        // Example: with 6 targets the loop runs for i = 0 and 1, stops and removes those two,
        // leaving 4; the new target makes 5, the most the list ever holds.
        if (imageTargets.size() > 0) {
            int size = imageTargets.size();
            for (int i = 0; i < size - 4; i ++) {
                GlideDrawableImageViewTarget oldTarget = imageTargets.get(i);
                oldTarget.onStop();
                cacaheTargets.add(oldTarget);
            }
            imageTargets.removeAll(cacaheTargets);
        }
        // A new target is made on every bind, even for a recycled row, and registered so pause and
        // resume can reach it.
        GlideDrawableImageViewTarget target = new GlideDrawableImageViewTarget(holder.cover);
        imageTargets.add(target);
        // Each URL gets the same size suffix before being handed to the loader along with the
        // target.
        ImageLoadHelper.loadNetworkImageIntoTarget(context, holder.cover, R.drawable.default_cover_4_3, coverUrl + "-w360h270", coverGifUrl + "-w360h270",
                2, target);

        // 标题
        holder.title.setText(articleData.getArticleInfo().getTitle());
        // The summary line shows the movie title instead of the digest; its parent group is hidden
        // when the item has no movie.
        MovieInfo movie = getMovieInfo(position);

        if (movie != null) {
            ((ViewGroup)holder.summary.getParent()).setVisibility(View.VISIBLE);
            // 电影名
            String firstTaggedMovie = movie.getMovieIntroInfo().getTitle();
            // 摘要
            holder.summary.setText(firstTaggedMovie);
        } else {
            ((ViewGroup)holder.summary.getParent()).setVisibility(View.GONE);
        }

        // Only these three views get position tags because only they carry listeners in this
        // layout.
        holder.userAvatar.setTag(R.id.tag_first, position);
        holder.userNickname.setTag(position);
        holder.commentNum.setTag(position);
        return rootView;
    }
    
    /**
     * Binds view type 2, which comes only from type 2 items: a big card with a date header,
     * author, time, comment count, summary and a grid of movie covers with their count.
     */
    public View getMovieSheetBigView(final int position, View convertView, ViewGroup parent) {
        ArticleHolder holder;
        View rootView = convertView;
        if (rootView == null) {
            rootView = View.inflate(context, R.layout.fragment_recommend2_article_item_big2_date, null);
            holder = new ArticleHolder();
            rootView.setTag(holder);
            holder.dateContainer = rootView.findViewById(R.id.date_container);
            holder.dateTip = (TextView)rootView.findViewById(R.id.datetip);
            holder.userAvatar = (ImageView)rootView.findViewById(R.id.user_avatar);
            holder.levelIcon = (ImageView)rootView.findViewById(R.id.level);
            // This card type reports through articleActionCallback, not articleCallback, so it
            // needs setArticleActionCallback before inflation.
            if (articleActionCallback != null) {
                holder.userAvatar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int index = (Integer)v.getTag(R.id.tag_first);
                        MovieArticleInfoEx articleEx = getArticleEx(index);
                        articleActionCallback.onArticleSelected(articleEx.getArticleInfo());
                    }
                });
            }
            holder.userNickname = (TextView)rootView.findViewById(R.id.user_nickname);
            if (articleActionCallback != null) {
                holder.userNickname.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int index = (Integer)v.getTag();
                        MovieArticleInfoEx articleEx = getArticleEx(index);
                        articleActionCallback.onArticleSelected(articleEx.getArticleInfo());
                    }
                });
            }
            holder.date = (TextView)rootView.findViewById(R.id.date);
            holder.commentNum = (TextView)rootView.findViewById(R.id.comment_num);
            if (articleActionCallback != null) {
                holder.commentNum.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int index = (Integer)v.getTag();
                        MovieArticleInfoEx articleEx = getArticleEx(index);
                        // On this card the comment count triggers onArticleShared.
                        articleActionCallback.onArticleShared(articleEx.getArticleInfo());
                    }
                });
            }
            holder.title = (TextView)rootView.findViewById(R.id.title);
            holder.summary = (TextView)rootView.findViewById(R.id.summary);
            // 影单
            holder.movieList = (RecyclerView)rootView.findViewById(R.id.movies);
            // A three-column grid; the spacing decoration is added only at inflation, because
            // adding it on every bind would stack the spacing again each time.
            LinearLayoutManager manager = new GridLayoutManager(context, 3, LinearLayoutManager.VERTICAL, false);
            holder.movieList.setLayoutManager(manager);
            holder.movieList.addItemDecoration(new GridSpacingItemDecoration(3, DensityUtil.dip2px(context, 1.0F), false));
            holder.movieList.setClickable(false);
            holder.movieList.setPressed(false);
            holder.movieList.setEnabled(false);
            // The cover adapter is created once per row and kept in the holder; later binds only
            // hand it a new list.
            holder.movieCoverAdapter = new MovieCoverRecyclerAdapter(context);
            holder.movieList.setAdapter(holder.movieCoverAdapter);
            holder.moviesCount = (TextView)rootView.findViewById(R.id.movies_count);
        }

        MovieArticleInfoEx articleData = getArticleEx(position);
        // Safe to read the movie-sheet wrapper directly because view type 2 only arises from type
        // 2 items.
        ArrayList<MovieInfo> movies = ((FoundDynamicData)getItem(position)).getMovieSheetArticleInfo().getMovieDataList();
        holder = (ArticleHolder)rootView.getTag();

        FoundDynamicData root = (FoundDynamicData)getItem(position);
        if (showDateHeader) {
            if (!root.isTop()) {
                String currentDate = TimeUtil.transTimeDay1(articleData.getArticleInfo().getPubDateTime());
                String preDate = null;
                // Unlike getBigCardWithDateView, this compares with the item directly before
                // without stepping past a recommend-follow entry; a top before it gives the "pre"
                // marker.
                if (position > 0) {
                    root = (FoundDynamicData) getItem(position - 1);
                    if (!root.isTop()) {
                        MovieArticleInfoEx articleEx = getArticleEx(position - 1);
                        preDate = TimeUtil.transTimeDay1(articleEx.getArticleInfo().getPubDateTime());
                    } else {
                        preDate = "pre";
                    }
                } else {
                    preDate = "pre";
                }
                if (!TextUtils.isEmpty(preDate) && !TextUtils.isEmpty(currentDate) && !preDate.equals(currentDate)) {
                    holder.dateContainer.setVisibility(View.VISIBLE);
                    holder.dateTip.setText(TimeUtil.transYR(currentDate));
                } else {
                    holder.dateContainer.setVisibility(View.GONE);
                }
            } else {
                holder.dateContainer.setVisibility(View.VISIBLE);
                holder.dateTip.setText("每日必看");
            }
        } else {
            holder.dateContainer.setVisibility(View.GONE);
        }

        UserInfo userInfo = articleData.getArticleInfo().getAuthorInfo();
        if (userInfo == null) {
            holder.userAvatar.setImageResource(R.drawable.avatar);
            holder.levelIcon.setImageDrawable(null);
            holder.userNickname.setText(articleData.getArticleInfo().getAuthor());
        } else {
            // 用户头像
            ImageLoadHelper.loadCircleImageWithPlaceholder(context, holder.userAvatar, R.drawable.avatar, userInfo.getPortraitUrl() + "-wh100", R.drawable.avatar_mask);
            // 用户昵称
            holder.userNickname.setText(userInfo.getNickName());
            UserBadgeUtils.setUserBadge(userInfo, holder.levelIcon);
        }
        holder.userAvatar.setTag(R.id.tag_first, position);

        // 发表时间
        String pubTime = articleData.getArticleInfo().getPubDateTime();
        holder.date.setText(TimeUtil.transTime1(pubTime));
        // 评论数
        int commentCount = 0;
        if (articleData.getStatData() != null) {
            commentCount = articleData.getStatData().getCommentNum();
        }
        if (commentCount > 0) {
            holder.commentNum.setVisibility(View.VISIBLE);
            holder.commentNum.setText(String.valueOf(commentCount));
        } else {
            holder.commentNum.setVisibility(View.GONE);
        }

        // 标题
        holder.title.setText(articleData.getArticleInfo().getTitle());
        // 摘要
        if (!TextUtils.isEmpty(articleData.getArticleInfo().getPrefixText())) {
            holder.summary.setText(articleData.getArticleInfo().getPrefixText());
        } else {
            holder.summary.setText(articleData.getArticleInfo().getDigest());
        }
        // 影单
        if (movies != null) {
            holder.movieCoverAdapter.setMovies(movies);
        }
        // 影单数
        int movieNum = 0;
        // The count defaults to 0 when stats are missing, and is shown with a fixed suffix, such
        // as 12 followed by that suffix.
        if (articleData.getStatData() != null) {
            movieNum = articleData.getStatData().getMovieNum();
        }
        holder.moviesCount.setText(movieNum + "部影片");

        holder.userAvatar.setTag(R.id.tag_first, position);
        holder.userNickname.setTag(position);
        holder.commentNum.setTag(position);
        return rootView;
    }
    
    /**
     * Binds view type 3, the small movie-sheet card, which comes only from type 2 items; it has no
     * date header or summary.
     */
    public View getMovieSheetSmallView(int position, View convertView, ViewGroup parent) {
        ArticleHolder holder;
        View rootView = convertView;
        if (rootView == null) {
            // A layout set through setSecondItemLayout must contain every id looked up below.
            if (layoutRes2 > 0) {
                rootView = View.inflate(context, layoutRes2, null);
            } else {
                rootView = View.inflate(context, R.layout.fragment_recommend2_article_item_2, null);
            }
            holder = new ArticleHolder();
            rootView.setTag(holder);
            holder.userNickname = (TextView)rootView.findViewById(R.id.user_nickname);
            if (articleActionCallback != null) {
                holder.userNickname.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int index = (Integer)v.getTag();
                        MovieArticleInfoEx articleEx = getArticleEx(index);
                        articleActionCallback.onArticleSelected(articleEx.getArticleInfo());
                    }
                });
            }
            holder.userAvatar = (ImageView)rootView.findViewById(R.id.user_avatar);
            holder.levelIcon = (ImageView)rootView.findViewById(R.id.level);
            if (articleActionCallback != null) {
                holder.userAvatar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int index = (Integer)v.getTag(R.id.tag_first);
                        MovieArticleInfoEx articleEx = getArticleEx(index);
                        articleActionCallback.onArticleSelected(articleEx.getArticleInfo());
                    }
                });
            }
            holder.date = (TextView)rootView.findViewById(R.id.date);
            holder.commentNum = (TextView)rootView.findViewById(R.id.comment_num);
            if (articleActionCallback != null) {
                holder.commentNum.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int index = (Integer)v.getTag();
                        MovieArticleInfoEx articleEx = getArticleEx(index);
                        articleActionCallback.onArticleShared(articleEx.getArticleInfo());
                    }
                });
            }
            holder.title = (TextView)rootView.findViewById(R.id.title);
            holder.summary = (TextView)rootView.findViewById(R.id.summary);
            // 影单
            holder.movieList = (RecyclerView)rootView.findViewById(R.id.movies);
            LinearLayoutManager manager = new GridLayoutManager(context, 3, LinearLayoutManager.VERTICAL, false);
            holder.movieList.setLayoutManager(manager);
            holder.movieList.addItemDecoration(new GridSpacingItemDecoration(3, DensityUtil.dip2px(context, 1.0F), false));
            holder.movieList.setClickable(false);
            holder.movieList.setPressed(false);
            holder.movieList.setEnabled(false);
            holder.movieCoverAdapter = new MovieCoverRecyclerAdapter(context);
            // The only setup step that differs from the big sheet card: the cover adapter is
            // switched to its non-big form.
            holder.movieCoverAdapter.setBigCover(false);
            holder.movieList.setAdapter(holder.movieCoverAdapter);
            holder.moviesCount = (TextView)rootView.findViewById(R.id.movies_count);
        }

        // Reads the movie-sheet wrapper directly, the same data getArticleEx returns for type 2
        // items.
        MovieArticleInfoEx articleData = ((FoundDynamicData)getItem(position)).getMovieSheetArticleInfo().getArticleData();
        ArrayList<MovieInfo> movies = ((FoundDynamicData)getItem(position)).getMovieSheetArticleInfo().getMovieDataList();
        holder = (ArticleHolder)rootView.getTag();
        UserInfo userInfo = articleData.getArticleInfo().getAuthorInfo();
        if (userInfo == null) {
            holder.userAvatar.setImageResource(R.drawable.avatar);
            holder.levelIcon.setImageDrawable(null);
            holder.userNickname.setText(articleData.getArticleInfo().getAuthor());
        } else {
            // 用户头像
            ImageLoadHelper.loadCircleImageWithPlaceholder(context, holder.userAvatar, R.drawable.avatar, userInfo.getPortraitUrl() + "-wh100", R.drawable.avatar_mask);
            // 用户昵称
            holder.userNickname.setText(userInfo.getNickName());
            UserBadgeUtils.setUserBadge(userInfo, holder.levelIcon);
        }
        // 发表时间
        String pubTime = articleData.getArticleInfo().getPubDateTime();
        holder.date.setText(TimeUtil.transTime1(pubTime));
        // 评论数
        int commentCount = 0;
        if (articleData.getStatData() != null) {
            commentCount = articleData.getStatData().getCommentNum();
        }
        if (commentCount > 0) {
            holder.commentNum.setVisibility(View.VISIBLE);
            holder.commentNum.setText(String.valueOf(commentCount));
        } else {
            holder.commentNum.setVisibility(View.GONE);
        }

        // 标题
        holder.title.setText(articleData.getArticleInfo().getTitle());
        // 影单
        if (movies != null) {
            holder.movieCoverAdapter.setMovies(movies);
        }
        // 影单数
        holder.moviesCount.setText(articleData.getStatData().getMovieNum() + "部影片");

        holder.userAvatar.setTag(R.id.tag_first, position);
        holder.userNickname.setTag(position);
        holder.commentNum.setTag(position);
        return rootView;
    }
    
    /**
     * Binds view type 4, which comes only from type 6 items: a big card with a date header,
     * author, time, comment count, summary, a cover with duration and a play control.
     */
    public View getVideoBigView(final int position, View convertView, ViewGroup parent) {
        ArticleHolder holder;
        View rootView = convertView;
        if (rootView == null) {
            rootView = View.inflate(context, R.layout.fragment_recommend2_article_item_big3_date, null);
            holder = new ArticleHolder();
            rootView.setTag(holder);
            holder.dateContainer = rootView.findViewById(R.id.date_container);
            holder.dateTip = (TextView)rootView.findViewById(R.id.datetip);
            holder.userAvatar = (ImageView)rootView.findViewById(R.id.user_avatar);
            holder.levelIcon = (ImageView)rootView.findViewById(R.id.level);
            if (articleCallback != null) {
                holder.userAvatar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int index = (Integer)v.getTag(R.id.tag_first);
                        MovieArticleInfoEx articleEx = getArticleEx(index);
                        articleCallback.onArticleSelected(articleEx.getArticleInfo());
                    }
                });
            }
            holder.userNickname = (TextView)rootView.findViewById(R.id.user_nickname);
            if (articleCallback != null) {
                holder.userNickname.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int index = (Integer)v.getTag();
                        MovieArticleInfoEx articleEx = getArticleEx(index);
                        articleCallback.onArticleSelected(articleEx.getArticleInfo());
                    }
                });
            }
            holder.date = (TextView)rootView.findViewById(R.id.date);
            holder.commentNum = (TextView)rootView.findViewById(R.id.comment_num);
            if (articleCallback != null) {
                holder.commentNum.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int index = (Integer)v.getTag();
                        MovieArticleInfoEx articleEx = getArticleEx(index);
                        articleCallback.onArticleLoaded(articleEx.getArticleInfo());
                    }
                });
            }
            holder.title = (TextView)rootView.findViewById(R.id.title);
            holder.summary = (TextView)rootView.findViewById(R.id.summary);
            // 视频播放
            holder.videoPlay = rootView.findViewById(R.id.video_play);
            // The play control reads its position from the plain tag and its own holder from the
            // R.id.tag_first tag, then gives the callback that holder's video container to work
            // with.
            if (articleExCallback != null) {
                holder.videoPlay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final int index = (Integer)v.getTag();
                        ArticleHolder holder = (ArticleHolder)v.getTag(R.id.tag_first);
                        articleExCallback.onArticleExViewBound(index, holder.videoContainer);
                    }
                });
            }
            holder.videoContainer = (RelativeLayout)rootView.findViewById(R.id.video_container);
            holder.videoCover = (ImageView)rootView.findViewById(R.id.video_cover);
            holder.videoTime = (TextView)rootView.findViewById(R.id.video_time);
        }

        MovieArticleInfoEx articleData = getArticleEx(position);
        holder = (ArticleHolder)rootView.getTag();

        FoundDynamicData root = (FoundDynamicData)getItem(position);
        if (showDateHeader) {
            if (!root.isTop()) {
                String currentDate = TimeUtil.transTimeDay1(articleData.getArticleInfo().getPubDateTime());
                String preDate = null;
                if (position > 0) {
                    root = (FoundDynamicData) getItem(position - 1);
                    if (!root.isTop()) {
                        MovieArticleInfoEx articleEx = getArticleEx(position - 1);
                        preDate = TimeUtil.transTimeDay1(articleEx.getArticleInfo().getPubDateTime());
                    } else {
                        preDate = "pre";
                    }
                } else {
                    preDate = "pre";
                }
                if (!TextUtils.isEmpty(preDate) && !TextUtils.isEmpty(currentDate) && !preDate.equals(currentDate)) {
                    holder.dateContainer.setVisibility(View.VISIBLE);
                    holder.dateTip.setText(TimeUtil.transYR(currentDate));
                } else {
                    holder.dateContainer.setVisibility(View.GONE);
                }
            } else {
                holder.dateContainer.setVisibility(View.VISIBLE);
                holder.dateTip.setText("每日必看");
            }
        } else {
            holder.dateContainer.setVisibility(View.GONE);
        }

        UserInfo userInfo = articleData.getArticleInfo().getAuthorInfo();
        if (userInfo == null) {
            holder.userAvatar.setImageResource(R.drawable.avatar);
            holder.levelIcon.setImageDrawable(null);
            holder.userNickname.setText(articleData.getArticleInfo().getAuthor());
        } else {
            // 用户头像
            ImageLoadHelper.loadCircleImageWithPlaceholder(context, holder.userAvatar, R.drawable.avatar, userInfo.getPortraitUrl() + "-wh100", R.drawable.avatar_mask);
            // 用户昵称
            holder.userNickname.setText(userInfo.getNickName());
            UserBadgeUtils.setUserBadge(userInfo, holder.levelIcon);
        }
        holder.userAvatar.setTag(R.id.tag_first, position);

        // 发表时间
        String pubTime = articleData.getArticleInfo().getPubDateTime();
        holder.date.setText(TimeUtil.transTime1(pubTime));
        // 评论数
        int commentCount = 0;
        if (articleData.getStatData() != null) {
            commentCount = articleData.getStatData().getCommentNum();
        }
        if (commentCount > 0) {
            holder.commentNum.setVisibility(View.VISIBLE);
            holder.commentNum.setText(String.valueOf(commentCount));
        } else {
            holder.commentNum.setVisibility(View.GONE);
        }

        // 标题
        holder.title.setText(articleData.getArticleInfo().getTitle());
        // 摘要
        if (!TextUtils.isEmpty(articleData.getArticleInfo().getPrefixText())) {
            holder.summary.setText(articleData.getArticleInfo().getPrefixText());
        } else {
            holder.summary.setText(articleData.getArticleInfo().getDigest());
        }

        // 视频封面
        String videoCoverUrl = ((FoundDynamicData)getItem(position)).getVideoArticleInfo().getThumbnailUrl();
        // Prefers the thumbnail from the wrapper returned by getVideoArticleInfo, falling back to
        // the article's own thumbnail when that is empty.
        if (TextUtils.isEmpty(videoCoverUrl)) {
            videoCoverUrl = articleData.getArticleInfo().getThumbnailUrl();
        }
        // 加载封面
        ImageLoadHelper.loadRoundedImage(context, holder.videoCover, R.drawable.default_cover_16_9, videoCoverUrl + "-w480h270", 2);
        // 时长
        String lengthStr = articleData.getArticleInfo().getLengthStr();
        // The duration label is hidden when the length string is empty, so recycled rows do not
        // keep the old one.
        if (!TextUtils.isEmpty(lengthStr)) {
            holder.videoTime.setVisibility(View.VISIBLE);
            holder.videoTime.setText(lengthStr);
        } else {
            holder.videoTime.setVisibility(View.GONE);
        }

        holder.userAvatar.setTag(R.id.tag_first, position);
        holder.userNickname.setTag(position);
        holder.commentNum.setTag(position);
        holder.videoPlay.setTag(position);
        // Storing the holder on the play view lets the listener, created once per row, find the
        // container of whichever item the row now shows.
        holder.videoPlay.setTag(R.id.tag_first, holder);
        holder.videoContainer.setTag(position);
        return rootView;
    }
    
    public View getEmptyView(int position, View convertView, ViewGroup parent) {
        return null;
    }
    
    public View getPlaceholderView(int position, View convertView, ViewGroup parent) {
        return placeholderView;
    }

    /**
     * One holder class serves all four article layouts; each binder fills only the fields its
     * layout has and leaves the rest null.
     */
    private class ArticleHolder {
        // 日期提示
        public View dateContainer;
        public TextView dateTip;
        // 用户头像
        public ImageView userAvatar;
        // 用户等级
        public ImageView levelIcon;
        // 用户昵称
        public TextView userNickname;
        // 发表时间
        public TextView date;
        // 评论数
        public TextView commentNum;
        // 标题
        public TextView title;
        // 摘要
        public TextView summary;
        // 封面图片
        public ImageView cover;
        // 电影标签
        public MovieLableFloatView movieLabels;
        // 影单电影列表
        public RecyclerView movieList;
        /**
         * Created once per movie-sheet row; later binds only call setMovies on it.
         */
        public MovieCoverRecyclerAdapter movieCoverAdapter;
        // 影单数
        public TextView moviesCount;
        // 播放按钮
        public View videoPlay;
        /**
         * Passed to ArticleExViewCallback when the play control is tapped.
         */
        public RelativeLayout videoContainer;
        // 视频封面
        public ImageView videoCover;
        // 视频长度
        public TextView videoTime;
        // 电影容器
        public View movieContainer;
        /**
         * These movie fields are filled only by getBigCardWithDateView.
         */
        public ImageView movieCover;
        public TextView movieTitle;
        public TextView movieSrc;
        public TextView movieRate;
        public TextView movieType;
        public TextView movieFunc;
    }
    
    /**
     * Holder for recommend-follow rows; created once per row and reused on recycle.
     */
    private class FollowHolder {
        TextView tipTitle;
        /**
         * Shows the user list supplied on each bind through the adapter below.
         */
        HorizontalListView movieList;
        FollowUserAdapter adapter;
    }

    /**
     * Implemented by the host to receive events from recommend-follow rows; both methods are
     * called only when a listener is set.
     */
    public interface ListCallback {
        /**
         * The first argument receives the position that FollowUserAdapter reports to
         * getFollowView.
         */
        void onFollowClicked(int userId, int followStatus);
        void onUserClick(UserInfo userInfo);
    }
}
