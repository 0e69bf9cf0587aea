/*
 * Category browser: MovieCategoryFragment lists the categories, and tapping one fills a bottom
 * drawer holding MovieCategoryMoviesFragment with that category's movies. The drawer opens only
 * from a category tap and closes by the back key or the back button in its header. The drawer
 * list's scroll events go through a ScrollTracker, and its offset decides whether the drawer takes
 * touches (so it can be dragged) or leaves them to the list. Swipe-back is off while the drawer is
 * open. Time between resume and pause is logged as a count event.
 */
package com.ixvalix.movie.ui.movies;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.common.activity.ActivityHelper;
import com.ixvalix.common.activity.BaseActionBarFragmentActivity;
import com.ixvalix.common.component.ActionTitleBar;
import com.ixvalix.common.component.ScrollTracker;
import com.ixvalix.common.component.drawerlayout.GenericDrawerLayout;
import com.ixvalix.common.utils.ThreadUtil;
import com.ixvalix.common.utils.imageloader.ImageLoadHelper;
import com.ixvalix.movie.data.bean.MovieCategoryInfo;
import com.ixvalix.movie.data.manager.EventLogger;
import com.ixvalix.movie.ui.listener.CategoryCallback;

/**
 * 全部分类页
 */
public class MovieCategoryActivity extends BaseActionBarFragmentActivity implements AbsListView.OnScrollListener, ScrollTracker.OnScrollOffsetListener, CategoryCallback {

    private GenericDrawerLayout drawerLayout;
    private TextView titleView;
    private ImageView coverView;
    private MovieCategoryMoviesFragment drawerFragment;
    private MovieCategoryFragment categoryFragment;

    private ScrollTracker scrollHelper;

    /**
     * Time of the last accepted category tap, used to drop taps within 600 ms of it; 0 means no
     * tap has been accepted yet.
     */
    private long lastUpdateTime = 0;
    /** 页面 resume 时间戳 */
    private long resumeTimeMillis;
    /** 页面 Action 信息 */
    private String actionName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_activity_fragment_container);

        ActivityHelper.setupStatusBar(this);
        setTitle("全部分类");
        ActionTitleBar titleBar = getTitleBar();
        if(titleBar != null){
            titleBar.setBackgroundColor(getResources().getColor(R.color.color_white_activity_content_bg));
        }

        drawerLayout = (GenericDrawerLayout) findViewById(R.id.drawer);
        drawerLayout.setContentLayout(View.inflate(this, R.layout.activity_movie_category_drawer, null));
        drawerLayout.setDrawerGravity(Gravity.BOTTOM);
        drawerLayout.setOpaqueWhenTranslating(true);
        // The drawer cannot be opened by gesture; it only opens from onCategoryClicked.
        drawerLayout.setOpennable(false);
        drawerLayout.setDrawerEmptySize(0);
        drawerLayout.setMaxOpaque(0.6f);
        // The drawer fragment's enterPage and leavePage follow the drawer opening and closing, and
        // the tracker is reset on close so the next category starts with a fresh scroll offset.
        drawerLayout.setDrawerCallback(new GenericDrawerLayout.DrawerCallback() {

            @Override
            public void onDrawerDragStarted() {
            }

            @Override
            public void onDrawerClosed() {
                // 分类已关闭
                enableSwipeBack();
                scrollHelper.reset();
                drawerFragment.leavePage();
            }

            @Override
            public void onDrawerDragEnded() {
            }

            @Override
            public void onDrawerOpened() {
                // 分类已打开
                disableSwipeBack();
                drawerFragment.enterPage();
            }

            @Override
            public void onDrawerIdle() {
            }

            @Override
            public void onDrawerScrolled(int gravity, float percent, float opaque) {
            }
        });

        findViewById(R.id.act_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.closeDrawer();
            }
        });

        titleView = (TextView) findViewById(R.id.act_title);
        coverView = (ImageView) findViewById(R.id.drawer_cover);

        drawerFragment = new MovieCategoryMoviesFragment();
        drawerFragment.setScrollListener(this);
        // The drawer fragment sends its list scroll events to this activity, which passes them on
        // to scrollHelper; the category fragment reports taps via onCategoryClicked.
        getSupportFragmentManager().beginTransaction().add(R.id.drawer_fragment_container, drawerFragment).commit();

        scrollHelper = new ScrollTracker();
        scrollHelper.setListener(this);

        categoryFragment = new MovieCategoryFragment();
        categoryFragment.setCategoryListener(this);
        getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, categoryFragment).commit();

        Intent intent = getIntent();
        if(intent!=null){
            actionName = intent.getStringExtra("action");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // enterPage on the category fragment is delayed 50 ms after resume, while leavePage runs
        // at once on pause.
        ThreadUtil.postToMainDelayed(new Runnable() {
            @Override
            public void run() {
                categoryFragment.enterPage();
            }
        }, 50);
        resumeTimeMillis = System.currentTimeMillis();
    }

    @Override
    protected void onPause() {
        super.onPause();
        categoryFragment.leavePage();
        // Milliseconds since the last resume. They are logged under "cat_all" always, and also
        // under the action extra when the launching intent gave one.
        int duration = (int) (System.currentTimeMillis() - resumeTimeMillis);
        if(!TextUtils.isEmpty(actionName)){
            EventLogger.logEventWithCount(this, actionName, duration);
        }
        EventLogger.logEventWithCount(this,"cat_all",duration);
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first. With the drawer closed, back leaves the screen only if
        // the category fragment is not intercepting it; otherwise the press is swallowed.
        if (drawerLayout.isOpened()) {
            drawerLayout.closeDrawer();
        } else if (!categoryFragment.isPageInterceptEnabled()){
            super.onBackPressed();
        }
    }

    @Override
    protected int getContainerLayout() {
        return R.layout.activity_movie_category_container;
    }

    @Override
    public void onCategoryClicked(MovieCategoryInfo category) {
        // 防连续点击
        if (lastUpdateTime == 0 || (System.currentTimeMillis() - lastUpdateTime) >= 600) {
            // A tap at 1000 ms is accepted, one at 1400 ms is dropped (400 < 600), and one at 1700
            // ms is accepted. Title, cover and drawer content are set before the drawer opens.
            lastUpdateTime = System.currentTimeMillis();
            titleView.setText(category.getName());
            ImageLoadHelper.loadImage(this, coverView, category.getImgUrl());
            drawerFragment.setCategory(category.getId(), category.getName());
            drawerLayout.openDrawer();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        scrollHelper.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        scrollHelper.onScrollStateChanged(view, scrollState);

        // When the list settles with its first row exactly at the top, the tracker is reset, as it
        // is when the drawer closes.
        if(scrollState == SCROLL_STATE_IDLE &&  view.getFirstVisiblePosition() == 0){
            View child = view.getChildAt(0);
            if(child != null && child.getTop() == 0) {
                scrollHelper.reset();
            }
        }
    }

    @Override
    public void onScrolled(int offsetX, int offsetY) {
        // At zero vertical offset the drawer intercepts touches so a drag moves the drawer; at any
        // other offset touches go to the list so it can scroll.
        if (offsetY == 0) {
            drawerLayout.setInterceptTouchEvent(true);
        } else {
            drawerLayout.setInterceptTouchEvent(false);
        }
    }

}
