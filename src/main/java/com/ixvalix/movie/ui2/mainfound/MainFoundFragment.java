/*
 * Shows the discover home page as a pull-to-refresh list whose adapter holds four fixed sections,
 * filled in as cover, chart and movie-set results arrive. The presenter arrives through
 * setPresenter and is started on the first onPageEnter. Its onStart calls back into showLoading,
 * which issues the three loads, and it is released in onDestroyView. Refresh and load-more
 * gestures call the presenter again, and its results return through the show, append and refresh
 * methods, which feed the adapter and end the list's refresh or load-more state. Clicks reported
 * by the adapter open other screens and log events.
 */
package com.ixvalix.movie.ui2.mainfound;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.common.activity.NetStateFragment;
import com.ixvalix.common.component.RefreshListView;
import com.ixvalix.movie.AppNavigator;
import com.ixvalix.movie.data.api.SessionManager;
import com.ixvalix.movie.data.bean.MainFoundDataList;
import com.ixvalix.movie.data.bean.MainFoundMovieCoverInfo;
import com.ixvalix.movie.data.bean.MovieCategoryInfo;
import com.ixvalix.movie.data.bean.MovieInfo;
import com.ixvalix.movie.data.bean.MovieSetCollectionInfo;
import com.ixvalix.movie.data.bean.MovieSetInfo;
import com.ixvalix.movie.data.bean.ResourceChartsExtInfo;
import com.ixvalix.movie.data.manager.EventLogger;
import com.ixvalix.movie.data.manager.MovieDataManager;
import com.ixvalix.movie.data.manager.StatisticsHandler;
import com.ixvalix.movie.data.prefs.PreferencesProvider;
import com.ixvalix.movie.ui.main.MainActivity;
import com.ixvalix.movie.ui.movies.MovieCategoryActivity;
import com.ixvalix.movie.ui.search.SearchActivity2;
import com.ixvalix.movie.ui2.adapter.FoundAdapter;
import com.ixvalix.movie.ui2.callback.MovieListCallback;
import com.ixvalix.movie.ui2.recmddaymovie.RecommendDayMovieActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页主页Fragment
 */
public class MainFoundFragment extends NetStateFragment implements View.OnClickListener,
        FoundAdapter.CoverListener, MovieListCallback, MainFoundContract.MainFoundView {

    /**
     * Pull-to-refresh list; presenter results end its refresh or load-more through finishRefresh,
     * finishRefreshWithMoreFlag and finishLoadMoreWithMoreFlag.
     */
    private RefreshListView refreshListView;

    /**
     * Set by setPresenter, which MainFoundPresenterImpl calls from its constructor, and null until
     * then, so most uses check it first.
     */
    private MainFoundContract.MainFoundPresenter presenter;

    private TextView movieTypeView;
    private LinearLayout searchLayout;

    private FoundAdapter adapter;
    /**
     * Section entries of types 0 to 3, built once in initAdapter and handed to the adapter; later
     * data reaches the adapter through its setters, not by editing this list.
     */
    private List<MainFoundDataList> dataList;

    /**
     * Set true by the first showMovieSets; while it is false, onPageEnter (and so onRetry) starts
     * the presenter again, and after that page entries do not reload.
     */
    private boolean loaded = false;
    /**
     * Last more-pages flag from the presenter; the scroll listener turns it into the list's
     * no-more-data state.
     */
    private boolean hasMore = false;
    /**
     * Highest last-visible position seen while scrolling; it only ever grows.
     */
    private int lastVisiblePosition = 0;

    /**
     * Recommend manager used for addLog calls; each click handler passes its own numeric code.
     */
    private StatisticsHandler tracker = MovieDataManager.getInstance().getRecommendManager();

    public static MainFoundFragment newInstance() {
        return new MainFoundFragment();
    }

    /**
     * Finds the views and wires the clicks and the refresh and scroll listeners, then calls
     * initAdapter, which needs refreshListView already found because it sets the adapter on it.
     */
    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = View.inflate(getActivity(), R.layout.fragment_main_found, null);

        searchLayout = (LinearLayout) rootView.findViewById(R.id.search_layout);
        searchLayout.setOnClickListener(this);

        movieTypeView = (TextView) rootView.findViewById(R.id.movie_type);
        movieTypeView.setOnClickListener(this);

        refreshListView = (RefreshListView) rootView.findViewById(R.id.list);
        refreshListView.setCanRefresh(true);

        // Pull-to-refresh reloads all three parts with their refresh request types; the replies
        // replace the chart list, the cover and the first movie-set page.
        refreshListView.setOnRefreshListener(new com.ixvalix.component.refresh.RefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (presenter != null) {
                    presenter.loadCover();  //刷新主封面
                    presenter.loadResourceCharts(true); //刷新影视图
                    presenter.loadMovieSets(true);  //刷新影视单
                }
            }
        });
        // Footer the list shows in its no-data state.
        View customNoDataView = inflater.inflate(R.layout.item_list_bottom, null);
        refreshListView.setCustomNoDataView(customNoDataView);

        refreshListView.setScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            // Runs on every scroll callback, so the load-more listener and flags are set again
            // each time.
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                int position = refreshListView.getLastVisiblePosition();
                if (position > lastVisiblePosition) {
                    lastVisiblePosition = position;
                }

                // Load-more is enabled only once the content is taller than the screen: 12 items
                // with 8 visible enables it, while 6 items with 8 visible leaves it as it was.
                if (totalItemCount > visibleItemCount) {
                    refreshListView.setCanLoadMore(true);
                    refreshListView.setOnLoadMoreListener(new com.ixvalix.component.refresh.RefreshListView.OnLoadMoreListener() {
                        @Override
                        public void onLoadMore() {
                            if (presenter != null) {
                                presenter.loadMoreMovieSets();
                            }
                        }
                    });
                    // With hasMore false, the list marks that no more data remains.
                    refreshListView.setNoMoreData(hasMore ? false : true);
                }
            }
        });
        initAdapter();
        return rootView;
    }

    /**
     * Adds one shown entry per section in order 0 to 3. Type 1 starts with an empty chart list,
     * type 2 with an empty cover object and type 3 with an empty movie-set list, so the adapter
     * has non-null data before any reply; type 0 gets no data.
     */
    private void initAdapter() {
        dataList = new ArrayList<>();
        MainFoundDataList mainFoundDataList0 = new MainFoundDataList();
        mainFoundDataList0.setType(0);
        mainFoundDataList0.setShow(true);
        dataList.add(mainFoundDataList0);

        MainFoundDataList mainFoundDataList1 = new MainFoundDataList();
        mainFoundDataList1.setType(1);
        mainFoundDataList1.setShow(true);
        mainFoundDataList1.setMovieRankInfos(new ArrayList<ResourceChartsExtInfo>());
        dataList.add(mainFoundDataList1);

        MainFoundDataList mainFoundDataList2 = new MainFoundDataList();
        mainFoundDataList2.setType(2);
        mainFoundDataList2.setShow(true);
        mainFoundDataList2.setMainFoundMovieCoverInfo(new MainFoundMovieCoverInfo());
        dataList.add(mainFoundDataList2);

        MainFoundDataList mainFoundDataList3 = new MainFoundDataList();
        mainFoundDataList3.setType(3);
        mainFoundDataList3.setShow(true);
        mainFoundDataList3.setMovieSetInfos(new ArrayList<MovieSetCollectionInfo>());
        dataList.add(mainFoundDataList3);

        adapter = new FoundAdapter(getActivity(), dataList);
        adapter.setActionListener(this);
        adapter.setCoverListener(this);
        refreshListView.setAdapter(adapter);
    }


    @Override
    protected String getPageName() {
        return "MainFoundFragment";
    }

    /**
     * Starts loading only while nothing has loaded, so returning after movie sets arrived does not
     * reload; pull-to-refresh reloads then.
     */
    @Override
    public void onPageEnter() {
        if (presenter != null && !loaded) {
            presenter.onStart();
        }
    }

    @Override
    public void onPageLeave() {

    }

    /**
     * Releasing the presenter unregisters it from MovieDataManager once this view is gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (presenter != null) {
            presenter.onRelease();
        }
    }

    @Override
    public void setPresenter(MainFoundContract.MainFoundPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Reached through presenter.onStart, it shows nothing itself but issues the first loads:
     * charts with the refresh type, the cover, and movie sets with the initial type, whose failure
     * ends in showEmpty.
     */
    @Override
    public void showLoading() {
        if (presenter != null) {
            presenter.loadResourceCharts(true);
            presenter.loadCover();  //更新封面
            presenter.loadMovieSets(false);
        }
    }

    /**
     * Re-enters the page, so loading starts again if nothing has loaded yet.
     */
    @Override
    public void onRetry() {
        super.onRetry();
        onPageEnter();
    }

    /**
     * The four net-state methods set codes 0, 3, 1 and 2; the presenter calls showError before
     * each movie-set page, then showContent if a first page is empty.
     */
    @Override
    public void hideLoading() {
        setNetState(0);
    }

    @Override
    public void showError() {
        setNetState(3);
    }

    @Override
    public void showEmpty() {
        setNetState(1);
    }

    @Override
    public void showContent() {
        setNetState(2);
    }

    @Override
    public void setLoading(boolean isLoading) {

    }


    /**
     * Called when a refreshed movie-set load fails; it ends the pull-to-refresh with the given
     * flag and ignores hasError.
     */
    @Override
    public void setState(boolean success, boolean hasError) {
        refreshListView.finishRefresh(success);
    }

    /**
     * Called when loading more movie sets fails, with the previous more-pages flag.
     */
    @Override
    public void setFlags(boolean hasNextPage, boolean hasError) {
        refreshListView.finishLoadMoreWithMoreFlag(hasNextPage, hasError);
    }

    @Override
    public void showCategories(List<MovieCategoryInfo> list) {

    }

    @Override
    public void showResourceCharts(List<ResourceChartsExtInfo> list) {
        if (adapter != null) {
            adapter.setRankList(list);
        }
    }

    /**
     * A null cover is ignored, so the section keeps the cover it had.
     */
    @Override
    public void showMainCover(MainFoundMovieCoverInfo coverInfo) {
        if (adapter != null && coverInfo != null) {
            adapter.setRecommendCover(coverInfo);
        }
    }

    /**
     * Handles a first or refreshed page: it records the flags, ends the refresh, and sets a
     * load-more listener only when more pages exist.
     */
    @Override
    public void showMovieSets(List<MovieSetCollectionInfo> list, boolean hasMorePage) {
        hasMore = hasMorePage;
        loaded = true;
        refreshListView.finishRefreshWithMoreFlag(true, hasMorePage);
        refreshListView.setCanLoadMore(hasMorePage);
        if (hasMorePage) {
            refreshListView.setOnLoadMoreListener(new com.ixvalix.component.refresh.RefreshListView.OnLoadMoreListener() {
                @Override
                public void onLoadMore() {
                    presenter.loadMoreMovieSets();
                }
            });
        }
        if (adapter != null) {
            adapter.setMovieSetList(list);
        }
    }

    /**
     * The presenter passes its whole accumulated list here, so the adapter gets every set loaded
     * so far, not just the new page; load-more is switched off once no pages remain.
     */
    @Override
    public void appendMovieSets(List<MovieSetCollectionInfo> list, boolean hasMorePage) {
        hasMore = hasMorePage;
        refreshListView.finishLoadMoreWithMoreFlag(true, hasMorePage);
        if (!hasMore) {
            refreshListView.setCanLoadMore(false);
        }
        if (adapter != null) {
            adapter.setMovieSetList(list);
        }
    }

    /**
     * The presenter passes its own list after changing a set's collect state in place, so the
     * adapter simply gets the whole list again.
     */
    @Override
    public void refreshCollectState(List<MovieSetCollectionInfo> movieSets) {

        if (adapter != null) {
            adapter.setMovieSetList(movieSets);
        }
    }

    /**
     * Works like refreshCollectState, after a movie's mark state changed in place.
     */
    @Override
    public void refreshMarkState(List<MovieSetCollectionInfo> movieSets) {
        if (adapter != null) {
            adapter.setMovieSetList(movieSets);
        }
    }

    /**
     * Opens search and logs the click to both loggers.
     */
    public void openSearch() {
        Intent intent = new Intent(getActivity(), SearchActivity2.class);
        getActivity().startActivity(intent);
        EventLogger.logEvent(getActivity(), "discover_search119");
        tracker.addLog(89, 0, "", 1, 0);
    }

    /**
     * The category button opens the same screen, with the same action, as the watch-type branch of
     * showCategory.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.search_layout) {
            openSearch();
        } else if (v.getId() == R.id.movie_type) {
            Intent intent = new Intent(getActivity(), MovieCategoryActivity.class);
            intent.putExtra("action", "cat_fromwatch");
            getActivity().startActivity(intent);
            EventLogger.logEvent(getActivity(), "discover_cat_click");
        }
    }

    /**
     * Watch-type categories open the category screen; any other category is applied by the host,
     * which must be a MainActivity for the cast. The tracker log runs in both cases.
     */
    @Override
    public void showCategory(MovieCategoryInfo category, int index, boolean more, boolean isWatchType) {
        if (isWatchType) {
            Intent intent = new Intent(getActivity(), MovieCategoryActivity.class);
            intent.putExtra("action", "cat_fromwatch");
            getActivity().startActivity(intent);
            EventLogger.logEvent(getActivity(), "discover_cat_click");
        } else {
            ((MainActivity) getActivity()).applyCategory(category);
            EventLogger.logEventWithParam(getActivity(), "discover_sort", "categoryName", category.getName());
        }
        tracker.addLog(90, 0, "", 1, 0);
    }

    /**
     * Opens the rank list at index select; the event name tells a chart click from the more-ranks
     * entry.
     */
    @Override
    public void showChartList(List<ResourceChartsExtInfo> movieCharts, int select, boolean isMore) {
        AppNavigator.openRankList(getActivity(), movieCharts, select);
        if (!isMore) {
            EventLogger.logEvent(getActivity(), "discover_rank");
        } else {
            EventLogger.logEvent(getActivity(), "discover_morerank");
        }
    }

    /**
     * Positions are logged one-based, so position 0 is logged as 1.
     */
    @Override
    public void showMovieSet(MovieSetInfo info, int position) {
        AppNavigator.openMovieSetMoviesMaybeMiniProgram(getActivity(), info.getId(), 0, true);
        EventLogger.logEventWithParams(getActivity(), "discover_filmlist_click",
                new String[]{"movieSetName", "position"}, new String[]{info.getName(), String.valueOf(position + 1)});
        tracker.addLog(97, 0, String.valueOf(info.getId()), 1, 0);
    }

    /**
     * Opens the user page only for a positive id; types 0 and 1 log different events, and any
     * other type logs nothing.
     */
    @Override
    public void onPageChanged(int id, int type) {
        if (id > 0) {
            AppNavigator.openUserDetail(getActivity(), id);
        }

        if (type == 0) {
            EventLogger.logEvent(getActivity(), "discover_filmlistauthor");
            tracker.addLog(93, 0, "", 1, 0);
        } else if (type == 1) {
            EventLogger.logEvent(getActivity(), "discover_rank");
        }
    }

    /**
     * Opens the movie by its intro id; the position is logged one-based, and the tracker log runs
     * only for type 0.
     */
    @Override
    public void showMovie(MovieInfo info, int select, int type) {
        int movieId = info.getMovieIntroInfo().getId();
        AppNavigator.openMovieDetailMaybeMiniProgram(getActivity(), movieId, true);

        String[] keys = {"movieName", "position"};
        String[] values = {info.getMovieIntroInfo().getTitle(), String.valueOf(select + 1)};
        if (type == 0) {
            EventLogger.logEventWithParams(getActivity(), " discover_film_click", keys, values);
            tracker.addLog(96, 0, String.valueOf(info.getMovieIntroInfo().getId()), 1, 0);
        } else if (type == 1) {
            EventLogger.logEvent(getActivity(), "discover_rank");
        }
    }

    /**
     * Passes rankId to markMovie as the movie id; events are logged only when markState is 1.
     */
    @Override
    public void showMovieWithRank(MovieInfo movieInfo, int rankId, int markState, int movieId) {
        if (presenter != null) {
            presenter.markMovie(rankId, markState);
        }

        if (markState == 1) {
            EventLogger.logEventWithParam(getActivity(), "discover_filmcollect",
                    "movieName", movieInfo.getMovieIntroInfo().getTitle());
            tracker.addLog(95, 0, String.valueOf(rankId), 1, 0);
        }
    }

    /**
     * Opens the login screen.
     */
    @Override
    public void showLoading2() {
        SessionManager.startLoginActivity(getActivity());
    }

    /**
     * Opens today's movie page and logs it.
     */
    @Override
    public void hideLoading2() {
        AppNavigator.openTodayMovie(getActivity());
        EventLogger.logEvent(getActivity(), "discover_theatres");
    }

    /**
     * Opens a web page whose address is read from the ACTIVITY_CINEMA_LIST_URL config value.
     */
    @Override
    public void clear2() {
        String url = MovieDataManager.getInstance().getSensitiveWordManager().getStringConfig("ACTIVITY_CINEMA_LIST_URL");
        AppNavigator.openWebPage(getActivity(), url);
        EventLogger.logEvent(getActivity(), "discover_activity");
    }

    /**
     * 封面点击监听，兴趣标签
     */
    @Override
    public void onRecommendClick(MainFoundMovieCoverInfo coverInfo) {
        if (coverInfo != null) {
            SharedPreferences preferences = PreferencesProvider.getPublicPreferences(getActivity());
            // The recommend screen is told it is a first visit only when the stored flag is still
            // true, its default, and the cover is not an interest label. The flag is then stored
            // as false, so later clicks pass false. On a first click, a labelled cover passes
            // false and an unlabelled one passes true.
            boolean isFirstClick = preferences.getBoolean("isFirstToRecommend", true);
            boolean isFirstToRecommend;
            if (isFirstClick) {
                if (coverInfo.isInterestingLable()) {
                    isFirstToRecommend = false;
                } else {
                    isFirstToRecommend = true;
                }
            } else {
                isFirstToRecommend = false;
            }

            Intent intent = new Intent(getActivity(), RecommendDayMovieActivity.class);
            intent.putExtra("isInterestingLable", coverInfo.isInterestingLable());
            intent.putExtra("isFirstToRecommend", isFirstToRecommend);
            startActivity(intent);

            preferences.edit().putBoolean("isFirstToRecommend", false).apply();
        }
        // Logged even when coverInfo is null.
        EventLogger.logEvent(getContext(), "discover_film_interest_click");
    }

    @Override
    public void onMonthRecommendClick(MainFoundMovieCoverInfo coverInfo) {
        // Records in public preferences that the monthly recommendation was clicked.
        if (coverInfo != null) {
            AppNavigator.openRecommendMonthMovie(getActivity());
            PreferencesProvider.getPublicPreferences(getActivity()).edit()
                    .putBoolean("has_recommend_show_click", true).apply();
        }
        EventLogger.logEvent(getContext(), "discover_movie_review_click");
    }

}
