/*
 * Shows a ranked list of hot video articles for one category, under a header that carries the
 * ranking's cover, title and total count. Every request goes through loadHotVideoArticle with a
 * request type of 0 for the first load, 1 for pull-to-refresh or 2 for load more. onSuccess and
 * onFailure branch on that same type, either replacing or appending to dataList. The adapter, the
 * item click handler and the per-index video accessors all read dataList by position. setCategory
 * and setScrollHandler must be called before the view is built, because createContentView and the
 * scroll callbacks use both without null checks.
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
import com.ixvalix.common.component.RefreshListView;
import com.ixvalix.common.component.ScrollTracker;
import com.ixvalix.common.utils.imageloader.ImageLoadHelper;
import com.ixvalix.common.utils.http.ResponseListener;
import com.ixvalix.common.utils.net.response.Response;
import com.ixvalix.movie.AppNavigator;
import com.ixvalix.movie.baseservice.share.ShareHelper;
import com.ixvalix.movie.data.bean.FoundDynamicData;
import com.ixvalix.movie.data.bean.MovieArticleInfo;
import com.ixvalix.movie.data.bean.MovieArticleInfoEx;
import com.ixvalix.movie.data.bean.MovieRecommendDailyVideoInfo;
import com.ixvalix.movie.data.bean.MovieRecommendDailyVideoInfoGroup;
import com.ixvalix.movie.data.bean.RecommendInfo;
import com.ixvalix.movie.data.bean.StatMovieRecommendDailyVideoInfoGroup;
import com.ixvalix.movie.data.manager.EventLogger;
import com.ixvalix.movie.data.manager.MovieDataManager;
import com.ixvalix.movie.ui.adapter.MovieListAdapter;
import com.ixvalix.movie.ui.common.RecommendVideoFragment;
import com.ixvalix.movie.ui.listener.ArticleActionCallback;
import com.ixvalix.movie.ui.listener.ArticleCallback;
import com.ixvalix.movie.ui.listener.ArticleExViewCallback;
import com.ixvalix.movie.util.BlurImageLoader;

import java.util.ArrayList;

public class StatRecommendVideoArticleFragment extends RecommendVideoFragment
        implements View.OnClickListener, ResponseListener, ArticleCallback, ArticleActionCallback {

    /**
     * Set on every page entry.
     */
    private long startTime;
    private RefreshListView listView;
    private TextView titleView;
    private Dialog shareDialog;

    private MovieListAdapter adapter;
    /**
     * Holds one FoundDynamicData of type 6 per video article. Its indices exclude the list header,
     * so list positions have to be shifted before use.
     */
    private ArrayList<FoundDynamicData> dataList = new ArrayList<FoundDynamicData>();
    //下次加载的时候从哪一个开始
    private int nextStartIndex = 0;
    /**
     * Last more-pages flag from the server; it drives the list's no-more-data state and both
     * finish calls.
     */
    private boolean hasMore = false;
    /**
     * Used both as the request count and as the step added to the server's start index.
     */
    private int pageSize = 20;
    private ScrollTracker scrollHandler;
    private View headerView;
    private ImageView coverImage;
    private TextView summaryView;
    private RecommendInfo recommendInfo;
    /**
     * Article count shown in the header summary.
     */
    private int total;
    private String category;
    /**
     * Becomes true only after a successful first load or refresh, so later page entries keep the
     * current list instead of reloading.
     */
    private boolean loaded = false;

    public StatRecommendVideoArticleFragment() {
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_list2, null);
        view.setBackgroundColor(getResources().getColor(R.color.color_white_activity_bg2));
        listView = (RefreshListView) view.findViewById(R.id.list);
        // Pulling down calls loadData(true), which sends request type 1.
        listView.setCanRefresh(true);
        listView.setOnRefreshListener(new com.ixvalix.component.refresh.RefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData(true);
            }
        });

        View root = inflater.inflate(R.layout.item_list_bottom, null);
        listView.setCustomNoDataView(root);
        listView.setScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                scrollHandler.onScrollStateChanged(absListView, scrollState);
                // The tracker is reset only when the list sits exactly at its top, meaning the
                // first row is at position 0 with a top edge of 0.
                if (absListView.getFirstVisiblePosition() == 0) {
                    View firstVisibleItem = absListView.getChildAt(0);
                    if (firstVisibleItem != null && firstVisibleItem.getTop() == 0) {
                        scrollHandler.reset();
                    }
                }
                // onListScrolled runs only once scrolling has stopped, not on every fling frame.
                if (scrollState == SCROLL_STATE_IDLE) {
                    onListScrolled(listView);
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                scrollHandler.onScroll(absListView, firstVisibleItem, visibleItemCount, totalItemCount);
                // Load-more is enabled only once there are more rows than fit on screen. For
                // example, with 5 rows that are all visible, no load-more listener is installed.
                if (totalItemCount > visibleItemCount) {
                    listView.setCanLoadMore(true);
                    listView.setOnLoadMoreListener(new com.ixvalix.component.refresh.RefreshListView.OnLoadMoreListener() {
                        @Override
                        public void onLoadMore() {
                            loadMore();
                        }
                    });
                    // The no-more-data state is the inverse of the last hasMore received.
                    listView.setNoMoreData(hasMore ? false : true);
                }
                checkVisibility(listView);
            }
        });

        headerView = inflater.inflate(R.layout.fragment_stat_recommend_head, null);
        // Stays hidden until bindHeader has ranking data to show.
        headerView.setVisibility(View.INVISIBLE);
        coverImage = (ImageView) headerView.findViewById(R.id.cover);
        titleView = (TextView) headerView.findViewById(R.id.title);
        summaryView = (TextView) headerView.findViewById(R.id.summary);

        // Passing false makes the header non-selectable, so tapping it fires no item click. It
        // still takes a list position, though.
        listView.addHeaderView(headerView, null, false);
        adapter = new MovieListAdapter(getActivity());
        adapter.setArticleExViewCallback((ArticleExViewCallback) this);
        adapter.setArticleCallback((ArticleCallback) this);
        adapter.setArticleActionCallback((ArticleActionCallback) this);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With one header, the first article sits at position 1 and maps to dataList index
                // 0.
                int index = position - listView.getHeaderViewsCount();
                FoundDynamicData data = dataList.get(index);

                // Only the weekly and monthly categories get a video type and an event id. Any
                // other category passes type 0 and logs nothing.
                int videoType = 0;
                String eventId = "";
                if (category.equals("HOT_VIDEO_WEEKLY")) {
                    videoType = 47;
                    eventId = "list_7dayfavorite_video_N";
                } else if (category.equals("HOT_VIDEO_MONTH")) {
                    videoType = 51;
                    eventId = "list_30dayfavorite_video_N";
                }

                // Only type 6 rows with a complete article chain open the critic page.
                if (6 == data.getType()) {
                    MovieRecommendDailyVideoInfo video = data.getVideoArticleInfo();
                    if (video != null && video.getArticleData() != null
                            && video.getArticleData().getArticleInfo() != null) {
                        AppNavigator.openMovieCriticFrom(getActivity(), video.getArticleData().getArticleInfo().getId(), videoType, video.getArticleData().getArticleInfo().getContentUrl());
                    }
                }

                if (!TextUtils.isEmpty(eventId)) {
                    // The logged value is the raw list position plus one, header row included.
                    EventLogger.logEventWithParam(getActivity(), eventId, "position", (position + 1) + "");
                }
            }
        });

        setupPlayer(true, true);

        // Logs a page-view event for the two known categories. The weekly one also sets the
        // inherited categoryId to 42.
        String eventId = "";
        if (category.equals("HOT_VIDEO_WEEKLY")) {
            eventId = "list_7dayfavorite_video";
            categoryId = 42;
        } else if (category.equals("HOT_VIDEO_MONTH")) {
            eventId = "list_30dayfavorite_video";
        }

        if (!TextUtils.isEmpty(eventId)) {
            EventLogger.logEvent(getActivity(), eventId);
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Detaches this fragment from the user manager's callbacks, since onSuccess and onFailure
        // touch listView and headerView, which belong to the view being destroyed.
        MovieDataManager.getInstance().getUserManager().removeCallbacksOf(this);
    }

    @Override
    public void onPageEnter() {
        super.onPageEnter();

        // Only the first entry, or entries after failed loads, request data.
        if (!loaded) {
            loadData(false);
        }

        startTime = System.currentTimeMillis();
    }

    @Override
    public void onPageLeave() {
        super.onPageLeave();

        int time = (int) (System.currentTimeMillis() - startTime);
    }

    @Override
    protected String getPageName() {
        return "StatRecommendVideoArticleFragment2";
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setScrollHandler(ScrollTracker tracker) {
        this.scrollHandler = tracker;
    }

    @Override
    public void onRetry() {
        super.onRetry();
        // A retry is sent as a first load (type 0), so it goes through the same net-state changes
        // as the initial request.
        loadData(false);
    }

    // request type: 0 = initial load, 1 = refresh, 2 = load more
    protected void loadData(boolean isRefresh) {
        // Both the first load and a refresh start at index 0 with pageSize items. Net state 0 is
        // set only when the call returns true and this is not a refresh, so a pull-to-refresh
        // leaves the current list on screen.
        if (MovieDataManager.getInstance().getUserManager()
                .loadHotVideoArticle(isRefresh ? 1 : 0, this, category, 0, pageSize)
                && !isRefresh) {
            setNetState(0);
        }
    }

    /**
     * Requests the next page as type 2, starting from nextStartIndex.
     */
    protected void loadMore() {
        MovieDataManager.getInstance().getUserManager().loadHotVideoArticle(2, this, category, nextStartIndex, pageSize);
    }

    @Override
    public void onSuccess(Response response) {
        int type = response.getType();
        // Types 0 and 1 replace the whole list with the returned page.
        if (0 == type || 1 == type) {
            dataList.clear();
            StatMovieRecommendDailyVideoInfoGroup data =
                    (StatMovieRecommendDailyVideoInfoGroup) response.getData();
            if (data.getVideoArticleInfoList() != null
                    && data.getVideoArticleInfoList().size() > 0) {
                for (int i = 0, size = data.getVideoArticleInfoList().size(); i < size; i++) {
                    MovieRecommendDailyVideoInfo info = data.getVideoArticleInfoList().get(i);
                    FoundDynamicData fd = new FoundDynamicData();
                    fd.setType(6);
                    fd.setVideoArticleInfo(info);
                    dataList.add(fd);
                }
            }
            // The next start comes from the server's start index, not from how many items arrived.
            // For example, a start index of 0 gives 20 even if fewer than 20 items came back.
            nextStartIndex = (data.getStartIndex() + pageSize);
            hasMore = data.hasMore();

            // A refresh closes the pull-to-refresh indicator, while a first load switches to net
            // state 3.
            if (type != 0) {
                listView.finishRefreshWithMoreFlag(true, hasMore);
            } else {
                setNetState(3);
            }

            // An empty result overrides the state just set, switching to net state 2.
            if (dataList.size() <= 0) {
                setNetState(2);
            }

            // The header is rebuilt on every full load, with the ranking info and total from this
            // response.
            recommendInfo = data.getRecommend();
            total = data.getTotal();
            bindHeader();
            adapter.setData(dataList, false);
            // Set only here, so a first load that fails is retried on the next page entry.
            loaded = true;
        } else if (2 == type) {
            // A load-more response is read as a different group type. The header and total are
            // left untouched.
            MovieRecommendDailyVideoInfoGroup data =
                    (MovieRecommendDailyVideoInfoGroup) response.getData();
            if (data.getVideoArticleInfoList() != null
                    && data.getVideoArticleInfoList().size() > 0) {
                for (int i = 0, size = data.getVideoArticleInfoList().size(); i < size; i++) {
                    MovieRecommendDailyVideoInfo info = data.getVideoArticleInfoList().get(i);
                    FoundDynamicData fd = new FoundDynamicData();
                    fd.setType(6);
                    fd.setVideoArticleInfo(info);
                    // Rows whose video id is already in the list are skipped, so repeated items
                    // are not shown twice.
                    if (!isDuplicate(fd)) {
                        dataList.add(fd);
                    }
                }
            }

            nextStartIndex = (data.getStartIndex() + pageSize);
            hasMore = data.hasMore();

            // Closes the load-more indicator and passes on the new more-pages flag.
            listView.finishLoadMoreWithMoreFlag(true, hasMore);
            adapter.setData(dataList, false);
        }
    }

    /**
     * Requires recommendInfo to be set, so it may only run after a full load has succeeded. It
     * also renames the hosting activity to the ranking's title.
     */
    private void bindHeader() {
        headerView.setVisibility(View.VISIBLE);
        // The image is requested with a "-w1200h750" suffix added to the URI. The same suffixed
        // URI is passed to the blur loader.
        ImageLoadHelper.preloadImage(getActivity(), recommendInfo.getImageUri() + "-w1200h750", new ImageLoadHelper.ImageLoadCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onResourceReady(String url, Drawable drawable) {
                // The blur loader receives a new Drawable built from the loaded one's constant
                // state, and the blur radius is 20.
                BlurImageLoader.setImageBlurred(coverImage, recommendInfo.getImageUri() + "-w1200h750", drawable.getConstantState().newDrawable(), 20);
            }

            @Override
            public void onFailed() {

            }
        });
        titleView.setText(recommendInfo.getTitle());
        // For example, a total of 57 shows as "总计57条".
        summaryView.setText("总计" + total + "条");
        getActivity().setTitle(recommendInfo.getTitle());
    }

    /**
     * Does a linear scan of the current list. It returns true only when both rows are type 6 and
     * their video info ids are equal.
     */
    private boolean isDuplicate(FoundDynamicData data) {
        for (int i = 0, size = dataList.size(); i < size; i++) {
            FoundDynamicData fd = dataList.get(i);
            if (6 == fd.getType()) {
                MovieRecommendDailyVideoInfo info = fd.getVideoArticleInfo();
                if (6 == data.getType()
                        && data.getVideoArticleInfo() != null
                        && info.getId() == data.getVideoArticleInfo().getId()) {
                    return true;
                }
            }

        }

        return false;
    }

    @Override
    public void onFailure(Response response) {
        int requestType = response.getType();
        // A failed first load shows net state 2 for response code 18, and net state 1 for any
        // other code.
        if (requestType == 0) {
            if (18 == response.getCode()) {
                setNetState(2);
            } else {
                setNetState(1);
            }
        } else if (1 == requestType) {
            // A failed refresh stops the indicator and keeps the old rows.
            listView.finishRefresh(false);
        } else if (2 == requestType) {
            // A failed load-more keeps the previous hasMore, so another load-more can still be
            // tried.
            listView.finishLoadMoreWithMoreFlag(false, hasMore);
        }
    }

    @Override
    public void onArticleExViewUpdated(MovieArticleInfoEx article) {

    }

    /**
     * Returns the video id of the type 6 row at this dataList index, and 0 for any other row type.
     */
    @Override
    protected long getVideoId(int index) {
        FoundDynamicData data = dataList.get(index);
        if (6 == data.getType()) {
            return data.getVideoArticleInfo().getArticleData().getArticleInfo().getVideoId();
        }

        return 0;
    }

    @Override
    protected String getVideoUrl(int index) {
        // Non-video rows have no URL, so null is returned.
        FoundDynamicData data = dataList.get(index);
        if (6 == data.getType()) {
            return data.getVideoArticleInfo().getVideoUrl();
        }

        return null;
    }

    @Override
    protected String getDurationText(int index) {
        // Gives the article's length string for the type 6 row at this index, or null for other
        // rows.
        FoundDynamicData data = dataList.get(index);
        if (6 == data.getType()) {
            return data.getVideoArticleInfo().getArticleData().getArticleInfo().getLengthStr();
        }

        return null;
    }

    @Override
    protected String getArticleTitle(int index) {
        // Gives the article title for a type 6 row, or null otherwise.
        FoundDynamicData data = dataList.get(index);
        if (6 == data.getType()) {
            return data.getVideoArticleInfo().getArticleData().getArticleInfo().getTitle();
        }

        return null;
    }

    @Override
    protected void markArticleRead(int index) {
        FoundDynamicData data = dataList.get(index);
        // Unlike the item click, this opens the critic page without a video type. It does so only
        // when every link of the article chain is non-null.
        if (6 == data.getType()
                && data.getVideoArticleInfo() != null
                && data.getVideoArticleInfo().getArticleData() != null
                && data.getVideoArticleInfo().getArticleData().getArticleInfo() != null) {
            AppNavigator.openMovieCritic(getActivity(), data.getVideoArticleInfo().getArticleData().getArticleInfo().getId(), data.getVideoArticleInfo().getArticleData().getArticleInfo().getContentUrl());
        }
    }

    @Override
    public void onArticleSelected(MovieArticleInfo article) {
        // Opens the author's profile.
        AppNavigator.openUserDetailQuick(getActivity(), article.getAuthorInfo().getUserId());
    }

    @Override
    public void onArticleLoaded(MovieArticleInfo article) {
        // Wraps the article in a MovieArticleInfoEx so it can be passed to the comments page, here
        // with mode 2.
        MovieArticleInfoEx ae = new MovieArticleInfoEx();
        ae.setArticleInfo(article);
        AppNavigator.openComments(getActivity(), 2, ae);
    }

    @Override
    public void onArticleUpdated(MovieArticleInfo article, boolean delete) {

    }

    @Override
    public void onArticleRemoved(MovieArticleInfo article) {

    }

    @Override
    public void onArticleShared(MovieArticleInfo article) {
        // Opens the comments page for the same wrapper, here with mode 3.
        MovieArticleInfoEx ae = new MovieArticleInfoEx();
        ae.setArticleInfo(article);
        AppNavigator.openComments(getActivity(), 3, ae);
    }

    @Override
    public void onArticleToggled(MovieArticleInfo article, boolean agree) {

    }

    @Override
    public void onArticleReported(MovieArticleInfo article) {

    }

    @Override
    public void onClick(View view) {
        // Cancel goes through shareTo as well. That dismisses the dialog, and since no share case
        // matches the cancel id, nothing is shared.
        switch (view.getId()) {
            case R.id.cancel: {
                shareTo(view);
                break;
            }
            case R.id.share_wechat:
            case R.id.share_wechat_circle:
            case R.id.share_qq:
            case R.id.share_qqzone:
            case R.id.share_link:
            case R.id.share_weibo:
                shareTo(view);
                break;
        }
    }

    /**
     * Builds a new full-width dialog on every call, with its y offset set to the display height.
     * shareTo dismisses shareDialog, so it must only run after this method has been called.
     */
    public void showShareDialog() {
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_share2, null);
        view.findViewById(R.id.share_wechat).setOnClickListener(this);
        view.findViewById(R.id.share_wechat_circle).setOnClickListener(this);
        view.findViewById(R.id.share_qq).setOnClickListener(this);
        view.findViewById(R.id.share_qqzone).setOnClickListener(this);
        view.findViewById(R.id.share_weibo).setOnClickListener(this);
        view.findViewById(R.id.cancel).setOnClickListener(this);
        shareDialog = new Dialog(getActivity(), R.style.custom_dialog);
        shareDialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window win = shareDialog.getWindow();
        win.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.x = 0;
        lp.y = getActivity().getWindowManager().getDefaultDisplay().getHeight();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        shareDialog.onWindowAttributesChanged(lp);
        shareDialog.setCanceledOnTouchOutside(true);
        shareDialog.show();
    }

    public void shareTo(View v) {
        shareDialog.dismiss();
        // The ranking's image URI goes in as the first share argument, and its title as the share
        // title. The content and URL start out empty.
        String otherId = recommendInfo.getImageUri();
        String title = recommendInfo.getTitle();
        String content = "";
        String shareUrl = "";
        switch (v.getId()) {
            case R.id.share_wechat: {
                shareUrl = "";
                ShareHelper shareHelper = new ShareHelper(getActivity());
                shareHelper.shareWechatFriends(otherId, title, content, shareUrl);
                break;
            }
            case R.id.share_wechat_circle: {
                shareUrl = "";
                ShareHelper shareHelper = new ShareHelper(getActivity());
                shareHelper.shareWechatMoments(otherId, title, content, shareUrl);
                break;
            }
            case R.id.share_qq: {
                shareUrl = "";
                ShareHelper shareHelper = new ShareHelper(getActivity());
                shareHelper.shareQq(otherId, title, content, shareUrl);
                break;
            }
            case R.id.share_weibo: {
                shareUrl = "";
                // Weibo takes no separate title, so the title is merged into the content and an
                // empty string is passed in its place.
                content = title + "来自@示例应用";
                ShareHelper shareHelper = new ShareHelper(getActivity());
                shareHelper.shareSinaWeibo(otherId, content, "", shareUrl);
                break;
            }
            case R.id.share_qqzone: {
                shareUrl = "";
                ShareHelper shareHelper = new ShareHelper(getActivity());
                shareHelper.shareQZone(otherId, title, content, shareUrl);
                break;
            }
            case R.id.share_link: {

                break;
            }
        }
    }
}
