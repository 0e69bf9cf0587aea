/*
 * Shows a pull-to-refresh, load-more list of ranked users and forwards list gestures and follow
 * actions to a presenter, which calls back with list data and request outcomes. The presenter
 * arrives through setPresenter and is null-checked before each use, so earlier events are dropped.
 * The first load starts when the page is entered: onPageEnter calls the presenter's onStart, whose
 * showLoading callback here starts the request rather than drawing a spinner. setState and
 * setFlags only end the refresh and load-more animations, whatever their arguments.
 */
package com.ixvalix.movie.ui2.movieranks.userlist;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.common.activity.NetStateFragment;
import com.ixvalix.movie.AppNavigator;
import com.ixvalix.movie.data.bean.UserInfo;
import com.ixvalix.movie.data.manager.EventLogger;
import com.ixvalix.movie.ui2.adapter.UserRankAdapter;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.List;

public class UserRanksFragment extends NetStateFragment implements UserRankAdapter.OnRankActionListener, MovieRanksContract.UserRanksView, XRecyclerView.LoadingListener {

    private XRecyclerView recyclerView;
    private UserRankAdapter adapter;
    private LinearLayoutManager layoutManager;

    private MovieRanksContract.UserRanksPresenter presenter;
    /**
     * Must be set through setRankType before createContentView runs, because the adapter is built
     * with it there.
     */
    private String rankType;
    /**
     * Set when the first list arrives, so entering the page again does not reload it.
     */
    private boolean dataLoaded = false;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.layout_recyclerview, null);
        recyclerView = (XRecyclerView) view.findViewById(R.id.recycler_view);
        recyclerView.setPullRefreshEnabled(true);
        recyclerView.setLoadingMoreEnabled(true);
        recyclerView.setRefreshProgressStyle(22);
        recyclerView.setLoadingMoreProgressStyle(7);
        // Pull-down calls onRefresh and reaching the end calls onLoadMore on this fragment.
        recyclerView.setLoadingListener(this);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new UserRankAdapter(getActivity(), rankType);
        adapter.setListener(this);
        recyclerView.setAdapter(adapter);
        return view;
    }

    public void setRankType(String rankType) {
        this.rankType = rankType;
    }

    @Override
    protected String getPageName() {
        return "UserRanksFragment";
    }

    @Override
    public void onPageEnter() {
        if(presenter != null && !dataLoaded)
            presenter.onStart();
    }

    @Override
    public void onPageLeave() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // onRelease unregisters the presenter from the data manager's callbacks and mark updates,
        // tying that to the view's lifetime.
        if(presenter != null)
            presenter.onRelease();
    }

    @Override
    public void onRefresh() {
        // isInit true makes the presenter send its refresh request; the reply later stops the
        // indicator through setState.
        if(presenter != null)
            presenter.loadData(true);
    }

    @Override
    public void onLoadMore() {
        if(presenter != null)
            presenter.loadMore();
    }

    @Override
    public void setPresenter(MovieRanksContract.UserRanksPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void setLoading(boolean b) {

    }

    @Override
    public void setState(boolean b, boolean b1) {
        // Both arguments are ignored; a refresh that succeeds or fails only stops the pull-down
        // indicator.
        recyclerView.refreshComplete();
    }

    @Override
    public void setFlags(boolean b, boolean b1) {
        // Likewise only stops the load-more footer, whatever the outcome.
        recyclerView.loadMoreComplete();
    }

    @Override
    public void showUserList(List<UserInfo> userInfoList) {
        dataLoaded = true;
        if(adapter != null) {
            adapter.setUsers(userInfoList);
        }
    }

    @Override
    public void updateUserList(int index, List<UserInfo> userInfoList) {
        if(adapter != null) {
            // The index is not used: the whole list is handed to the adapter again.
            adapter.setUsers(userInfoList);
        }
    }

    @Override
    public void onUserClick(int userId) {
        // Non-positive ids skip navigation, but the click is logged either way.
        if(userId > 0) {
            AppNavigator.openUserDetail(getActivity(), userId);
        }
        EventLogger.logEventWithParam(getActivity(), "rank_user_click", "userId", String.valueOf(userId));
    }

    @Override
    public void onFollow(int userId) {
        if(presenter != null) {
            presenter.follow(userId);
        }
    }

    @Override
    public void onUnfollow(int userId) {
        if(presenter != null) {
            presenter.unfollow(userId);
        }
    }

    @Override
    public void showLoading() {
        // The presenter's onStart lands here, so this starts the first-page load; the presenter
        // calls hideLoading once the request is sent.
        if(presenter != null)
            presenter.loadData(false);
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
    public void onRetry() {
        super.onRetry();
        // Starts the load again through the same onStart path as entering the page.
        if(presenter != null)
            presenter.onStart();
    }

    @Override
    public Context getContext() {
        // Returns the hosting activity, which the presenter uses for the follow request and the
        // unfollow dialog; it is null while the fragment is detached.
        return getActivity();
    }
}
