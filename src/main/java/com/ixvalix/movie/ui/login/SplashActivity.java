/*
 * Shows a launch screen that either hands control to an already running MainActivity or waits for
 * the application to get ready and then routes the user onward. onCreate reads a cached advert
 * from public preferences, then handleIntent picks a path from the application's current activity
 * and an optional push payload extra. On a cold start, initViews and bindAdvert fill the screen
 * with a channel image, the cached advert or a channel reminder, while a ready callback makes sure
 * at least showDurationMillis passes from registration before enterApp runs. enterApp routes by a
 * stored first-entry flag and, on first entry, by account state from a session check; isResumed
 * and jumpPending defer that routing until the screen is in the foreground.
 */
package com.ixvalix.movie.ui.login;

import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.common.activity.BaseNetActivity;
import com.ixvalix.common.utils.DeviceInfo;
import com.ixvalix.common.utils.Logger;
import com.ixvalix.common.utils.ThreadUtil;
import com.ixvalix.common.utils.http.ResponseListener;
import com.ixvalix.common.utils.imageloader.ImageLoadHelper;
import com.ixvalix.common.utils.net.response.Response;
import com.ixvalix.movie.AppNavigator;
import com.ixvalix.movie.MovieApplication;
import com.ixvalix.movie.data.bean.AccountInfo;
import com.ixvalix.movie.data.bean.AdvertisementInfo;
import com.ixvalix.movie.data.bean.BaseInfo;
import com.ixvalix.movie.data.bean.MessageNotifyInfo;
import com.ixvalix.movie.data.manager.EventLogger;
import com.ixvalix.movie.data.manager.MovieDataManager;
import com.ixvalix.movie.data.prefs.PreferencesProvider;
import com.ixvalix.movie.AppStorage.StoragePaths;
import com.ixvalix.movie.ui.main.MainActivity;
import com.ixvalix.movie.ui.movies.VersionFeatureActivity;
import com.ixvalix.movie.util.ChannelChecker;
import com.ixvalix.movie.util.PopupController;
import com.superplayer.library.mediaplayer.IjkVideoView;

import java.util.Calendar;
import java.util.List;

/**
 * Acts as the click listener for the skip area, the advert image and the splash image, all
 * registered in initViews.
 */
public class SplashActivity extends BaseNetActivity implements View.OnClickListener {

    private ImageView logoView;
    private ImageView splashView;
    private ImageView adverImageView;

    private LinearLayout skipLayout;
    private TextView countdownText;

    private IjkVideoView videoView;

    /**
     * Advert parsed from the cached JSON in onCreate, or null when nothing is cached; bindAdvert
     * and onClick check it for null before using it.
     */
    private AdvertisementInfo adverInfo;

    /**
     * Recycled and cleared in onDestroy when it is set.
     */
    private Bitmap splashBitmap;

    /**
     * Account-preference key holding the day of year on which the channel reminder image was last
     * shown.
     */
    private final String channelShowTimeKey = "SplashActivity.ChannelShowTime";

    private int secondMillis = 1000;
    /**
     * Minimum time the splash stays up; bindAdvert replaces it with the advert's duration when the
     * advert can be closed, and ready callbacks read it at the moment they run.
     */
    private int showDurationMillis = 3 * secondMillis; // 广告展示时长

    /**
     * Set by initViews when a drawable named after the channel exists; it stops bindAdvert from
     * showing the advert or the reminder.
     */
    private boolean hasLocalSplash = false;
    /**
     * When true, a click on the image with no advert sets LoginActivityStack.fromPushSetting.
     */
    private boolean showedChannelPush = false; // 是否显示了渠道推送图

    private boolean isResumed = false;
    /**
     * Records that enterApp came due while the screen was paused; onResume replays it once.
     */
    private boolean jumpPending = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // An empty default means no advert is cached, which leaves adverInfo null.
        String adverJson = PreferencesProvider.getPublicPreferences(getApplicationContext()).getString(
                "adverJson", "");
        if(!TextUtils.isEmpty(adverJson)){
            adverInfo = BaseInfo.fromJson(adverJson, AdvertisementInfo.class);
        }else{
            adverInfo = null;
        }
        // 处理收到的push通知
        Intent pushNotifyIntent = getIntent();
        // onNewIntent also calls handleIntent, so a new intent reaching this instance takes the
        // same routing.
        handleIntent(pushNotifyIntent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        isResumed = true;

        // Cleared before enterApp so a later resume cannot navigate a second time.
        if (jumpPending) {
            jumpPending = false;
            enterApp();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        isResumed = false;
        if (videoView != null) {
            videoView.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (splashBitmap != null) {
            // The drawable is detached before recycling so the view is not left drawing a recycled
            // bitmap.
            splashView.setImageDrawable(null);
            splashBitmap.recycle();
            splashBitmap = null;
        }
        if (videoView != null) {
            videoView.a();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    /**
     * Splits on two questions: does the intent carry a push payload, and is the application's
     * current activity a MainActivity; the four combinations either hand off to that activity and
     * finish, or show this screen and wait for readiness.
     */
    private void handleIntent(Intent intent) {
        final MovieApplication app = (MovieApplication)getApplication();
        // 获取推送信息
        String pushMsgInfo = null;
        if(null != intent) {
            pushMsgInfo = intent.getStringExtra("MyPushReceiverNotifyKey");
        }

        if (pushMsgInfo != null) {

            final MessageNotifyInfo msgInfo = MessageNotifyInfo.fromJson(pushMsgInfo, MessageNotifyInfo.class);
            MainActivity mainActivity = (MainActivity) app.getCurrentActivity();
            if (null != mainActivity) {//程序运行中
                // Either way MainActivity handles the message on its own schedule; a backgrounded
                // task is first moved to the front so the user sees it, then this screen finishes.
                if (isAppBackground(this)) {
                    bringTaskToFront(this, mainActivity.getTaskId());
                    mainActivity.handleNotifyDelayed(msgInfo);
                } else {
                    mainActivity.handleNotifyDelayed(msgInfo);
                }
                finish();
            }else{//程序未运行
                // Messages with act type 101 are not kept; all others wait in
                // LoginActivityStack.pendingPushMessage for the main screen to pick up.
                if(101 != msgInfo.getActType()){
                    LoginActivityStack.pendingPushMessage = msgInfo;
                }
                // 程序后台回收后进入闪屏页，延迟等回到程序首页时再处理消息
                final long startTime = System.currentTimeMillis();
                app.runWhenReady(new MovieApplication.ReadyCallback() {
                    @Override
                    public void onReady() {
                        final long completeTime = System.currentTimeMillis();
                        if (completeTime - startTime >= showDurationMillis) {
                            Logger.log("Splash", "Back loading > duration second");
                            // Navigating only while resumed; otherwise onResume performs the jump
                            // through jumpPending.
                            if (isResumed) {
                                enterApp();
                            } else {
                                jumpPending = true;
                            }
                        } else {
                            ThreadUtil.postToMainDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (isResumed) {
                                        enterApp();
                                    } else {
                                        jumpPending = true;
                                    }
                                }
                            }, showDurationMillis - (completeTime - startTime));
                        }
                    }
                });
                // 初始化其他view控件
                initViews();
            }
        }else{
            // No push payload: with MainActivity alive, this screen only brings its task forward
            // and closes, otherwise it runs the same timed wait as the push path.
            MainActivity mainActivity = (MainActivity) app.getCurrentActivity();
            if(null != mainActivity){
                // 程序运行中点击应用图标进去时，把应用切换到前台
                if (isAppBackground(this)) {
                    bringTaskToFront(this, mainActivity.getTaskId());
                }

                // 通知linkedme
                if (com.microquation.linkedme.android.a_2.a() != null) {
                    com.microquation.linkedme.android.a_2.a().a(true);
                }

                // 回到程序前台时，关闭当前启动页
                ThreadUtil.postToMain(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                });
            }else{
                // 通知linkedme
                if (com.microquation.linkedme.android.a_2.a() != null) {
                    com.microquation.linkedme.android.a_2.a().a(true);
                }
                // 程序后台回收时进入闪屏页
                final long startTime = System.currentTimeMillis();
                // Same timing rule as the push path: readiness later than showDurationMillis jumps
                // at once, earlier readiness posts the jump for the remaining time.
                app.runWhenReady(new MovieApplication.ReadyCallback() {
                    @Override
                    public void onReady() {
                        final long completeTime = System.currentTimeMillis();
                        if (completeTime - startTime >= showDurationMillis) {
                            Logger.log("Splash", "Back loading > duration second");
                            if (isResumed) {
                                enterApp();
                            } else {
                                jumpPending = true;
                            }
                        } else {
                            ThreadUtil.postToMainDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    Logger.log("Splash", "Back loading < duration second");
                                    if (isResumed) {
                                        enterApp();
                                    } else {
                                        jumpPending = true;
                                    }
                                }
                            }, showDurationMillis - (completeTime - startTime));
                        }
                    }
                });
                // 初始化其他view控件
                initViews();
            }
        }
    }


    /**
     * Must run before bindAdvert, because bindAdvert reads hasLocalSplash, which is set here; the
     * three clickable views all route to onClick.
     */
    private void initViews(){
        logoView = (ImageView) findViewById(R.id.logo);
        adverImageView = (ImageView) findViewById(R.id.adver_image);
        adverImageView.setOnClickListener(this);
        splashView = (ImageView) findViewById(R.id.splash);
        splashView.setOnClickListener(this);
        skipLayout = (LinearLayout) findViewById(R.id.splash_tick);
        skipLayout.setOnClickListener(this);
        countdownText = (TextView) findViewById(R.id.second);
        videoView = (IjkVideoView)findViewById(R.id.video_view);
        videoView.setAspectRatio(1);

        try {
            // For a channel value of abc this looks up a drawable named splash_bg_abc;
            // getIdentifier returns 0 when no such drawable exists, hence the check for a positive
            // id.
            String splashResIdName = "splash_bg_" + DeviceInfo.channel;
            int splashResId = getResources().getIdentifier(splashResIdName, "drawable", getPackageName());
            if (splashResId > 0) {
                hasLocalSplash = true;
                splashView.setImageResource(splashResId);
            }
        } catch (Exception e) {
            // A failed lookup leaves the layout's default splash and hasLocalSplash false, so the
            // advert or reminder can still appear.
            e.printStackTrace();
        }
        bindAdvert();
    }

    private void bindAdvert(){
        // An advert is bound only when no channel-specific local splash image was found. initViews
        // calls this after it looks up the local image, so hasLocalSplash is already set.
        if (!hasLocalSplash && adverInfo != null) {
            // Media is shown only when a resource URL exists, but the skip countdown below depends
            // only on canClose.
            if (!TextUtils.isEmpty(adverInfo.getResUrl())) {
                // Show type 1 puts media into adverImageView and logs a show event; show type 2
                // loads images into splashView without that event. Resource types 1 and 2 differ
                // only in whether the image loads with animation, 3 plays a video, and any other
                // value leaves the views as they are.
                int showType = adverInfo.getShowType();
                int resType = adverInfo.getResType();
                if( 1 == showType){
                    if(1 == resType){
                        videoView.setVisibility(View.GONE);
                        adverImageView.setVisibility(View.VISIBLE);
                        ImageLoadHelper.loadImage(this, adverImageView, adverInfo.getResUrl());
                    }else if(2 == resType){
                        videoView.setVisibility(View.GONE);
                        adverImageView.setVisibility(View.VISIBLE);
                        ImageLoadHelper.loadImageWithoutAnimation(this, adverImageView, adverInfo.getResUrl());
                    }else if(3 == resType){//视频
                        videoView.setVisibility(View.VISIBLE);
                        adverImageView.setVisibility(View.GONE);
                        String url = adverInfo.getResUrl();
                        videoView.setVideoPath(com.superplayer.library.b_2.a(this, StoragePaths.videoDir).a(url));
                        videoView.start();
                    }
                    //开机广告展示埋点
                    EventLogger.logEventWithParam(this, "splashscreen_show", "adverId", String.valueOf(adverInfo.getId()));
                }else if(2 == showType){
                    if(1 == resType){
                        videoView.setVisibility(View.GONE);
                        adverImageView.setVisibility(View.VISIBLE);
                        ImageLoadHelper.loadImage(this, splashView, adverInfo.getResUrl());
                    }else if(2 == resType){
                        videoView.setVisibility(View.GONE);
                        adverImageView.setVisibility(View.VISIBLE);
                        ImageLoadHelper.loadImageWithoutAnimation(this, splashView, adverInfo.getResUrl());
                    }else if(3 == resType){//视频
                        videoView.setVisibility(View.VISIBLE);
                        adverImageView.setVisibility(View.GONE);
                        String url = adverInfo.getResUrl();
                        videoView.setVideoPath(com.superplayer.library.b_2.a(this, StoragePaths.videoDir).a(url));
                        videoView.start();
                    }
                }
            }

            // A closable advert also sets the display time: a show duration of 5 gives 5000 ms,
            // the text starts at 5 and counts down once per second.
            if (adverInfo.canClose()) {
                skipLayout.setVisibility(View.VISIBLE);
                showDurationMillis = adverInfo.getShowDuration() * 1000;
                skipLayout.setVisibility(View.VISIBLE);
                countdownText.setText(String.valueOf(showDurationMillis / secondMillis));
                startCountdown(showDurationMillis / secondMillis);
            } else {
                // The display time then stays at its default of 3000 ms.
                skipLayout.setVisibility(View.GONE);
            }
        } else {
            // Reached when a local channel splash exists or no advert is cached; the reminder
            // image is considered only without a local splash.
            if (!hasLocalSplash) {
                SharedPreferences accoutnSp = PreferencesProvider.getAccountPreferences(getApplicationContext());
                // A missing date reads as 0, so on day 40 with no record the gap is 40 and passes
                // the 7-day test; the reminder also needs a launch that is not the first and an
                // unchecked channel.
                int lastNotifyDate = accoutnSp.getInt(channelShowTimeKey, 0);
                int curDate = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
                boolean isChannelChecked = ChannelChecker.isChannelChecked(this);
                boolean isFirstLaunch = PopupController.isFirstLaunch();
                if (!isFirstLaunch && !isChannelChecked && (curDate - lastNotifyDate >= 7)) {
                    adverImageView.setImageDrawable(getResources().getDrawable(R.drawable.push_1080_1540));
                    // Storing today's day delays the next reminder by at least 7 days.
                    accoutnSp.edit().putInt(channelShowTimeKey, curDate).apply();
                    showedChannelPush = true;
                }
            }
            skipLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 跳过倒计时
     */
    public void startCountdown(final int seconds) {
        if (seconds > 0) {
            ThreadUtil.postToMainDelayed(new Runnable() {
                @Override
                public void run() {
                    countdownText.setText(String.valueOf(seconds - 1));
                    startCountdown(seconds - 1);
                }
            }, secondMillis);
        }
    }

    /**
     * 判断程序是否在后台运行
     */
    public static boolean isAppBackground(Context context) {
        // Finds this package's process among the running ones and reports whether its importance
        // is IMPORTANCE_BACKGROUND; if the process is not listed the answer is false.
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> procInfos = am.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo procInfo : procInfos) {
            if (procInfo.processName.equals(context.getPackageName())) {
                return procInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND;
            }
        }
        return false;
    }

    /**
     * 将程序移动至前台
     */
    public static void bringTaskToFront(Context context, int taskId) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Moves the given task, here MainActivity's, to the foreground with no extra flags.
        manager.moveTaskToFront(taskId, 0);
    }

    private void enterApp() {
        // The enter_flag in common_sp splits first entry from later ones; later entries go
        // straight to the main screen with LoginActivityStack.fromSession set.
        SharedPreferences sp = PreferencesProvider.getUserPreferences(this, "common_sp");
        boolean bEntered = sp.getBoolean("enter_flag", false);
        if (bEntered) {
            LoginActivityStack.fromSession = true;
            openMain();
        } else {
            // The flag is written synchronously before routing, so later launches skip the account
            // check even if this one's session check fails.
            sp.edit().putBoolean("enter_flag", true).commit();
            AccountInfo info = MovieDataManager.getInstance().getDataStoreManager().getAccount();
            //未登录过
            if (info.getAccountType() == 0) {
                // An account type of 0 means no login has happened, so the feature guide opens
                // without a session check.
                openVersionFeature();
            } else {
                //校验登录态是否有效
                MovieDataManager.getInstance().getDataStoreManager().checkAndUpdateSessionId(0, new ResponseListener() {
                    @Override
                    public void onSuccess(Response baseResponse) {
                        boolean isEnter = false;
                        AccountInfo info = MovieDataManager.getInstance().getDataStoreManager().getAccount();
                        // The account is read again after the session check. Registration progress
                        // 1 opens the login flow; progress 2 with state at most 1 opens the main
                        // screen, while state 2 or 3 shows the freezing reason or a default tip
                        // and opens the guide.
                        if (1 == info.getRegProgress()) {
                            //未完成用户信息填充的，去登录页
                            isEnter = true;
                            openLoginFlow();
                        } else if (2 == info.getRegProgress()) {
                            //注册流程完成
                            if (1 >= info.getState()) {
                                //正常状态
                                isEnter = true;
                                openMain();
                            } else if (2 == info.getState() || 3 == info.getState()) {
                                //冻结
                                isEnter = true;
                                if (!TextUtils.isEmpty(info.getFreezingReason())) {
                                    Toast.makeText(SplashActivity.this, info.getFreezingReason(), Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(SplashActivity.this, R.string.login_frozen_tip, Toast.LENGTH_SHORT).show();
                                }
                                openVersionFeature();
                            }
                        }
                        // Any combination not matched above, such as progress 2 with state 4,
                        // falls back to the feature guide.
                        if (!isEnter) {
                            //兼容不识别的状态，进引导页
                            openVersionFeature();
                        }
                    }

                    @Override
                    public void onFailure(Response baseResponse) {
                        //失效了提示，进入版本引导页
                        Toast.makeText(SplashActivity.this, R.string.login_session_invalid, Toast.LENGTH_SHORT).show();
                        // A failed session check shows a session-invalid toast and opens the
                        // feature guide.
                        openVersionFeature();
                    }
                });
            }
        }
    }

    private void openMain() {
        // LoginActivityStack starts the main screen, and this screen finishes right after.
        LoginActivityStack.goToMainAndFinish(this);
        finish();
    }

    private void openVersionFeature() {
        startActivity(new Intent(this, VersionFeatureActivity.class));
        finish();
    }

    private void openLoginFlow() {
        // Started as one stack, so UserWriteInfoActivity sits on top and back returns to
        // LoginActivity.
        Intent[] intents = new Intent[]{
                new Intent(this, LoginActivity.class),
                new Intent(this, UserWriteInfoActivity.class),
        };
        startActivities(intents);
        finish();
    }

    @Override
    protected boolean isPageTrackEnabled() {
        // Opts this screen out of the base class's page tracking; the next override likewise turns
        // off swipe-back.
        return false;
    }

    @Override
    protected boolean isSwipeBackEnabled() {
        return false;
    }

    @Override
    public void onClick(View v) {
        // The skip area logs a skip event when an advert exists and always opens the main screen.
        switch (v.getId()) {
            case R.id.splash_tick:
                if (adverInfo != null) {
                    //开机广告点击埋点
                    EventLogger.logEventWithParam(this, "splashscreen_skip_click", "adverId", String.valueOf(adverInfo.getId()));
                }
                openMain();
                break;
            case R.id.adver_image:
            case R.id.splash:
                if (adverInfo != null) {
                    //开机广告点击埋点
                    EventLogger.logEventWithParam(this, "splashscreen_click", "adverId", String.valueOf(adverInfo.getId()));
                }
                // Action types 1, 2, 3, 5 and 8 parse the action value as an integer id, open the
                // main screen and then open the target on top of it; type 4 opens the value as a
                // web page.
                if (adverInfo != null) {
                    int actType = adverInfo.getActType();
                    if (1 == actType) {
                        openMain();
                        AppNavigator.openMovieCritic(this, Integer.valueOf(adverInfo.getActValue()), null);
                    } else if (2 == actType) {
                        openMain();
                        AppNavigator.openMovieReview(this, Integer.valueOf(adverInfo.getActValue()), null);
                    } else if (3 == actType) {
                        openMain();
                        AppNavigator.openMovieDetail(this, Integer.valueOf(adverInfo.getActValue()));
                    } else if (4 == actType) {
                        openMain();
                        AppNavigator.openWebPage(this, adverInfo.getActValue());
                    } else if (5 == actType) {
                        openMain();
                        AppNavigator.openTopicDetail(this, Integer.valueOf(adverInfo.getActValue()));
                    } else if (8 == actType) {
                        openMain();
                        AppNavigator.openMovieSetMovies(this, Integer.valueOf(adverInfo.getActValue()));
                    } else if (99 == actType) {
                        //外部链接跳转
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        Uri uri = Uri.parse(adverInfo.getActValue());
                        intent.setData(uri);
                        try {
                            startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                } else if (showedChannelPush) {
                    // With no advert, a click on the reminder image only sets this flag;
                    // navigation still comes from the timed jump.
                    LoginActivityStack.fromPushSetting = true;
                }
                break;
            default:
                break;
        }
    }
}
