/*
 * Decides how the app reacts to a user operation. If the operation needs a higher grade than the
 * current user has, it refreshes the user's level and opens the identity screen with the returned
 * grade detail. Otherwise it shows a toast for the operation.
 */
package com.ixvalix.movie.ui2;

import android.content.Context;

import com.ixvalix.common.utils.http.ResponseListener;
import com.ixvalix.common.utils.net.response.Response;
import com.ixvalix.movie.AppNavigator;
import com.ixvalix.movie.data.bean.UserLevelDetailBean;
import com.ixvalix.movie.data.bean.UserOperateInfo;
import com.ixvalix.movie.data.manager.MovieDataManager;

public class UserOperateHelper {



    /**
     * Returns without effect if the info is null, its rule value is negative, or any link from the
     * data manager down to the current user's grade is null.
     */
    public static void handleOperate(final Context context, UserOperateInfo userOperateInfo) {
        if (userOperateInfo == null) {
            return;
        }
        if (userOperateInfo.getRuleValue() < 0) {
            return;
        }
        if (MovieDataManager.getInstance() == null) {
            return;
        }
        if (MovieDataManager.getInstance().getAccountManager() == null) {
            return;
        }
        if (MovieDataManager.getInstance().getAccountManager().currentUserInfo() == null) {
            return;
        }
        if (MovieDataManager.getInstance().getAccountManager().currentUserInfo().getGrade() == null) {
            return;
        }

        // Example: an operation grade of 3 against a user grade of 2 takes the refresh path, while
        // 2 against 2 shows the toast.
        if (userOperateInfo.getGrade() > MovieDataManager.getInstance().getAccountManager().currentUserInfo().getGrade().getGrade()) {
            MovieDataManager.getInstance().getDataStoreManager().refreshUserLevel(new ResponseListener() {
                @Override
                public void onSuccess(Response response) {
                    // The response data is cast to UserLevelDetailBean, so the refresh must
                    // deliver that type.
                    AppNavigator.openUserIdentity(context, ((UserLevelDetailBean) response.getData()).getGradeDetail());
                }

                @Override
                public void onFailure(Response failureResponse) {
                }
            });
        } else {
            AppNavigator.showOperateToast(context, userOperateInfo);
        }
    }
}
