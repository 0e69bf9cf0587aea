/*
 * Pairs a presenter that loads, pages, follows and unfollows ranked users with a view that shows
 * or refreshes the user list and reports request states; UserRanksFragment and
 * UserRanksPresenterImpl implement the two sides.
 */
package com.ixvalix.movie.ui2.movieranks.userlist;

import android.content.Context;

import com.ixvalix.movie.PageCallback;
import com.ixvalix.movie.ViewStateCallback;
import com.ixvalix.movie.data.bean.UserInfo;

import java.util.List;

public class MovieRanksContract {

    interface UserRanksPresenter extends PageCallback {

        void loadData(boolean isInit);

        void follow(int userId);

        void unfollow(int userId);

        void loadMore();
    }

    public interface UserRanksView extends ViewStateCallback<UserRanksPresenter> {

        void showUserList(List<UserInfo> userInfoList);

        void updateUserList(int index, List<UserInfo> userInfoList);

        Context getContext();
    }
}
