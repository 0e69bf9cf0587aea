/*
 * Shows one movie's detail page as a single list whose only content is a header built from stacked
 * sections: info card, already-seen card, news, critic articles, labels, comments, groups,
 * synopsis, cast, images, collections and recommendations. onCreate reads the movie id and sends
 * the detail request. The TYPE_MOVIE reply rebuilds the header and sends the follow-up requests,
 * and each later reply, told apart by its request type, fills the section that was added hidden
 * for it. Events from the shared MovieDataManager keep marks, watch state, comments, praise and
 * collections in step while the page is open. Scrolling fades the top bar and drives three
 * category tabs through header child indexes worked out while the sections are added.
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
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.AbsListView;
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
import com.ixvalix.movie.data.bean.JudgeCommentInfo;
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
import com.ixvalix.movie.data.bean.UserLevelDetailBean;
import com.ixvalix.movie.data.bean.UserOperateInfo;
import com.ixvalix.movie.data.manager.EventLogger;
import com.ixvalix.movie.data.manager.MovieDataManager;
import com.ixvalix.movie.data.manager.MovieRequest;
import com.ixvalix.movie.data.manager.StatisticsHandler;
import com.ixvalix.movie.ui.adapter.CommentAdapter;
import com.ixvalix.movie.ui.adapter.CommentListAdapter2;
import com.ixvalix.movie.ui.adapter.CommentAdapter2;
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
 * Acts as its own listener for clicks, list scrolling, request replies, sharing, MovieDataManager
 * events and comment-list actions. Every callback therefore runs on this one instance and shares
 * its fields: movieInfo, the comment list and the section views.
 */
public class MovieDetailActivity extends CommentBaseActivity2 implements View.OnClickListener,
		AbsListView.OnScrollListener, ScrollTracker.OnScrollOffsetListener, ResponseListener, ShareHelper.ShareListener,
		MovieDataManager.CommentListener, MovieDataManager.CountListener, MovieDataManager.StateListener,
		MovieDataManager.UserFlagListener, CommentListAdapter2.CommentActionListener,
		CommentListAdapter2.SubCommentActionListener, MovieCallback, MovieSetCallback, MovieInfoActionCallback {

	/**
	 * Request type tags are passed with each request and read back from Response.getType() in
	 * onSuccess and onFailure to pick the branch. Literal tags 11, 12, 13, 16, 17 and 20 are also
	 * used further down. Dispatch compares values one by one, so each tag has to stay distinct
	 * from the others for its reply to reach the right branch.
	 */
	private final static int TYPE_MOVIE = 0;

	private final static int TYPE_COMMENTS = 1;

	private final static int TYPE_RECOMMEND_MOVIES = 3;

	private final static int TYPE_RELATED_MOVIE_SETS = 4;

	private final static int TYPE_MOVIE_STATES = 5;

	private final static int TYPE_USERS = 6;

	private final static int TYPE_GROUPINFO = 7;

	private final static int TYPE_ALREADY_SEE = 8;

	/**
	 * Tag shared by plain comments, comment-plus-mark and replies, so onSuccess handles all three
	 * in one branch. It is static, so every instance of the activity sees the same value.
	 */
	private static int commentRequestType = 10;


	/**
	 * Read from the "movieId" extra. onCreate finishes the activity when it is missing (-1) or not
	 * positive, so every request sent afterwards carries a positive id.
	 */
	private int movieId;

	/**
	 * Read from the "index" extra with default 0. It is only sent as "pos" in the event logged for
	 * fromSource 23.
	 */
	private int entryIndex;

	/**
	 * Entry source read from the "fr" extra. onPause chooses its statistics log and event name
	 * from this value. The value 0 and any value not listed there skip the source-specific logs.
	 */
	private int fromSource;

	/**
	 * Read from the "frname" extra and may be null. It is only sent as movieSetName for fromSource
	 * 23 and 24.
	 */
	private String fromName;

	/**
	 * Detail from the TYPE_MOVIE reply, null until that reply arrives. The TYPE_USERS reply
	 * replaces it with a copy whose personal states are filled. Handlers that can run earlier
	 * either check it for null or only act through views that exist once setupHeaderViews has run.
	 */
	private MovieInfo movieInfo;

	// 顶部bar
	private int titleBgColor;

	/**
	 * Together with titleBgColor, read once from the theme in onCreate with white-theme fallbacks.
	 * onScrolled blends both with an alpha taken from the scroll offset.
	 */
	private int titleTextColor;

	/**
	 * Turns the list's scroll callbacks into an offset that it reports through onScrolled. It is
	 * reset when the header is exactly at the top, and it is set directly after scrollToCategory.
	 */
	private ScrollTracker scrollHelper;

	/**
	 * Top bar height in pixels. onScrolled and scrollToCategory add it, together with the tab bar
	 * height, so that a section's top is measured from just below both bars.
	 */
	private int titleHeight;

	private View statusBgView;

	private View actContainer;

	/**
	 * Each top-bar action has a white layer and a background layer that fade out, and a black
	 * layer that fades in. The two kinds always change with opposite alphas, so one version of the
	 * icon replaces the other.
	 */
	private View backWhiteView;

	private View backBgView;

	private View backBlackView;

	/**
	 * The collect action has only the black layer. refreshCollectState swaps its image by mark
	 * state, and onScrolled fades it in on a much steeper curve than the other actions.
	 */
	private ImageView collectBlackView;

	private View shareWhiteView;

	private View shareBgView;

	private View shareBlackView;

	private View menuWhiteView;

	private View menuBgView;

	private View menuBlackView;

	private TextView titleView;

	/**
	 * All page content lives in headerLayout, added as a list header. onScrolled and
	 * scrollToCategory treat the list's first child as that header and address its sections by
	 * child index.
	 */
	private RefreshListView listView;

	/**
	 * This class gives the adapter no rows. The visible content is carried entirely by the header.
	 */
	private CommentAdapter listAdapter;

	/**
	 * Rebuilt by setupHeaderViews on each TYPE_MOVIE reply. The previous header is removed first,
	 * so a retry does not stack two copies.
	 */
	private LinearLayout headerLayout;

	/**
	 * Set only when the hot layout is built. When present, onScrolled passes it the current
	 * offset.
	 */
	private TopBottomScrollView infoScrollView;

	/**
	 * Set only when the regular layout is built. setupMovieComments needs it, so the floating
	 * mark-activity strip exists only on the regular layout.
	 */
	private View infoView;

	/**
	 * These views inside the already-seen card are looked up by setupAlreadySeeView and stay null
	 * until the TYPE_ALREADY_SEE reply arrives. refreshAlreadySeeState checks bigView to avoid
	 * using them before then.
	 */
	private StarBar starBar;

	private TextView rateText;

	private TextView dateText;

	private TextView movieNumText;

	private TextView commentText;

	private TextView writeText;

	private TextView shareText;

	private View bigView;

	/**
	 * Inflated hidden on every header rebuild. refreshAlreadySeeState shows it only when the movie
	 * is watched (state 1) or marked (state 1).
	 */
	private View alreadySeeView;

	/**
	 * Highlight animation on the hot layout. hideGifRunnable hides it after one pass over its
	 * frames.
	 */
	private ImageView gifView;

	/**
	 * Overlay showing the judge vote breakdown. onBackPressed closes it before the page itself can
	 * be left.
	 */
	private View rateGuideView;

	/**
	 * These section views are inflated hidden while the header is built. Each is shown only when
	 * its own request reply brings data.
	 */
	private View groupSectionView;

	private View recommendSectionView;

	private View commentSectionView;

	private View movieSetSectionView;

	/**
	 * Buttons of whichever info layout was built, assigned in addHotInfoView or addInfoView. They
	 * are null until the first header build, which is why refreshCollectState first checks
	 * markText.
	 */
	private TextView markText;

	private TextView lookText;

	private TextView buyText;

	private ImageView markIcon;

	private ImageView lookIcon;

	private View markContainer;

	private View lookContainer;

	/**
	 * Friends filter chip in the comment section. It is null until setupCommentSection runs, so
	 * refreshFollowCommentText checks it before use.
	 */
	private TextView friendCommentText;

	/**
	 * Bottom bar that opens the comment input. onSuccess hides it when the movie's privileges
	 * forbid comments. setupCommentSection shows it again when the comment list is empty.
	 */
	private LinearLayout commentContainer;

	/**
	 * Tab bar pinned under the title. It starts invisible, and onScrolled shows it once anchor A's
	 * section reaches it.
	 */
	private View categoryBar;

	/**
	 * Set in onCreate when the first-visit tip is allowed. The global-layout callback in
	 * setupHeaderViews consumes it once, after markText has a position the tip can point at.
	 */
	private boolean guideShown = false;

	private TextView markYellowText;
    
	/**
	 * Two versions of the seen button in the bottom bar. refreshCollectState and onCountChanged
	 * show the yellow one for watch state 0 and the gray one for state 1, and leave both unchanged
	 * for any other state.
	 */
	private TextView markGrayText;

	private RelativeLayout markLayout;
	
	private ImageView avatarView;
	
	/**
	 * Avatar and badge of the signed-in user, filled once in onCreate. When nobody is signed in
	 * they keep their layout defaults.
	 */
	private ImageView levelView;

	/**
	 * Scroll distance over which the top bar fades: 360dp minus the title height. For example, at
	 * 3 px per dp with a 48dp title this is 1080 - 144 = 936 px. Beyond that distance onScrolled
	 * pins the bar to its final look.
	 */
	private int scrollThreshold = 0;

	/**
	 * Strip of other users' mark activity. It should run only while the page is visible, so
	 * onResume and onPause start and stop it, and setupMovieComments starts it only when resumed
	 * is true.
	 */
	private MovieCommentFloatView commentFloatView = null;

	private boolean resumed = false;

	private MovieSetAdapter2 movieSetAdapter = null;

	/**
	 * Adapter of the inline comment list. It is null until the TYPE_COMMENTS reply arrives, and
	 * the comment event handlers skip list updates while it is null.
	 */
	private CommentListAdapter2 commentListAdapter = null;

	private TextView commentTitleText = null;

	private TextView commentExpandText = null;

	/**
	 * Kept so that onCountRemoved can hand the pager freshly built pages after a recommended
	 * movie's mark state changes.
	 */
	private MovieSetPagerAdapter recommendAdapter = null;

	private MovieThinInformationAdapter newsAdapter = null;

	/**
	 * Stamped on every onResume. onPause subtracts it to get spt, the visible time sent with each
	 * log. For example, resuming at 10000 ms and pausing at 13500 ms gives 3500.
	 */
	private long pageStartTime;
	
	/**
	 * Taken from the stat data's hot-template flag. Together with a non-empty video list it
	 * selects the hot info layout. It also decides which of the two news sections is added and
	 * which event names are logged.
	 */
	private boolean isHotMovie = false;

	private TagListBanner tagListBanner;

	/**
	 * Operation info from the type 11 collect reply. It is held until the collection page can
	 * open.
	 */
	private UserOperateInfo userOperateInfo;

	// 收藏请求成功与收藏状态回写都完成后才打开收藏影单页
	private boolean pendingMark = false;

	/**
	 * pendingMark is set by the type 11 reply and pendingMarkDone by onCountRemoved. Whichever of
	 * the two arrives second finds both flags set, clears them and opens the collection page, so
	 * the pair works in either order. onCountRemoved additionally requires mark state 1 before it
	 * opens the page.
	 */
	private boolean pendingMarkDone = false;

	/**
	 * Starts true. It is cleared after a comment is sent or a collect request goes out, and
	 * onBackPressed calls openPushIfEnabled only while it is still true.
	 */
	private boolean backConfirmEnabled = true;

	/**
	 * Posted from the highlight load callback with the total delay of one loop of frames, and
	 * removed in onDestroy. It checks gifView because no highlight view exists when none was
	 * loaded.
	 */
	private Runnable hideGifRunnable = new Runnable() {
		@Override
		public void run() {
			if (null != gifView) {
				gifView.setVisibility(View.GONE);
			}
		}
	};

    /**
     * Sets up the input, top bar, bottom bar and list, then starts the detail request and
     * registers for shared data events. It returns early when the id is missing, and in that case
     * no listeners are registered.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_movie_detail2);

        // Sets up the inherited input views. inputLayout is read further down for the sync
        // checkbox, so this call has to come before that.
        initInputViews();
        ActivityHelper.setStatusBarColor(this, getResources().getColor(R.color.transparent));

        Intent intent = getIntent();
        // With no intent, or no positive id, the page finishes at once. Nothing has been
        // registered with MovieDataManager yet, so there is nothing to undo.
        if (null == intent) {
            finish();
            return;
        }

        movieId = intent.getIntExtra("movieId", -1);
        if (movieId <= 0) {
            finish();
            return;
        }
        entryIndex = intent.getIntExtra("index", 0);
        fromSource = intent.getIntExtra("fr", 0);
        fromName = intent.getStringExtra("frname");

        findViewById(R.id.act_back).setOnClickListener(this);
        findViewById(R.id.act_collect).setOnClickListener(this);

        findViewById(R.id.act_share).setOnClickListener(this);
        findViewById(R.id.act_menu).setOnClickListener(this);
        // The reply button gets the activity as its listener but starts hidden. setupHeaderViews
        // also keeps it hidden on each build.
        findViewById(R.id.reply).setOnClickListener(this);
        findViewById(R.id.reply).setVisibility(View.GONE);


        // Invisible rather than gone, so the bar keeps its height. onScrolled reads
        // categoryBar.getHeight() in its offset tests.
        categoryBar = findViewById(R.id.category);
        categoryBar.setVisibility(View.INVISIBLE);
        categoryBar.findViewById(R.id.category1).setOnClickListener(this);
        categoryBar.findViewById(R.id.category2).setOnClickListener(this);
        categoryBar.findViewById(R.id.category3).setOnClickListener(this);

        rateGuideView = findViewById(R.id.movie_rate_guide);
        // An empty listener makes the overlay consume taps so they do not reach the page beneath
        // it. Only the delete button, the back key or the judge detail row close it.
        rateGuideView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        findViewById(R.id.movie_rate_guide_del).setOnClickListener(this);

        commentContainer = (LinearLayout) findViewById(R.id.comment_container);
        commentContainer.setOnClickListener(this);
        markYellowText = (TextView) commentContainer.findViewById(R.id.movie_mark_yellow);
        markGrayText = (TextView) commentContainer.findViewById(R.id.movie_mark_gray);
        markLayout = (RelativeLayout) commentContainer.findViewById(R.id.movie_mark_layout);
        markLayout.setOnClickListener(this);
        
        avatarView = (ImageView) findViewById(R.id.comment_user_avatar);
        levelView = (ImageView) findViewById(R.id.level);
        UserInfo userInfo = MovieDataManager.getInstance().getAccountManager().currentUserInfo();
        
        // The avatar gets a circular crop with the placeholder and mask. The badge comes from
        // UserBadgeUtils. Both are set only for a signed-in user.
        if(userInfo!=null){
        	ImageLoadHelper.loadCircleImageWithPlaceholder(this, avatarView, R.drawable.avatar,
    				userInfo.getPortraitUrl() + "-wh100", R.drawable.avatar_mask);
        	
        	UserBadgeUtils.setUserBadge(userInfo, levelView);
        }

        scrollHelper = new ScrollTracker();
        scrollHelper.setListener(this);

        titleHeight = getResources().getDimensionPixelSize(R.dimen.title_height);

        scrollThreshold = getResources().getDimensionPixelSize(R.dimen.dimen_360dp) - titleHeight;

        statusBgView = findViewById(R.id.status_bg);
        actContainer = findViewById(R.id.act_container);
        backWhiteView = findViewById(R.id.act_back_white);
        backBgView = findViewById(R.id.act_back_bg);
        backBlackView = findViewById(R.id.act_back_black);
        // Black layers start fully transparent. onScrolled raises their alpha as the page scrolls.
        backBlackView.setAlpha(0);
        collectBlackView = (ImageView) findViewById(R.id.act_collect_black);
        collectBlackView.setAlpha(0f);
        shareWhiteView = findViewById(R.id.act_share_white);
        shareBgView = findViewById(R.id.act_share_bg);
        shareBlackView = findViewById(R.id.act_share_black);
        shareBlackView.setAlpha(0);

        menuWhiteView = findViewById(R.id.act_menu_white);
        menuBgView = findViewById(R.id.act_menu_bg);
        menuBlackView = findViewById(R.id.act_menu_black);
        menuBlackView.setAlpha(0);

        titleView = (TextView) findViewById(R.id.movie_title);

        // Reads the two title colours from the theme, falling back to the white-theme colours.
        // recycle releases the TypedArray once both values are read.
        TypedArray a = getTheme().obtainStyledAttributes(new int[] { R.attr.color_activity_title_bg,
                R.attr.color_activity_title_text });
        int bgColor = a.getColor(0, getResources().getColor(R.color.color_white_activity_title_bg));
        int textColor = a.getColor(1, getResources().getColor(R.color.color_white_activity_title_text));
        a.recycle();

        titleBgColor = bgColor;
        titleTextColor = textColor;

        listView = (RefreshListView) findViewById(R.id.list);
        listView.setCanRefresh(true);
        listAdapter = new CommentAdapter(this);
        listView.setAdapter(listAdapter);
        // Pull-to-refresh ends up disabled. The value set after setAdapter is the one that
        // remains.
        listView.setCanRefresh(false);
        listView.setScrollListener(this);

        CheckBox cb = this.inputLayout.getmInputCheckbox();
        cb.setVisibility(View.VISIBLE);
        // The checkbox decides in onCommentSubmit whether a plain comment or a comment-plus-mark
        // request is sent. Checking it here only logs an event.
        cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    EventLogger.logEvent(MovieDetailActivity.this, "filmdetail_synccomment_click");
                }

            }
        });
        inputLayout.setOnEmojiClick(new InputCommentView.EmojiClickListener() {
            @Override
            public void onEmojiShown() {
                EventLogger.logEvent(MovieDetailActivity.this, "emoii_film");
            }
        });

        // Both conditions must hold to show the first-visit tip. Because of short-circuit
        // evaluation, markShownOnce is called only when isSessionMatched returns true.
        if (PopupController.isSessionMatched() && PopupController.markShownOnce("movie_detail_first")) {
            guideShown = true;
        }

        // This loads the movie detail. onRetry calls it again to retry.
        onCameraClick();

        // Registers for count, state, comment and movie events. onDestroy removes all four. The
        // handlers can run before the detail arrives, which is why they check movieInfo.
        MovieDataManager.getInstance().addCountListener(this);
        MovieDataManager.getInstance().addStateListener(this);
        MovieDataManager.getInstance().addCommentListener(this);
        MovieDataManager.getInstance().addMovieListener(this);

    }

	/**
	 * Restarts the animated views that onPause stopped, stamps pageStartTime and sends a visit log
	 * for this movie with zero time.
	 */
	@Override
	protected void onResume() {
		super.onResume();

		resumed = true;

		if (null != commentFloatView) {
			commentFloatView.start();
		}

		if (null != this.tagListBanner) {
			tagListBanner.start();
		}

		// 进入该页面时候，增加统计
		pageStartTime = System.currentTimeMillis();
		MovieDataManager.getInstance().getRecommendManager().addLog(16, 0, movieId + "", 1, 0);
	}

	/**
	 * Stops the animations and records the time just spent on the page. The source branch adds one
	 * statistics log for most listed sources (log type 82 for source 55), and only an event for
	 * sources 50 and 43. After it, a general log with source 0 and the "filmdetail" event are sent
	 * on every pause, so most listed sources produce two statistics logs per visit.
	 */
	@Override
	protected void onPause() {
		super.onPause();

		resumed = false;

		if (null != commentFloatView) {
			commentFloatView.stop();
		}

		if (null != this.tagListBanner) {
			tagListBanner.stop();
		}

		// 离开该页面时候，增加埋点统计
		StatisticsHandler shandler = MovieDataManager.getInstance().getRecommendManager();
		// Elapsed milliseconds since onResume, cast to int. An int holds about 24.8 days of
		// milliseconds.
		int spt = (int) (System.currentTimeMillis() - pageStartTime);

		final String[] keys = new String[]{"movieId", "visitor"};
		// The visitor value is "1" when signed out and "0" otherwise. The same keys and values are
		// reused by every multi-parameter event below.
		final String[] values = new String[]{movieId + "", MovieDataManager.getInstance().getAccountManager().isLoggedOut() ? 1 + "" : 0 + ""};

		// Source 0 skips this block. Any source value not listed below also adds nothing here.
		if (0 != fromSource) {
			if (4 == fromSource) {
				shandler.addLog(16, fromSource, movieId + "", 1, spt);
				EventLogger.logEventWithParamsAndCount(this, "filmdetail_fromfilmcard",
						keys, values, spt);
			} else if (11 == fromSource) {
				shandler.addLog(16, fromSource, movieId + "", 1, spt);
				EventLogger.logEventWithParamAndCount(this, "filmdetail_fromresource", "movieId", movieId + "",
						spt);
			} else if (17 == fromSource) {
				shandler.addLog(16, fromSource, movieId + "", 1, spt);
				EventLogger.logEventWithParamAndCount(this, "filmdetail_frommyfavorite", "movieId", movieId + "",
						spt);
			} else if (18 == fromSource) {
				shandler.addLog(16, fromSource, movieId + "", 1, spt);
				EventLogger.logEventWithParamAndCount(this, "filmdetail_fromsearchresult", "movieId", movieId + "",
						spt);
			} else if (19 == fromSource) {
				shandler.addLog(16, fromSource, movieId + "", 1, spt);
			} else if (20 == fromSource) {
				shandler.addLog(16, fromSource, movieId + "", 1, spt);
				EventLogger.logEventWithParamAndCount(this, "filmdetail_fromtodaynote", "movieId", movieId + "",
						spt);
			} else if (21 == fromSource) {
				shandler.addLog(16, fromSource, movieId + "", 1, spt);
				EventLogger.logEventWithParamAndCount(this, "filmdetail_fromcinema", "movieId", movieId + "",
						spt);
			} else if (22 == fromSource) {
				shandler.addLog(16, fromSource, movieId + "", 1, spt);
				EventLogger.logEventWithParamsAndCount(this, "filmdetail_frommentioned",
						keys, values, spt);
			} else if (23 == fromSource || 24 == fromSource) {
				shandler.addLog(16, fromSource, movieId + "", 1, spt);
				if (23 == fromSource) {
					EventLogger.logEventWithParamsAndCount(this, "filmdetail_resourcesubject",
							new String[]{"movieId", "movieSetName", "pos"},
							new String[]{String.valueOf(movieId), this.fromName, entryIndex + ""}, spt);
				} else {
					EventLogger.logEventWithParamsAndCount(this, "filmdetail_fromsubjectfilmlist",
							new String[]{"movieId", "movieSetName"},
							new String[]{String.valueOf(movieId), this.fromName}, spt);
				}
			} else if (25 == fromSource) {
				shandler.addLog(16, fromSource, movieId + "", 1, spt);
				EventLogger.logEventWithParamAndCount(this, "filmdetail_fromfeeds", "movieId", String.valueOf(movieId),
						spt);
			} else if (35 == fromSource) {
				shandler.addLog(16, fromSource, movieId + "", 1, spt);
				EventLogger.logEventWithParamAndCount(this, "filmdetail_fromfilmlist", "movieId", String.valueOf(movieId),
						spt);
			} else if (36 == fromSource) {
				shandler.addLog(16, fromSource, movieId + "", 1, spt);
			} else if(50 == fromSource){
				EventLogger.logEventWithParamAndCount(this, "filmdetial_fromcomment", "movieId", String.valueOf(movieId),
						spt);
			}else if(43 == fromSource){
				EventLogger.logEventWithParamAndCount(this, "filmdetail_recommendcinema", "movieId", String.valueOf(movieId),
						spt);
			} else if (52 == fromSource) {
				shandler.addLog(16, fromSource, movieId + "", 1, spt);
			} else if (55 == fromSource) {
				shandler.addLog(82, fromSource, movieId + "", 1, spt);
			}
		}

		// Sent for every pause regardless of the entry source, with source 0.
		shandler.addLog(16, 0, movieId + "", 1, spt);

		// These events need the loaded detail, so they are skipped when the page is left before
		// TYPE_MOVIE succeeds.
		if (null != movieInfo) {
			final MovieTicketInfo movieTicketInfo = movieInfo.getMovieIntroInfo().getTicketChannel();
            // "canbuy" needs the cinema-online flag and a non-empty ticket URL. "playable" needs a
            // play source. "forecast" needs at least one video.
            if (null != movieInfo.getStatData() && movieInfo.getStatData().isCinemaOnline() && null != movieTicketInfo && !TextUtils.isEmpty(movieTicketInfo.getUrl())) {
				EventLogger.logEventWithParamAndCount(MovieDetailActivity.this, "filmdetail_canbuy",
						"movieId", movieId + "", spt);
			}

            if (null != movieInfo && null != movieInfo.getStatData() && movieInfo.getStatData().hasPlaySource()) {
                EventLogger.logEventWithParamAndCount(MovieDetailActivity.this, "filmdetail_playable",
                        "movieId", movieId + "", spt);
            }

			if (null != movieInfo.getVideoList() && movieInfo.getVideoList().size() > 0) {
				EventLogger.logEventWithParamAndCount(MovieDetailActivity.this, "filmdetail_forecast",
						"movieId", movieId + "", spt);
			}
		}
		EventLogger.logEventWithParamsAndCount(this, "filmdetail",
				keys, values, spt);
	}

	/**
	 * Stops the banner, drops a pending gif-hide, asks the movie, comment and feed managers to
	 * drop this activity's callbacks, and removes the four listeners added in onCreate.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (null != tagListBanner) {
			tagListBanner.stop();
		}

		// The runnable may still be queued with the animation's duration. Removing it keeps it
		// from running after the page is destroyed.
		if (null != hideGifRunnable) {
			ThreadUtil.removeFromMain(hideGifRunnable);
		}

		// 注销request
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
		onCameraClick();
	}

	/**
	 * Sends the TYPE_MOVIE request. The state switches to 0 only when the call reports that the
	 * request was sent. Afterwards onSuccess sets state 3, and onFailure sets state 2 for code 18
	 * or state 1 for any other code.
	 */
	protected void onCameraClick() {
		if (MovieDataManager.getInstance().getMovieManager().getMovieDetailOther(TYPE_MOVIE, this, movieId)) {
			showState(0);
		}
	}

	/**
	 * The sync checkbox is offered only when showAll is true, personal data is loaded and the
	 * movie is not yet watched. Replies pass false, so a reply never shows it. Without personal
	 * data it is always hidden.
	 */
	public void updateCheckBoxVisibility(boolean showAll){
		CheckBox cb = this.inputLayout.getmInputCheckbox();
		if(movieInfo != null && movieInfo.getPersonalizedData()!= null){
			if(movieInfo.getPersonalizedData().isWatched() || !showAll){
				cb.setVisibility(View.GONE);
			}
			else{
				cb.setVisibility(View.VISIBLE);
			}
		}
		else{
			cb.setVisibility(View.GONE);
		}
	}

	/**
	 * Sends the typed text as one of three requests. When replyTarget is set it is a reply.
	 * Otherwise a checked sync box sends a comment plus mark, and an unchecked one a plain
	 * comment. All three use commentRequestType, so a successful send ends in the same onSuccess
	 * branch, which clears the input.
	 */
	@Override
	public void onCommentSubmit(String text) {
		AlphaAnimation anim = new AlphaAnimation(0, 1);
		anim.setDuration(300);
		anim.setFillAfter(true);

		findViewById(R.id.reply).setVisibility(View.GONE);
		findViewById(R.id.reply).startAnimation(anim);
		
		hideInput();

		boolean asc = false;
		CheckBox cb = this.inputLayout.getmInputCheckbox();
		// The box is read and then unchecked, so the next input opens unchecked. Its value is kept
		// in asc for the choice below.
		if(cb.isChecked()){
			cb.setChecked(false);
			asc = true;
		}
		// A reply takes priority over the checkbox: when replyTarget is set, asc is ignored.
		if(replyTarget!=null){
			if(MovieDataManager.getInstance().getMovieManager().replyComment(MovieDetailActivity.this, commentRequestType, MovieDetailActivity.this, replyTarget.getId(), text)){
				showState(0);
			}
		}
		else if(asc){
			if(MovieDataManager.getInstance().getMovieManager().commentMovieAndMark(MovieDetailActivity.this, commentRequestType, MovieDetailActivity.this, movieId, text)){
				showState(0);
			}
		}
		else{
			if(MovieDataManager.getInstance().getMovieManager().commentMovie(MovieDetailActivity.this, commentRequestType, MovieDetailActivity.this, movieId, text)){
				showState(0);
			}
		}
		
		// Cleared after every submit, so the next input goes to the movie unless a new reply
		// target is picked.
		replyTarget = null;
		// From now on onBackPressed skips openPushIfEnabled.
		backConfirmEnabled = false;
        EventLogger.logEvent(this, "filmdetail_ugc_sum");
	}
	
	/**
	 * Closes the input without sending. It also unchecks the sync box and forgets the reply
	 * target, so the next input starts as a fresh movie comment.
	 */
	@Override
	public void onCancel() {
		AlphaAnimation anim = new AlphaAnimation(0, 1);
		anim.setDuration(300);
		anim.setFillAfter(true);

		findViewById(R.id.reply).setVisibility(View.GONE);
		findViewById(R.id.reply).startAnimation(anim);
		
		hideInput();
		inputLayout.getmInputCheckbox().setChecked(false);
		replyTarget = null;
	}

	/**
	 * Inline comments from the TYPE_COMMENTS reply. The comment event handlers edit this list in
	 * place and hand it back to commentListAdapter.
	 */
	private ArrayList<CommentInfo> commentList = new ArrayList<CommentInfo>();

	private List<UserInfo> commentUserList = new ArrayList<UserInfo>();

	/**
	 * From the reply's hasMore flag. When true, setupCommentSection shows the "view all" link.
	 */
	private boolean hasMoreComments = false;
	
	/**
	 * Number of hot comments at the front of the list. When it is smaller than the list,
	 * setupCommentSection limits the visible rows to it. New comments are inserted at this index
	 * so they follow the hot block. For example, with 2 hot comments in a list of 5, 2 rows show
	 * and a new comment lands at index 2.
	 */
	private int hotCommentNum = 0;
	
	private int followCommentNum = 0;
	
	private String followSummary;

	/**
	 * Size of the comment summary request, sent with offset 0.
	 */
	private int recommendPageSize = 5;

	/**
	 * These lists are cleared and refilled by their replies, so a repeated reply replaces the
	 * earlier data instead of appending to it.
	 */
	private ArrayList<MovieSetCollectionInfo> movieSetList = new ArrayList<MovieSetCollectionInfo>();

	private ArrayList<MovieInfo> recommendMovies = new ArrayList<MovieInfo>();

	private ArrayList<MovieMarkDynamicData> markDynamicList = new ArrayList<MovieMarkDynamicData>();



	/**
	 * Handles every successful reply by its request type. TYPE_MOVIE rebuilds the header and sends
	 * the follow-up requests. The follow-up types store their data and fill the section that
	 * setupHeaderViews added hidden. Replies tagged 12, 13, 16, 17 or 20 match no branch and are
	 * ignored.
	 */
	@Override
	public void onSuccess(Response response) {
		int requestType = response.getType();

		if (requestType == TYPE_MOVIE) {
			movieInfo = (MovieInfo) response.getData();
			
			// Computed before the header is built, because the info layout, the news section
			// placement and several event names depend on it.
			isHotMovie = null != movieInfo && null != movieInfo.getStatData() && movieInfo.getStatData().isHotTemplate();
			
			// Replaces state 0, which was set when the request was sent.
			showState(3);

			setupHeaderViews();

			if (null != movieInfo) {
				// Personal states (marks, watch state, friends' comments) come from a separate
				// request keyed by the movie's info key. Only signed-in users send it.
				if (!MovieDataManager.getInstance().getAccountManager().isLoggedOut()) {
					List<String> infoCodes = new ArrayList<String>();
					infoCodes.add(InfoUtils.buildInfoKey(movieInfo));
					MovieDataManager.getInstance().getFeedManager().fetchPersonalStat(TYPE_USERS, this, infoCodes);
				}
			}

			// 获取评论列表
			MovieRequest movieRequest = MovieDataManager.getInstance().getMovieManager();
			
			// Comments are fetched unless the stat data's privileges mark the movie as closed to
			// comments. With no detail or no stat data they are fetched as well. When closed, the
			// bottom bar and the bottom comment view are hidden.
			if (null == movieInfo || null == movieInfo.getStatData() || !MovieStateInfo.isNoComment(movieInfo.getStatData().getPrivileges())) {
				// The send result is not used. The comment bar is shown whether or not the request
				// went out.
				if (movieRequest.listSummaryMovieComments(TYPE_COMMENTS, this, movieId, 0, recommendPageSize)) {
				}
				// bottomCommentView was just recreated by setupHeaderViews, so its visibility has
				// to be set again on every TYPE_MOVIE reply.
				commentContainer.setVisibility(View.VISIBLE);
				if (null != bottomCommentView) {
					bottomCommentView.setVisibility(View.VISIBLE);
				}
			} else {
				if (null != bottomCommentView) {
					bottomCommentView.setVisibility(View.GONE);
				}
				commentContainer.setVisibility(View.GONE);
			}

			// 获取推荐电影
			if (movieRequest.listRecommendMovies(TYPE_RECOMMEND_MOVIES, this, movieId, 0, 18)) {
			}

			//获取电影相关的专题
			if (movieRequest.listCustomMovieSheetsByMovie(TYPE_RELATED_MOVIE_SETS, this, movieId, 0, 3)) {
			}

			//获取电影相关的动态信息（ 收藏了等）
			if (movieRequest.listMovieDynamicInfo(TYPE_MOVIE_STATES, this, movieId, 0, 40)) {
			}
            
            // Related groups, tagged TYPE_GROUPINFO. The reply fills the section added hidden by
            // addGroupSection.
            if(MovieDataManager.getInstance().getOpusManager().listMovieRelationGroupInfo(TYPE_GROUPINFO, this, 8, 0, movieId)){
            
            }

            // Already-seen data is requested only for signed-in users. Signed out, the
            // already-seen card never gets its views and stays hidden.
            if(!MovieDataManager.getInstance().getAccountManager().isLoggedOut()) {
                if (movieRequest.getMovieAlreadySeeData(TYPE_ALREADY_SEE, this, movieId)) {
                }
            }
            
            if(isHotMovie){
            	EventLogger.logEventWithParam(this, "hotmovie", "movieId", movieId + "");
            }
			
		} else if (TYPE_COMMENTS == requestType) {
			// Cleared first, so a repeated reply replaces the list. A reply with a null or empty
			// list leaves it empty, and setupCommentSection then shows the empty-state tip.
			commentList.clear();
			CommentInfoGroup commentInfoGroup = (CommentInfoGroup) response.getData();
			if (null != commentInfoGroup.getCommentList() && commentInfoGroup.getCommentList().size() > 0) {
				commentList.addAll(commentInfoGroup.getCommentList());
			}

			hasMoreComments = commentInfoGroup.hasMore();
			
			hotCommentNum = commentInfoGroup.getHotNum();
			
			followCommentNum = commentInfoGroup.getFollowNum();
			followSummary = commentInfoGroup.getFollowSummary();
			
			// Replaced by the reply's own list object, which may be null. It is passed to the
			// adapter together with the comments.
			commentUserList = commentInfoGroup.getUserInfoList();
			
			setupCommentSection();
		} else if (TYPE_RECOMMEND_MOVIES == requestType) {
			recommendMovies.clear();
			MovieInfoGroup3 recommendInfoGroup = (MovieInfoGroup3) response.getData();
			if (null != recommendInfoGroup.getMovieDataList() && recommendInfoGroup.getMovieDataList().size() > 0) {
				recommendMovies.addAll(recommendInfoGroup.getMovieDataList());
			}
			setupRecommendMovies();
		} else if (TYPE_RELATED_MOVIE_SETS == requestType) {
			movieSetList.clear();
			MovieSetCollectionInfoGroup movieSetCollectionInfo = (MovieSetCollectionInfoGroup) response.getData();
			if (null != movieSetCollectionInfo.getMovieSetList() && movieSetCollectionInfo.getMovieSetList().size() > 0) {
				movieSetList.addAll(movieSetCollectionInfo.getMovieSetList());
			}
			setupMovieSets();
		} else if (TYPE_MOVIE_STATES == requestType) {
			markDynamicList.clear();
			MovieDynamicData data = (MovieDynamicData) response.getData();
			if (null != data.getMarkDynamicInfoList() && data.getMarkDynamicInfoList().size() > 0) {
				markDynamicList.addAll(data.getMarkDynamicInfoList());
			}
			setupMovieComments();
		} else if (TYPE_USERS == requestType) {

			// Looks up this movie's personal data under the same info key used for the request and
			// merges it into movieInfo. The merged result is stored only when it is still a
			// MovieInfo. After that the seen card, the collect buttons and the friends chip are
			// redrawn.
			if (null != movieInfo) {
                ResourcePersonalData rpData = (ResourcePersonalData) response.getData();
				String infoCode = InfoUtils.buildInfoKey(movieInfo);
				PersonalData personalData = rpData.getPersonalData1().get(infoCode);
				if (InfoUtils.fillStates(movieInfo, personalData, null) instanceof MovieInfo) {
					movieInfo = (MovieInfo) InfoUtils.fillStates(movieInfo, personalData, null);

					refreshAlreadySeeState();
					refreshCollectState();
					refreshFollowCommentText();
				}
			}

		} else if (TYPE_GROUPINFO == requestType) {
			groupInfoGroup = (GroupInfoGroup) response.getData();
			setupGroupSection();
		}else if (commentRequestType == requestType) {
			// A comment, comment-plus-mark or reply was sent: the page returns to state 3 and the
			// typed text is cleared.
			showState(3);
			clearInputText();
		} else if (TYPE_ALREADY_SEE == requestType) {
			// Only a reply with non-null data fills the already-seen fields. Otherwise the card
			// keeps whatever it showed before.
			MovieUserAlreadySeeInfo movieUserAlreadySeeInfo = (MovieUserAlreadySeeInfo) response.getData();
			MovieUserAlreadySeeData data = movieUserAlreadySeeInfo.getUserAlreadySeeData();
			if (null != data) {
				if (null != data.getMovieJudgeData()) {
					// Divides the stored points by ten and rounds up to get the star count. For
					// example, 73 gives 7.3 and then 8, while 70 gives exactly 7.
					myPoint = (int) Math.ceil(data.getMovieJudgeData().getPoints() / 10.0);
					if (null != data.getMovieJudgeData().getComment()) {
						myCommentText = data.getMovieJudgeData().getComment().getComments();
					}
				}

				// These counts are read whether or not judge data exists. judgeTime is set only
				// when judge data exists, so an earlier value can remain.
				alreadySeeYearNum = data.getAlreadySeeNumCurYear();
				alreadySeeNum = data.getAlreadySeeNum();
				sameJudgeNum = data.getSameJudgeNum();
				if (null != data.getMovieJudgeData()) {
					judgeTime = data.getMovieJudgeData().getJudgeTime();
				}
				// Builds the card's views on the first reply. refreshAlreadySeeState then decides
				// whether the card is visible.
				setupAlreadySeeView();
			}


		} else if (11 == requestType) {
			// Reply to the collect request that onCollectClick sends with tag 11. With code 1, an
			// operate record, a non-negative rule value and a known grade for the current user, a
			// higher returned grade refreshes the user level and opens the identity page.
			// Otherwise the collection page is armed through pendingMark.
			JudgeCommentInfo judgeCommentInfo = (JudgeCommentInfo) response.getData();
			if (judgeCommentInfo.getCode() == 1 && null != judgeCommentInfo.getUserOperate()) {
				UserOperateInfo userOperate = judgeCommentInfo.getUserOperate();
				// Every link of the current user's grade is null-checked, because the comparison
				// below reads the grade number.
				if (null != userOperate && userOperate.getRuleValue() >= 0 && null != MovieDataManager.getInstance () && null != MovieDataManager.getInstance().getAccountManager() && null != MovieDataManager.getInstance().getAccountManager().currentUserInfo() && null != MovieDataManager.getInstance().getAccountManager().currentUserInfo().getGrade()) {
					if (userOperate.getGrade() > MovieDataManager.getInstance().getAccountManager().currentUserInfo().getGrade().getGrade()) {
						MovieDataManager.getInstance().getDataStoreManager().refreshUserLevel(new ResponseListener() {
							@Override
							public void onSuccess(Response response) {
								AppNavigator.openUserIdentity(MovieDetailActivity.this, ((UserLevelDetailBean) response.getData()).getGradeDetail());
							}

							@Override
							public void onFailure(Response response) {}
						});
					} else {
						pendingMark = true;
						userOperateInfo = userOperate;
						// If onCountRemoved has already set pendingMarkDone, both halves are in
						// and the page opens now. Otherwise onCountRemoved opens it when its mark
						// event arrives.
						if ( pendingMark && pendingMarkDone) {
							pendingMark = false;
							pendingMarkDone = false;
							AppNavigator.openMovieDetailCollectionMovieSet(this, movieInfo.getPersonalizedData().getMarkState(), movieId, movieInfo, userOperateInfo);
						}
					}
				}
			}
		}
	}

	/**
	 * Only a failed detail load changes the page: code 18 selects state 2 and any other code state
	 * 1. Failed follow-up requests leave their sections hidden. Any other failed request, such as
	 * a comment send, mark or praise, returns the page to state 3.
	 */
	@Override
	public void onFailure(Response response) {
		int requestType = response.getType();

		if (requestType == TYPE_MOVIE) {
			// State 2 is kept apart from state 1 for response code 18.
			if (18 == response.getCode()) {
				showState(2);
			} else {
				showState(1);
			}

		} else if (TYPE_COMMENTS == requestType) {

		} else if (TYPE_RECOMMEND_MOVIES == requestType) {

		} else if (TYPE_RELATED_MOVIE_SETS == requestType) {

		} else if (TYPE_MOVIE_STATES == requestType) {

		} else if (TYPE_USERS == requestType) {

		}else if (TYPE_GROUPINFO == requestType) {

		} else if (TYPE_ALREADY_SEE == requestType) {


		} else {
			// Reached by commentRequestType and the literal tags 11, 12, 13, 16, 17 and 20. It
			// ends the state 0 shown when such a request was sent.
			showState(3);
		}
	}

	// 分类标签滚动定位用的头部子视图下标
	private int actionAnchorA = -1;

	/**
	 * Anchors A, B and C are headerLayout child indexes that the three tabs jump to. A is the
	 * first section after the info card, the already-seen card and the hot news. B is the first
	 * section after the comment-side sections (articles, labels, comments, groups). C is the first
	 * section after the information-side sections (synopsis, cast, images, news). -1 means no
	 * target.
	 */
	private int actionAnchorB = -1;

	private int actionAnchorC = -1;

	/**
	 * Set by sections that come after the counted ones. At the end of setupHeaderViews they move
	 * each anchor from the last counted section to the section after it.
	 */
	private boolean hasHeaderA = false;

	private boolean hasHeaderB = false;

	private boolean hasHeaderC = false;

	private boolean reserved = false;

	/**
	 * Resets the anchors, then adds every section in a fixed order. Each add method advances only
	 * the anchors its section lies before, so the call order here defines the tab targets.
	 * Reordering sections means changing which counters each add method touches.
	 */
	private void setupHeaderViews() {

		actionAnchorA = -1;

		actionAnchorB = -1;

		actionAnchorC = -1;

		hasHeaderA = false;

		hasHeaderB = false;

		hasHeaderC = false;

		// Collect is always shown. Share is shown when there is a share URL or a play source. The
		// report menu is shown only with a play source.
		findViewById(R.id.act_collect).setVisibility(View.VISIBLE);
		if ((null != movieInfo && null != movieInfo.getMovieIntroInfo() && !TextUtils.isEmpty(movieInfo.getMovieIntroInfo().getShareUrl())) || (movieInfo.getStatData() != null && movieInfo.getStatData().hasPlaySource())) {
			findViewById(R.id.act_share).setVisibility(View.VISIBLE);
		}
		if (movieInfo != null && movieInfo.getStatData() != null && movieInfo.getStatData().hasPlaySource()) {
			findViewById(R.id.act_menu).setVisibility(View.VISIBLE);
		}
		findViewById(R.id.reply).setVisibility(View.GONE);

		// The old header has to be removed before the new one is added. Otherwise a second
		// TYPE_MOVIE reply, for example after onRetry, would stack two headers and the child
		// indexes would point into the wrong one.
		if (null != headerLayout) {
			listView.removeHeaderView(headerLayout);
		}
		headerLayout = (LinearLayout) View.inflate(this, R.layout.layout_list_head, null);
		listView.addHeaderView(headerLayout);

		// The info card is added first. Together with the already-seen card added next, it takes
		// indexes 0 and 1, and every anchor counts past both.
		addInfoSection(headerLayout);
		
		addAlreadySeeView(headerLayout);
		
		addHotNewsSection(headerLayout);

		addArticleSection(headerLayout);
		
		addLabelSection(headerLayout);
		
		addCommentSection(headerLayout);
		
		addGroupSection(headerLayout);

		addIntroSection(headerLayout);
		
		addRoleSection(headerLayout);

		addImageSection(headerLayout);
        
        addNewsSection(headerLayout);

		addRecommendTitle(headerLayout);
		
		addMovieSetsContainer(headerLayout);

		addRecommendMoviesContainer(headerLayout);

		// The recommend title is always added and sets all three flags, so each anchor moves one
		// step here. For example, with info, seen card, labels, comments, groups, synopsis, cast
		// and images, the counters reach A=1, B=4 and C=7. After this step they are A=2 (labels),
		// B=5 (synopsis) and C=8 (recommend title).
		if (hasHeaderA) {
			actionAnchorA++;
		}
		if (hasHeaderB) {
			actionAnchorB++;
		}
		if (hasHeaderC) {
			actionAnchorC++;
		}
		// When there are no information-side sections, B and C point at the same child. C is then
		// dropped, so tab 3 does nothing and onScrolled never selects it.
		if (actionAnchorB == actionAnchorC) {
			actionAnchorC = -1;
		}

		// The spacer and the bottom comment view are appended after the anchors are final. They
		// come after every target, so they shift no indexes.
		View bottom = View.inflate(this, R.layout.item_list_bottom, null);
		headerLayout.addView(bottom);
		
		// Recreated on every build. onSuccess sets its visibility right after this method returns,
		// according to the comment privilege.
		bottomCommentView = View.inflate(this, R.layout.activity_movie_detail2_bottom_comment, null);
        headerLayout.addView(bottomCommentView);

		// The first-visit tip is positioned above markText, so it waits for a layout pass that
		// gives that view a position. The listener removes itself after one call, using the API 16
		// method where it exists and the older name before that.
		markText.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				showGuideTipsIfNeeded();
				// 移除Global Layout监听器。
				if (Build.VERSION.SDK_INT >= 16) {
					markText.getViewTreeObserver().removeOnGlobalLayoutListener(this);
				} else {
					markText.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				}
			}
		});
	}
	
	/**
	 * Already-seen data from the TYPE_ALREADY_SEE reply or from the score page result in
	 * onActivityResult. refreshAlreadySeeState renders these values, and the card's share button
	 * passes them on.
	 */
	private int alreadySeeYearNum;
	private int alreadySeeNum;
	private int sameJudgeNum;
	private String myCommentText;
	private int myPoint;
	private String judgeTime;

	/**
	 * Adds the hidden card right after the info card. It advances all three anchors, so it is
	 * never a tab target itself but moves every target one index further.
	 */
	private void addAlreadySeeView(LinearLayout layout) {
		alreadySeeView = View.inflate(this, R.layout.activity_movie_detail2_already_see, null);
		alreadySeeView.setVisibility(View.GONE);
		layout.addView(alreadySeeView);
		
		actionAnchorA += 1;
		actionAnchorB += 1;
		actionAnchorC += 1;
	}
	
	/**
	 * Looks up the card's views and wires its write and share actions. It runs on each
	 * TYPE_ALREADY_SEE reply. The card is hidden again here, and refreshAlreadySeeState decides
	 * whether it shows.
	 */
	private void setupAlreadySeeView() {
		rateText = (TextView) alreadySeeView.findViewById(R.id.rate_text);
		starBar = (StarBar) alreadySeeView.findViewById(R.id.starbar);
		dateText = (TextView) alreadySeeView.findViewById(R.id.date);
		movieNumText = (TextView) alreadySeeView.findViewById(R.id.movie_num);
		commentText = (TextView) alreadySeeView.findViewById(R.id.comment);
		writeText = (TextView) alreadySeeView.findViewById(R.id.write_text);
		View writeLayout = alreadySeeView.findViewById(R.id.write_layout);
		shareText = (TextView) alreadySeeView.findViewById(R.id.share);
		bigView = alreadySeeView.findViewById(R.id.big_view);
		
		// The top padding is 16dp on the hot layout with a trailer and 6dp otherwise. The other
		// three sides are always 16dp.
		int padding = DensityUtil.dip2px(this, 16);
		if(isHotMovie && movieInfo.getVideoList() != null && movieInfo.getVideoList().size() > 0){
			bigView.setPadding(padding, padding, padding, padding);
		}
		else{
			bigView.setPadding(padding, DensityUtil.dip2px(this, 6), padding, padding);
		}
		
		// Logs an edit event for a watched movie (watch state 1), or else for a marked one (mark
		// state 1). It then opens the score page the same way as the seen button.
		writeLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (null != alreadySeeView) {
					if (null != movieInfo && null != movieInfo.getPersonalizedData() && movieInfo.getPersonalizedData().getWatchState() == 1) {
						EventLogger.logEvent(MovieDetailActivity.this, "filmdetail_seen_edit");
					} else if (null != movieInfo && null != movieInfo.getPersonalizedData() && movieInfo.getPersonalizedData().getMarkState() == 1){
						EventLogger.logEvent(MovieDetailActivity.this, "filmdetail_collect_edit");
					}
				}

				onMarkSeenClick();
			}
		});

		// Opens the share card with the stored score, comment and counts. The card must therefore
		// be filled by the reply or the score result for these values to be current.
		shareText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AppNavigator.openMovieCard(MovieDetailActivity.this, movieId, movieInfo, false, myPoint, myCommentText, alreadySeeYearNum, alreadySeeNum, true);
				EventLogger.logEvent(MovieDetailActivity.this, "filmdetail_seen_share");
			}
		});
		
		// Hidden here in every case. The refresh below shows it again when the movie is watched or
		// marked.
		alreadySeeView.setVisibility(View.GONE);
		
		refreshAlreadySeeState();
	}

	/**
	 * The flag is cleared after the first call, so later layout passes do not show the tip again.
	 */
	private void showGuideTipsIfNeeded() {
		if (guideShown) {
			showCollectTips();
			guideShown = false;
		}
	}

	private BoboPopup collectTipPopup;

	private BoboPopup watchedTipPopup;

	/**
	 * Dismisses any tips still open, shows the collect tip above markText, and on its dismissal
	 * shows the seen tip above markLayout. The two tips therefore appear one after the other.
	 */
	private void showCollectTips() {
		if (null != collectTipPopup) {
			collectTipPopup.getPopupWindow().dismiss();
		}
		if (null != watchedTipPopup) {
			watchedTipPopup.getPopupWindow().dismiss();
		}

		collectTipPopup = new BoboPopup(this);
		// Offset 25dp to the left and 4dp upward from the anchor view.
		collectTipPopup.showAbove(R.drawable.tips_shoucangyingpian, markText, -DensityUtil.dip2px(this, 25), -DensityUtil.dip2px(this, 4));

		// The second tip is created only when the first is dismissed, so the two never show
		// together.
		collectTipPopup.setDismissCallback(new BoboPopup.DismissCallback() {
			@Override
			public void onDismissed() {
				// 显示 看过了
				watchedTipPopup = new BoboPopup(MovieDetailActivity.this);
				watchedTipPopup.showAbove(R.drawable.tips_yikan, markLayout, -DensityUtil.dip2px(MovieDetailActivity.this, 70), 0);
			}
		});
	}

	/**
	 * Always added. It sets all three flags, so each anchor advances by one at the end of
	 * setupHeaderViews.
	 */
	private void addRecommendTitle(LinearLayout dest) {
		View bottom = View.inflate(this, R.layout.activity_movie_detail2_recommend_text, null);
		dest.addView(bottom);

		hasHeaderA = true;
		hasHeaderB = true;
		hasHeaderC = true;
	}

	/**
	 * Splits recommendMovies into pages of six for the pager. A new page starts at indexes 0, 6,
	 * 12 and so on, and the current page is added when the last element is reached. For example,
	 * 14 movies give pages of 6, 6 and 2, and 18 give three full pages. An empty list gives no
	 * pages.
	 */
	private List<List<MovieInfo>> buildPages() {

		List<List<MovieInfo>> pages = new ArrayList<List<MovieInfo>>();

		List<MovieInfo> page = null;

		for (int i = 0; i < recommendMovies.size(); i++) {

			if (0 == i) {
				page = new ArrayList<MovieInfo>();
				page.add(recommendMovies.get(i));
			} else {
				// A multiple of six closes the previous page and starts the next with this movie.
				// Index 0 is handled above because it has no previous page.
				if (0 == (i % 6)) {
					pages.add(page);

					page = new ArrayList<MovieInfo>();
					page.add(recommendMovies.get(i));
				} else {
					page.add(recommendMovies.get(i));
				}
			}

			// Closes the last, possibly partial page. The loop adds a page only when the next one
			// starts, so without this step the final page would be lost.
			if (i == recommendMovies.size() - 1) {
				pages.add(page);
			}
		}
		return pages;
	}

	/**
	 * Shows the recommendation pager only when the reply brought movies. Otherwise the section
	 * stays hidden. Each reply builds a new adapter, which is kept for onCountRemoved.
	 */
	private void setupRecommendMovies() {
		if (null != recommendMovies && null != recommendMovies) {
			if (recommendMovies.size() > 0) {
				recommendSectionView.setVisibility(View.VISIBLE);

				((TextView) recommendSectionView.findViewById(R.id.tip_title)).setText("你可能会喜欢的影片");

				LinearLayout alayout = (LinearLayout) recommendSectionView.findViewById(R.id.viewpager_layout);
				final ViewPager pager = (ViewPager) recommendSectionView.findViewById(R.id.viewpager);
				alayout.setTag(pager);
				// Touches on the wrapper layout are forwarded to the pager stored in its tag, so
				// swipes on the area around the pager still turn pages.
				alayout.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						ViewPager pager2 = (ViewPager) v.getTag();
						return pager2.dispatchTouchEvent(event);
					}
				});
				MovieSetPagerAdapter adapter = new MovieSetPagerAdapter(this);
				adapter.setPosterClickListener(this);
				adapter.setCollectClickListener(this);
				pager.setAdapter(adapter);
				adapter.setPages(buildPages());
				// Keeps two pages on each side of the current one in memory.
				pager.setOffscreenPageLimit(2);
				pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
					@Override
					public void onPageScrolled(int i, float v, int i1) {

					}

					@Override
					public void onPageSelected(int i) {
						// Logged on every page change, in either direction.
						EventLogger.logEvent(MovieDetailActivity.this, "filmdetail_recommendfilm_more");
					}

					@Override
					public void onPageScrollStateChanged(int i) {

					}
				});
				// Only the adapter of the newest reply is kept, and that is the one onCountRemoved
				// updates.
				this.recommendAdapter = adapter;
			}
		}
	}

	/**
	 * Added hidden after the collections section. It sets all three flags like the recommend
	 * title.
	 */
	private void addRecommendMoviesContainer(LinearLayout dest) {
		recommendSectionView = View.inflate(this, R.layout.activity_movie_detail2_recommendmovies_container, null);
		recommendSectionView.setVisibility(View.GONE);
		dest.addView(recommendSectionView);
		hasHeaderA = true;
		hasHeaderB = true;
		hasHeaderC = true;
	}

	/**
	 * Fills the collections section with a vertical list of the sets that contain this movie. The
	 * request asked for three. An item click opens the set through openMovieSet. The adapter is
	 * kept so that collect changes can refresh it.
	 */
	private void setupMovieSets() {
		if (null != movieSetList && null != movieSetList) {
			if (movieSetList.size() > 0) {
				movieSetSectionView.setVisibility(View.VISIBLE);

				((TextView) movieSetSectionView.findViewById(R.id.tip_title)).setText(movieInfo.getMovieIntroInfo().getTitle() + " 被收藏在这些影单中");
				movieSetSectionView.findViewById(R.id.expand).setVisibility(View.GONE);

				RecyclerView recyclerView = (RecyclerView) movieSetSectionView.findViewById(R.id.list);
				recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
				// A 0.4dp divider in the 15% black colour, inset 16dp on the left and right.
				recyclerView.addItemDecoration(new DividerItemDecoration(this, 1, DensityUtil.dip2px(this, 0.4f), getResources().getColor(R.color.color_black_15), DensityUtil.dip2px(this, 16), DensityUtil.dip2px(this, 16), 0, 0));
				MovieSetAdapter2 movieSetAdapter22 = new MovieSetAdapter2(this);
				movieSetAdapter22.setMovieSets(movieSetList);
				movieSetAdapter22.setShowMark(true);
				movieSetAdapter22.setListener(this);
				recyclerView.setAdapter(movieSetAdapter22);

				movieSetAdapter22.setOnItemClickListener(new ItemClickAdapter.OnItemClickListener() {
					@Override
					public void onItemClick(View view, int position) {
						// The position indexes movieSetList, the same list the adapter was given.
						MovieSetCollectionInfo movieSetCollectionInfo = movieSetList.get(position);
						openMovieSet(movieSetCollectionInfo);
						EventLogger.logEventWithParam(MovieDetailActivity.this, "filmdetail_filmlist", "movieSetName", movieSetCollectionInfo.getMovieSet().getName());
					}
				});

				movieSetAdapter = movieSetAdapter22;
			}
		}
	}

	/**
	 * Added hidden after the recommend title. It sets all three flags.
	 */
	private void addMovieSetsContainer(LinearLayout dest) {
		movieSetSectionView = View.inflate(this, R.layout.activity_movie_detail2_recommendmoviesets_container, null);
		movieSetSectionView.setVisibility(View.GONE);
		dest.addView(movieSetSectionView);
		hasHeaderA = true;
		hasHeaderB = true;
		hasHeaderC = true;
	}

	/**
	 * Adds the trailer and stills strip when the movie has videos or images. With a video, the
	 * first cell is the trailer poster and the stills are shifted by one. Without a video the
	 * adapter holds only stills. The section advances C only, since it lies before the tab-3
	 * target.
	 */
	private void addImageSection(LinearLayout dest) {
		if (movieInfo != null) {

			if ((null != movieInfo.getVideoList() && movieInfo.getVideoList().size() > 0) || (null != movieInfo.getImageList() && movieInfo.getImageList().size() > 0)) {
				final View imageSectionView = View.inflate(this, R.layout.activity_movie_detail2_image_container, null);
				// The title depends on the content: both videos and images, videos only, or images
				// only.
				if ((null != movieInfo.getVideoList() && movieInfo.getVideoList().size() > 0) && (null != movieInfo.getImageList() && movieInfo.getImageList().size() > 0)) {
					((TextView) imageSectionView.findViewById(R.id.tip_title)).setText("预告片/剧照");
				} else if ((null != movieInfo.getVideoList() && movieInfo.getVideoList().size() > 0)) {
					((TextView) imageSectionView.findViewById(R.id.tip_title)).setText("预告片");
				} else {
					((TextView) imageSectionView.findViewById(R.id.tip_title)).setText("剧照");
				}

				((TextView) imageSectionView.findViewById(R.id.more)).setText("更多");
				((ImageView) imageSectionView.findViewById(R.id.more_icon)).setImageResource(R.drawable.found_recommend_more_selector);
				imageSectionView.findViewById(R.id.more_container).setVisibility(View.VISIBLE);

				imageSectionView.findViewById(R.id.card).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						AppNavigator.openMovieImage(MovieDetailActivity.this, movieId, 1);
					}
				});
				HorizontalListView imageList = (HorizontalListView) imageSectionView.findViewById(R.id.list);
				if (null != movieInfo.getVideoList() && movieInfo.getVideoList().size() > 0) {
					MoviePosterHeaderAdapter movieImageAdapter = new MoviePosterHeaderAdapter(this);
					// Only the first video's poster is shown, followed by all stills.
					movieImageAdapter.setData(movieInfo.getVideoList().get(0).getImageUrl(), movieInfo.getImageList());
					imageList.setAdapter(movieImageAdapter);

					imageList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							// With a video, cell 0 opens the trailer and every other cell opens
							// the gallery at position - 1. For example, tapping position 3 opens
							// still 2.
							if (position == 0) {
								// 视频
								AppNavigator.openMovieImage(MovieDetailActivity.this, movieId, 0);
								EventLogger.logEventWithParam(MovieDetailActivity.this, "filmdetail_playtrailer_111", "movieId", movieId + "");
							} else {
								// Builds one caption per image. It holds the author and the first
								// space-separated part of the publish time, or the author only, or
								// that time part only, or an empty string when neither is present.
								ArrayList<String> descList = new ArrayList<String>();
								for (int i = 0; i < movieInfo.getImageDataList().size(); i++) {
									MoviePhotoInfo personalizedInfo = movieInfo.getImageDataList().get(i);
									// An empty publish time gives a one-element array holding an
									// empty string, so time[0] is always readable.
									String time[] = TextUtils.isEmpty(personalizedInfo.getPublishTime()) ? new String[]{""} : personalizedInfo.getPublishTime().split(" ");
									String desc = "";
									if (!TextUtils.isEmpty(personalizedInfo.getAuthor()) && !TextUtils.isEmpty(personalizedInfo.getPublishTime())) {
										desc = "来自：" + personalizedInfo.getAuthor() + "    时间：" + time[0];
									} else if (!TextUtils.isEmpty(personalizedInfo.getAuthor())) {
										desc = "来自：" + personalizedInfo.getAuthor();
									} else {
										if (!TextUtils.isEmpty(personalizedInfo.getPublishTime())) {
											desc = "时间：" + time[0];
										} else {
											desc = "";
										}
									}
									descList.add(desc);
								}

								// Opens the gallery on the still that was tapped, passing the
								// captions.
								AppNavigator.openImageGalleryForMovie(MovieDetailActivity.this, movieInfo.getImageList(), position - 1, descList, movieId, true);

								EventLogger.logEventWithParam(MovieDetailActivity.this, "filmdetail_still", "movieId", movieId + "");

							}
						}
					});

				} else {
					// Without a video, cell positions match the still indexes directly.
					MoviePosterAdapter movieImageAdapter = new MoviePosterAdapter(this);
					movieImageAdapter.setPosters(movieInfo.getImageList());

					imageList.setAdapter(movieImageAdapter);

					imageList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							ArrayList<String> descList = new ArrayList<String>();
							for (int i = 0; i < movieInfo.getImageDataList().size(); i++) {
								MoviePhotoInfo personalizedInfo = movieInfo.getImageDataList().get(i);
								String time[] = TextUtils.isEmpty(personalizedInfo.getPublishTime()) ? new String[]{""} : personalizedInfo.getPublishTime().split(" ");
								String desc = "";
								if (!TextUtils.isEmpty(personalizedInfo.getAuthor()) && !TextUtils.isEmpty(personalizedInfo.getPublishTime())) {
									desc = "来自：" + personalizedInfo.getAuthor() + "    时间：" + time[0];
								} else if (!TextUtils.isEmpty(personalizedInfo.getAuthor())) {
									desc = "来自：" + personalizedInfo.getAuthor();
								} else {
									if (!TextUtils.isEmpty(personalizedInfo.getPublishTime())) {
										desc = "时间：" + time[0];
									} else {
										desc = "";
									}
								}
								descList.add(desc);
							}

							// Unlike the video branch, the position is passed without subtracting
							// one.
							AppNavigator.openImageGalleryForMovie(MovieDetailActivity.this, movieInfo.getImageList(), position, descList, movieId, true);
							EventLogger.logEventWithParam(MovieDetailActivity.this, "filmdetail_still", "movieId", movieId + "");
						}
					});
				}

				dest.addView(imageSectionView);
				// Sets the A and B flags and advances C, so C's target moves past this
				// information-side section.
				hasHeaderA = true;
				hasHeaderB = true;
				actionAnchorC += 1;
			}
		}
	}

	/**
	 * Adds the cast strip when the movie has directors or actors. The adapter combines both lists,
	 * and a tap opens the person at that adapter position. The section advances C only.
	 */
	private void addRoleSection(LinearLayout dest) {
		//影人
		if (null != movieInfo && ((null != movieInfo.getDirectorInfoList() && movieInfo.getDirectorInfoList().size() > 0) || (null != movieInfo.getActorInfoList() && movieInfo.getActorInfoList().size() > 0))) {
			View roleSectionView = View.inflate(this, R.layout.activity_movie_detail2_role_container, null);
			((TextView) roleSectionView.findViewById(R.id.tip_title)).setText("影人信息");
			((TextView) roleSectionView.findViewById(R.id.more)).setText("更多");
			((ImageView) roleSectionView.findViewById(R.id.more_icon)).setImageResource(R.drawable.found_recommend_more_selector);
			roleSectionView.findViewById(R.id.more_container).setVisibility(View.VISIBLE);

			roleSectionView.findViewById(R.id.card).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					AppNavigator.openMoviePerson(MovieDetailActivity.this, movieInfo, movieId);
				}
			});

			HorizontalListView roleListView = (HorizontalListView) roleSectionView.findViewById(R.id.list);
			final MovieCastAdapter movieCastAdapter = new MovieCastAdapter(this);
			// Directors and actors go into one adapter. getItem(position) is what the click reads
			// back.
			movieCastAdapter.setData(movieInfo.getDirectorInfoList(), movieInfo.getActorInfoList());
			roleListView.setAdapter(movieCastAdapter);

			roleListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					MoviePersonSimpleInfo person = (MoviePersonSimpleInfo) movieCastAdapter.getItem(position);
					AppNavigator.openPersonDetail(MovieDetailActivity.this, person.getId());
					EventLogger.logEvent(MovieDetailActivity.this, "filmdetail_actor");
				}
			});

			dest.addView(roleSectionView);
			// Information-side section: sets the A and B flags and advances C.
			hasHeaderA = true;
			hasHeaderB = true;
			actionAnchorC += 1;
		}
	}

	/**
	 * Adds the synopsis collapsed to seven lines with an expand toggle. A one-time pre-draw check
	 * hides the toggle when the text fits in seven lines. The section advances C only.
	 */
	private void addIntroSection(LinearLayout dest) {
		if (null != movieInfo && !TextUtils.isEmpty(movieInfo.getMovieIntroInfo().getIntro())) {
			final View introView = View.inflate(this, R.layout.activity_movie_detail2_intro_container, null);
			((TextView) introView.findViewById(R.id.tip_title)).setText("影片信息");

			final TextView contentTextView = (TextView) introView.findViewById(R.id.intro);
			// Seven lines is the collapsed height. The pre-draw check below tests the seventh
			// line, index 6, against the same limit.
			contentTextView.setMaxLines(7);
			contentTextView.setText(movieInfo.getMovieIntroInfo().getIntro());

			final TextView tipTextView = (TextView) introView.findViewById(R.id.expand_tip);
			final View expandView = introView.findViewById(R.id.expand);
			tipTextView.setText("展开");
			introView.findViewById(R.id.expand).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Collapses back to seven lines or expands to 10000, which acts as no limit.
					// The arrow icon is swapped with explicit bounds because setCompoundDrawables
					// needs them set.
					if (introExpanded) {
						contentTextView.setMaxLines(7);
						tipTextView.setText("展开");

						Drawable drawable = getResources().getDrawable(R.drawable.ic_arrow_down_12_n);
						drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
						tipTextView.setCompoundDrawables(null, null, drawable, null);
					} else {
						// 10000 lines is used as an effectively unlimited height for the expanded
						// synopsis.
						contentTextView.setMaxLines(10000);
						tipTextView.setText("收起");

						Drawable drawable = getResources().getDrawable(R.drawable.ic_arrow_up_12_n);
						drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
						tipTextView.setCompoundDrawables(null, null, drawable, null);
					}
					introExpanded = !introExpanded;
				}
			});

			// The check runs before the first draw, when the text has been laid out with the
			// seven-line limit, so the ellipsis count is available.
			contentTextView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
				@Override
				public boolean onPreDraw() {
					boolean hasEllipsis = false;
					try {
						// Reads the private mLayout field from the superclass of the view's class
						// through reflection. This expects the intro view to be a direct subclass
						// of TextView. Any failure, including a null layout, leaves hasEllipsis
						// false, and the toggle is then hidden.
						Field fld = contentTextView.getClass().getSuperclass().getDeclaredField("mLayout");
						fld.setAccessible(true);
						Layout lay = (Layout) fld.get(contentTextView);
						// Index 6 is the seventh and last line shown while collapsed. A positive
						// count means text was cut off there, so the toggle is needed.
						int ec = lay.getEllipsisCount(6);
						if (ec > 0) {
							hasEllipsis = true;
						}

					} catch (NoSuchFieldException e) {
						e.printStackTrace();
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					}

					// Without an ellipsis the whole synopsis already fits, so the toggle is
					// removed.
					if (!hasEllipsis) {
						expandView.setVisibility(View.GONE);
					} else {
						expandView.setVisibility(View.VISIBLE);
					}

					// Removed after the first call so the check runs once. Returning true lets the
					// current draw continue.
					contentTextView.getViewTreeObserver().removeOnPreDrawListener(this);
					return true;
				}
			});

			dest.addView(introView);
			hasHeaderA = true;
			hasHeaderB = true;
			actionAnchorC += 1;
		}
	}

	/**
	 * Shared by the toggle's click listener. It starts collapsed.
	 */
	private boolean introExpanded = false;

	/**
	 * Stored from the TYPE_GROUPINFO reply and read by setupGroupSection.
	 */
	private GroupInfoGroup groupInfoGroup;
	private View bottomCommentView;
	
	/**
	 * Always added, hidden. It counts as a comment-side section, so it sets the A flag and
	 * advances B and C even when no groups arrive.
	 */
	private void addGroupSection(LinearLayout dest) {
		//圈子
		groupSectionView = LayoutInflater.from(this).inflate(R.layout.activity_movie_detail2_group_container, null);
		groupSectionView.setVisibility(View.GONE);
		dest.addView(groupSectionView);
		hasHeaderA = true;
		actionAnchorB += 1;
		actionAnchorC += 1;
	}
	
	/**
	 * Shows the groups section only when the reply has at least one group. The groups go into a
	 * horizontal list. The card opens the full group list, and each group opens with source 3.
	 */
	private void setupGroupSection() {
		if (null != groupInfoGroup && null != groupInfoGroup) {
			if (null != groupInfoGroup.getGroupDataList() && groupInfoGroup.getGroupDataList().size() > 0) {
				groupSectionView.setVisibility(View.VISIBLE);
				((TextView) groupSectionView.findViewById(R.id.tip_title)).setText("相关圈子");
				groupSectionView.findViewById(R.id.card).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						AppNavigator.openAllCircle(MovieDetailActivity.this);
					}
				});
				
				RecyclerView recyclerView = (RecyclerView) groupSectionView.findViewById(R.id.recycler);
				LinearLayoutManager layoutManager = new LinearLayoutManager(this);
				layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
				recyclerView.setLayoutManager(layoutManager);

				GroupAdapter groupAdapter = new GroupAdapter(this);
				recyclerView.setAdapter(groupAdapter);
				// The groups are set after the adapter is attached to the list.
				groupAdapter.setGroups(groupInfoGroup.getGroupDataList());
				
				groupAdapter.setListener(new GroupAdapter.GroupActionListener() {
					@Override
					public void onGroupClick(int position, String id) {
						// Passes the tapped position and id, with source 3.
						AppNavigator.openCircleFrom(MovieDetailActivity.this, position, id, 3);
					}
				});
			}
		}
	}
	
	/**
	 * Always added, hidden. It counts as a comment-side section, so it sets the A flag and
	 * advances B and C.
	 */
	private void addCommentSection(LinearLayout dest) {
		commentSectionView = View.inflate(this, R.layout.activity_movie_detail2_comment_container, null);
		commentSectionView.setVisibility(View.GONE);
		dest.addView(commentSectionView);
		hasHeaderA = true;
		actionAnchorB += 1;
		actionAnchorC += 1;
	}
	
	/**
	 * Comment the input will reply to. It is set by taps on another user's comment or sub-comment
	 * and cleared after submit or cancel.
	 */
	private CommentInfo replyTarget = null;
	
	/**
	 * The user's own comment picked in the delete dialog. deleteComment sends its id.
	 */
	private CommentInfo ownReplyComment = null;

	/**
	 * Fills the comment section from the TYPE_COMMENTS reply: filter chips for all, friends and
	 * judges, the comment list, and an empty-state tip. The comment event handlers later reuse the
	 * adapter and the two title views kept here.
	 */
	private void setupCommentSection() {
		if (null != movieInfo && null != commentList) {
			commentSectionView.setVisibility(View.VISIBLE);
			
			// When the stat data is missing, a fresh MovieStateInfo is used only for reading
			// counts here. It is not stored on movieInfo.
			MovieStateInfo stateInfo = null != movieInfo.getStatData() ? movieInfo.getStatData() : new MovieStateInfo();
			MoviePersonalizedInfo personalInfo = movieInfo.getPersonalizedData();
			
			refreshFollowCommentText();

			// The "view all" link opens the full list with filter 1. Without more comments the
			// link is hidden.
			if (hasMoreComments) {
				commentSectionView.findViewById(R.id.expand).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						openCommentList(1);
						EventLogger.logEvent(MovieDetailActivity.this, "filmdetail_allcomment");
					}
				});
				((TextView) commentSectionView.findViewById(R.id.expand_tip)).setText("查看全部" + stateInfo.getCommentNum() + "条评论");
			} else {
				commentSectionView.findViewById(R.id.expand).setVisibility(View.GONE);
			}
			
			TextView commentAllText = (TextView) commentSectionView.findViewById(R.id.comment_all);
			commentAllText.setText("全部(" + stateInfo.getCommentNum() + ")");
			commentAllText.setBackgroundResource(R.drawable.shape_yellow20_coner50dp);
			commentAllText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					openCommentList(1);
					EventLogger.logEvent(MovieDetailActivity.this, "filmdetail_comment_filter_all");
				}
			});

			friendCommentText = (TextView) commentSectionView.findViewById(R.id.comment_friend);
			// Shows 0 when no personal data has arrived yet. The TYPE_USERS reply later updates it
			// through refreshFollowCommentText.
			friendCommentText.setText("好友(" + (null != personalInfo ? personalInfo.getFollowCommentNum() : 0) + ")");
			friendCommentText.setBackgroundResource(R.drawable.shape_yellow20_coner50dp);
			friendCommentText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					openCommentList(2);
				}
			});
			// The friends chip is hidden when there is no personal data or the count is zero.
			if (null == personalInfo || personalInfo.getFollowCommentNum() == 0) {
				friendCommentText.setVisibility(View.GONE);
			} else {
				friendCommentText.setVisibility(View.VISIBLE);
			}
			
			TextView commentJudgeText = (TextView) commentSectionView.findViewById(R.id.comment_judge);
			// The judges chip is hidden when there are no judge comments. Its text is still set,
			// so a later increment only has to change visibility.
			if (stateInfo.getJudgeCommentNum() == 0) {
				commentJudgeText.setVisibility(View.GONE);
			} else {
				commentJudgeText.setVisibility(View.VISIBLE);
			}
			commentJudgeText.setText("鉴毒师(" + stateInfo.getJudgeCommentNum() + ")");
			commentJudgeText.setBackgroundResource(R.drawable.shape_yellow20_coner50dp);
			commentJudgeText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					openCommentList(3);
					EventLogger.logEvent(MovieDetailActivity.this, "filmdetail_comment_filter_jury");
				}
			});

			RecyclerView recyclerView = (RecyclerView) commentSectionView.findViewById(R.id.recycler);
			CommentListAdapter2 adapter = new CommentListAdapter2(this);
			recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
			
			adapter.setShowMoreHint(true);
			adapter.setShowJudgeBadge(true);
			adapter.setShowSubCommentList(false);
			adapter.setCollapsible(true);
			adapter.setShowFollowState(true);		
			adapter.setCommentListener(this);
			adapter.setSubCommentListener(this);

			// Comments, their users and the friends footer data are passed in one call.
			adapter.setCommentsAndFooter(commentList, commentUserList, followCommentNum, followSummary);
			
			// When the list holds more than the hot comments, only the hot ones are shown. For
			// example, with 3 hot comments and 5 in the list, 3 rows show. With 5 or more hot
			// comments all 5 show.
			if(hotCommentNum < commentList.size()){
				adapter.setItemCount(hotCommentNum);
			}

			recyclerView.setAdapter(adapter);

			// With no comments, a tip invites the first comment (login first when signed out), the
			// bottom bar is shown and the chips row is hidden. onCommentAdded and onCommentRemoved
			// switch these two back.
			if(commentList.size() <= 0){
				View tipView = commentSectionView.findViewById(R.id.comment_tip);
				tipView.setVisibility(View.VISIBLE);
				commentContainer.setVisibility(View.VISIBLE);
				tipView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						EventLogger.logEvent(MovieDetailActivity.this, "filmdetail_floatcoment");
						if(MovieDataManager.getInstance().getAccountManager().isLoggedOut()){
							SessionManager.startLoginActivity(MovieDetailActivity.this);
						}
						else{
							showInput();
							setInputLength(500);
							updateCheckBoxVisibility(true);
						}
					}
				});
				commentSectionView.findViewById(R.id.judge_container).setVisibility(View.GONE);
			}
			
			// Kept for the comment event handlers, which update the list and the header texts in
			// place.
			commentListAdapter = adapter;
			
			commentTitleText = (TextView) commentSectionView.findViewById(R.id.tip_title);
			commentExpandText = (TextView) commentSectionView.findViewById(R.id.expand_tip);
		}
	}

	/**
	 * Adds the user-comment block with the judge recruitment tip and the label banner. The block
	 * counts as a comment-side section, so it sets the A flag and advances B and C. The tip shows
	 * one of two texts, picked by UserBadgeUtils.hasFlag20 of the user's privileges, and only when
	 * the matching configured URL is non-empty.
	 */
	private void addLabelSection(LinearLayout dest) {
		if (null != movieInfo) {
			View lableSectionView = View.inflate(this, R.layout.activity_movie_detail2_lable_container, null);
			((TextView) lableSectionView.findViewById(R.id.tip_title)).setText("用户评论");
			View jdsTip = lableSectionView.findViewById(R.id.jds_tip);
			TextView jdsText = (TextView) lableSectionView.findViewById(R.id.jds_text);
			// Signed-out users and judge members never see the tip.
			if (MovieDataManager.getInstance().getAccountManager().isLoggedOut()) {
				jdsTip.setVisibility(View.GONE);
			}
			else if(MovieDataManager.getInstance().getAccountManager()!=null && MovieDataManager.getInstance().getAccountManager().currentUserInfo() != null && MovieDataManager.getInstance().getAccountManager().currentUserInfo().isJudgeMember()){
				jdsTip.setVisibility(View.GONE);
			}
			else if (MovieDataManager.getInstance().getAccountManager().currentUserInfo() != null && UserBadgeUtils.hasFlag20(MovieDataManager.getInstance().getAccountManager().currentUserInfo().getPrivileges()) && !TextUtils.isEmpty(MovieDataManager.getInstance().getSensitiveWordManager().getStringConfig("JUDGE_GROUPS_APPLY_URL"))) {
				// The configured URL goes into the tip's tag, so the click listener opens
				// whichever page matches the text being shown.
				jdsTip.setVisibility(View.VISIBLE);
				jdsText.setText("您已成功解锁新技能——加入鉴毒师 \n点击申请加入，享资深影迷尊贵身份，为大众鉴片试毒");
				jdsTip.setTag(MovieDataManager.getInstance().getSensitiveWordManager().getStringConfig("JUDGE_GROUPS_APPLY_URL"));
			} else if(MovieDataManager.getInstance().getAccountManager().currentUserInfo() != null && !UserBadgeUtils.hasFlag20(MovieDataManager.getInstance().getAccountManager().currentUserInfo().getPrivileges()) && !TextUtils.isEmpty(MovieDataManager.getInstance().getSensitiveWordManager().getStringConfig("JUDGE_GROUPS_INDEX_URL"))){
				jdsTip.setVisibility(View.VISIBLE);
				jdsText.setText("您尚未达到对应级别，还不能申请加入鉴毒师 \n点击了解如何升级，获取更多鉴毒师相关介绍");
				jdsTip.setTag(MovieDataManager.getInstance().getSensitiveWordManager().getStringConfig("JUDGE_GROUPS_INDEX_URL"));
			} else{
				jdsTip.setVisibility(View.GONE);
			}
			jdsTip.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A tip that was never given a tag has no URL here, so the click does nothing.
					String url = (String) v.getTag();
					if (!TextUtils.isEmpty(url)) {
						Intent intent = new Intent(MovieDetailActivity.this, MovieWebActivity.class);
						intent.putExtra("url", url);
						startActivity(intent);

						// The event is chosen with the same hasFlag20 test that chose the text.
						if (MovieDataManager.getInstance().getAccountManager().currentUserInfo() != null && UserBadgeUtils.hasFlag20(MovieDataManager.getInstance().getAccountManager().currentUserInfo().getPrivileges())) {
							EventLogger.logEvent(MovieDetailActivity.this, "filmdetail_jurymessage_cannotregister");
						} else {
							EventLogger.logEvent(MovieDetailActivity.this, "filmdetail_jurymessage_canregister");
						}
					}
				}
			});

			// 如果数据不为空
			if (null != movieInfo.getLableList() && movieInfo.getLableList().size() > 0) {
				// Shown only when the movie has labels. Otherwise the banner area is hidden and no
				// banner is started.
				lableSectionView.findViewById(R.id.label_layout).setVisibility(View.VISIBLE);
				
				// Measures with the paint of a freshly inflated label item, so measured widths
				// match the label's text style.
				TextPaint paint = ((TextView) View.inflate(this, R.layout.activity_movie_detail2_lable_item, null)).getPaint();

				int screenWidth = DeviceInfo.screenSize[0];
				// The usable line width is the screen width minus four fixed dimensions. For
				// example, if those four add up to 308 px, a 1080 px screen leaves 772 px per
				// line.
				int maxWidth = screenWidth - getResources().getDimensionPixelSize(R.dimen.dimen_32dp) - getResources().getDimensionPixelSize(R.dimen.dimen_40dp)
						- getResources().getDimensionPixelSize(R.dimen.dimen_30dp) - getResources().getDimensionPixelSize(R.dimen.dimen_0_5dp1);
				final int itemPadding = getResources().getDimensionPixelSize(R.dimen.dimen_20dp);
				final int itemSpacing = getResources().getDimensionPixelSize(R.dimen.dimen_8dp);
				int linecount = 0;
				int curWidth = 0;
				ArrayList<ArrayList<TagItem>> cellList = new ArrayList<ArrayList<TagItem>>();
				ArrayList<TagItem> list = new ArrayList<TagItem>();
				cellList.add(list);
				// Packs labels into lines of maxWidth and groups every two lines into one banner
				// page.
				for (int i = 0, len = movieInfo.getLableList().size(); i < len; i++) {
					 
					float width = paint.measureText(movieInfo.getLableList().get(i).getWord());
					// Adding 0.5 before the int cast rounds the measured width to the nearest
					// pixel. For example, 123.6 becomes 124 and 123.4 becomes 123.
					width = width + 0.5f;
					
					int intWidth = (int) width;

					// A label fits when the used width plus its text and padding stays within
					// maxWidth. Each placed label also reserves the spacing after it. For example,
					// with maxWidth 700, padding 60, spacing 24 and texts 200 wide: 0 + 260 fits
					// (used 284), 284 + 260 fits (used 568), and 568 + 260 = 828 overflows to a
					// new line.
					if (curWidth + intWidth + itemPadding <= maxWidth) {
						// 添加到一行里面
						list.add(new TagItem(i, movieInfo.getLableList().get(i).getWord()));
						curWidth = curWidth + intWidth + itemPadding + itemSpacing;
					} else {
						// 换行
						linecount += 1;
						// The first overflow starts the second line of the same page, and the
						// second overflow starts a new page. Each list therefore holds the labels
						// of up to two lines.
						if (linecount >= 2) {
							// 换列
							list = new ArrayList<TagItem>();
							cellList.add(list);
							linecount = 0;
						}
						list.add(new TagItem(i, movieInfo.getLableList().get(i).getWord()));
						curWidth = intWidth + itemPadding + itemSpacing;
					}
				}

				// The banner takes an array of pages, so the list of pages is copied into a raw
				// array.
				ArrayList[] sources = new ArrayList[cellList.size()];
				cellList.toArray(sources);
				TagListBanner tagBanner = (TagListBanner) lableSectionView.findViewById(R.id.tag_label);
				tagBanner.setLayout(R.layout.activity_movie_detail2_lable_tag);
				tagBanner.setTags(sources);
				this.tagListBanner = tagBanner;
				// The banner starts after 300 ms unless the page is finishing. onResume also
				// starts it when the page comes back.
				ThreadUtil.postToMainDelayed(new Runnable() {
					@Override
					public void run() {
						if (!isFinishing()) {
							tagListBanner.start();
						}
					}
				}, 300L);
			} else {
				lableSectionView.findViewById(R.id.label_layout).setVisibility(View.GONE);
			}
			dest.addView(lableSectionView);
			hasHeaderA = true;
			actionAnchorB += 1;
			actionAnchorC += 1;
		}
	}

	/**
	 * Adds the critic articles list when the movie has any. The list is detailed on hot movies,
	 * and the expand link opens the full article list. The section counts as comment-side, so it
	 * sets the A flag and advances B and C.
	 */
	private void addArticleSection(LinearLayout dest) {
		if (null != movieInfo && null != movieInfo && null != movieInfo.getArticleDataList() && movieInfo.getArticleDataList().size() > 0) {
			View articleSectionView = View.inflate(this, R.layout.activity_movie_detail2_filecomment_container, null);
			((TextView) articleSectionView.findViewById(R.id.tip_title)).setText("认证用户影评");

			RecyclerView recyclerView = (RecyclerView) articleSectionView.findViewById(R.id.list);
			recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
			recyclerView.addItemDecoration(new DividerItemDecoration(this, 1, DensityUtil.dip2px(this, 0.4f), getResources().getColor(R.color.color_black_15), DensityUtil.dip2px(this, 16), DensityUtil.dip2px(this, 16), 0, 0));
			CommentAdapter2 articleAdapter = new CommentAdapter2(this);
			articleAdapter.setDetailed(isHotMovie);
			recyclerView.setAdapter(articleAdapter);
			articleAdapter.setComments(movieInfo.getArticleDataList());
			articleAdapter.setOnItemClickListener(new ItemClickAdapter.OnItemClickListener() {
				@Override
				public void onItemClick(View view, int position) {
					MovieArticleInfoEx articleInfoEx = movieInfo.getArticleDataList().get(position);
					if (null != articleInfoEx) {
						// Opens the article with source 49 and its content URL.
						AppNavigator.openMovieCriticFrom(MovieDetailActivity.this, articleInfoEx.getArticleInfo().getId(), 49, articleInfoEx.getArticleInfo().getContentUrl());
						if (isHotMovie) {
							EventLogger.logEvent(MovieDetailActivity.this, "hotmovie_review");
						} else {
							EventLogger.logEventWithParam(MovieDetailActivity.this, "comment_review_click", "articleName", articleInfoEx.getArticleInfo().getTitle());
							EventLogger.logEventWithParam(MovieDetailActivity.this, "comment_review_each", "articlePosition", "" + (position + 1));
						}
					}
				}
			});

			TextView expandTipText = (TextView) articleSectionView.findViewById(R.id.expand_tip);
			// With stat data the expand text includes the article count. Without it, a text with
			// no number is used.
			if (null != movieInfo.getStatData()) {
				expandTipText.setText("查看全部" + movieInfo.getStatData().getArticleNum() + "篇影评");
			} else {
				expandTipText.setText("查看全部影评");
			}
			expandTipText.setCompoundDrawables(null, null, null, null);
			articleSectionView.findViewById(R.id.expand).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (null != movieInfo) {
						AppNavigator.openArticleList(MovieDetailActivity.this, movieInfo, isHotMovie);
					}
				}
			});

			dest.addView(articleSectionView);
			// Comment-side section: sets the A flag and advances B and C.
			hasHeaderA = true;
			actionAnchorB += 1;
			actionAnchorC += 1;
		}
	}

	/**
	 * News strip for non-hot movies. It needs at least three items and is placed after the images
	 * as an information-side section, so it advances C only. The hot variant below tests
	 * isHotMovie the other way, so at most one of the two is added.
	 */
	private void addNewsSection(LinearLayout dest) {
		if (null != movieInfo && !isHotMovie && null != movieInfo && null != movieInfo.getLightInfoList() && movieInfo.getLightInfoList().size() >= 3) {
			EventLogger.logEvent(this, "filmdetail_havenews");
			View newsSectionView = View.inflate(this, R.layout.activity_movie_detail2_thin_information_container, null);
			((TextView) newsSectionView.findViewById(R.id.tip_title)).setText("影片热讯");
			((TextView) newsSectionView.findViewById(R.id.more)).setText("更多");
			((ImageView) newsSectionView.findViewById(R.id.more_icon)).setImageResource(R.drawable.found_recommend_more_selector);
			newsSectionView.findViewById(R.id.more_container).setVisibility(View.VISIBLE);

			newsSectionView.findViewById(R.id.card).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					AppNavigator.openInformationNews(MovieDetailActivity.this, movieId, 1, movieInfo);
					if (isHotMovie) {
						EventLogger.logEvent(MovieDetailActivity.this, "hotmovie_news");
					} else {
						EventLogger.logEvent(MovieDetailActivity.this, "filmdetail_news");
					}
				}
			});

			RecyclerView recyclerView = (RecyclerView) newsSectionView.findViewById(R.id.list);
			recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
			MovieThinInformationAdapter informationAdapter = new MovieThinInformationAdapter(this);
			informationAdapter.setShowTitle(isHotMovie);
			recyclerView.setAdapter(informationAdapter);
			informationAdapter.setItems(movieInfo.getLightInfoList());
			newsAdapter = informationAdapter;
			newsAdapter.setOnItemClickListener(new ItemClickAdapter.OnItemClickListener() {
				@Override
				public void onItemClick(View view, int position) {
					AppNavigator.openInformationNews(MovieDetailActivity.this, movieId, 1, movieInfo);
					if (isHotMovie) {
						EventLogger.logEvent(MovieDetailActivity.this, "hotmovie_news");
					} else {
						EventLogger.logEventWithParam(MovieDetailActivity.this, "filmdetail_news", "title",
								movieInfo.getLightInfoList().get(position).getLightInfo().getWords());
					}
				}
			});

			dest.addView(newsSectionView);
			hasHeaderA = true;
			hasHeaderB = true;
			actionAnchorC += 1;
		}
	}

	/**
	 * News strip for hot movies, placed right after the already-seen card. It comes before every
	 * tab target, so it advances all three anchors like the info card does.
	 */
	private void addHotNewsSection(LinearLayout dest) {
		if (null != movieInfo && isHotMovie && null != movieInfo && null != movieInfo.getLightInfoList() && movieInfo.getLightInfoList().size() >= 3) {
			EventLogger.logEvent(this, "filmdetail_havenews");
			View newsSectionView = View.inflate(this, R.layout.activity_movie_detail2_thin_information_container, null);
			((TextView) newsSectionView.findViewById(R.id.tip_title)).setText("影片热讯");
			((TextView) newsSectionView.findViewById(R.id.more)).setText("更多");
			((ImageView) newsSectionView.findViewById(R.id.more_icon)).setImageResource(R.drawable.found_recommend_more_selector);
			newsSectionView.findViewById(R.id.more_container).setVisibility(View.VISIBLE);

			newsSectionView.findViewById(R.id.card).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					AppNavigator.openInformationNews(MovieDetailActivity.this, movieId, 1, movieInfo);
					if (isHotMovie) {
						EventLogger.logEvent(MovieDetailActivity.this, "hotmovie_news");
					} else {
						EventLogger.logEvent(MovieDetailActivity.this, "filmdetail_news");
					}
				}
			});

			RecyclerView recyclerView = (RecyclerView) newsSectionView.findViewById(R.id.list);
			recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
			MovieThinInformationAdapter informationAdapter = new MovieThinInformationAdapter(this);
			informationAdapter.setShowTitle(isHotMovie);
			recyclerView.setAdapter(informationAdapter);
			informationAdapter.setItems(movieInfo.getLightInfoList());
			newsAdapter = informationAdapter;
			newsAdapter.setOnItemClickListener(new ItemClickAdapter.OnItemClickListener() {
				@Override
				public void onItemClick(View view, int position) {
					AppNavigator.openInformationNews(MovieDetailActivity.this, movieId, 1, movieInfo);
					if (isHotMovie) {
						EventLogger.logEvent(MovieDetailActivity.this, "hotmovie_news");
					} else {
						EventLogger.logEventWithParam(MovieDetailActivity.this, "filmdetail_news", "title",
								movieInfo.getLightInfoList().get(position).getLightInfo().getWords());
					}
				}
			});

			dest.addView(newsSectionView);
			// Advances A as well, so the comment tab's target starts after this strip.
			actionAnchorA += 1;
			actionAnchorB += 1;
			actionAnchorC += 1;
		}
	}

	/**
	 * Picks the hot layout when the movie is hot and has a video, and the regular layout
	 * otherwise. Either way the card comes before every target and advances all three anchors.
	 */
	private void addInfoSection(LinearLayout dest) {
		if (null != movieInfo) {
			if (isHotMovie && null != movieInfo.getVideoList() && movieInfo.getVideoList().size() > 0) {
				addHotInfoView(dest);
			} else {
				addInfoView(dest);
			}
			// The info card is always child 0, so after this step each anchor counter is 0.
			actionAnchorA += 1;
			actionAnchorB += 1;
			actionAnchorC += 1;
		}
	}

	/**
	 * Builds the hot layout: trailer image, optional highlight animation, poster with a
	 * gradient-blurred backdrop, title, type and time texts, collect, play and buy buttons, the
	 * heat rating with its sources, and the data for the guide overlay.
	 */
	private void addHotInfoView(LinearLayout dest) {
		infoScrollView = (TopBottomScrollView) View.inflate(this, R.layout.activity_movie_detail2_info2, null);
		if (null != movieInfo && null != movieInfo.getVideoList() && movieInfo.getVideoList().size() > 0) {
			infoScrollView.findViewById(R.id.movie_videoview_layout).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					AppNavigator.openMovieImage(MovieDetailActivity.this, movieId, 0);
					EventLogger.logEvent(MovieDetailActivity.this, "hotmovie_prevue");
				}
			});
			ImageView videoView = (ImageView) infoScrollView.findViewById(R.id.movie_videoview);
			if (!isFinishing()) {
				ImageLoadHelper.loadImage(this, videoView, movieInfo.getVideoList().get(0).getImageUrl() + "-w1200");
			}
		}

		RelativeLayout imageLayout = (RelativeLayout) infoScrollView.findViewById(R.id.image_layout);
		// Below API 21 the image layout's margins are cleared.
		if (Build.VERSION.SDK_INT < 21) {
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageLayout.getLayoutParams();
			layoutParams.setMargins(0, 0, 0, 0);
			imageLayout.setLayoutParams(layoutParams);
		}

		if (null != movieInfo && null != movieInfo.getHighLightsList() && movieInfo.getHighLightsList().size() > 0) {
			gifView = (ImageView) infoScrollView.findViewById(R.id.gif);
			if (!isFinishing()) {
				// The loaded drawable is cast to Glide's GifDrawable, so the first highlight is
				// expected to decode as a GIF. Summing the decoder's frame delays gives one loop's
				// duration, after which hideGifRunnable hides the view. For example, 20 frames of
				// 50 ms hide it after 1000 ms.
				ImageLoadHelper.loadImageWithCallback(this, gifView, movieInfo.getHighLightsList().get(0), new ImageLoadHelper.ImageLoadCallback() {
					@Override
					public void onStart() {}

					@Override
					public void onResourceReady(String url, Drawable drawable) {
						if (!isFinishing()) {
							// 动图播完一遍后隐藏
							com.bumptech.glide.load.resource.gif.GifDrawable gifDrawable = (com.bumptech.glide.load.resource.gif.GifDrawable) drawable;
							com.bumptech.glide.gifdecoder.GifDecoder decoder = gifDrawable.getDecoder();
							long duration = 0L;
							// getDelay(i) is the display time of frame i, so the total is the
							// length of one full loop.
							for (int i = 0; i < gifDrawable.getFrameCount(); i++) {
								duration += decoder.getDelay(i);
							}
							ThreadUtil.postToMainDelayed(hideGifRunnable, duration);
						}
					}

					@Override
					public void onFailed() {}
				});
			}
		}

		// Tapping the poster opens it alone in the gallery.
		final ImageView coverView = (ImageView) infoScrollView.findViewById(R.id.cover);
		((DSImageView) coverView).setForegroundEnable(true);
		coverView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (null != movieInfo && null != movieInfo.getMovieIntroInfo()) {
					ArrayList<String> imageUrls = new ArrayList<String>();
					imageUrls.add(movieInfo.getMovieIntroInfo().getImg());
					AppNavigator.openImageGalleryOfMovieType(MovieDetailActivity.this, imageUrls, 0, 1, movieId);
					EventLogger.logEvent(MovieDetailActivity.this, "hotmovie_poster");
				}
			}
		});
		final ImageView bgView = (ImageView) infoScrollView.findViewById(R.id.bg);
		if (!isFinishing()) {
			// The poster is preloaded and then set on the cover with a 300 ms fade-in. A separate
			// copy of the same drawable feeds the blurred backdrop, so the cover and the backdrop
			// do not share one drawable.
			ImageLoadHelper.preloadImage(this, movieInfo.getMovieIntroInfo().getImg() + "-w350h500", new ImageLoadHelper.ImageLoadCallback() {
				@Override
				public void onStart() {}

				@Override
				public void onResourceReady(String url, Drawable drawable) {
					if (!isFinishing()) {
						coverView.setImageDrawable(drawable);
						AlphaAnimation anim = new AlphaAnimation(0, 1);
						anim.setDuration(300);
						coverView.startAnimation(anim);
						BlurImageLoader.setImageGradientBlurred(bgView, movieInfo.getMovieIntroInfo().getImg() + "-w350h500",
								drawable.getConstantState().newDrawable(), 100, 5);
					}
				}

				@Override
				public void onFailed() {}
			});
		}

		if (null != movieInfo && null != movieInfo.getMovieIntroInfo()) {
			titleView.setText(movieInfo.getMovieIntroInfo().getTitle());
			((TextView) infoScrollView.findViewById(R.id.title)).setText(movieInfo.getMovieIntroInfo().getTitle());
			String typesStr2 = movieInfo.getMovieIntroInfo().getTypesStr2(" | ", 4);
			if (!TextUtils.isEmpty(typesStr2)) {
				((TextView) infoScrollView.findViewById(R.id.type)).setText(typesStr2);
			}
			String publishTime = movieInfo.getMovieIntroInfo().getPublishTime();
			String lenthStr = movieInfo.getMovieIntroInfo().getLenthStr();
			String timeText;
			// The time text has three forms: release date plus running time, release date only, or
			// running time only.
			if (!TextUtils.isEmpty(publishTime) && !TextUtils.isEmpty(lenthStr)) {
				timeText = publishTime + "上映  片长" + lenthStr;
			} else if (!TextUtils.isEmpty(publishTime)) {
				timeText = publishTime + "上映";
			} else {
				timeText = "片长" + lenthStr;
			}
			if (!TextUtils.isEmpty(timeText)) {
				((TextView) infoScrollView.findViewById(R.id.time)).setText(timeText);
			}
		}

		markContainer = infoScrollView.findViewById(R.id.mark_container);
		markText = (TextView) infoScrollView.findViewById(R.id.mark);
		markIcon = (ImageView) infoScrollView.findViewById(R.id.mark_icon);
		markContainer.setOnClickListener(this);
		lookContainer = infoScrollView.findViewById(R.id.look_container);
		lookText = (TextView) infoScrollView.findViewById(R.id.look);
		lookIcon = (ImageView) infoScrollView.findViewById(R.id.look_icon);
		lookContainer.setOnClickListener(this);
		buyText = (TextView) infoScrollView.findViewById(R.id.buy);
		buyText.setOnClickListener(this);
		// Runs only after the button views above have been assigned, since refreshCollectState
		// writes to them.
		refreshCollectState();

		// Buy takes priority over play. Buy shows when tickets can be bought. Otherwise the play
		// button shows when there is a play source. Otherwise neither shows.
		if (movieInfo.canTicket()) {
			buyText.setVisibility(View.VISIBLE);
			lookText.setVisibility(View.GONE);
		} else if (null != movieInfo.getStatData() && movieInfo.getStatData().hasPlaySource()) {
			lookText.setVisibility(View.VISIBLE);
			buyText.setVisibility(View.GONE);
		} else {
			lookText.setVisibility(View.GONE);
			buyText.setVisibility(View.GONE);
		}

		if (!TextUtils.isEmpty(movieInfo.getMovieIntroInfo().getHeatRatingStr())) {
			infoScrollView.findViewById(R.id.movie_rate_layout).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Both the heat rating and the rating sources row open the guide overlay with
					// a fade-in. They do nothing extra when it is already showing, apart from
					// logging.
					if (View.GONE == rateGuideView.getVisibility()) {
						rateGuideView.setVisibility(View.VISIBLE);
						AlphaAnimation anim = new AlphaAnimation(0, 1);
						anim.setDuration(300);
						rateGuideView.startAnimation(anim);
					}
					EventLogger.logEvent(MovieDetailActivity.this, "hotmovie_score");
				}
			});
			infoScrollView.findViewById(R.id.movie_rate_container).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (View.GONE == rateGuideView.getVisibility()) {
						rateGuideView.setVisibility(View.VISIBLE);
						AlphaAnimation anim = new AlphaAnimation(0, 1);
						anim.setDuration(300);
						rateGuideView.startAnimation(anim);
					}
					EventLogger.logEvent(MovieDetailActivity.this, "filmdetail_score_click");
				}
			});
			((TextView) infoScrollView.findViewById(R.id.movie_rate)).setText(movieInfo.getMovieIntroInfo().getHeatRatingStr());
			TextView rateTipText = (TextView) infoScrollView.findViewById(R.id.movie_rate_tip);
			if (!TextUtils.isEmpty(movieInfo.getMovieIntroInfo().getHeatValueIntro())) {
				rateTipText.setText(movieInfo.getMovieIntroInfo().getHeatValueIntro());
			} else {
				infoScrollView.findViewById(R.id.movie_rate_tip_div).setVisibility(View.GONE);
				infoScrollView.findViewById(R.id.movie_rate_tip_container).setVisibility(View.GONE);
			}
		} else {
			infoScrollView.findViewById(R.id.movie_rate_layout).setVisibility(View.GONE);
		}

		// Adds one row per rating source. The icon resource is looked up by name as "icon_rate_"
		// plus the lower-cased icon, so "ABC" looks for icon_rate_abc.
		if (null != movieInfo.getMovieIntroInfo().getRatingItemList() && movieInfo.getMovieIntroInfo().getRatingItemList().size() > 0) {
			LinearLayout rateContainer = (LinearLayout) infoScrollView.findViewById(R.id.movie_rate_container);
			int size = movieInfo.getMovieIntroInfo().getRatingItemList().size();
			for (int i = 0; i < size; i++) {
				MovieRateInfo rateInfo = movieInfo.getMovieIntroInfo().getRatingItemList().get(i);
				View rateItemView = View.inflate(this, R.layout.movie_rate_item, null);
				rateContainer.addView(rateItemView);
				rateItemView.findViewById(R.id.movie_rate_icon2).setVisibility(View.GONE);
				ImageView rateIconView = (ImageView) rateItemView.findViewById(R.id.movie_rate_icon);
				String iconName = "icon_rate_" + rateInfo.getIcon().toLowerCase();
				// getIdentifier returns 0 when no drawable has that name, and the default icon is
				// used then.
				int identifier = getResources().getIdentifier(iconName, "drawable", getPackageName());
				if (identifier > 0) {
					rateIconView.setImageResource(identifier);
				} else {
					rateIconView.setImageResource(R.drawable.icon_rate_ixvalix);
				}
				TextView rateValueText = (TextView) rateItemView.findViewById(R.id.movie_rate);
				rateValueText.setText(rateInfo.getPoint());
				((TextView) rateItemView.findViewById(R.id.movie_rate_name)).setText(rateInfo.getName());
				// -1 as an ARGB colour is opaque white.
				rateValueText.setTextColor(-1);
			}
		}

		// Fills the overlay's judge breakdown from the same rating list.
		setupRateGuide();
		dest.addView(infoScrollView);
	}

	/**
	 * Builds the regular layout: stinger count, poster with blurred backdrop, title, one-line
	 * intro, types, time, collect, play and buy buttons, and the inline judge breakdown.
	 */
	private void addInfoView(LinearLayout dest) {
		infoView = View.inflate(this, R.layout.activity_movie_detail2_info, null);
		// Without stat data the count is 0, and the row stays hidden.
		int stingerNum = null != movieInfo.getStatData() ? movieInfo.getStatData().getStingerNum() : 0;
		if (stingerNum > 0) {
			infoView.findViewById(R.id.eggs_layout).setVisibility(View.VISIBLE);
			((TextView) infoView.findViewById(R.id.eggs)).setText(stingerNum + "个彩蛋");
		} else {
			infoView.findViewById(R.id.eggs_layout).setVisibility(View.GONE);
		}

		final ImageView coverView = (ImageView) infoView.findViewById(R.id.cover);
		((DSImageView) coverView).setForegroundEnable(true);
		coverView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ArrayList<String> imageUrls = new ArrayList<String>();
				imageUrls.add(movieInfo.getMovieIntroInfo().getImg());
				AppNavigator.openImageGalleryOfMovieType(MovieDetailActivity.this, imageUrls, 0, 1, movieId);
				EventLogger.logEventWithParam(MovieDetailActivity.this, "filmdetail_headposters", "movieId", "" + movieId);
			}
		});
		final ImageView bgView = (ImageView) infoView.findViewById(R.id.bg);
		if (!isFinishing()) {
			ImageLoadHelper.preloadImage(this, movieInfo.getMovieIntroInfo().getImg() + "-w350h500", new ImageLoadHelper.ImageLoadCallback() {
				@Override
				public void onStart() {}

				@Override
				public void onResourceReady(String url, Drawable drawable) {
					if (!isFinishing()) {
						coverView.setImageDrawable(drawable);
						BlurImageLoader.setImageBlurred(bgView, movieInfo.getMovieIntroInfo().getImg() + "-w350h500",
								drawable.getConstantState().newDrawable(), 100);
					}
				}

				@Override
				public void onFailed() {}
			});
		}

		titleView.setText(movieInfo.getMovieIntroInfo().getTitle());
		((TextView) infoView.findViewById(R.id.title)).setText(movieInfo.getMovieIntroInfo().getTitle());
		String sentenceIntro = movieInfo.getMovieIntroInfo().getSentenceIntro();
		if (!TextUtils.isEmpty(sentenceIntro)) {
			((TextView) infoView.findViewById(R.id.intro)).setText(sentenceIntro);
		}
		String typesStr2 = movieInfo.getMovieIntroInfo().getTypesStr2(" | ", 4);
		if (!TextUtils.isEmpty(typesStr2)) {
			((TextView) infoView.findViewById(R.id.type)).setText(typesStr2);
		}
		String publishTime = movieInfo.getMovieIntroInfo().getPublishTime();
		String lenthStr = movieInfo.getMovieIntroInfo().getLenthStr();
		String timeText;
		if (!TextUtils.isEmpty(publishTime) && !TextUtils.isEmpty(lenthStr)) {
			timeText = publishTime + "上映  片长" + lenthStr;
		} else if (!TextUtils.isEmpty(publishTime)) {
			timeText = publishTime + "上映";
		} else {
			timeText = "片长" + lenthStr;
		}
		if (!TextUtils.isEmpty(timeText)) {
			((TextView) infoView.findViewById(R.id.time)).setText(timeText);
		}

		markContainer = infoView.findViewById(R.id.mark_container);
		markText = (TextView) infoView.findViewById(R.id.mark);
		markIcon = (ImageView) infoView.findViewById(R.id.mark_icon);
		markContainer.setOnClickListener(this);
		lookContainer = infoView.findViewById(R.id.look_container);
		lookText = (TextView) infoView.findViewById(R.id.look);
		lookIcon = (ImageView) infoView.findViewById(R.id.look_icon);
		lookContainer.setOnClickListener(this);
		buyText = (TextView) infoView.findViewById(R.id.buy);
		buyText.setOnClickListener(this);
		refreshCollectState();
		// On this layout the play button stays visible and shows whether a play source exists. The
		// hot layout hides it instead.
		refreshPlayState();
		setupRateDetail(infoView);
		dest.addView(infoView);
	}

	/**
	 * Feeds the mark-activity strip in the regular layout with one avatar and one text per entry.
	 * It needs infoView, so nothing is shown on the hot layout. The strip starts now only when the
	 * page is resumed. Otherwise onResume starts it.
	 */
	private void setupMovieComments() {
		if (null != markDynamicList && markDynamicList.size() != 0 && null != infoView) {
			commentFloatView = (MovieCommentFloatView) infoView.findViewById(R.id.comments);
			if (markDynamicList.size() > 0) {
				int size = markDynamicList.size();
				String[] avatars = new String[size];
				String[] texts = new String[size];
				for (int i = 0; i < size; i++) {
					avatars[i] = markDynamicList.get(i).getAvatar();
					texts[i] = markDynamicList.get(i).getText();
				}
				commentFloatView.setData(movieInfo.getMovieIntroInfo().getId(), avatars, texts);
				// Started only while resumed, matching the start and stop pair in onResume and
				// onPause.
				if (resumed) {
					commentFloatView.start();
				}
			} else {
				commentFloatView.setVisibility(View.GONE);
				commentFloatView = null;
			}
		}
	}

	/**
	 * Finds the first rating item whose name equals the judge label. When that item has vote
	 * details, the guide overlay is filled and its detail row is made clickable.
	 */
	private void setupRateGuide() {
		MovieRateInfo judgeRate = null;
		if (null != movieInfo.getMovieIntroInfo().getRatingItemList() && movieInfo.getMovieIntroInfo().getRatingItemList().size() > 0) {
			int size = movieInfo.getMovieIntroInfo().getRatingItemList().size();
			for (int i = 0; i < size; i++) {
				MovieRateInfo rateInfo = movieInfo.getMovieIntroInfo().getRatingItemList().get(i);
				if (null != rateInfo.getName() && rateInfo.getName().equals("鉴毒")) {
					judgeRate = rateInfo;
					break;
				}
			}
		}
		if (null != judgeRate && null != judgeRate.getVoteDetails()) {
			rateGuideView.findViewById(R.id.judge_detail).setVisibility(View.VISIBLE);
			rateGuideView.findViewById(R.id.judge_detail).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					rateGuideView.setVisibility(View.GONE);
					openCommentList(3);
					EventLogger.logEvent(MovieDetailActivity.this, "filmdetail_scoredialog_juryscore");
				}
			});
			((TextView) rateGuideView.findViewById(R.id.movie_rate)).setText("" + judgeRate.getPoint());
			((TextView) rateGuideView.findViewById(R.id.movie_rate_count)).setText(judgeRate.getVote() + "人鉴毒");
			// Each bar is scaled against the largest single star count, so the most voted row is
			// full. The chain starts at 0, so max is never negative. For example, votes 1, 2, 3,
			// 10, 4 give max 10, and the one-star bar fills a tenth.
			int max = Math.max(Math.max(Math.max(Math.max(Math.max(0, judgeRate.getVoteDetails().getOneStarVote()),
					judgeRate.getVoteDetails().getTwoStarVote()), judgeRate.getVoteDetails().getThreeStarVote()),
					judgeRate.getVoteDetails().getFourStarVote()), judgeRate.getVoteDetails().getFiveStarVote());
			ProgressBar oneStarBar = (ProgressBar) rateGuideView.findViewById(R.id.onestar_progressbar);
			oneStarBar.setMax(max);
			oneStarBar.setProgress(judgeRate.getVoteDetails().getOneStarVote());
			ProgressBar twoStarBar = (ProgressBar) rateGuideView.findViewById(R.id.twostar_progressbar);
			twoStarBar.setMax(max);
			twoStarBar.setProgress(judgeRate.getVoteDetails().getTwoStarVote());
			ProgressBar threeStarBar = (ProgressBar) rateGuideView.findViewById(R.id.threestar_progressbar);
			threeStarBar.setMax(max);
			threeStarBar.setProgress(judgeRate.getVoteDetails().getThreeStarVote());
			ProgressBar fourStarBar = (ProgressBar) rateGuideView.findViewById(R.id.fourstar_progressbar);
			fourStarBar.setMax(max);
			fourStarBar.setProgress(judgeRate.getVoteDetails().getFourStarVote());
			ProgressBar fiveStarBar = (ProgressBar) rateGuideView.findViewById(R.id.fivestar_progressbar);
			fiveStarBar.setMax(max);
			fiveStarBar.setProgress(judgeRate.getVoteDetails().getFiveStarVote());
		}
	}

	/**
	 * Shows the same judge item inline on the regular layout. Here the bars are scaled against the
	 * total number of votes and each row shows a rounded percentage.
	 */
	private void setupRateDetail(View parent) {
		MovieRateInfo judgeRate = null;
		if (null != movieInfo.getMovieIntroInfo().getRatingItemList() && movieInfo.getMovieIntroInfo().getRatingItemList().size() > 0) {
			int size = movieInfo.getMovieIntroInfo().getRatingItemList().size();
			for (int i = 0; i < size; i++) {
				MovieRateInfo rateInfo = movieInfo.getMovieIntroInfo().getRatingItemList().get(i);
				if (null != rateInfo.getName() && rateInfo.getName().equals("鉴毒")) {
					judgeRate = rateInfo;
					break;
				}
			}
		}
		if (null != judgeRate && null != judgeRate.getVoteDetails()) {
			View detailView = parent.findViewById(R.id.movie_rate_detail_container);
			detailView.setVisibility(View.VISIBLE);
			((TextView) detailView.findViewById(R.id.movie_rate)).setText("" + judgeRate.getPoint());
			((TextView) detailView.findViewById(R.id.movie_rate_count)).setText(judgeRate.getVote() + "人鉴毒");
			// Sum of the one- to four-star votes. Adding the five-star votes below gives the
			// total. For example, votes 1, 2, 3, 10, 4 give a total of 20.
			int partTotal = judgeRate.getVoteDetails().getOneStarVote() + 0 + judgeRate.getVoteDetails().getTwoStarVote()
					+ judgeRate.getVoteDetails().getThreeStarVote() + judgeRate.getVoteDetails().getFourStarVote();
			int total = judgeRate.getVoteDetails().getFiveStarVote() + partTotal;
			ProgressBar oneStarBar = (ProgressBar) detailView.findViewById(R.id.onestar_progressbar);
			oneStarBar.setMax(total);
			oneStarBar.setProgress(judgeRate.getVoteDetails().getOneStarVote());
			ProgressBar twoStarBar = (ProgressBar) detailView.findViewById(R.id.twostar_progressbar);
			twoStarBar.setMax(total);
			twoStarBar.setProgress(judgeRate.getVoteDetails().getTwoStarVote());
			ProgressBar threeStarBar = (ProgressBar) detailView.findViewById(R.id.threestar_progressbar);
			threeStarBar.setMax(total);
			threeStarBar.setProgress(judgeRate.getVoteDetails().getThreeStarVote());
			ProgressBar fourStarBar = (ProgressBar) detailView.findViewById(R.id.fourstar_progressbar);
			fourStarBar.setMax(total);
			fourStarBar.setProgress(judgeRate.getVoteDetails().getFourStarVote());
			ProgressBar fiveStarBar = (ProgressBar) detailView.findViewById(R.id.fivestar_progressbar);
			fiveStarBar.setMax(total);
			fiveStarBar.setProgress(judgeRate.getVoteDetails().getFiveStarVote());
			Math.round(judgeRate.getVoteDetails().getOneStarVote() * 100.0F / total);
			// Each row is rounded on its own. With votes 1, 2, 3, 10, 4 out of 20, two to five
			// stars show 10, 15, 50 and 20 percent, and one star shows 100 - 95 = 5 percent.
			int twoRate = Math.round(judgeRate.getVoteDetails().getTwoStarVote() * 100.0F / total);
			int threeRate = Math.round(judgeRate.getVoteDetails().getThreeStarVote() * 100.0F / total);
			int fourRate = Math.round(judgeRate.getVoteDetails().getFourStarVote() * 100.0F / total);
			int fiveRate = Math.round(judgeRate.getVoteDetails().getFiveStarVote() * 100.0F / total);
			// 一星占比取余数，保证合计为100%
			((TextView) detailView.findViewById(R.id.onestar_progressbar_rate)).setText(100 - twoRate - threeRate - fourRate - fiveRate + "%");
			((TextView) detailView.findViewById(R.id.twostar_progressbar_rate)).setText(twoRate + "%");
			((TextView) detailView.findViewById(R.id.threestar_progressbar_rate)).setText(threeRate + "%");
			((TextView) detailView.findViewById(R.id.fourstar_progressbar_rate)).setText(fourRate + "%");
			((TextView) detailView.findViewById(R.id.fivestar_progressbar_rate)).setText(fiveRate + "%");
		}
	}

	/**
	 * Signed out, it opens login. Otherwise it toggles the mark: not marked (state <= 0) sends a
	 * mark request tagged 11, and marked sends an unmark tagged 12. The local state and the
	 * buttons change at once, but only when the request was sent. Without personal data nothing
	 * happens.
	 */
	private void onCollectClick() {
		if (MovieDataManager.getInstance().getAccountManager().isLoggedOut()) {
			SessionManager.startLoginActivity(this);
		} else if (null != movieInfo.getPersonalizedData()) {
			// Any state at or below 0 counts as not marked.
			if (movieInfo.getPersonalizedData().getMarkState() <= 0) {
				if (MovieDataManager.getInstance().getMovieManager().markMovieWithOptions(this, 11, this, movieId, 1, false, false)) {
					movieInfo.getPersonalizedData().setMarkState(1);
					refreshCollectState();
					// Only marking clears this flag. Unmarking leaves it unchanged.
					backConfirmEnabled = false;
				}
			} else if (MovieDataManager.getInstance().getMovieManager().markMovieWithOptions(this, 12, this, movieId, -1, false, false)) {
				movieInfo.getPersonalizedData().setMarkState(0);
				refreshCollectState();
			}
		}
	}

	/**
	 * Redraws the collect button and the top-bar collect icon from the mark state (<= 0 means not
	 * collected), then the bottom seen button from the watch state. The first part needs markText,
	 * which exists only after an info layout was built.
	 */
	private void refreshCollectState() {
		if (null != markText && null != collectBlackView && null != movieInfo && null != movieInfo.getPersonalizedData()) {
			if (movieInfo.getPersonalizedData().getMarkState() <= 0) {
				if (isHotMovie && null != movieInfo.getVideoList() && movieInfo.getVideoList().size() > 0) {
					markText.setText("收藏本片");
					markText.setTextColor(getResources().getColor(R.color.color_yellow));
					markContainer.setBackgroundResource(R.drawable.shape_yellow_stroke_corner4dp);
					Drawable drawable = getResources().getDrawable(R.drawable.ic_shoucan_n);
					markIcon.setImageDrawable(drawable);
				} else {
					markText.setText("收藏本片");
					markText.setTextColor(getResources().getColor(R.color.color_yellow));
					markContainer.setBackgroundResource(R.drawable.shape_yellow_stroke_corner4dp);
					Drawable drawable = getResources().getDrawable(R.drawable.ic_shoucan_n);
					markIcon.setImageDrawable(drawable);
				}
				collectBlackView.setImageResource(R.drawable.ic_collection_24_b_n);
			} else {
				markText.setText("已收藏");
				collectBlackView.setImageResource(R.drawable.ic_collection_24_p);
				markText.setTextColor(-5594210);
				markContainer.setBackgroundResource(R.drawable.shape_yellowgray_stroke_corner4dp);
				Drawable drawable = getResources().getDrawable(R.drawable.ic_shoucan_p);
				markIcon.setImageDrawable(drawable);
			}
		}
		// This part runs even before an info layout exists, because markYellowText and
		// markGrayText come from the bottom bar set up in onCreate.
		if (null != movieInfo && null != movieInfo.getPersonalizedData()) {
			MoviePersonalizedInfo personalizedInfo = movieInfo.getPersonalizedData();
			if (null != personalizedInfo) {
				if (personalizedInfo.getWatchState() == 0) {
					markYellowText.setVisibility(View.VISIBLE);
					markGrayText.setVisibility(View.GONE);
				} else if (personalizedInfo.getWatchState() == 1) {
					markGrayText.setVisibility(View.VISIBLE);
					markYellowText.setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * Shows the play button as available, in yellow with the play icon, or as unavailable, in
	 * gray, depending on whether the stat data has a play source.
	 */
	private void refreshPlayState() {
		if (null != movieInfo.getStatData() && movieInfo.getStatData().hasPlaySource()) {
			lookText.setText("播放源");
			lookText.setTextColor(getResources().getColor(R.color.color_yellow));
			lookContainer.setBackgroundResource(R.drawable.shape_yellow_stroke_corner4dp);
			Drawable drawable = getResources().getDrawable(R.drawable.ic_play_c);
			lookIcon.setImageDrawable(drawable);
		} else {
			lookText.setText("无播放源");
			lookText.setTextColor(-5594210);
			lookContainer.setBackgroundResource(R.drawable.shape_yellowgray_stroke_corner4dp);
			Drawable drawable = getResources().getDrawable(R.drawable.ic_play_n);
			lookIcon.setImageDrawable(drawable);
		}
	}

	/**
	 * Updates the friends chip count and hides it at zero. It does nothing until the comment
	 * section has been set up.
	 */
	private void refreshFollowCommentText() {
		if (null != movieInfo && null != movieInfo.getPersonalizedData() && null != friendCommentText) {
			friendCommentText.setText("好友(" + movieInfo.getPersonalizedData().getFollowCommentNum() + ")");
			if (movieInfo.getPersonalizedData().getFollowCommentNum() == 0) {
				friendCommentText.setVisibility(View.GONE);
			} else {
				friendCommentText.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Renders the already-seen card. A watched movie (watch state 1) shows the rating or a plain
	 * seen line, the career count, the comment and share. Otherwise a marked movie (mark state 1)
	 * shows a prompt to mark it seen. Otherwise the card is hidden.
	 */
	private void refreshAlreadySeeState() {
		if (null != alreadySeeView && null != bigView) {
			if (!TextUtils.isEmpty(judgeTime)) {
				try {
					// Keeps the text before the first space and turns dashes into dots, so "A-B-C
					// D" becomes "A.B.C". Any failure leaves the field empty.
					dateText.setText(judgeTime.split(" ")[0].replaceAll("-", "."));
				} catch (Exception e) {
					dateText.setText("");
				}
			}
			if (null != movieInfo && null != movieInfo.getPersonalizedData() && movieInfo.getPersonalizedData().getWatchState() == 1) {
				alreadySeeView.setVisibility(View.VISIBLE);
				// A positive myPoint means a score exists. The -1 from a score result without a
				// point falls to the plain seen line.
				if (myPoint > 0) {
					rateText.setText("我的评分");
					starBar.setVisibility(View.VISIBLE);
					starBar.setStar(myPoint);
					starBar.setScoreText(myPoint + "分“" + StarBar.getScoreHint(myPoint) + "”");
					if (sameJudgeNum > 0) {
						movieNumText.setText("影片生涯：" + alreadySeeNum + "部，" + sameJudgeNum + "位毒饭跟你一样观感。");
					} else {
						movieNumText.setText("影片生涯：" + alreadySeeNum + "部");
					}
					movieNumText.setVisibility(View.VISIBLE);
				} else {
					rateText.setText("看过了。");
					starBar.setVisibility(View.GONE);
					movieNumText.setText("影片生涯：" + alreadySeeNum + "部");
					movieNumText.setVisibility(View.VISIBLE);
				}
				if (!TextUtils.isEmpty(myCommentText)) {
					commentText.setVisibility(View.VISIBLE);
					commentText.setText(myCommentText);
				} else {
					commentText.setVisibility(View.GONE);
				}
				// The write text prompts for a score only when there is neither a comment nor a
				// score. Otherwise it stays visible but empty.
				if (TextUtils.isEmpty(myCommentText) && myPoint <= 0) {
					writeText.setText("打个分吧，怕你忘了");
					writeText.setVisibility(View.VISIBLE);
				} else {
					writeText.setVisibility(View.VISIBLE);
					writeText.setText("");
				}
				shareText.setVisibility(View.VISIBLE);
			} else if (null != movieInfo && null != movieInfo.getPersonalizedData() && movieInfo.getPersonalizedData().getMarkState() == 1) {
				alreadySeeView.setVisibility(View.VISIBLE);
				rateText.setVisibility(View.VISIBLE);
				rateText.setText("收藏了这部片子");
				starBar.setVisibility(View.GONE);
				movieNumText.setVisibility(View.GONE);
				commentText.setVisibility(View.GONE);
				writeText.setVisibility(View.VISIBLE);
				writeText.setText("看过了？赌你很快忘的，现在开始标记吧！");
				shareText.setVisibility(View.GONE);
			} else {
				alreadySeeView.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Index of the highlighted tab. -1 means none is highlighted yet, so the first call has
	 * nothing to un-highlight.
	 */
	private int currentTab = -1;
	
	/**
	 * The title and indicator ids are indexed by tab number 0 to 2, the values selectCategoryTab
	 * receives.
	 */
	private int[] tabTitleIds = new int[]{R.id.category1_title, R.id.category2_title, R.id.category3_title};
	
	private int[] tabTipIds = new int[]{R.id.category1_tip, R.id.category2_tip, R.id.category3_tip};

	/**
	 * Highlights tab 0, 1 or 2 and restores the previous one. It does nothing when that tab is
	 * already selected, so the frequent scroll callbacks do not restyle the views.
	 */
	private void selectCategoryTab(int tab) {
		if (currentTab != tab) {
			int activeColor = getResources().getColor(R.color.color_black);
			int normalColor = getResources().getColor(R.color.color_black_50);

			if(currentTab > -1){
				((TextViewTypeface) categoryBar.findViewById(tabTitleIds[currentTab])).setTypeface("regular");
				((TextViewTypeface) categoryBar.findViewById(tabTitleIds[currentTab])).setTextColor(normalColor);
				categoryBar.findViewById(tabTipIds[currentTab]).setVisibility(View.INVISIBLE);
			}
			((TextViewTypeface) categoryBar.findViewById(tabTitleIds[tab])).setTypeface("bold");
			((TextViewTypeface) categoryBar.findViewById(tabTitleIds[tab])).setTextColor(activeColor);
			categoryBar.findViewById(tabTipIds[tab]).setVisibility(View.VISIBLE);

			currentTab = tab;
		}

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		scrollHelper.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
	}

	/**
	 * Besides passing the state to the tracker, it resets the tracker when the header's top edge
	 * is exactly at 0. The reported offset then starts from zero at the top of the page.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		scrollHelper.onScrollStateChanged(view, scrollState);

		// Only the first list position with a top of 0 counts as the top of the page.
		if (view.getFirstVisiblePosition() == 0) {
			View firstItemView = view.getChildAt(0);
			if (null != firstItemView) {
				int top = firstItemView.getTop();
				if (top == 0) {
					scrollHelper.reset();
				}
			}
		}
	}

	/**
	 * deltaY is used as the page's total vertical offset. From 0 to scrollThreshold the top bar
	 * blends: background alpha follows percent, the white and background layers get 1 - percent,
	 * and the black layers get percent. Beyond the threshold everything is pinned to the final
	 * look. The tab bar and tab selection are then worked out from the anchors.
	 */
	@Override
	public void onScrolled(int deltaX, int deltaY) {
		// The hot layout's scroll view receives the same offset.
		if (null != infoScrollView) {
			infoScrollView.setScroll(deltaY);
		}

		if (deltaY >= 0 && deltaY <= scrollThreshold) {
			// For example, with a threshold of 936 and an offset of 468, percent is 0.5, so the
			// bar's alpha is 127 and both icon versions are half visible.
			float percent = deltaY * 1.0f / scrollThreshold;
			int bgColor = blendColor(percent, titleBgColor);
			statusBgView.setBackgroundColor(bgColor);
			actContainer.setBackgroundColor(bgColor);
			backWhiteView.setAlpha(1 - percent);
			backBgView.setAlpha(1 - percent);
			backBlackView.setAlpha(percent);
			
			shareWhiteView.setAlpha(1 - percent);
			shareBgView.setAlpha(1 - percent);
			shareBlackView.setAlpha(percent);
			
			menuWhiteView.setAlpha(1 - percent);
			menuBgView.setAlpha(1 - percent);
			menuBlackView.setAlpha(percent);
			
			// The collect icon and the title colour use percent to the tenth power (p^5, then
			// squared), so they stay almost invisible until the end. For example, 0.5 gives about
			// 0.001 and 0.9 gives about 0.35.
			float p = percent;
			p = p*p*p*p*p;
			p = p*p;
			collectBlackView.setAlpha(p);
			
			int textColor = blendColor(p, titleTextColor);
			titleView.setTextColor(textColor);
		} else if (deltaY > scrollThreshold) {
			statusBgView.setBackgroundColor(titleBgColor);
			actContainer.setBackgroundColor(titleBgColor);
			backWhiteView.setAlpha(0);
			backBgView.setAlpha(0);
			backBlackView.setAlpha(1);
			collectBlackView.setAlpha(1);
			shareWhiteView.setAlpha(0);
			shareBgView.setAlpha(0);
			shareBlackView.setAlpha(1);
			menuWhiteView.setAlpha(0);
			menuBgView.setAlpha(0);
			menuBlackView.setAlpha(1);
			titleView.setTextColor(titleTextColor);
		}

		// The tab bar is shown once anchor A's section has reached the line formed by the offset
		// plus the title and tab bar heights. This expects the list's first child to be the header
		// and A to be a valid index in it.
		if ((titleHeight + deltaY + categoryBar.getHeight()) < ((ViewGroup) listView.getChildAt(0)).getChildAt(actionAnchorA).getTop()) {
			categoryBar.setVisibility(View.INVISIBLE);
		} else {
			categoryBar.setVisibility(View.VISIBLE);
		}


		// Tab selection: above anchor B's section, tab 0. Past B, tab 1, or tab 2 once C is set (>
		// 0) and its section is also passed. Without C, past B is always tab 1.
		View firstItemView = ((ViewGroup) listView.getChildAt(0)).getChildAt(actionAnchorB);
		if (null != firstItemView) {
			int top = firstItemView.getTop();
			if ((titleHeight + deltaY + categoryBar.getHeight()) < top) {
				selectCategoryTab(0);
			} else {
				if(actionAnchorC > 0){
					int bottomTop = ((ViewGroup) listView.getChildAt(0)).getChildAt(actionAnchorC).getTop();
					if ((titleHeight + deltaY + categoryBar.getHeight()) < bottomTop) {
						selectCategoryTab(1);
					} else {
						selectCategoryTab(2);
					}
				}
				else{
					selectCategoryTab(1);
				}
			}
		}
	}

	/**
	 * Builds an ARGB int from the colour's red, green and blue with alpha percent * 255,
	 * truncated. The colour's own alpha is dropped. For example, 0.5 gives alpha 127 and 1.0 gives
	 * 255.
	 */
	private int blendColor(float percent, int color) {
		final int r = Color.red(color);
		final int g = Color.green(color);
		final int b = Color.blue(color);
		// The cast binds before the shift, and the shift before the ors, so the alpha lands in the
		// top byte.
		return b | (g << 8) | (r << 16) | (int) (percent * 255.0f) << 24;
	}

	private Dialog commentDialog = null;

	private Dialog shareDialog = null;

	/**
	 * Set to 1 when the share dialog opens. onClick forwards the share buttons only while it is 1.
	 */
	private int shareState = 0;

	/**
	 * Collect button on a recommended movie. Signed out, it opens login. Otherwise it marks (tag
	 * 16) or unmarks (tag 17) that movie by its own id. The local state is not changed here.
	 * onCountRemoved updates it when the mark event arrives.
	 */
	@Override
	public void onMovieClicked(MovieInfo movieInfo) {

		if (MovieDataManager.getInstance().getAccountManager().isLoggedOut()) {
			SessionManager.startLoginActivity(MovieDetailActivity.this);
			return;
		}
        if (null != movieInfo.getPersonalizedData()) {
			if (movieInfo.getPersonalizedData().getMarkState() <= 0) {
				MovieDataManager.getInstance().getMovieManager().markMovie(MovieDetailActivity.this, 16, MovieDetailActivity.this, movieInfo.getMovieIntroInfo().getId(), 1);
			} else {
				MovieDataManager.getInstance().getMovieManager().markMovie(MovieDetailActivity.this, 17, MovieDetailActivity.this, movieInfo.getMovieIntroInfo().getId(), -1);
			}
		}
	}

	/**
	 * Mark-state event for any movie. Matching recommended movies take the new state, and the
	 * pager is given freshly built pages. For this page's movie it stores the state, redraws both
	 * cards and sets pendingMarkDone. The movieId parameter shadows the field, so the field is
	 * read as this.movieId.
	 */
	@Override
	public void onCountRemoved(int movieId, int markState){
		int movieSize = recommendMovies.size();
		for (int k = 0; k < movieSize; k++) {

			MovieIntroInfo info = recommendMovies.get(k).getMovieIntroInfo();
			// A recommended movie is updated only when it has intro info with a matching id and
			// personal data.
			if (null != info && info.getId() == movieId && recommendMovies.get(k) != null && recommendMovies.get(k).getPersonalizedData() != null) {
				recommendMovies.get(k).getPersonalizedData().setMarkState(markState);
			}
			if(null != recommendAdapter){
				recommendAdapter.setPages(buildPages());
			}

		}

		// pendingMarkDone is set for any state. The page opens only when the state is 1 and the
		// type 11 reply has already set pendingMark.
		if (null != movieInfo && movieInfo.getMovieIntroInfo() != null && movieInfo.getMovieIntroInfo().getId() == movieId && movieInfo.getPersonalizedData() != null) {
			movieInfo.getPersonalizedData().setMarkState(markState);
			refreshAlreadySeeState();
			refreshCollectState();
			pendingMarkDone = true;

			// Both flags are cleared before navigating, so a repeated mark event does not open the
			// page twice.
			if (markState == 1 && pendingMark && pendingMarkDone) {
				pendingMark = false;
				pendingMarkDone = false;
				AppNavigator.openMovieDetailCollectionMovieSet(MovieDetailActivity.this, movieInfo.getPersonalizedData().getMarkState(), this.movieId, movieInfo, this.userOperateInfo);
			}
		}
	}

	/**
	 * Watch-state event for this movie. -2 sets watch state 0 and 2 sets 1, while any other value
	 * leaves it unchanged. The bottom seen button then follows the stored state.
	 */
	@Override
	public void onCountChanged(int movieId, int watchState){
		if (null != movieInfo && movieInfo.getMovieIntroInfo().getId() == movieId && movieInfo.getPersonalizedData() != null) {
			refreshAlreadySeeState();
			// Event values -2 and 2 map to stored watch states 0 and 1.
			if (-2 == watchState) {
				movieInfo.getPersonalizedData().setWatchState(0);
			} else if (2 == watchState){
				movieInfo.getPersonalizedData().setWatchState(1);
			}

            MoviePersonalizedInfo personalizedInfo = movieInfo.getPersonalizedData();

			if (null != personalizedInfo) {
				if (personalizedInfo.getWatchState() == 0) {
					markYellowText.setVisibility(View.VISIBLE);
					markGrayText.setVisibility(View.GONE);
				} else if (personalizedInfo.getWatchState() == 1){
					markGrayText.setVisibility(View.VISIBLE);
					markYellowText.setVisibility(View.GONE);
				}
			}
		}
	}

	@Override
	public void onMovieLoaded(MovieInfo mi) {

	}

	@Override
	public void onMovieRemoved(MovieInfo mi) {

	}

	/**
	 * Collect toggle on a listed movie set. Signed out, it opens login. Otherwise it sends the
	 * request tagged 20. When the request was sent, it updates the matching entry and refreshes
	 * the list. The collect event and the statistics log are sent whether or not the request went
	 * out.
	 */
	@Override
	public void onMovieSetUpdated(MovieSetInfo movieSetInfo, boolean collect) {
		if (MovieDataManager.getInstance().getAccountManager().isLoggedOut()) {
			SessionManager.startLoginActivity(MovieDetailActivity.this);
		} else {
			if(MovieDataManager.getInstance().getCommentManager().collectCustomMovieSheet(20, MovieDetailActivity.this, movieSetInfo.getId(), collect)){
				int movieSetSize = movieSetList.size();
				for(int i = 0; i < movieSetSize; i++){
					MovieSetCollectionInfo movieSetHolder = movieSetList.get(i);
					if(null != movieSetHolder && movieSetHolder.getMovieSet().getId() == movieSetInfo.getId() && null != movieSetHolder.getPersonalizedData()){
						// The flag and count change only when the flag actually differs, so
						// repeated taps do not move the count twice. For example, collecting an
						// already collected set leaves its count as it was.
						if (movieSetHolder.getPersonalizedData().isCollecte() != collect) {
							movieSetHolder.getPersonalizedData().setCollecte(collect);

							if (collect) {
								movieSetHolder.setCollectionCount(movieSetHolder.getCollectionCount() + 1);
							} else {
								movieSetHolder.setCollectionCount(movieSetHolder.getCollectionCount() - 1);
							}
						}
						if (null != movieSetAdapter) {
							movieSetAdapter.notifyDataSetChanged();
						}

						break;
					}
				}
			}

			// Only collecting is logged as an event. Uncollecting is not.
			if (collect) {
				EventLogger.logEventWithParam(MovieDetailActivity.this, "filmdetail_filmlistcollect", "movieSetName", movieSetInfo.getName());
			}

			MovieDataManager.getInstance().getRecommendManager().addLog(99, 0, movieSetInfo.getId() + "", 1, 0);
		}
	}

	/**
	 * Collection-change event from elsewhere. It applies the same flag and count update as
	 * onMovieSetUpdated. An entry already changed by this page is skipped by the flag test, so its
	 * count is not adjusted twice.
	 */
	@Override
	public void onFlagRemoved(int movieSetId, boolean collect) {
		int movieSetSize = movieSetList.size();
		for(int i = 0; i < movieSetSize; i++){
			MovieSetCollectionInfo movieSetHolder = movieSetList.get(i);
			if(null != movieSetHolder && movieSetHolder.getMovieSet().getId() == movieSetId && null != movieSetHolder.getPersonalizedData()){
				// The count moves by one only when the stored flag differs from the event.
				if (movieSetHolder.getPersonalizedData().isCollecte() != collect) {
					movieSetHolder.getPersonalizedData().setCollecte(collect);

					if (collect) {
						movieSetHolder.setCollectionCount(movieSetHolder.getCollectionCount() + 1);
					} else {
						movieSetHolder.setCollectionCount(movieSetHolder.getCollectionCount() - 1);
					}
				}
				if (null != movieSetAdapter) {
					movieSetAdapter.notifyDataSetChanged();
				}

				break;
			}
		}
	}

	/**
	 * Edited comment on this movie. It finds the entry by id, copies the new text and judge
	 * points, and hands the list back to the adapter. Both comments need a judge result. When the
	 * id is not in the list, or the movie id differs, nothing changes.
	 */
	public void updateComment(int movieId, CommentInfo targetCommentInfo){
		if (null != movieInfo) {
			if (movieInfo.getMovieIntroInfo().getId() == movieId) {
				boolean inserted = false;
				int commentSize = commentList.size();
				for (int k = 0; k < commentSize; k++) {
					CommentInfo info1 = commentList.get(k);
					if (null != info1 && null != targetCommentInfo) {
						if (info1.getId() == targetCommentInfo.getId()) {
							inserted = true;
							info1.setComments(targetCommentInfo.getComments());
							// Only the text and the points are copied. The stored entry keeps its
							// other fields, such as praise and replies.
							info1.getJudgeResult().setPoints(targetCommentInfo.getJudgeResult().getPoints());
							break;
						}
					}
				}
				
				if (inserted) {
					((CommentListAdapter2) commentListAdapter).setComments(commentList);
					commentListAdapter.notifyDataSetChanged();
				}
			}
		}
	}

	/**
	 * Top-level comment event. Edits go to updateComment. For this movie it looks up the comment
	 * by id, raises the comment count (and the judge count when the current user is a judge
	 * member), updates the titles and chips, and then replaces the existing entry or inserts the
	 * new one after the hot comments. Missing stat data is created and stored, so counting starts
	 * from a fresh MovieStateInfo.
	 */
	@Override
	public void onCommentAdded(int movieId, CommentInfo commentInfo) {
		if(commentInfo.isUpdate()){
			updateComment(movieId, commentInfo);
		}
		else if (null != movieInfo) {
			if (movieInfo.getMovieIntroInfo().getId() == movieId) {
				int si = -1;
				int commentSize = commentList.size();
				boolean inserted = false;
				for (int k = 0; k < commentSize; k++) {
					CommentInfo info1 = commentList.get(k);
					if (null != info1 && info1.getId() == commentInfo.getId()) {
						si = k;
						inserted = true;
						break;
					}
				}

				// Unlike setupCommentSection, this stores the new stat object on movieInfo, so
				// later events keep counting on it.
				if (null == movieInfo.getStatData()) {
					MovieStateInfo newStatData = new MovieStateInfo();
					movieInfo.setStatData(newStatData);
				}
				MovieStateInfo stateInfo = movieInfo.getStatData();
				stateInfo.setCommentNum(stateInfo.getCommentNum() + 1);
				// Reads the current user, so this expects a signed-in user, which posting a
				// comment from this page requires.
				if(MovieDataManager.getInstance().getAccountManager().currentUserInfo().isJudgeMember()){
					stateInfo.setJudgeCommentNum(stateInfo.getJudgeCommentNum() + 1);
				}

				if(null != commentTitleText && null != commentExpandText) {
					if (stateInfo.getCommentNum() > 0) {
						commentTitleText.setText("评论");
						commentExpandText.setText("全部评论" + stateInfo.getCommentNum() + "条");
					} else {
						commentTitleText.setText("评论");
					}
				}

				// Looked up in the whole activity window. When the comment section has not been
				// built, the lookup fails and the list and chips are left unchanged.
				View container = findViewById(R.id.judge_container);
				if (null != container) {
					((TextView) container.findViewById(R.id.comment_all)).setText("全部(" + stateInfo.getCommentNum() + ")");
					((TextView) container.findViewById(R.id.comment_judge)).setText("鉴毒师(" + stateInfo.getJudgeCommentNum() + ")");

					// A comment already in the list is replaced in place, and the list is not
					// extended.
					if (inserted && si > -1) {

						if (null != commentListAdapter) {
	                        try {
	                            commentList.set(si, commentInfo);
	                        }catch (Exception e){}
							
							((CommentListAdapter2) commentListAdapter).setComments(commentList);
							commentListAdapter.notifyDataSetChanged();
						}
					} else {
						if (null != commentListAdapter) {
	                        try {
	                            // Inserted at hotCommentNum so it follows the hot block. When that
	                            // index is past the end, add throws and the comment is appended
	                            // instead. For example, with 3 hot comments and a list of 2, it
	                            // lands at index 2.
	                            commentList.add(hotCommentNum, commentInfo);
	                        }catch (Exception e){
	                            commentList.add(commentInfo);
	                        }
							
							((CommentListAdapter2) commentListAdapter).setComments(commentList);
							commentListAdapter.notifyDataSetChanged();
						}
					}

					// The first comment hides the empty tip and shows the chips row again. The
					// judges chip shows for a judge member or when judge comments exist.
					if (null != commentListAdapter) {
						findViewById(R.id.comment_tip).setVisibility(View.GONE);
						container.setVisibility(View.VISIBLE);
						TextView commentJudgeText = (TextView) container.findViewById(R.id.comment_judge);
						if (MovieDataManager.getInstance().getAccountManager().currentUserInfo().isJudgeMember()) {
							commentJudgeText.setVisibility(View.VISIBLE);
						}
						else if (stateInfo.getJudgeCommentNum() > 0) {
							commentJudgeText.setVisibility(View.VISIBLE);
						}
						else{
							commentJudgeText.setVisibility(View.GONE);
						}
					}
				}
			}
		}
	}
	
	/**
	 * Reply to comment commentId. The reply is serialized once and parsed again for each insert,
	 * so the list gets its own instance. A reply to a top-level comment is appended with that
	 * comment's author as parent user. A reply to a sub-comment goes into the same top-level
	 * comment next to that sub-comment, with the sub-comment's author as parent.
	 */
	@Override
	public void onCommentAdded(int movieId, long commentId, CommentInfo commentInfo) {
		// Serialized before the loop, so each insert below parses a new CommentInfo from the same
		// text.
		String json = commentInfo.toJson();
		if (null != movieInfo) {
			int commentSize = commentList.size();
			for (int k = 0; k < commentSize; k++) {
				CommentInfo info1 = commentList.get(k);

				// A direct reply to a top-level comment is handled here and returns at once.
				if (null != info1 && info1.getId() == commentId) {
					info1.setSubCommentCount(info1.getSubCommentCount() + 1);
					CommentInfo cmtInfo = CommentInfo.fromJson(json, CommentInfo.class);
					cmtInfo.setParentCommentUserInfo(info1.getUserInfo());
					info1.addSubComment(cmtInfo);
					if (null != commentListAdapter) {
						commentListAdapter.notifyDataSetChanged();
					}
					return;
				}
				// Searches the replies of each top-level comment for the target. The top-level
				// reply count still grows, since all replies are counted on the top-level comment.
				if (null != info1 && null != info1.getSubComments()) {
					int subSize = info1.getSubComments().size();
					for (int i = 0; i < subSize; i++) {
						CommentInfo info2 = info1.getSubComments().get(i);
						if (info2.getId() == commentId) {
							info1.setSubCommentCount(info1.getSubCommentCount() + 1);
							CommentInfo cmtInfo = CommentInfo.fromJson(json, CommentInfo.class);
							cmtInfo.setParentCommentUserInfo(info2.getUserInfo());
							info1.addSubComment(info2, cmtInfo);
							if (null != commentListAdapter) {
								commentListAdapter.notifyDataSetChanged();
							}
							// Ends the scan of this comment's replies. The outer loop still moves
							// on through the remaining top-level comments.
							break;
						}
					}
				}
			}
		}
	}

	@Override
	public void onCommentChanged(int articleId, CommentInfo commentInfo) {}

	@Override
	public void onCommentChanged(int articleId, long commentId, CommentInfo commentInfo) {}

	@Override
	public void onCommentRemoved(int reviewId, CommentInfo commentInfo) {}

	@Override
	public void onCommentRemoved(int reviewId, long commentId, CommentInfo commentInfo) {}

	/**
	 * Deleted comment. It is looked up first among top-level entries. A match is removed, the
	 * counts drop by one, the titles and chips are redrawn, and myCommentText is cleared when its
	 * text matches. Otherwise it is looked up among replies, and the parent's reply count drops.
	 * An emptied list brings back the tip and hides the chips row.
	 */
	@Override
	public void onCommentRemoved(int movieId, long commentId) {
		if (null != movieInfo) {
			boolean found = false;
			int commentSize = commentList.size();
			for (int k = 0; k < commentSize; k++) {
				CommentInfo info1 = commentList.get(k);
				if (null != info1) {
					if (info1.getId() == commentId) {
						found = true;
						// The user's own comment is recognised by its text, not its id. When it
						// matches, the seen card is redrawn without the comment.
						if(info1.getComments().equals(myCommentText)){
							myCommentText = "";
							refreshAlreadySeeState();
						}
						commentList.remove(info1);
						break;
					}

				}
			}

			// Counts change only for a top-level comment. A removed reply changes its parent's
			// reply count instead.
			if (found) {
				if (null == movieInfo.getStatData()) {
					MovieStateInfo newStatData = new MovieStateInfo();
					movieInfo.setStatData(newStatData);
				}
				MovieStateInfo stateInfo = movieInfo.getStatData();
				stateInfo.setCommentNum(stateInfo.getCommentNum() - 1);
				if(MovieDataManager.getInstance().getAccountManager().currentUserInfo().isJudgeMember()){
					stateInfo.setJudgeCommentNum(stateInfo.getJudgeCommentNum() - 1);
				}

				if(null != commentTitleText && null != commentExpandText) {
					if (stateInfo.getCommentNum() > 0) {
						commentTitleText.setText("评论");
						commentExpandText.setText("全部评论" + stateInfo.getCommentNum() + "条");
					} else {
						commentTitleText.setText("评论");
					}
				}
				
				View container = findViewById(R.id.judge_container);
				((TextView) container.findViewById(R.id.comment_all)).setText("全部(" + stateInfo.getCommentNum() + ")");
				((TextView) container.findViewById(R.id.comment_judge)).setText("鉴毒师(" + stateInfo.getJudgeCommentNum() + ")");
			}

			if (null != commentListAdapter && found) {
				((CommentListAdapter2) commentListAdapter).setComments(commentList);
				commentListAdapter.notifyDataSetChanged();
			}

			// Not a top-level comment, so each top-level comment is asked to delete it from its
			// replies. The first one that succeeds takes the decrement.
			if (!found) {
				// 看下是不是子评论
				commentSize = commentList.size();
				for (int k = 0; k < commentSize; k++) {
					CommentInfo info = commentList.get(k);
					if (info.deleteSubComment(commentId)) {
						info.setSubCommentCount(info.getSubCommentCount() - 1);
						found = true;
						break;
					}
				}

				if (found && null != commentListAdapter) {
					commentListAdapter.notifyDataSetChanged();
				}
			}

			// Runs after either kind of removal. When no top-level comments remain, the tip and
			// chips row are swapped back.
			if (commentList.size() <= 0) {
				findViewById(R.id.comment_tip).setVisibility(View.VISIBLE);
				findViewById(R.id.judge_container).setVisibility(View.GONE);
			}

		}
	}

	@Override
	public void onCommentAdded(int type, int itemId, CommentInfo commentInfo) {}

	@Override
	public void onCommentAdded(int type, int itemId, long commentId, CommentInfo commentInfo) {}

	@Override
	public void onCommentAdded(int type, int itemId, long commentId) {}

	@Override
	public void onCommentAdded(long feedId, CommentInfo commentInfo) {}

	@Override
	public void onCommentAdded(long feedId, long commentId, CommentInfo commentInfo) {}

	@Override
	public void onCommentAdded(long feedId, long commentId) {}

	@Override
	public void onCommentAdded(int articleId, long commentId) {}

	@Override
	public void onCommentChanged(int reviewId, long commentId) {}

	/**
	 * Praise-state event. It flips the flag and moves the count by one only when the stored flag
	 * differs. The local flip done by onPraiseClick and a later event with the same value
	 * therefore count once. Only top-level comments are searched.
	 */
	@Override
	public void onFlagChanged(long commentId, boolean praised) {
		int commentSize = commentList.size();
		boolean changed = false;
		for (int k = 0; k < commentSize; k++) {
			CommentInfo info1 = commentList.get(k);
			if (null != info1) {
				if (info1.getId() == commentId) {
					// A matching comment that already has this state stops nothing, and the scan
					// continues.
					if (info1.beenPraised() != praised) {
						info1.setBeenPraised(praised);
						changed = true;
						if (praised) {
							info1.setPraiseCount(info1.getPraiseCount() + 1);
						} else {
							info1.setPraiseCount(info1.getPraiseCount() - 1);
						}
						break;
					}
				}
			}
		}

		if (changed) {
			if (null != commentListAdapter) {
				commentListAdapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onFlagChanged(int type, int itemId, boolean collect) {}

	@Override
	public void onFlagChanged(int reviewId, boolean collect) {}

	@Override
	public void onFlagRemoved(long commentId, boolean praised) {}

	@Override
	public void onFlagReset(long commentId, boolean praised) {}

	@Override
	public void onStateChanged(int articleId, boolean collect) {}

	@Override
	public void onFlagChanged(int movieId, long commentId, boolean praised) {}

	/**
	 * Tap on a top-level comment. Signed out, it opens login. The user's own comment opens the
	 * delete dialog. Another user's comment starts a reply of at most 140 characters, with the
	 * sync checkbox hidden.
	 */
	@Override
	public void onCommentClick(CommentInfo commentInfo) {
		if (MovieDataManager.getInstance().getAccountManager().isLoggedOut()) {
			SessionManager.startLoginActivity(MovieDetailActivity.this);
			return;
		}
		
		// A comment is the user's own when its author id equals the current user id.
		if(commentInfo!=null && commentInfo.getUserInfo() != null && commentInfo.getUserInfo().getUserId() == MovieDataManager.getInstance().getAccountManager().currentUserId()) {
			ownReplyComment = commentInfo;
			showCommentDialog();
		}
		else{
			replyTarget = commentInfo;
			findViewById(R.id.reply).setVisibility(View.GONE);
			
			// The hint names the extra's resource user when one is present, and the comment's
			// author otherwise.
			if(commentInfo!=null && commentInfo.getExtra()!=null && commentInfo.getExtra().getResUser()!=null && commentInfo.getExtra().getResUser().getNickName()!=null){
				showInputWithHint("回复 " + commentInfo.getExtra().getResUser().getNickName() + ":");
			}
			else{
				showInputWithHint("回复 " + commentInfo.getUserInfo().getNickName() + ":");
			}
			
			// Replies are limited to 140 characters, while new comments allow 500.
			setInputLength(140);
			updateCheckBoxVisibility(false);
			
			if (commentInfo.getUserInfo().getPersonalizedData()!=null&&(commentInfo.getUserInfo().getPersonalizedData().getFollowState()==1||commentInfo.getUserInfo().getPersonalizedData().getFollowState()==2)) {
				EventLogger.logEvent(this, "filmdetail_comment_frd_click");
			}
			EventLogger.logEvent(this, "filmdetail_commentreply");
		}
		
	}
	
	/**
	 * Tap on a reply. It has the same own-or-other split as onCommentClick, but the hint always
	 * names the reply's author. Replies without author info are ignored.
	 */
	@Override
	public void onSubCommentClick(CommentInfo parentComment, CommentInfo subComment) {
		if (MovieDataManager.getInstance().getAccountManager().isLoggedOut()) {
			SessionManager.startLoginActivity(MovieDetailActivity.this);
		} else {
			if (null != subComment && null != subComment.getUserInfo()) {
				if(subComment.getUserInfo().getUserId() == MovieDataManager.getInstance().getAccountManager().currentUserId()){
					ownReplyComment = subComment;
					showCommentDialog();
				}
				else{
					replyTarget = subComment;
					findViewById(R.id.reply).setVisibility(View.GONE);
					showInputWithHint("回复 " + subComment.getUserInfo().getNickName() + ":");
					setInputLength(140);
					updateCheckBoxVisibility(false);
					EventLogger.logEvent(this, "filmdetail_commentreply");
				}
			}
		}
	}

	@Override
	public void onPraiseClick(CommentInfo selectedCommentInfo) {
		if (MovieDataManager.getInstance().getAccountManager().isLoggedOut()) {
			SessionManager.startLoginActivity(MovieDetailActivity.this);
		} else {
			if (null != selectedCommentInfo && null != selectedCommentInfo.getUserInfo()) {
				int userId = selectedCommentInfo.getUserInfo().getUserId();
				long commentId = selectedCommentInfo.getId();
				boolean praised = selectedCommentInfo.beenPraised();
				
				// The praise request is sent with the opposite of the current state. On a
				// successful send, the local state is flipped right away through
				// onFlagChanged.
				boolean result = MovieDataManager.getInstance().getMovieManager().judgeComment(MovieDetailActivity.this, 13, MovieDetailActivity.this, userId, commentId, !praised);
                // Like events are sent only when adding a praise, and whether or not the request
                // was sent.
                if (!praised) {
                	EventLogger.logEvent(this, "filmdetail_commentslike");
                	EventLogger.logEvent(this, "filmdetail_ugc_sum");
                    if (selectedCommentInfo.getUserInfo().getPersonalizedData()!=null&&(selectedCommentInfo.getUserInfo().getPersonalizedData().getFollowState()==1||selectedCommentInfo.getUserInfo().getPersonalizedData().getFollowState()==2)) {
                        EventLogger.logEvent(this, "filmdetail_comment_frd_like");
                    }
                }
				
				if(result){
					onFlagChanged(selectedCommentInfo.getId(), !selectedCommentInfo.beenPraised());
				}
				
			}
		}
	}

	/**
	 * Irrigated comments show a toast instead of a profile. Otherwise it opens the extra's
	 * resource user when present, else the author, and user id 0 when neither is set.
	 */
	@Override
	public void onUserClick(CommentInfo commentInfo) {
		if(commentInfo.isIrrigated()){
			Toast.makeText(getApplicationContext(), "非本站用户，无个人主页", Toast.LENGTH_SHORT).show();
		}
		else{
			int userId = 0;
			// The extra's resource user takes priority over the comment's author.
			if(commentInfo!=null && commentInfo.getExtra()!=null && commentInfo.getExtra().getResUser()!=null){
				userId = commentInfo.getExtra().getResUser().getUserId();
			}
			else if(commentInfo!=null && commentInfo.getUserInfo()!=null){
				userId = commentInfo.getUserInfo().getUserId();
			}

			AppNavigator.openUserDetailQuick(this, userId);
			if (null != commentInfo && null != commentInfo.getUserInfo() && commentInfo.getUserInfo().isJudgeMember()) {
				EventLogger.logEvent(this, "comment_usercomment_ID_jury");
			} else {
				EventLogger.logEvent(this, "comment_usercomment_ID_commonuser");
			}
			EventLogger.logEvent(this, "personalpage_fromcomment_moviedetail");
		}
	}
	
	/**
	 * Tapping a judge member's author mark opens the configured apply page. Nothing happens when
	 * no URL is configured.
	 */
	@Override
	public void onAuthorClick(CommentInfo commentInfo) {
		if (null != commentInfo && null != commentInfo.getUserInfo() && commentInfo.getUserInfo().isJudgeMember()) {
			String url = MovieDataManager.getInstance().getSensitiveWordManager().getStringConfig("JUDGE_GROUPS_APPLY_URL");
			if (!TextUtils.isEmpty(url)) {
				Intent intent = null;
				intent = new Intent(this, MovieWebActivity.class);
				intent.putExtra("url", url);
				startActivity(intent);
			}
		}
	}
	
	/**
	 * Opens the profile of the user being replied to, kept as the parent comment user when replies
	 * are inserted. The event is logged even when there is no parent user.
	 */
	@Override
	public void onReplyUserClick(CommentInfo commentInfo) {
		if(commentInfo != null){
			if(commentInfo.isIrrigated()){
				Toast.makeText(getApplicationContext(), "非本站用户，无个人主页", Toast.LENGTH_SHORT).show();
			}
			else{
				UserInfo parentCommentUserInfo = commentInfo.getParentCommentUserInfo();
				if (null != parentCommentUserInfo) {
					int userId = parentCommentUserInfo.getUserId();
					AppNavigator.openUserDetailQuick(this, userId);
				}
				EventLogger.logEvent(this, "filmdetail_commentportrait");
			}
		}
		
	}

	@Override
	public void onReplyAuthorClick(CommentInfo commentInfo) {
		if (null != commentInfo && null != commentInfo.getUserInfo() && commentInfo.getUserInfo().isJudgeMember()) {
			String url = MovieDataManager.getInstance().getSensitiveWordManager().getStringConfig("JUDGE_GROUPS_APPLY_URL");
			if (!TextUtils.isEmpty(url)) {
				Intent intent = null;
				intent = new Intent(this, MovieWebActivity.class);
				intent.putExtra("url", url);
				startActivity(intent);
			}
		}
	}
	
	/**
	 * Opens the full reply thread of that comment, with type 1 and this movie.
	 */
	@Override
	public void onMoreSubCommentsClick(CommentInfo parentComment) {
		AppNavigator.openCommentDetailFromInfo(this, 1, movieInfo, parentComment);
	}

	/**
	 * Extra types 4, 6 and 7 open a movie detail, a critic article and a review by the extra's
	 * resource id. Any other type does nothing.
	 */
	@Override
	public void onExtraClick(CommentInfo commentInfo) {
		if (null != commentInfo && null != commentInfo.getExtra()) {
			int type = commentInfo.getExtra().getType();
			if (4 == type) {
				AppNavigator.openMovieDetail(this, commentInfo.getExtra().getResId());
			} else if (6 == type) {
				AppNavigator.openMovieCritic(this, commentInfo.getExtra().getResId(), null);
			} else if (7 == type) {
				AppNavigator.openMovieReview(this, commentInfo.getExtra().getResId(), null);
			}
		}
	}
	
	/**
	 * Opens the full list with the friends filter (2), as the friends chip does.
	 */
	@Override
	public void onFriendLayoutClick() {
		openCommentList(2);
		EventLogger.logEvent(this, "filmdetail_comment_frd_more");
	}
	
	/**
	 * Handles clicks for every view that has the activity as its listener: top bar, bottom bar,
	 * info buttons, tabs, the guide close button and the buttons of the delete and share dialogs.
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		StatisticsHandler statisticsHandler = MovieDataManager.getInstance().getRecommendManager();
		
		switch (id) {
		case R.id.act_back:
			onBackPressed();
			break;
		// Opens the input for a new comment of up to 500 characters, with the sync checkbox
		// offered.
		case R.id.comment_container:
			EventLogger.logEvent(this, "filmdetail_floatcoment");
			if (MovieDataManager.getInstance().getAccountManager().isLoggedOut()) {
				SessionManager.startLoginActivity(MovieDetailActivity.this);
			}
			else{
				showInput();
				setInputLength(500);
				updateCheckBoxVisibility(true);
			}
			break;
		case R.id.reply:
			EventLogger.logEvent(this, "filmdetail_floatcoment");
			if (MovieDataManager.getInstance().getAccountManager().isLoggedOut()) {
				SessionManager.startLoginActivity(MovieDetailActivity.this);
			}
			else{
				v.setVisibility(View.GONE);
				showInput();
				setInputLength(500);
				updateCheckBoxVisibility(true);
			}
			break;
		case R.id.act_collect:
			onCollectClick();
			EventLogger.logEventWithParam(this, "filmdetail_topbarcollect", "movieId", movieId + "");
			// The collect button is made visible only in setupHeaderViews, after movieInfo is set,
			// and the title lookup here depends on that.
			EventLogger.logEventWithParams(this, "filmlist_favorite", new String[]{"movieId","movieTitle"}, new String[]{movieId+"",movieInfo.getMovieIntroInfo().getTitle()});
			break;
		case R.id.act_share:
			// Arms the share buttons before the dialog opens, since onClick checks shareState.
			shareState = 1;
			showShareDialog();
			statisticsHandler.addLog(74, 0, movieId + "", 1, 0);
			EventLogger.logEventWithParam(this, "filmdetail_share", "movieId", movieId + "");
			break;
		case R.id.act_menu:
			AppNavigator.openMovieSrcReport(this, movieInfo);
			break;
		case R.id.movie_mark_layout:
			onMarkSeenClick();
			break;
		case R.id.mark_container:
			onCollectClick();
			if(isHotMovie){
				EventLogger.logEvent(this, "hotmovie_collect");
			}
			else{
				statisticsHandler.addLog(59, 5, movieId + "", 1, 0);
				EventLogger.logEventWithParam(this, "filmdetail_collect", "movieId", movieId + "");
				EventLogger.logEventWithParams(this, "filmlist_favorite", new String[]{"movieId","movieTitle"}, new String[]{movieId+"",movieInfo.getMovieIntroInfo().getTitle()});
			}
			break;
		case R.id.look_container:
			// Does nothing without a play source, which is the case where the regular layout shows
			// the button as unavailable.
			if (null != movieInfo.getStatData() && movieInfo.getStatData().hasPlaySource()) {
				openPlaySources();
				if(isHotMovie){
					EventLogger.logEvent(this, "hotmovie_play");
				}
				else{
					EventLogger.logEventWithParam(this, "filmdetail_play_111", "movieId", movieId + "");
				}
			}
			break;
		// Buy is shown only when tickets can be bought, so a ticket channel is expected here.
		case R.id.buy:{
			Intent intent = null;
			intent = new Intent(this, MovieWebActivity.class);
			intent.putExtra("url", movieInfo.getMovieIntroInfo().getTicketChannel().getUrl());
			startActivity(intent);
			if(isHotMovie){
				EventLogger.logEvent(this, "hotmovie_buy");
			}
			else{
				EventLogger.logEventWithParam(this, "filmdetail_buy_111", "movieId", movieId + "");
				EventLogger.logEvent(this, "buy_enterting");
				MovieDataManager.getInstance().getRecommendManager().addLog(62, 0, movieInfo.getMovieIntroInfo().getId() + "", 1, 0);
			}
			break;
		}
		// Each tab scrolls only when its anchor is set. C is -1 when there are no information-side
		// sections.
		case R.id.category1:
			if(-1 != actionAnchorA){
				scrollToCategory(actionAnchorA);
			}
			EventLogger.logEvent(this, "filmdetail_commenttab");
			break;
		case R.id.category2:
			if(-1 != actionAnchorB){
				scrollToCategory(actionAnchorB);
			}
			EventLogger.logEvent(this, "filmdetail_filminformationtab");
			break;
		case R.id.category3:
			if(-1 != actionAnchorC){
				scrollToCategory(actionAnchorC);
			}
			EventLogger.logEvent(this, "filmdetail_recommendtab");
			break;
		case R.id.movie_rate_guide_del:
			rateGuideView.setVisibility(View.GONE);
			AlphaAnimation anim = new AlphaAnimation(1, 0);
			anim.setDuration(300);
			rateGuideView.startAnimation(anim);
			break;
		// Buttons of the delete dialog built by showCommentDialog.
		case R.id.act_delete:
		case R.id.act_cancel:
			onDeleteDialogClick(v);
			break;
		case R.id.cancel:
		case R.id.share_wechat:
		case R.id.share_wechat_circle:
		case R.id.share_qq:
		case R.id.share_weibo:
		case R.id.share_qqzone:
		case R.id.share_link:
			// Share buttons are forwarded only after the share dialog has been opened from the top
			// bar.
			if(shareState == 1){
				onShareClick(v);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Signed out, it opens login. Otherwise it opens the score page for a result with request code
	 * 10 and logs whether the movie was already watched. onActivityResult applies the returned
	 * values.
	 */
	private void onMarkSeenClick() {
        if (MovieDataManager.getInstance().getAccountManager().isLoggedOut()) {
            SessionManager.startLoginActivity(MovieDetailActivity.this);
        } else {
            // The score page receives movieInfo, so it can be edited from the current state.
            AppNavigator.openMovieScoreForResult(this, movieId, movieInfo, 10);

            if (movieInfo != null && movieInfo.getPersonalizedData() != null && movieInfo.getPersonalizedData().isWatched()) {
                EventLogger.logEventWithParam(this, "filmdetail_markseen", "isWatched", "1");
            } else {
                EventLogger.logEventWithParam(this, "filmdetail_markseen", "isWatched", "0");
            }
        }
    }

	@Override
	public void showInput() {
		super.showInput();
		EventLogger.logEvent(this, "comment_usercomment_addcomment");
	}

	/**
	 * Poster tap on a recommended movie. It opens that movie's page and logs its 1-based position,
	 * so position 0 is logged as "1", when the movie is found among recommendMovies.
	 */
	@Override
	public void onMovieUpdated(MovieInfo mi, int position) {
		AppNavigator.openMovieDetail(MovieDetailActivity.this, mi.getMovieIntroInfo().getId());

		int movieSize = recommendMovies.size();
		for (int k = 0; k < movieSize; k++) {
			if (recommendMovies.get(k).getMovieIntroInfo().getId() == mi.getMovieIntroInfo().getId()) {
				EventLogger.logEventWithParams(this, "filmdetail_recommendfilm",
						new String[] { "movieId", "moviePosition" },
						new String[] { String.valueOf(mi.getMovieIntroInfo().getId()), String.valueOf(position + 1) });
				break;
			}
		}
	}

	/**
	 * Scrolls so that the header child at index category sits just below the title and tab bars.
	 */
	private void scrollToCategory(int category) {
		View header = ((ViewGroup) listView.getChildAt(0)).getChildAt(category);

		if (null != header) {

			// The offset is the child's top minus both bar heights. For example, a top of 1500
			// with a title of 144 and a bar of 120 gives 1236. The header is then placed 1236 px
			// above the list's top.
			int offset = header.getTop() - titleHeight - categoryBar.getHeight();
			listView.smoothScrollToPositionFromTop(0, -offset);

			// The tracker gets the same offset, so onScrolled's fading and tab selection match the
			// new position.
			scrollHelper.setScrollOffset(offset);
		}

	}

	/**
	 * Opens a movie set with its collect count, with source 5 and a fixed source name. The collect
	 * flag is added only when the set has personal data.
	 */
	private void openMovieSet(MovieSetCollectionInfo movieSetCollectionInfo) {
		Intent intent = new Intent(this, MovieSetMoviesActivity2.class);
		intent.putExtra("movieSet", movieSetCollectionInfo.getMovieSet());
		intent.putExtra("collectCount", movieSetCollectionInfo.getCollectionCount());
		if (null != movieSetCollectionInfo.getPersonalizedData()) {
			intent.putExtra("collect", movieSetCollectionInfo.getPersonalizedData().isCollecte());
		}
		intent.putExtra("sourceFrom", "filmlist_fromfilmdetail");
		intent.putExtra("fr", 5);
		startActivity(intent);
	}

	/**
	 * The filter type is 1 for all, 2 for friends and 3 for judges, as the chips use them.
	 */
	private void openCommentList(int type) {
		AppNavigator.openCommentsWithAll(this, 1, movieInfo, type);
	}

	/**
	 * Opens the play sources page with the intro and the play source list as serializable extras,
	 * and source 5.
	 */
	private void openPlaySources() {
		Intent intent = new Intent(this, MovieSrcActivity2.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("movie", movieInfo.getMovieIntroInfo());
		bundle.putSerializable("movieSrcs", movieInfo.getPlaySourceList());
		bundle.putInt("fr", 5);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	/**
	 * Result of the score page. RESULT_OK carries the new score, comment, counts and judge time,
	 * and marks the movie watched. Result code 10 marks it unwatched. In both cases the seen card
	 * is redrawn.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			myCommentText = data.getStringExtra("comment");
			// A missing int extra becomes -1. With point -1 the card shows the plain seen line
			// instead of stars.
			myPoint = data.getIntExtra("point", -1);
			alreadySeeYearNum = data.getIntExtra("alreadySeeNumCurYear", -1);
			alreadySeeNum = data.getIntExtra("alreadySeeNum", -1);
			sameJudgeNum = data.getIntExtra("sameJudgeNum", -1);
			judgeTime = data.getStringExtra("judgeTime");
			
			if (null != movieInfo && null != movieInfo.getPersonalizedData()) {
				movieInfo.getPersonalizedData().setWatchState(1);
			}
			refreshAlreadySeeState();
		}else if(resultCode == 10) {
			if (null != movieInfo && null != movieInfo.getPersonalizedData()) {
                movieInfo.getPersonalizedData().setWatchState(0);
			}
			refreshAlreadySeeState();
		}
	}

	/**
	 * The guide overlay is closed first, with a fade-out. When it is already closed, the page is
	 * left.
	 */
	@Override
	public void onBackPressed() {
		if (View.GONE != rateGuideView.getVisibility()) {
			rateGuideView.setVisibility(View.GONE);
			AlphaAnimation anim = new AlphaAnimation(1, 0);
			anim.setDuration(300);
			rateGuideView.startAnimation(anim);
		} else {
            // Only while no comment or collect request has been sent from this page.
            if (backConfirmEnabled) {
                AppNavigator.openPushIfEnabled(this, 1);
            }

			super.onBackPressed();
		}
	}
	
	/**
	 * Bottom dialog with delete and cancel buttons. Both route through onClick to
	 * onDeleteDialogClick. It fills the screen width, its y is set to the display height, and
	 * touching outside it closes it.
	 */
	private void showCommentDialog() {
        LayoutInflater inflater = getLayoutInflater();
        View layout = inflater.inflate(R.layout.dialog_comment, null);
        layout.findViewById(R.id.act_delete).setOnClickListener(this);
        layout.findViewById(R.id.act_cancel).setOnClickListener(this);
        
        commentDialog = new Dialog(this, R.style.custom_dialog);
        commentDialog.setContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        Window WinPehoto = commentDialog.getWindow();
        WinPehoto.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl = WinPehoto.getAttributes();
        wl.x = 0;
        // The dialog window gets y equal to the display height, and its width and height are set
        // to fill the screen width and wrap the content.
        wl.y = getWindowManager().getDefaultDisplay().getHeight();        
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        commentDialog.onWindowAttributesChanged(wl);
        commentDialog.setCanceledOnTouchOutside(true);
        commentDialog.show();
    }
	
	/**
	 * Bottom dialog with the share targets and cancel. Each button routes through onClick, which
	 * forwards to onShareClick while shareState is 1.
	 */
	private void showShareDialog() {
        LayoutInflater inflater = getLayoutInflater();
        View layout = inflater.inflate(R.layout.dialog_share2, null);
        layout.findViewById(R.id.share_wechat).setOnClickListener(this);
        layout.findViewById(R.id.share_wechat_circle).setOnClickListener(this);
        layout.findViewById(R.id.share_qq).setOnClickListener(this);
        layout.findViewById(R.id.share_qqzone).setOnClickListener(this);
        layout.findViewById(R.id.share_weibo).setOnClickListener(this);
        layout.findViewById(R.id.cancel).setOnClickListener(this);
        
        
        shareDialog = new Dialog(this, R.style.custom_dialog);
        shareDialog.setContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        Window WinPehoto = shareDialog.getWindow();
        WinPehoto.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl = WinPehoto.getAttributes();
        wl.x = 0;
        wl.y = getWindowManager().getDefaultDisplay().getHeight();        
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        shareDialog.onWindowAttributesChanged(wl);
        shareDialog.setCanceledOnTouchOutside(true);
        shareDialog.show();
    }
	
	/**
	 * The dialog is dismissed for either button. Only delete sends a request, and only when an own
	 * comment was picked.
	 */
	private void onDeleteDialogClick(View v) {
		commentDialog.dismiss();
		switch (v.getId()) {
            case R.id.act_delete:
                if(ownReplyComment != null){
                    deleteComment(ownReplyComment);
                }
                break;
            default:
                break;
		}
    }
	
	/**
	 * Tag 17 matches no branch in onSuccess. A failure returns the page to state 3 through
	 * onFailure's last branch.
	 */
	private void deleteComment(CommentInfo commentInfo) {
		MovieDataManager.getInstance().getMovieManager().deleteComment(17, MovieDetailActivity.this, commentInfo.getId());
    }
	
	/**
	 * Dismisses the dialog, then builds the share text. The title is in book-title brackets with a
	 * playable note. The content has a line each for the heat rating (when heat value > 0), the
	 * first director and the actors. Each target then sends this text, or its own variant, with
	 * the poster and share URL. Cancel only dismisses.
	 */
	private void onShareClick(View v) {
        shareDialog.dismiss();
        String imageUrl = movieInfo.getMovieIntroInfo().getImg();
        String movieTitle = movieInfo.getMovieIntroInfo().getTitle();
        String shareTitle = "《" + movieTitle + "》";
        
        if(movieInfo.getStatData() != null && movieInfo.getStatData().hasPlaySource()){
        	shareTitle += "（可播放）";
        }
        
        
        String shareContent = "";
        // Lines are joined with CRLF. The moments and Qzone variants later turn each CRLF into a
        // comma.
        if(movieInfo.getMovieIntroInfo().getHeatValue() > 0){
        	shareContent = "样例综合分：" + movieInfo.getMovieIntroInfo().getHeatRatingStr();
        }
        if(movieInfo.getDirectorInfoList() != null && movieInfo.getDirectorInfoList().size() > 0){
        	if(!TextUtils.isEmpty(shareContent)) shareContent += "\r\n";
        	shareContent += "导演：";
        	shareContent += movieInfo.getDirectorInfoList().get(0).getName();
        }
        
        if(movieInfo.getActorInfoList() != null && movieInfo.getActorInfoList().size() > 0){
        	if(!TextUtils.isEmpty(shareContent)) shareContent += "\r\n";
        	shareContent += "演员：";
        	
        	// Two actors when there is a heat rating, three otherwise, and never more than the
        	// list holds. For example, five actors with heat value 0 give three names.
        	int count = 0;
        	
        	if(movieInfo.getMovieIntroInfo().getHeatValue() > 0){
        		count = Math.min(movieInfo.getActorInfoList().size(), 2);
        	}
        	else{
        		count = Math.min(movieInfo.getActorInfoList().size(), 3);
        	}
        	
        	// Moments and Qzone always get one actor, whatever the count above.
        	if(R.id.share_wechat_circle == v.getId() || R.id.share_qqzone == v.getId()){
            	count = 1;
            }
        	for(int i = 0; i < count; i++){
        		if(i!=0) shareContent += "、";
        		shareContent += movieInfo.getActorInfoList().get(i).getName();
        	}
        }
        
        String shareUrl = movieInfo.getMovieIntroInfo().getShareUrl();
        switch (v.getId()) {
            case R.id.share_wechat:
                ShareHelper shareHelper = new ShareHelper(this);
                shareHelper.shareWechatFriendsWithCallback(imageUrl, shareTitle, shareContent, shareUrl, this);
                break;
            case R.id.share_wechat_circle:{
            	String shareTitleCircle = shareTitle;
            	// Joins the title and the content into one line, using commas in place of the line
            	// breaks.
            	if(!TextUtils.isEmpty(shareContent)){
            		shareTitleCircle += "，";
            		shareTitleCircle += shareContent.replaceAll("\r\n", "，");
            	}
                ShareHelper shareHelperCircle = new ShareHelper(this);
                shareHelperCircle.shareWechatMomentsWithCallback(imageUrl, shareTitleCircle, shareContent, shareUrl, this);
                break;
            }
            case R.id.share_qq:
            	ShareHelper shareHelperQq = new ShareHelper(this);
            	shareHelperQq.shareQqWithCallback(imageUrl, shareTitle, shareContent, shareUrl, this);
                break;
            case R.id.share_weibo:{
            	// Weibo builds its own sentence from the title, the heat rating, the release text
            	// and the location, each followed by a comma. The shared content is still passed
            	// alongside it.
            	String weiboTitle = "推荐电影《" + movieTitle + "》";
            	if(movieInfo.getStatData() != null && movieInfo.getStatData().hasPlaySource()){
                	weiboTitle += "（可播放）";
                }
            	
            	String weiboContent = weiboTitle;
            	
            	weiboContent += "，";
            	if(movieInfo.getMovieIntroInfo().getHeatValue() > 0){
                	weiboContent += "样例综合分：" + movieInfo.getMovieIntroInfo().getHeatRatingStr();
                	weiboContent += "，";
                }
            	
            	if(!TextUtils.isEmpty(movieInfo.getMovieIntroInfo().getPublishTime())){
                	weiboContent += movieInfo.getMovieIntroInfo().getPublishTime() + "上映";
                	// A comma follows the release text only when no location comes after it. The
                	// parenthesised location adds its own comma.
                	if(TextUtils.isEmpty(movieInfo.getMovieIntroInfo().getLocation())){
                		weiboContent += "，";
                	}
            	}
            	
            	if(!TextUtils.isEmpty(movieInfo.getMovieIntroInfo().getLocation())){
            		weiboContent += "(" + movieInfo.getMovieIntroInfo().getLocation() + ")";
                	weiboContent += "，";
            	}
            	
            	weiboContent += "来自@样例电影";
            	
            	ShareHelper shareHelperWeibo = new ShareHelper(this);
            	shareHelperWeibo.shareSinaWeiboWithCallback(imageUrl, weiboContent, shareContent, shareUrl, this);
                break;
            }
            case R.id.share_qqzone:{
            	String shareTitleCircle = shareTitle;
            	if(!TextUtils.isEmpty(shareContent)){
            		shareTitleCircle += "，";
            		shareTitleCircle += shareContent.replaceAll("\r\n", "，");
            	}
                ShareHelper shareHelperCircle = new ShareHelper(this);
                shareHelperCircle.shareQZoneWithCallback(imageUrl, shareTitleCircle, shareContent, shareUrl, this);
                break;
            }
            default:
                break;
        }
    }

	/**
	 * Reports the share operation with the fixed "SHARE_MOVIE" key. Both results of that report
	 * are ignored.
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
	public void onShareCancel() {
	}

	@Override
	public void onShareError() {
	}
}
