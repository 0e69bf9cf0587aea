/*
 * Lists circles in a pull-to-refresh, load-more recycler so the user can pick one, with a check
 * mark on the currently chosen group. Refresh and load-more callbacks from the recycler go to the
 * injected GroupListContract presenter. The presenter's results come back through the view methods
 * here, which stop the recycler's indicators and hand the list to the adapter. Picking a group
 * returns it to the host activity as the "groupInfo" extra with RESULT_OK and finishes that
 * activity. setGroupId has to run before the content view is created, because that is the only
 * place the id is copied into the adapter.
 */
package com.ixvalix.movie.ui2.circle;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.common.activity.NetStateFragment;
import com.ixvalix.movie.data.bean.GroupInfo;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.List;

public class CircleSelectFragment extends NetStateFragment implements GroupListContract.GroupListView, GroupAdapter.OnGroupClickListener, XRecyclerView.LoadingListener {

    private LinearLayoutManager layoutManager;
    private XRecyclerView recyclerView;
    private GroupAdapter adapter;

    private GroupListContract.GroupListPresenter presenter;
    /**
     * Only showGroups sets it; while it is false, each page entry starts the first load again.
     */
    private boolean loaded = false;

    private int groupId;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.layout_recyclerview, null);
        recyclerView = (XRecyclerView) view.findViewById(R.id.recycler_view);
        recyclerView.setPullRefreshEnabled(true);
        recyclerView.setLoadingMoreEnabled(true);
        recyclerView.setRefreshProgressStyle(22);
        recyclerView.setLoadingMoreProgressStyle(7);

        recyclerView.setLoadingListener(this);

        layoutManager = new LinearLayoutManager(getActivity());
        adapter = new GroupAdapter(getActivity());
        adapter.setOnGroupClickListener(this);
        // groupId is copied here once, so a later setGroupId does not reach the adapter.
        adapter.setChosenGroupId(groupId);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        return view;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    @Override
    protected String getPageName() {
        return "AllCircleListFragment";
    }

    @Override
    public void onPageEnter() {
        if (presenter != null && !loaded) presenter.onStart();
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
        if (presenter != null)
            presenter.loadGroups(false);
    }

    @Override
    public void onRetry() {
        super.onRetry();
        // After the base class's retry handling, the first load is requested again through
        // showLoading.
        showLoading();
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
    }

    @Override
    public void setState(boolean isSuccess, boolean hasMore) {
        // The success and hasMore flags are both ignored; only the refresh indicator is stopped.
        recyclerView.refreshComplete();
    }

    @Override
    public void setFlags(boolean isSuccess, boolean hasMore) {
        recyclerView.loadMoreComplete();
    }

    @Override
    public void showGroups(List<GroupInfo> groups, boolean hasMore) {
        loaded = true;
        recyclerView.refreshComplete();
        if (adapter != null)
            adapter.setGroups(groups);
    }

    @Override
    public void appendGroups(List<GroupInfo> groups, boolean hasMore) {
        // The presenter passes its full accumulated list, so the adapter's list is replaced rather
        // than extended.
        recyclerView.loadMoreComplete();
        if (adapter != null)
            adapter.setGroups(groups);
    }

    @Override
    public void onRefresh() {
        if (presenter != null)
            presenter.loadGroups(true);
    }

    @Override
    public void onLoadMore() {
        if (presenter != null)
            presenter.loadMore();
    }

    @Override
    public void onGroupClick(GroupInfo group) {
        group.getGroupInfo().getId();
        Intent intent = new Intent();
        // The caller gets the tapped GroupInfo under the "groupInfo" extra, together with
        // RESULT_OK.
        intent.putExtra("groupInfo", group);
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }
}
