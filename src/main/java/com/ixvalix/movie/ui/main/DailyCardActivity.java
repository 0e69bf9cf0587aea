/*
 * Shows a daily card full-screen over a dimmed backdrop, with a check-in face that can be flipped
 * into its place, and routes taps on either face to navigation, saving, sharing or sign-in.
 * onCreate reads the card, the check-in rule and the launch rectangle from the intent. A one-shot
 * pre-draw listener then measures the container and plays either a zoom from that rectangle or a
 * drop from the top; a back press reverses toward the same rectangle before finishing. Check-in
 * state is read from the account manager in updateSignState, which runs once at creation and again
 * on every refresh callback while the activity is registered. A single onClick picks its branch by
 * view id, covering both the layout and the share dialog, and sign-in and share replies come back
 * through the ResponseListener and ShareListener methods.
 */
package com.ixvalix.movie.ui.main;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.common.activity.ActivityHelper;
import com.ixvalix.common.activity.BaseActivity;
import com.ixvalix.common.utils.ThreadUtil;
import com.ixvalix.common.utils.download.DownloadListener2;
import com.ixvalix.common.utils.http.ResponseListener;
import com.ixvalix.common.utils.imageloader.ImageLoadHelper;
import com.ixvalix.common.utils.net.response.Response;
import com.ixvalix.movie.AppNavigator;
import com.ixvalix.movie.MovieWebActivity;
import com.ixvalix.movie.PermissionHelper;
import com.ixvalix.movie.baseservice.share.ShareHelper;
import com.ixvalix.movie.data.api.DataApi;
import com.ixvalix.movie.data.bean.MovieRecommendBannerInfo;
import com.ixvalix.movie.data.bean.MovieRecommendDailyCardInfo;
import com.ixvalix.movie.data.bean.UserOperateInfo;
import com.ixvalix.movie.data.bean.UserSignInfo;
import com.ixvalix.movie.data.bean.UserSignOperateInfo;
import com.ixvalix.movie.data.manager.EventLogger;
import com.ixvalix.movie.data.manager.MovieDataManager;
import com.ixvalix.movie.data.manager.StatisticsHandler;
import com.ixvalix.movie.data.manager.UserApi;
import com.ixvalix.movie.ui.user.UserMessageNewActivity;
import com.ixvalix.movie.ui2.dailycard.HistoryDailyCardGridActivity;
import com.ixvalix.movie.util.AppInstallChecker;
import com.ixvalix.movie.util.PopupController;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity is its own listener for clicks, responses, shares, popup guides and data refreshes,
 * so the callbacks below are reached through the `this` handed out in onCreate, onClick and
 * on_clickShare.
 */
public class DailyCardActivity extends BaseActivity implements View.OnClickListener,
                                                               ResponseListener,
                                                               ShareHelper.ShareListener,
                                                               PopupController.DailyCardListener,
                                                               MovieDataManager.RefreshListener {

    private TextView guideText;
    private TextView signInButton;
    private LinearLayout signInDaysLayout;
    private TextView guideTypeText;
    private TextView firstDayText;
    private TextView secondDayText;
    private TextView thirdDayText;
    private TextView fourthDayText;
    private TextView fifthDayText;
    private TextView sixthDayText;
    private TextView seventhDayText;
    /**
     * Holds the seven day labels in order from first to seventh, so index i receives the
     * experience value of rule i in updateSignState.
     */
    private List<TextView> dayTextViews;
    private View frameView;
    private View containerView;
    /**
     * Shared by all three animations: the entrances raise its alpha from 0 to 255 and the exit
     * lowers it back, fading the tinted frame behind the card.
     */
    private Drawable backgroundDrawable;
    /**
     * Offsets and scales from the container's on-screen position to the launcher's rectangle. They
     * are computed once in the pre-draw listener and reused by animateOut to shrink the card back
     * there. Example: a width extra of 300 with a container width of 600 gives startScaleX 0.5.
     */
    private int startOffsetX;
    private int startOffsetY;
    private float startScaleX;
    private float startScaleY;
    /**
     * When true, onCreate picks the drop-from-top entrance instead of the zoom; the exit path
     * ignores this flag.
     */
    private boolean isDrop;
    private MovieRecommendDailyCardInfo dailyCardInfo;
    private MovieRecommendBannerInfo signInRuleInfo;
    private UserApi signInManager;
    private UserSignInfo userSignInfo;
    private Dialog shareDialog;
    private LinearLayout signStateLayout;
    private TextView allDaysText;
    private ImageView punchDayImage;
    /**
     * Stamped in onResume and read back in onPause.
     */
    private long resumeTime;
    private TextView checkDailyCardText;
    private RelativeLayout contentLayout;
    private TextView signStateText;
    private PopupController presenter;
    /**
     * When true, setupCardViews shows the check-in face first and gives the presenter entry type
     * 101 instead of 100.
     */
    private boolean isShowExperience;
    private ImageView dailyCardGuide;
    private ImageView signInGuide;
    private ImageView backDailyCardGuide;

    /**
     * Indexed by the consecutive sign-in count minus one, and counts above seven stay on the last
     * image. Example: a count of 3 picks img_punch_d3, and a count of 12 picks img_punch_d7.
     */
    private int[] punchDrawables = {R.drawable.img_punch_d1, R.drawable.img_punch_d2,
                                    R.drawable.img_punch_d3, R.drawable.img_punch_d4,
                                    R.drawable.img_punch_d5, R.drawable.img_punch_d6,
                                    R.drawable.img_punch_d7};

    /**
     * Download urls with a save in flight. saveDailyCardImage adds the url before downloading and
     * removes it on success, on failure or on a false return. While the url is present, a second
     * save of it is refused.
     */
    private ArrayList<String> savingUrls = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dailycard);

        // The window is set up before the intent checks, so the activity can finish with its
        // layout already set.
        ActivityHelper.setupStatusBar(this);
        Intent intent = getIntent();
        // A missing intent or card finishes at once, and the return keeps the rest of onCreate
        // from dereferencing a null dailyCardInfo.
        if (null == intent) {
            finish();
            return;
        }
        MovieRecommendDailyCardInfo cardInfo = (MovieRecommendDailyCardInfo)intent.getSerializableExtra("dailycard");
        signInRuleInfo = (MovieRecommendBannerInfo)intent.getSerializableExtra("signInRule");
        if(null == cardInfo){
            finish();
            return;
        }
        dailyCardInfo = cardInfo;
        signInManager = MovieDataManager.getInstance().getAccountManager();
        isShowExperience = intent.getBooleanExtra("isShowExperience", false);

        // The presenter gets this activity as its daily-card listener; its entry type is set and
        // onResume is called later in setupCardViews and requestSignOperation.
        presenter = new PopupController(this);
        presenter.setDailyCardListener(this);

        // The launch rectangle is in screen pixels. Missing extras default to 0, which gives a
        // start scale of 0 and an offset equal to minus the container's position, so the card then
        // grows from the screen's top-left corner.
        final int locationX = getIntent().getIntExtra("locationX", 0);
        final int locationY = getIntent().getIntExtra("locationY", 0);
        final int width = getIntent().getIntExtra("width", 0);
        final int height = getIntent().getIntExtra("height", 0);
        isDrop = getIntent().getBooleanExtra("drop", false);

        frameView = findViewById(R.id.dailycard_frame);
        containerView = findViewById(R.id.dailycard_container);
        signStateLayout = (LinearLayout)findViewById(R.id.sign_state_layout);
        signInDaysLayout = (LinearLayout) findViewById(R.id.sign_in_days_layout);
        contentLayout = (RelativeLayout)findViewById(R.id.relativeLayout);

        checkDailyCardText = (TextView)findViewById(R.id.check_daily_card);
        signInButton = (TextView)findViewById(R.id.sign_in);
        signInButton.setOnClickListener(this);
        guideText = (TextView)findViewById(R.id.guide_text);
        allDaysText = (TextView)findViewById(R.id.all_days);
        guideTypeText = (TextView)findViewById(R.id.guide_type);
        guideTypeText.setOnClickListener(this);

        signStateText = (TextView)findViewById(R.id.sign_state);
        punchDayImage = (ImageView)findViewById(R.id.img_punch_day);
        dailyCardGuide = (ImageView)findViewById(R.id.dailycard_guide);
        signInGuide = (ImageView) findViewById(R.id.sign_in_guide);
        backDailyCardGuide = (ImageView) findViewById(R.id.back_daily_card_guide);
        signStateText.setOnClickListener(this);
        checkDailyCardText.setOnClickListener(this);

        // Kept in a field so the alpha animators can fade this exact drawable.
        backgroundDrawable = new ColorDrawable(getResources().getColor(R.color.color_ori_black_60));
        frameView.setBackgroundDrawable(backgroundDrawable);

        // prepare appearance animation.
        // it should be called after layout is done, otherwise it can't use a correct height of containerView,
        // so we can't calculate the correct animation beginning value.
        frameView.getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        // Removing the listener first makes the setup run only on the first
                        // pre-draw. Otherwise every later frame would re-measure the
                        // already-moving container and restart the entrance.
                        frameView.getViewTreeObserver().removeOnPreDrawListener(this);

                        int[] location = new int[2];
                        // Example: a container at (40, 200) and a launcher at (100, 500) give
                        // offsets of 60 and 300, which move the container's top-left corner onto
                        // the launcher's.
                        containerView.getLocationOnScreen(location);
                        startOffsetX = locationX - location[0];
                        startOffsetY = locationY - location[1];
                        startScaleX = width * 1.0f / containerView.getWidth();
                        startScaleY = height * 1.0f / containerView.getHeight();

                        if (!isDrop) {
                            animateInFromRect();
                        }else {
                            animateInFromTop();
                        }
                        // Returning true lets this first frame draw with the start transforms
                        // already applied.
                        return true;
                    }
                });

        firstDayText = (TextView)findViewById(R.id.first);
        secondDayText = (TextView)findViewById(R.id.second);
        thirdDayText = (TextView)findViewById(R.id.third);
        fourthDayText = (TextView)findViewById(R.id.fourth);
        fifthDayText = (TextView)findViewById(R.id.fifth);
        sixthDayText = (TextView)findViewById(R.id.sixth);
        seventhDayText = (TextView)findViewById(R.id.seventh);

        dayTextViews = new ArrayList<TextView>();
        dayTextViews.add(firstDayText);
        dayTextViews.add(secondDayText);
        dayTextViews.add(thirdDayText);
        dayTextViews.add(fourthDayText);
        dayTextViews.add(fifthDayText);
        dayTextViews.add(sixthDayText);
        dayTextViews.add(seventhDayText);
        setupCardViews();
        updateSignState();

        // Paired with the removal in onDestroy; while registered, each manager refresh reruns
        // updateSignState through onRefresh.
        MovieDataManager.getInstance().addRefreshListener(this);
        EventLogger.logEvent(this, "recommend_noteexposure");
    }

    @Override
    public void onBackPressed() {
        // The back key and the close button both come here. setResult and finish run only in the
        // exit animation's end callback, so the window stays until the card has shrunk back.
        animateOut(new Runnable() {
            @Override
            public void run() {
                setResult(1888);
                finish();
            }
        });
    }

    private void animateInFromRect() {
        // The pivot is the top-left corner because the offsets were measured between top-left
        // corners; a centred pivot would scale the card away from the launcher rectangle.
        containerView.setPivotX(0);
        containerView.setPivotY(0);
        containerView.setScaleX(startScaleX);
        containerView.setScaleY(startScaleY);
        containerView.setTranslationX(startOffsetX);
        containerView.setTranslationY(startOffsetY);
        containerView.setAlpha(0);
        // The card and the backdrop both run 200 ms with deceleration, so they arrive together.
        containerView.animate()
                .scaleX(1)
                .scaleY(1)
                .translationX(0)
                .translationY(0)
                .alpha(1)
                .setDuration(200)
                .setInterpolator(new DecelerateInterpolator()).start();

        ObjectAnimator frameAnimator = ObjectAnimator.ofInt(backgroundDrawable, "alpha", 0, 255);
        frameAnimator.setInterpolator(new DecelerateInterpolator());
        frameAnimator.setDuration(200);
        frameAnimator.start();
    }

    private void animateInFromTop() {
        containerView.setPivotX(0);
        containerView.setPivotY(0);
        // Starts the card half the sum of the frame and container heights above its place; for
        // example, heights of 1920 and 1200 give -1560. For a container centred in the frame, that
        // is just enough to put it above the top edge.
        containerView.setTranslationY(-(frameView.getHeight() + containerView.getHeight()) / 2);
        containerView.animate()
                .translationY(0)
                .setDuration(500)
                .setInterpolator(new DecelerateInterpolator()).start();

        ObjectAnimator frameAnimator = ObjectAnimator.ofInt(backgroundDrawable, "alpha", 0, 255);
        frameAnimator.setInterpolator(new DecelerateInterpolator());
        frameAnimator.setDuration(500);
        frameAnimator.start();
    }

    private void animateOut(final Runnable onEnd) {
        containerView.setPivotX(0);
        // Reuses the start values from the pre-draw listener, so even after a drop entrance the
        // card shrinks toward the launch rectangle.
        containerView.setPivotY(0);
        containerView.animate()
                .scaleX(startScaleX)
                .scaleY(startScaleY)
                .translationX(startOffsetX)
                .translationY(startOffsetY)
                .alpha(0)
                .setDuration(200)
                .setInterpolator(new DecelerateInterpolator()).start();

        ObjectAnimator frameAnimator = ObjectAnimator.ofInt(backgroundDrawable, "alpha", 255, 0);
        frameAnimator.setInterpolator(new DecelerateInterpolator());
        frameAnimator.setDuration(200);
        frameAnimator.start();

        // The end callback is attached to the backdrop animator, which has the same 200 ms as the
        // card. It also runs on cancel so the caller's finish step is not skipped. Adding the
        // listener after start still works, because the animator ends on a later frame.
        frameAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                onEnd.run();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                onEnd.run();
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters so the manager stops calling onRefresh on a destroyed activity.
        MovieDataManager.getInstance().removeRefreshListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumeTime = System.currentTimeMillis();

        // Adds a statistics entry on every resume, including returns from pages opened by this
        // screen.
        MovieDataManager.getInstance().getRecommendManager().addLog(75, 0, "", 1, 0);
    }

    @Override
    protected void onPause() {
        super.onPause();
        int passTime = (int)(System.currentTimeMillis() - resumeTime);
    }

    private void setupCardViews() {
        final ImageView dailyCardPic = (ImageView)findViewById(R.id.dailycard_pic);
        final View loadingView = findViewById(R.id.loading);
        // The loading view is shown while the image loads and hidden on both success and failure,
        // so a failed load never leaves it spinning.
        ImageLoadHelper.loadImageWithCallback(this,
                dailyCardPic,
                dailyCardInfo.getWithWordsImageUrl(),
                new ImageLoadHelper.ImageLoadCallback() {
                    @Override
                    public void onStart() {
                        loadingView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onResourceReady(String url, Drawable drawable) {
                        loadingView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onFailed() {
                        loadingView.setVisibility(View.GONE);
                    }
                });
        // These ids, plus those set in onCreate and showShareDialog, are all dispatched by
        // onClick.
        dailyCardPic.setOnClickListener(this);
        findViewById(R.id.dailycard_download).setOnClickListener(this);
        findViewById(R.id.dailycard_share).setOnClickListener(this);
        findViewById(R.id.dailycard_cancle).setOnClickListener(this);
        findViewById(R.id.dailycard_history).setOnClickListener(this);
        // Picks which face is visible first; the flip animations in onClick swap the two later.
        if (isShowExperience) {
            contentLayout.setVisibility(View.GONE);
            signStateLayout.setVisibility(View.VISIBLE);
            presenter.setEntryType(101);
        } else {
            contentLayout.setVisibility(View.VISIBLE);
            signStateLayout.setVisibility(View.GONE);
            presenter.setEntryType(100);
        }
        // Setting the entry type and then calling onResume is the same pair requestSignOperation
        // uses.
        presenter.onResume();
    }

    private void updateSignState() {

        // Restores the default layout on every call, because the status-2 branch hides the day row
        // and shows the sign-in button. Without this reset, a later refresh with another status
        // would keep that layout.
        signInDaysLayout.setVisibility(View.VISIBLE);
        signInButton.setVisibility(View.GONE);

        userSignInfo = signInManager.getSignInInfo();

        Drawable rightDrawable = getResources().getDrawable(R.drawable.ic_user_12_b_n);
        // When logged out, only the login prompt is shown, and a tap on this text opens the login
        // page from onClick.
        if (MovieDataManager.getInstance().getAccountManager().isLoggedOut()) {
            signStateText.setText("点击登录打卡");
            signStateText.setCompoundDrawablesWithIntrinsicBounds(rightDrawable, null, null, null);
        } else {
            // Status 1 with null sign info matches no branch and leaves the previous text in
            // place.
            int signInStatus = signInManager.getSignInStatus();
            Drawable rightDrawable2 = getResources().getDrawable(R.drawable.ic_arrow_left_12_n);

            if (signInStatus == 0) {
                // 今天签到中
                signStateText.setText("正在打卡...");
                signStateText.setCompoundDrawablesWithIntrinsicBounds(rightDrawable2, null, null, null);

            } else if (signInStatus == 1 && userSignInfo != null) {
                // 今天已签到
                String day = "连续打卡<font color='#FFA500'> " + userSignInfo.getTotalSignInCount() +
                             " </font>天";
                signStateText.setText(Html.fromHtml(day));
                signStateText.setCompoundDrawablesWithIntrinsicBounds(rightDrawable2, null, null, null);

            } else if (signInStatus == 2) {
                    signStateText.setText("打卡失败，点击补卡");
                    signStateText.setCompoundDrawablesWithIntrinsicBounds(rightDrawable2,
                                                                      null,
                                                                      null,
                                                                      null);
                    // This image can be replaced further down when userSignInfo exists with a
                    // positive count, because that block runs after this one.
                    punchDayImage.setImageResource(R.drawable.img_punch_d0);
                    signInDaysLayout.setVisibility(View.INVISIBLE);
                    signInButton.setVisibility(View.VISIBLE);
            }
        }
        // Rule texts and per-day experience come only from the intent's rule; without it the
        // labels keep their layout text.
        if (null != signInRuleInfo) {
            guideText.setText(signInRuleInfo.getRuleIntro());
            guideTypeText.setText(signInRuleInfo.getActionIntro());
            List<Integer> rules = signInRuleInfo.getSignInExpRule();
            int days = rules.size();
            int dayTextViewsNums = dayTextViews.size();
            // Example: 5 rules fill the first five labels and leave the last two unchanged, while
            // 9 rules fill all seven and ignore the last two.
            for (int i=0; i<days; i++) {
                if (i < dayTextViewsNums) {
                    dayTextViews.get(i).setText(rules.get(i) + "经验");
                }
            }
        }

        // The state text is made visible only when sign info exists; the total count fills
        // allDaysText and the consecutive count picks the punch image.
        if (null != userSignInfo) {
            signStateText.setVisibility(View.VISIBLE);
            allDaysText.setText(String.valueOf(userSignInfo.getTotalSignInCount()));
            int days = userSignInfo.getSignInCount();
            if (days > 0) {
                // A count of 0 or less falls to img_punch_d0. The length check keeps counts above
                // seven from indexing past the array.
                if (days <= punchDrawables.length) {
                    punchDayImage.setImageResource(punchDrawables[days - 1]);
                } else {
                    punchDayImage.setImageResource(punchDrawables[punchDrawables.length - 1]);
                }
            } else {
                punchDayImage.setImageResource(R.drawable.img_punch_d0);
            }
        } else {
            punchDayImage.setImageResource(R.drawable.img_punch_d0);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the grant result to PermissionHelper after the framework call.
        PermissionHelper.onPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        StatisticsHandler statistHandler = MovieDataManager.getInstance().getRecommendManager();
        switch (id) {
            case R.id.dailycard_pic:
                performCardAction();
                statistHandler.addLog(76, 0, "", 1, 0);
                EventLogger.logEvent(this, "recommend_noteclick");
                break;
            case R.id.dailycard_download:
                // The save and its logs run only when this call returns false; a true return ends
                // this tap without saving.
                if (!PermissionHelper.requestMissingPermissions(this, PermissionHelper.storagePermissions))
                {
                    saveDailyCardImage();

                    statistHandler.addLog(78, 0, "", 1, 0);
                    EventLogger.logEvent(this, "recommend_notesave");
                }
                break;
            case R.id.dailycard_share:
                showShareDialog();
                statistHandler.addLog(77, 0, "", 1, 0);
                EventLogger.logEvent(this, "recommend_noteshare");
                break;
            case R.id.dailycard_cancle:
                onBackPressed();
                EventLogger.logEvent(this, "recommend_noteclose");
                break;
            case R.id.dailycard_history:
                // Resets the presenter to entry type 100 before the history grid is opened on top.
                requestSignOperation(100);
                EventLogger.logEvent(this, "recommend_hisnote_click");
                startActivity(new Intent(this, HistoryDailyCardGridActivity.class));
                break;
            case R.id.sign_state:
                if (MovieDataManager.getInstance().getAccountManager().isLoggedOut()) {
                    DataApi.SessionManager.startLoginActivity(this);
                } else {
                    int signInStatus = signInManager.getSignInStatus();
                    // Only status 2 starts a new sign-in from here, with the reply coming to
                    // onSuccess; every other status goes straight to the flip.
                    if(signInStatus == 2) {
                        MovieDataManager.getInstance().getAccountManager().signIn(1, this);
                    }
                    EventLogger.logEvent(this, "recommend_noteregister_click");
                    requestSignOperation(101);
                    // A card flip: the card face turns from 360 to 180 and hides once it passes
                    // 270, where it is edge-on. The check-in face turns from 180 to 0 and appears
                    // at 90, also edge-on, so the swap happens while both are edge-on.
                    ObjectAnimator move1 = ObjectAnimator.ofFloat(contentLayout, "rotationY", 360.0F, 180.0F);
                    move1.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            float rotationYValue = (Float) animation.getAnimatedValue();
                            if (270.0 >= rotationYValue) {
                                contentLayout.setVisibility(View.GONE);
                            }
                        }
                    });

                    ObjectAnimator move2 = ObjectAnimator.ofFloat(signStateLayout, "rotationY", 180.0F, 0.0F);
                    move2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            float rotationYValue = (Float) animation.getAnimatedValue();
                            if (90.0 >= rotationYValue) {
                                signStateLayout.setVisibility(View.VISIBLE);
                            }
                        }
                    });
                    AnimatorSet animatorSet2 = new AnimatorSet();
                    animatorSet2.setDuration(500);
                    // with() runs both rotations together for the set's 500 ms.
                    animatorSet2.play(move1).with(move2);
                    animatorSet2.start();
                }
                break;
            case R.id.guide_type:
                if (signInRuleInfo != null) {
                    handleBannerAction(signInRuleInfo);
                }
                break;
            case R.id.sign_in:
                // This button is visible only in the status-2 layout from updateSignState; the
                // reply arrives in onSuccess.
                MovieDataManager.getInstance().getAccountManager().signIn(
                        1,this);
                break;
            case R.id.check_daily_card:
                // The reverse flip: the check-in face hides past 270 and the card face appears at
                // 90, again over 500 ms.
                requestSignOperation(100);
                ObjectAnimator move1 = ObjectAnimator.ofFloat(signStateLayout, "rotationY", 360.0F, 180.0F);
                move1.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float rotationYValue = (Float) animation.getAnimatedValue();
                        if (270.0 >= rotationYValue) {
                            signStateLayout.setVisibility(View.GONE);
                        }
                    }
                });

                ObjectAnimator move2 = ObjectAnimator.ofFloat(contentLayout, "rotationY", 180.0F, 0.0F);
                move2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float rotationYValue = (Float) animation.getAnimatedValue();
                        if (90.0 >= rotationYValue) {
                            contentLayout.setVisibility(View.VISIBLE);
                        }
                    }
                });
                AnimatorSet animatorSet2 = new AnimatorSet();
                animatorSet2.setDuration(500);
                animatorSet2.play(move2).with(move1);
                animatorSet2.start();
                break;
            // Any id not matched above lands here, including the share dialog's cancel button,
            // which matches no case in on_clickShare and so only dismisses the dialog.
            default:
                // 这里监听的是社会化分享的事件
                on_clickShare(v);
        }
    }

    private void requestSignOperation(int style) {
        // Shared by the history, flip and check-card paths to switch the presenter's entry type
        // and rerun it.
        presenter.setEntryType(style);
        presenter.onResume();
    }

    private void performCardAction() {
        // For the numeric action types, actionId stays 0 when parsing fails, and the positive-id
        // check then skips navigation.
        int actionType = dailyCardInfo.getActType();
        int actionId = 0;
        String actionValue = null;
        switch (actionType){
            case 4:
                try {
                    // A null or non-numeric value throws here; the exception is caught and
                    // printed, and the id stays 0.
                    actionId = Integer.parseInt(dailyCardInfo.getActValue());
                }catch (Exception e){
                    e.printStackTrace();
                }
                if (actionId > 0) {
                    AppNavigator.openMovieDetailFromSource(this, actionId, 20);
                }
                break;
            case 6:
                try {
                    actionId = Integer.parseInt(dailyCardInfo.getActValue());
                }catch (Exception e){
                    e.printStackTrace();
                }
                if (actionId > 0) {
                    AppNavigator.openMovieCritic(this, actionId, null);
                }
                break;
            case 7:
                try {
                    actionId = Integer.parseInt(dailyCardInfo.getActValue());
                }catch (Exception e){
                    e.printStackTrace();
                }
                if (actionId > 0) {
                    AppNavigator.openMovieReview(this, actionId, null);
                }
                break;
            case 8:
                try {
                    actionId = Integer.parseInt(dailyCardInfo.getActValue());
                }catch (Exception e){
                    e.printStackTrace();
                }
                if (actionId > 0) {
                    AppNavigator.openTopicDetail(this, actionId);
                }
                break;
            case 2:
                // Maps the parsed value: 3 or 9 becomes 0, 1, 2 or 4 becomes 1, and anything else
                // becomes -1. An unparsable value stays 0 before mapping, so it also ends at -1
                // and opens nothing.
                actionValue = dailyCardInfo.getActValue();
                try {
                    actionId = Integer.parseInt(actionValue);
                }catch (Exception e){
                    e.printStackTrace();
                }

                // pages 3 and 9 as well as 1, 2 and 4 open the message page
                if(9==actionId ||
                        3==actionId) {
                    actionId = 0;
                }
                else if(1==actionId ||
                        2==actionId ||
                        4==actionId) {
                    actionId = 1;
                }
                else {
                    actionId = -1;
                }
                if (actionId >= 0) {
                    Intent intent = new Intent(this, UserMessageNewActivity.class);
                    startActivity(intent);
                }
                break;
            case 5:
                try {
                    actionId = Integer.parseInt(dailyCardInfo.getActValue());
                }catch (Exception e){
                    e.printStackTrace();
                }
                if (actionId > 0) {
                    AppNavigator.openUserDetailQuick(this, actionId);
                }
                break;
            case 9:
                long opusId = 0;
                try {
                    // Parsed as an int and widened, so values beyond the int range fail and leave
                    // opusId at 0.
                    opusId = Integer.parseInt(dailyCardInfo.getActValue());
                }catch (Exception e){
                    e.printStackTrace();
                }
                if (opusId > 0) {
                    AppNavigator.openOpusDetail(this, opusId);
                }
                break;
            case 3:
                actionValue = dailyCardInfo.getActValue();
                // Passes the raw action value as the "url" extra, checking only that it is
                // non-null.
                if(actionValue!=null) {
                    Intent intent = new Intent(this, MovieWebActivity.class);
                    intent.putExtra("url", actionValue);
                    startActivity(intent);
                }
                break;
        }
    }

    private void showShareDialog(){
        LayoutInflater inflater = getLayoutInflater();
        View shareView = inflater.inflate(R.layout.dialog_share2, null);
        shareView.findViewById(R.id.share_wechat).setOnClickListener(this);
        shareView.findViewById(R.id.share_wechat_circle).setOnClickListener(this);
        shareView.findViewById(R.id.share_qq).setOnClickListener(this);
        shareView.findViewById(R.id.share_qqzone).setOnClickListener(this);
        shareView.findViewById(R.id.share_weibo).setOnClickListener(this);
        shareView.findViewById(R.id.cancel).setOnClickListener(this);

        // A new dialog is built on each share tap and replaces the field, so on_clickShare always
        // dismisses the latest one.
        shareDialog = new Dialog(this, R.style.custom_dialog);
        shareDialog.setContentView(shareView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        Window dialogWindow = shareDialog.getWindow();
        dialogWindow.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        // Setting y to the display height pushes the dialog window toward the bottom of the
        // screen, at full width.
        lp.y = getWindowManager().getDefaultDisplay().getHeight();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        shareDialog.onWindowAttributesChanged(lp);
        shareDialog.setCanceledOnTouchOutside(true);
        shareDialog.show();
    }

    public void on_clickShare(View view){
        // Dismisses before sharing, so it relies on showShareDialog having run. The share buttons
        // exist only inside that dialog, so this holds for those ids.
        shareDialog.dismiss();

        // Each target shares the share image url, not the download url used by saveDailyCardImage.
        String imageUrl = dailyCardInfo.getShareImageUrl();

        switch (view.getId()){
            case R.id.share_wechat:
                // A fresh helper is made per tap, with this activity receiving onShareSuccess,
                // onShareError and onShareCancel.
                new ShareHelper(this).shareImageWechatFriends(imageUrl, this);
                break;
            case R.id.share_wechat_circle:
                new ShareHelper(this).shareImageWechatMoments(imageUrl, this);
                break;
            case R.id.share_qq:
                new ShareHelper(this).shareImageQq(imageUrl, this);
                break;
            case R.id.share_weibo:
                new ShareHelper(this).shareImageWithTextSinaWeibo(imageUrl, "今天青柠日签我稀饭！安利一个 @青柠电影", this);
                break;
            case R.id.share_qqzone:
                new ShareHelper(this).shareTitledImageQZone(imageUrl, "今天青柠日签我稀饭！安利一个 (分享自青柠电影App)", this);
                break;
        }
    }

    private void saveDailyCardImage() {
        final String downloadUrl = dailyCardInfo.getDownloadImageUrl();
        // A repeat tap for a url still in flight only shows a toast and returns.
        if (savingUrls.contains(downloadUrl)) {
            Toast.makeText(this, "保存中", Toast.LENGTH_SHORT).show();
            return;
        }
        // The download runs on a pool thread. Each toast is posted to the main thread, because a
        // toast needs a looper thread.
        ThreadUtil.executeInPool(new Runnable() {
            @Override
            public void run() {
                savingUrls.add(downloadUrl);
                // The listener's success and failure callbacks each clear the in-flight mark
                // before posting their toast.
                boolean saveSuccess = AppInstallChecker.downloadImage(DailyCardActivity.this, downloadUrl, new DownloadListener2() {
                    @Override
                    public void onDownloaded(int requestId, String url, String filePath) {
                        savingUrls.remove(downloadUrl);
                        // file is saved to gallery.
                        ThreadUtil.postToMain(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Toast.makeText(DailyCardActivity.this, "已保存到相册", Toast.LENGTH_SHORT).show();
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                            }
                        });
                    }

                    @Override
                    public void onProgress(int requestId, String url, String filePath, float progress) {

                    }

                    @Override
                    public void onFailed(int requestId, String url, String filePath) {
                        savingUrls.remove(downloadUrl);
                        ThreadUtil.postToMain(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Toast.makeText(DailyCardActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                });
                // A false return also clears the in-flight mark, so a later tap can try again.
                if (!saveSuccess) {
                    savingUrls.remove(downloadUrl);
                    ThreadUtil.postToMain(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Toast.makeText(DailyCardActivity.this, "已保存到相册", Toast.LENGTH_SHORT).show();
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }
        });
    }

    @Override
    public void onShareSuccess() {
        // Reports the share to the grade API with the operation code "SHARE_DAILY_PIC" and an
        // empty listener, passing this activity as the last argument.
        MovieDataManager.getInstance().getUserGradeApi().userOperateNotice(0,
                new ResponseListener() {
                    @Override
                    public void onSuccess(Response response) {
                    }

                    @Override
                    public void onFailure(Response response) {
                    }
                },
                "SHARE_DAILY_PIC",
                0,
                this);
    }

    @Override
    public void onShareError() {
    }

    @Override
    public void onShareCancel() {
    }

    @Override
    public void onDailyCardShow() {
        // Hides all three guide overlays; onHistoryGuide shows two of them and onBackGuide shows
        // the third.
        backDailyCardGuide.setVisibility(View.GONE);
        dailyCardGuide.setVisibility(View.GONE);
        signInGuide.setVisibility(View.GONE);
    }

    @Override
    public void onHistoryGuide() {
        dailyCardGuide.setVisibility(View.VISIBLE);
        signInGuide.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackGuide() {
        backDailyCardGuide.setVisibility(View.VISIBLE);
    }

    @Override
    public void onRefresh() {
        // Rereads the account manager's sign state and rule texts into the views.
        updateSignState();
    }

    @Override
    public void onSuccess(Response response) {
        // For type 1, the data is cast to UserSignOperateInfo. A toast is shown only when the code
        // is 1, an operate record exists and its rule value is positive.
        if (response.getType() == 1) {
            UserSignOperateInfo info = (UserSignOperateInfo) response.getData();
            if (info.getCode() == 1 && info.getUserOperate() != null) {
                UserOperateInfo userOperateInfo = info.getUserOperate();
                if(userOperateInfo.getRuleValue()>0) {
                    Toast.makeText(getApplicationContext(), userOperateInfo.getOperateIntro(), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    public void onFailure(Response response) {

    }

    public void handleBannerAction(MovieRecommendBannerInfo banner) {
        // Resource types 1, 2, 3, 5 and 8 open pages by resource id, type 4 opens the banner's web
        // url, and any other type does nothing.
        if (1 == banner.getResourceType()) {
            AppNavigator.openMovieCritic(this, banner.getResourceId(), null);
        } else if (2 == banner.getResourceType()) {
            AppNavigator.openMovieReview(this, banner.getResourceId(), null);
        } else if (3 == banner.getResourceType()) {
            AppNavigator.openMovieDetail(this, banner.getResourceId());
        } else if (4 == banner.getResourceType()) {
            AppNavigator.openWebPage(this, banner.getWebUrl());
        } else if (5 == banner.getResourceType()) {
            AppNavigator.openTopicDetail(this, banner.getResourceId());
        } else if (8 == banner.getResourceType()) {
            AppNavigator.openMovieSetMovies(this, banner.getResourceId());
        }
    }
}
