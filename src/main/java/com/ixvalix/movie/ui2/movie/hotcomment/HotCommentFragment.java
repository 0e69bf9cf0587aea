/*
 * Shows one tab of hot comments in a pull-to-refresh list, forwards refresh, load-more, item
 * clicks and praise taps to its HotCommentPresenter, and renders whatever the presenter hands
 * back. orderBy comes from the fragment arguments and is sent with every page request, so each
 * instance lists one ordering. The presenter injects itself through setPresenter when it is
 * constructed, is started from onPageEnter or onRetry, and is released in onDestroyView.
 * Page-level states go through the base class's setNetState codes, while list-end state is set
 * directly on RefreshListView.
 */
package com.ixvalix.movie.ui2.movie.hotcomment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.common.activity.NetStateFragment;
import com.ixvalix.common.component.RefreshListView;
import com.ixvalix.movie.data.bean.CommentDynamic;
import com.ixvalix.movie.data.manager.EventLogger;
import com.ixvalix.movie.AppNavigator;
import com.ixvalix.movie.ui2.adapter.CommentAdapter;

import java.util.List;

public class HotCommentFragment extends NetStateFragment implements CommentAdapter.OnCommentPraiseListener, CommentAdapter.OnExpandListener, HotCommentContract.HotCommentView {

    private RefreshListView listView;
    private CommentAdapter adapter;
    /**
     * Ordering key sent with every refresh and loadMore call; it is read once in createContentView
     * and stays fixed afterwards.
     */
    private int orderBy;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.fragment_recommend_dfan_hot_comment, null);

        // The arguments must contain "orderBy";
        // RecommendDFanHotCommentGroupFragment.createFragments sets it for each tab.
        orderBy = getArguments().getInt("orderBy");

        adapter = new CommentAdapter(getContext());
        adapter.setListener(this);
        adapter.setExpandListener(this);

        listView = (RefreshListView) view.findViewById(R.id.list);
        listView.setCanRefresh(true);
        listView.setOnRefreshListener(new com.ixvalix.component.refresh.RefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull-to-refresh passes true, so the presenter uses action id 2, and a failure
                // lands in setState rather than showEmpty.
                presenter.refresh(true, orderBy);
            }
        });

        View noDataView = inflater.inflate(R.layout.item_list_bottom, null);
        listView.setCustomNoDataView(noDataView);

        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list can have header rows, and the presenter indexes its own comment list
                // from zero. With one header, tapping adapter position 3 opens comment 2.
                position = position - listView.getHeaderViewsCount();
                presenter.onCommentItemClick(parent, view, position, id);
            }

        });

        listView.setScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Load-more is only switched on once the content overflows the screen, so a short
                // list never shows a load-more footer.
                if (totalItemCount > visibleItemCount) {
                    listView.setCanLoadMore(true);
                    listView.setOnLoadMoreListener(new com.ixvalix.component.refresh.RefreshListView.OnLoadMoreListener() {
                        @Override
                        public void onLoadMore() {
                            presenter.loadMore(orderBy);
                        }
                    });
                    // presenter.onStop calls back into setLoading(hasMore), which syncs the
                    // no-more-data footer with the last response. This runs on every scroll event
                    // while the list overflows.
                    presenter.onStop();
                }
            }
        });

        return view;
    }

    @Override
    protected String getPageName() {
        // Each tab gets its own page name, for example orderBy 2 gives
        // "RecommendDFanHotCommentFragment2".
        return "RecommendDFanHotCommentFragment" + orderBy;
    }

    @Override
    public void onRetry() {
        super.onRetry();

        // Unlike onPageEnter, a retry restarts the presenter even after a first page has loaded.
        if (presenter != null) {
            presenter.onStart();
        }
    }

    @Override
    public void onPageEnter() {
        // loaded becomes true only in showFirstPage, so returning to a tab that already has data
        // does not request it again.
        if (presenter != null && !loaded) {
            presenter.onStart();
        }
    }

    @Override
    public void onPageLeave() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Drops the presenter's pending request callbacks and its MovieDataManager listener so no
        // response reaches this released view.
        presenter.onRelease();
    }

    /**
     * Set by showFirstPage; guards onPageEnter against reloading.
     */
    private boolean loaded = false;
    private HotCommentContract.HotCommentPresenter presenter;

    @Override
    public void setPresenter(HotCommentContract.HotCommentPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showLoading() {
        // The presenter calls this from onStart. Here it triggers a non-pull refresh (action id
        // 1), whose failure goes to showEmpty.
        presenter.refresh(false, orderBy);
    }

    @Override
    public void hideLoading() {
        // The presenter calls this when the initial refresh request was accepted.
        setNetState(0);
    }

    @Override
    public void showError() {
        setNetState(3);
    }

    @Override
    public void showEmpty() {
        setNetState(1);
    }

    @Override
    public void showContent() {
        setNetState(2);
    }

    @Override
    public void setLoading(boolean loadMore) {
        // Called with the presenter's hasMore, so the footer shows no more data exactly when
        // hasMore is false.
        listView.setNoMoreData(!loadMore);
    }

    @Override
    public void setState(boolean success, boolean hasMore) {
        // Only the refresh indicator is stopped; hasMore is not used here.
        listView.finishRefresh(success);
    }

    @Override
    public void setFlags(boolean success, boolean hasMore) {
        // Ends a load-more, passing the last known hasMore so the footer state is kept after a
        // failure.
        listView.finishLoadMoreWithMoreFlag(success, hasMore);
    }

    @Override
    public void showFirstPage(List<CommentDynamic> comments, int nextIndex, boolean hasMore) {
        // Marks the tab as loaded so later page entries skip onStart.
        loaded = true;
        listView.finishRefreshWithMoreFlag(true, hasMore);

        // Load-more follows the server's hasMore for the first page, independent of the overflow
        // check in onScroll.
        listView.setCanLoadMore(hasMore);
        if (hasMore) {
            listView.setOnLoadMoreListener(new com.ixvalix.component.refresh.RefreshListView.OnLoadMoreListener() {

                @Override
                public void onLoadMore() {
                    presenter.loadMore(orderBy);
                }

            });
        }

        if (adapter != null) {
            adapter.setComments(comments);
        }
    }

    @Override
    public void showMorePage(List<CommentDynamic> comments, int nextIndex, boolean hasMore) {
        // Load-more is turned off only when the server says there is nothing more. Otherwise it
        // stays as it was.
        listView.finishLoadMoreWithMoreFlag(true, hasMore);
        if (!hasMore) {
            listView.setCanLoadMore(false);
        }
        // The presenter sends its whole accumulated list, so the adapter gets every entry again,
        // not just the new page.
        if (comments != null) {
            adapter.setComments(comments);
        }
    }

    @Override
    public void showComments(List<CommentDynamic> comments) {
        if (comments != null) {
            adapter.setComments(comments);
        }
    }

    @Override
    public void openComment(CommentDynamic comment) {
        // 日志记录
        EventLogger.logEvent(getContext(), "hotcomment_click");

        // Reached from presenter.onCommentItemClick after the header offset was removed.
        AppNavigator.openCommentDynamic(comment, getContext());
    }

    @Override
    public void onPraiseClick(View view, CommentDynamic comment) {
        presenter.praiseComment(view, comment, getContext());

        // 日志记录
        EventLogger.logEvent(getContext(), "hotcomment_like");
    }

    @Override
    public void onExpandChanged() {
        // 日志记录
        EventLogger.logEvent(getContext(), "hotcomment_viewmore");
    }

}
