/*
 * Defines the view and presenter interfaces that UserRelationFragment and
 * UserRelationPresenterImpl use to talk to each other for the follower and following lists.
 */
package com.ixvalix.movie.ui2.user.userrelation;

import com.ixvalix.movie.PageCallback;
import com.ixvalix.movie.ViewStateCallback;
import com.ixvalix.movie.data.bean.UserInfo;

import java.util.List;

public class UserRelationContracts {
    interface UserRelationView extends ViewStateCallback<UserRelationContracts.UserRelationPresenter> {

        void showUsers(List<UserInfo> userInfos, boolean hasMore, int total);

        /**
         * UserRelationPresenterImpl passes the whole accumulated list here, not only the new page.
         */
        void appendUsers(List<UserInfo> userInfos, boolean hasMore, int total);

        /**
         * Called to redraw rows after a follow state or push switch changes.
         */
        void updateUsers(List<UserInfo> userInfos);
    }

    interface UserRelationPresenter extends PageCallback {

        void follow(int userId);

        void unfollow(int userId);

        void setPushEnabled(int userId, boolean enabled);

        void loadData(boolean isRefresh);

        void loadMore();
    }
}
