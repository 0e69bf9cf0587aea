/*
 * Shows one category of hot articles as a paged, pull-to-refresh list under a header with a
 * blurred cover, a title and a total count, and offers a share dialog for that header's
 * recommendation. setCategory and setScrollHelper must be called before the view is created,
 * because view creation and every scroll read them. The first load starts on page entry or retry,
 * pull-to-refresh reloads offset 0, and scrolling past the last row requests the next page. All
 * three requests report to onSuccess and onFailure, which branch on the response type to replace
 * or extend dataList. dataList is shared by the adapter, the row click handler and the duplicate
 * check.
 */
package com.ixvalix.movie.ui.main;

import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.common.activity.NetStateFragment;
import com.ixvalix.common.component.RefreshListView;
import com.ixvalix.common.component.ScrollTracker;
import com.ixvalix.common.utils.http.ResponseListener;
import com.ixvalix.common.utils.net.response.Response;
import com.ixvalix.common.utils.imageloader.ImageLoadHelper;
import com.ixvalix.movie.AppNavigator;
import com.ixvalix.movie.baseservice.share.ShareHelper;
import com.ixvalix.movie.data.bean.FoundDynamicData;
import com.ixvalix.movie.data.bean.MovieArticleInfo;
import com.ixvalix.movie.data.bean.MovieArticleInfoEx;
import com.ixvalix.movie.data.bean.MovieRecommendDailyArticleInfo;
import com.ixvalix.movie.data.bean.MovieRecommendDailyMoviesetArticleInfo;
import com.ixvalix.movie.data.bean.RecommendInfo;
import com.ixvalix.movie.data.bean.StatFoundDynamicDataGroup;
import com.ixvalix.movie.data.manager.EventLogger;
import com.ixvalix.movie.data.manager.MovieDataManager;
import com.ixvalix.movie.ui.adapter.MovieListAdapter;
import com.ixvalix.movie.ui.listener.ArticleActionCallback;
import com.ixvalix.movie.ui.listener.ArticleCallback;
import com.ixvalix.movie.util.BlurImageLoader;

import java.util.ArrayList;

/**
 * Acts as its own network listener, share-dialog click listener and adapter callback, so every
 * request and every adapter event lands on this one instance.
 */
public class RecommendArticleFragment2 extends NetStateFragment implements
        View.OnClickListener, ResponseListener, ArticleCallback,
        ArticleActionCallback {

    private RefreshListView listView;
    private MovieListAdapter adapter;
    private View headerView;
    private ImageView coverImage;
    private TextView titleView, summaryView;
    private ScrollTracker scrollHelper;

    /**
     * Holds only entries of type 1, 2, 5 or 7 whose matching payload is non-null, in the order the
     * adapter shows them after the header row.
     */
    private ArrayList<FoundDynamicData> dataList = new ArrayList<FoundDynamicData>();
    private String category;
    private RecommendInfo recommendInfo;
    /**
     * Offset sent with the next load-more request, recomputed after each successful page.
     */
    private int nextIndex = 0;
    /**
     * Last more-data flag from the server, read by the scroll listener and passed back to the list
     * when refresh or load-more finishes.
     */
    private boolean hasMore = false;
    /**
     * Server-reported item count shown in the header summary.
     */
    private int total;
    private int pageSize = 20;
    private Dialog shareDialog;

    private long lastRequestTime;
    /**
     * Becomes true only after a successful first load or refresh, so later page entries skip the
     * initial request.
     */
    private boolean loaded = false;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_list2, null);
        view.setBackgroundColor(getResources().getColor(R.color.color_white_activity_bg2));

        listView = (RefreshListView) view.findViewById(R.id.list);
        listView.setCanRefresh(true);
        // Pull-to-refresh always reloads from offset 0 as request type 1 and keeps the current
        // rows until the response arrives.
        listView.setOnRefreshListener(new com.ixvalix.component.refresh.RefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData(true);
            }
        });

        View emptyView = inflater.inflate(R.layout.item_list_bottom, null);
        listView.setCustomNoDataView(emptyView);
        listView.setScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
                // Relies on scrollHelper having been set; each scroll-state change is forwarded
                // before the top check below.
                scrollHelper.onScrollStateChanged(absListView, i);

                // The tracker is reset only when the first visible row sits exactly at the top
                // edge (top == 0) while position 0 is visible, not when the list is merely near
                // the top.
                if (absListView.getFirstVisiblePosition() == 0) {
                    View itemView = absListView.getChildAt(0);
                    if (itemView != null) {
                        if (itemView.getTop() == 0) {
                            scrollHelper.reset();
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                scrollHelper.onScroll(absListView, firstVisibleItem, visibleItemCount, totalItemCount);

                // Load-more is only enabled once the list has more items than fit on
                // screen. The listener and the no-more flag are set again on every scroll callback
                // while that holds, so hasMore changes show up on the next scroll.
                if (totalItemCount > visibleItemCount) {
                    listView.setCanLoadMore(true);
                    listView.setOnLoadMoreListener(new com.ixvalix.component.refresh.RefreshListView.OnLoadMoreListener() {
                        @Override
                        public void onLoadMore() {
                            loadMore();
                        }
                    });
                    listView.setNoMoreData(hasMore ? false : true);
                }
            }
        });

        headerView = inflater.inflate(R.layout.fragment_stat_recommend_head, null);
        // Kept invisible but laid out until bindHeader runs after the first successful response,
        // so no empty title or cover shows meanwhile.
        headerView.setVisibility(View.INVISIBLE);
        coverImage = (ImageView) headerView.findViewById(R.id.cover);
        titleView = (TextView) headerView.findViewById(R.id.title);
        summaryView = (TextView) headerView.findViewById(R.id.summary);

        // Added as a non-selectable header, so it takes no row clicks, but it still shifts every
        // adapter position by the header count.
        listView.addHeaderView(headerView, null, false);

        adapter = new MovieListAdapter(getActivity());
        // The adapter reports article events back through the onArticle* methods of this fragment.
        adapter.setArticleCallback((ArticleCallback) this);
        adapter.setArticleActionCallback((ArticleActionCallback) this);

        adapter.setFirstItemLayout(R.layout.fragment_recommend2_article_item_1_style2);
        adapter.setSecondItemLayout(R.layout.fragment_recommend2_article_item_2_style2);

        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Converts the list position to a dataList index; with one header, position 1 maps
                // to index 0.
                int index = position - listView.getHeaderViewsCount();
                FoundDynamicData data = dataList.get(index);
                int sourceType = 0;
                String logKey = "";
                // Only the two known categories get a source type (40 or 50) and a log key; any
                // other category keeps source 0 and logs nothing.
                if (category.equals("HOT_ARTICLE_WEEKLY")) {
                    logKey = "list_7dayfavorite_review_N";
                    sourceType = 40;
                } else if (category.equals("HOT_ARTICLE_MONTH")) {
                    logKey = "list_30dayfavorite_review_N";
                    sourceType = 50;
                }
                // Types 1, 5 and 7 open the critic screen and type 2 opens the review screen; each
                // requires the payload, its article data and the nested article info to be
                // non-null, otherwise the click does nothing.
                if (1 == data.getType()) {
                    MovieRecommendDailyArticleInfo info = data.getCinecismArticleInfo();
                    if (info != null && info.getArticleData() != null) {
                        if (info.getArticleData().getArticleInfo() != null) {
                            AppNavigator.openMovieCriticFrom(getActivity(), info.getArticleData().getArticleInfo().getId(),
                                    sourceType, info.getArticleData().getArticleInfo().getContentUrl());
                        }
                    }
                } else if (2 == data.getType()) {
                    MovieRecommendDailyMoviesetArticleInfo info = data.getMovieSheetArticleInfo();
                    if (info != null && info.getArticleData() != null) {
                        if (info.getArticleData().getArticleInfo() != null) {
                            AppNavigator.openMovieReviewFrom(getActivity(), info.getArticleData().getArticleInfo().getId(),
                                    sourceType, info.getArticleData().getArticleInfo().getContentUrl());
                        }
                    }
                } else if (5 == data.getType()) {
                    MovieRecommendDailyArticleInfo info = data.getPersonArticleInfo();
                    if (info != null && info.getArticleData() != null) {
                        if (info.getArticleData().getArticleInfo() != null) {
                            AppNavigator.openMovieCriticFrom(getActivity(), info.getArticleData().getArticleInfo().getId(),
                                    sourceType, info.getArticleData().getArticleInfo().getContentUrl());
                        }
                    }
                } else if (7 == data.getType()) {
                    MovieRecommendDailyArticleInfo info = data.getActivityArticleInfo();
                    if (info != null && info.getArticleData() != null) {
                        if (info.getArticleData().getArticleInfo() != null) {
                            AppNavigator.openMovieCriticFrom(getActivity(), info.getArticleData().getArticleInfo().getId(),
                                    sourceType, info.getArticleData().getArticleInfo().getContentUrl());
                        }
                    }
                }
                if (!TextUtils.isEmpty(logKey)) {
                    // Uses the raw list position, which counts the header, so with one header the
                    // first article is logged as 2.
                    EventLogger.logEventWithParam(getActivity(), logKey, "position", "" + (position + 1));
                }

            }
        });

        // A page-view event is logged once per view creation, again only for the two known
        // categories.
        String logKey = "";
        if (category.equals("HOT_ARTICLE_WEEKLY")) {
            logKey = "list_7dayfavorite_review";
        } else if (category.equals("HOT_ARTICLE_MONTH")) {
            logKey = "list_30dayfavorite_review";
        }
        if (!TextUtils.isEmpty(logKey)) {
            EventLogger.logEvent(getActivity(), logKey);
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Removes this fragment from the user manager, which was given it as the listener in
        // loadData and loadMore.
        MovieDataManager.getInstance().getUserManager().removeCallbacksOf(this);
    }

    @Override
    public void onPageEnter() {
        // The request runs only until a load has succeeded, but the timestamp is refreshed on
        // every entry.
        if (!loaded) {
            loadData(false);
        }
        lastRequestTime = System.currentTimeMillis();
    }

    @Override
    public void onPageLeave() {
        int duration = (int) (System.currentTimeMillis() - lastRequestTime);
    }

    @Override
    protected String getPageName() {
        return "StatRecommendArticleFragment2";
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setScrollHelper(ScrollTracker scrollHelper) {
        this.scrollHelper = scrollHelper;
    }

    @Override
    public void onRetry() {
        super.onRetry();
        loadData(false);
    }

    /**
     * Type 0 is the first load and type 1 a refresh; both request offset 0 with pageSize items.
     * The net state is set to 0 only for a first load and only when loadHotArticle returns true,
     * so a refresh leaves the list's own indicator in charge.
     */
    protected void loadData(boolean isRefresh) {

        int type = 0;
        if (isRefresh) {
            type = 1;
        }
        boolean b = MovieDataManager.getInstance().getUserManager().loadHotArticle(type, this,
                category, 0, pageSize);
        if (b) {
            if (!isRefresh) {
                this.setNetState(0);
            }
        }
    }

    protected void loadMore() {

        // Type 2 requests the page at nextIndex; the return value is not checked, so a request
        // that does not start changes nothing here.
        MovieDataManager.getInstance().getUserManager().loadHotArticle(2, this,
                category, nextIndex, pageSize);
    }

    @Override
    public void onSuccess(Response response) {
        // Branches on the same type codes that loadData and loadMore pass: 0 and 1 replace the
        // list, 2 appends to it.
        int type = response.getType();
        if (type == 0 || 1 == type) {
            // Cleared before filtering, so a refresh replaces the rows instead of adding to them.
            dataList.clear();

            StatFoundDynamicDataGroup dataGroup =
                    (StatFoundDynamicDataGroup) response.getData();
            if (dataGroup.getDynamicDataList() != null
                    && dataGroup.getDynamicDataList().size() > 0) {
                int size = dataGroup.getDynamicDataList().size();
                for (int i = 0; i < size; i++) {
                    FoundDynamicData data = dataGroup.getDynamicDataList().get(i);
                    // Entries with any other type, or with the matching payload missing, are
                    // dropped, so dataList can hold fewer items than the page size.
                    if (data.getType() == 1 && data.getCinecismArticleInfo() != null) {
                        dataList.add(data);
                    } else if (data.getType() == 2 && data.getMovieSheetArticleInfo() != null) {
                        dataList.add(data);
                    } else if (data.getType() == 5 && data.getPersonArticleInfo() != null) {
                        dataList.add(data);
                    } else if (data.getType() == 7 && data.getActivityArticleInfo() != null) {
                        dataList.add(data);
                    }
                }
            }
            // Derived from the server's start index plus pageSize, not from how many items
            // survived filtering; a page starting at 0 gives 20, so dropped items never shift the
            // next offset.
            nextIndex = dataGroup.getStartIndex() + pageSize;
            hasMore = dataGroup.hasMore();

            // A first load sets net state 3; a refresh instead closes the list's refresh indicator
            // with the new more-data flag.
            if (type == 0) {
                this.setNetState(3);
            } else {
                listView.finishRefreshWithMoreFlag(true, hasMore);
            }

            // Checked after the line above, so an empty filtered list overrides state 3 with state
            // 2, the same state onFailure sets for code 18.
            if (dataList.size() <= 0) {
                this.setNetState(2);
            }

            // Both fields must be set before bindHeader, which reads them to fill the header.
            recommendInfo = dataGroup.getRecommend();
            total = dataGroup.getTotal();

            bindHeader();

            adapter.setData(dataList);

            // Set only on this branch, so a failed first load lets the next page entry try again.
            loaded = true;
        } else if (2 == type) {
            StatFoundDynamicDataGroup dataGroup =
                    (StatFoundDynamicDataGroup) response.getData();
            if (dataGroup.getDynamicDataList() != null
                    && dataGroup.getDynamicDataList().size() > 0) {
                int size = dataGroup.getDynamicDataList().size();
                for (int i = 0; i < size; i++) {
                    FoundDynamicData data = dataGroup.getDynamicDataList().get(i);
                    // Each incoming entry is checked against everything already in dataList,
                    // including entries added earlier in this same page, so repeats are skipped.
                    if (!isDuplicate(data)) {
                        if (data.getType() == 1 && data.getCinecismArticleInfo() != null) {
                            dataList.add(data);
                        } else if (data.getType() == 2 && data.getMovieSheetArticleInfo() != null) {
                            dataList.add(data);
                        } else if (data.getType() == 5 && data.getPersonArticleInfo() != null) {
                            dataList.add(data);
                        } else if (data.getType() == 7 && data.getActivityArticleInfo() != null) {
                            dataList.add(data);
                        }
                    }
                }
            }

            // Advanced the same way as for a first load: the server start index plus pageSize.
            nextIndex = dataGroup.getStartIndex() + pageSize;

            hasMore = dataGroup.hasMore();

            // The load-more indicator closes before the adapter receives the whole list again, not
            // just the new page.
            listView.finishLoadMoreWithMoreFlag(true, hasMore);
            adapter.setData(dataList);
        }
    }

    /**
     * Requires recommendInfo to be non-null. The cover is requested with the "-w1200h750" suffix
     * on its URI and shown blurred with radius 20 once loaded; onStart and onFailed do nothing, so
     * a failed load leaves the cover unchanged.
     */
    private void bindHeader() {
        headerView.setVisibility(View.VISIBLE);
        ImageLoadHelper.preloadImage(getActivity(), recommendInfo.getImageUri() +
                        "-w1200h750", new ImageLoadHelper.ImageLoadCallback() {
                    @Override
                    public void onStart() {

                    }
                    @Override
                    public void onResourceReady(String uri, Drawable resource) {

                        // newDrawable builds a separate Drawable from the loaded resource's
                        // constant state, and that copy is what gets blurred into the cover.
                        BlurImageLoader.setImageBlurred(coverImage, recommendInfo.getImageUri() +
                                        "-w1200h750",
                                resource.getConstantState().newDrawable(), 20);
                    }
                    @Override
                    public void onFailed() {
                    }
                }
        );

        titleView.setText(recommendInfo.getTitle());
        // Shows the server total, not the number of rows in dataList.
        summaryView.setText("总计" + total + "条");

        getActivity().setTitle(recommendInfo.getTitle());
    }

    // types: 1 cinecism, 2 movie sheet, 5 person, 7 activity
    private boolean isDuplicate(FoundDynamicData data) {
        boolean result = false;
        int size = dataList.size();

        for (int i = 0; i < size; i++) {
            FoundDynamicData cinecismData = dataList.get(i);

            if (1 == cinecismData.getType()) {
                MovieRecommendDailyArticleInfo cinecismItem = cinecismData.getCinecismArticleInfo();

                if (data.getType() == 1 &&
                        data.getCinecismArticleInfo() != null) {
                    if (cinecismItem.getId() == data.getCinecismArticleInfo().getId()) {
                        result = true;
                        break;
                    }
                }
            } else if (2 == cinecismData.getType()) {
                MovieRecommendDailyMoviesetArticleInfo movieSheetItem = cinecismData.getMovieSheetArticleInfo();

                if (data.getType() == 2 &&
                        data.getMovieSheetArticleInfo() != null) {
                    if (movieSheetItem.getId() == data.getMovieSheetArticleInfo().getId()) {
                        result = true;
                        break;
                    }
                }
            } else if (5 == cinecismData.getType()) {
                MovieRecommendDailyArticleInfo personItem = cinecismData.getPersonArticleInfo();

                if (data.getType() == 5 &&
                        data.getPersonArticleInfo() != null) {
                    if (personItem.getId() == data.getPersonArticleInfo().getId()) {
                        result = true;
                        break;
                    }
                }
            } else if (7 == cinecismData.getType()) {
                MovieRecommendDailyArticleInfo activityItem = cinecismData.getActivityArticleInfo();

                if (data.getType() == 7 &&
                        data.getActivityArticleInfo() != null) {
                    if (activityItem.getId() == data.getActivityArticleInfo().getId()) {
                        result = true;
                        break;
                    }
                }
            }
        }

        return result;
    }

    @Override
    public void onFailure(Response response) {
        // A failed first load sets state 2 for code 18 and state 1 for anything else; a failed
        // refresh or load-more keeps the current rows and only closes its indicator, with
        // load-more reusing the last hasMore.
        int type = response.getType();
        if (type == 0) {
            if (18 == response.getCode()) {
                this.setNetState(2);
            } else {
                this.setNetState(1);
            }
        } else if (1 == type) {
            listView.finishRefresh(false);
        } else if (2 == type) {
            listView.finishLoadMoreWithMoreFlag(false, hasMore);
        }
    }

    @Override
    public void onArticleSelected(MovieArticleInfo info) {
        // Opens the profile of the article's author, read from its author info.
        AppNavigator.openUserDetail(getActivity(), info.getAuthorInfo().getUserId());
    }

    @Override
    public void onArticleLoaded(MovieArticleInfo info) {
        // Loaded and shared events both wrap the article and open the comments screen; they differ
        // only in the mode argument, 2 here and 3 in onArticleShared.
        MovieArticleInfoEx ex = new MovieArticleInfoEx();
        ex.setArticleInfo(info);
        AppNavigator.openComments(getActivity(), 2, ex);
    }

    /**
     * Update, removal, toggle and report events are accepted but change nothing in this list.
     */
    @Override
    public void onArticleUpdated(MovieArticleInfo info, boolean code) {

    }

    @Override
    public void onArticleRemoved(MovieArticleInfo info) {

    }

    @Override
    public void onArticleShared(MovieArticleInfo info) {
        MovieArticleInfoEx ex = new MovieArticleInfoEx();
        ex.setArticleInfo(info);
        AppNavigator.openComments(getActivity(), 3, ex);
    }

    @Override
    public void onArticleToggled(MovieArticleInfo info, boolean isToDrafts) {

    }

    @Override
    public void onArticleReported(MovieArticleInfo info) {

    }

    @Override
    public void onClick(View view) {
        // Every listed id goes to share, which dismisses the dialog first; cancel has no case in
        // share, so it only dismisses.
        switch (view.getId()) {
            case R.id.cancel:
            case R.id.share_wechat:
            case R.id.share_wechat_circle:
            case R.id.share_qq:
            case R.id.share_weibo:
            case R.id.share_qqzone:
            case R.id.share_link:
                share(view);
                break;
        }
    }

    /**
     * Must run before any share click, since share dismisses shareDialog. Each call builds a new
     * dialog, full width, with y set to the display height, that closes on an outside touch.
     */
    public void showShareDialog() {
        View mRootView = getActivity().getLayoutInflater().inflate(R.layout.dialog_share2, null);

        mRootView.findViewById(R.id.share_wechat).setOnClickListener(this);
        mRootView.findViewById(R.id.share_wechat_circle).setOnClickListener(this);
        mRootView.findViewById(R.id.share_qq).setOnClickListener(this);
        mRootView.findViewById(R.id.share_qqzone).setOnClickListener(this);
        mRootView.findViewById(R.id.share_weibo).setOnClickListener(this);
        mRootView.findViewById(R.id.cancel).setOnClickListener(this);

        shareDialog = new Dialog(getActivity(), R.style.custom_dialog);
        shareDialog.setContentView(mRootView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = shareDialog.getWindow();
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        wl.y = getActivity().getWindowManager().getDefaultDisplay().getHeight();
        wl.width = ViewGroup.LayoutParams.FILL_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        shareDialog.onWindowAttributesChanged(wl);
        shareDialog.setCanceledOnTouchOutside(true);

        shareDialog.show();
    }

    public void share(View view) {

        // The image and title come from recommendInfo, so sharing needs a successful first load or
        // refresh.
        shareDialog.dismiss();
        String imagePath = recommendInfo.getImageUri();
        String description = recommendInfo.getTitle();
        switch (view.getId()) {
            case R.id.share_wechat:
                // A new ShareHelper is made for each share, and the last two arguments are passed
                // as empty strings.
                new ShareHelper(getActivity()).shareWechatFriends(imagePath, description, "", "");
                break;

            case R.id.share_wechat_circle:
                new ShareHelper(getActivity()).shareWechatMoments(imagePath, description, "", "");
                break;

            case R.id.share_qq:
                new ShareHelper(getActivity()).shareQq(imagePath, description, "", "");
                break;

            case R.id.share_weibo:
                // Only the Weibo share appends a fixed attribution suffix to the title.
                description += "来自@示例电影";
                new ShareHelper(getActivity()).shareSinaWeibo(imagePath, description, "", "");
                break;

            case R.id.share_qqzone:
                new ShareHelper(getActivity()).shareQZone(imagePath, description, "", "");
                break;
        }
    }
}
