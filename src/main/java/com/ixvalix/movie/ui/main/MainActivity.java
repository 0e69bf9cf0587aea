/*
 * Hosts the main tabbed screen: a pager fragment with four pages, a dock bar that switches them, a
 * bottom drawer listing one movie category, a floating gift entry and badge dots on the dock bar.
 * A tab tap flows from the dock bar listener to contentFragment.selectPage, and
 * MainPagerFragment.onPageChanged writes the selection back to the dock bar and hides the
 * go-to-top control off the first page. Push payloads travel from the launch intent into the pager
 * fragment's arguments and return through handleNotifyDelayed to dispatchNotify. Data-manager
 * listeners registered in onCreate are removed in onDestroy, and category-list scrolling passes
 * through a ScrollTracker to onScrolled, which decides whether the drawer takes touches.
 */
package com.ixvalix.movie.ui.main;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.common.activity.ActivityHelper;
import com.ixvalix.common.activity.BaseFragmentActivity;
import com.ixvalix.common.activity.PageFragment;
import com.ixvalix.common.activity.PagerFragment;
import com.ixvalix.common.component.ScrollTracker;
import com.ixvalix.common.component.drawerlayout.GenericDrawerLayout;
import com.ixvalix.common.utils.DeviceInfo;
import com.ixvalix.common.utils.ThreadUtil;
import com.ixvalix.common.utils.imageloader.ImageLoadHelper;
import com.ixvalix.common.utils.http.ResponseListener;
import com.ixvalix.common.utils.net.response.Response;
import com.ixvalix.movie.MovieApplication;
import com.ixvalix.movie.MovieWebActivity;
import com.ixvalix.movie.NotifyDispatcher;
import com.ixvalix.movie.PermissionHelper;
import com.ixvalix.movie.data.api.DataApi;
import com.ixvalix.movie.data.bean.AppVersionInfo;
import com.ixvalix.movie.data.bean.GradeListBean;
import com.ixvalix.movie.data.bean.MessageNotifyInfo;
import com.ixvalix.movie.data.bean.MovieCategoryInfo;
import com.ixvalix.movie.data.bean.SkinConfigInfo;
import com.ixvalix.movie.data.bean.UserActivityInfoEx;
import com.ixvalix.movie.data.manager.AccountManager;
import com.ixvalix.movie.data.manager.EventLogger;
import com.ixvalix.movie.data.manager.MovieDataManager;
import com.ixvalix.movie.data.manager.RecommendDataManager;
import com.ixvalix.movie.data.manager.UnreadMessageManager;
import com.ixvalix.movie.data.manager.UserManager;
import com.ixvalix.movie.data.prefs.PreferencesProvider;
import com.ixvalix.movie.startup.TaskScheduler;
import com.ixvalix.movie.ui.common.DragImageView;
import com.ixvalix.movie.ui.movies.MovieCategoryMoviesFragment;
import com.ixvalix.movie.ui.version.VersionUpdateActivity;
import com.ixvalix.movie.ui2.follow.FollowDynamicPresenter;
import com.ixvalix.movie.ui2.follow.FollowFragment;
import com.ixvalix.movie.ui2.mainfound.MainFoundFragment;
import com.ixvalix.movie.ui2.mainfound.MainFoundPresenterImpl;
import com.ixvalix.movie.ui2.user.MineMovieFragment;
import com.ixvalix.movie.ui2.user.UserProfilePresenter;
import com.ixvalix.movie.util.PopupController;
import com.ixvalix.push.PushDispatcher;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

/**
 * Registers itself as start/stop, unread-message and user-update listener in onCreate and removes
 * all three in onDestroy; it also receives the category list's scroll callbacks through the
 * fragment created in onCreate.
 */
public class MainActivity extends BaseFragmentActivity implements OnScrollListener
        , ScrollTracker.OnScrollOffsetListener
        , MovieDataManager.StartStopListener
        , UnreadMessageManager.UnreadListener
        , UserManager.UpdateListener{

    /**
     * Filled asynchronously only on the logged-out, first-run branch of onCreate; it stays null on
     * every other path and when the request fails.
     */
    public GradeListBean gradeList;

    /**
     * Time of the last counted back press; handleBackQuit compares against it with a one-second
     * window.
     */
    private long lastQuitPressTime;
    /**
     * Starts at 0 and is only ever set to 1, so after the first back press the time window alone
     * decides between toast and moving to back.
     */
    private int quitPressCount;
    /**
     * Pager holding the four tab pages; its selection is kept in step with the dock bar in both
     * directions.
     */
    private PagerFragment contentFragment;
    /**
     * Movie list shown inside the bottom drawer; applyCategory changes which category it lists.
     */
    private MovieCategoryMoviesFragment categoryFragment;
    private GenericDrawerLayout drawerLayout;
    private ImageView drawerCover;
    private MainDockBar dockBar;
    private TextView titleView;
    /**
     * Turns the category list's scroll callbacks into a direction and offset for onScrolled; reset
     * when the drawer closes or the list settles at its top.
     */
    private ScrollTracker scrollListenerHelper;
    private View userGiftContainer;
    private ImageView userGift;
    private ImageView messageTip;

    private ImageView foundTip;

    private ImageView dockbarFind;
    private ImageView mainFound;
    private ImageView dockbarFollow;
    private ImageView dockbarPerson;
    private ImageView dockbarFindPress;
    private TextView dockbarFindText;
    private TextView mainFoundText;
    private TextView dockbarFollowText;
    private TextView dockbarPersonText;
    private ImageView dockbarBg;
    private TextView gotopText;
    private View fragmentDockbarLine;

    /**
     * Tab indices match the order in which MainPagerFragment.createFragments adds pages: recommend
     * 0, watch 1, follow 2, me 3.
     */
    private final int tabRecommend = 0;
    private final int tabWatch = 1;
    private final int tabFollow = 2;
    private final int tabMe = 3;

    /**
     * True only until the first onResume, which requests permissions instead of running startup
     * tasks.
     */
    private boolean firstResume = true;
    /**
     * Raw JSON read from preferences in applySkinConfig; empty means no skin is applied.
     */
    private String skinConfigJson;
    private SkinConfigInfo skinConfig;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById below, all of which read views from it.
        this.setContentView(R.layout.activity_main_container);
        ActivityHelper.setStatusBarColor(MainActivity.this, getResources().getColor(R.color.transparent));

        // Density and navigation bar height are written to static DeviceInfo fields for use
        // elsewhere in the app.
        DisplayMetrics dm = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);
        DeviceInfo.density = dm.density;
        DeviceInfo.extraInfo = DeviceInfo.getNavigationBarHeight(this);

        ((MovieApplication) this.getApplication()).setCurrentActivity(this);

        // Public preferences are read here for the first-run flag and handed to applySkinConfig at
        // the end of onCreate.
        SharedPreferences prefs = PreferencesProvider.getPublicPreferences(this);

        Intent intent = this.getIntent();
        // Launch extras are handled before any view exists; handleLaunchIntent may start other
        // activities.
        if (null != intent) {
            handleLaunchIntent(intent);
        }

        // A logged-in user gets an account sync; a logged-out user takes the first-run branch
        // below.
        if (!MovieDataManager.getInstance().getAccountManager().isLoggedOut()) {
            MovieDataManager.getInstance().getDataStoreManager().syncAccount(null);
        } else {
            // The flag defaults to true and is cleared with a synchronous commit before the
            // request, so the grade list is requested only once for these preferences, even if
            // that request fails.
            if (prefs.getBoolean("no_yonghu_ganzhi", true)) {
                prefs.edit().putBoolean("no_yonghu_ganzhi", false).commit();
                // On success the response data is cast to GradeListBean and kept in gradeList;
                // failures are ignored.
                MovieDataManager.getInstance().getGradeManager().listGrade(0, new ResponseListener() {
                    @Override
                    public void onSuccess(Response response) {
                        gradeList=(GradeListBean)response.getData();
                    }

                    @Override
                    public void onFailure(Response response) {
                    }

                });
            }
        }

        // Background image behind the dock bar, swapped by applySkinConfig.
        dockbarBg = (ImageView) findViewById(R.id.fragment_dockbar_bg);
        //dockbar
        dockBar = (MainDockBar) findViewById(R.id.fragment_dockbar);
        // Dock bar callbacks drive page selection, go-to-top visibility, badge layout and per-tab
        // logging.
        dockBar.setDockBarListener(new MainDockBar.DockBarListener() {

            @Override
            public void onTabSelected(int prevPos) {
                // Receives the previously selected position; when that is the recommend tab and
                // the go-to-top control is showing, the recommend page refreshes its tabs.
                if (gotopShown && prevPos == tabRecommend) {
                    PageFragment fragment = contentFragment.getFragment(0);
                    if (fragment instanceof FoundFragment){
                        ((FoundFragment) fragment).refreshTabs();
                    }
                }
            }

            @Override
            public void onTabSwitched(int prevPos, int pos) {

                // Only the visibility is animated, instantly; gotopShown stays true, so leaving
                // the recommend tab hides the control and coming back shows it again.
                if (gotopShown) {
                    if (prevPos == tabRecommend) {
                        animateGotop(false, false);
                    } else if (pos == tabRecommend) {
                        animateGotop(true, false);
                    }
                }
                // Switching the pager also reaches MainPagerFragment.onPageChanged, which syncs
                // the dock bar selection.
                contentFragment.selectPage(pos);
                // Badge paddings depend on the selected tab, so they are recomputed on every
                // switch.
                updateTipBadges();
                // The tab index is offset by 4 for the log id; for example the follow tab (2) logs
                // 6 and the me tab (3) logs 7.
                MovieDataManager.getInstance().getRecommendManager().addLog(pos + 4, 0, "0",1, 0);
                if(pos==tabRecommend){
                    EventLogger.logEvent(MainActivity.this, "tab_recommend");
                }else if(tabWatch==pos){
                    EventLogger.logEvent(MainActivity.this, "tab_watch");
                }else if(tabFollow==pos){
                    // Setting the sign manager's page index to 0 makes updateFollowTip hide the
                    // follow dot, since it shows only for an index above 0.
                    MovieDataManager.getInstance().getSignManager().setPageIndex(0);
                    updateFollowTip();
                }else if(tabMe==pos){
                    EventLogger.logEvent(MainActivity.this, "tab_me");
                }
            }
        });
        // Both badge views live inside the dock bar layout, so they are looked up from it, not
        // from the activity.
        messageTip = (ImageView) dockBar.findViewById(R.id.message_tip);
        foundTip = (ImageView) dockBar.findViewById(R.id.main_found_tip);
        updateFollowTip();

        //main content fragment
        contentFragment = new MainPagerFragment();
        ((MainPagerFragment) contentFragment).setDockBar(dockBar);
        contentFragment.setUseDefaultLayout(false);
        // The push payload, possibly null, is copied into the pager's arguments and read back in
        // MainPagerFragment.onActivityCreated.
        String notifyJson = intent.getStringExtra("MyPushReceiverNotifyKey");
        Bundle b = new Bundle();
        b.putString("MyPushReceiverNotifyKey", notifyJson);
        contentFragment.setArguments(b);

        ViewGroup container = (ViewGroup) this.findViewById(R.id.fragment_container);
        // The container is emptied before the pager fragment is added into it.
        container.removeAllViews();
        this.getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, contentFragment).commit();

        //drawer
        drawerLayout = (GenericDrawerLayout) this.findViewById(R.id.drawer);
        // The drawer slides from the bottom, dims its content up to 0.6 opacity and is opened from
        // the back button below, not by the setting made with setOpennable.
        drawerLayout.setContentLayout(View.inflate(this, R.layout.activity_movie_category_drawer, null));
        drawerLayout.setDrawerGravity(Gravity.BOTTOM);
        drawerLayout.setOpaqueWhenTranslating(true);
        drawerLayout.setOpennable(false);
        drawerLayout.setDrawerEmptySize(0);
        drawerLayout.setMaxOpaque(0.6f);
        drawerLayout.setDrawerCallback(new GenericDrawerLayout.DrawerCallback() {

            @Override
            public void onDrawerOpened() {
                // While the drawer is open swipe-back is disabled and the category list is told it
                // became visible.
                disableSwipeBack();
                categoryFragment.onPageEnter();
            }

            @Override
            public void onDrawerIdle() {

            }

            @Override
            public void onDrawerDragStarted() {

            }

            @Override
            public void onDrawerDragEnded() {

            }

            @Override
            public void onDrawerClosed() {
                // On close, swipe-back returns, the scroll tracker is reset so the next open
                // starts from offset zero, and the category list is told it left.
                enableSwipeBack();
                scrollListenerHelper.reset();
                categoryFragment.onPageLeave();
            }

            @Override
            public void onDrawerScrolled(int drawerIndex, float paramFloat, float offsetPixels) {

            }

        });
        this.findViewById(R.id.act_back).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The title bar's back button opens or closes the drawer rather than leaving the
                // screen.
                drawerLayout.toggleDrawer();
            }
        });
        titleView = (TextView) this.findViewById(R.id.act_title);
        drawerCover = (ImageView) this.findViewById(R.id.drawer_cover);
        // The activity is the category list's scroll listener; those callbacks land in
        // onScrollStateChanged and onScroll below.
        categoryFragment = new MovieCategoryMoviesFragment();
        categoryFragment.setScrollListener(this);
        this.getSupportFragmentManager().beginTransaction().add(R.id.drawer_fragment_container, categoryFragment).commit();
        scrollListenerHelper = new ScrollTracker();
        scrollListenerHelper.setListener(this);

        // Gift entry floats over the screen; its parent margin is set to 0 for dragging.
        userGiftContainer = (View) this.findViewById(R.id.user_gift_container);
        userGift = ((ImageView) this.findViewById(R.id.user_gift));
        ((DragImageView) userGift).setParentMargin(0);
        userGift.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Logged-out users are sent to login; logged-in users open a web page only when
                // the current activity has type 0 and a non-null URL, other types do nothing on
                // tap.
                if (MovieDataManager.getInstance().getAccountManager().isLoggedOut()) {
                    DataApi.SessionManager.startLoginActivity(MainActivity.this);
                } else {
                    UserActivityInfoEx activity = MovieDataManager.getInstance().getActivityManager().getUserActivity();
                    if (activity != null && activity.getActivityInfo() != null) {
                        if (activity.getActivityInfo().getActivityType() == 0) {
                            String url = activity.getActivityInfo().getWebUrl();
                            if (url != null) {
                                Intent intent = new Intent(MainActivity.this, MovieWebActivity.class);
                                intent.putExtra("url", url);
                                startActivity(intent);
                            }
                        }
                    }
                }
            }
        });
        // Hidden until onDataStarted finds user activity data.
        userGiftContainer.setVisibility(View.GONE);

        dockbarFind= (ImageView) this.findViewById(R.id.dockbar_find);
        mainFound = (ImageView) this.findViewById(R.id.main_found);
        dockbarFollow = (ImageView) this.findViewById(R.id.dockbar_follow);
        dockbarPerson = (ImageView) this.findViewById(R.id.dockbar_person);
        dockbarFindPress = (ImageView) this.findViewById(R.id.dockbar_find_press);

        gotopText = (TextView) this.findViewById(R.id.gototop_text);
        dockbarFindText = (TextView) this.findViewById(R.id.dockbar_find_text);
        mainFoundText = (TextView) this.findViewById(R.id.main_found_text);
        dockbarFollowText = (TextView) this.findViewById(R.id.dockbar_follow_text);
        dockbarPersonText = (TextView) this.findViewById(R.id.dockbar_person_text);

        // Divider above the dock bar, hidden when a skin is applied.
        fragmentDockbarLine = (View) this.findViewById(R.id.fragment_dockbar_line);
        // After registering, onDataStarted is also called directly when user activity data is
        // already present, so the gift shows without waiting for a callback.
        MovieDataManager.getInstance().addStartStopListener(this);

        if(MovieDataManager.getInstance().getActivityManager().getUserActivity()!=null){
            onDataStarted();
        }

        // Logged only when PopupController reports an early launch.
        if (PopupController.isEarlyLaunch()) {
            EventLogger.logEvent(this, "startup_new_app");
        }


        MovieDataManager.getInstance().getDataStoreManager().resumeJPush();
        // onUnreadChanged is invoked once right after registering so badges reflect the current
        // count before any change arrives.
        MovieDataManager.getInstance().getMessageManager().addListener(this);
        onUnreadChanged();
        MovieDataManager.getInstance().getUserManager().addListener(this);
        // Applied last because it touches dock bar views found above and the pager fragment.
        applySkinConfig(prefs);
    }


    /**
     * Applies the stored skin only while the current time lies strictly between its start and end
     * times, both parsed as "yyyy-MM-dd HH:mm:ss". For example, start 10:00:00 and end 12:00:00
     * with now at 11:00 applies it, while now at 12:30 leaves the default look. A ParseException
     * leaves the default look and prints the trace.
     */
    private void applySkinConfig(SharedPreferences prefs){
        skinConfigJson =  prefs.getString("CURRENT_SKIN_CONFIG", "");
        if(!TextUtils.isEmpty(skinConfigJson)){
            skinConfig = SkinConfigInfo.fromJson(skinConfigJson,SkinConfigInfo.class);
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            try {
                long endTime  =  simpleDateFormat.parse(skinConfig.getEndTime()).getTime();
                long startTime =  simpleDateFormat.parse(skinConfig.getStartTime()).getTime();
                if(endTime>System.currentTimeMillis()&&startTime<System.currentTimeMillis()){
                    // The dock bar turns transparent so the skinned background image shows, and
                    // its icons and labels switch to the alternate set with white text.
                    dockBar.setBackgroundColor(getResources().getColor(R.color.transparent));
                    dockbarBg.setImageResource(R.drawable.bg_navbar_a);
                    dockbarFind.setImageResource(R.drawable.icon_dockbar_recommend2);
                    mainFound.setImageResource(R.drawable.icon_dockbar_movie2);
                    dockbarFollow.setImageResource(R.drawable.icon_dockbar_follow2);
                    dockbarPerson.setImageResource(R.drawable.icon_dockbar_person2);
                    dockbarFindPress.setImageResource(R.drawable.ic_backtotop_40_p);
                    dockbarFindText.setTextColor(Color.WHITE);
                    mainFoundText.setTextColor(Color.WHITE);
                    dockbarFollowText.setTextColor(Color.WHITE);
                    dockbarPersonText.setTextColor(Color.WHITE);
                    gotopText.setTextColor(Color.WHITE);
                    fragmentDockbarLine.setVisibility(View.GONE);
                    ((MainPagerFragment) contentFragment).setScrollToTop(true);


                    // The same per-page call is made 500 ms later for whichever page is current at
                    // that moment; later switches go through onPageChanged.
                    ThreadUtil.postToMainDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if(contentFragment.getCurrentFragment() instanceof FoundFragment){
                                ((FoundFragment) contentFragment.getCurrentFragment()).updateCenterImage(0);
                            }else if(contentFragment.getCurrentFragment() instanceof FollowFragment){
                                ((FollowFragment) contentFragment.getCurrentFragment()).onUserClick(0);
                            }else if(contentFragment.getCurrentFragment() instanceof MineMovieFragment){
                                ((MineMovieFragment) contentFragment.getCurrentFragment()).onPageSelected(0);
                            }
                        }
                    },500);

                }
            } catch (ParseException e) {
                e.printStackTrace();
            }



        }

    }

    /**
     * Pager for the main screen. setDockBar must be called before pages change for selection
     * syncing, and the host activity must be a MainActivity, as onPageChanged and
     * onActivityCreated cast to it.
     */
    public static class MainPagerFragment extends PagerFragment {

        private MainDockBar dockBar;
        private boolean scrollToTop = false;
        public void setDockBar(MainDockBar dockBar) {
            this.dockBar = dockBar;
        }

        public void setScrollToTop(boolean scrollToTop){
            this.scrollToTop = scrollToTop;
        }

        /**
         * The order of additions defines the tab indices used throughout the activity. The
         * presenter objects are not stored here; each is constructed with its fragment and the
         * host activity.
         */
        @Override
        protected ArrayList<PageFragment> createFragments() {
            ArrayList<PageFragment> fragments = new ArrayList<PageFragment>();
            fragments.add(new FoundFragment());
            MainFoundFragment mainFoundFragment = MainFoundFragment.newInstance();
            new MainFoundPresenterImpl(mainFoundFragment,getActivity());
            fragments.add(mainFoundFragment);
            FollowFragment followFragment = new FollowFragment();
            new FollowDynamicPresenter(followFragment,getActivity());
            fragments.add(followFragment);
            MineMovieFragment mineMovieFragment = MineMovieFragment.newInstance();
            new UserProfilePresenter(mineMovieFragment,getActivity());
            fragments.add(mineMovieFragment);

            return fragments;
        }

        @Override
        protected void onPageChanged(int pos) {
            // For any page other than the first, go-to-top is hidden through setGotopVisible,
            // which also clears gotopShown, unlike the dock bar's switch handler.
            super.onPageChanged(pos);

            if (dockBar != null) {
                dockBar.setSelectedPos(pos);

                if (pos != 0) {
                    ((MainActivity) getActivity()).setGotopVisible(false, false);
                }

                // Only set by applySkinConfig, so without an active skin no per-page refresh runs
                // on page change.
                if(scrollToTop){
                    if(getFragment(pos) instanceof FoundFragment){
                        ((FoundFragment) getFragment(pos)).updateCenterImage(0);
                    }else if(getFragment(pos) instanceof FollowFragment){
                        ((FollowFragment) getFragment(pos)).onUserClick(0);
                    }else if(getFragment(pos) instanceof MineMovieFragment){
                        ((MineMovieFragment) getFragment(pos)).onPageSelected(0);
                    }
                }

            }
        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);

            // The payload is handled after the activity is created and then dispatched 100 ms
            // later on the main thread; a null payload means the launch carried no notification.
            String notifyJson = getArguments().getString("MyPushReceiverNotifyKey");
            if (notifyJson != null) {
                MessageNotifyInfo notify = MessageNotifyInfo.fromJson(notifyJson, MessageNotifyInfo.class);
                ((MainActivity) getActivity()).handleNotifyDelayed(notify);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results go to PermissionHelper after the framework handles them.
        PermissionHelper.onPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A "quit" extra finishes this activity and exits the app; the new intent is still stored
        // afterwards.
        if (intent != null && intent.getBooleanExtra("quit", false)) {
            finish();
            ((MovieApplication) getApplication()).exitApp();
        }
        // Replacing the stored intent makes onResume route on the new intent's action; intents
        // from restartMain carry no action, so no routing follows them.
        setIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1234 with RESULT_OK makes the recommend page ensure its recommend tab.
        if (requestCode == 1234 && resultCode == Activity.RESULT_OK) {
            PageFragment fragment = contentFragment.getFragment(0);
            if (fragment instanceof FoundFragment) {
                ((FoundFragment) fragment).ensureRecommendTab();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ((MovieApplication) this.getApplication()).clearCurrentActivity();
        // Mirrors the registrations in onCreate so the data manager stops calling into a destroyed
        // activity.
        MovieDataManager.getInstance().getMessageManager().removeListener(this);
        MovieDataManager.getInstance().getUserManager().removeListener(this);
        MovieDataManager.getInstance().removeStartStopListener(this);
    }

    /**
     * Whether the go-to-top control should show; changed only through setGotopVisible.
     */
    private boolean gotopShown = false;
    @Override
    protected void onResume() {
        super.onResume();
        // Paired with leavePage in onPause so pages know when the screen is in front.
        contentFragment.enterPage();
        // Later resumes run startup tasks on a pool thread; the first resume instead requests
        // storage and location permissions.
        if (!firstResume) {
            ThreadUtil.executeInPool(new Runnable() {

                @Override
                public void run() {
                    TaskScheduler.runStartupTasks(MainActivity.this);
                }
            });
        } else {
            firstResume = false;
            PermissionHelper.requestMissingPermissions(this, PermissionHelper.permissionsStorageAndLocation);
        }
        // Checked on every resume, so a pending forced update reopens its screen each time.
        checkAppUpdate();
        // The stored intent stays set, so every resume with the same action routes again; the hot
        // tab is opened after a 100 ms delay, the found tab at once.
        if (this.getIntent() != null) {
            if (this.getIntent().getAction() != null && this.getIntent().getAction().equals("com.ixvalix.movie.main.mainfound")) {
                showFoundTab();
            } 
            else if (this.getIntent().getAction() != null && this.getIntent().getAction().equals("com.ixvalix.movie.main.hot")) {
                ThreadUtil.postToMainDelayed(new Runnable() {

                    @Override
                    public void run() {
                        showHotTab();
                    }
                }, 100);
            }
        }

    }

    /**
     * Returns true only when an optional update tip was shown. Type 2 opens the update screen
     * every time, without extras; type 1 opens it with the version JSON, only while the
     * per-version tip flag is true and more than 24 hours have passed. For example, a last tip at
     * time T and now T plus 23 hours gives 82,800,000 ms, not above 86,400,000, so no tip.
     */
    private boolean checkAppUpdate() {
        boolean ret = false;
        AppVersionInfo versionInfo = MovieDataManager.getInstance().getSensitiveWordManager().getAppVersionInfo();
        if (versionInfo != null) {
            if (versionInfo.hasNew()) {
                if (2 == versionInfo.getUpdateType()) {
                    startActivity(new Intent(this, VersionUpdateActivity.class));
                } else if (1 == versionInfo.getUpdateType()) {
                    SharedPreferences prefs = PreferencesProvider.getPublicPreferences(this);
                    long current = System.currentTimeMillis();
                    long lastTip_ = prefs.getLong(versionInfo.getVersionName() + "_tip_time", 0);
                    boolean showTip = prefs.getBoolean(versionInfo.getVersionName() + "_tip", true);
                    // The product 86,400,000 still fits in an int, so the comparison against the
                    // long difference is exact.
                    if (showTip && (current - lastTip_) > 24 * 3600 * 1000) {
                        // not less than 24 hours for a tip
                        prefs.edit().putLong(versionInfo.getVersionName() + "_tip_time", current).commit();
                        String json = versionInfo.toJson();
                        Intent intent = new Intent(this, VersionUpdateActivity.class);
                        intent.putExtra("version", json);
                        startActivity(intent);
                        ret = true;
                    }
                }
            }
        }
        return ret;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Tells the current page the screen went to the background.
        contentFragment.leavePage();
    }

    private void handleLaunchIntent(Intent intent) {
        if (intent.getBooleanExtra("register", false)) {
        }
        if (intent.getBooleanExtra("login", false)) {
        }
        // With a session extra, a logged-in user gets a session-id check and an IM user id fetch
        // when none is stored; a logged-out user has the push channel and token reported if a
        // token exists, and then the push dispatcher's pending state is cleared.
        if (intent.getBooleanExtra("session", false)) {
            if (!MovieDataManager.getInstance().getAccountManager().isLoggedOut()) {
                AccountManager mgr = MovieDataManager.getInstance().getDataStoreManager();
                mgr.checkAndUpdateSessionId(0, (ResponseListener) null);
                if (TextUtils.isEmpty(mgr.getAccount().getImUserId())) {
                    mgr.getImUserId(0, null);
                }
            } else {
                if (PushDispatcher.peekInstance().isAvailable()) {
                    if (PushDispatcher.peekInstance().getPushToken() != null) {
                        MovieDataManager.getInstance().getDataStoreManager().reportJPushId(PushDispatcher.peekInstance().getChannelId(),
                                PushDispatcher.peekInstance().getPushToken());
                    }
                    PushDispatcher.peekInstance().clearPendingState();
                }
            }
        }
        // Opens this app's system details screen: SDK 9 and up use the details-settings action
        // with a package URI, older versions the settings app's installed-details component.
        if (intent.getBooleanExtra("pushSetting", false)) {
            Intent appDetailIntent = new Intent();
            appDetailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (android.os.Build.VERSION.SDK_INT >= 9) {
                appDetailIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                appDetailIntent.setData(Uri.fromParts("package", this.getPackageName(), null));
            } else if (android.os.Build.VERSION.SDK_INT <= 8) {
                appDetailIntent.setAction(Intent.ACTION_VIEW);
                appDetailIntent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
                appDetailIntent.putExtra("com.android.settings.ApplicationPkgName",
                        this.getPackageName());
            }
            startActivity(appDetailIntent);
        }
    }

    /**
     * Defers dispatch by 100 ms on the main thread and always passes position 0.
     */
    public void handleNotifyDelayed(final MessageNotifyInfo notify) {
        ThreadUtil.postToMainDelayed(new Runnable() {

            @Override
            public void run() {
                MainActivity.this.dispatchNotify(notify, 0);
            }
        }, 100);
    }

    /**
     * Runs the action a tapped feed item carries, the way a notification's action is run.
     */
    public void handleActParam(MessageNotifyInfo actParam) {
        dispatchNotify(actParam, 0);
    }

    /**
     * Action type 101 asks the server for the current version and, on success, reruns
     * checkAppUpdate with any exception printed; failures are ignored. Every other action type
     * goes to NotifyDispatcher with the given position.
     */
    public void dispatchNotify(final MessageNotifyInfo info, int position) {
        RecommendDataManager recommend = MovieDataManager.getInstance().getUserManager();
        switch (info.getActType()) {
            case 101: {
                MovieDataManager.getInstance().getSensitiveWordManager().checkVersion(0, new ResponseListener() {

                    @Override
                    public void onSuccess(Response r) {
                        try {
                            checkAppUpdate();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Response r) {
                    }
                }, DeviceInfo.versionCode);
            }
            break;
            default:
                NotifyDispatcher.handleMessageNotifyFrom(this, info, position);
                break;
        }
    }

    @Override
    public void onUnreadChanged() {
        // Unread changes only affect badges, so both dots are recomputed.
        updateTipBadges();
    }

    @Override
    public void onUpdated() {

    }

    /**
     * The message dot shows while the unread count is above 0; the found dot shows only when its
     * preference flag is true and the ACTIVITY_CINEMA_SWITCH config equals 1.
     */
    private void updateTipBadges() {
        int msgCount = refreshMessageTip();
        SharedPreferences prefs = PreferencesProvider.getPublicPreferences(this);
        prefs.getBoolean("UserEditActivity.UserMark", true);
        boolean showMainFoundRedPoint = prefs.getBoolean("MainActivity.MainFoundRedPoint", true);
        int activetySwitch = MovieDataManager.getInstance().getSensitiveWordManager().getIntConfig("ACTIVITY_CINEMA_SWITCH");
        if (messageTip != null) {
            if (msgCount > 0) {
                messageTip.setVisibility(View.VISIBLE);
            } else {
                messageTip.setVisibility(View.INVISIBLE);
            }
        }

        updateFoundTipPadding();
        if (showMainFoundRedPoint && activetySwitch == 1) {
            foundTip.setVisibility(View.VISIBLE);
        }else {
            foundTip.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The dot over the selected tab gets no padding; over any other tab it is pushed 12dp down and
     * 8dp in from the right.
     */
    private void updateFoundTipPadding(){
        if(dockBar!=null){
            if(dockBar.getSelectedPos()==tabWatch){
                foundTip.setPadding(0,0,0,0);
            }else {
                int dp12 = getResources().getDimensionPixelSize(R.dimen.dimen_12dp);
                int dp8 = getResources().getDimensionPixelSize(R.dimen.dimen_8dp);
                foundTip.setPadding(0,dp12,dp8,0);
            }
        }
    }

    /**
     * Applies the same padding rule as the other dots for the me tab, then returns the unread
     * count, or 0 when the dock bar is absent.
     */
    private int refreshMessageTip() {
        int msgCount = 0;
        if (dockBar != null) {
            if (dockBar.getSelectedPos() == tabMe) {
                messageTip.setPadding(0,0,0,0);
            } else {
                int dp12 = getResources().getDimensionPixelSize(R.dimen.dimen_12dp);
                int dp8 = getResources().getDimensionPixelSize(R.dimen.dimen_8dp);
                messageTip.setPadding(0,dp12,dp8,0);
            }

            if (messageTip != null) {
                msgCount = MovieDataManager.getInstance().getMessageManager().getUnreadCount();
            }
        }
        return msgCount;
    }

    /**
     * Applies the padding rule for the follow tab, then shows the dot only while the sign
     * manager's page index is above 0.
     */
    private void updateFollowTip(){
        if(dockBar!=null){
            View followTip = dockBar.findViewById(R.id.follow_tip);
            if(dockBar.getSelectedPos()==tabFollow){
                followTip.setPadding(0,0,0,0);
            }else{
                int dp12 = getResources().getDimensionPixelSize(R.dimen.dimen_12dp);
                int dp8 = getResources().getDimensionPixelSize(R.dimen.dimen_8dp);
                followTip.setPadding(0,dp12,dp8,0);
            }

            if(followTip!=null){
                if(MovieDataManager.getInstance().getSignManager().getPageIndex()<=0){
                    followTip.setVisibility(View.INVISIBLE);
                }else {
                    followTip.setVisibility(View.VISIBLE);
                }
            }
        }

    }

    @Override
    // OnScrollListener to MovieCategoryMoviesFragment
    public void onScrollStateChanged(AbsListView paramAbsListView, int newState) {
        // Every state change feeds the tracker first.
        scrollListenerHelper.onScrollStateChanged(paramAbsListView, newState);

        if (newState == OnScrollListener.SCROLL_STATE_IDLE) {
            // special case: top already top, but still flipping
            if (paramAbsListView.getFirstVisiblePosition() == 0) {
                View child = paramAbsListView.getChildAt(0);
                if (child != null && child.getTop() == 0) {
                    scrollListenerHelper.reset();
                }
            }
        }
    }

    @Override
    // OnScrollListener to MovieCategoryMoviesFragment
    public void onScroll(AbsListView paramAbsListView, int firstVisibleItem, int visibleItemCount, int totalCount) {
        // Scroll positions go straight to the tracker, which reports through onScrolled.
        scrollListenerHelper.onScroll(paramAbsListView, firstVisibleItem, visibleItemCount, totalCount);
    }

    //ScrollTracker
    @Override
    public void onScrolled(int direction, int offset) {
        // The drawer intercepts touches only while the list is at offset zero; any other offset
        // leaves touches to the list.
        if (offset == 0) {
            drawerLayout.setInterceptTouchEvent(true);
        } else {
            drawerLayout.setInterceptTouchEvent(false);
        }
    }

    /**
     * Each show method first brings this instance to the front with restartMain, then selects the
     * tab index.
     */
    public void showFoundTab() {
        if (contentFragment != null) {
            restartMain();
            contentFragment.selectPage(tabWatch);
        }
    }

    public void showPersonTab() {
        if (contentFragment != null) {
            restartMain();
            contentFragment.selectPage(tabMe);
        }
    }

    public void showFollowTab() {
        if (contentFragment != null) {
            restartMain();
            contentFragment.selectPage(tabFollow);
            // The follow dot is recomputed because its padding depends on the selected tab.
            updateFollowTip();
        }
    }

    public void showRecommendTab() {
        if (contentFragment != null) {
            restartMain();
            // The recommend page is fetched before selection and gets both its on-load flag and a
            // direct call to switch to the light-info tab.
            PageFragment fragment = contentFragment.getFragment(0);
            contentFragment.selectPage(0);
            if (fragment instanceof FoundFragment) {
                ((FoundFragment) fragment).showLightInfoOnLoad = true;
                ((FoundFragment) fragment).showLightInfoTab();
            }
        }
    }

    public void showHotTab() {
        if (contentFragment != null) {
            restartMain();
            // Same pattern as showRecommendTab, but for the recommend sub-tab via
            // showRecommendOnLoad and showRecommendTab.
            PageFragment fragment = contentFragment.getFragment(0);
            contentFragment.selectPage(0);
            if (fragment instanceof FoundFragment) {
                ((FoundFragment) fragment).showRecommendOnLoad = true;
                ((FoundFragment) fragment).showRecommendTab();
            } 
        }
    }

    private void restartMain() {
        Intent mainActivity = new Intent(MainActivity.this, MainActivity.class);
        // With CLEAR_TOP and SINGLE_TOP, activities above this one are finished and this existing
        // instance receives the intent in onNewIntent instead of a new instance being created.
        mainActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(mainActivity);
    }

    @Override
    protected boolean isForcePortrait() {
        // Allows rotation; swipe-back is also turned off for this screen below.
        return false;
    }

    @Override
    protected boolean isSwipeBackEnabled() {
        return false;
    }

    /**
     * Updates title and cover from the category, points the drawer list at its id and name, then
     * closes the drawer.
     */
    public void applyCategory(MovieCategoryInfo categoryInfo) {
        titleView.setText(categoryInfo.getName());
        ImageLoadHelper.loadImage(this, drawerCover, categoryInfo.getImgUrl());
        categoryFragment.setCategory(categoryInfo.getId(), categoryInfo.getName());
        drawerLayout.closeDrawer();
    }

    /**
     * Limits loadVirtualAd to one load per activity instance.
     */
    private boolean virtualAdShown = false;

    /**
     * The URL is loaded into the web view, which is then paused; links it follows load in the same
     * view. Any exception is dropped silently.
     */
    public void loadVirtualAd(String url) {
        if (virtualAdShown) {
            return;
        }
        virtualAdShown = true;
        try {
            WebView webView = (WebView) this.findViewById(R.id.web);
            webView.loadUrl(url);
            webView.onPause();
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    view.loadUrl(url);
                    return true;
                }
            });
            EventLogger.logEvent(this, "virtual_ad_click");
        } catch (Exception e) {

        }
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first, then defers to a page that intercepts back, and only
        // otherwise counts toward quitting.
        PageFragment fragment = contentFragment.getCurrentFragment();
        if (drawerLayout.isOpened()) {
            drawerLayout.toggleDrawer();
        } else if (fragment != null && fragment.isPageInterceptEnabled()) {
            // do nothing, let the fragment to handle
        } else {
            handleBackQuit();
        }
    }

    /**
     * Needs two presses within one second. For example, a press at 0 ms shows the toast; a second
     * at 800 ms moves the task to the back; a second at 1,500 ms restarts the window and shows the
     * toast again.
     */
    public void handleBackQuit() {
        if (quitPressCount == 0) {
            lastQuitPressTime = System.currentTimeMillis();
            quitPressCount = 1;
            Toast.makeText(this, R.string.app_quit_tip, Toast.LENGTH_SHORT).show();
        } else if ((System.currentTimeMillis() - lastQuitPressTime) < 1000) {
            moveToBack();
        } else {
            lastQuitPressTime = System.currentTimeMillis();
            quitPressCount = 1;
            Toast.makeText(this, R.string.app_quit_tip, Toast.LENGTH_SHORT).show();
        }
    }

    private void moveToBack() {
        // The whole task moves to the background instead of finishing, so the activity survives.
        this.moveTaskToBack(true);
    }

    /**
     * A message a tab page asks the activity to show.
     */
    public void showMessage(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public void setGotopVisible(boolean visible, boolean animation) {
        // Repeating the current state does nothing, so animations start only on a real change.
        if (gotopShown == visible) {
            return;
        }
        gotopShown = visible;
        animateGotop(gotopShown, animation);
    }

    /**
     * Crossfades the go-to-top control against the find button. fillAfter keeps the final alpha;
     * the control is made visible when it was gone but is never set back to gone, so it is hidden
     * only by alpha. A false animation flag uses duration 0, an instant switch.
     */
    private void animateGotop(boolean visible, boolean animation) {
        View container = (View) dockBar.findViewById(R.id.dockbar_gotop_container);
        AlphaAnimation animShow = null;
        if (visible) {
            if (container.getVisibility() == View.GONE) {
                container.setVisibility(View.VISIBLE);
            }
            animShow = new AlphaAnimation(0, 1);
        } else {
            animShow = new AlphaAnimation(1, 0);
        }
        if (animation) {
            animShow.setDuration(300);
        } else {
            animShow.setDuration(0);
        }
        animShow.setFillAfter(true);
        container.startAnimation(animShow);
        AlphaAnimation animHide = null;
        View findContainer = (View) dockBar.findViewById(R.id.dockbar_find_container);
        if (visible) {
            animHide = new AlphaAnimation(1,0);
        } else {
            animHide = new AlphaAnimation(0,1);
        }
        if (animation) {
            animHide.setDuration(300);
        } else {
            animHide.setDuration(0);
        }
        animHide.setFillAfter(true);
        findContainer.startAnimation(animHide);
    }

    @Override
    public void onFollowChanged() {
        // Follow changes only affect the follow dot.
        updateFollowTip();
    }


    @Override
    public void onDataStarted() {
        // Shows the gift entry and loads its image when user activity data exists, otherwise hides
        // it.
        UserActivityInfoEx activity = MovieDataManager.getInstance().getActivityManager().getUserActivity();
        if (activity != null) {
            userGiftContainer.setVisibility(View.VISIBLE);
            ImageLoadHelper.loadImage(MainActivity.this, userGift, activity.getActivityInfo().getImageUrl());
        } else {
            userGiftContainer.setVisibility(View.GONE);
        }
    }
}
