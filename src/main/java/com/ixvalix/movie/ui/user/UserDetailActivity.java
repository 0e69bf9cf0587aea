/*
 * Shows one user's profile screen: a header with avatar, blurred background, nickname and badge
 * line, above a paged, pull-to-refresh list of that user's activity items. onCreate validates the
 * intent, wires the views and starts loadData, which requests the user info (type 0) and the first
 * page of the list (type 1, or 2 on pull-refresh); onCameraClick fetches further pages (type 3),
 * and onSuccess/onFailure branch on those same codes. The header is built only once both the user
 * info and a list page have arrived, since each path checks the other's flag. Scrolling fades the
 * title bar in, praise/collect callbacks patch the cached list in place, and two article callbacks
 * open a share dialog whose buttons route back through onClick.
 */
package com.ixvalix.movie.ui.user;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.common.activity.ActivityHelper;
import com.ixvalix.common.activity.BaseNetActivity;
import com.ixvalix.common.component.RefreshListView;
import com.ixvalix.common.component.ScrollTracker;
import com.ixvalix.common.utils.imageloader.ImageLoadHelper;
import com.ixvalix.common.utils.http.ResponseListener;
import com.ixvalix.common.utils.net.response.Response;
import com.ixvalix.movie.AppNavigator;
import com.ixvalix.movie.baseservice.share.ShareHelper;
import com.ixvalix.movie.data.api.SessionManager;
import com.ixvalix.movie.data.bean.MovieArticleInfo;
import com.ixvalix.movie.data.bean.MovieArticleInfoEx;
import com.ixvalix.movie.data.bean.MovieInfo;
import com.ixvalix.movie.data.bean.OpusData;
import com.ixvalix.movie.data.bean.TopicData;
import com.ixvalix.movie.data.bean.UserDynamicData;
import com.ixvalix.movie.data.bean.UserDynamicDataGroup;
import com.ixvalix.movie.data.bean.UserInfo;
import com.ixvalix.movie.data.bean.UserInfoEx;
import com.ixvalix.movie.data.manager.MovieDataManager;
import com.ixvalix.movie.data.manager.StatisticsHandler;
import com.ixvalix.movie.ui.adapter.UserDynamicAdapter;
import com.ixvalix.movie.ui.listener.ArticleActionCallback;
import com.ixvalix.movie.ui.listener.ArticleCallback;
import com.ixvalix.movie.ui.listener.MovieCallback;
import com.ixvalix.movie.ui.listener.TopicCallback;
import com.ixvalix.movie.util.BlurImageLoader;

import java.util.ArrayList;

/**
 * Acts as the listener for its own list, scroll tracker, network responses, data-manager flag and
 * topic events, and every adapter callback, so all those events land in this activity on shared
 * fields.
 */
@Deprecated
public class UserDetailActivity extends BaseNetActivity implements View.OnClickListener, AbsListView.OnScrollListener, ScrollTracker.OnScrollOffsetListener, ResponseListener, MovieDataManager.UserFlagListener, MovieDataManager.TopicListener, ArticleCallback, MovieCallback, ArticleActionCallback, TopicCallback {

    /**
     * Status bar, title container and the three back-button layers are recoloured or faded by
     * onScrolled as the list scrolls.
     */
    private View statusBarView;
    private View containerView;
    private View backWhiteView;
    private View backBgView;
    private View backBlackView;
    private TextView titleView;
    private View contentShadowView;
    /**
     * Opaque theme colours captured in onCreate; onScrolled re-applies their RGB with a
     * scroll-dependent alpha.
     */
    private int titleBgColor;
    private int titleTextColor;
    /**
     * Scroll distance in pixels over which the title bar goes from fully transparent to fully
     * opaque.
     */
    private int scrollThreshold;
    private ScrollTracker scrollListener;
    private Dialog shareDialog;
    /**
     * Article picked by onArticleRemoved or onArticleReported; on_click reads it to build the
     * share content, so it must be set before the dialog is shown.
     */
    private MovieArticleInfo shareArticle;

    private RefreshListView listView;
    /**
     * Header view and its children are created lazily by the first refreshUserHeader call that has
     * user info; null until then.
     */
    private View headView;
    private ImageView avatarView;
    private ImageView backgroundView;
    private TextView nicknameView;
    private TextView signView;
    private UserInfoEx userInfoEx;

    /**
     * Profile owner read from the "userId" extra; a negative value finishes the activity in
     * onCreate.
     */
    private int userId;
    /**
     * Value of the "fr" extra, 0 when absent; onPause logs viewing statistics only when it is
     * non-zero.
     */
    private int sourceFrom;

    /**
     * Added to an article id to form the request id for a praise, e.g. article 123 gives 10000123,
     * while the collect request below gives 20000123; the two ranges stay apart while ids are
     * below 10,000,000.
     */
    private final int praiseIdOffset = 10000000;//点赞对应的seqId偏移量
    private final int collectIdOffset = 20000000;//点赞对应的seqId偏移量

    private UserDynamicAdapter adapter;
    /**
     * userInfoLoaded and listLoaded are set by the two success paths and together gate
     * refreshUserHeader, so the header appears only after both responses.
     */
    private boolean userInfoLoaded = false;
    private boolean hasLoadError = false;
    /**
     * Filtered list shown by the adapter; replaced on a first-page or refresh response, appended
     * to on a load-more response, and edited in place by praise and topic callbacks.
     */
    private ArrayList<UserDynamicData> dynamicList = new ArrayList<UserDynamicData>();
    /**
     * Start offset for the next page request, computed from the returned start index plus
     * pageSize.
     */
    private int nextStartIndex = 0;
    private boolean hasMore = false;
    private int pageSize = 10;
    private boolean listLoaded = false;

    private LinearLayout headerContainer;
    /**
     * Holder for the "no activity" message, added to the header container when a first page comes
     * back empty and removed when a later one has items.
     */
    private RelativeLayout emptyTipView;

    private boolean autoRefreshEnabled = true;
    /**
     * Set in onResume so onPause can compute how long the screen was visible.
     */
    private long resumeTimeMillis;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_detail);
        // Makes the status bar transparent so statusBarView, drawn inside the layout, carries the
        // scroll-dependent colour.
        ActivityHelper.setStatusBarColor(this, getResources().getColor(R.color.transparent));
        Intent intent = getIntent();
        // Without an intent or a valid user id there is nothing to load, so the activity finishes
        // before any views or listeners are set up; -1 is the default for a missing extra.
        if (intent == null) {
            finish();
            return;
        }
        userId = intent.getIntExtra("userId", -1);
        if (userId < 0) {
            finish();
            return;
        }
        sourceFrom = intent.getIntExtra("fr", 0);

        findViewById(R.id.act_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        scrollListener = new ScrollTracker();
        scrollListener.setListener(this);
        statusBarView = findViewById(R.id.status_bg);
        containerView = findViewById(R.id.act_container);
        backWhiteView = findViewById(R.id.act_back_white);
        backBgView = findViewById(R.id.act_back_bg);
        backBlackView = findViewById(R.id.act_back_black);
        backBlackView.setAlpha(0);
        titleView = (TextView) findViewById(R.id.act_title);
        contentShadowView = findViewById(R.id.content_shadow);
        //默认颜色
        TypedArray a = getTheme().obtainStyledAttributes(new int[]{R.attr.color_activity_title_bg, R.attr.color_activity_title_text});
        int bgColor = a.getColor(0, getResources().getColor(R.color.color_white_activity_title_bg));
        int textColor = a.getColor(1, getResources().getColor(R.color.color_white_activity_title_text));
        a.recycle();
        titleBgColor = bgColor;
        titleTextColor = textColor;
        //滑动距离阈值(超过该阈值开始“显示”titleBar)
        scrollThreshold = getResources().getDimensionPixelSize(R.dimen.dimen_160dp);

        listView = (RefreshListView) findViewById(R.id.list);

        // Scroll events are fed to the tracker, which reports the accumulated offset to
        // onScrolled.
        listView.setScrollListener(scrollListener);

        listView.setCanRefresh(true);
        listView.setOnRefreshListener(new com.ixvalix.component.refresh.RefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh path: requests type 2, which onSuccess treats as a replacement first
                // page ending with finishRefreshWithMoreFlag.
                loadData(true);
            }
        });
        View footer = getLayoutInflater().inflate(R.layout.item_list_bottom, null);
        listView.setCustomNoDataView(footer);

        // Forwards every scroll event to the tracker itself, then resets it when the list sits
        // exactly at the top, so the offset and title bar return to their initial state after a
        // programmatic scroll to the top.
        listView.setScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                scrollListener.onScrollStateChanged(view, scrollState);
                //代码滚动至最顶端
                if (view.getFirstVisiblePosition() == 0) {
                    View firstVisibleItem = view.getChildAt(0);
                    if (firstVisibleItem != null && firstVisibleItem.getTop() == 0) {
                        scrollListener.reset();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                // Load-more is enabled only once the items overflow the screen; the listener is
                // installed on each such scroll event, and the no-more flag follows the latest
                // hasMore.
                if (totalItemCount > visibleItemCount) {
                    listView.setCanLoadMore(true);
                    listView.setOnLoadMoreListener(new com.ixvalix.component.refresh.RefreshListView.OnLoadMoreListener() {
                        @Override
                        public void onLoadMore() {
                            // Loads the next page from nextStartIndex.
                            onCameraClick();
                        }
                    });
                    listView.setNoMoreData(!hasMore);
                }
            }
        });
        listView.setLoadPageCount(pageSize);

        headerContainer = (LinearLayout) View.inflate(UserDetailActivity.this, R.layout.layout_list_head, null);
        listView.addHeaderView(headerContainer, null, false);
        adapter = new UserDynamicAdapter(this);
        adapter.setMovieListener(this);
        adapter.setArticleListener(this);
        adapter.setMovieSetListener(this);
        adapter.setTopicListener(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // List positions include header rows, so they are shifted back to index
                // dynamicList; e.g. with one header, clicking position 3 opens dynamicList.get(2).
                int pos = position - listView.getHeaderViewsCount();
                UserDynamicData data = dynamicList.get(pos);
                // Each type's payload was already checked for non-null when the item was admitted
                // in onSuccess; types 1, 5, 6 and 7 open the same critic screen from their own
                // payload, type 2 opens the review screen.
                if (data.getType() == 1) {
                    MovieArticleInfoEx infoEx = data.getArticleData();
                    AppNavigator.openMovieCriticFrom(getSelfContext(), infoEx.getArticleInfo().getId(), 41/*from*/, infoEx.getArticleInfo().getContentUrl());
                } else if (data.getType() == 2) {
                    MovieArticleInfoEx infoEx = data.getYdArticleData();
                    if (infoEx == null || infoEx.getArticleInfo() == null) {
                        return;
                    }
                    AppNavigator.openMovieReviewFrom(getSelfContext(), infoEx.getArticleInfo().getId(), 41/*from*/, infoEx.getArticleInfo().getContentUrl());
                } else if (data.getType() == 3) {//话题
                    TopicData infoEx = data.getTopicData();
                    //需要判断话题是否已被删除
                    if (-1 == infoEx.getTopicInfo().getValidState()) {
                        Toast.makeText(getSelfContext(), "话题被删除", Toast.LENGTH_SHORT).show();
                    } else {
                        AppNavigator.openTopicDetailFrom(getSelfContext(), infoEx.getTopicInfo().getId(), 15);
                    }
                } else if (data.getType() == 4) {//作品
                    OpusData opusData = data.getOpusData();
                    AppNavigator.openOpusDetail(getSelfContext(), opusData.getOpusInfo().getId());
                } else if (data.getType() == 5) {//人物
                    MovieArticleInfoEx infoEx = data.getPersonArticleData();
                    AppNavigator.openMovieCriticFrom(getSelfContext(), infoEx.getArticleInfo().getId(), 41/*from*/, infoEx.getArticleInfo().getContentUrl());
                } else if (data.getType() == 6) {//视频
                    MovieArticleInfoEx infoEx = data.getVideoArticleData();
                    AppNavigator.openMovieCriticFrom(getSelfContext(), infoEx.getArticleInfo().getId(), 41/*from*/, infoEx.getArticleInfo().getContentUrl());
                } else if (data.getType() == 7) {//资讯
                    MovieArticleInfoEx infoEx = data.getInfoArticleData();
                    AppNavigator.openMovieCriticFrom(getSelfContext(), infoEx.getArticleInfo().getId(), 41/*from*/, infoEx.getArticleInfo().getContentUrl());
                }
            }
        });

        // Initial load (refresh = false), so a loading state can be shown; the listeners
        // registered after it are removed in onDestroy.
        loadData(false);
        MovieDataManager.getInstance().addMovieListener(this);
        MovieDataManager.getInstance().addTopicListener(this);
    }

    private Context getSelfContext() {
        return this;
    }

    /**
     * Builds the header on first use and fills it from the user info; does nothing while
     * userInfoEx is null, as on the first onResume before any response.
     */
    private void refreshUserHeader() {
        if (userInfoEx != null) {
            if (headView == null) {
                headView = View.inflate(UserDetailActivity.this, R.layout.activity_user_head, null);
                // Index 0 keeps the profile header above any empty-tip view, which is appended
                // after it.
                headerContainer.addView(headView, 0);
                avatarView = (ImageView) headView.findViewById(R.id.user_avatar);
                backgroundView = (ImageView) headView.findViewById(R.id.user_bg);
                nicknameView = (TextView) headView.findViewById(R.id.user_nickname);
                signView = (TextView) headView.findViewById(R.id.user_sign);
            }


            UserInfo userInfo = null;
            // For the signed-in user's own profile the account manager's current info is shown
            // instead of the fetched copy, so local profile changes appear whenever the header is
            // refreshed (e.g. on resume).
            boolean myself = userId == MovieDataManager.getInstance().getAccountManager().currentUserId();
            if (myself) {
                userInfo = MovieDataManager.getInstance().getAccountManager().currentUserInfo();
            } else {
                userInfo = userInfoEx.getUserInfo();
            }

            if (userInfo != null) {
                ImageLoadHelper.loadCircleImageWithPlaceholder(this, avatarView, R.drawable.avatar, userInfo.getPortraitUrl() + "-wh400", R.drawable.avatar_mask);
                // Fetches the same avatar URL again so the loaded drawable can be blurred into the
                // background; a new drawable from its constant state is handed over rather than
                // the loaded instance.
                ImageLoadHelper.preloadImage(this, userInfo.getPortraitUrl() + "-wh400", new ImageLoadHelper.ImageLoadCallback() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onResourceReady(String url, Drawable resource) {
                        BlurImageLoader.setImageBlurred(backgroundView, url, resource.getConstantState().newDrawable(), 100);
                    }

                    @Override
                    public void onFailed() {
                    }
                });
                nicknameView.setText(userInfo.getNickName());
                // Authenticated types 1 and 2 show the badge line with their own label, followed
                // by the authentication text when present; any other type hides the line.
                if (1 == userInfo.getAuthenticatedType()) {
                    signView.setVisibility(View.VISIBLE);
                    String reviewer = "微博认证 : ";
                    if (userInfo.getAuthenticationInfo() != null) {
                        reviewer = reviewer + userInfo.getAuthenticationInfo();
                    }
                    signView.setText(reviewer);
                } else if (2 == userInfo.getAuthenticatedType()) {
                    signView.setVisibility(View.VISIBLE);
                    String reviewer = "毒舌认证 : ";
                    if (userInfo.getAuthenticationInfo() != null) {
                        reviewer = reviewer + userInfo.getAuthenticationInfo();
                    }
                    signView.setText(reviewer);
                } else {
                    signView.setVisibility(View.GONE);
                }
                // The title bar carries the nickname too, but it stays invisible until onScrolled
                // raises its alpha.
                titleView.setText(userInfo.getNickName());
            }
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches from the account manager's callbacks and from both data-manager listener lists
        // joined in onCreate, so no later event reaches a destroyed activity.
        MovieDataManager.getInstance().getAccountManager().removeCallbacksOf(this);
        MovieDataManager.getInstance().removeMovieListener(this);
        MovieDataManager.getInstance().removeTopicListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-applies the header each time the screen returns, picking up changes to the current
        // user's own info.
        refreshUserHeader();
        resumeTimeMillis = System.currentTimeMillis();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (sourceFrom == 0) {// from 0 not statistics
            return;
        } else {
            StatisticsHandler statisticsHandler = MovieDataManager.getInstance().getRecommendManager();
            // Dwell time in milliseconds, e.g. a resume 3500 ms before the pause logs 3500; the
            // int cast holds up to about 24 days.
            int timeMillis = (int) (System.currentTimeMillis() - resumeTimeMillis);
            if (39 != sourceFrom) {
                statisticsHandler.addLog(71, sourceFrom, String.valueOf(userId), 1, timeMillis);
            } else if (39 == sourceFrom) {//来源39只记录出现，不记录停留时长
                statisticsHandler.addLog(71, sourceFrom, String.valueOf(userId), 1, 0);
            }
        }
    }

    @Override
    public void onRetry() {
        super.onRetry();
        // Retry repeats the initial, non-refresh load so the loading state is shown again.
        loadData(false);
    }

    /**
     * Issues both requests together; the first listUserDynamic argument (1 initial, 2 refresh) is
     * the type onSuccess and onFailure branch on, and 0 is the user-info type.
     */
    protected void loadData(boolean refresh) {
        boolean myself = userId == MovieDataManager.getInstance().getAccountManager().currentUserId();
        if (myself) {
            MovieDataManager.getInstance().getAccountManager().getSelfRealUserInfo(0, this);
        } else {
            MovieDataManager.getInstance().getAccountManager().getUserDetailInfo(0, this, userId);
        }
        // showState(0) is only applied when the list request was issued and this is not a
        // pull-refresh, which has its own refresh indicator.
        if (MovieDataManager.getInstance().getAccountManager().listUserDynamic(refresh ? 2 : 1, this, userId, 0, pageSize) && !refresh) {
            showState(0);
        }
    }

    protected void onCameraClick() {
        // Type 3 request starting at nextStartIndex; the reply is appended to the list rather than
        // replacing it.
        MovieDataManager.getInstance().getAccountManager().listUserDynamic(3, this, userId, nextStartIndex, pageSize);
    }

    @Override
    public void onSuccess(Response object) {
        int type = object.getType();
        // User info response; the header is only filled here if a list page has already arrived,
        // otherwise the list path does it.
        if (type == 0) {
            userInfoEx = (UserInfoEx) object.getData();
            userInfoLoaded = true;
            if (listLoaded) {
                refreshUserHeader();
            }
        }
        // First page or refresh: the list is rebuilt from scratch, keeping only items of types 1
        // to 7 whose payload for that type is non-null; other items are dropped, which is what
        // lets click and praise handlers read payloads without checks.
        if (1 == type || 2 == type) {
            dynamicList.clear();
            UserDynamicDataGroup uag = (UserDynamicDataGroup) object.getData();
            if (uag.getDynamicDataList() != null && uag.getDynamicDataList().size() > 0) {
                int len = uag.getDynamicDataList().size();
                for (int i = 0; i < len; i++) {
                    UserDynamicData data = uag.getDynamicDataList().get(i);
                    if (data.getType() == 1 && data.getArticleData() != null) {
                        dynamicList.add(data);
                    } else if (data.getType() == 2 && data.getYdArticleData() != null) {
                        dynamicList.add(data);
                    } else if (data.getType() == 3 && data.getTopicData() != null) {
                        dynamicList.add(data);
                    } else if (data.getType() == 4 && data.getOpusData() != null) {
                        dynamicList.add(data);
                    } else if (data.getType() == 5 && data.getPersonArticleData() != null) {
                        dynamicList.add(data);
                    } else if (data.getType() == 6 && data.getVideoArticleData() != null) {
                        dynamicList.add(data);
                    } else if (data.getType() == 7 && data.getInfoArticleData() != null) {
                        dynamicList.add(data);
                    }
                }
            }
            // Paging advances by pageSize from the returned start index, not by the number of
            // items kept after filtering; e.g. start 0 gives 10, and the next reply starting at 10
            // gives 20.
            nextStartIndex = uag.getStartIndex() + pageSize;
            hasMore = uag.hasMore();
            // An initial load leaves the loading state via showState(3); a refresh instead closes
            // the pull indicator with the new hasMore.
            if (1 == type) {
                showState(3);
            } else {
                listView.finishRefreshWithMoreFlag(true, hasMore);
            }
            if (dynamicList.size() > 0) {
                if (null != emptyTipView) {
                    headerContainer.removeView(emptyTipView);
                    emptyTipView = null;
                }
            } else {
                // An empty first page adds a tip view with the "no activity" text to the header
                // container, below the profile header.
                emptyTipView = (RelativeLayout) View.inflate(getSelfContext(), R.layout.layout_list_tip, null);
                View emptyView = View.inflate(getSelfContext(), R.layout.activity_net_nodata_layout, null);
                ((TextView) emptyView.findViewById(R.id.net_nodata_text)).setText("没有任何动态");
                emptyView.setVisibility(View.VISIBLE);
                emptyTipView.addView(emptyView);
                headerContainer.addView(emptyTipView);
            }
            // Pull-to-refresh stays available after each successful list load.
            listView.setCanRefresh(true);
            // Covers the case where user info arrived before this list page.
            if (userInfoLoaded) {
                refreshUserHeader();
            }
            // The adapter gets the same list instance that later in-place edits modify.
            adapter.setData(dynamicList);
            listLoaded = true;
        } else if (3 == type) {
            // Load-more reply: items pass the same type and payload filter but are appended to the
            // existing list.
            UserDynamicDataGroup uag = (UserDynamicDataGroup) object.getData();
            if (uag.getDynamicDataList() != null && uag.getDynamicDataList().size() > 0) {
                int len = uag.getDynamicDataList().size();
                for (int i = 0; i < len; i++) {
                    UserDynamicData data = uag.getDynamicDataList().get(i);
                    if (data.getType() == 1 && data.getArticleData() != null) {
                        dynamicList.add(data);
                    } else if (data.getType() == 2 && data.getYdArticleData() != null) {
                        dynamicList.add(data);
                    } else if (data.getType() == 3 && data.getTopicData() != null) {
                        dynamicList.add(data);
                    } else if (data.getType() == 4 && data.getOpusData() != null) {
                        dynamicList.add(data);
                    } else if (data.getType() == 5 && data.getPersonArticleData() != null) {
                        dynamicList.add(data);
                    } else if (data.getType() == 6 && data.getVideoArticleData() != null) {
                        dynamicList.add(data);
                    } else if (data.getType() == 7 && data.getInfoArticleData() != null) {
                        dynamicList.add(data);
                    }
                }
            }
            nextStartIndex = uag.getStartIndex() + pageSize;
            hasMore = uag.hasMore();
            listView.finishLoadMoreWithMoreFlag(true, hasMore);
            adapter.setData(dynamicList);
        }
    }

    @Override
    public void onFailure(Response object) {
        int type = object.getType();
        // A failed user-info request only sets a flag; the list failure paths below pick the state
        // to show.
        if (type == 0) {
            hasLoadError = true;
        }
        if (1 == type) {
            // For an initial load, response code 18 shows state 2 and any other failure state 1;
            // refresh and load-more failures only close their indicators, keeping the current
            // list.
            if (18 == object.getCode()) {
                showState(2);
            } else {
                showState(1);
            }
        } else if (2 == type) {
            listView.finishRefresh(false);
        } else if (3 == type) {
            listView.finishLoadMoreWithMoreFlag(false, hasMore);
        }
    }

    @Override
    public void onFlagChanged(int articleId, int articleType, boolean hasPraised) {
        if (articleType == 0) {
            applyPraiseToArticles(articleId, hasPraised);
        } else if (1 == articleType) {
            applyPraiseToYdArticles(articleId, hasPraised);
        }
        adapter.setData(dynamicList);
    }

    @Override
    public void onFlagChanged(int articleId, boolean hasPraised) {

    }

    /**
     * Scans the whole list because the same article can appear in more than one item.
     */
    private void applyPraiseToArticles(int articleId, boolean hasPraised) {
        int len = dynamicList.size();
        for (int i = 0; i < len; i++) {
            UserDynamicData data = dynamicList.get(i);
            MovieArticleInfoEx articleInfoEx = null;
            if (1 == data.getType()) {
                articleInfoEx = data.getArticleData();
            } else if (5 == data.getType()) {//人物
                articleInfoEx = data.getPersonArticleData();
            } else if (6 == data.getType()) {//视频
                articleInfoEx = data.getVideoArticleData();
            } else if (7 == data.getType()) {//资讯
                articleInfoEx = data.getInfoArticleData();
            }
            if (articleInfoEx != null) {
                applyPraiseToArticle(articleInfoEx, articleId, hasPraised);
            }
        }
    }

    /**
     * Changes state only when the stored flag differs from the new one, so a repeated
     * notification, such as the manager's echo after the local update in onArticleUpdated, cannot
     * count twice: praiseNum 5 becomes 6, and a second call with the same flag leaves 6. With no
     * personalized data nothing changes, count included.
     */
    private void applyPraiseToArticle(MovieArticleInfoEx infoEx, int itemId, boolean hasPraised) {
        if (infoEx.getArticleInfo().getId() == itemId) {
            if (infoEx.getPersonalizedData() != null && infoEx.getPersonalizedData().beenPraised() != hasPraised) {
                infoEx.getPersonalizedData().setPraised(hasPraised);
                if (hasPraised) {
                    if (infoEx.getStatData() != null) {
                        infoEx.getStatData().setPraiseNum(infoEx.getStatData().getPraiseNum() + 1);
                    }
                } else {
                    if (infoEx.getStatData() != null) {
                        infoEx.getStatData().setPraiseNum(infoEx.getStatData().getPraiseNum() - 1);
                    }
                }
            }
        }
    }

    /**
     * Same flag-then-count update as applyPraiseToArticle for type 2 items; their payload is
     * non-null because onSuccess admitted type 2 only with one.
     */
    private void applyPraiseToYdArticles(int articleId, boolean hasPraised) {
        int len = dynamicList.size();
        for (int i = 0; i < len; i++) {
            UserDynamicData data = dynamicList.get(i);
            if (2 == data.getType()) {
                MovieArticleInfoEx articleInfoEx = data.getYdArticleData();
                if (articleInfoEx.getArticleInfo().getId() == articleId) {
                    if (articleInfoEx.getPersonalizedData() != null && articleInfoEx.getPersonalizedData().beenPraised() != hasPraised) {
                        articleInfoEx.getPersonalizedData().setPraised(hasPraised);
                        if (hasPraised) {
                            if (articleInfoEx.getStatData() != null) {
                                articleInfoEx.getStatData().setPraiseNum(articleInfoEx.getStatData().getPraiseNum() + 1);
                            }
                        } else {
                            if (articleInfoEx.getStatData() != null) {
                                articleInfoEx.getStatData().setPraiseNum(articleInfoEx.getStatData().getPraiseNum() - 1);
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onFlagChanged(long articleSetId, boolean hasPraised) {

    }

    @Override
    public void onFlagRemoved(long articleSetId, boolean hasPraised) {

    }

    @Override
    public void onFlagRemoved(int movieId, boolean hasPraised) {

    }

    @Override
    public void onFlagChanged(int articleSetId, long articleId, boolean hasPraised) {

    }

    @Override
    public void onFlagReset(long topicId, boolean hasPraised) {

    }

    @Override
    public void onArticleUpdated(MovieArticleInfo article, boolean hasPraised) {
        // A logged-out user is sent to login and the list is left unchanged.
        if (MovieDataManager.getInstance().getAccountManager().isLoggedOut()) {
            SessionManager.startLoginActivity(getSelfContext());
            return;
        }
        // Kind 0 request under the praise id range; when the manager accepts it the local items
        // are updated at once and redrawn, ahead of any onFlagChanged event.
        if (MovieDataManager.getInstance().getCommentManager().judgeArticle(praiseIdOffset+article.getId(),this, 0, article.getId(), hasPraised)) {
            applyPraiseToArticles(article.getId(), hasPraised);
            adapter.notifyDataSetChanged();

        }
    }

    @Override
    public void onArticleRemoved(MovieArticleInfo article) {
        // Remembers the article so on_click can build the share content from it.
        shareArticle = article;
        showShareDialog();
    }

    @Override
    public void onArticleLoaded(MovieArticleInfo article) {
        // Wraps the bare article so the comments screen gets the extended type; onArticleShared
        // does the same with a different mode value.
        MovieArticleInfoEx infoEx = new MovieArticleInfoEx();
        infoEx.setArticleInfo(article);
        AppNavigator.openComments(getSelfContext(), 2, infoEx);
    }

    @Override
    public void onArticleToggled(MovieArticleInfo article, boolean hasPraised) {
        if (MovieDataManager.getInstance().getAccountManager().isLoggedOut()) {
            SessionManager.startLoginActivity(getSelfContext());
            return;
        }
        // Kind 1 request under the collect id range, applied locally to type 2 items when
        // accepted.
        if (MovieDataManager.getInstance().getCommentManager().judgeArticle(collectIdOffset+article.getId(), this, 1, article.getId(), hasPraised)) {
            applyPraiseToYdArticles(article.getId(), hasPraised);
            adapter.notifyDataSetChanged();

        }
    }

    @Override
    public void onArticleShared(MovieArticleInfo article) {
        MovieArticleInfoEx infoEx = new MovieArticleInfoEx();
        infoEx.setArticleInfo(article);
        AppNavigator.openComments(getSelfContext(), 3, infoEx);
    }

    @Override
    public void onArticleReported(MovieArticleInfo article) {
        shareArticle = article;
        showShareDialog();
    }

    @Override
    public void onArticleSelected(MovieArticleInfo article) {

    }

    @Override
    public void onMovieUpdated(MovieInfo movieInfo, int pos) {
        AppNavigator.openMovieDetail(getSelfContext(), movieInfo.getMovieIntroInfo().getId());
    }

    @Override
    public void onMovieLoaded(MovieInfo movieInfo) {

    }

    @Override
    public void onMovieRemoved(MovieInfo movieInfo) {

    }

    @Override
    public void onTopicClicked(TopicData data) {
        // Same deleted-topic check as the list item click.
        if (-1 == data.getTopicInfo().getValidState()) {
            Toast.makeText(getSelfContext(), "话题被删除", Toast.LENGTH_SHORT).show();
        } else {
            AppNavigator.openTopicDetailFrom(getSelfContext(), data.getTopicInfo().getId(), 15);
        }
    }

    @Override
    public void onTopicAuthorClicked(TopicData data) {

    }

    @Override
    public void onTopicData(TopicData data) {

    }

    @Override
    public void onOpusData(int position, OpusData data) {

    }

    /**
     * Drops every topic item with this id and every opus item whose opus belongs to this topic;
     * matches are gathered first and removed afterwards so the list is not modified while it is
     * being iterated.
     */
    @Override
    public void onTopicId(int topicId) {
        ArrayList<UserDynamicData> removeList = new ArrayList<>();
        int len = dynamicList.size();
        for (int i = 0; i < len; i++) {
            UserDynamicData data = dynamicList.get(i);
            if (data.getType() == 3) {
                if (data.getTopicData().getTopicInfo().getId() == topicId) {
                    removeList.add(data);
                }
            } else if (data.getType() == 4) {
                TopicData tdata = data.getOpusData().getOpusInfo().getTopicData();
                if (tdata != null && tdata.getTopicInfo().getId() == topicId) {
                    removeList.add(data);
                }
            }
        }
        if (removeList != null) {
            dynamicList.removeAll(removeList);
            adapter.setData(dynamicList);
        }
    }

    @Override
    public void onTopicLong(long topicSquareType) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        scrollListener.onScrollStateChanged(view, scrollState);

    }

    @Override
    public void onScrolled(int scrollY, int scrollOffset) {
        if (scrollOffset < 0) {
            return;
        }
        // Within the threshold the bar fades in linearly; e.g. with a 480 px threshold, offset 240
        // gives fraction 0.5, a background alpha of 127 of 255, and half-faded back-button layers.
        if (scrollOffset <= scrollThreshold) {
            float fraction = (scrollOffset * 1f / scrollThreshold);
            int curTitleBgColor = blendColor(fraction, titleBgColor);
            statusBarView.setBackgroundColor(curTitleBgColor);
            containerView.setBackgroundColor(curTitleBgColor);
            backWhiteView.setAlpha(1 - fraction);
            backBgView.setAlpha(1 - fraction);
            backBlackView.setAlpha(fraction);
            // The title text follows fraction to the tenth power, so it stays invisible for most
            // of the fade: at 0.5 the alpha is 0, at 0.9 it is about 0.35, or 88 of 255.
            float weight = fraction * fraction * fraction * fraction * fraction;
            int curTitleTextColor = blendColor(weight * weight, titleTextColor);
            titleView.setTextColor(curTitleTextColor);
            contentShadowView.setVisibility(View.INVISIBLE);
        } else if (scrollOffset > scrollThreshold && scrollOffset < scrollThreshold * 2) {
            statusBarView.setBackgroundColor(titleBgColor);
            containerView.setBackgroundColor(titleBgColor);
            backWhiteView.setAlpha(0f);
            backBgView.setAlpha(0f);
            backBlackView.setAlpha(1f);
            titleView.setTextColor(titleTextColor);
            contentShadowView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 颜色融合(透明度处理)
     *
     * @param fraction 透明度比例(0~1)
     * @param color    原颜色
     * @return 带透明度的颜色
     */
    private int blendColor(float fraction, int color) {
        // Keeps the RGB channels of color and replaces its alpha with fraction times 255,
        // truncated; e.g. white with fraction 0.5 becomes 0x7FFFFFFF. Fraction 1 sets the top bit,
        // which is a negative int but still a valid colour.
        int red = (color >> 16) & 0xFF;
        int green = (color >> 8) & 0xFF;
        int blue = (color) & 0xFF;
        return ((int) (fraction * 255) << 24) | (red << 16) | (green << 8) | blue;
    }

    /**
     * Builds a new dialog on every call; all share buttons and cancel send their clicks to this
     * activity's onClick.
     */
    private void showShareDialog() {
        View view = getLayoutInflater().inflate(R.layout.dialog_share2, null);

        view.findViewById(R.id.share_wechat).setOnClickListener(this);
        view.findViewById(R.id.share_wechat_circle).setOnClickListener(this);
        view.findViewById(R.id.share_qq).setOnClickListener(this);
        view.findViewById(R.id.share_qqzone).setOnClickListener(this);
        view.findViewById(R.id.share_weibo).setOnClickListener(this);
        view.findViewById(R.id.cancel).setOnClickListener(this);

        shareDialog = new Dialog(getSelfContext(), R.style.custom_dialog);
        shareDialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = shareDialog.getWindow();// 得到对话框窗口
        window.setWindowAnimations(R.style.main_menu_animstyle); // 设置窗口弹出动画
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        // A y equal to the display height, together with full width and wrapped height, places the
        // sheet at the bottom edge spanning the screen.
        wl.y = getWindowManager().getDefaultDisplay().getHeight();
        // 以下这两句是为了保证按钮可以水平满屏
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        // 设置显示位置
        shareDialog.onWindowAttributesChanged(wl);
        // 设置点击外围解散
        shareDialog.setCanceledOnTouchOutside(true);
        shareDialog.show();
    }

    @Override
    public void onClick(View v) {
        on_click(v);
    }

    public void on_click(View button) {

        // Dismisses the dialog for every button, cancel included, before reading the share
        // content.
        shareDialog.dismiss();
        String uri = shareArticle.getCoverUrl();
        String title = shareArticle.getTitle();
        String description = shareArticle.getPrefixText();
        // Falls back to the digest when the prefix text is null or empty.
        if (TextUtils.isEmpty(description)) {
            description = shareArticle.getDigest();
        }
        String wxUrl = shareArticle.getContentUrl();
        switch (button.getId()) {
            case R.id.share_wechat:
                new ShareHelper(this).shareWechatFriends2(uri, title, description, wxUrl);
                break;
            case R.id.share_wechat_circle:
                new ShareHelper(this).shareWechatMoments2(uri, title, description, wxUrl);
                break;
            case R.id.share_qq:
                new ShareHelper(this).shareQq2(uri, title, description, wxUrl);
                break;
            case R.id.share_weibo:
                // Only the Weibo share gets a title with an appended mention; the other targets
                // use the plain title.
                String weiboTitle = shareArticle.getTitle() + "@毒舌影视";
                new ShareHelper(this).shareSinaWeibo2(uri, weiboTitle, description, wxUrl);
                break;
            case R.id.share_qqzone:
                new ShareHelper(this).shareQZone2(uri, title, description, wxUrl);
                break;
            case R.id.cancel:
                break;
        }
    }
}
