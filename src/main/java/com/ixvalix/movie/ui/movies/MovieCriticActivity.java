/*
 * Shows one article as a web page at the top of a pull-to-refresh comment list. Native cards
 * (column tags, author, hot topics, related articles, reading extension, comment header) sit below
 * the page, and a dock offers comment, like and collect. onCreate checks the intent, builds the
 * views and sends three requests. Replies to requests made with this activity as listener return
 * to onSuccess or onFailure, keyed by the integer id each request was sent with, and
 * renderArticleCards builds the cards only after the detail, related and extension flags are all
 * set. Two comment lists, one per sort order, keep their own paging offsets, and commentSortNew
 * picks the one the adapter shows. A side drawer lists movies the page reports through the JS
 * bridge; the user can mark one or all of them, and each new state is pushed back into the page by
 * script calls.
 */
package com.ixvalix.movie.ui.movies;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.BounceInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.common.activity.ActivityHelper;
import com.ixvalix.common.component.ActionTitleBar;
import com.ixvalix.common.component.JSWebView;
import com.ixvalix.common.component.RefreshListView;
import com.ixvalix.common.component.tagview.TagItem;
import com.ixvalix.common.component.tagview.TagListView;
import com.ixvalix.common.dialog.GrayDialog;
import com.ixvalix.common.utils.DeviceInfo;
import com.ixvalix.common.utils.Logger;
import com.ixvalix.common.utils.ThreadUtil;
import com.ixvalix.common.utils.http.ResponseListener;
import com.ixvalix.common.utils.imageloader.ImageLoadHelper;
import com.ixvalix.common.utils.net.response.Response;
import com.ixvalix.movie.AppNavigator;
import com.ixvalix.movie.MovieApplication;
import com.ixvalix.movie.NotifyDispatcher;
import com.ixvalix.movie.ServerConfig;
import com.ixvalix.movie.baseservice.share.ShareHelper;
import com.ixvalix.movie.data.api.DataApi;
import com.ixvalix.movie.data.bean.AboutArticleDynamicData;
import com.ixvalix.movie.data.bean.AppVersionInfo;
import com.ixvalix.movie.data.bean.CommentInfo;
import com.ixvalix.movie.data.bean.CommentInfoGroup;
import com.ixvalix.movie.data.bean.MessageNotifyInfo;
import com.ixvalix.movie.data.bean.MovieArticleInfoEx;
import com.ixvalix.movie.data.bean.MovieArticleListInfo;
import com.ixvalix.movie.data.bean.MovieArticleStateData;
import com.ixvalix.movie.data.bean.MovieInfo;
import com.ixvalix.movie.data.bean.PersonalData;
import com.ixvalix.movie.data.bean.ReadExtensionInfo;
import com.ixvalix.movie.data.bean.ReadExtensionInfoGroup;
import com.ixvalix.movie.data.bean.ResourcePersonalData;
import com.ixvalix.movie.data.bean.StatData;
import com.ixvalix.movie.data.bean.TopicData;
import com.ixvalix.movie.data.bean.UserInfo;
import com.ixvalix.movie.data.bean.UserInfoEx;
import com.ixvalix.movie.data.bean.UserOperateInfo;
import com.ixvalix.movie.data.bean.UserPersonalData;
import com.ixvalix.movie.data.bean.main.ColumnInfo;
import com.ixvalix.movie.data.manager.ArticleApi;
import com.ixvalix.movie.data.manager.EventLogger;
import com.ixvalix.movie.data.manager.MovieDataManager;
import com.ixvalix.movie.data.manager.StatisticsHandler;
import com.ixvalix.movie.data.prefs.PreferencesProvider;
import com.ixvalix.movie.ui.adapter.ArticleListAdapter;
import com.ixvalix.movie.ui.adapter.ArticleMovieAdapter;
import com.ixvalix.movie.ui.adapter.CommentAdapter;
import com.ixvalix.movie.ui.adapter.ReadExtensionAdapter;
import com.ixvalix.movie.ui.adapter.TopicAdapter;
import com.ixvalix.movie.ui.common.DSDrawerLayout;
import com.ixvalix.movie.ui.common.DragImageView;
import com.ixvalix.movie.ui.login.OpenIdLoginActivity;
import com.ixvalix.movie.ui.main.MainActivity;
import com.ixvalix.movie.ui.settings.SettingsBindPhoneActivity;
import com.ixvalix.movie.ui.version.VersionUpdateActivity;
import com.ixvalix.movie.ui2.follow.FollowToastActivity;
import com.ixvalix.movie.util.InfoUtils;
import com.ixvalix.movie.util.PopupController;
import com.ixvalix.movie.util.UserBadgeUtils;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.github.lzyzsd.jsbridge.CallBackFunction;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Listens to many manager callbacks at once. Most overloads of the comment and flag callbacks have
 * empty bodies; only the article-level praise change, the comment praise change, the sub-comment
 * add and the comment removal change state here. Every bridge message from the page reaches
 * handleFunction or handleAction.
 */
public class MovieCriticActivity  extends CommentBaseActivity
implements View.OnClickListener, JSWebView.AppFunctionHandler, ResponseListener, ShareHelper.ShareListener,
MovieDataManager.CommentListener, MovieDataManager.UserFlagListener, MovieDataManager.MarkListener,
ArticleMovieAdapter.MovieClickListener, CommentAdapter.CommentActionListener, CommentAdapter.ReplyListener {

    /**
     * Floating handle that opens the movie drawer. It stays hidden until the page reports its
     * first movie through bridge action 4.
     */
    private ImageView drawerSlider;
    /**
     * Drawer at the END edge that holds the mentioned-movie list. It stays locked closed until the
     * slider is tapped, and swipe-back is off while it is open.
     */
    private DSDrawerLayout articleMenu;
    private LinearLayout menuContent;
    private ImageView menuBack;
    private ListView menuList;
    /**
     * Adapter over movieList for the drawer. Every change to a movie's mark state is followed by
     * setMovies so the rows redraw.
     */
    private ArticleMovieAdapter menuAdapter;
    /**
     * Mark-all row views, restyled by refreshMarkAllState whenever markAllFlag or the read mode
     * changes.
     */
    private View markAllDiv;
    private ImageView markAllIcon;
    private TextView markAllTitle;

    /**
     * Comment list. Its headers are the web item and then headerLayout, in that order, so the page
     * comes first, then the native cards, then the adapter's comments.
     */
    private RefreshListView listView;
    /**
     * Container for the native cards. Each card is removed and re-inflated on every render, so
     * only one copy of each exists.
     */
    private LinearLayout headerLayout;
    /**
     * Created lazily by initWebView once a content url is known, and null before that.
     */
    private JSWebView webView;
    /**
     * Opaque cover over the content. It hides 100 ms after the page reaches full progress, and
     * showShareDialog does nothing while it is still visible.
     */
    private View coverView;
    /**
     * Content url from the intent. When present, the page starts loading at once instead of
     * waiting for the detail, and a failed detail request leaves the net state alone.
     */
    private String articleUrl;
    /**
     * Required intent extra. A missing or negative value finishes the activity in onCreate.
     */
    private int articleId;
    /**
     * Required intent extra; a negative value finishes the activity. The branches below test 0 and
     * 1 and use them to pick stat log codes (2 or 3), personal stat key suffixes (1 or 2), share
     * task keys and comment detail types (2 or 3).
     */
    private int articleType;
    private String articleTitle;
    /**
     * Source code from the fr extra, 0 when absent. It selects the source-specific events in
     * reportArticleEntry and onPause.
     */
    private int entryFrom;


    /**
     * Article detail from response 0 or 1, null until then. Response 12 creates an empty instance
     * when a comment is posted first, so a non-null value does not prove the detail has loaded.
     */
    private MovieArticleInfoEx articleInfo;

    /**
     * Comment header views, recreated with the card on every render and null before the first one.
     * updateCommentCount checks for that null.
     */
    private View commentTitleCard;
    private TextView commentTitleView;
    private View commentTipView;
    private TextView commentNewView;
    private TextView commentHotView;
    /**
     * Dock badge for the comment count. It is shown only when the count is positive and caps at
     * 999+.
     */
    private TextView commentCountView;

    private View divider8dpA;
    private View relatedTitleCard;
    private View relatedArticleCard;
    /**
     * Related articles from response 2. A null or empty list skips the whole related section.
     */
    private List<AboutArticleDynamicData> relatedArticles;
    /**
     * Optional heading for the related section. When it is empty, the title card keeps its
     * layout's text.
     */
    private String relatedTitle;

    private View divider8dpBottom;
    private View readExtensionCard;
    /**
     * Extension items from response 3. A null or empty list skips the extension card.
     */
    private List<ReadExtensionInfo> readExtensions;
    private String readExtensionTitle;

    /**
     * Kept so the next render can remove the old column card before adding a new one.
     */
    private View columnCard;
    /**
     * Kept so the next render can remove the old author card before adding a new one.
     */
    private View authorCard;
    /**
     * Follow button inside the author card. It is null until that card exists, so
     * updateFollowButton still updates the title bar without it.
     */
    private TextView followButton;

    private View divider8dpTopic;
    private View topicTitleCard;
    private View topicCard;
    /**
     * Whether the hot-topic list shows all topics (true) or only the first one. The expand text
     * flips it on each tap.
     */
    private boolean relationExpanded = false;

    private View spareCard;
    private View spareDivider;
    private View spareTitle;

    private ImageView likeIcon;
    private TextView likeCountView;
    private ImageView collectIcon;
    private ImageView commentIcon;

    /**
     * Set in onResume and read in onPause to measure, in milliseconds, how long the page stayed in
     * front.
     */
    private long openStartTime;

    private Dialog commentDialog; //评论点击弹窗
    /**
     * One adapter serves both sort orders. setComments swaps the list it reads, so the list object
     * passed last is the one on screen.
     */
    private CommentAdapter commentAdapter;

    /**
     * Recreated on every showShareDialog call. on_click dismisses the latest instance before
     * sharing.
     */
    private Dialog shareDialog;
    /**
     * Set when the page asks for login (action 8). The next onResume sends the user info to the
     * page if a login now exists, then clears the flag either way.
     */
    private boolean pendingLoginResume = false;

    /**
     * True only when both PopupController checks pass at creation. It adds the -Tips suffix to the
     * page url and shows the bubble on the author card.
     */
    private boolean showTips = false;
    /**
     * Movies reported by the page through action 4, in arrival order. It feeds the drawer list,
     * the mark-all batch and the unmarked check.
     */
    private ArrayList<MovieInfo> movieList = new ArrayList<MovieInfo>();

    /**
     * True means the row offers to collect every unmarked movie, false means it offers to cancel
     * every marked one.
     */
    private boolean markAllFlag = true; //标记全部按钮
    private boolean hasMarkedAll = false;

    /**
     * Image urls of the article body, filled by the injected script after each page load.
     * previewImage looks up the tapped url here to find the gallery position.
     */
    private ArrayList<String> imageUrls = new ArrayList<String>();

    /**
     * Comments shown while commentSortNew is true. Filled by responses with id 10 (sort 2).
     */
    private  ArrayList<CommentInfo> hotComments = new ArrayList<CommentInfo>();
    /**
     * Offset for the next page of hotComments: the start index of the last page plus pageSize.
     */
    private  int hotStartIndex = 0;
    /**
     * From the last page of id 10. It controls load-more while hotComments is shown.
     */
    private  boolean hotHasMore = false;
    /**
     * Comments shown while commentSortNew is false, which is the default. Filled by responses with
     * id 11 (sort 3).
     */
    private  ArrayList<CommentInfo> newComments = new ArrayList<CommentInfo>();
    /**
     * Offset for the next page of newComments, computed the same way as hotStartIndex.
     */
    private  int newStartIndex = 0;
    private  boolean newHasMore = false;
    /**
     * Count from the last page of either list. A newly posted comment is inserted at an index no
     * lower than this, so it lands below the first hotNum entries.
     */
    private  int hotNum;
    /**
     * Page size for every comment request. It is also the step for the next offset, whatever
     * number of items came back.
     */
    private  int pageSize = 20;
    /**
     * Which list is shown: true shows hotComments (request 10, sort 2), false shows newComments
     * (request 11, sort 3).
     */
    private  boolean commentSortNew = false;
    /**
     * Set by the first successful page of the list. Switching the sort fetches a list only while
     * its flag is still false.
     */
    private  boolean hotLoaded = false;
    private  boolean newLoaded = false;

    /**
     * Comment being answered. While non-null, onCommentSubmit sends a reply instead of a top-level
     * comment. Cleared on cancel, on reply success and on failure of 12 or 16.
     */
    private CommentInfo replyTarget = null;
    /**
     * Top-level comment that owns replyTarget when the reply goes to a sub-comment. It is null for
     * replies to a top-level comment, and then response 16 inserts nothing into the lists.
     */
    private CommentInfo replyParent = null;

    /**
     * The user's own comment picked for the delete dialog. on_op_click deletes it.
     */
    private CommentInfo selectedComment = null;
    /**
     * True until the user submits a comment. While true, leaving by back may open the push prompt.
     */
    private boolean showFavoriteHint = true;

    /**
     * Gates for renderArticleCards, which runs only when all three are true. loadArticleData
     * clears a flag only if its request was sent. Responses set the flags, and the related and
     * extension flags are also set on failure so one failed side request does not block the cards.
     */
    private boolean articleLoaded = false;
    private boolean relatedLoaded = false;
    private boolean readExtensionLoaded = false;

    /**
     * Keeps reportArticleEntry to a single logging pass, even though detail replies come again on
     * refresh or reload.
     */
    private boolean entryReported = false;

    @Override
    protected int getContainerLayout() {
        // Outer container layout handed to the base class.
        return R.layout.activity_critic_container;
    }

    /**
     * Builds the views, checks the intent and starts loading. Order matters: applyTheme needs the
     * drawer views found above it, initWebView needs listView and headerLayout, and the data
     * listeners are added only after every early finish. The theme preference is written before
     * anything reads it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_critic);
        ActivityHelper.setupStatusBar(this);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);

        setTheme(R.style.DSAppTheme_DayTheme2);



        articleMenu = (DSDrawerLayout)findViewById(R.id.article_menu);
        // Swipe-back is turned off exactly while the drawer is open, so the drawer and swipe-back
        // never handle the same horizontal drag at once.
        articleMenu.addDrawerListener(new DrawerLayout.DrawerListener(){
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                disableSwipeBack();
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                enableSwipeBack();
            }

            @Override
            public void onDrawerStateChanged(int state) {
            }
        });
        // The drawer cannot be dragged open before the slider is tapped; the slider unlocks it.
        articleMenu.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        menuContent = (LinearLayout)findViewById(R.id.article_menu_content);
        menuBack = (ImageView)findViewById(R.id.article_menu_back);
        // Back arrow inside the drawer closes it and logs the close.
        menuBack.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
              articleMenu.closeDrawer(Gravity.END);
              EventLogger.logEvent(MovieCriticActivity.this, "article_mentioned_close");
          }
        });
        menuList = (ListView)findViewById(R.id.article_menu_list);
        menuAdapter = new ArticleMovieAdapter(this);
        menuAdapter.setListener(this);
        menuList.setAdapter(menuAdapter);
        menuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Turns the list position into an adapter index. Only indexes above zero open a
                // movie detail page, with source code 22.
                position -= menuList.getHeaderViewsCount();
                if (position > 0) {
                    MovieInfo info = (MovieInfo)menuAdapter.getItem(position);
                    AppNavigator.openMovieDetailFromSource(MovieCriticActivity.this, info.getMovieIntroInfo().getId(), 22);
                }
            }
        });

        markAllDiv = findViewById(R.id.article_mark_all_div);
        markAllIcon = (ImageView)findViewById(R.id.article_mark_all_icon);
        markAllTitle = (TextView)findViewById(R.id.article_mark_all_title);
        findViewById(R.id.article_mark_all).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventLogger.logEventWithParam(MovieCriticActivity.this, "article_allcollet", "articleName", articleTitle);
                // Recommend log with codes 100 and 58 for this article. The per-movie button in
                // onMarkClick uses 57, and the page's film card (bridge action 3) uses 4.
                MovieDataManager.getInstance().getRecommendManager().addLog(100, 58, "" + articleId, 1, 0);

                // markAllMovies acts on markAllFlag, which was computed the last time the drawer
                // opened or a mark changed.
                markAllMovies(movieList);
            }
        });

        drawerSlider = (ImageView)findViewById(R.id.drawer_slider);
        ((DragImageView)drawerSlider).setParentMargin(0);
        drawerSlider.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the drawer and unlocks it so it can be dragged closed as well.
                articleMenu.openDrawer(Gravity.END);
                articleMenu.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);

                // Recomputes markAllFlag as true when any movie with personal data has mark state
                // 0 or below. Example: states 1, 1, 0 give true (row offers collect all); states
                // 1, 1 give false (row offers cancel all). Movies without personal data do not
                // count.
                int size = movieList.size();
                boolean hasUnmark = false;
                for (int i = 0; i < size; ++i) {
                    MovieInfo info = movieList.get(i);
                    if (info.getPersonalizedData() != null && info.getPersonalizedData().getMarkState() <= 0) {
                        hasUnmark = true;
                        break;
                    }
                }
                markAllFlag = hasUnmark;
                refreshMarkAllState();



                EventLogger.logEventWithParam(MovieCriticActivity.this, "article_mentioned", "articleName", articleTitle);
            }
        });
        // Hidden until bridge action 4 adds the first movie to movieList.
        drawerSlider.setVisibility(View.GONE);


        // Writes day mode on every open. applyTheme, refreshMarkAllState, initWebView and the
        // title render all read this key, so they all start in day mode. commit writes
        // synchronously, so the reads below already see it.
        SharedPreferences sp = PreferencesProvider.getUserPreferences(this, "common_sp");
        sp.edit().putString("article_mode", "day").commit();


        Intent intent = getIntent();
        // Without an intent, or with a missing or negative articleId, the activity finishes before
        // any view setup or listener registration.
        if (intent == null)
        {
            finish();
            return;
        }
        articleId = intent.getIntExtra("articleId", -1);
        if (articleId < 0)
        {
            finish();
            return;
        }

        // Logs the open with a visitor flag: 1 when logged out, 0 otherwise. onPause logs the same
        // event name again, with the viewing time.
        EventLogger.logEventWithParams(this, "article", new String[]{"articleId", "visitor"}, new String[]{"" + articleId, "" + (MovieDataManager.getInstance().getAccountManager().isLoggedOut() ? 1 : 0)});

        // A missing type extra gives -1, which also finishes the activity.
        articleType = intent.getIntExtra("type", -1);
        if (articleType < 0)
        {
            finish();
            return;
        }
        entryFrom = intent.getIntExtra("fr", 0);

        // showTips is true only when both PopupController calls return true; the second call is
        // keyed by a fixed name.
        if (PopupController.isSessionMatched() && PopupController.markShownOnce("movie_critic_first"))
        {
            showTips = true;
        }

        // Runs after the drawer views are found, since it restyles them.
        applyTheme();

        coverView = findViewById(R.id.cover);
        listView = (RefreshListView)findViewById(R.id.list);
        // headerLayout starts as the only header. initWebView later removes it and adds it back
        // below the web item.
        headerLayout = (LinearLayout)View.inflate(this, R.layout.layout_list_head, null);
        listView.addHeaderView(headerLayout, null, false);

        // The adapter reports row actions and reply taps back to this activity.
        commentAdapter = new CommentAdapter(this);
        commentAdapter.setActionListener(this);
        commentAdapter.setReplyListener(this);
        listView.setAdapter(commentAdapter);

        // With a url in the intent the page starts loading now. Otherwise initWebView does nothing
        // here, and renderArticleCards tries again with the detail's content url.
        articleUrl = intent.getStringExtra("url");
        initWebView();

        findViewById(R.id.comment_input).setOnClickListener(this);
        commentIcon = (ImageView)findViewById(R.id.dockbar_comment);
        commentIcon.setOnClickListener(this);
        commentCountView = (TextView)findViewById(R.id.dockbar_comment_count);
        // The counts stay hidden until the detail supplies them.
        commentCountView.setVisibility(View.INVISIBLE);
        likeIcon = (ImageView)findViewById(R.id.dockbar_like);
        likeIcon.setOnClickListener(this);
        likeCountView = (TextView)findViewById(R.id.dockbar_like_count);
        likeCountView.setVisibility(View.INVISIBLE);
        collectIcon = (ImageView)findViewById(R.id.dockbar_save);
        collectIcon.setOnClickListener(this);

        // The emoji panel only logs an event here.
        inputLayout.setOnEmojiClick(new InputCommentView.EmojiClickListener() {
            @Override
            public void onEmojiShown() {
                EventLogger.logEvent(MovieCriticActivity.this, "emoji_article");
            }
        });


        // Sends the detail, related and extension requests, then registers for flag, comment and
        // mark updates. onDestroy removes all three listeners.
        loadArticleData();
        MovieDataManager.getInstance().addMovieListener(this);
        MovieDataManager.getInstance().addCommentListener(this);
        MovieDataManager.getInstance().addMarkListener(this);
    }

    /**
     * Logs the entry once, after the first detail reply. Sources 12, 5, 14, 26, 27 and 28 first
     * log a source-specific event with id and title, then every entry logs the general event. It
     * reads the title from articleInfo, so it must run after the detail is stored.
     */
    private void reportArticleEntry()
    {

        if (!entryReported)
        {
            entryReported = true;

            String[] eventKeys = new String[]{"articleId", "articleTitle"};
            String[] eventValues = new String[]{"" + articleId, articleInfo.getArticleInfo().getTitle()};

            if (entryFrom != 0) {
                if (12 == entryFrom)
                {
                    EventLogger.logEventWithParams(this, "0article_fromdiscover", eventKeys, eventValues);
                } else if (5 == entryFrom) {
                    EventLogger.logEventWithParams(this, "0article_fromviewguide", eventKeys, eventValues);
                } else if (14 == entryFrom) {
                    EventLogger.logEventWithParams(this, "0article_fromrelatedarticle", eventKeys, eventValues);
                } else if (26 == entryFrom) {
                    EventLogger.logEventWithParams(this, "0article_fromongoing", eventKeys, eventValues);
                } else if (27 == entryFrom) {
                    EventLogger.logEventWithParams(this, "0article_fromupcoming", eventKeys, eventValues);
                } else if (28 == entryFrom) {
                    EventLogger.logEventWithParams(this, "0article_fromvideo", eventKeys, eventValues);
                }
            }

            EventLogger.logEventWithParams(this, "0article", eventKeys, eventValues);
        }
    }

    /**
     * Styles the title bar, cover and drawer for the stored read mode. Any value other than day
     * takes the night branch with fixed dark colors.
     */
    private void applyTheme()
    {
        Drawable backIcon = null;
        Drawable shareIcon = null;
        int bgColor = -1;
        int textLightColor = -1;

        String readMode = "day";

        SharedPreferences sp = PreferencesProvider.getUserPreferences(this, "common_sp");
        readMode = sp.getString("article_mode", "day");
        if ("day".equals(readMode))
        {
            backIcon = getResources().getDrawable(R.drawable.day_act_back);
            shareIcon = getResources().getDrawable(R.drawable.day_act_share);
            getResources().getDrawable(R.drawable.icon_night);
            bgColor = getResources().getColor(R.color.color_white_activity_bg);
            textLightColor = getResources().getColor(R.color.color_black_activity_bg);
        }
        else
        {
            backIcon = getResources().getDrawable(R.drawable.night_act_back);
            shareIcon = getResources().getDrawable(R.drawable.night_act_share);
            getResources().getDrawable(R.drawable.icon_day);
            bgColor = 0xff38373a;
            textLightColor = getResources().getColor(R.color.color_white_activity_bg);
        }

        ActionTitleBar actionTitleBar = getTitleBar();
        // The back button goes through onBackPressed, so it also closes the drawer or steps back
        // in web history before leaving.
        actionTitleBar.setLeftButton(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        },"", backIcon);
        actionTitleBar.setRightButton(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showShareDialog();
            }
        }, "", shareIcon);

        actionTitleBar.setBackgroundColor(bgColor);
        // Text color is set only once the detail exists, so at onCreate the title keeps its
        // default color until renderArticleCards sets it.
        if (articleInfo != null)
        {
            actionTitleBar.setTitleTextColor(textLightColor);
        }
        findViewById(R.id.cover).setBackgroundColor(bgColor);

        if ("day".equals(readMode))
        {
            menuContent.setBackgroundColor(getResources().getColor(R.color.color_white_activity_bg));
            menuBack.setImageResource(R.drawable.day_icon_article_back);
            drawerSlider.setImageResource(R.drawable.day_icon_article_movie);
            menuList.setDivider(new ColorDrawable(getResources().getColor(R.color.color_white_activity_content_divider)));
            menuList.setDividerHeight(getResources().getDimensionPixelSize(R.dimen.dimen_0_5dp));
            markAllDiv.setBackgroundColor(getResources().getColor(R.color.color_white_activity_content_divider));
        }
        else
        {
            menuContent.setBackgroundColor(0xff383838);
            menuBack.setImageResource(R.drawable.night_icon_article_back);
            drawerSlider.setImageResource(R.drawable.night_icon_article_movie);
            menuList.setDivider(new ColorDrawable(getResources().getColor(R.color.color_black_activity_content_divider)));
            menuList.setDividerHeight(getResources().getDimensionPixelSize(R.dimen.dimen_0_5dp));
            markAllDiv.setBackgroundColor(getResources().getColor(R.color.color_black_activity_content_divider));
        }
        // The drawer rows follow the same mode as the panel.
        menuAdapter.setTheme(readMode);
        // Refreshes the mark-all row so its icon and text color match the mode.
        refreshMarkAllState();
    }

    /**
     * Shows the follow state of a user in the title bar's second right button and in the author
     * card's button. It does nothing for the current user's own id. State -1 hides the title bar
     * button; 0 shows the follow label with the add icon; 1 and 2 show followed or mutual labels
     * without an icon. Any other value keeps the defaults: empty text, add icon and the first
     * background. Both click listeners capture the state passed in.
     */
    private void updateFollowButton(int userId, int followState)
    {
        final int state = followState;
        if (userId != MovieDataManager.getInstance().getAccountManager().currentUserId())
        {

            ActionTitleBar actionTitleBar = getTitleBar();
            String text = "";
            Drawable icon = getResources().getDrawable(R.drawable.ic_add_b);
            Drawable bg = getResources().getDrawable(R.drawable.mine_movie_already_see_shape);
            // For -1 only the title bar button hides; the card button is still made visible below,
            // with empty text.
            if (followState == -1)
            {
                actionTitleBar.setRightButton2Visibility(View.GONE);
                actionTitleBar.setRefreshPadding(false);
            }
            else if (followState == 0)
            {
                actionTitleBar.setRightButton2Visibility(View.VISIBLE);
                text = "关注";
                icon = getResources().getDrawable(R.drawable.ic_add_b);
                bg = getResources().getDrawable(R.drawable.mine_movie_already_see_shape);
            }
            else if (followState == 1){
                bg = getResources().getDrawable(R.drawable.mine_movie_no_see_shape);
                text = "已关注";
                icon = null;
            }
            else if (followState == 2)
            {
                bg = getResources().getDrawable(R.drawable.mine_movie_no_see_shape);
                text = "互相关注";
                icon = null;
            }

            if (followButton != null) {
                followButton.setVisibility(View.VISIBLE);
                followButton.setText(text);
                if (icon != null) {
                    // setCompoundDrawables draws nothing for a drawable without bounds, so the
                    // icon gets its minimum size as bounds first.
                    icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
                }
                followButton.setCompoundDrawables(icon, null, null, null);
                followButton.setBackgroundDrawable(bg);
            }

            actionTitleBar.setRightButton2Listener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onFollowClick(state);
                }
            });
            if (followButton != null) {
                followButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onFollowClick(state);
                    }
                });
            }
            // Padding is turned back on for every visible state, balancing the false set for -1.
            if (followState != -1) {
                actionTitleBar.setRefreshPadding(true);
            }
        }
    }

    /**
     * Follows or unfollows the article author. The choice depends on the author's stored follow
     * state, not on the argument. It needs the whole chain of article, author and personal data,
     * and does nothing otherwise. A logged-out user goes to login. State 0 sends followUser with
     * id 100; states 1 and 2 ask for confirmation, then send cancelFollowUser with id 101; other
     * states do nothing. onSuccess has no branch for 100 or 101, so the button changes through
     * onMarkChanged.
     */
    private void onFollowClick(int followState)
    {
        if (articleInfo != null && articleInfo.getArticleInfo() != null && articleInfo.getArticleInfo().getAuthorInfo() != null
                && articleInfo.getArticleInfo().getAuthorInfo().getPersonalizedData() != null)
        {
            if (MovieDataManager.getInstance().getAccountManager().isLoggedOut())
            {
                DataApi.SessionManager.startLoginActivity(this);
            }
            else
            {
                int fs = articleInfo.getArticleInfo().getAuthorInfo().getPersonalizedData().getFollowState();
                if ( fs == 0)
                {
                    MovieDataManager.getInstance().getSignManager().followUser(this, 100, this, articleInfo.getArticleInfo().getAuthorInfo().getUserId());
                    EventLogger.logEvent(this, "articledetail_followkol");
                }
                else if (fs == 1 || fs == 2)
                {
                    GrayDialog.Builder builder = new GrayDialog.Builder(this);
                    builder.setMessage("不再关注这位用户？");
                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // The outer activity is named explicitly because this runs inside the
                            // dialog listener.
                            MovieDataManager.getInstance().getSignManager().cancelFollowUser(MovieCriticActivity.this, 101, MovieCriticActivity.this, articleInfo.getArticleInfo().getAuthorInfo().getUserId());
                        }
                    });
                    builder.create().show();
                }
            }
        }
    }

    /**
     * Sets the mark-all row from markAllFlag and the stored mode. True shows the add icon and the
     * collect-all label, false shows the cancel icon and the cancel-all label. The mode picks only
     * the icon set and the text color.
     */
    private void refreshMarkAllState()
    {
        String mode = "day";
        SharedPreferences sp = PreferencesProvider.getUserPreferences(this, "common_sp");
        mode = sp.getString("article_mode", "day");
        if ("day".equals(mode))
        {
            if (markAllFlag)
            {
                markAllIcon.setImageResource(R.drawable.day_icon_add);
                markAllTitle.setTextColor(getResources().getColor(R.color.color_black_80));
                markAllTitle.setText("全部收藏");
            }
            else
            {
                markAllIcon.setImageResource(R.drawable.day_icon_cancel);
                markAllTitle.setTextColor(getResources().getColor(R.color.color_black_80));
                markAllTitle.setText("全部取消");
            }
        }
        else
        {
            if (markAllFlag)
            {
                markAllIcon.setImageResource(R.drawable.night_icon_add);
                markAllTitle.setTextColor(getResources().getColor(R.color.color_white_80));
                markAllTitle.setText("全部收藏");
            }
            else
            {
                markAllIcon.setImageResource(R.drawable.night_icon_cancel);
                markAllTitle.setTextColor(getResources().getColor(R.color.color_white_80));
                markAllTitle.setText("全部取消");
            }
        }
    }

    /**
     * Creates the article web view once and loads the page. It runs only while webView is null and
     * a url exists, from the intent or from the detail's content url. onCreate and
     * renderArticleCards both call it; the first call that has a url builds the view, and later
     * calls do nothing. Finally the web item becomes the first list header.
     */
    private void initWebView()
    {
        if (webView == null && (articleUrl != null || (articleInfo != null && articleInfo.getArticleInfo() != null && articleInfo.getArticleInfo().getContentUrl() != null)))
        {
            // The list is passed only for layout params; attachToRoot is false because the view
            // joins the list as a header below.
            View child = LayoutInflater.from(this).inflate(R.layout.activity_critic_webitem, listView, false);
            webView = (JSWebView)child.findViewById(R.id.webView);
            // Logs when the reader scrolls to the bottom of the page.
            webView.setOnWebViewPositionListener(new JSWebView.OnBottomReachedListener() {
                @Override
                public void onBottomReached() {
                    EventLogger.logEventWithParam(MovieCriticActivity.this, "articlebottomout", "articleName", articleTitle);
                }
            });

            webView.setWebViewClient(new BridgeWebViewClient(webView)
            {
                @Override
                public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                    return super.shouldInterceptRequest(view, url);
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    view.loadUrl(imageCollectScript);
                    super.onPageFinished(view, url);
                }

                @Override
                public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
                    super.onPageStarted(webView, url, bitmap);
                }

                @Override
                public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                    handler.cancel();
                }
            });

            webView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    // At full progress the state becomes 3 and the cover hides 100 ms later. Until
                    // then showShareDialog does nothing.
                    if ( newProgress >= 100 ){
                        setNetState(3);
                        ThreadUtil.postToMainDelayed(new Runnable() {
                            @Override
                            public void run() {
                                coverView.setVisibility(View.GONE);
                            }
                        }, 100);
                        Logger.log("Web", "Web load over");
                    }

                }

                // Top offset of the first visible list row, saved when full-screen video starts
                // and restored when it ends.
                private float scrollTop;
                private View customView = null;
                @Override
                public void onShowCustomView(View view, CustomViewCallback callback) {
                    scrollTop = listView.getChildAt(0).getTop();

                    super.onShowCustomView(view, callback);

                    WindowManager.LayoutParams attr = getWindow().getAttributes();
                    // Full-screen flag and landscape orientation for the video. The custom view
                    // goes straight onto the decor view so it covers the whole window.
                    attr.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
                    getWindow().setAttributes(attr);

                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);


                    customView = view;
                    ((ViewGroup)getWindow().getDecorView()).addView(customView);
                }

                @Override
                public void onHideCustomView() {
                    super.onHideCustomView();

                    // The full-screen state is undone only if a custom view is showing. The scroll
                    // restore below runs either way.
                    if ( customView != null ){
                        ((ViewGroup)getWindow().getDecorView()).removeView(customView);
                        customView = null;

                        WindowManager.LayoutParams attr = getWindow().getAttributes();
                        attr.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
                        getWindow().setAttributes(attr);

                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

                    }

                    // After 300 ms, scrolls row 0 back to the saved offset.
                    ThreadUtil.postToMainDelayed(new Runnable() {
                        @Override
                        public void run() {
                            listView.setSelectionFromTop(0, (int) scrollTop);
                        }
                    }, 300);


                }
            });

            webView.setVerticalScrollBarEnabled(true);
        // JavaScript and DOM storage are needed for the bridge page and the image script.
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setJavaScriptEnabled(true);
        // Mixed content is allowed in compatibility mode on API 21 and above. Any error from the
        // setting is printed and ignored.
        if (Build.VERSION.SDK_INT >= 21) {
            try {
                webView.getSettings().setMixedContentMode(
                        WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
            // The name must match the one imageCollectScript calls, so the page's image list
            // reaches JsImageListener.getImage.
            webView.addJavascriptInterface(new JsImageListener(), "imagelistner");

            String readMode = "day";
            SharedPreferences sp = PreferencesProvider.getUserPreferences(this, "common_sp");
            readMode = sp.getString("article_mode", "day");

            // Url is base/mode?m=network type, plus -Tips in tips mode. With base B, mode day,
            // network type N and tips on, the result is B/day?m=N-Tips. The intent url wins over
            // the detail's content url.
            String url;
            if (articleUrl != null)
            {
                url = articleUrl + "/" + readMode + "?m=" + DeviceInfo.networkType;
            }
            else
            {
                url = articleInfo.getArticleInfo().getContentUrl() + "/" + readMode + "?m=" + DeviceInfo.networkType;
            }
            if (showTips)
            {
                url += "-Tips";
            }
            Logger.log("Web", "Web load url: " + url);
            webView.loadUrl(url);

            // Registers this activity as the handler for the page's bridge calls.
            webView.setAppFunctionHandler(this);


            // Headers show in the order they are added, so headerLayout is removed and added again
            // after the web item. The page thus sits above the native cards.
            listView.removeHeaderView(headerLayout);
            listView.addHeaderView(child, null, false);
            listView.addHeaderView(headerLayout, null, false);


        }
    }

    /**
     * Builds the native cards below the page once the detail, related and extension results have
     * all arrived; earlier calls do nothing. Every card is removed before it is re-inflated, so a
     * second render, for example after the author detail (response 18), replaces cards instead of
     * duplicating them. Cards are added in this order: column tags, author, hot topics, related
     * articles, reading extension, bottom divider, comment header. It also puts the author in the
     * title bar, tries initWebView again and refreshes the dock state.
     */
    private void renderArticleCards()
    {
        if (articleLoaded && relatedLoaded && readExtensionLoaded) {
            // The title bar shows the author's avatar and name. The avatar loads first, and the
            // views are set on the main thread only if the activity is not finishing, since the
            // callback can come late.
            if (articleInfo.getArticleInfo().getAuthorInfo() != null && !isFinishing()) {
                ImageLoadHelper.preloadCircleImage(this, articleInfo.getArticleInfo().getAuthorInfo().getPortraitUrl() + "-wh100", new ImageLoadHelper.ImageLoadCallback() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onResourceReady(String requeseUrl, final Drawable resource) {
                        ThreadUtil.postToMain(new Runnable() {
                            @Override
                            public void run() {
                                if (!isFinishing()) {
                                    String readMode = "day";
                                    // Reads the mode again because the callback runs after the
                                    // render returns.
                                    SharedPreferences sp = PreferencesProvider.getUserPreferences(getApplicationContext(), "common_sp");
                                    readMode = sp.getString("article_mode", "day");
                                    int textLightColor = -1;
                                    if ("day".equals(readMode)) {
                                        textLightColor = getResources().getColor(R.color.color_black_activity_bg);
                                    } else {
                                        textLightColor = getResources().getColor(R.color.color_white_activity_bg);
                                    }
                                    ActionTitleBar actionTitleBar = getTitleBar();
                                    // Tapping the title opens the author's page and logs the tap.
                                    actionTitleBar.titleView.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            AppNavigator.openUserDetailQuick(MovieCriticActivity.this, articleInfo.getArticleInfo().getAuthorInfo().getUserId());
                                            EventLogger.logEvent(MovieCriticActivity.this, "article_topbarauthor");
                                        }
                                    });
                                    actionTitleBar.setTitleText(articleInfo.getArticleInfo().getAuthorInfo().getNickName());
                                    actionTitleBar.setTitleDrawable(resource);
                                    UserBadgeUtils.setUserBadge(articleInfo.getArticleInfo().getAuthorInfo(), actionTitleBar.titleBadge);
                                    actionTitleBar.setTitleTextColor(textLightColor);
                                }
                            }
                        });
                    }

                    @Override
                    public void onFailed() {
                    }
                });
            }
            // Second chance to create the web view. When the intent had no url, this is the first
            // time a content url is known.
            initWebView();

            if (articleInfo != null) {
                if (columnCard != null) {
                    // Removes the previous column card so repeated renders keep one copy.
                    headerLayout.removeView(columnCard);
                }
                columnCard = View.inflate(this, R.layout.activity_critic_column_item, null);
                TagListView lable_tag = (TagListView) columnCard.findViewById(R.id.tag_label);
                TextView wechatButton = (TextView) columnCard.findViewById(R.id.tv_wechat);
                TextView wechatCircleButton = (TextView) columnCard.findViewById(R.id.tv_wechat_circle);
                ImageView share = (ImageView) columnCard.findViewById(R.id.iv_share);

                // The card's share buttons go through on_click with their own view ids, which map
                // to the same share calls as the dialog.
                wechatButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EventLogger.logEvent(MovieCriticActivity.this, "article_sharewechat_click");
                        on_click(v);
                    }
                });
                wechatCircleButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EventLogger.logEvent(MovieCriticActivity.this, "article_sharemoments_click");
                        on_click(v);
                    }
                });
                // The more-share icon goes through onClick, which opens the share dialog.
                share.setOnClickListener(this);


                    // One tag per column. A tag click forwards the column's action, tagged with
                    // the column id, to MainActivity when the application reports a current
                    // activity.
                    if (articleInfo.getColumnInfoList() != null && articleInfo.getColumnInfoList().size() > 0) {
                        lable_tag.setVisibility(View.VISIBLE);
                        lable_tag.setTagLayout(R.layout.activity_movie_critic_lable_tag_item);
                        List<TagItem> tagList = new ArrayList<>();
                        for (int i = 0; i < articleInfo.getColumnInfoList().size(); i++) {
                            ColumnInfo columnInfo = articleInfo.getColumnInfoList().get(i);
                            TagItem tag = new TagItem(columnInfo.getId(), columnInfo.getTitle());
                            tag.setData(columnInfo);
                            tagList.add(tag);
                        }
                        lable_tag.setTags(tagList);
                        lable_tag.setOnTagClickListener(new TagListView.OnTagClickListener() {
                            @Override
                            public void onTagClick(View view, TagItem tag) {
                                ColumnInfo columnInfo = (ColumnInfo) tag.getData();
                                if (columnInfo != null && columnInfo.getActParam() != null) {
                                    MessageNotifyInfo messageNotifyInfo = columnInfo.getActParam();
                                    messageNotifyInfo.setWebviewId(columnInfo.getId());
                                    MainActivity mainActivity = (MainActivity) ((MovieApplication) getApplication()).getCurrentActivity();
                                    if (mainActivity != null) {
                                        mainActivity.handleNotifyDelayed(messageNotifyInfo);
                                    }
                                }
                            }
                        });
                    } else {
                        lable_tag.setVisibility(View.GONE);
                    }
                    headerLayout.addView(columnCard);



            }

            // The author card needs author info; without it the card is skipped and followButton
            // keeps its previous value.
            if (articleInfo.getArticleInfo() != null && articleInfo.getArticleInfo().getAuthorInfo() != null) {
                final UserInfo authorInfo = articleInfo.getArticleInfo().getAuthorInfo();

                if (authorCard != null) {
                    headerLayout.removeView(authorCard);
                }


                authorCard = View.inflate(this, R.layout.card_user_follow, null);
                authorCard.findViewById(R.id.user_avatar_layout);
                View boboLayout = authorCard.findViewById(R.id.bobo_layout);
                ImageView avatar = (ImageView) authorCard.findViewById(R.id.user_avatar);
                ImageView master = (ImageView) authorCard.findViewById(R.id.level);
                TextView name = (TextView) authorCard.findViewById(R.id.name);
                TextView label = (TextView) authorCard.findViewById(R.id.label);
                TextView num = (TextView) authorCard.findViewById(R.id.numm);
                followButton = (TextView) authorCard.findViewById(R.id.follow_btnn);

                authorCard.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EventLogger.logEventWithParam(MovieCriticActivity.this, "article_author_click", "name", authorInfo.getNickName());
                        AppNavigator.openUserDetail(MovieCriticActivity.this, authorInfo.getUserId());
                    }
                });

                // Loads the round avatar, with a placeholder while loading and a mask on top.
                ImageLoadHelper.loadCircleImageWithPlaceholder(this, avatar, R.drawable.avatar, authorInfo.getPortraitUrl() + "-wh100", R.drawable.avatar_mask);

                UserBadgeUtils.setUserBadge(authorInfo, master);

                name.setText(authorInfo.getNickName());
                label.setText(authorInfo.getAuthenticationInfo());
                if (authorInfo.getStatData() != null) {

                    // Shows the author's published count and received praise count on one line,
                    // when stat data exists.
                    num.setText("发表 " + authorInfo.getStatData().getResourceNum() + "       被点赞 " + authorInfo.getStatData().getBeenPraiseNum());
                }
                if (authorInfo.getPersonalizedData() != null) {
                    // Sets followButton's state right after it is found, so the new card matches
                    // the stored follow state.
                    updateFollowButton(authorInfo.getUserId(), authorInfo.getPersonalizedData().getFollowState());
                }
                // The tips bubble shows only in tips mode and hides itself when tapped.
                if (showTips) {
                    boboLayout.setVisibility(View.VISIBLE);
                } else {
                    boboLayout.setVisibility(View.GONE);
                }
                boboLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        v.setVisibility(View.GONE);
                    }
                });
                headerLayout.addView(authorCard);
            }

            // The topic section appears only when topics exist: divider, title, then a list that
            // starts with one topic.
            if (articleInfo.getRelationTopicDataList() != null && articleInfo.getRelationTopicDataList().size() > 0) {
                if (divider8dpTopic != null) {
                    headerLayout.removeView(divider8dpTopic);
                }
                divider8dpTopic = View.inflate(this, R.layout.card_div_8dp, null);
                headerLayout.addView(divider8dpTopic);


                if (topicTitleCard != null) {
                    headerLayout.removeView(topicTitleCard);
                }
                topicTitleCard = View.inflate(this, R.layout.card_title2, null);
                TextView title = (TextView)topicTitleCard.findViewById(R.id.tip_title);
                title.setText("正在热议");
                headerLayout.addView(topicTitleCard);


                if (topicCard != null) {
                    headerLayout.removeView(topicCard);
                }
                topicCard = View.inflate(this, R.layout.card_movie_topic, null);
                ListView topicListView = (ListView) topicCard.findViewById(R.id.list);
                final TopicAdapter topicAdapter = new TopicAdapter(this);
                topicAdapter.setData(articleInfo.getRelationTopicDataList());
                topicAdapter.setCount(1);
                topicListView.setAdapter(topicAdapter);
                topicListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        TopicData td = (TopicData) topicAdapter.getItem(i);
                        AppNavigator.openTopicDetail(MovieCriticActivity.this, td.getTopicInfo().getId());
                    }
                });

                final TextView expand = (TextView) topicCard.findViewById(R.id.expand);
                // A single topic needs no expand control. With more, the text toggles between one
                // and all; with 3 topics, one tap shows 3 and the next shows 1 again.
                if (1 == articleInfo.getRelationTopicDataList().size()) {
                    expand.setVisibility(View.GONE);
                } else {
                    expand.setText("展开全部");
                    expand.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (relationExpanded) {
                                topicAdapter.setCount(1);
                                expand.setText("展开全部");
                            } else {
                                topicAdapter.setCount(articleInfo.getRelationTopicDataList().size());
                                expand.setText("收起");
                            }
                            relationExpanded = !relationExpanded;
                        }
                    });
                }
                headerLayout.addView(topicCard);
            }


            // The related section appears only when related articles exist: divider, title, list.
            if (relatedArticles != null && relatedArticles.size() > 0) {
                if (divider8dpA != null) {
                    headerLayout.removeView(divider8dpA);
                }

                divider8dpA = View.inflate(this, R.layout.card_div_8dp, null);
                headerLayout.removeView(divider8dpA);
                headerLayout.addView(divider8dpA);


                if (relatedTitleCard != null) {
                    headerLayout.removeView(relatedTitleCard);
                }
                relatedTitleCard = View.inflate(this, R.layout.card_title2, null);
                // An empty heading leaves the layout's own title text.
                if (!TextUtils.isEmpty(relatedTitle)) {
                    TextView title = (TextView) relatedTitleCard.findViewById(R.id.tip_title);
                    title.setText(relatedTitle);
                }
                headerLayout.addView(relatedTitleCard);


                if (relatedArticleCard != null) {
                    headerLayout.removeView(relatedArticleCard);
                }
                relatedArticleCard = View.inflate(this, R.layout.card_movie_article2, null);
                ListView articleListView = (ListView) relatedArticleCard.findViewById(R.id.list);
                ArticleListAdapter articleAdapter = new ArticleListAdapter(this);
                articleAdapter.setArticles(relatedArticles);
                articleListView.setAdapter(articleAdapter);
                articleAdapter.setOnArticleClickListener(new ArticleListAdapter.ArticleClickListener() {
                    @Override
                    public void onArticleClick(int id, String title, int type) {
                        // Type 0 opens another critic page and type 1 a review page, both with
                        // source 14. That source is logged as coming from a related article in
                        // reportArticleEntry and onPause. Other types only log.
                        if (type == 0) {
                            AppNavigator.openMovieCriticFrom(MovieCriticActivity.this, id, 14, title);
                        } else if (type == 1) {
                            AppNavigator.openMovieReviewFrom(MovieCriticActivity.this, id, 14, title);
                        }

                        EventLogger.logEventWithParam(MovieCriticActivity.this, "article_hasrelative", "articleName", articleTitle);
                    }
                });
                TextView expand = (TextView) relatedArticleCard.findViewById(R.id.expand);
                // The expand control is hidden; the card shows every related article it was given.
                expand.setVisibility(View.GONE);
                headerLayout.addView(relatedArticleCard);
            }

            // The reading extension card appears only when items exist. The items scroll
            // horizontally.
            if (readExtensions != null && readExtensions.size() > 0) {
                if (readExtensionCard != null) {
                    headerLayout.removeView(readExtensionCard);
                }
                readExtensionCard = View.inflate(this, R.layout.card_read_extension, null);
                if (!TextUtils.isEmpty(readExtensionTitle)) {
                    TextView titleView = (TextView) readExtensionCard.findViewById(R.id.tip_title);
                    titleView.setText(readExtensionTitle);
                }
                RecyclerView recyclerView = (RecyclerView) readExtensionCard.findViewById(R.id.recycler);
                LinearLayoutManager layoutManager = new LinearLayoutManager(this);
                layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                recyclerView.setLayoutManager(layoutManager);

                ReadExtensionAdapter adapter = new ReadExtensionAdapter(this);
                recyclerView.setAdapter(adapter);
                adapter.setExtensions(readExtensions);
                adapter.setOnItemClickListener(new ReadExtensionAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(MessageNotifyInfo msgInfo) {
                        // An item click forwards its action to MainActivity when the application
                        // reports one as current and the item has an action.
                        MainActivity mainActivity = (MainActivity) ((MovieApplication) getApplication()).getCurrentActivity();
                        if (mainActivity != null && msgInfo != null) {
                            mainActivity.handleNotifyDelayed(msgInfo);
                        }
                    }
                });
                headerLayout.addView(readExtensionCard);
            }

            if (divider8dpBottom != null) {
                headerLayout.removeView(divider8dpBottom);
            }
            // The bottom divider is added on every render, even when no optional section showed.
            divider8dpBottom = View.inflate(this, R.layout.card_div_8dp, null);
            headerLayout.addView(divider8dpBottom);


            if (commentTitleCard != null) {
                headerLayout.removeView(commentTitleCard);
            }
            // Comment header with the count and the two sort buttons, which are handled in
            // onClick. updateCommentCount and updateCommentSortIcon need the fresh views, so they
            // run after these lookups.
            commentTitleCard = View.inflate(this, R.layout.card_comment_title, null);
            commentTitleView = (TextView) commentTitleCard.findViewById(R.id.comment_title);
            commentTipView = commentTitleCard.findViewById(R.id.comment_tip);
            commentNewView = (TextView) commentTitleCard.findViewById(R.id.comment_new);
            commentNewView.setOnClickListener(this);
            commentHotView = (TextView) commentTitleCard.findViewById(R.id.comment_hot);
            commentHotView.setOnClickListener(this);
            updateCommentCount();
            updateCommentSortIcon();
            headerLayout.addView(commentTitleCard);

            // Dock counts and icons follow the detail.
            updateLikeCount();
            updateLikeCollectState();

            // The drawer header shows the article title.
            menuAdapter.setTitle(articleInfo.getArticleInfo().getTitle());
        }

    }

    /**
     * Reports a successful share to the task manager, with a key chosen by article type. Types
     * other than 0 and 1 report nothing. Both replies are ignored.
     */
    @Override
    public void onShareSuccess() {
        if (articleType == 0)
        {
            MovieDataManager.getInstance().getTaskManager().userOperateNotice(0, new ResponseListener() {
                @Override
                public void onSuccess(Response response) {

                }

                @Override
                public void onFailure(Response response) {

                }
            }, "SHARE_MOVIE_ARTICLE", 0, MovieCriticActivity.this);
        }
        else if (1 == articleType)
        {
            MovieDataManager.getInstance().getTaskManager().userOperateNotice(0, new ResponseListener() {
                @Override
                public void onSuccess(Response response) {

                }

                @Override
                public void onFailure(Response response) {

                }
            }, "SHARE_YD_ARTICLE", 0, MovieCriticActivity.this);
        }
    }

    @Override
    public void onShareError() {

    }

    @Override
    public void onShareCancel() {

    }

    /**
     * Applies a follow-state change only when it concerns this article's author and the author's
     * personal data is loaded. The stored state and both follow buttons update.
     */
    @Override
    public void onMarkChanged(int userId, int followState) {
        if (articleInfo != null && articleInfo.getArticleInfo() != null && articleInfo.getArticleInfo().getAuthorInfo() != null
                && articleInfo.getArticleInfo().getAuthorInfo().getUserId() == userId && articleInfo.getArticleInfo().getAuthorInfo().getPersonalizedData() != null)
        {
            articleInfo.getArticleInfo().getAuthorInfo().getPersonalizedData().setFollowState(followState);
            updateFollowButton(userId, followState);
        }
    }

    @Override
    public void onMarkSet(int i, boolean b) {

    }

    @Override
    protected boolean isForcePortrait() {
        // Not forced to portrait, so onShowCustomView can switch to landscape for video.
        return false;
    }

    /**
     * Opens the gallery at the tapped image. With collected urls, the position is the first exact
     * match: urls a, b, c and a tap on b give position 1, and an unknown url opens at 0. With
     * nothing collected, the tapped url alone forms the gallery, and an empty url opens nothing.
     * The log says gif when the url contains .gif, otherwise jpg.
     */
    private void previewImage(String url)
    {
        int pos = 0;
        if (imageUrls.size() > 0)
        {
            if (!TextUtils.isEmpty(url))
            {
                int size = imageUrls.size();
                for (int i = 0; i < size; ++i)
                {
                    if (imageUrls.get(i).equals(url))
                    {
                        pos = i;
                        break;
                    }
                }
            }
        }
        else
        {
            if (TextUtils.isEmpty(url))
            {
                return;
            }
            imageUrls.add(url);
        }
        Intent intent = new Intent(this, MovieImagesGalleryActivity.class);
        intent.putStringArrayListExtra("images", imageUrls);
        intent.putExtra("position", pos);
        intent.putExtra("isArticle", true);
        startActivity(intent);

        if (url != null && url.contains(".gif")) {
            EventLogger.logEventWithParam(this, "article_picture", "type", "gif");
        } else {
            EventLogger.logEventWithParam(this, "article_picture", "type", "jpg");
        }
    }



    /**
     * A positive comment count shows it in the header and on the dock badge, capped at 999+ (1200
     * shows 999+). A zero or missing count shows the plain title, hides the badge with GONE and
     * switches the dock icon.
     */
    private void updateCommentCount() {
        if (articleInfo != null && articleInfo.getStatData() != null && articleInfo.getStatData().getCommentNum() > 0) {
            if (commentTitleView != null) {
                commentTitleView.setText("评论(" + articleInfo.getStatData().getCommentNum() + ")");
            }
            if (commentCountView != null)
            {
                commentCountView.setVisibility(View.VISIBLE);
                if (articleInfo.getStatData().getCommentNum() > 999)
                {
                    commentCountView.setText("999+");
                }
                else
                {
                    commentCountView.setText("" + articleInfo.getStatData().getCommentNum());
                }
            }
            if (commentIcon != null)
            {
                commentIcon.setImageResource(R.drawable.ic_comment_24_n);
            }
        } else {
            if (commentTitleView != null) {
                commentTitleView.setText("评论");
            }
            if (commentCountView != null)
            {
                commentCountView.setVisibility(View.GONE);
            }
            if (commentIcon != null)
            {
                commentIcon.setImageResource(R.drawable.ic_commentcard_24_n);
            }
        }
    }

    /**
     * The header's sort indicator points left while commentSortNew is true and right otherwise.
     */
    private void updateCommentSortIcon() {
        if (commentSortNew) {
            commentTipView.setBackgroundResource(R.drawable.icon_comment_left);
        } else {
            commentTipView.setBackgroundResource(R.drawable.icon_comment_right);
        }
    }

    /**
     * Praised shows the pressed like icon; both non-praised branches set the same normal icon. The
     * collect icon follows the collected flag. It needs articleInfo, and stat data in the
     * non-praised case.
     */
    private void updateLikeCollectState()
    {
        if (articleInfo.getPersonalizedData() != null && articleInfo.getPersonalizedData().beenPraised()) {
            likeIcon.setImageResource(R.drawable.ic_like_24_p);
        } else {
            if (articleInfo.getStatData().getPraiseNum() == 0) {
                likeIcon.setImageResource(R.drawable.ic_like_24_n);
            } else {
                likeIcon.setImageResource(R.drawable.ic_like_24_n);
            }
        }
        if (articleInfo.getPersonalizedData() != null && articleInfo.getPersonalizedData().beenCollected()) {
            collectIcon.setImageResource(R.drawable.ic_collection_24_p);
        } else {
            collectIcon.setImageResource(R.drawable.ic_collection_24_b_n);
        }
    }

    /**
     * A positive praise count shows on the badge, capped at 999+. Otherwise the badge is
     * INVISIBLE, which keeps its space, unlike the comment badge.
     */
    private void updateLikeCount()
    {
        if (articleInfo.getStatData() != null && articleInfo.getStatData().getPraiseNum() > 0) {
            likeCountView.setVisibility(View.VISIBLE);
            if (articleInfo.getStatData().getPraiseNum() > 999) {
                likeCountView.setText("999+");
            } else {
                likeCountView.setText("" + articleInfo.getStatData().getPraiseNum());
            }
        } else {
            likeCountView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Re-points the adapter at the current sort's list, resumes the page, starts the viewing timer
     * and logs a view. It also finishes a login started by the page.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (commentAdapter != null)
        {
            if (commentSortNew) {
                commentAdapter.setComments(hotComments);
            } else {
                commentAdapter.setComments(newComments);
            }
        }
        if (webView != null)
        {
            webView.onResume();
        }
        openStartTime = System.currentTimeMillis();



        StatisticsHandler statisticsHandler = MovieDataManager.getInstance().getRecommendManager();

        // The view log code is 2 for type 0 and 3 for type 1, with source 0.
        if (articleType == 0) {
            statisticsHandler.addLog(2, 0, articleId + "", 1, 0);
        }
        else if (1 == articleType)
        {
            statisticsHandler.addLog(3, 0, articleId + "", 1, 0);
        }

        // pendingLoginResume is cleared whether or not the login succeeded, so a later resume does
        // not resend.
        if (pendingLoginResume && !MovieDataManager.getInstance().getAccountManager().isLoggedOut())
        {
            sendUserInfoToJs();
        }
        pendingLoginResume = false;
    }

    /**
     * Measures the time since the last onResume and logs it by source. Example: a pause 42500 ms
     * after resume gives duration 42500. Every pause ends with code 29 from source 0 plus the
     * general article event.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (webView != null)
        {
            webView.onPause();
        }

        int duration = (int)(System.currentTimeMillis() - openStartTime);
        StatisticsHandler statisticsHandler = MovieDataManager.getInstance().getRecommendManager();
        // Sources 7, 1, 12, 5, 14, 26, 27 and 49 log code 29 with the source and an event with the
        // duration. Source 28 does the same only once the detail exists.
        if (entryFrom != 0)
        {
            if (7 == entryFrom)
            {
                statisticsHandler.addLog(29, entryFrom, "" + articleId, 1, duration);
                EventLogger.logEventWithParamAndCount(this, "article_fromtodayfilmreview", "articleId", "" + articleId, duration);
            }
            else if (1 == entryFrom)
            {
                statisticsHandler.addLog(29, entryFrom, "" + articleId, 1, duration);
                EventLogger.logEventWithParamAndCount(this, "article_fromtodayfilmlist", "articleId", "" + articleId, duration);
            }
            else if (12 == entryFrom)
            {
                statisticsHandler.addLog(29, entryFrom, "" + articleId, 1, duration);
                EventLogger.logEventWithParamAndCount(this, "article_fromdiscover", "articleId", "" + articleId, duration);

                // Source 12 also logs view code 2 or 3 by article type, with the duration.
                if (articleType == 0)
                {
                    statisticsHandler.addLog(2, entryFrom, "" + articleId, 1, duration);
                }
                else if (1 == articleType)
                {
                    statisticsHandler.addLog(3, entryFrom, "" + articleId, 1, duration);
                }
            }
            else if (5 == entryFrom)
            {

                statisticsHandler.addLog(29, entryFrom, "" + articleId, 1, duration);
                EventLogger.logEventWithParamAndCount(this, "article_fromviewguide", "articleId", "" + articleId, duration);
            }
            else if (14 == entryFrom)
            {
                statisticsHandler.addLog(29, entryFrom, "" + articleId, 1, duration);
                EventLogger.logEventWithParamAndCount(this, "article_fromrelatedarticle", "articleId", "" + articleId, duration);
            }
            else if (26 == entryFrom)
            {
                statisticsHandler.addLog(29, entryFrom, "" + articleId, 1, duration);
                EventLogger.logEventWithParamAndCount(this, "article_fromongoing", "articleId", "" + articleId, duration);
            }
            else if (27 == entryFrom)
            {
                statisticsHandler.addLog(29, entryFrom, "" + articleId, 1, duration);
                EventLogger.logEventWithParamAndCount(this, "article_fromupcoming", "articleId", "" + articleId, duration);
            }
            else if (28 == entryFrom)
            {
                if (articleInfo != null) {
                    statisticsHandler.addLog(29, entryFrom, "" + articleId, 1, duration);
                    EventLogger.logEventWithParamsAndCount(this, "article_fromvideo", new String[]{"articleId", "articleTitle"}, new String[]{"" + articleId, articleInfo.getArticleInfo().getTitle()}, duration);
                }
            }
            else if (49 == entryFrom)
            {
                statisticsHandler.addLog(29, entryFrom, "" + articleId, 1, duration);
                EventLogger.logEventWithParamAndCount(this, "article_fromviewguide", "articleId", "" + articleId, duration);
            }
            else if (46 == entryFrom)
            {
                // Sources 38, 40, 41, 42, 46, 47, 50 and 51 log only a titled event, and only once
                // the detail exists.
                if (articleInfo != null) {
                    EventLogger.logEventWithParamAndCount(this, "article_fromrecommend_hot_review", "articleTitle", articleInfo.getArticleInfo().getTitle(), duration);
                }
            }
            else if (38 == entryFrom)
            {
                if (articleInfo != null) {
                    EventLogger.logEventWithParamAndCount(this, "article_fromrecommend_review", "articleTitle", articleInfo.getArticleInfo().getTitle(), duration);
                }
            }
            else if (40 == entryFrom)
            {
                if (articleInfo != null) {
                    EventLogger.logEventWithParamAndCount(this, "article_fromrecommend_7days", "articleTitle", articleInfo.getArticleInfo().getTitle(), duration);
                }
            }
            else if (50 == entryFrom)
            {
                if (articleInfo != null) {
                    EventLogger.logEventWithParamAndCount(this, "article_fromrecommend_30days", "articleTitle", articleInfo.getArticleInfo().getTitle(), duration);
                }
            }
            else if (47 == entryFrom)
            {
                if (articleInfo != null) {
                    EventLogger.logEventWithParamAndCount(this, "article_fromrecommendvideo_7days", "articleTitle", articleInfo.getArticleInfo().getTitle(), duration);
                }
            }
            else if (51 == entryFrom)
            {
                if (articleInfo != null) {
                    EventLogger.logEventWithParamAndCount(this, "article_fromrecommendvideo_30days", "articleTitle", articleInfo.getArticleInfo().getTitle(), duration);
                }
            }
            else if (42 == entryFrom)
            {
                if (articleInfo != null) {
                    EventLogger.logEventWithParamAndCount(this, "article_fromrecommend_hot_video", "articleTitle", articleInfo.getArticleInfo().getTitle(), duration);
                }
            }
            else if (41 == entryFrom)
            {
                if (articleInfo != null) {
                    EventLogger.logEventWithParamAndCount(this, "article_from_author", "articleTitle", articleInfo.getArticleInfo().getTitle(), duration);
                }
            }else if (19 == entryFrom) {
                // Source 19 logs code 29 with duration 0 for type 0 only.
                if (articleType == 0)
                {
                    statisticsHandler.addLog(29, 19, "" + articleId, 1, 0);
                }
                else if (1 == articleType)
                {

                }

            } else if (52 == entryFrom) {
                // Sources 52 and 56 log code 29 with duration 0; 56 only for type 0.
                statisticsHandler.addLog(29, 52, "" + articleId, 1, 0);
            } else if (56 == entryFrom) {
                if (articleType == 0) {
                    statisticsHandler.addLog(29, 56, "" + articleId, 1, 0);
                }
            } else if (55 == entryFrom) {
                // Source 55 logs code 82 with duration 0 for both types.
                if (articleType == 0) {
                    statisticsHandler.addLog(82, 55, "" + articleId, 1, 0);
                }
                else if (1 == articleType)
                {
                    statisticsHandler.addLog(82, 55, "" + articleId, 1, 0);
                }
            } else if (1000 == entryFrom) {
                // Source 1000 logs a titled event without duration.
                if (articleInfo != null && articleInfo.getArticleInfo() != null && articleInfo.getArticleInfo().getTitle() != null ) {
                    EventLogger.logEventWithParam(this, "article_fromkolpersonalpage", "articleName", articleInfo.getArticleInfo().getTitle());
                }
            }
        }

        // These two logs run on every pause, whatever the source.
        statisticsHandler.addLog(29, 0, "" + articleId, 1, duration);

        EventLogger.logEventWithParamsAndCount(this, "article", new String[]{"articleId", "visitor"}, new String[]{"" + articleId, "" + (MovieDataManager.getInstance().getAccountManager().isLoggedOut() ? 1 : 0)}, duration);

    }

    @Override
    public void onBackPressed() {

        // Back first closes the drawer, then steps back in the page's history, and only then
        // leaves the activity.
        if (articleMenu.isDrawerOpen(Gravity.END))
        {
            articleMenu.closeDrawer(Gravity.END);
        }
        else if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            if (showFavoriteHint)
            {
                // The push prompt is offered only while showFavoriteHint is true, that is, before
                // any comment submit.
                AppNavigator.openPushIfEnabled(this, 1);
            }
            // Hides the keyboard using the web view's window token. This is skipped when no web
            // view exists.
            InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
            if (imm != null && webView != null)
            {
                imm.hideSoftInputFromWindow(webView.getWindowToken(), 0);
            }
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes this activity from every manager's callback lists and the three listener sets,
        // so late replies do not reach a destroyed activity.
        MovieDataManager.getInstance().getCommentManager().removeCallbacksOf(this);
        MovieDataManager.getInstance().getMovieManager().removeCallbacksOf(this);
        MovieDataManager.getInstance().getUserManager().removeCallbacksOf(this);
        MovieDataManager.getInstance().getAccountManager().removeCallbacksOf(this);
        MovieDataManager.getInstance().getSignManager().removeCallbacksOf(this);
        MovieDataManager.getInstance().getFeedManager().removeCallbacksOf(this);
        MovieDataManager.getInstance().removeMovieListener(this);
        MovieDataManager.getInstance().removeCommentListener(this);
        MovieDataManager.getInstance().removeMarkListener(this);

        if (webView != null)
        {
            if (webView.getParent() != null) {
                listView.removeHeaderView(webView);
            }
            webView.stopLoading();
            // JavaScript is turned off and the view cleared before destroy. Any error from destroy
            // is swallowed.
            webView.getSettings().setJavaScriptEnabled(false);
            webView.clearView();
            webView.removeAllViews();
            try {
                webView.destroy();
            }catch (Throwable ex){

            }
        }
    }

    @Override
    public void onNetRefresh() {
        super.onNetRefresh();
        // Retrying from the error state sends all three load requests again.
        loadArticleData();
    }

    /**
     * Requests the first page with id 11 and sort 3, which fills newComments, the list shown by
     * default. It runs after every detail reply.
     */
    private void loadHotComments()
    {
        MovieDataManager.getInstance().getCommentManager().listArticleComment(11, this, articleType, articleId, 0, pageSize, 3);
    }

    /**
     * Requests the first page of the current sort's list: id 10 with sort 2 while commentSortNew
     * is true, otherwise id 11 with sort 3.
     */
    private void loadNewComments()
    {
        ArticleApi manager = MovieDataManager.getInstance().getCommentManager();
        if (commentSortNew)
        {
            manager.listArticleComment(10, this, articleType, articleId, 0, pageSize, 2);
        }
        else
        {
            manager.listArticleComment(11, this, articleType, articleId, 0, pageSize, 3);
        }
    }

    /**
     * Sends the detail (id 0), related (id 2, offset 0, 10 items) and extension (id 3, 5 items)
     * requests with this as listener. A gate flag is cleared only when its call reports the
     * request as sent. The detail and related requests show loading state 0.
     */
    private void loadArticleData()
    {
        ArticleApi manager = MovieDataManager.getInstance().getCommentManager();
        boolean ret = false;
        ret = manager.getArticleDetail(0, this, articleType, articleId);
        if (ret)
        {
            setNetState(0);
            articleLoaded = false;
        }

        if (MovieDataManager.getInstance().getUserManager().loadRelatedArticles(2, this, 0, 10, articleId))
        {
            setNetState(0);
            relatedLoaded = false;
        }

        // Extension type is 1 for article type 0 and 2 for type 1; any other type sends 0.
        int type = 0;
        if (articleType == 0)
        {
            type = 1;
        }
        else if ( articleType == 1)
        {
            type = 2;
        }
        if (manager.listReadingExtension(3, this, articleId, type, 5))
        {
            readExtensionLoaded = false;
        }
    }

    /**
     * Requests the next page of the current sort's list from its stored offset. Sort and id match
     * loadNewComments.
     */
    private void loadMoreComments()
    {
        ArticleApi manager = MovieDataManager.getInstance().getCommentManager();
        if (commentSortNew)
        {
            manager.listArticleComment(10, this, articleType, articleId, hotStartIndex, pageSize, 2);
        }
        else
        {
            manager.listArticleComment(11, this, articleType, articleId, newStartIndex, pageSize, 3);
        }
    }

    /**
     * Handles each reply by the id it was sent with: 0 and 1 detail, 2 related, 3 extension, 6
     * personal stats, 10 and 11 comment pages, 12 new comment, 16 reply, 13 comment praise, 18
     * author detail. Ids 14, 15 and 17 need nothing here.
     */
    @Override
    public void onSuccess(Response response) {
        int type = response.getType();
        if (0 == type || 1 == type)
        {
            // The detail replaces articleInfo even when it is null; the checks below guard the
            // reads.
            articleInfo = (MovieArticleInfoEx)response.getData();
            if (articleInfo != null && articleInfo.getArticleInfo() != null)
            {
                articleTitle = articleInfo.getArticleInfo().getTitle();
                UserInfo ui = articleInfo.getArticleInfo().getAuthorInfo();
                if (ui != null && ui.getPersonalizedData() != null) {
                    updateFollowButton(ui.getUserId(), ui.getPersonalizedData().getFollowState());
                }
                if (ui != null) {
                    // Asks for the full author detail. Its reply (id 18) swaps in the richer
                    // author and renders again.
                    MovieDataManager.getInstance().getAccountManager().getUserDetailInfo(18, this, ui.getUserId());
                }
            }

            // The adapter needs the author's id to tell the author's comments apart. A missing
            // part raises an exception, which is printed, and the id stays unset.
            try {
                commentAdapter.setAuthorUserId(articleInfo.getArticleInfo().getAuthorInfo().getUserId());
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            if (type == 0 )
            {
                Logger.log("Web", "Web load info over");

                // Type 0 is the first load: it opens the render gate and asks for personal stats
                // (id 6) under a key with suffix 1 or 2 by article type.
                articleLoaded = true;


                renderArticleCards();



                if (articleInfo != null)
                {
                    List<String> keys = new ArrayList<String>();
                    if (articleType == 0)
                    {
                        keys.add(InfoUtils.buildArticleKey(articleInfo,1));
                        MovieDataManager.getInstance().getFeedManager().fetchPersonalStat(6, this, keys);
                    }
                    else if (articleType == 1)
                    {
                        keys.add(InfoUtils.buildArticleKey(articleInfo,2));
                        MovieDataManager.getInstance().getFeedManager().fetchPersonalStat(6, this, keys);
                    }
                }
            }
            else if (1 == type)
            {
                // Type 1 is a refresh reply. It only ends the pull-to-refresh with no further
                // page.
                listView.finishRefreshWithMoreFlag(true, false);
            }

            // Every detail reply, first load or refresh, reloads the first page of the default
            // list.
            loadHotComments();

            reportArticleEntry();
        }
        else if (2 == type)
        {
            // Related reply. It stores the list and title, then opens its gate.
            MovieArticleListInfo movieArticleLilstInfo = (MovieArticleListInfo) response.getData();
            relatedTitle = movieArticleLilstInfo.getTitle();
            relatedArticles = movieArticleLilstInfo.getRelatedArticleList();

            relatedLoaded = true;


            renderArticleCards();
        }
        else if (10 == type)
        {
            hotLoaded = true;
            CommentInfoGroup result = (CommentInfoGroup)response.getData();
            // A page at offset 0 replaces the list; later pages append.
            if ((result.getStartIndex() == 0) )
            {
                hotComments.clear();
            }
            if (result.getCommentList() != null) {
                int size = result.getCommentList().size();
                for (int i = 0; i < size; ++i) {
                    CommentInfo comment = result.getCommentList().get(i);
                    // Skips comments already present by id, so overlapping pages or a comment
                    // inserted locally are not shown twice.
                    if (containsComment(hotComments, comment)) {
                        continue;
                    }
                    hotComments.add(comment);
                }
            }
            // The next offset is the start index plus pageSize, whatever arrived: start 0 gives
            // 20, start 20 gives 40.
            hotStartIndex = result.getStartIndex() + pageSize;
            hotHasMore = result.hasMore();
            hotNum = result.getHotNum();

            // The list view is touched only when this list is on screen. Otherwise the data is
            // stored for a later sort switch.
            if (commentSortNew)
            {
                if (result.getStartIndex() == 0) {
                    listView.finishRefreshWithMoreFlag(true, hotHasMore);
                } else {
                    listView.finishLoadMoreWithMoreFlag(true, hotHasMore);
                }
                listView.setCanLoadMore(hotHasMore);

                if (hotHasMore) {
                    // Load-more is wired again on each page that reports more, and calls
                    // loadMoreComments for the current sort.
                    listView.setOnLoadMoreListener(new com.ixvalix.component.refresh.RefreshListView.OnLoadMoreListener() {
                        @Override
                        public void onLoadMore() {
                            loadMoreComments();
                        }
                    });
                }
                commentAdapter.setComments(hotComments);

                if (result.getStartIndex() == 0)
                {
                    // On a first page, the adapter's total count comes from the reply's hot
                    // number.
                    commentAdapter.setTotalCount(result.getHotNum());
                }
            }
        }
        else if (11 == type)
        {
            // Same steps as id 10, for newComments and its offset.
            newLoaded = true;
            CommentInfoGroup result = (CommentInfoGroup)response.getData();
            if ((result.getStartIndex() == 0) )
            {
                newComments.clear();
            }
            if (result.getCommentList() != null) {
                int size = result.getCommentList().size();
                for (int i = 0; i < size; ++i) {
                    CommentInfo comment = result.getCommentList().get(i);
                    if (containsComment(newComments, comment)) {
                        continue;
                    }
                    newComments.add(comment);
                }
            }
            newStartIndex = result.getStartIndex() + pageSize;
            newHasMore = result.hasMore();
            hotNum = result.getHotNum();

            if (!commentSortNew)
            {
                if (result.getStartIndex() == 0) {
                    listView.finishRefreshWithMoreFlag(true, newHasMore);
                } else {
                    listView.finishLoadMoreWithMoreFlag(true, newHasMore);
                }
                listView.setCanLoadMore(newHasMore);

                if (newHasMore) {
                    listView.setOnLoadMoreListener(new com.ixvalix.component.refresh.RefreshListView.OnLoadMoreListener() {
                        @Override
                        public void onLoadMore() {
                            loadMoreComments();
                        }
                    });
                }
                commentAdapter.setComments(newComments);
                if (result.getStartIndex() == 0)
                {
                    commentAdapter.setTotalCount(result.getHotNum());
                }
            }

        }
        else if (12 == type)
        {
            // A comment can be posted before the detail arrives, so an empty holder keeps the
            // count.
            if (articleInfo == null)
            {
                articleInfo = new MovieArticleInfoEx();
            }

            if (articleInfo.getStatData() == null)
            {
                MovieArticleStateData data = new MovieArticleStateData();
                articleInfo.setStatData(data);
            }
            MovieArticleStateData stateData = articleInfo.getStatData();
            // Adds one to the comment count and refreshes the header and dock.
            stateData.setCommentNum(stateData.getCommentNum() + 1);
            updateCommentCount();
            if (commentSortNew) {
                // Insert index = max(max(min(first visible, size) - 1, 0), hotNum). Example: first
                // visible 5, size 3, hotNum 2 gives min 3, minus 1 is 2, max with 2 is 2. An index
                // past the end, such as hotNum 4 with size 1, makes add throw, and the catch
                // inserts at 0.
                int pos = listView.getFirstVisiblePosition();
                pos = Math.min(pos, hotComments.size()) - 1;
                pos = pos < 0 ? 0 : pos;
                pos = Math.max(pos, hotNum);
                CommentInfo data = (CommentInfo)response.getData();
                try {
                    hotComments.add(pos, data);
                } catch (Exception ex) {
                    hotComments.add(0, data);
                }
                commentAdapter.setComments(hotComments);
            }
            else
            {
                // When the other list has loaded, a JSON copy goes on its top, so the two lists
                // never share one comment object.
                if (hotLoaded) {
                    CommentInfo data = (CommentInfo)response.getData();
                    String json = data.toJson();
                    CommentInfo ci = CommentInfo.fromJson(json, CommentInfo.class);
                    hotComments.add(0, ci);
                }
                // Same insert rule for newComments, which is on screen in this branch.
                int pos = listView.getFirstVisiblePosition();
                pos = Math.min(pos, newComments.size()) - 1;
                pos = pos < 0 ? 0 : pos;
                pos = Math.max(pos, hotNum);
                CommentInfo data = (CommentInfo)response.getData();
                try {
                    newComments.add(pos, data);
                } catch (Exception ex) {
                    newComments.add(0, data);
                }

                commentAdapter.setComments(newComments);
            }
            // Clears the posting state and the input box.
            setNetState(3);
            clearInputText();
        }
        else if (16 == type)
        {
            // A reply is inserted only when a parent is known. The new reply records whom it
            // answered, and each list gets its own parsed copy under the parent with the same id,
            // whose sub-comment count goes up by one.
            if (replyTarget != null && replyParent != null)
            {
                CommentInfo data = (CommentInfo)response.getData();
                data.setParentCommentUserInfo(replyTarget.getUserInfo());
                String json = data.toJson();
                long parentId = replyParent.getId();
                int size = hotComments.size();
                for (int i = 0; i < size; ++i)
                {
                    CommentInfo ci = hotComments.get(i);
                    if (ci.getId() == parentId)
                    {
                        ci.setSubCommentCount(ci.getSubCommentCount() + 1);
                        CommentInfo cci = CommentInfo.fromJson(json, CommentInfo.class);
                        ci.addSubComment(replyTarget, cci);
                        break;
                    }
                }
                size = newComments.size();
                for (int i = 0; i < size; ++i)
                {
                    CommentInfo ci = newComments.get(i);
                    if (ci.getId() == parentId)
                    {
                        ci.setSubCommentCount(ci.getSubCommentCount() + 1);
                        CommentInfo cci = CommentInfo.fromJson(json, CommentInfo.class);
                        ci.addSubComment(replyTarget, cci);
                        break;
                    }
                }

            }
            // Success of any reply resets the target state and re-binds the adapter to the current
            // list.
            setNetState(3);
            replyTarget = null;
            replyParent = null;
            if (commentSortNew) {
                commentAdapter.setComments(hotComments);
            }
            else
            {
                commentAdapter.setComments(newComments);
            }
            clearInputText();
        }
        else if (13 == type)
        {
            // Comment praise reply. The flag was already changed locally in onPraiseClick, so only
            // a redraw is needed.
            commentAdapter.notifyDataSetChanged();
        }
        else if (14 == type)
        {
        }
        else if (15 == type)
        {
        }
        else if (17 == type)
        {

        }
        else if (6 == type)
        {
            // Personal stats for the article. The key starts from buildInfoKey and is replaced by
            // the article key with suffix 1 or 2, matching the request sent after the detail.
            if (articleInfo != null) {
                ResourcePersonalData data = (ResourcePersonalData)response.getData();
                String key = InfoUtils.buildInfoKey(articleInfo);
                if (articleType == 0) {
                    key = InfoUtils.buildArticleKey(articleInfo, 1);
                } else if (articleType == 1) {
                    key = InfoUtils.buildArticleKey(articleInfo, 2);
                }
                PersonalData pd = data.getPersonalData1().get(key);
                StatData sd = data.getStatData1().get(key);
                // fillStates runs twice. Its result replaces articleInfo only when it is the
                // extended article type, and then the dock updates.
                if (InfoUtils.fillStates(articleInfo, pd, sd) instanceof MovieArticleInfoEx) {
                    articleInfo = (MovieArticleInfoEx) InfoUtils.fillStates(articleInfo, pd, sd);
                    updateLikeCount();
                    updateLikeCollectState();
                }
            }
        }
        else if (18 == type)
        {
            // Author detail reply. The richer author replaces the one from the detail, and the
            // cards render again.
            UserInfoEx uiex = (UserInfoEx)response.getData();
            articleInfo.getArticleInfo().setAuthorInfo(uiex.getUserInfo());

            renderArticleCards();
        }
        else if (3 == type)
        {
            // Extension reply. It stores items and title, then opens its gate.
            readExtensionLoaded = true;
            ReadExtensionInfoGroup result = (ReadExtensionInfoGroup)response.getData();
            readExtensions = result.getReadExtensionList();
            readExtensionTitle = result.getTitle();

            renderArticleCards();
        }
    }

    /**
     * Linear search by id. Checking a page of 20 against a list of n takes up to 20n comparisons.
     */
    private  boolean containsComment(final ArrayList<CommentInfo> comments, final CommentInfo comment)
    {
        boolean found = false;

        int size = comments.size();
        for (int i = 0 ; i < size; ++i) {
            if (comments.get(i).getId() == comment.getId()) {
                found = true;
                break;
            }
        }

        return found;
    }

    /**
     * Handles request failures by id. Detail failure with code 18 shows the server message and
     * state 2. Any other detail failure shows the error state 1, but only when no intent url is
     * loading the page anyway.
     */
    @Override
    public void onFailure(Response response) {
        int type = response.getType();
        if (0 == type)
        {
            if (18 == response.getCode())
            {
                Toast.makeText(getApplicationContext(), response.getMessage(), Toast.LENGTH_SHORT).show();
                setNetState(2);
            }
            else
            {
                if (articleUrl == null) {
                    setNetState(1);
                }
            }
        }
        else if (1 == type)
        {
            // Refresh and load-more failures end the spinner and keep the stored more flag.
            listView.finishRefresh(false);
        }
        else if (10 == type)
        {
            listView.finishLoadMoreWithMoreFlag(false, hotHasMore);
        }
        else if (11 == type)
        {
            listView.finishLoadMoreWithMoreFlag(false, newHasMore);
        }
        else if (2 == type)
        {
            // A failed side request still opens its gate, so the cards render without that
            // section.
            relatedLoaded = true;
            renderArticleCards();
        }
        else if (3 == type)
        {
            readExtensionLoaded = true;
            renderArticleCards();
        }
        else if (12 == type || 16 == type)
        {

            // Comment or reply failure clears the posting state and the reply target.
            setNetState(3);
            replyTarget = null;
            replyParent = null;
        }
    }

    /**
     * Applies an article praise change only when id and type match and the stored flag differs.
     * The count moves by one: 10 becomes 11 on praise and 9 on unpraise.
     */
    @Override
    public void onFlagChanged(int articleId, int articleType, boolean beenPraised) {
        if (articleInfo != null && articleInfo.getArticleInfo().getId() == articleId && this.articleType == articleType &&
                articleInfo.getPersonalizedData() != null  && articleInfo.getPersonalizedData().beenPraised() != beenPraised) {
            articleInfo.getPersonalizedData().setPraised(beenPraised);
            if (beenPraised) {
                articleInfo.getStatData().setPraiseNum(articleInfo.getStatData().getPraiseNum() + 1);
            } else {
                articleInfo.getStatData().setPraiseNum(articleInfo.getStatData().getPraiseNum() - 1);
            }
        }
    }

    @Override
    public void onFlagChanged(int i, boolean b) {

    }

    @Override
    public void onFlagRemoved(long l, boolean b) {

    }

    @Override
    public void onFlagReset(long l, boolean b) {

    }

    @Override
    public void onFlagRemoved(int i, boolean b) {

    }

    @Override
    public void onFlagChanged(int i, long l, boolean b) {

    }

    /**
     * Changes a comment's praise in each list at most once: the first entry with the id whose flag
     * differs. Praise count 4 becomes 5 on praise, 3 on unpraise. A repeated call with the same
     * flag changes nothing.
     */
    @Override
    public void onFlagChanged(long commentId, boolean beenPraised) {
        int size = hotComments.size();
        for (int i = 0; i < size; ++i) {
            CommentInfo comment = hotComments.get(i);
            if (comment.getId() != commentId || comment.beenPraised() == beenPraised) {
                continue;
            }
            comment.setBeenPraised(beenPraised);
            if (beenPraised) {
                comment.setPraiseCount(comment.getPraiseCount() + 1);
            } else {
                comment.setPraiseCount(comment.getPraiseCount() - 1);
            }
            commentAdapter.notifyDataSetChanged();
            break;
        }


        size = newComments.size();
        for (int i = 0; i < size; ++i) {
            CommentInfo comment = newComments.get(i);
            if (comment.getId() != commentId || comment.beenPraised() == beenPraised) {
                continue;
            }
            comment.setBeenPraised(beenPraised);
            if (beenPraised) {
                comment.setPraiseCount(comment.getPraiseCount() + 1);
            } else {
                comment.setPraiseCount(comment.getPraiseCount() - 1);
            }
            commentAdapter.notifyDataSetChanged();

            break;
        }

        // Logs a comment like only for a praise, not a removal.
        if (articleInfo != null && articleInfo.getArticleInfo() != null && beenPraised)
        {
            EventLogger.logEventWithParam(this, "article_commentslike", "articleName", articleInfo.getArticleInfo().getTitle());
        }
    }

    /**
     * Comments marked irrigated have no profile, so a toast shows instead. Otherwise the user id
     * comes from the extra's resource user when present, else from the comment's user, and the
     * page opens with a source name chosen by article type.
     */
    @Override
    public void onUserClick(CommentInfo comment) {

        if (comment.isIrrigated()) {
            Toast.makeText(getApplicationContext(), "非本站用户，无个人主页", Toast.LENGTH_SHORT).show();
        } else {
            int userId = 0;
            if (comment.getExtra() != null && comment.getExtra().getResUser() != null) {
                userId = comment.getExtra().getResUser().getUserId();
            } else {
                userId = comment.getUserInfo().getUserId();
            }
            if (articleType == 0) {
                AppNavigator.openUserDetailByFrName(this, userId, "personalpage_fromcomment_review");
            } else if (1 == articleType) {
                AppNavigator.openUserDetailByFrName(this, userId, "personalpage_fromcomment_movielist");
            }
        }
    }

    @Override
    public void onAuthorClick(CommentInfo comment) {

    }

    /**
     * Opens the profile of the user being replied to, unless the comment is irrigated or has no
     * parent user.
     */
    @Override
    public void onReplyUserClick(CommentInfo comment) {
        if (comment.isIrrigated()) {
            Toast.makeText(getApplicationContext(), "非本站用户，无个人主页", Toast.LENGTH_SHORT).show();
        } else {
            UserInfo info = comment.getParentCommentUserInfo();
            if (info != null)
            {
                AppNavigator.openUserDetailQuick(this, info.getUserId());
            }
        }
    }

    @Override
    public void onReplyAuthorClick(CommentInfo comment) {

    }

    @Override
    public void onCommentAdded(int id, int type, CommentInfo comment) {

    }

    /**
     * Adds a sub-comment under the parent with the given id in each list, using a separate parsed
     * copy per list. It applies only when the type matches this article's type and the detail has
     * loaded.
     */
    @Override
    public void onCommentAdded(int id, int type, long commentId, CommentInfo comment) {
        String json = comment.toJson();
        if (!(articleInfo.getArticleInfo() == null) && articleType == type) {

            int commentsSize = hotComments.size();
            for (int k = 0; k < commentsSize; ++k) {
                CommentInfo ci = hotComments.get(k);
                if (ci.getId() == commentId) {
                    ci.setSubCommentCount(ci.getSubCommentCount() + 1);
                    ci.addSubComment(CommentInfo.fromJson(json, CommentInfo.class));
                    break;
                }
            }

            commentsSize = newComments.size();
            for (int k= 0; k < commentsSize; ++k) {
                CommentInfo ci = newComments.get(k);
                if (ci.getId() == commentId) {
                    ci.setSubCommentCount(ci.getSubCommentCount() + 1);
                    ci.addSubComment(CommentInfo.fromJson(json, CommentInfo.class));
                    break;
                }
            }
        }
    }

    /**
     * Removes a comment by id. The first pass looks for a top-level comment in both lists; if one
     * is found, the count drops by one and the adapter re-binds. Otherwise the second pass removes
     * a matching sub-comment and lowers its parent's sub-count.
     */
    @Override
    public void onCommentRemoved(int articleId, long commentId) {
        if (articleInfo.getArticleInfo() == null)
        {
            return;
        }
        boolean updated = false;
        int commentsSize = hotComments.size();
        for (int k = 0; k < commentsSize; ++k) {
            CommentInfo ci = hotComments.get(k);
            if (ci.getId() == commentId) {
                hotComments.remove(ci);
                updated = true;
                break;
            }
        }

        commentsSize = newComments.size();
        for (int k = 0; k < commentsSize; ++k) {
            CommentInfo ci = newComments.get(k);
            if (ci.getId() == commentId) {
                newComments.remove(ci);
                updated = true;
                break;
            }
        }

        if (updated)
        {
            // An empty stat holder keeps the count from failing when none exists yet.
            if (articleInfo.getStatData() == null)
            {
                MovieArticleStateData data = new MovieArticleStateData();
                articleInfo.setStatData(data);
            }
            MovieArticleStateData stateData = articleInfo.getStatData();
            stateData.setCommentNum(stateData.getCommentNum() - 1);
            updateCommentCount();
            if (commentSortNew) {
                commentAdapter.setComments(hotComments);
            }
            else {
                commentAdapter.setComments(newComments);
            }
        }
        // The top-level count stays unchanged when only a sub-comment is removed.
        if (!updated)
        {
            commentsSize = hotComments.size();
            for (int k = 0; k < commentsSize; ++k) {
                CommentInfo ci = hotComments.get(k);
                if (ci.deleteSubComment(commentId)){
                    ci.setSubCommentCount(ci.getSubCommentCount() - 1);
                    updated = true;
                    break;
                }
            }

            commentsSize = newComments.size();
            for (int k = 0; k < commentsSize; ++k) {
                CommentInfo ci = newComments.get(k);
                if (ci.deleteSubComment(commentId)) {
                    ci.setSubCommentCount(ci.getSubCommentCount() - 1);
                    updated = true;
                    break;
                }
            }

            if (updated)
            {
                if (commentSortNew) {
                    commentAdapter.setComments(hotComments);
                }
                else {
                    commentAdapter.setComments(newComments);
                }
            }
        }
    }

    @Override
    public void onCommentAdded(int movieId, CommentInfo comment) {

    }

    @Override
    public void onCommentAdded(int movieId, long commentId, CommentInfo comment) {

    }

    @Override
    public void onCommentChanged(int topicId, CommentInfo comment) {

    }

    @Override
    public void onCommentChanged(int topicId, long commentId, CommentInfo comment) {

    }

    @Override
    public void onCommentRemoved(int sheetId, CommentInfo comment) {

    }

    @Override
    public void onCommentRemoved(int sheetId, long commentId, CommentInfo comment) {

    }

    @Override
    public void onCommentAdded(int movieId, int type, long commentId) {

    }

    @Override
    public void onCommentAdded(long opusId, CommentInfo comment) {

    }

    @Override
    public void onCommentAdded(long opusId, long commentId, CommentInfo comment) {

    }

    @Override
    public void onCommentAdded(long opusId, long commentId) {

    }

    @Override
    public void onCommentAdded(int topicId, long commentId) {

    }

    @Override
    public void onCommentChanged(int sheetId, long commentId) {

    }

    /**
     * Hides the input and sends a reply (id 16) while a target is set, otherwise a top-level
     * comment (id 12). Loading state 0 shows only when the request was sent.
     */
    @Override
    public void onCommentSubmit(String content) {
        hideInput();
        if (replyTarget != null)
        {
            if (MovieDataManager.getInstance().getCommentManager().replyComment(this, 16, this, articleType, replyTarget.getId(), content))
            {
                setNetState(0);
            }
        }
        else {
            if (MovieDataManager.getInstance().getCommentManager().commentArticle(this, 12, this, articleType, articleId, content)) {
                setNetState(0);
            }
        }
        // After the first submit, leaving by back no longer opens the push prompt.
        showFavoriteHint  = false;

    }

    /**
     * Closing the input drops any pending reply target.
     */
    @Override
    public void onCancel() {
        hideInput();
        replyTarget = null;
        replyParent = null;
    }

    /**
     * A tap on a comment needs login. On the user's own comment it opens the delete dialog; on
     * anyone else's it starts a reply, named after the extra's resource user when present,
     * otherwise the comment's user. Reply input is capped at 140 characters.
     */
    @Override
    public void onContentClick(CommentInfo comment) {
        if (MovieDataManager.getInstance().getAccountManager().isLoggedOut())
        {
            DataApi.SessionManager.startLoginActivity(this);
        }
        else if (comment.getUserInfo().getUserId() == MovieDataManager.getInstance().getAccountManager().currentUserId())
        {
            selectedComment = comment;
            showCommentDialog();
        }
        else
        {
            replyTarget = comment;
            replyParent = null;
            if (replyTarget.getExtra() != null && replyTarget.getExtra().getResUser() != null)
            {
                showInputWithHint("回复 " + replyTarget.getExtra().getResUser().getNickName() + ":");
            }
            else
            {
                showInputWithHint("回复 " + replyTarget.getUserInfo().getNickName() + ":");
            }
            setInputLength(140);

            if (articleInfo != null)
            {
                EventLogger.logEventWithParam(this, "article_commentsreply", "articleName", articleInfo.getArticleInfo().getTitle());
            }
        }
    }

    /**
     * Sends the praise toggle (id 13) and, if the request was sent, flips the local flag and count
     * at once through the comment praise callback.
     */
    @Override
    public void onPraiseClick(CommentInfo comment) {
        if (MovieDataManager.getInstance().getAccountManager().isLoggedOut())
        {
            DataApi.SessionManager.startLoginActivity(this);
        }
        else
        {
            if (MovieDataManager.getInstance().getCommentManager().judgeComment(this, 13, this, articleType, comment.getUserInfo().getUserId(), comment.getId(), !comment.beenPraised()))
            {
                onFlagChanged(comment.getId(), !comment.beenPraised());
            }
        }
    }

    /**
     * Like onContentClick for a sub-comment, but it also records the parent comment, so the reply
     * reply can be inserted under it.
     */
    @Override
    public void onReplyClick(CommentInfo comment, CommentInfo reply) {
        if (MovieDataManager.getInstance().getAccountManager().isLoggedOut())
        {
            DataApi.SessionManager.startLoginActivity(this);
        }
        else if (reply.getUserInfo().getUserId() == MovieDataManager.getInstance().getAccountManager().currentUserId())
        {
            selectedComment = reply;
            showCommentDialog();
        }
        else
        {
            replyTarget = reply;
            replyParent = comment;
            showInputWithHint("回复 "  + replyTarget.getUserInfo().getNickName() + ":");
            setInputLength(140);
        }
    }

    @Override
    public void onSubCountClick(CommentInfo comment) {
        // Comment detail opens with type 2 for article type 0 and 3 otherwise.
        AppNavigator.openCommentDetailFromInfo(this, articleType == 0 ? 2 : 3, articleInfo, comment);
    }

    @Override
    public void onExtraClick(CommentInfo comment) {
        // An extra of type 4 opens a movie, 6 a critic page and 7 a review page; other types do
        // nothing.
        if (comment != null && comment.getExtra() != null) {
            int type = comment.getExtra().getType();
            if (4 == type) {
                AppNavigator.openMovieDetail(this, comment.getExtra().getResId());
            } else if (6 == type) {
                AppNavigator.openMovieCritic(this, comment.getExtra().getResId(), null);
            } else if (7 == type) {
                AppNavigator.openMovieReview(this, comment.getExtra().getResId(), null);
            }
        }
    }

    @Override
    public void onFriendsClick() {

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.comment_input:
                // The bottom input needs the detail and a login. It opens with a 500-character
                // cap, against 140 for replies.
                if (articleInfo != null) {
                    if (MovieDataManager.getInstance().getAccountManager().isLoggedOut()) {
                        //去登录
                        DataApi.SessionManager.startLoginActivity(this);
                    } else {
                        showInput();
                        setInputLength(500);
                    }
                    EventLogger.logEventWithParam(this, "article_bottomcomment", "articleId", "" + articleId);
                }
                break;
            case R.id.dockbar_comment:
                if (articleInfo != null) {
                    openCommentList();
                    EventLogger.logEventWithParam(this, "article_bottomcommentlist", "articleId", "" + articleId);
                }
                break;
            // Like toggle (id 14). When the request is sent, the local flag and count flip at once
            // through the article praise callback, then the icon and badge update.
            case R.id.dockbar_like:

                if (articleInfo != null && articleInfo.getPersonalizedData() != null) {
                    if (MovieDataManager.getInstance().getAccountManager().isLoggedOut()) {
                        //去登录
                        DataApi.SessionManager.startLoginActivity(this);
                    } else {
                        if (articleInfo.getPersonalizedData() != null)
                        {
                            if (MovieDataManager.getInstance().getCommentManager().judgeArticle(14, this, articleType, articleId, !articleInfo.getPersonalizedData().beenPraised()))
                            {
                                onFlagChanged(articleId, articleType, !articleInfo.getPersonalizedData().beenPraised());

                                if (articleInfo.getPersonalizedData().beenPraised()) {
                                    likeIcon.setImageResource(R.drawable.ic_like_24_p);
                                } else {
                                    if (articleInfo.getStatData().getPraiseNum() == 0) {
                                        likeIcon.setImageResource(R.drawable.ic_like_24_n);
                                    } else {
                                        likeIcon.setImageResource(R.drawable.ic_like_24_n);
                                    }
                                }
                                updateLikeCount();
                            }
                        }
                    }
                    if (articleInfo.getPersonalizedData() != null && !articleInfo.getPersonalizedData().beenPraised())
                    {
                        EventLogger.logEventWithParam(this, "article_like", "articleId", "" + articleId);
                    }
                }
                break;
            case R.id.dockbar_save:

                if (articleInfo != null && articleInfo.getPersonalizedData() != null) {
                    if (MovieDataManager.getInstance().getAccountManager().isLoggedOut()) {
                        //去登录
                        DataApi.SessionManager.startLoginActivity(this);
                    } else {
                        if (articleInfo.getPersonalizedData() != null)
                        {
                            // Collect toggle (id 15). When the request is sent, the icon shrinks
                            // to 40% over 100 ms; the flag flips when the shrink ends, then the
                            // icon bounces back over 150 ms.
                            if (MovieDataManager.getInstance().getCommentManager().collectArticle(15, this, articleType, articleId, !articleInfo.getPersonalizedData().beenCollected())) {

                                ScaleAnimation sa = new ScaleAnimation(1.0f, 0.4f, 1.0f, 0.4f,
                                        Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                                sa.setFillAfter(true);
                                sa.setDuration(100);
                                sa.setAnimationListener(new Animation.AnimationListener() {
                                    @Override
                                    public void onAnimationStart(Animation animation) {

                                    }

                                    @Override
                                    public void onAnimationEnd(Animation animation) {
                                        // The stored flag flips here, at the end of the shrink,
                                        // not when the request is sent.
                                        articleInfo.getPersonalizedData().setCollected(!articleInfo.getPersonalizedData().beenCollected());
                                        if (articleInfo.getPersonalizedData().beenCollected()) {
                                            collectIcon.setImageResource(R.drawable.ic_collection_24_p);
                                            // After collecting, if the follow toast preference is
                                            // on and the author is not followed, the follow prompt
                                            // opens. Its OK result (request 0) follows the author
                                            // in onActivityResult.
                                            if (PreferencesProvider.getGlobalPreferences(MovieCriticActivity.this).getBoolean("follow_toast", true) && articleInfo != null &&
                                                    articleInfo.getArticleInfo() != null && articleInfo.getArticleInfo().getAuthorInfo() != null && articleInfo.getArticleInfo().getAuthorInfo().getPersonalizedData() != null
                                                    && articleInfo.getArticleInfo().getAuthorInfo().getPersonalizedData().getFollowState() == 0) {
                                                //收藏文章后弹出关注
                                                Intent intent = new Intent(MovieCriticActivity.this, FollowToastActivity.class);
                                                startActivityForResult(intent, 0);
                                            }

                                        } else {
                                            collectIcon.setImageResource(R.drawable.ic_collection_24_b_n);
                                        }

                                        ScaleAnimation sa2 = new ScaleAnimation(0.4f, 1.0f, 0.4f, 1.0f,
                                                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                                        sa2.setFillAfter(false);
                                        sa2.setDuration(150);
                                        sa2.setInterpolator(new BounceInterpolator());
                                        collectIcon.startAnimation(sa2);
                                    }

                                    @Override
                                    public void onAnimationRepeat(Animation animation) {

                                    }
                                });

                                collectIcon.startAnimation(sa);
                            }
                        }
                    }
                    if (articleInfo.getPersonalizedData() != null && !articleInfo.getPersonalizedData().beenCollected())
                    {
                        EventLogger.logEventWithParams(this, "article_favorite", new String[]{"articleId", "visitor"}, new String[]{"" + articleId, "" + (MovieDataManager.getInstance().getAccountManager().isLoggedOut() ? 1 : 0)});
                    }
                }
                break;
            case R.id.comment_new:
                // The new-sort button shows hotComments. loadNewComments reads commentSortNew,
                // which is already true here, so it sends id 10.
                commentSortNew = true;
                updateCommentSortIcon();
                commentAdapter.setComments(hotComments);

                if (!hotLoaded)
                {
                    loadNewComments();
                }

                // Load-more follows the stored flag of the list now on screen.
                listView.setCanLoadMore(hotHasMore);
                if (hotHasMore)
                {
                    listView.finishLoadMoreWithMoreFlag(true, hotHasMore);
                }

                break;
            case R.id.comment_hot:
                // The hot-sort button shows newComments. With commentSortNew now false,
                // loadNewComments sends id 11.
                commentSortNew = false;
                updateCommentSortIcon();
                commentAdapter.setComments(newComments);

                if (!newLoaded)
                {
                    loadNewComments();
                }

                listView.setCanLoadMore(newHasMore);
                if (newHasMore)
                {
                    listView.finishLoadMoreWithMoreFlag(true, newHasMore);
                }
                break;
            case R.id.iv_share:
                EventLogger.logEvent(this, "article_moreshare_click");
                showShareDialog();
                break;
            // Share dialog buttons and the cancel button go to on_click.
            case R.id.cancel:
            case R.id.share_wechat:
            case R.id.share_wechat_circle:
            case R.id.share_qq:
            case R.id.share_weibo:
            case R.id.share_qqzone:
            case R.id.share_link:
                on_click(v);
                break;
            // Comment dialog buttons go to on_op_click.
            case R.id.act_delete:
            case R.id.act_cancel:
                on_op_click(v);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 0 comes from the follow prompt opened after a collect; OK follows the author.
        // Request 1234 comes from bridge action 30 and reports 1 on OK, otherwise 0, to the page.
        if (resultCode == Activity.RESULT_OK && requestCode == 0)
        {
            onFollowClick(0);
        }
        else if (requestCode == 1234)
        {
            if (resultCode == Activity.RESULT_OK)
            {
                sendJsResult(1);
            }
            else
            {
                sendJsResult(0);
            }
        }
    }

    /**
     * Sends the bind-phone result to the page as code 1 with funcType 5 and the result. Any
     * failure is printed.
     */
    private void sendJsResult(int result)
    {
        try
        {
            JSONObject root = new JSONObject();
            root.put("code", 1);
            JSONObject dataObj = new JSONObject();
            dataObj.put("funcType", 5);
            dataObj.put("result", result);

            root.put("data", dataObj);
            String json = root.toString();
            webView.notifyListenAppFunction(json);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void openCommentList()
    {
        // Comment list type is 2 for article type 0 and 3 otherwise. It opens only once the detail
        // exists.
        int type = articleType == 0 ? 2 : 3;

        if (articleInfo != null) {
            AppNavigator.openComments(this, type, articleInfo);
        }
    }

    /**
     * Toggles one movie from the drawer: a movie with mark state above 0 goes to -1, any other to
     * 1. Once the server confirms, movieList, the drawer and the page are updated. A logged-out
     * user goes to login. The events after the request use the state before the toggle.
     */
    @Override
    public void onMarkClick(MovieInfo movie) {
        EventLogger.logEventWithParam(this, "article_allcollet", "articleName", articleTitle);
        MovieDataManager.getInstance().getRecommendManager().addLog(100, 57, "" + articleId, 1, 0);

        if (MovieDataManager.getInstance().getAccountManager().isLoggedOut())
        {
            DataApi.SessionManager.startLoginActivity(this);
        }
        else
        {
            int state = 0;
            if (movie.getPersonalizedData() != null && movie.getPersonalizedData().getMarkState() > 0) {
                state = -1;
            } else {
                state = 1;
            }
            final int newMarkState = state;

            MovieDataManager.getInstance().getMovieManager().markMovie(this, 0, new ResponseListener() {
                @Override
                public void onSuccess(Response response) {
                    // Every entry with this movie's id and personal data takes the new state, then
                    // the drawer redraws.
                    if (movieList != null && menuAdapter != null) {
                        int size = movieList.size();
                        for (int i = 0; i < size; ++i) {
                            MovieInfo info = movieList.get(i);
                            if (info.getMovieIntroInfo().getId() == movie.getMovieIntroInfo().getId() && info.getPersonalizedData() != null) {
                                info.getPersonalizedData().setMarkState(newMarkState);
                            }
                        }
                        menuAdapter.setMovies(movieList);

                        // After a mark, the row switches to cancel all only when no unmarked movie
                        // remains. After an unmark, it always offers collect all again.
                        if (-1 != newMarkState)
                        {
                            size = movieList.size();
                            boolean hasUnMark = false;
                            for (int i = 0; i < size; ++i) {
                                MovieInfo info = movieList.get(i);
                                if (info.getPersonalizedData() != null && info.getPersonalizedData().getMarkState() <= 0) {
                                    hasUnMark = true;
                                    break;
                                }
                            }
                            if (!hasUnMark)
                            {
                                markAllFlag = false;
                                refreshMarkAllState();
                            }
                        }
                        else
                        {
                            markAllFlag = true;
                            refreshMarkAllState();
                        }
                    }
                    // Tells the page the new state: showMovieWatched for 1, showMovieWant for -1.
                    if (webView != null) {
                        String js = null;
                        if (newMarkState == 1) {
                            js = "javascript:showMovieWatched(" + movie.getMovieIntroInfo().getId() + ")";
                        }
                        else
                        {
                            js = "javascript:showMovieWant(" + movie.getMovieIntroInfo().getId() + ")";
                        }
                        webView.loadUrl(js);
                    }

                }

                @Override
                public void onFailure(Response response) {

                }
            }, movie.getMovieIntroInfo().getId(), state);
        }

        if (movie.getPersonalizedData() != null && movie.getPersonalizedData().getMarkState() > 0)
        {
            EventLogger.logEvent(this, "article_mentioned_cancelfavorite");
        }
        else
            {
            EventLogger.logEvent(this, "article_mentioned_favorite");
            EventLogger.logEventWithParams(this, "favourite", new String[]{"movieId", "movieTitle"}, new String[]{"" + movie.getMovieIntroInfo().getId(), movie.getMovieIntroInfo().getTitle()});
        }
    }

    /**
     * Builds a batch from movieList and sends one request. With markAllFlag true it marks (state
     * 1) every movie with state 0 or below; with false it unmarks (state -1) every movie above 0.
     * Example: states 1, 0, -1 with the flag true send the second and third ids with state 1. No
     * request goes out for an empty batch.
     */
    public void markAllMovies(ArrayList<MovieInfo> movies)
    {
        if (MovieDataManager.getInstance().getAccountManager().isLoggedOut())
        {
            DataApi.SessionManager.startLoginActivity(this);
        }
        else
        {
            ArrayList<Integer> markList = new ArrayList<Integer>();

            int state = 0;
            if (markAllFlag) {
                state = 1;
                int size = movieList.size();
                for (int i = 0; i < size; ++i) {
                    MovieInfo info = movieList.get(i);
                    if (info.getPersonalizedData() != null && info.getPersonalizedData().getMarkState() <= 0) {
                        markList.add(info.getMovieIntroInfo().getId());
                    }
                }
            } else {
                state = -1;
                int size = movieList.size();
                for (int i = 0; i < size; ++i) {
                    MovieInfo info = movieList.get(i);
                    if (info.getPersonalizedData() != null && info.getPersonalizedData().getMarkState() > 0) {
                        markList.add(info.getMovieIntroInfo().getId());
                    }
                }
            }
            int count = markList.size();
            if (markList.size() > 0)
            {
                final int newMarkState = state;
                int[] movieIds = new int[count];
                for (int i = 0; i < count; ++i)
                {
                    movieIds[i] = markList.get(i);
                }
                MovieDataManager.getInstance().getMovieManager().batchMarkMovie(0, new ResponseListener() {
                    @Override
                    public void onSuccess(Response response) {
                        // On success the flag flips and every movie with personal data takes the
                        // new state, including those not in the batch.
                        markAllFlag = !markAllFlag;
                        refreshMarkAllState();
                        if (null != movieList && null != menuAdapter) {
                            int size = movieList.size();
                            for (int i = 0; i < size; ++i) {
                                MovieInfo info = movieList.get(i);
                                if (info.getPersonalizedData() != null) {
                                    info.getPersonalizedData().setMarkState(newMarkState);
                                }
                            }
                            menuAdapter.setMovies(movieList);
                        }
                        // Pushes the new state into the page with one script call per movie.
                        if (webView != null) {
                            String js = null;
                            if (null != movieList && null != menuAdapter) {
                                int size = movieList.size();
                                for (int i = 0; i < size; ++i) {
                                    MovieInfo info = movieList.get(i);

                                    if (newMarkState == 1) {
                                        js = "javascript:showMovieWatched(" + info.getMovieIntroInfo().getId() + ")";
                                    } else {
                                        js = "javascript:showMovieWant(" + info.getMovieIntroInfo().getId() + ")";
                                    }
                                    webView.loadUrl(js);
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Response response) {

                    }
                }, movieIds, state);
            }
        }
        // Logs by the flag as it was at call time; the flip happens later, in the reply.
        if (markAllFlag)
        {
            EventLogger.logEvent(this, "article_mentioned_allfavorite");
        } else{
            EventLogger.logEvent(this, "article_mentioned_allcancel");
        }
    }

    /**
     * Handles a bridge call from the page by its actType. Types above 30, or any call while the
     * page url is not an app page, get code -1. Types 2 and 7 return their JSON directly; the rest
     * return null, and some answer later through callback. Any parse error is printed and returns
     * null.
     */
    @Override
    public String handleFunction(String msg, final CallBackFunction callback) {
        try
        {
            JSONObject root = new JSONObject(msg);
            final int type = root.getInt("actType");
            if ( type > 30 || !ServerConfig.isAppPage(webView.getUrl()) )
            {
                JSONObject sub = new JSONObject();
                sub.put("code", -1);
                return sub.toString();
            }
            else if ( 2 == type )
            {
                // Action 2 returns device info: user id and type, system type 2, version, channel,
                // country, language, device id, brand, model and OS version.
                JSONObject sub = new JSONObject();
                sub.put("code", 1);
                JSONObject dataSub = new JSONObject();
                dataSub.put("actType", type);
                JSONObject deviceInfo = new JSONObject();
                deviceInfo.put("uid", DeviceInfo.userId);
                deviceInfo.put("userType", DeviceInfo.userType);
                deviceInfo.put("sysType", 2);
                deviceInfo.put("versionCode", DeviceInfo.versionCode);
                deviceInfo.put("channelCode", DeviceInfo.channel);
                deviceInfo.put("local", DeviceInfo.locale.getCountry());
                deviceInfo.put("lang", DeviceInfo.locale.getLanguage());
                deviceInfo.put("deviceId", DeviceInfo.deviceId);
                deviceInfo.put("manu", DeviceInfo.brand);
                deviceInfo.put("model", DeviceInfo.model);
                deviceInfo.put("sysVersion", DeviceInfo.osVersion);

                dataSub.put("di", deviceInfo);
                sub.put("data", dataSub);
                msg = sub.toString();
                return msg;
            }
            else if ( 8 == type )
            {
                // Action 8 opens quick login in a new task and sets pendingLoginResume, so
                // onResume sends the user info back to the page.
                Intent intent = new Intent(this, OpenIdLoginActivity.class);
                intent.putExtra("quick", true);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                pendingLoginResume = true;
            }
            else if ( 7 == type )
            {
                // Action 7 returns the current user's id, nickname, gender and portrait, with an
                // empty string for a missing portrait.
                JSONObject sub = new JSONObject();
                sub.put("code", 1);
                JSONObject dataSub = new JSONObject();
                dataSub.put("actType", type);

                JSONObject userInfo = new JSONObject();
                UserInfo uInfo = MovieDataManager.getInstance().getAccountManager().currentUserInfo();
                userInfo.put("id", uInfo.getUserId());
                userInfo.put("nickname",uInfo.getNickName());
                userInfo.put("gender", uInfo.getGender());
                userInfo.put("portraitUrl", uInfo.getPortraitUrl() != null ? uInfo.getPortraitUrl() : "");

                dataSub.put("userInfo", userInfo);

                sub.put("data", dataSub);
                msg = sub.toString();
                return msg;
            }
            else if ( 4 == type )
            {
                // Action 4 reports a movie mentioned in the page. A movie not yet in movieList is
                // fetched, answered as JSON, appended to the drawer, and makes the slider visible.
                // A movie already present gets no callback.
                final int movieId = root.getInt("movieId");
                boolean existFlag = false;
                int size = movieList.size();
                for (int i = 0; i < size; ++i)
                {
                    MovieInfo info = movieList.get(i);
                    if (info.getMovieIntroInfo().getId() == movieId)
                    {
                        existFlag = true;
                        break;
                    }
                }
                if (!existFlag) {
                    MovieDataManager.getInstance().getMovieManager().getMovieDetail(0, new ResponseListener() {
                        @Override
                        public void onSuccess(Response response) {
                            MovieInfo movieInfo = (MovieInfo) response.getData();

                            try {
                                JSONObject subj = new JSONObject();
                                subj.put("code", 1);
                                JSONObject datasJ = new JSONObject();
                                datasJ.put("actType", type);

                                datasJ.put("movieInfo", movieToJson(movieInfo));
                                subj.put("data", datasJ);

                                String json = subj.toString();
                                callback.onCallBack(json);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }

                            if (movieList != null && menuAdapter != null)
                            {
                                movieList.add(movieInfo);
                                menuAdapter.setMovies(movieList);
                                drawerSlider.setVisibility(View.VISIBLE);
                            }
                        }

                        @Override
                        public void onFailure(Response response) {
                            try
                            {
                                JSONObject subj = new JSONObject();
                                subj.put("code", 0);
                                subj.put("msg", response.getMessage());
                                String json = subj.toString();
                                callback.onCallBack(json);
                            }catch(Exception e)
                            {

                            }
                        }
                    }, movieId);
                }
            }
            else if ( 3 == type )
            {

                // Action 3 marks a movie from the page's film card. A logged-out user is sent to
                // login and the page gets code 0.
                EventLogger.logEventWithParam(getApplicationContext(), "article_allcollet", "articleName", articleTitle);
                MovieDataManager.getInstance().getRecommendManager().addLog(100, 4, "" + articleId, 1, 0);

                if (MovieDataManager.getInstance().getAccountManager().isLoggedOut())
                {
                    DataApi.SessionManager.startLoginActivity(this);
                    EventLogger.logEventWithParams(this, "addfavorite_fromfilmcard", new String[]{"visitor", "articleName"}, new String[]{"1", articleTitle});
                    JSONObject sub = new JSONObject();
                    sub.put("code", 0);
                    String json = sub.toString();
                    callback.onCallBack(json);
                }
                else
                {
                    final int movieId = root.getInt("movieId");
                    final int markState = root.getInt("markStatus");
                    // Sends the mark with the state chosen by the page. Success answers code 1 and
                    // updates matching movies in the drawer; failure answers code 0 with the
                    // server message.
                    MovieDataManager.getInstance().getMovieManager().markMovie(this, 0, new ResponseListener() {
                        @Override
                        public void onSuccess(Response response) {

                            try
                            {
                                JSONObject sub = new JSONObject();
                                sub.put("code", 1);
                                callback.onCallBack(sub.toString());
                            }catch(Exception ex){

                            }

                            if (movieList != null && menuAdapter != null) {
                                int size = movieList.size();
                                for (int i = 0; i < size; ++i) {
                                    MovieInfo info = movieList.get(i);
                                    if (info.getMovieIntroInfo().getId() == movieId && info.getPersonalizedData() != null) {
                                        info.getPersonalizedData().setMarkState(markState);
                                    }
                                }
                                menuAdapter.setMovies(movieList);
                            }
                        }

                        @Override
                        public void onFailure(Response response) {
                            try
                            {
                                JSONObject sub = new JSONObject();
                                sub.put("code", 0);
                                sub.put("msg", response.getMessage());
                                callback.onCallBack(sub.toString());
                            }catch(Exception ex){

                            }
                        }
                    }, movieId, markState);

                    // A positive state logs a favourite with codes 59 and 4; otherwise code 15
                    // with 4.
                    if (markState > 0) {
                        MovieDataManager.getInstance().getRecommendManager().addLog(59, 4, "" + movieId, 1, 0);
                        EventLogger.logEventWithParams(this, "addfavorite_fromfilmcard", new String[]{"visitor", "articleName"}, new String[]{"0", articleTitle});
                        EventLogger.logEventWithParam(this, "favourite", "movieId", "" + movieId);
                    } else {
                        MovieDataManager.getInstance().getRecommendManager().addLog(15, 4, "" + movieId, 1, 0);
                    }
                }
            }
            else if ( 5 == type )
            {
                // Action 5 previews the tapped image through the urls collected by the injected
                // script.
                String url = root.getString("imgUrl");
                previewImage(url);
            }
            else if ( 19 == type)
            {
                // Action 19 lets the page toggle the loading state: show 1 means loading, 0 means
                // done, other values change nothing.
                int show = root.optInt("show");
                if (show == 1)
                {
                    setNetState(0);
                }
                else if (show == 0)
                {
                    setNetState(3);
                }
            }
            else if ( 25 == type)
            {
                // Action 25 follows (status 1) or unfollows (status 0) a user given by the page,
                // and answers with the server's follow state or code 0 with a message. Other
                // statuses do nothing.
                int userId = root.optInt("userId");
                int followState = root.optInt("status");
                if (MovieDataManager.getInstance().getAccountManager().isLoggedOut())
                {
                    DataApi.SessionManager.startLoginActivity(this);
                }
                else
                {
                    if (followState == 1)
                    {
                        MovieDataManager.getInstance().getSignManager().followUser(this, 14, new ResponseListener() {
                            @Override
                            public void onSuccess(Response response) {
                                //成功只是调用script
                                UserPersonalData userPersonalData = (UserPersonalData) response.getData();
                                int state = userPersonalData.getFollowState();

                                try
                                {
                                    JSONObject sub = new JSONObject();
                                    sub.put("code", 1);
                                    JSONObject dataSub = new JSONObject();
                                    dataSub.put("followState", state);
                                    sub.put("data", dataSub);
                                    callback.onCallBack(sub.toString());
                                }
                                catch (Exception e)
                                {

                                }
                            }

                            @Override
                            public void onFailure(Response response) {
                                try
                                {
                                    JSONObject sub = new JSONObject();
                                    sub.put("code", 0);
                                    sub.put("msg", response.getMessage());
                                    callback.onCallBack(sub.toString());
                                }catch (Exception e)
                                {

                                }
                            }
                        }, userId);
                    }
                    else if (followState == 0)
                    {
                        MovieDataManager.getInstance().getSignManager().cancelFollowUser(this, 14, new ResponseListener() {
                            @Override
                            public void onSuccess(Response response) {
                                //成功只是调用script
                                UserPersonalData userPersonalData = (UserPersonalData) response.getData();
                                int state = userPersonalData.getFollowState();

                                try
                                {
                                    JSONObject sub = new JSONObject();
                                    sub.put("code", 1);
                                    JSONObject dataSub = new JSONObject();
                                    dataSub.put("followState", state);
                                    sub.put("data", dataSub);
                                    callback.onCallBack(sub.toString());
                                }
                                catch (Exception e)
                                {

                                }
                            }

                            @Override
                            public void onFailure(Response response) {
                                try
                                {
                                    JSONObject sub = new JSONObject();
                                    sub.put("code", 0);
                                    sub.put("msg", response.getMessage());
                                    callback.onCallBack(sub.toString());
                                }catch (Exception e)
                                {

                                }
                            }
                        }, userId);
                    }
                }
            }
            else if ( 9 == type )
            {
                // Action 9 forwards a stat record from the page to the recommend log, with the
                // page's own time.
                int logtype = root.getInt("logType");
                JSONObject statJ = root.getJSONObject("stat");
                int fr = statJ.getInt("fr");
                String rsid = statJ.getString("rsid");
                int pv = statJ.getInt("pv");
                int lt = statJ.getInt("lt");
                long tm = statJ.getLong("time");

                MovieDataManager.getInstance().getRecommendManager().addLogAt(logtype, fr, rsid, pv, lt, tm);
            }
            else if ( 11 == type )
            {
                // Action 11 closes the activity.
                finish();
            }
            else if ( 14 == type )
            {
                // Action 14 shows an operate toast when the rule value is positive, and asks for
                // the user's level again when the page's grade differs from the stored one.
                int ruleType = root.getInt("ruleType");
                int ruleValue = root.getInt("ruleValue");
                int grade = root.getInt("grade");
                if (ruleValue > 0) {
                    UserOperateInfo operateInfo = new UserOperateInfo();
                    operateInfo.setRuleType(ruleType);
                    operateInfo.setRuleValue(ruleValue);
                    operateInfo.setOperateIntro("操作成功");

                    AppNavigator.showOperateToast(this, operateInfo);
                }
                int myLevel = MovieDataManager.getInstance().getAccountManager().currentUserInfo().getGrade().getGrade();
                if (grade != myLevel)
                {
                    MovieDataManager.getInstance().getDataStoreManager().refreshUserLevel(new ResponseListener() {
                        @Override
                        public void onSuccess(Response response) {

                        }

                        @Override
                        public void onFailure(Response response) {

                        }
                    });
                }
            }
            else if ( 16 == type)
            {
                // Action 16 opens the topic given by the page.
                AppNavigator.openTopicDetail(this, root.getInt("topic_id"));
            }
            else if ( 18 == type)
            {
                //web标题变更
                String title = root.optString("title");
                // Action 18 sets the activity title to the page's title, when it is not empty.
                if (!TextUtils.isEmpty(title))
                {
                    setTitle(title);
                }
            }
            else if ( 20 == type)
            {
                // Action 20 praises (status 1) or unpraises a type 0 article named by the page.
                // Success echoes the status; failure goes through sendPraiseResult.
                final int articleId = root.optInt("articleId");
                final int status = root.optInt("status");
                if (MovieDataManager.getInstance().getAccountManager().isLoggedOut())
                {
                    DataApi.SessionManager.startLoginActivity(this);
                }
                else
                {
                    MovieDataManager.getInstance().getCommentManager().judgeArticle(14, new ResponseListener() {
                        @Override
                        public void onSuccess(Response response) {
                            try
                            {
                                JSONObject sub = new JSONObject();
                                sub.put("code", 1);
                                JSONObject dataSub = new JSONObject();
                                dataSub.put("status", status);
                                sub.put("data", dataSub);
                                callback.onCallBack(sub.toString());
                            }
                            catch (Exception e)
                            {

                            }
                        }

                        @Override
                        public void onFailure(Response response) {

                            sendPraiseResult(response, callback, status);

                        }
                    }, 0, articleId, status == 1);
                }
            }
            else if ( 21 == type)
            {
                // Action 21 is action 20 for a type 1 article, whose id comes from a different
                // key.
                final int articleId = root.optInt("YDArticleId");
                final int status = root.optInt("status");
                if (MovieDataManager.getInstance().getAccountManager().isLoggedOut())
                {
                    DataApi.SessionManager.startLoginActivity(this);
                }
                else
                {
                    MovieDataManager.getInstance().getCommentManager().judgeArticle(14, new ResponseListener() {
                        @Override
                        public void onSuccess(Response response) {
                            try
                            {
                                JSONObject sub = new JSONObject();
                                sub.put("code", 1);
                                JSONObject dataSub = new JSONObject();
                                dataSub.put("status", status);
                                sub.put("data", dataSub);
                                callback.onCallBack(sub.toString());
                            }
                            catch (Exception e)
                            {

                            }
                        }

                        @Override
                        public void onFailure(Response response) {
                            sendPraiseResult(response, callback, status);
                        }
                    }, 1, articleId, status == 1);
                }
            }
            else if ( 22 == type)
            {
                // Action 22 is the same praise flow for a light info item.
                final int lightInfoId = root.optInt("lightInfoId");
                final int status = root.optInt("status");
                if (MovieDataManager.getInstance().getAccountManager().isLoggedOut())
                {
                    DataApi.SessionManager.startLoginActivity(this);
                }
                else
                {
                    MovieDataManager.getInstance().getConfigManager().judgeLightInfo(this, 14, new ResponseListener() {
                        @Override
                        public void onSuccess(Response response) {
                            try
                            {
                                JSONObject sub = new JSONObject();
                                sub.put("code", 1);
                                JSONObject dataSub = new JSONObject();
                                dataSub.put("status", status);
                                sub.put("data", dataSub);
                                callback.onCallBack(sub.toString());
                            }
                            catch (Exception e)
                            {

                            }
                        }

                        @Override
                        public void onFailure(Response response) {
                            sendPraiseResult(response, callback, status);
                        }
                    }, lightInfoId, status == 1);
                }
            }
            else if ( 23 == type)
            {
                // Action 23 is the same praise flow for a movie sheet.
                final int specialActTypeId = root.optInt("movieSheetId");
                final int status = root.optInt("status");
                if (MovieDataManager.getInstance().getAccountManager().isLoggedOut())
                {
                    DataApi.SessionManager.startLoginActivity(this);
                }
                else
                {
                    MovieDataManager.getInstance().getVersionManager().judgeMovieSheet(14, new ResponseListener() {
                        @Override
                        public void onSuccess(Response response) {
                            try
                            {
                                JSONObject sub = new JSONObject();
                                sub.put("code", 1);
                                JSONObject dataSub = new JSONObject();
                                dataSub.put("status", status);
                                sub.put("data", dataSub);
                                callback.onCallBack(sub.toString());
                            }
                            catch (Exception e)
                            {

                            }
                        }

                        @Override
                        public void onFailure(Response response) {
                            sendPraiseResult(response, callback, status);
                        }
                    }, specialActTypeId, status == 1);
                }
            }
            else if ( 24 == type)
            {
                // Action 24 opens the update screen when a newer version is known, otherwise shows
                // a toast.
                AppVersionInfo versionInfo = MovieDataManager.getInstance().getSensitiveWordManager().getAppVersionInfo();
                if (null != versionInfo && versionInfo.hasNew())
                {
                    Intent intent = new Intent(this, VersionUpdateActivity.class);
                    intent.putExtra("shownotip", false);
                    startActivity(intent);
                }
                else
                {
                    Toast.makeText(getApplicationContext(), "已经是最新版本了", Toast.LENGTH_SHORT).show();
                }
            }
            else if ( 26 == type )
            {
                // Action 26 opens a gallery of the page's image list at its index. A missing list
                // throws, and the catch below ends the call.
                JSONArray array = root.optJSONArray("imgList");
                int index = root.optInt("index");
                ArrayList<String> images = new ArrayList<String>();
                for (int i = 0; i < array.length(); ++i)
                {
                    images.add(array.optString(i));
                }
                AppNavigator.openImageGallery(this, images, index);
            }
            else if (30 == type)
            {
                // Action 30 opens phone binding. Its result returns to the page through
                // onActivityResult and sendJsResult.
                Intent bind = new Intent(this, SettingsBindPhoneActivity.class);
                startActivityForResult(bind, 1234);
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }

        // Every path that does not return above, including async ones, returns null.
        return null;
    }

    private void sendPraiseResult(Response response, final CallBackFunction callback, int status)
    {
        // Code 225 is answered as a success with the requested status; any other failure gets code
        // 0 and the server message.
        if (response.getCode() == 225)
        {
            try
            {
                JSONObject sub = new JSONObject();
                sub.put("code", 1);
                JSONObject dataSub = new JSONObject();
                dataSub.put("status", status);
                sub.put("data", dataSub);
                callback.onCallBack(sub.toString());
            }
            catch (Exception e)
            {

            }
        }
        else
        {
            try
            {
                JSONObject sub = new JSONObject();
                sub.put("code", 0);
                sub.put("msg", response.getMessage());
                callback.onCallBack(sub.toString());
            }catch (Exception e)
            {

            }
        }
    }

    /**
     * Converts a movie into the JSON the page expects. Optional fields are added only when present
     * or non-empty, and hasPlaySource is 1 or 0. Any exception ends the filling quietly, and the
     * object built so far is returned.
     */
    private JSONObject movieToJson(MovieInfo movieInfo)
    {
        JSONObject data = new JSONObject();
        try
        {
            data.put("id", movieInfo.getMovieIntroInfo().getId());
            if (!TextUtils.isEmpty(movieInfo.getMovieIntroInfo().getTitle()))
            {
                data.put("title", movieInfo.getMovieIntroInfo().getTitle());
            }
            if (!TextUtils.isEmpty(movieInfo.getMovieIntroInfo().getImg()))
            {
                data.put("img", movieInfo.getMovieIntroInfo().getImg());
            }
            if (movieInfo.getMovieIntroInfo().getNation() != null && movieInfo.getMovieIntroInfo().getNation().size() > 0)
            {
                int size = movieInfo.getMovieIntroInfo().getNation().size();
                JSONArray array = new JSONArray();
                for (int i = 0; i < size; ++i)
                {
                    array.put(movieInfo.getMovieIntroInfo().getNation().get(i));
                }
                data.put("nation", array);
            }
            if (movieInfo.getPersonalizedData() != null)
            {
                data.put("markState", movieInfo.getPersonalizedData().getMarkState());
            }
            if (!TextUtils.isEmpty(movieInfo.getMovieIntroInfo().getHeatRatingStr()))
            {
                data.put("rating", movieInfo.getMovieIntroInfo().getHeatRatingStr());
            }
            if (!TextUtils.isEmpty(movieInfo.getMovieIntroInfo().getPublishTime())) {
                // Keeps the first 10 characters of a longer publish time: a 19-character
                // yyyy-MM-dd HH:mm:ss value becomes yyyy-MM-dd.
                if (movieInfo.getMovieIntroInfo().getPublishTime().length() > 10) {
                    data.put("publishTime", movieInfo.getMovieIntroInfo().getPublishTime().substring(0, 10));
                } else {
                    data.put("publishTime", movieInfo.getMovieIntroInfo().getPublishTime());
                }
            }
            if (movieInfo.getDirectorInfoList() != null && movieInfo.getDirectorInfoList().size() > 0)
            {
                int size = movieInfo.getDirectorInfoList().size();
                JSONArray array = new JSONArray();
                for (int i = 0; i < size; ++i)
                {
                    // Empty director and actor names are skipped, so an array may be shorter than
                    // the source list or empty.
                    if (!TextUtils.isEmpty(movieInfo.getDirectorInfoList().get(i).getName()))
                    {
                        array.put(movieInfo.getDirectorInfoList().get(i).getName());
                    }
                }
                data.put("director", array);
            }
            if (movieInfo.getActorInfoList() != null && movieInfo.getActorInfoList().size() > 0)
            {
                int size = movieInfo.getActorInfoList().size();
                JSONArray array = new JSONArray();
                for (int i = 0; i < size; ++i)
                {
                    if (!TextUtils.isEmpty(movieInfo.getActorInfoList().get(i).getName()))
                    {
                        array.put(movieInfo.getActorInfoList().get(i).getName());
                    }
                }
                data.put("actorList", array);
            }
            if (movieInfo.getMovieIntroInfo().getTypes() != null && movieInfo.getMovieIntroInfo().getTypes().size() > 0)
            {
                int size = movieInfo.getMovieIntroInfo().getTypes().size();
                JSONArray array = new JSONArray();
                for (int i = 0; i < size; ++i)
                {
                    array.put(movieInfo.getMovieIntroInfo().getTypes().get(i));
                }
                data.put("type", array);
            }

            data.put("hasPlaySource", movieInfo.getPlaySourceCount() > 0 ? 1 : 0);
        }catch (Exception e)
        {

        }
        return data;
    }

    /**
     * Handles a page navigation request by pageType. Types above 101 return code -1. Type 4 opens
     * a movie and returns code 1. Type 10 fetches the movie and opens its play sources. Any other
     * type is parsed as a notification message and dispatched. Types 10 and the default return
     * null, and any error is swallowed.
     */
    @Override
    public String handleAction(String string) {
        String sub = null;
        try
        {
            JSONObject root = new JSONObject(string);
            final int type = root.getInt("pageType");
            if ( type > 101 )
            {
                JSONObject jj = new JSONObject();
                jj.put("code", -1);
                sub =  jj.toString();
            }
            else if ( 4 == type )
            {
                // Opens the movie with source 4 and logs code 16 with source 4.
                int movideId = root.getInt("movieId");
                AppNavigator.openMovieDetailFromSource(this, movideId, 4);

                MovieDataManager.getInstance().getRecommendManager().addLog(16, 4, movideId + "", 1, 0);

                JSONObject jj = new JSONObject();
                jj.put("code", 1);
                sub = jj.toString();
            }
            else if ( 10 == type)
            {

                // The play source screen needs the full detail, so it opens only after the fetch
                // succeeds. A failure does nothing.
                final int movideId = root.getInt("movieId");
                MovieDataManager.getInstance().getMovieManager().getMovieDetail(0, new ResponseListener() {
                    @Override
                    public void onSuccess(Response response) {
                        final MovieInfo movieInfo = (MovieInfo) response.getData();

                        try
                        {
                            Intent intent = new Intent(MovieCriticActivity.this, MovieSrcActivity2.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("movie", movieInfo.getMovieIntroInfo());
                            bundle.putSerializable("movieSrcs", movieInfo.getPlaySourceList());
                            bundle.putInt("fr", 4);
                            intent.putExtras(bundle);
                            startActivity(intent);

                            MovieDataManager.getInstance().getRecommendManager().addLog(46, 4, movieInfo.getMovieIntroInfo().getId() + "", 1, 0);
                        }
                        catch (Exception ex)
                        {

                        }
                    }

                    @Override
                    public void onFailure(Response response) {

                    }
                }, movideId);
            }
            else
            {
                try {
                    // The page's JSON is read as a notification message whose action type is this
                    // pageType.
                    MessageNotifyInfo msgInfo = MessageNotifyInfo.fromJson(string, MessageNotifyInfo.class);
                    msgInfo.setActType(type);

                    NotifyDispatcher.handleMessageNotify(this, msgInfo);
                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                }
            }
        }
        catch (Exception ex)
        {

        }
        return sub;
    }
    /**
     * Opens the share dialog only once the detail exists and the cover is hidden, that is, after
     * the page has fully loaded. It logs code 30 and the type-specific code 54 or 55.
     */
    private void showShareDialog() {
        if (articleInfo != null && coverView.getVisibility() == View.GONE) {

            createShareDialog();

            StatisticsHandler statisticsHandler = MovieDataManager.getInstance().getRecommendManager();
            statisticsHandler.addLog(30, 0, articleInfo.getArticleInfo().getId() + "", 1, 0);

            if (articleType == 0) {
                statisticsHandler.addLog(54, 0, articleInfo.getArticleInfo().getId() + "", 1, 0);
            } else if (1 == articleType) {
                statisticsHandler.addLog(55, 0, articleInfo.getArticleInfo().getId() + "", 1, 0);
            }

            EventLogger.logEventWithParam(this, "article_share", "articleId", "" + articleId);
        }
    }

    /**
     * Builds a new full-width bottom dialog with one button per share target plus cancel, all
     * routed to onClick. It is dismissed by a touch outside.
     */
    private void createShareDialog() {
        View dialogView = null;
        dialogView = getLayoutInflater().inflate(R.layout.dialog_share2, null);
        dialogView.findViewById(R.id.share_wechat).setOnClickListener(this);
        dialogView.findViewById(R.id.share_wechat_circle).setOnClickListener(this);
        dialogView.findViewById(R.id.share_qq).setOnClickListener(this);
        dialogView.findViewById(R.id.share_qqzone).setOnClickListener(this);
        dialogView.findViewById(R.id.share_weibo).setOnClickListener(this);
        dialogView.findViewById(R.id.cancel).setOnClickListener(this);


        shareDialog = new Dialog(this, R.style.custom_dialog);
        shareDialog.setContentView(dialogView,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
        Window dialogWindow = shareDialog.getWindow();

        dialogWindow.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        // Setting y to the display height pushes the window to the bottom edge.
        lp.y = getWindowManager().getDefaultDisplay().getHeight();
        lp.width = ViewGroup.LayoutParams.FILL_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        shareDialog.onWindowAttributesChanged(lp);
        shareDialog.setCanceledOnTouchOutside(true);
        shareDialog.show();
    }

    /**
     * Shares the article to the target of the tapped view. It dismisses the share dialog first,
     * then logs a share code per target. Needs the detail.
     */
    public void on_click(View view) {
        if (shareDialog != null)
            shareDialog.dismiss();

        StatisticsHandler statisticsHandler = MovieDataManager.getInstance().getRecommendManager();


        String imageurl = articleInfo.getArticleInfo().getCoverUrl();
        String title = articleInfo.getArticleInfo().getTitle();
        String description = articleInfo.getArticleInfo().getPrefixText();
        // Share text is the prefix text, or the digest when the prefix is empty.
        if (TextUtils.isEmpty(description)) {
            description = articleInfo.getArticleInfo().getDigest();
        }
        String url = articleInfo.getArticleInfo().getContentUrl();

        switch (view.getId()) {
            case R.id.tv_wechat:
            case R.id.share_wechat:
                new ShareHelper(this).shareWechatFriendsWithCallback2(imageurl, title, description, url, this);

                statisticsHandler.addLog(31, 0, "" + articleInfo.getArticleInfo().getId(), 1, 0);
                EventLogger.logEventWithParam(this, "article_sharewechat", "articleId", "" + articleId);
                break;
            case R.id.tv_wechat_circle:
            case R.id.share_wechat_circle:


                new ShareHelper(this).shareWechatMomentsWithCallback2(imageurl, title, description, url, this);

                statisticsHandler.addLog(33, 0, "" + articleInfo.getArticleInfo().getId(), 1, 0);
                EventLogger.logEventWithParam(this, "article_sharemoments", "articleId", "" + articleId);
                break;
            case R.id.share_qq:

                new ShareHelper(this).shareQqWithCallback2(imageurl, title, description, url, this);

                statisticsHandler.addLog(34, 0, "" + articleInfo.getArticleInfo().getId(), 1, 0);
                EventLogger.logEventWithParam(this, "article_shareqq", "articleId", "" + articleId);
                break;
            case R.id.share_weibo:
                // The weibo share appends a fixed suffix to the title; the other targets use the
                // plain title.
                title = articleInfo.getArticleInfo().getTitle();
                title += "@示例电影";


                new ShareHelper(this).shareSinaWeiboWithCallback2(imageurl, title, description, url, this);

                statisticsHandler.addLog(32, 0, "" + articleInfo.getArticleInfo().getId(), 1, 0);
                EventLogger.logEventWithParam(this, "article_shareweibo", "articleId", "" + articleId);
                break;
            case R.id.share_qqzone:
                new ShareHelper(this).shareQZoneWithCallback2(imageurl, title, description, url, this);

                statisticsHandler.addLog(35, 0, "" + articleInfo.getArticleInfo().getId(), 1, 0);
                EventLogger.logEventWithParam(this, "article_shareqqzone", "articleId", "" + articleId);
                break;
            // Cancel, and ids without a case here, only dismiss the dialog.
            default:
                break;
        }
    }

    /**
     * Builds a new bottom dialog with delete and cancel, in the same layout style as the share
     * dialog.
     */
    private void showCommentDialog()
    {
        View dialogView = null;
        dialogView = getLayoutInflater().inflate(R.layout.dialog_comment, null);
        dialogView.findViewById(R.id.act_delete).setOnClickListener(this);
        dialogView.findViewById(R.id.act_cancel).setOnClickListener(this);

        commentDialog = new Dialog(this,
                R.style.custom_dialog);
        commentDialog.setContentView(dialogView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        Window dialogWindow = commentDialog.getWindow();

        dialogWindow.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = getWindowManager().getDefaultDisplay().getHeight();
        lp.width = ViewGroup.LayoutParams.FILL_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        commentDialog.onWindowAttributesChanged(lp);
        commentDialog.setCanceledOnTouchOutside(true);
        commentDialog.show();
    }

    /**
     * Dismisses the comment dialog; delete then removes selectedComment through id 17.
     */
    public void on_op_click(View view) {
        commentDialog.dismiss();
        switch (view.getId()) {
            case R.id.act_delete:
                commentDialog.dismiss();
                if (selectedComment != null)
                {
                    deleteComment(selectedComment);
                }
                break;
            case R.id.act_cancel:
                commentDialog.dismiss();

                break;
            default:
                break;
        }
    }

    /**
     * onSuccess has no work for id 17; the lists change when onCommentRemoved reports the removal.
     */
    private void deleteComment(CommentInfo info)
    {
        MovieDataManager.getInstance().getCommentManager().deleteComment(17, this, articleType, info.getId());
    }

    /**
     * After a page-started login, sends the user info to the page as action 8, in the same shape
     * as action 7. Any failure is printed.
     */
    private void sendUserInfoToJs()
    {
        try {
            JSONObject root = new JSONObject();
            root.put("code", 1);
            JSONObject dataSub = new JSONObject();
            dataSub.put("actType", 8);
            JSONObject userInfo = new JSONObject();
            UserInfo uInfo = MovieDataManager.getInstance().getAccountManager().currentUserInfo();
            userInfo.put("id", uInfo.getUserId());
            userInfo.put("nickname",uInfo.getNickName());
            userInfo.put("gender", uInfo.getGender());
            userInfo.put("portraitUrl", uInfo.getPortraitUrl() != null ? uInfo.getPortraitUrl() : "");

            dataSub.put("userInfo", userInfo);
            root.put("data", dataSub);
            String json = root.toString();
            webView.callWebviewCallback(json);
        }catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void showInput() {
        // While the input is open, the drawer ignores horizontal touches so typing gestures do not
        // open it.
        super.showInput();
        articleMenu.setTouchHorizontal(false);
    }

    @Override
    public void hideInput() {
        // Horizontal drawer touches work again once the input closes.
        super.hideInput();
        articleMenu.setTouchHorizontal(true);
    }

    // Collects the image urls of the article body and hands them to the "imagelistner" bridge
    String imageCollectScript = "javascript:(function() { " +
                "\t\tvar array = new Array(); " +
                "\t\t$('.art_content img').each(function() { " +
                "\t\t\tif($(this).attr('ds-gif')) { " +
                "\t\t\t\tarray.push($(this).attr('ds-gif')); " +
                "\t\t\t} else { " +
                "\t\t\t\tarray.push($(this).attr('ds-src')); " +
                "\t\t\t} " +
                "\t\t}); " +
                "\t\twindow.imagelistner.getImage(array); " +
                " })();";

    /**
     * Target of the "imagelistner" bridge name, which receives the urls gathered by
     * imageCollectScript.
     */
    private class JsImageListener {
        public JsImageListener() {

        }
        /**
         * WebView runs bridge methods on its own thread, not the main thread. An array with
         * entries replaces imageUrls and drops empty strings; a null or empty array keeps the
         * previous list.
         */
        @JavascriptInterface
        public void getImage(String[] img) {
            if (img != null && img.length > 0) {
                imageUrls.clear();
                int size = img.length;
                for (int i = 0; i < size; ++i) {
                    if (!TextUtils.isEmpty(img[i])) {
                        imageUrls.add(img[i]);
                    }
                }
            }
        }
    }
}
