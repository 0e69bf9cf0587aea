/*
 * Loads and pages a user's followers or following list, and runs follow, unfollow and push-switch
 * requests for its rows. requestCode 3 selects followers and 6 selects following. Each request
 * carries an action tag that onSuccess and onFailure branch on: 3/4 or 6/7 for first load or
 * refresh, 5/8 for more, and 1, 2 and 9 for the row actions. Pages are merged into users, which is
 * passed whole to the view, while nextStartIndex, hasMore and totalCount carry paging state. It
 * registers as a mark listener on creation to patch matching rows, and onRelease unregisters it.
 */
package com.ixvalix.movie.ui2.user.userrelation;

import android.content.Context;

import com.ixvalix.common.utils.http.ResponseListener;
import com.ixvalix.common.utils.net.response.Response;
import com.ixvalix.movie.data.bean.UserInfo;
import com.ixvalix.movie.data.bean.UserInfoGroup;
import com.ixvalix.movie.data.manager.MovieDataManager;

import java.util.ArrayList;
import java.util.List;

public class UserRelationPresenterImpl implements ResponseListener, MovieDataManager.MarkListener,UserRelationContracts.UserRelationPresenter {
    private Context context;
    private final UserRelationContracts.UserRelationView view;
    /**
     * Holds the rows of every page loaded since the last first-page result.
     */
    private List<UserInfo> users = new ArrayList<UserInfo>();
    private int totalCount;
    private int requestCode;
    private int identity;
    private int nextStartIndex = 0;
    private boolean hasMore = false;
    /**
     * Page size for every list request; nextStartIndex advances by this amount.
     */
    private int pageSize = 20;

    public UserRelationPresenterImpl(UserRelationContracts.UserRelationView userRelationView, Context context) {
        this.view = userRelationView;
        this.view.setPresenter(UserRelationPresenterImpl.this);
        this.context = context;
        // Registered here and removed only in onRelease.
        MovieDataManager.getInstance().addMarkListener(this);
    }

    @Override
    public void onStart() {
        // Starts the loading chain: the view's showLoading calls back into loadData(false).
        this.view.showLoading();
    }

    @Override
    public void onStop() {

    }

    @Override
    public void onRelease() {
        MovieDataManager.getInstance().getSignManager().removeCallbacksOf(this);
        MovieDataManager.getInstance().removeMarkListener(this);
    }

    public void follow(int targetUserId) {
        if (MovieDataManager.getInstance().getSignManager().followUser(context, 1, this, targetUserId)) {

        }
    }

    public void unfollow(int targetUserId) {
        if (MovieDataManager.getInstance().getSignManager().cancelFollowUser(this.context, 2, this, targetUserId)) {

        }
    }

    public void setPushEnabled(int targetUserId, boolean enabled) {
        if (MovieDataManager.getInstance().getSignManager().setFollowUserDynamicPushSwitch(9, this, targetUserId, enabled)) {

        }
    }

    public void loadData(boolean isRefresh){
        // identity holds the id of the user whose list is loaded, which the activity sets from
        // targetUserId; any requestCode other than 3 or 6 loads nothing.
        if(requestCode == 3){
            loadFollowers(isRefresh,identity);
        }else if(requestCode == 6){
            loadFollowing(isRefresh,identity);
        }
    }
    public void loadMore(){
        if(requestCode == 3){
            loadMoreFollowers(identity);
        }else if(requestCode == 6){
            loadMoreFollowing(identity);
        }
    }

     public void loadFollowers(boolean isRefresh, int targetUserId) {
         int actionType;
        // Refresh and first load use different tags so that onFailure can tell them apart: a
        // failed first load shows empty, while a failed refresh only ends the refresh.
        if (isRefresh) {
            actionType = 4;
        } else {
            actionType = 3;
        }
        if (MovieDataManager.getInstance().getSignManager().listUserFans(actionType, this, targetUserId, 0, pageSize)) {
            if(!isRefresh){
                view.hideLoading();
            }
        }
    }

    public void loadFollowing(boolean isRefresh, int targetUserId) {
        int actionType;
       if (isRefresh) {
           actionType = 7;
       } else {
           actionType = 6;
       }
       if (MovieDataManager.getInstance().getSignManager().listUserFollowedUsers(actionType, this, targetUserId, 0, pageSize)) {
           if(!isRefresh){
               view.hideLoading();
           }
       }
   }


    public void loadMoreFollowers(int targetUserId) {
        // nextStartIndex comes from the last successful page; with pageSize 20, it is 20 after a
        // page that starts at 0.
        if (MovieDataManager.getInstance().getSignManager().listUserFans(5, this, targetUserId, nextStartIndex, pageSize)) {

        }
    }
    public void loadMoreFollowing(int targetUserId){
        if (MovieDataManager.getInstance().getSignManager().listUserFollowedUsers(8, this, targetUserId, nextStartIndex, pageSize)) {

        }
    }

    @Override
    public void onSuccess(Response response) {
        int type = response.getType();
        // Success of tags 1, 2 and 9 changes nothing here; rows change only through onMarkChanged
        // and onMarkSet.
        if (1 == type) {
            //关注成功
        } else if (2 == type) {
            //取消关注成功
        } else if (9 == type) {
            //推送开关变化成功
        } else if(type == 4 || type == 3 || type == 7 || type == 6){//目标用户的粉丝或关注列表（首次加载或刷新）
            handleUserGroup((UserInfoGroup) response.getData(), false);
        }else if(type == 5 || type == 8){//目标用户的粉丝或关注列表（加载更多）
            handleUserGroup((UserInfoGroup) response.getData(), true);
        }
    }

    @Override
    public void onFailure(Response response) {
        int type = response.getType();
        if(3 == type||6 == type){
            view.showEmpty();
        }else if(4 == type||7 == type){
            view.setState(false, hasMore);
        }else if(5 == type||8 == type){
            view.setFlags(false, hasMore);
        }
    }
    private void handleUserGroup(UserInfoGroup userInfoGroup,boolean isLoadMore){
        nextStartIndex = userInfoGroup.getStartIndex() + pageSize;
        hasMore = userInfoGroup.hasMore();
        // totalCount is taken only from a page that starts at 0, and a zero total calls
        // showContent.
        if(userInfoGroup.getStartIndex() == 0){
            totalCount = userInfoGroup.getTotal();
            if(totalCount == 0){
                view.showContent();
            }
        }
        // Load-more results are appended to users, so the view receives every row loaded so far.
        if(isLoadMore){
            if(users!=null&&userInfoGroup.getUserInfoList() != null){
                users.addAll(userInfoGroup.getUserInfoList());
            }
            view.appendUsers(users,hasMore,totalCount);

        }else{
            // A first page replaces users; when the response has no list, the view is not updated
            // at all.
            if(users!=null&&userInfoGroup.getUserInfoList() != null) {
                users.clear();
                users.addAll(userInfoGroup.getUserInfoList());
                view.showError();
                view.showUsers(users,hasMore,totalCount);

            }
        }

    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }
    public void setIdentity(int identity){
        this.identity = identity;
    }
    @Override
    public void onMarkChanged(int targetUserId, int followState) {
        if(users != null){
            boolean changed = false;
            int size = users.size();
            if(size>0){
                for(int i=0;i<size;i++){
                    // Only the first row with the matching id is changed, and then the full list
                    // is pushed to the view.
                    if(users.get(i).getUserId()==targetUserId){
                        users.get(i).getPersonalizedData().setFollowState(followState);
                        changed = true;
                        break;
                    }
                }
                if(changed){
                    view.updateUsers(users);
                }
            }
        }
    }



    @Override
    public void onMarkSet(int targetUserId, boolean isOpen) {
        if(users != null){
            boolean changed = false;
            int size = users.size();
            if(size>0){
                for(int i=0;i<size;i++){
                    // Uses the same search as onMarkChanged but updates the push switch instead.
                    if(users.get(i).getUserId()==targetUserId){
                        users.get(i).getPersonalizedData().setFollowPushSwitch(isOpen);
                        changed = true;
                        break;
                    }
                }
                if(changed){
                    view.updateUsers(users);
                }
            }
        }
    }
}
