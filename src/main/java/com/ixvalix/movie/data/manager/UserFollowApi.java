/*
 * Handles follow relations for the current user: following and unfollowing, listing fans, followed
 * users and recommendations, reading the follow feed and its unread count, and switching dynamic
 * push per followed user. Every request method stores the caller's listener under a fixed key and
 * returns false without sending if putCallback fails. Otherwise it calls the matching
 * UserRelationApi method with the account's session id and user id, and removes the key on either
 * outcome before notifying. Follow changes are sent to the manager through notifyMarkChanged, and
 * follow and unfollow failures show the server message as a toast. hasUnreadFollowDynamic reads
 * this instance's pageIndex together with the manager's followDynamicNumLoaded flag.
 */
package com.ixvalix.movie.data.manager;

import android.content.Context;

import com.ixvalix.common.utils.http.ResponseListener;
import com.ixvalix.common.utils.net.response.Response;
import com.ixvalix.movie.AppNavigator;
import com.ixvalix.movie.data.bean.UnReadFollowsNumInfo;
import com.ixvalix.movie.data.bean.UserPersonalData;
import com.ixvalix.movie.data.bean.UserPersonalDataList;
import com.ixvalix.movie.data.api.UserRelationApi;
import com.ixvalix.movie.ui2.UserOperateHelper;

import java.util.List;

import org.json.JSONObject;

public class UserFollowApi extends RequestTracker {


    /**
     * Count read by hasUnreadFollowDynamic; it starts at 0 and changes only through setPageIndex.
     */
    private int pageIndex;

    /**
     * Needs both conditions: with the flag set and pageIndex 3 it returns true; with pageIndex 0,
     * or before any successful unread-count request sets the flag, it returns false.
     */
    public boolean hasUnreadFollowDynamic() {
        return manager.followDynamicNumLoaded && pageIndex > 0;
    }

    public UserFollowApi(MovieDataManager manager) {
        super(manager);
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }


    /**
     * Follows several users in one request; userIds is final because the callback walks it again
     * to match the returned states.
     */
    public boolean followUsers(final Context context, int requestId, ResponseListener listener, final List<Integer> userIds) {
        if (!putCallback("follow_users", listener)) {
            return false;
        }
        UserRelationApi.followUsers(requestId, new ResponseListener() {
            @Override
            public void onSuccess(Response response) {
                // The key is removed first, so a later call is accepted even if the processing
                // below throws.
                ResponseListener listener = removeCallback("follow_users");
                UserPersonalDataList users = (UserPersonalDataList) response.getData();
                String followStates = users.getFollowStates();
                try {
                    // followStates holds a JSON object keyed by user id as a string; for ids [7,
                    // 9] and {"7":1} the loop calls notifyMarkChanged(7, 1) and skips 9.
                    JSONObject object = new JSONObject(followStates);
                    int len = userIds.size();
                    for (int i = 0; i < len; i++) {
                        int v = object.optInt("" + userIds.get(i), -5);
                        if (v != -5) {
                            // -5 marks a user missing from the returned states
                            manager.notifyMarkChanged(userIds.get(i), v);
                        }
                    }
                } catch (Exception e) {
                    // A parse error is only logged; states already applied stay, and the listener
                    // is still told of success.
                    e.printStackTrace();
                }
                if (listener != null) {
                    listener.onSuccess(response);
                }
                // User-operate data is handled only after the caller's listener has run.
                UserOperateHelper.handleOperate(context, users.getUserOperate());
            }

            @Override
            public void onFailure(Response response) {
                ResponseListener listener = removeCallback("follow_users");
                // Failure shows the server's message as a toast before the caller's listener runs.
                showToastText(response.getMessage());
                if (listener != null) {
                    listener.onFailure(response);
                }
            }
        }, manager.accountInfo.getSessionId(), manager.accountInfo.getUserId(), userIds);
        return true;
    }


    /**
     * 用户关注另外一个用户
     */
    public boolean followUser(final Context context, int requestId, ResponseListener listener, final int targetUserId) {
        if (!putCallback("follow_user", listener)) {
            return false;
        }
        // Follows one user; the new follow state is taken from the response data.
        UserRelationApi.followUser(requestId, new ResponseListener() {
            @Override
            public void onSuccess(Response response) {
                ResponseListener listener = removeCallback("follow_user");
                UserPersonalData data = (UserPersonalData) response.getData();
                // The returned state goes to the navigator first, then to the manager's mark
                // listeners, then to the caller, and user-operate data is handled last.
                AppNavigator.openUserFollowPushIfEnabled(context, targetUserId, data.getFollowState());
                manager.notifyMarkChanged(targetUserId, data.getFollowState());
                if (listener != null) {
                    listener.onSuccess(response);
                }
                UserOperateHelper.handleOperate(context, data.getUserOperate());
            }

            @Override
            public void onFailure(Response response) {
                ResponseListener listener = removeCallback("follow_user");
                showToastText(response.getMessage());
                if (listener != null) {
                    listener.onFailure(response);
                }
            }
        }, manager.accountInfo.getSessionId(), manager.accountInfo.getUserId(), targetUserId);
        return true;
    }


    /**
     * 用户取消关注另外一个用户
     */
    public boolean cancelFollowUser(final Context context, int requestId, ResponseListener listener, final int targetUserId) {
        if (!putCallback("cancel_follow_user", listener)) {
            return false;
        }
        // Unfollows one user; no response data is read.
        UserRelationApi.cancelFollowUser(requestId, new ResponseListener() {
            @Override
            public void onSuccess(Response response) {
                ResponseListener listener = removeCallback("cancel_follow_user");
                // A fixed state of 0 is passed to both the navigator and notifyMarkChanged instead
                // of a value from the response.
                AppNavigator.openUserFollowPushIfEnabled(context, targetUserId, 0);
                manager.notifyMarkChanged(targetUserId, 0);
                if (listener != null) {
                    listener.onSuccess(response);
                }
            }

            @Override
            public void onFailure(Response response) {
                ResponseListener listener = removeCallback("cancel_follow_user");
                // Same failure handling as followUser: toast first, then the caller's listener.
                showToastText(response.getMessage());
                if (listener != null) {
                    listener.onFailure(response);
                }
            }
        }, manager.accountInfo.getSessionId(), manager.accountInfo.getUserId(), targetUserId);
        return true;
    }


    /**
     * 获取指定用户的粉丝列表
     */
    public boolean listUserFans(int requestId, ResponseListener listener, int userId, int startIndex, int count) {
        if (!putCallback("list_user_fans", listener)) {
            return false;
        }

        // userId is the user whose fans are listed, sent alongside the account's own user id;
        // startIndex and count page the list unchanged.
        UserRelationApi.listUserFans(requestId, new ResponseListener() {
            @Override
            public void onSuccess(Response response) {
                ResponseListener listener = removeCallback("list_user_fans");
                if (listener != null) {
                    listener.onSuccess(response);
                }
            }

            @Override
            public void onFailure(Response response) {
                ResponseListener listener = removeCallback("list_user_fans");
                if (listener != null) {
                    listener.onFailure(response);
                }
            }
        }, manager.accountInfo.getSessionId(), manager.accountInfo.getUserId(), userId, startIndex, count);
        return true;
    }

    /**
     * 获取指定用户的关注列表
     */
    public boolean listUserFollowedUsers(int requestId, ResponseListener listener, int userId, int startIndex, int count) {
        if (!putCallback("list_user_followed_users", listener)) {
            return false;
        }

        // Same paging and target-user handling as listUserFans, under its own key.
        UserRelationApi.listUserFollowedUsers(requestId, new ResponseListener() {
            @Override
            public void onSuccess(Response response) {
                ResponseListener listener = removeCallback("list_user_followed_users");
                if (listener != null) {
                    listener.onSuccess(response);
                }
            }

            @Override
            public void onFailure(Response response) {
                ResponseListener listener = removeCallback("list_user_followed_users");
                if (listener != null) {
                    listener.onFailure(response);
                }
            }
        }, manager.accountInfo.getSessionId(), manager.accountInfo.getUserId(), userId, startIndex, count);
        return true;
    }


    /**
     * 获取推荐用户列表
     */
    public boolean listRecommendFollowUsers(int requestId, ResponseListener listener, int count) {
        if (!putCallback("list_recommend_follow_users", listener)) {
            return false;
        }
        // count is forwarded as is; the response goes to the caller with no local state changed.
        UserRelationApi.listRecommendFollowUsers(requestId, new ResponseListener() {
            @Override
            public void onSuccess(Response response) {
                ResponseListener listener = removeCallback("list_recommend_follow_users");
                if (listener != null) {
                    listener.onSuccess(response);
                }
            }

            @Override
            public void onFailure(Response response) {
                ResponseListener listener = removeCallback("list_recommend_follow_users");

                if (listener != null) {
                    listener.onFailure(response);
                }
            }
        }, manager.accountInfo.getSessionId(), manager.accountInfo.getUserId(), count);
        return true;
    }


    /**
     * 获取推荐作者列表
     */
    public boolean listRecommendAuthors(int requestId, ResponseListener listener, int count) {
        if (!putCallback("list_recommend_authors", listener)) {
            return false;
        }
        // Works like listRecommendFollowUsers but under its own key and a separate API call.
        UserRelationApi.listRecommendAuthors(requestId, new ResponseListener() {
            @Override
            public void onSuccess(Response response) {
                ResponseListener listener = removeCallback("list_recommend_authors");
                if (listener != null) {
                    listener.onSuccess(response);
                }
            }

            @Override
            public void onFailure(Response response) {
                ResponseListener listener = removeCallback("list_recommend_authors");

                if (listener != null) {
                    listener.onFailure(response);
                }
            }
        }, manager.accountInfo.getSessionId(), manager.accountInfo.getUserId(), count);
        return true;
    }


    /**
     * 获取当前用户的关注动态
     */
    public boolean listFollowDynamic(int requestId, ResponseListener listener, int startIndex, int pageSize, int showType) {
        if (!putCallback("list_follow_dynamic", listener)) {
            return false;
        }
        // startIndex, pageSize and showType are forwarded unchanged; reading the feed does not
        // touch pageIndex or the loaded flag.
        UserRelationApi.listFollowDynamic(requestId, new ResponseListener() {
            @Override
            public void onSuccess(Response response) {
                ResponseListener listener = removeCallback("list_follow_dynamic");
                if (listener != null) {
                    listener.onSuccess(response);
                }
            }

            @Override
            public void onFailure(Response response) {
                ResponseListener listener = removeCallback("list_follow_dynamic");

                if (listener != null) {
                    listener.onFailure(response);
                }
            }
        }, manager.accountInfo.getSessionId(), manager.accountInfo.getUserId(), startIndex, pageSize, showType);
        return true;

    }


    /**
     * 获取当前用户的未读关注动态数量
     */
    public boolean getUnreadFollowDynamicNum(int requestId, ResponseListener listener, long lastTime, int showType) {
        // lastTime and showType are forwarded; only the success path changes shared state.
        if (!putCallback("get_unread_follow_dynamic_num", listener)) {
            return false;
        }
        UserRelationApi.getUnreadFollowDynamicNum(requestId, new ResponseListener() {
            @Override
            public void onSuccess(Response response) {
                UnReadFollowsNumInfo unReadFollowsNumInfo = (UnReadFollowsNumInfo) response.getData();
                // The feed count from the response is stored through the sign manager's
                // setPageIndex.
                manager.getSignManager().setPageIndex(unReadFollowsNumInfo.getFeedNum());

                // notifyStopAll runs after the count is stored and before the loaded flag is set.
                manager.notifyStopAll();
                // Set only on success; hasUnreadFollowDynamic reports this flag together with the
                // count.
                manager.followDynamicNumLoaded = true;


                // The caller is notified only after the count and flag are updated, so it sees the
                // new values.
                ResponseListener listener = removeCallback("get_unread_follow_dynamic_num");
                if (listener != null) {
                    listener.onSuccess(response);
                }
            }

            @Override
            public void onFailure(Response response) {
                // Failure leaves the count and flag as they were and shows no toast.
                ResponseListener listener = removeCallback("get_unread_follow_dynamic_num");

                if (listener != null) {
                    listener.onFailure(response);
                }
            }
        }, manager.accountInfo.getSessionId(), manager.accountInfo.getUserId(), lastTime, showType);
        return true;

    }


    /**
     * 关注用户动态推送设置
     *
     * @param status 为 true 时开启推送，false 时关闭推送
     */
    public boolean setFollowUserDynamicPushSwitch(int requestId, ResponseListener listener, final int targetUserId, final boolean status) {
        if (!putCallback("set_follow_user_dynamic_push_switch", listener)) {
            return false;
        }
        UserRelationApi.setFollowUserDynamicPushSwitch(requestId, new ResponseListener() {
            @Override
            public void onSuccess(Response response) {
                // Mark listeners are told of the new switch state before the toast; the toast text
                // depends only on status.
                manager.notifyMarkSet(targetUserId, status);
                if (status) {
                    showToastText("推送已打开");
                } else {
                    showToastText("推送已关闭");
                }
                ResponseListener listener = removeCallback("set_follow_user_dynamic_push_switch");
                if (listener != null) {
                    listener.onSuccess(response);
                }
            }

            @Override
            public void onFailure(Response response) {
                // On failure no mark change is sent and no toast is shown.
                ResponseListener listener = removeCallback("set_follow_user_dynamic_push_switch");

                if (listener != null) {
                    listener.onFailure(response);
                }
            }
        }, manager.accountInfo.getSessionId(), manager.accountInfo.getUserId(), targetUserId, status);
        return true;

    }

    /**
     * 通过分类获取推荐的用户
     */
    public boolean listRecommendUsersByType(int requestId, ResponseListener listener, int limit, int cateType) {
        if (!putCallback("list_recommend_users_by_type", listener)) {
            return false;
        }
        // limit and cateType are passed through; the result goes to the caller unchanged.
        UserRelationApi.listRecommendUsersByType(requestId, new ResponseListener() {
            @Override
            public void onSuccess(Response response) {
                ResponseListener listener = removeCallback("list_recommend_users_by_type");
                if (listener != null) {
                    listener.onSuccess(response);
                }
            }

            @Override
            public void onFailure(Response response) {
                ResponseListener listener = removeCallback("list_recommend_users_by_type");

                if (listener != null) {
                    listener.onFailure(response);
                }
            }
        }, manager.accountInfo.getSessionId(), manager.accountInfo.getUserId(), limit, cateType);
        return true;

    }
}
