package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Stand-in for XRecyclerView (not served; some of its calls are shrunken: b_2 is the loading
 * listener with J_ = refresh and i = load more, d_2 the span size listener, z = loadMoreComplete,
 * A = refreshComplete). A RecyclerView with a refresh header and a load-more footer: pulling
 * down at the top and letting go refreshes, scrolling to the end loads more, until the caller
 * says there is no more.
 */
public class XRecyclerView extends RecyclerView {

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    public interface b_2 {
        void J_();

        void i();
    }

    public interface d_2 {
        int c(int position);
    }

    private static final int TYPE_HEADER = -1001;
    private static final int TYPE_FOOTER = -1002;

    private boolean pullRefreshEnabled = true;
    private boolean loadingMoreEnabled = true;
    private boolean refreshing;
    private boolean loadingMore;
    private boolean noMore;
    private LoadingListener loadingListener;
    private d_2 spanSizeListener;
    private WrapAdapter wrapAdapter;
    private TextView header;
    private TextView footer;
    private float downY = -1;

    public XRecyclerView(Context context) {
        this(context, null);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        header = makeStatusView();
        footer = makeStatusView();
        updateStatusViews();
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == SCROLL_STATE_IDLE && isAtEnd()) {
                    startLoadMore();
                }
            }
        });
    }

    private TextView makeStatusView() {
        TextView view = new TextView(getContext());
        view.setGravity(Gravity.CENTER);
        view.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }

    private void updateStatusViews() {
        header.setText("刷新中...");
        header.setVisibility(refreshing ? VISIBLE : GONE);
        footer.setText(noMore ? "没有更多了" : "加载中...");
        footer.setVisibility(loadingMore || noMore ? VISIBLE : GONE);
    }

    private boolean isAtEnd() {
        LayoutManager manager = getLayoutManager();
        // Only a LinearLayoutManager (or the GridLayoutManager that extends it) can reach the end
        // here, so a StaggeredGridLayoutManager never loads more, unlike XRecyclerView, which also
        // finds the last visible item of a staggered grid.
        return manager instanceof LinearLayoutManager && wrapAdapter != null
                && ((LinearLayoutManager) manager).findLastVisibleItemPosition() >= wrapAdapter.getItemCount() - 1;
    }

    private void startLoadMore() {
        if (loadingMoreEnabled && !loadingMore && !refreshing && !noMore && loadingListener != null) {
            loadingMore = true;
            updateStatusViews();
            loadingListener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = e.getY();
        } else if (e.getActionMasked() == MotionEvent.ACTION_UP && downY >= 0) {
            boolean atTop = !canScrollVertically(-1);
            // Refreshing starts only when the finger lifts after a drag down of more than a sixth
            // of this view's height, with no header following the finger, unlike XRecyclerView,
            // whose arrow header moves with the drag and refreshes when released past the header's
            // own height.
            if (pullRefreshEnabled && atTop && e.getY() - downY > getHeight() / 6f && !refreshing && loadingListener != null) {
                refreshing = true;
                updateStatusViews();
                loadingListener.onRefresh();
            }
            downY = -1;
        }
        return super.onTouchEvent(e);
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
        notifyWrapper();
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        loadingMoreEnabled = enabled;
        notifyWrapper();
    }

    /**
     * The style is ignored in this stub, unlike XRecyclerView, which applies it to the refresh
     * header's progress indicator.
     */
    public void setRefreshProgressStyle(int style) {
    }

    /**
     * Ignored here too, where XRecyclerView applies the style to the load-more footer's progress
     * indicator.
     */
    public void setLoadingMoreProgressStyle(int style) {
    }

    public void setLoadingListener(LoadingListener listener) {
        loadingListener = listener;
    }

    public void setLoadingListener(final b_2 listener) {
        loadingListener = new LoadingListener() {
            @Override
            public void onRefresh() {
                listener.J_();
            }

            @Override
            public void onLoadMore() {
                listener.i();
            }
        };
    }

    public void setSpanSizeLookupListener(d_2 listener) {
        spanSizeListener = listener;
        setSpanSizeLookup(getLayoutManager());
    }

    public void refreshComplete() {
        refreshing = false;
        updateStatusViews();
    }

    public void loadMoreComplete() {
        loadingMore = false;
        updateStatusViews();
    }

    public void setNoMore(boolean noMore) {
        this.noMore = noMore;
        loadingMore = false;
        updateStatusViews();
    }

    /** The positions before the first item of the caller's adapter. */
    public int getHeaderCount() {
        return pullRefreshEnabled ? 1 : 0;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        wrapAdapter = new WrapAdapter(adapter);
        super.setAdapter(wrapAdapter);
    }

    @Override
    public void setLayoutManager(LayoutManager layout) {
        super.setLayoutManager(layout);
        setSpanSizeLookup(layout);
    }

    private void setSpanSizeLookup(LayoutManager layout) {
        if (layout instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) layout;
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (wrapAdapter == null || wrapAdapter.isStatusPosition(position)) {
                        return grid.getSpanCount();
                    }
                    return spanSizeListener != null ? spanSizeListener.c(position - getHeaderCount()) : 1;
                }
            });
        }
    }

    private void notifyWrapper() {
        if (wrapAdapter != null) {
            wrapAdapter.notifyDataSetChanged();
        }
    }

    private class WrapAdapter extends Adapter<ViewHolder> {
        private final Adapter adapter;

        WrapAdapter(Adapter adapter) {
            this.adapter = adapter;
            adapter.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    notifyItemRangeChanged(positionStart + getHeaderCount(), itemCount);
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                    notifyItemRangeChanged(positionStart + getHeaderCount(), itemCount, payload);
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    notifyItemRangeInserted(positionStart + getHeaderCount(), itemCount);
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    notifyItemRangeRemoved(positionStart + getHeaderCount(), itemCount);
                }

                @Override
                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    notifyDataSetChanged();
                }
            });
        }

        boolean isStatusPosition(int position) {
            return position < getHeaderCount() || (loadingMoreEnabled && position == getItemCount() - 1);
        }

        @Override
        public int getItemCount() {
            return getHeaderCount() + adapter.getItemCount() + (loadingMoreEnabled ? 1 : 0);
        }

        @Override
        public int getItemViewType(int position) {
            if (position < getHeaderCount()) {
                return TYPE_HEADER;
            } else if (isStatusPosition(position)) {
                return TYPE_FOOTER;
            }
            return adapter.getItemViewType(position - getHeaderCount());
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_HEADER || viewType == TYPE_FOOTER) {
                View view = viewType == TYPE_HEADER ? header : footer;
                if (view.getParent() != null) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                return new ViewHolder(view) {
                };
            }
            return adapter.onCreateViewHolder(parent, viewType);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(ViewHolder holder, int position) {
            if (!isStatusPosition(position)) {
                adapter.onBindViewHolder(holder, position - getHeaderCount());
            }
        }
    }
}
