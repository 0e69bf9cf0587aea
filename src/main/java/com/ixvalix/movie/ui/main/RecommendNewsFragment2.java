/*
 * Shows a paged list of short news items for one movie under a header card for that movie. It
 * keeps the rows in step with likes, follows, wish-list marks and comment counts. Requests go
 * through MovieDataManager with this fragment as the callback, and each response carries its task
 * type: 0 for the first load, 1 for pull-to-refresh, 2 for the next page and 4 for a follow
 * result. onSuccess and onFailure branch on that type. infoList is the one store the adapter
 * renders, and every change edits it in place, then hands it back with setItems. The arguments
 * must hold the movie id, resource type and movie before onPageEnter, which starts the first load
 * only until one load succeeds; rows seen on screen are gathered between page enter and leave and
 * logged as a count together with the stay time.
 */
package com.ixvalix.movie.ui.main;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.common.component.RefreshListView;
import com.ixvalix.common.utils.imageloader.ImageLoadHelper;
import com.ixvalix.common.utils.http.ResponseListener;
import com.ixvalix.common.utils.net.response.Response;
import com.ixvalix.component.refresh.scrollablelayout.ScrollHelper;
import com.ixvalix.movie.AppNavigator;
import com.ixvalix.movie.MovieApplication;
import com.ixvalix.movie.data.api.DataApi;
import com.ixvalix.movie.data.manager.EventLogger;
import com.ixvalix.movie.data.manager.MovieDataManager;
import com.ixvalix.movie.data.bean.CommentInfo;
import com.ixvalix.movie.data.bean.MovieArticleInfoEx;
import com.ixvalix.movie.data.bean.MovieInfo;
import com.ixvalix.movie.data.bean.MovieIntroInfo;
import com.ixvalix.movie.data.bean.MovieRecommendDailyThinInformationInfo;
import com.ixvalix.movie.data.bean.MovieRecommendDailyThinInformationStatData;
import com.ixvalix.movie.data.bean.MovieRecommendHotInformationInfoGroup;
import com.ixvalix.movie.data.bean.MovieRecommendThinInformationInfo;
import com.ixvalix.movie.data.bean.ThinInformationResourcesInfo;
import com.ixvalix.movie.data.bean.TopicMediaInfo;
import com.ixvalix.movie.data.bean.UserInfo;
import com.ixvalix.movie.data.bean.UserPersonalData;
import com.ixvalix.movie.ui.adapter.RecommendNewsAdapter;
import com.ixvalix.movie.ui.common.RecommendVideoFragment;
import com.ixvalix.movie.ui.listener.ToggleCallback;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 电影详情页推荐资讯
 */
public class RecommendNewsFragment2 extends RecommendVideoFragment implements ResponseListener,
        ScrollHelper.ScrollableViewProvider,
        MovieDataManager.CommentListener, MovieDataManager.CountListener, MovieDataManager.UserFlagListener,
        MovieDataManager.MarkListener, ToggleCallback {

    private RecommendNewsAdapter adapter;
    private RefreshListView listView;
    private ResponseListener listener;
    /**
     * Ids of rows that were on screen when scrolling stopped, each kept once; cleared on every
     * page enter and logged as a count on page leave.
     */
    private ArrayList<Long> exposedIds = new ArrayList<>();
    private int movieId;
    private int resType;
    private MovieInfo movie;
    private long startTime;                                     // 进入页面的时间
    /**
     * Rows the adapter renders, in the same order as the list positions below the header; the
     * exposure code and the video helpers index into it directly.
     */
    private List<MovieRecommendThinInformationInfo> infoList = new ArrayList<>();
    /**
     * Offset sent with the next load-more request, taken from the last response's start index plus
     * pageSize.
     */
    private int startIndex = 0;
    /**
     * Whether the last response reported further pages; decides whether load-more is switched on
     * or off.
     */
    private boolean hasMore = false;
    private int pageSize = 10;
    private boolean loaded = false;                             // 是否加载过数据
    /**
     * Movie card above the rows, kept so refreshHeader can remove the old card before adding a new
     * one.
     */
    private View headerView = null;
    /**
     * Holds the author id from the moment the follow request is sent until the task-type-4
     * response reaches onMarkChanged, which sets it back to -1; only one pending follow can be
     * tracked at a time.
     */
    private int followUserId;                                   // 用户正在点击follow的id

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.layout_list_nodiv, null);
        v.setBackgroundColor(getResources().getColor(R.color.color_white_activity_bg2));
        listView = (RefreshListView) v.findViewById(R.id.list);
        // Pull-to-refresh reloads from offset 0 as task type 1, so the response replaces the list
        // rather than appending to it.
        listView.setCanRefresh(true);
        listView.setOnRefreshListener(new com.ixvalix.component.refresh.RefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                onToggle(true);
                EventLogger.logEvent(getContext(), "recommend_news_refresh");
            }
        });
        // Tells the list how many rows one page holds, matching the pageSize sent with each
        // request.
        listView.setLoadPageCount(pageSize);
        inflater.inflate(R.layout.item_list_bottom, null);

        adapter = new RecommendNewsAdapter(getActivity());
        adapter.setShowDateTip(false);
        listView.setAdapter(adapter);
        // Likes, follows and wish-list marks go through the login checks in the helper methods
        // below; the other row actions navigate straight away.
        adapter.setItemActionListener(new RecommendNewsAdapter.OnItemActionListener() {
            @Override
            public void onItemClick(View v, int position, MovieRecommendThinInformationInfo info) {
                openItem(info);
                EventLogger.logEvent(getContext(), "hotmovie_allnews");
            }

            @Override
            public void onMediaListClick(int position, ArrayList<String> imgs) {
                // Opens the row's images in the gallery, starting at the tapped one.
                AppNavigator.openImageGalleryOfType(getContext(), imgs, position, 2);
                EventLogger.logEvent(getContext(), "recommend_news_picture");
            }

            @Override
            public void onAuthorClick(UserInfo userInfo) {
                AppNavigator.openUserDetail(getActivity(), userInfo.getUserId());
                EventLogger.logEvent(getContext(), "recommend_news_author");
            }

            @Override
            public void onMovieClick(MovieInfo mi) {
                toggleMark(mi);
            }

            @Override
            public void onResourceClick(ThinInformationResourcesInfo rinfo) {
                AppNavigator.openMovieDetail(getContext(), rinfo.getMovieDataVo().getMovieIntroInfo().getId());
            }

            @Override
            public void onLikeClick(MovieRecommendThinInformationInfo item) {
                praiseItem(item);
            }

            @Override
            public void onCommentClick(MovieRecommendThinInformationInfo item) {
                // The row id is narrowed to int for the detail screen, as in openItem.
                AppNavigator.openInformationDetail(getContext(), (int) item.getLightInfo().getId());
                EventLogger.logEvent(getContext(), "recommend_news_comment");
            }

            @Override
            public void onFollowClick(MovieRecommendThinInformationInfo item) {
                followAuthor(item);
            }

        });
        listView.setScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    onListScrolled(listView);
                }
                // Converts visible positions to infoList indices by subtracting the header count.
                // With one header, first visible 1 and last visible 5, indices 0 through 3 are
                // recorded. Negative indices, which belong to header views, are skipped.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    // 记录曝光过的资讯id
                    int nFirst = view.getFirstVisiblePosition() - listView.getHeaderViewsCount();
                    int nCount = view.getLastVisiblePosition() - listView.getHeaderViewsCount();

                    for (int i = nFirst; i < nCount; i++) {
                        if (i < 0) {
                            continue;
                        }
                        MovieRecommendThinInformationInfo info = infoList.get(i);
                        MovieRecommendDailyThinInformationInfo lightinfo = info.getLightInfo();
                        boolean bExist = false;
                        // A linear scan keeps each id only once, so the logged count is of
                        // distinct rows, not of scroll stops.
                        for (int j = 0; j < exposedIds.size(); j++) {
                            if (exposedIds.get(j) == lightinfo.getId()) {
                                bExist = true;
                                break;
                            }
                        }
                        if (!bExist) {
                            exposedIds.add((long) lightinfo.getId());
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                checkVisibility(listView);
                // The go-to-top button shows once the first visible position, headers included,
                // reaches 6, and only while this page is entered inside MainActivity.
                if (entered && getActivity() instanceof MainActivity) {
                    if (firstVisibleItem >= 6) {
                        ((MainActivity) getActivity()).setGotopVisible(true, true);
                    } else {
                        ((MainActivity) getActivity()).setGotopVisible(false, true);
                    }
                }
            }
        });

        adapter.setVideoPlayListener(this);
        setupPlayer(true, true);

        // Registers for the data manager's change broadcasts so rows pick up mark, comment and
        // follow changes; onDestroy removes each of these listeners.
        MovieDataManager.getInstance().addCountListener(this);
        MovieDataManager.getInstance().addCommentListener(this);
        MovieDataManager.getInstance().addMovieListener(this);
        MovieDataManager.getInstance().addMarkListener(this);
        return v;
    }

    // 打开一个详情项
    private void openItem(MovieRecommendThinInformationInfo info) {
        // Rows without light info are ignored, because both the detail id and the logged label and
        // title come from it.
        if (info != null && info.getLightInfo()!= null) {
            AppNavigator.openInformationDetailNeedTip(getContext(), (int) info.getLightInfo().getId(), false);
            EventLogger.logEventWithParams(getContext(), "recommend_news_item", new String[]{"labelName", "titleName"}, new String[]{info.getLightInfo().getLabel(), info.getLightInfo().getTitle()});
        }
    }

    // 用户关注作者
    private void followAuthor(MovieRecommendThinInformationInfo item) {
        // Logged-out users are sent to the login screen instead, and the tap is otherwise dropped.
        if (MovieDataManager.getInstance().getAccountManager().isLoggedOut()) {
            DataApi.SessionManager.startLoginActivity(getContext());
        } else {
            if (item.getAuthorBasicInfo() != null && item.getAuthorBasicInfo().getPersonalizedData() != null) {
                int nFollowState = item.getAuthorBasicInfo().getPersonalizedData().getFollowState();
                // Follow states 1 and 2 just open the row. Only state 0 sends a follow request, as
                // task type 4, and onSuccess passes its response on to onMarkChanged.
                if (nFollowState == 2) {
                    openItem(item);
                } else if (nFollowState == 1) {
                    // 已经关注
                    openItem(item);
                } else if (nFollowState == 0) {
                    // 未关注
                    MovieDataManager.getInstance().getUserManager().follow(getActivity(), 4, this, item.getAuthorBasicInfo().getUserId());
                    // Remembered because the task-type-4 response carries only the new follow
                    // state, which must be matched back to this author's rows.
                    followUserId = item.getAuthorBasicInfo().getUserId();
                    EventLogger.logEvent(getContext(), "recommend_news_followauthor");
                }
            }

        }
    }

    // 点赞
    private void praiseItem(MovieRecommendThinInformationInfo infoInfo) {
        if (MovieDataManager.getInstance().getAccountManager().isLoggedOut()) {
            DataApi.SessionManager.startLoginActivity(getContext());
        } else {
            if (infoInfo.getLightInfo() != null && infoInfo.getPersonalizedData() != null) {
                // Asks for the opposite of the current praise state as task type 3; the XOR with
                // true is a plain negation, so a row not yet praised sends true.
                boolean bFlag = MovieDataManager.getInstance().getInformationManager().judgeLightInfo(getContext(), 3, this, (int) infoInfo.getLightInfo().getId(), true ^ infoInfo.getPersonalizedData().getBeenPraised());
                if (!infoInfo.getPersonalizedData().getBeenPraised()) {
                    EventLogger.logEvent(getContext(), "recommend_news_like");
                }
                // When the manager returns true, the row is updated at once through the int
                // overload of onFlagChanged. That overload flips the flag and moves the like count
                // by one.
                if (bFlag) {
                    onFlagChanged((int) infoInfo.getLightInfo().getId(), !infoInfo.getPersonalizedData().getBeenPraised());
                }
            }
        }
    }

    // 标记想看
    private void toggleMark(MovieInfo mi) {
        if (MovieDataManager.getInstance().getAccountManager().isLoggedOut()) {
            DataApi.SessionManager.startLoginActivity(getContext());
        } else {
            if (mi.getPersonalizedData() != null) {
                // A mark state of 0 or below counts as not marked and sends value 1 as task type
                // 16; anything higher sends -1 as task type 17. onSuccess has no branch for these
                // types, so rows change only when onCountChanged is called.
                if (mi.getPersonalizedData().getMarkState() <= 0) {
                    // 未收藏
                    MovieDataManager.getInstance().getMovieManager().markMovie(getContext(), 16, this, mi.getMovieIntroInfo().getId(), 1);
                } else {
                    // 已收藏
                    MovieDataManager.getInstance().getMovieManager().markMovie(getContext(), 17, this, mi.getMovieIntroInfo().getId(), -1);
                }
            }

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the pending callbacks to this fragment in each manager and removes the listeners
        // added in createContentView, so the list is no longer edited after destroy.
        MovieDataManager.getInstance().getTopicManager().removeCallbacksOf(this);
        MovieDataManager.getInstance().getMovieManager().removeCallbacksOf(this);
        MovieDataManager.getInstance().getInformationManager().removeCallbacksOf(this);
        MovieDataManager.getInstance().removeCountListener(this);
        MovieDataManager.getInstance().removeCommentListener(this);
        MovieDataManager.getInstance().removeMovieListener(this);
        MovieDataManager.getInstance().removeMarkListener(this);
    }

    @Override
    public void onPageEnter() {
        super.onPageEnter();
        // The arguments are read again on every enter, so id, resType and movie must be set before
        // the page is first shown.
        Bundle b = getArguments();
        movieId = b.getInt("id");
        resType = b.getInt("resType");
        movie = (MovieInfo) b.getSerializable("movie");
        // The header and the first load run only until a type 0 or 1 response succeeds and sets
        // loaded; after a failure, the next enter tries again.
        if (!loaded) {
            refreshHeader();
            onToggle(false);
        }
        // Starts a new exposure window and a new stay-time window for this visit.
        exposedIds.clear();
        startTime = System.currentTimeMillis();
    }

    private void refreshHeader() {

        // Removing the previous card first stops repeated calls from stacking several headers
        // above the list.
        if (headerView != null) {
            listView.removeHeaderView(headerView);
        }
        headerView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_recommend_new3_head, null);
        ImageView img = (ImageView) headerView.findViewById(R.id.comment_img);
        TextView tPonits = (TextView) headerView.findViewById(R.id.points);
        TextView tTitle = (TextView) headerView.findViewById(R.id.comment_content_inside);
        TextView tMovieSrc = (TextView) headerView.findViewById(R.id.movie_src);
        TextView tTypes = (TextView) headerView.findViewById(R.id.comment_num);

        // Without a movie or its intro, the new header is inflated but never added, so the list
        // shows no card.
        if (movie != null && movie.getMovieIntroInfo() != null) {
            MovieIntroInfo movieIntroInfo = movie.getMovieIntroInfo();
            // A size suffix is appended to the cover URL before loading, with the default cover as
            // the placeholder.
            ImageLoadHelper.loadRoundedImage(getContext(), img, R.drawable.default_cover_1_1, movieIntroInfo.getImg()+"-wh200t", 2);
            if (!TextUtils.isEmpty(movieIntroInfo.getHeatRatingStr())) {
                tPonits.setVisibility(View.VISIBLE);
                tPonits.setText(movieIntroInfo.getHeatRatingStr());
            } else {
                tPonits.setVisibility(View.GONE);
            }
            tTitle.setText(movieIntroInfo.getTitle());
            if (movie.getStatData() != null && movie.getStatData().hasPlaySource()) {
                tMovieSrc.setVisibility(View.VISIBLE);
            } else {
                tMovieSrc.setVisibility(View.GONE);
            }

            String typesStr = movieIntroInfo.getTypesStr2(3);
            if (!TextUtils.isEmpty(typesStr)) {
                tTypes.setVisibility(View.VISIBLE);
                tTypes.setText(typesStr);
            } else {
                tTypes.setVisibility(View.GONE);
            }

            // Tapping the card opens the movie by the id from the arguments, not by the id inside
            // the movie object.
            headerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppNavigator.openMovieDetail(getContext(), movieId);
                }
            });

            listView.addHeaderView(headerView);
        }
    }

    @Override
    public void onPageLeave() {
        super.onPageLeave();
        // Exposure is logged only when at least one row was seen.
        if (exposedIds.size() > 0) {
            EventLogger.logEventWithParam(getActivity(), "recommend_news_itemcount", "count", "" + exposedIds.size());
        }

        // Stay time in milliseconds since the last enter, narrowed to int; for example, 90 seconds
        // gives 90000.
        int stayTime = (int) (System.currentTimeMillis() - startTime);
        MovieDataManager.getInstance().getStatManager().addLog(88, 0, "", 1, stayTime);
    }

    @Override
    protected long getVideoId(int i) {
        return 0;
    }

    @Override
    protected String getVideoUrl(int i) {
        // A row counts as a video only when it has exactly one media entry and that entry has type
        // 2. That entry's URL is then returned, and every other row yields null; getArticleTitle
        // uses the same test.
        MovieRecommendThinInformationInfo item = infoList.get(i);
        if (item != null && item.getLightInfo().getMediaInfoList() != null && item.getLightInfo().getMediaInfoList().size() == 1) {
            TopicMediaInfo tmi = item.getLightInfo().getMediaInfoList().get(0);
            if (tmi != null && tmi.getType() == 2) {
                return tmi.getMediaUrl();
            }
        }
        return null;
    }

    @Override
    protected String getDurationText(int i) {
        return null;
    }

    @Override
    protected String getArticleTitle(int i) {
        MovieRecommendThinInformationInfo item = infoList.get(i);
        if (item != null && item.getLightInfo().getMediaInfoList() != null && item.getLightInfo().getMediaInfoList().size() == 1) {
            TopicMediaInfo tmi = item.getLightInfo().getMediaInfoList().get(0);
            if (tmi != null && tmi.getType() == 2) {
                // The empty title marks the same rows as getVideoUrl. Null means the row has no
                // video.
                return "";
            }
        }
        return null;
    }

    @Override
    protected void markArticleRead(int i) {
        MovieRecommendThinInformationInfo item = infoList.get(i);
        // Looks up the activity currently in front through the application and does nothing when
        // there is none. Otherwise it stores the row's own id as the webview id in the row's
        // action parameters before MainActivity handles them.
        MainActivity ma = (MainActivity) ((MovieApplication) getActivity().getApplication()).getCurrentActivity();
        if (ma != null) {
            item.getLightInfo().getActParam().setWebviewId(item.getLightInfo().getId());
            ma.handleActParam(item.getLightInfo().getActParam());
        }
    }


    @Override
    public View getScrollableView() {
        return listView;
    }

    @Override
    protected String getPageName() {
        return "RecommendNewsFragment2";
    }


    @Override
    public void onRetry() {
        super.onRetry();
        onToggle(false);
    }

    @Override
    public void onToggle(boolean byRefresh) {
        // Both the first load and a refresh start at offset 0; the task type tells onSuccess
        // whether to set the page state or close the pull indicator.
        int nTaskType = byRefresh ? 1 : 0;
        // setNetState(0) applies only to the first load, and only when the manager returns true; a
        // refresh relies on the list's own pull indicator.
        if (MovieDataManager.getInstance().getInformationManager().listResourceLightInfo(nTaskType, this, 0, movieId, resType, pageSize) && !byRefresh) {
            setNetState(0);
        }
    }

    public void loadMore() {
        // Task type 2 appends a page, using the offset saved from the previous response.
        MovieDataManager.getInstance().getInformationManager().listResourceLightInfo(2, this, startIndex, movieId, resType, pageSize);
    }

    @Override
    public void onSuccess(Response response) {
        int nTaskType = response.getType();
        // Types 0 and 1 replace the list. It is cleared, then refilled from the response, skipping
        // any row whose light-info id already appeared earlier in that response.
        if (nTaskType == 0 || 1 == nTaskType) {
            infoList.clear();
            MovieRecommendHotInformationInfoGroup respData = (MovieRecommendHotInformationInfoGroup) response.getData();
            if (respData != null && respData.getLightInfoList() != null && respData.getLightInfoList().size() > 0) {
                for (int i = 0; i < respData.getLightInfoList().size(); i++) {
                    MovieRecommendThinInformationInfo item = respData.getLightInfoList().get(i);
                    boolean bNeedAdd = true;
                    for (int j = 0; j < infoList.size(); j++) {
                        MovieRecommendThinInformationInfo tmp1 = item;
                        MovieRecommendThinInformationInfo tmp2 = infoList.get(j);
                        if (tmp1.getLightInfo().getId() == tmp2.getLightInfo().getId()) {
                            bNeedAdd = false;
                            break;
                        }
                    }
                    if (bNeedAdd) {
                        infoList.add(item);
                    }
                }
                // Resource lists are filtered only when the response held rows.
                filterResources();
            }


            if (respData != null) {
                // The next offset is the server's start index plus pageSize, so a response
                // starting at 0 sets it to 10. A null payload leaves both the offset and hasMore
                // unchanged.
                startIndex = respData.getStartIndex() + pageSize;
                hasMore = respData.hasMore();
            }
            // The first load sets page state 3; a refresh closes the pull indicator with the
            // more-pages flag instead.
            if (nTaskType == 0) {
                setNetState(3);
            } else {
                listView.finishRefreshWithMoreFlag(true, hasMore);
            }
            // The load-more listener is attached, and load-more switched on, only when another
            // page exists.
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
            // An empty result sets state 2, the same state onFailure uses for code 18, and
            // switches the list back to the page background colour.
            if (infoList.size() <= 0) {

                setNetState(2);
                listView.setBackgroundColor(getResources().getColor(R.color.color_white_activity_bg2));
            } else {
                listView.setBackgroundColor(getResources().getColor(R.color.color_white_activity_content_bg));
            }

            // Set after both a first load and a refresh, including when the result was empty.
            loaded = true;

            if (listener != null) {
                listener.onSuccess(response);
            }
        } else if (2 == nTaskType) {
            // Pages are appended without the duplicate check used for types 0 and 1.
            MovieRecommendHotInformationInfoGroup respData = (MovieRecommendHotInformationInfoGroup) response.getData();
            if (respData != null && respData.getLightInfoList() != null && respData.getLightInfoList().size() > 0) {
                infoList.addAll(respData.getLightInfoList());
                filterResources();
            }

            if (respData != null) {
                startIndex = respData.getStartIndex() + pageSize;
                hasMore = respData.hasMore();
            }
            // Load-more is switched off once the server reports no further pages.
            listView.finishLoadMoreWithMoreFlag(true, hasMore);
            if (!hasMore) {
                listView.setCanLoadMore(false);
            }
            adapter.setItems(infoList);
        } else if (4 == nTaskType) {
            // The follow response carries the author's new follow state, which is applied to every
            // row by the author stored in followUserId.
            UserPersonalData result = (UserPersonalData) response.getData();
            onMarkChanged(followUserId, result.getFollowState());
        }
    }

    // 只保留类型为1的资源
    private void filterResources() {
        // Walks the whole list on every call, including rows already filtered. Removal goes
        // through the iterator, so the resource list can be edited while it is walked. Resources
        // of types 1, 2, 1 leave the two entries of type 1.
        for (int i = 0; i < infoList.size(); i++) {
            MovieRecommendThinInformationInfo item = infoList.get(i);
            if (item != null && item.getResourceDataList() != null && item.getResourceDataList().size() > 0) {
                Iterator iter = item.getResourceDataList().listIterator();
                while(iter.hasNext()){
                    ThinInformationResourcesInfo info = (ThinInformationResourcesInfo)iter.next();
                    if (info.getType() != 1) {
                        iter.remove();
                    }
                }
            }
        }
    }

    @Override
    public void onFailure(Response response) {
        int nTaskType = response.getType();
        // A failed first load sets state 2 for response code 18 and state 1 for any other code.
        if (nTaskType == 0) {
            if (18 == response.getCode()) {
                setNetState(2);
            } else {
                setNetState(1);
            }
            if (listener != null) {
                listener.onSuccess(response);
            }
        } else if (1 == nTaskType) {
            // A failed refresh closes the pull indicator and keeps the current rows.
            listView.finishRefresh(false);
            if (listener != null) {
                listener.onSuccess(response);
            }
        } else if (2 == nTaskType) {
            // A failed page leaves startIndex and hasMore as they were, so the next load-more asks
            // for the same offset.
            listView.finishLoadMoreWithMoreFlag(false, hasMore);
        }
    }

    @Override
    public void onCountChanged(int movieId, int markState) {
        // Sets the new mark state on every resource entry, in every row, whose movie id matches,
        // then re-renders; entries without personal data are skipped.
        int count = infoList.size();
        for (int i = 0; i < count; i++) {
            MovieRecommendThinInformationInfo item = infoList.get(i);
            List<ThinInformationResourcesInfo> tItems = item.getResourceDataList();
            if (tItems != null && tItems.size() > 0) {
                int count2 = tItems.size();
                for (int j = 0; j < count2; j++) {
                    if (tItems.get(j).getMovieDataVo().getMovieIntroInfo().getId() == movieId
                            && tItems.get(j).getMovieDataVo().getPersonalizedData() != null) {
                        infoList.get(i).getResourceDataList().get(j).getMovieDataVo().getPersonalizedData().setMarkState(markState);
                    }
                }
            }
        }
        if (adapter != null) {
            adapter.setItems(infoList);
        }
    }

    @Override
    public void onFlagRemoved(int movieId, boolean isRecommend) {

    }

    @Override
    public void onCountRemoved(int userId, int followType) {

    }

    @Override
    public void onMarkChanged(int userId, int followType) {
        // Updates every row by this author, since one author can have several rows, then clears
        // followUserId.
        int count = infoList.size();
        for (int i = 0; i < count; i++) {
            MovieRecommendThinInformationInfo item = infoList.get(i);
            if (item != null && item.getAuthorBasicInfo() != null && item.getAuthorBasicInfo().getUserId() == userId) {
                item.getAuthorBasicInfo().getPersonalizedData().setFollowState(followType);
            }
        }
        if (adapter != null) {
            adapter.setItems(infoList);
        }
        followUserId = -1;
    }

    @Override
    public void onFlagChanged(long articleId, boolean isPraised) {

    }

    @Override
    public void onMarkSet(int userId, boolean isPraised) {

    }

    @Override
    public void onFlagRemoved(long topicMessageId, boolean isPraised) {

    }

    @Override
    public void onFlagReset(long topicId, boolean isPraised) {

    }

    @Override
    public void onFlagChanged(int releaseId, int praiseNum, boolean isPraised) {

    }

    @Override
    public void onFlagChanged(int itemId, boolean isPraised) {
        int count = infoList.size();
        for (int i = 0; i < count; i++) {
            MovieRecommendThinInformationInfo item = infoList.get(i);
            // Only the first row with this id is changed, and only when its flag differs, so a
            // second notice of the same change does not move the count twice. For example, a row
            // not praised with 5 likes becomes praised with 6.
            if (item.getLightInfo().getId() == itemId && item.getPersonalizedData().getBeenPraised() != isPraised) {
                item.getPersonalizedData().setBeenPraised(isPraised);
                if (isPraised) {
                    item.getStatData().setPraiseNum(item.getStatData().getPraiseNum() + 1);
                } else {
                    item.getStatData().setPraiseNum(item.getStatData().getPraiseNum() - 1);
                }
                if (adapter != null) {
                    adapter.setItems(infoList);
                }
                break;
            }
        }
    }

    @Override
    public void onFlagChanged(int itemId, long commentId, boolean isPraised) {

    }

    @Override
    public void onCommentChanged(int itemId, CommentInfo commentInfo) {

    }

    @Override
    public void onCommentChanged(int itemId, long commentId, CommentInfo replyCommentInfo) {

    }

    @Override
    public void onCommentAdded(int itemId, CommentInfo commentInfo) {
        // Adds one to the comment count of the first row with this id; rows without light info or
        // stat data are skipped.
        int count = infoList.size();
        for (int i = 0; i < count; i++) {
            MovieRecommendThinInformationInfo concreteInfo = infoList.get(i);
            if (concreteInfo != null && concreteInfo.getLightInfo() != null && concreteInfo.getStatData() != null && concreteInfo.getLightInfo().getId() == itemId) {
                MovieRecommendDailyThinInformationStatData cinfo = concreteInfo.getStatData();
                cinfo.setCommentNum(cinfo.getCommentNum() + 1);
                if (adapter != null) {
                    adapter.setItems(infoList);
                }
                break;
            }
        }
    }

    @Override
    public void onCommentAdded(int itemId, long commentId, CommentInfo replyCommentInfo) {

    }

    @Override
    public void onCommentRemoved(int itemId, CommentInfo commentInfo) {

    }

    @Override
    public void onCommentRemoved(int itemId, long commentId, CommentInfo replyCommentInfo) {

    }

    @Override
    public void onCommentAdded(int itemId, int masterId, CommentInfo commentInfo) {

    }

    @Override
    public void onCommentAdded(int itemId, int messageId, long commentId, CommentInfo replyCommentInfo) {

    }

    @Override
    public void onCommentAdded(long topicId, CommentInfo commentInfo) {

    }

    @Override
    public void onCommentAdded(long topicId, long commentId, CommentInfo replyCommentInfo) {

    }

    @Override
    public void onCommentChanged(int itemId, long commentId) {

    }

    @Override
    public void onCommentAdded(int itemId, int commentId, long replyId) {

    }

    @Override
    public void onCommentAdded(long topicId, long commentId) {

    }

    @Override
    public void onCommentRemoved(int itemId, long commentId) {
        // Counterpart of onCommentAdded: subtracts one from the comment count of the first
        // matching row.
        int count = infoList.size();
        for (int i = 0; i < count; i++) {
            MovieRecommendThinInformationInfo concreteInfo = infoList.get(i);
            if (concreteInfo != null && concreteInfo.getLightInfo() != null && concreteInfo.getStatData() != null && concreteInfo.getLightInfo().getId() == itemId) {
                MovieRecommendDailyThinInformationStatData cinfo = concreteInfo.getStatData();
                cinfo.setCommentNum(cinfo.getCommentNum() - 1);
                if (adapter != null) {
                    adapter.setItems(infoList);
                }
                break;
            }
        }
    }

    @Override
    public void onCommentAdded(int itemId, long commentId) {

    }

    @Override
    public void onArticleExViewUpdated(MovieArticleInfoEx articleInfo) {

    }
}
