/*
 * Hosts an article list fragment for the category named by the "func" extra, and finishes when the
 * intent or that extra is missing. The fragment reports scroll offsets to onScrolled through the
 * shared ScrollTracker. onScrolled fades the title bar from transparent to the theme color over
 * scrollRange pixels, swapping the white back and share icons for black ones. The fragment's page
 * is entered 50 ms after each resume and left on each pause. When the "fr" extra is 55, the time
 * between them is logged.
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

public class StatRecommendArticleActivity2 extends BaseFragmentActivity implements View.OnClickListener, ScrollTracker.OnScrollOffsetListener {
    private RecommendArticleFragment2 fragment;
    private View actContainer;
    private View backWhite;
    private View backBg;
    private View backBlack;

    private View shareWhite;
    private View shareBg;
    private View shareBlack;
    private View statusBarBg;

    private int titleBgColor;
    private int titleTextColor;

    private TextView titleView;

    private ScrollTracker scrollHelper;
    private int scrollRange;
    private long startTime;
    private int fromType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_movieset2);
        ActivityHelper.setupStatusBar(this);

        findViewById(R.id.act_back).setOnClickListener(this);
        findViewById(R.id.act_share).setOnClickListener(this);

        scrollHelper = new ScrollTracker();
        scrollHelper.setListener(this);
        scrollHelper = new ScrollTracker();
        scrollHelper.setListener(this);

        statusBarBg = findViewById(R.id.status_bg);
        actContainer = findViewById(R.id.act_container);
        backWhite = findViewById(R.id.act_back_white);
        backBg = findViewById(R.id.act_back_bg);
        backBlack = findViewById(R.id.act_back_black);
        // The black icons start fully transparent, so the top of the page shows only the white
        // back and share icons.
        backBlack.setAlpha(0);

        shareWhite = findViewById(R.id.act_share_white);
        shareBg = findViewById(R.id.act_share_bg);
        shareBlack = findViewById(R.id.act_share_black);
        shareBlack.setAlpha(0);

        titleView = (TextView) findViewById(R.id.act_title);
        int[] attrs = new int[]{
                R.attr.color_activity_title_bg,
                R.attr.color_activity_title_text,
        };
        // Reads the title background and text colors from the theme, falling back to fixed color
        // resources when an attribute is absent.
        TypedArray ta = getTheme().obtainStyledAttributes(attrs);
        int titleBg = ta.getColor(0, getResources().getColor(R.color.color_white_activity_title_bg));
        int titleText = ta.getColor(1, getResources().getColor(R.color.color_white_activity_title_text));
        ta.recycle();
        titleBgColor = titleBg;
        titleTextColor = titleText;
        // Pixels of scroll over which the title bar fades in: two fifths of the first
        // DeviceInfo.screenSize entry, minus 20dp in pixels, using integer division. For example,
        // 1080 * 2 / 5 = 432, and 432 - 60 = 372 when 20dp is 60 px.
        scrollRange = DeviceInfo.screenSize[0] * 2 / 5 - getResources().getDimensionPixelSize(R.dimen.dimen_20dp);

        Intent i = getIntent();
        if (i == null) {
            finish();
            return;
        } else {
            fromType = i.getIntExtra("fr", 0);
            String areaId = i.getStringExtra("func");
            if (TextUtils.isEmpty(areaId)) {
                finish();
                return;
            } else {
                fragment = new RecommendArticleFragment2();
                fragment.setCategory(areaId);
                // The scroll helper is handed to the fragment before it is added, so its offsets
                // reach onScrolled from the first scroll.
                fragment.setScrollHelper(scrollHelper);
                getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, fragment).commit();
            }
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        titleView.setText(title);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ThreadUtil.postToMainDelayed(new Runnable() {

            @Override
            public void run() {
                fragment.enterPage();
            }
        }, 50);
        // Reset on every resume, so the logged stay time covers only the latest resume-to-pause
        // span.
        startTime = System.currentTimeMillis();
    }

    @Override
    protected void onPause() {
        super.onPause();
        fragment.leavePage();
        int stayTime = (int) (System.currentTimeMillis() - startTime);
        MovieDataManager mm = MovieDataManager.getInstance();
        StatisticsHandler sh = mm.getRecommendManager();
        // Only a "fr" value of 55 writes a stay-time log entry. A value of 0, the default when the
        // extra is absent, writes none.
        if (fromType != 0) {
            if (55 == fromType) {
                sh.addLog(82, fromType, "", 1, stayTime);
            }
        }
    }

    /**
     * Inside 0..scrollRange, f = offset / scrollRange drives the background alpha and crossfades
     * the icons. With scrollRange 372 and offset 186, f is 0.5: the background alpha is 127 and
     * the white and black icons are each at half opacity. The title text alpha uses f to the 10th
     * power, so it stays near 0 until late: f = 0.9 gives alpha 88. Offsets above scrollRange and
     * below twice scrollRange snap everything to fully shown. Negative offsets, or offsets of
     * twice scrollRange or more, change nothing and keep the last look.
     */
    @Override
    public void onScrolled(int firstVisibleIndex, int offset) {
        if (offset >= 0 && offset <= scrollRange) {
            float f = offset * 1.0f / scrollRange;
            int bgColor = blendColor(f, titleBgColor);
            statusBarBg.setBackgroundColor(bgColor);
            actContainer.setBackgroundColor(bgColor);
            backWhite.setAlpha(1 - f);
            backBg.setAlpha(1 - f);
            backBlack.setAlpha(f);
            shareWhite.setAlpha(1 - f);
            shareBg.setAlpha(1 - f);
            shareBlack.setAlpha(f);

            f = f * (f * f * f * f);
            int textColor = blendColor((f * f), titleTextColor);
            titleView.setTextColor(textColor);
        } else if (offset > scrollRange && offset < scrollRange * 2) {
            statusBarBg.setBackgroundColor(titleBgColor);
            actContainer.setBackgroundColor(titleBgColor);
            backWhite.setAlpha(0);
            backBg.setAlpha(0);
            backBlack.setAlpha(1);

            shareWhite.setAlpha(0);
            shareBg.setAlpha(0);
            shareBlack.setAlpha(1);

            titleView.setTextColor(titleTextColor);
        }
    }

    /**
     * Keeps the red, green and blue of color, drops its own alpha, and sets alpha to f * 255
     * truncated. For example, f = 0.5 gives alpha 127.
     */
    private int blendColor(float f, int color) {
        int alpha = (int) (f * 255);
        int r = (color >> 16) & 0xFF;
        int g = (color >> 8) & 0xFF;
        int b = (color >> 0) & 0xFF;
        color = (alpha << 24) | (r << 16) | (g << 8) | b;
        return color;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.act_back: {
                onBackPressed();
                break;
            }
            case R.id.act_share: {
                fragment.showShareDialog();
                break;
            }

        }
    }
}
