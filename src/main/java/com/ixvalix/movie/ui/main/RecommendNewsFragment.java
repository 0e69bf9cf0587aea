/*
 * Shows a paged, pull-to-refresh list of recommended information items, with an optional
 * horizontal theme header, inside a video-capable fragment. Requests go through MovieDataManager
 * with this fragment as the callback. Their results arrive in onSuccess or onFailure and are
 * dispatched by request code: 0 for first load, 1 for refresh, 2 for next page, 4 for follow, 5
 * for themes, 110 for author stats and 111 for item stats. The list infoList is the state
 * everything shares. Load responses and the like, comment, follow and mark callbacks change its
 * items in place, then pass it back to the adapter through setItems. Each page load starts two
 * stat fetches, and the adapter is refreshed again only once both have come back or failed.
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

import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.common.component.RefreshListView;
import com.ixvalix.common.utils.ThreadUtil;
import com.ixvalix.common.utils.http.ResponseListener;
import com.ixvalix.common.utils.net.response.Response;
import com.ixvalix.component.refresh.scrollablelayout.ScrollHelper;
import com.ixvalix.component.refresh.scrollablelayout.ScrollableLayout;
import com.ixvalix.movie.AppNavigator;
import com.ixvalix.movie.MovieApplication;
import com.ixvalix.movie.data.api.DataApi;
import com.ixvalix.movie.data.bean.CommentInfo;
import com.ixvalix.movie.data.bean.MovieArticleInfoEx;
import com.ixvalix.movie.data.bean.MovieInfo;
import com.ixvalix.movie.data.bean.MovieRecommendDailyThinInformationInfo;
import com.ixvalix.movie.data.bean.MovieRecommendDailyThinInformationStatData;
import com.ixvalix.movie.data.bean.MovieRecommendHotInformationInfoGroup;
import com.ixvalix.movie.data.bean.MovieRecommendThemeInfo;
import com.ixvalix.movie.data.bean.MovieRecommendThemeInfoGroup;
import com.ixvalix.movie.data.bean.MovieRecommendThinInformationInfo;
import com.ixvalix.movie.data.bean.PersonalData;
import com.ixvalix.movie.data.bean.ResourcePersonalData;
import com.ixvalix.movie.data.bean.StatData;
import com.ixvalix.movie.data.bean.ThinInformationResourcesInfo;
import com.ixvalix.movie.data.bean.TopicMediaInfo;
import com.ixvalix.movie.data.bean.UserInfo;
import com.ixvalix.movie.data.bean.UserPersonalData;
import com.ixvalix.movie.data.manager.EventLogger;
import com.ixvalix.movie.data.manager.MovieDataManager;
import com.ixvalix.movie.ui.adapter.RecommendNewsAdapter;
import com.ixvalix.movie.ui.adapter.RecommendThemeAdapter;
import com.ixvalix.movie.ui.common.RecommendVideoFragment;
import com.ixvalix.movie.ui.listener.ToggleCallback;
import com.ixvalix.movie.util.InfoUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Registers itself with MovieDataManager as count, comment, movie and mark listener in
 * createContentView and unregisters in onDestroy. It is also the ResponseListener passed with its
 * own requests, so their results are handled by its onSuccess and onFailure.
 */
public class RecommendNewsFragment extends RecommendVideoFragment
        implements ResponseListener, ScrollHelper.ScrollableViewProvider, MovieDataManager.CommentListener, MovieDataManager.CountListener, MovieDataManager.UserFlagListener, MovieDataManager.MarkListener, ToggleCallback {

    private RefreshListView listView;
    private View themeHeaderView;
    private RecommendNewsAdapter adapter;
    private ScrollableLayout scrollableLayout;
    /**
     * Ids of items seen once scrolling stops. It is cleared on each onPageEnter and its size is
     * logged on onPageLeave; duplicates are skipped, so each id counts once per visit.
     */
    private ArrayList<Long> exposedIds = new ArrayList<>();
    private List<MovieRecommendThemeInfo> themeInfos = new ArrayList<>();
    /**
     * Items currently shown. Load responses replace or extend it, callbacks edit its entries in
     * place, and each change is pushed to the adapter with setItems.
     */
    private List<MovieRecommendThinInformationInfo> infoList = new ArrayList<>();
    /**
     * Offset for the next load-more request, taken from the next index of each page response.
     */
    private int nextIndex = 0;
    private boolean hasMore = false;
    /**
     * Used both as the list's load page count and as the size of every listLightInfo request.
     */
    private int pageSize = 10;
    private long startTime;
    /**
     * Author id of the follow request in flight. It is read when the code 4 response arrives and
     * reset to -1 by onMarkChanged.
     */
    private int followingUserId;
    /**
     * loaded stops onPageEnter from reloading after the first successful load. The other two flags
     * record whether the author and item stat fetches for the latest page have finished, and
     * refreshAfterDelay waits for both.
     */
    private boolean loaded = false, authorDataLoaded = false, resourceDataLoaded = false;
    public void setListener(ResponseListener listener) {
        this.listener = listener;
    }

    /**
     * Optional parent callback, told through onSuccess about first-load and refresh outcomes,
     * failures included.
     */
    private ResponseListener listener;

    @Override
    protected View createContentView(LayoutInflater inflater ,ViewGroup container , Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.layout_list_nodiv, null);
        v.setBackgroundColor(getResources().getColor(R.color.color_white_activity_bg2));
        listView = (RefreshListView) v.findViewById(R.id.list);
        listView.setCanRefresh(true);
        listView.setOnRefreshListener(new com.ixvalix.component.refresh.RefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reuses onToggle with refresh true, which issues request code 1
                // and also reloads the theme header.
                onToggle(true);
                EventLogger.logEvent(getContext(), "recommend_news_refresh");
            }
        });
        listView.setLoadPageCount(pageSize);
        inflater.inflate(R.layout.item_list_bottom, null);

        adapter = new RecommendNewsAdapter(getActivity());
        listView.setAdapter(adapter);
        adapter.setItemActionListener(new RecommendNewsAdapter.OnItemActionListener() {
            @Override
            public void onItemClick(View v, int position , MovieRecommendThinInformationInfo info) {
                openItem(info);
            }

            @Override
            public void onMediaListClick(int index, ArrayList<String> mediaList) {
                AppNavigator.openImageGalleryOfType(getContext(), mediaList, index, 2);
                EventLogger.logEvent(getContext(), "recommend_news_picture");
            }

            @Override
            public void onAuthorClick(UserInfo user) {
                if (user != null) {
                    AppNavigator.openUserDetail(getActivity(), user.getUserId());
                    EventLogger.logEvent(getContext(), "recommend_news_author");
                }
            }

            @Override
            public void onMovieClick(MovieInfo movie) {
                // Tapping a movie toggles its mark state instead of opening it; see
                // toggleMovieMark.
                toggleMovieMark(movie);
            }

            @Override
            public void onResourceClick(ThinInformationResourcesInfo resource) {
                // Opens the movie only when the whole chain down to its intro info is present;
                // otherwise the tap does nothing.
                if (resource != null && resource.getMovieDataVo() != null && resource.getMovieDataVo().getMovieIntroInfo() != null) {
                    AppNavigator.openMovieDetailMaybeMiniProgram(getContext(), resource.getMovieDataVo().getMovieIntroInfo().getId(), true);
                }

            }

            @Override
            public void onLikeClick(MovieRecommendThinInformationInfo info) {
                toggleLike(info);

            }

            @Override
            public void onCommentClick(MovieRecommendThinInformationInfo info) {
                if (info != null && info.getLightInfo() != null) {
                    AppNavigator.openInformationDetail(getContext(), (int) info.getLightInfo().getId());
                    EventLogger.logEvent(getContext(), "recommend_news_comment");
                }
            }

            @Override
            public void onFollowClick(MovieRecommendThinInformationInfo info) {
                followAuthor(info);
            }
        });

        listView.setScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Once scrolling settles, the list is handed to onListScrolled before the exposure
                // pass below runs.
                if (scrollState == SCROLL_STATE_IDLE) {
                    onListScrolled(listView);
                }
                // Record the ids of the items visible once scrolling stops
                if (scrollState == SCROLL_STATE_IDLE) {
                    // Visible positions include header rows, so the header count is subtracted to
                    // get infoList indexes. With one header and visible positions 3 to 7, pos runs
                    // 2, 3, 4 and 5, and negative values from header rows are skipped.
                    int startIdx = view.getFirstVisiblePosition() - listView.getHeaderViewsCount();
                    int endIdx = view.getLastVisiblePosition() - listView.getHeaderViewsCount();

                    for (int pos = startIdx; pos < endIdx; ++pos) {
                        if (pos >= 0) {
                            if (infoList.get(pos) == null || infoList.get(pos).getLightInfo() == null) {
                                continue;
                            }
                            MovieRecommendDailyThinInformationInfo info = infoList.get(pos).getLightInfo();
                            boolean found = false;
                            // A linear search keeps exposedIds free of duplicates, so its size
                            // equals the number of distinct items exposed.
                            for (int i = 0; i < exposedIds.size(); ++i) {
                                long id = exposedIds.get(i);
                                if (id == info.getId()) {
                                    found = true;
                                    break;
                                }
                            }
                            if (!found) {
                                exposedIds.add((long) info.getId());
                            }
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                checkVisibility(listView);

                if (entered && getActivity() instanceof MainActivity) {
                    // The go-to-top button shows once the first visible row index reaches 6 and
                    // hides below that. It is updated only while the page is entered and hosted by
                    // MainActivity.
                    if (firstVisibleItem >= 6) {
                        ((MainActivity) getActivity()).setGotopVisible(true, true);
                    } else {
                        ((MainActivity) getActivity()).setGotopVisible(false, true);
                    }
                }
                // In portrait, keep the list at its top while the scrollable layout reports false
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT
                        && scrollableLayout != null && !scrollableLayout.isHeaderCollapsed()) {
                    // Both the first position and the first child's top offset are checked. A list
                    // at row 0 but scrolled 30 pixels up (top -30) is therefore still snapped back
                    // with setSelection(0).
                    int position = listView.getFirstVisiblePosition();
                    int top = (listView.getChildCount() > 0 ? listView.getChildAt(0).getTop() : 0);
                    if (position != 0 || top != 0) {
                        listView.setSelection(0);
                    }
                }

            }
        });
        // The fragment handles the adapter's video play events itself. The four listener
        // registrations that follow are undone in onDestroy.
        adapter.setVideoPlayListener(this);
        setupPlayer(true, true);
        MovieDataManager.getInstance().addCountListener(this);
        MovieDataManager.getInstance().addCommentListener(this);
        MovieDataManager.getInstance().addMovieListener(this);
        MovieDataManager.getInstance().addMarkListener(this);

        return v;
    }

    /**
     * Opens the item's detail by its light info id, narrowed to int, and logs its label and title.
     * Items without light info are ignored.
     */
    private void openItem(MovieRecommendThinInformationInfo info) {
        if (info != null && info.getLightInfo() != null) {
            AppNavigator.openInformationDetailNeedTip(getContext(), (int) info.getLightInfo().getId(), false);
            EventLogger.logEventWithParams(getContext(), "recommend_news_item",
                    new String[]{"labelName", "titleName"},
                    new String[]{info.getLightInfo().getLabel(), info.getLightInfo().getTitle()});
        }
    }

    /**
     * Logged-out users are sent to login first. For a logged-in user, the author's follow state
     * decides the action. States 1 and 2 open the item instead. State 0 sends a follow request
     * with code 4 and stores the author id so the response can update every item by that author.
     * Any other state, or missing author data, does nothing.
     */
    private void followAuthor(MovieRecommendThinInformationInfo info) {
        if (MovieDataManager.getInstance().getAccountManager().isLoggedOut()) {
            DataApi.SessionManager.startLoginActivity(getContext());
        } else {
            if (info != null && info.getAuthorBasicInfo() != null && info.getAuthorBasicInfo().getPersonalizedData() != null) {
                int followState = info.getAuthorBasicInfo().getPersonalizedData().getFollowState();
                if (followState == 2) {
                    openItem(info);


                } else if (followState == 1) {
                    openItem(info);
                } else if (followState == 0) {
                    MovieDataManager.getInstance().getSignManager().followUser(getActivity(), 4, this, info.getAuthorBasicInfo().getUserId());
                    followingUserId = info.getAuthorBasicInfo().getUserId();
                    EventLogger.logEvent(getContext(), "recommend_news_followauthor");
                }
            }
        }
    }

    /**
     * Asks the config manager to set the praise flag to the opposite of its current value, under
     * request code 3. When that call returns true, the list is updated at once through
     * onFlagChanged. That method skips items already in the target state, so a later listener call
     * with the same value changes nothing. The like event is logged only when going from unpraised
     * to praised.
     */
    private void toggleLike(MovieRecommendThinInformationInfo info) {
        if (MovieDataManager.getInstance().getAccountManager().isLoggedOut()) {
            DataApi.SessionManager.startLoginActivity(getContext());
        } else {
            if (info != null && info.getLightInfo() != null && info.getPersonalizedData() != null) {
                boolean doLike = MovieDataManager
                        .getInstance()
                        .getConfigManager()
                        .judgeLightInfo(getContext(), 3, RecommendNewsFragment.this, (int) info.getLightInfo().getId(),
                                !info.getPersonalizedData().getBeenPraised());
                if (!info.getPersonalizedData().getBeenPraised()) {
                    EventLogger.logEvent(getContext(), "recommend_news_like");
                }
                if (doLike) {
                    onFlagChanged((int) info.getLightInfo().getId(), !info.getPersonalizedData().getBeenPraised());
                }
            }
        }
    }

    /**
     * A mark state of zero or below sends a mark value of 1 under request code 16. Any positive
     * state sends -1 under code 17. Nothing in the list is changed here.
     */
    private void toggleMovieMark(MovieInfo movie) {
        if (MovieDataManager.getInstance().getAccountManager().isLoggedOut()) {
            DataApi.SessionManager.startLoginActivity(getContext());
        } else {
            if (movie != null && movie.getPersonalizedData() != null && movie.getMovieIntroInfo() != null) {
                if (movie.getPersonalizedData().getMarkState() <= 0) {
                    MovieDataManager.getInstance().getMovieManager()
                            .markMovie(getContext(), 16, this, movie.getMovieIntroInfo().getId(), 1);
                } else {
                    MovieDataManager.getInstance().getMovieManager()
                            .markMovie(getContext(), 17, this, movie.getMovieIntroInfo().getId(), -1);
                }
            }
        }
    }

    /**
     * Clears the callbacks tied to this fragment in the user, movie and config managers, and
     * removes the four listeners added in createContentView.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        MovieDataManager.getInstance().getUserManager().removeCallbacksOf(this);
        MovieDataManager.getInstance().getMovieManager().removeCallbacksOf(this);
        MovieDataManager.getInstance().getConfigManager().removeCallbacksOf(this);
        MovieDataManager.getInstance().removeCountListener(this);
        MovieDataManager.getInstance().removeCommentListener(this);
        MovieDataManager.getInstance().removeMovieListener(this);
        MovieDataManager.getInstance().removeMarkListener(this);


    }

    /**
     * Only the first entry loads data; later entries reuse the list. Each entry restarts exposure
     * tracking and the visit timer and resumes GIF playback.
     */
    @Override
    public void onPageEnter() {
        super.onPageEnter();
        if (!loaded) {
            onToggle(false);
        }
        exposedIds.clear();
        startTime = System.currentTimeMillis();
        if (adapter != null) {
            adapter.startAllGifs();
        }

    }

    /**
     * The visit duration is the milliseconds since onPageEnter, narrowed to int. A 45 second visit
     * gives 45000, which goes into the recommend log with code 88. The exposure count is logged
     * only when at least one item was seen.
     */
    @Override
    public void onPageLeave() {
        super.onPageLeave();
        if (exposedIds.size() > 0) {
            EventLogger.logEventWithParam(getActivity(), "recommend_news_itemcount", "count", "" + exposedIds.size());
        }
        int duration = (int) (System.currentTimeMillis() - startTime);
        MovieDataManager.getInstance().getRecommendManager().addLog(88, 0, "", 1, duration);
        if (adapter != null) {
            adapter.stopAllGifs();
        }
    }

    /**
     * Items are not identified by video id here; the parent receives 0 for every position.
     */
    @Override
    protected long getVideoId(int position) {
        return 0;
    }

    /**
     * An item counts as a video only when its light info has exactly one media entry and that
     * entry's type is 2; any other item yields null. index is an infoList index, so it must be in
     * range.
     */
    @Override
    protected String getVideoUrl(int index) {
        MovieRecommendThinInformationInfo info = infoList.get(index);
        if (info != null && info.getLightInfo() != null && info.getLightInfo().getMediaInfoList() != null && info.getLightInfo().getMediaInfoList().size() == 1) {
            TopicMediaInfo mediaInfo = (TopicMediaInfo) info.getLightInfo().getMediaInfoList().get(0);
            if (mediaInfo != null) {
                if (mediaInfo.getType() == 2) {
                    return mediaInfo.getMediaUrl();
                }
            }
        }
        return null;
    }

    /**
     * No duration label is offered for any item.
     */
    @Override
    protected String getDurationText(int index) {
        return null;
    }

    @Override
    protected String getArticleTitle(int index) {
        MovieRecommendThinInformationInfo info = infoList.get(index);

        if (info != null && info.getLightInfo() != null && info.getLightInfo().getMediaInfoList() != null && info.getLightInfo().getMediaInfoList().size() == 1) {
            TopicMediaInfo mediaInfo = (TopicMediaInfo) info.getLightInfo().getMediaInfoList().get(0);
            if (mediaInfo != null) {
                if (mediaInfo.getType() == 2) {
                }
            }
        }
        return "";
    }

    /**
     * The current activity is taken from the application and cast to MainActivity. The item's own
     * id is written into its action parameters as the webview id before MainActivity handles them.
     */
    @Override
    protected void markArticleRead(int index) {

        MovieRecommendThinInformationInfo info = infoList.get(index);
        MainActivity activity = (MainActivity) ((MovieApplication) getActivity().getApplication()).getCurrentActivity();
        if (activity != null && info != null && info.getLightInfo() != null && info.getLightInfo().getActParam() != null) {
            info.getLightInfo().getActParam().setWebviewId(info.getLightInfo().getId());
            activity.handleActParam(info.getLightInfo().getActParam());

        }

    }

    /**
     * Supplies the list as the view ScrollHelper asks for through ScrollableViewProvider.
     */
    @Override
    public View getScrollableView() {
        return listView;
    }

    @Override
    protected String getPageName() {
        return "RecommendNewsFragment2";
    }

    /**
     * A retry repeats a first load (code 0), which shows the loading state again.
     */
    @Override
    public void onRetry() {
        super.onRetry();
        onToggle(false);
    }

    /**
     * refresh picks request code 1 over 0, and both start at offset 0 with pageSize items. The
     * loading state is set only for a first load, and only when listLightInfo returns true. The
     * theme config is requested with code 5 on every call.
     */
    @Override
    public void onToggle(boolean refresh) {
        if (MovieDataManager.getInstance().getConfigManager().listLightInfo(refresh ? 1 : 0, this, 0, pageSize)) {
            if (!refresh) {
                setNetState(0);
            }
        }
        MovieDataManager.getInstance().getUserManager().loadThemeFuncConfig(5, this, 0, 6, 3);
    }

    /**
     * Requests the next page from nextIndex as request code 2, which is handled as load-more in
     * onSuccess.
     */
    public void loadMore() {
        MovieDataManager.getInstance().getConfigManager().listLightInfo(2, this, nextIndex, pageSize);
    }

    @Override
    public void onSuccess(Response resp) {
        int type = resp.getType();
        // Types 0 (first load) and 1 (pull-to-refresh) replace the whole list, while type 2 (load
        // more) appends. The numbers are the request codes passed to loadInformationList in
        // onToggle and loadMore.
        if (0 == type || 1 == type) {
            // Clearing before filling means a refresh drops earlier pages too; nextIndex and
            // hasMore are then reset from this response.
            infoList.clear();
            MovieRecommendHotInformationInfoGroup info = (MovieRecommendHotInformationInfoGroup) resp.getData();
            List<String> resourceIds = new ArrayList<>();
            List<String> authorIds = new ArrayList<>();
            if (info != null && info.getLightInfoList() != null && info.getLightInfoList().size() > 0) {
                infoList.addAll(info.getLightInfoList());
                // Resources are filtered before keys are built, so the stat requests cover only
                // what remains.
                filterNonVideoResources();
                for (int i = 0; i < infoList.size(); i++) {
                    MovieRecommendThinInformationInfo thinInformationInfo = infoList.get(i);
                    // Item and author keys become the ids of the two stat fetches, and empty keys
                    // are skipped. An empty key list marks that fetch as already done, so
                    // refreshAfterDelay is not held back by it.
                    String resourceId = InfoUtils.buildInfoKey(thinInformationInfo);
                    if (!TextUtils.isEmpty(resourceId)) {
                        resourceIds.add(resourceId);
                    }
                    String authorId = InfoUtils.buildInfoKey(thinInformationInfo.getAuthorBasicInfo());
                    if (!TextUtils.isEmpty(authorId)) {
                        authorIds.add(authorId);
                    }
                }
                if (resourceIds.size() > 0) {
                    MovieDataManager.getInstance().getFeedManager().fetchPersonalStatWithTag(111, this, resourceIds, "");
                    resourceDataLoaded = false;
                } else {
                    resourceDataLoaded = true;
                }
                if (authorIds.size() > 0) {
                    MovieDataManager.getInstance().getFeedManager().fetchPersonalStatWithTag(110, this, authorIds, "");
                    authorDataLoaded = false;
                } else {
                    authorDataLoaded = true;
                }
            }
            nextIndex = info.getNextIndex();
            hasMore = info.hasMore();
            // A first load ends by setting net state 3, while a refresh only closes the
            // pull-to-refresh header with the new more flag.
            if (type == 0) {
                setNetState(3);
            } else {
                listView.finishRefreshWithMoreFlag(true, hasMore);
            }
            // The load-more listener is installed only when the server reports more items. It
            // calls loadMore, which continues from nextIndex.
            if (hasMore) {
                listView.setCanLoadMore(true);
                listView.setOnLoadMoreListener(new com.ixvalix.component.refresh.RefreshListView.OnLoadMoreListener() {
                    @Override
                    public void onLoadMore() {
                        loadMore();
                    }
                });
            }
            adapter.setItems(infoList);
            // An empty result shows net state 2 with the plain background; a non-empty one
            // switches to the content background.
            if (infoList.size() <= 0) {
                setNetState(2);
                listView.setBackgroundColor(getResources().getColor(R.color.color_white_activity_bg2));
            } else {
                listView.setBackgroundColor(getResources().getColor(R.color.color_white_activity_content_bg));
            }
            loaded = true;
            if (listener != null) {
                listener.onSuccess(resp);
            }

        } else if (2 == type) {
            MovieRecommendHotInformationInfoGroup info = (MovieRecommendHotInformationInfoGroup) resp.getData();
            if (info != null && info.getLightInfoList() != null && info.getLightInfoList().size() > 0) {
                List<String> resourceIds = new ArrayList<>();
                List<String> authorIds = new ArrayList<>();
                for (int i = 0; i < info.getLightInfoList().size(); i++) {
                    MovieRecommendThinInformationInfo recommendInfo = info.getLightInfoList().get(i);
                    // Items already in the list are dropped, compared by light info id. If the
                    // list holds ids 5 and 6 and the page brings 6 and 7, only 7 is appended, and
                    // only 7's keys go into the stat fetches.
                    boolean add = true;
                    for (int j = 0; j < infoList.size(); j++) {
                        if (recommendInfo.getLightInfo().getId() == infoList.get(j).getLightInfo().getId()) {
                            add = false;
                            break;
                        }
                    }
                    if (add) {
                        infoList.add(recommendInfo);
                        String resourceId = InfoUtils.buildInfoKey(recommendInfo);
                        if (!TextUtils.isEmpty(resourceId)) {
                            resourceIds.add(resourceId);
                        }
                        String authorId = InfoUtils.buildInfoKey(recommendInfo.getAuthorBasicInfo());
                        if (!TextUtils.isEmpty(authorId)) {
                            authorIds.add(authorId);
                        }
                    }
                }
                // Filtering walks the whole list again; items filtered earlier have no other types
                // left, so they stay unchanged.
                filterNonVideoResources();
                if (resourceIds.size() > 0) {
                    MovieDataManager.getInstance().getFeedManager().fetchPersonalStatWithTag(111, this, resourceIds, "");
                    resourceDataLoaded = false;
                } else {
                    resourceDataLoaded = true;
                }
                if (authorIds.size() > 0) {
                    MovieDataManager.getInstance().getFeedManager().fetchPersonalStatWithTag(110, this, authorIds, "");
                    authorDataLoaded = false;
                } else {
                    authorDataLoaded = true;
                }
            }
            nextIndex = info.getNextIndex();
            hasMore = info.hasMore();
            // Load more is switched off once the server reports no further items.
            listView.finishLoadMoreWithMoreFlag(true, hasMore);

            if (!hasMore) {
                listView.setCanLoadMore(false);
            }

            adapter.setItems(infoList);

        } else if (4 == type) {
            UserPersonalData userPersonalData = (UserPersonalData) resp.getData();
            // The follow response carries the new follow state, which is applied to every item by
            // the author stored in followingUserId.
            onMarkChanged(followingUserId, userPersonalData.getFollowState());
        } else if (110 == type) {
            // The flag is set before the data type is checked, so a response without
            // ResourcePersonalData still counts as finished.
            authorDataLoaded = true;
            Object data = resp.getData();
            if (data instanceof ResourcePersonalData) {
                ResourcePersonalData resourceData = (ResourcePersonalData) data;
                HashMap<String, PersonalData> personalDatas = resourceData.getPersonalData1();
                HashMap<String, StatData> statDatas = resourceData.getStatData1();
                if (infoList != null && infoList.size() > 0) {
                    List<MovieRecommendThinInformationInfo> infoList = this.infoList;
                    for (int i = 0; i < infoList.size(); ++i) {
                        MovieRecommendThinInformationInfo thinInformationInfo = infoList.get(i);
                        UserInfo authorInfo = thinInformationInfo.getAuthorBasicInfo();
                        String resourceId = InfoUtils.buildInfoKey(authorInfo);
                        // Author stats are looked up by the same key built for the code 110
                        // request. Items whose key has no entry in either map are left as they
                        // are.
                        PersonalData personalData = personalDatas.get(resourceId);
                        StatData statData = statDatas.get(resourceId);
                        if (personalData != null || statData != null) {
                            authorInfo = (UserInfo) InfoUtils.fillStates(authorInfo, personalData, statData);
                        }
                    }
                    // The list is shown again only once the item stats are also in, so whichever
                    // of the two responses arrives last triggers the refresh.
                    refreshAfterDelay();
                }

            }

        } else if (111 == type) {
            resourceDataLoaded = true;

            Object data = resp.getData();
            if (data instanceof ResourcePersonalData) {
                ResourcePersonalData resourceData = (ResourcePersonalData) data;
                HashMap<String, PersonalData> personalDatas = resourceData.getPersonalData1();
                HashMap<String, StatData> statDatas = resourceData.getStatData1();
                if (infoList != null && infoList.size() > 0) {
                    List<MovieRecommendThinInformationInfo> infoList = this.infoList;
                    for (int i = 0; i < infoList.size(); ++i) {
                        MovieRecommendThinInformationInfo thinInformationInfo = infoList.get(i);
                        // Items are matched by the key from buildInfoKey, the same key sent in the
                        // code 111 request.
                        String resourceId = InfoUtils.buildInfoKey(thinInformationInfo);
                        PersonalData personalData = personalDatas.get(resourceId);
                        StatData statData = statDatas.get(resourceId);
                        if (personalData != null || statData != null) {
                            thinInformationInfo = (MovieRecommendThinInformationInfo) InfoUtils.fillStates(thinInformationInfo, personalData, statData);
                        }
                    }
                    refreshAfterDelay();
                }

            }
        } else if (5 == type) {
            MovieRecommendThemeInfoGroup data = (MovieRecommendThemeInfoGroup) resp.getData();
            // A theme response replaces the previous theme list and rebuilds the header.
            themeInfos = data.getThemeRecmdFuncConfigList();
            setupThemeHeader();
        }

    }

    /**
     * Does nothing until both stat flags are true. It then posts setItems to the main thread 1300
     * ms later, handing the adapter the list as it stands at that time.
     */
    private void refreshAfterDelay() {
        if (resourceDataLoaded && authorDataLoaded) {
            ThreadUtil.postToMainDelayed(new Runnable() {
                @Override
                public void run() {
                    adapter.setItems(infoList);
                }
            }, 1300L);
        }
    }

    /**
     * Any previous header is removed before a new one is inflated, so repeated theme responses
     * leave a single header. A null or empty theme list keeps the existing header untouched.
     */
    private void setupThemeHeader() {
        if (themeInfos != null && themeInfos.size() > 0) {
            if (themeHeaderView != null) {
                listView.removeHeaderView(themeHeaderView);
            }
            themeHeaderView = LayoutInflater.from(getContext()).inflate(R.layout.layout_recommend_theme, null);
            RecyclerView recyclerView = (RecyclerView) themeHeaderView.findViewById(R.id.recycler);
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
            RecommendThemeAdapter adapter = new RecommendThemeAdapter(getContext(), 3);
            recyclerView.setAdapter(adapter);
            adapter.setThemes(themeInfos);
            listView.addHeaderView(themeHeaderView);
        }

    }

    // Keeps only resources of type 1 in each item.
    private void filterNonVideoResources() {
        // Removal goes through the iterator, so the list can shrink during the walk without a
        // ConcurrentModificationException. Items with a null or empty resource list are skipped.
        for (int i = 0; i < infoList.size(); ++i) {
            MovieRecommendThinInformationInfo informationInfo = infoList.get(i);
            if (informationInfo != null && informationInfo.getResourceDataList() != null && informationInfo.getResourceDataList().size() > 0) {
                Iterator iterator = informationInfo.getResourceDataList().listIterator();
                while (iterator.hasNext()) {
                    ThinInformationResourcesInfo resourcesInfo = (ThinInformationResourcesInfo) iterator.next();
                    if (resourcesInfo.getType() != 1) {
                        iterator.remove();
                    }
                }
            }

        }
    }

    /**
     * Failures use the same request codes as onSuccess. A first-load failure with response code 18
     * shows net state 2, the same state as an empty result; any other code shows state 1.
     * First-load and refresh failures reach the parent listener through its onSuccess, just as
     * successes do. A failed load more keeps the previous hasMore. Stat failures only set their
     * flag.
     */
    @Override
    public void onFailure(Response resp) {
        int type = resp.getType();
        if (0 == type) {
            if (18 == resp.getCode()) {
                setNetState(2);
            } else {
                setNetState(1);
            }
            if (listener != null) {
                listener.onSuccess(resp);
            }

        } else if (1 == type) {
            listView.finishRefresh(false);
            if (listener != null) {
                listener.onSuccess(resp);
            }
        } else if (2 == type) {
            listView.finishLoadMoreWithMoreFlag(false, hasMore);
        } else if (110 == type) {
            authorDataLoaded = true;
        } else if (111 == type) {
            resourceDataLoaded = true;
        }
    }

    /**
     * From far down, the list first jumps to row 20, so the smooth scroll covers at most 20 rows;
     * from row 120 it jumps to 20 and then animates to 0. The setSelection(0) posted 150 ms later
     * pins the list at the top.
     */
    public void scrollToTop() {
        if (listView.getFirstVisiblePosition() > 20) {
            listView.setSelection(20);
        }
        listView.smoothScrollToPosition(0);

        listView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (listView != null) {
                    listView.setSelection(0);
                }
            }
        }, 150L);

    }

    /**
     * Writes the new mark state to every resource movie whose id matches, across all items. The
     * adapter is refreshed even when nothing matched.
     */
    @Override
    public void onCountChanged(int movieId, int state) {
        int len = infoList.size();
        for (int i = 0; i < len; ++i) {
            if (infoList.get(i) == null || infoList.get(i).getResourceDataList() == null) {
                continue;
            }
            List<ThinInformationResourcesInfo> resources = infoList.get(i).getResourceDataList();
            if (resources != null && resources.size() > 0) {
                for (int j = 0; j < resources.size(); ++j) {
                    if (resources.get(j) != null && resources.get(j).getMovieDataVo() != null && resources.get(j).getMovieDataVo().getMovieIntroInfo() != null && infoList.get(i).getResourceDataList().get(j) != null && infoList.get(i).getResourceDataList().get(j).getMovieDataVo() != null && infoList.get(i).getResourceDataList().get(j).getMovieDataVo().getPersonalizedData() != null) {
                        if (resources.get(j).getMovieDataVo().getMovieIntroInfo().getId() == movieId) {
                            infoList.get(i).getResourceDataList().get(j).getMovieDataVo().getPersonalizedData().setMarkState(state);
                        }
                    }
                }
            }
        }
        if (adapter != null) {
            adapter.setItems(infoList);
        }

    }

    /**
     * This and the other empty listener methods leave the list unchanged for their events.
     */
    @Override
    public void onCountRemoved(int userId, int state) {

    }

    @Override
    public void onFlagChanged(long movieId, boolean favor) {

    }

    @Override
    public void onFlagChanged(int movieId, int state, boolean added) {

    }

    @Override
    public void onFlagRemoved(int movieId, boolean like) {

    }

    @Override
    public void onFlagRemoved(long likeRefId, boolean like) {

    }

    @Override
    public void onFlagReset(long followRefId, boolean followed) {

    }

    /**
     * Changes the praise flag and count of the first item with this id whose flag differs from
     * praised. Only a real change touches the count: with praiseNum 10, praised true gives 11, and
     * a repeat call with true changes nothing.
     */
    @Override
    public void onFlagChanged(int id, boolean praised) {
        int size = infoList.size();
        for (int i = 0; i < size; ++i) {
            MovieRecommendThinInformationInfo info = infoList.get(i);
            if (info != null && info.getLightInfo() != null && info.getPersonalizedData() != null) {
                MovieRecommendDailyThinInformationInfo lightInfo = info.getLightInfo();
                if (lightInfo.getId() == id) {
                    if (info.getPersonalizedData().getBeenPraised() != praised) {
                        info.getPersonalizedData().setBeenPraised(praised);
                        if (praised) {
                            info.getStatData().setPraiseNum(info.getStatData().getPraiseNum() + 1);
                        } else {
                            info.getStatData().setPraiseNum(info.getStatData().getPraiseNum() - 1);
                        }
                        if (adapter != null) {
                            adapter.setItems(infoList);
                        }
                        break;
                    }
                }
            }
        }
    }

    @Override
    public void onFlagChanged(int articleId, long commentId, boolean praised) {

    }

    @Override
    public void onCommentAdded(int refId, CommentInfo info) {

    }

    @Override
    public void onCommentAdded(int refId, long commentId, CommentInfo comment) {

    }

    /**
     * Treated as one new comment: the first item with this id has its comment count raised by one,
     * and the loop stops there.
     */
    @Override
    public void onCommentChanged(int id, CommentInfo info) {
        int size = infoList.size();
        for (int i = 0; i < size; ++i) {
            MovieRecommendThinInformationInfo info1 = infoList.get(i);
            if (info1 != null && info1.getLightInfo() != null && info1.getStatData() != null) {
                MovieRecommendDailyThinInformationInfo lightInfo = info1.getLightInfo();
                if (lightInfo.getId() == id) {
                    MovieRecommendDailyThinInformationStatData statData = info1.getStatData();
                    statData.setCommentNum(statData.getCommentNum() + 1);
                    if (adapter != null) {
                        adapter.setItems(infoList);
                    }
                    break;
                }
            }
        }
    }

    @Override
    public void onCommentRemoved(int articleId, long commentId, CommentInfo info) {

    }

    @Override
    public void onCommentRemoved(int articleId, CommentInfo info) {

    }

    @Override
    public void onCommentChanged(int articleId, long tempId, CommentInfo info) {

    }

    @Override
    public void onCommentAdded(int type, int articleId, CommentInfo comment) {

    }

    @Override
    public void onCommentAdded(int type, int articleId, long commentId, CommentInfo comment) {

    }

    @Override
    public void onCommentAdded(long followId, CommentInfo comment) {

    }

    @Override
    public void onCommentAdded(long followId, long commentId, CommentInfo info) {

    }

    @Override
    public void onCommentAdded(int id, long count) {

    }

    @Override
    public void onCommentAdded(int id, int at, long count) {
    }

    @Override
    public void onCommentAdded(long id, long count) {

    }

    /**
     * The reverse of onCommentChanged: the first matching item's comment count drops by one. The
     * second argument is not used.
     */
    @Override
    public void onCommentRemoved(int id, long at) {
        int size = infoList.size();
        for (int i = 0; i < size; ++i) {
            MovieRecommendThinInformationInfo informationInfo = infoList.get(i);
            if (informationInfo != null && informationInfo.getLightInfo() != null && informationInfo.getStatData() != null) {
                MovieRecommendDailyThinInformationInfo lightInfo = informationInfo.getLightInfo();
                if (lightInfo.getId() == id) {
                    MovieRecommendDailyThinInformationStatData statData = informationInfo.getStatData();
                    statData.setCommentNum(statData.getCommentNum() - 1);
                    if (adapter != null) {
                        adapter.setItems(infoList);
                    }
                    break;
                }
            }
        }
    }

    @Override
    public void onCommentChanged(int articleId, long at) {
    }

    /**
     * Unlike the like and comment handlers, this does not stop at the first match, so every item
     * by the same author gets the new follow state. followingUserId is cleared to -1 afterwards,
     * whoever called.
     */
    @Override
    public void onMarkChanged(int followId, int state) {
        int size = infoList.size();
        for (int i = 0; i < size; ++i) {
            MovieRecommendThinInformationInfo informationInfo = infoList.get(i);
            if (informationInfo != null && informationInfo.getAuthorBasicInfo() != null && informationInfo.getAuthorBasicInfo().getPersonalizedData() != null && informationInfo.getAuthorBasicInfo().getUserId() == followId) {
                informationInfo.getAuthorBasicInfo().getPersonalizedData().setFollowState(state);
            }
        }
        if (adapter != null) {
            adapter.setItems(infoList);
        }
        followingUserId = -1;
    }

    @Override
    public void onMarkSet(int followId, boolean followed) {

    }

    /**
     * Article updates do not change this list.
     */
    @Override
    public void onArticleExViewUpdated(MovieArticleInfoEx articleInfo) {

    }
}
