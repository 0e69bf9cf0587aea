/*
 * Loads pages of the hot-user chart through the data manager, keeps the accumulated users in one
 * list, and drives a UserRanksView with the results. Each request is tagged with an int type and
 * this object as listener, and onSuccess and onFailure branch on that type to replace the list,
 * append a page, or end the matching view indicator. The next page's offset is derived from the
 * start index in each reply. Follow changes reported through the mark listener are written into
 * the cached users and pushed back to the view; onRelease unregisters from the data manager.
 */
package com.ixvalix.movie.ui2.movieranks.userlist;

import android.content.Context;
import android.content.DialogInterface;

import com.ixvalix.common.dialog.GrayDialog;
import com.ixvalix.common.utils.http.ResponseListener;
import com.ixvalix.common.utils.net.response.Response;
import com.ixvalix.movie.data.bean.UserInfo;
import com.ixvalix.movie.data.bean.UserInfoVoGroup;
import com.ixvalix.movie.data.manager.MovieDataManager;

import java.util.ArrayList;
import java.util.List;

public class UserRanksPresenterImpl implements ResponseListener, MovieDataManager.MarkListener, MovieRanksContract.UserRanksPresenter {

    // request types, also used to tell the responses apart
    private static final int TYPE_REFRESH = 1;
    private static final int TYPE_INIT = 2;
    private static final int TYPE_LOADMORE = 3;
    private static final int TYPE_ATTENTION = 4;
    private static final int TYPE_DELATTENTION = 5;

    private final MovieRanksContract.UserRanksView view;
    private final Context context;
    private List<UserInfo> userList = new ArrayList<>();

    /**
     * Start index for the next load-more request, recomputed from every successful list reply.
     */
    private int offset = 0;
    private String queryParam;
    /**
     * Whether the last reply reported further pages; passed on to the view but not checked before
     * loadMore.
     */
    private boolean hasMore = false;
    /**
     * Requested page size, also the step added to a reply's start index to get the next offset.
     */
    private int pageSize = 20;

    public UserRanksPresenterImpl(MovieRanksContract.UserRanksView view, Context context) {
        this.view = view;
        this.context = context;
        // Registers with the view so it forwards its events, and subscribes to follow-state
        // changes until onRelease removes it.
        view.setPresenter(this);
        MovieDataManager.getInstance().addMarkListener(this);
    }

    public void setQueryParam(String queryParam) {
        this.queryParam = queryParam;
    }

    @Override
    public void onStart() {
        // The view answers by calling loadData(false), so this starts the first-page load.
        if(view != null)
            view.showLoading();
    }

    @Override
    public void onStop() {

    }

    @Override
    public void onRelease() {
        MovieDataManager.getInstance().getSplashManager().removeCallbacksOf(this);
        MovieDataManager.getInstance().removeMarkListener(this);
    }

    @Override
    public void loadData(boolean isInit) {
        // isInit true is the pull-to-refresh path and sends TYPE_REFRESH; false is the first load
        // and sends TYPE_INIT. Both ask for the page at index 0.
        int type = isInit ? TYPE_REFRESH : TYPE_INIT;

        boolean sent =  MovieDataManager.getInstance().getSplashManager().listHotUserCharts(type, this, 0, queryParam, pageSize);
        // Only the first-load path hides the loading state, and only if the request was sent; a
        // refresh keeps its indicator until the reply.
        if(!isInit && sent) {
            view.hideLoading();
        }
    }

    @Override
    public void loadMore() {
        // Continues from offset; the reply is appended in onSuccess.
        boolean sent =  MovieDataManager.getInstance().getSplashManager().listHotUserCharts(TYPE_LOADMORE, this, offset, queryParam, pageSize);
        if(sent) {

        }
    }

    @Override
    public void follow(int userId) {
        // Follow is sent at once, while unfollow asks for confirmation first.
        MovieDataManager.getInstance().getSignManager().followUser(view.getContext(), TYPE_ATTENTION, this, userId);
    }

    @Override
    public void unfollow(final int userId) {
        // cancelFollowUser is sent only from the positive button; the negative button just
        // dismisses.
        GrayDialog.Builder builder = new GrayDialog.Builder(view.getContext());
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
                MovieDataManager.getInstance().getSignManager().cancelFollowUser(context, TYPE_DELATTENTION, UserRanksPresenterImpl.this, userId);
            }
        });
        builder.create().show();
    }

    @Override
    public void onSuccess(Response response) {
        int type = response.getType();
        if(type == TYPE_INIT || type == TYPE_REFRESH) {
            UserInfoVoGroup userlist = (UserInfoVoGroup)response.getData();
            if(userlist != null && userlist.getUserInfoVoList() != null) {
                // First-page and refresh replies replace the cached list; a reply without a list
                // leaves the list and offset untouched.
                userList.clear();
                userList.addAll(userlist.getUserInfoVoList());
                // Example: a reply starting at 0 sets offset to 20, so the next load-more asks
                // from 20; its reply starting at 20 sets 40.
                offset = userlist.getStartIndex() + pageSize;
                hasMore = userlist.hasMore();
                if(view != null) {
                    // Only a refresh needs setState to stop the pull-down indicator.
                    if(type == TYPE_REFRESH)
                        view.setState(true, hasMore);

                    view.showUserList(userList);
                }
            }
        } else if (type == TYPE_LOADMORE) {
            UserInfoVoGroup userlist = (UserInfoVoGroup)response.getData();
            if(userlist != null && userlist.getUserInfoVoList() != null) {
                // Load-more appends, shows the full list again, then stops the footer.
                userList.addAll(userlist.getUserInfoVoList());
                offset = userlist.getStartIndex() + pageSize;
                hasMore = userlist.hasMore();
                if(view != null) {
                    view.showUserList(userList);
                    view.setFlags(true, hasMore);
                }
            }
        }
        if(view != null)
            view.showError();
    }

    @Override
    public void onFailure(Response response) {
        int type = response.getType();
        // Each failed list request ends its own state: first load shows empty, refresh and
        // load-more stop their indicators; follow and unfollow failures match no branch.
        if(type == TYPE_INIT) {
            view.showEmpty();
        } else if (type == TYPE_REFRESH) {
            view.setState(false, hasMore);
        } else if (type == TYPE_LOADMORE) {
            view.setFlags(false, hasMore);
        }
    }

    @Override
    public void onMarkChanged(int userId, int followState) {
        if(userList == null || userList.size() <= 0)
            return;
        int size = userList.size();
        boolean been = false;
        int index = 0;
        for (int i = 0; i < size; i++) {
            // Only the first user with this id that has personalized data is updated, in place in
            // the cached list.
            if (userList.get(i).getUserId() == userId && userList.get(i).getPersonalizedData() != null) {
                been = true;
                index = i;
                userList.get(i).getPersonalizedData().setFollowState(followState);
                break;
            }
        }
        if(been) {
            view.updateUserList(index, userList);
        }
    }

    @Override
    public void onMarkSet(int movieId, boolean marked) {

    }
}
