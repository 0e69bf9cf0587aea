/*
 * Hosts one StatRecommendVideoArticleFragment for the category in the "func" extra, and finishes
 * at once when the intent or the category is missing. The fragment reports scrolling to a
 * ScrollTracker that calls back this activity. onScrolled then fades the title bar from clear to
 * the theme colour and cross-fades the white and black back and share icons. onResume and onPause
 * wrap the fragment's enterPage and leavePage calls and time the visit, which is logged for one
 * source page value only.
 */
package com.ixvalix.movie.ui.main;

import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.common.activity.ActivityHelper;
import com.ixvalix.common.activity.BaseFragmentActivity;
import com.ixvalix.common.component.ScrollTracker;
import com.ixvalix.common.utils.DeviceInfo;
import com.ixvalix.common.utils.ThreadUtil;
import com.ixvalix.movie.data.manager.MovieDataManager;
import com.ixvalix.movie.data.manager.StatisticsHandler;

public class StatRecommendVideoArticleActivity2 extends BaseFragmentActivity implements View.OnClickListener, ScrollTracker.OnScrollOffsetListener {

    private StatRecommendVideoArticleFragment contentFragment;

    private ScrollTracker shareController;

    private View container;
    private View statusBar;
    private View backWhite;
    private View backBg;
    private View backBlack;
    private View shareWhite;
    private View shareBg;
    private View shareBlack;
    private TextView titleView;
    /**
     * Theme title colours, with the white-theme colours used when an attribute is missing.
     */
    private int titleBgColor;
    private int titleTextColor;
    /**
     * Scroll length over which the title bar fades in.
     */
    private int scrollDistance;

    /**
     * From the "fr" extra, 0 when absent.
     */
    private int fromPage;

    private long startTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_movieset2);

        ActivityHelper.setupStatusBar(this);

        findViewById(R.id.act_back).setOnClickListener(this);
        findViewById(R.id.act_share).setOnClickListener(this);

        shareController = new ScrollTracker();
        shareController.setListener(this);

        shareController = new ScrollTracker();
        shareController.setListener(this);

        statusBar = findViewById(R.id.status_bg);
        container = findViewById(R.id.act_container);
        backWhite = findViewById(R.id.act_back_white);
        backBg = findViewById(R.id.act_back_bg);
        backBlack = findViewById(R.id.act_back_black);
        // The black icons start clear because the top of the page shows the white ones.
        backBlack.setAlpha(0.0f);
        shareWhite = findViewById(R.id.act_share_white);
        shareBg = findViewById(R.id.act_share_bg);
        shareBlack = findViewById(R.id.act_share_black);
        shareBlack.setAlpha(0.0f);
        titleView = (TextView) findViewById(R.id.act_title);


        //get actionbar style
        TypedArray typedArray = getTheme().obtainStyledAttributes(new int[]{
                R.attr.color_activity_title_bg,
                R.attr.color_activity_title_text});
        int titleBgColor = typedArray.getColor(0, getResources().getColor(R.color.color_white_activity_title_bg));
        int titleTextColor = typedArray.getColor(1, getResources().getColor(R.color.color_white_activity_title_text));
        typedArray.recycle();

        this.titleBgColor = titleBgColor;
        this.titleTextColor = titleTextColor;

        // Multiplying before dividing keeps precision: a width of 1080 gives 432, minus 20dp in
        // pixels.
        scrollDistance = DeviceInfo.screenSize[0] * 2 / 5 - getResources().getDimensionPixelSize(R.dimen.dimen_20dp);

        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }
        String category = intent.getStringExtra("func");
        if (TextUtils.isEmpty(category)) {
            finish();
            return;
        }
        fromPage = intent.getIntExtra("fr", 0);

        contentFragment = new StatRecommendVideoArticleFragment();
        contentFragment.setCategory(category);
        contentFragment.setScrollHandler(shareController);

        getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, contentFragment).commit();
    }

    @Override
    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    @Override
    protected boolean isForcePortrait() {
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The fragment's enterPage runs 50 ms later on the main thread, not at once.
        ThreadUtil.postToMainDelayed(new Runnable() {
            @Override
            public void run() {
                contentFragment.enterPage();
            }
        }, 50);

        // Reset on every resume, so the logged duration covers only the latest visible stretch.
        startTime = System.currentTimeMillis();

    }

    @Override
    protected void onPause() {
        super.onPause();
        contentFragment.leavePage();
        long endTime = System.currentTimeMillis();
        int duration = (int) (endTime - startTime);
        StatisticsHandler recommendManager = MovieDataManager.getInstance().getRecommendManager();
        // Only fromPage 55 logs; the duration in milliseconds is cut to an int.
        if (0 != fromPage && 55 == fromPage) {
            recommendManager.addLog(82, fromPage, "", 1, duration);
        }
    }

    @Override
    public void onScrolled(int fromBottom, int fromtop) {
        // factor = fromtop / scrollDistance runs from 0 to 1. With scrollDistance 400 and fromtop
        // 100, factor is 0.25, so the background alpha is 63. The title uses factor to the tenth
        // power: 0.9 gives about 0.35 (alpha 88), and 0.25 gives almost 0, so the title appears
        // only near the end.
        if (fromtop >= 0 && fromtop <= scrollDistance) {
            float factor = fromtop * 1.0f / scrollDistance;
            int mixBgColor = blendColor(factor, titleBgColor);
            statusBar.setBackgroundColor(mixBgColor);
            container.setBackgroundColor(mixBgColor);
            backWhite.setAlpha(1 - factor);
            backBg.setAlpha(1 - factor);
            backBlack.setAlpha(factor);
            shareWhite.setAlpha(1 - factor);
            shareBg.setAlpha(1 - factor);
            shareBlack.setAlpha(factor);
            float factor2 = factor * factor * factor * factor * factor;
            int mixTextColor = blendColor(factor2 * factor2, titleTextColor);
            titleView.setTextColor(mixTextColor);
        } else if (fromtop > scrollDistance && fromtop < scrollDistance * 2) {
            statusBar.setBackgroundColor(titleBgColor);
            container.setBackgroundColor(titleBgColor);
            backWhite.setAlpha(0.0f);
            backBg.setAlpha(0.0f);
            backBlack.setAlpha(1.0f);
            shareWhite.setAlpha(0.0f);
            shareBg.setAlpha(0.0f);
            shareBlack.setAlpha(1.0f);
            titleView.setTextColor(titleTextColor);
        }
    }

    private int blendColor(float factor, int color) {
        // Keeps the colour's RGB and replaces its alpha with factor × 255, truncated; 0.5 on
        // 0xFFFFFFFF gives 0x7FFFFFFF.
        int alpha = (int) (factor * 255);
        int r = (color >> 16) & 0xff;
        int g = (color >> 8) & 0xff;
        int b = color & 0xff;
        return (alpha << 24) | (r << 16) | (g << 8) | b;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.act_back:
                onBackPressed();
                break;
            case R.id.act_share:
                contentFragment.showShareDialog();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The fragment may consume back, for example to close its own UI; only otherwise does the
        // activity go back.
        if (!contentFragment.isPageInterceptEnabled()) {
            super.onBackPressed();
        }
    }

}
