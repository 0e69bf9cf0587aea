/*
 * Shows a movie's detail page as one list whose header is assembled from many sections after
 * several background requests have answered. loadMovieData sends the requests. onSuccess and
 * onFailure set a loaded flag for each request and call tryRenderHeader, which rebuilds the whole
 * header through buildHeaderViews in a fixed order and records which header child anchors each of
 * the three category tabs. onScrolled blends the title bar colors and icon alphas with the scroll
 * offset, and uses those anchors to show the sticky tab bar and pick the selected tab. Collect,
 * watch, comment, praise and movie-set changes arrive through MovieDataManager callbacks
 * registered in onCreate and removed in onDestroy; they patch the shared movie, comments and
 * movieSets state in place and refresh the affected views.
 */
package com.ixvalix.movie.ui.movies;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Layout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.common.activity.ActivityHelper;
import com.ixvalix.common.component.HorizontalListView;
import com.ixvalix.common.component.RefreshListView;
import com.ixvalix.common.component.ScrollTracker;
import com.ixvalix.common.component.TextViewTypeface;
import com.ixvalix.common.component.TopBottomScrollView;
import com.ixvalix.common.component.recycler.DividerItemDecoration;
import com.ixvalix.common.component.recycler.ItemClickAdapter;
import com.ixvalix.common.component.tagview.TagItem;
import com.ixvalix.common.utils.DeviceInfo;
import com.ixvalix.common.utils.ThreadUtil;
import com.ixvalix.common.utils.imageloader.ImageLoadHelper;
import com.ixvalix.common.utils.http.ResponseListener;
import com.ixvalix.common.utils.net.response.Response;
import com.ixvalix.movie.AppNavigator;
import com.ixvalix.movie.MovieWebActivity;
import com.ixvalix.movie.baseservice.share.ShareHelper;
import com.ixvalix.movie.data.api.SessionManager;
import com.ixvalix.movie.data.bean.CommentInfo;
import com.ixvalix.movie.data.bean.CommentInfoGroup;
import com.ixvalix.movie.data.bean.GroupInfoGroup;
import com.ixvalix.movie.data.bean.MovieArticleInfoEx;
import com.ixvalix.movie.data.bean.MovieDynamicData;
import com.ixvalix.movie.data.bean.MovieInfo;
import com.ixvalix.movie.data.bean.MovieInfoGroup3;
import com.ixvalix.movie.data.bean.MovieIntroInfo;
import com.ixvalix.movie.data.bean.MovieMarkDynamicData;
import com.ixvalix.movie.data.bean.MoviePersonSimpleInfo;
import com.ixvalix.movie.data.bean.MoviePersonalizedInfo;
import com.ixvalix.movie.data.bean.MoviePhotoInfo;
import com.ixvalix.movie.data.bean.MovieRateInfo;
import com.ixvalix.movie.data.bean.MovieSetCollectionInfo;
import com.ixvalix.movie.data.bean.MovieSetCollectionInfoGroup;
import com.ixvalix.movie.data.bean.MovieSetInfo;
import com.ixvalix.movie.data.bean.MovieStateInfo;
import com.ixvalix.movie.data.bean.MovieTicketInfo;
import com.ixvalix.movie.data.bean.MovieUserAlreadySeeData;
import com.ixvalix.movie.data.bean.MovieUserAlreadySeeInfo;
import com.ixvalix.movie.data.bean.PersonalData;
import com.ixvalix.movie.data.bean.ResourcePersonalData;
import com.ixvalix.movie.data.bean.UserInfo;
import com.ixvalix.movie.data.manager.EventLogger;
import com.ixvalix.movie.data.manager.MovieDataManager;
import com.ixvalix.movie.data.manager.MovieRequest;
import com.ixvalix.movie.data.manager.StatisticsHandler;
import com.ixvalix.movie.ui.adapter.CommentAdapter;
import com.ixvalix.movie.ui.adapter.CommentAdapter2;
import com.ixvalix.movie.ui.adapter.CommentListAdapter2;
import com.ixvalix.movie.ui.adapter.MovieCastAdapter;
import com.ixvalix.movie.ui.adapter.MoviePosterAdapter;
import com.ixvalix.movie.ui.adapter.MoviePosterHeaderAdapter;
import com.ixvalix.movie.ui.adapter.MovieSetAdapter2;
import com.ixvalix.movie.ui.adapter.MovieSetPagerAdapter;
import com.ixvalix.movie.ui.adapter.MovieThinInformationAdapter;
import com.ixvalix.movie.ui.common.DSImageView;
import com.ixvalix.movie.ui.common.MovieCommentFloatView;
import com.ixvalix.movie.ui.common.TagListBanner;
import com.ixvalix.movie.ui.listener.MovieCallback;
import com.ixvalix.movie.ui.listener.MovieInfoActionCallback;
import com.ixvalix.movie.ui.listener.MovieSetCallback;
import com.ixvalix.movie.ui.main.MovieSetMoviesActivity2;
import com.ixvalix.movie.ui2.adapter.GroupAdapter;
import com.ixvalix.movie.util.BlurImageLoader;
import com.ixvalix.movie.util.InfoUtils;
import com.ixvalix.movie.util.PopupController;
import com.ixvalix.movie.util.UserBadgeUtils;
import com.ixvalix.utils.DensityUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Activity for one movie id that acts as its own click, scroll, response, share and data-manager
 * listener. Every request below passes this activity as the listener, and its answer comes back
 * through onSuccess or onFailure, told apart by the request id.
 */
@Deprecated
public class MovieDetailActivity3 extends CommentBaseActivity2 implements OnClickListener, OnScrollListener,
        ScrollTracker.OnScrollOffsetListener, ResponseListener, ShareHelper.ShareListener, MovieDataManager.CommentListener,
        MovieDataManager.CountListener, MovieDataManager.StateListener, MovieDataManager.UserFlagListener,
        CommentListAdapter2.CommentActionListener, CommentListAdapter2.SubCommentActionListener, MovieCallback,
        MovieSetCallback, MovieInfoActionCallback {

    /**
     * Request id shared by new comments, comment-plus-mark posts and replies; the onSuccess branch
     * for this id clears the input text. Because the field is static, every instance uses the same
     * value.
     */
    private static int commentRequestId = 10;

    private RefreshListView listView;
    private CommentAdapter listAdapter;
    private ScrollTracker scrollTracker;
    /**
     * Pixel distance over which the title bar fades in, set in onCreate to the 360dp dimension
     * minus the title height. onScrolled maps offsets from 0 to scrollRange onto a ratio from 0 to
     * 1.
     */
    private int scrollRange = 0;
    private int titleHeight;
    private View statusBg;
    private View actContainer;
    private View backWhite;
    private View backBg;
    private View backBlack;
    private ImageView collectBlack;
    private View shareWhite;
    private View shareBg;
    private View shareBlack;
    private View menuWhite;
    private View menuBg;
    private View menuBlack;
    private TextView titleView;
    /**
     * Title bar background and text colors read from the theme in onCreate. blendColor keeps only
     * their RGB parts and replaces the alpha with the scroll ratio, so any alpha in the theme
     * color is lost.
     */
    private int titleBgColor;
    private int titleTextColor;
    /**
     * True only when the PopupController checks in onCreate pass. showFavoriteGuide consumes it
     * once, after the mark button has been laid out.
     */
    private boolean showGuide = false;

    // 浮动评论栏
    private LinearLayout commentContainer;
    private ImageView userAvatarView;
    private ImageView userLevelView;
    private TextView markYellowView;
    private TextView markGrayView;
    private RelativeLayout markLayout;
    private View categoryView;
    private TextView markButton;
    private TextView lookButton;
    private TextView buyButton;
    private View rateGuideView;

    private MovieCommentFloatView commentFloatView = null;
    /**
     * Set true in onResume and false in onPause. addBasicInfoSection starts the float view right
     * away only when the page is already visible; otherwise the next onResume starts it.
     */
    private boolean pageVisible = false;
    private CommentAdapter2 articleAdapter = null;
    private MovieSetAdapter2 movieSetAdapter = null;
    private RecyclerView.Adapter commentListAdapter = null;
    private TextView commentTitleView = null;
    private TextView commentExpandTipView = null;
    private MovieSetPagerAdapter recommendAdapter = null;
    private MovieThinInformationAdapter thinInfoAdapter = null;

    private int movieId;
    private boolean hotTemplate = false;
    private MovieInfo movie;
    /**
     * Each ...Loaded flag is cleared when loadMovieData sends its request and set again on success
     * or failure. tryRenderHeader waits for the detail, comment, recommendation, movie-set,
     * mark-dynamic and group flags.
     */
    private boolean movieLoaded = false;
    private ArrayList<CommentInfo> comments = new ArrayList<>();
    private List<UserInfo> commentUsers = new ArrayList<>();
    private boolean hasMoreComments = false;
    private boolean commentsLoaded = false;
    /**
     * Number of leading hot comments from the comment response. addCommentSection limits the
     * adapter to this many items when it is smaller than the list, and onCommentAdded inserts new
     * comments at this index.
     */
    private int hotCommentNum = 0;
    private int followCommentNum = 0;
    private String followSummary;
    /**
     * Passed to the summary comment request in loadMovieData.
     */
    private int commentPageSize = 5;
    private ArrayList<MovieSetCollectionInfo> movieSets = new ArrayList<>();
    private boolean movieSetsLoaded = false;
    private ArrayList<MovieInfo> recommendMovies = new ArrayList<>();
    private boolean recommendMoviesLoaded = false;
    private ArrayList<MovieMarkDynamicData> markDynamics = new ArrayList<>();
    private boolean markDynamicsLoaded = false;
    private boolean groupsLoaded = false;
    private GroupInfoGroup groupInfoGroup;
    /**
     * Set when the already-seen request answers. That reply fills myScore, myComment and the
     * counters, then calls tryRenderHeader, which rebuilds the header only if the other loaded
     * flags are already set.
     */
    private boolean alreadySeeLoaded = false;

    // 已见影
    private View alreadySeeView;
    private TextView rateTextView;
    private TextView dateView;
    private TextView movieNumView;
    private TextView commentTextView;
    private TextView writeTextView;
    private TextView shareTextView;
    private StarBar starBar;

    /**
     * Records whether the intro text currently shows all its lines. Each click on the expand
     * control reads the flag to choose collapse or expand, then flips it.
     */
    private boolean introExpanded = false;

    // 分类标签对应的头部子视图位置
    private int commentTabIndex = -1;
    private int infoTabIndex = -1;
    private int recommendTabIndex = -1;
    /**
     * A shift flag set by a section means that tab's anchor is the child added right after its
     * counter stopped advancing; buildHeaderViews then adds one to that tab's index.
     */
    private boolean commentTabShift = false;
    private boolean infoTabShift = false;
    private boolean recommendTabShift = false;
    // 已选择的tab
    private int selectedCategory = -1;

    /**
     * The comment that the input box currently answers. The comment and sub-comment click handlers
     * set it, and submit or cancel clears it, so a later submit with no target posts a new
     * top-level comment on the movie.
     */
    private CommentInfo replyTarget = null;
    /**
     * The user's own comment chosen for deletion; onDialogAction reads it when the delete button
     * in the dialog is pressed.
     */
    private CommentInfo deleteTarget = null;
    private TagListBanner tagBanner;
    /**
     * Wall-clock time of the last onResume. onPause subtracts it to get the stay time that all of
     * its log calls carry.
     */
    private long resumeTime;
    private int fromIndex;
    private int fromSource;
    private String fromName;
    private LinearLayout listHead;
    private BoboPopup favoriteTipPopup;
    private BoboPopup seenTipPopup;
    private TextView friendCommentView;
    private TopBottomScrollView infoScrollView;
    private ImageView gifView;
    /**
     * Hides the highlight image after one pass of its animation. addVideoInfoSection posts it with
     * the summed frame delays, and onDestroy removes it from the main-thread queue so it does not
     * run after destruction.
     */
    private Runnable hideGifRunnable = new Runnable() {
        @Override
        public void run() {
            if (gifView != null) {
                gifView.setVisibility(View.GONE);
            }
        }
    };
    /**
     * Title and tip view ids for the three category tabs, indexed by the tab number used in
     * selectCategory and onScrolled: 0 for comments, 1 for info, 2 for recommendations.
     */
    private int[] categoryTitleIds = { R.id.category1_title, R.id.category2_title, R.id.category3_title };
    private int[] categoryTipIds = { R.id.category1_tip, R.id.category2_tip, R.id.category3_tip };
    /**
     * Cleared after the user submits a comment or collects the movie. While it is still true,
     * leaving through onBackPressed first calls AppNavigator.openPushIfEnabled.
     */
    private boolean pushGuidePending = true;
    private Dialog commentDialog;
    private Dialog shareDialog;
    /**
     * Set to 1 by the top share action; clicks in the share dialog reach shareTo only when it is
     * 1.
     */
    private int shareType;
    /**
     * The user's own score and counters for this movie. They are filled from the already-seen
     * response or from the score screen result, and updateAlreadySeeCard shows them.
     */
    private int myScore;
    private int seenNumThisYear;
    private int seenNum;
    private int sameJudgeNum;
    private String myComment;
    private String judgeTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_movie_detail2);

        initInputViews();
        ActivityHelper.setStatusBarColor(this, getResources().getColor(R.color.transparent));

        Intent intent = getIntent();
        // A missing intent, or a movie id that is absent (default -1) or not positive, ends the
        // activity before any view is wired or any request is sent. The rest of the class can
        // therefore rely on a positive movieId.
        if (intent == null) {
            finish();
        } else {
            movieId = intent.getIntExtra("movieId", -1);
            if (movieId <= 0) {
                finish();
            } else {
                // The source index, source code and source name are read only by the stay-time
                // logging in onPause.
                fromIndex = intent.getIntExtra("index", 0);
                fromSource = intent.getIntExtra("fr", 0);
                fromName = intent.getStringExtra("frname");

                findViewById(R.id.act_back).setOnClickListener(this);
                findViewById(R.id.act_collect).setOnClickListener(this);
                findViewById(R.id.act_share).setOnClickListener(this);
                findViewById(R.id.act_menu).setOnClickListener(this);
                findViewById(R.id.reply).setOnClickListener(this);
                // The reply button starts hidden, and onCommentSubmit and onCancel set it back to
                // GONE when the input closes.
                findViewById(R.id.reply).setVisibility(View.GONE);

                categoryView = findViewById(R.id.category);
                // The sticky tab bar stays invisible until onScrolled finds that the comment
                // anchor has reached the bottom of the title bar.
                categoryView.setVisibility(View.INVISIBLE);
                categoryView.findViewById(R.id.category1).setOnClickListener(this);
                categoryView.findViewById(R.id.category2).setOnClickListener(this);
                categoryView.findViewById(R.id.category3).setOnClickListener(this);

                rateGuideView = findViewById(R.id.movie_rate_guide);
                rateGuideView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 拦截点击，避免穿透到下层视图
                    }
                });
                findViewById(R.id.movie_rate_guide_del).setOnClickListener(this);

                commentContainer = (LinearLayout) findViewById(R.id.comment_container);
                commentContainer.setOnClickListener(this);

                markYellowView = (TextView) commentContainer.findViewById(R.id.movie_mark_yellow);
                markGrayView = (TextView) commentContainer.findViewById(R.id.movie_mark_gray);

                markLayout = (RelativeLayout) commentContainer.findViewById(R.id.movie_mark_layout);
                markLayout.setOnClickListener(this);

                userAvatarView = (ImageView) findViewById(R.id.comment_user_avatar);
                userLevelView = (ImageView) findViewById(R.id.level);

                // Shows the signed-in user's avatar and badge in the floating comment bar,
                // appending "-wh100" to the portrait URL. When no user is returned, the layout's
                // default images stay.
                UserInfo user = MovieDataManager.getInstance().getAccountManager().currentUserInfo();
                if (user != null) {
                    ImageLoadHelper.loadCircleImageWithPlaceholder(this, userAvatarView, R.drawable.avatar, user.getPortraitUrl() + "-wh100",
                            R.drawable.avatar_mask);
                    UserBadgeUtils.setUserBadge(user, userLevelView);
                }

                // The tracker turns the list's onScroll and onScrollStateChanged calls into pixel
                // offsets, which it delivers to onScrolled.
                scrollTracker = new ScrollTracker();
                scrollTracker.setListener(this);

                titleHeight = getResources().getDimensionPixelSize(R.dimen.title_height);
                // Example: if the 360dp dimension is 1080px and the title height is 144px, the
                // title bar fades in over 936px of scrolling.
                scrollRange = getResources().getDimensionPixelSize(R.dimen.dimen_360dp) - titleHeight;

                statusBg = findViewById(R.id.status_bg);
                actContainer = findViewById(R.id.act_container);

                backWhite = findViewById(R.id.act_back_white);
                backBg = findViewById(R.id.act_back_bg);
                backBlack = findViewById(R.id.act_back_black);
                // The dark icon variants start fully transparent, and onScrolled raises their
                // alpha as the light variants fade out.
                backBlack.setAlpha(0);

                collectBlack = (ImageView) findViewById(R.id.act_collect_black);
                collectBlack.setAlpha(0);

                shareWhite = findViewById(R.id.act_share_white);
                shareBg = findViewById(R.id.act_share_bg);
                shareBlack = findViewById(R.id.act_share_black);
                shareBlack.setAlpha(0);

                menuWhite = findViewById(R.id.act_menu_white);
                menuBg = findViewById(R.id.act_menu_bg);
                menuBlack = findViewById(R.id.act_menu_black);
                menuBlack.setAlpha(0);

                titleView = (TextView) findViewById(R.id.movie_title);

                // Theme attributes supply the two title colors. When an attribute is not set, the
                // white-theme color resources are used instead. The TypedArray is recycled right
                // after the two reads.
                TypedArray typedArray = getTheme().obtainStyledAttributes(
                        new int[] { R.attr.color_activity_title_bg, R.attr.color_activity_title_text });
                int bgColor = typedArray.getColor(0, getResources().getColor(R.color.color_white_activity_title_bg));
                int textColor = typedArray.getColor(1, getResources().getColor(R.color.color_white_activity_title_text));
                typedArray.recycle();

                titleBgColor = bgColor;
                titleTextColor = textColor;

                listView = (RefreshListView) findViewById(R.id.list);
                // Refresh is turned on while the adapter is attached and turned off again right
                // after, so the list ends up without pull-to-refresh.
                listView.setCanRefresh(true);
                listAdapter = new CommentAdapter(this);
                listView.setAdapter(listAdapter);
                listView.setCanRefresh(false);
                listView.setScrollListener(this);

                // The sync check box starts visible; updateCheckBoxVisibility sets its visibility
                // again each time the input is opened.
                CheckBox feedCb = inputLayout.getmInputCheckbox();
                feedCb.setVisibility(View.VISIBLE);
                feedCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            EventLogger.logEvent(MovieDetailActivity3.this, "filmdetail_synccomment_click");
                        }
                    }
                });

                inputLayout.setOnEmojiClick(new InputCommentView.EmojiClickListener() {
                    @Override
                    public void onEmojiShown() {
                        EventLogger.logEvent(MovieDetailActivity3.this, "emoii_film");
                    }
                });

                // The first-visit guide is allowed only when both PopupController calls return
                // true.
                if (PopupController.isSessionMatched() && PopupController.markShownOnce("movie_detail_first")) {
                    showGuide = true;
                }

                loadMovieData();

                // Registered here and removed in onDestroy; the count, state, comment and movie
                // callbacks further down are reached through these registrations.
                MovieDataManager.getInstance().addCountListener(this);
                MovieDataManager.getInstance().addStateListener(this);
                MovieDataManager.getInstance().addCommentListener(this);
                MovieDataManager.getInstance().addMovieListener(this);
            }
        }
    }

    @Override
    protected void onResume() {
        // Restarts the float view and the tag banner that onPause stopped, records the resume time
        // for the stay-time calculation, and logs a visit with source 0 and zero duration.
        super.onResume();
        pageVisible = true;
        if (commentFloatView != null) {
            commentFloatView.start();
        }
        if (tagBanner != null) {
            tagBanner.start();
        }

        resumeTime = System.currentTimeMillis();
        MovieDataManager.getInstance().getRecommendManager().addLog(16, 0, "" + movieId, 1, 0);
    }

    @Override
    protected void onPause() {
        // Stops the animated views, then reports how long the page was shown since the matching
        // onResume.
        super.onPause();
        pageVisible = false;
        if (commentFloatView != null) {
            commentFloatView.stop();
        }
        if (tagBanner != null) {
            tagBanner.stop();
        }

        StatisticsHandler rm = MovieDataManager.getInstance().getRecommendManager();
        // Milliseconds since the matching onResume, cast to int for every log call below. Example:
        // resuming 12,500 ms ago gives 12500.
        long stayTime = System.currentTimeMillis() - resumeTime;

        // The visitor value is "1" when the account manager reports a logged-out user and "0"
        // otherwise.
        String[] keys = { "movieId", "visitor" };
        String[] values = { "" + movieId, "" + (MovieDataManager.getInstance().getAccountManager().isLoggedOut() ? 1 : 0) };

        // Each known source code logs the stay time under its own event name, and most codes also
        // write a recommend-manager log carrying that code. Codes 50 and 43 log only the event,
        // 19, 36 and 52 only the manager log, and 55 uses log type 82 instead of 16. Unknown codes
        // log nothing in this block.
        if (fromSource != 0) {
            if (4 == fromSource) {
                rm.addLog(16, fromSource, "" + movieId, 1, (int) stayTime);
                EventLogger.logEventWithParamsAndCount(this, "filmdetail_fromfilmcard", keys, values, (int) stayTime);
            } else if (11 == fromSource) {
                rm.addLog(16, fromSource, "" + movieId, 1, (int) stayTime);
                EventLogger.logEventWithParamAndCount(this, "filmdetail_fromresource", "movieId", "" + movieId, (int) stayTime);
            } else if (17 == fromSource) {
                rm.addLog(16, fromSource, "" + movieId, 1, (int) stayTime);
                EventLogger.logEventWithParamAndCount(this, "filmdetail_frommyfavorite", "movieId", "" + movieId, (int) stayTime);
            } else if (18 == fromSource) {
                rm.addLog(16, fromSource, "" + movieId, 1, (int) stayTime);
                EventLogger.logEventWithParamAndCount(this, "filmdetail_fromsearchresult", "movieId", "" + movieId, (int) stayTime);
            } else if (19 == fromSource) {
                rm.addLog(16, fromSource, "" + movieId, 1, (int) stayTime);
            } else if (20 == fromSource) {
                rm.addLog(16, fromSource, "" + movieId, 1, (int) stayTime);
                EventLogger.logEventWithParamAndCount(this, "filmdetail_fromtodaynote", "movieId", "" + movieId, (int) stayTime);
            } else if (21 == fromSource) {
                rm.addLog(16, fromSource, "" + movieId, 1, (int) stayTime);
                EventLogger.logEventWithParamAndCount(this, "filmdetail_fromcinema", "movieId", "" + movieId, (int) stayTime);
            } else if (22 == fromSource) {
                rm.addLog(16, fromSource, "" + movieId, 1, (int) stayTime);
                EventLogger.logEventWithParamsAndCount(this, "filmdetail_frommentioned", keys, values, (int) stayTime);
            } else if (23 == fromSource || 24 == fromSource) {
                rm.addLog(16, fromSource, "" + movieId, 1, (int) stayTime);
                // Codes 23 and 24 share the manager log. Code 23 adds the set name and the list
                // position to its event; code 24 adds only the set name.
                if (23 == fromSource) {
                    EventLogger.logEventWithParamsAndCount(this, "filmdetail_resourcesubject",
                            new String[] { "movieId", "movieSetName", "pos" },
                            new String[] { String.valueOf(movieId), fromName, "" + fromIndex }, (int) stayTime);
                } else {
                    EventLogger.logEventWithParamsAndCount(this, "filmdetail_fromsubjectfilmlist", new String[] { "movieId", "movieSetName" },
                            new String[] { String.valueOf(movieId), fromName }, (int) stayTime);
                }
            } else if (25 == fromSource) {
                rm.addLog(16, fromSource, "" + movieId, 1, (int) stayTime);
                EventLogger.logEventWithParamAndCount(this, "filmdetail_fromfeeds", "movieId", String.valueOf(movieId), (int) stayTime);
            } else if (35 == fromSource) {
                rm.addLog(16, fromSource, "" + movieId, 1, (int) stayTime);
                EventLogger.logEventWithParamAndCount(this, "filmdetail_fromfilmlist", "movieId", String.valueOf(movieId), (int) stayTime);
            } else if (36 == fromSource) {
                rm.addLog(16, fromSource, "" + movieId, 1, (int) stayTime);
            } else if (50 == fromSource) {
                EventLogger.logEventWithParamAndCount(this, "filmdetial_fromcomment", "movieId", String.valueOf(movieId), (int) stayTime);
            } else if (43 == fromSource) {
                EventLogger.logEventWithParamAndCount(this, "filmdetail_recommendcinema", "movieId", String.valueOf(movieId), (int) stayTime);
            } else if (52 == fromSource) {
                rm.addLog(16, fromSource, "" + movieId, 1, (int) stayTime);
            } else if (55 == fromSource) {
                rm.addLog(82, fromSource, "" + movieId, 1, (int) stayTime);
            }
        }

        // This source-0 log is written on every pause, whatever the source branch above did.
        rm.addLog(16, 0, "" + movieId, 1, (int) stayTime);

        // Extra events are logged when the movie can be bought (cinema flag plus a non-empty
        // ticket URL), has a play source, or has videos. Before the detail arrives, movie is null
        // and these events are skipped.
        if (movie != null) {
            MovieTicketInfo ticket = movie.getMovieIntroInfo().getTicketChannel();
            if (null != movie.getStatData() && movie.getStatData().isCinemaOnline() && ticket != null && !TextUtils.isEmpty(ticket.getUrl())) {
                EventLogger.logEventWithParamAndCount(this, "filmdetail_canbuy", "movieId", "" + movieId, (int) stayTime);
            }

            if (null != movie && null != movie.getStatData() && movie.getStatData().hasPlaySource()) {
                EventLogger.logEventWithParamAndCount(this, "filmdetail_playable", "movieId", "" + movieId, (int) stayTime);
            }

            if (movie.getVideoList() != null && movie.getVideoList().size() > 0) {
                EventLogger.logEventWithParamAndCount(this, "filmdetail_forecast", "movieId", "" + movieId, (int) stayTime);
            }
        }

        EventLogger.logEventWithParamsAndCount(this, "filmdetail", keys, values, (int) stayTime);
    }

    @Override
    protected void onDestroy() {
        // Stops the banner and drops any pending gif-hide task. It then unregisters this activity
        // from the movie, comment and feed managers' callbacks and from the four listener lists it
        // joined in onCreate.
        super.onDestroy();

        if (tagBanner != null) {
            tagBanner.stop();
        }
        if (hideGifRunnable != null) {
            ThreadUtil.removeFromMain(hideGifRunnable);
        }

        MovieDataManager.getInstance().getMovieManager().removeCallbacksOf(this);
        MovieDataManager.getInstance().getCommentManager().removeCallbacksOf(this);
        MovieDataManager.getInstance().getFeedManager().removeCallbacksOf(this);
        MovieDataManager.getInstance().removeCountListener(this);
        MovieDataManager.getInstance().removeStateListener(this);
        MovieDataManager.getInstance().removeCommentListener(this);
        MovieDataManager.getInstance().removeMovieListener(this);
    }

    @Override
    public void onRetry() {
        super.onRetry();
        loadMovieData();
    }

    protected void loadMovieData() {
        // The first argument of each call is the request id that onSuccess and onFailure read back
        // from response.getType(): 0 detail, 1 summary comments, 3 recommendations, 4 movie sets,
        // 5 mark dynamics, 7 groups, 8 already-seen data. A flag is cleared only when its call
        // returns true, so a call that returns false leaves the old flag and data in place.
        MovieRequest mr = MovieDataManager.getInstance().getMovieManager();

        if (mr.getMovieDetailOther(0, this, movieId)) {
            movieLoaded = false;
            showState(0);
        }

        if (mr.listSummaryMovieComments(1, this, movieId, 0, commentPageSize)) {
            commentsLoaded = false;
        }

        if (mr.listRecommendMovies(3, this, movieId, 0, 18)) {
            recommendMoviesLoaded = false;
        }

        if (mr.listCustomMovieSheetsByMovie(4, this, movieId, 0, 3)) {
            movieSetsLoaded = false;
        }

        if (mr.listMovieDynamicInfo(5, this, movieId, 0, 40)) {
            markDynamicsLoaded = false;
        }

        if (MovieDataManager.getInstance().getOpusManager().listMovieRelationGroupInfo(7, this, 8, 0, movieId)) {
            groupsLoaded = false;
        }

        if (MovieDataManager.getInstance().getMovieManager().getMovieAlreadySeeData(8, this, movieId)) {
            alreadySeeLoaded = false;
        }
    }

    /**
     * The sync check box shows only when showCb is true and the movie's personalized data says it
     * is not yet watched. With no movie or no personalized data it is hidden. Replies pass false;
     * the plain comment entry passes true.
     */
    public void updateCheckBoxVisibility(boolean showCb) {
        CheckBox feedCb = inputLayout.getmInputCheckbox();
        if (movie == null || movie.getPersonalizedData() == null) {
            feedCb.setVisibility(View.GONE);
            return;
        }

        if (!movie.getPersonalizedData().isWatched() && showCb) {
            feedCb.setVisibility(View.VISIBLE);
        } else {
            feedCb.setVisibility(View.GONE);
        }
    }

    /**
     * Closes the input, then sends the text in one of three ways: as a reply when replyTarget is
     * set, as a comment plus mark when the sync box was checked, or as a plain comment. All three
     * use commentRequestId, so the success branch for that id clears the input text.
     */
    @Override
    public void onCommentSubmit(String comment) {
        AlphaAnimation animation = new AlphaAnimation(0, 1);
        animation.setDuration(300);
        animation.setFillAfter(true);
        findViewById(R.id.reply).setVisibility(View.GONE);
        findViewById(R.id.reply).startAnimation(animation);
        hideInput();

        boolean shouldSendFeed = false;
        CheckBox feedCb = inputLayout.getmInputCheckbox();
        // The box is unchecked as its value is read, so the next input opens unchecked.
        if (feedCb.isChecked()) {
            feedCb.setChecked(false);
            shouldSendFeed = true;
        }

        // A reply ignores the sync box; only new top-level comments can be posted together with a
        // mark.
        if (replyTarget != null) {
            if (MovieDataManager.getInstance().getMovieManager().replyComment(this, commentRequestId, this, replyTarget.getId(), comment)) {
                showState(0);
            }
        } else {
            if (shouldSendFeed) {
                if (MovieDataManager.getInstance().getMovieManager().commentMovieAndMark(this, commentRequestId, this, movieId, comment)) {
                    showState(0);
                }
            } else {
                if (MovieDataManager.getInstance().getMovieManager().commentMovie(this, commentRequestId, this, movieId, comment)) {
                    showState(0);
                }
            }
        }

        // Clearing replyTarget makes the next submit a top-level comment, and submitting also
        // cancels the push prompt shown on back.
        replyTarget = null;
        pushGuidePending = false;
        EventLogger.logEvent(this, "filmdetail_ugc_sum");
    }

    /**
     * Closes the input without sending, unchecks the sync box and forgets the reply target, so the
     * next input starts as a new comment.
     */
    @Override
    public void onCancel() {
        AlphaAnimation animation = new AlphaAnimation(0, 1);
        animation.setDuration(300);
        animation.setFillAfter(true);
        findViewById(R.id.reply).setVisibility(View.GONE);
        findViewById(R.id.reply).startAnimation(animation);
        hideInput();

        CheckBox feedCb = inputLayout.getmInputCheckbox();
        feedCb.setChecked(false);

        replyTarget = null;
    }

    /**
     * Routes each successful response by its request id. List responses fill the shared lists and
     * mark their section loaded; the detail, personal-state and already-seen answers update movie
     * and the user's own fields.
     */
    @Override
    public void onSuccess(Response response) {
        // The type is the request id given when the request was sent, either in loadMovieData or
        // by a user action.
        int type = response.getType();
        if (0 == type) {
            // The detail response replaces movie. hotTemplate becomes true only when the stat data
            // flags the hot template; it then selects the header layout and several log names.
            movie = (MovieInfo) response.getData();
            hotTemplate = null != movie && null != movie.getStatData() && movie.getStatData().isHotTemplate();

            movieLoaded = true;
            tryRenderHeader();

            // Once a movie is known, its info key is sent in request 6 to fetch the user's
            // personal state; the type-6 branch below handles that answer.
            if (movie != null) {
                List<String> keys = new ArrayList<String>();
                keys.add(InfoUtils.buildInfoKey(movie));
                MovieDataManager.getInstance().getFeedManager().fetchPersonalStatType3(6, this, keys);
            }

            if (hotTemplate) {
                EventLogger.logEventWithParam(this, "hotmovie", "movieId", "" + movieId);
            }
        } else if (1 == type) {
            // Each list branch clears its list first, so a reload through onRetry replaces the
            // data instead of appending to it. A null or empty list from the server leaves the
            // list empty.
            comments.clear();

            CommentInfoGroup commentGroup = (CommentInfoGroup) response.getData();
            if (commentGroup.getCommentList() != null && commentGroup.getCommentList().size() > 0) {
                comments.addAll(commentGroup.getCommentList());
            }
            hasMoreComments = commentGroup.hasMore();

            // The hot and followed-comment counts and the follow summary are handed to the comment
            // adapter by addCommentSection.
            hotCommentNum = commentGroup.getHotNum();
            followCommentNum = commentGroup.getFollowNum();
            followSummary = commentGroup.getFollowSummary();
            commentUsers = commentGroup.getUserInfoList();

            commentsLoaded = true;
            tryRenderHeader();
        } else if (3 == type) {
            recommendMovies.clear();
            MovieInfoGroup3 movieGroup = (MovieInfoGroup3) response.getData();
            if (movieGroup.getMovieDataList() != null && movieGroup.getMovieDataList().size() > 0) {
                recommendMovies.addAll(movieGroup.getMovieDataList());
            }

            recommendMoviesLoaded = true;
            tryRenderHeader();
        } else if (4 == type) {
            movieSets.clear();
            MovieSetCollectionInfoGroup movieSetGroup = (MovieSetCollectionInfoGroup) response.getData();
            if (movieSetGroup.getMovieSetList() != null && movieSetGroup.getMovieSetList().size() > 0) {
                movieSets.addAll(movieSetGroup.getMovieSetList());
            }

            movieSetsLoaded = true;
            tryRenderHeader();
        } else if (5 == type) {
            markDynamics.clear();
            MovieDynamicData movieDynamicData = (MovieDynamicData) response.getData();
            if (movieDynamicData.getMarkDynamicInfoList() != null && movieDynamicData.getMarkDynamicInfoList().size() > 0) {
                markDynamics.addAll(movieDynamicData.getMarkDynamicInfoList());
            }

            markDynamicsLoaded = true;
            tryRenderHeader();
        } else if (6 == type) {
            // Merges the personal state into the current movie through InfoUtils.fillStates. The
            // result replaces movie only when it is a MovieInfo, and refreshCollectState then
            // redraws the mark button, the watch marks and the already-seen card.
            if (movie != null) {
                ResourcePersonalData personalDatas = (ResourcePersonalData) response.getData();
                String key = InfoUtils.buildInfoKey(movie);
                PersonalData personalData = personalDatas.getPersonalData1().get(key);
                if (InfoUtils.fillStates(movie, personalData, null) instanceof MovieInfo) {
                    movie = (MovieInfo) InfoUtils.fillStates(movie, personalData, null);
                    refreshCollectState();
                }
            }
        } else if (7 == type) {
            groupsLoaded = true;
            groupInfoGroup = (GroupInfoGroup) response.getData();
            tryRenderHeader();
        } else if (commentRequestId == type) {
            showState(3);
            clearInputText();
        } else if (8 == type) {
            alreadySeeLoaded = true;
            MovieUserAlreadySeeData alreadySeeData = ((MovieUserAlreadySeeInfo) response.getData()).getUserAlreadySeeData();
            if (alreadySeeData != null) {
                if (alreadySeeData.getMovieJudgeData() != null) {
                    // The points are divided by ten and rounded up to give the star score: 73
                    // points give 8, 70 give 7, and 0 gives 0, which updateAlreadySeeCard treats
                    // as no score.
                    myScore = (int) Math.ceil(alreadySeeData.getMovieJudgeData().getPoints() / 10.);
                    if (alreadySeeData.getMovieJudgeData().getComment() != null) {
                        myComment = alreadySeeData.getMovieJudgeData().getComment().getComments();
                    }
                }
                seenNumThisYear = alreadySeeData.getAlreadySeeNumCurYear();
                seenNum = alreadySeeData.getAlreadySeeNum();
                sameJudgeNum = alreadySeeData.getSameJudgeNum();
                if (alreadySeeData.getMovieJudgeData() != null) {
                    judgeTime = alreadySeeData.getMovieJudgeData().getJudgeTime();
                }
            }
            // The already-seen flag is not among the flags tryRenderHeader checks, so this call
            // redraws the header only when the other six requests are done.
            tryRenderHeader();
        }
    }

    /**
     * Handles failed responses by request id. A failed section request still counts as loaded, so
     * the header can render without that section.
     */
    @Override
    public void onFailure(Response response) {
        int type = response.getType();
        // A failed detail request shows state 2 when the response code is 18 and state 1
        // otherwise. The header is not built, because movieLoaded stays false.
        if (0 == type) {
            if (18 == response.getCode()) {
                showState(2);
            } else {
                showState(1);
            }
        } else if (1 == type) {
            commentsLoaded = true;
            tryRenderHeader();
        } else if (3 == type) {
            recommendMoviesLoaded = true;
            tryRenderHeader();
        } else if (4 == type) {
            movieSetsLoaded = true;
            tryRenderHeader();
        } else if (5 == type) {
            markDynamicsLoaded = true;
            tryRenderHeader();
        } else if (6 == type) {
            // ignore
        } else if (7 == type) {
            groupsLoaded = true;
            tryRenderHeader();
        } else if (8 == type) {
            alreadySeeLoaded = true;
            tryRenderHeader();
        } else {
            showState(3);
        }
    }

    /**
     * Builds the header once the detail, comments, recommendations, movie sets, mark dynamics and
     * groups have each answered, in any order; whichever arrives last triggers the build. It runs
     * again for each later answer, and each run replaces the previous header.
     */
    private void tryRenderHeader() {
        if (!movieLoaded || !commentsLoaded || !recommendMoviesLoaded || !movieSetsLoaded || !markDynamicsLoaded || !groupsLoaded) {
            return;
        }

        buildHeaderViews();
        showState(3);
    }

    /**
     * Rebuilds the list header from scratch in a fixed section order and computes the child index
     * that each category tab scrolls to.
     */
    private void buildHeaderViews() {
        // Every tab index restarts at -1 and every shift flag at false. The section methods below
        // advance them, so their call order decides which child each tab points at.
        commentTabIndex = -1;
        infoTabIndex = -1;
        recommendTabIndex = -1;

        commentTabShift = false;
        infoTabShift = false;
        recommendTabShift = false;

        findViewById(R.id.act_collect).setVisibility(View.VISIBLE);

        // The top share action appears when the intro has a share URL or the movie has a play
        // source; the menu action appears only with a play source.
        if ((null != movie && null != movie.getMovieIntroInfo() && !TextUtils.isEmpty(movie.getMovieIntroInfo().getShareUrl()))
                || (null != movie.getStatData() && movie.getStatData().hasPlaySource())) {
            findViewById(R.id.act_share).setVisibility(View.VISIBLE);
        }

        if (null != movie && null != movie.getStatData() && movie.getStatData().hasPlaySource()) {
            findViewById(R.id.act_menu).setVisibility(View.VISIBLE);
        }
        findViewById(R.id.reply).setVisibility(View.GONE);

        // 下面按顺序，不能变
        if (listHead != null) {
            // The previous header is detached first, so a rebuild does not leave two headers in
            // the list.
            listView.removeHeaderView(listHead);
        }
        listHead = (LinearLayout) View.inflate(this, R.layout.layout_list_head, null);
        listView.addHeaderView(listHead);

        // Sections before a tab's anchor add one to that tab's index; sections after it set that
        // tab's shift flag instead. The info block, the already-seen card and hot news raise all
        // three indexes. Articles, labels, comments and groups raise the info and recommend
        // indexes. Intro, cast, images and regular news raise only the recommend index.
        addRecommendSectionGroupOne(listHead);
        // 已见影
        addAlreadySeeSection(listHead);
        addHotThinInfoSection(listHead);
        addArticleSection(listHead);
        // 标签
        addLabelSection(listHead);
        addCommentSection(listHead);
        // 相关圈子
        addGroupSection(listHead);
        // 影片介绍
        addIntroSection(listHead);
        // 影人
        addRoleSection(listHead);
        // 剧照
        addImageSection(listHead);
        addThinInfoSection(listHead);
        addRecommendText(listHead);
        addMovieSets(listHead);
        addRecommendMovies(listHead);

        // This step turns the counters into child indexes. A counter ends at the index of the last
        // child added before its anchor, so a set shift flag moves it to the next child. Example:
        // info block 0, already-seen 1, labels 2, comments 3, intro 4 and recommend text 5 give
        // comment tab 2, info tab 4 and recommend tab 5.
        if (commentTabShift) {
            commentTabIndex++;
        }
        if (infoTabShift) {
            infoTabIndex++;
        }
        if (recommendTabShift) {
            recommendTabIndex++;
        }

        // Equal info and recommend indexes mean no intro, cast, image or news section sits between
        // them, so the recommend tab is switched off with -1.
        if (infoTabIndex == recommendTabIndex) {
            recommendTabIndex = -1;
        }

        // The bottom spacer and bottom comment bar are added after the indexes are final, so they
        // never act as anchors.
        View bottomView = View.inflate(this, R.layout.item_list_bottom, null);
        listHead.addView(bottomView);

        View bottomBar = View.inflate(this, R.layout.activity_movie_detail2_bottom_comment, null);
        listHead.addView(bottomBar);

        // The favorite guide waits for the mark button's first layout, when its position is known
        // for placing the popup. The listener then removes itself using the method name that
        // matches the API level.
        markButton.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                showFavoriteGuide();
                if (Build.VERSION.SDK_INT >= 16) {
                    markButton.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    markButton.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            }
        });
    }

    /**
     * Inflates the card with the user's own verdict on this movie, wires its edit and share
     * actions, and fills it through updateAlreadySeeCard. It always adds one child to the header.
     */
    private void addAlreadySeeSection(LinearLayout listHead) {
        // 已见影内容
        alreadySeeView = View.inflate(this, R.layout.activity_movie_detail2_already_see, null);
        rateTextView = (TextView) alreadySeeView.findViewById(R.id.rate_text);
        starBar = (StarBar) alreadySeeView.findViewById(R.id.starbar);

        dateView = (TextView) alreadySeeView.findViewById(R.id.date);
        movieNumView = (TextView) alreadySeeView.findViewById(R.id.movie_num);
        commentTextView = (TextView) alreadySeeView.findViewById(R.id.comment);
        writeTextView = (TextView) alreadySeeView.findViewById(R.id.write_text);
        View newAddLayout = alreadySeeView.findViewById(R.id.write_layout);

        shareTextView = (TextView) alreadySeeView.findViewById(R.id.share);

        final View bigView = alreadySeeView.findViewById(R.id.big_view);
        // The card gets 16dp padding on all sides under the video header and a 6dp top padding
        // otherwise.
        final int padding = DensityUtil.dip2px(this, 16);
        if (hotTemplate && movie.getVideoList() != null && movie.getVideoList().size() > 0) {
            bigView.setPadding(padding, padding, padding, padding);
        } else {
            bigView.setPadding(padding, DensityUtil.dip2px(this, 6), padding, padding);
        }

        // The write row logs an edit event that matches whether the movie is watched or only
        // collected, then opens the score screen; onActivityResult handles its result.
        newAddLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != alreadySeeView) {
                    if (movie != null && movie.getPersonalizedData() != null && movie.getPersonalizedData().getWatchState() == 1) {
                        EventLogger.logEvent(MovieDetailActivity3.this, "filmdetail_seen_edit");
                    } else if (movie != null && movie.getPersonalizedData() != null && movie.getPersonalizedData().getMarkState() == 1) {
                        EventLogger.logEvent(MovieDetailActivity3.this, "filmdetail_collect_edit");
                    }
                }
                openMovieScore();
            }
        });

        // Sharing opens a movie card with the user's score, comment and counters as they are held
        // in the fields at the moment of the click.
        shareTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AppNavigator.openMovieCard(MovieDetailActivity3.this, movieId, movie, false, myScore, myComment, seenNumThisYear, seenNum, true);
                EventLogger.logEvent(MovieDetailActivity3.this, "filmdetail_seen_share");
            }
        });

        // The card starts hidden; updateAlreadySeeCard shows it only for a watched or collected
        // movie.
        alreadySeeView.setVisibility(View.GONE);
        updateAlreadySeeCard();

        listHead.addView(alreadySeeView);
        // The card comes before every tab anchor, so it raises all three indexes.
        commentTabIndex += 1;
        infoTabIndex += 1;
        recommendTabIndex += 1;
    }

    /**
     * Redraws the card from the current watch and mark state and the user's own fields. It does
     * nothing until addAlreadySeeSection has created the card.
     */
    private void updateAlreadySeeCard() {
        if (null != alreadySeeView) {
            // 时间
            if (!TextUtils.isEmpty(judgeTime)) {
                try {
                    // Keeps the text before the first space and turns each hyphen into a dot, so a
                    // value shaped "YYYY-MM-DD hh:mm" shows as "YYYY.MM.DD". A blank judgeTime
                    // leaves the previous date text in place.
                    String date = judgeTime.split(" ")[0].replaceAll("-", ".");
                    dateView.setText(date);
                } catch (Exception e) {
                    dateView.setText("");
                }
            }

            // Watched takes priority over collected: a movie with watch state 1 shows the score
            // layout even if it is also collected.
            if (null != movie && movie.getPersonalizedData() != null && movie.getPersonalizedData().getWatchState() == 1) {
                // 已看过
                alreadySeeView.setVisibility(View.VISIBLE);
                // A positive myScore shows the stars and the score hint. The career line adds the
                // same-opinion count only when sameJudgeNum is positive. After a score-screen
                // result without these extras, the counters hold -1.
                if (myScore > 0) {
                    rateTextView.setText("我的评分");
                    starBar.setVisibility(View.VISIBLE);
                    starBar.setStar(myScore);
                    starBar.setScoreText(myScore + "分“" + StarBar.getScoreHint(myScore) + "”");
                    if (sameJudgeNum > 0) {
                        movieNumView.setText("影片生涯：" + seenNum + "部，" + sameJudgeNum + "位毒饭跟你一样观感。");
                    } else {
                        movieNumView.setText("影片生涯：" + seenNum + "部");
                    }
                    movieNumView.setVisibility(View.VISIBLE);
                } else {
                    rateTextView.setText("看过了。");
                    starBar.setVisibility(View.GONE);
                    movieNumView.setText("影片生涯：" + seenNum + "部");
                    movieNumView.setVisibility(View.VISIBLE);
                }

                if (!TextUtils.isEmpty(myComment)) {
                    commentTextView.setVisibility(View.VISIBLE);
                    commentTextView.setText(myComment);
                } else {
                    commentTextView.setVisibility(View.GONE);
                }

                // With neither a comment nor a score, the prompt text is shown; otherwise the row
                // stays visible with empty text.
                if (TextUtils.isEmpty(myComment) && myScore <= 0) {
                    writeTextView.setText("打个分吧，怕你忘了");
                    writeTextView.setVisibility(View.VISIBLE);
                } else {
                    writeTextView.setVisibility(View.VISIBLE);
                    writeTextView.setText("");
                }
                shareTextView.setVisibility(View.VISIBLE);
            } else if (null != movie && movie.getPersonalizedData() != null && movie.getPersonalizedData().getMarkState() == 1) {
                // 已收藏
                alreadySeeView.setVisibility(View.VISIBLE);
                rateTextView.setVisibility(View.VISIBLE);
                rateTextView.setText("收藏了这部片子");
                starBar.setVisibility(View.GONE);
                movieNumView.setVisibility(View.GONE);
                commentTextView.setVisibility(View.GONE);

                writeTextView.setVisibility(View.VISIBLE);
                writeTextView.setText("看过了？赌你很快忘的，现在开始标记吧！");

                shareTextView.setVisibility(View.GONE);
            } else {
                alreadySeeView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Shows the guide at most once for each time showGuide is set, because the flag is cleared
     * right after the popups are shown.
     */
    private void showFavoriteGuide() {
        if (showGuide) {
            showFavoriteTips();
            showGuide = false;
        }
    }

    /**
     * Dismisses any open tip popup first, then shows the collect tip above the mark button.
     * Dismissing that tip opens the watched tip above the mark layout in the floating comment bar.
     */
    private void showFavoriteTips() {
        if (favoriteTipPopup != null) {
            favoriteTipPopup.getPopupWindow().dismiss();
        }
        if (seenTipPopup != null) {
            seenTipPopup.getPopupWindow().dismiss();
        }
        favoriteTipPopup = new BoboPopup(this);
        favoriteTipPopup.showAbove(R.drawable.tips_shoucangyingpian, markButton, -DensityUtil.dip2px(this, 25), -DensityUtil.dip2px(this, 4));
        favoriteTipPopup.setDismissCallback(new BoboPopup.DismissCallback() {
            @Override
            public void onDismissed() {
                seenTipPopup = new BoboPopup(MovieDetailActivity3.this);
                seenTipPopup.showAbove(R.drawable.tips_yikan, markLayout, -DensityUtil.dip2px(MovieDetailActivity3.this, 70), 0);
            }
        });
    }

    /**
     * This text is always added, so every build sets all three shift flags here; it is the
     * recommend tab's anchor whenever that index survives.
     */
    private void addRecommendText(LinearLayout listHead) {
        View recommendText = View.inflate(this, R.layout.activity_movie_detail2_recommend_text, null);
        listHead.addView(recommendText);

        commentTabShift = true;
        infoTabShift = true;
        recommendTabShift = true;
    }

    /**
     * Adds a paged grid of recommended movies when the list is not empty, and keeps the adapter so
     * that mark changes can rebuild its pages.
     */
    private void addRecommendMovies(LinearLayout listHead) {
        if (recommendMovies == null || recommendMovies == null || recommendMovies.size() <= 0) {
            return;
        }

        View recommendMoviesContainer = View.inflate(this, R.layout.activity_movie_detail2_recommendmovies_container, null);
        ((TextView) recommendMoviesContainer.findViewById(R.id.tip_title)).setText("你可能会喜欢的影片");

        LinearLayout viewLayout = (LinearLayout) recommendMoviesContainer.findViewById(R.id.viewpager_layout);
        ViewPager viewPager = (ViewPager) recommendMoviesContainer.findViewById(R.id.viewpager);

        LinearLayout.LayoutParams vpLp = (LinearLayout.LayoutParams) viewPager.getLayoutParams();
        // The pager is 170dp tall for three or fewer movies and 340dp tall for more.
        if (recommendMovies.size() <= 3) {
            vpLp.height = DensityUtil.dip2px(this, 170);
        } else {
            vpLp.height = DensityUtil.dip2px(this, 340);
        }
        viewPager.setLayoutParams(vpLp);

        // The wrapper keeps the pager in its tag and forwards every touch to it, so drags that
        // start on the wrapper also turn pages.
        viewLayout.setTag(viewPager);
        viewLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return ((ViewPager) v.getTag()).dispatchTouchEvent(event);
            }
        });

        MovieSetPagerAdapter adapter = new MovieSetPagerAdapter(this);
        viewPager.setAdapter(adapter);
        adapter.setPages(buildMoviePages());
        viewPager.setOffscreenPageLimit(2);
        adapter.setPosterClickListener(this);
        adapter.setCollectClickListener(this);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                EventLogger.logEvent(MovieDetailActivity3.this, "filmdetail_recommendfilm_more");
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // Kept so that onCountRemoved can rebuild the pages when a recommended movie's mark state
        // changes.
        recommendAdapter = adapter;
        listHead.addView(recommendMoviesContainer);

        commentTabShift = true;
        infoTabShift = true;
        recommendTabShift = true;
    }

    // 每页最多6部影片
    private List<List<MovieInfo>> buildMoviePages() {
        // Starts a new page at each index divisible by six and closes the current page at the last
        // index. Example: 14 movies give pages of 6, 6 and 2; 6 movies give one page; an empty
        // list gives no pages.
        List<List<MovieInfo>> pages = new ArrayList<List<MovieInfo>>();
        List<MovieInfo> subList = null;
        for (int i = 0; i < recommendMovies.size(); i++) {
            if (i == 0) {
                subList = new ArrayList<MovieInfo>();
                subList.add(recommendMovies.get(i));
            } else {
                if (i % 6 == 0) {
                    pages.add(subList);
                    subList = new ArrayList<MovieInfo>();
                    subList.add(recommendMovies.get(i));
                } else {
                    subList.add(recommendMovies.get(i));
                }
            }
            if (i == recommendMovies.size() - 1) {
                pages.add(subList);
            }
        }
        return pages;
    }

    /**
     * Adds the list of movie sets that contain this movie when any were returned, and keeps the
     * adapter for the collect callbacks.
     */
    private void addMovieSets(LinearLayout listHead) {
        if (movieSets == null || movieSets == null || movieSets.size() <= 0) {
            return;
        }

        View movieSetsContainer = View.inflate(this, R.layout.activity_movie_detail2_recommendmoviesets_container, null);
        ((TextView) movieSetsContainer.findViewById(R.id.tip_title)).setText(movie.getMovieIntroInfo().getTitle() + " 被收藏在这些影单中");
        movieSetsContainer.findViewById(R.id.expand).setVisibility(View.GONE);

        // A vertical list with a 0.4dp divider inset 16dp on each side.
        RecyclerView recommendedMoviesContainer = (RecyclerView) movieSetsContainer.findViewById(R.id.list);
        recommendedMoviesContainer.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recommendedMoviesContainer.addItemDecoration(
                new DividerItemDecoration(this, 1, DensityUtil.dip2px(this, 0.4f), getResources().getColor(
                        R.color.color_black_15), DensityUtil.dip2px(this, 16), DensityUtil.dip2px(this, 16), 0, 0));

        MovieSetAdapter2 movieSetAdapter2 = new MovieSetAdapter2(this);
        movieSetAdapter2.setMovieSets(movieSets);
        movieSetAdapter2.setShowMark(true);
        movieSetAdapter2.setListener(this);
        recommendedMoviesContainer.setAdapter(movieSetAdapter2);
        movieSetAdapter2.setOnItemClickListener(new ItemClickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // Click positions index movieSets directly; it is the same list that was handed to
                // the adapter.
                MovieSetCollectionInfo info = movieSets.get(position);
                openMovieSetDetail(info);
                EventLogger.logEventWithParam(MovieDetailActivity3.this, "filmdetail_filmlist", "movieSetName", info.getMovieSet().getName());
            }
        });

        // Kept so that the set collect callbacks can refresh the rows after changing a set's
        // state.
        movieSetAdapter = movieSetAdapter2;
        listHead.addView(movieSetsContainer);

        commentTabShift = true;
        infoTabShift = true;
        recommendTabShift = true;
    }

    /**
     * Adds the trailer and still strip when the movie has at least one video or image. The whole
     * card opens the image screen, and each item opens the trailer or the gallery.
     */
    private void addImageSection(LinearLayout listHead) {
        if (movie == null) {
            return;
        }

        // The section needs at least one video or one image.
        if ((movie.getVideoList() == null || movie.getVideoList().size() <= 0) && (movie.getImageList() == null || movie.getImageList().size() <= 0)) {
            return;
        }

        View imageSectionContainer = View.inflate(this, R.layout.activity_movie_detail2_image_container, null);
        // The title names trailers, stills or both, depending on which lists are non-empty.
        if (movie.getVideoList() != null && movie.getVideoList().size() > 0 && movie.getImageList() != null && movie.getImageList().size() > 0) {
            ((TextView) imageSectionContainer.findViewById(R.id.tip_title)).setText("预告片/剧照");
        } else if (movie.getVideoList() != null && movie.getVideoList().size() > 0) {
            ((TextView) imageSectionContainer.findViewById(R.id.tip_title)).setText("预告片");
        } else {
            ((TextView) imageSectionContainer.findViewById(R.id.tip_title)).setText("剧照");
        }
        ((TextView) imageSectionContainer.findViewById(R.id.more)).setText("更多");
        ((ImageView) imageSectionContainer.findViewById(R.id.more_icon)).setImageResource(R.drawable.found_recommend_more_selector);
        imageSectionContainer.findViewById(R.id.more_container).setVisibility(View.VISIBLE);
        imageSectionContainer.findViewById(R.id.card).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AppNavigator.openMovieImage(MovieDetailActivity3.this, movieId, 1);
            }
        });

        HorizontalListView imageListContainer = (HorizontalListView) imageSectionContainer.findViewById(R.id.list);
        // With videos, the header adapter puts the first video's thumbnail at position 0, ahead of
        // the images. Position 0 therefore opens the trailer view, and image clicks subtract one
        // to get the gallery index; for example, position 3 opens image 2.
        if (movie.getVideoList() != null && movie.getVideoList().size() > 0) {
            MoviePosterHeaderAdapter adapter = new MoviePosterHeaderAdapter(this);
            adapter.setData(movie.getVideoList().get(0).getImageUrl(), movie.getImageList());
            imageListContainer.setAdapter(adapter);
            imageListContainer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (position == 0) {
                        AppNavigator.openMovieImage(MovieDetailActivity3.this, movieId, 0);
                        EventLogger.logEventWithParam(MovieDetailActivity3.this, "filmdetail_playtrailer_111", "movieId", "" + movieId);
                    } else {
                        // Each gallery caption is built from the image data as author and time,
                        // author only, time only, or empty.
                        ArrayList<String> descs = new ArrayList<String>();
                        for (int i = 0; i < movie.getImageDataList().size(); i++) {
                            MoviePhotoInfo info = movie.getImageDataList().get(i);
                            // The text after "时间" is only the part before the first space. A
                            // null or empty publish time is not split.
                            String[] dates = TextUtils.isEmpty(info.getPublishTime()) ? new String[]{""} : info.getPublishTime().split(" ");
                            descs.add(!TextUtils.isEmpty(info.getAuthor()) && !TextUtils.isEmpty(info.getPublishTime()) ? "来自：" + info.getAuthor()
                                    + "    时间：" + dates[0]
                                    : (!TextUtils.isEmpty(info.getAuthor()) ? "来自：" + info.getAuthor() : (TextUtils.isEmpty(info
                                            .getPublishTime()) ? "" : "时间：" + dates[0])));
                        }
                        AppNavigator.openImageGalleryForMovie(MovieDetailActivity3.this, movie.getImageList(), position - 1, descs, movieId, true);

                        EventLogger.logEventWithParam(MovieDetailActivity3.this, "filmdetail_still", "movieId", "" + movieId);
                    }
                }
            });
        } else {
            // Without videos, list positions map straight to image indexes.
            MoviePosterAdapter adapter = new MoviePosterAdapter(this);
            adapter.setPosters(movie.getImageList());
            imageListContainer.setAdapter(adapter);
            imageListContainer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    ArrayList<String> descs = new ArrayList<String>();
                    for (int i = 0; i < movie.getImageDataList().size(); i++) {
                        MoviePhotoInfo info = movie.getImageDataList().get(i);
                        String[] dates = TextUtils.isEmpty(info.getPublishTime()) ? new String[]{""} : info.getPublishTime().split(" ");
                        descs.add(!TextUtils.isEmpty(info.getAuthor()) && !TextUtils.isEmpty(info.getPublishTime()) ? "来自：" + info.getAuthor()
                                + "    时间：" + dates[0]
                                : (!TextUtils.isEmpty(info.getAuthor()) ? "来自：" + info.getAuthor() : (TextUtils.isEmpty(info
                                        .getPublishTime()) ? "" : "时间：" + dates[0])));
                    }
                    AppNavigator.openImageGalleryForMovie(MovieDetailActivity3.this, movie.getImageList(), position, descs, movieId, true);

                    EventLogger.logEventWithParam(MovieDetailActivity3.this, "filmdetail_still", "movieId", "" + movieId);
                }
            });
        }

        listHead.addView(imageSectionContainer);

        // Comes after the comment and info anchors, so only the recommend counter advances.
        commentTabShift = true;
        infoTabShift = true;
        recommendTabIndex += 1;
    }

    /**
     * Adds the cast strip when there is at least one director or actor; the card opens the full
     * cast, and an item opens that person's detail.
     */
    private void addRoleSection(LinearLayout listHead) {
        if (movie == null) {
            return;
        }

        if ((movie.getDirectorInfoList() == null || movie.getDirectorInfoList().size() <= 0)
                && (movie.getActorInfoList() == null || movie.getActorInfoList().size() <= 0)) {
            return;
        }

        View roleSectionContainer = View.inflate(this, R.layout.activity_movie_detail2_role_container, null);
        ((TextView) roleSectionContainer.findViewById(R.id.tip_title)).setText("影人信息");
        ((TextView) roleSectionContainer.findViewById(R.id.more)).setText("更多");
        ((ImageView) roleSectionContainer.findViewById(R.id.more_icon)).setImageResource(R.drawable.found_recommend_more_selector);
        roleSectionContainer.findViewById(R.id.more_container).setVisibility(View.VISIBLE);
        roleSectionContainer.findViewById(R.id.card).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AppNavigator.openMoviePerson(MovieDetailActivity3.this, movie, movieId);
            }
        });

        HorizontalListView roleListContainer = (HorizontalListView) roleSectionContainer.findViewById(R.id.list);
        final MovieCastAdapter castAdapter = new MovieCastAdapter(this);
        castAdapter.setData(movie.getDirectorInfoList(), movie.getActorInfoList());
        roleListContainer.setAdapter(castAdapter);
        roleListContainer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Items come from the cast adapter, which was given both the director and actor
                // lists, so a click opens the person at that adapter position.
                MoviePersonSimpleInfo roleInfo = (MoviePersonSimpleInfo) castAdapter.getItem(position);
                AppNavigator.openPersonDetail(MovieDetailActivity3.this, roleInfo.getId());
                EventLogger.logEvent(MovieDetailActivity3.this, "filmdetail_actor");
            }
        });
        listHead.addView(roleSectionContainer);

        commentTabShift = true;
        infoTabShift = true;
        recommendTabIndex += 1;
    }

    /**
     * Adds the intro text, collapsed to seven lines, with an expand control that is shown only
     * when the text is cut off.
     */
    private void addIntroSection(LinearLayout listHead) {
        if (movie == null) {
            return;
        }

        // Needs intro info with a non-empty intro text.
        if (TextUtils.isEmpty(movie.getMovieIntroInfo().getIntro())) {
            return;
        }

        View introSectionContainer = View.inflate(this, R.layout.activity_movie_detail2_intro_container, null);
        ((TextView) introSectionContainer.findViewById(R.id.tip_title)).setText("影片信息");
        final TextView introView = (TextView) introSectionContainer.findViewById(R.id.intro);
        // The collapsed view shows seven lines; the expanded view uses 10000 as an effectively
        // unlimited line count.
        introView.setMaxLines(7);
        introView.setText(movie.getMovieIntroInfo().getIntro());
        final TextView expandTipView = (TextView) introSectionContainer.findViewById(R.id.expand_tip);
        final View expandView = introSectionContainer.findViewById(R.id.expand);
        expandTipView.setText("展开");

        introSectionContainer.findViewById(R.id.expand).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (introExpanded) {
                    introView.setMaxLines(7);
                    expandTipView.setText("展开");

                    Drawable drawable = getResources().getDrawable(R.drawable.ic_arrow_down_12_n);
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                    expandTipView.setCompoundDrawables(null, null, drawable, null);
                } else {
                    introView.setMaxLines(10000);
                    expandTipView.setText("收起");

                    Drawable drawable = getResources().getDrawable(R.drawable.ic_arrow_up_12_n);
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                    expandTipView.setCompoundDrawables(null, null, drawable, null);
                }

                introExpanded = !introExpanded ? true : false;
            }
        });

        // Checks once, before the first draw after layout, whether the seventh line (index 6) was
        // ellipsized; the listener removes itself after that single check.
        introView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // 如果TextView显示的内容超过maxLines行。才显示“展开”和“收起”按钮。
                boolean ellipsized = false;
                try {
                    // Reads the private mLayout field from the class one level above the view's
                    // runtime class. Any failure leaves ellipsized false, which hides the expand
                    // control.
                    Field field = introView.getClass().getSuperclass().getDeclaredField("mLayout");
                    field.setAccessible(true);
                    Layout mLayout = (Layout) field.get(introView);
                    if (mLayout.getEllipsisCount(6) > 0) {
                        ellipsized = true;
                    }
                } catch (NoSuchFieldException e1) {
                    e1.printStackTrace();
                } catch (IllegalAccessException e1) {
                    e1.printStackTrace();
                } catch (IllegalArgumentException e1) {
                    e1.printStackTrace();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }

                if (!ellipsized) {
                    expandView.setVisibility(View.GONE);
                } else {
                    expandView.setVisibility(View.VISIBLE);
                }

                introView.getViewTreeObserver().removeOnPreDrawListener(this);
                return true;
            }
        });

        listHead.addView(introSectionContainer);

        commentTabShift = true;
        infoTabShift = true;
        recommendTabIndex += 1;
    }

    /**
     * Adds a horizontal strip of related groups when the type-7 response returned any. The card
     * opens the list of all groups, and an item opens that group.
     */
    private void addGroupSection(LinearLayout listHead) {
        if (groupInfoGroup == null || groupInfoGroup == null || groupInfoGroup.getGroupDataList() == null
                || groupInfoGroup.getGroupDataList().size() <= 0) {
            return;
        }

        View circleContainer = LayoutInflater.from(this).inflate(R.layout.activity_movie_detail2_group_container, null);
        ((TextView) circleContainer.findViewById(R.id.tip_title)).setText("相关圈子");

        circleContainer.findViewById(R.id.card).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AppNavigator.openAllCircle(MovieDetailActivity3.this);
            }
        });

        RecyclerView circleRecycler = (RecyclerView) circleContainer.findViewById(R.id.recycler);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        circleRecycler.setLayoutManager(manager);

        GroupAdapter circleAdapter = new GroupAdapter(this);
        circleRecycler.setAdapter(circleAdapter);

        circleAdapter.setGroups(groupInfoGroup.getGroupDataList());
        circleAdapter.setListener(new GroupAdapter.GroupActionListener() {
            @Override
            public void onGroupClick(int groupId, String groupName) {
                AppNavigator.openCircleFrom(MovieDetailActivity3.this, groupId, groupName, 3);
            }
        });

        listHead.addView(circleContainer);

        // The group section sits after the comment anchor, so the comment tab only gets a shift;
        // the info anchor comes later, so its counter advances.
        commentTabShift = true;
        infoTabIndex += 1;
        recommendTabIndex += 1;
    }

    /**
     * Adds the comment block with its filter tabs and the first comments. It stores the adapter
     * and title views so later comment callbacks can update them without rebuilding the header.
     */
    private void addCommentSection(LinearLayout listHead) {
        if (movie == null || comments == null) {
            return;
        }

        View commentSectionContainer = View.inflate(this, R.layout.activity_movie_detail2_comment_container, null);

        // A missing stat object is replaced by an empty MovieStateInfo, so the counts can be read
        // without null checks.
        MovieStateInfo baseData = null != movie.getStatData() ? movie.getStatData() : new MovieStateInfo();
        MoviePersonalizedInfo personalizedData = movie.getPersonalizedData();

        // The link to the full list is shown only when the comment response said there are more
        // comments.
        if (hasMoreComments) {
            commentSectionContainer.findViewById(R.id.expand).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    openCommentList(1);
                    EventLogger.logEvent(MovieDetailActivity3.this, "filmdetail_allcomment");
                }
            });
            ((TextView) commentSectionContainer.findViewById(R.id.expand_tip)).setText("查看全部" + baseData.getCommentNum() + "条评论");
        } else {
            commentSectionContainer.findViewById(R.id.expand).setVisibility(View.GONE);
        }

        TextView commentAllView = (TextView) commentSectionContainer.findViewById(R.id.comment_all);
        commentAllView.setText("全部(" + baseData.getCommentNum() + ")");
        commentAllView.setBackgroundResource(R.drawable.shape_yellow20_coner50dp);
        commentAllView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openCommentList(1);
                EventLogger.logEvent(MovieDetailActivity3.this, "filmdetail_comment_filter_all");
            }
        });

        // The friend filter is hidden when there is no personalized data or no comments from
        // followed users; refreshCollectState updates its count when the personal state arrives
        // later.
        friendCommentView = (TextView) commentSectionContainer.findViewById(R.id.comment_friend);
        friendCommentView.setText("好友(" + (null != personalizedData ? personalizedData.getFollowCommentNum() : 0) + ")");
        friendCommentView.setBackgroundResource(R.drawable.shape_yellow20_coner50dp);
        friendCommentView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openCommentList(2);
            }
        });
        if (null == personalizedData || personalizedData.getFollowCommentNum() == 0) {
            friendCommentView.setVisibility(View.GONE);
        } else {
            friendCommentView.setVisibility(View.VISIBLE);
        }

        TextView commentJudgeView = (TextView) commentSectionContainer.findViewById(R.id.comment_judge);
        // The judge filter is hidden when there are no judge comments.
        if (baseData.getJudgeCommentNum() == 0) {
            commentJudgeView.setVisibility(View.GONE);
        } else {
            commentJudgeView.setVisibility(View.VISIBLE);
        }
        commentJudgeView.setText("鉴毒师(" + baseData.getJudgeCommentNum() + ")");
        commentJudgeView.setBackgroundResource(R.drawable.shape_yellow20_coner50dp);
        commentJudgeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openCommentList(3);
                EventLogger.logEvent(MovieDetailActivity3.this, "filmdetail_comment_filter_jury");
            }
        });

        RecyclerView commentRecycler = (RecyclerView) commentSectionContainer.findViewById(R.id.recycler);
        CommentListAdapter2 commentAdapter = new CommentListAdapter2(this);
        commentRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        commentAdapter.setShowJudgeBadge(true);
        commentAdapter.setShowSubCommentList(false);
        commentAdapter.setCollapsible(true);
        commentAdapter.setShowFollowState(true);
        commentAdapter.setCommentListener(this);
        commentAdapter.setSubCommentListener(this);
        commentAdapter.setCommentsAndFooter(comments, commentUsers, followCommentNum, followSummary);
        // Passes the hot count to setItemCount only when it is smaller than the list size.
        // Example: 5 loaded and 2 hot gives a count of 2; 2 loaded and 5 hot sets no limit.
        if (hotCommentNum < comments.size()) {
            commentAdapter.setItemCount(hotCommentNum);
        }
        commentRecycler.setAdapter(commentAdapter);

        // With no comments, a tip invites the first comment: it logs, sends logged-out users to
        // login, and otherwise opens the input with a 500-character limit and the sync box
        // allowed. The filter row is hidden until onCommentAdded shows it again.
        if (comments.size() <= 0) {
            View commentTip = commentSectionContainer.findViewById(R.id.comment_tip);
            commentTip.setVisibility(View.VISIBLE);
            commentContainer.setVisibility(View.VISIBLE);
            commentTip.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventLogger.logEvent(MovieDetailActivity3.this, "filmdetail_floatcoment");

                    if (MovieDataManager.getInstance().getAccountManager().isLoggedOut()) {
                        SessionManager.startLoginActivity(MovieDetailActivity3.this);
                    } else {
                        showInput();
                        setInputLength(500);
                        updateCheckBoxVisibility(true);
                    }
                }
            });

            commentSectionContainer.findViewById(R.id.judge_container).setVisibility(View.GONE);
        }

        listHead.addView(commentSectionContainer);

        // These references let onCommentAdded and onCommentRemoved update the list and the counts
        // without rebuilding the header.
        commentListAdapter = commentAdapter;
        commentTitleView = (TextView) commentSectionContainer.findViewById(R.id.tip_title);
        commentExpandTipView = (TextView) commentSectionContainer.findViewById(R.id.expand_tip);

        commentTabShift = true;
        infoTabIndex += 1;
        recommendTabIndex += 1;
    }

    /**
     * Adds the user-comment title block with an optional judge tip and the label banner. It is
     * always added when a movie exists.
     */
    private void addLabelSection(LinearLayout listHead) {
        if (movie == null) {
            return;
        }

        View labelSectionContainer = View.inflate(this, R.layout.activity_movie_detail2_lable_container, null);
        ((TextView) labelSectionContainer.findViewById(R.id.tip_title)).setText("用户评论");

        View jdsTip = labelSectionContainer.findViewById(R.id.jds_tip);
        TextView jdsText = (TextView) labelSectionContainer.findViewById(R.id.jds_text);
        // The judge tip is hidden for logged-out users and for existing judge members. Otherwise
        // the privilege flag checked by UserBadgeUtils.hasFlag20 chooses between the apply URL and
        // the index URL from the config; the chosen URL is stored in the tip's tag, and a missing
        // URL hides the tip.
        if (MovieDataManager.getInstance().getAccountManager().isLoggedOut()) {
            jdsTip.setVisibility(View.GONE);
        } else if (MovieDataManager.getInstance().getAccountManager() != null && MovieDataManager.getInstance().getAccountManager().currentUserInfo() != null
                && MovieDataManager.getInstance().getAccountManager().currentUserInfo().isJudgeMember()) {
            jdsTip.setVisibility(View.GONE);
        } else if (MovieDataManager.getInstance().getAccountManager().currentUserInfo() != null
                && UserBadgeUtils.hasFlag20(MovieDataManager.getInstance().getAccountManager().currentUserInfo().getPrivileges())
                && !TextUtils
                        .isEmpty(MovieDataManager.getInstance().getSensitiveWordManager().getStringConfig("JUDGE_GROUPS_APPLY_URL"))) {
            // 允许加入
            jdsTip.setVisibility(View.VISIBLE);
            jdsText.setText("您已成功解锁新技能——加入鉴毒师 \n点击申请加入，享资深影迷尊贵身份，为大众鉴片试毒");
            jdsTip.setTag(MovieDataManager.getInstance().getSensitiveWordManager().getStringConfig("JUDGE_GROUPS_APPLY_URL"));
        } else if (MovieDataManager.getInstance().getAccountManager().currentUserInfo() != null
                && !UserBadgeUtils.hasFlag20(MovieDataManager.getInstance().getAccountManager().currentUserInfo().getPrivileges())
                && !TextUtils
                        .isEmpty(MovieDataManager.getInstance().getSensitiveWordManager().getStringConfig("JUDGE_GROUPS_INDEX_URL"))) {
            // 不能申请
            jdsTip.setVisibility(View.VISIBLE);
            jdsText.setText("您尚未达到对应级别，还不能申请加入鉴毒师 \n点击了解如何升级，获取更多鉴毒师相关介绍");
            jdsTip.setTag(MovieDataManager.getInstance().getSensitiveWordManager().getStringConfig("JUDGE_GROUPS_INDEX_URL"));
        } else {
            jdsTip.setVisibility(View.GONE);
        }
        // Opens the URL kept in the tag in the web screen; an empty tag does nothing.
        jdsTip.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = (String) v.getTag();
                if (!TextUtils.isEmpty(url)) {
                    Intent intent = new Intent(MovieDetailActivity3.this, MovieWebActivity.class);
                    intent.putExtra("url", url);
                    MovieDetailActivity3.this.startActivity(intent);

                    if (MovieDataManager.getInstance().getAccountManager().currentUserInfo() != null
                            && UserBadgeUtils.hasFlag20(MovieDataManager.getInstance().getAccountManager().currentUserInfo().getPrivileges())) {
                        EventLogger.logEvent(MovieDetailActivity3.this, "filmdetail_jurymessage_cannotregister");
                    } else {
                        EventLogger.logEvent(MovieDetailActivity3.this, "filmdetail_jurymessage_canregister");
                    }
                }
            }
        });

        // Labels are packed into groups of two rows each, and the banner shows one group at a
        // time.
        if (movie.getLableList() != null && movie.getLableList().size() > 0) {
            labelSectionContainer.findViewById(R.id.label_layout).setVisibility(View.VISIBLE);

            TextView txt = (TextView) View.inflate(this, R.layout.activity_movie_detail2_lable_item, null);
            TextPaint tp = txt.getPaint();

            // The row width budget is the screen width minus the 32dp, 40dp, 30dp and 0.5dp
            // dimension values.
            int maxLabelWidth = DeviceInfo.screenSize[0]
                    - getResources().getDimensionPixelSize(R.dimen.dimen_32dp)
                    - getResources().getDimensionPixelSize(R.dimen.dimen_40dp) - getResources().getDimensionPixelSize(R.dimen.dimen_30dp)
                    - getResources().getDimensionPixelSize(R.dimen.dimen_0_5dp1);
            int tagTextPadding = getResources().getDimensionPixelSize(R.dimen.dimen_20dp);
            int tagPadding = getResources().getDimensionPixelSize(R.dimen.dimen_8dp);
            List<ArrayList<TagItem>> tagItemX = new ArrayList<ArrayList<TagItem>>();
            ArrayList<TagItem> tagItemY = new ArrayList<TagItem>();
            tagItemX.add(tagItemY);
            int count = 0;
            int labelCount = movie.getLableList().size();
            int tagWidth = 0;
            // 每个分组容纳两行标签
            for (int index = 0; index < labelCount; index++) {
                // Text width is rounded to the nearest pixel. A label fits when the running width
                // plus its text and inner padding stays within the budget, and the running width
                // then also adds the gap between tags. Example with a 300px budget, 100px texts,
                // 20px padding and 8px gaps: sums of 120 and 248 fit, the third (376) wraps, and
                // the running width restarts at 128.
                int textWidth = (int) (tp.measureText(movie.getLableList().get(index).getWord()) + 0.5f);
                if (tagWidth + textWidth + tagTextPadding <= maxLabelWidth) {
                    tagItemY.add(new TagItem(index, movie.getLableList().get(index).getWord()));
                    tagWidth = tagWidth + textWidth + tagTextPadding + tagPadding;
                } else {
                    // count numbers the wraps inside a group. The second wrap starts a new group
                    // and resets count, so each group holds two rows.
                    count++;
                    if (count >= 2) {
                        tagItemY = new ArrayList<TagItem>();
                        tagItemX.add(tagItemY);
                        count = 0;
                    }
                    tagItemY.add(new TagItem(index, movie.getLableList().get(index).getWord()));
                    tagWidth = textWidth + tagTextPadding + tagPadding;
                }
            }

            // The banner takes the groups as an array.
            ArrayList<TagItem>[] tags = new ArrayList[tagItemX.size()];
            tagItemX.toArray(tags);

            TagListBanner labelLayout = (TagListBanner) labelSectionContainer.findViewById(R.id.tag_label);
            labelLayout.setLayout(R.layout.activity_movie_detail2_lable_tag);
            labelLayout.setTags(tags);
            tagBanner = labelLayout;
            // The banner starts 300ms later unless the activity is finishing; after that, onResume
            // and onPause start and stop it.
            ThreadUtil.postToMainDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isFinishing()) {
                        tagBanner.start();
                    }
                }
            }, 300);
        } else {
            labelSectionContainer.findViewById(R.id.label_layout).setVisibility(View.GONE);
        }

        listHead.addView(labelSectionContainer);

        commentTabShift = true;
        infoTabIndex += 1;
        recommendTabIndex += 1;
    }

    /**
     * Adds the list of articles by verified users when the movie has any, with a link to the full
     * article list.
     */
    private void addArticleSection(LinearLayout listHead) {
        if (movie == null || movie == null || movie.getArticleDataList() == null || movie.getArticleDataList().size() <= 0) {
            return;
        }

        View articleContainer = View.inflate(this, R.layout.activity_movie_detail2_filecomment_container, null);
        ((TextView) articleContainer.findViewById(R.id.tip_title)).setText("认证用户影评");

        RecyclerView articleList = (RecyclerView) articleContainer.findViewById(R.id.list);
        articleList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        articleList.addItemDecoration(
                new DividerItemDecoration(this, 1, DensityUtil.dip2px(this, 0.4f), getResources().getColor(
                        R.color.color_black_15), DensityUtil.dip2px(this, 16), DensityUtil.dip2px(this, 16), 0, 0));

        CommentAdapter2 commentAdapter2 = new CommentAdapter2(this);
        // The hot template turns on the detailed article layout and changes the click logging to a
        // single hot-movie event.
        commentAdapter2.setDetailed(hotTemplate);
        articleList.setAdapter(commentAdapter2);
        commentAdapter2.setComments(movie.getArticleDataList());
        commentAdapter2.setOnItemClickListener(new ItemClickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                MovieArticleInfoEx info = movie.getArticleDataList().get(position);
                if (info != null) {
                    AppNavigator.openMovieCriticFrom(MovieDetailActivity3.this, info.getArticleInfo().getId(), 49,
                            info.getArticleInfo().getContentUrl());
                    if (hotTemplate) {
                        EventLogger.logEvent(MovieDetailActivity3.this, "hotmovie_review");
                    } else {
                        EventLogger.logEventWithParam(MovieDetailActivity3.this, "comment_review_click", "articleName", info.getArticleInfo().getTitle());
                        EventLogger.logEventWithParam(MovieDetailActivity3.this, "comment_review_each", "articlePosition", "" + (position + 1));
                    }
                }
            }
        });

        articleAdapter = commentAdapter2;

        TextView expandView = (TextView) articleContainer.findViewById(R.id.expand_tip);
        // The link shows the article count when stat data exists.
        if (movie.getStatData() != null) {
            expandView.setText("查看全部" + movie.getStatData().getArticleNum() + "篇影评");
        } else {
            expandView.setText("查看全部影评");
        }
        expandView.setCompoundDrawables(null, null, null, null);
        articleContainer.findViewById(R.id.expand).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != movie) {
                    AppNavigator.openArticleList(MovieDetailActivity3.this, movie, hotTemplate);
                }
            }
        });

        listHead.addView(articleContainer);

        commentTabShift = true;
        infoTabIndex += 1;
        recommendTabIndex += 1;
    }

    /**
     * Adds the news block lower in the header for non-hot movies that have at least three news
     * items.
     */
    private void addThinInfoSection(LinearLayout listHead) {
        if (movie == null) {
            return;
        }

        // Hot movies get the same block near the top through addHotThinInfoSection instead.
        if (hotTemplate) {
            return;
        }

        // Fewer than three news items means no section is added.
        if (movie == null || movie.getLightInfoList() == null || movie.getLightInfoList().size() < 3) {
            return;
        }

        EventLogger.logEvent(this, "filmdetail_havenews");

        View thinInfoContainer = View.inflate(this, R.layout.activity_movie_detail2_thin_information_container, null);
        ((TextView) thinInfoContainer.findViewById(R.id.tip_title)).setText("影片热讯");

        ((TextView) thinInfoContainer.findViewById(R.id.more)).setText("更多");
        ((ImageView) thinInfoContainer.findViewById(R.id.more_icon)).setImageResource(R.drawable.found_recommend_more_selector);
        thinInfoContainer.findViewById(R.id.more_container).setVisibility(View.VISIBLE);
        thinInfoContainer.findViewById(R.id.card).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AppNavigator.openInformationNews(MovieDetailActivity3.this, movieId, 1, movie);
                if (hotTemplate) {
                    EventLogger.logEvent(MovieDetailActivity3.this, "hotmovie_news");
                } else {
                    EventLogger.logEvent(MovieDetailActivity3.this, "filmdetail_news");
                }
            }
        });

        RecyclerView thinInfoList = (RecyclerView) thinInfoContainer.findViewById(R.id.list);
        thinInfoList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        MovieThinInformationAdapter movieThinInformationAdapter = new MovieThinInformationAdapter(this);
        thinInfoList.setAdapter(movieThinInformationAdapter);
        movieThinInformationAdapter.setItems(movie.getLightInfoList());

        thinInfoAdapter = movieThinInformationAdapter;
        thinInfoAdapter.setOnItemClickListener(new ItemClickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                AppNavigator.openInformationNews(MovieDetailActivity3.this, movieId, 1, movie);
                if (hotTemplate) {
                    EventLogger.logEvent(MovieDetailActivity3.this, "hotmovie_news");
                } else {
                    EventLogger.logEventWithParam(MovieDetailActivity3.this, "filmdetail_news", "title", movie.getLightInfoList().get(position)
                            .getLightInfo().getWords());
                }
            }
        });

        listHead.addView(thinInfoContainer);

        // Placed after the info anchor, so only the recommend counter advances.
        commentTabShift = true;
        infoTabShift = true;
        recommendTabIndex += 1;
    }

    /**
     * Adds the news block near the top for hot movies that have at least three news items.
     */
    private void addHotThinInfoSection(LinearLayout listHead) {
        if (movie == null) {
            return;
        }

        if (!hotTemplate) {
            return;
        }

        if (movie == null || movie.getLightInfoList() == null || movie.getLightInfoList().size() < 3) {
            return;
        }

        EventLogger.logEvent(this, "filmdetail_havenews");

        View thinInfoContainer = View.inflate(this, R.layout.activity_movie_detail2_thin_information_container, null);
        ((TextView) thinInfoContainer.findViewById(R.id.tip_title)).setText("影片热讯");

        ((TextView) thinInfoContainer.findViewById(R.id.more)).setText("更多");
        ((ImageView) thinInfoContainer.findViewById(R.id.more_icon)).setImageResource(R.drawable.found_recommend_more_selector);
        thinInfoContainer.findViewById(R.id.more_container).setVisibility(View.VISIBLE);
        thinInfoContainer.findViewById(R.id.card).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AppNavigator.openInformationNews(MovieDetailActivity3.this, movieId, 1, movie);
                if (hotTemplate) {
                    EventLogger.logEvent(MovieDetailActivity3.this, "hotmovie_news");
                } else {
                    EventLogger.logEvent(MovieDetailActivity3.this, "filmdetail_news");
                }
            }
        });

        RecyclerView thinInfoList = (RecyclerView) thinInfoContainer.findViewById(R.id.list);
        thinInfoList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        MovieThinInformationAdapter movieThinInformationAdapter = new MovieThinInformationAdapter(this);
        thinInfoList.setAdapter(movieThinInformationAdapter);
        movieThinInformationAdapter.setItems(movie.getLightInfoList());

        thinInfoAdapter = movieThinInformationAdapter;
        thinInfoAdapter.setOnItemClickListener(new ItemClickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                AppNavigator.openInformationNews(MovieDetailActivity3.this, movieId, 1, movie);
                if (hotTemplate) {
                    EventLogger.logEvent(MovieDetailActivity3.this, "hotmovie_news");
                } else {
                    EventLogger.logEventWithParam(MovieDetailActivity3.this, "filmdetail_news", "title", movie.getLightInfoList().get(position)
                            .getLightInfo().getWords());
                }
            }
        });

        listHead.addView(thinInfoContainer);

        // Placed before every anchor, so all three counters advance.
        commentTabIndex += 1;
        infoTabIndex += 1;
        recommendTabIndex += 1;
    }

    /**
     * Adds the top info block as header child 0, choosing the video layout or the basic layout.
     */
    private void addRecommendSectionGroupOne(LinearLayout listHead) {
        if (movie == null) {
            return;
        }

        // The video header needs both the hot template and at least one video; every other case
        // gets the basic header. Either way the block raises all three counters.
        if (hotTemplate && movie.getVideoList() != null && movie.getVideoList().size() > 0) {
            addVideoInfoSection(listHead);
        } else {
            addBasicInfoSection(listHead);
        }
        commentTabIndex += 1;
        infoTabIndex += 1;
        recommendTabIndex += 1;
    }

    /**
     * Builds the video-style top block: trailer image, highlight animation, blurred cover, title
     * lines, action buttons and ratings. It stores the view so that onScrolled can pass scroll
     * offsets to it.
     */
    private void addVideoInfoSection(LinearLayout listHead) {
        infoScrollView = (TopBottomScrollView) View.inflate(this, R.layout.activity_movie_detail2_info2, null);

        if (movie != null && movie.getVideoList() != null && movie.getVideoList().size() > 0) {
            infoScrollView.findViewById(R.id.movie_videoview_layout).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppNavigator.openMovieImage(MovieDetailActivity3.this, movieId, 0);
                    EventLogger.logEvent(MovieDetailActivity3.this, "hotmovie_prevue");
                }
            });
            ImageView previewView = (ImageView) infoScrollView.findViewById(R.id.movie_videoview);
            if (!isFinishing()) {
                ImageLoadHelper.loadImage(this, previewView, movie.getVideoList().get(0).getImageUrl() + "-w1200");
            }
        }

        RelativeLayout imageLayout = (RelativeLayout) infoScrollView.findViewById(R.id.image_layout);
        // 低于5.0的系统去掉图片区域的边距
        if (Build.VERSION.SDK_INT < 21) {
            RelativeLayout.LayoutParams imageLayoutParams = (RelativeLayout.LayoutParams) imageLayout.getLayoutParams();
            imageLayoutParams.setMargins(0, 0, 0, 0);
            imageLayout.setLayoutParams(imageLayoutParams);
        }

        // Only the first highlight is shown.
        if (movie != null && movie.getHighLightsList() != null && movie.getHighLightsList().size() > 0) {
            gifView = (ImageView) infoScrollView.findViewById(R.id.gif);
            if (!isFinishing()) {
                ImageLoadHelper.loadImageWithCallback(this, gifView, movie.getHighLightsList().get(0), new ImageLoadHelper.ImageLoadCallback() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onResourceReady(String url, Drawable drawable) {
                        if (!isFinishing()) {
                            // 动图播放完一遍后隐藏
                            com.bumptech.glide.load.resource.gif.GifDrawable gifDrawable = (com.bumptech.glide.load.resource.gif.GifDrawable) drawable;
                            com.bumptech.glide.gifdecoder.GifDecoder gifDecoder = gifDrawable.getDecoder();
                            // Adds up every frame's delay from the decoder to get the length of
                            // one loop. Example: 20 frames of 50ms post the hide task 1000ms
                            // later.
                            long duration = 0;
                            for (int i = 0; i < gifDrawable.getFrameCount(); i++) {
                                duration += gifDecoder.getDelay(i);
                            }
                            ThreadUtil.postToMainDelayed(hideGifRunnable, duration);
                        }
                    }

                    @Override
                    public void onFailed() {

                    }
                });
            }
        }

        // A click on the cover opens the poster on its own in the gallery.
        final ImageView coverView = (ImageView) infoScrollView.findViewById(R.id.cover);
        ((DSImageView) coverView).setForegroundEnable(true);
        coverView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (movie != null && movie.getMovieIntroInfo() != null) {
                    ArrayList<String> urls = new ArrayList<String>();
                    urls.add(movie.getMovieIntroInfo().getImg());
                    AppNavigator.openImageGalleryOfMovieType(MovieDetailActivity3.this, urls, 0, 1, movieId);
                    EventLogger.logEvent(MovieDetailActivity3.this, "hotmovie_poster");
                }
            }
        });

        final ImageView bgView = (ImageView) infoScrollView.findViewById(R.id.bg);
        // 高斯模糊
        if (!isFinishing()) {
            // The cover is preloaded with the "-w350h500" suffix. When it is ready, it fades in
            // over 300ms, and the same image is drawn blurred, with a gradient, into the
            // background.
            ImageLoadHelper.preloadImage(this, movie.getMovieIntroInfo().getImg() + "-w350h500", new ImageLoadHelper.ImageLoadCallback() {
                @Override
                public void onStart() {
                }

                @Override
                public void onResourceReady(String url, Drawable drawable) {
                    if (!isFinishing()) {
                        coverView.setImageDrawable(drawable);
                        AlphaAnimation animation = new AlphaAnimation(0, 1);
                        animation.setDuration(300);
                        coverView.startAnimation(animation);
                        BlurImageLoader.setImageGradientBlurred(bgView, movie.getMovieIntroInfo().getImg() + "-w350h500", drawable.getConstantState()
                                .newDrawable(), 100, 5);
                    }
                }

                @Override
                public void onFailed() {
                }
            });
        }

        if (movie != null && movie.getMovieIntroInfo() != null) {
            titleView.setText(movie.getMovieIntroInfo().getTitle());
            ((TextView) infoScrollView.findViewById(R.id.title)).setText(movie.getMovieIntroInfo().getTitle());

            String types = movie.getMovieIntroInfo().getTypesStr2(" | ", 4);
            if (!TextUtils.isEmpty(types)) {
                TextView type = (TextView) infoScrollView.findViewById(R.id.type);
                type.setText(types);
            }

            String publishTime = movie.getMovieIntroInfo().getPublishTime();
            String lenth = movie.getMovieIntroInfo().getLenthStr();
            String time = null;
            // The time line combines release date and length. A date with no length gives the date
            // alone; with no date, only the length part is used.
            if (!TextUtils.isEmpty(publishTime) && !TextUtils.isEmpty(lenth)) {
                time = publishTime + "上映  " + "片长" + lenth;
            } else if (!TextUtils.isEmpty(publishTime)) {
                time = publishTime + "上映";
            } else {
                time = "片长" + lenth;
            }
            if (!TextUtils.isEmpty(time)) {
                ((TextView) infoScrollView.findViewById(R.id.time)).setText(time);
            }
        }

        markButton = (TextView) infoScrollView.findViewById(R.id.mark);
        markButton.setOnClickListener(this);
        lookButton = (TextView) infoScrollView.findViewById(R.id.look);
        lookButton.setOnClickListener(this);
        buyButton = (TextView) infoScrollView.findViewById(R.id.buy);
        buyButton.setOnClickListener(this);

        // Called once the buttons exist, so the mark button shows the current collect state.
        refreshCollectState();

        // When the movie can be ticketed, buy shows and play hides; otherwise play shows only when
        // there is a play source.
        if (movie.canTicket()) {
            buyButton.setVisibility(View.VISIBLE);
            lookButton.setVisibility(View.GONE);
        } else {
            if (null != movie.getStatData() && movie.getStatData().hasPlaySource()) {
                lookButton.setVisibility(View.VISIBLE);
                buyButton.setVisibility(View.GONE);
            } else {
                lookButton.setVisibility(View.GONE);
                buyButton.setVisibility(View.GONE);
            }
        }

        // The rate block is shown only when there is a heat rating string. Tapping it fades in the
        // rate guide overlay if that overlay is hidden.
        if (!TextUtils.isEmpty(movie.getMovieIntroInfo().getHeatRatingStr())) {
            infoScrollView.findViewById(R.id.movie_rate_layout).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (View.GONE == rateGuideView.getVisibility()) {
                        rateGuideView.setVisibility(View.VISIBLE);
                        AlphaAnimation animation = new AlphaAnimation(0, 1);
                        animation.setDuration(300);
                        rateGuideView.startAnimation(animation);
                    }
                    EventLogger.logEvent(MovieDetailActivity3.this, "hotmovie_score");
                }
            });
            infoScrollView.findViewById(R.id.movie_rate_container).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (View.GONE == rateGuideView.getVisibility()) {
                        rateGuideView.setVisibility(View.VISIBLE);
                        AlphaAnimation animation = new AlphaAnimation(0, 1);
                        animation.setDuration(300);
                        rateGuideView.startAnimation(animation);
                    }
                    EventLogger.logEvent(MovieDetailActivity3.this, "filmdetail_score_click");
                }
            });

            TextView heatRate = (TextView) infoScrollView.findViewById(R.id.movie_rate);
            heatRate.setText(movie.getMovieIntroInfo().getHeatRatingStr());

            TextView heatRateTip = (TextView) infoScrollView.findViewById(R.id.movie_rate_tip);
            if (!TextUtils.isEmpty(movie.getMovieIntroInfo().getHeatValueIntro())) {
                heatRateTip.setText(movie.getMovieIntroInfo().getHeatValueIntro());
            } else {
                infoScrollView.findViewById(R.id.movie_rate_tip_div).setVisibility(View.GONE);
                infoScrollView.findViewById(R.id.movie_rate_tip_container).setVisibility(View.GONE);
            }
        } else {
            infoScrollView.findViewById(R.id.movie_rate_layout).setVisibility(View.GONE);
        }

        // Adds one row per rating item. The icon is looked up by the name icon_rate_ plus the
        // lower-cased icon key; getIdentifier returns 0 when no such drawable exists, and the
        // default icon is used. Example: key "ABC" looks for icon_rate_abc.
        if (movie.getMovieIntroInfo().getRatingItemList() != null && movie.getMovieIntroInfo().getRatingItemList().size() > 0) {
            LinearLayout rateContainer = (LinearLayout) infoScrollView.findViewById(R.id.movie_rate_container);
            int ratingCount = movie.getMovieIntroInfo().getRatingItemList().size();
            for (int i = 0; i < ratingCount; i++) {
                MovieRateInfo rateInfo = movie.getMovieIntroInfo().getRatingItemList().get(i);
                View rateItemView = View.inflate(this, R.layout.movie_rate_item, null);
                rateContainer.addView(rateItemView);

                rateItemView.findViewById(R.id.movie_rate_icon2).setVisibility(View.GONE);

                ImageView rateIcon = (ImageView) rateItemView.findViewById(R.id.movie_rate_icon);
                String iconName = "icon_rate_" + rateInfo.getIcon().toLowerCase();
                int iconId = getResources().getIdentifier(iconName, "drawable", getPackageName());
                if (iconId > 0) {
                    rateIcon.setImageResource(iconId);
                } else {
                    rateIcon.setImageResource(R.drawable.icon_rate_ixvalix);
                }

                TextView rateText = (TextView) rateItemView.findViewById(R.id.movie_rate);
                rateText.setText(rateInfo.getPoint());
                ((TextView) rateItemView.findViewById(R.id.movie_rate_name)).setText(rateInfo.getName());
                rateText.setTextColor(Color.WHITE);
            }
        }

        // Fills the rate guide overlay from the judge rating, when there is one.
        updateRateDetail();

        listHead.addView(infoScrollView);
    }

    /**
     * Builds the basic top block: cover with blurred background, title lines, action buttons,
     * ratings and the float view of mark dynamics.
     */
    private void addBasicInfoSection(LinearLayout listHead) {
        View infoSectionContainer = View.inflate(this, R.layout.activity_movie_detail2_info, null);

        // The stinger count is shown only when it is positive.
        int stingerCount = null != movie.getStatData() ? movie.getStatData().getStingerNum() : 0;
        if (stingerCount > 0) {
            infoSectionContainer.findViewById(R.id.eggs_layout).setVisibility(View.VISIBLE);
            ((TextView) infoSectionContainer.findViewById(R.id.eggs)).setText(stingerCount + "个彩蛋");
        } else {
            infoSectionContainer.findViewById(R.id.eggs_layout).setVisibility(View.GONE);
        }

        final ImageView coverView = (ImageView) infoSectionContainer.findViewById(R.id.cover);
        ((DSImageView) coverView).setForegroundEnable(true);
        coverView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> urls = new ArrayList<String>();
                urls.add(movie.getMovieIntroInfo().getImg());
                AppNavigator.openImageGalleryOfMovieType(MovieDetailActivity3.this, urls, 0, 1, movieId);
                EventLogger.logEventWithParam(MovieDetailActivity3.this, "filmdetail_headposters", "movieId", "" + movieId);
            }
        });

        final ImageView bgView = (ImageView) infoSectionContainer.findViewById(R.id.bg);
        // 高斯模糊
        if (!isFinishing()) {
            ImageLoadHelper.preloadImage(this, movie.getMovieIntroInfo().getImg() + "-w350h500", new ImageLoadHelper.ImageLoadCallback() {
                @Override
                public void onStart() {

                }

                @Override
                public void onResourceReady(String url, Drawable drawable) {
                    if (!isFinishing()) {
                        coverView.setImageDrawable(drawable);
                        AlphaAnimation animation = new AlphaAnimation(0, 1);
                        animation.setDuration(300);
                        coverView.startAnimation(animation);
                        BlurImageLoader.setImageBlurred(bgView, movie.getMovieIntroInfo().getImg() + "-w350h500", drawable.getConstantState()
                                .newDrawable(), 100);
                    }
                }

                @Override
                public void onFailed() {

                }
            });
        }

        titleView.setText(movie.getMovieIntroInfo().getTitle());
        ((TextView) infoSectionContainer.findViewById(R.id.title)).setText(movie.getMovieIntroInfo().getTitle());

        String plot = movie.getMovieIntroInfo().getSentenceIntro();
        if (!TextUtils.isEmpty(plot)) {
            TextView plotText = (TextView) infoSectionContainer.findViewById(R.id.intro);
            plotText.setText(plot);
        }

        String types = movie.getMovieIntroInfo().getTypesStr2(" | ", 4);
        if (!TextUtils.isEmpty(types)) {
            TextView type = (TextView) infoSectionContainer.findViewById(R.id.type);
            type.setText(types);
        }

        String time = null;
        String publishTime = movie.getMovieIntroInfo().getPublishTime();
        String lenth = movie.getMovieIntroInfo().getLenthStr();
        if (!TextUtils.isEmpty(publishTime) && !TextUtils.isEmpty(lenth)) {
            time = publishTime + "上映  " + "片长" + lenth;
        } else if (!TextUtils.isEmpty(publishTime)) {
            time = publishTime + "上映";
        } else {
            time = "片长" + lenth;
        }
        if (!TextUtils.isEmpty(time)) {
            ((TextView) infoSectionContainer.findViewById(R.id.time)).setText(time);
        }

        markButton = (TextView) infoSectionContainer.findViewById(R.id.mark);
        markButton.setOnClickListener(this);
        lookButton = (TextView) infoSectionContainer.findViewById(R.id.look);
        lookButton.setOnClickListener(this);
        buyButton = (TextView) infoSectionContainer.findViewById(R.id.buy);
        buyButton.setOnClickListener(this);

        refreshCollectState();

        // Here play and buy are shown independently, unlike the video header, where buy hides
        // play.
        if (null != movie.getStatData() && movie.getStatData().hasPlaySource()) {
            lookButton.setVisibility(View.VISIBLE);
        } else {
            lookButton.setVisibility(View.GONE);
        }

        if (movie.canTicket()) {
            buyButton.setVisibility(View.VISIBLE);
        } else {
            buyButton.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(movie.getMovieIntroInfo().getHeatRatingStr())) {
            infoSectionContainer.findViewById(R.id.movie_rate_layout).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (View.GONE == rateGuideView.getVisibility()) {
                        rateGuideView.setVisibility(View.VISIBLE);
                        AlphaAnimation animation = new AlphaAnimation(0, 1);
                        animation.setDuration(300);
                        rateGuideView.startAnimation(animation);
                    }
                    EventLogger.logEvent(MovieDetailActivity3.this, "filmdetail_score_click");
                }
            });
            infoSectionContainer.findViewById(R.id.movie_rate_container).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (View.GONE == rateGuideView.getVisibility()) {
                        rateGuideView.setVisibility(View.VISIBLE);
                        AlphaAnimation animation = new AlphaAnimation(0, 1);
                        animation.setDuration(300);
                        rateGuideView.startAnimation(animation);
                    }
                    EventLogger.logEvent(MovieDetailActivity3.this, "filmdetail_score_click");
                }
            });

            TextView heatRate = (TextView) infoSectionContainer.findViewById(R.id.movie_rate);
            heatRate.setText(movie.getMovieIntroInfo().getHeatRatingStr());

            TextView heatRateTip = (TextView) infoSectionContainer.findViewById(R.id.movie_rate_tip);
            if (!TextUtils.isEmpty(movie.getMovieIntroInfo().getHeatValueIntro())) {
                heatRateTip.setText(movie.getMovieIntroInfo().getHeatValueIntro());
            } else {
                infoSectionContainer.findViewById(R.id.movie_rate_tip_div).setVisibility(View.GONE);
                infoSectionContainer.findViewById(R.id.movie_rate_tip_container).setVisibility(View.GONE);
            }
        } else {
            infoSectionContainer.findViewById(R.id.movie_rate_layout).setVisibility(View.GONE);
        }

        if (movie.getMovieIntroInfo().getRatingItemList() != null && movie.getMovieIntroInfo().getRatingItemList().size() > 0) {
            LinearLayout rateContainer = (LinearLayout) infoSectionContainer.findViewById(R.id.movie_rate_container);
            int ratingCount = movie.getMovieIntroInfo().getRatingItemList().size();
            for (int i = 0; i < ratingCount; i++) {
                MovieRateInfo rateInfo = movie.getMovieIntroInfo().getRatingItemList().get(i);
                View rateItemView = View.inflate(this, R.layout.movie_rate_item, null);
                rateContainer.addView(rateItemView);

                rateItemView.findViewById(R.id.movie_rate_icon2).setVisibility(View.GONE);

                ImageView rateIcon = (ImageView) rateItemView.findViewById(R.id.movie_rate_icon);
                String iconName = "icon_rate_" + rateInfo.getIcon().toLowerCase();
                int iconId = getResources().getIdentifier(iconName, "drawable", getPackageName());
                if (iconId > 0) {
                    rateIcon.setImageResource(iconId);
                } else {
                    rateIcon.setImageResource(R.drawable.icon_rate_ixvalix);
                }
                ((TextView) rateItemView.findViewById(R.id.movie_rate)).setText(rateInfo.getPoint());
                ((TextView) rateItemView.findViewById(R.id.movie_rate_name)).setText(rateInfo.getName());
            }
        }

        updateRateDetail();

        // The float view cycles avatars and texts from the mark dynamics and starts now only if
        // the page is visible. With no dynamics it is hidden and the field is set to null, so
        // onResume and onPause skip it.
        commentFloatView = (MovieCommentFloatView) infoSectionContainer.findViewById(R.id.comments);
        if (markDynamics.size() > 0) {
            int dynamicSize = markDynamics.size();
            String[] imageURLs = new String[dynamicSize];
            String[] texts = new String[dynamicSize];
            for (int i = 0; i < dynamicSize; i++) {
                imageURLs[i] = markDynamics.get(i).getAvatar();
                texts[i] = markDynamics.get(i).getText();
            }
            commentFloatView.setData(movie.getMovieIntroInfo().getId(), imageURLs, texts);
            if (pageVisible) {
                commentFloatView.start();
            }
        } else {
            commentFloatView.setVisibility(View.GONE);
            commentFloatView = null;
        }

        listHead.addView(infoSectionContainer);
    }

    private void updateRateDetail() {
        // Looks for the first rating item whose name equals the literal below. Without that item,
        // or without its vote details, the overlay keeps its default content.
        MovieRateInfo judgeRate = null;
        if (movie.getMovieIntroInfo().getRatingItemList() != null && movie.getMovieIntroInfo().getRatingItemList().size() > 0) {
            int ratingCount = movie.getMovieIntroInfo().getRatingItemList().size();
            for (int i = 0; i < ratingCount; i++) {
                MovieRateInfo rateInfo = movie.getMovieIntroInfo().getRatingItemList().get(i);
                if (rateInfo.getName() != null && rateInfo.getName().equals("鉴毒")) {
                    judgeRate = rateInfo;
                    break;
                }
            }
        }

        if (judgeRate == null || judgeRate.getVoteDetails() == null) {
            return;
        }

        rateGuideView.findViewById(R.id.judge_detail).setVisibility(View.VISIBLE);
        rateGuideView.findViewById(R.id.judge_detail).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                rateGuideView.setVisibility(View.GONE);
                openCommentList(3);
                EventLogger.logEvent(MovieDetailActivity3.this, "filmdetail_scoredialog_juryscore");
            }
        });

        TextView rateText = (TextView) rateGuideView.findViewById(R.id.movie_rate);
        rateText.setText("" + judgeRate.getPoint());
        TextView rateCount = (TextView) rateGuideView.findViewById(R.id.movie_rate_count);
        rateCount.setText(judgeRate.getVote() + "人鉴毒");

        // The largest of the five vote counts, floored at 0, becomes every bar's maximum, so the
        // biggest bar is full. Example: votes 2, 5, 10, 4 and 1 give a maximum of 10, a full
        // three-star bar and a half two-star bar.
        int maxVoteCount = Math.max(Math.max(Math.max(Math.max(Math.max(0, judgeRate.getVoteDetails().getOneStarVote()), judgeRate
                .getVoteDetails().getTwoStarVote()), judgeRate.getVoteDetails().getThreeStarVote()), judgeRate.getVoteDetails()
                .getFourStarVote()), judgeRate.getVoteDetails().getFiveStarVote());

        ProgressBar oneStarBar = (ProgressBar) rateGuideView.findViewById(R.id.onestar_progressbar);
        oneStarBar.setMax(maxVoteCount);
        oneStarBar.setProgress(judgeRate.getVoteDetails().getOneStarVote());

        ProgressBar twoStarBar = (ProgressBar) rateGuideView.findViewById(R.id.twostar_progressbar);
        twoStarBar.setMax(maxVoteCount);
        twoStarBar.setProgress(judgeRate.getVoteDetails().getTwoStarVote());

        ProgressBar threeStarBar = (ProgressBar) rateGuideView.findViewById(R.id.threestar_progressbar);
        threeStarBar.setMax(maxVoteCount);
        threeStarBar.setProgress(judgeRate.getVoteDetails().getThreeStarVote());

        ProgressBar fourStarBar = (ProgressBar) rateGuideView.findViewById(R.id.fourstar_progressbar);
        fourStarBar.setMax(maxVoteCount);
        fourStarBar.setProgress(judgeRate.getVoteDetails().getFourStarVote());

        ProgressBar fiveStarBar = (ProgressBar) rateGuideView.findViewById(R.id.fivestar_progressbar);
        fiveStarBar.setMax(maxVoteCount);
        fiveStarBar.setProgress(judgeRate.getVoteDetails().getFiveStarVote());
    }

    /**
     * Logged-out users are sent to login. Otherwise it sends mark (request 11) or unmark (request
     * 12) according to the current mark state, and flips the local state only when the call
     * returns true; without personalized data nothing is sent. Collecting also cancels the push
     * prompt on back.
     */
    private void toggleMark() {
        if (MovieDataManager.getInstance().getAccountManager().isLoggedOut()) {
            SessionManager.startLoginActivity(MovieDetailActivity3.this);
        } else {
            if (movie.getPersonalizedData() != null) {
                if (movie.getPersonalizedData().getMarkState() <= 0) {
                    if (MovieDataManager.getInstance().getMovieManager().markMovie(this, 11, this, movieId, 1)) {
                        movie.getPersonalizedData().setMarkState(1);
                        refreshCollectState();
                        pushGuidePending = false;
                    }
                } else {
                    if (MovieDataManager.getInstance().getMovieManager().markMovie(this, 12, this, movieId, -1)) {
                        movie.getPersonalizedData().setMarkState(0);
                        refreshCollectState();
                    }
                }
            }
        }
    }

    private void refreshCollectState() {
        // The mark button and the top collect icon need markButton, collectBlack, movie and the
        // personal data to be present; before the header is built, markButton is null and this
        // part is skipped.
        if (null != markButton && null != collectBlack && null != movie && null != movie.getPersonalizedData()) {
            if (movie.getPersonalizedData().getMarkState() <= 0) {
                if (hotTemplate && movie.getVideoList() != null && movie.getVideoList().size() > 0) {
                    markButton.setText("收藏本片");
                    markButton.setBackgroundResource(R.drawable.shape_yellow_stroke_corner50dp);
                    markButton.setTextColor(getResources().getColor(R.color.color_yellow));
                } else {
                    markButton.setText("收藏本片");
                    markButton.setBackgroundResource(R.drawable.shape_yellow_stroke_corner50dp);
                    markButton.setTextColor(getResources().getColor(R.color.color_yellow));
                }
                collectBlack.setImageResource(R.drawable.ic_collection_24_b_n);
            } else {
                markButton.setText("已收藏");
                collectBlack.setImageResource(R.drawable.ic_collection_24_p);
                markButton.setTextColor(getResources().getColor(R.color.color_white_60));
                markButton.setBackgroundResource(R.drawable.shape_white10_stroke_corner50dp);
            }
        }

        if (null != movie && null != movie.getPersonalizedData()) {
            MoviePersonalizedInfo pData = movie.getPersonalizedData();
            if (pData != null) {
                // Watch state 0 shows the yellow mark and state 1 the gray one; any other value
                // leaves both as they are.
                if (pData.getWatchState() == 0) {
                    markYellowView.setVisibility(View.VISIBLE);
                    markGrayView.setVisibility(View.GONE);
                } else if (pData.getWatchState() == 1) {
                    markGrayView.setVisibility(View.VISIBLE);
                    markYellowView.setVisibility(View.GONE);
                }
            }

            if (null != friendCommentView) {
                friendCommentView.setText("好友(" + movie.getPersonalizedData().getFollowCommentNum() + ")");
                if (movie.getPersonalizedData().getFollowCommentNum() == 0) {
                    friendCommentView.setVisibility(View.GONE);
                } else {
                    friendCommentView.setVisibility(View.VISIBLE);
                }
            }
        }

        // Always ends by redrawing the already-seen card from the current state.
        updateAlreadySeeCard();
    }

    /**
     * Does nothing when the tab is already selected. Otherwise the previous tab goes back to
     * regular text in the unselected color with its tip hidden, and the new tab gets bold text in
     * the selected color with its tip shown.
     */
    private void selectCategory(int index) {
        if (selectedCategory != index) {
            int selectedTextColor = getResources().getColor(R.color.color_black);
            int unselectedTextColor = getResources().getColor(R.color.color_black_50);
            if (selectedCategory > -1) {
                ((TextViewTypeface) categoryView.findViewById(categoryTitleIds[selectedCategory])).setTypeface("regular");
                ((TextViewTypeface) categoryView.findViewById(categoryTitleIds[selectedCategory])).setTextColor(unselectedTextColor);
                categoryView.findViewById(categoryTipIds[selectedCategory]).setVisibility(View.INVISIBLE);
            }

            ((TextViewTypeface) categoryView.findViewById(categoryTitleIds[index])).setTypeface("bold");
            ((TextViewTypeface) categoryView.findViewById(categoryTitleIds[index])).setTextColor(selectedTextColor);
            categoryView.findViewById(categoryTipIds[index]).setVisibility(View.VISIBLE);

            selectedCategory = index;
        }
    }

    /**
     * Passed on to the tracker, which reports pixel offsets through onScrolled.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        scrollTracker.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
    }

    /**
     * When the first item's top sits exactly at 0, the tracker is reset so that later offsets
     * count from zero again.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        scrollTracker.onScrollStateChanged(view, scrollState);
        if (view.getFirstVisiblePosition() == 0) {
            View firstVisibleItem = view.getChildAt(0);
            if (firstVisibleItem != null && firstVisibleItem.getTop() == 0) {
                scrollTracker.reset();
            }
        }
    }

    /**
     * Applies one scroll offset to the header, the title bar and the tab bar.
     */
    @Override
    public void onScrolled(int orientation, int offset) {

        // The video header is given the offset.
        if (infoScrollView != null) {
            infoScrollView.setScroll(offset);
        }

        // Inside the fade range the ratio runs from 0 to 1. At 0.5, the background gets alpha 127,
        // and the light and dark icons are each half visible.
        if (offset >= 0 && offset <= scrollRange) {
            float ratio = (offset * 1.0f) / scrollRange;
            int bgColor = blendColor(ratio, titleBgColor);
            statusBg.setBackgroundColor(bgColor);
            actContainer.setBackgroundColor(bgColor);

            backWhite.setAlpha(1 - ratio);
            backBg.setAlpha(1 - ratio);
            backBlack.setAlpha(ratio);

            shareWhite.setAlpha(1 - ratio);
            shareBg.setAlpha(1 - ratio);
            shareBlack.setAlpha(ratio);

            menuWhite.setAlpha(1 - ratio);
            menuBg.setAlpha(1 - ratio);
            menuBlack.setAlpha(ratio);

            // The collect icon and the title text use the ratio to the tenth power (ratio^5, then
            // squared), so they stay nearly invisible until the end: 0.5 gives about 0.001 and 0.9
            // about 0.35.
            float alphaRadio = ratio * (ratio * ratio * ratio * ratio);
            alphaRadio = alphaRadio * alphaRadio;
            collectBlack.setAlpha(alphaRadio);

            int textColor = blendColor(alphaRadio, titleTextColor);
            titleView.setTextColor(textColor);
        } else if (offset > scrollRange) {
            statusBg.setBackgroundColor(titleBgColor);
            actContainer.setBackgroundColor(titleBgColor);

            backWhite.setAlpha(0);
            backBg.setAlpha(0);
            backBlack.setAlpha(1);

            collectBlack.setAlpha(1);

            shareWhite.setAlpha(0);
            shareBg.setAlpha(0);
            shareBlack.setAlpha(1);

            menuWhite.setAlpha(0);
            menuBg.setAlpha(0);
            menuBlack.setAlpha(1);

            titleView.setTextColor(titleTextColor);
        }

        // 跟随滑动
        View categoryRef = ((ViewGroup) listView.getChildAt(0)).getChildAt(commentTabIndex);
        int targetTop = categoryRef.getTop();
        int curTop = titleHeight + offset + categoryView.getHeight();
        if (curTop < targetTop) {
            categoryView.setVisibility(View.INVISIBLE);
        } else {
            categoryView.setVisibility(View.VISIBLE);
        }

        // Tab selection: the comment tab stays selected until the info anchor is reached, then
        // info until the recommend anchor, and then recommend. When the recommend index is not
        // above 0, info stays selected past the info anchor.
        View category2Ref = ((ViewGroup) listView.getChildAt(0)).getChildAt(infoTabIndex);
        if (category2Ref != null) {
            int target2Top = category2Ref.getTop();
            int cur2Top = titleHeight + offset + categoryView.getHeight();
            if (cur2Top < target2Top) {
                selectCategory(0);
            } else {
                if (recommendTabIndex > 0) {
                    View category3Ref = ((ViewGroup) listView.getChildAt(0)).getChildAt(recommendTabIndex);
                    int target3Top = category3Ref.getTop();
                    int cur3Top = titleHeight + offset + categoryView.getHeight();
                    if (cur3Top < target3Top) {
                        selectCategory(1);
                    } else {
                        selectCategory(2);
                    }
                } else {
                    selectCategory(1);
                }
            }
        }
    }

    /**
     * Keeps the color's RGB and replaces its alpha with 255 times the ratio, truncated. Example:
     * 0xFFFFFFFF at 0.5 gives 0x7FFFFFFF, and a ratio of 1 gives alpha 255.
     */
    private int blendColor(float ratio, int color) {
        int r = (color >> 16) & 0xFF;
        int g = (color >> 8) & 0xFF;
        int b = color & 0xFF;
        return (int) (255 * ratio) << 24 | (r << 16) | (g << 8) | b;
    }

    /**
     * Collects or uncollects a recommended movie. The shown state changes only through
     * onCountRemoved when the manager reports the result.
     */
    @Override
    public void onMovieClicked(MovieInfo movieInfo) {
        if (MovieDataManager.getInstance().getAccountManager().isLoggedOut()) {
            SessionManager.startLoginActivity(MovieDetailActivity3.this);
        } else {
            MoviePersonalizedInfo personalizedData = movieInfo.getPersonalizedData();
            if (personalizedData != null) {
                // Requests 16 and 17 mark and unmark by the recommended movie's own id; without
                // personalized data nothing is sent.
                if (personalizedData.getMarkState() <= 0) {
                    MovieDataManager.getInstance().getMovieManager()
                            .markMovie(this, 16, this, movieInfo.getMovieIntroInfo().getId(), 1);
                } else {
                    MovieDataManager.getInstance().getMovieManager()
                            .markMovie(this, 17, this, movieInfo.getMovieIntroInfo().getId(), -1);
                }
            }
        }
    }

    /**
     * Sets the new mark state on the matching recommended movie and rebuilds the pager pages. If
     * the id is this page's movie, its mark state, collect views and already-seen card are
     * refreshed too.
     */
    @Override
    public void onCountRemoved(int movieId, int state) {
        int movieCount = recommendMovies.size();
        for (int i = 0; i < movieCount; i++) {
            MovieIntroInfo intro = recommendMovies.get(i).getMovieIntroInfo();
            if (intro != null && intro.getId() == movieId && recommendMovies.get(i) != null) {
                if (recommendMovies.get(i).getPersonalizedData() != null) {
                    recommendMovies.get(i).getPersonalizedData().setMarkState(state);
                }
            }

            if (recommendAdapter != null) {
                recommendAdapter.setPages(buildMoviePages());
            }
        }

        if (null != movie && movie.getMovieIntroInfo().getId() == movieId && null != movie.getPersonalizedData()) {
            updateAlreadySeeCard();
            movie.getPersonalizedData().setMarkState(state);

            refreshCollectState();
        }
    }

    /**
     * Only for this page's movie: state -2 sets watch state 0 and state 2 sets watch state 1; any
     * other state leaves it unchanged. The floating bar's yellow and gray marks then follow the
     * watch state.
     */
    @Override
    public void onCountChanged(int movieId, int state) {
        if (null != movie && movie.getMovieIntroInfo().getId() == movieId && null != movie.getPersonalizedData()) {
            updateAlreadySeeCard();
            if (-2 == state) {
                movie.getPersonalizedData().setWatchState(0);
            } else if (2 == state) {
                movie.getPersonalizedData().setWatchState(1);
            }

            MoviePersonalizedInfo pData = movie.getPersonalizedData();
            if (pData != null) {
                if (pData.getWatchState() == 0) {
                    markYellowView.setVisibility(View.VISIBLE);
                    markGrayView.setVisibility(View.GONE);
                } else if (pData.getWatchState() == 1) {
                    markGrayView.setVisibility(View.VISIBLE);
                    markYellowView.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Logged-out users are sent to login. Otherwise the set collect request (11) is sent, and when
     * it is accepted the matching set's flag and count change locally. The count moves by one only
     * when the flag really changes, so a repeat does not count twice. Collect actions log an
     * event, and every logged-in call writes a recommend-manager log.
     */
    @Override
    public void onMovieSetUpdated(MovieSetInfo movieSetInfo, boolean collected) {
        if (MovieDataManager.getInstance().getAccountManager().isLoggedOut()) {
            SessionManager.startLoginActivity(MovieDetailActivity3.this);
        } else {
            if (MovieDataManager.getInstance().getCommentManager()
                    .collectCustomMovieSheet(11, this, movieSetInfo.getId(), collected)) {
                int movieSetCount = movieSets.size();
                for (int i = 0; i < movieSetCount; i++) {
                    MovieSetCollectionInfo collectInfo = movieSets.get(i);
                    if (collectInfo != null && collectInfo.getMovieSet().getId() == movieSetInfo.getId() && collectInfo.getPersonalizedData() != null) {
                        if (collectInfo.getPersonalizedData().isCollecte() != collected) {
                            collectInfo.getPersonalizedData().setCollecte(collected);
                            collectInfo.setCollectionCount(collected ? collectInfo.getCollectionCount() + 1 : collectInfo.getCollectionCount() - 1);
                        }
                        if (movieSetAdapter != null) {
                            movieSetAdapter.notifyDataSetChanged();
                        }
                        break;
                    }

                }
            }
            if (collected) {
                EventLogger.logEventWithParam(MovieDetailActivity3.this, "filmdetail_filmlistcollect", "movieSetName", movieSetInfo.getName());
            }
            MovieDataManager.getInstance().getRecommendManager().addLog(99, 0, "" + movieSetInfo.getId(), 1, 0);
        }
    }

    /**
     * Applies the same local update as onMovieSetUpdated for a change reported by the manager,
     * with the same guard against counting twice.
     */
    @Override
    public void onFlagRemoved(int movieSetId, boolean collected) {
        int movieSetCount = movieSets.size();
        for (int i = 0; i < movieSetCount; i++) {
            MovieSetCollectionInfo collectInfo = movieSets.get(i);
            if (collectInfo != null && collectInfo.getMovieSet().getId() == movieSetId && collectInfo.getPersonalizedData() != null) {
                if (collectInfo.getPersonalizedData().isCollecte() != collected) {
                    collectInfo.getPersonalizedData().setCollecte(collected);
                    collectInfo.setCollectionCount(collected ? collectInfo.getCollectionCount() + 1 : collectInfo.getCollectionCount() - 1);
                }
                if (movieSetAdapter != null) {
                    movieSetAdapter.notifyDataSetChanged();
                }
                break;
            }

        }
    }

    /**
     * For this movie, replaces the text and judge points of the loaded comment with the same id,
     * then resets the adapter's list. A comment that is not in the loaded list is ignored.
     */
    public void updateComment(int movieId, CommentInfo commentInfo) {
        if (null != movie && movie.getMovieIntroInfo().getId() == movieId) {
            int commentCount = comments.size();
            boolean updated = false;
            for (int i = 0; i < commentCount; i++) {
                CommentInfo item = comments.get(i);
                if (item != null && commentInfo != null && item.getId() == commentInfo.getId()) {
                    item.setComments(commentInfo.getComments());
                    item.getJudgeResult().setPoints(commentInfo.getJudgeResult().getPoints());
                    updated = true;
                    break;
                }
            }

            if (updated) {
                ((CommentListAdapter2) commentListAdapter).setComments(comments);
                commentListAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Adds or refreshes a top-level comment for this page's movie, updates the comment counts and
     * filter labels, and shows the filter row again.
     */
    @Override
    public void onCommentAdded(int movieId, CommentInfo commentInfo) {
        // Edited comments go to updateComment; new ones are handled below.
        if (commentInfo.isUpdate()) {
            updateComment(movieId, commentInfo);
        } else {
            if (null != movie && movie.getMovieIntroInfo().getId() == movieId) {
                boolean updated = false;
                int pos = -1;
                // A comment already in the list (same id) replaces the entry at its position;
                // otherwise it is inserted.
                for (int i = 0; i < comments.size(); i++) {
                    if (comments.get(i) != null && comments.get(i).getId() == commentInfo.getId()) {
                        updated = true;
                        pos = i;
                        break;
                    }
                }

                // Missing stat data is created so the counts can start from 0. Each new comment
                // adds one to the total, and one to the judge count when the current user is a
                // judge member.
                if (null == movie.getStatData()) {
                    MovieStateInfo stat = new MovieStateInfo();
                    movie.setStatData(stat);
                }
                MovieStateInfo stat = movie.getStatData();
                stat.setCommentNum(stat.getCommentNum() + 1);
                if (MovieDataManager.getInstance().getAccountManager().currentUserInfo().isJudgeMember()) {
                    stat.setJudgeCommentNum(stat.getJudgeCommentNum() + 1);
                }
                if (null != commentTitleView && null != commentExpandTipView) {
                    if (stat.getCommentNum() > 0) {
                        commentTitleView.setText("评论");
                        commentExpandTipView.setText("全部评论" + stat.getCommentNum() + "条");
                    } else {
                        commentTitleView.setText("评论");
                    }
                }

                View commentJudgeContainer = findViewById(R.id.judge_container);
                ((TextView) commentJudgeContainer.findViewById(R.id.comment_all)).setText("全部(" + stat.getCommentNum() + ")");
                ((TextView) commentJudgeContainer.findViewById(R.id.comment_judge)).setText("鉴毒师(" + stat.getJudgeCommentNum() + ")");

                if (updated && pos > -1) {
                    if (null != commentListAdapter) {
                        try {
                            comments.set(pos, commentInfo);
                        } catch (Exception e) {
                        }
                        ((CommentListAdapter2) commentListAdapter).setComments(comments);
                        commentListAdapter.notifyDataSetChanged();
                    }
                } else {
                    if (null != commentListAdapter) {
                        try {
                            // New comments go right after the hot ones. If hotCommentNum is past
                            // the end of the list, add throws and the comment is appended instead.
                            // Example: with 2 comments and 3 hot, the comment is appended at index
                            // 2.
                            comments.add(hotCommentNum, commentInfo);
                        } catch (Exception e) {
                            comments.add(commentInfo);
                        }
                        ((CommentListAdapter2) commentListAdapter).setComments(comments);
                        commentListAdapter.notifyDataSetChanged();
                    }
                }

                // The first-comment tip is hidden and the filter row shown; the judge filter shows
                // for judge members or whenever any judge comments exist.
                if (null != commentListAdapter) {
                    findViewById(R.id.comment_tip).setVisibility(View.GONE);
                    commentJudgeContainer.setVisibility(View.VISIBLE);
                    TextView commentJudgeView = (TextView) commentJudgeContainer.findViewById(R.id.comment_judge);

                    if (MovieDataManager.getInstance().getAccountManager().currentUserInfo().isJudgeMember()) {
                        commentJudgeView.setVisibility(View.VISIBLE);
                    } else {
                        if (stat.getJudgeCommentNum() > 0) {
                            commentJudgeView.setVisibility(View.VISIBLE);
                        } else {
                            commentJudgeView.setVisibility(View.GONE);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onCommentChanged(int movieId, CommentInfo commentInfo) {

    }

    @Override
    public void onCommentRemoved(int movieId, CommentInfo commentInfo) {

    }

    /**
     * Removes a deleted comment or reply from the loaded list and keeps the counts, labels and the
     * user's own comment in step.
     */
    @Override
    public void onCommentRemoved(int movieId, long commentId) {
        if (null != movie) {
            boolean commentUpdated = false;
            int commentCount = comments.size();
            // Looks for a top-level comment with the id first. If its text equals myComment,
            // myComment is cleared and the already-seen card redrawn.
            for (int i = 0; i < commentCount; i++) {
                CommentInfo item = comments.get(i);
                if (item != null && item.getId() == commentId) {
                    if (item.getComments().equals(myComment)) {
                        myComment = "";
                        updateAlreadySeeCard();
                    }

                    comments.remove(item);
                    commentUpdated = true;
                    break;
                }
            }

            if (commentUpdated) {
                if (null != movie && null == movie.getStatData()) {
                    MovieStateInfo stat = new MovieStateInfo();
                    movie.setStatData(stat);
                }
                MovieStateInfo stat = movie.getStatData();
                // The total goes down by one, and the judge count too for a judge-member user; the
                // filter labels and the list are then refreshed.
                stat.setCommentNum(stat.getCommentNum() - 1);
                if (MovieDataManager.getInstance().getAccountManager().currentUserInfo().isJudgeMember()) {
                    stat.setJudgeCommentNum(stat.getJudgeCommentNum() - 1);
                }
                if (null != commentTitleView && null != commentExpandTipView) {
                    if (stat.getCommentNum() > 0) {
                        commentTitleView.setText("评论");
                        commentExpandTipView.setText("全部评论" + stat.getCommentNum() + "条");
                    } else {
                        commentTitleView.setText("评论");
                    }
                }

                View commentJudgeContainer = findViewById(R.id.judge_container);
                ((TextView) commentJudgeContainer.findViewById(R.id.comment_all)).setText("全部(" + stat.getCommentNum() + ")");
                ((TextView) commentJudgeContainer.findViewById(R.id.comment_judge)).setText("鉴毒师(" + stat.getJudgeCommentNum() + ")");

                if (null != commentListAdapter) {
                    ((CommentListAdapter2) commentListAdapter).setComments(comments);
                    commentListAdapter.notifyDataSetChanged();
                }
            }

            // If no top-level comment matched, the id is searched among replies; the first parent
            // whose deleteSubComment returns true loses one from its reply count.
            if (!commentUpdated) {
                commentCount = comments.size();
                for (int i = 0; i < commentCount; i++) {
                    CommentInfo pComment = comments.get(i);
                    if (pComment.deleteSubComment(commentId)) {
                        pComment.setSubCommentCount(pComment.getSubCommentCount() - 1);
                        commentUpdated = true;
                        break;
                    }
                }
                if (commentUpdated && commentListAdapter != null) {
                    commentListAdapter.notifyDataSetChanged();
                }
            }

            // An empty list shows the first-comment tip again and hides the filter row.
            if (comments.size() <= 0) {
                findViewById(R.id.comment_tip).setVisibility(View.VISIBLE);
                findViewById(R.id.judge_container).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Inserts a new reply under the comment or reply it answers.
     */
    @Override
    public void onCommentAdded(int movieId, long parentId, CommentInfo commentInfo) {
        // The reply is serialized once, and each insert uses a new object parsed from that JSON,
        // carrying the author of the comment it answers.
        final String json = commentInfo.toJson();
        if (null != movie) {
            int commentCount = comments.size();
            for (int i = 0; i < commentCount; i++) {
                CommentInfo pComment = comments.get(i);
                if (pComment != null && pComment.getId() == parentId) {
                    pComment.setSubCommentCount(pComment.getSubCommentCount() + 1);
                    CommentInfo newInfo = CommentInfo.fromJson(json, CommentInfo.class);
                    newInfo.setParentCommentUserInfo(pComment.getUserInfo());
                    pComment.addSubComment(newInfo);
                    if (commentListAdapter != null) {
                        commentListAdapter.notifyDataSetChanged();
                    }
                    break;
                } else if (pComment != null && pComment.getSubComments() != null) {
                    int subCommentCount = pComment.getSubComments().size();
                    for (int j = 0; j < subCommentCount; j++) {
                        CommentInfo psComment = pComment.getSubComments().get(j);
                        if (psComment.getId() == parentId) {
                            pComment.setSubCommentCount(pComment.getSubCommentCount() + 1);
                            CommentInfo newInfo = CommentInfo.fromJson(json, CommentInfo.class);
                            newInfo.setParentCommentUserInfo(psComment.getUserInfo());
                            pComment.addSubComment(psComment, newInfo);
                            if (commentListAdapter != null) {
                                commentListAdapter.notifyDataSetChanged();
                            }
                            break;
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onCommentChanged(int movieId, long parentId, CommentInfo commentInfo) {

    }

    @Override
    public void onCommentRemoved(int movieId, long parentId, CommentInfo commentInfo) {

    }

    @Override
    public void onCommentAdded(int movieId, int state, CommentInfo commentInfo) {

    }

    @Override
    public void onCommentAdded(int movieId, int state, long parentId, CommentInfo commentInfo) {

    }

    @Override
    public void onCommentAdded(int movieId, int state, long commentId) {

    }

    @Override
    public void onCommentAdded(long commentId, CommentInfo pComment) {

    }

    @Override
    public void onCommentAdded(long commentId, long subCommentId, CommentInfo pSubComment) {

    }

    @Override
    public void onCommentAdded(long commentId, long subCommentId) {

    }

    @Override
    public void onCommentAdded(int movieId, long commentId) {
    }

    @Override
    public void onCommentChanged(int movieId, long commentId) {

    }

    /**
     * Changes only a comment whose praised state differs from the new one, so a repeated report
     * does not move the count twice. Example: an unpraised comment with 4 praises and praised true
     * becomes praised with 5.
     */
    @Override
    public void onFlagChanged(long commentId, boolean praised) {
        int commentCount = comments.size();
        for (int i = 0; i < commentCount; i++) {
            CommentInfo pComment = comments.get(i);
            if (pComment == null || pComment.getId() != commentId || pComment.beenPraised() == praised) {
                continue;
            }
            pComment.setBeenPraised(praised);
            if (praised) {
                pComment.setPraiseCount(pComment.getPraiseCount() + 1);
            } else {
                pComment.setPraiseCount(pComment.getPraiseCount() - 1);
            }
            if (commentListAdapter != null) {
                commentListAdapter.notifyDataSetChanged();
            }
            break;
        }
    }

    @Override
    public void onFlagChanged(int movieId, int state, boolean flag) {

    }

    @Override
    public void onStateChanged(int movieId, boolean flag) {

    }

    @Override
    public void onFlagRemoved(long commentId, boolean praised) {

    }

    @Override
    public void onFlagReset(long commentId, boolean flag) {
    }

    @Override
    public void onFlagChanged(int movieId, boolean flag) {

    }

    @Override
    public void onFlagChanged(int commentId, long subCommentId, boolean flag) {

    }

    /**
     * Logged-out users are sent to login. The user's own comments open the delete dialog. Other
     * comments become the reply target and open the input with a reply hint, a 140-character limit
     * and no sync box; the hint prefers the extra's resource user name over the author's.
     */
    @Override
    public void onCommentClick(CommentInfo pComment) {
        if (MovieDataManager.getInstance().getAccountManager().isLoggedOut()) {
            SessionManager.startLoginActivity(MovieDetailActivity3.this);
        } else {
            if (pComment != null && pComment.getUserInfo() != null && pComment.getUserInfo().getUserId() == MovieDataManager.getInstance().getAccountManager().currentUserId()) {
                deleteTarget = pComment;
                showCommentDeleteDialog();
            } else {
                replyTarget = pComment;

                findViewById(R.id.reply).setVisibility(View.GONE);
                if (pComment != null && pComment.getExtra() != null && pComment.getExtra().getResUser() != null
                        && pComment.getExtra().getResUser().getNickName() != null) {
                    showInputWithHint("回复 " + pComment.getExtra().getResUser().getNickName() + ":");
                } else {
                    showInputWithHint("回复 " + pComment.getUserInfo().getNickName() + ":");
                }
                setInputLength(140);
                updateCheckBoxVisibility(false);

                if (pComment.getUserInfo().getPersonalizedData() != null
                        && (pComment.getUserInfo().getPersonalizedData().getFollowState() == 1 || pComment.getUserInfo()
                                .getPersonalizedData().getFollowState() == 2)) {
                    EventLogger.logEvent(MovieDetailActivity3.this, "filmdetail_comment_frd_click");
                }
                EventLogger.logEvent(MovieDetailActivity3.this, "filmdetail_commentreply");
            }
        }
    }

    @Override
    public void onPraiseClick(CommentInfo pComment) {
        if (MovieDataManager.getInstance().getAccountManager().isLoggedOut()) {
            SessionManager.startLoginActivity(MovieDetailActivity3.this);
        } else {
            if (pComment != null && pComment.getUserInfo() != null) {
                // Requests the opposite of the current praise state. The local change is made only
                // if the request was accepted, through onFlagChanged with that same opposite
                // state.
                boolean liked = MovieDataManager.getInstance().getMovieManager()
                        .judgeComment(this, 13, this, pComment.getUserInfo().getUserId(), pComment.getId(),
                                !pComment.beenPraised());
                // Like events are logged only when liking, because the praised state is read
                // before any change.
                if (!pComment.beenPraised()) {
                    EventLogger.logEvent(MovieDetailActivity3.this, "filmdetail_commentslike");
                    EventLogger.logEvent(MovieDetailActivity3.this, "filmdetail_ugc_sum");
                    if (pComment.getUserInfo().getPersonalizedData() != null
                            && (pComment.getUserInfo().getPersonalizedData().getFollowState() == 1 || pComment.getUserInfo()
                                    .getPersonalizedData().getFollowState() == 2)) {
                        EventLogger.logEvent(MovieDetailActivity3.this, "filmdetail_comment_frd_like");
                    }
                }
                if (liked) {
                    onFlagChanged(pComment.getId(), pComment.beenPraised() ? false : true);
                }
            }
        }
    }

    /**
     * Comments marked irrigated have no profile page, so a toast is shown instead. Otherwise the
     * extra's resource user takes precedence over the author, and 0 is used when neither exists.
     */
    @Override
    public void onUserClick(CommentInfo pComment) {
        if (pComment.isIrrigated()) {
            Toast.makeText(getApplicationContext(), "非本站用户，无个人主页", Toast.LENGTH_SHORT).show();
        } else {
            int uId = 0;
            if (null != pComment && null != pComment.getExtra() && null != pComment.getExtra().getResUser()) {
                uId = pComment.getExtra().getResUser().getUserId();
            } else if (null != pComment && null != pComment.getUserInfo()) {
                uId = pComment.getUserInfo().getUserId();
            }
            AppNavigator.openUserDetailQuick(MovieDetailActivity3.this, uId);
            if (pComment != null && pComment.getUserInfo() != null && pComment.getUserInfo().isJudgeMember()) {
                EventLogger.logEvent(MovieDetailActivity3.this, "comment_usercomment_ID_jury");
            } else {
                EventLogger.logEvent(MovieDetailActivity3.this, "comment_usercomment_ID_commonuser");
            }
            EventLogger.logEvent(MovieDetailActivity3.this, "personalpage_fromcomment_moviedetail");
        }
    }

    /**
     * For a judge-member author, opens the configured apply URL in the web screen; an empty config
     * value does nothing.
     */
    @Override
    public void onAuthorClick(CommentInfo pComment) {
        if (pComment != null && pComment.getUserInfo() != null && pComment.getUserInfo().isJudgeMember()) {
            String url = MovieDataManager.getInstance().getSensitiveWordManager().getStringConfig("JUDGE_GROUPS_APPLY_URL");
            if (!TextUtils.isEmpty(url)) {
                Intent intent = new Intent(MovieDetailActivity3.this, MovieWebActivity.class);
                intent.putExtra("url", url);
                MovieDetailActivity3.this.startActivity(intent);
            }
        }
    }

    /**
     * Opens the profile of the user that the reply answers, when that user is known.
     */
    @Override
    public void onReplyUserClick(CommentInfo pComment) {
        if (null != pComment) {
            if (pComment.isIrrigated()) {
                Toast.makeText(getApplicationContext(), "非本站用户，无个人主页", Toast.LENGTH_SHORT).show();
            } else {
                UserInfo userInfo = pComment.getParentCommentUserInfo();
                if (null != userInfo) {
                    AppNavigator.openUserDetailQuick(MovieDetailActivity3.this, userInfo.getUserId());
                }
                EventLogger.logEvent(MovieDetailActivity3.this, "filmdetail_commentportrait");
            }
        }
    }

    @Override
    public void onReplyAuthorClick(CommentInfo pComment) {

        if (pComment != null && pComment.getUserInfo() != null && pComment.getUserInfo().isJudgeMember()) {
            String url = MovieDataManager.getInstance().getSensitiveWordManager().getStringConfig("JUDGE_GROUPS_APPLY_URL");
            if (!TextUtils.isEmpty(url)) {
                Intent intent = new Intent(MovieDetailActivity3.this, MovieWebActivity.class);
                intent.putExtra("url", url);
                MovieDetailActivity3.this.startActivity(intent);
            }
        }
    }

    /**
     * The same split as onCommentClick, applied to a reply: the user's own reply opens the delete
     * dialog, and any other reply becomes the reply target.
     */
    @Override
    public void onSubCommentClick(CommentInfo pComment, CommentInfo pSubComment) {
        if (MovieDataManager.getInstance().getAccountManager().isLoggedOut()) {
            SessionManager.startLoginActivity(MovieDetailActivity3.this);
        } else {
            if (pSubComment != null && pSubComment.getUserInfo() != null) {
                if (pSubComment.getUserInfo().getUserId() == MovieDataManager.getInstance().getAccountManager().currentUserId()) {
                    deleteTarget = pSubComment;
                    showCommentDeleteDialog();
                } else {
                    replyTarget = pSubComment;

                    findViewById(R.id.reply).setVisibility(View.GONE);
                    showInputWithHint("回复 " + pSubComment.getUserInfo().getNickName() + ":");
                    setInputLength(140);
                    updateCheckBoxVisibility(false);

                    EventLogger.logEvent(MovieDetailActivity3.this, "filmdetail_commentreply");
                }
            }
        }
    }

    @Override
    public void onMoreSubCommentsClick(CommentInfo pComment) {
        AppNavigator.openCommentDetailFromInfo(this, 1, movie, pComment);
    }

    /**
     * Extra types 4, 6 and 7 open another movie, a critic article or a review by the extra's
     * resource id; other types do nothing.
     */
    @Override
    public void onExtraClick(CommentInfo comment) {
        if (null != comment && null != comment.getExtra()) {
            int type = comment.getExtra().getType();
            if (4 == type) {
                AppNavigator.openMovieDetail(MovieDetailActivity3.this, comment.getExtra().getResId());
            } else if (6 == type) {
                AppNavigator.openMovieCritic(MovieDetailActivity3.this, comment.getExtra().getResId(), null);
            } else if (7 == type) {
                AppNavigator.openMovieReview(MovieDetailActivity3.this, comment.getExtra().getResId(), null);
            }
        }
    }

    /**
     * Opens the comment list with filter 2, the same filter the friend tab uses.
     */
    @Override
    public void onFriendLayoutClick() {
        openCommentList(2);
        EventLogger.logEvent(this, "filmdetail_comment_frd_more");
    }

    /**
     * One click handler for the page, the share dialog and the delete dialog, chosen by view id.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        StatisticsHandler rm = MovieDataManager.getInstance().getRecommendManager();
        switch (id) {
            // Share dialog buttons reach shareTo only after the top share action has set shareType
            // to 1. Cancel also goes through shareTo, which dismisses the dialog and then matches
            // no share target.
            case R.id.cancel:
            case R.id.share_wechat:
            case R.id.share_wechat_circle:
            case R.id.share_qq:
            case R.id.share_weibo:
            case R.id.share_qqzone:
            case R.id.share_link:
                if (shareType == 1) {
                    shareTo(v);
                }
                break;
            case R.id.act_back:
                onBackPressed();
                break;
            // The floating comment bar and the reply button both open a new top-level comment with
            // a 500-character limit and the sync box allowed; logged-out users are sent to login
            // instead.
            case R.id.comment_container:
                EventLogger.logEvent(MovieDetailActivity3.this, "filmdetail_floatcoment");

                if (MovieDataManager.getInstance().getAccountManager().isLoggedOut()) {
                    SessionManager.startLoginActivity(MovieDetailActivity3.this);
                } else {
                    showInput();
                    setInputLength(500);
                    updateCheckBoxVisibility(true);
                }
                break;

            case R.id.act_menu:
                AppNavigator.openMovieSrcReport(this, movie);
                break;

            case R.id.reply:
                EventLogger.logEvent(MovieDetailActivity3.this, "filmdetail_floatcoment");

                if (MovieDataManager.getInstance().getAccountManager().isLoggedOut()) {
                    SessionManager.startLoginActivity(MovieDetailActivity3.this);
                } else {
                    v.setVisibility(View.GONE);
                    showInput();
                    setInputLength(500);
                    updateCheckBoxVisibility(true);
                }
                break;

            // The top collect action toggles the mark and logs the movie id and title.
            case R.id.act_collect:
                toggleMark();
                EventLogger.logEventWithParam(MovieDetailActivity3.this, "filmdetail_topbarcollect", "movieId", "" + movieId);
                EventLogger.logEventWithParams(MovieDetailActivity3.this, "filmlist_favorite", new String[] { "movieId", "movieTitle" },
                        new String[] { "" + movieId, movie.getMovieIntroInfo().getTitle() });
                break;

            case R.id.act_share:
                shareType = 1;
                showShareDialog();
                rm.addLog(74, 0, "" + movieId, 1, 0);
                EventLogger.logEventWithParam(MovieDetailActivity3.this, "filmdetail_share", "movieId", "" + movieId);
                break;

            case R.id.movie_mark_layout:
                openMovieScore();
                break;
            // The header mark button performs the same toggle; non-hot pages also write a
            // recommend-manager log.
            case R.id.mark:
                toggleMark();

                if (hotTemplate) {
                    EventLogger.logEvent(MovieDetailActivity3.this, "hotmovie_collect");
                } else {
                    rm.addLog(59, 5, "" + movieId, 1, 0);
                    EventLogger.logEventWithParam(this, "filmdetail_collect", "movieId", "" + movieId);
                    EventLogger.logEventWithParams(this, "filmlist_favorite", new String[] { "movieId", "movieTitle" }, new String[] { "" + movieId,
                            movie.getMovieIntroInfo().getTitle() });
                }
                break;
            case R.id.look:
                openPlaySource();

                if (hotTemplate) {
                    EventLogger.logEvent(MovieDetailActivity3.this, "hotmovie_play");
                } else {
                    EventLogger.logEventWithParam(this, "filmdetail_play_111", "movieId", "" + movieId);
                }
                break;
            // Buy opens the ticket channel URL in the web screen; the button is shown only when
            // the movie can be ticketed.
            case R.id.buy:
                Intent intent = new Intent(MovieDetailActivity3.this, MovieWebActivity.class);
                intent.putExtra("url", movie.getMovieIntroInfo().getTicketChannel().getUrl());
                startActivity(intent);

                if (hotTemplate) {
                    EventLogger.logEvent(MovieDetailActivity3.this, "hotmovie_buy");
                } else {
                    EventLogger.logEventWithParam(this, "filmdetail_buy_111", "movieId", "" + movieId);
                    EventLogger.logEvent(this, "buy_enterting");
                    MovieDataManager.getInstance().getRecommendManager().addLog(62, 0, "" + movie.getMovieIntroInfo().getId(), 1, 0);
                }
                break;
            // Each tab click scrolls to its anchor unless that index is -1, and logs either way.
            case R.id.category1:
                if (-1 != commentTabIndex) {
                    scrollToCategory(commentTabIndex);
                }
                EventLogger.logEvent(this, "filmdetail_commenttab");
                break;
            case R.id.category2:
                if (-1 != infoTabIndex) {
                    scrollToCategory(infoTabIndex);
                }
                EventLogger.logEvent(this, "filmdetail_filminformationtab");
                break;
            case R.id.category3:
                if (-1 != recommendTabIndex) {
                    scrollToCategory(recommendTabIndex);
                }
                EventLogger.logEvent(this, "filmdetail_recommendtab");
                break;
            // The close button of the rate guide fades the overlay out.
            case R.id.movie_rate_guide_del:
                rateGuideView.setVisibility(View.GONE);
                AlphaAnimation animation = new AlphaAnimation(1, 0);
                animation.setDuration(300);
                rateGuideView.startAnimation(animation);
                break;

            // The delete and cancel buttons of the delete dialog.
            case R.id.act_delete:
            case R.id.act_cancel:
                onDialogAction(v);
                break;
            default:
                break;
        }
    }

    /**
     * Logged-out users are sent to login. Otherwise it opens the score screen, whose result
     * onActivityResult handles, and logs whether the movie was already watched.
     */
    private void openMovieScore() {
        if (MovieDataManager.getInstance().getAccountManager().isLoggedOut()) {
            SessionManager.startLoginActivity(MovieDetailActivity3.this);
        } else {
            AppNavigator.openMovieScoreForResult(this, movieId, movie, 10);

            if (null != movie && null != movie.getPersonalizedData() && movie.getPersonalizedData().isWatched()) {
                EventLogger.logEventWithParam(this, "filmdetail_markseen", "isWatched", "1");
            } else {
                EventLogger.logEventWithParam(this, "filmdetail_markseen", "isWatched", "0");
            }
        }
    }

    /**
     * Every opening of the input is logged.
     */
    @Override
    public void showInput() {
        super.showInput();
        EventLogger.logEvent(this, "comment_usercomment_addcomment");
    }

    /**
     * Any RESULT_OK result, whatever the request code, copies the score screen's extras into the
     * fields and marks the movie watched; missing int extras become -1. Result code 10 marks the
     * movie unwatched. Both paths redraw the already-seen card.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            myComment = data.getStringExtra("comment");
            myScore = data.getIntExtra("point", -1);
            seenNumThisYear = data.getIntExtra("alreadySeeNumCurYear", -1);
            seenNum = data.getIntExtra("alreadySeeNum", -1);
            sameJudgeNum = data.getIntExtra("sameJudgeNum", -1);
            judgeTime = data.getStringExtra("judgeTime");

            if (null != movie && null != movie.getPersonalizedData()) {
                movie.getPersonalizedData().setWatchState(1);
            }
            updateAlreadySeeCard();
        } else if (resultCode == 10) {
            if (null != movie && null != movie.getPersonalizedData()) {
                movie.getPersonalizedData().setWatchState(0);
            }
            updateAlreadySeeCard();
        }
    }

    /**
     * Opens the chosen recommended movie in a new detail page, and logs its 1-based position when
     * it is found in the list.
     */
    @Override
    public void onMovieUpdated(MovieInfo movieInfo, int position) {
        AppNavigator.openMovieDetail(this, movieInfo.getMovieIntroInfo().getId());
        int movieCount = recommendMovies.size();
        for (int i = 0; i < movieCount; i++) {
            if (recommendMovies.get(i).getMovieIntroInfo().getId() == movieInfo.getMovieIntroInfo().getId()) {
                EventLogger.logEventWithParams(MovieDetailActivity3.this, "filmdetail_recommendfilm", new String[] { "movieId", "moviePosition" },
                        new String[] { "" + movieInfo.getMovieIntroInfo().getId(), "" + (position + 1) });
                break;
            }
        }
    }

    @Override
    public void onMovieLoaded(MovieInfo movieInfo) {

    }

    @Override
    public void onMovieRemoved(MovieInfo movieInfo) {

    }

    /**
     * Moves the header so the anchor's top sits right under the title bar and the tab bar. The
     * distance is the anchor's top minus both heights, and position 0 is placed at minus that
     * distance from the top. The tracker is given the new offset directly.
     */
    private void scrollToCategory(int category) {
        View categoryRef = ((ViewGroup) listView.getChildAt(0)).getChildAt(category);
        if (categoryRef != null) {
            int distance = categoryRef.getTop() - titleHeight - categoryView.getHeight();
            listView.smoothScrollToPositionFromTop(0, -distance);
            scrollTracker.setScrollOffset(distance);
        }
    }

    /**
     * Passes the set, its collect count and, when known, whether the user has collected it.
     */
    private void openMovieSetDetail(MovieSetCollectionInfo collectInfo) {
        Intent intent = new Intent(MovieDetailActivity3.this, MovieSetMoviesActivity2.class);
        intent.putExtra("movieSet", collectInfo.getMovieSet());
        intent.putExtra("collectCount", collectInfo.getCollectionCount());
        if (collectInfo.getPersonalizedData() != null) {
            intent.putExtra("collect", collectInfo.getPersonalizedData().isCollecte());
        }
        intent.putExtra("sourceFrom", "filmlist_fromfilmdetail");
        intent.putExtra("fr", 5);
        startActivity(intent);
    }

    /**
     * Opens the comment list with the filter value used by the tab handlers: 1 for all, 2 for
     * friends, 3 for judges.
     */
    private void openCommentList(int type) {
        AppNavigator.openCommentsWithAll(this, 1, movie, type);
    }

    /**
     * Passes the intro and the play source list as serializable extras.
     */
    private void openPlaySource() {
        Intent intent = new Intent(MovieDetailActivity3.this, MovieSrcActivity2.class);
        Bundle b = new Bundle();
        b.putSerializable("movie", movie.getMovieIntroInfo());
        b.putSerializable("movieSrcs", movie.getPlaySourceList());
        b.putInt("fr", 5);
        intent.putExtras(b);
        startActivity(intent);
    }

    /**
     * Back first closes the rate guide if it is showing. Only when the guide is hidden does back
     * leave the page, after offering push settings if that prompt is still pending.
     */
    @Override
    public void onBackPressed() {
        if (View.GONE != rateGuideView.getVisibility()) {
            rateGuideView.setVisibility(View.GONE);
            AlphaAnimation animation = new AlphaAnimation(1, 0);
            animation.setDuration(300);
            rateGuideView.startAnimation(animation);
        } else {
            if (pushGuidePending) {
                AppNavigator.openPushIfEnabled(MovieDetailActivity3.this, 1);
            }
            super.onBackPressed();
        }
    }

    /**
     * Builds a full-width dialog with delete and cancel wired to onClick; its window y is set to
     * the display height, and the menu animation style is used.
     */
    private void showCommentDeleteDialog() {
        View view = getLayoutInflater().inflate(R.layout.dialog_comment, null);
        view.findViewById(R.id.act_delete).setOnClickListener(this);
        view.findViewById(R.id.act_cancel).setOnClickListener(this);

        commentDialog = new Dialog(this, R.style.custom_dialog);
        commentDialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window dlgWindow = commentDialog.getWindow();
        dlgWindow.setWindowAnimations(R.style.main_menu_animstyle);

        WindowManager.LayoutParams lp = dlgWindow.getAttributes();
        lp.x = 0;
        lp.y = this.getWindowManager().getDefaultDisplay().getHeight();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        commentDialog.onWindowAttributesChanged(lp);
        commentDialog.setCanceledOnTouchOutside(true);
        commentDialog.show();
    }

    /**
     * Builds the share dialog the same way as the delete dialog, with each target button and
     * cancel wired to onClick.
     */
    private void showShareDialog() {
        View view = getLayoutInflater().inflate(R.layout.dialog_share2, null);
        view.findViewById(R.id.share_wechat).setOnClickListener(this);
        view.findViewById(R.id.share_wechat_circle).setOnClickListener(this);
        view.findViewById(R.id.share_qq).setOnClickListener(this);
        view.findViewById(R.id.share_qqzone).setOnClickListener(this);
        view.findViewById(R.id.share_weibo).setOnClickListener(this);
        view.findViewById(R.id.cancel).setOnClickListener(this);

        shareDialog = new Dialog(this, R.style.custom_dialog);
        shareDialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window dlgWindow = shareDialog.getWindow();
        dlgWindow.setWindowAnimations(R.style.main_menu_animstyle);

        WindowManager.LayoutParams lp = dlgWindow.getAttributes();
        lp.x = 0;
        lp.y = this.getWindowManager().getDefaultDisplay().getHeight();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        shareDialog.onWindowAttributesChanged(lp);
        shareDialog.setCanceledOnTouchOutside(true);
        shareDialog.show();
    }

    /**
     * Dismisses the delete dialog, then deletes the chosen comment when delete was pressed; cancel
     * only dismisses.
     */
    private void onDialogAction(View v) {
        commentDialog.dismiss();
        switch (v.getId()) {
            case R.id.act_delete:
                if (deleteTarget != null) {
                    requestDeleteComment(deleteTarget);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Sends request 17. This method does not change the list; onCommentRemoved updates it.
     */
    private void requestDeleteComment(CommentInfo commentInfo) {
        MovieDataManager.getInstance().getMovieManager().deleteComment(17, this, commentInfo.getId());
    }

    /**
     * Dismisses the share dialog, builds a title and text from the movie, and hands them to
     * ShareHelper for the tapped target.
     */
    private void shareTo(View v) {
        shareDialog.dismiss();

        String shareImg = movie.getMovieIntroInfo().getImg();
        String movieTitle = movie.getMovieIntroInfo().getTitle();
        String shareTitle = "《" + movieTitle + "》";
        if (null != movie.getStatData() && movie.getStatData().hasPlaySource()) {
            shareTitle = shareTitle + "（可播放）";
        }

        // Share text lines, separated by CRLF: the overall score when the heat value is positive,
        // then the first director, then the actors joined by the list separator.
        String shareText = "";
        if (movie.getMovieIntroInfo().getHeatValue() > 0) {
            shareText = "毒舌综合分：" + movie.getMovieIntroInfo().getHeatRatingStr();
        }
        if (movie.getDirectorInfoList() != null && movie.getDirectorInfoList().size() > 0) {
            if (!TextUtils.isEmpty(shareText)) {
                shareText += "\r\n";
            }
            shareText += "导演：";
            shareText += movie.getDirectorInfoList().get(0).getName();
        }
        if (movie.getActorInfoList() != null && movie.getActorInfoList().size() > 0) {
            if (!TextUtils.isEmpty(shareText)) {
                shareText += "\r\n";
            }
            shareText += "演员：";

            // Up to three actors, two when a score line exists, and one for share_wechat_circle
            // and share_qqzone. Example: with a score and actors A, B and C, the line lists A and
            // B; for those two targets, only A.
            int maxShareActorCount = 3;
            if (movie.getMovieIntroInfo().getHeatValue() > 0) {
                maxShareActorCount = 2;
            }
            maxShareActorCount = Math.min(movie.getActorInfoList().size(), maxShareActorCount);

            int logicShareActorCount = maxShareActorCount;
            if (R.id.share_wechat_circle == v.getId() || R.id.share_qqzone == v.getId()) {
                logicShareActorCount = 1;
            }

            for (int i = 0; i < logicShareActorCount; i++) {
                if (i != 0) {
                    shareText += "、";
                }
                shareText += movie.getActorInfoList().get(i).getName();
            }
        }

        String shareUrl = movie.getMovieIntroInfo().getShareUrl();
        switch (v.getId()) {
            case R.id.share_wechat:
                new ShareHelper(this).shareWechatFriendsWithCallback(shareImg, shareTitle, shareText, shareUrl, this);
                break;
            case R.id.share_wechat_circle:
                // For these targets the text is folded into the title, with its line breaks turned
                // into commas.
                String circleShareTitle = shareTitle;
                if (!TextUtils.isEmpty(shareText)) {
                    circleShareTitle += "，" + shareText.replaceAll("\r\n", "，");
                }
                new ShareHelper(this).shareWechatMomentsWithCallback(shareImg, circleShareTitle, shareText, shareUrl, this);
                break;
            case R.id.share_qq:
                new ShareHelper(this).shareQqWithCallback(shareImg, shareTitle, shareText, shareUrl, this);
                break;
            case R.id.share_weibo:
                // share_weibo builds its own sentence from the title, play tag, score, release
                // date and location, each followed by a comma, then a fixed ending.
                String curShareText = "推荐电影《" + movieTitle + "》";
                if (null != movie.getStatData() && movie.getStatData().hasPlaySource()) {
                    curShareText += "（可播放）";
                }
                curShareText += "，";

                if (movie.getMovieIntroInfo().getHeatValue() > 0) {
                    curShareText += "毒舌综合分：" + movie.getMovieIntroInfo().getHeatRatingStr();
                    curShareText += "，";
                }

                if (!TextUtils.isEmpty(movie.getMovieIntroInfo().getPublishTime())) {
                    curShareText += movie.getMovieIntroInfo().getPublishTime() + "上映";
                    if (TextUtils.isEmpty(movie.getMovieIntroInfo().getLocation())) {
                        curShareText += "，";
                    }
                }
                if (!TextUtils.isEmpty(movie.getMovieIntroInfo().getLocation())) {
                    curShareText += "(" + movie.getMovieIntroInfo().getLocation() + ")";
                    curShareText += "，";
                }

                curShareText += "来自@毒舌影视";

                new ShareHelper(this).shareSinaWeiboWithCallback(shareImg, curShareText, shareText, shareUrl, this);
                break;
            case R.id.share_qqzone:
                String zoneShareTitle = shareTitle;
                if (!TextUtils.isEmpty(shareText)) {
                    zoneShareTitle += "，" + shareText.replaceAll("\r\n", "，");
                }
                new ShareHelper(this).shareQZoneWithCallback(shareImg, zoneShareTitle, shareText, shareUrl, this);
                break;
            default:
                break;
        }
    }

    /**
     * Reports a SHARE_MOVIE operation to the share manager; the response is ignored.
     */
    @Override
    public void onShareSuccess() {
        MovieDataManager.getInstance().getShareManager().userOperateNotice(0, new ResponseListener() {
            @Override
            public void onSuccess(Response response) {

            }

            @Override
            public void onFailure(Response response) {

            }
        }, "SHARE_MOVIE", 0, this);
    }

    @Override
    public void onShareError() {

    }

    @Override
    public void onShareCancel() {

    }
}
