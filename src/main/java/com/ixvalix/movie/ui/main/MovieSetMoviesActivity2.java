/*
 * Movie set detail screen. It hosts a MovieSetMoviesFragment that is configured from intent extras
 * and shares a ScrollTracker with it. Scroll offsets reported back through onScrolled fade the
 * title bar from transparent with white icons to a solid themed bar with black icons. The bottom
 * bar and the title actions pass comment, like, collect and share to the fragment, and the public
 * update methods refresh the icons and counts. Comment text typed into the inherited input returns
 * through onCommentSubmit. Entry and stay-time statistics are logged on resume and pause.
 */
package com.ixvalix.movie.ui.main;

import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.common.activity.ActivityHelper;
import com.ixvalix.common.component.ScrollTracker;
import com.ixvalix.common.utils.DeviceInfo;
import com.ixvalix.common.utils.ThreadUtil;
import com.ixvalix.common.utils.imageloader.ImageLoadHelper;
import com.ixvalix.movie.data.api.DataApi;
import com.ixvalix.movie.data.bean.MovieSetInfo;
import com.ixvalix.movie.data.bean.UserInfo;
import com.ixvalix.movie.data.manager.EventLogger;
import com.ixvalix.movie.data.manager.MovieDataManager;
import com.ixvalix.movie.data.manager.StatisticsHandler;
import com.ixvalix.movie.ui.movies.CommentBaseActivity2;
import com.ixvalix.movie.util.UserBadgeUtils;

/**
 * 影单详情页
 */

public class MovieSetMoviesActivity2 extends CommentBaseActivity2
        implements View.OnClickListener, ScrollTracker.OnScrollOffsetListener {

    private MovieSetMoviesFragment detailFragment;

    private int movieSetId;
    private int fromType; // 进入页面的入口类型，0 表示不统计入口
    /**
     * Set on every resume and read on the next pause to measure how long the page was visible.
     */
    private long startTime;

    private ScrollTracker scrollHelper;
    /**
     * Scroll distance over which the title bar fades in: half of DeviceInfo.screenSize[0] plus
     * 20dp. For example, 1080 and a 60 px dimension give 600.
     */
    private int triggerOffset;
    private View statusBg;
    private View actContainer;
    private View backBg;
    private View backWhite;
    private View backBlack;
    private View shareBg;
    private View shareWhite;
    private View shareBlack;
    private TextView titleView;
    private ImageView collectBlack;

    /**
     * Themed title colors; blendColor uses only their RGB bytes and replaces the alpha.
     */
    private int bgColor;
    private int textColor;

    private TextView commentCount;
    private ImageView likeIcon;
    private TextView likeCount;
    private ImageView saveIcon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_movieset2);

        initInputViews();
        ActivityHelper.setupStatusBar(this);

        findViewById(R.id.act_back).setOnClickListener(this);
        findViewById(R.id.act_share).setOnClickListener(this);
        findViewById(R.id.act_collect).setOnClickListener(this);
        initBottomBar();
        
        scrollHelper = new ScrollTracker();
        scrollHelper.setListener(this);

        statusBg = findViewById(R.id.status_bg);
        actContainer = findViewById(R.id.act_container);
        backWhite = findViewById(R.id.act_back_white);
        collectBlack = (ImageView) findViewById(R.id.act_collect_black);
        backBg = findViewById(R.id.act_back_bg);
        backBlack = findViewById(R.id.act_back_black);
        // The black back and share icons start invisible, and onScrolled cross-fades them against
        // the white ones.
        backBlack.setAlpha(0);
        shareWhite = findViewById(R.id.act_share_white);
        shareBg = findViewById(R.id.act_share_bg);
        shareBlack = findViewById(R.id.act_share_black);
        shareBlack.setAlpha(0);
        titleView = (TextView) findViewById(R.id.act_title);

        // Reads the two theme attributes and falls back to the white-theme colors when the theme
        // does not define them; the TypedArray is recycled once both values are read.
        final TypedArray ta = getTheme().obtainStyledAttributes(new int[]{
                R.attr.color_activity_title_bg, R.attr.color_activity_title_text
        });
        int bgColor = ta.getColor(0, getResources().getColor(R.color.color_white_activity_title_bg));
        int textColor = ta.getColor(1, getResources().getColor(R.color.color_white_activity_title_text));
        ta.recycle();
        // The local variables above shadow the fields, so the values are copied in explicitly
        // here.
        this.bgColor = bgColor;
        this.textColor = textColor;

        triggerOffset = DeviceInfo.screenSize[0] / 2 + getResources().getDimensionPixelSize(
                R.dimen.dimen_20dp);

        // 解析参数
        Intent intent = getIntent();
        if (null == intent) {
            finish();
            return;
        }

        // Every extra is optional. The fragment setters are skipped for an id of -1 or a null
        // movieSet, and the count and flag default to 0 and false.
        MovieSetInfo movieSetInfo = (MovieSetInfo) intent.getSerializableExtra("movieSet");
        fromType = intent.getIntExtra("fr", 0);
        movieSetId = intent.getIntExtra("id", -1);
        int collectCount = intent.getIntExtra("collectCount", 0);
        boolean collected = intent.getBooleanExtra("collect", false);
        String sourceFrom = intent.getStringExtra("sourceFrom");

        detailFragment = new MovieSetMoviesFragment();
        if (-1 != movieSetId) detailFragment.setMovieSetId(movieSetId);
        if (movieSetInfo != null) detailFragment.setMovieSetInfo(movieSetInfo);
        detailFragment.setCollectionNum(collectCount);
        detailFragment.setCollected(collected);
        detailFragment.setScrollHelper(scrollHelper);
        // Fragment arguments are attached only when sourceFrom is non-empty; otherwise the
        // fragment gets no arguments bundle.
        if (!TextUtils.isEmpty(sourceFrom)) {
            Bundle bundle = new Bundle();
            bundle.putString("sourceFrom", sourceFrom);
            detailFragment.setArguments(bundle);
        }

        getSupportFragmentManager().beginTransaction().
                add(R.id.fragment_container, detailFragment).commit();

        titleView.setText("影单详情");
    }

    private void initBottomBar() {
        // Builds the bottom bar: the input strip, comment, like and collect icons, and the user's
        // avatar with a level badge.
        findViewById(R.id.user_avatar_visibility).setVisibility(View.VISIBLE);
        LinearLayout commentLayout = (LinearLayout) findViewById(R.id.comment_bottom_layout);
        ImageView userAvatar = (ImageView) findViewById(R.id.user_avatar);
        ImageView levelIcon = (ImageView) findViewById(R.id.level);
        ImageView commentIcon = (ImageView) findViewById(R.id.dockbar_comment);
        commentCount = (TextView) findViewById(R.id.dockbar_comment_count);
        likeIcon = (ImageView) findViewById(R.id.dockbar_like);
        likeCount = (TextView) findViewById(R.id.dockbar_like_count);
        saveIcon = (ImageView) findViewById(R.id.dockbar_save);

        commentLayout.setVisibility(View.VISIBLE);
        commentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A logged-out user is sent to login instead of the input, and an opened input is
                // limited to 500 characters.
                if (MovieDataManager.getInstance().getAccountManager().isLoggedOut()) {
                    DataApi.SessionManager.startLoginActivity(
                            MovieSetMoviesActivity2.this);
                } else {
                    showInput();
                    setInputLength(500);
                }
            }
        });

        commentIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                detailFragment.onCommentClick();
            }
        });
        likeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                detailFragment.onMovieSetPraiseClick();
            }
        });
        saveIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                detailFragment.onCollectClick();
            }
        });

        // Logged-out users see the default avatar with no badge; logged-in users get a circular
        // avatar loaded from their portrait URL with the suffix appended.
        if (MovieDataManager.getInstance().getAccountManager().isLoggedOut()) {
            levelIcon.setVisibility(View.GONE);
            userAvatar.setImageResource(R.drawable.avatar);
        } else {
            levelIcon.setVisibility(View.VISIBLE);
            UserInfo userInfo = MovieDataManager.getInstance().getAccountManager().currentUserInfo();
            ImageLoadHelper.loadCircleImageWithPlaceholder(this, userAvatar,
                    R.drawable.avatar, userInfo.getPortraitUrl() + "-wh100", R.drawable.avatar_mask);
            UserBadgeUtils.setUserBadge(userInfo, levelIcon);
        }
    }

    /**
     * On failure, both collect icons are hidden. Otherwise the pressed drawable marks a collected
     * set; for an uncollected set the title icon uses the white variant that suits the transparent
     * bar, and the bottom icon uses the dark one.
     */
    public void updateCollectIcons(boolean collectFail, boolean collected) {
        if (collectFail) {
            collectBlack.setVisibility(View.GONE);
            saveIcon.setVisibility(View.GONE);
        } else {
            collectBlack.setVisibility(View.VISIBLE);
            saveIcon.setVisibility(View.VISIBLE);
            if (collected) {
                collectBlack.setImageResource(R.drawable.ic_collection_24_p);
                saveIcon.setImageResource(R.drawable.ic_collection_24_p);
            } else {
                collectBlack.setImageResource(R.drawable.ic_collection_24_w_n);
                saveIcon.setImageResource(R.drawable.ic_collection_24_b_n);
            }
        }
    }

    public void updateLikeIcons(boolean likeFail, boolean isLike, int likeCount) {
        // A liked set shows the pressed icon. An unliked set with a count of 0 gets a different
        // empty-state drawable. The count text is always rewritten.
        if (isLike) {
            likeIcon.setImageResource(R.drawable.ic_like_24_p);
        } else {
            if (0 == likeCount) {
                likeIcon.setImageResource(R.drawable.ic_like2_24_n);
            } else {
                likeIcon.setImageResource(R.drawable.ic_like_24_n);
            }
        }
        this.likeCount.setText(likeCount + "");
    }

    public void updateCommentCount(boolean collectFail, int commentCount) {
        // Only the count text is updated; the other argument does not affect anything here.
        this.commentCount.setText(commentCount + "");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // enterPage is delayed 50 ms after resume, matching the other hosting activities;
        // leavePage in onPause is immediate.
        ThreadUtil.postToMainDelayed(new Runnable() {
            @Override
            public void run() {
                detailFragment.enterPage();
            }
        }, 50);

        startTime = System.currentTimeMillis();
        StatisticsHandler handler = MovieDataManager.getInstance().getRecommendManager();
        // An entry event (73) is logged only when the entry type is 54. Entry type 0 means no
        // entry tracking.
        if (fromType != 0) {
            if (54 == fromType) {
                handler.addLog(73, fromType, movieSetId + "", 1, 0);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        detailFragment.leavePage();
        // Stay time is truncated to int milliseconds. Event 68 with entry 0 is always logged.
        // Entry types 54, 19 and 5 add a second 68 record, 55 adds an 82 record, and other types
        // add nothing.
        int stayMs = (int) (System.currentTimeMillis() - startTime);
        StatisticsHandler recommendManager = MovieDataManager.getInstance().getRecommendManager();
        recommendManager.addLog(68, 0, movieSetId + "", 1, stayMs);
        if (fromType != 0) {
            if (54 == fromType) {
                recommendManager.addLog(68, fromType, movieSetId + "", 1, stayMs);
            } else if (55 == fromType) {
                recommendManager.addLog(82, fromType, movieSetId + "", 1, stayMs);
            } else if (19 == fromType) {
                recommendManager.addLog(68, fromType, movieSetId + "", 1, stayMs);
            } else if (5 == fromType) {
                recommendManager.addLog(68, fromType, movieSetId + "", 1, stayMs);
            }
        }
    }

    @Override
    public void onScrolled(int dx, int scrollY) {
        // Inside the fade band, rate grows from 0 to 1. For example, with triggerOffset 600 and
        // scrollY 300, rate is 0.5: the background alpha becomes 127 and the white and black icons
        // are each at half opacity.
        if (scrollY >= 0 && scrollY <= triggerOffset) {
            float rate = scrollY * 1.0f / triggerOffset;
            int newColor = blendColor(rate, bgColor);
            statusBg.setBackgroundColor(newColor);
            actContainer.setBackgroundColor(newColor);

            backWhite.setAlpha(1 - rate);
            backBg.setAlpha(1 - rate);
            backBlack.setAlpha(rate);
            shareWhite.setAlpha(1 - rate);
            shareBg.setAlpha(1 - rate);
            shareBlack.setAlpha(rate);

            // The title alpha follows rate to the tenth power (the fifth power, then squared), so
            // at rate 0.5 it is about 0.001 and truncates to alpha 0. The title stays invisible
            // until the bar is almost opaque.
            rate = rate * rate * rate * rate * rate;
            titleView.setTextColor(blendColor(rate * rate, textColor));
            // Inside the band, an uncollected set keeps the white outline icon that suits the
            // transparent bar.
            if (detailFragment.isCollected()) {
                collectBlack.setImageResource(R.drawable.ic_collection_24_p);
            } else {
                collectBlack.setImageResource(R.drawable.ic_collection_24_w_n);
            }
        } else if (scrollY > triggerOffset && scrollY < triggerOffset * 2){
            statusBg.setBackgroundColor(bgColor);
            actContainer.setBackgroundColor(bgColor);
            backWhite.setAlpha(0);
            backBg.setAlpha(0);
            backBlack.setAlpha(1);
            shareWhite.setAlpha(0);
            shareBg.setAlpha(0);
            shareBlack.setAlpha(1);
            titleView.setTextColor(textColor);
            if (detailFragment.isCollected()) {
                collectBlack.setImageResource(R.drawable.ic_collection_24_p);
            } else {
                collectBlack.setImageResource(R.drawable.ic_collection_24_b_n);
            }
        }
    }

    /**
     * Makes the share action visible.
     */
    public void onCameraClick() {
        findViewById(R.id.act_share).setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.act_back:
                onBackPressed();
                break;
            case R.id.act_share:
                detailFragment.showShareDialog();
                // Every share opens the dialog and logs an event carrying the set name taken from
                // the fragment's MovieSetInfo.
                EventLogger.logEventWithParam(this, "filmlist_share", "movieSetName", detailFragment.getMovieSetInfo().getName());
                break;
            case R.id.act_collect:
                // Collecting requires login, as the bottom-bar input does.
                if (MovieDataManager.getInstance().getAccountManager().isLoggedOut()) {
                    DataApi.SessionManager.startLoginActivity(
                            MovieSetMoviesActivity2.this);
                } else {
                    detailFragment.toggleCollect();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Builds an ARGB int from the RGB bytes of color, with alpha set to rate×255 truncated; the
     * original alpha of color is discarded. For example, rate 0.5 and 0xFFFFFFFF give 0x7FFFFFFF.
     */
    private int blendColor(float rate, int color) {
        int newColor = (int)(rate * 0xFF);
        // Shifting into the top byte makes the int negative for alpha of 128 or more, which is
        // still a valid packed color.
        newColor = (newColor << 24);
        newColor |= ((color >> 16) & 0xFF) << 16;
        newColor |= ((color >> 8) & 0xFF) << 8;
        newColor |= ((color >> 0) & 0xFF) << 0;
        return newColor;
    }

    @Override
    public void onCommentSubmit(String content) {
        // The input is closed before the text is handed to the fragment for sending.
        hideInput();
        detailFragment.sendComment(content);
    }

    @Override
    public void onCancel() {
        hideInput();
    }
}
