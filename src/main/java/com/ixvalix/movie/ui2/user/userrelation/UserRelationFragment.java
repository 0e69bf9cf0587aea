/*
 * Displays a follower or following list and forwards user actions to its presenter. The presenter
 * drives it: onStart calls showLoading, which asks the presenter for the first page. Results come
 * back through showUsers, appendUsers and updateUsers, and refresh or load-more failures come back
 * through setState and setFlags. Follow, unfollow and push-switch taps from the adapter go to the
 * presenter, with a login check for follow and push and a confirmation dialog for unfollow. Taps
 * on a user and follow taps also log an event whose name comes from identity and requestCode.
 */
package com.ixvalix.movie.ui2.user.userrelation;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.common.activity.NetStateFragment;
import com.ixvalix.common.component.RefreshListView;
import com.ixvalix.common.dialog.GrayDialog;
import com.ixvalix.movie.AppNavigator;
import com.ixvalix.movie.data.api.DataApi;
import com.ixvalix.movie.data.bean.UserInfo;
import com.ixvalix.movie.data.manager.EventLogger;
import com.ixvalix.movie.data.manager.MovieDataManager;
import com.ixvalix.movie.ui2.adapter.UserRelationAdapter;

import java.util.List;

public class UserRelationFragment extends NetStateFragment implements UserRelationAdapter.OnRelationActionListener, UserRelationContracts.UserRelationView {
    private RefreshListView listView;
    private UserRelationAdapter adapter;
    private UserRelationContracts.UserRelationPresenter presenter;
    private TextView countView;
    /**
     * Here requestCode is read only to name events: 3 for followers and 6 for following, matching
     * the presenter's loadData.
     */
    public int requestCode;
    /**
     * Becomes true on the first showUsers; after that, entering the page no longer starts the
     * presenter.
     */
    private boolean loaded = false;
    private int type;
    /**
     * Holds the identity extra from the activity, not a user id, and is read only when naming
     * events.
     */
    private int identity;

    @Override
    protected View createContentView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = View.inflate(getActivity(), R.layout.fragment_user_relation, null);
        countView = (TextView) view.findViewById(R.id.num);
        listView = (RefreshListView) view.findViewById(R.id.list);
        listView.setCanRefresh(true);
        listView.setOnRefreshListener(new com.ixvalix.component.refresh.RefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull refresh asks for the first page again without setting the loading state.
                if (presenter != null) {
                    presenter.loadData(true);
                }

            }

        });
        adapter = new UserRelationAdapter(UserRelationFragment.this.getActivity());
        adapter.setListener(UserRelationFragment.this);
        // Type 14 and type 15 choose the adapter's relation mode; any other value leaves the
        // adapter's default.
        if (type == 14) {
            adapter.setRelationMode(true);
        } else if (type == 15) {
            adapter.setRelationMode(false);
        }
        listView.setAdapter(adapter);
        return view;
    }

    public void setRequestCode(int requestCode){
        this.requestCode = requestCode;
    }

    public void setIdentity(int identity){
        this.identity = identity;
    }

    public void setType(int type){
        this.type = type;
    }

    @Override
    protected String getPageName() {
        return "UserRelationFragment";
    }

    @Override
    public void onPageEnter() {
        // Starts loading only until a first page has arrived, so returning to the page does not
        // reload.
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
        // Assumes a presenter was attached with setPresenter; without one this throws.
        presenter.onRelease();
    }

    @Override
    public void setPresenter(UserRelationContracts.UserRelationPresenter data) {
        this.presenter = data;
    }

    @Override
    public void showUsers(List<UserInfo> userInfos, boolean hasMore, int total) {
        loaded = true;
        // Ends any pull refresh and enables load more only when the server reports more pages.
        listView.finishRefreshWithMoreFlag(true, hasMore);
        listView.setCanLoadMore(hasMore);
        if (hasMore) {
            listView.setOnLoadMoreListener(new com.ixvalix.component.refresh.RefreshListView.OnLoadMoreListener() {
                @Override
                public void onLoadMore() {
                    if (presenter != null) {
                        presenter.loadMore();
                    }
                }
            });
        }
        // total is the count from the first page, and the presenter keeps that value on later
        // pages.
        countView.setText("" + total);
        if(adapter!=null&&userInfos!=null){
            adapter.setUsers(userInfos);
        }
    }

    @Override
    public void appendUsers(List<UserInfo> userInfos, boolean hasMore, int total) {
        // The list passed in already holds all earlier pages, so setUsers replaces the rows rather
        // than appending.
        listView.finishLoadMoreWithMoreFlag(true, hasMore);
        if (!hasMore) {
            listView.setCanLoadMore(false);
        }
        countView.setText("" + total);
        if(adapter!=null&&userInfos!=null){
            adapter.setUsers(userInfos);
        }

    }

    @Override
    public void updateUsers(List<UserInfo> userInfos) {
        if(adapter!=null&&userInfos!=null){
            adapter.setUsers(userInfos);
        }
    }

    @Override
    public void setLoading(boolean loading) {

    }

    @Override
    public void setState(boolean success, boolean hasMore) {
        // hasMore is not used here; only the refresh indicator is finished.
        listView.finishRefresh(success);
    }

    @Override
    public void setFlags(boolean success, boolean hasMore) {
        listView.finishLoadMoreWithMoreFlag(success, hasMore);
    }


    @Override
    public void showLoading() {
        // Showing loading starts the first-page request, and the presenter then calls hideLoading
        // if the request was accepted.
        if (presenter != null) {
            presenter.loadData(false);
        }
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
    public void onUserClick(int userId) {
        AppNavigator.openUserDetail(UserRelationFragment.this.getActivity(), userId);
        // The event name depends on identity 11, 12 or 13 combined with requestCode 6 or 3; any
        // other pair logs nothing.
        if(identity == 11 && requestCode == 6){
            EventLogger.logEvent(getActivity(),"myfollow_homepage");
        }else if(identity == 11 && requestCode == 3){
            EventLogger.logEvent(getActivity(),"followme_homepage");
        }else if(identity == 12 && requestCode == 6){
            EventLogger.logEvent(getActivity(),"normaluserfollow_homepage");
        }else if(identity == 12 && requestCode == 3){
            EventLogger.logEvent(getActivity(),"follownormaluser_homepage");
        }else if(identity == 13 && requestCode == 6){
            EventLogger.logEvent(getActivity(),"kolfollow_homepage");
        }else if(identity == 13 && requestCode == 3){
            EventLogger.logEvent(getActivity(),"followkol_homepage");
        }
    }

    @Override
    public void onFollow(int userId) {
        if (MovieDataManager.getInstance().getAccountManager().isLoggedOut()) {
            DataApi.SessionManager.startLoginActivity(getActivity());
        } else {
            if (presenter != null) {
                presenter.follow(userId);
            }
        }
        // The event is logged even when the user is logged out and is sent to login instead of
        // following.
        if(identity == 11 && requestCode == 6){
            EventLogger.logEvent(getActivity(),"myfollow_follow");
        }else if(identity == 11 && requestCode == 3){
            EventLogger.logEvent(getActivity(),"followme_follow");
        }else if(identity == 12 && requestCode == 6){
            EventLogger.logEvent(getActivity(),"normaluserfollow_follow");
        }else if(identity == 12 && requestCode == 3){
            EventLogger.logEvent(getActivity(),"follownormaluser_follow");
        }else if(identity == 13 && requestCode == 6){
            EventLogger.logEvent(getActivity(),"kolfollow_follow");
        }else if(identity == 13 && requestCode == 3){
            EventLogger.logEvent(getActivity(),"followkol_follow");
        }
    }

    @Override
    public void onUnfollow(final int userId) {
        // Unfollowing needs confirmation: the negative button only closes the dialog, and the
        // positive button closes it and then calls the presenter.
        GrayDialog.Builder builder = new GrayDialog.Builder(UserRelationFragment.this.getActivity());
        builder.setMessage("不再关注这位用户？");
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (presenter != null) {
                    presenter.unfollow(userId);
                }
            }
        });
        builder.create().show();
    }

    @Override
    public void onPushToggle(int userId, boolean isOpen) {
        // Changing the push switch needs a login; when the user is logged out, the login screen
        // opens and no request is sent.
        if (MovieDataManager.getInstance().getAccountManager().isLoggedOut()) {
            DataApi.SessionManager.startLoginActivity(UserRelationFragment.this.getActivity());
        } else {
            if (presenter != null) {
                presenter.setPushEnabled(userId, isOpen);
            }
        }
    }
}
