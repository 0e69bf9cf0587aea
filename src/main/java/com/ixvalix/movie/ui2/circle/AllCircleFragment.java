/*
 * Shows every circle in a pull-to-refresh list and passes each user action to a GroupListContract
 * presenter, which calls back into the view methods here with state changes and data. The
 * presenter must be injected through setPresenter before the page is entered or its view is
 * destroyed, because most callbacks use it without a null check. Loading starts in onPageEnter: it
 * calls presenter.onStart, which calls showLoading, which asks the presenter to load. Once data
 * has arrived, the loaded flag stops later page entries from reloading. Load-more is switched on
 * from the scroll listener only once the list is longer than the screen.
 */
package com.ixvalix.movie.ui2.circle;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.common.activity.NetStateFragment;
import com.ixvalix.common.component.RefreshListView;
import com.ixvalix.movie.data.bean.GroupInfo;
import com.ixvalix.movie.ui2.adapter.GroupListAdapter;

import java.util.List;

/**
 * 所有圈子界面
 */
public class AllCircleFragment extends NetStateFragment implements GroupListContract.GroupListView{

    private RefreshListView listView;
    private GroupListAdapter adapter;

    private GroupListContract.GroupListPresenter presenter;
    /**
     * Set by showGroups and appendGroups; while it is false, every onPageEnter starts the first
     * load again.
     */
    private boolean loaded = false;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.layout_list_nodiv, null);
        listView = (RefreshListView) view.findViewById(R.id.list);
        listView.setCanRefresh(true);
        listView.setOnRefreshListener(new com.ixvalix.component.refresh.RefreshListView.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // true marks this as a pull-to-refresh, so the presenter sends its refresh request
                // type and does not hide the loading state.
                presenter.loadGroups(true);
            }
        });
        View bottomView = inflater.inflate(R.layout.item_list_bottom, null);
        listView.setCustomNoDataView(bottomView);
        adapter = new GroupListAdapter(getContext());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Click positions include header rows, so headers are subtracted to get an index
                // into the presenter's list; with one header, a tap at position 3 opens group 2.
                int idx = position - listView.getHeaderViewsCount();
                presenter.openGroup(idx);
            }
        });
        listView.setScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Enable load-more only once the list is longer than the screen
                if (totalItemCount > visibleItemCount) {
                    // This runs on every scroll event while the list overflows, so the load-more
                    // listener is set again each time. presenter.onStop then passes the
                    // presenter's hasMore to setLoading, which sets the no-more-data flag.
                    listView.setCanLoadMore(true);
                    listView.setOnLoadMoreListener(new com.ixvalix.component.refresh.RefreshListView.OnLoadMoreListener() {
                        @Override
                        public void onLoadMore() {
                            presenter.loadMore();
                        }
                    });
                    presenter.onStop();
                }
            }
        });

        return view;
    }

    @Override
    protected String getPageName() {
        return "AllCircleFragment";
    }

    @Override
    public void onPageEnter() {
        if (presenter != null && !loaded) presenter.onStart();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes the presenter's callbacks from the data manager, so responses that arrive after
        // the view is gone are not delivered.
        presenter.onRelease();
    }

    @Override
    public void onPageLeave() {

    }

    @Override
    public void setPresenter(GroupListContract.GroupListPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showLoading() {
        // Instead of drawing anything, this starts the non-refresh load; the presenter hides the
        // loading state when its request call returns true.
        presenter.loadGroups(false);
    }

    @Override
    public void hideLoading() {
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
    public void setLoading(boolean isLoading) {
        // setLoading receives the presenter's hasMore from onStop, so false here marks the list as
        // having no more data.
        listView.setNoMoreData(!isLoading);
    }

    @Override
    public void setState(boolean isSuccess, boolean hasMore) {
        listView.finishRefresh(isSuccess);
    }

    @Override
    public void setFlags(boolean isSuccess, boolean hasMore) {
        listView.finishLoadMoreWithMoreFlag(isSuccess, hasMore);
    }

    @Override
    public void showGroups(List<GroupInfo> groups, boolean hasMore) {
        loaded = true;
        // Ends the refresh indicator as successful and enables load-more only while the reply
        // reports more pages.
        listView.finishRefreshWithMoreFlag(true, hasMore);
        listView.setCanLoadMore(hasMore);
        if (adapter != null)
            adapter.setData(groups);
    }

    @Override
    public void appendGroups(List<GroupInfo> groups, boolean hasMore) {
        loaded = true;
        // The presenter passes its whole accumulated list, not just the new page, so setData
        // replaces the adapter contents. This method can only turn load-more off, never on.
        listView.finishLoadMoreWithMoreFlag(true, hasMore);
        if(!hasMore) listView.setCanLoadMore(false);
        if (adapter != null)
            adapter.setData(groups);
    }
}
