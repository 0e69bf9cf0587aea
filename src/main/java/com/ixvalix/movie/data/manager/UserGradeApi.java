/*
 * Sends grade requests and a user-operation notice for the current account through UserApi. Each
 * method registers the caller's listener under a fixed key and forwards the response after taking
 * the listener back out. listGrade also sends the current user's authenticated type from the
 * account manager. userOperateNotice does nothing without a positive user id. After a successful
 * notice it passes the server's user operation to UserOperateHelper.
 */
package com.ixvalix.movie.data.manager;

import android.content.Context;

import com.ixvalix.common.utils.http.ResponseListener;
import com.ixvalix.common.utils.net.response.Response;
import com.ixvalix.movie.data.api.UserApi;
import com.ixvalix.movie.data.bean.UserOperateInfoGroup;
import com.ixvalix.movie.ui2.UserOperateHelper;

public class UserGradeApi extends RequestTracker {

    public UserGradeApi(MovieDataManager manager) {
        super(manager);
    }

    public boolean listGrade(int askFrom, final ResponseListener listener) {
        if (!putCallback("list_grade", listener)) {
            return false;
        }
        UserApi.listGrades(askFrom, new ResponseListener() {
            @Override
            public void onSuccess(Response response) {
                // This local listener shadows the outer parameter. It holds whatever
                // removeCallback returns, which may be null.
                ResponseListener listener = removeCallback("list_grade");
                if (listener != null) {
                    listener.onSuccess(response);
                }
            }

            @Override
            public void onFailure(Response response) {
                ResponseListener listener = removeCallback("list_grade");
                if (listener != null) {
                    listener.onFailure(response);
                }
            }
        }, manager.accountInfo.getSessionId(), manager.accountInfo.getUserId(), manager.getAccountManager().currentUserInfo().getAuthenticatedType());
        return true;
    }

    /**
     * Takes nothing beyond askFrom and listener; the user whose grade is fetched is set by the
     * session and user id.
     */
    public boolean getGradeDetail(int askFrom, final ResponseListener listener) {
        if (!putCallback("get_grade_detail", listener)) {
            return false;
        }
        UserApi.getGradeDetail(askFrom, new ResponseListener() {
            @Override
            public void onSuccess(Response response) {
                ResponseListener listener = removeCallback("get_grade_detail");
                if (listener != null) {
                    listener.onSuccess(response);
                }
            }

            @Override
            public void onFailure(Response response) {
                ResponseListener listener = removeCallback("get_grade_detail");
                if (listener != null) {
                    listener.onFailure(response);
                }
            }
        }, manager.accountInfo.getSessionId(), manager.accountInfo.getUserId());
        return true;
    }

    public boolean userOperateNotice(int askFrom, final ResponseListener listener, String operationCode, int itemId, final Context context) {
        // A user id of 0 or below returns false before any key is registered, so the listener is
        // never stored or called.
        if(manager.accountInfo.getUserId() <= 0){
            return false;
        }
        if (!putCallback("user_operate_notice", listener)) {
            return false;
        }
        // Goes to UserApi.sendShareNotice with operationCode and itemId after the session and user
        // id.
        UserApi.sendShareNotice(askFrom, new ResponseListener() {
            @Override
            public void onSuccess(Response response) {
                ResponseListener originListener = removeCallback("user_operate_notice");
                if (originListener != null) {
                    originListener.onSuccess(response);
                    // The operation is handled only when a listener was registered, and only after
                    // its onSuccess.
                    showUserOperate(response, context);
                }
            }

            @Override
            public void onFailure(Response response) {
                ResponseListener originListener = removeCallback("user_operate_notice");
                if (originListener != null) {
                    originListener.onFailure(response);
                }
            }
        }, manager.accountInfo.getSessionId(), manager.accountInfo.getUserId(), operationCode, itemId);
        return true;
    }

    private void showUserOperate(Response response, Context context) {
        // The success data must be a UserOperateInfoGroup, or the cast throws ClassCastException.
        // Its user operation is passed on without a null check here.
        UserOperateInfoGroup group = (UserOperateInfoGroup) response.getData();
        UserOperateHelper.handleOperate(context, group.getUserOperate());
    }
}
