/*
 * Routes an account after login or registration by its registration progress and state. Progress 1
 * opens the info-entry screen. Progress 2 with state at most 1 goes to the main screen, and state
 * 2 or 3 shows a frozen message. For progress 1 with a nickname and a nonzero gender, the
 * third-party overload tries to finish registration by itself: it checks the nickname, adding a
 * random suffix when the check reports a clash, then saves the user info. Each step retries
 * against a shared counter kept in static fields, and when the counter runs out the flow falls
 * back to the info-entry screen, prefilled with the pending data.
 */
package com.ixvalix.movie.ui.login;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.common.utils.DeviceInfo;
import com.ixvalix.common.utils.ThreadUtil;
import com.ixvalix.common.utils.http.ResponseListener;
import com.ixvalix.common.utils.net.response.Response;
import com.ixvalix.movie.data.bean.AccountInfo;
import com.ixvalix.movie.data.manager.MovieDataManager;

import java.util.Random;

/**
 * 登录成功后的统一路由
 *
 */
public class LoginNavigator {

    // 重试相关状态
    private static int retryCount = 0;
    /**
     * Gets showLoading when a request starts and hideLoading when the automatic flow ends; it is
     * null between flows.
     */
    private static LoadingView pendingCallback;
    private static String pendingAvatar;
    private static String pendingNickname;
    private static int pendingGender;

    /**
     * 统一登录后路由逻辑
     */
    public static void routeAfterLogin(Activity activity, AccountInfo accountInfo) {
        // Progress values other than 1 and 2, and progress 2 with a state above 3, lead to no
        // navigation.
        if (1 == accountInfo.getRegProgress()) {
            openUserWriteInfo(activity);
        } else if (2 == accountInfo.getRegProgress()) {
            if (1 >= accountInfo.getState()) {
                // Set before navigating, so goToMainAndFinish adds the "login" extra and then
                // clears the flag.
                LoginActivityStack.fromLogin = true;
                openMainOrContinue(activity);
            } else if (2 == accountInfo.getState() || 3 == accountInfo.getState()) {
                if (!TextUtils.isEmpty(accountInfo.getFreezingReason())) {
                    Toast.makeText(activity, accountInfo.getFreezingReason(), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(activity, R.string.login_frozen_tip, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * 第三方登录回调 - 传递头像/昵称数据
     */
    public static void routeAfterLogin(Activity activity, AccountInfo accountInfo,
                                        LoadingView loadingView, String avatar, String nickname, int gender) {
        // Only progress 1 uses the avatar, nickname, gender and loading view; other progress
        // values drop them and take the plain route.
        if (1 == accountInfo.getRegProgress()) {
            handleThirdPartyLogin(activity, loadingView, avatar, nickname, gender);
        } else {
            // 其他注册进度走普通路由
            routeAfterLogin(activity, accountInfo);
        }
    }

    private static void openUserWriteInfo(Activity activity) {
        Intent intent = new Intent(activity, UserWriteInfoActivity.class);
        activity.startActivity(intent);
    }

    private static void openUserWriteInfoWithData(Activity activity, String avatar, String nickname, int gender) {
        Intent intent = new Intent(activity, UserWriteInfoActivity.class);
        // A null avatar or nickname leaves that extra out, but gender is always put, even when it
        // is 0.
        if (null != avatar) {
            intent.putExtra("avatar", avatar);
        }
        if (null != nickname) {
            intent.putExtra("nickname", nickname);
        }
        intent.putExtra("gender", gender);
        activity.startActivity(intent);
    }

    private static void openMainOrContinue(Activity activity) {
        LoginActivityStack.goToMainAndFinish(activity);
    }

    private static void resetPendingState() {
        retryCount = 0;
        pendingCallback = null;
        pendingAvatar = null;
        pendingNickname = null;
        pendingGender = 0;
    }

    private static void handleThirdPartyLogin(final Activity activity, LoadingView loadingView,
                                              String avatar, String nickname, int gender) {
        // A new flow first wipes the fields left by any earlier one, because the callbacks read
        // these shared statics and not their own copies.
        resetPendingState();

        // An empty nickname or a gender of 0 cannot be saved automatically, so the user completes
        // the form with whatever the platform returned.
        if (TextUtils.isEmpty(nickname) || 0 == gender) {
            openUserWriteInfoWithData(activity, avatar, nickname, gender);
        } else {
            // Five attempts for the nickname check; every answer with a true result and every
            // failure uses up one attempt.
            retryCount = 5;
            pendingCallback = loadingView;
            pendingAvatar = avatar;
            pendingNickname = nickname;
            pendingGender = gender;
            uploadAvatarWithRetry(activity, nickname);
        }
    }

    private static void uploadAvatarWithRetry(final Activity activity, final String nickname) {
        boolean requestStart = MovieDataManager.getInstance().getAccountManager().checkNicknameExists(0, new ResponseListener() {
            @Override
            public void onSuccess(Response resp) {
                Boolean isNew = (Boolean) resp.getData();
                // A true result is handled as a clash and a false one as a usable name. After a
                // clash, the next attempt uses a new name; after the last attempt, the form opens.
                if (isNew) {
                    retryCount--;
                    if (retryCount <= 0) {
                        openUserWriteInfoWithData(activity, pendingAvatar, pendingNickname, pendingGender);
                        if (pendingCallback != null) pendingCallback.hideLoading();
                        resetPendingState();
                    } else {
                        // Example: pending nickname "abc" with nextInt(999) returning 42 gives
                        // "abc42". The suffix is between 0 and 998 and is always added to the
                        // original nickname, so suffixes never pile up.
                        Random random = new Random();
                        int num = random.nextInt(999);
                        String nick = pendingNickname + num;
                        uploadAvatarWithRetry(activity, nick);
                    }
                } else {
                    // The counter is filled up again, so saving gets its own five attempts,
                    // separate from the ones the nickname check used.
                    retryCount = 5;
                    // Sends the nickname that just passed the check, which may carry a suffix;
                    // avatar and gender come from the pending fields.
                    registerWithRetry(activity, pendingAvatar, nickname, pendingGender);
                }
            }

            @Override
            public void onFailure(Response resp) {
                // A request failure retries the same nickname 500 ms later on the main thread.
                // Starting from 5, the first four failures post retries and the fifth falls back
                // to the form.
                retryCount--;
                if (retryCount <= 0) {
                    openUserWriteInfoWithData(activity, pendingAvatar, pendingNickname, pendingGender);
                    if (pendingCallback != null) pendingCallback.hideLoading();
                    resetPendingState();
                } else {
                    ThreadUtil.postToMainDelayed(new Runnable() {
                        @Override
                        public void run() {
                            uploadAvatarWithRetry(activity, nickname);
                        }
                    }, 500L);
                }
            }
        }, nickname);
        // Loading is shown only when the check request actually started, and it is shown again on
        // every retry.
        if (requestStart && pendingCallback != null) {
            pendingCallback.showLoading();
        }
    }

    private static void registerWithRetry(final Activity activity, final String avatar, final String nickname, final int gender) {
        // The pending profile is saved with a fixed birth-date string, the default province and
        // city from DeviceInfo, and an empty last argument.
        MovieDataManager.getInstance().getAccountManager().saveUserInfo(0, new ResponseListener() {
            @Override
            public void onSuccess(Response resp) {
                // Both flags are set, so the main screen gets both the register and the login
                // extra.
                LoginActivityStack.fromRegister = true;
                LoginActivityStack.fromLogin = true;
                openMainOrContinue(activity);
                if (pendingCallback != null) pendingCallback.hideLoading();
                // Clearing the state after navigation keeps a later flow from seeing this flow's
                // data or counter.
                resetPendingState();
            }

            @Override
            public void onFailure(Response resp) {
                // Uses the same countdown as the nickname check: with a counter of 5, the fifth
                // failed save opens the prefilled form and clears all pending state.
                retryCount--;
                if (retryCount <= 0) {
                    openUserWriteInfoWithData(activity, pendingAvatar, pendingNickname, pendingGender);
                    if (pendingCallback != null) pendingCallback.hideLoading();
                    resetPendingState();
                } else {
                    ThreadUtil.postToMainDelayed(new Runnable() {
                        @Override
                        public void run() {
                            registerWithRetry(activity, avatar, nickname, gender);
                        }
                    }, 500L);
                }
            }
        }, nickname, gender, avatar, null, "1995-01-01", DeviceInfo.defaultProvince, DeviceInfo.defaultCity, "");
    }
}
