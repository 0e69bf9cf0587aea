/*
 * Shows a recommendation feed in a pull-to-refresh, load-more list and acts as the view side of a
 * presenter contract. The presenter is injected through setPresenter. List gestures and page entry
 * are forwarded to it as load calls, and it calls back with items, banner and group data, and
 * load-state flags. Each time scrolling settles, the fragment reports impressions for the visible
 * rows, starts or stops the banner's auto-scroll and puts impression labels on the row at the
 * list's vertical center. Card ids seen between onPageEnter and onPageLeave are collected in
 * recmdCardIds and summarised on leave. Row clicks come back through listener callbacks that
 * navigate and log statistics.
 */
package com.ixvalix.movie.ui2.recommend;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.common.component.viewpager.AutoScrollViewPager;
import com.ixvalix.common.utils.ThreadUtil;
import com.ixvalix.movie.AppNavigator;
import com.ixvalix.movie.MovieApplication;
import com.ixvalix.movie.data.bean.MessageNotifyInfo;
import com.ixvalix.movie.data.bean.MovieArticleInfoEx;
import com.ixvalix.movie.data.bean.MovieRecommendBannerInfoGroup;
import com.ixvalix.movie.data.bean.MovieRecommendCinemaFilmInfoGroup;
import com.ixvalix.movie.data.bean.MovieRecommendDailyTopicInfoGroup;
import com.ixvalix.movie.data.bean.main.ColumnInfo;
import com.ixvalix.movie.data.bean.main.NewMovieInfo;
import com.ixvalix.movie.data.bean.main.UnifiedResourceInfo;
import com.ixvalix.movie.data.bean.main.Visitable;
import com.ixvalix.movie.data.manager.EventLogger;
import com.ixvalix.movie.data.manager.MovieDataManager;
import com.ixvalix.movie.ui.common.MovieLableFloatView;
import com.ixvalix.movie.ui.common.RecommendVideoFragment;
import com.ixvalix.movie.ui.listener.ToggleCallback;
import com.ixvalix.movie.ui.main.MainActivity;
import com.ixvalix.movie.ui2.banner.HomeAdapter;
import com.ixvalix.movie.ui2.home.listener.AutoScrollListener;
import com.ixvalix.movie.ui2.home.listener.ItemActionListener;
import com.ixvalix.movie.util.FeedStatReporter;
import com.jcodecraeer.xrecyclerview.X2RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the list's loading listener, the banner's auto-scroll listener and the adapter's item
 * action listener, so the adapter and the list call back into this single object.
 */
public class RecommendFragment4 extends RecommendVideoFragment implements ToggleCallback, RecommendContract.View2, X2RecyclerView.LoadingListener, AutoScrollListener, ItemActionListener {

    private X2RecyclerView recyclerView;
    private HomeAdapter adapter;
    private LinearLayoutManager layoutManager;
    private RecommendContract.Presenter presenter;

    private TextView recommendText;

    /**
     * Set only by onAutoScroll once the adapter's banner hands over its pager; it stays null until
     * then, so every use checks it first.
     */
    private AutoScrollViewPager autoScrollViewPager;

    /**
     * Holds the card ids logged as shown since the last onPageEnter, which clears it. Because only
     * the last four entries are compared, the same id can be added again after four others.
     */
    private ArrayList<Integer> recmdCardIds = new ArrayList<Integer>();

    /**
     * Becomes true on the first showRecommendItems and nothing in this class sets it back, so
     * onPageEnter requests data only until the first items arrive.
     */
    private boolean dataLoaded = false;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = View.inflate(getActivity(), R.layout.fragment_recommend4, null);
        recommendText = (TextView)root.findViewById(R.id.recommend_text);
        recyclerView = (X2RecyclerView) root.findViewById(R.id.recycler_view_grid);
        recyclerView.setPullRefreshEnabled(true);
        recyclerView.setLoadingMoreEnabled(true);
        recyclerView.setLoadingMoreProgressStyle(7);
        recyclerView.setLoadingListener(this);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        // The adapter starts with the four placeholder rows from buildItems, so its group slots
        // exist before the presenter delivers any data.
        adapter = new HomeAdapter(getActivity(), buildItems());
        adapter.setVisibilityListener(this);
        recyclerView.setAdapter(adapter);

        // Registering as the banner listener is what later delivers the pager to onAutoScroll.
        adapter.setBannerListener(this);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int state) {
                super.onScrollStateChanged(recyclerView, state);
                // The banner keeps cycling only when the first visible row, with header rows
                // subtracted, is index 0, the banner slot from buildItems. For example, with one
                // header row and first visible position 1, the result is 0, so auto-scroll starts.
                if (state == RecyclerView.SCROLL_STATE_IDLE) {
                    showImpression();
                    if (autoScrollViewPager != null && RecommendFragment4.this.recyclerView != null ) {
                        if (layoutManager.findFirstVisibleItemPosition() - RecommendFragment4.this.recyclerView.getHeaderCount() == 0)
                            autoScrollViewPager.startAutoScroll();
                        else
                            autoScrollViewPager.stopAutoScroll();
                    }
                }
                // Every visible row is reported again each time scrolling stops, so the show
                // counts below are per settle, not per item.
                if (state == RecyclerView.SCROLL_STATE_IDLE) {
                    int firstPos = ((LinearLayoutManager)recyclerView.getLayoutManager()).findFirstVisibleItemPosition() - RecommendFragment4.this.recyclerView.getHeaderCount();
                    int lastPos = ((LinearLayoutManager)recyclerView.getLayoutManager()).findLastVisibleItemPosition() - RecommendFragment4.this.recyclerView.getHeaderCount();
                    // The header rows are subtracted first, so i indexes the presenter's item list.
                    for (int i = firstPos; i <= lastPos; i++) {

                        List<Visitable> list = RecommendFragment4.this.presenter.getItems();
                        // firstPos is negative while a header row is visible (one header and
                        // position 0 gives -1), and lastPos can pass the list end when a footer
                        // shows, so both cases are skipped.
                        if (i >= 0 && list.size() > i) {

                            Visitable item = list.get(i);

                            if (item instanceof UnifiedResourceInfo) {

                                UnifiedResourceInfo entity = (UnifiedResourceInfo) item;

                                boolean isExist = false;

                                // only the last four reported card ids are checked for duplicates
                                for (int j = 0; j < 4; j++) {

                                    // The size-1-j guard keeps the lookback inside the list when
                                    // fewer than four ids are stored. For example, with ids [5, 7,
                                    // 9] and entity id 5, j=0 reads 9, j=1 reads 7 and j=2 reads
                                    // 5, which matches, so nothing is logged.
                                    if (recmdCardIds != null && entity != null && recmdCardIds != null
                                            && (recmdCardIds.size() - 1 - j >= 0) && (recmdCardIds.get(recmdCardIds.size() - 1 - j) != null)
                                            && recmdCardIds.get(recmdCardIds.size() - 1 - j) == entity.getRecmdCardId()) {
                                        isExist = true;
                                        break;
                                    }
                                }

                                if (!isExist) {
                                    recmdCardIds.add(entity.getRecmdCardId());

                                    // The card id goes to the recommend manager as a string along
                                    // with fixed event code 112.
                                    MovieDataManager.getInstance().getRecommendManager().addLog(112, 0, entity.getRecmdCardId() + "", 1, 0);
                                }
                            }
                            // Template types 1 to 5 and 8 to 10 that carry column info count as a
                            // column show under the column's title. Types 6 and 7 are left out
                            // here.
                            if (item != null && item instanceof UnifiedResourceInfo && (((UnifiedResourceInfo) item).getTemplateType() == 1 ||
                                    ((UnifiedResourceInfo) item).getTemplateType() == 2 ||
                                    ((UnifiedResourceInfo) item).getTemplateType() == 3 ||
                                    ((UnifiedResourceInfo) item).getTemplateType() == 4 ||
                                    ((UnifiedResourceInfo) item).getTemplateType() == 5 ||
                                    ((UnifiedResourceInfo) item).getTemplateType() == 8 ||
                                    ((UnifiedResourceInfo) item).getTemplateType() == 9 ||
                                    ((UnifiedResourceInfo) item).getTemplateType() == 10)
                                    && ((UnifiedResourceInfo) item).getColumnInfo() != null) {

                                    ColumnInfo mColumnInfo = ((UnifiedResourceInfo) item).getColumnInfo();

                                    FeedStatReporter.reportIntFeedsColumnShow(getContext(), mColumnInfo.getTitle());
                            }
                            if (item != null && item instanceof UnifiedResourceInfo && ((UnifiedResourceInfo) item).getTemplateType() == 5) {

                                FeedStatReporter.reportVideoShow(getContext());

                            }

                            if (item != null && item instanceof UnifiedResourceInfo && ((UnifiedResourceInfo) item).getTemplateType() == 6) {

                                FeedStatReporter.reportTopicShow(getContext());

                            }

                            // This check overlaps with the one above, so a type 1 row with column
                            // info produces both a titled column show and this generic column
                            // show.
                            if (item != null && item instanceof UnifiedResourceInfo && ((UnifiedResourceInfo) item).getColumnInfo() != null) {
                                FeedStatReporter.reportColumnShow(getContext());

                            }

                            if (item != null && item instanceof UnifiedResourceInfo) {

                                // Marks 1 and 2 map to recommended and hot feed shows. Any other
                                // mark reports nothing on show.
                                switch (((UnifiedResourceInfo) item).getMark()) {

                                    case 1:
                                        FeedStatReporter.reportRecFeedsShow(getContext());

                                        break;

                                    case 2:
                                        FeedStatReporter.reportHotFeedsShow(getContext());

                                        break;
                                }
                            }
                        }

                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Runs on every scroll step. It drops the impression label once its row leaves the
                // list, before visibility is rechecked.
                hideImpressionIfOffscreen();
                checkVisibility(recyclerView);
                // While entered is set, the MainActivity go-to-top button is shown once the raw
                // first visible position, header rows included, passes 8. The cast assumes
                // MainActivity hosts this fragment.
                if (entered) {
                    if (((LinearLayoutManager) RecommendFragment4.this.recyclerView.getLayoutManager()).findFirstVisibleItemPosition() > 8) {
                        ((MainActivity) getActivity()).setGotopVisible(true, true);
                    } else {
                        ((MainActivity) getActivity()).setGotopVisible(false, true);
                    }
                }
            }
        });
        setupPlayer(true, true);
        return root;
    }

    public void scrollToTop() {
        // Jumping to row 20 first means the smooth scroll covers at most 20 rows, no matter how
        // deep the list is.
        if (((LinearLayoutManager)recyclerView.getLayoutManager()).findFirstVisibleItemPosition() > 20) {
            recyclerView.scrollToPosition(20);
        }
        recyclerView.smoothScrollToPosition(0);
        // The second smooth scroll 150 ms later brings the list the rest of the way to the top if
        // the first one stopped short. The runnable checks the field again before using it.
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (recyclerView != null) {
                    recyclerView.smoothScrollToPosition(0);
                }
            }
        }, 150);
    }

    /**
     * Builds four placeholder rows in a fixed order: banner, cinema film group, daily topic group,
     * then a column header with a fixed title. The banner check in the scroll listener relies on
     * the banner being index 0.
     */
    private List<Visitable> buildItems() {
        List<Visitable> list = new ArrayList<Visitable>();
        list.add(new MovieRecommendBannerInfoGroup());
        list.add(new MovieRecommendCinemaFilmInfoGroup());
        list.add(new MovieRecommendDailyTopicInfoGroup());

        ColumnInfo mColumn = new ColumnInfo();
        mColumn.setTitle("推荐影评");
        list.add(mColumn);
        return list;
    }

    /**
     * Holds the one label view currently filled with impression words. It is reset and cleared
     * when another label replaces it, when it scrolls out of the list, or on onPageLeave.
     */
    private MovieLableFloatView impressionView = null;

    // shows the impression labels of the item crossing the vertical center of the list
    private void showImpression() {


        int fp = ((LinearLayoutManager)recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
        int lp = ((LinearLayoutManager)recyclerView.getLayoutManager()).findLastVisibleItemPosition();

        int[] location = new int[2];
        recyclerView.getLocationOnScreen(location);
        // y is the screen coordinate of the list's vertical middle. For example, a list whose top
        // is at 200 with height 1000 gives y = 700, and a child spanning 600 to 900 becomes the
        // center item.
        int y = location[1] + recyclerView.getHeight() / 2;
        View centerItem = null;
        int count = recyclerView.getChildCount();
        for (int i = 0; i < count; i++) {
            View item = recyclerView.getChildAt(i);
            int p = ((LinearLayoutManager)recyclerView.getLayoutManager()).getPosition(item);
            // Children outside the first-to-last visible range are skipped, so views the layout
            // keeps but does not show are never picked.
            if (p >= fp && p <= lp) {
                item.getLocationOnScreen(location);
                // Both bounds are strict, so a row whose edge lies exactly on the midline is not
                // chosen.
                if (location[1] < y && y < location[1] + item.getHeight()) {
                    centerItem = item;
                    break;
                }
            }
        }
        if (centerItem != null) {
            // This local shadows the field. The field is updated only after setData succeeds.
            MovieLableFloatView impressionView = (MovieLableFloatView)centerItem.findViewById(R.id.movie_lables);
            NewMovieInfo mv = null;
            if (impressionView != null && impressionView.getTag() != null) {
                // The tag is read as the movie id and cast straight to int. The adapter then
                // resolves it to the movie that supplies the words.
                int movieId = (int)impressionView.getTag();
                if (adapter.getMovieInfo2(movieId) != null) {
                    mv = adapter.getMovieInfo2(movieId);
                }
            }
            if (impressionView != null && mv != null) {
                String[] list = new String[mv.getImpressionList().size()];
                for (int i = 0; i < list.length; i++) {
                    list[i] = mv.getImpressionList().get(i).getWord();
                }
                // Only a successful setData resets the previous label, stores this one and logs
                // the event. On failure the earlier label stays.
                if (impressionView.setData(mv.getId(), "毒饭印象", list)) {
                    if (this.impressionView != null) {
                        this.impressionView.reset();
                    }
                    this.impressionView = impressionView;
                    EventLogger.logEvent(getActivity(), "recommend_impressionshow");
                }
            }
        }
    }

    private void hideImpressionIfOffscreen() {
        if (impressionView != null) {
            int[] rp = new int[2];
            recyclerView.getLocationOnScreen(rp);
            int[] ip = new int[2];
            impressionView.getLocationOnScreen(ip);
            // The label is dropped only when it lies fully above the list top or fully below the
            // list bottom. For example, with the list spanning 200 to 1200, a label at 150 with
            // height 40 ends at 190 and is reset, while one ending at 210 stays.
            if (ip[1] + impressionView.getHeight() < rp[1] || ip[1] > rp[1] + recyclerView.getHeight()) {
                impressionView.reset();
                impressionView = null;
            }
        }
    }

    @Override
    protected String getPageName() {
        return "RecommendFragment4";
    }

    @Override
    public void onPageEnter() {
        super.onPageEnter();

        // onToggle ignores its flag and asks the presenter to load. It runs only until the first
        // items have been shown.
        if(!dataLoaded) {
            onToggle(false);
        }
        if (autoScrollViewPager != null && recyclerView != null && layoutManager.findFirstVisibleItemPosition() - recyclerView.getHeaderCount() == 0) {
            autoScrollViewPager.startAutoScroll();
        }
        if (adapter != null) {
            adapter.resumeGifs();
        }
        if (recyclerView != null) {
            showImpression();
        }
        // Clearing here starts the card-id count fresh for each visit, and onPageLeave reports it.
        recmdCardIds.clear();
    }

    @Override
    public void onPageLeave() {
        super.onPageLeave();

        if (autoScrollViewPager != null) {
            autoScrollViewPager.stopAutoScroll();
        }
        if (adapter != null) {
            adapter.pauseGifs();
        }
        if (impressionView != null) {
            impressionView.reset();
            impressionView = null;
        }
        // The report sends the collected id count plus 2, and only when at least one id was
        // gathered. The ids are not cleared here but on the next onPageEnter.
        if(recmdCardIds.size() > 0)
        FeedStatReporter.reportCardsShow(getContext(), recmdCardIds.size() + 2);
    }

    @Override
    protected long getVideoId(int position) {
        // Returns 0 for every position. The base class gets video details only through the URL,
        // duration and title hooks below.
        return 0;
    }

    @Override
    protected String getVideoUrl(int position) {
        return adapter != null ? adapter.getUnifiedResource(position).getVideoUrl() : null;
    }

    @Override
    protected String getDurationText(int position) {
        // The length is turned into text by string concatenation, so 95 becomes "95".
        return adapter != null ? (adapter.getUnifiedResource(position).getLength() + "") : null;
    }

    @Override
    protected String getArticleTitle(int position) {
        return adapter != null ? adapter.getUnifiedResource(position).getTitle() : null;
    }

    @Override
    protected void markArticleRead(int position) {
        if (adapter == null) {
            return;
        }
        UnifiedResourceInfo item = adapter.getUnifiedResource(position);
        if (item == null || item.getColumnInfo() == null) {
            return;
        }
        // Routes through onActionClick with a null column, so that method's column-less branch
        // logs the card click under code 111 for this item.
        onActionClick(item.getColumnInfo().getActParam(), item.getTemplateType(), null, item);
    }

    @Override
    public void onRefresh() {
        // Reset, load state and cache are all cleared before loadFeed(true) starts a fresh first
        // page.
        if (presenter != null) {
            presenter.reset();
            presenter.clearLoadState();
            presenter.clearCache();
            presenter.loadFeed(true);
        }
    }

    @Override
    public void onLoadMore() {
        if (presenter != null) {
            presenter.loadMore();
        }
    }

    @Override
    public void onToggle(boolean fromCache) {
        if (presenter != null) {
            // Asks the presenter for data without the reset and cache clearing that onRefresh
            // does.
            presenter.loadData();
        }
    }

    @Override
    public void onRetry() {
        super.onRetry();

        // A retry is handled as a full refresh.
        onRefresh();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (presenter != null) {
            // The presenter is released once the view is destroyed, because its callbacks touch
            // the list and the tip text.
            presenter.onRelease();
        }
    }

    @Override
    public void onArticleExViewUpdated(MovieArticleInfoEx articleExInfo) {
    }

    @Override
    public void setPresenter(RecommendContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showLoading() {
        // Called by the presenter. This starts a full reload, the same as onRefresh but with
        // loadFeed(false).
        if (presenter != null) {
            presenter.reset();
            presenter.clearLoadState();
            presenter.clearCache();
            presenter.loadFeed(false);
        }
    }

    @Override
    public void hideLoading() {
        // Each presenter state maps to a fixed net-state code: hide loading 0, empty 1, content 2,
        // error 3.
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
    public void setLoading(boolean hasMore) {
        // The presenter passes its hasMore flag; false marks the list as having no more pages.
        recyclerView.setNoMore(!hasMore);
    }

    @Override
    public void setState(boolean success, boolean loaded) {
        // Ends the pull-refresh using the loaded flag. A failure also slides in the orange
        // network-problem tip.
        recyclerView.refreshComplete(loaded);
        if (!success) {
            recommendText.setText("网络出了点问题，请检查");
            recommendText.setBackgroundResource(R.drawable.shape_orange_coner50dp);
            recommendText.setTextColor(0xffffffff);
            showRecommendTip();
        }
    }

    @Override
    public void setFlags(boolean refreshable, boolean loadable) {
        // Only loadable is passed on, to end load-more. The refreshable flag is not used.
        recyclerView.loadMoreComplete(loadable);
    }

    @Override
    public void addBannerGroup(MovieRecommendBannerInfoGroup infoGroup) {
        // A null group or an empty banner list is ignored, so the adapter is not updated and keeps
        // its current banner slot contents. The two group methods below follow the same rule.
        if (adapter != null && infoGroup != null&&infoGroup.getDiscoveryBannerList() != null && infoGroup.getDiscoveryBannerList().size() > 0) {
            adapter.updateBannerGroup(infoGroup);
        }
    }

    @Override
    public void addCinemaFilmGroup(MovieRecommendCinemaFilmInfoGroup infoGroup) {
        if (adapter != null && infoGroup != null&&infoGroup.getRecmdMovieDataList() != null && infoGroup.getRecmdMovieDataList().size() > 0) {
            adapter.updateCinemaGroup(infoGroup);
        }
    }

    @Override
    public void addDailyTopicGroup(MovieRecommendDailyTopicInfoGroup infoGroup) {
        if (adapter != null && infoGroup != null&&infoGroup.getTopicDataInfoList() != null && infoGroup.getTopicDataInfoList().size() > 0) {
            adapter.updateDailyTopicGroup(infoGroup);
        }
    }

    @Override
    public void showRecommendItems(List<Visitable> list, boolean clean, int isnew) {
        // Marks data as loaded, so later onPageEnter calls skip the initial load.
        dataLoaded = true;
        if (adapter != null) {
            // The whole item list is replaced. The clean flag is not read.
            adapter.setItems(list);
        }
        // isnew 1 shows a new-content tip and 2 shows a no-updates tip, both yellow with brown
        // text. Any other value shows no tip.
        if(isnew == 1) {
            recommendText.setText("发现了更多新内容");
            recommendText.setBackgroundResource(R.drawable.shape_yellow_coner50dp);
            recommendText.setTextColor(Color.parseColor("#654C11"));
            showRecommendTip();
        } else if(isnew == 2){
            recommendText.setText("暂时没有更新");
            recommendText.setBackgroundResource(R.drawable.shape_yellow_coner50dp);
            recommendText.setTextColor(Color.parseColor("#654C11"));
            showRecommendTip();
        }
    }

    @Override
    public void showVirtualAd(String url) {
        ((MainActivity) getActivity()).loadVirtualAd(url);
    }

    @Override
    public void onAutoScroll(AutoScrollViewPager viewPager) {
        // Stores the pager that the scroll listener, onPageEnter and onPageLeave start and stop.
        autoScrollViewPager = viewPager;
    }

    @Override
    public void onStatusChange(int type, int status) {
        // The type is ignored and status is used as a topic id. Only positive ids are reported and
        // opened.
        switch (type) {
            default:
                if(status > 0) {
                    FeedStatReporter.reportTopicClickById(getContext(), status);
                    AppNavigator.openTopicDetail(getActivity(), status);
                }
                break;
        }
    }

    @Override
    public void onCountChange(int type, int count) {
        switch (type) {
            default:
                // count is used as a movie id. Only positive values are reported and opened as
                // movie detail.
                if(count > 0) {
                    FeedStatReporter.reportMovieClick(getContext(), count);
                    AppNavigator.openMovieDetailMaybeMiniProgram(getContext(), count, true);
                }
                break;
        }
    }

    @Override
    public void onMessageCount(MessageNotifyInfo info, int position, int actId) {

        // The current activity comes from the application and is cast to MainActivity. When there
        // is none, the notification, click stats and feed show report are all skipped.
        MainActivity ma = (MainActivity)((MovieApplication)getActivity().getApplication()).getCurrentActivity();

        if (ma == null) {
            return;
        }
        ma.handleNotifyDelayed(info);

        // Position 10 reports a special click and logs the act id under code 111. Position 14
        // reports a hot-theme click with the act id.
        if(position == 10) {

            FeedStatReporter.reportSpecialClick(getContext());
            MovieDataManager.getInstance().getRecommendManager().addLog(111, 0, actId + "", 1, 0);

        }else if(position == 14) {
            FeedStatReporter.reportHotThemeClick(getContext(), actId);
        }
        FeedStatReporter.reportFeedsShow(getContext());
    }

    @Override
    public void onMessageClick(MessageNotifyInfo messageNotifyInfo) {

        MainActivity ma = (MainActivity)((MovieApplication)getActivity().getApplication()).getCurrentActivity();

        if (ma == null) {
            return;
        }
        ma.handleNotifyDelayed(messageNotifyInfo);
    }

    @Override
    public void onActionClick(MessageNotifyInfo info, int type, ColumnInfo column,UnifiedResourceInfo unified) {
        // Returns before any navigation or statistics when no current activity is registered.
        MainActivity ma = (MainActivity)((MovieApplication)getActivity().getApplication()).getCurrentActivity();
        if (ma == null) {
            return;
        }
        // Act types 6, 7 and 12 open a critic article, a review article or a movie set. Every
        // other act type goes to the activity's notification handler.
        if (info.getActType() == 6) {
            AppNavigator.openMovieCriticMaybeMiniProgram(ma, info.getArticleId(), 0, null, true);
        } else if (info.getActType() == 7) {
            AppNavigator.openMovieReviewMaybeMiniProgram(ma, info.getYdArticleId(), 0, null, true);
        } else if (info.getActType() == 12) {
            AppNavigator.openMovieSetMoviesMaybeMiniProgram(ma, info.getMoviesetId(), 0, true);
        } else {
            ma.handleNotifyDelayed(info);
        }
        FeedStatReporter.reportCardsClick(getContext());
        // A click with no column logs the unified card id under code 111, and type 6 also reports
        // a topic click.
        if(column == null) {

            if (type == 6)
                FeedStatReporter.reportTopicClick(getContext());

            MovieDataManager.getInstance().getRecommendManager().addLog(111, 0, unified.getRecmdCardId() + "", 1, 0);
        }

        if(column != null) {
            FeedStatReporter.reportColumnClick(getContext(), column.getColumnId());

        }

        // Unlike the show path, mark 3 is reported here as an interest-feed click.
        if(unified != null) {
            switch (unified.getMark()) {

                case 1:
                    FeedStatReporter.reportRecFeedsClick(getContext());

                    break;

                case 2:
                    FeedStatReporter.reportHotFeedsClick(getContext());

                    break;

                case 3:
                    FeedStatReporter.reportIntFeedsClick(getContext());

                    break;
            }
        }
        FeedStatReporter.reportFeedsShow(getContext());

        // One click can trigger several logs. For example, type 5 with no column and mark 1
        // reports a cards click, code 111, a recommended-feed click, a feeds show, code 107, code
        // 110 and a video click.
        if((type == 1 || type == 5 || type == 6
                || type == 7 || type == 8)
                && unified != null) {
            MovieDataManager.getInstance().getRecommendManager().addLog(107, 0, unified.getRecmdCardId() + "", 1, 0);

        }

        // This is the same template-type set as the column-show check in the scroll listener. Code
        // 110 is logged with an empty card id.
        if(type == 1 || type == 2
                || type == 3 || type == 4
                || type == 5 || type == 8
                || type == 9 || type == 10) {

            MovieDataManager.getInstance().getRecommendManager().addLog(110, 0, "", 1, 0);

            if(column != null) {

                FeedStatReporter.reportIntFeedsColumnClick(getContext(), column.getTitle());

            }
        }

        if(info.getActType() == 29) {
            FeedStatReporter.reportThemeListClick(getContext());
        }

        if(type == 5)
            FeedStatReporter.reportVideoClick(getContext());

        // Type 15 reports a movie-list click for the info's movie set id.
        if(type == 15 && info != null) {

            FeedStatReporter.reportMovieListClick(getContext(), info.getMoviesetId());
        }
    }

    @Override
    public void onUserClick(int userId) {
        AppNavigator.openUserDetail(getContext(), userId);
        // Every user click also reports a feeds show.
        FeedStatReporter.reportFeedsShow(getContext());
    }
    @Override
    public void onMessageClick(MessageNotifyInfo messageNotifyInfo, int actType) {
        // Same current-activity lookup as the other overload. Act type 14 additionally reports a
        // hot-film theme-list click.
        MainActivity ma = (MainActivity)((MovieApplication)getActivity().getApplication()).getCurrentActivity();
        if (ma == null) {
            return;
        }
        ma.handleNotifyDelayed(messageNotifyInfo);
        FeedStatReporter.reportFeedsShow(getContext());

        if(actType == 14) {
            FeedStatReporter.reportThemeListHotFilmClick(getContext());
        }
    }

    @Override
    public void onLayoutChange(int position, RelativeLayout relativeLayout) {
        // The row's container is handed to the base class's bound hook before the video click and
        // feed show are reported.
        super.onArticleExViewBound(position, relativeLayout);

        FeedStatReporter.reportVideoClick(getContext());
        FeedStatReporter.reportFeedsShow(getContext());

        List<Visitable> list = RecommendFragment4.this.presenter.getItems();

        // Converts the adapter position to a presenter list index by subtracting 2 and the header
        // count. For example, position 5 with one header gives index 2. Only the lower bound is
        // checked.
        if ((position - 2 - recyclerView.getHeaderCount()) >= 0) {

            Visitable item = list.get(position - 2 - recyclerView.getHeaderCount());

            if (item instanceof UnifiedResourceInfo) {

                UnifiedResourceInfo entity = (UnifiedResourceInfo) item;

                MovieDataManager.getInstance().getRecommendManager().addLog(111, 0, entity.getRecmdCardId() + "", 1, 0);

            }
        }
    }

    // slides the tip in from the top, keeps it for 1.5 s, then slides it out
    public void showRecommendTip() {
        if (recommendText != null) {
            // Slides the tip from one of its own heights above its place down to its place.
            // fillAfter keeps it there after the 400 ms run.
            TranslateAnimation translateAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF,
                    0, TranslateAnimation.RELATIVE_TO_SELF,
                    0, TranslateAnimation.RELATIVE_TO_SELF,
                    -1,TranslateAnimation.RELATIVE_TO_SELF,
                    0);
            translateAnimation.setDuration(400);
            translateAnimation.setFillAfter(true);

            recommendText.startAnimation(translateAnimation);
            // The tip becomes visible once the slide-in has started, so it appears already moving.
            recommendText.setVisibility(View.VISIBLE);
            translateAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Waits 1500 ms on the main thread after the slide-in ends, then slides the
                    // tip up by its own height over 400 ms.
                    ThreadUtil.postToMainDelayed(new Runnable() {
                        @Override
                        public void run() {
                            TranslateAnimation translateAnimation1 = new TranslateAnimation(
                                    TranslateAnimation.RELATIVE_TO_SELF,
                                    0, TranslateAnimation.RELATIVE_TO_SELF,
                                    0, TranslateAnimation.RELATIVE_TO_SELF,
                                    0, TranslateAnimation.RELATIVE_TO_SELF,
                                    -1);
                            translateAnimation1.setDuration(400);
                            recommendText.startAnimation(translateAnimation1);
                            translateAnimation1.setAnimationListener(new Animation.AnimationListener() {
                                @Override
                                public void onAnimationStart(Animation animation) {

                                }

                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    // Hiding the tip at the end of the slide-out frees its space
                                    // until the next call shows it again.
                                    recommendText.setVisibility(View.GONE);
                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {

                                }
                            });
                        }
                    }, 1500);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
    }

    /**
     * Delegates to the hosting MainActivity, which this cast assumes is the host.
     */
    @Override
    public void showMessage(String msg) {
        ((MainActivity)getActivity()).showMessage(msg);
    }
}
