/*
 * Shows one user's profile page: it reads the user id from the launching intent, asks the account
 * manager for that user's data, and draws the header when the result comes back through onSuccess.
 * The same activity is the callback for network results, clicks, the unfollow dialog and
 * follow/push mark events, so most actions send a request and the screen redraws when a later
 * callback arrives. refreshView fills the shared userInfo field that the scroll listener, click
 * handlers and statistics code all read. A first successful load opens the embedded profile
 * fragment once, and a followed profile also requests a list of recommended users that is shown
 * two per page in a pager. The mark listener added in onCreate and the callbacks held by the
 * account and sign managers are removed in onDestroy.
 */
package com.ixvalix.movie.ui2.user;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvalix.common.activity.ActivityHelper;
import com.ixvalix.common.activity.BaseFragmentActivity;
import com.ixvalix.common.dialog.GrayDialog;
import com.ixvalix.common.utils.imageloader.ImageLoadHelper;
import com.ixvalix.common.utils.http.ResponseListener;
import com.ixvalix.common.utils.net.response.Response;
import com.ixvalix.component.refresh.scrollablelayout.ScrollHelper;
import com.ixvalix.component.refresh.scrollablelayout.ScrollableLayout;
import com.ixvalix.movie.AppNavigator;
import com.ixvalix.movie.MovieWebActivity;
import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.movie.data.api.SessionManager;
import com.ixvalix.movie.data.bean.UserInfo;
import com.ixvalix.movie.data.bean.UserInfoEx;
import com.ixvalix.movie.data.bean.UserInfoGroup;
import com.ixvalix.movie.data.bean.UserPersonalData;
import com.ixvalix.movie.data.bean.UserStatData;
import com.ixvalix.movie.data.manager.EventLogger;
import com.ixvalix.movie.data.manager.MovieDataManager;
import com.ixvalix.movie.data.manager.StatisticsHandler;
import com.ixvalix.movie.ui.adapter.UserFollowPagerAdapter;
import com.ixvalix.movie.ui.movies.BoboPopup;
import com.ixvalix.movie.ui.user.UserEditActivity;
import com.ixvalix.movie.ui2.callback.ScrollableCallback;
import com.ixvalix.movie.ui2.movie.CollectionMovieActivity;
import com.ixvalix.movie.util.BlurImageLoader;
import com.ixvalix.movie.util.PopupController;
import com.ixvalix.movie.util.UserBadgeUtils;
import com.ixvalix.utils.DensityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * One instance acts as the dialog button listener, view click listener, network ResponseListener,
 * mark listener and ScrollableCallback, so requests pass this as their callback and onClick is
 * overloaded for views and for the dialog.
 */
public class UserDetailActivity2 extends BaseFragmentActivity implements DialogInterface.OnClickListener, View.OnClickListener, ResponseListener, MovieDataManager.MarkListener, ScrollableCallback {

    /**
     * Id of the profile shown, from the "userId" extra; a missing extra gives -1 and the screen
     * closes. Comparing it with the account manager's current user id decides whether the page is
     * the viewer's own profile.
     */
    private int userId;
    /**
     * Source code from the "fr" extra, default 0 meaning no source; read only by the statistics in
     * onPause.
     */
    private int from;
    /**
     * When not empty it is also used as an event name for the view duration in onPause.
     */
    private String fromName = null;
    /**
     * Passed to the fragment's openProfile on the first successful load.
     */
    private int position;

    private ImageView avatarImage;
    private ImageView backgroundImage;
    private TextView nicknameText;
    private TextView signText;

    private TextView titleText;
    private View actContainer,whiteView,whiteBgView,backBgView;
    private ImageView backWhiteIcon;
    private View backBlackIcon;
    private FrameLayout backButton;

    private ImageView levelIcon;

    private ImageView bigVIcon;

    private TextView followsCount, followsText, fansCount, fansText, praiseCount, praiseText, movieRecordCount, movieRecordText;

    private TextView relationState;
    private ImageView relationImage;

    private RelativeLayout relationLayout, editLayout, relationOutLayout;
    private TextView editMess;

    private ScrollableLayout scrollableLayout;

    /**
     * Set in each onResume so onPause can log how long this visit lasted.
     */
    private long startTime;

    private LinearLayout bigViewPagerLayout, viewPagerLayout;
    private ViewPager viewPager;

    private ImageView identityCircle,judgeIcon;

    /**
     * Response body of the type 0 request; while it is null refreshView does nothing.
     */
    public UserInfoEx userInfoEx;

    /**
     * Filled by refreshView, from the account manager's cached user for the viewer's own page or
     * from userInfoEx otherwise; null until the first profile response.
     */
    private UserInfo userInfo = null;

    private LinearLayout pushLayout;
    private ImageView pushIcon;
    private TextView pushTitle;
    /**
     * When false, updatePushButton hides the push row whatever the follow or switch state.
     */
    private boolean pushVisible;

    private UserFollowPagerAdapter adapter;
    /**
     * Recommended users split into pages of two by groupUsers; onMarkChanged edits follow states
     * in place and hands the same list back to the adapter.
     */
    private List<List<UserInfo>> followList = new ArrayList<List<UserInfo>>();

    /**
     * Ensures openProfile on the fragment runs only for the first profile response, not for
     * reloads triggered by onMarkChanged.
     */
    private boolean firstLoad = true;

    /**
     * Created and added in initViews; onResume and onPause call its enterPage and leavePage, so it
     * must exist before the first onResume.
     */
    private UserProfileActivity fragment;

    private LinearLayout levelLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_detail2);
        ActivityHelper.setStatusBarColor(this, getResources().getColor(R.color.transparent));

        Intent intent = getIntent();
        // Returning right after finish keeps the rest of onCreate, including the request and
        // listener registration, from running without a valid id.
        if (intent == null) {
            finish();
            return;
        }
        userId = intent.getIntExtra("userId", -1);
        // Only negative ids close the screen, so an id of 0 still loads.
        if (userId < 0) {
            finish();
            return;
        }

        from = intent.getIntExtra("fr", 0);
        fromName = intent.getStringExtra("frName");
        position = intent.getIntExtra("position", 0);

        // Views must be bound before requestUserInfo, since the response handler and refreshView
        // write straight into these fields.
        initViews();

        // Starts with the push row allowed. onMarkChanged may later turn this off to keep
        // the row hidden across a reload.
        pushVisible = true;
        requestUserInfo();

        // Paired with removeMarkListener in onDestroy; follow and push changes from anywhere
        // arrive through onMarkChanged and onMarkSet.
        MovieDataManager.getInstance().addMarkListener(this);
    }

    private void initViews() {

        identityCircle = (ImageView) findViewById(R.id.identity_circle);
        avatarImage = (ImageView) findViewById(R.id.user_avatar);

        bigVIcon = (ImageView) findViewById(R.id.big_v);

        levelLayout = (LinearLayout) findViewById(R.id.level_layout);
        levelIcon = (ImageView) findViewById(R.id.level);
        // The level and judge icons are handled by the shared onClick switch, keyed by view id.
        levelIcon.setOnClickListener(this);

        judgeIcon = (ImageView) findViewById(R.id.jds);
        judgeIcon.setOnClickListener(this);

        backgroundImage = (ImageView) findViewById(R.id.user_bg);
        whiteView = (View)findViewById(R.id.white);

        nicknameText = (TextView) findViewById(R.id.user_nickname);
        signText = (TextView) findViewById(R.id.user_sign);

        pushLayout = (LinearLayout) findViewById(R.id.push_layout);
        pushLayout.setOnClickListener(this);
        pushIcon = (ImageView) findViewById(R.id.push_icon);
        pushTitle = (TextView) findViewById(R.id.push_title);

        actContainer = findViewById(R.id.act_container);
        backButton = (FrameLayout) findViewById(R.id.act_back);
        // The back button finishes directly instead of going through the shared onClick switch.
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        backWhiteIcon = (ImageView) findViewById(R.id.act_back_white);
        backBgView = (View)findViewById(R.id.act_back_bg);
        backBlackIcon = (View)findViewById(R.id.act_back_black);
        // The dark back icon and the white title background start invisible; the scroll listener
        // raises their alpha as the header collapses.
        backBlackIcon.setAlpha(0);
        whiteBgView = findViewById(R.id.white_bg);
        whiteBgView.setAlpha(0f);
        titleText = (TextView) findViewById(R.id.act_title);

        scrollableLayout = (ScrollableLayout) findViewById(R.id.scrollableLayout);
        scrollableLayout.setPaddingTop(getResources().getDimensionPixelSize(R.dimen.title_height));
        scrollableLayout.setOnScrollListener(new ScrollableLayout.OnScrollListener() {

            @Override
            public void onScroll(int currentY, int maxY) {
                Log.v("onScroll", "currentY:" + currentY + "maxY:" + maxY);
                // f is how far the header has collapsed, from 0 to 1. Raising it to the fifth
                // power keeps the bar nearly clear until the end: at f 0.5 alpha is 0.03125, at f
                // 0.9 it is about 0.59, at f 1 it is 1.
                float f = (currentY * 1.0f) / (maxY * 1.0f);
                float alpha = f * f * f * f * f;
                Log.v("onScroll", "alpha:" + alpha);
                // The white background and dark icon fade in by alpha while the white icon and its
                // backing fade out by 1 - alpha, so the two back icons cross-fade.
                whiteBgView.setAlpha(alpha);
                backBlackIcon.setAlpha(alpha);
                backWhiteIcon.setAlpha(1 - alpha);
                backBgView.setAlpha(1 - alpha);
                // For another user's page the relation button is redrawn on every scroll event
                // with currentY, so for authenticated users the push icon switches style past the
                // threshold used in updateRelationButton.
                boolean myProfile = userId == MovieDataManager.getInstance().getAccountManager().currentUserId();
                if (!myProfile) {
                    if (userInfo != null) {
                        UserPersonalData data = userInfo.getPersonalizedData();
                        if (data != null) {
                            updateRelationButton(userInfo.getAuthenticatedType(), data.getFollowState(),data.getFollowPushSwitch(),currentY);
                        }
                    }
                } else {
                    // The viewer's own page never shows the push row, even during scrolling.
                    pushLayout.setVisibility(View.GONE);
                }
            }
        });

        followsCount = (TextView) findViewById(R.id.follows);
        followsText = (TextView) findViewById(R.id.follows_text);
        fansCount = (TextView) findViewById(R.id.fans);
        fansText = (TextView) findViewById(R.id.fans_text);
        praiseCount = (TextView) findViewById(R.id.be_praise);
        praiseText = (TextView) findViewById(R.id.be_praise_text);
        movieRecordCount = (TextView) findViewById(R.id.movie_record);
        movieRecordText = (TextView) findViewById(R.id.movie_record_text);

        // Only the follows, fans and movie record blocks are clickable; the praise block has no
        // listener.
        findViewById(R.id.follows_layout).setOnClickListener(this);
        findViewById(R.id.fans_layout).setOnClickListener(this);
        findViewById(R.id.movie_record_layout).setOnClickListener(this);

        relationState = (TextView) findViewById(R.id.relation_state);
        relationImage = (ImageView) findViewById(R.id.relation_img);

        relationOutLayout = (RelativeLayout)findViewById(R.id.relation_out_layout);
        relationLayout = (RelativeLayout) findViewById(R.id.relation_layout);
        editLayout = (RelativeLayout) findViewById(R.id.edit_layout);
        editMess = (TextView)findViewById(R.id.edit_mess);

        relationLayout.setOnClickListener(this);
        editLayout.setOnClickListener(this);

        bigViewPagerLayout = (LinearLayout) findViewById(R.id.big_viewpager_layout);
        viewPagerLayout = (LinearLayout) findViewById(R.id.viewpager_layout);
        viewPager = (ViewPager) findViewById(R.id.viewpager);

        // Touches on the surrounding layout are forwarded to the pager
        viewPagerLayout.setTag(viewPager);
        viewPagerLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // getTag returns the ViewPager stored just above, so a touch anywhere in the outer
                // layout drives the pager.
                return ((ViewPager) v.getTag()).dispatchTouchEvent(event);
            }
        });

        adapter = new UserFollowPagerAdapter(this);
        viewPager.setAdapter(adapter);
        // Keeps up to two pages on each side of the current one alive in the pager.
        viewPager.setOffscreenPageLimit(2);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        adapter.setOnPageListener(new UserFollowPagerAdapter.OnUserFollowPageListener() {
            @Override
            public void onItemAction(int targetUserId,int followState) {
                if (MovieDataManager.getInstance().getAccountManager().isLoggedOut()) {
                    SessionManager.startLoginActivity(UserDetailActivity2.this);
                } else {
                    if (followState == 0) {
                        if (MovieDataManager.getInstance().getSignManager().followUser(UserDetailActivity2.this, 25, UserDetailActivity2.this, targetUserId)) {

                        }
                    }else if (followState == 2 || followState == 1) {
                        if (MovieDataManager.getInstance().getSignManager().cancelFollowUser(UserDetailActivity2.this, 25, UserDetailActivity2.this, targetUserId)) {

                        }
                    }
                }
                EventLogger.logEvent(UserDetailActivity2.this, "personalpage_subscribe_subbutton");
            }

            @Override
            public void onItemClick(int targetUserId) {
                // Tapping a recommended user opens that user's profile through AppNavigator.
                AppNavigator.openUserDetail(UserDetailActivity2.this,targetUserId);
                EventLogger.logEvent(UserDetailActivity2.this, "personalpage_subscribe_subothers");   //关注布局中点击用户次数
            }
        });

        // The fragment is added here but receives user data only later, in onSuccess, through
        // openProfile.
        fragment = new UserProfileActivity();
        getSupportFragmentManager().beginTransaction().add(R.id.content, fragment).commit();

    }

    /**
     * Both branches use request type 0, which onSuccess treats as the profile response. Called
     * from onCreate and again from onMarkChanged when the shown user's follow state changes.
     */
    protected void requestUserInfo() {
        boolean myProfile = userId == MovieDataManager.getInstance().getAccountManager().currentUserId();
        if (myProfile) {
            MovieDataManager.getInstance().getAccountManager().getSelfRealUserInfo(0, this);
        } else {
            MovieDataManager.getInstance().getAccountManager().getUserDetailInfo(0, this, userId);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // enterPage here and leavePage in onPause bracket each visible period for the fragment.
        fragment.enterPage();

        startTime = System.currentTimeMillis();
        EventLogger.logEvent(this, "personalpage_all");
    }

    @Override
    protected void onPause() {
        super.onPause();

        fragment.leavePage();

        // Duration of this visit in milliseconds, narrowed to int.
        int duration = (int) (System.currentTimeMillis() - startTime);
        StatisticsHandler statisticsHandler = MovieDataManager.getInstance().getRecommendManager();
        // With a source set, one extra record carries it: source 39 logs a duration of 0, other
        // sources the real duration. The record below is written on every pause. For example
        // source 12 and a 5000 ms stay give (71, 12, id, 1, 5000) then (71, 0, id, 1, 5000).
        if (from != 0) {
            if (39 != from) {
                statisticsHandler.addLog(71, from, String.valueOf(userId), 1, duration);
            }else if(39 == from){
                statisticsHandler.addLog(71, from, String.valueOf(userId), 1, 0);
            }else if(55 == from){
                statisticsHandler.addLog(82, from, String.valueOf(userId), 1, 0);
            }
        }
        statisticsHandler.addLog(71, 0, String.valueOf(userId), 1, duration);
        // Any authenticated type above 0 counts the time under the KOL event; a null userInfo,
        // before the profile has loaded, counts as an ordinary user.
        if(userInfo!=null){
            if(userInfo.getAuthenticatedType() > 0){
                EventLogger.logEventWithCount(this, "KOLpersonalpage", duration);   //统计KOL单页浏览时间
            }else{
                EventLogger.logEventWithCount(this, "personalpage", duration);   //统计普通用户用单页浏览时间
            }
        }else{
            EventLogger.logEventWithCount(this, "personalpage", duration);   //统计普通用户用单页浏览时间
        }

        if(!TextUtils.isEmpty(fromName)){
            EventLogger.logEventWithCount(this, fromName, duration);   //统计来源单页浏览时间
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            // 100 is the request code used when opening the edit screen from edit_layout.
            // refreshView reads the own-profile data from the account manager's current user, so
            // it shows the edits without a new request.
            if (requestCode == 100) {
                refreshView();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Drops this activity from both managers' pending callbacks and the mark listeners, so
        // responses and mark events that arrive after destruction do not reach its views.
        MovieDataManager.getInstance().getAccountManager().removeCallbacksOf(this);
        MovieDataManager.getInstance().getSignManager().removeCallbacksOf(this);
        MovieDataManager.getInstance().removeMarkListener(this);
    }

    @Override
    public void onSuccess(Response response) {
        // The type matches the request code used when sending: 0 is the profile, 7 the recommended
        // users; responses to follow and push requests with other codes are ignored here.
        int type = response.getType();
        if (type == 0) {
            userInfoEx = (UserInfoEx) response.getData();
            refreshView();

            // refreshView has already set userInfo by this point, so the fragment receives the
            // loaded user on the first response.
            if (firstLoad && userInfoEx != null) {
                firstLoad = false;
                fragment.openProfile(userInfo,this,position);
            }
            // The recommendation block appears only when the viewer follows this user (state 1, or
            // 2 for mutual); otherwise it is hidden and nothing is requested.
            if (userInfo != null && userInfo.getPersonalizedData() != null && (userInfo.getPersonalizedData().getFollowState() == 1 || userInfo.getPersonalizedData().getFollowState() == 2)) {
                bigViewPagerLayout.setVisibility(View.VISIBLE);
                loadFollowList();
            } else {
                bigViewPagerLayout.setVisibility(View.GONE);
            }
        } else if (type == 7) {
            UserInfoGroup userInfoGroup = (UserInfoGroup) response.getData();
            // Every recommended user is given fresh personal data with follow state 0 before
            // display, so the adapter starts each one with a follow action.
            List<UserInfo> groups = userInfoGroup.getUserInfoList();
            for (int i = 0; i < groups.size(); i++) {
                UserInfo info = groups.get(i);
                UserPersonalData userPersonalData = new UserPersonalData();
                userPersonalData.setFollowState(0);
                info.setPersonalizedData(userPersonalData);
            }
            followList = groupUsers(groups);
            // An empty list hides the block, leaving any pages the adapter held before.
            if (groups != null && groups.size() > 0) {
                bigViewPagerLayout.setVisibility(View.VISIBLE);
                adapter.setGroups(followList);
            } else {
                bigViewPagerLayout.setVisibility(View.GONE);
            }
        }
    }

    private void loadFollowList() {
        // The profile's type 1 or 2 becomes 1 and any other type 0; the request asks for 10 users
        // with request type 7, which onSuccess routes to the pager.
        int authenticatedType = 0;
        if (userInfo != null) {
            if (userInfo.getAuthenticatedType() == 1 || userInfo.getAuthenticatedType() == 2) {
                authenticatedType = 1;
            }
        }
        if (MovieDataManager.getInstance().getSignManager().listRecommendUsersByType(7, this, 10, authenticatedType)) {

        }
    }

    // Splits the users into pages of two
    private List<List<UserInfo>> groupUsers(List<UserInfo> groups) {
        // Worked case: five users a to e produce [a, b], [c, d], [e]. An empty input never enters
        // the loop and returns an empty list.
        List<List<UserInfo>> outLists = new ArrayList<>();
        List<UserInfo> lists = null;
        for (int i = 0; i < groups.size(); i++) {
            if (i == 0) {
                lists = new ArrayList<>();
                lists.add(groups.get(i));
            } else {
                // Each even index after 0 closes the page built so far and starts a new one.
                if (i % 2 == 0) {
                    outLists.add(lists);
                    lists = new ArrayList<>();
                    lists.add(groups.get(i));
                } else {
                    lists.add(groups.get(i));
                }
            }
            // The last element flushes the page in progress, so an odd count ends with a one-user
            // page.
            if (i == groups.size() - 1) {
                outLists.add(lists);
            }

        }

        return outLists;
    }

    private void refreshView() {
        // Until the profile response arrives this does nothing, so onActivityResult and onMarkSet
        // calls before then leave the screen unchanged.
        if (userInfoEx != null) {

            boolean myProfile = false;
            // The relation area becomes visible once data exists; the own-profile branch then
            // shows the edit button and the other branch the follow button.
            relationOutLayout.setVisibility(View.VISIBLE);
            myProfile = userId == MovieDataManager.getInstance().getAccountManager().currentUserId();
            if (myProfile) {
                // The own page uses the account manager's cached user, not the response body;
                // userInfoEx only gates whether drawing happens.
                userInfo = MovieDataManager.getInstance().getAccountManager().currentUserInfo();
                editLayout.setVisibility(View.VISIBLE);
                relationLayout.setVisibility(View.GONE);
            } else {
                userInfo = userInfoEx.getUserInfo();
                relationLayout.setVisibility(View.VISIBLE);
                editLayout.setVisibility(View.GONE);
                // An authenticated user the viewer does not follow can trigger a one-time tip
                // under the movie record block, gated by PopupController's session check and
                // once-per-key mark. The isFinishing check keeps the popup from opening on a
                // closing activity.
                if ((userInfo.getAuthenticatedType() == 1 || userInfo.getAuthenticatedType() == 2) && userInfo.getPersonalizedData() != null && userInfo.getPersonalizedData().getFollowState() == 0) {
                    if (PopupController.isSessionMatched() && PopupController.markShownOnce("UserDetailActivity2")) {
                        if (!isFinishing()) {
                            new BoboPopup(this).showBelow(R.drawable.tips_guanzhu, findViewById(R.id.movie_record_layout), DensityUtil.dip2px(this, 10f), 0);
                        }
                    }
                }
            }

            if (userInfo != null) {
                // Types 1 and 2 get the dark header: fixed background image, white text, the big V
                // icon, and the level row and white panel hidden.
                if (1 == userInfo.getAuthenticatedType() || 2 == userInfo.getAuthenticatedType()) {
                    signText.setVisibility(View.VISIBLE);
                    String authenticationInfo = userInfo.getAuthenticationInfo();
                    // With empty authentication info the sign line is still made visible but its
                    // text is not set here.
                    if (!TextUtils.isEmpty(authenticationInfo)) {
                        signText.setText("认证信息：" + authenticationInfo);
                    }
                    backWhiteIcon.setImageResource(R.drawable.night_act_back);
                    backgroundImage.setBackgroundResource(R.drawable.user_bg);
                    signText.setTextColor(getResources().getColor(R.color.color_white_60));
                    bigVIcon.setVisibility(View.VISIBLE);
                    levelLayout.setVisibility(View.GONE);
                    nicknameText.setTextColor(getResources().getColor(R.color.white));
                    Drawable drawable = getResources().getDrawable(R.drawable.ic_tick_12_w);
                    signText.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                    whiteView.setVisibility(View.GONE);
                    followsCount.setTextSize(18);
                    followsCount.setTextColor(getResources().getColor(R.color.color_white));
                    followsText.setTextColor(getResources().getColor(R.color.color_white_80));
                    fansCount.setTextSize(18);
                    fansCount.setTextColor(getResources().getColor(R.color.color_white));
                    fansText.setTextColor(getResources().getColor(R.color.color_white_80));
                    praiseCount.setTextSize(18);
                    praiseCount.setTextColor(getResources().getColor(R.color.color_white));
                    praiseText.setTextColor(getResources().getColor(R.color.color_white_80));
                    movieRecordCount.setTextSize(18);
                    movieRecordCount.setTextColor(getResources().getColor(R.color.color_white));
                    movieRecordText.setTextColor(getResources().getColor(R.color.color_white_80));
                } else {
                    // Other users show authentication info with a dark tick if present; otherwise
                    // the signature with a prefix, or a placeholder text when it is empty.
                    backWhiteIcon.setImageResource(R.drawable.day_act_back);
                    String authenticationInfo = userInfo.getAuthenticationInfo();
                    if (!TextUtils.isEmpty(authenticationInfo)) {
                        signText.setVisibility(View.VISIBLE);
                        authenticationInfo = "认证信息：" + authenticationInfo;
                        signText.setText(authenticationInfo);
                        Drawable drawable = getResources().getDrawable(R.drawable.ic_tick_12_b);
                        signText.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                    } else {
                        signText.setVisibility(View.VISIBLE);
                        String personalitySignature = userInfo.getPersonalitySignature();
                        if (TextUtils.isEmpty(personalitySignature)) {
                            personalitySignature = "暂无简介";
                        } else {
                            personalitySignature = "简介：" + personalitySignature;
                        }
                        signText.setText(personalitySignature);
                        signText.setTextColor(getResources().getColor(R.color.color_black_60));
                    }
                    bigVIcon.setVisibility(View.GONE);
                    levelLayout.setVisibility(View.VISIBLE);

                    whiteView.setVisibility(View.VISIBLE);
                    followsCount.setTextSize(18);
                    followsCount.setTextColor(getResources().getColor(R.color.color_black));
                    followsText.setTextColor(getResources().getColor(R.color.color_black));
                    fansCount.setTextSize(18);
                    fansCount.setTextColor(getResources().getColor(R.color.color_black));
                    fansText.setTextColor(getResources().getColor(R.color.color_black));
                    praiseCount.setTextSize(18);
                    praiseCount.setTextColor(getResources().getColor(R.color.color_black));
                    praiseText.setTextColor(getResources().getColor(R.color.color_black));
                    movieRecordCount.setTextSize(18);
                    movieRecordCount.setTextColor(getResources().getColor(R.color.color_black));
                    movieRecordText.setTextColor(getResources().getColor(R.color.color_black));

                    // Only non-authenticated users get a blurred copy of their portrait as the
                    // background. newDrawable builds a separate drawable from the loaded one's
                    // constant state before handing it to BlurImageLoader.
                    String url = userInfo.getPortraitUrl() + "-wh400";
                    ImageLoadHelper.preloadImage(this, url, new ImageLoadHelper.ImageLoadCallback() {

                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onResourceReady(String url, Drawable resource) {
                            BlurImageLoader.setImageBlurred(backgroundImage, url, resource.getConstantState().newDrawable(), 100);

                        }

                        @Override
                        public void onFailed() {

                        }
                    });
                }

                UserStatData statData = userInfo.getStatData();
                // Counts are written only when stat data exists; otherwise the texts keep whatever
                // they showed before.
                if (statData != null) {
                    followsCount.setText(statData.getFollowString());
                    fansCount.setText(statData.getFanString());
                    praiseCount.setText(statData.getBeenPraiseString());
                    movieRecordCount.setText(statData.getAlreadySeeNumTotalString());
                }

                // For another user the relation and push buttons are drawn with currentY 0, so
                // authenticated users get the unscrolled style until the next scroll event.
                if (myProfile) {
                    pushLayout.setVisibility(View.GONE);
                } else {
                    UserPersonalData userPersonalData = userInfo.getPersonalizedData();
                    if (userPersonalData != null) {
                        updateRelationButton(userInfo.getAuthenticatedType(), userPersonalData.getFollowState(),userPersonalData.getFollowPushSwitch(),0);
                    }
                }

                ImageLoadHelper.loadCircleImageWithPlaceholder(this, avatarImage, R.drawable.avatar, userInfo.getPortraitUrl() + "-wh400", R.drawable.avatar_mask);

                nicknameText.setText(userInfo.getNickName());
                titleText.setText(userInfo.getNickName());

                // The judge ring and icon show only for judge members who are not authenticated
                // (type 0).
                if(userInfo.isJudgeMember()&&userInfo.getAuthenticatedType() == 0){
                    identityCircle.setVisibility(View.VISIBLE);
                    judgeIcon.setVisibility(View.VISIBLE);
                }else{
                    identityCircle.setVisibility(View.GONE);
                    judgeIcon.setVisibility(View.GONE);
                }

                UserBadgeUtils.setUserTagBadge(userInfo,levelIcon);
            }
        }
    }

    @Override
    public void onFailure(Response response) {
        // A failed profile request leaves the screen as it was; other failure types are not
        // handled.
        if (response.getType() == 0) {
        }
    }

    @Override
    public void bindScrollableLayout(ScrollHelper.ScrollableViewProvider container) {
        scrollableLayout.getHelper().setScrollableView(container);
    }

    @Override
    public void onClick(View v) {
        // identity is 13 for authenticated types 1 or 2 and 12 otherwise, including before
        // userInfo loads. It is passed to the relation screens and picks the KOL or ordinary-user
        // event names.
        int identity;
        if(userInfo != null){
            if(userInfo.getAuthenticatedType() == 2 || userInfo.getAuthenticatedType() == 1){
                identity = 13;
            }else{
                identity = 12;
            }
        }else{
            identity = 12;
        }
        switch (v.getId()) {
            case R.id.level:
                // A null config skips navigation, but the level event is still logged.
                String levelUrl = MovieDataManager.getInstance().getSensitiveWordManager().getStringConfig("USER_EXP_GRADE_INTRO_URL");
                if (levelUrl != null) {
                    AppNavigator.openWebPage(this,levelUrl);
                }

                EventLogger.logEvent(this,"personalpage_level");

                break;
            case R.id.push_layout:
                if (userInfo != null && userInfo.getPersonalizedData() != null) {
                    // Sends the opposite of the current push switch. The local value is updated
                    // only when onMarkSet reports back.
                    if (userInfo.getPersonalizedData().getFollowPushSwitch()) {
                        if (MovieDataManager.getInstance().getSignManager().setFollowUserDynamicPushSwitch(8, this, userInfo.getUserId(), false)) {

                        }
                    } else {
                        if (MovieDataManager.getInstance().getSignManager().setFollowUserDynamicPushSwitch(8, this, userInfo.getUserId(), true)) {

                        }
                    }
                }
                break;

            case R.id.jds:
                // Acts only when the viewer is not a judge member or account data is missing.
                // Viewers whose privileges pass hasFlag20 get the apply URL, others the index URL,
                // each only when that config is not empty; with no URL nothing opens.
                if(MovieDataManager.getInstance().getAccountManager() == null || MovieDataManager.getInstance().getAccountManager().currentUserInfo() == null || !MovieDataManager.getInstance().getAccountManager().currentUserInfo().isJudgeMember()){
                    String url = null;
                    boolean flag20 = MovieDataManager.getInstance().getAccountManager() != null && MovieDataManager.getInstance().getAccountManager().currentUserInfo() != null
                            && UserBadgeUtils.hasFlag20(MovieDataManager.getInstance().getAccountManager().currentUserInfo().getPrivileges());
                    if(flag20 && !TextUtils.isEmpty(MovieDataManager.getInstance().getSensitiveWordManager().getStringConfig("JUDGE_GROUPS_APPLY_URL"))){
                        url = MovieDataManager.getInstance().getSensitiveWordManager().getStringConfig("JUDGE_GROUPS_APPLY_URL");
                        EventLogger.logEvent(this,"comment_usercomment_jurytitle");
                    }else if(!flag20 && !TextUtils.isEmpty(MovieDataManager.getInstance().getSensitiveWordManager().getStringConfig("JUDGE_GROUPS_INDEX_URL"))){
                        url = MovieDataManager.getInstance().getSensitiveWordManager().getStringConfig("JUDGE_GROUPS_INDEX_URL");
                    }
                    if(!TextUtils.isEmpty(url)){
                        Intent intent = new Intent(UserDetailActivity2.this,MovieWebActivity.class);
                        intent.putExtra("url",url);
                        startActivity(intent);
                    }
                }

                break;
            case R.id.relation_layout:
                // Follow sends request code 1; unfollow first asks for confirmation, and the
                // dialog's buttons come back to onClick(DialogInterface, int). The subscribe event
                // is logged whatever the branch.
                if (MovieDataManager.getInstance().getAccountManager().isLoggedOut()) {
                    SessionManager.startLoginActivity(UserDetailActivity2.this);
                } else {
                    if (userInfo != null) {
                        UserPersonalData userPersonalData = userInfo.getPersonalizedData();
                        if (userPersonalData != null) {
                            int followState = userPersonalData.getFollowState();
                            if (followState == 0) {
                                if (MovieDataManager.getInstance().getSignManager().followUser(this, 1, this, userId)) {
                                }
                                if(identity == 13){
                                    EventLogger.logEvent(this,"kol_followthiskol");//KOL用户关注
                                }else{
                                    EventLogger.logEvent(this,"normaluser_followthisuser");//普通用户关注该普通用户次数
                                }
                            } else if (followState == 1 || followState == 2) {
                                GrayDialog.Builder builder = new GrayDialog.Builder(this);
                                builder.setMessage("不再关注这位用户？");
                                builder.setNegativeButton("取消", this);
                                builder.setPositiveButton("确定", this);
                                builder.create().show();
                            }
                        }
                    }
                }
                EventLogger.logEvent(this,"personalpage_subscribe");
                break;
            case R.id.follows_layout:
                // Both branches use popType 6; only the title and relationType differ, 15 for the
                // viewer's own list and 14 for another user's.
                boolean myProfile = userId == MovieDataManager.getInstance().getAccountManager().currentUserId();
                int popType;
                String title;
                int relationType;
                if (myProfile) {
                    popType = 6;
                    title = "我关注的人";
                    relationType = 15;
                } else {
                    popType = 6;
                    title = "TA关注的人";
                    relationType = 14;
                }

                AppNavigator.openUserRelation(this,title,popType,userId,identity,relationType);
                if(identity == 13){
                    EventLogger.logEvent(this,"kol_followcount");//KOL用户关注用户
                }else{
                    EventLogger.logEvent(this,"normaluser_followcount");//普通用户关注用户
                }
                break;
            case R.id.fans_layout:
                // Reuses the variables declared in the previous case; the fans screen uses popType
                // 3 and relationType 14 for both own and other profiles.
                myProfile = userId == MovieDataManager.getInstance().getAccountManager().currentUserId();
                if (myProfile) {
                    popType = 3;
                    title = "关注我的人";
                } else {
                    popType = 3;
                    title = "关注TA的人";
                }
                AppNavigator.openUserRelation(this,title,popType,userId,identity,14);
                if(identity == 13){
                    EventLogger.logEvent(this,"kol_befollowedcount");//KOL用户被关注
                }else{
                    EventLogger.logEvent(this,"normaluser_befollowedcount");//普通用户被关注
                }
                break;

            case R.id.movie_record_layout:
                // For the viewer's own page this opens the collection screen at page index 1; for
                // anyone else the other-user movie list.
                if (userId > 0) {
                    if (userId == MovieDataManager.getInstance().getAccountManager().currentUserId()) {
                        Intent intent = new Intent(this, CollectionMovieActivity.class);
                        intent.putExtra("pageIndex", 1);
                        startActivity(intent);
                    } else {
                        AppNavigator.openOtherUserMovies(this,userId);
                    }
                }
                break;

            case R.id.edit_layout:
                if (MovieDataManager.getInstance().getAccountManager().isLoggedOut()) {
                    SessionManager.startLoginActivity(UserDetailActivity2.this);
                } else {
                    Intent intent = new Intent(UserDetailActivity2.this, UserEditActivity.class);
                    // Opened for result with code 100 so onActivityResult can redraw the header
                    // after editing.
                    startActivityForResult(intent, 100);
                }
                EventLogger.logEvent(this,"normaluser_editprofile");
                break;
        }


    }

    @Override
    public void onMarkChanged(int userId, int action) {
        if (userInfo != null && userInfo.getUserId() == userId) {
            // Whether the push row is hidden now carries over to the reload. After following from
            // state 0 the row was hidden, so pushVisible becomes false and the row stays hidden
            // after the reload even though the new state is followed.
            if (pushLayout.getVisibility() == View.GONE) {
                pushVisible = false;
            } else {
                pushVisible = true;
            }
            requestUserInfo();
        } else {
            // Every matching entry on any page is updated, with action used directly as the new
            // follow state, then the whole list is handed back to the adapter.
            int size = followList.size();
            for (int i = 0; i < size; i++) {
                List<UserInfo> groups = followList.get(i);
                if (groups != null && groups.size() > 0) {
                    for (int j = 0; j < groups.size(); j++) {
                        if (groups.get(j) != null && groups.get(j).getUserId() == userId && groups.get(j).getPersonalizedData() != null) {
                            groups.get(j).getPersonalizedData().setFollowState(action);
                        }
                    }
                }

            }
            adapter.setGroups(followList);
        }
    }

    @Override
    public void onMarkSet(int targetId, boolean pushSwitch) {
        // Any push switch result turns the push row back on and stores the new switch on the shown
        // user without checking targetId; refreshView then redraws with currentY 0.
        pushVisible = true;
        if (userInfo != null && userInfo.getPersonalizedData() != null) {
            userInfo.getPersonalizedData().setFollowPushSwitch(pushSwitch);
        }

        refreshView();
    }

    /**
     * Follow states 2 (mutual), 1 (following) and 0 (not following) set the label, icon and push
     * row; any other value keeps the previous label and icon. For types 1 and 2 the push icon uses
     * the white style until currentY passes the DensityUtil.dip2px(this, 230f) threshold and the
     * dark style after it; other users always get the dark style.
     */
    private void updateRelationButton(int authenticatedType,int follow, boolean pushOn,int currentY) {
        relationLayout.setVisibility(View.VISIBLE);
        if (1 == authenticatedType || 2 == authenticatedType) {
            relationLayout.setBackgroundResource(R.drawable.relation_state_bigv_shape);
            relationState.setTextColor(getResources().getColor(R.color.color_white_60));
            if (currentY > DensityUtil.dip2px(this, 230f)) {
                if (follow == 2) {
                    relationState.setText("互相关注");
                    relationImage.setImageResource(R.drawable.ic_arrange_w);
                    updatePushButton(pushOn, true, false);
                } else if (follow == 1) {
                    relationState.setText("已关注");
                    relationImage.setImageResource(R.drawable.ic_right_12_w2_n);
                    updatePushButton(pushOn, true, false);
                } else if (follow == 0) {
                    // Not following swaps to the light shape with black text in both scroll
                    // ranges, and the push row is hidden because follow is passed as false.
                    relationLayout.setBackgroundResource(R.drawable.mine_movie_already_see_shape);
                    relationState.setTextColor(getResources().getColor(R.color.color_black));
                    relationState.setText("关注");
                    relationImage.setImageResource(R.drawable.ic_add_b);
                    updatePushButton(pushOn, false, false);
                }
            } else {
                if (follow == 2) {
                    relationState.setText("互相关注");
                    relationImage.setImageResource(R.drawable.ic_arrange_w);
                    updatePushButton(pushOn, true, true);
                } else if (follow == 1) {
                    relationState.setText("已关注");
                    relationImage.setImageResource(R.drawable.ic_right_12_w2_n);
                    updatePushButton(pushOn, true, true);
                } else if (follow == 0) {
                    relationLayout.setBackgroundResource(R.drawable.mine_movie_already_see_shape);
                    relationState.setTextColor(getResources().getColor(R.color.color_black));
                    relationState.setText("关注");
                    relationImage.setImageResource(R.drawable.ic_add_b);
                    updatePushButton(pushOn, false, true);
                }
            }
        } else {
            // Non-authenticated users start from the no-see shape with black text; state 0 then
            // swaps to the same light shape used for authenticated users.
            relationLayout.setBackgroundResource(R.drawable.mine_movie_no_see_shape);
            relationState.setTextColor(getResources().getColor(R.color.color_black));
            if (follow == 2) {
                relationState.setText("互相关注");
                relationImage.setImageResource(R.drawable.ic_arrange_b);
                updatePushButton(pushOn, true, false);
            } else if (follow == 1) {
                relationState.setText("已关注");
                relationImage.setImageResource(R.drawable.ic_right_12_b_n);
                updatePushButton(pushOn, true, false);
            } else if (follow == 0) {
                relationLayout.setBackgroundResource(R.drawable.mine_movie_already_see_shape);
                relationState.setTextColor(getResources().getColor(R.color.color_black));
                relationState.setText("关注");
                relationImage.setImageResource(R.drawable.ic_add_b);
                updatePushButton(pushOn, false, false);
            }
        }
    }

    /**
     * The row shows only when pushVisible is set and the viewer follows the user. on picks the
     * pushed or muted icon, with 60 percent text for on and 30 percent for off, and isWhite picks
     * the white or dark variants.
     */
    private void updatePushButton(boolean on, boolean follow, boolean isWhite) {
        if (pushVisible) {
            if (follow) {
                pushLayout.setVisibility(View.VISIBLE);
                if (on) {
                    if (isWhite) {
                        pushIcon.setImageResource(R.drawable.ic_pushon_w_n);
                        pushTitle.setTextColor(getResources().getColor(R.color.color_white_60));
                    } else {
                        pushIcon.setImageResource(R.drawable.ic_pushon_b_n);
                        pushTitle.setTextColor(getResources().getColor(R.color.color_black_60));
                    }
                } else {
                    if (isWhite) {
                        pushIcon.setImageResource(R.drawable.ic_pushoff_w_n);
                        pushTitle.setTextColor(getResources().getColor(R.color.color_white_30));
                    } else {
                        pushIcon.setImageResource(R.drawable.ic_pushoff_g_n);
                        pushTitle.setTextColor(getResources().getColor(R.color.color_black_30));
                    }
                }
            } else {
                pushLayout.setVisibility(View.GONE);
            }
        } else {
            pushLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Handles the buttons of the unfollow confirmation built in onClick; both buttons dismiss the
     * dialog and only the positive one sends a request.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            dialog.dismiss();
            // Request code 2 marks an unfollow confirmed from this dialog. The new state arrives
            // through onMarkChanged, which reloads the profile.
            if (MovieDataManager.getInstance().getSignManager().cancelFollowUser(this, 2, this, userId)) {
            }
        } else if (which == DialogInterface.BUTTON_NEGATIVE) {
            dialog.dismiss();
        }
    }
}
