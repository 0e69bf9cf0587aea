/*
 * Shows a paged feed of recommended articles in a refreshable list. It also adds a row of
 * suggested users to follow, a horizontal header of theme entries and a floating tag view for the
 * movie in the centred row, and it logs clicks and exposures. onToggle sends three requests
 * through MovieDataManager with this fragment as listener, and onSuccess routes each reply by its
 * response type: 0 and 1 replace the feed, 2 appends a page, 3 brings suggested users, 4 brings
 * theme entries and 111 brings per-item personal and stat data. dataList is the one list shared by
 * the adapter, the click and scroll handlers and the merge steps, so changes to it are followed by
 * an adapter update. The mark listener added in createContentView is removed in onDestroyView, and
 * onDestroy detaches the manager callbacks.
 */
package com.ixvalix.movie.ui.main;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.common.activity.NetStateFragment;
import com.ixvalix.common.component.RefreshListView;
import com.ixvalix.common.utils.ThreadUtil;
import com.ixvalix.common.utils.http.ResponseListener;
import com.ixvalix.common.utils.net.response.Response;
import com.ixvalix.component.refresh.scrollablelayout.ScrollHelper;
import com.ixvalix.component.refresh.scrollablelayout.ScrollableLayout;
import com.ixvalix.movie.AppNavigator;
import com.ixvalix.movie.MovieWebActivity;
import com.ixvalix.movie.data.api.DataApi;
import com.ixvalix.movie.data.bean.FoundDynamicData;
import com.ixvalix.movie.data.bean.FoundDynamicDataGroup;
import com.ixvalix.movie.data.bean.MovieArticleInfo;
import com.ixvalix.movie.data.bean.MovieArticleInfoEx;
import com.ixvalix.movie.data.bean.MovieInfo;
import com.ixvalix.movie.data.bean.MovieLableInfo;
import com.ixvalix.movie.data.bean.MovieRecommendDailyArticleInfo;
import com.ixvalix.movie.data.bean.MovieRecommendDailyMoviesetArticleInfo;
import com.ixvalix.movie.data.bean.MovieRecommendThemeInfo;
import com.ixvalix.movie.data.bean.MovieRecommendThemeInfoGroup;
import com.ixvalix.movie.data.bean.PersonalData;
import com.ixvalix.movie.data.bean.RecommendInfo;
import com.ixvalix.movie.data.bean.ResourcePersonalData;
import com.ixvalix.movie.data.bean.StatData;
import com.ixvalix.movie.data.bean.UserInfo;
import com.ixvalix.movie.data.bean.UserInfoGroup;
import com.ixvalix.movie.data.bean.UserPersonalData;
import com.ixvalix.movie.data.manager.EventLogger;
import com.ixvalix.movie.data.manager.MovieDataManager;
import com.ixvalix.movie.ui.adapter.MovieListAdapter;
import com.ixvalix.movie.ui.adapter.RecommendThemeAdapter;
import com.ixvalix.movie.ui.common.MovieLableFloatView;
import com.ixvalix.movie.ui.listener.ArticleActionCallback;
import com.ixvalix.movie.ui.listener.ArticleCallback;
import com.ixvalix.movie.ui.listener.MovieCallback;
import com.ixvalix.movie.ui.listener.MovieInfoCallback;
import com.ixvalix.movie.ui.listener.ToggleCallback;
import com.ixvalix.movie.ui.movies.MovieSrcActivity2;
import com.ixvalix.movie.util.InfoUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Listener for every data request it makes and callback target for the adapter's movie, article,
 * user and follow actions, so taps inside list rows come back to this fragment.
 */
public class RecommendArticleFragment extends NetStateFragment implements ResponseListener,
        ScrollHelper.ScrollableViewProvider, MovieDataManager.MarkListener, MovieListAdapter.ListCallback, ToggleCallback, ArticleCallback, MovieCallback, MovieInfoCallback, ArticleActionCallback {
    /**
     * Feed list; its header view count must be subtracted from list positions before indexing
     * dataList, because the theme header sits above the data rows.
     */
    private RefreshListView refreshListView;
    /**
     * Created once per view and fed from dataList through updateData; row taps inside it come back
     * through the callbacks set in createContentView.
     */
    private MovieListAdapter adapter;
    /**
     * Ids of articles already logged as exposed during the current page visit; cleared in
     * onPageEnter and counted in onPageLeave, so each id is logged at most once per visit.
     */
    private ArrayList<Long> exposedIds = new ArrayList<>();
    /**
     * The label float that is active now, or null; it is reset before another one replaces it, so
     * at most one is shown at a time.
     */
    private MovieLableFloatView labelFloatView = null;
    /**
     * 自定义功能入口
     */
    private List<MovieRecommendThemeInfo> themeInfos = new ArrayList<>();
    /**
     * Kept so that a later theme reply can remove the old header before adding a new one.
     */
    private View themeHeaderView;

    private ScrollableLayout scrollableLayout;

    /**
     * Outside listener told about initial-load and refresh outcomes, success or failure; may stay
     * null.
     */
    public void setCallback(ResponseListener callback) {
        this.callback = callback;
    }

    private ResponseListener callback;

    private ArrayList<RecommendInfo> recommendInfos = new ArrayList<>();

    /**
     * Rows shown in the list, in display order: only article items of types 1, 2, 5 and 7 whose
     * matching content is present, plus at most one type 101 suggested-users row.
     */
    private ArrayList<FoundDynamicData> dataList = new ArrayList<>();

    //分页加载起始id
    private int nextStartIndex = 0;

    //是否还有更多
    private boolean hasMore = false;
    /**
     * Page size for every feed request and for computing the next start index; a reply with start
     * index 20 sets the next start to 30.
     */
    private int pageSize = 10;
    /**
     * Set after the first successful initial or refresh reply, so onPageEnter stops reloading on
     * later visits.
     */
    private boolean initialLoaded = false;
    private boolean headerLoaded = false;
    /**
     * Set true by the type 3 reply; reset to false only when a new suggested-users request is
     * accepted.
     */
    private boolean recommendUsersLoaded = false;
    /**
     * Guards updateEmptyState: the suggested-users row, adapter push and net state are only
     * applied once the feed itself has arrived.
     */
    private boolean dataLoaded = false;
    /**
     * Suggested users from the latest type 3 reply, each given follow state 0; null until that
     * reply arrives.
     */
    private List<UserInfo> userInfos;

    /**
     * Builds the list and wires pull-to-refresh, the adapter callbacks, item-click logging and
     * scroll tracking; the returned view is the content shown by the base fragment.
     */
    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.layout_hlist_nodiv_noselector, null);
        root.setBackgroundColor(getResources().getColor(R.color.color_white_activity_bg2));
        refreshListView = (RefreshListView) root.findViewById(R.id.list);

        refreshListView.setCanRefresh(true);

        // Pull-to-refresh calls onToggle(true), which requests type 1, so the reply replaces the
        // feed without switching the net state view.
        refreshListView.setOnRefreshListener(new com.ixvalix.component.refresh.RefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                onToggle(true);
                EventLogger.logEvent(getContext(), "recommend_review_refresh");
            }
        });

        // Tells the list how many rows one page holds, the same value used for every feed request.
        refreshListView.setLoadPageCount(pageSize);

        adapter = new MovieListAdapter(getActivity());
        adapter.setHeaderVisible(false);
        adapter.setMovieCallback(this);
        adapter.setMovieInfoCallback(this);
        adapter.setArticleCallback(this);
        adapter.setArticleActionCallback(this);
        adapter.setListCallback(this);
        refreshListView.setAdapter(adapter);
        refreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap on the theme header gives a negative index and is ignored; data rows start
                // at index 0.
                position = position - refreshListView.getHeaderViewsCount();

                if (position >= 0) {
                    FoundDynamicData foundDynamicData = dataList.get(position);
                    int articleId = 0;
                    String articleTitle = null;
                    // Types 1, 5 and 7 open through the critic path and type 2 through the review
                    // path; id and title are taken only when the nested article info is present,
                    // so articleId stays 0 for any other row, such as the suggested-users row.
                    if (1 == foundDynamicData.getType()) {
                        MovieRecommendDailyArticleInfo movieRecommendDailyArticleInfo = foundDynamicData.getCinecismArticleInfo();
                        if (movieRecommendDailyArticleInfo != null && movieRecommendDailyArticleInfo.getArticleData() != null && movieRecommendDailyArticleInfo.getArticleData().getArticleInfo() != null) {
                            AppNavigator.openMovieCriticMaybeMiniProgram(getActivity(), movieRecommendDailyArticleInfo.getArticleData().getArticleInfo().getId(), 38,
                                    movieRecommendDailyArticleInfo.getArticleData().getArticleInfo().getContentUrl(), true);
                            articleTitle = movieRecommendDailyArticleInfo.getArticleData().getArticleInfo().getTitle();
                            articleId = movieRecommendDailyArticleInfo.getArticleData().getArticleInfo().getId();
                        }
                    } else if (2 == foundDynamicData.getType()) {
                        MovieRecommendDailyMoviesetArticleInfo movieRecommendDailyMoviesetArticleInfo = foundDynamicData.getMovieSheetArticleInfo();
                        if (movieRecommendDailyMoviesetArticleInfo != null && movieRecommendDailyMoviesetArticleInfo.getArticleData() != null && movieRecommendDailyMoviesetArticleInfo.getArticleData().getArticleInfo() != null) {
                            AppNavigator.openMovieReviewMaybeMiniProgram(getActivity(), movieRecommendDailyMoviesetArticleInfo.getArticleData().getArticleInfo().getId(), 38,
                                    movieRecommendDailyMoviesetArticleInfo.getArticleData().getArticleInfo().getContentUrl(), true);
                            articleTitle = movieRecommendDailyMoviesetArticleInfo.getArticleData().getArticleInfo().getTitle();
                            articleId = movieRecommendDailyMoviesetArticleInfo.getArticleData().getArticleInfo().getId();
                        }
                    } else if (5 == foundDynamicData.getType()) {
                        MovieRecommendDailyArticleInfo movieRecommendDailyArticleInfo = foundDynamicData.getPersonArticleInfo();
                        if (movieRecommendDailyArticleInfo != null && movieRecommendDailyArticleInfo.getArticleData() != null && movieRecommendDailyArticleInfo.getArticleData().getArticleInfo() != null) {
                            AppNavigator.openMovieCriticMaybeMiniProgram(getActivity(), movieRecommendDailyArticleInfo.getArticleData().getArticleInfo().getId(), 38,
                                    movieRecommendDailyArticleInfo.getArticleData().getArticleInfo().getContentUrl(), true);
                            articleTitle = movieRecommendDailyArticleInfo.getArticleData().getArticleInfo().getTitle();
                            articleId = movieRecommendDailyArticleInfo.getArticleData().getArticleInfo().getId();
                        }
                    } else if (7 == foundDynamicData.getType()) {
                        MovieRecommendDailyArticleInfo movieRecommendDailyArticleInfo = foundDynamicData.getActivityArticleInfo();
                        if (movieRecommendDailyArticleInfo != null && movieRecommendDailyArticleInfo.getArticleData() != null && movieRecommendDailyArticleInfo.getArticleData().getArticleInfo() != null) {
                            AppNavigator.openMovieCriticMaybeMiniProgram(getActivity(), movieRecommendDailyArticleInfo.getArticleData().getArticleInfo().getId(), 38,
                                    movieRecommendDailyArticleInfo.getArticleData().getArticleInfo().getContentUrl(), true);
                            articleTitle = movieRecommendDailyArticleInfo.getArticleData().getArticleInfo().getTitle();
                            articleId = movieRecommendDailyArticleInfo.getArticleData().getArticleInfo().getId();
                        }
                    }

                    // Event name chosen by indexOfDay: 0 to 3 get their own name and any other
                    // value falls back to the NN name.
                    String eventCodeStr = "recommend_review_NN";
                    if (0 == foundDynamicData.getIndexOfDay()) {
                        eventCodeStr = "recommend_review_N0";
                    } else if (1 == foundDynamicData.getIndexOfDay()) {
                        eventCodeStr = "recommend_review_N1";
                    } else if (2 == foundDynamicData.getIndexOfDay()) {
                        eventCodeStr = "recommend_review_N2";
                    } else if (3 == foundDynamicData.getIndexOfDay()) {
                        eventCodeStr = "recommend_review_N3";
                    }
                    // Position is logged 1-based: indexInDay 2 is sent as "3".
                    EventLogger.logEventWithParam(getActivity(), eventCodeStr, "position", "" + (foundDynamicData.getIndexInDay() + 1));
                    if (!TextUtils.isEmpty(articleTitle)) {
                        EventLogger.logEventWithParam(getActivity(), "recommend_review_click", "articleTitle", articleTitle);
                    }

                    // The click log with code 113 is sent only when a real article id was found
                    // above.
                    if (articleId > 0) {
                        MovieDataManager.getInstance().getRecommendManager().addLog(113, 0, "" + articleId, 1, 0);
                    }
                }
            }
        });


        refreshListView.setScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // When scrolling stops, a label float is picked for the centred row before newly
                // visible articles are logged.
                if (scrollState == SCROLL_STATE_IDLE) {
                    trackLabelImpression();
                }

                if (scrollState == SCROLL_STATE_IDLE) {
                    // Converts visible list positions to dataList indexes: with one header, first
                    // visible 3 and last visible 7 give 2 and 6, and the loop visits indexes 2 to
                    // 5.
                    int firstPosition = view.getFirstVisiblePosition() - refreshListView.getHeaderViewsCount();
                    int endPosition = view.getLastVisiblePosition() - refreshListView.getHeaderViewsCount();
                    for (int i = firstPosition; i < endPosition; i++) {
                        if (i >= 0) {
                            FoundDynamicData foundDynamicData = dataList.get(i);
                            // -1 marks rows with no article, such as the type 101 row, so they are
                            // never logged.
                            long id = -1;
                            if (foundDynamicData.getType() == 1 && foundDynamicData.getCinecismArticleInfo() != null) {
                                id = foundDynamicData.getCinecismArticleInfo().getId();
                            } else if (foundDynamicData.getType() == 2 && foundDynamicData.getMovieSheetArticleInfo() != null) {
                                id = foundDynamicData.getMovieSheetArticleInfo().getId();
                            } else if (foundDynamicData.getType() == 5 && foundDynamicData.getPersonArticleInfo() != null) {
                                id = foundDynamicData.getPersonArticleInfo().getId();
                            } else if (foundDynamicData.getType() == 7 && foundDynamicData.getActivityArticleInfo() != null) {
                                id = foundDynamicData.getActivityArticleInfo().getId();
                            }
                            if (id >= 0) {
                                boolean exists = false;
                                // Linear search of the ids already logged; the stored Long is
                                // unboxed for the comparison with the long id.
                                for (int j = 0; j < exposedIds.size(); j++) {
                                    if (exposedIds.get(j) == id) {
                                        exists = true;
                                        break;
                                    }
                                }
                                if (!exists) {
                                    // The id is recorded before logging exposure code 114, so
                                    // later idle stops over the same rows send nothing until
                                    // exposedIds is cleared.
                                    exposedIds.add(id);
                                    MovieDataManager.getInstance().getRecommendManager().addLog(114, 0, "" + id, 1, 0);
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Runs on every scroll event, so a float that has left the list is dropped as soon
                // as it does.
                dismissLabelFloatIfOffscreen();

                if (entered) {
                    // After six or more rows have scrolled off, the host's go-to-top control is
                    // shown; the cast requires the host activity to be MainActivity.
                    if (firstVisibleItem >= 6) {
                        ((MainActivity) getActivity()).setGotopVisible(true, true);
                    } else {
                        ((MainActivity) getActivity()).setGotopVisible(false, true);
                    }
                }
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    if (scrollableLayout != null && !scrollableLayout.isHeaderCollapsed()) {
                        int firstVisiblePosition = refreshListView.getFirstVisiblePosition();
                        int selectionFromTop = 0;
                        if (refreshListView.getChildCount() > 0) {
                            selectionFromTop = refreshListView.getChildAt(0).getTop();
                        }
                        if (firstVisiblePosition != 0 || selectionFromTop != 0) {
                            refreshListView.setSelection(0);
                        }
                    }

                }
            }
        });

        // Paired with the removal in onDestroyView, so follow changes only reach this fragment
        // while its view exists.
        MovieDataManager.getInstance().addMarkListener(this);
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Matches addMarkListener in createContentView; without it the manager would keep calling
        // onMarkChanged on a destroyed view.
        MovieDataManager.getInstance().removeMarkListener(this);
    }

    /**
     * Finds the visible row whose vertical span strictly contains the list's vertical centre on
     * screen; if it is a type 1 article with movie data, fills that row's label float with the
     * movie's label words. With the list top at 200 and height 1000, centreY is 700: a row from
     * 600 to 900 is picked, while a row ending exactly at 700 is not.
     */
    private void trackLabelImpression() {
        // 找到屏幕中央的 item
        int firstVisible = refreshListView.getFirstVisiblePosition();
        int lastVisible = refreshListView.getLastVisiblePosition();
        int[] listLocation = new int[2];
        refreshListView.getLocationOnScreen(listLocation);
        int centerY = listLocation[1] + refreshListView.getHeight() / 2;

        View centerItem = null;
        for (int i = 0; i < refreshListView.getChildCount(); i++) {
            View child = refreshListView.getChildAt(i);
            int pos = refreshListView.getPositionForView(child);
            if (pos >= firstVisible && pos <= lastVisible) {
                int[] loc = new int[2];
                child.getLocationOnScreen(loc);
                if (loc[1] < centerY && centerY < loc[1] + child.getHeight()) {
                    centerItem = child;
                    break;
                }
            }
        }

        if (centerItem != null) {
            // The label view's tag is read as the adapter position of its row; only type 1 items
            // supply movie data here, so other rows show no float.
            MovieLableFloatView mv = (MovieLableFloatView) centerItem.findViewById(R.id.movie_lables);
            MovieInfo movieInfo = null;
            if (mv != null) {
                int position = (int) mv.getTag();
                if (((FoundDynamicData) adapter.getItem(position)).getCinecismArticleInfo() != null) {
                    movieInfo = ((FoundDynamicData) adapter.getItem(position)).getCinecismArticleInfo().getMovieData();
                }
            }
            if (mv != null && movieInfo != null) {
                // Copies each label's word, in order, into the array handed to the float.
                String[] lableList = new String[movieInfo.getLableList().size()];
                for (int i = 0; i < lableList.length; i++) {
                    lableList[i] = movieInfo.getLableList().get(i).getWord();
                }
                // Only when setData accepts the data does this float become the active one; the
                // old float is reset first, so two never show at once.
                if (mv.setData(movieInfo.getMovieIntroInfo().getId(), "毒饭印象", lableList)) {
                    if (labelFloatView != null) {
                        labelFloatView.reset();
                    }
                    labelFloatView = mv;
                    EventLogger.logEvent(getActivity(), "recommend_impressionshow");
                }
            }
        }
    }

    /**
     * Drops the active float once it lies wholly above or below the list. For a list spanning 200
     * to 1200, a float at 100 with height 80 ends at 180, below 200, so it is reset; a float from
     * 1150 to 1230 overlaps and stays.
     */
    private void dismissLabelFloatIfOffscreen() {
        if (labelFloatView != null) {
            int[] listLoc = new int[2];
            refreshListView.getLocationOnScreen(listLoc);
            int[] floatLoc = new int[2];
            labelFloatView.getLocationOnScreen(floatLoc);
            // floatView 位置不相交，则隐藏
            if (floatLoc[1] + labelFloatView.getHeight() < listLoc[1] || floatLoc[1] > listLoc[1] + refreshListView.getHeight()) {
                labelFloatView.reset();
                labelFloatView = null;
            }
        }
    }

    /**
     * Clears the float and detaches this fragment from the user, feed and sign managers, so
     * replies arriving after destruction no longer reach onSuccess or onFailure here.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (labelFloatView != null) {
            labelFloatView.reset();
            labelFloatView = null;
        }

        MovieDataManager.getInstance().getUserManager().removeCallbacksOf(this);
        MovieDataManager.getInstance().getFeedManager().removeCallbacksOf(this);
        MovieDataManager.getInstance().getSignManager().removeCallbacksOf(this);
    }

    /**
     * Loads the feed only on the first visit, restarts exposure counting for this visit and
     * resumes the adapter; the null checks cover visits that happen before the view exists.
     */
    @Override
    public void onPageEnter() {
        if (!initialLoaded) {
            onToggle(false);
        }
        if (!headerLoaded) {
            hookLoadComplete();
        }

        if (refreshListView != null) {
            trackLabelImpression();
        }
        // Emptied on every entry, so the count logged on leave covers this visit alone.
        exposedIds.clear();

        if (adapter != null) {
            adapter.resume();
        }
    }

    /**
     * Hides the active float, logs how many distinct articles were exposed during the visit
     * (skipped when none were) and pauses the adapter.
     */
    @Override
    public void onPageLeave() {
        if (labelFloatView != null) {
            labelFloatView.reset();
            labelFloatView = null;
        }
        if (exposedIds.size() > 0) {
            EventLogger.logEventWithParam(getActivity(), "recommend_hot_review_itemcount", "count", "" + exposedIds.size());
        }
        if (adapter != null) {
            adapter.pause();
        }
    }

    /**
     * Hands the list to the scroll helper as the view whose scrolling it follows.
     */
    @Override
    public View getScrollableView() {
        return refreshListView;
    }

    @Override
    protected String getPageName() {
        return "RecommendArticleFragment2";
    }

    /**
     * A retry from a failed state reloads as an initial, non-manual request, so a successful reply
     * replaces the feed and the net state is updated.
     */
    @Override
    public void onRetry() {
        super.onRetry();
        onToggle(false);
    }

    /**
     * Requests the first feed page (type 1 when manual, 0 otherwise), the suggested users (type 3)
     * and the theme entries (type 4). When a non-manual feed request is accepted, the net state is
     * set to 0; a manual refresh leaves the current list on screen under its pull indicator.
     */
    @Override
    public void onToggle(boolean manually) {
        if (MovieDataManager.getInstance().getUserManager().loadDailyDynamic(manually ? 1 : 0, this, 0, pageSize, true)) {
            if (!manually) {
                setNetState(0);
                hookLoadComplete();
            }
        }

        // Cleared before the new replies, so updateEmptyState waits for the fresh feed; a users
        // reply that lands first is held in userInfos and applied when the feed arrives.
        dataLoaded = false;
        if (MovieDataManager.getInstance().getSignManager().listRecommendFollowUsers(3, this, 10)) {

            recommendUsersLoaded = false;
        }

        // Its reply comes back as type 4 and rebuilds the theme header.
        MovieDataManager.getInstance().getUserManager().loadThemeFuncConfig(4, this, 0, 6, 1);
    }

    private void hookLoadComplete() {
    }

    /**
     * Requests the next page from nextStartIndex as type 2; onSuccess appends it after dropping
     * duplicates.
     */
    public void loadMore() {
        MovieDataManager.getInstance().getUserManager().loadDailyDynamic(2, this, nextStartIndex, pageSize, false);
    }

    /**
     * Routes each reply by its type; every type has its own branch, and unknown types are ignored.
     */
    @Override
    public void onSuccess(Response response) {
        int type = response.getType();
        if (type == 0 || 1 == type) {
            // Initial and refresh replies replace the whole feed, so the list is emptied before it
            // is refilled.
            dataList.clear();
            FoundDynamicDataGroup foundDynamicDataGroup;
            List<String> infoKeys = new ArrayList<>();

            foundDynamicDataGroup = (FoundDynamicDataGroup) response.getData();

            if (foundDynamicDataGroup.getDynamicDataList() != null && foundDynamicDataGroup.getDynamicDataList().size() > 0
            ) {
                int size = foundDynamicDataGroup.getDynamicDataList().size();

                for (int i = 0; i < size; i++) {
                    FoundDynamicData foundDynamicData = foundDynamicDataGroup.getDynamicDataList().get(i);
                    // Only the four article types whose matching content is present are kept, and
                    // other items are dropped; each kept item's info key, when nonempty, is
                    // gathered so personal and stat data can be fetched for it.
                    if (foundDynamicData.getType() == 1 && foundDynamicData.getCinecismArticleInfo() != null) {
                        dataList.add(foundDynamicData);
                        String info = InfoUtils.buildInfoKey(foundDynamicData);
                        if (!TextUtils.isEmpty(info)) {
                            infoKeys.add(info);
                        }
                    } else if (foundDynamicData.getType() == 2 && foundDynamicData.getMovieSheetArticleInfo() != null) {
                        dataList.add(foundDynamicData);
                        String info = InfoUtils.buildInfoKey(foundDynamicData);
                        if (!TextUtils.isEmpty(info)) {
                            infoKeys.add(info);
                        }
                    } else if (foundDynamicData.getType() == 5 && foundDynamicData.getPersonArticleInfo() != null) {
                        dataList.add(foundDynamicData);
                        String info = InfoUtils.buildInfoKey(foundDynamicData);
                        if (!TextUtils.isEmpty(info)) {
                            infoKeys.add(info);
                        }
                    } else if (foundDynamicData.getType() == 7 && foundDynamicData.getActivityArticleInfo() != null) {
                        dataList.add(foundDynamicData);
                        String info = InfoUtils.buildInfoKey(foundDynamicData);
                        if (!TextUtils.isEmpty(info)) {
                            infoKeys.add(info);
                        }
                    }
                }

            }
            // Next page starts one page after this reply's start: start index 0 with page size 10
            // gives 10.
            nextStartIndex = foundDynamicDataGroup.getStartIndex() + pageSize;
            hasMore = foundDynamicDataGroup.hasMore();
            // Closes the pull indicator as a success and tells the list whether a footer for more
            // pages applies.
            refreshListView.finishRefreshWithMoreFlag(true, hasMore);

            // Load-more is enabled and its listener attached only when the server reports more
            // pages; loadMore then drives paging.
            if (hasMore) {
                refreshListView.setCanLoadMore(true);
                refreshListView.setOnLoadMoreListener(new com.ixvalix.component.refresh.RefreshListView.OnLoadMoreListener() {

                    @Override
                    public void onLoadMore() {
                        loadMore();
                    }
                });
            }
            // Marks the feed as present so updateEmptyState can insert the suggested-users row,
            // push dataList to the adapter and set the net state.
            dataLoaded = true;
            updateEmptyState();
            if (infoKeys.size() > 0) {
                // Tagged 111 so the stat reply lands in the type 111 branch below.
                MovieDataManager.getInstance().getFeedManager().fetchPersonalStatWithTag(111, this, infoKeys, "");
            }

            initialLoaded = true;
            // Forwards the reply after the list is rebuilt, so the outside listener sees the
            // finished state.
            if (callback != null) {
                callback.onSuccess(response);
            }
        } else if (2 == type) {
            FoundDynamicDataGroup foundDynamicDataGroup;
            List<String> infoKeys = new ArrayList<>();
            foundDynamicDataGroup = (FoundDynamicDataGroup) response.getData();

            if (foundDynamicDataGroup.getDynamicDataList() != null && foundDynamicDataGroup.getDynamicDataList().size() > 0
            ) {
                int size = foundDynamicDataGroup.getDynamicDataList().size();

                for (int i = 0; i < size; i++) {
                    FoundDynamicData foundDynamicData = foundDynamicDataGroup.getDynamicDataList().get(i);
                    // Items already in the list with the same type and id are skipped, so
                    // overlapping pages never show an article twice.
                    if (!isDuplicate(foundDynamicData)) {
                        if (foundDynamicData.getType() == 1 && foundDynamicData.getCinecismArticleInfo() != null) {
                            dataList.add(foundDynamicData);
                            String info = InfoUtils.buildInfoKey(foundDynamicData);
                            if (!TextUtils.isEmpty(info)) {
                                infoKeys.add(info);
                            }
                        } else if (foundDynamicData.getType() == 2 && foundDynamicData.getMovieSheetArticleInfo() != null) {
                            dataList.add(foundDynamicData);
                            String info = InfoUtils.buildInfoKey(foundDynamicData);
                            if (!TextUtils.isEmpty(info)) {
                                infoKeys.add(info);
                            }
                        } else if (foundDynamicData.getType() == 5 && foundDynamicData.getPersonArticleInfo() != null) {
                            dataList.add(foundDynamicData);
                            String info = InfoUtils.buildInfoKey(foundDynamicData);
                            if (!TextUtils.isEmpty(info)) {
                                infoKeys.add(info);
                            }
                        } else if (foundDynamicData.getType() == 7 && foundDynamicData.getActivityArticleInfo() != null) {
                            dataList.add(foundDynamicData);
                            String info = InfoUtils.buildInfoKey(foundDynamicData);
                            if (!TextUtils.isEmpty(info)) {
                                infoKeys.add(info);
                            }
                        }
                    }

                }

            }
            nextStartIndex = foundDynamicDataGroup.getStartIndex() + pageSize;
            hasMore = foundDynamicDataGroup.hasMore();
            // Closes the footer as a success with the new more-flag; when nothing is left,
            // load-more is switched off below.
            refreshListView.finishLoadMoreWithMoreFlag(true, hasMore);

            if (!hasMore) {
                refreshListView.setCanLoadMore(false);
            }
            // The appended page goes straight to the adapter; no suggested-users row is added on
            // load-more.
            adapter.updateData(dataList, true, 300);

            if (infoKeys.size() > 0) {
                MovieDataManager.getInstance().getFeedManager().fetchPersonalStatWithTag(111, this, infoKeys, "");
            }
        } else if (3 == type) {
            UserInfoGroup userInfoGroup;
            userInfoGroup = (UserInfoGroup) response.getData();
            userInfos = userInfoGroup.getUserInfoList();
            // Each suggested user starts with follow state 0, the state that onFollowClicked turns
            // into a follow request.
            for (int i = 0; i < userInfos.size(); i++) {
                UserInfo userInfo = userInfos.get(i);
                UserPersonalData personalData = new UserPersonalData();
                personalData.setFollowState(0);
                userInfo.setPersonalizedData(personalData);
            }
            recommendUsersLoaded = true;
            // Inserts the suggested-users row now if the feed has already arrived; otherwise the
            // feed reply does it.
            updateEmptyState();
        } else if (type == 111) {
            Object d = response.getData();
            // The merge runs on the main thread 1300 ms later; the reply is captured now and
            // applied to whatever dataList holds at that time.
            ThreadUtil.postToMainDelayed(new Runnable() {
                @Override
                public void run() {
                    if (d instanceof ResourcePersonalData) {
                        ResourcePersonalData resourcePersonalData = (ResourcePersonalData) d;
                        HashMap<String, PersonalData> personalDatas = resourcePersonalData.getPersonalData1();
                        HashMap<String, StatData> statDatas = resourcePersonalData.getStatData1();
                        if (dataList != null && dataList.size() > 0) {
                            ArrayList<FoundDynamicData> recommendInfos = dataList;
                            for (int i = 0; i < recommendInfos.size(); i++) {
                                FoundDynamicData articleInfo = recommendInfos.get(i);
                                // Keys are rebuilt with the same helper used for the request, so
                                // they match the returned maps; rows with no entry in either map
                                // are left unchanged.
                                String key = InfoUtils.buildInfoKey(articleInfo);
                                PersonalData personalData = personalDatas.get(key);
                                StatData statData = statDatas.get(key);
                                if (personalData != null || statData != null) {
                                    articleInfo = (FoundDynamicData) InfoUtils.fillStates(articleInfo, personalData, statData);
                                }
                            }
                            // Redraws the list so merged personal and stat data becomes visible.
                            adapter.updateData(dataList, true, 300);
                        }
                    }
                }
            }, 1300L);
        } else if (type == 4) {
            // Theme entries replace the previous list, and the header is rebuilt from them.
            MovieRecommendThemeInfoGroup themeGroup = (MovieRecommendThemeInfoGroup) response.getData();
            themeInfos = themeGroup.getThemeRecmdFuncConfigList();
            bindThemeHeader();
        }
    }

    /**
     * Rebuilds the theme header. A null or empty list leaves any existing header in place;
     * otherwise the old header is removed first so refreshes don't stack headers, and a new header
     * with a horizontal RecyclerView of the themes is added.
     */
    private void bindThemeHeader() {
        if (themeInfos != null && themeInfos.size() > 0) {
            if (themeHeaderView != null) {
                refreshListView.removeHeaderView(themeHeaderView);
            }
            themeHeaderView = LayoutInflater.from(getContext()).inflate(R.layout.layout_recommend_theme, null);
            RecyclerView recyclerView = (RecyclerView) themeHeaderView.findViewById(R.id.recycler);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
            recyclerView.setLayoutManager(linearLayoutManager);

            RecommendThemeAdapter themeAdapter = new RecommendThemeAdapter(getContext(), 1);
            recyclerView.setAdapter(themeAdapter);
            themeAdapter.setThemes(themeInfos);
            refreshListView.addHeaderView(themeHeaderView);
        }
    }

    /**
     * Once the feed has arrived, inserts a type 101 suggested-users row at index 8 if none exists
     * yet, the feed has at least 8 rows and users are known; then pushes the list to the adapter
     * and sets the net state and background by emptiness. With 10 rows the new row becomes the
     * ninth of 11, with 8 rows it is appended last, and with 7 rows none is added.
     */
    private void updateEmptyState() {
        if (dataLoaded) {
            boolean add = true;
            for (int i = 0; i < this.dataList.size(); i++) {
                if (this.dataList.get(i).getType() == 101) {
                    add = false;
                    break;
                }
            }
            if (add && this.dataList.size() >= 8 && userInfos != null && userInfos.size() > 0) {
                FoundDynamicData foundDynamicData = new FoundDynamicData();
                foundDynamicData.setType(101);
                foundDynamicData.setIsRecommendFollow(true);
                foundDynamicData.setUserInfoList(userInfos);
                this.dataList.add(8, foundDynamicData);
            }
            adapter.updateData(this.dataList, true, 300);

            // Net state 3 is set first and replaced by 2 when the list is empty, along with the
            // empty-page background.
            setNetState(3);

            if (this.dataList.size() <= 0) {
                setNetState(2);
                refreshListView.setBackgroundColor(getResources().getColor(R.color.color_white_activity_bg2));
            } else {
                refreshListView.setBackgroundColor(getResources().getColor(R.color.color_white_activity_content_bg));
            }
        }
    }

    /**
     * True when dataList already holds a row of the same type (1, 2, 5 or 7) whose article info
     * has the same id; rows of other types never match. Each call scans the whole list, so
     * appending n items costs n full scans.
     */
    private boolean isDuplicate(FoundDynamicData foundDynamicData) {
        int size = dataList.size();

        for (int i = 0; i < size; i++) {
            FoundDynamicData foundDynamicData1 = dataList.get(i);
            if (1 == foundDynamicData1.getType()) {
                MovieRecommendDailyArticleInfo movieRecommendDailyArticleInfo = foundDynamicData1.getCinecismArticleInfo();
                if (foundDynamicData.getType() == 1 && foundDynamicData.getCinecismArticleInfo() != null
                ) {
                    if (movieRecommendDailyArticleInfo.getId() == foundDynamicData.getCinecismArticleInfo().getId()) {
                        return true;
                    }
                }
            } else if (2 == foundDynamicData1.getType()) {
                MovieRecommendDailyMoviesetArticleInfo movieRecommendDailyMoviesetArticleInfo = foundDynamicData1.getMovieSheetArticleInfo();
                if (foundDynamicData.getType() == 2 && foundDynamicData.getMovieSheetArticleInfo() != null
                ) {
                    if (movieRecommendDailyMoviesetArticleInfo.getId() == foundDynamicData.getMovieSheetArticleInfo().getId()) {
                        return true;
                    }
                }
            } else if (5 == foundDynamicData1.getType()) {
                MovieRecommendDailyArticleInfo movieRecommendDailyArticleInfo = foundDynamicData1.getPersonArticleInfo();
                if (foundDynamicData.getType() == 5 && foundDynamicData.getPersonArticleInfo() != null
                ) {
                    if (movieRecommendDailyArticleInfo.getId() == foundDynamicData.getPersonArticleInfo().getId()) {
                        return true;
                    }
                }
            } else if (7 == foundDynamicData1.getType()) {
                MovieRecommendDailyArticleInfo movieRecommendDailyArticleInfo = foundDynamicData1.getActivityArticleInfo();
                if (foundDynamicData.getType() == 7 && foundDynamicData.getActivityArticleInfo() != null
                ) {
                    if (movieRecommendDailyArticleInfo.getId() == foundDynamicData.getActivityArticleInfo().getId()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * An initial failure sets net state 2 for code 18 and 1 otherwise; a refresh failure closes
     * the pull indicator and keeps the list; a load-more failure closes the footer with the
     * previous more-flag so another load can be tried. For types 0 and 1 the outside listener is
     * handed the failed response through its onSuccess.
     */
    @Override
    public void onFailure(Response response) {
        int type = response.getType();
        if (type == 0) {
            if (18 == response.getCode()) {
                setNetState(2);
            } else {
                setNetState(1);
            }
            if (callback != null) {
                callback.onSuccess(response);
            }
        } else if (1 == type) {
            refreshListView.finishRefresh(false);
            if (callback != null) {
                callback.onSuccess(response);
            }
        } else if (2 == type) {
            refreshListView.finishLoadMoreWithMoreFlag(false, hasMore);
        }
    }

    /**
     * Scrolls to the top. From far down, the list first jumps to row 20, so the smooth scroll
     * covers at most 20 rows; 150 ms later a hard selection of row 0 makes sure it ends exactly at
     * the top.
     */
    public void scrollToTop() {
        if (refreshListView.getFirstVisiblePosition() > 20) {
            refreshListView.setSelection(20);
        }
        refreshListView.smoothScrollToPosition(0);
        refreshListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (refreshListView != null) {
                    refreshListView.setSelection(0);
                }
            }
        }, 150);
    }

    @Override
    public void onMovieUpdated(MovieInfo data, int pos) {

        int movieId = data.getMovieIntroInfo().getId();
        AppNavigator.openMovieDetailMaybeMiniProgram(getActivity(), movieId, true);
    }

    @Override
    public void onMovieLoaded(MovieInfo info) {
    }

    @Override
    public void onMovieRemoved(MovieInfo info) {
    }

    /**
     * If the movie has a ticket grade, a ticket channel and stat data saying cinemas are online,
     * opens the ticket page in a web view and logs the purchase events and log code 62; otherwise,
     * if it has a play-source grade and at least one play source, opens the source list; with
     * neither, nothing happens.
     */
    @Override
    public void onMovieSelected(MovieInfo data) {
        if (data.getExtendPropData() != null && data.getExtendPropData().getTicketGrade() != null && data.getMovieIntroInfo().getTicketChannel() != null
                && data.getStatData() != null && data.getStatData().isCinemaOnline()
        ) {
            Intent intent = new Intent(getActivity(), MovieWebActivity.class);
            // The web activity reads the ticket channel URL from the "url" extra.
            intent.putExtra("url", data.getMovieIntroInfo().getTicketChannel().getUrl());
            startActivity(intent);
            EventLogger.logEvent(getActivity(), "buy_fromfeeds");
            EventLogger.logEvent(getActivity(), "buy_enterting");
            MovieDataManager.getInstance().getRecommendManager().addLog(62, 0, "" + data.getMovieIntroInfo().getId(), 1, 0);
        } else if (data.getExtendPropData() != null && data.getExtendPropData().getPlaySourceGrade() != null
                && data.getPlaySourceList() != null && data.getPlaySourceList().size() > 0) {
            Intent intent = new Intent(getActivity(), MovieSrcActivity2.class);
            Bundle bundle = new Bundle();
            // The source screen receives the movie intro, the source list, fixed origin and fr
            // values and the action name in one bundle.
            bundle.putSerializable("movie", data.getMovieIntroInfo());
            bundle.putSerializable("movieSrcs", data.getPlaySourceList());
            bundle.putInt("origin_statistic", 25);
            bundle.putInt("fr", 12);
            bundle.putString("action", "webviewplay_fromfeeds");
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    @Override
    public void onArticleSelected(MovieArticleInfo data) {
        AppNavigator.openUserDetailQuick(getActivity(), data.getAuthorInfo().getUserId());
        EventLogger.logEvent(getActivity(), "recommend_hot_review_ID");
    }

    @Override
    public void onArticleLoaded(MovieArticleInfo article) {
        MovieArticleInfoEx info = new MovieArticleInfoEx();
        info.setArticleInfo(article);
        AppNavigator.openComments(getActivity(), 2, info);
    }

    @Override
    public void onArticleUpdated(MovieArticleInfo info, boolean removePraiseDialog) {
    }

    @Override
    public void onArticleRemoved(MovieArticleInfo info) {
    }

    @Override
    public void onArticleShared(MovieArticleInfo article) {
        MovieArticleInfoEx info = new MovieArticleInfoEx();
        info.setArticleInfo(article);
        AppNavigator.openComments(getActivity(), 3, info);
    }

    @Override
    public void onArticleToggled(MovieArticleInfo info, boolean like) {
    }

    @Override
    public void onArticleReported(MovieArticleInfo data) {
    }

    @Override
    public void onUserClick(UserInfo userInfo) {
        AppNavigator.openUserDetailQuick(getActivity(), userInfo.getUserId());
        EventLogger.logEvent(getActivity(), "recommend_hot_review_ID");
    }

    @Override
    public void onFollowClicked(int userId, int followState) {
        if (MovieDataManager.getInstance().getAccountManager().isLoggedOut()) {
            DataApi.SessionManager.startLoginActivity(getContext());
        } else {
            if (followState == 0) {
                if (MovieDataManager.getInstance().getSignManager().followUser(getContext(), 25, this, userId)) {
                }
            } else if (followState == 2 || followState == 1) {
                if (MovieDataManager.getInstance().getSignManager().cancelFollowUser(getContext(), 25, this, userId)) {
                }
            }
        }
    }

    @Override
    public void onMarkChanged(int userId, int followState) {
        int size = dataList.size();
        for (int i = 0; i < size; i++) {
            FoundDynamicData foundDynamicData = dataList.get(i);
            List<UserInfo> userInfos = foundDynamicData.getUserInfoList();

            if (userInfos != null && userInfos.size() > 0) {
                for (int j = 0; j < userInfos.size(); j++) {
                    if (userInfos.get(j).getUserId() == userId) {
                        userInfos.get(j).getPersonalizedData().setFollowState(followState);
                    }
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onMarkSet(int userId, boolean praise) {
    }
}
