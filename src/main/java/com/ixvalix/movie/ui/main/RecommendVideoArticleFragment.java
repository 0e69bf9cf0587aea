/*
 * Shows a pull-to-refresh list of video articles, each wrapped as a type 6 FoundDynamicData, with
 * optional header rows for a recommendation banner and theme cards. onToggle and loadMore ask the
 * user manager for pages and pass this fragment as the listener, and onSuccess then branches on
 * the response type: 0 and 1 replace the list, 2 appends new items with duplicates dropped, 111
 * merges personal and stat data after a delay, 11 stores banner entries and 3 rebuilds the theme
 * header. The banner header is added only once both the list (dataLoaded) and the recommendations
 * (recommendLoaded) have arrived, whichever comes first. dynamicDataList is shared by the adapter,
 * the click and scroll listeners and the position-based overrides of the base video fragment,
 * which index it directly.
 */
package com.ixvalix.movie.ui.main;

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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.common.component.HorizontalListView;
import com.ixvalix.common.component.RefreshListView;
import com.ixvalix.common.utils.ThreadUtil;
import com.ixvalix.common.utils.http.ResponseListener;
import com.ixvalix.common.utils.net.response.Response;
import com.ixvalix.component.refresh.scrollablelayout.ScrollHelper;
import com.ixvalix.component.refresh.scrollablelayout.ScrollableLayout;
import com.ixvalix.movie.AppNavigator;
import com.ixvalix.movie.MovieApplication;
import com.ixvalix.movie.data.bean.FoundDynamicData;
import com.ixvalix.movie.data.bean.MovieArticleInfo;
import com.ixvalix.movie.data.bean.MovieArticleInfoEx;
import com.ixvalix.movie.data.bean.MovieRecommendDailyVideoInfo;
import com.ixvalix.movie.data.bean.MovieRecommendDailyVideoInfoGroup;
import com.ixvalix.movie.data.bean.MovieRecommendThemeInfo;
import com.ixvalix.movie.data.bean.MovieRecommendThemeInfoGroup;
import com.ixvalix.movie.data.bean.PersonalData;
import com.ixvalix.movie.data.bean.RecommendInfo;
import com.ixvalix.movie.data.bean.RecommendInfoGroup;
import com.ixvalix.movie.data.bean.ResourcePersonalData;
import com.ixvalix.movie.data.bean.StatData;
import com.ixvalix.movie.data.manager.EventLogger;
import com.ixvalix.movie.data.manager.MovieDataManager;
import com.ixvalix.movie.ui.adapter.MovieListAdapter;
import com.ixvalix.movie.ui.adapter.RecommendBannerAdapter;
import com.ixvalix.movie.ui.adapter.RecommendThemeAdapter;
import com.ixvalix.movie.ui.common.RecommendVideoFragment;
import com.ixvalix.movie.ui.listener.ArticleActionCallback;
import com.ixvalix.movie.ui.listener.ArticleCallback;
import com.ixvalix.movie.ui.listener.ToggleCallback;
import com.ixvalix.movie.util.InfoUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RecommendVideoArticleFragment extends RecommendVideoFragment implements ResponseListener, ScrollHelper.ScrollableViewProvider, ToggleCallback, ArticleCallback, ArticleActionCallback {
    /**
     * Optional outer listener. For first-page results of type 0 and 1, whether they succeed or
     * fail, it is handed the response through onSuccess.
     */
    private ResponseListener callback;
    /**
     * Only read in onScroll: when it is non-null and its header is not collapsed in portrait, the
     * list is held at its top.
     */
    private ScrollableLayout scrollableLayout;
    /**
     * Ids of video articles already logged as visible (log 116) by the idle-scroll handler. Only
     * the last two entries are compared, and onPageEnter empties it.
     */
    private ArrayList<Integer> reportedArticleIds = new ArrayList<>();
    /**
     * The banner's horizontal list. Its parent is the header row that addRecommendBanner removes
     * before it adds a new one.
     */
    private HorizontalListView topBannerList;
    /**
     * The theme header currently attached, kept so updateThemeHeader can remove it before adding a
     * replacement.
     */
    private View themeHeaderView;
    private List<MovieRecommendThemeInfo> themeInfos = new ArrayList<>();

    public void setCallback(ResponseListener listener) {
        this.callback = listener;
    }

    private RefreshListView refreshListView;

    private MovieListAdapter videoAdapter;
    /**
     * Banner entries from the type 11 response. The banner click handler indexes this list by the
     * clicked position.
     */
    private ArrayList<RecommendInfo> recommendInfos = new ArrayList<>();
    /**
     * Rows backing the adapter. A ListView position minus the header count gives an index into
     * this list.
     */
    private ArrayList<FoundDynamicData> dynamicDataList = new ArrayList();
    /**
     * Offset for the next loadMore, set to the response's start index plus pageSize. For example,
     * a page starting at 0 gives 10.
     */
    private int startIndex = 0;
    /**
     * Latest "more pages" flag from the server; onFailure passes it back when a load-more fails.
     */
    private boolean hasMore = false;
    private int pageSize = 10;
    /**
     * Set after the first list page arrives; onPageEnter loads only while this is false, and the
     * type 11 branch waits on it to add the banner.
     */
    private boolean dataLoaded = false;
    /**
     * Set after recommendations arrive; list responses add the banner only when this is true.
     */
    private boolean recommendLoaded = false;

    /**
     * 获取渲染视图
     */
    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 初始化视图
        View contentView = inflater.inflate(R.layout.layout_hlist_nodiv_noselector, null);
        contentView.setBackgroundColor(getResources().getColor(R.color.color_white_activity_bg2));

        refreshListView = (RefreshListView) contentView.findViewById(R.id.list);
        refreshListView.setCanRefresh(true);
        // Pull-to-refresh runs a forced reload (toggle type 1).
        refreshListView.setOnRefreshListener(new com.ixvalix.component.refresh.RefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                onToggle(true);
            }
        });
        refreshListView.setLoadPageCount(pageSize);
        videoAdapter = new MovieListAdapter(getActivity());
        // The adapter gets this fragment as its article, action and ex-view callback, so its
        // per-item events come back to the onArticle methods below.
        videoAdapter.setHeaderVisible(true);
        videoAdapter.setArticleCallback(this);
        videoAdapter.setArticleActionCallback(this);
        videoAdapter.setArticleExViewCallback(this);
        refreshListView.setAdapter(videoAdapter);
        refreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // ListView positions count header rows such as the banner and theme views. With
                // two headers, position 2 maps to data index 0.
                int itemIndex = position - refreshListView.getHeaderViewsCount();
                // 点击头部或底部视图时不处理
                if (itemIndex < 0 || itemIndex >= dynamicDataList.size()) {
                    return;
                }
                FoundDynamicData foundDynamicData = dynamicDataList.get(itemIndex);

                String articleTitle = null;
                // Only a type 6 entry whose whole article chain is non-null opens the critic page
                // and logs 115 with the article id as text.
                if (6 == foundDynamicData.getType()) {
                    MovieRecommendDailyVideoInfo videoInfo = foundDynamicData.getVideoArticleInfo();
                    if(videoInfo != null && videoInfo.getArticleData() != null && videoInfo.getArticleData().getArticleInfo() != null){
                        AppNavigator.openMovieCriticFrom(getActivity(),videoInfo.getArticleData().getArticleInfo().getId(),12,videoInfo.getArticleData().getArticleInfo().getContentUrl());
                        articleTitle = videoInfo.getArticleData().getArticleInfo().getTitle();
                        MovieDataManager.getInstance().getRecommendManager().addLog(115,0,videoInfo.getArticleData().getArticleInfo().getId()+"",1,0);
                    }
                }

                // Maps the day index to an event name: 0 to 3 give N0 to N3 and any other value
                // gives NN, so index 5 logs recommend_video_NN. The position parameter is the
                // 1-based index within the day.
                String eventId = foundDynamicData.getIndexOfDay() == 0 ? "recommend_video_N0" :
                        (1 == foundDynamicData.getIndexOfDay() ? "recommend_video_N1" :
                                (2 == foundDynamicData.getIndexOfDay() ? "recommend_video_N2" :
                                        (3 == foundDynamicData.getIndexOfDay() ? "recommend_video_N3" : "recommend_video_NN")));

                EventLogger.logEventWithParam(getActivity(), eventId, "position", (foundDynamicData.getIndexInDay() + 1) + "");

                // The title event fires only when a type 6 article was opened above and its title
                // is not empty.
                if (!TextUtils.isEmpty(articleTitle)) {
                    EventLogger.logEventWithParam(getActivity(), "recommend_video_click", "articleTitle", articleTitle);
                }
            }
        });


        refreshListView.setScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // The base class is told the list settled each time scrolling goes idle.
                if (scrollState == SCROLL_STATE_IDLE) {
                    onListScrolled(refreshListView);
                }

                // 滚动停止时上报可见的视频文章，跳过最近两次已上报的
                if (scrollState == SCROLL_STATE_IDLE) {
                    // Visible positions turned into data indices. They can be negative while
                    // headers are on screen or run past the data into the footer, so the loop
                    // checks both bounds.
                    int first = view.getFirstVisiblePosition() - refreshListView.getHeaderViewsCount();
                    int last = view.getLastVisiblePosition() - refreshListView.getHeaderViewsCount();

                    for (int i = first; i <= last; i++) {
                        if(i >= 0 && dynamicDataList.size() > i) {
                            FoundDynamicData data = dynamicDataList.get(i);
                            if(6 == data.getType() && data.getVideoArticleInfo() != null && data.getVideoArticleInfo().getArticleData() != null && data.getVideoArticleInfo().getArticleData().getArticleInfo() != null) {
                                boolean bFound = false;
                                // Compares only the last two reported ids. With a list of [5, 7,
                                // 9], id 5 is not found, so it is appended and logged again; an id
                                // still visible after two idle stops is not logged twice in a row.
                                for(int j = 0;j < 2;j++) {
                                    if(reportedArticleIds != null && reportedArticleIds != null &&  reportedArticleIds.size() - 1 - j >= 0 && reportedArticleIds.get(reportedArticleIds.size() - 1 - j) != null && reportedArticleIds.get(reportedArticleIds.size() - 1 - j).intValue() == data.getVideoArticleInfo().getArticleData().getArticleInfo().getId()) {
                                        bFound = true;
                                        break;
                                    }
                                }
                                if(!bFound) {
                                    reportedArticleIds.add(Integer.valueOf(data.getVideoArticleInfo().getArticleData().getArticleInfo().getId()));
                                    MovieDataManager.getInstance().getRecommendManager().addLog(116, 0, data.getVideoArticleInfo().getArticleData().getArticleInfo().getId() + "", 1, 0);
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Visibility is rechecked on every scroll callback, not only when scrolling stops.
                checkVisibility(refreshListView);

                // 处理顶部跳转按钮
                if (entered) {
                    // The go-to-top button appears once the first visible position, header rows
                    // included, is 6 or more, and only while the page is entered.
                    if (firstVisibleItem >= 6) {
                        ((MainActivity) getActivity()).setGotopVisible(true, true);
                    } else {
                        ((MainActivity) getActivity()).setGotopVisible(false, true);
                    }
                }

                // In portrait, while the outer header is expanded, any scroll of the list is
                // undone by jumping back to position 0 at offset 0. The list content therefore
                // stays at its top until the header collapses.
                if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT && null != scrollableLayout && !scrollableLayout.isHeaderCollapsed()){
                    int topIndex = refreshListView.getFirstVisiblePosition();
                    int topOffset = 0;
                    if (refreshListView.getChildCount() > 0) {
                        View firstChildView = refreshListView.getChildAt(0);
                        topOffset = firstChildView.getTop();
                    }
                    if(topIndex != 0 || topOffset != 0) {
                        refreshListView.setSelection(0);
                    }
                }
            }

        });

        //setup video player
        setupPlayer(true, true);

        categoryId = 39;
        return contentView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters this fragment, which onToggle, loadMore and onRetry pass to the user manager
        // as the response listener.
        MovieDataManager.getInstance().getUserManager().removeCallbacksOf(this);
    }

    @Override
    public void onPageEnter() {
        super.onPageEnter();
        // Only the first entry triggers a load; later entries keep the current data until a
        // refresh.
        if (!dataLoaded) {
            onToggle(false);
        }
        if (!recommendLoaded) {
            refreshEmptyState();
        }

        // Cleared on every entry so that visible articles are logged again on each visit.
        reportedArticleIds.clear();
    }

    @Override
    public void onPageLeave() {
        super.onPageLeave();
    }

    @Override
    public View getScrollableView() {
        return refreshListView;
    }

    @Override
    public void onArticleExViewUpdated(MovieArticleInfoEx articleInfoEx) {

    }

    @Override
    protected long getVideoId(int position) {
        // These position lookups assume a valid data index. A type 6 entry is expected to have its
        // full article chain, and any other type gives 0 or null; every entry that onSuccess adds
        // is type 6.
        FoundDynamicData foundDynamicData = dynamicDataList.get(position);
        return 6 == foundDynamicData.getType() ? foundDynamicData.getVideoArticleInfo().getArticleData().getArticleInfo().getVideoId() : 0;
    }

    @Override
    protected String getVideoUrl(int position) {
        FoundDynamicData foundDynamicData = dynamicDataList.get(position);
        return 6 == foundDynamicData.getType() ? foundDynamicData.getVideoArticleInfo().getVideoUrl() : null;
    }

    @Override
    protected String getDurationText(int position) {
        FoundDynamicData foundDynamicData = dynamicDataList.get(position);
        return 6 == foundDynamicData.getType() ? foundDynamicData.getVideoArticleInfo().getArticleData().getArticleInfo().getLengthStr() : null;
    }

    @Override
    protected String getArticleTitle(int position) {
        FoundDynamicData foundDynamicData = dynamicDataList.get(position);
        return 6 == foundDynamicData.getType() ? foundDynamicData.getVideoArticleInfo().getArticleData().getArticleInfo().getTitle() : null;
    }

    @Override
    protected void  markArticleRead(int position) {
        // Opens the critic page only when the type 6 chain is complete, using the article id and
        // content URL.
        FoundDynamicData foundDynamicData = dynamicDataList.get(position);
        if(6 == foundDynamicData.getType() && foundDynamicData.getVideoArticleInfo() != null && foundDynamicData.getVideoArticleInfo().getArticleData() != null && foundDynamicData.getVideoArticleInfo().getArticleData().getArticleInfo() != null) {
            AppNavigator.openMovieCritic(getActivity(),foundDynamicData.getVideoArticleInfo().getArticleData().getArticleInfo().getId(),foundDynamicData.getVideoArticleInfo().getArticleData().getArticleInfo().getContentUrl());
        }
    }

    @Override
    public void onArticleExViewBound(int position, RelativeLayout articleExContainer) {
        super.onArticleExViewBound(position, articleExContainer);
        // Logs 115 each time an item's extra view is bound, with no dedup, unlike the scroll-based
        // 116 log.
        FoundDynamicData foundDynamicData = dynamicDataList.get(position);
        if(6 == foundDynamicData.getType() && foundDynamicData.getVideoArticleInfo() != null && foundDynamicData.getVideoArticleInfo().getArticleData() != null && foundDynamicData.getVideoArticleInfo().getArticleData().getArticleInfo() != null) {
            int id = foundDynamicData.getVideoArticleInfo().getArticleData().getArticleInfo().getId();
            MovieDataManager.getInstance().getRecommendManager().addLog(115, 0, id + "", 1, 0);
        }
    }

    @Override
    protected String getPageName() {
        return "RecommendVideoArticleFragment2";
    }

    @Override
    public void onRetry() {
        // A retry is a normal, unforced load, so it runs through the same loading state as a first
        // entry.
        super.onRetry();
        onToggle(false);
    }

    /**
     * 手动触发刷新数据
     */
    @Override
    public void onToggle(boolean force) {
        // Toggle type 0 is a normal load and 1 a forced one; loadMore uses 2. These are the types
        // that onSuccess and onFailure branch on.
        int toggleType = 0;
        if (force) toggleType = 1;
        boolean needRefresh = MovieDataManager.getInstance().getUserManager().loadVideoArticle(toggleType, this, 0, pageSize);
        // When the load is not forced and the manager reports a refresh is needed, the net state
        // is set to 0 before the response arrives. A forced pull-to-refresh keeps its own
        // indicator instead.
        if (!force && needRefresh) {
            setNetState(0);
            refreshEmptyState();
        }
        // Theme config is requested on every toggle; its type 3 response rebuilds the theme
        // header.
        MovieDataManager.getInstance().getUserManager().loadThemeFuncConfig(3, this, 0, 6, 2);
    }

    /**
     * 刷新页面空数据页
     */
    private void refreshEmptyState() {

    }

    public void loadMore() {
        // Requests the page at startIndex with toggle type 2, so its result lands in the append
        // branch of onSuccess.
        MovieDataManager.getInstance().getUserManager().loadVideoArticle(2, this, startIndex, pageSize);
    }

    private void updateThemeHeader() {
        // An empty or null theme list leaves any existing header in place.
        if (themeInfos == null || themeInfos.size() <= 0) return;

        if(themeHeaderView != null) {
            // The old header is removed first, so repeated type 3 responses never stack theme
            // rows. The new one goes after any existing headers, so the order of header rows
            // depends on which response arrived last.
            refreshListView.removeHeaderView(themeHeaderView);
        }

        // header item
        themeHeaderView = LayoutInflater.from(getContext()).inflate(R.layout.layout_recommend_theme, null);
        RecyclerView recyclerView = (RecyclerView)themeHeaderView.findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        RecommendThemeAdapter adapter = new RecommendThemeAdapter(getContext(), 2);
        recyclerView.setAdapter(adapter);
        adapter.setThemes(themeInfos);
        refreshListView.addHeaderView(themeHeaderView);
    }

    /**
     * 获取响应数据
     */
    @Override
    public void onSuccess(Response response) {
        // The type of the response decides which branch runs; each request above produces one of
        // these types.
        int responseType = response.getType();
        if (0 == responseType || 1 == responseType) {
            // Types 0 and 1 rebuild the list from scratch, so a refresh drops every item loaded by
            // earlier load-mores.
            dynamicDataList.clear();
            MovieRecommendDailyVideoInfoGroup data = (MovieRecommendDailyVideoInfoGroup) response.getData();

            // Keys that are not empty are collected to fetch personal and stat data for the new
            // rows.
            List<String> keyList = new ArrayList<>();
            if(data.getVideoArticleInfoList() != null && data.getVideoArticleInfoList().size() > 0) {
                for (int i = 0, size = data.getVideoArticleInfoList().size(); i < size; i++) {

                    MovieRecommendDailyVideoInfo info = data.getVideoArticleInfoList().get(i);
                    FoundDynamicData foundDynamicData = new FoundDynamicData();
                    foundDynamicData.setType(6);
                    foundDynamicData.setVideoArticleInfo(info);
                    dynamicDataList.add(foundDynamicData);

                    String key = InfoUtils.buildInfoKey(foundDynamicData);
                    if (!TextUtils.isEmpty(key)) {
                        keyList.add(key);
                    }
                }
            }

            startIndex = data.getStartIndex() + pageSize;
            hasMore = data.hasMore();
            // Type 0 sets net state 3; type 1 closes the pull-refresh indicator with the new more
            // flag instead.
            if (0 == responseType) {
                setNetState(3);
            } else {
                refreshListView.finishRefreshWithMoreFlag(true, hasMore);
            }
            // Load-more is enabled here only when the server reports more; the type 2 branch turns
            // it off once a page reports none.
            if (hasMore) {
                refreshListView.setCanLoadMore(true);
                refreshListView.setOnLoadMoreListener(new com.ixvalix.component.refresh.RefreshListView.OnLoadMoreListener() {
                    @Override
                    public void onLoadMore() {
                        loadMore();
                    }
                });
            }

            videoAdapter.setData(dynamicDataList, true);

            // An empty result shows net state 2 and switches to the empty-page background;
            // otherwise the content background is used.
            if(dynamicDataList.size() <= 0){
                setNetState(2);
                refreshListView.setBackgroundColor(getResources().getColor(R.color.color_white_activity_bg2));
            } else {
                refreshListView.setBackgroundColor(getResources().getColor(R.color.color_white_activity_content_bg));
            }

            // If recommendations came first, the banner waits until now so it sits over a filled
            // list.
            if (recommendLoaded) {
                addRecommendBanner();
            }

            dataLoaded = true;

            if(callback != null){
                callback.onSuccess(response);
            }

            // 拉取个人及统计数据
            if(keyList.size() > 0) {
                // The reply to this fetch comes back as type 111, handled below.
                MovieDataManager.getInstance().getFeedManager().fetchPersonalStatWithTag(111, this, keyList, "");
            }
        } else if (2 == responseType) {
            // Type 2 appends one page. The keys fetched cover only the newly added rows.
            MovieRecommendDailyVideoInfoGroup data = (MovieRecommendDailyVideoInfoGroup) response.getData();
            if (data.getVideoArticleInfoList() != null && data.getVideoArticleInfoList().size() > 0) {
                List<String> keyList = new ArrayList<>();
                for (int i = 0, size = data.getVideoArticleInfoList().size(); i < size; i++) {
                    MovieRecommendDailyVideoInfo info = data.getVideoArticleInfoList().get(i);
                    FoundDynamicData foundDynamicData = new FoundDynamicData();
                    foundDynamicData.setType(6);
                    foundDynamicData.setVideoArticleInfo(info);
                    // 加载更多时去重
                    if (!isDuplicate(foundDynamicData)) {
                        dynamicDataList.add(foundDynamicData);

                        String key = InfoUtils.buildInfoKey(foundDynamicData);
                        if (!TextUtils.isEmpty(key)) {
                            keyList.add(key);
                        }
                    }
                }
                if (keyList.size() > 0) {
                    MovieDataManager.getInstance().getFeedManager().fetchPersonalStatWithTag(111, this, keyList, "");
                }
            }

            // startIndex advances from the response's own start, not from the previous value.
            startIndex = data.getStartIndex() + pageSize;
            hasMore = data.hasMore();
            setNetState(3);
            refreshListView.finishLoadMoreWithMoreFlag(true, hasMore);
            if (!hasMore) {
                refreshListView.setCanLoadMore(false);
            }
            videoAdapter.setData(dynamicDataList, true);
        } else if (111 == responseType) {
            final Object data = response.getData();
            // The merge runs on the main thread 1300 ms later, reading the data captured here.
            // Each row's key is looked up in both maps, and the adapter is given the list again
            // afterwards.
            ThreadUtil.postToMainDelayed(new Runnable() {
                @Override
                public void run() {
                    if (data instanceof ResourcePersonalData) {
                        ResourcePersonalData resourcePersonalData = (ResourcePersonalData) data;
                        HashMap<String, PersonalData> individualDatas = resourcePersonalData.getPersonalData1();
                        HashMap<String, StatData> statDatas = resourcePersonalData.getStatData1();
                        if (dynamicDataList != null && dynamicDataList.size() > 0) {
                            ArrayList<FoundDynamicData> dynamicDatas = dynamicDataList;
                            for (int i = 0; i < dynamicDatas.size(); i++) {
                                FoundDynamicData d = dynamicDatas.get(i);
                                String key = InfoUtils.buildInfoKey(d);
                                PersonalData personalData = individualDatas.get(key);
                                StatData statData = statDatas.get(key);
                                // Rows that have neither personal nor stat data are left
                                // unchanged.
                                if (personalData != null || statData != null) {
                                    FoundDynamicData foundDynamicData = (FoundDynamicData)InfoUtils.fillStates(d, personalData, statData);
                                }
                            }
                            videoAdapter.setData(dynamicDataList, true);
                        }


                    }
                }
            }, 1300);
        } else if (11 == responseType) {
            // Replaces all banner entries. The banner is rebuilt now if the list is already
            // loaded; otherwise the next list response adds it.
            recommendInfos.clear();
            RecommendInfoGroup data = (RecommendInfoGroup) response.getData();
            if (data.getRecommends() != null && data.getRecommends().size() > 0) {
                recommendInfos.addAll(data.getRecommends());

            }
            if (dataLoaded) {
                addRecommendBanner();
            }
            recommendLoaded = true;
        } else if(3 == responseType){
            // Swaps in the new theme list and rebuilds the header from it.
            MovieRecommendThemeInfoGroup data = (MovieRecommendThemeInfoGroup)response.getData();
            themeInfos = data.getThemeRecmdFuncConfigList();
            updateThemeHeader();
        }
    }

    /**
     * Scans all rows in a linear search, so an append costs page size times list length. An
     * existing type 6 row is expected to have a non-null video info.
     */
    private boolean isDuplicate(FoundDynamicData fd) {
        for (int i = 0, size = dynamicDataList.size(); i < size; i++) {
            FoundDynamicData d = dynamicDataList.get(i);
            if (6 == d.getType()) {
                MovieRecommendDailyVideoInfo info = d.getVideoArticleInfo();
                if (fd.getType() == 6 && fd.getVideoArticleInfo() != null) {
                    if (info.getId() == fd.getVideoArticleInfo().getId()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * 获取错误响应
     */
    @Override
    public void onFailure(Response response) {
        int responseType = response.getType();
        // Type 0 failures show net state 2 for code 18 and state 1 for any other code.
        if (responseType == 0) {
            if (18==response.getCode()) {
                setNetState(2);
            } else {
                setNetState(1);
            }
            if(callback != null){
                callback.onSuccess(response);
            }
        } else if (1 == responseType) {
            // A failed refresh closes the indicator without touching the current list.
            refreshListView.finishRefresh(false);
            if(callback != null){
                callback.onSuccess(response);
            }
        } else if (2 == responseType) {
            // A failed load-more keeps the previous more flag, and startIndex stays unchanged for
            // the next attempt.
            refreshListView.finishLoadMoreWithMoreFlag(false, hasMore);
        }
    }

    public void addRecommendBanner() {
        if(topBannerList != null){
            // The banner list sits inside the inflated row, so its parent is the header view to
            // remove.
            refreshListView.removeHeaderView((View)topBannerList.getParent());
        }

        if (recommendInfos.size() > 0) {
            // Up to 100 entries use the single-row layout and more use the row2 layout. For
            // example, 3 entries give the single row.
            int resourceId = (recommendInfos.size() <= 100) ? R.layout.fragment_recommend2_stat_banner_layout : R.layout.fragment_recommend2_stat_banner_row2_layout;
            LinearLayout viewLayout = (LinearLayout) View.inflate(getActivity(), resourceId, null);
            topBannerList = (HorizontalListView) viewLayout.findViewById(R.id.horizontalListView);
            RecommendBannerAdapter recommendBannerAdapter = new RecommendBannerAdapter(getActivity());
            recommendBannerAdapter.setRecommends(recommendInfos);
            topBannerList.setAdapter(recommendBannerAdapter);
            topBannerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The horizontal list has no header rows, so its position indexes
                    // recommendInfos directly.
                    RecommendInfo recommendInfo = recommendInfos.get(position);
                    handleRecommendAction(recommendInfo);
                    EventLogger.logEvent(getActivity(), "recommend_video_top");
                    // Act type 5 logs an ID event with a 1-based position; any other type, or a
                    // missing act param, logs the others event.
                    if(recommendInfo.getActParam() != null && recommendInfo.getActParam().getActType() == 5){
                        EventLogger.logEventWithParam(getActivity(), "recommend_video_top_ID", "position", (position + 1) + "");
                    }else{
                        EventLogger.logEvent(getActivity(), "recommend_video_top_others");
                    }
                }
            });

            // Added as a non-selectable header, so taps on the row itself do not reach the list's
            // item click handler.
            refreshListView.addHeaderView(viewLayout, null, false);
        }
    }

    private void handleRecommendAction(RecommendInfo recommendInfo) {
        // Copies the func code into the act param before handing it over. The application's
        // current activity is assumed to be a MainActivity, and the entry's act param must not be
        // null.
        recommendInfo.getActParam().setFuncCode(recommendInfo.getFuncCode());
        MainActivity mainActivity = (MainActivity) ((MovieApplication) getActivity().getApplication()).getCurrentActivity();
        mainActivity.handleActParam(recommendInfo.getActParam());
    }

    @Override
    public void onArticleSelected(MovieArticleInfo articleInfo) {
        // Without the article or its author, nothing opens and nothing is logged.
        if(articleInfo == null || articleInfo.getAuthorInfo() == null) return;

        AppNavigator.openUserDetailQuickFrom(getActivity(), articleInfo.getAuthorInfo().getUserId(), 39);
        EventLogger.logEvent(getActivity(), "recommend_hot_video_ID");
    }

    @Override
    public void onArticleLoaded(MovieArticleInfo articleInfo) {
        // Wraps the article so the comments page opens in mode 2; onArticleShared uses mode 3 the
        // same way.
        final MovieArticleInfoEx info = new MovieArticleInfoEx();
        info.setArticleInfo(articleInfo);
        AppNavigator.openComments(getActivity(), 2, info);
    }

    @Override
    public void onArticleUpdated(MovieArticleInfo articleInfo, boolean isAuthor) {
    }

    @Override
    public void onArticleRemoved(MovieArticleInfo articleInfo) {
    }

    @Override
    public void onArticleShared(MovieArticleInfo articleInfo) {
        final MovieArticleInfoEx info = new MovieArticleInfoEx();
        info.setArticleInfo(articleInfo);
        AppNavigator.openComments(getActivity(), 3, info);
    }

    @Override
    public void onArticleToggled(MovieArticleInfo articleInfo, boolean liked) {
    }

    @Override
    public void onArticleReported(MovieArticleInfo movieArticleInfo) {
    }

    public void scrollToTop(){
        // Jumping to row 20 first limits the smooth scroll to at most 20 rows. The delayed
        // setSelection(0) after 150 ms makes sure the list ends exactly at the top.
        if(refreshListView.getFirstVisiblePosition() > 20){
            refreshListView.setSelection(20);
        }
        refreshListView.smoothScrollToPosition(0);
        refreshListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(refreshListView != null) {
                    refreshListView.setSelection(0);
                }
            }
        }, 150);
    }
}
