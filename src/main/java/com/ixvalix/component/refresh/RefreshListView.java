/*
 * Extends a ListView with an optional pull-to-refresh header and an optional load-more footer,
 * each driven by a small state machine over the NOR, PULL, RELEASE and REFRESH constants. While
 * the list sits at its top, touch moves take refreshState from normal to pull to release. Lifting
 * the finger in release enters refresh, which animates the header and then calls
 * OnRefreshListener. The footer starts loading when a scroll settles near the end or when it is
 * tapped, calls OnLoadMoreListener, and returns to idle through finishLoadMore. A running refresh
 * blocks load-more, and callers must end each cycle with the matching finish method.
 */
package com.ixvalix.component.refresh;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixvalix.component.ResourceIds;

@SuppressWarnings("unused")
public class RefreshListView extends ListView implements AbsListView.OnScrollListener {

    /**
     * The header uses all four states. The footer uses only NOR_STATE and PULL_STATE, where
     * PULL_STATE means a load is running.
     */
    private final static int NOR_STATE = 0; //正常
    private final static int PULL_STATE = 1; //下拉
    private final static int RELEASE_STATE = 2; //释放
    private final static int REFRESH_STATE = 3; //刷新

    private int refreshState = NOR_STATE; //刷新状态
    private int loadMoreState = NOR_STATE; //更多状态

    private OnRefreshListener refreshListener; //下拉刷新
    private OnLoadMoreListener loadMoreListener; //加载更多

    private boolean canRefresh = false;
    private boolean canLoadMore = false;
    /**
     * Page size for the auto-load threshold in onScrollStateChanged. A load starts once the
     * visible range comes within a fifth of this many items of the end.
     */
    private int loadPageCount = 20;
    /**
     * While this is true, neither a tap nor a scroll starts a load, and the idle footer shows the
     * no-more-data text.
     */
    private boolean noMoreData = false;

    private LinearLayout headerView;
    private int headerWidth;
    private int headerHeight;
    private ProgressBar headerProgressBar;
    private TextView headerTipsTextView;
    private ViewGroup footerView;
    private ProgressBar footerProgressBar;
    private TextView footerTipsTextView;
    /**
     * Only createFooterView attaches this view, so it must be set before setCanLoadMore(true) to
     * appear.
     */
    private View customNoDataView = null;

    private AbsListView.OnScrollListener scrollListener;
    /**
     * Cached from the latest onScroll call. lastVisibleItem is one past the last visible position.
     */
    private int firstVisibleItem;
    private int lastVisibleItem;
    private int totalItemCount;
    /**
     * Y of the point where the pull gesture began. Every header distance is measured from it.
     */
    private int touchStartY;
    private boolean touchStarted;

    public RefreshListView(Context context) {
        super(context);
        initView(context);
    }

    public RefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public RefreshListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        setOverScrollMode(View.OVER_SCROLL_NEVER);
        setOnScrollListener(this);
    }

    /**
     * Enabling inflates and adds a new header. Disabling hides and removes the existing one.
     * Because the method returns early when the flag is unchanged, a first call with false does
     * nothing.
     */
    public void setCanRefresh(boolean canRefresh) {
        if (this.canRefresh != canRefresh) {
            this.canRefresh = canRefresh;
            if (this.canRefresh) {
                createHeaderView();
            } else {
                headerView.setVisibility(View.GONE);
                removeHeaderView(headerView);
            }
        }
    }

    /**
     * Disabling also detaches the custom no-data view from the old footer, so a later enable can
     * add it to the newly inflated footer.
     */
    public void setCanLoadMore(boolean canLoadMore) {
        if (this.canLoadMore != canLoadMore) {
            this.canLoadMore = canLoadMore;
            if (this.canLoadMore) {
                createFooterView();
            } else {
                footerView.setVisibility(View.GONE);
                if(customNoDataView != null){
                    footerView.removeView(customNoDataView);
                }
                removeFooterView(footerView);
            }
        }
    }

    public void setLoadPageCount(int count){
        loadPageCount = count;
    }

    public void setCustomNoDataView(View v){
        customNoDataView = v;
    }

    private void createHeaderView() {
        // The header is inflated without a parent, so its root has no layout params, and
        // measureView falls back to MATCH_PARENT width and WRAP_CONTENT height.
        headerView = (LinearLayout) LayoutInflater.from(getContext()).inflate(ResourceIds.Layout2.pull_to_refresh_head, null);
        headerProgressBar = (ProgressBar) headerView.findViewById(ResourceIds.Id.head_progressBar);
        headerTipsTextView = (TextView) headerView.findViewById(ResourceIds.Id.head_tipsTextView);
        measureView(headerView);
        // headerHeight is the header's natural height. The idle state pads it by -headerHeight/2
        // at the top and at the bottom, so its drawn height becomes zero.
        headerHeight = headerView.getMeasuredHeight();
        headerWidth = headerView.getMeasuredWidth();
        addHeaderView(headerView, null, false);
        refreshState = NOR_STATE;
        // The header is not laid out yet, so its height is 0 and animateHeaderPadding runs a
        // zero-length animation from -headerHeight. Its end callback then applies the collapsed
        // padding.
        updateHeaderState();
    }

    /**
     * Measures a view that has not been laid out. The width comes from getChildMeasureSpec against
     * an empty parent spec. The height is exact when the params hold a positive pixel size;
     * otherwise it is unspecified, so the view takes its content height.
     */
    private void measureView(View child) {
        ViewGroup.LayoutParams p = child.getLayoutParams();
        if (p == null) {
            p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
        int lpHeight = p.height;
        int childHeightSpec;
        if (lpHeight > 0) {
            childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);
        } else {
            childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }
        child.measure(childWidthSpec, childHeightSpec);
    }

    private void createFooterView() {
        footerView = (ViewGroup) LayoutInflater.from(getContext()).inflate(ResourceIds.Layout2.pull_to_refresh_load_more_old, null);
        footerProgressBar = (ProgressBar) footerView.findViewById(ResourceIds.Id.pull_to_refresh_progress);
        footerTipsTextView = (TextView) footerView.findViewById(ResourceIds.Id.load_more);
        // Taps start a load only when no refresh is running, no load is already under way and
        // noMoreData is false. These are the same checks the scroll trigger applies.
        footerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ((canRefresh && refreshState == REFRESH_STATE)) {
                    return;
                }
                if (canLoadMore && loadMoreState != PULL_STATE && !noMoreData) {
                    loadMoreState = PULL_STATE;
                    updateFooterState();
                    if (loadMoreListener != null) {
                        loadMoreListener.onLoadMore();
                    }
                }
            }
        });
        // The custom view is added once and sized to fill the footer. updateFooterState then
        // switches its visibility against the tips text.
        if(customNoDataView != null){
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            footerView.addView(customNoDataView, lp);
        }
        addFooterView(footerView);
        loadMoreState = NOR_STATE;
        updateFooterState();
    }

    /**
     * Outside scroll callbacks must come through here, because initView registers this class as
     * the list's own OnScrollListener. Each callback is forwarded after the class's own handling.
     */
    public void setScrollListener(AbsListView.OnScrollListener listener){
        scrollListener = listener;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        this.firstVisibleItem = firstVisibleItem;
        // With positions 0 to 9 visible, this is 0 + 10 = 10.
        this.lastVisibleItem = firstVisibleItem + visibleItemCount;
        this.totalItemCount = totalItemCount;
        if(scrollListener != null){
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
            // With the default page size of 20 the threshold is total − 4. With 50 items, a load
            // starts when the list goes idle with lastVisibleItem at 46 or more. Header and footer
            // rows count in both values.
            if (lastVisibleItem >= totalItemCount - loadPageCount * 0.2) {
                if (!(canRefresh && refreshState == REFRESH_STATE)
                        && canLoadMore && loadMoreState != PULL_STATE && !noMoreData) {
                    loadMoreState = PULL_STATE;
                    updateFooterState();
                    if (loadMoreListener != null) {
                        loadMoreListener.onLoadMore();
                    }
                }
            }
        }
        if(scrollListener != null){
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if(canRefresh){
            if (refreshState == REFRESH_STATE) {
                return super.onTouchEvent(ev);
            }
            if(canLoadMore){
                if(loadMoreState == PULL_STATE){
                    return super.onTouchEvent(ev);
                }
            }
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    // A pull can begin only while position 0, the header, is at the top of the
                    // list. The start Y is taken at ACTION_DOWN, or at the first move seen there
                    // if the list reached the top during the drag.
                    if (firstVisibleItem == 0) {
                        touchStarted = true;
                        touchStartY = (int) ev.getY();
                    }
                }
                break;

                case MotionEvent.ACTION_MOVE: {
                    int y = (int) ev.getY();
                    if (firstVisibleItem == 0) {
                        if(!touchStarted){
                            touchStarted = true;
                            touchStartY = y;
                        }
                    }
                    if (touchStarted) {
                        if (refreshState == NOR_STATE) {
                            if (y - touchStartY > 0) {
                                refreshState = PULL_STATE;
                                updateHeaderState();
                            }
                        } else if (refreshState == PULL_STATE) {
                            // Holding the selection at 0 keeps the list pinned at the top, so the
                            // drag stretches the header instead of scrolling.
                            setSelection(0);
                            // The drag distance is damped by 3. With headerHeight 120, RELEASE is
                            // reached after a 360 px drag, and moving back to 359 px returns to
                            // PULL.
                            if ((y - touchStartY) / 3 >= headerHeight) {
                                refreshState = RELEASE_STATE;
                                updateHeaderState();
                            } else if (y - touchStartY <= 0) {
                                refreshState = NOR_STATE;
                                updateHeaderState();
                            }
                        } else if (refreshState == RELEASE_STATE) {
                            setSelection(0);
                            if ((y - touchStartY) / 3 < headerHeight && (y - touchStartY) > 0) {
                                refreshState = PULL_STATE;
                                updateHeaderState();
                            } else if (y - touchStartY <= 0) {
                                refreshState = NOR_STATE;
                                updateHeaderState();
                            }
                        }
                        if (refreshState == PULL_STATE) {
                            // Top and bottom each get half of (drag / 3 − headerHeight), so the
                            // header's total height tracks drag / 3. For example, a 180 px drag on
                            // a 120 px header gives −30 on each side and a 60 px header.
                            headerView.setPadding(0, (-1 * headerHeight + (y - touchStartY) / 3) / 2, 0, (-1 * headerHeight + (y - touchStartY) / 3) / 2);
                        } else if (refreshState == RELEASE_STATE) {
                            headerView.setPadding(0, ((y - touchStartY) / 3 - headerHeight) / 2, 0, ((y - touchStartY) / 3 - headerHeight) / 2);
                        }
                    }
                }
                break;

                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP: {
                    // Up or cancel in PULL collapses the header. In RELEASE it enters REFRESH,
                    // whose animation ends by calling onRefresh.
                    if (refreshState != NOR_STATE) {
                        if (refreshState == PULL_STATE) {
                            refreshState = NOR_STATE;
                            updateHeaderState();
                        } else if (refreshState == RELEASE_STATE) {
                            refreshState = REFRESH_STATE;
                            updateHeaderState();
                        }
                    }
                    // Cleared so the next gesture must find the list at its top again before it
                    // can pull.
                    touchStarted = false;
                }
                break;
            }
        }
        // Every event still reaches ListView, so normal scrolling and clicks go on working while
        // the header reacts.
        return super.onTouchEvent(ev);
    }

    /**
     * Shows refreshState on the header. Only NOR and REFRESH animate the padding, and their final
     * steps run from the animation's end callback.
     */
    private void updateHeaderState() {
        if(canRefresh){
            switch (refreshState) {
                case NOR_STATE:
                    animateHeaderPadding(new Runnable() {
                        @Override
                        public void run() {
                            headerView.setPadding(0, -1 * headerHeight / 2, 0, -1 * headerHeight / 2);
                            Drawable an = headerProgressBar.getIndeterminateDrawable();
                            if (an instanceof AnimationDrawable) {
                                ((AnimationDrawable) an).stop();
                                ((AnimationDrawable) an).selectDrawable(0);
                            }
                        }
                    });
                    break;
                case PULL_STATE: {
                    if (headerProgressBar.getIndeterminateDrawable() instanceof AnimationDrawable) {
                        ((AnimationDrawable) headerProgressBar.getIndeterminateDrawable()).stop();
                    }
                    // Stops the drawable a second time on a later pass of the message loop, in
                    // addition to the immediate stop above.
                    getHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (headerProgressBar.getIndeterminateDrawable() instanceof AnimationDrawable) {
                                ((AnimationDrawable) headerProgressBar.getIndeterminateDrawable()).stop();
                            }
                        }
                    }, 0);
                    headerTipsTextView.setText("下拉刷新");
                }
                break;
                case RELEASE_STATE:
                    if (headerProgressBar.getIndeterminateDrawable() instanceof AnimationDrawable) {
                        ((AnimationDrawable) headerProgressBar.getIndeterminateDrawable()).stop();
                    }
                    headerTipsTextView.setText("放开刷新");
                    break;

                case REFRESH_STATE:
                    animateHeaderPadding(new Runnable() {
                        @Override
                        public void run() {
                            if (headerProgressBar.getIndeterminateDrawable() instanceof AnimationDrawable) {
                                ((AnimationDrawable) headerProgressBar.getIndeterminateDrawable()).start();
                            }
                            headerTipsTextView.setText("加载中...");
                            if (refreshListener != null) {
                                // onRefresh fires only once the header animation has finished.
                                refreshListener.onRefresh();
                            }
                        }
                    });
                    break;
            }
        }
    }

    private void animateHeaderPadding(final Runnable runnable) {
        // currPadding is how far the header's current height is above its natural height. Above
        // zero, it shrinks back to natural height at 180 ms per headerHeight of distance.
        // Otherwise it closes to −headerHeight within 300 ms. For example, with headerHeight 120
        // and a current height of 60, currPadding is −60 and the close takes (−60 + 120) × 300 /
        // 120 = 150 ms.
        int currPadding = headerView.getHeight() - headerHeight;
        ValueAnimator anim = new ValueAnimator();
        if (currPadding > 0) {
            anim.setIntValues(currPadding, 0);
            anim.setDuration(currPadding * 180 / headerHeight);
        } else {
            anim.setIntValues(currPadding, -1 * headerHeight);
            anim.setDuration((currPadding + headerHeight) * 300 / headerHeight);
        }
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int padding = (Integer) animation.getAnimatedValue();
                headerView.setPadding(0, padding / 2, 0, padding / 2);
            }
        });
        anim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The follow-up runs when the animation ends, which per ValueAnimator also happens
                // after a cancel.
                runnable.run();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        anim.start();
    }

    /**
     * When idle, the text depends on noMoreData, and a custom no-data view, if present, is shown
     * in place of the text. While loading, the text and spinner show and the custom view is
     * hidden.
     */
    private void updateFooterState() {
        if(canLoadMore){
            switch (loadMoreState) {
                case NOR_STATE:
                    if(noMoreData){
                        footerTipsTextView.setText("没有更多数据了");
                    }else{
                        footerTipsTextView.setText("更多");
                    }
                    if(customNoDataView != null){
                        customNoDataView.setVisibility(View.VISIBLE);
                        footerTipsTextView.setVisibility(GONE);
                    }else{
                        footerTipsTextView.setVisibility(View.VISIBLE);
                    }
                    footerProgressBar.setVisibility(View.GONE);
                    break;
                case PULL_STATE:
                    footerTipsTextView.setText("加载中...");
                    if(customNoDataView != null){
                        customNoDataView.setVisibility(View.GONE);
                    }
                    footerTipsTextView.setVisibility(View.VISIBLE);
                    footerProgressBar.setVisibility(View.VISIBLE);
                    break;
                case REFRESH_STATE:
                    break;
            }
        }
    }

    /**
     * This has an effect only once a footer exists, that is, after setCanLoadMore(true).
     */
    public void setBottomViewTransparent(boolean transparent){
        if(footerView != null){
            if(transparent){
                footerView.setBackgroundColor(getResources().getColor(ResourceIds.Color2.transparent));
            }else{
                footerView.setBackgroundColor(getResources().getColor(ResourceIds.Color2.color_white_activity_bg2));
            }
        }
    }

    /**
     * Starts a refresh from code, but only when both header and footer are idle. It scrolls to the
     * top, marks REFRESH, starts the spinner, animates the header padding to zero over 300 ms and
     * then calls onRefresh.
     */
    public void startRefresh() {
        if(canRefresh){
            if (refreshState != NOR_STATE || loadMoreState != NOR_STATE) {
                return;
            }
            smoothScrollToPositionFromTop(0, 0);
            refreshState = REFRESH_STATE;
            Drawable an = headerProgressBar.getIndeterminateDrawable();
            if (an instanceof AnimationDrawable) {
                ((AnimationDrawable) an).start();
            }
            headerTipsTextView.setText("加载中...");
            ValueAnimator anim = new ValueAnimator();
            int currPadding = headerView.getPaddingTop();
            anim.setIntValues(currPadding, 0);
            anim.setDuration(300);
            anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int padding = (Integer) animation.getAnimatedValue();
                    headerView.setPadding(0, padding / 2, 0, padding / 2);
                }
            });
            anim.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (refreshListener != null) {
                        refreshListener.onRefresh();
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            anim.start();
        }
    }

    /**
     * After onRefresh, the caller must call finishRefresh or finishRefreshWithMoreFlag. Until then
     * the list stays in REFRESH, pulls are ignored and load-more is refused.
     */
    public interface OnRefreshListener {
        void onRefresh();
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    /**
     * loadMoreState stays at PULL until finishLoadMore or finishLoadMoreWithMoreFlag is called,
     * and no further load starts in the meantime.
     */
    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    /**
     * On success this also jumps to position 0 and resets the cached firstVisibleItem, so a new
     * pull can start without waiting for onScroll.
     */
    public void finishRefresh(boolean success) {
        refreshState = NOR_STATE;
        updateHeaderState();
        if (success) {
            firstVisibleItem = 0;
            setSelection(0);
        }
    }

    /**
     * noMoreData changes only on success; a failed refresh keeps the previous flag.
     */
    public void finishRefreshWithMoreFlag(boolean success, boolean hasMoreData) {
        refreshState = NOR_STATE;
        updateHeaderState();
        if (success) {
            firstVisibleItem = 0;
            setSelection(0);
            setNoMoreData(!hasMoreData);
        }
    }

    /**
     * success is not read, and the footer returns to idle either way.
     */
    public void finishLoadMore(boolean success) {
        loadMoreState = NOR_STATE;
        updateFooterState();
    }

    /**
     * The flag is set directly rather than through setNoMoreData, so the footer is redrawn only
     * once.
     */
    public void finishLoadMoreWithMoreFlag(boolean success, boolean hasMoreData) {
        loadMoreState = NOR_STATE;
        noMoreData = !hasMoreData;
        updateFooterState();
    }

    /**
     * The footer is redrawn only when the flag actually changes.
     */
    public void setNoMoreData(boolean flag){
        if(noMoreData != flag){
            noMoreData = flag;
            updateFooterState();
        }
    }

    @Override
    protected void layoutChildren() {
        // layout errors are swallowed to avoid crashing on adapter inconsistencies
        try {
            super.layoutChildren();
        }catch (Exception e){

        }
    }
}
