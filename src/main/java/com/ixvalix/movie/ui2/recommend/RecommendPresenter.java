/*
 * Loads the recommend page's banner, cinema films, daily topics and information feed through the
 * user data manager, passing itself as the ResponseListener each time. Every request is tagged
 * with a TYPE_ constant, and onSuccess and onFailure use response.getType() to decide which part
 * of the view to update. The feed's state (items, itemCount, hasMore, loadMode, dataVersion) is
 * shared by the feed, refresh and load-more requests: loadFeed sets loadMode before its request,
 * and onSuccess reads it to decide whether new items replace the list or are put in front of it. A
 * refresh that is put in front then asks for an edit list, whose cards replace items in place when
 * their card ids match.
 */
package com.ixvalix.movie.ui2.recommend;

import android.content.Context;
import android.text.format.DateUtils;

import com.ixvalix.common.utils.http.ResponseListener;
import com.ixvalix.common.utils.net.response.Response;
import com.ixvalix.movie.data.bean.MovieRecommendBannerInfoGroup;
import com.ixvalix.movie.data.bean.MovieRecommendCinemaFilmInfoGroup;
import com.ixvalix.movie.data.bean.MovieRecommendDailyTopicInfoGroup;
import com.ixvalix.movie.data.bean.main.InformationFlowEditlistGroup;
import com.ixvalix.movie.data.bean.main.InformationFlowGroup;
import com.ixvalix.movie.data.bean.main.UnifiedResourceInfo;
import com.ixvalix.movie.data.bean.main.Visitable;
import com.ixvalix.movie.data.manager.MovieDataManager;
import com.ixvalix.movie.data.manager.RecommendDataManager;
import com.ixvalix.movie.data.prefs.PreferencesProvider;
import com.ixvalix.movie.util.FeedStatReporter;
import com.ixvalix.movie.util.PopupController;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * 推荐
 */
public class RecommendPresenter implements ResponseListener, RecommendContract.Presenter{

    /**
     * Type tags for the requests: onSuccess and onFailure read them back from the response, so
     * each value must stay unique.
     */
    private final int TYPE_FEED = 0;
    private final int TYPE_REFRESH = 1;//刷新加载拼接
    private final int TYPE_LOAD_MORE = 2;
    private final int TYPE_EDITLIST = 3;//替换feed

    private final int TYPE_BANNER = 10;
    private final int TYPE_CINEMA = 11;
    private final int TYPE_DAILY_TOPIC = 12;

    private final RecommendContract.View2 view;
    private final Context context;

    private boolean hasMore;
    /**
     * Number of items asked for per request; itemCount is the offset sent with refresh and
     * load-more requests.
     */
    private int pageSize = 20;
    /**
     * Kept equal to items.size() after each feed answer and used as the page offset for the next
     * request.
     */
    private int itemCount;
    private int loadMode; // 1 = prepend new items, 0 = replace the list
    /**
     * Returned by the server with each feed answer and sent back with the next feed request.
     */
    private String dataVersion;
    private List<Visitable> items = new ArrayList<>();
    private ResponseListener listener;
    /**
     * Time of the previous loadFeed call; it starts at 0, so the first refresh is always older
     * than a day and replaces the list.
     */
    private long lastLoadTime;


    public RecommendPresenter(RecommendContract.View2 view, Context ctxt) {
        this.view = view;
        // Registers this presenter with its view as soon as it is built.
        this.view.setPresenter(this);
        this.context = ctxt;
        PreferencesProvider.getPublicPreferences(ctxt);
    }

    public void setListener(ResponseListener listener) {
        this.listener = listener;
    }

    @Override
    public void onStart() {
        if (view != null) {
            view.showLoading();
        }
    }

    @Override
    public void onStop() {

    }

    @Override
    public void onRelease() {
        // Removes this listener's callbacks from the data manager so it no longer hears about
        // requests it made.
        MovieDataManager.getInstance().getUserManager().removeCallbacksOf(this);
    }

    @Override
    public void loadBanner() {
        RecommendDataManager dataManager = MovieDataManager.getInstance().getUserManager();
        boolean isFirst = PopupController.isFirstLaunch();
        if (dataManager.loadDiscoveryBanner(
                TYPE_BANNER,
                this,
                isFirst ? 1 : 0)) {

        }
    }

    @Override
    public void loadCinemaFilms() {
        RecommendDataManager dataManager = MovieDataManager.getInstance().getUserManager();
        if (dataManager.loadDailyMovieScheduleShowing(
                TYPE_CINEMA,
                this,
                0,
                5,
                "",
                "POST",
                1)) {

        }
    }

    @Override
    public void loadDailyTopics() {
        RecommendDataManager dataManager = MovieDataManager.getInstance().getUserManager();
        if (dataManager.loadTopicDefault(
                TYPE_DAILY_TOPIC,
                this,
                0,
                1)) {

        }
    }

    @Override
    public void loadFeed(boolean hasNewFlag) {
        RecommendDataManager dataManager = MovieDataManager.getInstance().getUserManager();
        int type = TYPE_FEED;
        int page = 0;
        // A refresh within a day of the last load asks for items from offset itemCount and puts
        // them in front of the list (loadMode 1). An older refresh asks from offset 0 and replaces
        // the list. A plain load uses TYPE_FEED and also replaces the list.
        if (hasNewFlag && (System.currentTimeMillis() - lastLoadTime < DateUtils.DAY_IN_MILLIS)) {
            type = TYPE_REFRESH;
            page = itemCount;
            loadMode = 1;
        } else if (hasNewFlag) {
            type = TYPE_REFRESH;
            loadMode = 0;
        } else {
            loadMode = 0;
        }
        lastLoadTime = System.currentTimeMillis();
        if (hasNewFlag) {
            FeedStatReporter.reportFeedsRefresh(context);
        }
        // markShownOnce is only called when the session matches, because && stops after a false
        // left side.
        boolean recommend4First =
                PopupController.isSessionMatched() && PopupController.markShownOnce("recommend4_first");
        if (dataManager.loadInformationFlow(
                type,
                this,
                PopupController.isEarlyLaunch() ? 1 : 0,
                recommend4First ? 1 : 0,
                page,
                pageSize,
                0,
                loadMode,
                dataVersion)) {
            // When the request is accepted, a refresh records a pull stat; a plain load hides the
            // loading view at once.
            if (hasNewFlag) {
                FeedStatReporter.reportRefreshPull(context);
            } else {
                view.hideLoading();
            }
        }
    }

    @Override
    public void loadMore() {
        RecommendDataManager dataManager = MovieDataManager.getInstance().getUserManager();
        int type = TYPE_LOAD_MORE;
        boolean recommend4First =
                PopupController.isSessionMatched() && PopupController.markShownOnce("recommend4_first");
        // Asks for the page after the items already held, at offset itemCount; the loadMode field
        // is left unchanged.
        if (dataManager.loadInformationFlow(
                type,
                this,
                PopupController.isEarlyLaunch() ? 1 : 0,
                recommend4First ? 1 : 0,
                itemCount,
                pageSize,
                1,
                1,
                dataVersion)) {

        }
    }

    @Override
    public void loadData() {
        // Sends all four requests one after another; each answer updates its own part of the view
        // in onSuccess.
        loadBanner();
        loadCinemaFilms();
        loadDailyTopics();
        loadFeed(false);
    }

    @Override
    public void reset() {
        // Sets the next request offset back to 0 but keeps the items; clearCache removes those.
        itemCount = 0;
        hasMore = false;
    }

    @Override
    public void clearLoadState() {
        loadMode = 0;
    }

    @Override
    public void clearCache() {
        items.clear();
    }

    @Override
    public List<Visitable> getItems() {
        return items;
    }

    @Override
    public void onSuccess(Response response) {
        int type = response.getType();
        if (type == TYPE_FEED || type == TYPE_REFRESH) {
            InformationFlowGroup informationFlowGroup = (InformationFlowGroup) response.getData();
            dataVersion = informationFlowGroup.getDataVersion();
            // Prepend mode: new items whose card id is already in the list are dropped, the rest
            // go in front, and hasMore is set to true whatever the server said.
            if (loadMode == 1) {
                hasMore = true;
                items.addAll(0, removeDuplicates(informationFlowGroup.getUnifiedResourceInfoList()));
                if (type == TYPE_REFRESH) {
                    // After a refresh is put in front, an edit list is requested; its answer
                    // replaces existing cards in place through updateItems.
                    boolean isEmptyState = PopupController.isEarlyLaunch();
                    RecommendDataManager dataManager = MovieDataManager.getInstance().getUserManager();
                    if (dataManager.loadInformationFlowEditList(
                            TYPE_EDITLIST,
                            this,
                            isEmptyState ? 1 : 0)) {

                    }
                }
            } else if (loadMode == 0) {
                hasMore = informationFlowGroup.hasMore();
                // The list is emptied before removeDuplicates runs, so there is nothing to compare
                // against and every new item is kept.
                items.clear();
                items.addAll(removeDuplicates(informationFlowGroup.getUnifiedResourceInfoList()));
            }
            itemCount = items.size();
            if (view != null) {
                view.showError();
                view.setState(true, hasMore);
                // The last argument is 1 for a refresh with new content, 0 for a plain load with
                // new content, and 2 when there is nothing new.
                if (informationFlowGroup.isHasNew()) {
                    if (type == TYPE_REFRESH) {
                        view.showRecommendItems(items, hasMore, 1);
                    } else {
                        view.showRecommendItems(items, hasMore, 0);
                    }
                } else {
                    view.showRecommendItems(items, hasMore, 2);
                }
                if (informationFlowGroup.getVirtualAdUrl() != null && informationFlowGroup.getVirtualAdUrl().length() > 0) {
                    // The fixed-width "yyyy-MM-dd HH:mm:ss" form sorts in time order when compared
                    // as text. The ad shows from its start time inclusive up to its end time
                    // exclusive, and a null bound leaves that side open.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    String currentDate = sdf.format(new Date(System.currentTimeMillis()));
                    boolean isInTime = true;
                    if (informationFlowGroup.getVirtualAdStartTime() != null &&
                            currentDate.compareTo(informationFlowGroup.getVirtualAdStartTime()) < 0) {
                        isInTime = false;
                    }
                    if (informationFlowGroup.getVirtualAdEndTime() != null &&
                            currentDate.compareTo(informationFlowGroup.getVirtualAdEndTime()) >= 0) {
                        isInTime = false;
                    }
                    if (isInTime) {
                        view.showVirtualAd(informationFlowGroup.getVirtualAdUrl());
                    }
                }
            }
            // Only the plain first load is passed on to the outside listener; refresh answers are
            // not.
            if (type == TYPE_FEED) {
                if (listener != null) {
                    listener.onSuccess(response);
                }
            }
        } else if (type == TYPE_LOAD_MORE) {
            InformationFlowGroup informationFlowGroup = (InformationFlowGroup) response.getData();
            hasMore = informationFlowGroup.hasMore();
            dataVersion = informationFlowGroup.getDataVersion();
            // Appends the next page after removing cards already held, then sets itemCount so the
            // following request continues from the new end.
            items.addAll(removeDuplicates(informationFlowGroup.getUnifiedResourceInfoList()));
            itemCount = items.size();
            if (view != null) {
                view.showRecommendItems(items, hasMore, 0);
                view.setFlags(true, hasMore);
                // Once the server reports no more pages, the view's loading state is turned off.
                if (!hasMore) {
                    view.setLoading(hasMore);
                }
            }
        } else if (type == TYPE_BANNER) {
            MovieRecommendBannerInfoGroup recommendBannerInfoGroup = (MovieRecommendBannerInfoGroup) response.getData();
            if (view != null) {
                view.addBannerGroup(recommendBannerInfoGroup);
            }
        } else if (type == TYPE_CINEMA) {
            MovieRecommendCinemaFilmInfoGroup cinemaFilmInfoGroup = (MovieRecommendCinemaFilmInfoGroup) response.getData();
            if (view != null) {
                view.addCinemaFilmGroup(cinemaFilmInfoGroup);
            }
        } else if (type == TYPE_EDITLIST) {
            InformationFlowEditlistGroup informationFlowEditlistGroup =
                    (InformationFlowEditlistGroup) response.getData();
            // Cards in the held list are replaced by edit-list cards with the same card id, then
            // the whole list is shown again.
            view.showRecommendItems(updateItems(informationFlowEditlistGroup.getUnifiedResourceInfoList()),
                    hasMore, 0);
        } else if (type == TYPE_DAILY_TOPIC) {
            MovieRecommendDailyTopicInfoGroup dailyTopicInfoGroup = (MovieRecommendDailyTopicInfoGroup) response.getData();
            if (view != null) {
                view.addDailyTopicGroup(dailyTopicInfoGroup);
            }
        }
    }

    /**
     * Changes the held list in place and returns it. Each held UnifiedResourceInfo is compared
     * with every update by card id, so when several updates match, the last one wins. Items of
     * other types, and a null or empty update list, leave the list unchanged.
     */
    private List<Visitable> updateItems(List<UnifiedResourceInfo> updateItems) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) instanceof UnifiedResourceInfo && updateItems != null && updateItems.size() > 0) {
                UnifiedResourceInfo item = (UnifiedResourceInfo) items.get(i);
                for (int j = 0; j < updateItems.size(); j++) {
                    UnifiedResourceInfo newItem = updateItems.get(j);
                    if (item.getRecmdCardId() == newItem.getRecmdCardId()) {
                        items.set(i, newItem);
                    }
                }
            }
        }
        return items;
    }

    /**
     * Removes from newItems, in place, every item whose card id matches a held
     * UnifiedResourceInfo, then returns the same list. Held [A, B] and new [B, C] give [C]; a null
     * or empty list is returned as it is.
     */
    private List<UnifiedResourceInfo> removeDuplicates(List<UnifiedResourceInfo> newItems) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) instanceof UnifiedResourceInfo && newItems != null && newItems.size() > 0) {
                UnifiedResourceInfo duplicate = (UnifiedResourceInfo) items.get(i);
                Iterator listIterator = newItems.listIterator();
                UnifiedResourceInfo item = null;
                while (listIterator.hasNext()) {
                    item = (UnifiedResourceInfo) listIterator.next();
                    if (duplicate.getRecmdCardId() == item.getRecmdCardId()) {
                        listIterator.remove();
                    }
                }
            }
        }
        return newItems;
    }

    @Override
    public void onFailure(Response response) {
        // A failed first load shows the empty state, a failed refresh or load-more reports false
        // to the view with the current hasMore, and failures of the other request types are not
        // handled.
        int type = response.getType();
        if (type == TYPE_FEED) {
            this.view.showEmpty();
        } else if (type == TYPE_REFRESH) {
            this.view.setState(false, hasMore);
        } else if (type == TYPE_LOAD_MORE) {
            this.view.setFlags(false, hasMore);
        }
    }

}
