/*
 * Backs the discovery list with a BaseAdapter. The first three rows come from the first three
 * entries of dataList, and every later row is one movie set held by the fourth entry.
 * getItemViewType takes each row's type from its entry, and getView picks a layout and holder
 * class by that type. It inflates once per recycled view and rebinds on every call. The set
 * methods replace content inside entries 1 to 3 in place and call notifyDataSetChanged. Clicks are
 * forwarded to a MovieListCallback or CoverListener set from outside, and scroll state (rank page,
 * movie strip offset) is written back into the data beans so it survives recycling.
 */
package com.ixvalix.movie.ui2.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.common.utils.imageloader.ImageLoadHelper;
import com.ixvalix.movie.data.bean.MainFoundDataList;
import com.ixvalix.movie.data.bean.MainFoundMovieCoverInfo;
import com.ixvalix.movie.data.bean.MovieCategoryInfo;
import com.ixvalix.movie.data.bean.MovieSetCollectionInfo;
import com.ixvalix.movie.data.bean.MovieSetInfo;
import com.ixvalix.movie.data.bean.ResourceChartsExtInfo;
import com.ixvalix.movie.data.bean.TimeUtil;
import com.ixvalix.movie.data.manager.MovieDataManager;
import com.ixvalix.movie.data.prefs.PreferencesProvider;
import com.ixvalix.movie.ui.common.DSImageView;
import com.ixvalix.movie.ui2.callback.MovieListCallback;
import com.ixvalix.movie.util.UserBadgeUtils;

import java.util.Calendar;
import java.util.List;

/**
 *
 * 发现适配器
 *
 */
public class FoundAdapter extends BaseAdapter {
    /**
     * Shared with the caller and changed in place by the setters below. Positions 0 to 2 index it
     * directly and index 3 holds the movie-set list, so getCount and getItem need at least four
     * entries.
     */
    private List<MainFoundDataList> dataList;
    private Context context;
    /**
     * Receives row actions and may be null, in which case clicks do nothing. It is also handed to
     * the nested adapters when rows are bound or created.
     */
    private MovieListCallback listener;
    private CoverListener coverListener;
    /**
     * Public preferences; holds the red-point flag that the header row reads and its activity
     * click clears.
     */
    private SharedPreferences prefs;

    /**
     * These constants are compared against the getType() values of the entries; the header branch
     * in getView tests against 0, which has no constant here.
     */
    private final int categoryViewType = 111;//分类viewtype
    private final int rankViewType = 1;//榜单list的ViewType
    private final int recommendViewType = 2;//推荐viewtype
    private final int movieSetViewType = 3;//电影集viewtype

    public FoundAdapter(Context context, List<MainFoundDataList> dataList) {
        this.context = context;
        this.dataList = dataList;
        prefs = PreferencesProvider.getPublicPreferences(context);
    }

    @Override
    public int getCount() {
        // Three fixed rows plus one row per movie set, e.g. four sets give seven rows; entry 3 is
        // read with no size check.
        return 3 + dataList.get(3).getMovieSetInfos().size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every position above 2 shares entry 3's type, so all movie-set rows use one layout. With
        // a null or empty list BaseAdapter's default type 0 is returned.
        if (dataList != null && dataList.size() > 0) {
            if(position < 3){
                return dataList.get(position).getType();
            } else {
                return dataList.get(3).getType();
            }
        }else {
            return super.getItemViewType(position);
        }
    }

    /**
     * Each entry's getType() is used as the view type, so the count covers every type up to the
     * category type, which is the largest one.
     */
    @Override
    public int getViewTypeCount() {
        // With the usual four entries this returns max(4, 112) = 112.
        if (dataList != null && dataList.size() > 0) {
            return Math.max(dataList.size(), categoryViewType + 1);
        }else {
            return super.getViewTypeCount();
        }
    }

    @Override
    public Object getItem(int position) {
        // Rows 0 to 2 return the MainFoundDataList entry itself, and later rows return the movie
        // set at position minus 3, e.g. row 5 gives element 2. Callers cast the result according
        // to the row's type.
        if(position < 3){
            return dataList.get(position);
        } else {
            return dataList.get(3).getMovieSetInfos().get(position - 3);
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * 分类viewholder
     */
    public static class TypeHolder{
        /**
         * Stored as the tag of the category row; typeAdapter is replaced on every bind.
         */
        GridView grid;
        MovieTypeAdapter2 typeAdapter;
    }

    /**
     * 榜单viewholder
     */
    public static class RankHolder{
        /**
         * pagerLayout forwards its touch events to pager, and rankAdapter is recreated on every
         * bind.
         */
        LinearLayout pagerLayout;
        ViewPager pager;
        RankPagerAdapter rankAdapter;
    }

    /**
     * 推荐viewholder
     */
    public static class RecommendHolder{
        /**
         * Two cover tiles, each with its own click target, plus the day and month text views.
         */
        RelativeLayout recommendLayout;
        ImageView recommendImg;
        RelativeLayout monthRecommendLayout;
        ImageView monthRecommendImg;
        TextView dateText;
        TextView monthText;
    }

    /**
     * headerViewholder
     */
    public static class HeaderHolder{
        /**
         * allLayout and hotMovieLayout are alternatives, and getView shows exactly one of them
         * based on a config switch.
         */
        LinearLayout allLayout;
        LinearLayout categoryContainer;
        LinearLayout activityLayout;
        LinearLayout hotMovieLayout;
        ImageView activityRedPoint;
    }

    public static class MovieSetHolder {
        /**
         * movieAdapter and layoutManager are created once with the row view and reused across
         * rebinds; only the data given to the adapter changes.
         */
        public View movieSetLayout;
        public ImageView cover;
        public TextView title;
        public TextView tip;
        public TextView time;
        public TextView intro;
        public ImageView userAvatar;
        public ImageView level;
        public TextView userName;
        public RecyclerView horizontalMovies;
        public MovieSetAdapter2 movieAdapter;
        public LinearLayoutManager layoutManager;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each branch inflates its layout and builds a holder only when convertView is null;
        // otherwise it reuses the holder from the view tag. The data binding that follows runs on
        // every call.
        if(getItemViewType(position)==0){
            //电影列表header部分
            HeaderHolder holder;
            if(convertView==null){
                convertView = View.inflate(context,R.layout.layout_found_recommend,null);
                holder = new HeaderHolder();
                holder.categoryContainer = (LinearLayout)convertView.findViewById(R.id.category_container);
                holder.activityLayout = (LinearLayout)convertView.findViewById(R.id.activity_layout);
                holder.allLayout = (LinearLayout)convertView.findViewById(R.id.all_layout);
                holder.hotMovieLayout = (LinearLayout)convertView.findViewById(R.id.hot_movie_single_layout);
                holder.activityRedPoint = (ImageView)convertView.findViewById(R.id.activity_red_point);
                // Header click listeners are attached once at inflation because they do not depend
                // on row data.
                holder.categoryContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(listener != null){
                            listener.hideLoading2();
                        }
                    }
                });

                holder.activityLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(listener != null){
                            listener.clear2();

                            // Clearing the flag and rebinding makes the check further down hide
                            // the red point. Its default of true keeps the dot visible until the
                            // first click.
                            prefs.edit().putBoolean("MainActivity.MainFoundRedPoint", false).apply();

                            notifyDataSetChanged();

                        }
                    }
                });
                holder.hotMovieLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(listener != null){
                            listener.hideLoading2();
                        }
                    }
                });

                convertView.setTag(holder);
            }else{
                holder = (HeaderHolder)convertView.getTag();
            }
            // A config value of 1 shows allLayout and hides hotMovieLayout; any other value does
            // the reverse.
            if (MovieDataManager.getInstance().getSensitiveWordManager().getIntConfig("ACTIVITY_CINEMA_SWITCH") == 1) {
                holder.allLayout.setVisibility(View.VISIBLE);
                holder.hotMovieLayout.setVisibility(View.GONE);
            } else {
                holder.allLayout.setVisibility(View.GONE);
                holder.hotMovieLayout.setVisibility(View.VISIBLE);
            }

            if (prefs.getBoolean("MainActivity.MainFoundRedPoint", true)) {
                holder.activityRedPoint.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the dot's space in the layout.
                holder.activityRedPoint.setVisibility(View.INVISIBLE);
            }
        }else if(getItemViewType(position)==categoryViewType){
            //分类
            TypeHolder holder;
            if(convertView==null){
                convertView = View.inflate(context,R.layout.layout_main_found_movie_type,null);
                holder = new TypeHolder();
                holder.grid = (GridView) convertView.findViewById(R.id.grid);
                convertView.setTag(holder);
            }else{
                holder = (TypeHolder)convertView.getTag();
            }
            // The category grid is bound whenever the list has rows.
            if(getCount()>0){
                // A new MovieTypeAdapter2 is built on each bind from the entry's category list.
                // Every direct child of the row is shown when that list has items and hidden
                // otherwise, collapsing the row when there are no categories.
                ViewGroup rootView = (ViewGroup)convertView;
                MainFoundDataList data = (MainFoundDataList) getItem(position);
                int childCount = rootView.getChildCount();
                List<MovieCategoryInfo> categoryList = data.getMovieTypeInfos();
                holder.typeAdapter = new MovieTypeAdapter2(context,categoryList);
                holder.typeAdapter.setListener(listener);
                holder.grid.setAdapter(holder.typeAdapter);
                for (int i = 0; i < childCount; i++) {
                    View child = rootView.getChildAt(i);
                    if (child != null) {
                        if(categoryList.size()>0){
                            child.setVisibility(View.VISIBLE);
                        } else {
                            child.setVisibility(View.GONE);
                        }
                    }
                }
            }
        }else if(getItemViewType(position)==rankViewType){
            //榜单
            RankHolder holder;
            if(convertView==null){
                convertView = View.inflate(context,R.layout.layout_main_found_movie_rank,null);
                holder = new RankHolder();
                holder.pagerLayout = (LinearLayout) convertView.findViewById(R.id.viewpager_layout);
                holder.pager = (ViewPager) convertView.findViewById(R.id.viewpager);
                holder.pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int position) {
                        // The selected page is saved into entry 1 so that a later rebind, which
                        // installs a fresh pager adapter, can restore it with setCurrentItem.
                        dataList.get(1).setPageViewIndex(position);
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });
                // Touches on the surrounding layout go to the ViewPager held in its tag, which the
                // bind step below sets to this holder's pager.
                holder.pagerLayout.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        ViewPager pager = (ViewPager)v.getTag();
                        return pager.dispatchTouchEvent(event);
                    }
                });
                convertView.setTag(holder);
            }else{
                holder = (RankHolder)convertView.getTag();
            }
            if(getCount()>1){
                MainFoundDataList data = (MainFoundDataList) getItem(position);
                List<ResourceChartsExtInfo> rankList = data.getMovieRankInfos();
                ViewGroup rootView = (ViewGroup)convertView;
                int childCount = rootView.getChildCount();
                // All children of the row are hidden when the rank list is empty, so the row
                // collapses.
                for (int i = 0; i < childCount; i++) {
                    View child = rootView.getChildAt(i);
                    if (child != null) {
                        if(rankList.size()>0){
                            child.setVisibility(View.VISIBLE);
                        } else {
                            child.setVisibility(View.GONE);
                        }
                    }
                }
                // A fresh RankPagerAdapter is built on each bind with the current list. The
                // offscreen limit keeps up to two pages on each side of the current one attached.
                holder.rankAdapter = new RankPagerAdapter(context,rankList);
                holder.rankAdapter.setActionListener(listener);
                holder.pager.setAdapter(holder.rankAdapter);
                holder.pager.setOffscreenPageLimit(2);
                // Restores the page index saved by onPageSelected; it starts at the bean's stored
                // value before any swipe.
                holder.pager.setCurrentItem(data.getPageViewIndex());
                holder.pagerLayout.setTag(holder.pager);
            }
        }else if(getItemViewType(position)==recommendViewType){
            RecommendHolder holder;
            if(convertView==null){
                convertView = View.inflate(context,R.layout.layout_found_movie_recommend,null);
                holder = new RecommendHolder();
                holder.recommendLayout = (RelativeLayout) convertView.findViewById(R.id.movie_recommend_layout);
                holder.recommendImg = (ImageView) convertView.findViewById(R.id.movie_recommend_img);
                holder.monthRecommendLayout = (RelativeLayout) convertView.findViewById(R.id.movie_month_recommend_layout);
                holder.monthRecommendImg = (ImageView) convertView.findViewById(R.id.movie_month_recommend_img);
                holder.dateText = (TextView) convertView.findViewById(R.id.date);
                holder.monthText = (TextView) convertView.findViewById(R.id.month);
                convertView.setTag(holder);
            }else{
                holder = (RecommendHolder)convertView.getTag();
            }
            if(getCount()>2){
                // The day of month is padded to two digits, e.g. 7 becomes "07". Calendar.MONTH is
                // zero-based, so 1 is added, e.g. a MONTH of 2 shows "3月".
                Calendar cal = Calendar.getInstance();
                int date = cal.get(Calendar.DATE);
                int m = cal.get(Calendar.MONTH)+1;
                String d = "";
                if(date < 10){
                    d = "0" + String.valueOf(date);
                } else {
                    d = String.valueOf(date);
                }
                holder.dateText.setText(String.valueOf(d));
                holder.monthText.setText(String.valueOf(m) + "月");

                // Cover info comes from entry 2, which setRecommendCover fills. Both click
                // listeners are reassigned on each bind so they capture this coverInfo.
                final MainFoundMovieCoverInfo coverInfo = ((MainFoundDataList)getItem(position)).getMainFoundMovieCoverInfo();
                String interestCover = coverInfo.getInterestingMovieCover();
                String monthCover = coverInfo.getRecmdMovieCover();
                ImageLoadHelper.loadRoundedImage(context,holder.recommendImg, R.drawable.bg_dailyrecommend,interestCover, 0);
                ImageLoadHelper.loadRoundedImage(context,holder.monthRecommendImg, R.drawable.bg_dailyrecommend,monthCover, 0);

                holder.recommendLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(coverListener != null){
                            coverListener.onRecommendClick(coverInfo);
                        }
                    }
                });
                holder.monthRecommendLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (coverListener != null) {
                            coverListener.onMonthRecommendClick(coverInfo);
                        }
                    }
                });

            }
        }else if(getItemViewType(position)==movieSetViewType){
            MovieSetHolder holder;
            if(convertView==null){
                convertView = View.inflate(context, R.layout.layout_main_found_hot_movie_set, null);
                holder = new MovieSetHolder();
                holder.cover = (ImageView) convertView.findViewById(R.id.cover);
                // Foreground drawing is turned on only when the layout's cover view is a
                // DSImageView.
                if (holder.cover instanceof DSImageView) {
                    ((DSImageView) holder.cover).setForegroundEnable(true);
                }
                holder.movieSetLayout = convertView.findViewById(R.id.movie_set_layout);
                holder.title = (TextView) convertView.findViewById(R.id.title);
                holder.tip = (TextView) convertView.findViewById(R.id.tip);
                holder.time = (TextView) convertView.findViewById(R.id.time);
                holder.intro = (TextView) convertView.findViewById(R.id.intro);
                holder.userAvatar = (ImageView) convertView.findViewById(R.id.user_avatar);
                holder.level = (ImageView) convertView.findViewById(R.id.level);
                holder.userName = (TextView) convertView.findViewById(R.id.user_name);
                holder.horizontalMovies = (RecyclerView) convertView.findViewById(R.id.horizontal_movies);
                holder.movieAdapter = new MovieSetAdapter2(context);
                holder.movieAdapter.setActionListener(listener);
                holder.layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
                holder.horizontalMovies.setLayoutManager(holder.layoutManager);
                holder.horizontalMovies.setAdapter(holder.movieAdapter);
                // When horizontal scrolling stops, the first visible index is saved into the movie
                // set found through the row position in the RecyclerView tag. That tag is
                // rewritten at the end of every bind, so a reused view saves into the set it now
                // shows.
                holder.horizontalMovies.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);
                        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                            int firstVisibleItemPostion = ((LinearLayoutManager) recyclerView.getLayoutManager())
                                    .findFirstVisibleItemPosition();
                            int realPosition = (Integer) recyclerView.getTag();
                            ((MovieSetCollectionInfo)getItem(realPosition)).getMovieSet().setCurrentPosition(firstVisibleItemPostion);
                        }
                    }
                });
                convertView.setTag(holder);
            } else {
                holder = (MovieSetHolder) convertView.getTag();
            }

            // Hands the strip adapter the set's index among movie sets (position minus 3), its
            // movies and hasMore flag. It then scrolls back to the offset the scroll listener
            // saved.
            final MovieSetInfo movieSet = ((MovieSetCollectionInfo)getItem(position)).getMovieSet();
            holder.movieAdapter.setPosition(position - 3);
            holder.movieAdapter.setMovieSet(movieSet, movieSet.getMovieDataList(), movieSet.hasMore());
            int lastVisiblePosition = movieSet.getCurrentPosition();
            holder.horizontalMovies.scrollToPosition(lastVisiblePosition);
            holder.intro.setText(movieSet.getIntro());
            // With user info, the avatar loads from the portrait URL with a size suffix, and the
            // name and badge are filled in. Without it, the default avatar is shown and the name
            // view is hidden.
            if (movieSet.getUserInfo() != null) {
                holder.userName.setVisibility(View.VISIBLE);
                ImageLoadHelper.loadCircleImageWithPlaceholder(context, holder.userAvatar, R.drawable.avatar
                        , movieSet.getUserInfo().getPortraitUrl() + "-wh100", R.drawable.avatar_mask);
                holder.userName.setText(movieSet.getUserInfo().getNickName());
                UserBadgeUtils.setUserBadge(movieSet.getUserInfo(), holder.level);
            } else {
                holder.userAvatar.setImageResource(R.drawable.avatar);
                holder.userName.setVisibility(View.GONE);
            }

            // These handlers are reassigned on every bind so they act on this row's movieSet and
            // index. The avatar handler also checks for user info.
            holder.movieSetLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.showMovieSet(movieSet, position - 3);
                    }
                }
            });

            holder.userName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onPageChanged(movieSet.getUserInfo().getUserId(), 0);
                    }
                }
            });

            holder.userAvatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null && movieSet.getUserInfo() != null) {
                        listener.onPageChanged(movieSet.getUserInfo().getUserId(), 0);
                    }
                }
            });
            ImageLoadHelper.loadImageWithPlaceholder(context, holder.cover, R.drawable.default_movie_poster_2_1,
                    movieSet.getImgUrl() + "-w720h360");
            holder.title.setText(movieSet.getName());
            holder.tip.setText(movieSet.getMovieCount() + "部影片");
            // Text from TimeUtil.transTimeDay of 10 or more characters loses its first five, e.g.
            // a 10-character result keeps its last five. Shorter text is shown whole, and " 更新" is
            // appended either way.
            String time = TimeUtil.transTimeDay(movieSet.getModifyDatetime());
            if (time.length() >= 10) {
                time = time.substring(5);
            }
            holder.time.setText(time + " 更新");

            // Records the row position that the scroll listener attached at inflation reads back.
            holder.horizontalMovies.setTag(position);
        }
        return convertView;
    }

    /**
     * Receives clicks on the two recommend tiles along with the cover info bound to that row.
     */
    public interface CoverListener{
        //点击推荐封面
        void onRecommendClick(MainFoundMovieCoverInfo coverInfo);

        //跳转到月推荐
        void onMonthRecommendClick(MainFoundMovieCoverInfo coverInfo);
    }

    /**
     * 设置精彩推荐广告
     */
    public void setRecommendCover(MainFoundMovieCoverInfo coverInfo){
        // Stores the cover into entry 2, the recommend row, and rebinds. It does nothing when the
        // list has fewer than three entries.
        if(dataList!=null&&dataList.size()>2){
            dataList.get(2).setMainFoundMovieCoverInfo(coverInfo);
            notifyDataSetChanged();
        }
    }

    /**
     * 设置榜单
     */
    public void setRankList(List<ResourceChartsExtInfo> list){
        if(dataList!=null&&dataList.size()>1){
            // Clears and refills entry 1's existing rank list, so the same list object stays in
            // the bean; skipped with fewer than two entries.
            dataList.get(1).getMovieRankInfos().clear();
            dataList.get(1).getMovieRankInfos().addAll(list);
            notifyDataSetChanged();
        }
    }

    /**
     * 设置电影精选
     */
    public void setMovieSetList(List<MovieSetCollectionInfo> list) {
        if(dataList!=null&&dataList.size()>3){
            // Clears and refills entry 3's movie-set list, which changes getCount; skipped with
            // fewer than four entries.
            dataList.get(3).getMovieSetInfos().clear();
            dataList.get(3).getMovieSetInfos().addAll(list);
            notifyDataSetChanged();
        }
    }

    /**
     * Category and rank rows pick up this value on each bind, but movie-set strips copy it only
     * when their row view is first inflated. A later change therefore does not reach strips that
     * already exist.
     */
    public void setActionListener(MovieListCallback listener){
        this.listener = listener;
    }

    public void setCoverListener(CoverListener coverListener) {
        this.coverListener = coverListener;
    }
}
