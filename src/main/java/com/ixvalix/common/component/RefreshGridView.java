/*
 * Extends a grid with header and footer support into a pull-to-refresh, load-more grid. Touch
 * moves made while the first item is at the top drive a header state machine. The header's top
 * padding follows a third of the drag distance. Lifting the finger past the threshold animates the
 * header and then calls the refresh listener. Scroll callbacks track the visible range. When
 * scrolling stops near the end, or the footer is tapped, the footer switches to loading and calls
 * the load-more listener. Callers must enable refresh or load-more first so that the header or
 * footer exists. Each cycle ends with finishRefresh or finishLoadMore, which return the views to
 * their resting state.
 */
package com.ixvalix.common.component;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dbdfdfgf.dgfsdg.R;

public class RefreshGridView extends GridViewWithHeaderAndFooter implements
        AbsListView.OnScrollListener
{

    /**
     * Header states: PULL_TO_REFRESH while dragging below the threshold (tip text "下拉刷新"),
     * RELEASE_TO_REFRESH once drag/3 reaches headerHeight (tip text "放开刷新"), REFRESHING after
     * lifting the finger in RELEASE_TO_REFRESH, and IDLE when hidden.
     */
    private static final int HEADER_STATE_RELEASE_TO_REFRESH = 0;
    private static final int HEADER_STATE_PULL_TO_REFRESH = 1;
    private static final int HEADER_STATE_REFRESHING = 2;
    private static final int HEADER_STATE_IDLE = 3;
    /**
     * Taps, auto-loading and pull gestures are all blocked while the footer is in
     * FOOTER_STATE_LOADING.
     */
    private static final int FOOTER_STATE_LOADING = 1;
    private static final int FOOTER_STATE_IDLE = 3;
    private static final int FOOTER_STATE_TAP_TO_REFRESH = 2;

    /**
     * Arrow flip animations built by initAnimations. They rotate 0 to -180 degrees and back around
     * the view centre and hold the end angle.
     */
    private RotateAnimation flipUpAnimation;
    private RotateAnimation flipDownAnimation;

    private OnRefreshListener onRefreshListener;
    private OnLoadMoreListener onLoadMoreListener;

    /**
     * Current HEADER_STATE_* value. It only has meaning once setupHeader has run.
     */
    private int headerState;
    private int footerState;
    /**
     * Page size used by auto-load. Loading starts when the last visible item is within a fifth of
     * this count of the end.
     */
    private int loadPageCount = 20;

    /**
     * Refresh and load-more both start off, so no header or footer exists until their setters turn
     * them on.
     */
    private boolean canRefresh = false;
    private boolean canLoadMore = false;
    /**
     * Chooses the footer's resting state: IDLE when true, TAP_TO_REFRESH when false.
     */
    private boolean autoLoadMore = true;

    private LinearLayout headerView;
    private TextView headerTipsView;

    private TextView footerTextView;
    private ProgressBar footerProgressBar;
    private ProgressBar headerProgressBar;

    /**
     * Y of the touch that started the current pull. All drag distances are measured from here.
     */
    private int touchStartY;
    /**
     * True from a touch or move at the top of the list until ACTION_UP clears it.
     */
    private boolean touchActive;
    /**
     * Set on entering RELEASE_TO_REFRESH. Cleared on dropping back to PULL_TO_REFRESH or on
     * ACTION_UP.
     */
    private boolean pullReady;

    /**
     * Natural header height from measureView. A top padding of minus this value hides the header,
     * and animateHeader divides by it, so it must be non-zero.
     */
    private int headerHeight;
    private int headerWidth;

    /**
     * Visible range cached by onScroll for the touch and scroll-state handlers.
     */
    private int firstVisibleItem;
    private boolean canScroll;
    private int lastVisibleItem;
    private int totalItemCount;

    /**
     * When set, the footer shows end-of-data text, and taps and auto-loading do nothing.
     */
    private boolean noMoreData = false;

    /**
     * Stays -1 until recordRefreshTime or finishRefresh(true) stores the current wall-clock time.
     */
    private long lastRefreshTime = -1;

    private View footerView;

    /**
     * True while the footer is showing its loading views. TAP_TO_REFRESH and IDLE reset it.
     */
    boolean footerLoading = false;

    public interface OnRefreshListener
    {
        public void onRefresh();
    }

    /**
     * Acts only on a change. Turning it on inflates and adds a fresh header. Turning it off hides
     * and removes the header, which exists because the flag can only have been true after
     * setupHeader ran.
     */
    public void setCanRefresh(boolean canRefresh)
    {
        if (this.canRefresh != canRefresh)
        {
            this.canRefresh = canRefresh;
            if (this.canRefresh)
            {
                setupHeader();
            }
            else
            {
                headerView.setVisibility(View.GONE);
                removeHeaderView(headerView);
            }
        }
    }

    /**
     * Acts only on a change. Turning it on inflates a new footer. Turning it off removes the
     * footer that was built when the flag was last set to true.
     */
    public void setCanLoadMore(boolean canLoadMore)
    {
        if (this.canLoadMore != canLoadMore)
        {
            this.canLoadMore = canLoadMore;
            if (this.canLoadMore)
            {
                setupFooter();
            }
            else
            {
                footerView.setVisibility(View.GONE);
                removeFooterView(footerView);
            }
        }

    }

    /**
     * Only affects the resting state picked by later setupFooter or finishLoadMore calls; the
     * current footer is not redrawn.
     */
    public void setAutoLoadMore(boolean autoLoadMore)
    {
        this.autoLoadMore = autoLoadMore;
    }

    public void setLoadPageCount(int loadPageCount)
    {
        this.loadPageCount = loadPageCount;
    }

    public boolean getNoMoreData()
    {
        return this.noMoreData;
    }

    /**
     * Redraws the footer text on a change. While the footer is loading, updateFooterState leaves
     * it untouched.
     */
    public void setNoMoreData(boolean noMoreData)
    {
        if (this.noMoreData != noMoreData)
        {
            this.noMoreData = noMoreData;
            updateFooterState();
        }
    }

    private void initView(Context context)
    {
        // setOverScrollMode exists from API level 9, so older versions skip it.
        if (Integer.parseInt(Build.VERSION.SDK) >= 9)
        {
            setOverScrollMode(View.OVER_SCROLL_NEVER);
        }
        lastRefreshTime = -1;
        // The grid is its own scroll listener. If a caller replaces it, onScroll stops updating
        // the visible range and auto-loading stops.
        setOnScrollListener(this);
    }

    public void recordRefreshTime()
    {
        this.lastRefreshTime = System.currentTimeMillis();
    }

    public RefreshGridView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initView(context);
    }

    public RefreshGridView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        initView(context);
    }

    public RefreshGridView(Context context)
    {
        super(context);
        initView(context);
    }

    /**
     * The header is measured before it is laid out so that headerHeight is known. Starting in IDLE
     * runs animateHeader while getHeight() is still 0. That gives bottom = -headerHeight, so the
     * animation goes from -headerHeight to -headerHeight in 0 ms, and the runnable then hides the
     * header with that padding.
     */
    public void setupHeader()
    {
        headerView = (LinearLayout) LayoutInflater.from(getContext())
                .inflate(R.layout.pull_to_refresh_head_old, null);
        headerProgressBar = (ProgressBar) headerView
                .findViewById(R.id.head_progressBar);
        headerTipsView = (TextView) headerView
                .findViewById(R.id.head_tipsTextView);
        initAnimations(0);
        measureView(headerView);
        this.headerHeight = headerView.getMeasuredHeight();
        this.headerWidth = headerView.getMeasuredWidth();
        // Added as a non-selectable item with no data object.
        addHeaderView(this.headerView, null, false);
        this.headerState = HEADER_STATE_IDLE;
        updateHeaderState();
    }

    private void initAnimations(int duration)
    {
        // Any non-positive duration falls back to 250 ms.
        if (duration <= 0)
        {
            duration = 250;
        }
        LinearInterpolator animInterpolator = new LinearInterpolator();
        flipUpAnimation = new RotateAnimation(0, -180,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        flipUpAnimation.setInterpolator(animInterpolator);
        flipUpAnimation.setDuration(duration);
        flipUpAnimation.setFillAfter(true);

        flipDownAnimation = new RotateAnimation(-180, 0,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        flipDownAnimation.setInterpolator(animInterpolator);
        flipDownAnimation.setDuration(duration);
        flipDownAnimation.setFillAfter(true);
    }

    /**
     * Measures a view that has no parent yet. Missing layout params default to full width and
     * wrap-content height. A positive fixed height is measured exactly; anything else is measured
     * unbounded, so the view reports its natural height.
     */
    private void measureView(View child)
    {
        ViewGroup.LayoutParams params = child.getLayoutParams();
        if (params == null)
        {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, (params).width);
        int lpHeight = params.height;
        int childHeightSpec;
        if (lpHeight > 0)
        {
            childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);
        }
        else
        {
            childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }
        child.measure(childWidthSpec, childHeightSpec);
    }

    /**
     * The footer's resting state follows autoLoadMore at the time this runs. A tap on the footer
     * starts a load the same way auto-loading does.
     */
    private void setupFooter()
    {
        footerView = LayoutInflater.from(getContext()).inflate(R.layout.pull_to_refresh_load_more_old, null);
        footerProgressBar = (ProgressBar) footerView.findViewById(R.id.pull_to_refresh_progress);
        footerTextView = (TextView) footerView.findViewById(R.id.load_more);
        footerView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0)
            {
                // A tap does nothing while a refresh is running, while a load is already running,
                // or when no more data is left.
                if ((canRefresh && headerState == HEADER_STATE_REFRESHING)
                        || footerState == FOOTER_STATE_LOADING || noMoreData)
                {
                    return;
                }
                // The state is set to LOADING before the listener is called, so a second tap or
                // auto-load during the callback is ignored.
                footerState = FOOTER_STATE_LOADING;
                updateFooterState();
                if (onLoadMoreListener != null)
                {
                    onLoadMoreListener.onLoadMore();
                }
            }
        });
        addFooterView(footerView);
        if (autoLoadMore)
        {
            this.footerState = FOOTER_STATE_IDLE;
        }
        else
        {
            this.footerState = FOOTER_STATE_TAP_TO_REFRESH;
        }
        updateFooterState();
    }

    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount)
    {
        this.firstVisibleItem = firstVisibleItem;
        // Both counts are offset by 2. For example, first 10, 6 visible and 50 total give
        // lastVisibleItem 14 and totalItemCount 48.
        this.lastVisibleItem = firstVisibleItem + visibleItemCount - 2;
        this.totalItemCount = totalItemCount - 2;
        // 表明有可以滑动的内容
        if (totalItemCount > visibleItemCount)
        {
            this.canScroll = true;
        }
        else
        {
            this.canScroll = false;
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState)
    {
        // Auto-load fires once scrolling comes to rest near the end. With loadPageCount 20 the
        // margin is 20 * 0.2 = 4, so with totalItemCount 48 the last visible item must be at least
        // 44. A running refresh or an ongoing load blocks it.
        if ((canLoadMore && this.autoLoadMore)
                && (!this.noMoreData)
                && (this.lastVisibleItem >= this.totalItemCount
                        - this.loadPageCount * 0.2)
                && scrollState == SCROLL_STATE_IDLE
                && !(canRefresh && headerState == HEADER_STATE_REFRESHING)
                && footerState != FOOTER_STATE_LOADING)
        {
            this.footerState = FOOTER_STATE_LOADING;
            updateFooterState();
            if (onLoadMoreListener != null)
            {
                onLoadMoreListener.onLoadMore();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // Pulls are handled only when refresh is enabled. Every event still reaches the grid at
        // the end, so normal scrolling keeps working.
        if (canRefresh)
        {
            // While a load-more is running, pull gestures are ignored.
            if ((canLoadMore && footerState == FOOTER_STATE_LOADING))
            {
                return super.onTouchEvent(event);
            }
            switch (event.getAction())
            {
                case MotionEvent.ACTION_DOWN:
                    // A pull can start only while the first item is visible. A repeated DOWN at
                    // the top resets the start point.
                    if (this.firstVisibleItem == 0 && !touchActive)
                    {
                        this.touchActive = true;
                        this.touchStartY = (int) event.getY();
                    }
                    else if (this.firstVisibleItem == 0 && touchActive)
                    {
                        this.touchStartY = (int) event.getY();
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    // Lifting the finger in RELEASE_TO_REFRESH starts a refresh. Lifting in
                    // PULL_TO_REFRESH hides the header again. IDLE needs no change.
                    if (headerState != HEADER_STATE_REFRESHING)
                    {
                        if (headerState == HEADER_STATE_IDLE)
                        {
                        }
                        if (headerState == HEADER_STATE_PULL_TO_REFRESH)
                        {
                            headerState = HEADER_STATE_IDLE;
                            updateHeaderState();
                        }
                        if (headerState == HEADER_STATE_RELEASE_TO_REFRESH)
                        {
                            headerState = HEADER_STATE_REFRESHING;
                            updateHeaderState();
                        }
                    }
                    // Clearing touchActive makes the next pull capture a new touchStartY.
                    touchActive = false;
                    pullReady = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    int curY = (int) event.getY();

                    // If the DOWN came while the list was scrolled, the pull starts at the first
                    // MOVE that finds the first item visible.
                    if (!touchActive && this.firstVisibleItem == 0)
                    {
                        this.touchActive = true;
                        this.touchStartY = curY;
                    }

                    if (headerState != HEADER_STATE_REFRESHING
                            && this.touchActive)
                    {
                        if (headerState == HEADER_STATE_RELEASE_TO_REFRESH)
                        {
                            // Keeps the grid pinned to the top while the header is being
                            // stretched.
                            setSelection(0);
                            // Drag distance is divided by 3 for resistance. With headerHeight 60,
                            // a 180 px drag is needed to reach RELEASE_TO_REFRESH.
                            if ((curY - touchStartY) / 3 < headerHeight
                                    && curY - touchStartY > 0)
                            {
                                headerState = HEADER_STATE_PULL_TO_REFRESH;
                                updateHeaderState();
                            }
                            else if (curY - touchStartY <= 0)
                            {
                                headerState = HEADER_STATE_IDLE;
                                updateHeaderState();
                            }
                        }
                        // This check runs after the RELEASE_TO_REFRESH block on purpose, so one
                        // MOVE can pass through more than one state.
                        if (headerState == HEADER_STATE_PULL_TO_REFRESH)
                        {
                            setSelection(0);
                            if ((curY - touchStartY) / 3 >= headerHeight)
                            {
                                headerState = HEADER_STATE_RELEASE_TO_REFRESH;
                                pullReady = true;
                                updateHeaderState();
                            }
                            else if (curY - touchStartY <= 0)
                            {
                                headerState = HEADER_STATE_IDLE;
                                updateHeaderState();
                            }
                        }
                        // From IDLE, any downward drag enters PULL_TO_REFRESH, and the padding
                        // update below then applies in the same event.
                        if (headerState == HEADER_STATE_IDLE)
                        {
                            if (curY - touchStartY > 0)
                            {
                                headerState = HEADER_STATE_PULL_TO_REFRESH;
                                updateHeaderState();
                            }
                        }
                        if (headerState == HEADER_STATE_PULL_TO_REFRESH)
                        {
                            // Top padding goes from -headerHeight (hidden) at zero drag to 0
                            // (fully shown) at drag/3 == headerHeight. In RELEASE_TO_REFRESH the
                            // padding grows past 0 to overstretch the header.
                            headerView.setPadding(0, -1 * headerHeight + (curY - touchStartY) / 3, 0,
                                    0);
                        }
                        // With headerHeight 60, a 240 px drag gives 240 / 3 - 60 = 20 px of
                        // padding above the header.
                        if (headerState == HEADER_STATE_RELEASE_TO_REFRESH)
                        {
                            headerView.setPadding(0, (curY - touchStartY) / 3 - headerHeight, 0,
                                    0);
                        }
                    }
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * Does nothing when refresh is off. IDLE and REFRESHING animate the header padding first and
     * apply their last step when the animation ends. The other two states only change the tip
     * views.
     */
    private void updateHeaderState()
    {
        if (!canRefresh)
        {
            return;
        }
        switch (headerState)
        {
            case HEADER_STATE_RELEASE_TO_REFRESH:
                headerProgressBar.setVisibility(View.GONE);
                headerTipsView.setVisibility(View.VISIBLE);
                headerTipsView.setText("放开刷新");

                break;
            case HEADER_STATE_PULL_TO_REFRESH:
                headerProgressBar.setVisibility(View.GONE);
                headerTipsView.setVisibility(View.VISIBLE);
                if (pullReady == true)
                {
                    pullReady = false;
                }
                headerTipsView.setText("下拉刷新");
                break;
            case HEADER_STATE_IDLE:
                animateHeader(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        headerView.setPadding(0, -1 * headerHeight, 0, 0);
                    }
                });
                break;
            // The refresh listener is called only after the header animation ends, not at
            // ACTION_UP.
            case HEADER_STATE_REFRESHING:
                animateHeader(new Runnable()
                {

                    @Override
                    public void run()
                    {
                        headerProgressBar.setVisibility(View.VISIBLE);
                        headerTipsView.setVisibility(View.VISIBLE);
                        headerTipsView.setText(null);
                        if (onRefreshListener != null)
                        {
                            onRefreshListener.onRefresh();
                        }
                    }
                });
                break;
        }
    }

    /**
     * Animates the header's top padding from its current stretch and runs the given step when the
     * animation ends. The duration scales with the distance relative to headerHeight.
     */
    private void animateHeader(final Runnable runnable)
    {
        // How far positive top padding stretches the header beyond its natural height. The value
        // is zero or negative when the header is partly or fully hidden.
        int bottom = headerView.getHeight() - headerHeight;
        ValueAnimator animator = new ValueAnimator();
        if (bottom > 0)
        {
            // A stretched header eases to padding 0 at 180 ms per header height. With headerHeight
            // 60 and 30 px of stretch, that takes 90 ms.
            animator.setIntValues(bottom, 0);
            animator.setDuration(bottom * 180 / headerHeight);
        }
        else
        {
            // Otherwise padding moves down to -headerHeight at 300 ms per header height. A header
            // 30 px tall with headerHeight 60 gives bottom -30 and a duration of 150 ms.
            animator.setIntValues(bottom, -1 * headerHeight);
            animator.setDuration((bottom + headerHeight) * 300 / headerHeight);
        }
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
        {

            @Override
            public void onAnimationUpdate(ValueAnimator arg0)
            {
                int value = (Integer) arg0.getAnimatedValue();
                headerView.setPadding(0, value, 0, 0);
            }
        });
        animator.addListener(new Animator.AnimatorListener()
        {

            @Override
            public void onAnimationStart(Animator arg0)
            {
            }

            @Override
            public void onAnimationEnd(Animator arg0)
            {
                runnable.run();
            }

            @Override
            public void onAnimationCancel(Animator arg0)
            {
            }

            @Override
            public void onAnimationRepeat(Animator arg0)
            {
            }
        });
        animator.start();
    }

    /**
     * Does nothing when load-more is off. TAP_TO_REFRESH and IDLE show the same views and differ
     * only in the prompt text. Both show the end-of-data text when noMoreData is set, and both
     * clear footerLoading so the next LOADING redraws.
     */
    private void updateFooterState()
    {
        if (!canLoadMore)
        {
            return;
        }
        switch (footerState)
        {
            case FOOTER_STATE_LOADING:
                // footerLoading keeps a repeated LOADING from resetting the footer views.
                if (!footerLoading)
                {
                    footerTextView.setText("加载中...");
                    footerLoading = true;
                    footerTextView.setVisibility(View.VISIBLE);
                    footerProgressBar.setVisibility(View.VISIBLE);
                }
                break;
            case FOOTER_STATE_TAP_TO_REFRESH:
                if (noMoreData)
                {
                    footerTextView.setText("没有更多数据了");
                    this.footerLoading = false;
                }
                else
                {
                    footerTextView.setText("点击加载");
                    this.footerLoading = false;
                }
                footerTextView.setVisibility(View.VISIBLE);
                footerProgressBar.setVisibility(View.GONE);
                footerView.setVisibility(View.VISIBLE);
                break;
            case FOOTER_STATE_IDLE:
                if (noMoreData)
                {
                    footerTextView.setText("没有更多数据了");
                    this.footerLoading = false;
                }
                else
                {
                    footerTextView.setText("更多");
                    this.footerLoading = false;
                }
                footerTextView.setVisibility(View.VISIBLE);
                footerProgressBar.setVisibility(View.GONE);
                footerView.setVisibility(View.VISIBLE);
                break;
        }
    }

    public void setOnRefreshListener(OnRefreshListener onRefreshListener)
    {
        // A null listener is ignored, so an existing listener cannot be cleared through this
        // setter.
        if (onRefreshListener != null)
        {
            this.onRefreshListener = onRefreshListener;
        }
    }

    public interface OnLoadMoreListener
    {
        public void onLoadMore();
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener)
    {
        // A null listener is ignored, so an existing listener cannot be cleared through this
        // setter.
        if (onLoadMoreListener != null)
        {
            this.onLoadMoreListener = onLoadMoreListener;
        }
    }

    /**
     * Hides the header through the IDLE animation. With resetPos, it also stamps the refresh time
     * and scrolls back to the first item.
     */
    public void finishRefresh(boolean resetPos)
    {
        this.headerState = HEADER_STATE_IDLE;
        updateHeaderState();
        if (resetPos)
        {
            this.lastRefreshTime = System.currentTimeMillis();
            this.firstVisibleItem = 0;
            setSelection(0);
        }
    }

    /**
     * Returns the footer to the resting state chosen by autoLoadMore, redraws its text and hides
     * the progress bar.
     */
    public void finishLoadMore(boolean append)
    {
        if (autoLoadMore)
        {
            this.footerState = FOOTER_STATE_IDLE;
        }
        else
        {
            this.footerState = FOOTER_STATE_TAP_TO_REFRESH;
        }
        updateFooterState();
    }

    /**
     * Returns the caller's adapter when the grid has wrapped it in a HeaderViewListAdapter for
     * headers and footers; otherwise returns the adapter as is.
     */
    public ListAdapter getOriginAdapter()
    {
        ListAdapter adapter = super.getAdapter();
        if ((adapter) instanceof HeaderViewListAdapter)
        {
            return ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        return adapter;
    }

    /**
     * With resetPos, a failed refresh marks the grid as having no more data, and a successful one
     * clears that mark.
     */
    public void finishRefreshWithLoadState(boolean resetPos, boolean refreshSuccess)
    {
        finishRefresh(resetPos);
        if (resetPos)
        {
            this.recordRefreshTime();
            this.setNoMoreData(!refreshSuccess);
        }
    }

    /**
     * With append, a failed load marks the grid as having no more data, and a successful one
     * clears that mark.
     */
    public void finishLoadMoreWithLoadState(boolean append, boolean loadSuccess)
    {
        this.finishLoadMore(append);
        if (append)
        {
            this.setNoMoreData(!loadSuccess);
        }
    }

    @Override
    protected void layoutChildren()
    {
        // Layout failures are swallowed so they do not crash the app
        try
        {
            super.layoutChildren();
        }
        catch (Exception e)
        {
        }
    }
}
